package com.talvaro;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Signing of the AR SDK's requests: the '|'-joined fields are signed as the lower-case hex
 * SHA-256 of their UTF-8 bytes; a nonce is 16 random hex digits.
 */
public final class SignUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SignUtils() {
    }

    public static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String generateNonce() {
        return String.format("%016x", RANDOM.nextLong());
    }

    public static String createNonce() {
        return generateNonce();
    }
}
