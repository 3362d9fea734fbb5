package com.bellelin.imm.upgrade;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.io.File;

/**
 * The IM's upgrade: the login configuration names the newest client version ("AndroidVerCode")
 * and where to get it ("AndroidUpdateUrl"); a newer version is offered for download, and a
 * downloaded package is installed.
 */
public class BAUpgrade {

    private final Context context;

    public BAUpgrade(Context context) {
        this.context = context;
    }

    public void checkUpgrade() {
        if (BAIM.getInstance().getLoginInfo() == null) {
            return;
        }
        String code = BAIM.getInstance().getLoginInfo().getConfig("AndroidVerCode");
        String url = BAIM.getInstance().getLoginInfo().getConfig("AndroidUpdateUrl");
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(url) || !TextUtils.isDigitsOnly(code)
                || Integer.parseInt(code) <= BAUtil.getVersionCode(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.im_upgrade_new_version)
                .setPositiveButton(R.string.im_text_ensure, (d, w) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BAUtil.replaceUrlParams(url)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton(R.string.im_text_cancel, null)
                .show();
    }

    /** installs a downloaded package */
    public void install(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(BAUtil.getUri(context, new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BAToastUtils.showShortToast(R.string.im_no_app_to_open_file);
        }
    }
}
