/*
 * Holds string key constants grouped by comments into meeting invite, web push, site sharing, live
 * sharing and meeting sharing, plus one int value that goes with the open-reason key.
 */
package com.bellelin.imm.av.utils;

/**
 * 包含 kit 界面参数，按参数分组
 */

public class UIBaseMarcs {


    /**
     * The only key here with a paired value constant; 1 is the value the comment marks as the
     * empty screen.
     */
    public static final String TB_SET_SITE_ACTIVITY_OPEN_REASON = "setSiteActivityOpenReason";
    public static final int TB_SET_SITE_ACTIVITY_OPEN_REASON_EMPTY = 1; // 空界面

    // 视频会议-邀请
    public static final String TB_MEETING_ID = "meeting_id"; // 会议id
    public static final String TB_MEETING_DIRECT = "meeting_direct"; // 是否属于直接会议
    /**
     * "meeting_pwd" and "meeting_password" are different strings, so a value written under one key
     * is not read back under the other.
     */
    public static final String TB_MEETING_PWD = "meeting_pwd";
    public static final String TB_MEETING_PASSWORD = "meeting_password";
    public static final String TB_MEETING_TYPE = "meeting_type";
    public static final String TB_MEETING_DISPLAY_NAME = "meeting_displayname";
    public static final String TB_IS_JOIN_OTHER_MEETING = "is_join_other_meeting";
    public static final String TB_JOIN_LINK = "join_link";
    public static final String TB_IS_JOIN_AGAIN = "is_join_again";
    //web推送处理
    public static final String TB_UPDATE_URL = "update_url";

    //share site url
    public static final String TB_SITE_NAME = "site_name";

    //share live
    public static final String TB_SHARE_LIVE_URL = "liveUrl";
    public static final String TB_SHARE_LIVE_PWD = "livePwd";
    public static final String TB_SHARE_STARTTIME = "startTime";

    //分享视频会议
    public static final String TB_SHARE_MEETING_ID = "meetingId";
    public static final String TB_SHARE_MEETING_TOKEN = "meetingToken";
    public static final String TB_SHARE_MEETING_URL = "joinMeetingUrl";
    public static final String TB_SHARE_MEETING_STARTTIME = "meetingStartTime";
    /**
     * This value has no meeting prefix, unlike its neighbours in the group.
     */
    public static final String TB_SHARE_MEETING_DURATION = "duration";
    public static final String TB_SHARE_MEETING_PWD = "meetingPwd";
    public static final String TB_SHARE_MEETING_TOPIC = "meetingTopic";
    public static final String TB_SHARE_MEETING_HOST_DISPLAY_NAME = "hostDisplayName";

}
