/*
 * Sets up one process-wide analytics instance. init accepts only a non-null application running in
 * the main process. It then writes the mode flag and the application into EConstant and creates
 * the instance once, using double-checked locking. The constructor clears EConstant.SWITCH_OFF,
 * initialises CrashHandler and builds the shared ENetHelper, which setupAppkey and the static post
 * methods go through, so init has to succeed before those calls. The static setters only write
 * EConstant fields.
 */
package net.quamebex.mdp_analytics;

import android.app.Application;

public class MDPAnalyticsManager {
    private static MDPAnalyticsManager mdpAnalyticsManager;

    /**
     * Returns null when the application is null or the call comes from another process. The plugin
     * keeps that null as its manager.
     */
    public static MDPAnalyticsManager init(Application application, Boolean developMode){
        if (application==null){
            ELogger.logWrite("MDPAnalytics","MDPAnalyticsManager application==null!");
            return null;
        }

        String processName = EDeviceUtils.getProcessName(application,android.os.Process.myPid());
        // The main process is the one whose name equals the package name. A null process name
        // counts as not main.
        if (processName==null || !processName.equals("" + application.getPackageName())) {
            ELogger.logWrite("MDPAnalytics"," MDPAnalyticsManager 初始化进程为:" + processName +",不在主进程中!");
            return null;
        }
        // These writes happen on every accepted call, even when the instance already exists, so a
        // later init can change the mode flag.
        EConstant.DEVELOP_MODE = developMode;
        EConstant.app = application;
        // Only the first accepted call runs the constructor. Later calls return the same instance.
        if (mdpAnalyticsManager==null){
            synchronized (MDPAnalyticsManager.class) {
                if (mdpAnalyticsManager==null){
                    mdpAnalyticsManager=new MDPAnalyticsManager();
                }
            }
        }
        return mdpAnalyticsManager;
    }
    /**
     * Static so the static post methods can reach it. It is assigned only in the constructor.
     */
    private static ENetHelper eNetHelper;
    private MDPAnalyticsManager() {
        //打开sdk
        EConstant.SWITCH_OFF = false;
        CrashHandler.getInstance().init(EConstant.app);
        eNetHelper = ENetHelper.create(null,null);

        ELogger.logWrite("MDPAnalytics"," MDPAnalyticsManager run  on thread-->"+Thread.currentThread().getName());
        ELogger.logWrite("MDPAnalytics","----MDPAnalyticsManager sdk init  success!----");
    }

    /**
     * The three values are stored in EConstant before getJwt runs.
     */
    public void setupAppkey(String ak, String sk, String path) {
        EConstant.ak = ak;
        EConstant.sk = sk;
        EConstant.reportServicePath = path;
        eNetHelper.getJwt();
    }

    /**
     * The parameters are in the order longitude, latitude.
     */
    public static void setGP(String lng, String lat) {
        EConstant.lat = lat;
        EConstant.lng = lng;
    }

    public static void setBusinessAccountId(String businessAccountId) {
        EConstant.businessAccountId = businessAccountId;
    }

    /**
     *
     * @param runningType 运行类型
     */
    public static void postRunningType(int runningType) {
        eNetHelper.postRunningType(runningType);
    }

    /**
     * post APP错误日志
     * @param error_type  反馈类型
     * @param error_abstract  摘要
     * @param error_info   内容
     * @param stack_info  错误信息
     */
    public static void postError(String error_type,String error_abstract,String error_info,String stack_info) {
        eNetHelper.postError(error_type, error_abstract, error_info, stack_info);
    }

}
