/*
 * Runs the sign-up screen for a personal or company account. initData fills fixed defaults and
 * calls getAboutData, which loads dictionary lists from the server for the company pickers.
 * onClick switches the user type, opens pickers that store a display name as text and a code as
 * tag, asks for an SMS code, and submits. A submit first passes checkForm, then register, and on
 * success login, which caches the user and closes the screen. A Handler shared by these steps
 * drives the code-resend countdown and scrolls the form to the top after the user type changes.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.AppealMapUpCase;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.bean.take.AppealMap;
import net.quamebex.android.mztapp.constant.CommonValues;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.dialog.MZTSelectDialog;
import net.quamebex.android.mztapp.myinterface.OnMZTItemClickListener;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CodeCheckUtils;
import net.quamebex.android.mztapp.utils.DialogUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.MatchUtils;
import net.quamebex.android.mztapp.utils.PlatStringUtil;
import net.quamebex.android.mztapp.utils.TextToUpperCaseUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.android.mztapp.utils.VerifyUtils;
import net.quamebex.base.myview.EditTextWithDel;
import net.quamebex.base.myview.SelectTextView;

/**
 * 描述：注册
 *
 */
public class MZTRegisterActivity extends MZTBaseActivity {

    /**
     * View fields read by the form. Each picker TextView below keeps its chosen code in its tag,
     * which checkForm tests for null and register sends.
     */
    EditTextWithDel etConfirmPwd;
    EditTextWithDel etPwd;
    EditTextWithDel etMobile;
    ScrollView svScrollView;
    TextView tvLedgerType;
    ImageView ivSelect;
    SelectTextView stvPerson;
    SelectTextView stvCorporation;
    EditTextWithDel etName;
    EditTextWithDel etOperator;
    EditTextWithDel etOperatorIDCard;
    EditTextWithDel etLedger;
    EditTextWithDel etLedgerIDCard;
    TextView tvLedgerAccountType;
    EditTextWithDel etUniformCode;
    TextView tvVerify;
    TextView tvNationCentCode;
    EditTextWithDel etVerifyCode;
    LinearLayout llLedger;

    TextView tvLedgerIDCardType;
    RelativeLayout rlLegalPerson;
    TextView tvHasUniformCode;
    TextView tvXieYi;

    /**
     * Agreement checkbox state, flipped by the iv_select click; checkForm refuses to submit while
     * it is false.
     */
    private boolean select = false;
    /**
     * Sent as USER_TYPE by every request and tested as "2" to decide whether the company fields
     * are checked and sent. The default "1" matches the person tab that initView highlights.
     */
    private String userType = "1";//1 个人用户   2 企业用户
    /**
     * Starts one above the shown count because each tick decrements before displaying: 61 becomes
     * 60 on the first tick, so the button reads 60s down to 1s.
     */
    private int countDown = 61;
    /**
     * 法人类型
     */
    List<AppealMap> mListLedgerTypes = new ArrayList<>();

    /**
     * 法人账号类型
     */
    List<AppealMap> mListLedgerAccountTypes = new ArrayList<>();

    /**
     * 是否有统一信用代码
     */
    List<AppealMap> mListHasUniformCodes = new ArrayList<>();

    /**
     * 法人证件类型
     */
    List<AppealMap> mListLedgerIDCardTypes = new ArrayList<>();

    /**
     * 国家/地区
     */
    List<AppealMap> mListNationCodes = new ArrayList<>();


    /**
     * FLAG_SECURE is added before super.onCreate so the window already has it when the base class
     * builds the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //视屏录制不可被捕获屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_register;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initData() {
        // Preset so a company user who never opens the country picker still has a tag; checkForm's
        // country check therefore passes by default, and register sends "CHN".
        tvNationCentCode.setText("中国");
        tvNationCentCode.setTag("CHN");

        // The only picker list built locally rather than from the server. Its codes "1" and "-1"
        // are what checkForm and the picker's hint logic compare against.
        mListHasUniformCodes.add(new AppealMap("1", "有"));
        mListHasUniformCodes.add(new AppealMap("-1", "无"));

        // The legal-person block stays visible only when that string resource is exactly "1"; any
        // other value hides it.
        if (!"1".equals(getString(R.string.mzt_login_legal_person))) {
            rlLegalPerson.setVisibility(View.GONE);
        }

        // Fills the other four picker lists asynchronously; a picker opened before the reply
        // arrives shows an empty list.
        getAboutData();
    }


    /**
     * Highlighting the person tab here keeps the screen consistent with the initial userType of
     * "1".
     */
    @Override
    protected void initView() {
        // 注册
        setTextColor(R.ViewId.stv_register_person);
        MatchUtils.matchPassword(this, etPwd);
        MatchUtils.matchPassword(this, etConfirmPwd);
        // A TransformationMethod changes only how the text is drawn, so getText still returns what
        // was typed and register sends the ID as entered.
        etOperatorIDCard.setTransformationMethod(new TextToUpperCaseUtils());
        initXieYi();
    }

    /**
     * Builds the agreement line from three appended spans. Only the middle span reacts to taps;
     * the others have empty onClick bodies and only style their text.
     */
    private void initXieYi() {
        SpannableString string1 = new SpannableString("已阅读并同意");
        SpannableString string2 = new SpannableString("《示例省社会用户实名认证和授权平台用户协议》");
        SpannableString string3 = new SpannableString(" ");
        // Leading text drawn gray and bold with no underline; its click does nothing.
        string1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mzt_login_text_gray_color));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }, 0, string1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The agreement title drawn blue, bold and without underline; tapping it opens the
        // agreement page in the web view activity through the webview_url extra.
        string2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MZTRegisterActivity.this, MZTCordovaWebViewActivity.class);
                intent.putExtra("webview_url",
                        "https://protocol.example:8304/webpages/background/unifiedlogin/userprotocol.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mzt_login_text_blue_color));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }, 0, string2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A trailing space with its own no-op span, drawn in a transparent color so it does not
        // show.
        string3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.mzt_transparent));
                ds.setFakeBoldText(true);
                ds.setUnderlineText(false);
            }
        }, 0, string3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Cleared first so the three appends are the only content.
        tvXieYi.setText("");
        tvXieYi.append(string1);
        tvXieYi.append(string2);
        tvXieYi.append(string3);
        // A transparent highlight hides the tap background, and LinkMovementMethod is what makes
        // the ClickableSpan taps reach onClick.
        tvXieYi.setHighlightColor(Color.TRANSPARENT);
        tvXieYi.setMovementMethod(LinkMovementMethod.getInstance());
        tvXieYi.setLongClickable(false);
    }

    /**
     * Requests the four dictionary types in one call and sorts each returned entry into a list by
     * its DIC_DICTYPE_CODE. The lists keep server order, and the pickers rely on that order to map
     * a chosen row back to its code.
     */
    private void getAboutData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "142");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("TYPE_CODES", "legalpersontype,legalaccounttype,nationcertcode,nationcodelist");
        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String message) {
                // A failed request leaves the lists empty and shows no message.
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // The entries are read from the "datas" member of the response data.
                    List<AppealMapUpCase> listAm = JsonUtils.listFromJson(JsonUtils.toString(baseBean.getData(), "datas"), AppealMapUpCase.class);
                    for (AppealMapUpCase am : listAm) {
                        if ("legalaccounttype".equals(am.getDIC_DICTYPE_CODE())) {
                            mListLedgerAccountTypes.add(new AppealMap(am.getDIC_VALUE(), am.getDIC_NAME()));
                        } else if ("legalpersontype".equals(am.getDIC_DICTYPE_CODE())) {
                            mListLedgerTypes.add(new AppealMap(am.getDIC_VALUE(), am.getDIC_NAME()));
                        } else if ("nationcertcode".equals(am.getDIC_DICTYPE_CODE())) {
                            mListLedgerIDCardTypes.add(new AppealMap(am.getDIC_VALUE(), am.getDIC_NAME()));
                        } else {
                            mListNationCodes.add(new AppealMap(am.getDIC_VALUE(), am.getDIC_NAME()));
                        }
                    }

                } else {
                    // Lists stay empty on a server-side failure; only the message is shown.
                    ToastUtils.showBad(MZTRegisterActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Asks the server to send an SMS code to the trimmed mobile number. The resend countdown
     * starts only after a successful reply, so a failed request leaves the button enabled.
     */
    private void getMessageCode() {
        showLoadingDialog("发送中");
        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "012");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_MOBILE", etMobile.getText().toString().trim());
        params.put("MSG_TYPE", "1");
        params.put("USER_TYPE", userType);

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String message) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTRegisterActivity.this, message);
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // 开始倒计时
                    handler.sendEmptyMessage(1);
                    ToastUtils.showOk(MZTRegisterActivity.this, "短信验证码已发送至" + etMobile.getText().toString().trim() + "，请注意查收");
                } else {
                    DialogUtils.showTipDialog(MZTRegisterActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Sends the account request. Company users (userType "2") add their extra fields, so checkForm
     * must pass first: each picker tag is dereferenced here without a null check.
     */
    private void register() {
        showLoadingDialog("注册中");
        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "002");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_MOBILE", etMobile.getText().toString().trim());
        // The password goes through PlatStringUtil.getAesEncrypt, the same call login uses, so
        // both requests carry the password in one form.
        params.put("USER_PASS", PlatStringUtil.getAesEncrypt(etPwd.getText().toString().trim()));
        params.put("USER_SMSVALIDCODE", etVerifyCode.getText().toString().trim());
        params.put("USER_TYPE", userType);
        if ("2".equals(userType)) {
            params.put("USER_NAME", etName.getText().toString().trim());
            params.put("LEGALPERSON_TYPE", tvLedgerType.getTag().toString());
            params.put("LEGALPERSON_ACCTYPE", tvLedgerAccountType.getTag().toString());
            // YWTYDM carries "1" or "-1" from the has-code picker, and USER_IDCARD carries
            // whichever code checkForm validated against that choice.
            params.put("YWTYDM", tvHasUniformCode.getTag().toString());
            params.put("USER_IDCARD", etUniformCode.getText().toString().trim());
            params.put("LEGALPERSON_JBRNAME", etOperator.getText().toString().trim());
            params.put("LEGALPERSON_JBRIDCARD", etOperatorIDCard.getText().toString().trim());
            params.put("LEGALPERSON_NAME", etLedger.getText().toString().trim());
            params.put("CARD_TYPE", tvLedgerIDCardType.getTag().toString());
            params.put("LEGALPERSON_IDCARD", etLedgerIDCard.getText().toString().trim());
            params.put("NATION_CODE", tvNationCentCode.getTag().toString());
        }

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String message) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTRegisterActivity.this, message);
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (baseBean.isSuccess()) {

                    // The account exists at this point; login reuses the same mobile, password and
                    // type so the user is signed in without retyping.
                    login();
                } else {
                    ToastUtils.showBad(MZTRegisterActivity.this, getString(baseBean.getMsg()));
                }
            }
        });
    }

    /**
     * Signs in with the new credentials, using the mobile number as username. Company users also
     * send the code field as useridcard.
     */
    private void login() {
        showLoadingDialog("登录中");
        HashMap<String, Object> params = new HashMap<>();
        params.put("INVOKESERVICE_CODE", "001");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("username", etMobile.getText().toString().trim());
        params.put("password", PlatStringUtil.getAesEncrypt(etPwd.getText().toString().trim()));
        params.put("loginType", "0");
        params.put("userType", userType);
        params.put("USER_CITYCODE", CommonValues.ssqh);
        params.put("USER_APPREGID", "jiguang");

        if ("2".equals(userType)) {
            params.put("useridcard", etUniformCode.getText().toString().trim());
        }

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String message) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTRegisterActivity.this, getString(message));
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // The parsed user object and the raw data are both passed on for local
                    // caching.
                    MZTUserInfo mztUserInfo = JsonUtils.objectFromJson(baseBean.getData(), MZTUserInfo.class);
                    /**
                     * 缓存个人信息
                     */
                    UserInfoUtils.localStorageUserInfo(MZTRegisterActivity.this, mztUserInfo, baseBean.getData());
                    ToastUtils.showOk(MZTRegisterActivity.this, "登录成功");

                    // Shared flags in CommonValues are set so other screens can react to the new
                    // session, and isLoginByRegister records that the login came from this screen.
                    CommonValues.isLoginSuccess = true;
                    CommonValues.refreshByLogin = true;
                    CommonValues.refreshByLogin2 = true;
                    CommonValues.refreshByLogin3 = true;
                    // An empty USER_PASS in the reply sends the user to set a password. In both
                    // branches a broadcast with login=true goes out, with newUser or iNDLogin as
                    // the extra flag, and the result is RESULT_OK before finish.
                    if (TextUtils.isEmpty(mztUserInfo.getUSER_PASS())) {   // 密码为空,跳到设置密码界面
                        Intent intent = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
                        intent.putExtra("login", true);
                        intent.putExtra("newUser", true);
                        sendBroadcast(intent);// 发送广播
                        Intent intent2 = new Intent(MZTRegisterActivity.this, MZTSetPasswordActivity.class);
                        startActivity(intent2);
                        setResult(RESULT_OK);
                    } else {
                        Intent intent = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
                        intent.putExtra("login", true);
                        intent.putExtra("iNDLogin", true);
                        sendBroadcast(intent);// 发送广播
                        setResult(RESULT_OK);
                    }
                    CommonValues.isLoginByRegister = true;
                    finish();
                } else {
                    ToastUtils.showBad(MZTRegisterActivity.this, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Checks fields top to bottom and stops at the first failure, showing one toast and returning
     * false. Company fields are checked only when userType is "2"; mobile, SMS code, password and
     * agreement are checked for every user.
     */
    private boolean checkForm() {
        if ("2".equals(userType)) {
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入企业名称");
                return false;
            }

            if (tvLedgerType.getTag() == null) {
                ToastUtils.showBad(this, "请选择法人类型");
                return false;
            }

            if (tvLedgerAccountType.getTag() == null) {
                ToastUtils.showBad(this, "请选择法人账号类型");
                return false;
            }

            if (tvHasUniformCode.getTag() == null) {
                ToastUtils.showBad(this, "请选择有无统一信用代码");
                return false;
            }

            // "-1" is the "无" choice, so the field must hold a registration number checked by
            // checkGszch. Any other tag value, which in practice is "1", requires a credit code
            // checked by checkTyshxydm.
            if (tvHasUniformCode.getTag().toString().equals("-1")) {
                if (TextUtils.isEmpty(etUniformCode.getText().toString().trim())) {
                    ToastUtils.showBad(this, "请输入工商注册号");
                    return false;
                }

                if (!CodeCheckUtils.checkGszch(etUniformCode.getText().toString().trim())) {
                    ToastUtils.showBad(this, "请输入正确的工商注册号");
                    return false;
                }
            } else {

                if (TextUtils.isEmpty(etUniformCode.getText().toString().trim())) {
                    ToastUtils.showBad(this, "请输入统一社会信用代码");
                    return false;
                }

                if (!CodeCheckUtils.checkTyshxydm(etUniformCode.getText().toString().trim())) {
                    ToastUtils.showBad(this, "请输入正确的统一社会信用代码");
                    return false;
                }

            }

            if (TextUtils.isEmpty(etOperator.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入经办人姓名");
                return false;
            }

            if (TextUtils.isEmpty(etOperatorIDCard.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入经办人身份证");
                return false;
            }

            if (!VerifyUtils.isIDCard(etOperatorIDCard.getText().toString().trim())) {
                ToastUtils.showBad(this, "输入正确的经办人身份证");
                return false;
            }

            if (TextUtils.isEmpty(etLedger.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入法人代表姓名");
                return false;
            }

            if (tvLedgerIDCardType.getTag() == null) {
                ToastUtils.showBad(this, "请选择法人证件类型");
                return false;
            }

            if (TextUtils.isEmpty(etLedgerIDCard.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入法人代表证件号码");
                return false;
            }

            // With the "CHN" tag preset in initData, this fails only if the tag has been cleared.
            if (tvNationCentCode.getTag() == null) {
                ToastUtils.showBad(this, "请选择国家/地区");
                return false;
            }
        }

        if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
            ToastUtils.showBad(this, "请输入11位手机号码");
            return false;
        }
        if (!VerifyUtils.isMobile(etMobile.getText().toString().trim())) {
            ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
            return false;
        }
        // The code must be exactly six characters after trimming; for example, "12345" or
        // "1234567" are both rejected here.
        if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim()) || etVerifyCode.getText().toString().trim().length() != 6) {
            ToastUtils.showBad(this, getResources().getString(R.string.check_message_code));
            return false;
        }

        // No toast here; any message on failure comes from MatchUtils.checkPassword, which
        // compares the two password entries.
        if (!MatchUtils.checkPassword(this, etPwd.getText().toString().trim(), etConfirmPwd.getText().toString().trim())) {
            return false;
        }

        if (!select) {
            ToastUtils.showBad(this, "请阅读并同意协议后操作。");
            return false;
        }
        return true;
    }

    /**
     * Created as a field, so it is bound to the thread that builds the activity. what 1 runs the
     * countdown, and what 2 scrolls the form to the top.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace: with countDown at 1, this makes it 0, "倒计时0s" is set, then the else
                    // branch immediately restores "获取验证码", re-enables the button and resets to 61.
                    // The first tick is sent at once, so the button is re-enabled about 60 seconds
                    // after the code request succeeded.
                    countDown--;
                    tvVerify.setText("倒计时" + countDown + "s");
                    tvVerify.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
                    // Disabling the button on every tick stops a second request from starting a
                    // parallel countdown while one is running.
                    tvVerify.setEnabled(false);
                    if (countDown > 0) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        tvVerify.setText("获取验证码");
                        tvVerify.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
                        tvVerify.setEnabled(true);
                        countDown = 61;
                    }
                    break;
                case 2:
                    svScrollView.smoothScrollTo(0, 0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Resets both tabs to gray with no underline, then highlights only the tab matching id. Any
     * other id leaves both tabs gray.
     */
    private void setTextColor(int id) {
        stvPerson.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
        stvPerson.setShowUnderLine(false);
        stvCorporation.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
        stvCorporation.setShowUnderLine(false);
        if (id == R.ViewId.stv_register_person) {
            stvPerson.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
            stvPerson.setShowUnderLine(true);
            stvCorporation.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
            stvCorporation.setShowUnderLine(false);
        } else if (id == R.ViewId.stv_register_corporation) {
            stvPerson.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
            stvPerson.setShowUnderLine(false);
            stvCorporation.setTextColor(getResources().getColor(R.color.mzt_login_text_blue_color));
            stvCorporation.setShowUnderLine(true);
        }
    }


    /**
     * Dispatches every click by view id. Each picker builds a name list in the same order as its
     * backing list, so the dialog position indexes that list directly. The current text is passed
     * as the selected entry, and on pick the name goes to the text and the code to the tag.
     */
    public void onClick(View view) {
        if (view.getId() == R.ViewId.stv_register_person) {
            setTextColor(view.getId());
            userType = "1";
            llLedger.setVisibility(View.GONE);
            // Switching type shows or hides the company block; the 16 ms delay posts the scroll to
            // the top as a later message instead of running it in this call.
            handler.sendEmptyMessageDelayed(2, 16);
        } else if (view.getId() == R.ViewId.stv_register_corporation) {
            setTextColor(view.getId());
            userType = "2";
            llLedger.setVisibility(View.VISIBLE);
            handler.sendEmptyMessageDelayed(2, 16);

        } else if (view.getId() == R.ViewId.tv_verify) {
            // Validates only the mobile number here, since that is all the SMS request needs.
            if (TextUtils.isEmpty(etMobile.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入手机号码");
                return;
            }

            if (!VerifyUtils.isMobile(etMobile.getText().toString().trim())) {
                ToastUtils.showBad(this, getResources().getString(R.string.check_mobile));
                return;
            }
            getMessageCode();
        } else if (view.getId() == R.ViewId.tvRegister) {
            if (checkForm()) {
                register();
            }
        } else if (view.getId() == R.ViewId.tvLedgerType) {
            List<String> list = new ArrayList<String>();
            for (AppealMap datum : mListLedgerTypes) {
                list.add(datum.getDic_name());
            }
            MZTSelectDialog dialog = new MZTSelectDialog(this)
                    .setData("请选择法人类型",
                            list, tvLedgerType.getText().toString());
            dialog.setOnItemClickListener(new OnMZTItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    tvLedgerType.setText(mListLedgerTypes.get(position).getDic_name());
                    tvLedgerType.setTag(mListLedgerTypes.get(position).getDic_code());
                }
            });
            dialog.show();
        } else if (view.getId() == R.ViewId.tvNationCentCode) {
            List<String> list = new ArrayList<String>();
            for (AppealMap datum : mListNationCodes) {
                list.add(datum.getDic_name());
            }
            MZTSelectDialog dialog = new MZTSelectDialog(this)
                    .setData("请选择国家/地区",
                            list, tvNationCentCode.getText().toString());
            dialog.setOnItemClickListener(new OnMZTItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    tvNationCentCode.setText(mListNationCodes.get(position).getDic_name());
                    tvNationCentCode.setTag(mListNationCodes.get(position).getDic_code());
                }
            });
            dialog.show();
        } else if (view.getId() == R.ViewId.tvLedgerAccountType) {
            List<String> list = new ArrayList<String>();
            for (AppealMap datum : mListLedgerAccountTypes) {
                list.add(datum.getDic_name());
            }
            MZTSelectDialog dialog = new MZTSelectDialog(this)
                    .setData("请选择法人账号类型",
                            list, tvLedgerAccountType.getText().toString());
            dialog.setOnItemClickListener(new OnMZTItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    tvLedgerAccountType.setText(mListLedgerAccountTypes.get(position).getDic_name());
                    tvLedgerAccountType.setTag(mListLedgerAccountTypes.get(position).getDic_code());
                }
            });
            dialog.show();
        } else if (view.getId() == R.ViewId.tvHasUniformCode) {
            List<String> list = new ArrayList<String>();
            for (AppealMap datum : mListHasUniformCodes) {
                list.add(datum.getDic_name());
            }
            MZTSelectDialog dialog = new MZTSelectDialog(this)
                    .setData("请选择有无统一信用代码",
                            list, tvHasUniformCode.getText().toString());
            dialog.setOnItemClickListener(new OnMZTItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    tvHasUniformCode.setText(mListHasUniformCodes.get(position).getDic_name());
                    tvHasUniformCode.setTag(mListHasUniformCodes.get(position).getDic_code());
                    // The hint follows the choice so the field asks for the kind of code that
                    // checkForm will validate.
                    if ("1".equals(tvHasUniformCode.getTag().toString())) {
                        etUniformCode.setHint("请输入统一社会信用代码");
                    } else {
                        etUniformCode.setHint("请输入工商注册号");
                    }
                }
            });
            dialog.show();
        } else if (view.getId() == R.ViewId.tvLedgerIDCardType) {
            List<String> list = new ArrayList<String>();
            for (AppealMap datum : mListLedgerIDCardTypes) {
                list.add(datum.getDic_name());
            }
            MZTSelectDialog dialog = new MZTSelectDialog(this)
                    .setData("请选择法人证件类型",
                            list, tvLedgerIDCardType.getText().toString());
            dialog.setOnItemClickListener(new OnMZTItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    tvLedgerIDCardType.setText(mListLedgerIDCardTypes.get(position).getDic_name());
                    tvLedgerIDCardType.setTag(mListLedgerIDCardTypes.get(position).getDic_code());
                }
            });
            dialog.show();
        } else if (view.getId() == R.ViewId.iv_select) {
            // Each tap flips the agreement state and swaps the icon to match.
            select = !select;
            if (select) {
                ivSelect.setImageResource(R.mipmap.mzt_select_blue_full);
            } else {
                ivSelect.setImageResource(R.mipmap.mzt_select_gray);
            }
        }
    }

    @Override
    public void finish() {
        // Clears pending countdown and scroll messages so none run after the screen has finished.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }
}
