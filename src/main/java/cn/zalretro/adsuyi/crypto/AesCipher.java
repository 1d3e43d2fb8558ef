/*
 * Encrypts and decrypts strings with AES in CBC mode, passing ciphertext around as unwrapped
 * Base64 text. Both directions take the AES key and the 16-byte IV from the bytes of the same key
 * string. Input is first padded with newlines, and decryption trims the result, so those newlines
 * are removed again. Any exception yields null.
 */
package cn.zalretro.adsuyi.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static String encrypt(String input, String key) {
        try {
            byte[] crypt = null;
            String cryptStr = pad(input);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // The key bytes must form a valid AES key length (16, 24 or 32 bytes), and the IV
            // reads their first 16 bytes; a shorter key throws and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.getBytes(), 0, 16));
            crypt = cipher.doFinal(cryptStr.getBytes("UTF-8"));
            return Base64.encodeToString(crypt, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String input, String key) {
        try {
            input = pad(input);
            byte[] decrypt = key.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            IvParameterSpec spec = new IvParameterSpec(decrypt, 0, 16);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decrypt, "AES"), spec);
            byte[] originalByte = cipher.doFinal(Base64.decode(input, Base64.NO_WRAP));
            // trim strips the newlines that pad added before encryption, along with any other
            // leading or trailing whitespace in the plaintext.
            return new String(originalByte, "UTF-8").trim();
        } catch (Exception e) {
            return null;
        }
    }

    // Appends newlines until the length is a multiple of 16
    private static String pad(String cryptStr) {
        if (cryptStr == null) {
            return null;
        }
        int len = cryptStr.length();
        // Example: a 20-character string gets 12 newlines and reaches 32; an empty string stays
        // empty because 0 % 16 is 0.
        while (len % 16 != 0) {
            cryptStr += "\n";
            len = cryptStr.length();
        }
        return cryptStr;
    }

}
