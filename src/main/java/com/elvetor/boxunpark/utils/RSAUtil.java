package com.elvetor.boxunpark.utils;

import android.util.Base64;

import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.http.Http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs pay requests with the merchant's RSA private key (SHA256withRSA, Base64 text).
 *
 * The key is not part of the app: {@link #loadPrivateKey()} reads it from the PKCS#8 PEM file
 * {@value #KEY_ASSET} in the app's assets when one is bundled. Without it privateKey stays null
 * and {@link #sign(String)} throws, so every signed request fails before it is sent.
 */
public class RSAUtil {

    public static final String KEY_ASSET = "rsa_private_key.pem";
    private static final String ALGORITHM = "SHA256WithRSA";

    public static PrivateKey privateKey;

    /**
     * Loads the key from the assets; leaves privateKey null when there is no key file.
     */
    public static void loadPrivateKey() throws Exception {
        String pem;
        try (InputStream in = MyApplication.getInstance().getAssets().open(KEY_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            pem = out.toString("UTF-8");
        } catch (IOException e) {
            return;
        }
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.decode(body, Base64.DEFAULT);
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    /**
     * @return the Base64 text of the signature, as bytes
     */
    public static byte[] sign(String content) throws Exception {
        if (privateKey == null) {
            throw new Exception("未配置签名私钥，无法发起支付");
        }
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initSign(privateKey);
        signature.update(content.getBytes("UTF-8"));
        return Base64.encode(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * The text to sign: key=value pairs sorted by key and joined with "&", leaving out empty
     * values and the sign itself.
     */
    public static String createContent(Map<String, Object> params) {
        StringBuilder content = new StringBuilder();
        for (String key : sortedKeys(params)) {
            Object value = params.get(key);
            if (value == null || String.valueOf(value).length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(value);
        }
        return content.toString();
    }

    /**
     * As {@link #createContent(Map)}, for orders whose values include lists and maps (the order
     * details): those are written as JSON.
     */
    public static String createContentNew(Map<String, Object> params) {
        StringBuilder content = new StringBuilder();
        for (String key : sortedKeys(params)) {
            Object value = params.get(key);
            if (value == null || String.valueOf(value).length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            String text = value instanceof Map || value instanceof List ? Http.GSON.toJson(value) : String.valueOf(value);
            content.append(key).append('=').append(text);
        }
        return content.toString();
    }

    private static List<String> sortedKeys(Map<String, Object> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        return keys;
    }
}
