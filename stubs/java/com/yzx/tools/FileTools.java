// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: names for voice record files.
package com.yzx.tools;

import android.os.Environment;

import java.io.File;

public final class FileTools {
    private FileTools() {}

    public static String createAudioFileName(String clientNumber) {
        File dir = new File(Environment.getExternalStorageDirectory(), "yzx/audio");
        return new File(dir, clientNumber + "_" + System.currentTimeMillis() + ".amr").getPath();
    }
}
