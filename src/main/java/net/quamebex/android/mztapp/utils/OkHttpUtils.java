/*
 * Builds the shared OkHttp client for the com.zhy OkHttpUtils library. Cookies persist through a
 * PersistentCookieStore bound to the given context. An interceptor replaces the User-Agent of
 * every request with a string that getUserAgentInfo builds from device and app details. initClient
 * then hands the finished client to that library.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.os.Build;

import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    public static void initOkHttp(final Context context) {
        CookieJarImpl cookieJar1 = new CookieJarImpl(new PersistentCookieStore(context));
        // Connecting may take up to 45 seconds and each read up to 60 seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(45000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                //其他配置
                .cookieJar(cookieJar1)
                .addInterceptor(new Interceptor() {
                    //添加公共参数
                    private static final String USER_AGENT_HEADER_NAME = "User-Agent";

                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // addHeader appends rather than replaces, so removing the header first
                        // leaves exactly one User-Agent.
                        Request compressedRequest = request.newBuilder()
                                .removeHeader(USER_AGENT_HEADER_NAME)
                                .addHeader(USER_AGENT_HEADER_NAME, getUserAgentInfo(context))
                                .build();
                        return chain.proceed(compressedRequest);
                    }
                })
                .build();
        com.zhy.http.okhttp.OkHttpUtils
                .initClient(okHttpClient);
    }

    private static String getUserAgentInfo(Context context) {
        //前缀
        String prefix = "android;";
        PackageHelper ph = new PackageHelper(context);
        //手机类型
        String MODEL = "MODEL=" + android.os.Build.MODEL + ";";
        //手机品牌
        String BRAND = "BRAND=" + android.os.Build.BRAND + ";";
        //系统SDK版本
        String SDK_VERSION = "SDK_VERSION=" + android.os.Build.VERSION.SDK_INT + ";";
        //app版本名称
        String VERSION_NAME = "VERSION_NAME=" + ph.getLocalVersionName() + ";";
        //app版本号
        String VERSION_CODE = "VERSION_CODE=" + ph.getLocalVersionCode() + ";";
        //接口版本号
        String version = "mzt/" + SystemUtils.getVersionCode() + ";";
        // OkHttp rejects header values with characters outside printable ASCII, so each such
        // character, as in a Chinese brand name, becomes ?. The result reads like
        // android;MODEL=...;BRAND=...;SDK_VERSION=30;VERSION_NAME=...;VERSION_CODE=...;mzt/...;
        return (prefix + MODEL + BRAND + SDK_VERSION + VERSION_NAME + VERSION_CODE + version)
                .replaceAll("[^\\x20-\\x7E]", "?");
    }
}
