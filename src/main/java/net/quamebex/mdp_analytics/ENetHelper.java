/*
 * Collects app usage data and sends it as JSON POSTs to EConstant.reportServicePath. A singleton
 * counts the seconds the app spends in the foreground on a one-second timer and pauses it when
 * lifecycle callbacks find the app in the background. getJwt must succeed first: it stores the
 * token in EConstant.jwt and then starts the device-info report and the login report. The login
 * report's first accepted reply stores a login id, starts a five-second repeat timer and sends a
 * start-up running record. Error reports reuse that login id and token.
 */
package net.quamebex.mdp_analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import net.melvono.base.utils.sm3.SM3Utils;

/**
 * 网络通讯助手
 */
public class ENetHelper {
    /**
     * Set once by create and returned on every later call.
     */
    private static ENetHelper instance;
    private static OnNetResponseListener responseListener;
    /**
     * Foreground seconds, incremented on the timer thread and read when postLoginInfo fills
     * stayTimes, hence volatile.
     */
    private volatile int time = 0;
    /**
     * Set by the lifecycle callbacks and read by both timer threads, which skip their work while
     * it is true.
     */
    private volatile boolean timerIsPause = false;
    /**
     * Used as a flag, not a count. It is -1 after a stop left the app in the background and 0
     * otherwise, so only the first start that finds the app in front resumes counting.
     */
    private int foregroundActivities = 0;
    private Timer timer;
    /**
     * Created by the first accepted login report and never replaced. Its null state tells
     * postLoginInfo whether a reply is the first one.
     */
    private Timer reportTimer;

    /**
     * Double-checked lazy creation. Once an instance exists, later calls return it and their
     * arguments are ignored.
     */
    public static ENetHelper create(Context context, OnNetResponseListener responseListener) {
        if (instance == null) {
            synchronized (ENetHelper.class) {
                if (instance == null) {
                    instance = new ENetHelper(context, responseListener);
                }
            }
        }
        return instance;
    }

    /**
     * EConstant.app must be set before the first create, because the lifecycle callbacks are
     * registered on it at once.
     */
    private ENetHelper(Context context, OnNetResponseListener responseListener) {
        ENetHelper.responseListener = responseListener;

        EConstant.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Checked on every activity start. The -1 test makes only a start that follows a
                // background stop resume the timer; moving between activities inside the app does
                // nothing.
                if (EDeviceUtils.isAppOnForeground(EConstant.app)) {
                    if (foregroundActivities == -1) {
                        foregroundActivities = 0;
                        handleAppDidEnterForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: the last visible activity stops, the app is no longer in front, so the
                // flag becomes -1 and counting pauses. Reopening the app makes onActivityStarted
                // see the foreground and -1, so the flag returns to 0 and counting resumes.
                if (!EDeviceUtils.isAppOnForeground(EConstant.app)) {
                    foregroundActivities = -1;
                    handleAppDidBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        timer = new Timer();
        // Starts at once and ticks every 1000 ms on the timer's own thread, so time grows by one
        // per foreground second. This timer is not cancelled anywhere in this class.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!timerIsPause) {
                    time++;
                    ELogger.logWrite("MDPAnalytics", "" + time);
                }
            }
        }, 0, 1000);
    }

    public void handleAppDidBackground() {
        timerIsPause = true;
        ELogger.logWrite("MDPAnalytics", "--timerIsPause--");
    }

    public void handleAppDidEnterForeground() {
        timerIsPause = false;
        ELogger.logWrite("MDPAnalytics", "--timerIsStart--");
    }

    private void OkHttpDemo() {

        //调用okhttpclient的newcall方法
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody body = new FormBody.Builder()
                            .add("client", "ios")//添加post请求的参数信息
                            .add("type", "1")
                            .add("account", "demo_account")
                            .add("password", "<PASSWORD>")
                            .add("1234", "systems")
                            .build();
                    Request request = new Request.Builder()
                            .url("https://login.example/api/user/login")//请求url
                            .post(body)//设置为post请求
                            .build();
                    okhttp3.Response response = client.newCall(request).execute();//得到response对象

                    String data = response.body().string();//接受返回的json数据
                    System.out.println("=======" + data);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("=======");
                }
            }
        }).start();

    }

    /**
     * Serializes the map into a JSON body and enqueues the call on OkHttp's dispatcher, so the
     * callback methods run on a background thread. A new OkHttpClient is built for each request,
     * and a null map fails at the log line.
     */
    public static void requestPostByAsyn(String url, Map<String, Object> map, Callback callback) {
        ELogger.logWrite("MDPAnalytics", map.toString());

        MediaType type = MediaType.parse("application/json");

        RequestBody body = RequestBody.create(type, mapToParam(map));

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(callback);
    }

    /**
     * Uses fastjson, so a nested map such as the "data" entry becomes a nested JSON object.
     */
    public static String mapToParam(Map<String, Object> map) {
        return JSON.toJSONString(map);
    }

    //获取jwt
    public void getJwt() {
        // The sign is SM3 over sk, randomNumber and timeStamp joined in that order. The same
        // randomNumber and timeStamp are sent in params, so their format and the join order must
        // not change.
        long timeStamp = System.currentTimeMillis();
        // 32 lowercase hex characters: a random UUID with its four dashes removed.
        String randomNumber = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        String sign = SM3Utils.encrypt(EConstant.sk + randomNumber + timeStamp);

        HashMap<String, Object> params = new HashMap<>();
        params.put("ak", EConstant.ak);
        params.put("randomNumber", randomNumber);
        params.put("timeStamp", timeStamp);
        params.put("sign", sign);

        String url = EConstant.reportServicePath + "/get-jwt";

        // On a network failure, a code other than "0" or an unparsable reply, the request is sent
        // again after 3 seconds through a main-looper Handler. There is no limit on attempts.
        requestPostByAsyn(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ELogger.logWrite("MDPAnalytics", "--获取jwt失败--重新调用--");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    getJwt();
                }, 3000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    String data = response.body().string();//接受返回的json数据

                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("code").equals("0")) {
                        ELogger.logWrite("MDPAnalytics", "--获取jwt成功--");
                        // The token is stored before the two reports start, because each of them
                        // puts EConstant.jwt into its URL.
                        EConstant.jwt = jsonObject.getString("data");
                        // These two run after every successful token fetch; postDeviceDataFirst
                        // returns early once a device report has been accepted.
                        postDeviceDataFirst();
                        postLoginInfo();
                    } else {
                        ELogger.logWrite("MDPAnalytics", "--获取jwt失败--重新调用--");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(() -> {
                            getJwt();
                        }, 3000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ELogger.logWrite("MDPAnalytics", "--获取jwt失败--重新调用--");
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        getJwt();
                    }, 3000);
                }
            }
        });
    }

    //设备数据首次上报
    public void postDeviceDataFirst() {
        // The "id" key in the "shared" preferences marks an accepted device report. It is written
        // only in the success branch below, so a failed report is tried again on the next token
        // fetch.
        SharedPreferences sp = EConstant.app.getSharedPreferences("shared", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        // Any non-empty stored id counts; it is not compared with the current Android id.
        if (id.length() > 0) {
            return;
        }

        HashMap<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("id", EDeviceUtils.getAndroidId(EConstant.app));
        // Formatted as versionName-versionCode, the same as versionId in the other reports.
        deviceInfo.put("appVersion", EDeviceUtils.getAppVersionName(EConstant.app) + "-" + EDeviceUtils.getAppVersionCode(EConstant.app));
        deviceInfo.put("deviceType", "APP");
        deviceInfo.put("deviceBrand", EDeviceUtils.getDeviceBrand());
        deviceInfo.put("deviceVersion", EDeviceUtils.getDeviceModel());
        deviceInfo.put("deviceLang", EDeviceUtils.getLanguage(EConstant.app));
        deviceInfo.put("osName", EDeviceUtils.getPlatform());
        deviceInfo.put("osVersion", android.os.Build.VERSION.RELEASE);
        deviceInfo.put("screenResolution", EDeviceUtils.getResolution(EConstant.app));
        deviceInfo.put("source", "developer-default");

        HashMap<String, Object> params = new HashMap<>();
        // The outer id is sent empty for every report type in this class; the payload goes under
        // "data" and its kind under "operator".
        params.put("id", "");
        params.put("operator", "USER_INFO");
        params.put("data", deviceInfo);

        String url = EConstant.reportServicePath + "/report-info?report_access_token=" + EConstant.jwt;

        requestPostByAsyn(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ELogger.logWrite("MDPAnalytics", "--上报设备信息失败-");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    String data = response.body().string();//接受返回的json数据

                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("code").equals("0")) {
                        ELogger.logWrite("MDPAnalytics", "--上报设备信息成功-");
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("id", EDeviceUtils.getAndroidId(EConstant.app));
                        editor.apply();
                    } else {
                        ELogger.logWrite("MDPAnalytics", "--上报设备信息失败-");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ELogger.logWrite("MDPAnalytics", "--上报设备信息失败-");
                }
            }
        });
    }

    //app登陆信息上报
    public void postLoginInfo() {
        // The first send uses EConstant.loginInfoId as it stands. Later sends, every five seconds,
        // use the id returned by the first accepted reply and carry the current foreground seconds
        // in stayTimes.
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", EConstant.loginInfoId);
        data.put("uid", EDeviceUtils.getAndroidId(EConstant.app));
        data.put("appId", EDeviceUtils.getAppPackageName(EConstant.app));
        data.put("versionId", EDeviceUtils.getAppVersionName(EConstant.app) + "-" + EDeviceUtils.getAppVersionCode(EConstant.app));
        // Taken from the current time on each send, so it changes with every repeat.
        data.put("sessionId", System.currentTimeMillis());
        data.put("businessAccountId", EConstant.businessAccountId);
        data.put("sourceType", 1);
        data.put("networkOperator", EDeviceUtils.getOperatorName(EConstant.app));
        data.put("networkType", EDeviceUtils.getNetworkState(EConstant.app));
        data.put("location", EConstant.lat + "-" + EConstant.lng);
        data.put("stayTimes", time);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "");
        params.put("operator", "LOGIN_INFO");
        params.put("data", data);

        String url = EConstant.reportServicePath + "/report-info?report_access_token=" + EConstant.jwt;

        requestPostByAsyn(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ELogger.logWrite("MDPAnalytics", "--运行上报失败-");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();//接受返回的json数据

                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("code").equals("0")) {
                        //设置定时器定时上传
                        if (reportTimer == null) {
                            // This branch runs only when reportTimer was still null, that is for
                            // the first accepted reply. Only then is the returned id stored, the
                            // repeat timer started and the start-up record sent; later replies are
                            // only logged. postRunningType may turn the type 1 sent here into type
                            // 4.
                            EConstant.loginInfoId = jsonObject.getString("data");

                            reportTimer = new Timer();
                            TimerTask reportTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (!timerIsPause) {
                                        postLoginInfo();
                                    }
                                }
                            };

                            // The first repeat comes after 5 s and then one every 5 s. While the
                            // app is in the background each tick sends nothing, but the timer
                            // keeps running.
                            reportTimer.schedule(reportTask, 5000, 5000);

                            //上报设备启动信息
                            postRunningType(1);
                            ELogger.logWrite("MDPAnalytics", "--运行上报信息成功--设备启动");
                        } else {
                            ELogger.logWrite("MDPAnalytics", "--运行上报信息成功--设备定时5S");
                        }

                    } else {
                        ELogger.logWrite("MDPAnalytics", "--运行上报信息失败--");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ELogger.logWrite("MDPAnalytics", "--运行上报信息失败--");
                }
            }
        });
    }

    //app运行记录上报
    public void postRunningType(int type) {
        SharedPreferences sp = EConstant.app.getSharedPreferences("shared", Context.MODE_PRIVATE);
        String version = sp.getString("version", "");
        //版本号与上次上报的不同时改为上报类型4
        if (version.length() > 0 && !version.equals(EDeviceUtils.getAppVersionName(EConstant.app))) {
            // Example: stored "1.0", current "1.1", called with 1: it calls itself with 4 and
            // returns, so type 4 is sent instead. The type != 4 test ends the recursion. An empty
            // stored version sends the given type unchanged.
            if (type != 4) {
                postRunningType(4);
                return;
            }
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("loginId", EConstant.loginInfoId);
        data.put("uid", EDeviceUtils.getAndroidId(EConstant.app));
        data.put("appId", EDeviceUtils.getAppPackageName(EConstant.app));
        data.put("versionId", EDeviceUtils.getAppVersionName(EConstant.app) + "-" + EDeviceUtils.getAppVersionCode(EConstant.app));
        data.put("runningType", type);
        // Always 200 in this code.
        data.put("startConsume", 200);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "");
        params.put("operator", "APP_RUNNING_RECORD");
        params.put("data", data);

        String url = EConstant.reportServicePath + "/report-info?report_access_token=" + EConstant.jwt;

        requestPostByAsyn(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ELogger.logWrite("MDPAnalytics", "--设备运行记录上报失败--");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();//接受返回的json数据

                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("code").equals("0")) {
                        ELogger.logWrite("MDPAnalytics", "--设备运行记录上报成功--");

                        SharedPreferences.Editor editor = sp.edit();
                        // The version is stored only after acceptance, so a version change keeps
                        // being sent as type 4 until one such record succeeds.
                        editor.putString("version", EDeviceUtils.getAppVersionName(EConstant.app));
                        editor.apply();
                    } else {
                        ELogger.logWrite("MDPAnalytics", "--设备运行记录上报失败--");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ELogger.logWrite("MDPAnalytics", "--设备运行记录上报失败--");
                }
            }
        });
    }

    //app错误上报
    public void postError(String errorType, String errorAbstract, String errorInfo, String stackInfo) {
        // Errors are dropped while EConstant.loginInfoId is null. In this class it is assigned
        // from the first accepted login report.
        if (EConstant.loginInfoId == null) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("loginId", EConstant.loginInfoId);
        data.put("uid", EDeviceUtils.getAndroidId(EConstant.app));
        data.put("appId", EDeviceUtils.getAppPackageName(EConstant.app));
        data.put("versionId", EDeviceUtils.getAppVersionName(EConstant.app) + "-" + EDeviceUtils.getAppVersionCode(EConstant.app));
        data.put("businessAccountId", EConstant.businessAccountId);
        data.put("modelType", EDeviceUtils.getDeviceModel());
        // The three page fields are always sent empty.
        data.put("errorPageUrl", "");
        data.put("errorPageCode", "");
        data.put("errorPageName", "");
        data.put("errorType", errorType);
        data.put("errorAbstract", errorAbstract);
        data.put("errorInfo", errorInfo);
        data.put("stackInfo", stackInfo);
        data.put("errorTime", System.currentTimeMillis());

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "");
        params.put("operator", "APP_ERROR_RECORD");
        params.put("data", data);

        String url = EConstant.reportServicePath + "/report-info?report_access_token=" + EConstant.jwt;

        // A failed error report is only logged, never retried.
        requestPostByAsyn(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ELogger.logWrite("MDPAnalytics", "--错误上报失败--");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();//接受返回的json数据

                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("code").equals("0")) {
                        ELogger.logWrite("MDPAnalytics", "--错误上报成功--");
                    } else {
                        ELogger.logWrite("MDPAnalytics", "--错误上报失败--");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ELogger.logWrite("MDPAnalytics", "--错误上报失败--");
                }
            }
        });
    }


}
