/*
 * Full-screen, masked popup that shows the license file's details and lets the user clear that
 * file. The constructor inflates the layout and binds its text views. It then parses the text that
 * LicenseManager.getLicenseInfo returns for the given path, line by line, filling in and showing
 * only the views whose keys appear. The update button opens a confirmation dialog whose positive
 * button runs AnnotMenu. AnnotMenu reads licensePath back through the static getter and clears the
 * file. The dialog message tells the user the new license takes effect after the app is reopened.
 */
package reader.app.ui.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.MRSDK;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;

import app.reader.ui.settings.BasePopupWindow;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class LicenseInfoPopup extends BasePopupWindow implements View.OnClickListener {
    public ImageView backButton;
    public TextView licenseDateView;
    public String licensePath;
    public TextView titleView;
    public TextView appNameView;
    public TextView expireDateView;
    public View rootView;
    public TextView userView;
    public TextView sdkVersionView;
    public TextView keyVersionView;

    public LicenseInfoPopup(Activity activity, String licensePath) {
        super(activity);
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.layout_license_info, null);
        this.licensePath = licensePath;
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.backBtn);
        this.backButton = imageView;
        imageView.setOnClickListener(this);
        TextView textView = (TextView) this.rootView.findViewById(R.id.titleTV);
        this.titleView = textView;
        textView.setText(activity.getResources().getString(R.string.license_info));
        this.appNameView = (TextView) this.rootView.findViewById(R.id.tv_app_name);
        this.licenseDateView = (TextView) this.rootView.findViewById(R.id.tv_license);
        this.expireDateView = (TextView) this.rootView.findViewById(R.id.tv_expireDate);
        this.userView = (TextView) this.rootView.findViewById(R.id.tv_user);
        this.sdkVersionView = (TextView) this.rootView.findViewById(R.id.tv_SDK_version);
        this.keyVersionView = (TextView) this.rootView.findViewById(R.id.tv_key_version);
        Button button = (Button) this.rootView.findViewById(R.id.btn_update);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        // This must run after every findViewById call above, because the parser writes into those
        // fields.
        loadLicenseInfo(licensePath);
        setContentView(this.rootView);
        // -1 is MATCH_PARENT, so the popup fills the window in both directions.
        setHeight(-1);
        setWidth(-1);
        setNeedMask(true);
    }

    /**
     * Static accessor that AnnotMenu uses to get the path this popup was opened with.
     */
    public static String getLicensePath(LicenseInfoPopup popup) {
        return popup.licensePath;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            dismiss();
            return;
        }
        // The update button only shows a dialog. The license is cleared only when that dialog's
        // positive button is pressed.
        if (view.getId() == R.id.btn_update) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle("license信息");
            builder.setMessage("更新授权，请关闭应用再次打开后新授权生效");
            builder.setPositiveButton("我知道了", new AnnotMenu(this,null));
            builder.show();
        }
    }

    /**
     * Fills the views from key=value lines and a comma-separated version line. This method only
     * ever makes views visible, so any key that is not found leaves its view as the layout defined
     * it. The app name is always set, whatever the license text holds.
     */
    public void loadLicenseInfo(String path) {
        this.appNameView.setText("应用名称：" + MRSDK.getAppName(this.context));
        byte[] bytes = LicenseManager.getLicenseInfo(this.context, path).getBytes();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bytes), Charset.forName("utf-8")));
        // The loop ends when readLine returns null at the end of the text, or when an IOException
        // is thrown.
        while (true) {
            try {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    String separator = "=";
                    String tag = "PopupWindowLicense";
                    // The check is contains, not startsWith, so a key anywhere in the line
                    // matches. The branches are tested in order, so a line holding both
                    // LicenseDate= and ExpireDate= is treated as a license date only.
                    if (readLine.contains("LicenseDate=")) {
                        // Only the second piece is shown, so "LicenseDate=a=b" displays "a".
                        // "LicenseDate=" with nothing after it splits into one piece and is
                        // skipped.
                        String[] split = readLine.split(separator);
                        if (split.length > 1) {
                            LogUtil.d(tag, split[1] + ":申请时间\n");
                            this.licenseDateView.setVisibility(View.VISIBLE);
                            this.licenseDateView.setText("申请时间：" + split[1]);
                        }
                    } else if (readLine.contains("ExpireDate=")) {
                        String[] split2 = readLine.split(separator);
                        if (split2.length > 1) {
                            LogUtil.d(tag, split2[1] + ":过期时间\n");
                            this.expireDateView.setVisibility(View.VISIBLE);
                            this.expireDateView.setText("过期时间：" + split2[1]);
                        }
                    } else if (readLine.contains("Users=")) {
                        String[] split3 = readLine.split(separator);
                        if (split3.length > 1) {
                            LogUtil.d(tag, split3[1] + ":用户数\n");
                            this.userView.setVisibility(View.VISIBLE);
                            this.userView.setText("用户数：" + split3[1]);
                        }
                    } else {
                        // The version line holds comma-separated "Ver:" and "Keyver:" entries.
                        if (readLine.contains("Ver:")) {
                            String[] split4 = readLine.split(",");
                            for (int i = 0; i < split4.length; i++) {
                                // The match is case-sensitive: "Keyver:" has a lowercase v, so it
                                // does not match "Ver:" and falls through to the next branch. For
                                // example, "Ver:1.2,Keyver:3" sets the SDK version to 1.2 and the
                                // key version to 3.
                                if (!TextUtils.isEmpty(split4[i]) && split4[i].contains("Ver:")) {
                                    // split5[1] is the text between the first "Ver:" and any later
                                    // one, so only that part is displayed.
                                    String[] split5 = split4[i].split("Ver:");
                                    if (split5.length > 1) {
                                        LogUtil.d(tag, split5[1] + ":SDK版本\n");
                                        this.sdkVersionView.setVisibility(View.VISIBLE);
                                        this.sdkVersionView.setText("SDK版本：" + split5[1]);
                                    }
                                } else if (!TextUtils.isEmpty(split4[i]) && split4[i].contains("Keyver:")) {
                                    if (!TextUtils.isEmpty(split4[i]) && split4[i].contains("Keyver:")) {
                                        String[] split6 = split4[i].split("Keyver:");
                                        if (split6.length > 1) {
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(split6[1]);
                                            sb.append(":授权文件版本\n");
                                            LogUtil.d(tag, sb.toString());
                                            this.keyVersionView.setVisibility(View.VISIBLE);
                                            this.keyVersionView.setText("授权文件版本：" + split6[1]);
                                        }
                                    }
                                }
                            }
                            continue;
                        }
                        continue;
                    }
                } else {
                    return;
                }
            } catch (IOException e) {
                // The reader works on an in-memory stream. If it fails, parsing stops and the
                // views already filled stay as they are.
                e.printStackTrace();
                return;
            }
        }
    }
}
