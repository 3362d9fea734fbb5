/*
 * Dialog that offers three choices. Tapping one reports 1, 2 or 3 to the callback and then
 * dismisses the dialog, while the cancel view dismisses it without calling back. The layout and
 * click wiring happen in onCreate, so the views exist only once the dialog is shown.
 */
package com.jalsavio.liboa;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class MoreDialog extends Dialog {

    private Context context;
    private CallBackListener listener;
    private String nodeId = "";

    public MoreDialog(Context context, CallBackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow();

        this.setContentView(R.layout.dialog_send_more);
        this.setCanceledOnTouchOutside(false);

        findViewById(R.id.ll_more1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is called without a null check, so a non-null listener must be
                // passed to the constructor. The callback runs before dismiss is requested.
                listener.onConfirm(1);
                MoreDialog.this.dismiss();
            }
        });
        findViewById(R.id.ll_more2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(2);
                MoreDialog.this.dismiss();
            }
        });
        findViewById(R.id.ll_more3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(3);
                MoreDialog.this.dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreDialog.this.dismiss();
            }
        });


    }

    /**
     * Receives the chosen option number, which is 1, 2 or 3.
     */
    public interface CallBackListener {
        void onConfirm(int key);
    }
}
