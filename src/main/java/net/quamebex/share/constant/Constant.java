/*
 * Shared string constants: two event identifiers for WeChat share and login, user-facing Chinese
 * messages for when a sharing app is missing, and one for an unusable image.
 */
package net.quamebex.share.constant;

// 通常描述状态的常量
public class Constant {

    public static final String WECHAT_SHARE = "WECHAT_SHARE_BROADCAST";
    public static final String WECHAT_LOGIN = "WECHAT_LOGIN_BROADCAST";

    public static final String WECHAT_UNINSTALLED = "手机未安装微信...";//微信未安装
    public static final String ALIPAY_UNINSTALLED = "手机未安装支付宝...";//支付宝未安装
    public static final String WEIBO_UNINSTALLED = "手机未安装新浪微博...";//新浪微博未安装
    public static final String QQ_UNINSTALLED = "手机未安装QQ...";//QQ未安装

    public static final String PHOTO_ERROR = "图片有误,无法分享...";

}
