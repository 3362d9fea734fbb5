/*
 * Click handler for an outline row whose only effect is a debug log entry. It changes no view,
 * adapter or data state.
 */
package app.ui.fragment.adapter;

import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.adapter.FunOutLineViewHolder;

public class OutlineClickListener implements View.OnClickListener {
    public final FunOutLineViewHolder holder;

    public OutlineClickListener(FunOutLineViewHolder funOutLineViewHolder) {
        this.holder = funOutLineViewHolder;
    }

    @Override
    public void onClick(View view) {
        LogUtil.d("funoutlinehodler", "setOnClickListener==");
    }
}
