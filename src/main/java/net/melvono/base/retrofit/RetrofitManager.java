/*
 * A lazily built singleton that owns one OkHttp client and one Retrofit ApiService and exposes
 * GET, form POST, JSON POST and download calls as Observables. Every call first normalises its
 * maps, then passes them to the service and composes the result with
 * RxSchedulers.applyObservableAsync. Responses are read as plain Strings through the scalars
 * converter, so callers parse the text themselves. Download differs: the response body is mapped
 * through the given DownloadObserver's saveFile, and the caller still has to subscribe that
 * observer to get results.
 */
package net.melvono.base.retrofit;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.melvono.base.rxjava.RxSchedulers;
import net.melvono.base.utils.JsonUtils;
import net.melvono.base.utils.UrlUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile RetrofitManager retrofitManager;
    private Retrofit mRetrofit;
    private ApiService mApiService;
    private static final String BASE_URL = "https://www.baidu.com/";
    /**
     * The value is in milliseconds and is used for read, write and connect alike, 30 seconds each.
     */
    private static final long DEFAULT_TIME_OUT = 30000;

    public static RetrofitManager getInstance() {
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;
    }

    private RetrofitManager() {
        //创建OkHttpClient对象
        OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
        // Connections go direct, ignoring any system proxy setting.
        mBuilder.proxy(Proxy.NO_PROXY);
        mBuilder.readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        mBuilder.writeTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        mBuilder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        mBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                request = builder.build();
                Response response = chain.proceed(request);
                return response;
            }
        });
        mBuilder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                request = builder.build();
                Response response = chain.proceed(request);
                return response;
            }
        });
        OkHttpClient client = mBuilder.build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();
        mApiService = mRetrofit.create(ApiService.class);
    }

    public Observable<String> get(String url, Map<String, String> headersParams, Map<String, String> bodyParams) {
        headersParams = checkStringParams(headersParams);
        bodyParams = checkStringParams(bodyParams);
        // GET carries no body, so the body map is folded into the URL by UrlUtils.getUrlByMap.
        return mApiService.get(UrlUtils.getUrlByMap(url, bodyParams), headersParams)
                .compose(RxSchedulers.<String>applyObservableAsync());
    }

    public Observable<String> post(String url, Map<String, String> headersParams, Map<String, String> bodyParams) {
        headersParams = checkStringParams(headersParams);
        bodyParams = checkStringParams(bodyParams);
        return mApiService.post(url, headersParams, bodyParams).compose(RxSchedulers
                .<String>applyObservableAsync());
    }

    public Observable<String> postJson(String url, Map<String, String> headersParams, Map<String, Object> bodyParams) {
        headersParams = checkStringParams(headersParams);
        bodyParams = checkObjectParams(bodyParams);
        // A null body map has already become an empty map, so the JSON sent is what JsonUtils
        // produces for an empty map rather than for null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                JsonUtils.toJson(bodyParams));
        return mApiService.postJson(url, headersParams, body).compose(RxSchedulers
                .<String>applyObservableAsync());
    }

    public Observable<File> download(String url, String filePath, String fileName, DownloadObserver downloadObserver) {
        // saveFile runs inside map, so the file is written as part of the chain's work; an
        // IOException from it arrives as an error through the observable.
        return mApiService.download(url).map(responseBody -> downloadObserver.saveFile(responseBody, filePath,
                fileName)).compose(RxSchedulers.<File>applyObservableAsync());
    }

    /**
     * Replaces null or empty values with "" in place and returns the same map, or a new empty one
     * when given null; e.g. {a: null, b: "1"} becomes {a: "", b: "1"}. Keys are copied to an array
     * first, so the puts don't run while iterating the live key set.
     */
    private Map<String, String> checkStringParams(Map<String, String> stringMap) {
        if (stringMap == null) {
            stringMap = new HashMap<>();
        }
        Set<String> keys = stringMap.keySet();
        String[] keysArr = keys.toArray(new String[0]);
        for (String key : keysArr) {
            if (TextUtils.isEmpty(stringMap.get(key))) {
                stringMap.put(key, "");
            }
        }
        return stringMap;
    }

    private Map<String, Object> checkObjectParams(Map<String, Object> objectMap) {
        if (objectMap == null) {
            objectMap = new HashMap<>();
        }
        return objectMap;
    }
}
