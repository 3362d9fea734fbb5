package app.ui.dialog;

import android.content.Context;

import com.mivabex.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The root folders of the file browser's path bar: at one of them there is no parent to go up to.
 */
public class PathItemView {
    public final List<String> paths = new ArrayList<>();

    public PathItemView(Context context) {
        paths.add(AppUtil.getSDPath());
    }

    public List<String> getPaths() {
        return paths;
    }
}
