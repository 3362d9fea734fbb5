/*
 * Measures how long one page is shown and reports it over HTTP. The constructor registers activity
 * lifecycle callbacks and starts a timer that adds one to time each second while timerIsPause is
 * false. The callbacks pause the count when the whole app goes to the background and resume it on
 * return. The first reportpageAccessIn sends a report. When the server answers with code "0", the
 * returned id is stored, passed to responseListener on the main thread, and a second timer resends
 * the report every five seconds while unpaused. The pause flag, counter and both timers are
 * volatile because the timer threads, the HTTP callback thread and the main thread all touch them.
 */
package net.quamebex.mdp_analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MDPPageReport {
    /**
     * Null until the first report succeeds. It is sent as "id", so the first report carries null
     * and later ones carry the server id.
     */
    public String reportId;
    public String belongPage;
    public String microAppCode;
    public String moduleName;
    public String pageName;
    public String pageCode;
    public String pageUrl;
    public String upstreamPageName;
    public String upstreamPageCode;
    public String upstreamPageUrl;
    /**
     * Set by the plugin after construction and called on the main thread.
     */
    public OnNetResponseListener responseListener;
    /**
     * Non-null only after the first successful report. Its presence separates a first entry from a
     * re-entry, and a first report from a periodic one.
     */
    private volatile Timer reportTimer;
    /**
     * Seconds counted while unpaused. It is sent as stayTimes.
     */
    private volatile int time=0;
    private volatile Timer timer;
    private volatile boolean timerIsPause=false;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Used only as a flag: -1 after the whole app went to the background while this page was
     * counting, 0 otherwise. Counting
     * resumes only on a -1 to foreground transition.
     */
    private int foregroundActivities = 0;
    public MDPPageReport() {
        EConstant.app.registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only a page marked -1 by onActivityStopped resumes here, so a page paused by
                // reportpageAccessOut stays paused when the app returns.
                if (EDeviceUtils.isAppOnForeground(EConstant.app))
                    if (foregroundActivities == -1) {
                        foregroundActivities = 0;
                        handleAppDidEnterForeground();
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
                // The !timerIsPause check keeps an already paused page from being marked -1, so it
                // will not be resumed by a later return to the foreground.
                if (!timerIsPause && !EDeviceUtils.isAppOnForeground(EConstant.app)) {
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
        // The task's first run has zero delay, so time becomes 1 at once. After 3.5 unpaused
        // seconds it is 4, from ticks at 0, 1, 2 and 3 seconds.
        timer = new Timer();
        TimerTask timerTask=new TimerTask() {
            @Override
            public void run() {
                if (!timerIsPause) {
                    time++;
                    ELogger.logWrite("MDPAnalytics",""+time);
                }
            }
        };
        timer.schedule(timerTask,0,1000);//开启后台计时器

    }

    private void handleAppDidBackground() {
        timerIsPause=true;
        ELogger.logWrite("MDPAnalytics","--timerIsPause--");
    }

    private void handleAppDidEnterForeground() {
        timerIsPause=false;
        ELogger.logWrite("MDPAnalytics","--timerIsStart--");
    }

    /**
     * 进入页面
     */
    public void reportpageAccessIn() {
        // With the periodic timer running, entering only unpauses. Otherwise it sends the first
        // report. While that report is in flight reportTimer is still null, so a second call sends
        // another report, and only the first success to arrive sets up the timer.
        if (reportTimer != null) {
            handleAppDidEnterForeground();
        } else {
            postDetailPageRunning();
        }
    }

    /**
     * 相当于 onPause
     */
    public void reportpageAccessOut() {
        // This also stops periodic reports, since reportTask checks the same flag.
        timerIsPause=true;
        ELogger.logWrite("MDPAnalytics","--timerIsPause--");
    }
    /**
     * After this, timer is null, so a first-report reply that arrives late is ignored by the
     * guards in onResponse and handleFirstReportFailed.
     */
    public void reportpageAccessOver() {
        timerIsPause=true;
        EConstant.app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        timer.cancel();
        reportTimer.cancel();
        timer=null;
        reportTimer=null;
        responseListener=null;
        ELogger.logWrite("MDPAnalytics","--timerIsPause--");
    }

    /**
     * The first report failed, so no id will come: the stay counter stops and the listener is
     * told on the main thread. Failures of the later periodic reports change nothing.
     */
    private void handleFirstReportFailed(final String message) {
        // Returns when the periodic timer exists, which means a later report failed, or when timer
        // is null, which means the page is already finished. Only a pending first report gets past
        // this check.
        if (reportTimer != null || timer == null) {
            return;
        }
        // Posted to the main looper because the HTTP callback runs on another thread and the
        // listener answers Flutter.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                timerIsPause=true;
                EConstant.app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                timer.cancel();
                timer=null;
                if (responseListener!=null){
                    responseListener.onFailGetId(message);
                }
                responseListener=null;
            }
        });
    }

    /**
     * Builds the body from the page fields and the current counter. It is called once for the
     * first report, then by reportTask every five seconds.
     */
    private void postDetailPageRunning() {
        Map<String, Object> m_body = new HashMap<>();
        m_body.put("id",reportId);
        m_body.put("uid", EDeviceUtils.getAndroidId(EConstant.app));
        m_body.put("appId", EDeviceUtils.getAppPackageName(EConstant.app));
        m_body.put("loginId", EConstant.loginInfoId);
        m_body.put("businessAccountId", EConstant.businessAccountId);
        m_body.put("loadConsume", 200);
        m_body.put("stayTimes", time);
        m_body.put("belongPage", belongPage);
        m_body.put("microAppCode", microAppCode);
        m_body.put("moduleName", moduleName);
        m_body.put("pageName", pageName);
        m_body.put("pageCode", pageCode);
        m_body.put("pageUrl", pageUrl);
        m_body.put("upstreamPageName", upstreamPageName);
        m_body.put("upstreamPageCode", upstreamPageCode);
        m_body.put("upstreamPageUrl", upstreamPageUrl);

        // Wraps the page data in an envelope with an empty id and the operator name. The token
        // goes in the query string.
        Map<String, Object> map_all = new HashMap<>();
        map_all.put("id","");
        map_all.put("operator","LOGIN_INFO");
        map_all.put("data", m_body);
        String url = EConstant.reportServicePath + "/report-info?report_access_token="+EConstant.jwt;

        ENetHelper.requestPostByAsyn(url, map_all, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ELogger.logWrite("MDPAnalytics","--运行上报失败-");
                handleFirstReportFailed("运行上报失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // A missing code or data field makes getString throw JSONException, which is
                    // handled below as a failure.
                    if (jsonObject.getString("code").equals("0")) {
                        // Only the first success, and only while the page is live, stores the id
                        // and starts the timer. Later periodic replies just log.
                        if (reportTimer == null && timer != null) {
                            reportId = jsonObject.getString("data");
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (responseListener!=null){
                                        responseListener.onSuccessGetId(reportId);
                                    }
                                }
                            });
                            reportTimer = new Timer();
                            TimerTask reportTask = new TimerTask() {
                                @Override
                                public void run() {
                                    if (!timerIsPause) {
                                        postDetailPageRunning();
                                    }
                                }
                            };
                            // The first periodic report goes out five seconds after this reply,
                            // then every five seconds. Each run is skipped while paused.
                            reportTimer.schedule(reportTask, 5000, 5000);//开启5秒记录定时器
                            ELogger.logWrite("MDPAnalytics","--页面运行记录成功--");
                        }else{
                            ELogger.logWrite("MDPAnalytics","--页面运行记录成功--定时5S");
                        }
                    } else {
                        ELogger.logWrite("MDPAnalytics","--页面运行记录失败--");
                        handleFirstReportFailed("页面运行记录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ELogger.logWrite("MDPAnalytics","--页面运行记录上报信息失败--");
                    handleFirstReportFailed("页面运行记录上报信息失败");
                }
            }
        });
    }
}
