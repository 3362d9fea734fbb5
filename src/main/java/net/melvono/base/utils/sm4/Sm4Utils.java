package net.melvono.base.utils.sm4;

import android.util.Base64;

import net.quamebex.ndk.help.NativeHelp;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * SM4-CBC with PKCS7 padding over UTF-8 text, Base64 cipher text. Key and IV (32 hex characters
 * each) come from the native library through NativeHelp: set 1 or set 2. The IV is fixed per set,
 * so the same text always gives the same cipher text (CacheUtils looks keys up by it).
 */
public class Sm4Utils {

    private final byte[] key;
    private final byte[] iv;

    public Sm4Utils(int keyIndex) {
        if (keyIndex == 2) {
            key = Hex.decode(NativeHelp.getSmKey2());
            iv = Hex.decode(NativeHelp.getSmIv2());
        } else {
            key = Hex.decode(NativeHelp.getSmKey1());
            iv = Hex.decode(NativeHelp.getSmIv1());
        }
    }

    public String encryptDataCBC(String plainText) {
        byte[] out = run(true, plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Text that is not Base64 or not cipher text of this key gives "".
     */
    public String decryptDataCBC(String cipherText) {
        try {
            byte[] out = run(false, Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | IllegalStateException | DataLengthException e) {
            return "";
        }
    }

    private byte[] run(boolean encrypt, byte[] in) {
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int len = cipher.processBytes(in, 0, in.length, out, 0);
        try {
            len += cipher.doFinal(out, len);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException(e);
        }
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
