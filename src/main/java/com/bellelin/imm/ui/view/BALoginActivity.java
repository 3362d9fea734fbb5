/*
 * Shows the login screen, fills the account and password fields from the shared BALoginInfos
 * store, and starts a login through the BAIM singleton when the user taps login, presses Go on the
 * password keyboard, or the activity was opened with isExtOpen set. Login results come back as
 * broadcasts to a non-exported receiver. On success, onLoginOK saves user data, starts the initial
 * data fetches and opens BAMainActivity. On an SMS-code failure, BAMessageConfirmationActivity
 * opens, and a later getPhoneAndCode broadcast stores the code and retries doLogin. Typed
 * credentials are written back to BALoginInfos when a field loses focus, on pause and before each
 * login. When domain, address or port is unset, BALoginSettingActivity opens instead.
 */
package com.bellelin.imm.ui.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BALoginParams;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMApplication;
import com.bellelin.imm.config.BAConfig;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.widget.BAClearTextView;
import com.bellelin.imm.ui.widget.BAWaitingDialog;
import com.bellelin.imm.util.BAImageUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.bellelin.imm.util.PermissionUtil;

/**
 * 登录页
 */

public class BALoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these fields, so setListeners and every later method must
     * run after that bind call.
     */
    @BindView(4009)
    ImageView ivPhoto;
    @BindView(3557)
    BAClearTextView actAccount;
    @BindView(3562)
    BAClearTextView actPassword;

    private BAWaitingDialog waitingDialog;
    /**
     * onCreate reads this from the launch intent. While it is true, every onResume starts a login
     * without a tap. It is static, so it is shared across instances of this activity.
     */
    public static boolean isExtOpen;
    /**
     * startMain sets this before it launches the main screen. The receiver checks it so that a
     * success broadcast arriving afterwards does not run onLoginOK a second time.
     */
    private boolean isStart;
    /**
     * Handles the three actions that register() adds to its filter. It is registered on the
     * activity without a handler, so onReceive runs on the main thread and may touch the views and
     * the dialog directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("hhhhh", "LoginActivity onReceive: " + action);
            if ("com.bellelin.imm.loginOKII".equals(action)) {
                if (isStart)
                    return;
                // onLoginOK ends by finishing this activity through startMain. After that, the
                // application's SDK is reset and initialised again, in that order.
                onLoginOK();
                ((IMApplication) getApplication()).resetTBSDK();
                ((IMApplication) getApplication()).initTBSDK();

            } else if ("com.bellelin.imm.loginFailed".equals(action)) {
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                }
                // Only the in-memory code is cleared here. getLoginParams can still restore a code
                // from the "sms" shared preference on the next attempt.
                BALoginInfos.getInstance().setSMSCode("");
                // When the broadcast has no errorCode extra, it is handled as LOGIN_TIME_OUT.
                int errorCode = intent.getIntExtra("errorCode", BALoginInfo.LOGIN_TIME_OUT);
                // isSms is a subset of isNeedMsgCodeRetry. For example, LOGIN_NEEDMSCODE gives
                // retry true and isSms false, so the confirmation screen opens without an error
                // toast. LOGIN_OVERTIME_SMSCODE gives both true, so the toast shows first.
                boolean isNeedMsgCodeRetry =
                        errorCode == BALoginInfo.LOGIN_NEEDMSCODE
                                || errorCode == BALoginInfo.LOGIN_INVALID_SMSCODE_2
                                || errorCode == BALoginInfo.LOGIN_OVERTIME_SMSCODE
                                || errorCode == BALoginInfo.LOGIN_SMSCODE_SERVER
                                || errorCode == BALoginInfo.LOGIN_INVALID_SMSCODE;
                // 短信验证码无效、过期或服务端出错
                boolean isSms = errorCode == BALoginInfo.LOGIN_INVALID_SMSCODE_2
                        || errorCode == BALoginInfo.LOGIN_OVERTIME_SMSCODE
                        || errorCode == BALoginInfo.LOGIN_SMSCODE_SERVER
                        || errorCode == BALoginInfo.LOGIN_INVALID_SMSCODE;

                if (isNeedMsgCodeRetry) {
                    if (isSms) {
                        BAToastUtils.showShortToast(getResources().getString(R.string.im_msg_code_error));
                    }
                    // Forwards the failure broadcast's mobile extra to the confirmation screen.
                    // The return below skips the generic error toast.
                    Intent msgCodeDialogRetry = new Intent();
                    msgCodeDialogRetry.putExtra("mobile", intent.getStringExtra("mobile"));
                    msgCodeDialogRetry.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    msgCodeDialogRetry.setClass(BALoginActivity.this, BAMessageConfirmationActivity.class);
                    startActivity(msgCodeDialogRetry);
                    return;
                }

                // For any code not in the SMS set, BAUtil.getErrorInfo supplies the message text.
                BAToastUtils.showShortToast(BAUtil.getErrorInfo(context, errorCode));
            } else if ("com.bellelin.imm.getPhoneAndCode".equals(action)) {
                String phone = intent.getStringExtra("phone");
                String code = intent.getStringExtra("code");
                // Stored as phone and code joined by an underscore: phone "123" and code "4567"
                // give "123_4567". doLogin then passes it on through getLoginParams.
                BALoginInfos.getInstance().setSMSCode(phone + "_" + code);
                doLogin();
            }
        }
    };
    /**
     * Guards register() so the receiver is added at most once.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.im_activity_login);
        isExtOpen = getIntent().getBooleanExtra("isExtOpen", false);
        // Binding has to happen before setListeners, which dereferences the bound fields.
        ButterKnife.bind(this);
        setListeners();
        // Registered in onCreate and released in onDestroy, so broadcasts are still handled while
        // this activity is stopped behind another screen.
        register();
        // Runs only on API levels above LOLLIPOP, that is 22 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorActivityBackground));
        }

        // Uses request code 11. The callback is empty, so nothing here waits for the grant.
        PermissionUtil.checkPermission(this, Manifest.permission.READ_PHONE_STATE, "获取手机状态", 11, new PermissionUtil.Done() {
            @Override
            public void done() {

            }
        });
    }

    private void setListeners() {
        actAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                // Saving on focus loss keeps the typed account even if the screen is left before a
                // login is attempted.
                if (!hasfocus) {
                    BALoginInfos.getInstance().setAccount(actAccount.getText().toString());
                    BALoginInfos.getInstance().save();
                }
            }
        });

        actPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasfocus) {
                if (!hasfocus) {
                    BALoginInfos.getInstance().setPassword(actPassword.getText().toString());
                    BALoginInfos.getInstance().save();
                }
            }
        });
        actAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    actPassword.requestFocus();
                    actPassword.setSelection(actPassword.getText().toString().length());
                }
                // Returning false lets the editor also run its default handling for the action.
                return false;
            }
        });
        actPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Go on the password keyboard behaves like the login button.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    doLogin();
                }
                return false;
            }
        });
    }

    private void register() {
        if (isRegister)
            return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.loginOKII");
        filter.addAction("com.bellelin.imm.loginFailed");
        filter.addAction("com.bellelin.imm.getPhoneAndCode");
        // RECEIVER_NOT_EXPORTED means other apps cannot deliver these actions to this receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRegister = true;
    }

    private void unRegister() {
        if (!isRegister)
            return;
        unregisterReceiver(receiver);
    }

    /**
     * onResume calls this, so coming back from any other screen reloads the stored credentials and
     * puts each cursor at the end of its text.
     */
    private void initUI() {
        actAccount.setText(BALoginInfos.getInstance().getAccount());
        actPassword.setText(BALoginInfos.getInstance().getPassword());
        actAccount.setSelection(actAccount.getText().length());
        actPassword.setSelection(actPassword.getText().length());
    }

    /**
     * Without a stored picture, the bundled default photo is shown with rounded corners. Otherwise
     * a BAMemberItem is built from the stored id, name, picture and ssid, and BAImageUtil loads
     * that photo into ivPhoto.
     */
    private void setUserIcon() {
        String photoPic = BALoginInfos.getInstance().getPic();
        if (TextUtils.isEmpty(photoPic)) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.im_user_default_photo);
            ivPhoto.setImageBitmap(BAImageUtil.makeRoundCorner(bmp));
        } else {
            BAMemberItem item = new BAMemberItem();
            item.setID(BALoginInfos.getInstance().getUserID());
            item.setName(BALoginInfos.getInstance().getUserName());
            item.setPic(BALoginInfos.getInstance().getPic());
            item.setSsid(BALoginInfos.getInstance().getSsid());
            BAImageUtil.getInstance().setMemberItemPhoto(this, item, ivPhoto);
        }
    }

    private void startMain() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        HideSoftInput();
        // Set before startActivity so the receiver ignores any success broadcast that comes in
        // later.
        isStart = true;
        Intent intent = new Intent(BALoginActivity.this, BAMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFirstLogin", false);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUI();
        // Configuration is initialised again on every resume, before the icon lookup.
        BAConfig.getInstance().init(this);
        setUserIcon();
        // With isExtOpen set, returning to this screen from anywhere starts another login.
        if (isExtOpen) {
            doLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the untrimmed text. doLogin saves the trimmed text before it logs in.
        BALoginInfos.getInstance().setAccount(actAccount.getText().toString());
        BALoginInfos.getInstance().setPassword(actPassword.getText().toString());
        BALoginInfos.getInstance().save();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
    }

    /**
     * Runs in this order: saves user info, reloads config, updates login infos, checks the
     * version, requests organisation, friends, groups, offline messages and apps from BAIM, then
     * leaves through startMain.
     */
    public void onLoginOK() {

        //添加用户信息
        BAConfig.getInstance().saveUserInfoToDB();

        BAConfig.getInstance().init(getApplicationContext());
        BALoginInfos.getInstance().updateLoginInfos();
        IMApplication.getContext().checkVersion();
        // 登陆完成后，拉取通讯录等初始化
        BAIM.getInstance().getEntireOrg();
        // 获取公共联系人列表
        BAIM.getInstance().getAllFriends();
        // 拉取所有的群组信息
        BAIM.getInstance().getAllGroups();
        // 拉取离线消息
        BAIM.getInstance().fetchOfflineMsg();
        //拉取应用
        BAIM.getInstance().getAppList();
        startMain();
    }

    /**
     * The binding class attaches this to btn_login and tv_network_setting, and the ids are
     * compared against R.ViewIds.
     */
    @OnClick({3648, 4798})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewIds.btn_login) {
            doLogin();
        } else if (id == R.ViewIds.tv_network_setting) {
            startActivity(new Intent(this, BALoginSettingActivity.class));
        }
    }

    /**
     * Precondition: a non-empty domain and address and a non-zero port must be stored. If any is
     * missing, the settings screen opens and nothing else happens.
     */
    private void doLogin() {
        if (TextUtils.isEmpty(BALoginInfos.getInstance().getDomain()) ||
                TextUtils.isEmpty(BALoginInfos.getInstance().getAddress()) ||
                BALoginInfos.getInstance().getPort() == 0) {
            startActivity(new Intent(this, BALoginSettingActivity.class));
            return;
        }
        String account = actAccount.getText().toString().trim();
        String pwd = actPassword.getText().toString().trim();
        // Input is trimmed first, so whitespace-only input counts as empty and shows the toast.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            BAToastUtils.showShortToast(getString(R.string.im_account_pwd_not_null));
            return;
        }
        BALoginInfos.getInstance().setAccount(actAccount.getText().toString().trim());
        BALoginInfos.getInstance().setPassword(actPassword.getText().toString().trim());
        BALoginInfos.getInstance().save();

        // Dismisses any earlier dialog so only one shows. The new dialog stays up until startMain
        // or a loginFailed broadcast dismisses it.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        waitingDialog = new BAWaitingDialog(this);
        waitingDialog.show();
        // An existing session skips the login call and goes straight to the main screen.
        if (BAIM.getInstance().isLogined()) {
            startMain();
        } else {
            // A result of -1 opens the main screen at once. Any other result returns here and
            // leaves the outcome to the broadcasts that receiver handles.
            int loginResult = BAIM.getInstance().login(getLoginParams(this));
            if (loginResult == -1) {
                startMain();
            }
        }

    }

    /**
     * Builds the login parameters from BALoginInfos plus fixed platform values. It is public and
     * static, so callers need only a Context.
     */
    public static BALoginParams getLoginParams(Context context) {
        BALoginParams params = new BALoginParams();
        params.setDomainName(BALoginInfos.getInstance().getDomain());
        params.setServerIP(BALoginInfos.getInstance().getAddress());
        params.setServerPort(BALoginInfos.getInstance().getPort());
        params.setAccount(BALoginInfos.getInstance().getAccount());
        // 密码种类取自资源配置
        int passwordType = Integer.parseInt(context.getString(R.string.im_default_pwdtype));
        params.setPassword(BALoginInfos.getInstance().getPassword(), passwordType);
        params.setPlatform(5);
        params.setUpdatePlatform(11);
        params.setLoginFlag(0);
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Hands off the SMS code. A non-empty in-memory code is written to the "sms" preference,
        // and an empty one is restored from it. After "123_4567" is set it is saved, and a later
        // call with nothing in memory reuses "123_4567".
        String sms = BALoginInfos.getInstance().getSMSCode();
        if (sms != null && !sms.isEmpty()) {
            sharedPreferences.edit().putString("sms", sms).apply();
        } else {
            sms = sharedPreferences.getString("sms", "");
            if (sms != null && !sms.isEmpty()) {
                BALoginInfos.getInstance().setSMSCode(sms);
            }
        }
        params.setSMSCode(BALoginInfos.getInstance().getSMSCode(), 2);
        //设置推送ID
        params.setiPushID(BALoginInfos.getInstance().getiPushID());
        // If the version lookup throws, clientVer, deviceID, opType and opData are all left unset,
        // and the failure is only printed.
        try {
            //客户端版本号 设置为应用版本号
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            params.setClientVer(versionName);
            //设备标识
            params.setDeviceID(IMApplication.getContext().getANDROID_ID());
            params.setOpType(1);
            params.setOpData("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears only the in-memory code after it is copied into params. The preference copy
        // stays.
        BALoginInfos.getInstance().setSMSCode("");
        return params;
    }

    /**
     * 隐藏键盘
     */
    protected void HideSoftInput() {
        // Hides the keyboard only when a focused view with a window token exists.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of finishing, so the login screen stays in its task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
