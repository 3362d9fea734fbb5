/*
 * Confirms a login started by scanning a QR code. It shows the signed-in account's masked mobile
 * number. On confirm it decrypts the "code" intent extra, reads DATA_VALUE and DATA_URL from it,
 * and posts the user's token and id together with the QR value. With no DATA_URL the request goes
 * through the default service call with code "069". Otherwise it goes to the given URL, but only
 * when that URL's scheme, host and port match MZTConstant.MAIN_IP. Both requests report to one
 * shared listener, and finish is overridden so each close plays the bottom slide-out animation.
 */
package net.quamebex.android.mztapp.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.AESOperator;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

/**
 * <p> 用户扫码登录
 */

public class ScanLoginActivity extends MZTBaseActivity {

    TextView tvAccount;
    TextView tvLoginConfirm;
    TextView tvLoginCancel;

    /**
     * Shared by both branches of login. On failure it toasts errMsg and hides the dialog. On
     * success it closes the screen only when the parsed BaseBean reports success; otherwise the
     * screen stays open so the user can confirm again.
     */
    private MZTOkHttp.OnPostListener listener = new MZTOkHttp.OnPostListener() {
        @Override
        public void onFailure(String errMsg) {
            ToastUtils.showBad(ScanLoginActivity.this, errMsg);
            hideLoadingDialog();
        }

        @Override
        public void onSuccess(String data) {
            hideLoadingDialog();
            BaseBean bean = (BaseBean) JsonUtils.toObject(data, BaseBean.class);
            if (bean.isSuccess()) {
                ToastUtils.showOk(ScanLoginActivity.this, "登录成功");
                finish();
            } else {
                ToastUtils.showBad(ScanLoginActivity.this, bean.getMsg());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_scan_login;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The bottom slide-in here pairs with the slide-out applied in finish.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        MZTUserInfo userInfo = UserInfoUtils.getUserInfo(this);
        String account = userInfo.getUSER_MOBILE();
        // Keeps the first 3 and last 4 characters, so "13812345678" becomes "138****5678". An
        // account of 4 characters or fewer leaves the label as laid out.
        if (account.length() > 4) {
            tvAccount.setText("账号： " + account.substring(0, 3) + "****" + account.substring(account.length() - 4, account.length()));
        }
    }

    /**
     * 确认扫码登录
     */
    private void login() {
        // The decrypted text is read twice by key: DATA_VALUE is the value sent back as QR_CODE,
        // and DATA_URL picks the branch below.
        String code = AESOperator.aesDecrypt(getIntent().getStringExtra("code"));
        String qrCode = JsonUtils.toString(code, "DATA_VALUE");
        String loginUrl = JsonUtils.toString(code, "DATA_URL");
        // 二维码带的地址须是本应用的身份认证服务，否则不向其提交用户令牌
        if (!TextUtils.isEmpty(loginUrl) && !isServiceAddress(loginUrl)) {
            ToastUtils.showBad(this, "二维码无效");
            return;
        }
        showLoadingDialog("登录中");
        if (TextUtils.isEmpty(loginUrl)) { // 普通登录
            HashMap<String, Object> params = new HashMap<>();
            params.put("INVOKESERVICE_CODE", "069");
            params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
            params.put("USER_TOKEN", UserInfoUtils.getUserToken(this));
            params.put("USER_ID", UserInfoUtils.getUserId(this));
            params.put("QR_CODE", qrCode);
            new MZTOkHttp().postMap(params, listener);
        } else {// 二维码带有地址，向该地址提交
            // This branch uses the String-valued postMap overload that takes an explicit URL, and
            // it carries no service or caller codes.
            HashMap<String, String> params = new HashMap<>();
            params.put("USER_TOKEN", UserInfoUtils.getUserToken(this));
            params.put("USER_ID", UserInfoUtils.getUserId(this));
            params.put("QR_CODE", qrCode);
            new MZTOkHttp().postMap(loginUrl, params, listener);
        }
    }

    /**
     * 地址与身份认证服务（MZTConstant.MAIN_IP）的协议、主机和端口相同
     */
    private static boolean isServiceAddress(String url) {
        Uri address = Uri.parse(url);
        Uri service = Uri.parse(MZTConstant.MAIN_IP);
        return TextUtils.equals(address.getScheme(), service.getScheme())
                && TextUtils.equals(address.getHost(), service.getHost())
                && address.getPort() == service.getPort();
    }

    /**
     * Wired to both buttons by the view binding; any other id is ignored.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_login_confirm) {
            // 确认登录
            login();
        } else if (viewId == R.id.tv_login_cancel) {
            // 取消登录
            finish();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition has to follow super.finish for the exit animation to apply to
        // this close.
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    protected String getTitleName() {
        return "登录确认";
    }
}
