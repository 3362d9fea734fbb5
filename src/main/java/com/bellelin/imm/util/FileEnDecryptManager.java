package com.bellelin.imm.util;

import com.bellelin.basdk.utilites.encrypt.BAEncryptUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Protects downloaded attachments when the server asks for it (login config "fileprotect"):
 * the file's bytes are combined with the IM key. Applying it twice gives the file back, so the
 * same call encrypts a download and decrypts a copy for reading.
 */
public class FileEnDecryptManager {

    private static FileEnDecryptManager instance;

    private FileEnDecryptManager() {
    }

    public static synchronized FileEnDecryptManager getInstance() {
        if (instance == null) {
            instance = new FileEnDecryptManager();
        }
        return instance;
    }

    /** @return true when the file was transformed in place */
    public boolean encrypt(String path) {
        byte[] key = BAEncryptUtil.KEY;
        try (RandomAccessFile f = new RandomAccessFile(path, "rw")) {
            byte[] buf = new byte[8192];
            long pos = 0;
            int n;
            while ((n = f.read(buf)) > 0) {
                for (int i = 0; i < n; i++) {
                    buf[i] ^= key[(int) ((pos + i) % key.length)];
                }
                f.seek(pos);
                f.write(buf, 0, n);
                pos += n;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
