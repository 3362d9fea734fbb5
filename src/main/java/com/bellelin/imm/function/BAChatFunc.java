/*
 * Builds a chat's function panel from an ordered list of drawable IDs. The constructor loads each
 * icon and looks up its label through nameOf, filling two lists in the same order as the ID list.
 * getFuncID, getFuncList and getFuncInfoList then read these parallel lists, so one position
 * refers to the same function in the IDs, icons and labels.
 */
package com.bellelin.imm.function;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bellelin.imm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The function panel of a chat (sign, photo, picture, file, video, calls, location, meeting): the
 * functions are named by their icon's drawable ID.
 */
public class BAChatFunc {

    private final List<Integer> funcIDs;
    private final List<Drawable> funcList = new ArrayList<>();
    private final List<String> funcInfoList = new ArrayList<>();

    /**
     * funcIDs is kept as passed, not copied; the icons and labels are resolved once, here.
     */
    public BAChatFunc(Context context, List<Integer> funcIDs) {
        this.funcIDs = funcIDs;
        for (int id : funcIDs) {
            funcList.add(context.getResources().getDrawable(id));
            funcInfoList.add(context.getString(nameOf(id)));
        }
    }

    /**
     * Maps an icon ID to its label string by comparing against each known drawable in turn; any ID
     * that matches none of them, including one not in the panel, falls back to the meeting label.
     */
    private static int nameOf(int id) {
        if (id == R.drawable.im_chat_func_sgin) {
            return R.string.im_chat_func_sign;
        } else if (id == R.drawable.im_chat_func_photo) {
            return R.string.im_chat_func_photo;
        } else if (id == R.drawable.im_chat_func_image) {
            return R.string.im_chat_func_image;
        } else if (id == R.drawable.im_chat_func_file) {
            return R.string.im_chat_func_file;
        } else if (id == R.drawable.im_chat_func_shoot) {
            return R.string.im_chat_func_shoot;
        } else if (id == R.drawable.im_chat_func_voice) {
            return R.string.im_chat_func_voice;
        } else if (id == R.drawable.im_chat_func_video) {
            return R.string.im_chat_func_video;
        } else if (id == R.drawable.im_chat_func_location) {
            return R.string.im_chat_func_location;
        }
        return R.string.im_chat_func_meeting;
    }

    /** the drawable ID that names the function at a position */
    public int getFuncID(int position) {
        return funcIDs.get(position);
    }

    public List<Drawable> getFuncList() {
        return funcList;
    }

    public List<String> getFuncInfoList() {
        return funcInfoList;
    }
}
