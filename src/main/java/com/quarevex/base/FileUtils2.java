/*
 * Copies a file byte for byte through a 1024-byte buffer, overwriting dest. It returns silently
 * when the source is missing, and its finally blocks close the output before the input.
 */
package com.quarevex.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils2 {
    public static void copyFile(String source, String dest) throws IOException
    {
        File f1 = new File(source);
        if(!f1.exists()) return;
        InputStream in = new FileInputStream(new File(source));
        try {
            byte[] buf = new byte[1024];
            OutputStream out = new FileOutputStream(new File(dest));
            try {
                int len;
                while((len = in.read(buf))!=-1)
                {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
