/*
 * Shows the app's version on an about screen, and a tap on the logo zips the log folder under the
 * app's external files directory and offers the archive to a system share chooser. onCreate binds
 * the views, fills the version text and wires the click listeners. shareCrash builds the source
 * and target paths with a timestamp, zips the folder and passes the archive path to shareFile.
 * shareFile wraps that path in a URI and starts the chooser.
 */
package com.bellelin.imm.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.imm.R;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BAAboutActivity extends BABaseActivity {

    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.ll_current_version)
    LinearLayout llCurrentVersion;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_activity_about);
        ButterKnife.bind(this);

        initTitleView(findViewById(R.id.view_about_title));
        titleName.setText(R.string.im_about_title);

        try {
            // Flags 0 ask for the basic package info only. If the lookup fails, the exception is
            // logged and the version text keeps its layout default. For example, versionName
            // "1.2.0" with code 15 is shown as "1.2.0(15)".
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            tvAppVersion.setText(versionName + "(" + BAUtil.getVersionCode(this) + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        llCurrentVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Anything thrown while zipping or sharing is caught here, so a failure only logs a
              // stack trace and the screen stays open.
              try {
                shareCrash();
              } catch (Exception e){
                e.printStackTrace();
              }
            }
        });
    }

    private void shareCrash() throws Exception {
        String sourcePath = getExternalFilesDir(null)+"/BigAntLog/";
        String exportPath = getExternalFilesDir(null)+"/";
        // The second-resolution timestamp names each archive, so two taps within the same second
        // produce the same name.
        String crashTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis()));
        File dirs = new File(sourcePath);
        // When the log folder is missing, nothing is zipped or shared and the user gets no
        // feedback.
        if(dirs.exists()){
            BAToastUtils.showShortToast("压缩完成");
            BAUtil.ZipFolder(sourcePath, exportPath+"/"+crashTime+"-log");
            // The shared path is the zip target name with ".zip" appended.
            shareFile(this,exportPath+"/"+crashTime+"-log"+".zip");
        }
    }

    /**
     * Static so any Context can share a file. The read-URI grant lets the receiving app open the
     * file. FLAG_ACTIVITY_NEW_TASK allows the chooser to start from a non-activity context. If no
     * activity can handle the chooser, a failure toast is shown.
     */
    public static void shareFile(Context context, String filename) {
        File file = new File(filename);
        Uri uri = BAUtil.getUri(context, file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("application/x-zip-compressed");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(share, "share to"));
        } catch (ActivityNotFoundException ex) {
            BAToastUtils.showShortToast("分享失败");
        }
    }
}
