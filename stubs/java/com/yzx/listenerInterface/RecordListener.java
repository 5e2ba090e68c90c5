// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: voice record and playback callbacks.
package com.yzx.listenerInterface;

public interface RecordListener {
    void onFinishedRecordingVoice(int duration);

    void onFinishedPlayingVoice();
}
