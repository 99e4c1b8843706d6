/*
 * Encrypts under a key text chosen by the caller, but always decrypts under AppConstants.AES_KEY;
 * both go through getCipher, which hashes the key text to 32 bytes. AES_Encode returns Base64
 * without line breaks. AES_Decode splits the same layout, so it can read only what was encoded
 * under that same key text.
 */
package com.ixdavex.bybaselib.util;

import android.util.Base64;

import com.ixdavex.bybaselib.app.AppConstants;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 (CBC, PKCS5Padding) 加解密，结果为Base64文本。
 * The 32-byte key is the SHA-256 of the key text, so any key text (a token or
 * AppConstants.AES_KEY) can be used. Each encryption takes a random IV, which leads the
 * ciphertext.
 */
public class AES256Cipher {

    public static String AES_Encode(String str, String key) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // AES blocks are 16 bytes, so the CBC IV is 16 bytes; a fresh random IV makes two
        // encryptions of the same text differ.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv);
        byte[] sealed = cipher.doFinal(str.getBytes("UTF-8"));
        // copyOf extends the IV to the total length, and the ciphertext fills the tail: for a
        // 5-byte UTF-8 input, 16 IV bytes plus one padded 16-byte block gives 32 bytes before
        // Base64.
        byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * 用 AppConstants.AES_KEY 解密
     */
    public static String AES_Decode(String str) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // Decoded with NO_WRAP to match the encoder; the first 16 bytes are the IV and the
        // ciphertext starts at offset 16.
        byte[] in = Base64.decode(str, Base64.NO_WRAP);
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE, AppConstants.AES_KEY, Arrays.copyOf(in, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }

    private static Cipher getCipher(int mode, String key, byte[] iv) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        // SHA-256 always yields 32 bytes, which selects AES-256 whatever the length of the key
        // text.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
