/*
 * Shows a centered dialog that cannot be cancelled and reports the progress of an update package
 * as a percentage. At 100 the bar gives way to a confirm button, which installs the apk for the
 * Version passed to setData. The file path is the directory UpdateUtils gives for the version
 * code, plus the version name and ".apk".
 */
package net.quamebex.glznqzd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import net.melvono.base.utils.ScreenUtils;
import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.bean.mine.Version;
import net.quamebex.glznqzd.utils.UpdateUtils;

public class ProgressDialog extends Dialog {
    private TextView tvPercent;
    private ProgressBar progressBar;
    private TextView tvConfirm;
    private Context context;
    private Version version;

    public ProgressDialog(Context context) {
        super(context, R.style.Dialog);
        // The context must be stored before initView, which inflates the layout with it.
        initData(context);
        initView();
    }

    private void initData(Context context) {
        this.context = context;
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        tvPercent = view.findViewById(R.id.tv_percent);
        progressBar = view.findViewById(R.id.progress);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(view1 -> {
            // Does nothing until setData has supplied a Version, so callers should set it before
            // the progress reaches 100.
            if (version != null) {
                String apkDir = UpdateUtils.getApkDir(version.getVersionCode());
                String filename = version.getVersionName() +  ".apk";
                UpdateUtils.startInstall(new File(apkDir + filename));
            }
        });
        // The back key cannot close it; the confirm button only appears at 100.
        setCancelable(false);
        setContentView(view);
        setProperty(context);
    }

    private void setProperty(Context context) {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 居中显示
        attributes.gravity = Gravity.CENTER;
        attributes.width = ScreenUtils.dp2px(context, 260);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void setData(Version version) {
        this.version = version;
    }

    /**
     * The progress is taken as a percentage. 42 shows "42%" with the bar visible; 100 or more
     * hides the bar and shows the confirm button.
     */
    public void setProgress(int progress) {
        tvPercent.setText(progress + "%");
        progressBar.setProgress(progress);
        if (progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.VISIBLE);
        }
    }
}
