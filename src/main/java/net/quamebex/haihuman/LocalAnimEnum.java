package net.quamebex.haihuman;

import com.haihuman.nativelib.HaiSDK;

import java.io.File;

/**
 * The default animations copied from the assets folder "ext" (HaiSdkUtils.beforeInit).
 */
public class LocalAnimEnum {

    /** shown once when the avatar appears */
    public static final String SHOW = "show";

    /**
     * Plays the avatar's local "show" animation, when its file is there.
     */
    public void onShowAnim(String avatarId) {
        File anim = new File(HaiSDK.GetAssetPath(avatarId), "anim" + File.separator + SHOW);
        if (anim.exists()) {
            HaiSDK.PlayLocalAnim(anim.getAbsolutePath());
        }
    }
}
