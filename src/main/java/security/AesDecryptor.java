/*
 * Turns a hex-encoded AES ciphertext back into text using a key derived from a passphrase. decrypt
 * chains the helpers: hexToBytes parses the ciphertext, deriveKey seeds SHA1PRNG from the nested
 * provider with the passphrase bytes so that KeyGenerator draws a 128-bit key from it, and
 * aesDecrypt runs the cipher.
 */
package security;

import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
	public static String version = "1.4.7";

	public static String decrypt(String key, String access_key) throws Exception {

		// getBytes and new String both use the platform default charset.
		byte[] decrypted = aesDecrypt(deriveKey(key.getBytes()), hexToBytes(access_key));
		return new String(decrypted);

	}

	private static byte[] deriveKey(byte[] seed) throws Exception {
		KeyGenerator kg = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
		sr.setSeed(seed);
		// Seeding before the generator's first use is what ties the 16-byte key to the passphrase.
		kg.init(128, sr);
		SecretKey sk = kg.generateKey();
		byte[] raw = sk.getEncoded();

		return raw;
	}

	private static byte[] aesDecrypt(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// Mode and padding are the provider defaults for the bare name "AES".
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(clear);
		return decrypted;
	}

	public static byte[] hexToBytes(String str) {
		// Two hex digits make each byte, e.g. "4a0f" gives {0x4a, 0x0f}; an odd trailing digit is
		// ignored, and a non-hex digit throws NumberFormatException.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
		}
		return bytes;
	}

	/**
	 * Provider that maps SHA1PRNG to the Harmony SecureRandom implementation,
	 * so the seeded key derivation above uses that implementation.
	 */
	public static class CryptoProvider extends java.security.Provider {
		public CryptoProvider() {
			super("Crypto", 1.0,
					"HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
			put("SecureRandom.SHA1PRNG",
					"org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
			put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
		}
	}
}
