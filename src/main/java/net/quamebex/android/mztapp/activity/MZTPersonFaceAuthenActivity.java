/*
 * Runs a face-recognition real-name authentication screen. It loads the nationality and
 * certificate-type dictionaries, lets the user pick a certificate type that narrows or fixes the
 * nationality, checks the form, then runs a liveness check and submits the result. initData reads
 * the intent extras and userInfo and starts a chain in which getCardTypes runs only after
 * getNations succeeds, under one loading dialog. On confirm, isOk fills idCardName and
 * idCardNumber; level-0 users pass checkIdCardAndNameFromDataBase first, then goToLiveAuthenticate
 * feeds appealAuthenticate, whose worker thread reports through handler, and what 3 saves the user
 * and closes. The tags on tvType and tvNation hold the chosen DIC_VALUE codes and are read at
 * validation and submission.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.AppealMapUpCase;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.bean.mine.AuthenCode;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.dialog.MZTAlertDialog;
import net.quamebex.android.mztapp.dialog.MZTTipDialog;
import net.quamebex.android.mztapp.myinterface.OnFaceCheckListener;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CardUtils;
import net.quamebex.android.mztapp.utils.DialogUtils;
import net.quamebex.android.mztapp.utils.IDCardUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.LiveCheckUtils;
import net.quamebex.android.mztapp.utils.PickerUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.android.mztapp.utils.VerifyUtils;

/**
 * 人像识别认证
 */

public class MZTPersonFaceAuthenActivity extends MZTBaseActivity {

    /**
     * Request code for MZTPersonAppealActivity; onActivityResult matches it so that a RESULT_OK
     * from the appeal also closes this screen with RESULT_OK.
     */
    public static final int REQUEST_APPEAL = 1;
    /**
     * Record read from the "authen_code" extra; its AUTHRECORD_ID is sent with the liveness
     * submission in appealAuthenticate.
     */
    private AuthenCode authenCode;
    /**
     * Record read from the "authen_code_l3" extra; when present with AUTHRECORD_STATUS other than
     * -1, name and number come from userInfo and the inputs are locked, both in initView and in
     * isOk.
     */
    private AuthenCode authenCodeL3;
    /**
     * Loaded in initData; USER_AUTHLEVEL chooses the confirm path and whether card type and nation
     * are preset and locked; setUserInfo updates and saves it.
     */
    private MZTUserInfo userInfo;
    /**
     * Appended to once by getCardTypes; the type picker's options1 index reads straight into this
     * list, so its order must match the label list built from it.
     */
    private List<AppealMapUpCase> mCardTypes = new ArrayList<>();
    /**
     * Full nationality dictionary from getNations, kept unchanged so each card type choice can
     * rebuild mShowNations from it.
     */
    private List<AppealMapUpCase> mAllNations = new ArrayList<>();
    /**
     * Nations offered by the nation picker; stays empty until a card type with ZCGJ "-1", "0" or
     * "2" is chosen, and the picker index reads against it.
     */
    private List<AppealMapUpCase> mShowNations = new ArrayList<>();

    /**
     * Set by isOk on every confirm and reused by the database and public-security checks, the
     * liveness submission, the appeal extras and setUserInfo, so isOk must run before any of them.
     */
    private String idCardName;
    private String idCardNumber;
    EditText etIdCardName;
    EditText etIdCardNumber;
    /**
     * Text shows the chosen display name; the tag holds the DIC_VALUE code that is validated and
     * submitted.
     */
    TextView tvType;
    TextView tvNation;

    /**
     * Receives results posted by appealAuthenticate from its worker thread; each message first
     * hides the loading dialog, and obj is always a String. what 0 is a request failure shown as a
     * toast, 1 and 2 show the server or fixed text in a tip dialog, and 3 marks success.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingDialog();
            int what = msg.what;
            // Cast is safe only because every sender in appealAuthenticate passes a String,
            // including what 3.
            String msgStr = (String) msg.obj;
            switch (what) {
                case 0:
                    ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, msgStr);
                    break;
                case 1:
                    DialogUtils.showTipDialog(MZTPersonFaceAuthenActivity.this, msgStr);
                    break;
                case 2:
                    DialogUtils.showTipDialog(MZTPersonFaceAuthenActivity.this, msgStr);
                    break;
                // The success text carried by what 3 is not shown; setUserInfo saves the data and
                // closes the screen.
                case 3:
                    setUserInfo();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_person_face_authen;
    }

    @Override
    protected String getTitleName() {
        return "人像识别认证";
    }

    @Override
    protected void initData() {
        // 获取信息
        authenCodeL3 = getIntent().getParcelableExtra("authen_code_l3");
        // getParcelableExtra returns null when the caller did not supply the key, so either record
        // may be null here.
        authenCode = getIntent().getParcelableExtra("authen_code");
        userInfo = UserInfoUtils.getUserInfo(this);
        // Starts the dictionary chain; card types load only after nations succeed, and the loading
        // dialog shown here stays up until getCardTypes finishes or a step fails.
        getNations();
    }

    @Override
    protected void initView() {
        // 存在有效认证记录时，姓名和证件号取自用户信息且不可修改
        if (null != authenCodeL3 && authenCodeL3.getAUTHRECORD_STATUS() != -1) {
            // CardUtils.getIgnoreStr formats only the shown text; isOk reads the real values from
            // userInfo in this case, not from these locked fields.
            etIdCardName.setText(CardUtils.getIgnoreStr(userInfo.getUSER_NAME(), "NAME"));
            etIdCardName.setEnabled(false);
            etIdCardNumber.setText(CardUtils.getIgnoreStr(userInfo.getUSER_IDCARD(), "SFZ"));
            etIdCardNumber.setEnabled(false);
        } else {
            etIdCardName.setEnabled(true);
            etIdCardNumber.setEnabled(true);
        }

        // The title-bar back button goes through the same exit confirmation as the hardware back
        // key.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuitAction();
            }
        });
    }

    private void getNations() {
        showLoadingDialog("加载中");
        // 加载所需参数
        HashMap<String, Object> paramMap = new HashMap<>();
        // Service and type codes are sent as given; the response data holds a "datas" list of
        // AppealMapUpCase entries.
        paramMap.put("INVOKESERVICE_CODE", "142");
        paramMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        paramMap.put("TYPE_CODES", "nationcodelist");

        new MZTOkHttp().postMap(paramMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String err) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, err);
            }

            @Override
            public void onSuccess(String json) {
                // 转成BaseBean
                BaseBean base = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                // A failed response or request hides the dialog here, since getCardTypes will not
                // run to hide it.
                if (base.isSuccess()) {
                    //获取集合
                    String datas = JsonUtils.toString(base.getData(), "datas");
                    List<AppealMapUpCase> appeals = JsonUtils.toList(datas, AppealMapUpCase.class);
                    // Appended rather than replaced, so each call adds another copy of the list.
                    mAllNations.addAll(appeals);
                    // 绑定已认证消息
                    if (userInfo.getUSER_AUTHLEVEL() > 0) {
                        for (AppealMapUpCase appeal : mAllNations) {
                            if (appeal.getDIC_VALUE().equals(userInfo.getNATION_CODE())) {
                                tvNation.setText(appeal.getDIC_NAME());
                                tvNation.setTag(appeal.getDIC_VALUE());
                                tvNation.setClickable(false);
                                tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                break;
                            }
                        }

                    }
                    // Chained here so the card types load after nations; the dialog stays open
                    // between the two requests.
                    getCardTypes();
                } else {
                    hideLoadingDialog();
                    ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, base.getMsg());
                }
            }
        });
    }

    private void getCardTypes() {
        // 加载所需参数
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("INVOKESERVICE_CODE", "004");
        paramMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        paramMap.put("TYPE_CODE", "nationcertcode");

        new MZTOkHttp().postMap(paramMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String err) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, err);
            }

            @Override
            public void onSuccess(String json) {
                // Last step of the chain, so the dialog is hidden whether the response succeeds or
                // not.
                hideLoadingDialog();
                // 转成BaseBean
                BaseBean base = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (base.isSuccess()) {
                    //获取集合
                    String datas = JsonUtils.toString(base.getData(), "datas");
                    List<AppealMapUpCase> appeals = JsonUtils.toList(datas, AppealMapUpCase.class);
                    mCardTypes.addAll(appeals);
                    // 绑定已认证消息
                    if (userInfo.getUSER_AUTHLEVEL() > 0) {
                        for (AppealMapUpCase appeal : mCardTypes) {
                            if (appeal.getDIC_VALUE().equals(userInfo.getCARD_TYPE())) {
                                tvType.setText(appeal.getDIC_NAME());
                                tvType.setTag(appeal.getDIC_VALUE());
                                tvType.setClickable(false);
                                tvType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                break;
                            }
                        }

                    }
                } else {
                    ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, base.getMsg());
                }
            }
        });
    }

    /**
     * Dispatches by view id. Confirm runs isOk, then a level-0 user goes through the database
     * two-factor check first and any other level goes straight to liveness.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            if (isOk()) {
                if (userInfo.getUSER_AUTHLEVEL() == 0) {
                    checkIdCardAndNameFromDataBase();
                } else {
                    goToLiveAuthenticate();
                }
            }
        } else if (id == R.id.tv_type) {
            // Labels are built in mCardTypes order so that options1 from the picker indexes the
            // same entry.
            List<String> pickerTypes = new ArrayList<>();
            for (AppealMapUpCase appeal : mCardTypes) {
                pickerTypes.add(appeal.getDIC_NAME());
            }
            // The current text is passed to the picker as the preselected value.
            PickerUtils.singlePicker(MZTPersonFaceAuthenActivity.this,
                    tvType.getText().toString().trim(), pickerTypes, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            AppealMapUpCase appeal = mCardTypes.get(options1);
                            tvType.setText(appeal.getDIC_NAME());
                            tvType.setTag(appeal.getDIC_VALUE());
                            // ZCGJ picks the nation rule: "-1" offers all nations, "0" all but the
                            // four Chinese names, "1" fixes 中国/"CHN", "2" offers only 中国香港 and
                            // 中国澳门, "3" fixes 中国台湾/"TWN". Open cases clear any earlier nation, so
                            // switching type forces a new choice; any other value leaves the
                            // nation unchanged.
                            switch (getString(appeal.getZCGJ())) {
                                case "-1": // 可选全部国籍/地区
                                    mShowNations.clear();
                                    mShowNations.addAll(mAllNations);
                                    tvNation.setText("");
                                    tvNation.setTag(null);
                                    tvNation.setClickable(true);
                                    tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                            getResources().getDrawable(R.mipmap.mzt_ic_arrow), null);
                                    break;
                                case "0": // 排除中国、中国香港、中国澳门、中国台湾
                                    mShowNations.clear();
                                    for (AppealMapUpCase nation : mAllNations) {
                                        // Nations are filtered by display name, not by code.
                                        if ("中国".equals(nation.getDIC_NAME())
                                                || "中国香港".equals(nation.getDIC_NAME())
                                                || "中国澳门".equals(nation.getDIC_NAME())
                                                || "中国台湾".equals(nation.getDIC_NAME())) {
                                            continue;
                                        }
                                        mShowNations.add(nation);
                                    }
                                    tvNation.setText("");
                                    tvNation.setTag(null);
                                    tvNation.setClickable(true);
                                    tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                            getResources().getDrawable(R.mipmap.mzt_ic_arrow), null);
                                    break;
                                case "1": // 固定为中国
                                    tvNation.setText("中国");
                                    tvNation.setTag("CHN");
                                    tvNation.setClickable(false);
                                    tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    break;
                                case "2": // 仅中国香港、中国澳门
                                    mShowNations.clear();
                                    for (AppealMapUpCase nation : mAllNations) {
                                        // Inverse filter: only the two named entries are kept, so
                                        // mShowNations ends with at most two items, fewer if the
                                        // dictionary lacks them.
                                        if (!"中国香港".equals(nation.getDIC_NAME())
                                                && !"中国澳门".equals(nation.getDIC_NAME())) {
                                            continue;
                                        }
                                        mShowNations.add(nation);
                                    }
                                    tvNation.setText("");
                                    tvNation.setTag(null);
                                    tvNation.setClickable(true);
                                    tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                            getResources().getDrawable(R.mipmap.mzt_ic_arrow), null);
                                    break;
                                case "3": // 固定为中国台湾
                                    tvNation.setText("中国台湾");
                                    tvNation.setTag("TWN");
                                    tvNation.setClickable(false);
                                    tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    break;
                            }
                        }
                    });
        } else if (id == R.id.tv_nation) {
            // Requires a type first, because mShowNations is only built when a card type is
            // chosen.
            if (null == tvType.getTag()) {
                ToastUtils.showOk(MZTPersonFaceAuthenActivity.this, "请选择证件类型");
                return;
            }
            List<String> pickerTypes = new ArrayList<>();
            for (AppealMapUpCase appeal : mShowNations) {
                pickerTypes.add(appeal.getDIC_NAME());
            }

            PickerUtils.singlePicker(MZTPersonFaceAuthenActivity.this,
                    tvNation.getText().toString().trim(), pickerTypes, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 indexes mShowNations, the same list the labels were built
                            // from.
                            tvNation.setText(mShowNations.get(options1).getDIC_NAME());
                            tvNation.setTag(mShowNations.get(options1).getDIC_VALUE());
                        }
                    });
        }
    }

    /**
     * Made unclickable and restyled when the public-security check reports USE_OVER "1".
     */
    TextView tvConfirm;

    /**
     * Checks in order name, type, number, identity-number format, then nation; the first failure
     * shows a toast and returns false. Only the type tag "111" gets the VerifyUtils.isIDCard
     * check, so with that type "12345" stops at the format step, while other types accept any
     * non-empty number.
     */
    private boolean isOk() {
        // 获取值：无有效认证记录时取输入框内容，否则取用户信息
        if (authenCodeL3 == null || authenCodeL3.getAUTHRECORD_STATUS() == -1) {
            idCardName = etIdCardName.getText().toString().trim();
            idCardNumber = etIdCardNumber.getText().toString().trim();
        } else {
            idCardName = userInfo.getUSER_NAME();
            idCardNumber = userInfo.getUSER_IDCARD();
        }
        // 判断验证
        if (TextUtils.isEmpty(idCardName)) {
            ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, "请输入您真实的姓名");
            return false;
        }
        // Tags are cast to String; an unset tag is null, which TextUtils.isEmpty treats as empty.
        if (TextUtils.isEmpty((String) tvType.getTag())) {
            ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, "请选择证件类型");
            return false;
        }
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, "请输入您本人证件号码");
            return false;
        }
        // 身份证号验证
        if ("111".equals(tvType.getTag())) {
            if (!VerifyUtils.isIDCard(idCardNumber)) {
                ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, "请输入正确的身份证号码");
                return false;
            }
        }
        if (TextUtils.isEmpty((String) tvNation.getTag())) {
            ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, "请选择国籍/地区");
            return false;
        }
        return true;
    }

    /**
     * 从数据库进行二要素校验
     */
    private void checkIdCardAndNameFromDataBase() {
        // A success goes straight to liveness. A server refusal offers an appeal dialog, and a
        // request failure only shows a retry tip.
        showLoadingDialog("认证中");

        // 加载所需参数
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("INVOKESERVICE_CODE", "H033");
        paramMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        paramMap.put("USER_ID", userInfo.getUSER_ID());
        paramMap.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        paramMap.put("USER_NAME", idCardName);
        paramMap.put("USER_IDCARD", idCardNumber);

        new MZTOkHttp().postMap(paramMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String err) {
                hideLoadingDialog();
                DialogUtils.showTipDialog(MZTPersonFaceAuthenActivity.this,
                        "因网络异常或系统问题，导致您实名认证失败，请重新尝试。", "重新尝试");
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                // 转成BaseBean
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (baseBean.isSuccess()) {
                    goToLiveAuthenticate();
                } else {
                    // The "申诉" button leads on to the public-security check; "暂不申诉" closes the
                    // dialog with no action.
                    new MZTAlertDialog(MZTPersonFaceAuthenActivity.this)
                            .setTitle("提示")
                            .setMessage(getString(baseBean.getMsg()))
                            .setOk("申诉", new MZTAlertDialog.OnButtonClickListener() {
                                @Override
                                public void onClick() {
                                    // Only the type tag "111" can appeal; any other type gets a
                                    // tip asking for an identity number instead.
                                    if ("111".equals(tvType.getTag())) {
                                        checkIdCardAndNameFromGongan();
                                    } else {
                                        new MZTTipDialog(MZTPersonFaceAuthenActivity.this).setTitle("提示")
                                                .setMessage("抱歉，您的证件类型暂无法进行银行卡校验，请您输入身份证号。")
                                                .setOk("好的", null).show();
                                    }
                                }
                            })
                            .setCancel("暂不申诉", null).show();
                }
            }
        });
    }


    /**
     * 从公安进行二要素校验
     */
    private void checkIdCardAndNameFromGongan() {
        // Sends the same name and number under another service code. On success the appeal screen
        // opens with both values and its result comes back through REQUEST_APPEAL.
        showLoadingDialog("校验中");

        // 加载所需参数
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("INVOKESERVICE_CODE", "174");
        paramMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        paramMap.put("USER_ID", userInfo.getUSER_ID());
        paramMap.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        paramMap.put("USER_NAME", idCardName);
        paramMap.put("USER_IDCARD", idCardNumber);

        new MZTOkHttp().postMap(paramMap, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String err) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, err);
            }

            @Override
            public void onSuccess(String json) {
                hideLoadingDialog();
                // 转成BaseBean
                BaseBean baseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                if (baseBean.isSuccess()) {
                    Intent intent = new Intent(MZTPersonFaceAuthenActivity.this, MZTPersonAppealActivity.class);
                    intent.putExtra("idCardName", idCardName);
                    intent.putExtra("idCardNumber", idCardNumber);
                    startActivityForResult(intent, REQUEST_APPEAL);
                } else {
                    // Empty or null data shows only the server message; otherwise USE_OVER from
                    // data chooses between locking the screen and a plain tip.
                    if (TextUtils.isEmpty(baseBean.getData())) // 如果data为空,显示msg
                        ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, baseBean.getMsg());
                    else {
                        // getString wraps the USE_OVER value before the comparison with "1".
                        if (getString(JsonUtils.toString(baseBean.getData(), "USE_OVER")).equals("1")) {
                            tvConfirm.setClickable(false);
                            tvConfirm.setBackground(getResources().getDrawable(R.drawable.mzt_bg_login_blue_light_btn_5dp));
                            DialogUtils.showTipDialog(MZTPersonFaceAuthenActivity.this, baseBean.getMsg());
                            // Sets RESULT_OK without finishing, so the caller receives OK once the
                            // user leaves this now-disabled screen.
                            setResult(RESULT_OK);
                        } else DialogUtils.showTipDialog(MZTPersonFaceAuthenActivity.this, baseBean.getMsg());
                    }
                }
            }
        });
    }


    /**
     * 跳转活体检测
     */
    private void goToLiveAuthenticate() {
        // The liveness result arrives through the listener; on success its data and code go to
        // appealAuthenticate, otherwise its msg is shown as a toast.
        LiveCheckUtils.checkFace(MZTPersonFaceAuthenActivity.this, new OnFaceCheckListener() {
            @Override
            public void onResult(boolean result, String data, String code, String msg) {
                if (result) {
                    appealAuthenticate(data, code);
                } else {
                    ToastUtils.showBad(MZTPersonFaceAuthenActivity.this, msg);
                }
            }
        });
    }

    private void appealAuthenticate(final String data, final String code) {
        // The dialog is shown on the calling thread; the worker thread builds and posts the
        // request, and every outcome returns through handler, which hides the dialog.
        showLoadingDialog("认证中");

        // 执行线程操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 加载所需参数
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("INVOKESERVICE_CODE", "H025");
                paramMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
                paramMap.put("USER_ID", userInfo.getUSER_ID());
                paramMap.put("USER_TOKEN", userInfo.getUSER_TOKEN());
                paramMap.put("USER_NAME", idCardName);
                paramMap.put("USER_IDCARD", idCardNumber);
                // The type and nation tags are sent as the codes chosen in the pickers or preset
                // from the dictionaries.
                paramMap.put("CARD_TYPE", tvType.getTag());
                paramMap.put("NATION_CODE", tvNation.getTag());
                // Needs the "authen_code" extra; its record id ties this liveness submission to
                // the existing authentication record.
                paramMap.put("AUTHRECORD_ID", authenCode.getAUTHRECORD_ID());
                paramMap.put("IMG_CODE", code);
                paramMap.put("INVOKELOG_SCENECODE", "SCENE_1");
                paramMap.put("MEG_LIVEDATA", data);
                paramMap.put("LIVENESS_TYPE", "meglive");
                paramMap.put("PLUG_TYPE", "4");
                // 提交服务器.失败则返回错误信息
                new MZTOkHttp().postMap(paramMap, new MZTOkHttp.OnPostListener() {
                    @Override
                    public void onFailure(String err) {
                        handler.sendMessage(handler.obtainMessage(0, err));
                    }

                    @Override
                    public void onSuccess(String json) {
                        // 转成BaseBean
                        BaseBean baseBean = (BaseBean) JsonUtils.toObject(json, BaseBean.class);
                        // Success sends what 3. Null data sends what 1 with the server message.
                        // USE_OVER "1" sends what 2. Otherwise TIME_COUNT 2 sends what 1 with a
                        // fixed failure text, and any other count sends the server message.
                        // Example: USE_OVER "0" and TIME_COUNT 2 show the fixed text, not the
                        // server's.
                        if (baseBean.isSuccess()) {
                            handler.sendMessage(handler.obtainMessage(3, "人像识别认证成功！"));
                        } else {
                            // Only null data is treated as missing here; an empty value still goes
                            // on to the USE_OVER and TIME_COUNT lookups.
                            if (null == baseBean.getData()) { // 如果data为null,显示msg
                                handler.sendMessage(handler.obtainMessage(1, baseBean.getMsg()));
                                return;
                            }
                            if ("1".equals(JsonUtils.toString(baseBean.getData(), "USE_OVER"))) {
                                handler.sendMessage(handler.obtainMessage(2, baseBean.getMsg()));
                            } else {
                                if (2 == JsonUtils.toInt(baseBean.getData(), "TIME_COUNT")) {
                                    handler.sendMessage(handler.obtainMessage(1, "您目前人像识别认证失败已达3次，建议您使用其他认证方式。"));
                                } else {
                                    handler.sendMessage(handler.obtainMessage(1, baseBean.getMsg()));
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        // Sets auth level 2 and nation level 4, stores the checked name, number, type and nation
        // codes, and derives sex from the number with IDCardUtils before persisting.
        userInfo.setUSER_AUTHLEVEL(2);
        userInfo.setNATION_LEVEL(4);
        userInfo.setUSER_NAME(idCardName);
        userInfo.setUSER_IDCARD(idCardNumber);
        userInfo.setPOPULATION_SEX(IDCardUtils.getSexByIDCard(idCardNumber));
        userInfo.setCARD_TYPE((String) tvType.getTag());
        userInfo.setNATION_CODE((String) tvNation.getTag());
        // Persisted through UserInfoUtils, so the new level applies to later reads of the user
        // info.
        UserInfoUtils.setUserInfo(this, userInfo);
        // 返回上一个界面
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the appeal screen closes this one, passing RESULT_OK on; a
        // cancelled appeal leaves the form open.
        if (requestCode == REQUEST_APPEAL && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on ACTION_DOWN and routes it to the exit confirmation; other keys
        // keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setQuitAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * "坚决退出" finishes with no result set here; "继续认证" only closes the dialog.
     */
    private void setQuitAction() {
        new MZTAlertDialog(MZTPersonFaceAuthenActivity.this)
                .setTitle("提示")
                .setMessage("退出后您的认证信息不会保存，确定要退出吗？")
                .setOk("坚决退出", new MZTAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                })
                .setCancel("继续认证", null).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Drops handler messages already queued when the screen closes, so a pending result such
        // as what 3 is not handled after leaving.
        handler.removeCallbacksAndMessages(null);
    }
}
