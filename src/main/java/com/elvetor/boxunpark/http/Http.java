package com.elvetor.boxunpark.http;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Shared HTTP clients and Gson. When the system property {@link #API_BASE} names an address (the
 * tests and the start command set it), every request goes there instead of the host the code names,
 * with the same path and query, and the original host in the header X-Original-Host. The OSS
 * client (image uploads) and Glide (image loads) are pointed there too.
 */
public class Http {

    public static final String API_BASE = "boxunpark.api";
    public static final String WXAPPID = "wx0000000000000000";
    public static final Gson GSON = new Gson();
    /** The bucket's host at the object store, the one the app builds image addresses on. */
    private static final String OSS_ENDPOINT = "http://demo-bucket.oss.example";

    public static OSS mOss;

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

    /**
     * Creates the OSS client. The key pair is a placeholder: no key ships with the app, and the
     * object store the setting names accepts any. That store is reached by its IP address, to which
     * the client sends the bucket's host in the Host header.
     */
    public static void initOss(Context context) {
        String base = System.getProperty(API_BASE);
        String endpoint = OSS_ENDPOINT;
        ClientConfiguration conf = new ClientConfiguration();
        if (base != null && !base.isEmpty()) {
            HttpUrl to = HttpUrl.get(base);
            endpoint = to.scheme() + "://" + to.host() + ":" + to.port();
            conf.setIpWithHeader(HttpUrl.get(OSS_ENDPOINT).host());
        }
        mOss = new OSSClient(context, endpoint,
                new OSSPlainTextAKSKCredentialProvider("placeholder-key-id", "placeholder-key-secret"), conf);
    }

    /**
     * Sends Glide's image loads where CLIENT sends API calls: to the address the setting names,
     * when it names one, else to the image's own address, as Glide does by itself.
     */
    public static void initGlide(Context context) {
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                        String base = System.getProperty(API_BASE);
                        GlideUrl target = url;
                        if (base != null && !base.isEmpty()) {
                            HttpUrl from = HttpUrl.get(url.toStringUrl());
                            HttpUrl to = HttpUrl.get(base);
                            target = new GlideUrl(from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).toString(),
                                    new LazyHeaders.Builder().addHeader("X-Original-Host", from.host()).build());
                        }
                        return new LoadData<>(url, new HttpUrlFetcher(target, 2500));
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
