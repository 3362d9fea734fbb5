/*
 * Lets a user sign in by mobile number, either as a person or as a legal entity, with a password
 * or a six-digit SMS code, and reports the outcome to the caller by activity result and by
 * broadcast. The int field type holds the current mode. The two tabs switch between personal and
 * corporate, the switch link toggles between password and code, and checkForm, login and
 * verifyAccount all branch on it. In the corporate modes, a valid mobile triggers a lookup whose
 * company codes fill a list shared with a dropdown, and one code must be chosen before submitting.
 * A Handler drives the resend countdown after an SMS code is sent, and finish cancels it.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.adapter.LocalAccountAdapter;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.CompanyList;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.CommonValues;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.myabstract.MyTextWatcher;
import net.quamebex.android.mztapp.myinterface.OnAccountItemClickListener;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CacheUtils;
import net.quamebex.android.mztapp.utils.ImmersionUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.PlatStringUtil;
import net.melvono.base.utils.SoftInputUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.android.mztapp.utils.VerifyUtils;
import net.quamebex.base.myview.EditTextWithDel;
import net.quamebex.base.myview.SelectTextView;

/**
 * 登录页面
 */
public class MZTLoginActivity extends MZTBaseActivity {

    public static final int LOGIN_REQUEST_CODE = 105;
    /**
     * Result code given to the caller by doBack when the user closes or backs out without signing
     * in. Successful login or registration sets RESULT_OK instead.
     */
    public static final int LOGIN_RESULT_CODE = 106;
    /**
     * True while the company code dropdown rvCompanyCode is expanded. The llCompanyCode click
     * toggles it. Picking a code, touching the password field, clicking the code field, editing
     * the mobile into an invalid one, and every lookup response reset it to false.
     */
    private boolean isShowCompanies;
    CircleImageView ivLogo;
    TextView tvName;
    SelectTextView stvPerson;
    SelectTextView stvCorporation;
    EditTextWithDel etUserName;
    EditTextWithDel etPassword;
    TextView tvPwdFindback;
    EditTextWithDel etMessageCode;
    TextView tvGetMessageCode;
    TextView etUniformCode;
    ImageView ivCompanyCode;
    LinearLayout llCompanyCode;
    RecyclerView rvCompanyCode;
    RelativeLayout rlLegalPerson;
    LinearLayout llTypePassword;
    LinearLayout llTypeMessageCode;
    TextView tvChangeLoginType;
    ImageView ivClose;
    private int type = 1; // 1.个人密码 2.个人动态码 3.法人密码 4.法人动态码
    /**
     * Seconds left before another SMS code may be requested. It starts one above 60 because the
     * handler decrements before displaying, so the first tick shows 60s. It is restored to 61 when
     * the countdown ends.
     */
    private int countDown = 61;
    /**
     * Company codes from the last lookup, shared by reference with companyCodeAdapter, so changes
     * only show after notifyDataSetChanged. When it is empty, checkForm rejects both corporate
     * modes.
     */
    private List<String> mListCompanyCodes = new ArrayList<>();
    private LocalAccountAdapter companyCodeAdapter;
    /**
     * Shown by checkForm when a corporate mode is selected but no company codes are loaded.
     */
    private String commonErrorMsg = "用户名或密码错误";
    /**
     * Shown after a lookup returns zero company codes while a corporate mode is active.
     */
    private String ledgerNoExistMsg = "该用户信息不存在，请先注册！";

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_login;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initStatusBar() {
        ImmersionUtils.initImmersion(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置activity切换动画效果
        overridePendingTransition(R.anim.mzt_bottom_in, R.anim.mzt_bottom_silent);
        // 禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Any stored user info is cleared every time the login screen is set up, so an earlier
        // session does not survive into this one.
        UserInfoUtils.clearUserInfo(this);

        // The same cached flag makes onKeyDown swallow the back key, so with it set the screen can
        // only be left by signing in or registering.
        if (CacheUtils.getInstance(this).getBoolean("hideClose")) {
            ivClose.setVisibility(View.INVISIBLE);
        }

        // The legal person tab is shown only when this string resource is exactly "1". Any other
        // value removes the tab and leaves the personal modes.
        if (!"1".equals(getString(R.string.mzt_login_legal_person))) {
            rlLegalPerson.setVisibility(View.GONE);
        }

        stvPerson.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
        stvPerson.setShowUnderLine(true);

        // The adapter is created here and initView attaches its click listener, so initData has to
        // run before initView or that call would hit a null adapter.
        companyCodeAdapter = new LocalAccountAdapter(this, R.layout.mzt_layout_local_account_item, mListCompanyCodes, false);

        rvCompanyCode.setAdapter(companyCodeAdapter);
        rvCompanyCode.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCompanyCode.setHasFixedSize(true);
        rvCompanyCode.setNestedScrollingEnabled(false);

        // The caller may pass a drawable resource id. The default of 0 means none was given, and
        // the layout's own logo is kept.
        if (getIntent().getIntExtra("mzt_login_logo", 0) != 0) {
            ivLogo.setImageResource(getIntent().getIntExtra("mzt_login_logo", 0));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("mzt_login_name"))) {
            tvName.setText(getIntent().getStringExtra("mzt_login_name"));
        }
    }

    @Override
    protected void initView() {
        // Prefills the mobile number that login saved after the last successful sign-in.
        etUserName.setText(CacheUtils.getInstance(this).getString("mzt_login_user_name"));

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves a valid mobile number in the field starts a new company
                // lookup, but only while a corporate mode is active. Personal modes make no
                // request.
                if (VerifyUtils.isMobile(s.toString().trim())) {
                    if (type == 3 || type == 4) {
                        getLedgerAccountList();
                    }
                } else {
                    // Eleven characters that still fail the mobile check get a warning. Shorter,
                    // partial input is silently treated as not yet valid.
                    if (etUserName.getText().toString().length() == 11) {
                        ToastUtils.showBad(MZTLoginActivity.this, "请输入正确的11位手机号码");
                    }
                    isShowCompanies = false;
                    llCompanyCode.setVisibility(View.GONE);
                    rvCompanyCode.setVisibility(View.GONE);
                    // Dropping the codes means checkForm fails for the corporate modes until a
                    // fresh lookup for a valid number fills the list again.
                    mListCompanyCodes.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isShowCompanies = false;
                rvCompanyCode.setVisibility(View.GONE);
                // Returning false leaves the touch unconsumed, so the password field still takes
                // focus and places the cursor after the dropdown closes.
                return false;
            }
        });

        etMessageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCompanies = false;
                rvCompanyCode.setVisibility(View.GONE);
            }
        });

        etMessageCode.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入6位验证码后，如果表单检查通过，自动调用登录接口
                if (s.toString().length() == 6 && (type == 2 || type == 4) &&
                        checkForm()) {
                    login();
                }
            }
        });

        companyCodeAdapter.setOnItemClickListener(new OnAccountItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isDelete) {
                // The tapped position indexes the same list the adapter displays. The delete flag
                // is ignored, so every tap only selects a code.
                etUniformCode.setText(mListCompanyCodes.get(position));
                rvCompanyCode.setVisibility(View.GONE);
                isShowCompanies = false;
            }
        });

        //是否开启企业登录
        if (CacheUtils.getInstance(this).getBoolean("corporateLogin")) {
            setTextColor(stvCorporation.getId());
            if (mListCompanyCodes.size() > 1) {
                llCompanyCode.setVisibility(View.VISIBLE);
            }
            if (type == 1) {
                type = 3;
            } else if (type == 2) {
                type = 4;
            }
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Expects checkForm to have passed already. Both the button path and the six-digit
        // auto-submit path check first.
        showLoadingDialog("登录中");
        HashMap<String, Object> map = new HashMap<>();
        // The caller code, city code and registration id are sent the same way in every mode. Only
        // userType, loginType and the source of the password value differ by mode.
        map.put("INVOKESERVICE_CODE", "001");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("username", etUserName.getText().toString().trim());
        //注册用户手机端城市区划代码
        map.put("USER_CITYCODE", CommonValues.ssqh);
        // 终端注册ID
        map.put("USER_APPREGID", "jiguang");
        // Sent in all four modes. In the personal modes it is whatever the uniform code field
        // holds, which is empty unless a lookup or selection filled it.
        map.put("useridcard", etUniformCode.getText().toString().trim());
        // Modes map to userType "1" for personal or "2" for corporate, and loginType "0" for
        // password or "3" for SMS code. In the code modes, the SMS code travels AES-encrypted in
        // the password field.
        if (type == 1) {
            map.put("userType", "1");
            map.put("loginType", "0");
            map.put("password", PlatStringUtil.getAesEncrypt(etPassword.getText().toString().trim()));
        } else if (type == 2) {
            map.put("userType", "1");
            map.put("loginType", "3");
            map.put("password", PlatStringUtil.getAesEncrypt(etMessageCode.getText().toString().trim()));
        } else if (type == 3) {
            map.put("userType", "2");
            map.put("loginType", "0");
            map.put("password", PlatStringUtil.getAesEncrypt(etPassword.getText().toString().trim()));
        } else {
            map.put("userType", "2");
            map.put("loginType", "3");
            map.put("password", PlatStringUtil.getAesEncrypt(etMessageCode.getText().toString().trim()));
        }

        MZTOkHttp okHttp = new MZTOkHttp();
        okHttp.postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showBad(MZTLoginActivity.this, error);
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String json) {
                // The dialog is dismissed before parsing, so a rejected login leaves the form
                // editable with only the server message shown.
                hideLoadingDialog();
                BaseBean object = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (object.isSuccess()) {
                    // 获取登录用户信息
                    MZTUserInfo userInfo = JsonUtils.objectFromJson(object.getData(), MZTUserInfo.class);
                    // 本地存储用户信息
                    UserInfoUtils.localStorageUserInfo(MZTLoginActivity.this, userInfo, object.getData());
                    ToastUtils.showOk(MZTLoginActivity.this, "登录成功");
                    CommonValues.isLoginSuccess = true;
                    // 全局登录成功标识需要设置
                    CommonValues.refreshByLogin = true;
                    CommonValues.refreshByLogin2 = true;
                    CommonValues.refreshByLogin3 = true;
                    // An empty stored password marks a user who signed in by code and has never
                    // set one. They also get the newUser broadcast and are sent to the set
                    // password screen. Both branches return RESULT_OK.
                    if (!TextUtils.isEmpty(userInfo.getUSER_PASS())) {
                        // 已经设置过密码
                        // 发送登录成功的广播
                        Intent intent = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
                        intent.putExtra("login", true);
                        intent.putExtra("iNDLogin", true);
                        sendBroadcast(intent);
                        setResult(RESULT_OK);
                    } else {
                        // 新用户
                        // 发送登录成功的广播
                        Intent intent = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
                        intent.putExtra("newUser", true);
                        intent.putExtra("login", true);
                        sendBroadcast(intent);
                        startActivity(new Intent(MZTLoginActivity.this, MZTSetPasswordActivity.class));
                        setResult(RESULT_OK);
                    }
                    // Saved only after success, so the next visit prefills a number known to work.
                    CacheUtils.getInstance(MZTLoginActivity.this).putString("mzt_login_user_name", etUserName.getText().toString().trim());
                    finish();
                } else {
                    ToastUtils.showBad(MZTLoginActivity.this, object.getMsg());
                }
            }
        });
    }

    /**
     * 获取法人账号列表list
     */
    private void getLedgerAccountList() {
        // Asks the server which company codes are tied to the entered mobile. The response
        // rebuilds mListCompanyCodes and decides whether the code is auto-filled or picked from
        // the dropdown.
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "132");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_MOBILE", etUserName.getText().toString().trim());
        MZTOkHttp okHttp = new MZTOkHttp();
        okHttp.postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showBad(MZTLoginActivity.this, error);
                isShowCompanies = false;
                llCompanyCode.setVisibility(View.GONE);
                rvCompanyCode.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String json) {
                // Every response, success or not, collapses the dropdown and clears any chosen
                // code, so a selection can never belong to an earlier number.
                isShowCompanies = false;
                BaseBean object = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (object.isSuccess()) {
                    CompanyList companyList = (CompanyList) JsonUtils.toObject(object.getData(), CompanyList.class);
                    mListCompanyCodes.clear();
                    // Only the VALUE of each COMPANY_CARDLIST entry is kept. These strings are
                    // what the dropdown shows and what fills etUniformCode.
                    for (int i = 0; i < companyList.getCOMPANY_CARDLIST().size(); i++) {
                        mListCompanyCodes.add(companyList.getCOMPANY_CARDLIST().get(i).getVALUE());
                    }
                    llCompanyCode.setVisibility(View.GONE);
                    rvCompanyCode.setVisibility(View.GONE);
                    etUniformCode.setText("");
                    // The branch follows getIdcardSize, not the list size. Zero warns only in
                    // corporate modes. Exactly one fills the field directly. For example, three
                    // codes leave the field empty and show the dropdown header, so the user must
                    // pick one.
                    if (companyList.getIdcardSize() == 0 && (type == 3 || type == 4)) {
                        ToastUtils.showBad(MZTLoginActivity.this, ledgerNoExistMsg);
                    } else if (1 == companyList.getIdcardSize()) {
                        etUniformCode.setText(mListCompanyCodes.get(0));
                    }

                    if (companyList.getIdcardSize() > 1 && (type == 3 || type == 4)) {
                        llCompanyCode.setVisibility(View.VISIBLE);
                    } else {
                        llCompanyCode.setVisibility(View.GONE);
                    }
                } else {
                    llCompanyCode.setVisibility(View.GONE);
                    rvCompanyCode.setVisibility(View.GONE);
                    etUniformCode.setText("");
                    if (type == 3 || type == 4) {
                        ToastUtils.showBad(MZTLoginActivity.this, object.getMsg());
                    }
                }
                // Runs on both branches so the dropdown always reflects the rebuilt or kept list.
                companyCodeAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 获取手机验证码
     */
    private void getMessageCode() {
        // Callers check the mobile first. The onClick handler for the get code button does so
        // before calling this.
        showLoadingDialog("发送中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "012");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_MOBILE", etUserName.getText().toString().trim());
        map.put("MSG_TYPE", "3");
        MZTOkHttp okHttp = new MZTOkHttp();
        okHttp.postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String error) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTLoginActivity.this, error);
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                BaseBean object = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (object.isSuccess()) {
                    // The countdown starts only once the server confirms the SMS was sent. A
                    // failed send leaves the button enabled for an immediate retry.
                    handler.sendEmptyMessage(1);
                    ToastUtils.showOk(MZTLoginActivity.this, "短信验证码已发送到" + etUserName.getText().toString().trim() + "，请注意查收");
                } else {
                    ToastUtils.showBad(MZTLoginActivity.this, object.getMsg());
                }
            }
        });
    }


    /**
     * Resets both tabs to gray and no underline, then highlights one. Any id other than the person
     * tab highlights the corporate tab.
     */
    private void setTextColor(int id) {
        stvPerson.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
        stvPerson.setShowUnderLine(false);

        stvCorporation.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
        stvCorporation.setShowUnderLine(false);

        if (id == R.id.stv_login_person) {
            stvPerson.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
            stvPerson.setShowUnderLine(true);
        } else {
            stvCorporation.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
            stvCorporation.setShowUnderLine(true);
        }
    }

    /**
     * Each message of kind 1 is one tick. After a send, countDown drops from 61 to 60 and shows
     * 60s, and a tick is reposted every 1000 ms. On the tick that reaches 0, the button is
     * re-enabled, its label restored and the counter reset to 61, roughly sixty seconds after the
     * send.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countDown--;
                tvGetMessageCode.setText("倒计时" + countDown + "s");
                tvGetMessageCode.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
                tvGetMessageCode.setEnabled((false));

                if (countDown > 0) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    tvGetMessageCode.setText("获取验证码");
                    tvGetMessageCode.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
                    tvGetMessageCode.setEnabled(true);
                    countDown = 61;
                }
            }
        }
    };

    /**
     * 检查表单输入
     *
     * @return 是否输入正确
     */
    private boolean checkForm() {
        // Checks run in a fixed order and stop at the first failure, so exactly one toast is
        // shown: empty mobile, invalid mobile, corporate mode with no loaded codes, then the
        // mode's own fields.
        if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
            ToastUtils.showBad(this, getString(R.string.check_mobile_input));
            return false;
        }
        if (!VerifyUtils.isMobile(etUserName.getText().toString().trim())) {
            ToastUtils.showBad(this, getString(R.string.check_mobile));
            return false;
        }
        if ((type == 3 || type == 4) && mListCompanyCodes.size() == 0) {
            ToastUtils.showBad(this, commonErrorMsg);
            return false;
        }

        // 密码登录
        if (type == 1 || type == 3) {
            if (type == 3 && TextUtils.isEmpty(etUniformCode.getText().toString().trim())) {
                ToastUtils.showBad(this, "请选择统一社会信用代码或工商注册号");
                return false;
            }
            if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入登录密码");
                return false;
            }
        } else if (type == 2 || type == 4) {
            if (type == 4 && TextUtils.isEmpty(etUniformCode.getText().toString().trim())) {
                ToastUtils.showBad(this, "请选择统一社会信用代码或工商注册号");
                return false;
            }
            // A code mode needs exactly six characters after trimming. Five or seven characters
            // both fail here.
            if (etMessageCode.getText().toString().trim().length() != 6) {
                ToastUtils.showBad(this, getString(R.string.check_message_code));
                return false;
            }
        }
        return true;
    }

    /**
     * 改变登录方式 动态码登录 或 密码登录
     */
    private void changeLoginType() {
        // Toggles between password and code while keeping the account kind: 1 and 2 swap, as do 3
        // and 4. The find-password link becomes INVISIBLE rather than GONE, so the layout keeps
        // its space.
        if (type == 1) {
            tvPwdFindback.setVisibility(View.INVISIBLE);
            llTypePassword.setVisibility(View.GONE);
            llTypeMessageCode.setVisibility(View.VISIBLE);
            tvChangeLoginType.setText("密码登录");
            type = 2;
        } else if (type == 2) {
            tvPwdFindback.setVisibility(View.VISIBLE);
            llTypePassword.setVisibility(View.VISIBLE);
            llTypeMessageCode.setVisibility(View.GONE);
            tvChangeLoginType.setText("手机动态码登录");
            type = 1;
        } else if (type == 3) {
            tvPwdFindback.setVisibility(View.INVISIBLE);
            llTypePassword.setVisibility(View.GONE);
            llTypeMessageCode.setVisibility(View.VISIBLE);
            tvChangeLoginType.setText("密码登录");
            type = 4;
        } else if (type == 4) {
            tvPwdFindback.setVisibility(View.VISIBLE);
            llTypePassword.setVisibility(View.VISIBLE);
            llTypeMessageCode.setVisibility(View.GONE);
            tvChangeLoginType.setText("手机动态码登录");
            type = 3;
        }
    }

    /**
     * 忘记密码 验证手机是否注册
     */
    private void verifyAccount() {
        // Confirms the number is registered before password recovery. In the corporate modes the
        // chosen company code goes along with user type 2.
        showLoadingDialog("验证中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "032");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_MOBILE", etUserName.getText().toString().trim());
        if (3 == type || 4 == type) {
            map.put("USER_IDCARD", etUniformCode.getText().toString().trim());
            map.put("USER_TYPE", "2");
        } else {
            map.put("USER_TYPE", "1");
        }

        MZTOkHttp okHttp = new MZTOkHttp();
        okHttp.postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String error) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTLoginActivity.this, error);
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                BaseBean object = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (object.isSuccess()) {
                    // USER_ID and USER_AUTHLEVEL are read from the raw "data" object and passed on,
                    // with the user type of the login tab, under the names the next screen reads.
                    String userId = JsonUtils.toString(JsonUtils.toString(json, "data"), "USER_ID");
                    int userLevel = JsonUtils.toInt(JsonUtils.toString(json, "data"), "USER_AUTHLEVEL");
                    Intent intent = new Intent(MZTLoginActivity.this, MZTVerifyMobileActivity.class);
                    intent.putExtra("mobile", etUserName.getText().toString().trim());
                    intent.putExtra("userId", userId);
                    intent.putExtra("userType", (3 == type || 4 == type) ? 2 : 1);
                    intent.putExtra("userLevel", userLevel);
                    startActivity(intent);
                } else {
                    ToastUtils.showBad(MZTLoginActivity.this, object.getMsg());
                }
            }
        });
    }

    /**
     * Dispatches every clickable view by id. The tab handlers map modes across account kinds, 1
     * and 3 or 2 and 4, while keeping the password or code choice.
     */
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.stv_login_person) {
            llCompanyCode.setVisibility(View.GONE);
            rvCompanyCode.setVisibility(View.GONE);
            setTextColor(view.getId());
            if (type == 3) {
                type = 1;
            } else if (type == 4) {
                type = 2;
            }
        } else if (i == R.id.stv_login_corporation) {
            // The lookup is asynchronous, so the size check just below still sees the old list. On
            // a first visit the dropdown header appears later, from the lookup response.
            if (mListCompanyCodes.size() == 0) {
                if (VerifyUtils.isMobile(etUserName.getText().toString().trim())) {
                    getLedgerAccountList();
                }
            }
            if (mListCompanyCodes.size() > 1) {
                llCompanyCode.setVisibility(View.VISIBLE);
            }
            setTextColor(view.getId());
            if (type == 1) {
                type = 3;
            } else if (type == 2) {
                type = 4;
            }
        } else if (i == R.id.tv_login) {
            if (checkForm()) {
                login();
            }
        } else if (i == R.id.tv_register) {
            // Request code 100 is matched in onActivityResult. A successful registration also ends
            // this screen with RESULT_OK.
            startActivityForResult(new Intent(this, MZTRegisterActivity.class), 100);
        } else if (i == R.id.tv_change_login_type) {
            changeLoginType();
        } else if (i == R.id.tv_get_message_code) {
            if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                ToastUtils.showBad(this, getString(R.string.check_mobile_input));
            } else if (!VerifyUtils.isMobile(etUserName.getText().toString().trim())) {
                ToastUtils.showBad(this, getString(R.string.check_mobile));
            } else {
                getMessageCode();
            }
        } else if (i == R.id.tvPwdFindback) {
            if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                ToastUtils.showBad(this, "请先输入11位手机号码");
                return;
            }
            if (!VerifyUtils.isMobile(etUserName.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入正确的11位手机号码");
                return;
            }
            // The same rules as checkForm for mobile and company code, except the password itself,
            // apply before starting recovery.
            if ((type == 3 || type == 4) && TextUtils.isEmpty(etUniformCode.getText().toString().trim())) {
                ToastUtils.showBad(this, "请选择统一社会信用代码或工商注册号");
                return;
            }
            verifyAccount();
        } else if (i == R.id.llCompanyCode) {
            // The keyboard is hidden before the dropdown toggles so it does not cover the list of
            // codes.
            SoftInputUtils.hideSoftInput(this);
            if (isShowCompanies) {
                isShowCompanies = false;
                rvCompanyCode.setVisibility(View.GONE);
            } else {
                isShowCompanies = true;
                rvCompanyCode.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.iv_close) {
            doBack();
        }
    }

    @Override
    public void finish() {
        // Pending countdown ticks are dropped so the handler stops touching the button once the
        // screen is finishing.
        handler.removeCallbacksAndMessages(null);
        super.finish();
        // 设置activity切换动画效果
        overridePendingTransition(R.anim.mzt_bottom_silent, R.anim.mzt_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true swallows the back press entirely, matching the hidden close icon.
            // Otherwise the cancel path runs and the event continues to the default handling.
            if (CacheUtils.getInstance(this).getBoolean("hideClose")) {
                return true;
            } else {
                doBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack() {
        // Tells listeners that login was abandoned, then returns LOGIN_RESULT_CODE to the caller
        // rather than RESULT_OK.
        Intent intent = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
        intent.putExtra("loginCancel", true);
        sendBroadcast(intent);
        setResult(LOGIN_RESULT_CODE);
        finish();
    }

}
