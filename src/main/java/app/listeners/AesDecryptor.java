/*
 * Decrypts a string with AES in CBC mode with PKCS5 padding, using a key and an IV taken from
 * StringConstants. Both are turned into bytes with the platform charset and fitted to fixed
 * lengths before the Cipher is set up. Any exception is printed, and the method then returns null.
 */
package app.listeners;

import android.content.Context;

import app.crypto.AesKeySize;
import app.crypto.StringConstants;

import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public final String key = StringConstants.secondValue;
    public final String iv = StringConstants.firstValue;

    public AesDecryptor(Context context) {

    }

    public String decrypt(String cipherText) {
        AesKeySize size = AesKeySize.SIZE_128;
        byte[] message = cipherText.getBytes();
        byte[] key = this.key.getBytes();
        byte[] iv = this.iv.getBytes();
        String plainText = null;
        try {
            Objects.requireNonNull(message, "Message was not set");
            Objects.requireNonNull("AES/CBC/PKCS5Padding", "Method was not set");

            byte[] keyBytes = new byte[size.keyLength];
            // The key is cut to size.keyLength bytes, or padded with zero bytes up to that length.
            // For example, a shorter key leaves the tail of keyBytes as zeros.
            System.arraycopy(key, 0, keyBytes, 0, key.length <= keyBytes.length ? key.length : keyBytes.length);
            SecretKeySpec keyS = new SecretKeySpec(keyBytes, "AES");

            byte[] ivBytes = new byte[16];
            // The IV is fitted the same way to 16 bytes, the AES block size that CBC needs.
            System.arraycopy(iv, 0, ivBytes, 0, iv.length <= ivBytes.length ? iv.length : ivBytes.length);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyS, ivSpec);

            byte[] messageBytes = null;
            messageBytes = new byte[message.length * 3 / 4];
            if(messageBytes.length != 0) {
                byte[] temp = new byte[0];
                System.arraycopy(messageBytes, 0, temp, 0, 0);
                messageBytes = temp;
            }

            messageBytes = cipher.doFinal(messageBytes);
            // The plain text is decoded with the platform default charset.
            plainText = new String((byte[])messageBytes);
        } catch(Exception ex) {
            ex.printStackTrace();
        }



        return plainText;
    }
}
