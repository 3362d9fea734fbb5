package net.quamebex.android.mztapp.constant;

/**
 * 公共常量
 *
 */
public class MZTConstant {

    /**
     * 临时变量
     */
    public static String invokecallerCode = "";
    /**
     * Both holders start as empty strings, not null, so calling equals on them cannot throw.
     */
    public static String invokecallerCodeTemp = "";

    /**
     * 协议
     */
    public static final String TYSFRZ_XY = "https://service.example:8304/webpages/background/unifiedlogin/userprotocol.html";

    /**
     * 身份认证服务地址 (the system property mzt.service.url points it elsewhere, e.g. at a local
     * replacement of the service)
     */
    public static String MAIN_IP = System.getProperty("mzt.service.url", "https://service.example:8304/dataset/AppSerController/exeService.do");

}
