/*
 * Lets the user choose how to verify identity: a real-name form, a face liveness check, or a bank
 * card. The bank-card option is shown only when the stored user's NATION_LEVEL is 5. fromType,
 * newMobile and verifyCode come from the launching intent and are either forwarded to the chosen
 * sub-activity or sent with the face result. The face result is posted to the server from a
 * background thread, and every outcome comes back through handler, which hides the loading dialog
 * and then shows an error toast or finishes with RESULT_OK. A RESULT_OK from either sub-activity
 * closes this screen the same way.
 */
package net.quamebex.android.mztapp.activity.verify;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.activity.MZTBaseActivity;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.myinterface.OnFaceCheckListener;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.LiveCheckUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

/**
 * 核验方式选择
 */
public class MZTSelectVerifyActivity extends MZTBaseActivity {

    /**
     * Request codes tell onActivityResult which sub-activity returned, though both are handled the
     * same way.
     */
    private static final int REQUEST_REAL_NAME_VERIFY = 1;
    private static final int REQUEST_BANK_CARD_VERIFY = 2;
    LinearLayout llVerifyC;
    private MZTUserInfo userInfo;
    /**
     * The initializer is replaced in initData, and a missing extra yields 0 there rather than 1.
     */
    private int fromType = 1;
    private String newMobile;
    private String verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_select_verify;
    }

    @Override
    protected void initData() {
        // Only 1 and 2 are recognised by submitData; any other value ends a face submission
        // without a request.
        fromType = getIntent().getIntExtra("fromType", 0);
        newMobile = getIntent().getStringExtra("newMobile");
        verifyCode = getIntent().getStringExtra("verifyCode");
        // userInfo is read by initView and by submitData, and initView dereferences it directly.
        userInfo = UserInfoUtils.getUserInfo(this);
    }

    @Override
    protected void initView() {
        // Any level other than 5 hides the bank-card row, so an ll_verify_c click can only arrive
        // when the level is 5.
        if (userInfo.getNATION_LEVEL() == 5) {
            llVerifyC.setVisibility(View.VISIBLE);
        } else {
            llVerifyC.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitleName() {
        return "身份核验";
    }

    /**
     * Click entry point wired by the binding class for all three option rows.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_verify_a) {//实名核验
            Intent realNameVerifyIntent = new Intent(this, MZTRealNameVerifyActivity.class);
            realNameVerifyIntent.putExtra("fromType", fromType);
            realNameVerifyIntent.putExtra("newMobile", newMobile);
            realNameVerifyIntent.putExtra("verifyCode", verifyCode);
            startActivityForResult(realNameVerifyIntent, REQUEST_REAL_NAME_VERIFY);
        } else if (id == R.id.ll_verify_b) {//人脸核验
            // On success the liveness data and channel number are submitted to the server; on
            // failure the checker's message is shown as an error toast.
            LiveCheckUtils.checkFace(this, new OnFaceCheckListener() {
                @Override
                public void onResult(boolean success, String meglive, String channelNo, String msg) {
                    if (success) {
                        submitData(meglive, channelNo);
                    } else {
                        ToastUtils.showBad(MZTSelectVerifyActivity.this, msg);
                    }
                }
            });
        } else if (id == R.id.ll_verify_c) {//银行卡鉴权
            Intent bankCardVerifyIntent = new Intent(this, MZTBankCardVerifyActivity.class);
            bankCardVerifyIntent.putExtra("fromType", fromType);
            bankCardVerifyIntent.putExtra("newMobile", newMobile);
            bankCardVerifyIntent.putExtra("verifyCode", verifyCode);
            startActivityForResult(bankCardVerifyIntent, REQUEST_BANK_CARD_VERIFY);
        }
    }

    /**
     * The loading dialog is shown here on the calling thread; the request is built and sent on a
     * new thread, and results return via handler.
     */
    private void submitData(String meglive, String channelNo) {
        showLoadingDialog("核验中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                // For example, fromType 1 sends H056 with SCENE_39 and includes USER_MOBILE from
                // newMobile, while fromType 2 sends H057 with SCENE_40 and no mobile.
                if (fromType == 1) {
                    map.put("INVOKESERVICE_CODE", "H056");
                    map.put("USER_MOBILE", newMobile);
                    map.put("INVOKELOG_SCENECODE", "SCENE_39");
                } else if (fromType == 2) {
                    map.put("INVOKESERVICE_CODE", "H057");
                    map.put("INVOKELOG_SCENECODE", "SCENE_40");
                } else {
                    // what -1 matches no case in handleMessage, so the loading dialog is hidden
                    // and nothing else happens.
                    handler.sendMessage(handler.obtainMessage(-1));
                    return;
                }
                // The fields below are the same for both flows and take the user's identity and
                // token from the stored userInfo.
                map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
                map.put("USER_ID", userInfo.getUSER_ID());
                map.put("USER_TOKEN", userInfo.getUSER_TOKEN());
                map.put("USER_SMSVALIDCODE", verifyCode);
                map.put("AUTH_TYPE", "2");
                map.put("USER_NAME", userInfo.getUSER_NAME());
                map.put("USER_IDCARD", userInfo.getUSER_IDCARD());
                // The channel number goes out as IMG_CODE and the liveness payload as
                // MEG_LIVEDATA.
                map.put("IMG_CODE", channelNo);
                map.put("MEG_LIVEDATA", meglive);
                map.put("LIVENESS_TYPE", "meglive");
                map.put("PLUG_TYPE", "4");
                MZTOkHttp okHttp = new MZTOkHttp();
                okHttp.postMap(map, new MZTOkHttp.OnPostListener() {
                    @Override
                    public void onFailure(String msg) {
                        // what 0 carries the failure text in obj, which handleMessage casts to
                        // String for the toast.
                        handler.sendMessage(handler.obtainMessage(0, msg));
                    }

                    @Override
                    public void onSuccess(String result) {
                        hideLoadingDialog();
                        // isSuccess on the parsed response selects success (1) or failure (0), and
                        // a failure carries the server's message.
                        BaseBean baseBean = (BaseBean) JsonUtils.toObject(result, BaseBean.class);
                        if (baseBean.isSuccess()) {
                            handler.sendMessage(handler.obtainMessage(1));
                        } else {
                            handler.sendMessage(handler.obtainMessage(0, baseBean.getMsg()));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Both request codes share one branch: RESULT_OK from a sub-activity is passed up and this
     * screen closes, while any other result leaves the user here to try another method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_REAL_NAME_VERIFY:
            case REQUEST_BANK_CARD_VERIFY:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * Created during activity construction, so it handles messages on the main thread, where UI
     * calls are allowed. Each message hides the dialog; what 0 shows the obj text, what 1 finishes
     * with RESULT_OK, and other values do nothing more.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingDialog();
            switch (msg.what) {
                case 0://失败
                    ToastUtils.showBad(MZTSelectVerifyActivity.this, (String) msg.obj);
                    break;
                case 1://成功
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };
}
