/*
 * Loads dictionary entries for one type and puts the type string into the URL path, not the query.
 */
package com.elvetor.boxunpark.model.api;

import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.entity.Dictionary;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DictionaryApi {

    /**
     * 字典数据
     * @param dictType 类型
     */
    @GET("app/message/dictType/{dictType}")
    Observable<BaseResponse<List<Dictionary>>> getDictType(@Path("dictType") String dictType);
}
