/*
 * Creates a Retrofit API instance of the given interface type for the offline calls. The
 * constructor builds a Retrofit builder from a fixed base URL, a Gson converter from buildGson,
 * RxJava2 call adaptation and Http.CLIENT, then creates api_offline from it.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.http.Http;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseInspectModel<T> {
    public static Retrofit.Builder BUILDER_OFFLINE;
    protected T api_offline;

    /**
     * Writes null fields as explicit JSON nulls and keeps Java field names unchanged as JSON keys.
     */
    public static Gson buildGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
    }
    public BaseInspectModel(Class<T> cls,String message) {
        // the shared builder is rebuilt on every construction
        BUILDER_OFFLINE = new Retrofit.Builder()
                .baseUrl("https://api.parking.example/")
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(Http.CLIENT);
        // Each instance keeps its own API object, even though the builder it came from is static.
        api_offline = BUILDER_OFFLINE.build().create(cls);
    }
}
