/*
 * Bundles what a bottom list dialog needs: the row texts, the callback for a tapped row and the
 * callback for the cancel button, each set once in the constructor and read back through getters.
 */
package net.melvono.base.bean;

import java.util.List;

import net.melvono.base.dialog.SheetDialog;
import net.melvono.base.myinterface.OnItemClickListener;

/**
 * Holds the rows of a bottom list, the row callback and the cancel callback.
 */
public class BaseSheet {
    private List<String> list;
    private OnItemClickListener listener;
    private SheetDialog.OnButtonClickListener cancelListener;

    /**
     * Keeps the list reference as passed, so later changes made by the caller show through.
     */
    public BaseSheet(List<String> list, OnItemClickListener listener, SheetDialog.OnButtonClickListener cancelListener) {
        this.list = list;
        this.listener = listener;
        this.cancelListener = cancelListener;
    }

    public List<String> getList() {
        return list;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public SheetDialog.OnButtonClickListener getCancelListener() {
        return cancelListener;
    }
}
