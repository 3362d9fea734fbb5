/*
 * Wraps a horizontal ProgressDialog with a 0–100 scale that the back key can cancel but an outside
 * touch cannot. Callers show it, feed progress increments, then dismiss it, which takes effect 200
 * ms later on the looper of the thread that built the dialog.
 */
package com.bellelin.imm.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.bellelin.imm.R;

public class BADownloadDialog
{
    private Handler handler;

    private ProgressDialog dialog;

    public BADownloadDialog(Context context)
    {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(context.getString(R.string.im_downloading_waiting));
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMax(100);
        handler = new Handler();
    }

    public void setPercent(int percent)
    {
        // Adds to the current progress instead of setting it, so values are deltas; e.g. 30 then
        // 50 gives 80, and the bar clamps at 100.
        dialog.incrementProgressBy(percent);
    }

    public void show()
    {
        try
        {
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void dismiss()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    dialog.dismiss();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 200);
    }
}
