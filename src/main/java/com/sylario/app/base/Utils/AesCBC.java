package com.sylario.app.base.Utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the app's key and IV, for values the server sends encrypted
 * (Base64 text, possibly URL-encoded by the caller first).
 */
public class AesCBC {

    private static final String KEY = "sylario-app-key1";
    private static final String IV = "sylario-app-iv01";

    private static AesCBC instance;

    private AesCBC() {
    }

    public static synchronized AesCBC getInstance() {
        if (instance == null) {
            instance = new AesCBC();
        }
        return instance;
    }

    /**
     * Decrypts Base64 text into a string in the given charset; "error" when the text is not
     * something this key can decrypt.
     */
    public String decrypt(String text, String encoding) {
        try {
            // A new Cipher on every call, because a Cipher keeps state between init and doFinal.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(KEY.getBytes(Charset.forName("ASCII")), "AES"),
                    new IvParameterSpec(IV.getBytes(Charset.forName("ASCII"))));
            // Base64.DEFAULT accepts line breaks. Bad Base64, wrong padding or an unknown charset
            // all end in the catch below.
            byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(plain, encoding);
        } catch (Exception e) {
            // Callers compare with "error". This cannot be told apart from a plaintext that is
            // exactly "error".
            return "error";
        }
    }
}
