/*
 * Both directions build a new Cipher from KEY on every call. Encryption returns Base64 text
 * without line breaks, and decryption reverses it. A failure in either direction is printed and
 * gives an empty string, so callers cannot tell an error apart from an empty result.
 */
package cn.vallarix.piecework.android.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 请求协议的 3DES 加解密：DESede/ECB/PKCS5Padding，UTF-8 明文，Base64 密文。
 */
public class ThreeDES {
    /** 与服务端共用的 24 字节密钥 */
    public static final String KEY = "piecework-3des-key-24byt";
    private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";

    /** 加密请求的 JSON */
    public static String get3DESValue(String value) {
        try {
            // PKCS5 padding rounds up to the next 8-byte block: 10 bytes of UTF-8 become 16 bytes,
            // which Base64 turns into 24 characters. A null value throws inside the try and ends
            // as "".
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 解密返回的 data，null 或空串得到 "" */
    public static String getValue(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            // Bad Base64, wrong padding or a different key makes this throw, which the catch below
            // turns into "".
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // A key shorter than 24 bytes makes DESedeKeySpec throw InvalidKeyException; bytes after
        // the first 24 are ignored.
        DESedeKeySpec spec = new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        return cipher;
    }
}
