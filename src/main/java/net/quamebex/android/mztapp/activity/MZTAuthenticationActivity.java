/*
 * Shows the real-name authentication screen, with a face option and a bank-card option labelled
 * from the user's auth records. If a stored user exists, it sends two independent requests: one
 * fills authenCodes and relabels both options, and the other decides whether face authentication
 * is offered and what message appears when it is not. Taps on either option arrive here through
 * the view binding. Each tap opens the matching screen with records from authenCodes. A successful
 * result opens the result screen and closes this one, and every finish broadcasts the user info
 * inside the app.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.FaceStatus;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.bean.mine.AuthenCode;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.DialogUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

/**
 * 实名认证
 */
public class MZTAuthenticationActivity extends MZTBaseActivity {
    /**
     * Request codes for the two child screens; onActivityResult handles either one the same way on
     * RESULT_OK.
     */
    private static final int REQUEST_FACE_AUTHEN = 1;
    private static final int REQUEST_BANK_AUTHEN = 2;
    LinearLayout llRxAuth;
    TextView tvRxAuth;
    TextView tvBankAuth;
    private MZTUserInfo userInfo;
    /**
     * Records are kept in server order, and onClick reads them by position 0, 1 and 2, so the
     * response order decides which record each screen receives.
     */
    private List<AuthenCode> authenCodes;
    /**
     * The face option stays off, with this default message, until getFaceStatus gets a non-empty
     * answer; a failed or empty response keeps both defaults.
     */
    private boolean canUseFace=false;
    private String faceDesc="抱歉，当前人像识别认证暂无法使用，请选择银行卡认证方式进行认证。";

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_authentication;
    }

    @Override
    protected String getTitleName() {
        return "实名认证";
    }

    @Override
    protected void initData() {
        authenCodes = new ArrayList<>();
        // With no stored user no request is sent, and both labels keep whatever the layout
        // defines.
        userInfo = UserInfoUtils.getUserInfo(this);
        if (userInfo != null) {
            getIdentityList();
            getFaceStatus();
        }
    }

    @Override
    protected void initView() {

    }

    private void getIdentityList() {
        showLoadingDialog("加载中");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("INVOKESERVICE_CODE", "117");
        hashMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        hashMap.put("USER_ID", userInfo.getUSER_ID());
        hashMap.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        // Posts service code 117 with the caller code and the user's id and token; both callbacks
        // hide the loading dialog.
        new MZTOkHttp().postMap(hashMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                BaseBean baseBean = JsonUtils.toObject(json, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // The records sit under the "datas" key of the data payload; they replace the
                    // previous contents, so a reload does not duplicate entries.
                    String recordsJson = JsonUtils.toString(baseBean.getData(), "datas");
                    List<AuthenCode> recordBeans = JsonUtils.toList(recordsJson, AuthenCode.class);
                    authenCodes.clear();
                    authenCodes.addAll(recordBeans);
                    refreshList();
                } else {
                    ToastUtils.showBad(MZTAuthenticationActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFailure(String error_msg) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTAuthenticationActivity.this, error_msg);
            }
        });
    }

    private void getFaceStatus() {
        HashMap<String,Object>stringObjectHashMap=new HashMap<>();
        stringObjectHashMap.put("INVOKESERVICE_CODE", "004");
        stringObjectHashMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        stringObjectHashMap.put("TYPE_CODE", "SDK_FACE_STATUS");
        new MZTOkHttp().postMap(stringObjectHashMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onSuccess(String json) {
                BaseBean baseBean = JsonUtils.toObject(json, BaseBean.class);
                if (baseBean.isSuccess()) {
                    String recordsJson = JsonUtils.toString(baseBean.getData(), "datas");
                    List<FaceStatus> faceStatuses=JsonUtils.toList(recordsJson,FaceStatus.class);
                    if (faceStatuses.size()>0){
                        // Only the first entry counts: face is allowed only when FACE_STATUS is
                        // exactly "1", and the server's FACE_DES replaces the default message.
                        canUseFace = "1".equals(faceStatuses.get(0).getFACE_STATUS());
                        faceDesc = faceStatuses.get(0).getFACE_DES();
                    }
                }
            }

            @Override
            public void onFailure(String error_msg) {

            }
        });
    }

    /**
     * Level 4 drives the face label and level 5 drives the bank label; other levels are skipped,
     * and if a level repeats, the last record wins. Status -1 shows a blue, clickable "去认证>", and
     * any other status shows a gray "已认证" that ignores taps. For example, a level-5 record with
     * status 0 locks the bank option.
     */
    private void refreshList() {
        for (AuthenCode authenCode : authenCodes) {
            if (authenCode.getAUTHRECORD_LEVEL() == 4) {
                if (authenCode.getAUTHRECORD_STATUS() != -1) {
                    tvRxAuth.setText("已认证");
                    tvRxAuth.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
                    tvRxAuth.setVisibility(View.VISIBLE);
                    tvRxAuth.setClickable(false);
                } else {
                    tvRxAuth.setText("去认证>");
                    tvRxAuth.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
                    tvRxAuth.setVisibility(View.VISIBLE);
                    tvRxAuth.setClickable(true);
                }
            } else if (authenCode.getAUTHRECORD_LEVEL() == 5) {
                if (authenCode.getAUTHRECORD_STATUS() != -1) {
                    tvBankAuth.setText("已认证");
                    tvBankAuth.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
                    tvBankAuth.setVisibility(View.VISIBLE);
                    tvBankAuth.setClickable(false);
                } else {
                    tvBankAuth.setText("去认证>");
                    tvBankAuth.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
                    tvBankAuth.setVisibility(View.VISIBLE);
                    tvBankAuth.setClickable(true);
                }
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_rx_auth) {
            // When face is unavailable only the tip dialog appears; otherwise record 0 goes as
            // "authen_code_l3" and record 1 as "authen_code".
            if (!canUseFace){
                DialogUtils.showTipDialog(MZTAuthenticationActivity.this, faceDesc);
            }else{
                Intent intent = new Intent(this, MZTPersonFaceAuthenActivity.class);
                intent.putExtra("authen_code_l3", authenCodes.get(0));
                intent.putExtra("authen_code", authenCodes.get(1));
                startActivityForResult(intent, REQUEST_FACE_AUTHEN);
            }
        } else if (id == R.id.tv_bank_auth) {
            // Bank authentication is refused when record 0 or 1 has a status other than -1 and the
            // user's card type is set to anything but "111". For example, if records 0 and 1 are
            // both -1, the bank screen opens whatever the card type, with records 0 and 2 passed
            // along.
            if ((authenCodes.get(0).getAUTHRECORD_STATUS() != -1 || authenCodes.get(1).getAUTHRECORD_STATUS() != -1)
                    && !TextUtils.isEmpty(userInfo.getCARD_TYPE()) && !"111".equals(userInfo.getCARD_TYPE())) {
                DialogUtils.showTipDialog(MZTAuthenticationActivity.this, "抱歉，您认证的证件类型暂不支持银行卡认证。", "确定");
            } else {
                Intent intent = new Intent(this, MZTPersonBankAuthenActivity.class);
                intent.putExtra("authen_code_l3", authenCodes.get(0));
                intent.putExtra("authen_code", authenCodes.get(2));
                startActivityForResult(intent, REQUEST_BANK_AUTHEN);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, leaves this screen open.
        if ((requestCode == REQUEST_FACE_AUTHEN || requestCode == REQUEST_BANK_AUTHEN) && resultCode == RESULT_OK) {
            startActivity(new Intent(MZTAuthenticationActivity.this, MZTPersonAuthResultActivity.class));
            finish();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
        intent.setPackage(getPackageName());
        intent.putExtra("modifyInfo", true);
        intent.putExtra("MZTUserInfo", userInfo);
        sendBroadcast(intent);
        super.finish();
    }
}
