package ro.lorrerio.hotnewsro.hygiene;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts article addresses for the scraper server, which decrypts them with the same key and IV.
 * The result is Base64 text, to be URL-encoded by the caller.
 */
public class MCrypt {

	/**
	 * Both must match the scraper server's values. Each is 16 ASCII bytes, which gives AES-128 and
	 * a 16-byte IV.
	 */
	public static final String KEY = "hN7scrApr4k3yQ2w";
	public static final String IV = "v9Tn2xLp0bRe5uJk";
	public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private final SecretKeySpec mKeySpec;
	private final IvParameterSpec mIvSpec;

	public MCrypt() {
		mKeySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES");
		mIvSpec = new IvParameterSpec(IV.getBytes(StandardCharsets.US_ASCII));
	}

	public String encrypt(String text) throws Exception {
		// A new Cipher on every call because Cipher instances are not thread safe.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, mKeySpec, mIvSpec);
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		// Standard Base64 can contain "+", "/" and "=", which is why the caller must URL-encode
		// the result.
		return Base64.getEncoder().encodeToString(encrypted);
	}
}
