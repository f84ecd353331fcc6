package dalderel.com.question.helpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The content cipher of the practices table: Base64 text of AES/CBC/PKCS5Padding data. Key and IV
 * are placeholders (like the database key); stubs/make_content_db.py encrypts with the same.
 */
public final class Encrypt {
    private static final byte[] KEY = "CONTENT_KEY_PLACEHOLDER".substring(0, 16).getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "CONTENT_IV_PLACEHOLDER".substring(0, 16).getBytes(StandardCharsets.UTF_8);

    // Text that is not valid cipher text gives "" (e.g. the empty content of a missing row).
    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(text));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
