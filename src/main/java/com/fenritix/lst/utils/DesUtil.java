/*
 * Decrypts Base64 text with DES using a string key; each call builds its own key and cipher, so
 * calls share no state.
 */
package com.fenritix.lst.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 解密：DES/ECB/PKCS5Padding，密钥取 key 的 UTF-8 字节的前 8 个，密文为 Base64 (DEFAULT)，
 * 明文为 UTF-8。
 */
public class DesUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    // 解密支付预处理返回的商户数据
    public static String Decrypt(String data, String key) throws Exception {
        byte[] keyBytes = key.getBytes(UTF8);
        // DESKeySpec 只用前 8 个字节，少于 8 个字节时抛出 InvalidKeyException
        DESKeySpec keySpec = new DESKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(keySpec));
        // The Base64 text is decoded before decryption; a wrong key or damaged text often fails
        // the padding check and throws.
        byte[] result = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(result, UTF8);
    }
}
