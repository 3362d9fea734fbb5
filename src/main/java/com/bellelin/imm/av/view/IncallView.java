/*
 * Answer and hang-up buttons for a call. The programmatic constructor inflates the layout and
 * forwards taps to an optional listener. For an outgoing call it hides the answer button and
 * labels the other button as hang-up, and for an incoming call it labels that button as a refusal.
 * The XML constructor inflates nothing, so that instance has no buttons.
 */
package com.bellelin.imm.av.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelin.imm.R;

public class IncallView extends LinearLayout {

    public IncallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncallView(Context context, boolean isOutgoing) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_av_incall_bottom, this);
        findViewById(R.ViewIds.iv_av_agree_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onIncallListener != null) onIncallListener.onAgree();
            }
        });

        findViewById(R.ViewIds.iv_av_refuse_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onIncallListener != null) onIncallListener.onHangup();
            }
        });

        // For an outgoing call the local user can only cancel, so the answer button is removed
        // with GONE and takes no space.
        if (isOutgoing) {
            findViewById(R.ViewIds.ll_av_agree).setVisibility(GONE);
            ((TextView) findViewById(R.ViewIds.tv_av_refuse)).setText(R.string.im_av_hangup);
        } else {
            ((TextView) findViewById(R.ViewIds.tv_av_refuse)).setText(R.string.im_av_called_refuse);
        }
    }

    public interface OnIncallListener {
        void onAgree();

        void onHangup();
    }

    /**
     * Read at click time, so it may be set after construction; with no listener, taps do nothing.
     */
    OnIncallListener onIncallListener;

    public void setOnIncallListener(OnIncallListener onIncallListener) {
        this.onIncallListener = onIncallListener;
    }
}
