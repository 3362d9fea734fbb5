/*
 * Declares the Retrofit endpoints the manager calls; every method takes the full target via @Url,
 * so the base URL only resolves relative addresses. Text endpoints return the body as a String,
 * while download streams the raw ResponseBody instead of buffering it in memory.
 */
package net.melvono.base.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Observable<String> get(@Url String url, @HeaderMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @HeaderMap Map<String, String> map, @FieldMap Map<String, String> fieldMap);

    @POST
    Observable<String> postJson(@Url String url, @HeaderMap Map<String, String> map, @Body RequestBody requestBody);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
