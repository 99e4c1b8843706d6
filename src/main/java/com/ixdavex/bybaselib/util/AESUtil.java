/*
 * Encrypts a string with AES in CBC mode and returns Base64 text, and decrypt reverses that. Both
 * methods use the key string's bytes as the AES key and also as the IV, so the two only match up
 * when given the same key. encrypt fills the plaintext with zero bytes up to a multiple of 16
 * bytes, and decrypt removes that fill by trimming.
 */
package com.ixdavex.bybaselib.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * aes加密字符串
     * @param str
     * @return
     */
    public static String encrypt(String str,String secretKey){
        String result=null;
        try {
            String cipherMode = "AES/CBC/NoPadding";
            int blockSize = 16;
            Cipher cipher = Cipher.getInstance(cipherMode);
            byte[] dataBytes = str.getBytes();
            int plaintextLength = dataBytes.length;
            // NoPadding accepts only whole 16-byte blocks, so the length is rounded up. For
            // example, 20 bytes becomes 20 + (16 - 4) = 32, and the 12 extra bytes of the new
            // array stay zero.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(secretKey.getBytes(), "AES");
            // CBC needs a 16-byte IV, so init throws unless the key encodes to exactly 16 bytes;
            // the exception is caught and the method returns null.
            IvParameterSpec ivspec = new IvParameterSpec(secretKey.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypt = cipher.doFinal(plaintext);
            result= Base64.encodeToString(encrypt,Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * aes解密字符
     * @param str
     * @return
     */
    public static String decrypt(String str,String key) {
        try {
            //先解码
            byte[] encrypted1 =Base64.decode(str,Base64.DEFAULT);//先用base64解密
            String cipherMode = "AES/CBC/NoPadding";
            Cipher cipher = Cipher.getInstance(cipherMode);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(key.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original);
            // trim() strips the zero bytes that encrypt added, since they are below the space
            // character, and it also strips any leading or trailing whitespace of the original
            // text.
            return originalString.trim();
        } catch (Exception e) {
            Logger.e("加密字符串"+str,e);
            // On any failure, including input that is not Base64, the input is returned unchanged
            // instead of null.
            return str;
        }
    }
}
