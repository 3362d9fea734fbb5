package com.bellelin.basdk.data;

import java.util.List;

/**
 * The users in a group-call room, as the RTC service's room list gives them (JSON).
 */
public class BAGroupCallUserId {

    private List<UserListBean> userList;

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    public static class UserListBean {
        private long userId;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
