package com.bellelin.imm.util;

import android.content.Context;
import android.database.Cursor;

import com.bellelin.basdk.databases.BAProvider;
import com.bellelin.imm.data.BAAttachMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The file attachments of all messages ("my files"), with their sender and date.
 */
public class BAAttachMsgUtil {

    /** attachment kinds grouped on the screen */
    public static final int TYPE_DOC = 0;
    public static final int TYPE_AV = 1;
    public static final int TYPE_PIC = 2;

    private BAAttachMsgUtil() {
    }

    public static List<BAAttachMsgInfo> getAttachMsgList(Context context) {
        List<BAAttachMsgInfo> list = new ArrayList<>();
        String[][] sources = {{"Message", "Message"}, {"GroupMSG", "GroupMSG"}};
        for (String[] src : sources) {
            android.net.Uri uri = "Message".equals(src[0]) ? BAProvider.Message.CONTENT_URI : BAProvider.GroupMSG.CONTENT_URI;
            try (Cursor m = context.getContentResolver().query(uri, new String[]{"ID", "FROMNAME", "DATE"}, "ATTACHCOUNT>0", null, null)) {
                while (m != null && m.moveToNext()) {
                    for (com.bellelin.basdk.data.BAAttach a : com.bellelin.basdk.databases.BADataHelper.getAttachs(context, m.getString(0))) {
                        if (a.getType() > 3 || a.getId() == null) {
                            continue;
                        }
                        BAAttachMsgInfo info = new BAAttachMsgInfo();
                        info.setId(a.getId());
                        info.setName(a.getName());
                        info.setType(a.getType());
                        info.setStatus(a.getStatus());
                        info.setPath(a.getPath());
                        info.setSize(a.getSize());
                        info.setFromName(m.getString(1));
                        info.setTime(m.getLong(2));
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }
}
