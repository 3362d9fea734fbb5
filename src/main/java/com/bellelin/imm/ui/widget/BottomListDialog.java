/*
 * Builder collects items and a click listener, then builds a title-less dialog at the bottom of
 * the window. The dialog has one centred text row per item, showing String.valueOf of that item.
 * Tapping a row dismisses the dialog and then reports the row's index. The constructor is private,
 * so dialogs come only from build.
 */
package com.bellelin.imm.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices at the bottom of the screen.
 */
public class BottomListDialog<T> extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(Dialog dialog, View view, int position);
    }

    private BottomListDialog(Context context) {
        super(context);
    }

    public static class Builder<T> {
        private final Context context;
        /**
         * When false, neither the back key nor a touch outside closes the dialog; only a row tap
         * does.
         */
        private final boolean cancelable;
        private final List<T> items = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder(Context context, boolean cancelable) {
            this.context = context;
            this.cancelable = cancelable;
        }

        public Builder<T> addList(List<T> list) {
            // Appends, so repeated calls add up in call order, and list indexes match the
            // positions reported to the listener.
            items.addAll(list);
            return this;
        }

        public Builder<T> setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the items held at that moment; items added later need
         * a new build.
         */
        public BottomListDialog<T> build() {
            BottomListDialog<T> dialog = new BottomListDialog<>(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                TextView row = new TextView(context);
                row.setText(String.valueOf(items.get(i)));
                row.setGravity(Gravity.CENTER);
                row.setPadding(0, 32, 0, 32);
                row.setOnClickListener(v -> {
                    dialog.dismiss();
                    // The listener is read at click time and may be null, in which case a tap only
                    // closes the dialog.
                    if (listener != null) {
                        listener.onItemClick(dialog, v, position);
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(list);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }
    }
}
