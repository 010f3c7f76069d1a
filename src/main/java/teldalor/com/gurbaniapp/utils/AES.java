/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, and decrypts that output back, using
 * one static key shared by both methods. encrypt returns the Base64 ciphertext and the Base64 of a
 * fresh random IV joined by a colon, and decrypt splits on that colon to get both parts back. Each
 * method first forces the key to 16 characters, and any exception is printed and turned into a
 * null return.
 */
package teldalor.com.gurbaniapp.utils;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    private static String key = "YOUR_AES_KEY";
    /**
     * At 16 ISO-8859-1 characters the key gives 16 bytes, the 128-bit size AES-128 takes.
     */
    private static int CIPHER_KEY_LEN = 16; // 16 Bytes = 128 bits
    private static String CIPHER_NAME = "AES/CBC/PKCS5PADDING";
    private static String iv = "9876543210gurbani";


    public static String encrypt(String textToEncrypt) {
        try {
            // This changes the shared static key: a 10-character key gains six '0' characters and
            // a 20-character key loses its last four, so later calls to either method find it at
            // 16 and skip this.
            if (key.length() < CIPHER_KEY_LEN) {
                int numPad = CIPHER_KEY_LEN - key.length();
                for (int i = 0; i < numPad; i++) {
                    key += "0"; //0 pad to len 16 bytes
                }
            } else if (key.length() > CIPHER_KEY_LEN) {
                key = key.substring(0, CIPHER_KEY_LEN);
            }
            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            // The IV is random on each call and one cipher block long, 16 bytes for AES, so it has
            // to travel with the ciphertext.
            byte[] ivBytes = new byte[cipher.getBlockSize()];
            new SecureRandom().nextBytes(ivBytes);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] cipherText = cipher.doFinal(textToEncrypt.getBytes());
            String encryptedTextBase64 = Base64.encodeToString(cipherText, Base64.DEFAULT);
            // A colon works as the separator because Base64 output never contains one.
            return encryptedTextBase64 + ":" + Base64.encodeToString(ivBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String decrypt(String textToDecrypt) {
        try {
            if (key.length() < CIPHER_KEY_LEN) {
                int numPad = CIPHER_KEY_LEN - key.length();
                for (int i = 0; i < numPad; i++) {
                    key += "0"; //0 pad to len 16 bytes
                }
            } else if (key.length() > CIPHER_KEY_LEN) {
                key = key.substring(0, CIPHER_KEY_LEN);
            }
            // Input with no colon makes fields[1] throw, and the catch turns that into null.
            String[] fields = textToDecrypt.split(":");
            IvParameterSpec ivSpec = new IvParameterSpec(Base64.decode(fields[1], Base64.DEFAULT));
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_NAME);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(Base64.decode(fields[0], Base64.DEFAULT));
            // Decodes with the platform default charset, the same one getBytes used in encrypt.
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
