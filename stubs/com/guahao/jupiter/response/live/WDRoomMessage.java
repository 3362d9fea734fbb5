// Stand-in for the Jupiter meeting-chat SDK (com.guahao.jupiter), not served by any registry:
// a message of a room (chat text, question, answer or host notice).
package com.guahao.jupiter.response.live;

import com.guahao.jupiter.response.user.UserProfile;

public class WDRoomMessage {
    public int type;
    public String content;
    public String attachment;
    public long ts;
    /** group (breakout room) the message was sent in, 0 for the whole room */
    public long gid;
    public UserProfile senderUserProfile;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAttachment() {
        return attachment;
    }

    public long getTs() {
        return ts;
    }

    public long getGid() {
        return gid;
    }
}
