/*
 * Wraps android.util.Log. Debug output is gated by the static level, which is compared with
 * Log.DEBUG; because level starts at 0, d prints nothing until setLevel is given Log.DEBUG or a
 * higher value. w and e always log, while i never does.
 */
package com.module.zhanting.utils;

import android.util.Log;

import org.json.JSONObject;

public class DLog {
    public static int level;

    public static void setLevel(int level)
    {
        DLog.level = level;
    }

    // Logcat truncates long entries, so messages are written in chunks
    public static void d(String tag, String msg)
    {
        if (level >= Log.DEBUG)
        {
            final int chunkLength = 2048;
            String dMsg = msg.trim();
            int len = dMsg.length();
            int currentChunkStart = 0;
            while(currentChunkStart < len)
            {
                // Takes a full 2048-character chunk, or only what is left at the end. A
                // 5000-character message gives chunks of 2048, 2048 and 904 characters.
                int currentChunkLength = len > currentChunkStart + chunkLength ? chunkLength : len - currentChunkStart;
                // Each chunk is trimmed, so whitespace at a chunk edge is dropped; an empty or
                // all-whitespace message logs nothing because len is 0.
                String chunk = dMsg.substring(currentChunkStart, currentChunkStart + currentChunkLength).trim();
                Log.d(tag, chunk);
                currentChunkStart += chunkLength;
            }
        }
    }

    public static void d(String tag, String msgHeader, JSONObject json)
    {
        if (level >= Log.DEBUG)
        {
            String jsonText = "DLog json error";
            try
            {
                // Indents by two spaces. If this throws, for example on a null json, the
                // placeholder text is logged instead.
                jsonText = json.toString(2);
            }
            catch (Exception e)
            {
            }

            final int chunkLength = 2048;
            String dMsg = jsonText.trim();
            int len = dMsg.length();
            int currentChunkStart = 0;
            while(currentChunkStart < len)
            {
                int currentChunkLength = len > currentChunkStart + chunkLength ? chunkLength : len - currentChunkStart;
                String chunk = dMsg.substring(currentChunkStart, currentChunkStart + currentChunkLength).trim();
                // Each chunk repeats the header and a colon, so continuation lines can still be
                // told apart in logcat.
                Log.d(tag, msgHeader + ":" + chunk);
                currentChunkStart += chunkLength;
            }
        }
    }

    public static void i(String tag, String msg)
    {
    }

    public static void w(String tag, String msg)
    {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg)
    {
        Log.e(tag, msg);
    }
}
