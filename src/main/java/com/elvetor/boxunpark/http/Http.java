package com.elvetor.boxunpark.http;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shared HTTP clients and Gson. When the system property {@link #API_BASE} names an address (the
 * tests and the start command set it), every request goes there instead of the host the code names,
 * with the same path and query, and the original host in the header X-Original-Host.
 */
public class Http {

    public static final String API_BASE = "boxunpark.api";
    public static final String WXAPPID = "wx0000000000000000";
    public static final Gson GSON = new Gson();

    private static final Interceptor REDIRECT = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            String base = System.getProperty(API_BASE);
            if (base == null || base.isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl to = HttpUrl.get(base);
            HttpUrl url = request.url().newBuilder()
                    .scheme(to.scheme()).host(to.host()).port(to.port()).build();
            return chain.proceed(request.newBuilder().url(url)
                    .header("X-Original-Host", request.url().host()).build());
        }
    };

    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(REDIRECT)
            .build();

    public static final OkHttpClient CLIENT_DRIVER_OCR = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(REDIRECT)
            .build();
}
