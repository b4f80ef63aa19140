/*
 * Turns a text payload into Base64 cipher text: the constructor wraps the UTF-8 bytes of a key
 * string as an AES key, and encrypt pads and encrypts the UTF-8 payload, then encodes the result
 * without line breaks.
 */
package cn.miletro.d.b;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The beans' AES util: encrypts a payload with the key given to the constructor (16, 24 or 32
 * bytes) and returns the cipher text as Base64 without line breaks.
 */
public class AesUtil {

    private final SecretKeySpec key;

    public AesUtil(String key) {
        // The key length is counted in UTF-8 bytes, not characters, so a multi-byte character
        // counts more than once; a length that AES rejects fails only later, when encrypt calls
        // init.
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    public String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Every checked crypto failure, such as a rejected key length, leaves as an unchecked
            // IllegalStateException that carries the cause.
            throw new IllegalStateException(e);
        }
    }
}
