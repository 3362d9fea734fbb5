/*
 * Shows a screen of steps for keeping the app running in the background, with the steps picked by
 * the device brand. onCreate sets up the title bar, shows Build.BRAND, and fills the shared
 * oper_text view with the steps for the detected brand. Tapping the change link opens a bottom
 * list dialog, and the chosen entry replaces both the heading and the steps. Each show method
 * starts with setText on oper_text, so whichever method runs last decides what the view shows.
 * Every show method except the fallback swaps a fixed placeholder name in its strings for the
 * bracketed app name from resources.
 */
package com.bellelin.imm.ui.view;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bellelin.imm.R;
import com.bellelin.imm.ui.widget.BottomListDialog;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Assigns the titleName and titleBackBtn fields it uses without declaring them, so they come from
 * BABaseActivity.
 */
public class BackgroundPermissionActivity extends BABaseActivity {

    /**
     * Holds the raw Build.BRAND value, so the user can compare it with the labels in the chooser.
     */
    TextView currentSys;
    /**
     * Heading above the steps; only a choice made in the dialog sets it, so after the automatic
     * brand check it keeps whatever the layout gives it.
     */
    TextView textTitle;
    /**
     * Tappable text that opens the manual brand chooser.
     */
    TextView changeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_background_permission);

        titleName = (TextView) findViewById(R.ViewIds.tv_title_name);
        titleName.setText("后台运行权限检查");

        titleBackBtn = (TextView) findViewById(R.ViewIds.tv_title_back);
        titleBackBtn.setText(R.string.im_titlebar_left_back);
        titleBackBtn.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws with the drawable's own bounds, so the drawable passed in
        // must already have bounds set; here it goes on the left side.
        titleBackBtn.setCompoundDrawables(BAUtil.getBoundedDrawable(this, R.drawable.im_arrow_left), null, null, null);
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed makes the title-bar button act like the system
                // back key.
                onBackPressed();
            }
        });

        currentSys = (TextView) findViewById(R.ViewIds.tv_current_sys);
        textTitle = (TextView) findViewById(R.ViewIds.tv_text_title);
        changeText = (TextView) findViewById(R.ViewIds.tv_change_sys_text);
        // Shows the brand string exactly as reported, before any lowercasing.
        currentSys.setText(Build.BRAND);

        changeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of this list must match the switch below, because position 0 to 7 each
                // select the show method in the same order. For example, tapping the last entry
                // gives position 7, which runs showOtherText. Adding or reordering entries means
                // changing both places together.
                List<String> list = new ArrayList<>();
                list.add("OPPO ColorOS");
                list.add("vivo Funtouch OS");
                list.add("小米 MIUI");
                list.add("华为 EMUI");
                list.add("三星手机");
                list.add("魅族 Flyme");
                list.add("锤子 Smartisan OS");
                list.add("其他手机");
                // A new dialog and list are built on every tap, so no dialog state is kept between
                // taps.
                new BottomListDialog.Builder<String>(BackgroundPermissionActivity.this, true)
                        .addList(list)
                        .setOnItemClickListener((dialog, v1, position) -> {
                            // The heading is the chosen label plus a fixed suffix; the brand check
                            // in onCreate never writes this view.
                            textTitle.setText(list.get(position) + " 设置方法");
                            switch (position){
                                case 0:
                                    showOppoText();
                                    break;
                                case 1:
                                    showVivoText();
                                    break;
                                case 2:
                                    showXiaomiText();
                                    break;
                                case 3:
                                    showHuaweiText();
                                    break;
                                case 4:
                                    showSamsungText();
                                    break;
                                case 5:
                                    showMeizuText();
                                    break;
                                case 6:
                                    showSmartisanText();
                                    break;
                                case 7:
                                    showOtherText();
                                    break;
                                // With eight entries, positions only run from 0 to 7, so this
                                // branch does nothing.
                                default:break;
                            }
                            // The dialog is dismissed only after the heading and steps have been
                            // replaced.
                            dialog.dismiss();
                        })
                        .build()
                        .show();
            }
        });

        if (Build.BRAND.toLowerCase() == null) {
            showOtherText();
            return;
        }
        // Matching is exact after lowercasing, so a brand reported in capitals still matches. Two
        // brand values lead to the same method here, while any spelling not listed falls through
        // to the generic steps.
        if (Build.BRAND.toLowerCase().equals("huawei") || Build.BRAND.toLowerCase().equals("honor")) {
            showHuaweiText();
        } else if (Build.BRAND.toLowerCase().equals("xiaomi")) {
            showXiaomiText();
        } else if (Build.BRAND.toLowerCase().equals("oppo")) {
            showOppoText();
        } else if (Build.BRAND.toLowerCase().equals("vivo")) {
            showVivoText();
        } else if (Build.BRAND.toLowerCase().equals("meizu")) {
            showMeizuText();
        } else if (Build.BRAND.toLowerCase().equals("samsung")) {
            showSamsungText();
        } else if (Build.BRAND.toLowerCase().equals("smartisan")) {
            showSmartisanText();
        } else {
            // Unlisted brands get the generic steps; the user can still pick a specific set from
            // the dialog.
            showOtherText();
        }
    }

    /**
     * Generic fallback: one plain string with no headings and no placeholder swap, so the name in
     * it is shown exactly as written.
     */
    private void showOtherText() {
        TextView view = (TextView) findViewById(R.ViewIds.oper_text);
        String text = "1.在最近打开的程序页面中锁定小蜜蜂App;\n2.在安全中心或手机设置中找到自启动管理, 然后找到小蜜蜂App, 并打开开关;\n3.在安全中心或手机设置中将小蜜蜂App加入其白名单;\n4.若手机中安装了相关的应用休眠工具, 如绿色守护、自启管家等应用, 则需要将小蜜蜂App从这些休眠应用列表中删除。";
        view.setText(text);
    }

    private void showSmartisanText() {
        // The bracketed, localized app name replaces the fixed placeholder in every section string
        // below.
        String appName = "【" + getString(R.string.im_app_name) + "】";

        // setText on the first heading clears anything a previous show call left behind, and each
        // later section appends, so sections appear in the order they are added.
        TextView view = (TextView) findViewById(R.ViewIds.oper_text);
        //lock
        view.setText(Html.fromHtml("<font ><big>锁定应用:</big></font>"));
        // Each non-final section ends in two newlines; together with the newline added before each
        // append, this leaves a blank line before the next heading.
        String text = "1.双击菜单键, 进入最近打开的程序页面;\n2.长按小蜜蜂APP卡片, 在App卡片下方出现图钉的标志即可。\n\n";
        // String.replace swaps every literal occurrence of the placeholder, not just the first.
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);
        // The heading is parsed as HTML so the big tag enlarges it, and append keeps the styled
        // span rather than plain text.
        view.append(Html.fromHtml("<font ><big>自启动管理:</big></font>"));
        text = "1.打开手机管理, 点击权限管理;\n2.点击自启动权限管理;\n3.找到小蜜蜂APP, 点击进入, 将允许被系统启动开关开启。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);
        view.append(Html.fromHtml("<font ><big>电源管理:</big></font>"));
        text = "1.打开手机管理, 点击省电优化;\n2.点击应用耗电优化;\n3.找到小蜜蜂APP, 并关闭开关。";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);
    }

    /**
     * Three sections: locking the app, auto-start, and power management.
     */
    private void showSamsungText() {
        String appName = "【" + getString(R.string.im_app_name) + "】";

        TextView view = (TextView) findViewById(R.ViewIds.oper_text);
        //lock
        view.setText(Html.fromHtml("<font ><big>锁定应用:</big></font>"));
        String text = "1.点击菜单键, 进入最近打开的程序页面;\n2.点击右上角更多图标, 选择锁定应用程序;\n3.在小蜜蜂APP卡片上, 点击锁定图标;\n4.点击完成按钮即可。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);
        view.append(Html.fromHtml("<font ><big>自启动管理:</big></font>"));
        text = "1.打开智能管理器;\n2.右滑屏幕, 点击自动运行应用程序;\n3.找到小蜜蜂APP, 并打开开关。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);

        //电源
        view.append(Html.fromHtml("<font ><big>电源管理:</big></font>"));
        // The last section ends without newlines because no heading follows it.
        text = "1.打开智能管理器;\n2.选择电池, 点击进入相应设置页;\n3.点击未监视的应用程序, 找到小蜜蜂APP并点击进入;\n4.点击电池, 找到并点击优化电池使用量;\n5.选择所有应用程序, 找到小蜜蜂APP, 并关闭开关。\t";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);
    }

    /**
     * Only two sections, locking and background management, where most other variants add a third
     * power section.
     */
    private void showMeizuText() {
        String appName = "【" + getString(R.string.im_app_name) + "】";

        TextView view = (TextView) findViewById(R.ViewIds.oper_text);
        //锁定应用
        view.setText(Html.fromHtml("<font ><big>锁定应用:</big></font>"));
        String text = "1.在桌面左侧上滑, 进入最近打开的程序页面;\n2.在小蜜蜂APPApp上长按, 在App上方出现锁定的标志即可。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);

        //自启动管理
        view.append(Html.fromHtml("<font ><big>自启动管理:</big></font>"));
        // The steps are numbered up to 4 across four lines, and the placeholder appears only in
        // the last step.
        text = "1.打开手机管家;\n2.点击权限管理;\n3.选择后台管理\n4.找到并点击小蜜蜂APP, 将允许后台运行进行勾选。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);

    }

    /**
     * Three sections in the same lock, auto-start and power order as the other variants.
     */
    private void showVivoText() {
        String appName = "【" + getString(R.string.im_app_name) + "】";

        TextView view = (TextView) findViewById(R.ViewIds.oper_text);
        //锁定
        view.setText(Html.fromHtml("<font ><big>锁定应用:</big></font>"));
        String text = "1.点击菜单键, 进入最近打开的程序页面;\n2.将小蜜蜂APP下拉, 在App卡片上方出现锁定的标志即可。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);

        //自启动管理
        view.append(Html.fromHtml("<font ><big>自启动管理:</big></font>"));
        text = "1.打开i管家, 点击软件管理;\n2.在软件管理中找到自启动管理;\n3.在自启动管理中找到小蜜蜂APP, 并打开开关。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);


        //电源管理
        view.append(Html.fromHtml("<font ><big>电源管理:</big></font>"));
        // The last section has no trailing newlines, so the view ends directly after its final
        // step.
        text = "1.打开i管家, 点击省电管理;\n2.选择后台高耗电;\n3.找到小蜜蜂APP, 并开启权限。";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);
    }

    /**
     * Follows the same three-section pattern, each section string going through the same
     * placeholder swap before it is appended.
     */
    private void showXiaomiText() {
        String appName = "【" + getString(R.string.im_app_name) + "】";

        TextView view = (TextView) findViewById(R.ViewIds.oper_text);
        //锁定
        view.setText(Html.fromHtml("<font ><big>锁定应用:</big></font>"));
        String text = "1.点击菜单键, 进入最近打开的程序页面;\n2.选择小蜜蜂APP卡片, 并将其锁定。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);

        //自启动管理
        view.append(Html.fromHtml("<font ><big>自启动管理:</big></font>"));
        text = "1.打开安全中心,点击授权管理;\n2.选择自启动管理;\n3.找到小蜜蜂APP, 并打开开关。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);


        //电源管理
        view.append(Html.fromHtml("<font ><big>电源管理:</big></font>"));
        // The final step ends with a tab instead of newlines, since nothing is appended after it.
        text = "1.打开系统设置;\n2.选择电量和性能;\n3.选择应用配置;\n4.找到小蜜蜂APP后点击进入, 在后台配置中选择无限制。\t";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);
    }

    /**
     * Both the auto-start and power sections add a note after the main steps, and the auto-start
     * section carries a second numbered path.
     */
    private void showHuaweiText() {
        String appName = "【" + getString(R.string.im_app_name) + "】";

        TextView view = (TextView) findViewById(R.ViewIds.oper_text);
        //锁定应用
        view.setText(Html.fromHtml("<font ><big>锁定应用:</big></font>"));
        String text = "1.点击菜单键, 进入最近打开的程序页面;\n2.将小蜜蜂APPApp下拉, 在App卡片上方出现锁定的标志即可。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);

        //自启动管理
        view.append(Html.fromHtml("<font ><big>自启动管理:</big></font>"));
        text = "1.打开手机管家;\n2.选择启动管理, 点击进入;\n3.找到小蜜蜂APP, 并将开关置为关闭状态;\n4.选择批量手动管理, 点击进入;\n5.找到小蜜蜂APP, 将自启动、关联启动、后台活动全部勾选。\n若按照以上方法无法设置, 请尝试按照如下步骤进行设置:\n1.打开手机的系统设置;\n2.选择权限管理, 点击进入;\n3.选择自启动管理, 点击进入;\n4.找到小蜜蜂APP, 并打开开关。\n\n";
        // This string names the placeholder twice, once in each numbered path, and replace swaps
        // both.
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);


        //电源管理
        view.append(Html.fromHtml("<font ><big>电源管理:</big></font>"));
        // The closing note stays inside the same appended string, so it reads as part of the power
        // section.
        text = "1.打开手机的系统设置;\n2.选择高级设置, 点击进入;\n3.选择电池管理, 点击进入;\n4.选择受保护应用;\n5.找到小蜜蜂APP, 并打开开关。\n若EMUI版本较新, 则无需设置此项。";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);
    }

    /**
     * The power section also carries a second numbered path after the main steps.
     */
    private void showOppoText() {
        String appName = "【" + getString(R.string.im_app_name) + "】";

        TextView view = (TextView) findViewById(R.ViewIds.oper_text);
        //锁定
        view.setText(Html.fromHtml("<font ><big>锁定应用:</big></font>"));
        String text = "1.点击菜单键, 进入最近打开的程序页面;\n2.将小蜜蜂APPApp下拉, 在App卡片上方出现锁定的标志即可。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);

        //自启动管理
        view.append(Html.fromHtml("<font ><big>自启动管理:</big></font>"));
        text = "1.打开手机管家, 在手机管家中找到权限隐私;\n2.在权限隐私中找到自启动管理, 点击进入;\n3.在程序列表中找到小蜜蜂APP, 并打开开关。\n\n";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);


        //电源管理
        view.append(Html.fromHtml("<font ><big>电源管理:</big></font>"));
        // The placeholder appears in both numbered paths here, and the single replace call below
        // covers both.
        text = "1.打开系统设置, 点击电池;\n2.点击耗电保护;\n3.找到小蜜蜂APP, 点击进入, 将后台冻结和检测到异常时自动优化2个开关进行关闭;\n若按照以上方法无法设置, 请尝试按照如下步骤进行设置：\n1.打开安全中心, 在安全中心中找到纯净后台;\n2.在纯净后台中点击添加应用;\n3.在应用列表中找到并勾选小蜜蜂APP, 点击确定键即可。\t";
        text = text.replace("小蜜蜂APP", appName);
        view.append("\n" + text);
    }
}
