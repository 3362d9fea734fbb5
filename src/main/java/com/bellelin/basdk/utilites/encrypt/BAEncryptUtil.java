package com.bellelin.basdk.utilites.encrypt;

import java.nio.charset.StandardCharsets;

/**
 * The key with which {@link BAAES256} encrypts the password handed to the IM's web pages and to
 * the scan login, and the one the IM keeps for the next login (AES-256).
 */
public class BAEncryptUtil {

    public static final byte[] KEY = "com.bellelin.basdk.aes256.key.32".getBytes(StandardCharsets.US_ASCII);

    private BAEncryptUtil() {
    }
}
