/*
 * Lets the user view and edit one stored address (city, area and street text) and send it to the
 * server. initData fills the form from the saved user info and requests the city list. A city
 * reply may trigger an area request, and both replies fill parallel lists of AddressInfo objects
 * and labels that the one MZTAddressDialog shows. The dialog callback writes the picked index into
 * cityPos or areaPos depending on pos, which onClick sets before each show. Without the isAdd
 * extra the form starts read-only, and the first submit tap only unlocks it; later taps validate
 * and save.
 */
package net.quamebex.android.mztapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.AddressInfo;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.dialog.MZTAddressDialog;
import net.quamebex.android.mztapp.myinterface.OnMZTItemClickListener;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

/**
 * 编辑常住地个公司地址界面
 */
public class MZTAddAddressActivity extends MZTBaseActivity {

  TextView tvCity;
  TextView tvArea;
  EditText etAddress;
  TextView tvMsg;
  TextView tvSubmit;
  LinearLayout llCity;
  LinearLayout llArea;
  MZTAddressDialog dialog;
  /**
   * Which list the dialog is showing: 0 for cities, 1 for areas. onClick sets it before every
   * show, so the single dialog listener knows which index to record.
   */
  private int pos;
  /**
   * Each info list and its label list are filled in the same order, so a dialog position indexes
   * both. For example, position 2 is the label of mListCityInfo.get(2).
   */
  List<AddressInfo> mListCityInfo = new ArrayList<>();
  List<AddressInfo> mListAreaInfo = new ArrayList<>();
  List<String> mListCity = new ArrayList<>();
  List<String> mListArea = new ArrayList<>();
  /**
   * Index into mListCityInfo of the chosen city, or -1 while none is chosen. checkForm blocks saving at
   * -1 because saveUserInfo indexes the list with it.
   */
  private int cityPos = -1;
  /**
   * Index into mListAreaInfo of the chosen area, or -1. It is reset whenever a new city is picked,
   * since the area list belongs to one city.
   */
  private int areaPos = -1;
  private MZTUserInfo userInfo;
  private boolean modify;

  @Override
  protected int getLayoutId() {
    return R.layout.mzt_activity_add_address;
  }

  @Override
  protected void initView() {
    dialog = new MZTAddressDialog(this);
    dialog.setOnClickListener(new OnMZTItemClickListener() {
      @Override
      public void onItemClick(int position, View v) {
        // Picking a city clears the area choice and shows the placeholder, because the old areaPos
        // points into another city's area list. The new city's areas are only fetched when the
        // area row is tapped.
        if (pos == 0) {
          cityPos = position;
          areaPos = -1;
          tvCity.setText(mListCity.get(position).toString());
          tvArea.setText("请选择");
        } else if (pos == 1) {
          areaPos = position;
          tvArea.setText(mListArea.get(position).toString());
        }
      }
    });
  }

  @Override
  protected void initData() {
    userInfo = UserInfoUtils.getUserInfo(this);
    //常驻地址
    if (!getIntent().getBooleanExtra("isAdd", false)) {
      tvMsg.setText("点击修改您的常住地址信息。");
      etAddress.setEnabled(false);
      llCity.setEnabled(false);
      llArea.setEnabled(false);
      tvSubmit.setText("修改信息");
      etAddress.setText(userInfo.getCZD_ADDRESS());
      etAddress.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
      tvCity.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
      tvArea.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
    }
    //公司地址
    if (getIntent().getIntExtra("userType", 1) == 2 && !getIntent().getBooleanExtra("isAdd", false)) {
      tvMsg.setText("点击修改您的公司地址信息。");
    } else if (getIntent().getIntExtra("userType", 1) == 2 && getIntent().getBooleanExtra("isAdd", false)) {
      tvMsg.setText("请添加您公司的详细地址。");
    }
    // Both response callbacks hide this loading dialog. The empty parentValue tells the callback
    // that this request is for the city level.
    showLoadingDialog("加载中");
    getCityAndCountry("350000","");
  }

  @Override
  protected String getTitleName() {
    // userType 1 gets the resident titles, and userType 2 with isAdd gets the add-company title.
    // Every other combination falls through to the company title.
    if (getIntent().getIntExtra("userType", 1) == 1) {
      if (getIntent().getBooleanExtra("isAdd", false)) {
        return "添加常住地址";
      } else {
        return "常住地址";
      }
    } else if (getIntent().getIntExtra("userType", 1) == 2 && getIntent().getBooleanExtra("isAdd", false)) {
      return "添加公司地址";
    }
    return "公司地址";
  }

  /**
   * 获取市级和区县级的地址
   */
  private void getCityAndCountry(String cityCode,String parentValue) {
    // Posts service "006" with cityCode as the parent code. parentValue decides how the reply is
    // used: "" fills the city lists, "2" fills the area lists and preselects the saved area, and
    // "1" fills them and opens the dialog.
    HashMap<String, Object> stringMap = new HashMap<>();

    stringMap.put("INVOKESERVICE_CODE", "006");
    stringMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
    stringMap.put("PARENT_TYPECODE", cityCode);

    MZTOkHttp mztOkHttp = new MZTOkHttp();
    mztOkHttp.postMap(stringMap, new MZTOkHttp.OnPostListener() {
      @Override
      public void onFailure(String result) {
        hideLoadingDialog();
        ToastUtils.showBad(MZTAddAddressActivity.this, result);
      }

      @Override
      public void onSuccess(String result) {
        hideLoadingDialog();
        BaseBean baseBean = (BaseBean) JsonUtils.toObject(result, BaseBean.class);
        if (baseBean.isSuccess()) {
          String dataJson = JsonUtils.toString(baseBean.getData(), "datas");
          List<AddressInfo> list = JsonUtils.listFromJson(dataJson, AddressInfo.class);
          // The area branch clears both area lists first, because each request replaces the
          // previous city's areas. The city branch appends without clearing; it is requested only
          // from initData.
          if(!TextUtils.isEmpty(parentValue)){
            mListArea.clear();
            mListAreaInfo.clear();
            mListAreaInfo.addAll(list);
            for(AddressInfo info :list){
              mListArea.add(info.getLABEL());
            }
            //设置默认值
            if(!"1".equals(parentValue)){
              for(int a =0; a<list.size(); a++){
                // For example, if the saved area code matches the fifth item, areaPos becomes 4
                // and that label is shown. With no match, areaPos keeps its previous value.
                if(list.get(a).getVALUE().equals(userInfo.getCZD_AREACODE())){
                  areaPos = a;
                  tvArea.setText(list.get(areaPos).getLABEL());
                  break;
                }
              }
            }else{
              dialog.setData(mListArea);
              dialog.show();
            }
          }else {
            mListCityInfo.addAll(list);
            for(int a =0; a<list.size(); a++){
              mListCity.add(list.get(a).getLABEL());
              //设置默认值
              if(!getIntent().getBooleanExtra("isAdd", false) && list.get(a).getVALUE().equals(userInfo.getCZD_CITYCODE())){
                tvCity.setText(list.get(a).getLABEL());
                cityPos = a;
                getCityAndCountry(list.get(a).getVALUE(),"2");
              }
            }
          }
          // mListCityInfo and mListAreaInfo hold these same objects, so the position ID and parent code set
          // here also appear in the stored lists.
          for (int i = 0; i < list.size(); i++) {
            list.get(i).setID(i);
            list.get(i).setPARENT_VALUE(cityCode);
          }
        } else {
          ToastUtils.showBad(MZTAddAddressActivity.this, getString(baseBean.getMsg()));
        }
      }
    });
  }
  /**
   * 调用接口  修改常住地信息/公司信息
   */
  private void saveUserInfo() {
    // Indexes the lists with cityPos and areaPos directly, so it must run only after checkForm has
    // ruled out -1.
    showLoadingDialog("保存中");
    HashMap<String, Object> stringMap = new HashMap<>();

    stringMap.put("INVOKESERVICE_CODE", "007");
    stringMap.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
    stringMap.put("USER_ID", userInfo.getUSER_ID());
    stringMap.put("USER_TOKEN", userInfo.getUSER_TOKEN());
    stringMap.put("CZD_CITYCODE", mListCityInfo.get(cityPos).getVALUE());
    stringMap.put("CZD_AREACODE", mListAreaInfo.get(areaPos).getVALUE());
    stringMap.put("CZD_ADDRESS", etAddress.getText().toString().trim());
    stringMap.put("UPDATE_TYPE","3");

    MZTOkHttp mztOkHttp = new MZTOkHttp();
    mztOkHttp.postMap(stringMap, new MZTOkHttp.OnPostListener() {
      @Override
      public void onFailure(String result) {
        hideLoadingDialog();
        ToastUtils.showBad(MZTAddAddressActivity.this, getString(result));
      }

      @Override
      public void onSuccess(String result) {
        hideLoadingDialog();
        BaseBean baseBean = (BaseBean) JsonUtils.toObject(result, BaseBean.class);
        // On success, the same codes and the trimmed address are copied into the local user info
        // and stored, so a later initData shows them. Then RESULT_OK is returned to the caller.
        if (baseBean.isSuccess()) {
          ToastUtils.showOk(MZTAddAddressActivity.this, "保存成功");
          userInfo.setCZD_ADDRESS(etAddress.getText().toString().trim());
          userInfo.setCZD_AREACODE(mListAreaInfo.get(areaPos).getVALUE());
          userInfo.setCZD_CITYCODE(mListCityInfo.get(cityPos).getVALUE());
          UserInfoUtils.setUserInfo(MZTAddAddressActivity.this, userInfo);
          setResult(RESULT_OK);
          finish();
        } else {
          ToastUtils.showBad(MZTAddAddressActivity.this, getString(baseBean.getMsg()));
        }
      }
    });
  }
  /**
   * 检查表单
   */
  private boolean checkForm() {
    // The checks run in form order (city, area, then address), and only the first one that fails
    // is reported.
    if(cityPos == -1){
      ToastUtils.showShort(this, "请选择所在市县");
      return false;
    }
    if(areaPos == -1){
      ToastUtils.showShort(this, "请选择所在区域");
      return false;
    }
    if(TextUtils.isEmpty(etAddress.getText().toString().trim())){
      ToastUtils.showShort(this, "请填写详细地址");
      return false;
    }
    return true;
  }

  public void onClick(View view) {
    if (view.getId() == R.ViewId.ll_city) {
      pos = 0;
      dialog.setData(mListCity);
      dialog.show();
    } else if (view.getId() == R.ViewId.ll_area) {
      pos = 1;
      // The area list is fetched again on each tap. The city is found by matching the shown label
      // against mListCityInfo, and mode "1" opens the dialog once the reply arrives. "请选择" in
      // tvCity means no city has been chosen yet.
      if (!"请选择".equals(tvCity.getText().toString())) {
        for (int a = 0; a < mListCityInfo.size(); a++) {
          if (tvCity.getText().toString().equals(mListCityInfo.get(a).getLABEL())) {
            getCityAndCountry(mListCityInfo.get(a).getVALUE(),"1");
            break;
          }
        }
      } else {
        ToastUtils.showBad(this, "请先选择所在市县");
      }
    }else if (view.getId() == R.ViewId.tv_submit){
      // In view mode the first tap only sets modify and unlocks the inputs; saving starts from the
      // next tap.
      if(getIntent().getBooleanExtra("isAdd", false) || modify){
        //保存
        if(checkForm()){
          saveUserInfo();
        }
      }else {
        modify = true;
        tvSubmit.setText("保存");
        etAddress.setEnabled(true);
        llCity.setEnabled(true);
        llArea.setEnabled(true);
        etAddress.setTextColor(getResources().getColor(R.color.mzt_mine_fragment_text_black_color));
        tvCity.setTextColor(getResources().getColor(R.color.mzt_mine_fragment_text_black_color));
        tvArea.setTextColor(getResources().getColor(R.color.mzt_mine_fragment_text_black_color));
      }

    }
  }
}
