package net.quamebex.mdp_analytics;

import android.app.Application;

/**
 * The SDK's state: set by MDPAnalyticsManager and the server's answers, read by the reports.
 */
public class EConstant {

    /** logs are written only in develop mode */
    public static Boolean DEVELOP_MODE = false;
    /** true until the SDK has been initialised */
    public static boolean SWITCH_OFF = true;
    public static Application app;

    /** access key and secret key of the report service */
    public static String ak = "";
    public static String sk = "";
    /** base url of the report service */
    public static String reportServicePath = "";
    /** the token the service handed out (get-jwt) */
    public static String jwt = "";
    /** id of this login's report, used by the page reports */
    public static String loginInfoId = "";
    public static String businessAccountId = "";
    public static String lat = "";
    public static String lng = "";
}
