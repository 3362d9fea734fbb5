package com.bellelin.imm.av.kit;

import com.bellelin.basdk.data.BAAVCmd;

/**
 * Meeting create and join entry points. Results come back asynchronously through the listener
 * classes, not as return values.
 */
public interface MeetingKit {
    /**
     * 创建会议回调
     */
    abstract class CreatMeetingListener {
        /**
         * meetingId and roomId are the values returned by the server for the new meeting.
         */
        public abstract void onSucssess(String meetingId, String roomId);

        /**
         * str is a message meant for display.
         */
        public abstract void onFailure(String str);
    }

    /**
     * 参会回调
     */
    abstract class JoinMeetingListener {
        /**
         * Called once the join request has been handed to the meeting SDK.
         */
        public abstract void onSucssess();

        /**
         * str is either a server or SDK error message or fixed text.
         */
        public abstract void onFailure(String str);
    }

    /**
     * 创建会议
     *
     * @param userName              用户会议内唯一标识
     * @param userDisplayName       用户显示名
     * @param meetingTopic          会议主题
     * @param meetingPwd            参会密码
     * @param creatMeetingListener 回调
     */
    void creatMeeting(String userName,
                      String userDisplayName,
                      String meetingTopic,
                      String meetingPwd,
                      CreatMeetingListener creatMeetingListener);

    /**
     * 参会
     *
     * @param avCmd                会议发送的请求指令
     * @param meetingId            会议号id
     * @param meetingPwd           会议密码
     * @param userName             用户会议内唯一标识
     * @param userDisplayName      用户显示名
     * @param permissions          进会所拥有的权限
     * @param joinMeetingListener 回调
     */
    void joinMeeting(BAAVCmd avCmd,
                     String meetingId,
                     String meetingPwd,
                     String userName,
                     String userDisplayName,
                     int permissions,
                     JoinMeetingListener joinMeetingListener);
}
