// Stand-in for the Jupiter meeting-chat SDK (com.guahao.jupiter), not served by any registry:
// the sender of a room message.
package com.guahao.jupiter.response.user;

public class UserProfile {
    private String nickName;

    public UserProfile(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
