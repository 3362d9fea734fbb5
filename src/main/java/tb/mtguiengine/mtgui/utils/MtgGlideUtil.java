package tb.mtguiengine.mtgui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import tb.mtguiengine.mtgui.module.video.view.MtgCharAvatarView;

/**
 * Loads a user's avatar: the picture at the url, or the first character of the name on the
 * user's colour when there is none.
 */
public class MtgGlideUtil {
    public static void loadUserAvatar(Context context, String url, int bgColor, String name,
                                      MtgCharAvatarView view) {
        view.setChar(name, bgColor);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(view);
        }
    }
}
