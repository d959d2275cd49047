package com.talrivex.datakeeper.des;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the maker's DesModel: DES decryption of a configured password, given as hex text,
 * with the caller's key.
 */
public class DesModel {
	public static String decrypt(String cipherText, String key) throws Exception {
		byte[] data = new byte[cipherText.length() / 2];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(cipherText.substring(2 * i, 2 * i + 2), 16);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return new String(cipher.doFinal(data), "UTF-8");
	}
}
