package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Matisse picture picker library (com.zhihu.matisse, not on Maven Central). It
 * hands the choice to the system's content picker (ACTION_GET_CONTENT with the chosen kinds,
 * several allowed when more than one may be picked) and reads the picked items back.
 */
public final class Matisse {

    static final String EXTRA_ORIGINAL = "extra_result_original_enable";

    final Activity activity;
    final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    public SelectionCreator choose(java.util.Set<MimeType> types) {
        return new SelectionCreator(this, types);
    }

    public SelectionCreator choose(java.util.Set<MimeType> types, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, types);
    }

    /** the picked items of the picker's result */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                list.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            list.add(data.getData());
        }
        return list;
    }

    /** whether the user asked to send the originals */
    public static boolean obtainOriginalState(Intent data) {
        return data != null && data.getBooleanExtra(EXTRA_ORIGINAL, false);
    }
}
