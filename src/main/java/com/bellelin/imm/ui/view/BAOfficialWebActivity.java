/*
 * Adds article sharing to the web page screen it inherits from BAWebActivity. When the web
 * fragment reports an article menu tap, the page URL is stored in shareUrl and a bottom popup
 * offers send, copy, refresh and cancel. Send starts BAContactOrgListActivity for a result.
 * onActivityResult then takes the chosen recipient value from selectResult, and shareStart posts
 * the article title, description, icon and URL, plus login fields from initUploadParam, to the
 * server's send_url endpoint.
 */
package com.bellelin.imm.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelin.basdk.BAIM;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAOfficialArticleShare;
import com.bellelin.imm.ui.fragment.BAWebFragment;
import com.bellelin.imm.ui.widget.BABottomPushPopupWindow;
import com.bellelin.imm.util.BAOfficialUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.HashMap;
import java.util.Map;

public class BAOfficialWebActivity extends BAWebActivity {
    /**
     * Request code for the recipient picker, matched in onActivityResult. Nothing in this class
     * assigns it, so it keeps the int default of 0.
     */
    public static int KEY_OFFICIAL_RESULT;
    public static final String KEY_OFFICIAL_WEB = "officialWeb";
    private Context context;
    /**
     * Set on each menu tap. It is copied to the clipboard or sent as the share target.
     */
    private String shareUrl;
    private String articleTitle;
    private String articleDesc;
    private String articleIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initData();
        setLisenter();
    }

    private void initData() {
        // Read from the launching intent, e.g. the extras BAOfficialHistoryActivity puts for the
        // tapped article; each is null when its extra is absent.
        articleTitle = getIntent().getStringExtra("articleTitle");
        articleDesc = getIntent().getStringExtra("articleDesc");
        articleIcon = getIntent().getStringExtra("articleIcon");
    }

    private void setLisenter() {
        webFragment.setMenuClickListener(new BAWebFragment.OnArticleMenuClickListener() {
            @Override
            public void onMenuClick(String url) {
                // The URL is stored before the popup opens because the send path only uses it
                // later, after the picker returns.
                shareUrl = url;
                shareDialog();
            }
        });
    }

    private void shareDialog() {
        // A fresh popup and fresh listeners are built on every menu tap.
        BABottomPushPopupWindow detailPopup = new BABottomPushPopupWindow(context);
        View view = detailPopup.initView(R.layout.im_popup_menu_share_select_item);
        TextView send = (TextView) view.findViewById(R.ViewIds.official_web_right_send);
        TextView copy = (TextView) view.findViewById(R.ViewIds.official_web_right_copy);
        TextView refresh = (TextView) view.findViewById(R.ViewIds.official_web_right_refresh);
        TextView cancel = (TextView) view.findViewById(R.ViewIds.tv_cancel_item);
        cancel.setTextSize(18);
        cancel.setText(context.getString(R.string.im_text_cancel));
        cancel.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BAContactOrgListActivity.class);
                intent.putExtra(KEY_OFFICIAL_WEB, "shareWebUrl");
                // The picker's answer comes back through onActivityResult with this request code.
                startActivityForResult(intent, KEY_OFFICIAL_RESULT);
                detailPopup.dismiss();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("", shareUrl));
                BAToastUtils.showShortToast(R.string.im_toast_msg_copyremind);
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click listeners already run on the main thread, so runOnUiThread executes the
                // reload immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webFragment.getWebView().reload();
                    }
                });
                detailPopup.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
            }
        });
        detailPopup.show(this);

    }

    private void shareStart(String recver) {

        String site = "[webserver]" + "/api/message/send_url.html";
        // The [webserver] placeholder is resolved on the calling thread before the background task
        // starts.
        String post_head = site.replace("[webserver]", BALoginInfos.getInstance().getWebServer());

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {

                // The form carries sender and recipient, the article title, its decoded
                // description, the icon with [webserver] resolved, the page URL as target, and
                // target_type "1".
                Map<String, String> map = new HashMap<>();
                map.put("sender", BALoginInfos.getInstance().getUserID());
                map.put("recver", recver);
                map.put("title", articleTitle);
                map.put("desc", BAUtil.decodeString(articleDesc));
                map.put("icon", articleIcon.replace("[webserver]", BALoginInfos.getInstance().getWebServer()));
                map.put("target", shareUrl);
                map.put("target_type", "1");
                // initUploadParam adds the session fields into this same map before the form
                // upload.
                Map<String, String> param = initUploadParam(map);
                String result = BAOfficialUtil.formUpload(post_head, param);

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The sending dialog shown in onActivityResult is closed first, whatever the
                // outcome.
                getWaitingDialog().dismiss();
                if (TextUtils.isEmpty(s)) {
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                    return;
                }
                Gson gson = new Gson();
                BAOfficialArticleShare shareStatus = gson.fromJson(s, BAOfficialArticleShare.class);
                // A status of "1" counts as sent; any other status shows the failure toast.
                if ("1".equals(shareStatus.getStatus())) {
                    BAToastUtils.showShortToast(R.string.im_text_send_success);
                } else {
                    BAToastUtils.showShortToast(R.string.im_text_sent_failed);
                }

            }


        }.execute();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks end here, so data is only read on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == KEY_OFFICIAL_RESULT) {
            String shareResult = data.getStringExtra("selectResult");
            // An empty selection sends nothing and shows no dialog.
            if (!TextUtils.isEmpty(shareResult)) {
                getWaitingDialog().setTip(getString(R.string.im_text_sending));
                getWaitingDialog().show();
                shareStart(shareResult);
            }
        }
    }

    /**
     * Adds ssid, uid, uname, app_id and authen from BAIM's login info into the given map,
     * replacing any keys with the same names, and returns that same map.
     */
    private static Map<String, String> initUploadParam(Map<String, String> map) {


        String ssid = BAIM.getInstance().getLoginInfo().getSSID();
        String uid = BAIM.getInstance().getLoginInfo().getUserID();
        String uname = BAIM.getInstance().getLoginInfo().getUserName();
        String appId = BAIM.getInstance().getLoginInfo().getConfig("appid");
        String authen = BAIM.getInstance().getLoginInfo().getAuthen();
        map.put("ssid", ssid);
        map.put("uid", uid);
        map.put("uname", uname);
        map.put("app_id", appId);
        map.put("authen", authen);

        return map;
    }

}
