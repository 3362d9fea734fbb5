// Stand-in for the Jupiter meeting-chat SDK (com.guahao.jupiter), not served by any registry:
// the sender of a room message.
package com.guahao.jupiter.response.user;

public class UserProfile {
    private String userId = "";
    private String nickName;

    public UserProfile(String nickName) {
        this.nickName = nickName;
    }

    public UserProfile(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
