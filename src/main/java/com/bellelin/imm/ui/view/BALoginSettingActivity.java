/*
 * Lets the user enter and save the domain, server address and port that BALoginActivity.doLogin
 * requires, with actSsid holding the domain. On create, the fields are filled from BALoginInfos.
 * The title bar's right button and Done on the port field both validate, store and finish. The
 * scan button asks for camera permission and opens BAScanCodeZxingActivity, and a returned text of
 * three "#"-separated parts fills the three fields without saving. When
 * im_running_on_private_cloud is true, the address and port rows are hidden but are still filled
 * and validated.
 */
package com.bellelin.imm.ui.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.widget.BAClearTextView;
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.bellelin.imm.util.PermissionUtil;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class BALoginSettingActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, after the title bar setup.
     */
    @BindView(3558)
    BAClearTextView actAddress;
    @BindView(3564)
    BAClearTextView actSsid;
    @BindView(3563)
    BAClearTextView actPort;
    @BindView(4096)
    RelativeLayout llAddress;
    @BindView(4171)
    RelativeLayout llPort;
    @BindView(4016)
    ImageView ivScan;

    /**
     * initTitleView looks these up inside the view_title_bar layout.
     */
    protected TextView titleBackBtn;
    protected TextView titleLeftFun;
    protected TextView titleName;
    protected TextView titleSubName;
    protected TextView titleRightFun1;
    protected TextView titleRightFun2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.im_activity_login_setting);
        // Initialises the scanning library before the scan activity can be opened.
        ZXingLibrary.initDisplayOpinion(this);
        // Must run before titleName and titleRightFun1 are used below.
        initTitleView(findViewById(R.ViewIds.view_title_bar));
        titleName.setText(R.string.im_btn_network_settings);
        ButterKnife.bind(this);

        // Hides only the rows. save still requires address and port text.
        if (getResources().getBoolean(R.bool.im_running_on_private_cloud)) {
            llAddress.setVisibility(View.GONE);
            llPort.setVisibility(View.GONE);
        }

        titleRightFun1.setText(R.string.im_text_save);
        titleRightFun1.setVisibility(View.VISIBLE);

        actSsid.setText(BALoginInfos.getInstance().getDomain());
        actAddress.setText(BALoginInfos.getInstance().getAddress());
        actSsid.setSelection(actSsid.getText().length());
        actAddress.setSelection(actAddress.getText().length());
        //port初始化为0，空框
        if (BALoginInfos.getInstance().getPort() == 0) {
            actPort.setText("");
        } else {
            actPort.setText(String.valueOf(BALoginInfos.getInstance().getPort()));
        }
        actPort.setSelection(actPort.getText().length());

        actSsid.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    actAddress.requestFocus();
                    actAddress.setSelection(actAddress.getText().toString().length());
                }
                return false;
            }
        });

        actAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    actPort.requestFocus();
                    actPort.setSelection(actPort.getText().toString().length());
                }
                return false;
            }
        });

        actPort.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the last field saves, like the title button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    save();
                }
                return false;
            }
        });

        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that AntiShakeUtils.isInvalidClick flags as repeats are ignored.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                save();
            }
        });

        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                // Permission request code 100. The scan starts only inside done(), using request
                // code 20, which onActivityResult checks.
                PermissionUtil.checkPermission(BALoginSettingActivity.this, Manifest.permission.CAMERA, "照相机", 100, new PermissionUtil.Done() {
                    @Override
                    public void done() {
                        Intent intet = new Intent(BALoginSettingActivity.this, BAScanCodeZxingActivity.class);
                        intet.putExtra("type", 3);
                        startActivityForResult(intet, 20);
                    }
                });
            }
        });
    }

    protected void initTitleView(View app_bar) {
        if (app_bar == null)
            return;
        titleName = app_bar.findViewById(R.ViewIds.tv_title_name);
        titleSubName = app_bar.findViewById(R.ViewIds.tv_title_sub_name);
        titleBackBtn = app_bar.findViewById(R.ViewIds.tv_title_back);
        titleLeftFun = app_bar.findViewById(R.ViewIds.tv_title_left_fun);
        titleRightFun1 = app_bar.findViewById(R.ViewIds.tv_title_right_fun1);
        titleRightFun2 = app_bar.findViewById(R.ViewIds.tv_title_right_fun2);


        // 返回按钮
        titleBackBtn.setText(R.string.im_titlebar_left_back);
        titleBackBtn.setVisibility(View.VISIBLE);
        titleBackBtn.setCompoundDrawables(BAUtil.getBoundedDrawable(this, R.drawable.im_arrow_left), null, null, null);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Checks domain, then address, then port. The first failure shows its toast and keeps the
     * screen open. Only when all three pass are they stored and the screen finished.
     */
    private void save() {
        String ssid = actSsid.getText().toString();
        String address = actAddress.getText().toString();
        String strPort = actPort.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            BAToastUtils.showShortToast(R.string.im_domain_name_not_empty);
            return;
        }

        if (TextUtils.isEmpty(address)) {
            BAToastUtils.showShortToast(R.string.im_server_address_not_empty);
            return;
        }

        if (TextUtils.isEmpty(strPort)) {
            BAToastUtils.showShortToast(R.string.im_server_port_not_empty);
            return;
        }
        int port = 0;
        try {
            if (!TextUtils.isEmpty(strPort)) {
                // Integer.valueOf throws for non-digits or values beyond int range, such as "80a",
                // and that shows the illegal-port toast.
                port = Integer.valueOf(strPort);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            BAToastUtils.showShortToast(R.string.im_Illegal_port_number);
            return;
        }
        // Accepts 1 to 65535: "0" and "70000" are rejected and "8080" passes.
        if (port <= 0 || port > 65535) {
            BAToastUtils.showShortToast(R.string.im_Illegal_port_number);
            return;
        }

        BALoginInfos.getInstance().setDomain(ssid);
        BALoginInfos.getInstance().setAddress(address);
        BALoginInfos.getInstance().setPort(port);
        BALoginInfos.getInstance().save();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan result with request code 20 is handled.
        if (resultCode == RESULT_OK && requestCode == 20) {
            String qrCode;
            try {
                // A null data intent or a missing result extra throws inside the try, and the
                // catch shows invalidQrCode.
                qrCode = data.getStringExtra("result");
                // Expects domain#address#port, so "dom#host#8080" fills all three fields, while
                // "a#b" splits into two parts and shows invalidQrCode. The port text is checked
                // only later, in save.
                String[] str = qrCode.split("#");
                if (str.length == 3) {
                    actSsid.setText(str[0]);
                    actAddress.setText(str[1]);
                    actPort.setText(str[2]);
                } else {
                    BAToastUtils.showShortToast(getString(R.string.invalidQrCode));
                }
            } catch (Exception e) {
                BAToastUtils.showShortToast(getString(R.string.invalidQrCode));
            }
        }
    }
}
