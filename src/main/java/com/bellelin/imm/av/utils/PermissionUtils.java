/*
 * Runs Android runtime permission checks for an Activity through one shared instance.
 * checkSelfPermissions records the listener, app name and full permission list, requests the
 * missing ones, and calls the listener if all are already granted. The host must forward
 * permission results to onPermissionResult and activity results to onBackActivityResult, because
 * both request codes are private here. Any denial shows a dialog whose confirm button opens the
 * app's system settings page. On return from that page, every permission is rechecked after a
 * short delay, and any that are still missing are requested again.
 */
package com.bellelin.imm.av.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tb.mtguiengine.mtgui.R;

/*
* 权限工具处理类 包括获取和 属性设置后结果接收(自动执行)
* */

public class PermissionUtils {

    /**
     * Dialog text pieces: the first dialog uses app name + 1 + names + 2, and later dialogs use 3
     * + names + 4 + app name + "。".
     */
    private static final String GUIDE_DIALOG_CONTENT_1 = "需要获取";
    private static final String GUIDE_DIALOG_CONTENT_2 = "权限，用于保障音视频通话及应用正常运行。";
    private static final String GUIDE_DIALOG_CONTENT_3 = "由于获取不了";
    private static final String GUIDE_DIALOG_CONTENT_4 = "权限，无法正常使用";
    /**
     * 101 tags the runtime permission request and 201 the settings-page launch, and each callback
     * ignores the other code, so the host must forward both unchanged.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private static final int REQUEST_PERMISSION_SETTING = 201;
    //权限名称
    private static final String PERMISSION_NAME_USER_PHONE = "拨打电话";
    private static final String PERMISSION_NAME_CALENDAR = "日历";
    private static final String PERMISSION_NAME_CAMERA = "调用摄像头";
    private static final String PERMISSION_NAME_CONTACT = "联系人";
    private static final String PERMISSION_NAME_MICROPHONE = "启用录音";
    private static final String PERMISSION_NAME_ADDRESS = "位置";
    private static final String PERMISSION_NAME_SMS = "短信";
    private static final String PERMISSION_NAME_SD_CARD = "存储空间";
    private static final String PERMISSION_NAME_SENSOR = "传感器";

    private static final String DEVICE_MANUFACTURER = android.os.Build.MANUFACTURER;//获取当前手机品牌
    private static final String TAG = PermissionUtils.class.getSimpleName();

    /**
     * Created lazily by getInstance, so every caller shares the fields below across calls and
     * Activities.
     */
    private static PermissionUtils mInstance;
    /**
     * Milliseconds between returning from settings and rechecking.
     */
    private static final long CHECK_REPEAT_TIME = 200;

    /**
     * Gates every denial dialog; checkSelfPermissions sets it to true and nothing in this class
     * clears it.
     */
    private boolean mIsShowDialogAfterDenied;
    /**
     * Granted counts are compared with this array's length, and a full grant reports this array, so
     * it must hold the full list from the latest checkSelfPermissions call.
     */
    private String[] mAllNeedGrantedPermissions;
    /**
     * Non-null once a denial has been recorded, which is what allows onBackActivityResult to
     * recheck; onPermissionResult also sets it to an empty list when everything is granted.
     */
    private List<String> mDeniedPermissionsAfterSet;

    /**
     * Only one dialog is kept, and it is dismissed before a new system prompt or dialog replaces
     * it.
     */
    private AlertDialog permissionDialog;
    /**
     * Replaced on each checkSelfPermissions call, so only the latest caller is notified.
     */
    private MtgPermissionListener mListener;
    private String mAppName;
    /**
     * Only ever incremented, so after the first dialog every later one in this process uses the
     * repeated-denial wording.
     */
    private int mCountDialogAfterDenied;

    //对外回调接口
    public interface MtgPermissionListener {
        void onPermissionGranted(List<String> permissionNames);
    }

    /**
     * The first call creates the instance and later calls return the same object.
     */
    public static PermissionUtils getInstance() {
        if (mInstance == null) {
            synchronized (PermissionUtils.class) {
                if (mInstance == null) {
                    mInstance = new PermissionUtils();
                }
            }
        }
        return mInstance;
    }

    private PermissionUtils() {
    }


    /**
     * 检查当前环境已有的权限以及未拥有的权限
     *
     * @param context                列表中的权限全部拥有时候，执行回调listener.onPermissionGranted()
     * @param permissions            请求的权限
     * @param permissionGrantedCode  所有权限拥有过的回调,执行对象回调列表中的权限等执行，listener.onPermissionGranted()
     */
    public void checkSelfPermissions(Context context, String[] permissions , MtgPermissionListener permissionGrantedCode ) {
        // A live Activity is required because requests, dialogs and startActivityForResult all go
        // through it; each failed check throws before any field changes.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("current context should be an instance of Activity !");
        }

        Activity currentActivity = (Activity) context;

        if (currentActivity.isFinishing()) {
            throw new IllegalStateException("current context should not at finishing state !");
        }

        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        // These fields must be set before the loop, since it iterates mAllNeedGrantedPermissions
        // and later callbacks read all four.
        this.mListener = permissionGrantedCode;
        this.mIsShowDialogAfterDenied = true;
        this.mAppName = context.getResources().getString(R.string.app_name);
        this.mAllNeedGrantedPermissions = permissions;
        for (String permission : mAllNeedGrantedPermissions) {
            if (checkIsPermissionGratned(currentActivity, permission)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }

        // Only missing permissions are requested; granted ones are already counted.
        if (!deniedPermissions.isEmpty()) {
            requestPermissions(currentActivity, deniedPermissions);
        }

        // Example: [CAMERA, RECORD_AUDIO] both granted gives 2 == 2, and the listener runs now; if
        // one is missing, the listener waits for onPermissionResult. An empty array gives 0 == 0,
        // but the empty list stops the listener call.
        if (grantedPermissions.size() == mAllNeedGrantedPermissions.length) {
            invokePermissionGrantedCode(currentActivity, grantedPermissions);
        }
    }



    /**
     * 从权限设置页面返回后,延迟 CHECK_REPEAT_TIME 毫秒,重新检查所有权限
     *
     */
    private void reCheckAllPermissionsBySystem(Activity activity) {

        // Unlike checkSelfPermissions, this re-requests the whole list, not just the missing
        // entries, whenever any one is still denied.
        List<String> needRequestPermission = new ArrayList<>();
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();

        for (String permission : mAllNeedGrantedPermissions) {
            needRequestPermission.add(permission);
            if (checkIsPermissionGratned(activity, permission)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }

        if (!deniedPermissions.isEmpty()) {
            requestPermissions(activity, needRequestPermission);

        }

        if (grantedPermissions.size() == mAllNeedGrantedPermissions.length) {
            invokePermissionGrantedCode(activity, grantedPermissions);
        }

    }



    /**
     * 执行权限检查通过后的回调程序
     *
     * @param host            上下文
     * @param permissionNames 当前已有的权限
     */

    private void invokePermissionGrantedCode(Activity host, List<String> permissionNames) {
        // An exception thrown by the listener is logged and handled like a denial: the names are
        // recorded for the settings recheck and the dialog is shown.
        try {
            if (mListener!=null) {
                // An empty list never reaches the listener.
                if (!permissionNames.isEmpty()) {
                    mListener.onPermissionGranted(permissionNames);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "权限执行过程异常,执行onPermissionIntercepted(...)回调：------>" + e.toString());

            if (mIsShowDialogAfterDenied && !permissionNames.isEmpty()) {
                mDeniedPermissionsAfterSet = permissionNames;
                showDialogAfterDenied(host, permissionNames);
            }
        }
    }



    /**
     * 检查当前环境是否有相应权限
     *
     * @param host       上下文
     * @param permission 权限
     * @return true表示已经有相应权限, 否则没有相应权限
     */

    private boolean checkIsPermissionGratned(Activity host , String permission) {

        // From API 23 the runtime grant state is read; below it the install-time grant is read
        // from PackageManager, and any exception there counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {

            //版本较低,通过 PackageManager 校验该权限

            try {
                if (host.getPackageManager().checkPermission(permission, host.getApplication().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 请求权限
     */
    private void requestPermissions(Activity context, List<String> permissionNames) {

        // Closes a visible denial dialog so it does not sit behind the system prompt.
        if (null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        String[] permissions = permissionNames.toArray(new String[permissionNames.size()]);
        // Below API 23 there is no runtime prompt, so the settings dialog is the only way to ask.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            ActivityCompat.requestPermissions(context, permissions, PERMISSION_REQUEST_CODE);

        } else {
            //SDK 版本低于 23的版本,手动去系统设置开启
            if (mIsShowDialogAfterDenied && !permissionNames.isEmpty()) {
                showDialogAfterDenied(context, permissionNames);
            }
        }
    }

    /**
     * 由于单个库中如果获取另一个库需要获取权限的返回码(requestCode)，在独立库中是获取不到的。
     * 所以需要先获取到这个返回码后调用此接口，主工程调用
     *
     * @param context     上下文,可以是getActivity() or this
     * @param requestCode 权限请求码
     */

    public void onBackActivityResult(final Activity context, int requestCode) {

        Log.d(TAG, "onBackActivityResult ---> requestCode:" + requestCode);

        // Other request codes, or a settings return with no recorded denial, are ignored.
        if (requestCode == REQUEST_PERMISSION_SETTING && mDeniedPermissionsAfterSet != null) {

            //使用异步，隔200ms，确保系统先更新权限

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    //检测是否所有的权限都已经通过
                    reCheckAllPermissionsBySystem(context);
                }
            }, CHECK_REPEAT_TIME);

        }
    }


    /**
     * 检查权限请求回调
     *
     * @param context
     * @param requestCode
     * @param permissions
     * @param grantResults
     */

    public void onPermissionResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {

        // A result with no grant entries, as when the prompt is interrupted, is ignored, and so is
        // any other request code.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            List<String> grantedPermissions = new ArrayList<>();


            // permissions and grantResults are read as parallel arrays of the same length.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permission);
                } else {

                    deniedPermissions.add(permission);
                }
            }

            // Recording the denials here lets the return from settings trigger a recheck.
            mDeniedPermissionsAfterSet = deniedPermissions;

            if (deniedPermissions.isEmpty()) {
                // The full stored list is reported, not only this result's names. Example: CAMERA
                // was already granted and only RECORD_AUDIO was asked for; when it is granted, the
                // listener gets both.
                invokePermissionGrantedCode(context, new ArrayList<>(Arrays.asList(mAllNeedGrantedPermissions)));
            }

            // Any denial, even of one permission, brings up the settings dialog.
            if (mIsShowDialogAfterDenied && !deniedPermissions.isEmpty()) {
                showDialogAfterDenied(context, deniedPermissions);
            }
        }
    }


    /*
     * 显示用户拒绝权限后弹窗
     * */

    private void showDialogAfterDenied(Activity context, List<String> permissionNames) {

        // The count rises before the finishing check, so a skipped dialog still moves later
        // dialogs to the repeated-denial wording.
        mCountDialogAfterDenied++;

        // The confirm click reads the Activity through this reference.
        final SoftReference<Activity> activityReference = new SoftReference<Activity>(context);
        if (activityReference.get().isFinishing()) {
            return;
        }

        LinearLayout content = new LinearLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against a parent without attaching lets the root's layout parameters be
        // resolved.
        View root = inflater.inflate(R.layout.mtgui_dialog_permission, content, false);

        TextView contentTv = root.findViewById(R.id.tv_content);
        TextView confirmTv = root.findViewById(R.id.tv_confirm);
        contentTv.setText(getDeniedPermissionNames(activityReference.get(), permissionNames));

        if (null != permissionDialog && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new AlertDialog.Builder(context).setView(root).create();

        // This is the only click handler this code sets, and the dialog cannot be cancelled, so
        // confirming opens settings and then closes the dialog.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != activityReference && !activityReference.get().isFinishing()) {
                    goToPermissionPage(activityReference.get());  // 跳转到系统设置权限页面
                }

                permissionDialog.dismiss();
            }
        });

        permissionDialog.setCancelable(false);
        permissionDialog.show();

    }



    /**
     * Opens the app's details screen for this package; the result comes back to the host's
     * onActivityResult with 201.
     */
    private void goToPermissionPage(Activity context) {
        Log.d(TAG, "jumpPermissionPage --- name : " + DEVICE_MANUFACTURER);
        Intent intent;
        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getApplication().getPackageName(), null));
        context.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

    }

    /**
     * Example, first dialog for [CAMERA, RECORD_AUDIO] with app name X: "X需要获取" + "调用摄像头、启用录音" +
     * "权限，用于保障音视频通话及应用正常运行。"; a later dialog gives "由于获取不了调用摄像头、启用录音权限，无法正常使用X。".
     */
    private SpannableStringBuilder getDeniedPermissionNames(Activity activity, List<String> permissionNames) {
        // 第一次拒绝文案
        String firstDenied = mAppName + GUIDE_DIALOG_CONTENT_1;
        // 多次拒绝文案
        String multiDenied = GUIDE_DIALOG_CONTENT_3;

        String guideContent2 = GUIDE_DIALOG_CONTENT_2; // "权限，用于..."

        // 按弹窗次数选择文案
        String permissionGuideNameStr = mCountDialogAfterDenied > 1 ? multiDenied : firstDenied;
        SpannableStringBuilder guideStr = new SpannableStringBuilder(permissionGuideNameStr);
        guideStr.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black)), 0, guideStr.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        boolean hasNeedLineFeed = false;
        int startPosition;

        // Permissions without a case add no text, and each mapped permission adds its group name,
        // so FINE and COARSE location together produce "位置、位置".
        for (String permission : permissionNames) {
            String permissionName = null;

            switch (permission) {
                case Manifest.permission.RECORD_AUDIO:
                    permissionName = PERMISSION_NAME_MICROPHONE;
                    break;

                case Manifest.permission.CAMERA:
                    permissionName = PERMISSION_NAME_CAMERA;
                    break;

                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    permissionName = PERMISSION_NAME_ADDRESS;
                    break;

                case Manifest.permission.READ_CONTACTS:
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.GET_ACCOUNTS:
                    permissionName = PERMISSION_NAME_CONTACT;
                    break;

                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.READ_PHONE_STATE:
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                    permissionName = PERMISSION_NAME_USER_PHONE;
                    break;

                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    permissionName = PERMISSION_NAME_SD_CARD;
                    break;

                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    permissionName = PERMISSION_NAME_CALENDAR;
                    break;

                case Manifest.permission.BODY_SENSORS:
                    permissionName = PERMISSION_NAME_SENSOR;
                    break;

                case Manifest.permission.READ_SMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                case Manifest.permission.RECEIVE_MMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.SEND_SMS:
                    permissionName = PERMISSION_NAME_SMS;
                    break;

            }

            /*
             * 拼装不同权限文案
             * */
            if (!TextUtils.isEmpty(permissionName)) {
                // The separator goes only between names and is never placed before the first one.
                if (hasNeedLineFeed) {
                    startPosition = guideStr.length();
                    guideStr.append("、");
                    guideStr.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black)), startPosition, guideStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                startPosition = guideStr.length();
                guideStr.append(permissionName);
                // Permission names take the highlight color, while every other piece is set black.
                guideStr.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mtgui_dialog_permissio_text_color)), startPosition, guideStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                hasNeedLineFeed = true;
            }
        }

        startPosition = guideStr.length();
        // The closing text follows the same count test as the opening, so opening and closing
        // always match.
        String permissionGuideContent2 = mCountDialogAfterDenied > 1 ? GUIDE_DIALOG_CONTENT_4 + mAppName + "。" : guideContent2;
        guideStr.append(permissionGuideContent2);
        guideStr.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.black)), startPosition, guideStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return guideStr;
    }
}
