/*
 * Shows a detail page for one official account handed in by intent, and lets the user follow or
 * unfollow it, open its message history, and clear its locally stored messages. The account id and
 * department come from intent extras, or, when either is missing, from JSON in the app's ext data.
 * Every onResume checks the account's white-list status with a GET; if allowed, a second GET loads
 * the follow state into isFollow, which then drives button labels, visibility and the history row.
 * Follow changes are POSTed asking for the opposite of isFollow, and a success flips isFollow
 * locally. The back button reports through the activity result whether messages were cleared.
 */
package com.bellelin.imm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAOfficialArticleMsg;
import com.bellelin.imm.data.BAOfficialIsInWhite;
import com.bellelin.imm.ui.viewholder.BAItemBaseInfoHolder;
import com.bellelin.imm.ui.widget.BABottomPushPopupWindow;
import com.bellelin.imm.util.BAOfficialUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

public class BAOfficialDetailActivity extends BABaseActivity {

    private ImageView mPhoto;
    private TextView mName;
    private TextView mDepa;
    private TextView mIntroduction;
    private View historyView;
    private Button detailBtn1;
    private Button detailBtn2;
    /**
     * Parcelable read from the "BAApp" extra; it supplies the name, icon, description and code,
     * and initView dereferences it, so the extra must be present.
     */
    private BAApp app;
    /**
     * Non-null only when initDate fell back to parsing the ext JSON; its account intro then
     * replaces the app description on screen and in the history intent.
     */
    private BAOfficialArticleMsg article;
    private Context context;
    private LinearLayout llHistory;
    private String deptName;
    private String accountID;
    /**
     * Null until getIsFollowFromServer succeeds; the click handlers use Boolean.TRUE.equals so a
     * null value counts as not following.
     */
    private Boolean isFollow;
    /**
     * Raw "0"/"1" text taken from the follow-status response.
     */
    private String follow;
    /**
     * Set once the clear-messages menu item runs; the back button reads it to choose the result
     * code.
     */
    private boolean isClearMsg ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_official_detail);
        this.context = this;
        // initDate must run before initView, which reads app, article and deptName.
        initDate();
        initView();
        setListener();
    }

    private void initDate() {
        Intent intent = getIntent();
        app = (BAApp) intent.getParcelableExtra("BAApp");
        deptName = intent.getStringExtra("deptName");
        accountID = intent.getStringExtra("account_id");
        // Both values are re-read from the ext JSON together; for example, a deptName extra with a
        // missing account_id is still overwritten by the JSON's dept_name.
        if (TextUtils.isEmpty(deptName) || TextUtils.isEmpty(accountID)){
            String ext = app.getExtData();
            Gson gson = new Gson();
            article = gson.fromJson(ext,BAOfficialArticleMsg.class);
            deptName = article.getDept_name();
            accountID = article.getAccount_id();
        }
    }

    private void initView() {
        initTitleView(findViewById(R.id.official_detail_title));
        mPhoto = findViewById(R.id.official_photo);
        mName = findViewById(R.id.official_name);
        mIntroduction = findViewById(R.id.tv_official_introduction);
        mDepa = findViewById(R.id.tv_official_depa);
        historyView = findViewById(R.id.view_official_msg_history);
        detailBtn1 = (Button) findViewById(R.id.official_detail_btn1);
        detailBtn2 = (Button) findViewById(R.id.official_detail_btn2);
        llHistory = (LinearLayout) findViewById(R.id.ll_official_history);
        // ivRightFun1 and titleName are not declared here and come from BABaseActivity.
        ivRightFun1.setImageResource(R.drawable.im_official_menu);
        ivRightFun1.setVisibility(View.VISIBLE);
        titleName.setText(app.getName());
        titleName.setVisibility(View.VISIBLE);
        mName.setText(app.getName());
        if (article == null){
            mIntroduction.setText(BAUtil.decodeString(app.getDesc() + " "));
        }else {
            mIntroduction.setText(BAUtil.decodeString(article.getAccount_intro() + " "));
        }
        mDepa.setText(deptName);
        // The icon URL carries a "[webserver]" placeholder that is swapped for the configured
        // server before Glide loads it as a circle.
        Glide.with(mPhoto).load(app.getIcon().replace("[webserver]", BALoginInfos.getInstance().getWebServer())).error(R.drawable.im_image_load_failed).placeholder(R.drawable.im_image_default).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mPhoto);
    }

    private void setListener() {
        ivRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOfficialDialog();
            }
        });
        titleBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before onBackPressed so it is the one delivered when the
                // activity finishes.
                if (isClearMsg){
                    setResult(RESULT_OK);
                }else {
                    setResult(RESULT_CANCELED);
                }
                BAOfficialDetailActivity.this.onBackPressed();
            }
        });
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BAOfficialDetailActivity.this, BAOfficialHistoryActivity.class);
                intent.putExtra("accountId", accountID);
                // The icon is passed with its "[webserver]" placeholder still in place.
                intent.putExtra("officialPhoto", app.getIcon());
                intent.putExtra("officialName", app.getName());
                if (article == null){
                    intent.putExtra("officialDesc",app.getDesc());
                }else {
                    intent.putExtra("officialDesc",article.getAccount_intro());
                }
                startActivity(intent);
            }
        });
        detailBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailBtn1 does two jobs: when following it opens BAOfficialActivity with the
                // same three extras this activity reads, otherwise it sends a follow request.
                if (Boolean.TRUE.equals(isFollow)) {
                    Intent intent = new Intent(BAOfficialDetailActivity.this, BAOfficialActivity.class);
                    intent.putExtra("BAApp", app);
                    intent.putExtra("deptName", deptName);
                    intent.putExtra("account_id", accountID);
                    startActivity(intent);
                } else {
                    setAttention();
                }

            }
        });
        detailBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailBtn2 is only left visible when following, labelled as unfollow, so
                // setAttention here asks for is_follow=0.
                setAttention();
            }
        });

    }

    private void initMsgHistory() {
        // Fills the history row's label and icon, then shows the row only for a followed account.
        BAItemBaseInfoHolder infoHolder = new BAItemBaseInfoHolder(historyView);
        infoHolder.itemName.setText(R.string.im_view_official_history);
        infoHolder.itemIcon.setVisibility(View.VISIBLE);
        // Unboxes isFollow; the only caller, getIsFollowFromServer, has already set it to true or
        // false.
        if (isFollow) {
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 入口右上角menu
     */
    private void selectOfficialDialog() {
        // Indexes 0 to 2 are read, so the string array needs at least three entries.
        String[] menuStr = context.getResources().getStringArray(R.array.im_official_array);
        View view;
        final BABottomPushPopupWindow detailPopup = new BABottomPushPopupWindow(context);
        view = detailPopup.initView(R.layout.im_popup_menu_four_select_item);
        TextView tv1 = view.findViewById(R.id.tv_operation_item0);
        tv1.setTextSize(18);
        TextView tv2 = view.findViewById(R.id.tv_item_1);
        tv2.setTextSize(18);
        TextView tv3 = view.findViewById(R.id.tv_item_2);
        tv3.setTextSize(18);
        TextView tv4 = view.findViewById(R.id.tv_cancel_item);
        tv4.setTextSize(18);
        tv1.setText(menuStr[0]);
        tv1.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        // The first item is hidden and its click handler does nothing.
        tv1.setVisibility(View.GONE);
        tv2.setText(menuStr[1]);
        tv2.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        tv3.setText(menuStr[2]);
        tv3.setTextColor(context.getResources().getColor(R.color.colorPopupItemEnable));
        // The unfollow item appears only when isFollow is known and true.
        if (isFollow != null && isFollow) {
            tv3.setVisibility(View.VISIBLE);
        } else {
            tv3.setVisibility(View.GONE);
        }
        tv4.setText(R.string.im_text_cancel);
        tv4.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes locally stored messages for this app's code and marks isClearMsg so the
                // back button returns RESULT_OK.
                BADataHelper.deleteAppMsgByCode(context, app.getCode());
                detailPopup.dismiss();
                isClearMsg = true;
                BAToastUtils.showShortToast("消息已清空");
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAttention();
                detailPopup.dismiss();
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
            }
        });
        detailPopup.show((Activity) context);
    }

    private void setAttention() {
        // Shown here and dismissed in onPostExecute whatever the outcome.
        getWaitingDialog().show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/setServiceAccFollowStatus".replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                int i;
                // Sends the opposite of the current state: 1 asks to follow, 0 asks to unfollow.
                // isFollow holds the value loaded by getIsFollowFromServer; null counts as not following.
                if (!Boolean.TRUE.equals(BAOfficialDetailActivity.this.isFollow)) {
                    i = 1;
                } else {
                    i = 0;
                }
                // Example: accountID "42" while not following gives
                // "account_id=42&is_follow=1&module=appliance", followed by the common web
                // parameters.
                String params = "account_id=[account_id]&is_follow=[is_follow]&module=appliance".replace("[account_id]", accountID).replace("[is_follow]", "" + i);
                return BAOfficialUtil.sendPost(url, params + BAOfficialUtil.getWebParam());
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                getWaitingDialog().dismiss();
                if (TextUtils.isEmpty(result)) {
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                } else {
                    // Takes the single character after `status":"`; for `{"status":"1","msg":""}`
                    // segment 1 is `1","msg":""}` and substring(0, 1) gives "1".
                    String str = getSplitChar(result, "status\":\"", 1, 0, 1);
                    if ("0".equals(str)) {
                        BAToastUtils.showShortToast(R.string.im_official_toast);
                    } else if ("1".equals(str)) {
                        // Local state is flipped rather than reloaded; a status other than "0" or
                        // "1" changes nothing and shows no toast.
                        isFollow = !Boolean.TRUE.equals(isFollow);
                        if (isFollow) {
                            detailBtn1.setText(getString(R.string.im_official_in));
                            detailBtn2.setText(getString(R.string.im_official_btn_noattention));
                            detailBtn2.setVisibility(View.VISIBLE);
                            llHistory.setVisibility(View.VISIBLE);
                        } else {
                            detailBtn1.setText(getString(R.string.im_official_btn_attention));
                            detailBtn2.setVisibility(View.GONE);
                            llHistory.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 按分隔符拆分字符串，截取第 index1 段中 index2 到 length 的部分
     */
    private String getSplitChar(String string, String split1, int index1, int index2, int length) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            // The separator is used as a regular expression by String.split; the quotes and colons
            // used by the callers carry no special meaning there.
            String[] split = string.split(split1);
            if (split.length <= index1) {
                return "";
            }
            // The segment must be longer than length, so a segment exactly "1" at the end of the
            // string returns "" rather than "1".
            if (index2 <= length && split[index1].length() > length)
                return split[index1].substring(index2, length);
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, for instance back from the
        // history or chat screen, so the follow state is reloaded.
        isInWhite();
    }

    private void isInWhite() {
        getWaitingDialog().setTip(getString(R.string.im_official_dialog_loading));
        getWaitingDialog().show();
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... voids) {
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccWhiteStatus".replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                String params = "account_id=[account_id]&module=appliance".replace("[account_id]", accountID) ;
                return BAOfficialUtil.sendGet(url, params + BAOfficialUtil.getWebParam());
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                getWaitingDialog().dismiss();
                // Gson returns null for a null or empty body, leaving flag empty, which falls into
                // the visible branch below.
                BAOfficialIsInWhite entity = new Gson().fromJson(result,BAOfficialIsInWhite.class);
                String flag = "";
                if (entity != null){
                    flag = entity.getData().getIs_white();
                }
                // Controls are hidden only for a non-empty flag other than "1"; an is_white of "0"
                // hides them, while "1" or an empty flag shows them and goes on to load the follow
                // state.
                if (!TextUtils.isEmpty(flag) && !flag.equals("1")){
                    llHistory.setVisibility(View.GONE);
                    detailBtn1.setVisibility(View.GONE);
                    detailBtn2.setVisibility(View.GONE);
                }else {
                    llHistory.setVisibility(View.VISIBLE);
                    detailBtn1.setVisibility(View.VISIBLE);
                    detailBtn2.setVisibility(View.VISIBLE);
                    // The follow request is chained only in the allowed branch and shows the
                    // waiting dialog again.
                    getIsFollowFromServer();
                }
            }
        }.execute();
    }
    private void getIsFollowFromServer() {
        getWaitingDialog().setTip(getString(R.string.im_official_dialog_loading));
        getWaitingDialog().show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccFollowStatus".replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                String params = "account_id=[account_id]&module=appliance".replace("[account_id]", accountID) ;
                return BAOfficialUtil.sendGet(url, params + BAOfficialUtil.getWebParam());
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (TextUtils.isEmpty(result)) {
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                    getWaitingDialog().dismiss();
                } else {
                    // Defaults to false before parsing, so any is_follow value other than "1" ends
                    // as not following.
                    isFollow = false;
                    if (!TextUtils.isEmpty(result)) {
                        // Uses the same one-character extraction as the status check in
                        // setAttention.
                        follow = getSplitChar(result, "is_follow\":\"", 1, 0, 1);
                        if ("0".equals(follow)) {
                            isFollow = false;
                        } else if ("1".equals(follow)) {
                            isFollow = true;
                        }
                    }
                    if (isFollow) {
                        detailBtn1.setText(getString(R.string.im_official_in));
                        detailBtn2.setText(getString(R.string.im_official_btn_noattention));
                        detailBtn2.setVisibility(View.VISIBLE);
                    } else {
                        detailBtn1.setText(getString(R.string.im_official_btn_attention));
                        detailBtn2.setVisibility(View.GONE);
                    }
                    getWaitingDialog().dismiss();
                    // Called after isFollow has been assigned, since initMsgHistory unboxes it.
                    initMsgHistory();
                }
            }
        }.execute();
    }
}
