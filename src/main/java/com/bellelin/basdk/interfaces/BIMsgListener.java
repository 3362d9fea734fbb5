/*
 * Declares the callbacks an implementer receives for messaging events: results of sends, read and
 * delivery acknowledgements, the server's offline-push setting, one-to-one and group audio/video
 * call signalling, favourites operations and verification-code requests. Most success callbacks
 * hand over a response object or parsed values, while several failure callbacks carry no detail at
 * all.
 */
package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.request.BARequestSMR;
import com.bellelin.basdk.cmd.response.BAResponseGCC;
import com.bellelin.basdk.cmd.response.BAResponseGCU;
import com.bellelin.basdk.cmd.response.BAResponseGNC;
import com.bellelin.basdk.cmd.response.BAResponseMSG;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_MEETING;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_PRET;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_SREQ;
import com.bellelin.basdk.cmd.response.BAResponseNTE_AV_SRET;
import com.bellelin.basdk.cmd.response.BAResponseNTE_OPM;
import com.bellelin.basdk.cmd.response.BAResponseRCM;
import com.bellelin.basdk.cmd.response.BAResponseSMR;
import com.bellelin.basdk.cmd.response.BAResponse_NTE_EXTS;
import com.bellelin.basdk.data.BACollect;

import java.util.ArrayList;

public interface BIMsgListener {

    public void onSendOK(BAResponseMSG response);// 发消息回应

    /**
     * Only the message id arrives here, so an implementer must match it against its own pending
     * sends.
     */
    public void onSendFailed(String msgId);// 发消息失败

    public void onReceived(BAResponseRCM response);// 消息接收

    public void onMsgRead(String msgId);// 消息已读

    public void onSendAcked(BAResponseNTE_OPM response);// 所有发送端收到该通知

    public void onReceiveAcked(BAResponseSMR response);// 所有接收端收到该通知

    /**
     * Receives the original request rather than a server response, so the implementer can tell
     * which acknowledgement failed.
     */
    public void onReceiveAckFailed(BARequestSMR requestSMR);// 所有接收端收到该通知失败

    //服务端通知离线推送设置
    public void onSetOfflinePush(boolean disablePush);

    void onAVCallReplied(BAResponseNTE_AV_SRET sret);// 回复音视频请求

    void onAVCallReceived(BAResponseNTE_AV_SREQ sreq);// 收到音视频请求

    void onAVMeetingReceived(BAResponseNTE_AV_MEETING meeting);

    void onAVPlatformOper(BAResponseNTE_AV_PRET pret);


    void onCollectOK(String collectId, long date); // 收藏成功

    void onCollectFailed(); // 收藏失败


    /**
     * Delivers the whole fetched list in one call rather than item by item.
     */
    void onGetCollectOK(ArrayList<BACollect> collects); // 获取收藏列表成功

    void onGetCollectFailed(); //获取收藏列表失败

    void onGetExtsNte(BAResponse_NTE_EXTS nte);

    void onGetMessageCodeOK(String type, String number, String expiry);

    void onGetMessageCodeFailed(); // 获取验证码失败

    void onDeleteCollectOK(int pos); // 删除收藏

    void onGroupAVCallReceived(BAResponseGNC receGroupAV);

    void onGroupAVCallReplied(BAResponseGCC sret); // 回复音视频请求

    void onGroupAVCallBannerReceived(BAResponseGCU response); //群聊，接受banner 命令
}
