/*
 * Encrypts data with an RSA public key held as Base64 X.509 text, and runs the cipher in decrypt
 * mode with that same key on Base64 input. Encryption returns unwrapped Base64, and decryption
 * returns UTF-8 text. The String overloads turn their argument into bytes and pass it to the
 * byte-array overloads, which do the work. Null input, empty input or any exception yields null.
 */
package cn.zalretro.adsuyi.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    /**
     * Base64 of an X.509 SubjectPublicKeyInfo structure, which X509EncodedKeySpec parses below.
     */
    private static final String public_k = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDigM1h06aICfs/quj7MYpoqDuwWgy4X06/WM1TVVCr6G5O0Q6t9Yzag/OptS5wOQv4O1GRSKswfcrG+/Gkn1izED0g0N3pcoZ1yzuSnajQp5b9WldcgyjWif6dxxvnGP7/pIVe22ruV3wQ0j3Hol0KX/WpzjxvdQmi6nY4+pokcQIDAQAB";

    /**
     * 加密数据
     *
     * @param input 需要加密的字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String input) {
        if (input != null) {
            try {
                // Encodes as UTF-8; exceptions from the delegate are swallowed, so the caller gets
                // null.
                return encrypt(input.getBytes("UTF-8"));
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * 加密数据
     *
     * @param input 需要加密的字节数组
     * @return 加密后的字符串
     */
    public static String encrypt(byte[] input) {
        // An empty array returns null rather than an empty ciphertext.
        if (input != null && input.length > 0) {
            try {
                // The key is decoded and parsed again on every call; nothing is cached between
                // calls.
                byte[] publicData = Base64.decode(public_k, Base64.NO_WRAP);
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicData);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
                RSAPublicKey rsaPublicKey = (RSAPublicKey) pubKey;
                // 对数据加密
                Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
                // PKCS#1 v1.5 padding limits one block to the key's modulus length in bytes minus
                // 11; longer input makes doFinal throw, and the method returns null.
                byte[] crypt = cipher.doFinal(input);
                return Base64.encodeToString(crypt, Base64.NO_WRAP);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 解密数据
     *
     * @param base64 BASE64数据
     * @return 明文字符串
     */
    public static String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        // Malformed Base64 throws IllegalArgumentException here, outside any try block, so the
        // exception reaches the caller instead of becoming null.
        return decrypt(Base64.decode(base64, Base64.NO_WRAP));
    }

    /**
     * 解密数据
     *
     * @param input 需要解密的字节数组
     * @return 解密后的字符串
     */
    public static String decrypt(byte[] input) {
        if (input != null && input.length > 0) {
            try {
                byte[] publicData = Base64.decode(public_k, Base64.NO_WRAP);
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicData);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
                RSAPublicKey rsaPublicKey = (RSAPublicKey) pubKey;
                // 对数据解密
                Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
                // Decrypt mode with a public key recovers only data that was produced with the
                // matching private key.
                cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);
                byte[] crypt = cipher.doFinal(input);
                return new String(crypt, "UTF-8");
            } catch (Exception e) {
            }
        }
        return null;
    }


}
