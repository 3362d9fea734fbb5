package tb.mtguiengine.mtgui.utils;

import tb.mtguiengine.mtgui.model.MtgUserVideo;
import tb.mtguiengine.mtgui.module.userlist.model.MtgUIUser;

/**
 * The toolbar state of a user's microphone and camera: 1 open, 2 closed, 3 unavailable (no
 * device or no permission).
 */
public class MtgUIUserStatusModule {

    public int audioStatus(MtgUIUser user) {
        if (user == null || !user.hasAudioDevice() || !user.hasPermissionAudio()) {
            return 3;
        }
        return user.isAudioEnabled() ? 1 : 2;
    }

    public int videoStatus(MtgUIUser user) {
        if (user == null || user.getVctVideoInfo().isEmpty()) {
            return 3;
        }
        MtgUserVideo video = user.getVctVideoInfo().get(0);
        if (!video.hasVideo() || !video.hasPermissionVideo()) {
            return 3;
        }
        return video.isVideoEnabled() ? 1 : 2;
    }
}
