/*
 * Shows the signed-in user's profile and opens screens that change it. userInfo, loaded through
 * UserInfoUtils, drives everything. refreshView fills the level and identity rows. A personal user
 * (USER_TYPE 1) also gets the identity list fetched and the perfect status shown, while an
 * enterprise user gets company and legal-person rows instead. onClick picks a follow-up screen by
 * view id and starts most of them for a result. onActivityResult then reloads userInfo, repaints
 * only the part that request affects, sets RESULT_OK and broadcasts the updated user to this app's
 * own package.
 */
package net.quamebex.android.mztapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.BaseBean;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.bean.mine.AuthenCode;
import net.quamebex.android.mztapp.constant.CardValues;
import net.quamebex.android.mztapp.constant.CommonValues;
import net.quamebex.android.mztapp.constant.MZTConstant;
import net.quamebex.android.mztapp.okhttp.MZTOkHttp;
import net.quamebex.android.mztapp.utils.CardUtils;
import net.quamebex.android.mztapp.utils.JsonUtils;
import net.quamebex.android.mztapp.utils.ToastUtils;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

/**
 * 个人详情 修改
 */
public class MZTPersonCenterActivity extends MZTBaseActivity {
  public static final int PERSON_CENTER_REQUEST_CODE = 151;
  TextView tvLevel;
  TextView tvName;
  LinearLayout llName;
  TextView tvSex;
  LinearLayout llSex;
  TextView tvPhone;
  TextView tvEmail;
  TextView tvCity;
  TextView tvUsedAddress;
  ImageView ivAddressNext;
  TextView tvAuthStatus;
  LinearLayout llAuthStatus;
  TextView tvSocialCode;
  TextView tvSocialCodeLabel;
  TextView tvLedgerName;
  TextView tvLedgerIdcard;
  LinearLayout llLedger;
  LinearLayout llPerson;
  TextView tvNameLabel;
  TextView tvEmailLabel;
  TextView tvAddressLabel;
  LinearLayout llLegalpersonElecurl;

  private MZTUserInfo userInfo;
  /**
   * Identity records from request 117. The list is cleared and refilled on each successful
   * response, and onClick passes its first entry on.
   */
  private List<AuthenCode> authenCodes = new ArrayList<>();
  /**
   * 1 when the profile is marked perfect, -1 otherwise. onClick sends identity_edit true only for
   * -1, so this default asks the next screen to edit.
   */
  private int authStatus = -1;
  /**
   * Request codes for onActivityResult. REQUEST_AUTH_LEVEL refreshes the screen on any result; the
   * other four act only on RESULT_OK.
   */
  private static final int REQUEST_AUTH_LEVEL = 1;
  private static final int REQUEST_MOBILE = 2;
  private static final int REQUEST_EMAIL = 3;
  private static final int REQUEST_ADDRESS = 4;
  private static final int REQUEST_REAL_NAME = 5;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // FLAG_SECURE marks the window content as secure, which keeps it out of screenshots and off
    // non-secure displays. It is added before the base class's onCreate runs.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected String getTitleName() {
    // userInfo is first assigned here, and refreshView, onClick and the other methods read it
    // without a null check. If userTypes has no entry for the type, string concatenation puts the
    // text null before the suffix.
    userInfo = UserInfoUtils.getUserInfo(this);
    return CardValues.userTypes.get(userInfo.getUSER_TYPE()) + "资料";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.mzt_activity_person_center;
  }

  @Override
  protected void initView() {
    refreshView();
  }

  @Override
  protected void initData() {

  }

  private void refreshView() {
    // Only personal users fetch identity records and show the perfect status. The level rows and
    // the common rows are filled for both user types.
    if (userInfo.getUSER_TYPE() == 1) { // 个人
      getIdentityList();
      setAuthStatus();
    }
    initAuthLevel();
    initOther();
  }

  /**
   * 获取身份列表 117
   */
  private void getIdentityList() {
    HashMap<String, Object> modelParam = new HashMap<>();
    modelParam.put("INVOKESERVICE_CODE", "117");
    modelParam.put("INVOKECALLER_CODE", MZTConstant.invokecallerCode);
    modelParam.put("USER_ID", userInfo.getUSER_ID());
    modelParam.put("USER_TOKEN", userInfo.getUSER_TOKEN());
    // Both callbacks hide the loading dialog. On success, the data is read under the key datas and
    // turned into AuthenCode objects. A false success flag or a transport failure shows the
    // message as a toast and leaves authenCodes as it was.
    new MZTOkHttp().postMap(modelParam, new MZTOkHttp.OnPostListener() {
      @Override
      public void onFailure(String msg) {
        hideLoadingDialog();
        ToastUtils.showBad(MZTPersonCenterActivity.this, msg);
      }

      @Override
      public void onSuccess(String result) {
        hideLoadingDialog();
        BaseBean baseBean = (BaseBean) JsonUtils.toObject(result, BaseBean.class);
        if (baseBean.isSuccess()) {
          // Clearing first keeps a repeated refresh from doubling the list.
          authenCodes.clear();
          authenCodes.addAll(JsonUtils.toList(JsonUtils.toString(baseBean.getData(), "datas"), AuthenCode.class));
        } else {
          ToastUtils.showBad(MZTPersonCenterActivity.this, baseBean.getMsg());
        }
      }
    });
  }

  /**
   * Sets authStatus and the label from IS_PERFECT. Because the comparison is "1".equals, a null
   * IS_PERFECT falls to the else branch and counts as not perfect.
   */
  private void setAuthStatus() {
    // 0- 去完善
    // 1- 去查看
    if ("1".equals(userInfo.getIS_PERFECT())) {
      authStatus = 1;
      tvAuthStatus.setText("去查看");
    } else {
      authStatus = -1;
      tvAuthStatus.setText("去完善");
    }
  }

  /**
   * 实名认证和个人信息
   * 如果是个人用户 这块全是实名认证，否则是 企业机构信息
   */
  private void initAuthLevel() {
    if (userInfo.getUSER_TYPE() == 1) {  // 个人
      tvName.setText(CardUtils.getIgnoreStr(userInfo.getUSER_NAME(), "NAME"));  // 设置名字
      tvSex.setText(CardValues.sexNames.get(Integer.valueOf(userInfo.getPOPULATION_SEX())));  // 设置性别
      // NATION_LEVEL 3 to 5 is looked up in realNameLevels as level minus 2; for example, 4 uses key 2.
      // Otherwise USER_AUTHLEVEL is the key, and the status and name rows are hidden.
      if (userInfo.getNATION_LEVEL() >= 3 && userInfo.getNATION_LEVEL() <= 5) {
        tvLevel.setText(CardValues.realNameLevels.get(userInfo.getNATION_LEVEL() - 2));
        llAuthStatus.setVisibility(View.VISIBLE);
        llName.setVisibility(View.VISIBLE);
      } else {
        tvLevel.setText(CardValues.realNameLevels.get(userInfo.getUSER_AUTHLEVEL()));
        llAuthStatus.setVisibility(View.GONE);
        llName.setVisibility(View.GONE);
      }
    } else {
      // For enterprises, a YWTYDM other than 1 only changes the row label; the code itself is
      // still masked under the SHXYDM rule.
      if (1 != userInfo.getYWTYDM()) {
        tvSocialCodeLabel.setText("工商注册号");
      }
      // The personal block is hidden and the legal-person block shown. The personal rows are not
      // filled in this branch.
      llPerson.setVisibility(View.GONE);
      llLedger.setVisibility(View.VISIBLE);
      // An empty or null LEGAL_KEYID shows caStatus key 0 in red. Otherwise key 1 is shown in
      // black.
      if (TextUtils.isEmpty(userInfo.getLEGAL_KEYID())) {
        tvLevel.setText(CardValues.caStatus.get(0));
        tvLevel.setTextColor(getResources().getColor(R.color.mzt_red));
      } else {
        tvLevel.setText(CardValues.caStatus.get(1));
        tvLevel.setTextColor(getResources().getColor(R.color.mzt_login_text_black_color));
      }
      llName.setVisibility(View.VISIBLE);
      tvName.setText(userInfo.getUSER_NAME());  // 企业名字
      tvSocialCode.setText(CardUtils.getIgnoreStr(userInfo.getUSER_IDCARD(), "SHXYDM"));  // 统一社会信用代码  SHXYDM
      tvLedgerName.setText(CardUtils.getIgnoreStr(userInfo.getLEGALPERSON_NAME(), "NAME"));  // 法人名字
      // The legal person's ID number is masked by the rule that CARD_TYPE names, not by a fixed
      // rule.
      tvLedgerIdcard.setText(CardUtils.getIgnoreStr(userInfo.getLEGALPERSON_IDCARD(), userInfo.getCARD_TYPE()));  // 法人证件号码
      tvNameLabel.setText("企业名称");
      tvAddressLabel.setText("公司地址");
      tvEmailLabel.setText("公司邮箱");
    }
  }

  private void initOther() {
    // Phone, email and region are shown for both user types, and the phone goes through the MOBILE
    // masking rule. The region name is looked up with CommonValues.ssqh, not with a field of
    // userInfo.
    tvPhone.setText(getString(CardUtils.getIgnoreStr(userInfo.getUSER_MOBILE(), "MOBILE")));  // 设置手机号码
    tvEmail.setText(getString(userInfo.getUSER_EMAIL()));  // 设置电子邮箱信息
    tvCity.setText(getString(CardValues.regionNames.get(getString(CommonValues.ssqh))));  // 设置所属区划

    // With no address, the arrow becomes INVISIBLE but keeps its space. The address text and
    // colour are left as they were.
    if (!TextUtils.isEmpty(userInfo.getCZD_ADDRESS())) {  // 设置地址信息
      ivAddressNext.setVisibility(View.VISIBLE);
      tvUsedAddress.setText(getString(userInfo.getCZD_ADDRESS()));
      tvUsedAddress.setTextColor(getResources().getColor(R.color.mzt_mine_fragment_text_black_color));
    } else {
      ivAddressNext.setVisibility(View.INVISIBLE);
    }
  }

  public void onClick(View view) {
    // Branches on the clicked view's id; every listener set in the bindings calls this method.
    int viewId = view.getId();
    if (viewId == R.ViewId.ll_account_level) {
      // 跳转 如果是个人用户
      if (userInfo.getUSER_TYPE() == 1) {
        // A personal user at USER_AUTHLEVEL 0 goes to authentication, and any other level opens
        // the result screen. Enterprise users always get MZTAuthentication2Activity. All three
        // report back under REQUEST_AUTH_LEVEL.
        if (userInfo.getUSER_AUTHLEVEL() == 0) {
          startActivityForResult(new Intent(this, MZTAuthenticationActivity.class), REQUEST_AUTH_LEVEL); // 实名认证
        } else {
          // 实名认证结果
          startActivityForResult(new Intent(this, MZTPersonAuthResultActivity.class), REQUEST_AUTH_LEVEL);
        }
      } else {
          // 企业用户 查看信息
          startActivityForResult(new Intent(this, MZTAuthentication2Activity.class), REQUEST_AUTH_LEVEL);
      }
    }else if (viewId==R.ViewId.ll_mobile_number){
      startActivityForResult(new Intent(this, MZTModifyMobileActivity.class),REQUEST_MOBILE);
    }else if (viewId == R.ViewId.ll_email) {
      Intent intent2 = new Intent(this, MZTModifyInfoActivity.class);
      // The title depends on whether an email is stored. TYPE 2 is passed to the edit screen as
      // is.
      if (TextUtils.isEmpty(userInfo.getUSER_EMAIL())) {
        intent2.putExtra("TITLE", "设置电子邮箱");
      } else {
        intent2.putExtra("TITLE", "修改电子邮箱");
      }
      intent2.putExtra("TYPE", 2);
      startActivityForResult(intent2, REQUEST_EMAIL);

    } else if (viewId == R.ViewId.ll_used_address) {
      Intent intent3 = new Intent(this, MZTAddAddressActivity.class);
      // isAdd is true exactly when no address is stored, and the user type is passed along with
      // it.
      if (TextUtils.isEmpty(userInfo.getCZD_ADDRESS())) {
        intent3.putExtra("isAdd", true);
      } else {
        intent3.putExtra("isAdd", false);
      }
      intent3.putExtra("userType", userInfo.getUSER_TYPE());
      startActivityForResult(intent3, REQUEST_ADDRESS);
    } else if (viewId == R.ViewId.ll_auth_status) {
      // 是去完善 还是去查看
      Intent intent4 = new Intent(this, MZTPersonPerfectActivity.class);
      // identity_edit is true while authStatus is -1, that is, while the profile is not marked
      // perfect.
      intent4.putExtra("identity_edit", authStatus == -1);
      // authenCodes is filled only for personal users, after request 117 succeeds. Until then the
      // screen opens without the record.
      if (!authenCodes.isEmpty()) {
        intent4.putExtra("authen_code", authenCodes.get(0));
      }
      startActivityForResult(intent4, REQUEST_REAL_NAME);
    } else if (viewId == R.ViewId.ll_legalperson_elecurl) {
      // This screen is opened with startActivity, not for a result, so returning from it triggers
      // no refresh here.
      Intent intent = new Intent(this, MZTCordovaWebViewActivity.class);
      intent.putExtra("webview_title", "电子营业执照");
      intent.putExtra("webview_url", userInfo.getLEGALPERSON_ELECURL());
      startActivity(intent);
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // userInfo is reloaded before any branch. Even an unhandled result leaves the field current,
    // although the views are not repainted.
    userInfo = UserInfoUtils.getUserInfo(this);
    if (requestCode == REQUEST_AUTH_LEVEL) {
      // Returning from the auth-level screens repaints everything whatever the resultCode. For
      // personal users this also fetches the identity list again.
      refreshView();
      setResult(RESULT_OK);
    } else if ((requestCode == REQUEST_EMAIL || requestCode == REQUEST_MOBILE || requestCode == REQUEST_ADDRESS) && resultCode == RESULT_OK) {
      initOther();
      setResult(RESULT_OK);
      Intent intent = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
      // setPackage limits delivery to receivers in this app, and the reloaded userInfo travels
      // with the broadcast.
      intent.setPackage(getPackageName());
      intent.putExtra("modifyInfo", true);
      intent.putExtra("MZTUserInfo", userInfo);
      sendBroadcast(intent);
    }else if (requestCode==REQUEST_REAL_NAME && resultCode== RESULT_OK){
      // After the perfect-info screen, only authStatus and its label are refreshed.
      setAuthStatus();
      setResult(RESULT_OK);
      Intent intent = new Intent("net.quamebex.android.mztapp.constant.BroadcastReceiver");
      intent.setPackage(getPackageName());
      intent.putExtra("modifyInfo", true);
      intent.putExtra("MZTUserInfo", userInfo);
      sendBroadcast(intent);
    }
  }
}
