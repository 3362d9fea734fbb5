/*
 * Hosts the client's main tabbed screen: four fragments in a pager driven by a bottom navigation
 * bar, tied to the login flow. onCreate builds the fragments, starts a login when the client is
 * not both online and logged in, and registers two receivers. Login-result, connection and
 * org-update broadcasts then drive the message tab's login state, the shared waiting dialog and
 * follow-up fetches. Network, screen-on and resume events re-run doOnResume, which retries the
 * login when needed. When the launch intent carries shared content in shardContent, the screen
 * hands it to SendToActivity and finishes; unread counts from showMsgPoint appear on the first tab
 * and on the launcher icon.
 */
package com.bellelin.imm.ui.view;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.basdk.utilites.BAUtil;
import com.bellelin.imm.R;
import com.bellelin.imm.application.IMApplication;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.service.BAMessageService;
import com.bellelin.imm.service.BANotificationService;
import com.bellelin.imm.ui.fragment.BABaseFragment;
import com.bellelin.imm.ui.fragment.BAContactsFragment;
import com.bellelin.imm.ui.fragment.BAMsgFragment;
import com.bellelin.imm.ui.fragment.BASelfFragment;
import com.bellelin.imm.ui.fragment.BASendToFragment;
import com.bellelin.imm.ui.fragment.BAWebFragment;
import com.bellelin.imm.ui.widget.NoScrollViewPager;
import com.bellelin.imm.upgrade.BAUpgrade;
import com.bellelin.imm.util.BAStaticPath;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import q.rorbin.badgeview.QBadgeView;

public class BAMainActivity extends BABaseActivity implements View.OnClickListener {

    final String TAG = "BAMainActivity";

    public static final String FIRSTLOGIN = "isFirstLogin";

    @BindView(R.id.bottomNavigationView)
    BottomNavigationViewEx bottomNavigationView;

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    private BABaseFragment currentFragment;
    private BABaseFragment msgFragment;
    private Fragment contactFragment;
    private BABaseFragment appFragment;
    private BABaseFragment selfFragment;
    private List<Fragment> fragmentList;

    /**
     * Starts true and turns false after the first successful login that is not a re-login, so the
     * one-time checks and directory fetches in the receiver run once per activity instance.
     */
    private boolean isFirstLogin = true;
    private QBadgeView qBadgeView;

    /**
     * Handles the six app actions registered in registerBC, with each branch matching one action
     * by its exact string.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("hhhhh", "mainactivity onReceive: " + intent.getAction());
            if (intent.getAction().equals("com.bellelin.imm.loginOKII")) {
                // On each login success the logout alert is hidden, messages still marked as
                // sending are reset, and the application's SDK is reset and initialised again
                // before the dialog closes.
                hideLogoutAlert();
                initMsgStatus();
                ((IMApplication) getApplication()).resetTBSDK();
                ((IMApplication) getApplication()).initTBSDK();
                getWaitingDialog().dismiss();

                // The full set of checks and fetches runs only on the first success and only when
                // the broadcast does not flag a re-login; every later success just sets login
                // state 0.
                if (isFirstLogin && !intent.getBooleanExtra("isReLogin", false)) {
                    checkLicensePrompt();
                    checkUpgrade();
                    ((BAMsgFragment) msgFragment).setLoginState(3);
                    BALoginInfos.getInstance().updateLoginInfos();
                    IMApplication.getContext().checkVersion();
                    BAIM.getInstance().getEntireOrg();
                    BAIM.getInstance().getAllFriends();
                    BAIM.getInstance().getAllGroups();
                    BAIM.getInstance().getAppList();
                    isFirstLogin = false;
                } else {
                    ((BAMsgFragment) msgFragment).setLoginState(0);
                }
                // Offline messages are fetched and the launch intent's contactID chat is opened
                // after every success, first or not.
                BAIM.getInstance().fetchOfflineMsg();
                checkIfStartPersonChat();
            } else if (intent.getAction().equals("com.bellelin.imm.loginFailed")) {
                getWaitingDialog().dismiss();
                ((BAMsgFragment) msgFragment).setLoginState(1);
                // A missing errorCode defaults to LOGIN_TIME_OUT, so only an explicit code other
                // than a timeout sends the user to the login screen as a fresh task; a timeout
                // keeps this screen.
                if (intent.getIntExtra("errorCode", BALoginInfo.LOGIN_TIME_OUT) != BALoginInfo.LOGIN_TIME_OUT) {
                    Intent loginIntent = new Intent(context, BALoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(loginIntent);
                }
                // With pending shared content the screen hands it to SendToActivity and finishes,
                // even though the login failed.
                if (!TextUtils.isEmpty(shardContent)) {
                    BAIM.getInstance().getLoginInfo();
                    Intent loginIntent = new Intent(BAMainActivity.this, SendToActivity.class);
                    loginIntent.putExtra(BASendToFragment.SHARD_CONTENT, shardContent);
                    startActivity(loginIntent);
                    finish();
                }
            } else if (intent.getAction().equals("com.bellelin.imm.onLostConnection")) {
                BAToastUtils.showShortToast(getAppName(BAMainActivity.this) + ":" + getString(R.string.lost_connection));
                getWaitingDialog().dismiss();
                ((BAMsgFragment) msgFragment).setLoginState(1);
            } else if (intent.getAction().equals("com.bellelin.imm.getAllFriendDone")) {
                ((BAMsgFragment) msgFragment).setLoginState(0);
            } else if (intent.getAction().equals("com.bellelin.imm.onStartGetOrg")) {
                showUpdatingDialog();
            } else if (intent.getAction().equals("com.bellelin.imm.getEntireOrgDone")) {
                BALogger.d("组织架构获取完成");
                // Shared content waits until the org directory has loaded; then it goes to
                // SendToActivity and this screen finishes.
                if (!TextUtils.isEmpty(shardContent)) {
                    Intent loginIntent = new Intent(BAMainActivity.this, SendToActivity.class);
                    loginIntent.putExtra(BASendToFragment.SHARD_CONTENT, shardContent);
                    startActivity(loginIntent);
                    finish();
                }
                getWaitingDialog().dismiss();
                initOrgChildUserCount();
            }
        }
    };

    /**
     * Reads the label resource from the package's application info; any failure in the lookup is
     * caught and null is returned.
     */
    public String getAppName(Context mContext) {
        try {
            int labelRes = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).applicationInfo.labelRes;
            return mContext.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-runs doOnResume only when one of the three actions arrives while the network is
            // available, so a change to offline does nothing here.
            if ((intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_ON) || intent.getAction().equals("action.ethernet.ConnectedSuccess"))
                    && BAUtil.isNetworkAvailable(context)) {
                doOnResume();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_main);
        // Binding must come before initData, because initViewPager uses viewPager and
        // bottomNavigationView.
        ButterKnife.bind(BAMainActivity.this);
        new BADataHelper(IMApplication.getContext());

        initData();
        initUI();
        registerBC();
        // started while logged in (a new-message notice's tap): no login follows to open the contactID's chat
        if (BAIM.getInstance().isOnline() && BAIM.getInstance().isLogined()) {
            checkIfStartPersonChat();
        }
        // checkLicensePrompt returns at once when the client is offline; on a cold start the
        // first-login branch of the receiver runs it again after connecting.
        checkLicensePrompt();
        checkUpgrade();
        startService(new Intent(this, BANotificationService.class));
        startService(new Intent(getApplicationContext(), BAMessageService.class));
        // Broadcasts are delivered on the main thread after onCreate returns, so the receiver
        // always sees this value even though it is read after the login started.
        shardContent = getIntent().getStringExtra(BASendToFragment.SHARD_CONTENT);
    }

    /**
     * Posts an ongoing notification with a custom layout that the user cannot clear; on Android O
     * and later a channel with the package name as its ID is created, matching setChannelId.
     */
    private void createPermanentNotification() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.normal_notification);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("开始播放啦~~")
                .setOngoing(true)
                .setChannelId(getPackageName())
                .setContent(remoteViews)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(getPackageName(), "permanent", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(mChannel);
        }
        // Tag "permanent" with ID 2 identifies this notification, so posting it again replaces the
        // earlier one.
        manager.notify("permanent", 2, notification);
    }

    /**
     * Opens a chat when the launch intent carries a non-empty contactID. Called after every
     * successful login, and at the start when already logged in.
     */
    private void checkIfStartPersonChat() {
        Intent intent = getIntent();
        String contactID = intent.getStringExtra("contactID");
        if (contactID != null && !contactID.isEmpty()) {
            Intent singleIntent = new Intent(this, BAChatToPersonActivity.class);
            singleIntent.putExtra("contactID", contactID);
            singleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(singleIntent);
        }
    }

    private void initOrgChildUserCount() {
    }

    private void initData() {
        // Fragments are created before initViewPager adds them to the list by reference, and
        // doLogin needs msgFragment to be set.
        msgFragment = new BAMsgFragment();
        contactFragment = new BAContactsFragment();
        appFragment = new BAWebFragment();
        selfFragment = new BASelfFragment();
        initViewPager();

        doLogin();
        String appWeb = com.bellelin.imm.util.BAUtil.replaceUrlParams("[webserver]/index.php/Addin/index/index?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]&uname=[uname]&loginname=[loginname]");
        ((BAWebFragment) appFragment).setHomePage(appWeb);
        ((BAWebFragment) appFragment).hideBackBtn(true);
        ((BAWebFragment) appFragment).setOriginalTitleName(getString(R.string.im_navigation_application));
        // BAStaticPath initialisation is passed as the callback to run after the
        // storage-permission check; request code 1002 tags this request.
        PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件存储", 1002, new PermissionUtil.Done() {
            @Override
            public void done() {
                BAStaticPath.getInstance().init(getApplicationContext());
            }
        });
    }

    private void initViewPager() {
        // Tab order is messages, contacts, web apps, self, so position 0 is the message tab that
        // showMsgPoint badges.
        fragmentList = new ArrayList<>();
        fragmentList.add(msgFragment);
        fragmentList.add(contactFragment);
        fragmentList.add(appFragment);
        fragmentList.add(selfFragment);
        // A limit of 4 with four pages keeps every fragment alive, so the instances held in the
        // fields remain the ones on screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

        });
        bottomNavigationView.enableItemShiftingMode(false);
        bottomNavigationView.setIconSize(32);
        bottomNavigationView.enableAnimation(false);
        // Links bar items and pager pages, so tapping an item switches the page.
        bottomNavigationView.setupWithViewPager(viewPager);
    }

    private void initUI() {
        onClick(new View(this));
    }

    /**
     * 登陆
     */
    public void doLogin() {
        // Does nothing when the client is both online and logged in. On NO_ERR only the dialog tip
        // and state 2 are set here, and the receiver's loginOKII or loginFailed branch later
        // closes the dialog; any other return code closes it and sets state 1 at once.
        if (!BAIM.getInstance().isOnline() || !BAIM.getInstance().isLogined()) {
            if (BAIM.getInstance().login(BALoginActivity.getLoginParams(this)) == BAIM.NO_ERR) {
                getWaitingDialog().setTip(getString(R.string.im_tip_being_logged_in));
                ((BAMsgFragment) msgFragment).setLoginState(2);
            } else {
                getWaitingDialog().dismiss();
                ((BAMsgFragment) msgFragment).setLoginState(1);
            }
        }
    }

    /**
     * Guards registerBC so the receivers are not registered twice.
     */
    private boolean isRegistered = false;

    /**
     * 注册所有广播接收器
     */
    private void registerBC() {
        if (isRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.loginOKII");
        intentFilter.addAction("com.bellelin.imm.loginFailed");
        intentFilter.addAction("com.bellelin.imm.onLostConnection");
        intentFilter.addAction("com.bellelin.imm.getAllFriendDone");
        intentFilter.addAction("com.bellelin.imm.onStartGetOrg");
        intentFilter.addAction("com.bellelin.imm.getEntireOrgDone");
        // Both receivers are registered on this activity and released in onDestroy through
        // unRegisterBC.
        this.registerReceiver(receiver, intentFilter);

        IntentFilter networkIntentFilter = new IntentFilter();
        networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        networkIntentFilter.addAction("action.ethernet.ConnectedSuccess");
        this.registerReceiver(networkReceiver, networkIntentFilter);
        isRegistered = true;
    }

    /**
     * 注销所有广播接收器
     */
    private void unRegisterBC() {
        if (!isRegistered) {
            return;
        }
        this.unregisterReceiver(receiver);
        this.unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: ");
        // When the web tab is showing, its page reloads on each resume.
        if (fragmentList.get(viewPager.getCurrentItem()) == appFragment) {
            ((BAWebFragment) appFragment).getWebView().reload();
        }
        doOnResume();
        super.onResume();
    }

    private void doOnResume() {
        // isForceout and isLogoutAlertShowing are inherited; when forced out, state 0 is shown
        // with no login attempt, and while the logout alert is up no login is tried either.
        if (isForceout || (BAIM.getInstance().isOnline() && BAIM.getInstance().isLogined())) {
            ((BAMsgFragment) msgFragment).setLoginState(0);
        } else {
            if (!isLogoutAlertShowing) {
                doLogin();
            }
        }

        // If an org update is still running, for example when returning mid-update, the waiting
        // dialog is shown again with the updating tip.
        if (BAIM.getInstance().isUpdatingOrg()) {
            this.showUpdatingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        super.onDestroy();
        // Receivers are released and messages still marked as sending are reset, so none stay
        // pending after the screen is gone.
        unRegisterBC();
        initMsgStatus();
    }

    @Override
    public void onClick(View view) {
    }

    public void showMsgPoint(int number) {
        // Caps the count at 99, so 150 shows as 99 on both the tab and the launcher icon; zero or
        // negative counts set both to 0.
        if (number > 0) {
            if (number > 99) {
                number = 99;
            }
            addBadgeAt(0, number);
            setBadgeNum(number, BAMainActivity.this);
        } else {
            addBadgeAt(0, 0);
            setBadgeNum(0, BAMainActivity.this);
        }
    }

    public void setBadgeNum(int badgeCount, Context ctx) {
        ShortcutBadger.applyCount(ctx, badgeCount);
    }

    private void addBadgeAt(int position, int number) {
        // A single QBadgeView is created lazily and reused; each call sets its number and binds it
        // to the given bar item.
        if (qBadgeView == null) {
            qBadgeView = new QBadgeView(this);
        }
        qBadgeView.setBadgeNumber(number).setGravityOffset(25, 2, true).setShowShadow(false)
                .setExactMode(false).bindTarget(bottomNavigationView.getBottomNavigationItemView(position));
    }

    @Override
    public void onBackPressed() {
        if (!currentFragment.onBackPressed()) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
        }
    }

    private void showUpdatingDialog() {
        // Reuses the shared waiting dialog with the org-update tip; the getEntireOrgDone branch
        // dismisses it.
        BALogger.d("开始组织架构");
        getWaitingDialog().setTip(getString(R.string.im_updating_org));
        getWaitingDialog().show();
    }

    // 升级
    private void checkUpgrade() {
        BAUpgrade upgrade = new BAUpgrade(this);
        upgrade.checkUpgrade();
    }

    // 版权到期或是试用过期
    private void checkLicensePrompt() {
        // getLoginInfo is read only while online; otherwise no prompt is shown.
        if (!BAIM.getInstance().isOnline()) {
            return;
        }
        String strPrompt = BAIM.getInstance().getLoginInfo().getConfig("LicensePrompt");
        if (TextUtils.isEmpty(strPrompt))
            return;

        // Values 1 and 2 format the SLDay config into the message, so "2" with SLDay "15" gives
        // the registration-left text with 15; 3 and 4 use fixed text. Any other number, or a
        // non-numeric value caught below, leaves message empty and no dialog appears.
        int LicensePrompt = 0;
        String message = "";
        try {
            LicensePrompt = Integer.valueOf(strPrompt);
            switch (LicensePrompt) {
                case 1:
                    message = getString(R.string.im_license_probation_period_left);
                    message = String.format(message, BAIM.getInstance().getLoginInfo().getConfig("SLDay"));
                    break;
                case 2:
                    message = getString(R.string.im_license_registration_period_left);
                    message = String.format(message, BAIM.getInstance().getLoginInfo().getConfig("SLDay"));
                    break;
                case 3:
                    message = getString(R.string.im_license_probation_period_end);
                    break;
                case 4:
                    message = getString(R.string.im_license_registration_period_end);
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Not cancelable, so the dialog can only be closed with its button.
        new AlertDialog.Builder(this).setTitle(R.string.im_text_reminder).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.im_text_ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ");
    }

    @Override
    protected void permissionsGranted(int requestCode) {
        super.permissionsGranted(requestCode);
        // Request code 1000 opens the QR scan screen once its permission is granted.
        switch (requestCode) {
            case 1000:
                //启动扫描二维码页面
                startActivity(new Intent(this, BAScanCodeZxingActivity.class));
                break;
        }
    }

    private static final int REQUEST_PHONE_STATE = 1;

    private String shardContent;

    // Messages still marked as sending (7) are reset to failed (2)
    private void initMsgStatus() {
        List<BAMessage> msgList = BADataHelper.getMsgsByStatus(this, 7);
        // Each message is updated through the helper for its kind: BANormalMsg instances through
        // the normal helper, anything else through the group helper.
        for (BAMessage msg : msgList) {
            if (msg instanceof BANormalMsg) {
                BADataHelper.updateNormalMsgStatus(this, msg.getId(), 2);
            } else {
                BADataHelper.updateGroupMsgStatus(this, msg.getId(), 2);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key presses are consumed here and bring up the home screen, so the activity stays
        // alive instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
