/*
 * Holds fixed hyperlinks for agreement pages and H5 screens as full absolute strings. None is
 * built from Constant's roots, so changing those roots leaves these links unchanged.
 */
package net.quamebex.glznqzd.constant;

/**
 * 描述：超链接
 */
public class LinkConst {
    /**
     * 协议页面
     */
    public static final String YSXY = "http://203.0.113.10:11188/qzdh5/static/ystk.html";
    public static final String ZXXY = "http://203.0.113.10:11188/qzdh5/static/zxxy.html";
    public static final String YHXY = "http://203.0.113.10:11188/qzdh5/static/yhxy.html";
    public static final String MJSQ = "http://203.0.113.10:11188/qzdh5/h5/#/authentication";
    /**
     * The public-login links name the target screen in the routeName query parameter and differ
     * only in their extra flags.
     */
    public static final String WDKQ= "https://portal.example/h5/#/public-login?routeName=myOrderCard&auth=login&isShowBar=false";
    public static final String WDJF = "https://portal.example/h5/#/public-login?routeName=scoresMyscores&auth=login"; // 我的积分
    public static final String WDDD = "https://portal.example/h5/#/public-login?routeName=myOrder&auth=login&nativeGoBack=1&isShowBar=false";
    /**
     * Like MJSQ, this link is a hash route on the same host and port as the agreement pages.
     */
    public static final String FWBD = "http://203.0.113.10:11188/qzdh5/h5/#/householder-list";
    public static final String WDSSP = "http://203.0.113.10:11188/qzdh5/h5/#/myReport";
}
