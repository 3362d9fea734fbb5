/*
 * Handles meeting UI SDK events for a meeting joined through MeetingKitImpl and keeps the call
 * command that started it. Join, leave and close events keep MeetingKitImpl.isInMeeting and the
 * app-wide in-calling flag in step. Leave and close also detach this listener from MtgUISDK, and a
 * leave uninitialises the kit shortly after. A notification opens the member screen, but only for
 * the user who sent the command.
 */
package com.bellelin.imm.av.kit;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAVCmd;
import com.bellelin.imm.application.IMLibsUtils;
import com.bellelin.imm.ui.view.BAMeetingMembersActivity;
import com.bellelin.imm.util.BAToastUtils;

import tb.mtguiengine.mtgui.IMtgUIMeetingListener;
import tb.mtguiengine.mtgui.MtgUISDK;
import tb.mtguiengine.mtgui.model.MtgUIShareInfo;
import tb.mtguiengine.mtgui.model.MtgUser;

public class MeetingKitCallBack extends IMtgUIMeetingListener {
    BAAVCmd avCmd;
    /**
     * avCmd decides in onNotification who may open the member screen and which members it lists.
     */
    public MeetingKitCallBack(BAAVCmd avCmd){
        this.avCmd = avCmd;
    }
    @Override
    public void onMeetingJoined(long l, MtgUser mtgUser) {
        Log.i("kkkkk", "onMeetingJoined: ");
        MeetingKitImpl.isInMeeting = true;
        IMLibsUtils.setInCalling(true);
    }

    @Override
    public void onMeetingLeft(long l) {
        Log.i("kkkkk", "onMeetingLeft: ");
        // Clearing isInMeeting makes the next joinMeeting do a fresh HTTP join instead of
        // reopening this meeting's screen.
        MeetingKitImpl.isInMeeting = false;
        IMLibsUtils.setInCalling(false);
        MtgUISDK.getInstance().setMeetingListener(null);
        // unInit runs on the timer's finish, about one second after this callback, not inside it;
        // onTick does nothing.
        new CountDownTimer(1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                IMLibsUtils.mMeetingKit.unInit();
            }
        }.start();
    }

    @Override
    public void onMeetingClose(long meetingId) {
        Log.i("kkkkk", "onMeetingClose: ");
        MeetingKitImpl.isInMeeting = false;
        IMLibsUtils.setInCalling(false);
        MtgUISDK.getInstance().setMeetingListener(null);
        // A closed meeting is left explicitly, after this listener has been removed.
        MtgUISDK.getInstance().leaveMeeting();
    }

    @Override
    public void onMeetingDisconnect(long meetingId) {

    }

    @Override
    public void onUserJoined(MtgUser user) {

    }

    @Override
    public void onUserLeft(MtgUser user) {

    }

    public void onUserUpdate(MtgUser user) {

    }

    public void onMeetingCreated(long meetingId, String meetingInfo) {

    }



    @Override
    public Object onNotification(int type, Object data) {
        Log.i("kkkkkk", "onNotification: ");
        // Every notification type is handled the same way: data is taken as an MtgUIShareInfo,
        // whose activity starts the member screen.
        MtgUIShareInfo shareInfo = (MtgUIShareInfo)data;
        // 仅会议发起者可打开成员页
        if(BAIM.getInstance().getLoginInfo().getUserID().equals(avCmd.getSendID())){
            Intent intent = new Intent(shareInfo.getActivity(), BAMeetingMembersActivity.class);
            intent.putExtra("memberIDs",avCmd.getReceiverID());
            intent.putExtra("MeetingID", avCmd);
            // memberIDs carries the command's receiver IDs and MeetingID the whole command;
            // request code 200 returns the result to that activity.
            shareInfo.getActivity().startActivityForResult(intent, 200);
        }else{
            BAToastUtils.showShortToast("无权限");
        }
        
        return shareInfo;
    }

}
