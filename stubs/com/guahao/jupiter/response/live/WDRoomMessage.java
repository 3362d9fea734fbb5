// Stand-in for the Jupiter meeting-chat SDK (com.guahao.jupiter), not served by any registry:
// a message of a live room (question, answer or host notice).
package com.guahao.jupiter.response.live;

import com.guahao.jupiter.response.user.UserProfile;

public class WDRoomMessage {
    public int type;
    public String content;
    public String attachment;
    public long ts;
    public UserProfile senderUserProfile;
}
