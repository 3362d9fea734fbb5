/*
 * Loads the mass-message list through BADataHelper each time getMsgList is called, and keeps the
 * last result in msgList.
 */
package com.bellelin.imm.ui.presenter;

import android.content.Context;

import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;

import java.util.List;

public class BAMassMsgListPresenter {
    private Context context;
    private List<BANormalMsg> msgList;

    public BAMassMsgListPresenter(Context context) {
        this.context = context;
    }

    public List<BANormalMsg> getMsgList() {
        msgList = BADataHelper.loadMassMsgList(context);
        return msgList;
    }
}
