/*
 * Builds, for one Retrofit service interface, a typed proxy against each of several backend hosts,
 * so a subclass picks a host by picking a field. Shared static builders hold each host's base URL,
 * a Gson converter and an RxJava2 call adapter. The constructor builds each builder and creates
 * the interface on it, and the protected fields keep the resulting proxies for subclasses to call.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.Http;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseModel<T> {
    /**
     * Each field holds a proxy of T bound to one host; the constructor sets all of them, so none
     * is null once a subclass's super call returns.
     */
    protected T api_new;
    protected T api_1;
    protected T api_2;
    protected T api_driver_ocr;
    protected T api_pay_1;
    protected T api_point;
    protected T api_new_pay_entry;
    /**
     * The app host and the pay host under the names most models use.
     */
    protected T api;
    protected T api_pay;
    /**
     * Each converter gets its own Gson: serializeNulls writes null fields as JSON null instead of
     * dropping them, and IDENTITY keeps Java field names unchanged as the JSON keys.
     */
    public static Gson buildGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
    }

    /**
     * The builders are static and not final, and Retrofit.Builder is mutable, so changing or
     * replacing one affects every model constructed after that.
     */
    public static Retrofit.Builder BUILDER_NEW = new Retrofit.Builder()
            .baseUrl("https://jcsapi.carlot.example/")
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(Http.CLIENT);

    public static Retrofit.Builder BUILDER_1 = new Retrofit.Builder()
            .baseUrl("https://xbappapi.carlot.example/")
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(Http.CLIENT);

    public static Retrofit.Builder BUILDER_2 = new Retrofit.Builder()
            .baseUrl("https://lpssaasapi.carlot.example/")
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(Http.CLIENT);

    public static Retrofit.Builder BUILDER_PAY_1 = new Retrofit.Builder()
            .baseUrl("https://xbpayapi.carlot.example/")
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(Http.CLIENT);

    /**
     * Unlike the other builders, this one points at a separate outside host and uses
     * Http.CLIENT_DRIVER_OCR rather than Http.CLIENT.
     */
    public static Retrofit.Builder DRIVER_ODR = new Retrofit.Builder()
            .baseUrl("https://dm-53.data.aliyun.com/")
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(Http.CLIENT_DRIVER_OCR);

    public static Retrofit.Builder POINT = new Retrofit.Builder()
            .baseUrl("https://bindianapi.carlot.example/")
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(Http.CLIENT);

    public static Retrofit.Builder NEW_PAY_ENTRY = new Retrofit.Builder()
            .baseUrl("https://uniorderapi.carlot.example/")
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(Http.CLIENT);

    /**
     * Each build() call makes a new Retrofit instance, so every model construction creates seven
     * of them.
     */
    public BaseModel(Class<T> cls) {
        api_new=BUILDER_NEW.build().create(cls);
        api_1 = BUILDER_1.build().create(cls);
        api_pay_1=BUILDER_PAY_1.build().create(cls);
        // api and api_pay are the same proxy objects as api_1 and api_pay_1, not separate
        // instances.
        api = api_1;
        api_pay = api_pay_1;
        api_2 = BUILDER_2.build().create(cls);
        api_driver_ocr=DRIVER_ODR.build().create(cls);
        api_point=POINT.build().create(cls);
        api_new_pay_entry=NEW_PAY_ENTRY.build().create(cls);
    }
}
