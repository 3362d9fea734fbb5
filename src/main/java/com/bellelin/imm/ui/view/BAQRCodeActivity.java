/*
 * Shows a member card for the BAUser passed as the "user" extra, with photo, name and department,
 * and renders a QR code off the main thread. The department is looked up by the user's department
 * ID; when that ID is empty, the first organization the user belongs to is used. The QR payload is
 * a small XML string built from the logged-in session's ssid and user ID, not from the displayed
 * user.
 */
package com.bellelin.imm.ui.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 描述： 二维码生成页面
 */

public class BAQRCodeActivity extends BABaseActivity {

    private TextView department;
    private TextView name;
    private ImageView photo;
    public static final int TYPE_METHOD = 1;
  private ImageView imageView;
    /**
     * Holds the generated bitmap softly, so memory pressure can clear it before onPostExecute
     * reads it; that case is reported as a failure.
     */
    private SoftReference<Bitmap> softBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_qrcode);
        initTitleView(findViewById(R.ViewIds.qr_title));
        titleName.setText(R.string.im_text_scan_code);
        photo = (ImageView) findViewById(R.ViewIds.qr_photo);
        imageView = (ImageView) findViewById(R.ViewIds.qr_image);
        name = (TextView) findViewById(R.ViewIds.qr_name);
        department = (TextView) findViewById(R.ViewIds.qr_departmnet);
        // The user extra must be present, since its name and department are read without a null
        // check.
        BAUser user = BAQRCodeActivity.this.getIntent().getParcelableExtra("user");
        BAImageUtil.getInstance().setMemberItemPhoto(this, user,photo);
        name.setText(user.getName());
        BAOrganize org = null;
        if (TextUtils.isEmpty(user.getDepartment())) {
            List<BAOrganize> orgList = BADataHelper.getOrgsByUserID(this, user.getID());
            // An empty organization list leaves org null, and the label then shows only the prefix
            // followed by ": ".
            if (orgList.size() != 0) {
                org = orgList.get(0);
            }
        } else {
            org = BADataHelper.getOrgByOrgID(this, user.getDepartment());
        }
        String department_notice = this.getResources().getString(R.string.im_text_dept);
        if (org != null) {
           department.setText(department_notice + ": " + org.getName());
        } else {
            department.setText(department_notice + ": ");
        }
        createEnglishQRCode();

    }

    //创建二维码生成类异步任务
    private void createEnglishQRCode() {
        // AsyncTask keeps QR encoding off the UI thread and applies the result in onPostExecute on
        // it; each side is 200dp in pixels, so at density 3 the bitmap is 600 by 600.
        AsyncTask<Void, Void, SoftReference<Bitmap>> task = new AsyncTask<Void, Void, SoftReference<Bitmap>>() {
            /**
             * 后台执行的任务
             */
            @Override
            protected SoftReference<Bitmap> doInBackground(Void... arg0) {
                //生成二维码
                Bitmap qrBitmap = CodeUtils.createImage("<qrcode><app>1</app><ssid>"+ BALoginInfos.getInstance().getSsid()+
                        "</ssid><userid>"+BALoginInfos.getInstance().getUserID()+"</userid></qrcode>",
                        BAUtil.dp2px(BAQRCodeActivity.this,200),BAUtil.dp2px(BAQRCodeActivity.this,200),null);
                softBitmap = new SoftReference<>(qrBitmap);
                return softBitmap;
            }

            @Override
            protected void onPostExecute(SoftReference<Bitmap> bitmapSoftReference) {
                // A null reference or a cleared bitmap both fall through to the failure toast.
                Bitmap bitmap = bitmapSoftReference != null ? bitmapSoftReference.get() : null;
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                   //异常
                    BAToastUtils.showShortToast("生成二维码失败");
                }
            }
        };
        task.execute();
    }
}
