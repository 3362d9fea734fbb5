/*
 * Encrypts and decrypts password strings with AES in ECB mode under BAEncryptUtil.KEY. encryptPwd
 * encodes the text as UTF-8, has paddingData zero-pad it to whole 16-byte blocks, encrypts it and
 * Base64-encodes it without line breaks. decryptPwd reverses only the Base64 and cipher steps, so
 * its bytes keep the trailing zeros.
 */
package com.bellelin.basdk.utilites.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BAAES256 {

	public static final int MODE_ENCRYPT = 1;

	public static final int MODE_DECRYPT = 2;

	public static String encryptPwd(String pwd) {
		if (pwd == null)
			pwd = "";

		byte[] input;
		try {
			input = pwd.getBytes("UTF8");
		} catch (Exception e1) {
			input = pwd.getBytes();
		}

		// On any failure the method returns the text it was given, with null already turned into
		// "".
		try {
			pwd = Base64.encodeToString(encrypt(input, BAEncryptUtil.KEY, Cipher.ENCRYPT_MODE), Base64.NO_WRAP);
		} catch (Exception e) {
		}
		return pwd;
	}

	public static byte[] decryptPwd(String pwd) throws Exception {

		return encrypt(Base64.decode(pwd, Base64.NO_WRAP), BAEncryptUtil.KEY, Cipher.DECRYPT_MODE);
	}

	public static byte[] encrypt(byte[] content, byte[] password, int mode) throws Exception {
		byte[] result = null;
		SecretKeySpec key;
		Cipher cipher = null;

		key = new SecretKeySpec(password, "AES");
		cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(mode, key);
		// MODE_ENCRYPT and MODE_DECRYPT match Cipher.ENCRYPT_MODE and DECRYPT_MODE. Only
		// encryption pads, so input to decryption must already be a multiple of 16 bytes.
		result = cipher.doFinal(mode == MODE_ENCRYPT ? paddingData(content) : content);
		return result;
	}

	private static byte[] paddingData(byte[] originalData) {
		int blockSize = 16;
		int dForLen = originalData.length;
		// Rounds up to whole 16-byte blocks: 20 bytes gives 32, 16 stays 16, and 0 gives an empty
		// array.
		int quotient = dForLen / blockSize;
		if (quotient * blockSize < dForLen) {
			quotient++;
		}
		int destSize = quotient * blockSize;
		byte[] d = new byte[destSize];
		System.arraycopy(originalData, 0, d, 0, originalData.length);
		for (int i = originalData.length; i < d.length; i++) {
			d[i] = 0;
		}
		return d;
	}
}
