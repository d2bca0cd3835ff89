/*
 * Encrypts and decrypts text with triple-DES. encode turns the UTF-8 bytes of the text into cipher
 * bytes and writes them as Base64. decode reverses each step: it Base64-decodes, decrypts and
 * reads the bytes back as UTF-8. Both get their Cipher from cipher(), passing only the mode.
 */
package com.renvelio.Controller;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES加密解密: triple-DES (ECB, PKCS5 padding) over UTF-8 text, the cipher text written as
 * Base64. The server holds the same key.
 */
public class DES3 {

    /**
     * DESedeKeySpec takes the first 24 bytes of this text's UTF-8 form as the key, and both
     * directions use it.
     */
    private final static String secretKey = "renvelio-agent-app-3des!";

    private final static String encoding = "utf-8";

    public static String encode(String plainText) throws Exception {
        byte[] encryptData = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(encoding));
        return Base64.getEncoder().encodeToString(encryptData);
    }

    public static String decode(String encryptText) throws Exception {
        // trim drops surrounding whitespace first, since the basic Base64 decoder rejects any
        // character outside its alphabet.
        byte[] decryptData = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encryptText.trim()));
        return new String(decryptData, encoding);
    }

    /**
     * A new Cipher is built on each call, so encode and decode share no cipher state between calls
     * or threads.
     */
    private static Cipher cipher(int mode) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec));
        return cipher;
    }
}
