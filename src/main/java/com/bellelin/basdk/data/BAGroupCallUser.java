/*
 * Holds one participant's live state in a group call: the wrapped BAUser, fixed at construction,
 * plus joined, muted and speaking flags and an invite time that callers change through the setters
 * as the call goes on. It is a plain holder and is not Parcelable.
 */
package com.bellelin.basdk.data;

/**
 * A user of a group call: whether the user has joined, is muted, is speaking.
 */
public class BAGroupCallUser {

    private final BAUser baUser;
    private boolean enter;
    private boolean mute;
    private boolean speak;
    private long inviteTime;

    public BAGroupCallUser(BAUser baUser, boolean enter) {
        this.baUser = baUser;
        this.enter = enter;
    }

    /**
     * Chains to the two-argument constructor so baUser and enter are set first; when only that
     * constructor is used, inviteTime stays 0.
     */
    public BAGroupCallUser(BAUser baUser, boolean enter, long inviteTime) {
        this(baUser, enter);
        this.inviteTime = inviteTime;
    }

    public BAUser getBaUser() {
        return baUser;
    }

    public boolean isEnter() {
        return enter;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isSpeak() {
        return speak;
    }

    public void setSpeak(boolean speak) {
        this.speak = speak;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public long getInviteTime() {
        return inviteTime;
    }
}
