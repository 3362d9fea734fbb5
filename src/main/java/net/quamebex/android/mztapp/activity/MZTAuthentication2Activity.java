/*
 * Shows a verification status. If the stored user info has a non-empty LEGAL_KEYID, the status
 * reads "已认证" and is styled as plain gray text; otherwise tapping it opens a tip dialog. finish
 * always returns RESULT_OK.
 */
package net.quamebex.android.mztapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.MZTUserInfo;
import net.quamebex.android.mztapp.dialog.MZTTipDialog;
import net.quamebex.android.mztapp.utils.UserInfoUtils;

/**
 * 实名认证   福建省
 */
public class MZTAuthentication2Activity extends MZTBaseActivity {

  LinearLayout llIdentityItem;
  TextView tvCaStatus;
  private MZTUserInfo userInfo;

  @Override
  protected int getLayoutId() {
    return R.layout.mzt_activity_authentication2;
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData() {
    userInfo = UserInfoUtils.getUserInfo(this);
    // Missing user info is treated the same as an empty LEGAL_KEYID, so the default status stays.
    if(userInfo != null && !TextUtils.isEmpty(userInfo.getLEGAL_KEYID())){
      tvCaStatus.setText("已认证");
      tvCaStatus.setTextColor(getResources().getColor(R.color.mzt_login_text_gray_color));
      tvCaStatus.setBackground(getResources().getDrawable(R.color.mzt_transparent));
    }
  }

  @Override
  protected String getTitleName() {
    return "实名认证";
  }

  public void onClick(View view) {
    if (view.getId() == R.ViewId.tv_ca_status ) {
      // Uses the same test as initData, so the tip appears only while the status is unverified.
      if(userInfo == null || TextUtils.isEmpty(userInfo.getLEGAL_KEYID())){
        //提示框
        MZTTipDialog dialog = new MZTTipDialog(this);
        dialog.setTitle("提示")
          .setMessageForHtml("<font color=\"#989898\">闽政通暂不支持企业CA认证，请登录</font><font color=\"#016EFF\">福建省社会用户实名认证和授权平台</font><font color=\"#989898\">进行验证</font>");
        dialog.setOk("好的", new MZTTipDialog.OnButtonClickListener() {
            @Override
            public void onClick() {
              dialog.dismiss();
            }
          }).show();
      }
    }
  }

  @Override
  public void finish() {
    // The result is set on every call to finish, including the default back handling, so the
    // caller always gets RESULT_OK.
    setResult(RESULT_OK);
    super.finish();
  }
}
