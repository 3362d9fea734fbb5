/*
 * Connects the "mdp_analytics" method channel to the analytics classes. onAttachedToEngine creates
 * the channel and keeps the application. onMethodCall dispatches on the method name, reads named
 * arguments, and for most calls answers success with null. Page tracking keeps one MDPPageReport
 * per server-issued id. A "reportpageAccessIn" without a known accessId creates a report and
 * answers only once the first report yields an id or fails. Later calls with that id resume, pause
 * or delete the page. "setup" uses the instance returned by "init", so "init" must come first.
 */
package net.quamebex.mdp_analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * MdpAnalyticsPlugin
 */
public class MdpAnalyticsPlugin  implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private static final String TAG = "MDPAnalyticsPlugin";
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    private WeakReference<Activity> mActivity;
    /**
     * The cast requires the application context to be an Application.
     */
    private Application mApplication;
    /**
     * Null until "init" runs, and still null if init rejects the call.
     */
    private MDPAnalyticsManager analyticsManager;
    /**
     * Keyed by ids returned from the server. Entries are added only after a first report succeeds
     * and are removed by "delePageReport".
     */
    private HashMap<String, MDPPageReport> mdpPageReports=new HashMap<>();
    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "mdp_analytics");
        channel.setMethodCallHandler(this);
        mApplication=(Application) flutterPluginBinding.getApplicationContext();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        }else if (call.method.equals("init")) {
            // May be null when the argument is absent. It is passed on as a Boolean.
            Boolean isDebug=call.argument("isDebug");
            analyticsManager=MDPAnalyticsManager.init(mApplication,isDebug);
            result.success(null);
        }else if (call.method.equals("setup")) {
            String ak=call.argument("ak");
            String sk=call.argument("sk");
            String path=call.argument("path");
            analyticsManager.setupAppkey(ak,sk,path);
            result.success(null);
        }else if (call.method.equals("setGPS")) {
            String lng=call.argument("lng");
            String lat=call.argument("lat");
            MDPAnalyticsManager.setGP(lng,lat);
            result.success(null);
        }else if (call.method.equals("setBusinessAccountId")) {
            String businessAccountId=call.argument("businessAccountId");
            MDPAnalyticsManager.setBusinessAccountId(businessAccountId);
            result.success(null);
        }else if (call.method.equals("reportpageAccessOut")) {
            String accessId=call.argument("accessId");
            // Unknown or null ids are ignored and still answered with success.
            if (accessId!=null) {
                if (mdpPageReports.containsKey(accessId)) {
                    mdpPageReports.get(accessId).reportpageAccessOut();
                }
            }
            result.success(null);
        }else if (call.method.equals("reportpageAccessIn")) {
            String accessId=call.argument("accessId");
            // A known id resumes counting and the same id is sent back.
            if (accessId!=null && mdpPageReports.containsKey(accessId)){
                    mdpPageReports.get(accessId).reportpageAccessIn();
                    result.success(accessId);
            }else{
                // The constructor already registers lifecycle callbacks and starts the counter.
                MDPPageReport mdpPageReport = new MDPPageReport();
                String belongPage=call.argument("belongPage");
                String microAppCode=call.argument("microAppCode");
                String moduleName=call.argument("moduleName");
                String pageName=call.argument("pageName");
                String pageCode=call.argument("pageCode");
                String pageUrl=call.argument("pageUrl");
                String upstreamPageName=call.argument("upstreamPageName");
                String upstreamPageCode=call.argument("upstreamPageCode");
                String upstreamPageUrl=call.argument("upstreamPageUrl");
                mdpPageReport.belongPage=belongPage;
                mdpPageReport.microAppCode=microAppCode;
                mdpPageReport.moduleName=moduleName;
                mdpPageReport.pageName=pageName;
                mdpPageReport.pageCode=pageCode;
                mdpPageReport.pageUrl=pageUrl;
                mdpPageReport.upstreamPageName=upstreamPageName;
                mdpPageReport.upstreamPageCode=upstreamPageCode;
                mdpPageReport.upstreamPageUrl=upstreamPageUrl;
                // The listener is assigned after the request starts. This works because both
                // outcomes reach it through a post to the main looper, and that post runs only
                // after this handler returns.
                mdpPageReport.reportpageAccessIn();
                // The reply to Flutter for a new page comes only from here, once the server
                // returns an id or the first report fails. That id becomes the accessId for later
                // calls.
                mdpPageReport.responseListener=new OnNetResponseListener() {
                    @Override
                    public void onSuccessGetId(String id) {
                        mdpPageReports.put(id,mdpPageReport);
                        result.success(id);
                    }

                    @Override
                    public void onFailGetId(String message) {
                        // On failure the page is never stored, so Flutter has no id to use in
                        // later calls.
                        result.error("-1", message, null);
                    }
                };
            }
        }else if (call.method.equals("delePageReport")) {
            String accessId=call.argument("accessId");
            if (accessId!=null && mdpPageReports.containsKey(accessId)){
                // Stops the timers and callbacks before the entry is removed.
                mdpPageReports.get(accessId).reportpageAccessOver();
                mdpPageReports.remove(accessId);
            }
            result.success(null);
        }else if (call.method.equals("postRunningType")) {
            // The Integer argument is unboxed here, so runningType must be sent.
            int runningType=call.argument("runningType");
            MDPAnalyticsManager.postRunningType(runningType);
            result.success(null);
        }else if (call.method.equals("postError")) {
            String error_type=call.argument("error_type");
            String error_abstract=call.argument("error_abstract");
            String error_info=call.argument("error_info");
            String stack_info=call.argument("stack_info");
            MDPAnalyticsManager.postError(error_type,error_abstract,error_info,stack_info);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        // Clears the handler so no further calls reach this instance.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Held weakly so the plugin does not keep the activity alive.
        mActivity = new WeakReference<>(binding.getActivity());
    }


    @Override
    public void onDetachedFromActivityForConfigChanges() {
        mActivity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }
}
