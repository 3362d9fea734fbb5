/*
 * Shows the signed-in user's real-name result. The level, name and ID number come from stored user
 * info, and a request for the user's authentication records then sets the method label and whether
 * the upgrade link is visible. initData must run before initView, because initView reads the user
 * info that initData loads. onNewIntent repeats that pair so a reused activity shows fresh data,
 * and tapping the upgrade link opens the authentication activity.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.bean.mine.AuthenCode;
import net.quamebex.android.mztapp.constant.CardValues;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CardUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

public class MZTPersonAuthResultActivity extends MZTBaseActivity {

    TextView tvAuthLevel;
    TextView tvName;
    TextView tvNumber;
    TextView tvAuthWay;
    TextView tvAuthUp;

    private MZTUserInfo userInfo;
    /**
     * Records from the latest successful service-117 response; the contents are replaced on each
     * load, never appended to.
     */
    private List<AuthenCode> authenCodes;

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_person_auth_result;
    }

    @Override
    protected void initData() {
        userInfo = UserInfoUtils.getUserInfo(this);
        authenCodes = new ArrayList<>();
        getAuthCodeList();
    }

    @Override
    protected void initView() {
        // A NATION_LEVEL from 3 to 5 is shifted down by two, so 5 looks up entry 3 and 3 looks up
        // entry 1. Any other value falls back to USER_AUTHLEVEL, used directly as the key.
        if (userInfo.getNATION_LEVEL() >= 3 && userInfo.getNATION_LEVEL() <= 5) {
            tvAuthLevel.setText(CardValues.realNameLevels.get(userInfo.getNATION_LEVEL() - 2));
        } else {
            tvAuthLevel.setText(CardValues.realNameLevels.get(userInfo.getUSER_AUTHLEVEL()));
        }
        tvName.setText(CardUtils.getIgnoreStr(userInfo.getUSER_NAME(), "NAME"));
        tvNumber.setText(CardUtils.getIgnoreStr(userInfo.getUSER_IDCARD(), "SFZ"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // initData goes first because it reloads userInfo and starts a new record request, and
        // initView reads that userInfo.
        initData();
        initView();
    }

    @Override
    protected String getTitleName() {
        return "实名认证";
    }

    public void onClick(View view) {
        if (view.getId() == R.id.tv_auth_up) {
            Intent intent = new Intent(this, MZTAuthenticationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Posts service code 117 with the caller code and the user's id and token. The loading dialog
     * is hidden first on both failure and success.
     */
    private void getAuthCodeList() {
        showLoadingDialog("加载中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "117");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_ID", userInfo.getUSER_ID());
        map.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String errorResponse) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonAuthResultActivity.this, errorResponse);
            }

            @Override
            public void onSuccess(String successResponse) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(successResponse, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // The record list is read from the "datas" entry of the response's data
                    // object.
                    List<AuthenCode> temp = JsonUtils.toList(JsonUtils.toString(baseBean.getData(), "datas"),
                            AuthenCode.class);
                    // Clearing before addAll keeps a repeated load from stacking duplicate
                    // records.
                    authenCodes.clear();
                    authenCodes.addAll(temp);
                    refreshView();
                } else {
                    ToastUtils.showBad(MZTPersonAuthResultActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Walks the records in order, and each level 3, 4 or 5 record whose status is not -1
     * overwrites the method label, so the last such record wins. For example, a level-4 record
     * followed by a level-5 one leaves a level-5 label with the upgrade link hidden. If nothing
     * matches, the label and link keep their layout state.
     */
    private void refreshView() {
        for (AuthenCode authenCode : authenCodes) {
            if (authenCode.getAUTHRECORD_LEVEL() == 3) {
                if (authenCode.getAUTHRECORD_STATUS() != -1) {
                    tvAuthWay.setText("身份实名认证");
                    tvAuthUp.setVisibility(View.VISIBLE);
                }
            } else if (authenCode.getAUTHRECORD_LEVEL() == 4) {
                if (authenCode.getAUTHRECORD_STATUS() != -1) {
                    // At level 4, types "2" and "5" each get their own label and any other type
                    // gets the portrait-recognition label; all three show the upgrade link.
                    if ("2".equals(authenCode.getAUTHRECORD_AUTYPE())) {
                        tvAuthWay.setText("支付宝认证");
                        tvAuthUp.setVisibility(View.VISIBLE);
                    } else if ("5".equals(authenCode.getAUTHRECORD_AUTYPE())) {
                        tvAuthWay.setText("eID认证");
                        tvAuthUp.setVisibility(View.VISIBLE);
                    } else {
                        tvAuthWay.setText("人像识别认证");
                        tvAuthUp.setVisibility(View.VISIBLE);
                    }
                }
            } else if (authenCode.getAUTHRECORD_LEVEL() == 5) {
                // At level 5, types "4" and "6" get appeal labels and any other type gets the
                // bank-card label; the upgrade link is hidden in every level-5 case.
                if (authenCode.getAUTHRECORD_STATUS() != -1) {
                    if ("4".equals(authenCode.getAUTHRECORD_AUTYPE())) {
                        tvAuthWay.setText("申诉认证");
                    } else if ("6".equals(authenCode.getAUTHRECORD_AUTYPE())) {
                        tvAuthWay.setText("账号申诉");
                    } else {
                        tvAuthWay.setText("银行卡认证");
                    }
                    tvAuthUp.setVisibility(View.GONE);
                }
            }
        }
    }
}
