/*
 * Creates and joins meetings through a signed HTTP API and hands joined meetings to the MtgUISDK
 * meeting UI. Each request signs with an MD5 token built from the site secret, a random nonce and
 * the current time, and reports through the MeetingKit listeners. joinMeeting initialises the SDK
 * on demand, fetches the meeting's permission config, registers a MeetingKitCallBack and starts
 * the SDK join. The static meetingId and isInMeeting (the latter kept by MeetingKitCallBack) let a
 * later join just reopen the meeting screen with the stored config. unInit resets the init flag,
 * so the next join initialises again.
 */
package com.bellelin.imm.av.kit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.imm.av.utils.Md5Util;
import com.bellelin.imm.av.utils.net.TBHttp;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import tb.mtguiengine.mtgui.IMtgUIMeetingListener;
import tb.mtguiengine.mtgui.MtgUISDK;
import tb.mtguiengine.mtgui.activity.MtgUIMeetingActivity;

public class MeetingKitImpl implements MeetingKit {
    private Context mCntext;
    private boolean isInit = false;
    /**
     * Static so the reopen path sees the last meeting; set from the meeting number on each new
     * join request and reset to 0 when SDK init fails.
     */
    public static long meetingId;
    /**
     * Written by MeetingKitCallBack on join, leave and close; while true, joinMeeting sends no
     * HTTP request.
     */
    public static boolean isInMeeting =false;

    //应用的key
    private String siteKey;
    //加密校验
    private String siteSecret;
    //入会配置信息
    private String meetingConfig;


    /**
     * Appended to siteKey to form the request URL, so siteKey holds the URL prefix as well as
     * being sent as a form field and passed to the SDK.
     */
    private String creatMeetingAPI = "/api/v5.0/createMeeting";
    private String meetingInfoAPI = "/api/v5.0/joinMeeting";

    public MeetingKitImpl(Context mCntext, String nsiteKey, String nsiteSecret){
        this.mCntext = mCntext;
        siteKey = nsiteKey;
        siteSecret = nsiteSecret;
    }

    public void setListener(IMtgUIMeetingListener listener){
        MtgUISDK.getInstance().setMeetingListener(listener);
    }

    /**
     * Returns the SDK's result code; only 0 marks the kit initialised, and setOption(0, siteKey)
     * is applied whatever the result.
     */
    public int init() {
        Log.i("kkkkkk", "init: "+siteKey);
        int resultCode = MtgUISDK.getInstance().initUISDK(mCntext.getApplicationContext(), siteKey);
        Log.i("kkkkkk", "init: "+resultCode);
        MtgUISDK.getInstance().setOption(0,siteKey);
        if(resultCode == 0){
            isInit = true;
        }
        return resultCode;
    }

    public void unInit(){
        MtgUISDK.getInstance().unInitUISDK();
        isInit = false;
    }

    @Override
    public void joinMeeting(BAAVCmd avCmd, String meetingNumber, String meetingPwd, String userName, String userDisplayName, int permissions, JoinMeetingListener joinMeetingListener) {
        // A failed init ends in onFailure with meetingId reset to 0, except result code 8, which
        // goes on to the join with isInit still false, so init is tried again on the next call.
        if(!isInit){
            int resultCode = init();
            if(resultCode != 0){
                if (resultCode != 8){
                    joinMeetingListener.onFailure("会议sdk初始话错误:"+resultCode);
                    meetingId=0;
                    return;
                }

            }
        }

        // Already in a meeting: the meeting screen is reopened with the stored config and
        // meetingId, and no other meeting is joined.
        if(isInMeeting){
            SDKJoinMeeting(meetingConfig,null,null,meetingId,null,null);
            joinMeetingListener.onSucssess();
            return;
        }

        String url = siteKey+meetingInfoAPI;
        // The nonce is a SecureRandom int from 0 to 9999 and curTime the epoch time in
        // milliseconds; with secret "s", nonce "42" and curTime "123" the token is the MD5 of
        // "s42123".
        Random nonce=new SecureRandom();
        String nonceValue = String.valueOf(nonce.nextInt(10000));
        String curTime = String.valueOf(System.currentTimeMillis());
        String sum = siteSecret+nonceValue+curTime;
        String siteTokenValue = Md5Util.MD5(sum);
        // Long.valueOf throws NumberFormatException before any request for a meeting number that
        // is not a decimal long; otherwise the static meetingId is set before the server replies.
        meetingId = Long.valueOf(meetingNumber);

        TBHttp.HttpRequestPost(url, new FormBody.Builder()
                .add("siteKey",siteKey)
                .add("nonce",nonceValue)
                .add("curTime",curTime)
                .add("siteToken",siteTokenValue)
                .add("meetingId",meetingNumber)
                .add("meetingPwd",meetingPwd)
                .add("userName",userName)
                .add("userDisplayName",userDisplayName)
                .add("getPermissions",""+permissions)
                .build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("kkkkkk", "join onFailure: ",e);
                joinMeetingListener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result="";
                try {
                    // An IOException while reading the body is reported through onFailure and
                    // nothing is parsed.
                    result = response.body().string();
                    Log.i("kkkkkk", "_requestJoinMeetingInfo result = "+ result);
                } catch (IOException e) {
                    e.printStackTrace();
                    joinMeetingListener.onFailure(e.getMessage());
                    return;
                }

                JSONObject jsonObject = JSONObject.parseObject(result);
                // A body that is not a JSON object, or has no code, fails as a request error; 404
                // maps to a meeting-ended message and any code other than TBHttp.CODE_SUCCESS to
                // the server's msg.
                if (jsonObject == null || jsonObject.getInteger("code") == null){
                    joinMeetingListener.onFailure("请求异常");
                    return;
                }
                if (jsonObject.getInteger("code")==404){
                    joinMeetingListener.onFailure("会议已结束");
                    return;
                }
                if (jsonObject.getInteger("code")!=TBHttp.CODE_SUCCESS){
                    joinMeetingListener.onFailure(jsonObject.getString("msg"));
                    return;
                }
                // A 200 reply without permissionsInfo is reported through onFailure.
                if(jsonObject!=null && jsonObject.containsKey("permissionsInfo")){
                    meetingConfig = jsonObject.getString("permissionsInfo");
                    // Rewrites the exact text "liveBroadcast":"1" as "liveBroadcast":1, turning
                    // the string into a number; any other value or spacing is left as received.
                    meetingConfig = meetingConfig.replace("\"liveBroadcast\":\"1\"","\"liveBroadcast\":1");
                    Log.i("kkkkkkk", "onResponse: meetingConfig="+meetingConfig);
                    //设置SDK回调
                    MtgUISDK.getInstance().setMeetingListener(new MeetingKitCallBack(avCmd));

                    //加入会议
                    MtgUISDK.getInstance().joinMeeting(meetingConfig,null,null,meetingId,null,null);

                    // Success is reported once the SDK join has been called; isInMeeting is set
                    // later by MeetingKitCallBack.onMeetingJoined.
                    joinMeetingListener.onSucssess();
                } else {
                    joinMeetingListener.onFailure(jsonObject.getString("msg"));
                }
            }
        });
    }

    @Override
    public void creatMeeting(String userName, String userDisplayName, String meetingTopic, String meetingPwd, CreatMeetingListener creatMeetingListener) {
        String url = siteKey + creatMeetingAPI;
        Random nonce=new SecureRandom();
        String nonceValue = String.valueOf(nonce.nextInt(10000));
        String curTime = String.valueOf(System.currentTimeMillis());
        String sum = siteSecret+nonceValue+curTime;
        String siteTokenValue = Md5Util.MD5(sum);
        // hostPwd is a random number from 0 to 999999 sent only in this request; neither listener
        // receives it.
        String hostPwd = String.valueOf(nonce.nextInt(1000000));


        TBHttp.HttpRequestPost(url, new FormBody.Builder()
                .add("siteKey",siteKey)
                .add("nonce",nonceValue)
                .add("curTime",curTime)
                .add("siteToken",siteTokenValue)
                .add("userName",userName)
                .add("userDisplayName",userDisplayName)
                .add("meetingTopic",meetingTopic)
                .add("meetingPwd",meetingPwd)
                .add("hostPwd",hostPwd)
                .build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("kkkkkk", "creat onFailure: ",e);
                creatMeetingListener.onFailure("请求异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //处理服务器返回的结果
                String result = response.body().string();
                Log.i("kkkkkk", "creat onResponse: "+result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // On CODE_SUCCESS the server's meetingId and roomId go to onSucssess as strings,
                // otherwise its msg goes to onFailure; a transport failure gives a fixed message
                // rather than the exception text that joinMeeting passes on.
                if (jsonObject.getInteger("code")==TBHttp.CODE_SUCCESS){
                    creatMeetingListener.onSucssess(jsonObject.getString("meetingId"),jsonObject.getString("roomId"));
                }else {
                    creatMeetingListener.onFailure(jsonObject.getString("msg"));
                }
            }
        });


    }


    /**
     * Starts MtgUIMeetingActivity directly with the meeting's parameters in a bundle and joinConf
     * set to true; its only caller is the already-in-meeting path of joinMeeting.
     */
    private void SDKJoinMeeting(String meetingConfig, String userName, String displayName,long
            meetingID, String meetingPwd, String option){
        Intent intent = new Intent(mCntext, MtgUIMeetingActivity.class);
        // mCntext need not be an Activity, and starting an activity from such a context requires
        // FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_NEW_DOCUMENT is added further down.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须设置
        Bundle bundle = new Bundle();
        bundle.putBoolean("joinConf", true);
        bundle.putString("meetingConfig", meetingConfig);
        bundle.putString("userName", userName);
        bundle.putString("displayName", displayName);
        bundle.putLong("meetingID", meetingID);
        bundle.putString("meetingPwd", meetingPwd);
        bundle.putString("option", option);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        mCntext.startActivity(intent);
    }
}
