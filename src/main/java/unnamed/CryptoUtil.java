package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the values the app exchanges with its server (the device id it sends, the order id it gets
 * back). The key is the app's own secret, hidden like its other strings; it is taken to 128 bits by MD5.
 */
public class CryptoUtil {

    private static SecretKeySpec key() throws Exception {
        byte[] secret = StringDecoder.decode("").getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret), "AES");
    }

    public static String encrypt(String input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        return new String(cipher.doFinal(Base64.decode(input, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
