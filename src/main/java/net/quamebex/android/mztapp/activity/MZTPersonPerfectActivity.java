/*
 * Shows the signed-in user's real-name identity record and lets the user fill in or change the
 * missing fields, then submits them. initData reads the edit flag and the cached user record, then
 * starts the requests; initView switches every field between read-only and editable. Dictionary
 * and region lists arrive on separate callbacks, and each one fills its own view and stores the
 * matching object as that view's tag. post reads those tags and the text fields, sends them, and
 * on success writes the same values back into the cached user record before finishing with
 * RESULT_OK.
 */
package net.quamebex.android.mztapp.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.AppealMapUpCase;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.bean.mine.Area;
import net.quamebex.android.mztapp.bean.mine.AuthenCode;
import net.quamebex.android.mztapp.bean.mine.City;
import net.quamebex.android.mztapp.bean.mine.Nationality;
import net.quamebex.android.mztapp.bean.mine.Province;
import net.quamebex.android.mztapp.bean.take.AppealMap;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.dialog.MZTAlertDialog;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CardUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.PickerUtils;
import net.quamebex.android.mztapp.utils.TimeUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

/**
 * 个人信息完善
 */
public class MZTPersonPerfectActivity extends MZTBaseActivity
{

    /**
     * Intent extra key: true opens the screen straight in edit mode, and a missing extra means
     * read-only mode.
     */
    public static final String IDENTITY_EDIT = "identity_edit";

    /**
     * Shared user record: the card-detail response can replace it, every request reads its id and
     * token from it, and a successful post updates and saves it again.
     */
    private MZTUserInfo userInfo;

    /**
     * Drives initView and setQuitAction; the Edit button flips it at runtime, so it is not fixed
     * for the life of the screen.
     */
    private boolean isEdit = false;

    TextView tvName;

    /**
     * Its tag holds the selected AppealMap from mListSex; post sends that object's code, not the
     * shown text.
     */
    TextView tvSex;

    /**
     * Its tag holds the matched card-type AppealMap, which post sends as CARD_TYPE.
     */
    TextView tvCardType;

    TextView tvCardNumber;

    /**
     * Row that holds the birthday; refreshView hides it when the record has no birthday.
     */
    LinearLayout llBirthday;

    TextView tvBirthday;

    /**
     * Its tag holds the matched AppealMap from mListNations, sent as NATION_CODE.
     */
    TextView tvNation;

    /**
     * Its tag holds the chosen Nationality, whose DIC_VALUE is sent as POPULATION_NATION.
     */
    TextView tvNationality;

    /**
     * Holds up to six tags: the province, city and area objects plus their list positions. The
     * picker reads the positions to preselect, and post reads the objects.
     */
    TextView tvDistrict;

    TextView tvCardEffect;

    /**
     * Its tag holds the chosen AppealMapUpCase; post derives both SFZ_VALIDYEAR and IS_LONGTERM
     * from it.
     */
    TextView tvCardLimit;

    EditText etAddress;

    EditText etIssue;

    /**
     * Shown only in edit mode, together with the submit button.
     */
    TextView tvWsxxTip;

    TextView tvNext;

    /**
     * Region tree of province, then city, then area, filled by getCityList. An empty list makes a
     * district tap do nothing.
     */
    private ArrayList<Province> provinces;

    private List<Nationality> nationalities;

    /**
     * Validity-period dictionary entries. The limit picker offers only those whose TYPES contains
     * the user's card type.
     */
    private List<AppealMapUpCase> mListSFZTimes;

    /**
     * Card-type and ethnic dictionaries; both come from the single request in getNationsCardTypes,
     * split by dictionary type code.
     */
    private List<AppealMap> mListTypes;

    private List<AppealMap> mListNations;

    /**
     * Fixed two-entry list built in initData. It is the only source used to show and pick sex.
     */
    private List<AppealMap> mListSex;

    /**
     * First record from the identity-list request; when present, post adds its id as
     * AUTHRECORD_ID.
     */
    private AuthenCode authenCode;

    @Override
    protected String getTitleName()
    {
        // The empty title is replaced by setTitle in initView, once the mode is known.
        return "";
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.mzt_activity_person_perfect;
    }

    @Override
    protected void initData()
    {
        // The flag and the cached record are read before any request starts, because every request
        // below uses userInfo.
        this.isEdit =
            getIntent().getBooleanExtra(MZTPersonPerfectActivity.IDENTITY_EDIT, false);
        this.userInfo = UserInfoUtils.getUserInfo(this);

        this.provinces = new ArrayList<Province>();
        this.nationalities = new ArrayList<Nationality>();
        this.mListSFZTimes = new ArrayList<AppealMapUpCase>();
        this.mListTypes = new ArrayList<AppealMap>();
        this.mListNations = new ArrayList<AppealMap>();
        this.mListSex = new ArrayList<AppealMap>();
        // Codes "1" and "2" are compared with the record's numeric sex turned into text, and they
        // are later parsed back with Integer.parseInt.
        mListSex.add(new AppealMap("1", "男"));
        mListSex.add(new AppealMap("2", "女"));

        // The two requests run in parallel and have no ordering between them. getIdCardDetail
        // alone shows the loading dialog.
        getIdentityList();
        getIdCardDetail();
    }

    @Override
    protected void initView()
    {
        // The title-bar back arrow goes through the same confirm-on-edit path as the hardware back
        // key.
        setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setQuitAction();
            }
        });

        // Runs again every time Edit is tapped, so both branches must fully set every field's
        // hint, clickability and arrow icon, not just the ones that change.
        if (isEdit)
        {
            setTitle("身份信息完善");
            // Removes the Edit button, so once in edit mode the only way out is the quit path.
            hideRightText();

            // For card type "111", sex stays fixed even in edit mode: no hint, not clickable and
            // no arrow.
            if ("111".equals(userInfo.getCARD_TYPE()))
            {
                tvSex.setHint("");
                tvSex.setClickable(false);
                tvSex.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            else
            {
                tvSex.setHint("请选择");
                tvSex.setClickable(true);
                tvSex.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.mipmap.mzt_next), null);
            }

            tvNationality.setHint("请选择");
            tvNationality.setClickable(true);
            tvNationality.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.mzt_next), null);

            tvDistrict.setHint("请选择");
            tvDistrict.setClickable(true);
            tvDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.mzt_next), null);

            etAddress.setHint("请输入地址");
            etAddress.setEnabled(true);

            tvCardEffect.setHint("请选择您证件生效时间");
            tvCardEffect.setClickable(true);
            tvCardEffect.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.mzt_next), null);

            tvCardLimit.setHint("请选择");
            tvCardLimit.setClickable(true);
            tvCardLimit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.mzt_next), null);

            etIssue.setHint("请输入签发机关");
            etIssue.setEnabled(true);

            tvWsxxTip.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.VISIBLE);
        }
        else
        {
            setTitle("我的实名身份");
            // Tapping Edit flips the flag and rebuilds the view state. The loaded values stay in
            // the views, so the user starts editing from what is shown.
            showRightText("编辑").setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    isEdit = !isEdit;
                    initView();
                }
            });

            tvSex.setHint("");
            tvSex.setClickable(false);
            tvSex.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            tvNationality.setHint("");
            tvNationality.setClickable(false);
            tvNationality.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                null);

            tvDistrict.setHint("");
            tvDistrict.setClickable(false);
            tvDistrict.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            etAddress.setHint("");
            etAddress.setEnabled(false);

            tvCardEffect.setHint("");
            tvCardEffect.setClickable(false);
            tvCardEffect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            tvCardLimit.setHint("");
            tvCardLimit.setClickable(false);
            tvCardLimit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            etIssue.setHint("");
            etIssue.setEnabled(false);

            tvWsxxTip.setVisibility(View.GONE);
            tvNext.setVisibility(View.GONE);
        }
    }

    /**
     * 获取认证记录
     */
    private void getIdentityList()
    {
        // The response is parsed for "datas", and only the first entry is kept. Failures and empty
        // lists leave authenCode null, so post simply omits AUTHRECORD_ID. The result is used only
        // if it arrives before the user submits.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("INVOKESERVICE_CODE", "117");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_ID", userInfo.getUSER_ID());
        params.put("USER_TOKEN", userInfo.getUSER_TOKEN());

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener()
        {
            @Override
            public void onSuccess(String response)
            {
                BaseBean bean = JsonUtils.toObject(response, BaseBean.class);
                if (bean.isSuccess())
                {
                    List<AuthenCode> authenCodes = JsonUtils.toList(
                        JsonUtils.toString(bean.getData(), "datas"), AuthenCode.class);
                    if (!authenCodes.isEmpty())
                        authenCode = authenCodes.get(0);
                }
            }

            @Override
            public void onFailure(String message)
            {

            }
        });
    }

    /**
     * 获取证件详情
     */
    private void getIdCardDetail()
    {
        // The loading dialog opened here is closed either by a failure branch below or, on the
        // success and non-"111" paths, by the getCityList callback inside setDataView.
        showLoadingDialog("加载中");
        // Only card type "111" fetches a fresh record from the server. Other types render the
        // cached record directly.
        if ("111".equals(userInfo.getCARD_TYPE()))
        {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("INVOKESERVICE_CODE", "183");
            params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
            params.put("USER_ID", userInfo.getUSER_ID());
            params.put("USER_TOKEN", userInfo.getUSER_TOKEN());

            new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener()
            {
                @Override
                public void onSuccess(String response)
                {
                    BaseBean bean = JsonUtils.toObject(response, BaseBean.class);
                    if (bean.isSuccess())
                    {
                        // The fresh record replaces the cached one and is saved before
                        // setDataView, so every lookup after this compares against the server's
                        // values.
                        userInfo = JsonUtils.toObject(bean.getData(), MZTUserInfo.class);
                        UserInfoUtils.setUserInfo(MZTPersonPerfectActivity.this,
                            userInfo);
                        setDataView();
                    }
                    else
                    {
                        hideLoadingDialog();
                        ToastUtils.showBad(MZTPersonPerfectActivity.this, bean.getMsg());
                    }
                }

                @Override
                public void onFailure(String message)
                {
                    hideLoadingDialog();
                    ToastUtils.showBad(MZTPersonPerfectActivity.this, message);
                }
            });
        }
        else
        {
            setDataView();
        }
    }

    /**
     * Fills the plain text fields from userInfo at once, then starts four independent dictionary
     * and region requests. Their replies can arrive in any order, and each one touches only its
     * own view and tag.
     */
    private void setDataView()
    {
        refreshView();
        getCityList();
        getAllNationalities();
        getSfztimetype();
        getNationsCardTypes();
    }

    /**
     * 刷新转换数据为布局
     */
    private void refreshView()
    {
        // Name and ID number pass through CardUtils.getIgnoreStr with a type key ("NAME" or "SFZ")
        // before display; post still sends the raw values from userInfo.
        tvName.setText(CardUtils.getIgnoreStr(userInfo.getUSER_NAME(), "NAME"));

        for (AppealMap sex : mListSex)
        {
            // Appending "" turns the record's sex into text. For example, a sex of 2 becomes "2"
            // and matches the second entry. With no match, the text and the tag stay unchanged and
            // post omits POPULATION_SEX.
            if (sex.getDic_code().equals(userInfo.getPOPULATION_SEX() + ""))
            {
                tvSex.setText(sex.getDic_name());
                tvSex.setTag(sex);
                break;
            }
        }

        tvCardNumber.setText(CardUtils.getIgnoreStr(userInfo.getUSER_IDCARD(),
            "SFZ"));

        if (!TextUtils.isEmpty(userInfo.getPOPULATION_BIRTHDAY()))
        {
            llBirthday.setVisibility(View.VISIBLE);
            tvBirthday.setText(getString(userInfo.getPOPULATION_BIRTHDAY()));
        }
        else
        {
            llBirthday.setVisibility(View.GONE);
        }

        tvCardEffect.setText(getString(userInfo.getCERTS_EFFECTDATE()));
        // This shows the raw stored value at first; getSfztimetype later replaces it with the
        // dictionary name when a DIC_VALUE matches.
        tvCardLimit.setText(getString(userInfo.getSFZ_VALIDYEAR()));
        etAddress.setText(getString(userInfo.getPOPULATION_HJDZ()));
        etIssue.setText(getString(userInfo.getCERTS_SIGNORG()));
    }

    /**
     * 获取省市区列表
     */
    private void getCityList()
    {
        // The region list needs only the caller code, with no user id or token. Both callbacks
        // close the dialog opened in getIdCardDetail.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("INVOKESERVICE_CODE", "N032");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener()
        {
            @Override
            public void onSuccess(String response)
            {
                hideLoadingDialog();
                BaseBean bean = JsonUtils.toObject(response, BaseBean.class);
                if (bean.isSuccess())
                {
                    List<Province> list = JsonUtils.toList(
                        JsonUtils.toString(bean.getData(), "datas"), Province.class);
                    // Clear and addAll keep the same list instance, which the picker and the click
                    // guard read.
                    provinces.clear();
                    provinces.addAll(list);
                    initCityView();
                }
                else
                {
                    ToastUtils.showBad(MZTPersonPerfectActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFailure(String message)
            {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonPerfectActivity.this, message);
            }
        });
    }

    /**
     * 初始化当前市区地址显示
     */
    private void initCityView()
    {
        // Searches for the city whose value equals the record's city code, then looks inside that
        // city for the record's area code. The tags are set so that the picker can preselect and
        // post can resend the same codes. The loops stop at the first city match, so later
        // provinces are never visited.
        for (int i = 0; i < provinces.size(); i++)
        {
            Province province = provinces.get(i);
            boolean isFound = false;
            List<City> cities = province.getChildren();
            for (int j = 0; j < cities.size(); j++)
            {
                City city = cities.get(j);
                // This empties the area list of city "350128" in the shared tree, so the picker
                // shows no areas for it. It only runs for cities the loop reaches before the match
                // stops it.
                if ("350128".equals(city.getValue()))
                    city.getChildren().clear();

                // A city match alone sets the text to province plus city. An area match then
                // overwrites it with all three parts and adds the third pair of tags.
                if (city.getValue().equals(userInfo.getPOPULATION_CITYCODE()))
                {
                    isFound = true;
                    tvDistrict.setText(province.getText() + city.getText());
                    tvDistrict.setTag(R.id.tag_first, province);
                    tvDistrict.setTag(R.id.tag_first_position, i);
                    tvDistrict.setTag(R.id.tag_second, city);
                    tvDistrict.setTag(R.id.tag_second_position, j);

                    boolean isThird = false;
                    List<Area> areas = city.getChildren();
                    if (areas != null && areas.size() > 0)
                    {
                        for (int k = 0; k < areas.size(); k++)
                        {
                            Area area = areas.get(k);
                            if (area.getValue().equals(userInfo.getPOPULATION_AREACODE()))
                            {
                                isThird = true;
                                tvDistrict.setText(province.getText() + city.getText()
                                    + area.getText());
                                tvDistrict.setTag(R.id.tag_first, province);
                                tvDistrict.setTag(R.id.tag_first_position, i);
                                tvDistrict.setTag(R.id.tag_second, city);
                                tvDistrict.setTag(R.id.tag_second_position, j);
                                tvDistrict.setTag(R.id.tag_third, area);
                                tvDistrict.setTag(R.id.tag_third_position, k);
                            }
                            if (isThird)
                                break;
                        }
                    }
                }
                if (isFound)
                    break;
            }
            if (isFound)
                break;
        }
    }

    /**
     * 字典：根据类型编码获取列表（国籍 字典编码NATION）
     */
    private void getAllNationalities()
    {
        // Dictionary service "004" with type NATION supplies the nationality list. Failures leave
        // the list empty, so a nationality tap does nothing.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("INVOKESERVICE_CODE", "004");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("TYPE_CODE", "NATION");

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener()
        {
            @Override
            public void onSuccess(String response)
            {
                BaseBean bean = JsonUtils.toObject(response, BaseBean.class);
                if (bean.isSuccess())
                {
                    List<Nationality> list = JsonUtils.toList(
                        JsonUtils.toString(bean.getData(), "datas"), Nationality.class);
                    nationalities.clear();
                    nationalities.addAll(list);

                    // Sets the text and tag only when the record has a value that equals some
                    // DIC_VALUE; otherwise the view keeps its empty hint.
                    if (!TextUtils.isEmpty(userInfo.getPOPULATION_NATION()))
                    {
                        for (Nationality nationality : nationalities)
                        {
                            if (nationality.getDIC_VALUE().equals(
                                userInfo.getPOPULATION_NATION()))
                            {
                                tvNationality.setText(nationality.getDIC_NAME());
                                tvNationality.setTag(nationality);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message)
            {

            }
        });
    }

    /**
     * 获取证件有效年限
     */
    public void getSfztimetype()
    {
        // Same dictionary service as nationality, with type sfztimetype. The results feed both the
        // limit picker and the initial limit label.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("INVOKESERVICE_CODE", "004");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("TYPE_CODE", "sfztimetype");

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener()
        {
            @Override
            public void onSuccess(String response)
            {
                BaseBean bean = JsonUtils.toObject(response, BaseBean.class);
                if (bean.isSuccess())
                {
                    List<AppealMapUpCase> list = JsonUtils.toList(
                        JsonUtils.toString(bean.getData(), "datas"),
                        AppealMapUpCase.class);
                    mListSFZTimes.clear();
                    mListSFZTimes.addAll(list);

                    // Replaces the raw value shown by refreshView with the matching entry's name
                    // and stores the entry as the tag for post.
                    if (!TextUtils.isEmpty(userInfo.getSFZ_VALIDYEAR()))
                    {
                        for (AppealMapUpCase appealMapUpCase : mListSFZTimes)
                        {
                            if (appealMapUpCase.getDIC_VALUE().equals(
                                userInfo.getSFZ_VALIDYEAR()))
                            {
                                tvCardLimit.setText(appealMapUpCase.getDIC_NAME());
                                tvCardLimit.setTag(appealMapUpCase);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message)
            {

            }
        });
    }

    /**
     * 根据类型编码查询所有字典
     */
    private void getNationsCardTypes()
    {
        // One request fetches two dictionaries, passed as a comma-separated TYPE_CODES string.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("INVOKESERVICE_CODE", "142");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("TYPE_CODES", "nationcertcode,nationcodelist");

        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener()
        {
            @Override
            public void onSuccess(String response)
            {
                BaseBean bean = JsonUtils.toObject(response, BaseBean.class);
                if (bean.isSuccess())
                {
                    List<AppealMapUpCase> list = JsonUtils.toList(
                        JsonUtils.toString(bean.getData(), "datas"),
                        AppealMapUpCase.class);
                    mListTypes.clear();
                    mListNations.clear();
                    // Each entry goes to card types or to ethnic groups by its DIC_DICTYPE_CODE;
                    // entries of any other type are dropped. Both are converted to AppealMap, so
                    // getDic_code holds DIC_VALUE.
                    for (AppealMapUpCase appealMapUpCase : list)
                    {
                        if ("nationcertcode".equals(appealMapUpCase.getDIC_DICTYPE_CODE()))
                            mListTypes.add(new AppealMap(appealMapUpCase.getDIC_VALUE(),
                                appealMapUpCase.getDIC_NAME()));
                        else if ("nationcodelist".equals(appealMapUpCase.getDIC_DICTYPE_CODE()))
                            mListNations.add(new AppealMap(appealMapUpCase.getDIC_VALUE(),
                                appealMapUpCase.getDIC_NAME()));
                    }

                    // The card-type and ethnic views are only labelled here, and no click branch
                    // opens a picker for them. Their tags come only from these matches.
                    if (!TextUtils.isEmpty(userInfo.getCARD_TYPE()))
                    {
                        for (AppealMap appealMap : mListTypes)
                        {
                            if (appealMap.getDic_code().equals(userInfo.getCARD_TYPE()))
                            {
                                tvCardType.setText(appealMap.getDic_name());
                                tvCardType.setTag(appealMap);
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(userInfo.getNATION_CODE()))
                    {
                        for (AppealMap appealMap : mListNations)
                        {
                            if (appealMap.getDic_code().equals(userInfo.getNATION_CODE()))
                            {
                                tvNation.setText(appealMap.getDic_name());
                                tvNation.setTag(appealMap);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message)
            {

            }
        });
    }

    /**
     * Dispatches taps by view id. Each picker branch returns early while its list is still empty,
     * so a tap before the data arrives has no effect.
     */
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tv_sex)
        {
            List<String> names = new ArrayList<String>();
            for (AppealMap sex : mListSex)
            {
                names.add(sex.getDic_name());
            }
            // The trimmed current text is passed so the picker can open at the current choice.
            showSinglePicker(mListSex, names, tvSex.getText().toString().trim(), tvSex);
        }
        else if (id == R.id.tv_nationality)
        {
            if (nationalities.size() == 0)
                return;
            List<String> names = new ArrayList<String>();
            for (Nationality nationality : nationalities)
            {
                names.add(nationality.getDIC_NAME());
            }
            showSinglePicker(nationalities, names,
                tvNationality.getText().toString().trim(), tvNationality);
        }
        else if (id == R.id.tv_district)
        {
            if (provinces.size() == 0)
                return;
            showProvincePicker();
        }
        else if (id == R.id.tv_card_effect)
        {
            showDatePicker();
        }
        else if (id == R.id.tv_card_limit)
        {
            if (mListSFZTimes.size() == 0)
                return;
            List<AppealMapUpCase> objects = new ArrayList<AppealMapUpCase>();
            List<String> names = new ArrayList<String>();
            for (AppealMapUpCase appealMapUpCase : mListSFZTimes)
            {
                // Only entries whose TYPES contains the user's card type are offered. objects and
                // names are filled together, so index i refers to the same entry in both, as
                // showSinglePicker requires. If none match, the picker gets empty lists.
                if (appealMapUpCase.getTYPES().contains(userInfo.getCARD_TYPE()))
                {
                    objects.add(appealMapUpCase);
                    names.add(appealMapUpCase.getDIC_NAME());
                }
            }
            showSinglePicker(objects, names, tvCardLimit.getText().toString().trim(),
                tvCardLimit);
        }
        else if (id == R.id.tv_next)
        {
            post();
        }
    }

    /**
     * 单个选择器
     */
    private <T> void showSinglePicker(final List<T> list, final List<String> names,
        String full, final TextView v)
    {
        // list and names must be parallel: the chosen position indexes both, storing the object as
        // the tag and its name as the text.
        PickerUtils.singlePicker(this, full, names, new OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int position1, int option2, int options3,
                View view)
            {
                v.setTag(list.get(position1));
                v.setText(names.get(position1));
            }
        });
    }

    /**
     * 日期选择器
     */
    private void showDatePicker()
    {
        // The current date text seeds the picker. The choice is stored only as "yyyy-MM-dd" text,
        // which post sends unchanged as CERTS_EFFECTDATE.
        PickerUtils.datePicker(this, tvCardEffect.getText().toString().trim(), new OnTimeSelectListener()
            {
                @Override
                public void onTimeSelect(Date date, View v)
                {
                    tvCardEffect.setText(TimeUtils.dateToStr(date, "yyyy-MM-dd"));
                }
            }
        );
    }

    /**
     * 地区选择器
     */
    private void showProvincePicker()
    {
        // Builds three nested label lists that mirror the provinces tree index for index, so
        // picker positions can be mapped back to the same Province, City and Area objects.
        List<String> options1Items = new ArrayList<>();
        List<List<String>> options2Items = new ArrayList<>();
        List<List<List<String>>> options3Items = new ArrayList<>();

        for (Province province1 : provinces)
        {
            List<String> options2Items_01 = new ArrayList<>();
            List<List<String>> options3Items_01 = new ArrayList<>();
            for (City city : province1.getChildren())
            {
                List<String> options3Items_01_01 = new ArrayList<>();
                for (Area area : city.getChildren())
                {
                    options3Items_01_01.add(area.getText());
                }
                options2Items_01.add(city.getText());
                options3Items_01.add(options3Items_01_01);
            }
            options1Items.add(province1.getText());
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_01);
        }

        // Positions saved by initCityView or by an earlier pick preselect the wheels. Any missing
        // tag falls back to 0, the first item at that level.
        Integer iProvince = (Integer) tvDistrict.getTag(R.id.tag_first_position);
        if (iProvince == null)
            iProvince = 0;

        Integer iCity = (Integer) tvDistrict.getTag(R.id.tag_second_position);
        if (iCity == null)
            iCity = 0;

        Integer iArea = (Integer) tvDistrict.getTag(R.id.tag_third_position);
        if (iArea == null)
            iArea = 0;

        PickerUtils.LinkPicker(this, iProvince, iCity, iArea,
            options1Items, options2Items, options3Items, new OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,
                View v)
            {
                Province provinceArea = provinces.get(options1);
                tvDistrict.setTag(R.id.tag_first, provinceArea);
                tvDistrict.setTag(R.id.tag_first_position, options1);

                City cityArea = provinceArea.getChildren().get(option2);
                tvDistrict.setTag(R.id.tag_second, cityArea);
                tvDistrict.setTag(R.id.tag_second_position, option2);

                // A city with no areas clears the area tag and resets its position to 0. post then
                // sends no POPULATION_AREACODE, and the next picker opens on the first area.
                if (cityArea.getChildren() != null && cityArea.getChildren().size() > 0)
                {
                    Area area = cityArea.getChildren().get(options3);
                    tvDistrict.setTag(R.id.tag_third, area);
                    tvDistrict.setTag(R.id.tag_third_position, options3);

                    tvDistrict.setText(provinceArea.getText()
                        + cityArea.getText() + area.getText());
                }
                else
                {
                    tvDistrict.setTag(R.id.tag_third, null);
                    tvDistrict.setTag(R.id.tag_third_position, 0);

                    tvDistrict.setText(provinceArea.getText() + cityArea.getText());
                }
            }
        });
    }

    /**
     * 获取个人信息完善状态：1完善，-1未完善
     */
    private String getPerfect()
    {
        // Returns "-1" as soon as any of six fields (nationality, district, address, effective
        // date, validity, issuing authority) is blank after trimming, and "1" only when all six
        // have text. Sex, card type and ethnic group are not checked.
        if (TextUtils.isEmpty(tvNationality.getText().toString().trim()))
            return "-1";
        else if (TextUtils.isEmpty(tvDistrict.getText().toString().trim()))
            return "-1";
        else if (TextUtils.isEmpty(etAddress.getText().toString().trim()))
            return "-1";
        else if (TextUtils.isEmpty(tvCardEffect.getText().toString().trim()))
            return "-1";
        else if (TextUtils.isEmpty(tvCardLimit.getText().toString().trim()))
            return "-1";
        else if (TextUtils.isEmpty(etIssue.getText().toString().trim()))
            return "-1";
        return "1";
    }

    /**
     * 提交个人信息
     */
    private void post()
    {
        // Identity, name and ID number always come from userInfo. Each tagged selection is added
        // only when its tag is set, so fields that were never matched or picked are simply absent
        // from the request.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("INVOKESERVICE_CODE", "118");
        params.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
        params.put("USER_ID", userInfo.getUSER_ID());
        params.put("USER_TOKEN", userInfo.getUSER_TOKEN());
        params.put("INTER_VERSION", "1");
        params.put("USER_NAME", userInfo.getUSER_NAME());
        params.put("USER_IDCARD", userInfo.getUSER_IDCARD());

        final AppealMap sex = (AppealMap) tvSex.getTag();// 性别
        if (sex != null)
            params.put("POPULATION_SEX", sex.getDic_code());

        final AppealMap cardType = (AppealMap) tvCardType.getTag();// 证件类型
        if (cardType != null)
            params.put("CARD_TYPE", cardType.getDic_code());

        final AppealMap nation = (AppealMap) tvNation.getTag();// 民族tag
        if (nation != null)
            params.put("NATION_CODE", nation.getDic_code());

        final Nationality nationality = (Nationality) tvNationality.getTag();// 国籍
        if (nationality != null)
            params.put("POPULATION_NATION", nationality.getDIC_VALUE());

        final Province province = (Province) tvDistrict.getTag(R.id.tag_first);// 省
        if (province != null)
            params.put("POPULATION_PROCODE", province.getValue());

        final City city = (City) tvDistrict.getTag(R.id.tag_second);// 地市
        if (city != null)
            params.put("POPULATION_CITYCODE", city.getValue());

        final Area area = (Area) tvDistrict.getTag(R.id.tag_third);// 区县
        if (area != null)
            params.put("POPULATION_AREACODE", area.getValue());

        final AppealMapUpCase cardLimit = (AppealMapUpCase) tvCardLimit.getTag();// 证件期限
        if (cardLimit != null)
        {
            // A DIC_VALUE of "99" maps IS_LONGTERM to "1"; any other value maps it to "-1", and
            // the value itself is always sent as SFZ_VALIDYEAR.
            if (cardLimit.getDIC_VALUE().equals("99"))
                params.put("IS_LONGTERM", "1");
            else
                params.put("IS_LONGTERM", "-1");
            params.put("SFZ_VALIDYEAR", cardLimit.getDIC_VALUE());
        }

        // Text fields are always sent, even when blank; the completeness flag from getPerfect
        // travels with them.
        params.put("POPULATION_HJDZ", etAddress.getText().toString().trim());
        params.put("CERTS_EFFECTDATE", tvCardEffect.getText().toString().trim());
        params.put("CERTS_SIGNORG", etIssue.getText().toString().trim());
        params.put("IS_PERFECT", getPerfect());

        if (authenCode != null)
        {
            params.put("AUTHRECORD_ID", authenCode.getAUTHRECORD_ID());
        }

        // Submitting works in either mode, but tvNext is visible only in edit mode.
        showLoadingDialog("提交中");
        new MZTOkHttp().postMap(params, new MZTOkHttp.OnPostListener()
        {
            @Override
            public void onSuccess(String response)
            {
                hideLoadingDialog();
                BaseBean bean = JsonUtils.toObject(response, BaseBean.class);
                if (bean.isSuccess())
                {
                    // Mirrors into the cached record what was sent, for each selection that was
                    // set. The sex code is parsed to an int, for example "2" becomes 2. Card type
                    // and ethnic code are sent but not written back here.
                    if (sex != null)
                        userInfo.setPOPULATION_SEX(Integer.parseInt(sex.getDic_code()));
                    if (nationality != null)
                        userInfo.setPOPULATION_NATION(nationality.getDIC_VALUE());
                    if (province != null)
                        userInfo.setPOPULATION_PROCODE(province.getValue());
                    if (city != null)
                        userInfo.setPOPULATION_CITYCODE(city.getValue());
                    if (area != null)
                        userInfo.setPOPULATION_AREACODE(area.getValue());
                    if (cardLimit != null)
                    {
                        if (cardLimit.getDIC_VALUE().equals("99"))
                            userInfo.setIS_LONGTERM(1);
                        else
                            userInfo.setIS_LONGTERM(-1);
                        userInfo.setSFZ_VALIDYEAR(cardLimit.getDIC_VALUE());
                    }

                    userInfo.setPOPULATION_HJDZ(etAddress.getText().toString().trim());
                    userInfo.setCERTS_EFFECTDATE(tvCardEffect.getText().toString().trim());
                    userInfo.setCERTS_SIGNORG(etIssue.getText().toString().trim());
                    // getPerfect runs again on the current views, and the flag is saved in the
                    // same "1"/"-1" form that was sent.
                    userInfo.setIS_PERFECT(getPerfect());
                    UserInfoUtils.setUserInfo(MZTPersonPerfectActivity.this, userInfo);

                    ToastUtils.showOk(MZTPersonPerfectActivity.this, "完善信息成功！");
                    // Closes with RESULT_OK only on a successful response; a failed submit keeps
                    // the screen open with the user's edits intact.
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    ToastUtils.showBad(MZTPersonPerfectActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFailure(String message)
            {
                hideLoadingDialog();
                ToastUtils.showBad(MZTPersonPerfectActivity.this, message);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the key-down of the back key is consumed and sent to the quit path; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            setQuitAction();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * In edit mode, leaving asks for confirmation, because unsent edits are lost on exit. Only the
     * confirm button finishes the screen, and the cancel button has no listener and just closes
     * the dialog. In read-only mode the screen finishes at once.
     */
    private void setQuitAction()
    {
        if (isEdit)
        {
            new MZTAlertDialog(MZTPersonPerfectActivity.this)
                .setTitle("提示")
                .setMessage("退出后您的证件信息不会保存，确定要退出吗？")
                .setOk("坚决退出", new MZTAlertDialog.OnButtonClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        finish();
                    }
                })
                .setCancel("继续补充", null).show();
        }
        else
        {
            finish();
        }
    }

}
