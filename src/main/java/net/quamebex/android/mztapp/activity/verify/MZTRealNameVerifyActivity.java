/*
 * Collects a name, ID document type, document number and nationality or region, then posts them
 * for real-name verification. initData starts a chained load: getNations fetches all nations and
 * only on success calls getCardTypes, so whichever callback ends the chain hides the loading
 * dialog. The chosen card type, in setCardType, decides which nations the nation picker offers or
 * fixes the nation outright. The confirm button runs isOk and then submitData, which uses the
 * fromType and verifyCode extras and returns RESULT_OK on success.
 */
package net.quamebex.android.mztapp.activity.verify;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.activity.MZTBaseActivity;
import net.quamebex.android.mztapp.bean.AppealMapUpCase;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.PickerUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;
import net.quamebex.android.mztapp.utils.VerifyUtils;

/**
 * 实名认证
 */
public class MZTRealNameVerifyActivity extends MZTBaseActivity {

    /**
     * Not assigned in this class. tvType and tvNation keep the selected code in their view tag and
     * show the name as text.
     */
    EditText etIdCardName;
    TextView tvType;
    EditText etIdCardNumber;
    TextView tvNation;


    /**
     * Filled by getCardTypes; onClick builds the picker list in the same order, so the picked
     * index maps back to an entry here.
     */
    private List<AppealMapUpCase> mCardTypes = new ArrayList<>();
    /**
     * Every nation returned by getNations; entries are appended, not replaced.
     */
    private List<AppealMapUpCase> mAllNations = new ArrayList<>();
    /**
     * The subset of mAllNations that the nation picker offers, rebuilt by setCardType for card
     * types that leave the nation open.
     */
    private List<AppealMapUpCase> mShowNations = new ArrayList<>();
    private MZTUserInfo userInfo;
    private int fromType = 1;
    private String newMobile;
    private String verifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.mzt_activity_real_name_verify;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Only 1 and 2 lead submitData to send anything; a missing extra yields 0, replacing the
        // initializer.
        fromType = getIntent().getIntExtra("fromType", 0);
        newMobile = getIntent().getStringExtra("newMobile");
        verifyCode = getIntent().getStringExtra("verifyCode");
        userInfo = UserInfoUtils.getUserInfo(this);
        // Card types are requested only after nations load, from inside getNations's success
        // callback.
        getNations();
    }

    @Override
    protected String getTitleName() {
        return "身份核验";
    }

    /**
     * 获得所有的国籍/地区
     */
    private void getNations() {
        showLoadingDialog("加载中");
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "142");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("TYPE_CODES", "nationcodelist");
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String code) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTRealNameVerifyActivity.this, code);
            }

            @Override
            public void onSuccess(String result) {
                // On success the dialog stays up because getCardTypes continues the chain and
                // hides it; the failure branches here hide it themselves.
                BaseBean baseBean = JsonUtils.toObject(result, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // The list is read from the "datas" entry of the response's data object.
                    List<AppealMapUpCase> nation = JsonUtils.toList(JsonUtils.toString(baseBean.getData(), "datas"), AppealMapUpCase.class);
                    mAllNations.addAll(nation);
                    getCardTypes();
                } else {
                    hideLoadingDialog();
                    ToastUtils.showBad(MZTRealNameVerifyActivity.this, baseBean.getMsg());
                }
            }
        });
    }


    /**
     * 获得所有的证件类型
     */
    private void getCardTypes() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("INVOKESERVICE_CODE", "004");
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("TYPE_CODE", "nationcertcode");
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String code) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTRealNameVerifyActivity.this, code);
            }

            @Override
            public void onSuccess(String result) {
                // This is the last request of the chain, so every callback here hides the dialog.
                // On failure mCardTypes stays empty.
                hideLoadingDialog();
                BaseBean baseBean = JsonUtils.toObject(result, BaseBean.class);
                if (baseBean.isSuccess()) {
                    List<AppealMapUpCase> cardTypes = JsonUtils.toList(JsonUtils.toString(baseBean.getData(), "datas"), AppealMapUpCase.class);
                    mCardTypes.addAll(cardTypes);
                } else {
                    ToastUtils.showBad(MZTRealNameVerifyActivity.this, baseBean.getMsg());
                }
            }
        });

    }

    /**
     * 设置证件类型，并按其限定可选的国籍/地区
     */
    private void setCardType(AppealMapUpCase amuc) {
        // The name is shown, and the code goes into the tag that isOk and submitData read.
        tvType.setText(amuc.getDIC_NAME());
        tvType.setTag(amuc.getDIC_VALUE());
        // ZCGJ selects the nation rule: -1 offers every nation; 0 every nation except 中国, 中国香港,
        // 中国澳门 and 中国台湾; 2 only 中国香港 and 中国澳门. Values 1 and 3 fix the nation to CHN or TWN and
        // make the field unclickable. Any other value leaves the nation field unchanged.
        switch (getString(amuc.getZCGJ())) {
            case "-1":
                mShowNations.clear();
                mShowNations.addAll(mAllNations);
                // Clearing text and tag forces a fresh nation choice from the new list, and the
                // arrow icon marks the field as selectable again.
                tvNation.setText("");
                tvNation.setTag(null);
                tvNation.setClickable(true);
                tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.mzt_ic_arrow), null);
                break;
            case "0":
                mShowNations.clear();
                for (AppealMapUpCase nation : mAllNations) {
                    // Entries are matched by display name, not by code.
                    if (!"中国".equals(nation.getDIC_NAME()) && !"中国香港".equals(nation.getDIC_NAME())
                            && !"中国澳门".equals(nation.getDIC_NAME()) && !"中国台湾".equals(nation.getDIC_NAME())) {
                        mShowNations.add(nation);
                    }
                }
                tvNation.setText("");
                tvNation.setTag(null);
                tvNation.setClickable(true);
                tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.mzt_ic_arrow), null);
                break;
            case "1":
                // The nation is set directly with its code, and mShowNations is left untouched
                // because the field no longer takes clicks; the arrow is removed.
                tvNation.setText("中国");
                tvNation.setTag("CHN");
                tvNation.setClickable(false);
                tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case "2":
                mShowNations.clear();
                for (AppealMapUpCase nation : mAllNations) {
                    // Only entries named exactly 中国香港 or 中国澳门 are kept.
                    if ("中国香港".equals(nation.getDIC_NAME()) || "中国澳门".equals(nation.getDIC_NAME())) {
                        mShowNations.add(nation);
                    }
                }
                tvNation.setText("");
                tvNation.setTag(null);
                tvNation.setClickable(true);
                tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.mzt_ic_arrow), null);
                break;
            case "3":
                // Same fixed-nation handling as case "1", with TWN as the code.
                tvNation.setText("中国台湾");
                tvNation.setTag("TWN");
                tvNation.setClickable(false);
                tvNation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;

        }
    }

    /**
     * 判断信息是否完整
     */
    private boolean isOk() {
        // Checks stop at the first failure, each showing one toast.
        String idCardName = etIdCardName.getText().toString().trim();
        if (TextUtils.isEmpty(idCardName)) {
            ToastUtils.showBad(this, "请输入您真实的姓名");
            return false;
        }
        // The tag holds the code string set by setCardType and is null until a type is picked.
        String type = (String) tvType.getTag();
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showBad(this, "请选择证件类型");
            return false;
        }
        String idCardNumber = etIdCardNumber.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtils.showBad(this, "请输入您本人证件号码");
            return false;
        }
        // Only card type code 111 gets the ID number format check; other types need just a
        // non-empty number.
        if ("111".equals(tvType.getTag())) {
            if (!VerifyUtils.isIDCard(etIdCardNumber.getText().toString().trim())) {
                ToastUtils.showBad(this, "请输入正确的身份证号码");
                return false;
            }
        }
        // Null until setCardType fixes a nation or the user picks one. A new type that opens the
        // nation list clears it again.
        String nation = (String) tvNation.getTag();
        if (TextUtils.isEmpty(nation)) {
            ToastUtils.showBad(this, "请选择国籍/地区");
            return false;
        }
        return true;
    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_type) {
            // Names are listed in mCardTypes order, so options1 indexes straight back into
            // mCardTypes.
            List<String> cardTypes = new ArrayList<>();
            for (AppealMapUpCase amuc : mCardTypes) {
                cardTypes.add(amuc.getDIC_NAME());
            }
            PickerUtils.singlePicker(this, tvType.getText().toString().trim(), cardTypes, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    setCardType(mCardTypes.get(options1));
                }
            });
        } else if (id == R.id.tv_nation) {
            // The nation list depends on the card type, so the picker is refused until a type is
            // set.
            if (tvType.getTag() == null) {
                ToastUtils.showOk(this, "请选择证件类型");
                return;
            }
            List<String> nations = new ArrayList<>();
            for (AppealMapUpCase amuc : mShowNations) {
                nations.add(amuc.getDIC_NAME());
            }
            PickerUtils.singlePicker(this, tvNation.getText().toString().trim(), nations, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes mShowNations, matching the order in which the names were
                    // listed above.
                    tvNation.setText(mShowNations.get(options1).getDIC_NAME());
                    tvNation.setTag(mShowNations.get(options1).getDIC_VALUE());
                }
            });
        } else if (id == R.id.tv_confirm) {
            if (isOk()) {
                submitData();
            }
        }
    }

    /**
     * 提交核验
     */
    private void submitData() {
        HashMap<String, Object> map = new HashMap<>();
        // fromType 1 sends H056 with the new mobile and 2 sends H057. Any other value returns
        // without a request or a dialog.
        switch (fromType) {
            case 1:
                map.put("INVOKESERVICE_CODE", "H056");
                map.put("USER_MOBILE", newMobile);
                break;
            case 2:
                map.put("INVOKESERVICE_CODE", "H057");
                break;
            default:
                return;
        }
        map.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        map.put("USER_ID", userInfo.getUSER_ID());
        map.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        map.put("USER_SMSVALIDCODE", verifyCode);
        // AUTH_TYPE here is "1", against "3" on the bank card screen; the two view tags supply the
        // chosen card type and nation codes.
        map.put("AUTH_TYPE", "1");
        map.put("USER_NAME", etIdCardName.getText().toString().trim());
        map.put("USER_IDCARD", etIdCardNumber.getText().toString().trim());
        map.put("CARD_TYPE", tvType.getTag());
        map.put("NATION_CODE", tvNation.getTag());
        showLoadingDialog("核验中");
        new MZTOkHttp().postMap(map, new MZTOkHttp.OnPostListener() {
            @Override
            public void onFailure(String code) {
                hideLoadingDialog();
                ToastUtils.showBad(MZTRealNameVerifyActivity.this, code);
            }

            @Override
            public void onSuccess(String result) {
                hideLoadingDialog();
                BaseBean baseBean = JsonUtils.toObject(result, BaseBean.class);
                if (baseBean.isSuccess()) {
                    // RESULT_OK tells the launching screen that verification passed before this
                    // screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showBad(MZTRealNameVerifyActivity.this, baseBean.getMsg());
                }
            }
        });
    }
}
