/*
 * Pairs an account name with the BALoginServerInfo it logs into; both fields start null, are set
 * only through the setters and are never validated.
 */
package com.bellelin.imm.data;


/**
 * A saved login: the account and its server.
 */
public class BALoginUserInfo {
    private String userName;
    private BALoginServerInfo loginServerInfo;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public BALoginServerInfo getLoginServerInfo() {
        return loginServerInfo;
    }

    public void setLoginServerInfo(BALoginServerInfo loginServerInfo) {
        this.loginServerInfo = loginServerInfo;
    }
}
