/*
 * Gives every change of a meeting user an empty default, so a view overrides only the changes it
 * shows. Audio and video changes carry the new status or permission, and the video ones also name
 * the source they concern.
 */
package tb.mtguiengine.mtgui.listener;

import tb.mtguiengine.mtgui.model.MtgUserVideo;

/**
 * What changes of one meeting user a view follows; each view overrides what it shows.
 */
public abstract class IMtgUIUserInfoListener {

    public void onUserStatusChange(int audioStatus) {
    }

    public void onUserPermissionChange(int audioPermission) {
    }

    public void onUserVideoStatusChange(String sourceId, int videoStatus) {
    }

    public void onUserVideoPermissionChange(String sourceId, int videoPermission) {
    }

    public void onUserDisplayNameChange(String userId) {
    }

    public void onUserVideoSourceNameChange(String sourceId, String sourceName) {
    }

    public void onUserVideoDeivceAdd(MtgUserVideo userVideo) {
    }

    public void onUserVideoDeviceRemove(MtgUserVideo userVideo) {
    }

    public void onUserLeave() {
    }
}
