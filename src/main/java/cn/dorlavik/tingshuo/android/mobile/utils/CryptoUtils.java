package cn.dorlavik.tingshuo.android.mobile.utils;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding) for the stored password. The key is the UTF-8 bytes of
 * the given text, cut or padded with zero bytes to 24. Cipher text travels as Base64 without
 * line breaks; decrypt(encrypt(text, key), key) gives text back.
 */
public class CryptoUtils {
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private static SecretKeySpec keyOf(String key) throws Exception {
		byte[] keyBytes = new byte[24];
		byte[] given = key.getBytes("UTF-8");
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
		return new SecretKeySpec(keyBytes, ALGORITHM);
	}

	public static String encrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
		return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
	}

	/**
	 * URL-encodes the text as UTF-8 (java.net.URLDecoder reverses it).
	 */
	public static String encode(String data) throws Exception {
		return URLEncoder.encode(data, "UTF-8");
	}
}
