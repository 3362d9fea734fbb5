/*
 * Runs the SMS verification step of login. The user requests a code for the phone number passed
 * in, enters it, and the code is stored as phone_code before logging in with the saved
 * credentials. The SDK answers a code request with a broadcast, which starts a 60-second countdown
 * on the request button driven by one Handler and one Runnable. onResume registers the receiver;
 * onStop unregisters it and pauses the countdown. A successful or already existing login saves the
 * code, opens the main screen in a fresh task and closes this one.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.ui.widget.BAClearTextView;
import com.bellelin.imm.ui.widget.BAWaitingDialog;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.regex.Pattern;

public class BAMessageConfirmationActivity extends AppCompatActivity {

    @BindView(R.ViewIds.mc_phone)
    TextView phoneNumber;
    @BindView(R.ViewIds.mc_code)
    BAClearTextView code;
    @BindView(R.ViewIds.mc_timer)
    Button timerBtn;
    @BindView(R.ViewIds.btn_sure)
    Button sureBtn;
    /** title view */
    protected TextView titleName;
    protected TextView titleSubName;
    protected TextView titleBackBtn;
    protected TextView titleLeftFun;
    protected TextView titleRightFun1;
    protected TextView titleRightFun2;

    /**
     * Countdown length and tick, in milliseconds. time must reach TIMER exactly by adding
     * INTERVAL_TIME, so TIMER has to stay a multiple of it.
     */
    public final static int TIMER = 60000;
    public final static int INTERVAL_TIME = 1000;

    /**
     * Milliseconds already counted, starting at one tick. The label shows (TIMER - time) / 1000
     * seconds, so it opens at 59.
     */
    private int time = 1000;
    private Handler handler = new Handler();
    /**
     * True while a countdown runs; onResume uses it to restart the ticks that onStop removed.
     */
    private boolean counting;
    public static final String KEY_MOBILE = "mobile";

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: at time 1000 the first tick shows 59 again and moves time to 2000, and so on.
            // The tick that sees 60000 resets and re-enables the button instead of posting again.
            if (time != TIMER) {
                handler.postDelayed(this, INTERVAL_TIME);
                timerBtn.setText(getResources().getString(R.string.im_resend_code) + "(" + (TIMER - time) / 1000 + ")");
                time += INTERVAL_TIME;
            } else {
                // Reset to the starting value so the next sent code counts down from 59 again.
                time = INTERVAL_TIME;
                counting = false;
                timerBtn.setBackgroundColor(getResources().getColor(R.color.colorTimerBackground));
                timerBtn.setText(getResources().getString(R.string.im_get_code));
                timerBtn.setEnabled(true);
            }
        }
    };

    /**
     * Handles three broadcasts. A sent code starts the countdown, a failed send enables the button
     * again, and a failed login closes the waiting dialog (an SMS-code error also clears the stored
     * code).
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.bellelin.imm.getMessageCodeOK")) {
                BAToastUtils.showShortToast("验证码发送成功");
                handler.postDelayed(runnable, INTERVAL_TIME);
                counting = true;
                timerBtn.setBackgroundColor(getResources().getColor(R.color.colorTimerBackgroundEnabled));
                timerBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                timerBtn.setText(getResources().getString(R.string.im_resend_code) + "(" + (TIMER - time) / 1000 + ")");
            } else if (action.equals("com.bellelin.imm.getMessageCodeFailed")) {
                BAToastUtils.showShortToast("验证码发送失败");
                timerBtn.setEnabled(true);
            } else if (action.equals("com.bellelin.imm.loginFailed")) {
                // Every failed login closes the dialog. A missing errorCode counts as a login
                // timeout, which isError does not match.
                if (null != waitingDialog) {
                    waitingDialog.dismiss();
                }
                int errCode = intent.getIntExtra("errorCode", BALoginInfo.LOGIN_TIME_OUT);
                if (isError(errCode)) {
                    // Only the three SMS-code errors clear the stored code. Other login failures
                    // are told by the login screen below.
                    BALoginInfos.getInstance().setSMSCode("");
                    BAToastUtils.showShortToast(R.string.im_msg_code_error);
                }
            }
        }
    };
    private BAWaitingDialog waitingDialog;
    private boolean isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar colouring applies only above API 21. The window must drop the translucent
        // flag and draw bar backgrounds for the colour to show.
        if (Build.VERSION.SDK_INT > 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_message_confirmation);
        ButterKnife.bind(this);
        initTitleView(findViewById(R.ViewIds.mc_title_view));
        String mobile = getIntent().getStringExtra(KEY_MOBILE);
        if (!TextUtils.isEmpty(mobile)) {
            phoneNumber.setText(mobile);
        }
        // The back button keeps its arrow icon but loses the text initTitleView gave it.
        titleBackBtn.setText("");
        titleName.setText(R.string.im_message_confirmation);

    }

    /**
     * Looks up the shared title bar views under root and makes the back button call onBackPressed.
     * With a null root, every title field stays null.
     */
    protected void initTitleView(View root) {
        if (root == null)
            return;

        titleName = root.findViewById(R.ViewIds.tv_title_name);
        titleSubName = root.findViewById(R.ViewIds.tv_title_sub_name);
        titleBackBtn = root.findViewById(R.ViewIds.tv_title_back);
        titleLeftFun = root.findViewById(R.ViewIds.tv_title_left_fun);
        titleRightFun1 = root.findViewById(R.ViewIds.tv_title_right_fun1);
        titleRightFun2 = root.findViewById(R.ViewIds.tv_title_right_fun2);
        titleBackBtn.setText(R.string.im_titlebar_left_back);
        titleBackBtn.setVisibility(View.VISIBLE);
        titleBackBtn.setCompoundDrawables(BAUtil.getBoundedDrawable(this, R.drawable.im_arrow_left), null, null, null);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        register();
        // The countdown does not advance while stopped; resuming continues from the stored time
        // after one more tick.
        if (counting) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, INTERVAL_TIME);
        }
    }

    private void register() {
        // Guards against registering the receiver twice, since onResume runs on every return to
        // the screen.
        if (isRegister) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.getMessageCodeOK");
        filter.addAction("com.bellelin.imm.loginFailed");
        filter.addAction("com.bellelin.imm.getMessageCodeFailed");
        registerReceiver(receiver, filter);
        isRegister = true;
    }

    private void unRegister() {
        // Unregistering only when registered avoids the IllegalArgumentException that
        // unregisterReceiver throws for an unknown receiver.
        if (isRegister) {
            unregisterReceiver(receiver);
            isRegister = false;
        }

    }

    @OnClick({R.ViewIds.mc_timer, R.ViewIds.btn_sure})
    public void onClick(View view) {
        if (view.getId() == R.ViewIds.mc_timer) {
            String phone = phoneNumber.getText().toString();
            Pattern pattern = Pattern.compile("[a-zA-z]");
            // A number is rejected if it contains a letter, is empty or is shorter than 7
            // characters.
            if (pattern.matcher(phone).find() || TextUtils.isEmpty(phone) || phone.length() < 7) {
                BAToastUtils.showShortToast("手机格式错误");
                return;
            }
            if (TextUtils.isEmpty(phoneNumber.getText().toString())) {
                BAToastUtils.showShortToast("请先输入手机号");
                return;
            }
            BAIM.getInstance().getMessageCode(phoneNumber.getText().toString(), BALoginInfos.getInstance().getDomain());
            // The button stays disabled until a broadcast answers. A failure enables it again, and
            // a success starts the countdown, whose end enables it.
            timerBtn.setEnabled(false);
        } else if (view.getId() == R.ViewIds.btn_sure) {
            if (TextUtils.isEmpty(code.getText().toString())) {
                BAToastUtils.showShortToast("请先输入验证码");
                return;
            }
            // The stored code joins phone and code with an underscore, so phone 1234567 and code
            // 0000 give "1234567_0000".
            String smsCode = phoneNumber.getText().toString() + "_" + code.getText().toString();
            BALoginInfos.getInstance().setSMSCode(smsCode);
            doLogin();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegister();
        // Removing pending ticks pauses the countdown; counting stays true so onResume restarts
        // it.
        handler.removeCallbacks(runnable);
    }

    private void doLogin() {
        String account = BALoginInfos.getInstance().getAccount();
        String pwd = BALoginInfos.getInstance().getPassword();
        // Login needs an account and password already stored in BALoginInfos; this screen only
        // adds the SMS code.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            /* save login info */
            BALoginInfos.getInstance().save();
            waitingDialog = new BAWaitingDialog(this);
            waitingDialog.show();
            // An existing session skips the login call, and a return of -1 from login also goes
            // straight on. Any other value leaves the dialog showing, and within this class only a
            // loginFailed broadcast closes it.
            if (BAIM.getInstance().isLogined()) {
                startMain();
            } else {
                int ret = BAIM.getInstance().login(BALoginActivity.getLoginParams(this));
                if (ret == -1) {
                    startMain();
                }
            }
        } else {
            BAToastUtils.showShortToast(getString(R.string.im_account_pwd_not_null));
        }
    }

    private void startMain() {
        // The code is rebuilt from the current fields and written both to BALoginInfos and to the
        // app's private preferences under "sms".
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        if (null != sharedPreferences) {
            String smsCode = phoneNumber.getText().toString() + "_" + code.getText().toString();
            BALoginInfos.getInstance().setSMSCode(smsCode);
            sharedPreferences.edit().putString("sms", smsCode).apply();
        }
        if (null != waitingDialog) {
            waitingDialog.dismiss();
        }
        Intent intent = new Intent(this, BAMainActivity.class);
        // Clearing the task removes every activity beneath the main screen, so back from there
        // leaves the app instead of returning here.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFirstLogin", false);
        startActivity(intent);
        finish();
    }

    private boolean isError(int errCode) {
        return errCode == BALoginInfo.LOGIN_SMSCODE_SERVER || errCode == BALoginInfo.LOGIN_INVALID_SMSCODE || errCode == BALoginInfo.LOGIN_OVERTIME_SMSCODE;
    }
}
