/*
 * Collects send targets from the recent conversations. The list holds a title entry, then one
 * contact per person conversation and one per group conversation whose record still exists
 * locally. initRootData builds the list and getSendToContacts reads it; it returns null before the
 * first build.
 */
package com.bellelin.imm.ui.presenter;

import android.content.Context;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.data.BAContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Where shared content can be sent: the people and groups of the recent conversations.
 */
public class SendToPresenter {

    private final Context context;
    private List<BAContact> sendToContacts;

    public SendToPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initRootData() {
        List<BAContact> list = new ArrayList<>();
        BAContact title = new BAContact(BAContact.ITEM_TITLE);
        title.setName(context.getString(R.string.im_recent_chats));
        list.add(title);
        // Only types 1, 2 and 3 become targets. Other types are skipped, and so are people or
        // groups missing from the local tables.
        for (BARecent r : BADataHelper.getRecents(context, 0)) {
            if (r.getType() == 1) {
                BAUser u = BADataHelper.getUserByID(context, r.getId());
                if (u != null) {
                    list.add(new BAContact(u));
                }
            } else if (r.getType() == 2 || r.getType() == 3) {
                BAGroup g = BADataHelper.getGroupByID(context, r.getId());
                if (g != null) {
                    list.add(new BAContact(g));
                }
            }
        }
        sendToContacts = list;
    }

    public List<BAContact> getSendToContacts() {
        return sendToContacts;
    }
}
