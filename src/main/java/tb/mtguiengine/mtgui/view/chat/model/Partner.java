/*
 * Immutable receiver entry for the chat's picker; allUser marks the everyone entry, and the avatar
 * colour is computed from the uid alone.
 */
package tb.mtguiengine.mtgui.view.chat.model;

/**
 * A receiver to pick in the chat: one user, or everyone.
 */
public class Partner {
    private final int uid;
    private final String userName;
    private final int clientType;
    private final boolean allUser;
    private final boolean assister;

    public Partner(int uid, String userName, int clientType, boolean allUser, boolean assister) {
        this.uid = uid;
        this.userName = userName;
        this.clientType = clientType;
        this.allUser = allUser;
        this.assister = assister;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public int getClientType() {
        return clientType;
    }

    public boolean isAllUser() {
        return allUser;
    }

    public boolean isAssister() {
        return assister;
    }

    public String getHeadportraitUrl() {
        // Always empty: no avatar address is kept.
        return "";
    }

    /** The avatar colour, from the uid. */
    public int getHeadportraitBgClr() {
        // The product wraps on int overflow; masking keeps red, green and blue each in 0 to 127
        // and the OR makes it opaque. For uid 1: 0x9E3779B1 masked gives 0x377931, so 0xFF377931;
        // uid 0 gives black.
        return 0xFF000000 | ((uid * 0x9E3779B1) & 0x7F7F7F);
    }
}
