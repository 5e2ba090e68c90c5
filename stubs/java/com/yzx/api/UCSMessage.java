// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers. No microphone, speaker or cloud: nothing is recorded or sent.
package com.yzx.api;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.yzx.listenerInterface.RecordListener;

public final class UCSMessage {
    private UCSMessage() {}

    /** The cloud is not reachable here, so the message goes nowhere. */
    public static void sendUcsMessage(String targetClient, String text, String filePath, int msgType) {}

    /** There is no microphone: recording never starts. */
    public static boolean startVoiceRecord(String filePath, RecordListener listener) { return false; }

    public static void stopVoiceRecord() {}

    /** Duration in ms of an audio file, 0 when it cannot be read. */
    public static int getVoiceDuration(String filePath) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(filePath);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try { r.release(); } catch (Exception ignored) {}
        }
    }

    /** There is no speaker: playback ends at once, reported after the caller returns. */
    public static void startPlayerVoice(String filePath, final RecordListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() { listener.onFinishedPlayingVoice(); }
        });
    }
}
