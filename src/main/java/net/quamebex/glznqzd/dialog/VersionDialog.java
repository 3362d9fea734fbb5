/*
 * Shows a centered update prompt that cannot be cancelled, filled in by setData with a Version's
 * description. Agree passes the stored Version to the listener and closes the dialog, while refuse
 * only closes it. Refuse is hidden when the update is marked required, which leaves agree as the
 * only way out.
 */
package net.quamebex.glznqzd.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.mine.Version;
import net.quamebex.glznqzd.myinterface.OnBtnClickListener;

/**
 * 版本更新弹框
 */
public class VersionDialog extends Dialog implements View.OnClickListener {
    private TextView tvContent;
    private TextView tvRefuse;
    private TextView tvAgree;

    private Version version;
    /**
     * Receives the Version stored by setData, or null if setData was never called.
     */
    private OnBtnClickListener<Version> listener;

    public VersionDialog(Context context) {
        super(context, R.style.Dialog);
        initView(context);
    }

    private void initView(Context context) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.dialog_version, null);
        tvContent = v.findViewById(R.id.tv_content);
        tvRefuse = v.findViewById(R.id.tv_refuse);
        tvRefuse.setOnClickListener(this);
        tvAgree = v.findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        setContentView(v);
        setProperty(context);
        // With cancelling off, back presses and outside taps do nothing, which matters when the
        // refuse button is hidden.
        setCancelable(false);
    }

    /**
     * 设置属性
     */
    private void setProperty(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Uses a fixed width of 300dp; the height follows the content, so a long description makes
        // the dialog taller.
        layoutParams.width = ScreenUtils.dp2px(context, 300.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_refuse) {
            // Refusing calls no listener, so the caller gets no callback for it.
            dismiss();
        } else if (i == R.id.tv_agree) {
            if (listener != null) {
                listener.onClick(version);
            }
            dismiss();
        }
    }

    /**
     * 设置需要更新的数据
     *
     * @param version 版本信息
     * @return VersionDialog
     */
    public VersionDialog setData(Version version) {
        this.version = version;
        // TextUtils.isEmpty treats null and "" alike, and either keeps refuse visible; any
        // non-empty value, even "0", hides it. version must be non-null here.
        tvRefuse.setVisibility(TextUtils.isEmpty(version.getIsRequired()) ? View.VISIBLE : View.GONE);
        tvContent.setText(version.getVersionDesc());
        // The views already exist from the constructor, so this may be called at any time before
        // show.
        return this;
    }

    /**
     * 设置按钮点击事件
     *
     * @param listener OnBtnClickListener
     * @return VersionDialog
     */
    public VersionDialog setOnClickListener(OnBtnClickListener<Version> listener) {
        this.listener = listener;
        return this;
    }
}
