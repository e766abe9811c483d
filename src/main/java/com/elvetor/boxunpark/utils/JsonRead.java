/*
 * Loads bundled asset files as whole strings. Each public getter names one file, and both go
 * through read, which copies the asset stream into memory and decodes it as UTF-8. A missing or
 * unreadable file is logged and yields an empty string rather than an exception, so callers must
 * treat "" as no data.
 */
package com.elvetor.boxunpark.utils;

import android.content.Context;

import com.elvetor.boxunpark.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the JSON lists bundled in the app's assets.
 */
public class JsonRead {

    public static final String CITY_FILE = "city.json";
    public static final String SAFE_TEL_FILE = "safe_tel.json";

    /**
     * 城市列表（按首字母分组），见 CityArrays。
     */
    public static String getOriginalFundData(Context context) {
        return read(context, CITY_FILE);
    }

    /**
     * 安全助手电话（派出所、保险公司、投诉举报），见 SafeTelType。
     */
    public static String getSafeTelData(Context context) {
        return read(context, SAFE_TEL_FILE);
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    private static String read(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            // Decoding only after all bytes are collected avoids splitting a multibyte UTF-8
            // character across 4096-byte chunks.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("读取" + fileName + "失败：" + e.getMessage());
            return "";
        }
    }
}
