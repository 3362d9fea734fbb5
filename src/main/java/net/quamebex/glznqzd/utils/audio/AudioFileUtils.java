package net.quamebex.glznqzd.utils.audio;

import android.text.TextUtils;

import java.io.File;

/**
 * Where AudioRecorder writes: the raw PCM and the wav file of a recording, in the folder given by
 * initPath (the caller's cache folder).
 */
public class AudioFileUtils {

    private static String rootPath = System.getProperty("java.io.tmpdir");

    public static void initPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            rootPath = path;
        }
        new File(rootPath).mkdirs();
    }

    public static String getPcmFileAbsolutePath(String fileName) {
        return new File(rootPath, fileName + ".pcm").getAbsolutePath();
    }

    public static String getWavFileAbsolutePath(String fileName) {
        return new File(rootPath, fileName + ".wav").getAbsolutePath();
    }
}
