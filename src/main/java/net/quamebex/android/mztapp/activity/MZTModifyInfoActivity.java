/*
 * Lets the user edit either their user name or their email, chosen by the TYPE extra: 1 means user
 * name and any other value means email. initData reads the type, sets the hint and loads the
 * stored user info, and initView fills the field from that info and adds a save action. submitData
 * checks the trimmed input and posts a request with service code "007" that carries the user id
 * and token. When the response reports success, it writes the new value back into the stored user
 * info, returns RESULT_OK and closes.
 */
package net.quamebex.android.mztapp.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.melvono.base.utils.SoftInputUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.android.mztapp.utils.VerifyUtils;

/**
 * 修改个人信息界面(用户名或邮箱)
 */
public class MZTModifyInfoActivity extends MZTBaseActivity {

    public static final String TYPE = "TYPE";
    public static final String TITLE = "TITLE";
    EditText etInfo;
    /**
     * Every check below tests only for 1, so any other value runs the email path.
     */
    private int type = 1;// 1.用户名 2.邮箱

    /**
     * Loaded in initData and used by initView and submitData; changed and saved back only after
     * the server accepts the update.
     */
    private MZTUserInfo MZTUserInfo;

    @Override
    protected String getTitleName() {
        String stringExtra = getIntent().getStringExtra(TITLE);
        // The String argument picks the inherited getString(String) overload, not Activity's
        // resource-id lookup.
        return getString(stringExtra);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_modify_info;
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 1, the user name mode.
        type = getIntent().getIntExtra(TYPE, 1);
        if (type == 1) {
            etInfo.setHint("请输入用户名");
        } else {
            etInfo.setHint("请输入邮箱");
        }
        MZTUserInfo = UserInfoUtils.getUserInfo(this);
    }

    @Override
    protected void initView() {
        if (type == 1) {
            // Reads MZTUserInfo, so initData must already have loaded it.
            etInfo.setText(getString(MZTUserInfo.getUSER_ACCOUNT()));
        } else {
            // Email mode switches the keyboard to an email address layout.
            etInfo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            etInfo.setText(getString(MZTUserInfo.getUSER_EMAIL()));
        }
        showRightText("保存").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftInputUtils.hideSoftInput(MZTModifyInfoActivity.this);
                submitData();
            }
        });
    }

    private void submitData() {
        // Trimmed, so input made only of spaces counts as empty.
        final String info = etInfo.getText().toString().trim();
        if (type == 1) {
            if (TextUtils.isEmpty(info)) {
                ToastUtils.showBad(this, "请输入用户名");
                return;
            }
        } else {
            if (TextUtils.isEmpty(info)) {
                ToastUtils.showBad(this, "请输入邮箱");
                return;
            } else {
                // An email must also pass VerifyUtils.isEmail; a user name only has the non-empty
                // check.
                if (!VerifyUtils.isEmail(info)) {
                    ToastUtils.showBad(this, "请输入规范的邮箱地址！");
                    return;
                }
            }
        }

        // The loading dialog is hidden in both callbacks, on failure and on success.
        showLoadingDialog("保存中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "007");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_ID", MZTUserInfo.getUSER_ID());
        map.put("USER_TOKEN", MZTUserInfo.getUSER_TOKEN());
        // Only one of USER_ACCOUNT or USER_EMAIL is sent, and UPDATE_TYPE says which; for example,
        // type 2 sends USER_EMAIL with UPDATE_TYPE "2".
        if (type == 1) {
            map.put("USER_ACCOUNT", info);
        } else {
            map.put("USER_EMAIL", info);
        }
        map.put("UPDATE_TYPE", type + "");
        new MZTOkHttp()
                .postMap(map,
                        new MZTOkHttp.OnPostListener() {
                            @Override
                            public void onFailure(String msg) {
                                hideLoadingDialog();
                                ToastUtils.showBad(MZTModifyInfoActivity.this, getString(msg));
                            }

                            @Override
                            public void onSuccess(String jsonStr) {
                                hideLoadingDialog();
                                BaseBean baseBean = JsonUtils.toObject(jsonStr, BaseBean.class);
                                // Local user info changes only when the parsed response reports
                                // success; otherwise the server message is shown and the screen
                                // stays open for another try.
                                if (baseBean.isSuccess()) {
                                    if (type == 1) {
                                        MZTUserInfo.setUSER_ACCOUNT(info);
                                    } else {
                                        MZTUserInfo.setUSER_EMAIL(info);
                                    }
                                    UserInfoUtils.setUserInfo(MZTModifyInfoActivity.this, MZTUserInfo);
                                    ToastUtils.showOk(MZTModifyInfoActivity.this, "修改成功！");
                                    // Tells the launching screen the change was saved, then
                                    // closes.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.showBad(MZTModifyInfoActivity.this, getString(baseBean.getMsg()));
                                }
                            }
                        }
                );
    }


}
