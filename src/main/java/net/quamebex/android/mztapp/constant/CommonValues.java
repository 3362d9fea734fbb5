package net.quamebex.android.mztapp.constant;

/**
 * description：全局静态变量
 */
public class CommonValues {

    // 关于Intent和Broadcast
    public static final String BROADCASE_RECEIVER_ACTION = "net.quamebex.android.mztapp.constant.BroadcastReceiver";

    // 关于Block（限制操作时间）
    public static long dtStamp;

    // 默认区县代码
    public static String ssqh = "350100";

    // 是否登录成功
    public static boolean isLoginSuccess = false;

    // 是否刷新登录界面
    public static boolean refreshByLogin;

    // 是否刷新登录界面
    public static boolean refreshByLogin2;

    // 是否刷新登录界面
    public static boolean refreshByLogin3;

    // 是否由注册后登录
    public static boolean isLoginByRegister = false;

}
