package com.android.sdk_lfy.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the 联法云 mall pages (orders, coupons, mall, AR tickets) in the module's web screen,
 * LfyWebViewActivity, as app pages. The pages are the mall's own; payment happens there.
 */
public class StartUtils {

    /** The mall's H5 root. */
    public static final String MALL_H5 = "https://lfy.example/h5/#/";
    private static final String WEB_ACTIVITY = "com.android.sdk_lfy.activity.web.LfyWebViewActivity";

    private static void start(Activity activity, String page) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, WEB_ACTIVITY);
        intent.putExtra("web_url", MALL_H5 + page);
        intent.putExtra("web_app", true);
        activity.startActivity(intent);
    }

    public static void startMyOrder(Activity activity) {
        start(activity, "pages/my/my-order");
    }

    public static void startMyCoupon(Activity activity) {
        start(activity, "pageOther/coupon/my-coupon");
    }

    public static void startMyMall(Activity activity) {
        start(activity, "pageMall/mall/index");
    }

    public static void startArTicket(Activity activity) {
        start(activity, "pageMall/mall/mall-list?type=ar");
    }
}
