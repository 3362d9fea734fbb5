/*
 * Hashes a string's UTF-8 bytes with the Bouncy Castle SM3 digest and returns the result as hex.
 */
package net.melvono.base.utils.sm3;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * SM3 digest of UTF-8 text, as 64 lower-case hex characters.
 */
public class SM3Utils {

    public static String encrypt(String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        // Sized from the digest so doFinal fills it exactly.
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }
}
