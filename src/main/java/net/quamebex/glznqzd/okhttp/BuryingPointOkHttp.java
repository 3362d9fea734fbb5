/*
 * Reports a page click event to the point-event endpoint as fire-and-forget JSON. The event is
 * stamped with this device's id and an OS type of "0". Its fields go into a body map that also
 * carries the target address under OkHttp.URL, and the map is posted with callbacks that ignore
 * both outcomes.
 */
package net.quamebex.glznqzd.okhttp;

import android.content.Context;

import java.util.HashMap;

import net.quamebex.glznqzd.bean.UserInfo;
import net.quamebex.glznqzd.bean.buryingpoint.PointEvent;
import net.quamebex.glznqzd.utils.SystemUtils;
import net.quamebex.glznqzd.utils.UserInfoUtils;

/**
 * 描述：页面点击打点的功能
 */
public class BuryingPointOkHttp {

    private UserInfo userInfo;

    public BuryingPointOkHttp(Context context) {
        userInfo = UserInfoUtils.Companion.getUserInfo();
    }

    public void postAction(PointEvent pointEvent){
        // A null event still produces a request, carrying only the device id and OS type.
        if(pointEvent == null){
            pointEvent = new PointEvent();
        }

        pointEvent.setDeviceId(SystemUtils.getDeviceId());
        pointEvent.setOsType("0");

        HashMap<String, String> mMainHead = new HashMap<>();
        // OkHttp.postJson sets this same client-id again, since the address lies under the
        // new-ms-api prefix.
        mMainHead.put("client-id","YOUR_CLIENT_ID");

        HashMap<String, Object> mMainMap = new HashMap<>();
        mMainMap.put("eventName",pointEvent.getEventName());
        mMainMap.put("type",pointEvent.getType());
        mMainMap.put("osType",pointEvent.getOsType());
        mMainMap.put("deviceId",pointEvent.getDeviceId());
        mMainMap.put("typeId",pointEvent.getType());
        mMainMap.put(OkHttp.URL,"https://api.example/new-ms-api/api/point/event");

        new OkHttp().postJson(mMainHead, mMainMap, new OkHttp.OnPostListener() {
            @Override
            public void onFailure(String msg) { }

            @Override
            public void onSuccess(String body) { }

        });

    }
}
