/*
 * Shows the article feed of one service account and its menu bar. Stored app messages for the
 * account are parsed into article messages, and the two lists are kept index-aligned. A
 * RecyclerView adapter renders them and reuses inflated article views through an LRU cache keyed
 * by message id and article index. A background task fetches the menu list and fills up to three
 * menu buttons; a click on one opens a sub-menu popup or a web page. While the screen is open, a
 * broadcast receiver appends newly arrived messages for this account, and onDestroy unregisters
 * it.
 */
package com.bellelin.imm.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BALogger;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.BABaseRecyclerViewAdapter;
import com.bellelin.imm.base.adapter.BABaseViewHolder;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAOfficialArticleMsg;
import com.bellelin.imm.data.BAOfficialMenuList;
import com.bellelin.imm.ui.viewholder.BAOfficialArticleHolder;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAOfficialUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BAOfficialActivity extends BABaseActivity {
    /**
     * Request code for the detail screen. onActivityResult clears the article list only when that
     * screen returns RESULT_OK for this code.
     */
    public static final int REQUEST_FROM_DETAIL = 100;
    /**
     * Extra keys for the tapped article's title, intro and cover. They are passed to the web
     * screen along with the detail URL.
     */
    public static final String INTENT_KEY_ARTICLE_TITLE = "articleTitle";
    public static final String INTENT_KEY_ARTICLE_DESC = "articleDesc";
    public static final String INTENT_KEY_ARTICLE_ICON = "articleIcon";
    private BAApp appOfficial;
    private BABaseRecyclerViewAdapter menuAdapter;
    private TextView mBusinessHall;
    private TextView mServiceHall;
    private TextView mFen;
    private LinearLayout layout_2;
    private ImageView ivLine;
    private String deptName;
    private String accountID;
    private Context context;
    /**
     * Raw stored messages. After initData each index matches the same index in
     * officialArticleNews, because bindViewHolder reads the message date and id by adapter
     * position.
     */
    private List<BANormalMsg> appMsgList;
    /**
     * Parsed articles shown by articleAdapter. Every add here is paired with an add to appMsgList.
     */
    private List<BAOfficialArticleMsg> officialArticleNews;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private BABaseRecyclerViewAdapter articleAdapter;
    /**
     * Menu response from the server. It stays null until the background request returns, and the
     * three menu click handlers read it.
     */
    private BAOfficialMenuList menuList;
    /**
     * Holds article views keyed by message id plus article index, so rebinding the same message
     * reuses its inflated views instead of inflating them again.
     */
    private LruCache<String, BAOfficialArticleHolder> msgArticleViewMap;
    /**
     * Guards against registering or unregistering the receiver twice.
     */
    private boolean isRegister;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_official);
        context = this;
        // Order matters here. initAppDate sets appOfficial, which initView uses for the title.
        // initView finds the RecyclerView and menu views that initData and its background task
        // write to.
        initAppDate();
        initView();
        initData();
        setListener();
        register();
    }

    private void initAppDate() {
        appMsgList = new ArrayList<>();
        officialArticleNews = new ArrayList<>();
        Intent intent = getIntent();
        // The caller must pass the app as a Parcelable under this key, since almost every other
        // method dereferences appOfficial.
        appOfficial = intent.getParcelableExtra("BAApp");
        deptName = intent.getStringExtra("deptName");
        accountID = intent.getStringExtra("account_id");
        // Loads every stored message for this account's app code. initData later drops those whose
        // body does not parse into an article.
        appMsgList = BADataHelper.getAppMsgByAppCode(context, appOfficial.getCode());
        // Worked example: a 256 MB heap gives maxMemory 262144 KB and cacheSize 21845. LruCache
        // counts each entry as size one unless sizeOf is overridden.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 12;
        msgArticleViewMap = new LruCache<>(cacheSize);
        // The loading dialog stays up until the menu request in initData returns, on either its
        // empty path or its success path.
        getWaitingDialog().setTip(getString(R.string.im_official_dialog_loading));
        getWaitingDialog().show();
    }

    private void initData() {
        // Messages whose ext data yields a null article are skipped. Only the kept raw messages go
        // into parsedMsgList, so the two lists keep the same length and order.
        List<BANormalMsg> parsedMsgList = new ArrayList<>();
        for (BANormalMsg msg : appMsgList) {
            String body = msg.getBody();
            String extData = BAOfficialUtil.parseXml(body).getExtData();
            Gson gson = new Gson();
            BAOfficialArticleMsg msg1 = gson.fromJson(extData, BAOfficialArticleMsg.class);
            if (msg1 != null) {
                officialArticleNews.add(msg1);
                parsedMsgList.add(msg);
            }
        }
        // Replacing appMsgList keeps it aligned with officialArticleNews before the adapter is
        // built on top of both.
        appMsgList = parsedMsgList;
        // The article list is shown from local data at once; the menu request below does not hold
        // it back.
        initArticle();

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                BALogger.d("数据：" + appOfficial.getCode());
                // Substitutes the configured web server address into the menu endpoint template.
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccMenuList".replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                // Takes the part of the app code after "gzh:" as the account id. The code must
                // contain that marker, or split yields no second element and the index access
                // throws.
                String param = "account_id=[account_id]&module=appliance".replace("[account_id]", appOfficial.getCode().split("gzh:")[1]);
                // Runs on a worker thread. The response string, possibly empty, goes to
                // onPostExecute on the main thread.
                return BAOfficialUtil.sendGet(url, param + BAOfficialUtil.getWebParam());
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // On an empty response, shows a toast, hides the menu bar and its divider line,
                // and dismisses the loading dialog.
                if (TextUtils.isEmpty(s)) {
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                    layout_2.setVisibility(View.GONE);
                    ivLine.setVisibility(View.GONE);
                    getWaitingDialog().dismiss();
                    return;
                }
                getWaitingDialog().dismiss();
                Gson gson = new Gson();
                menuList = gson.fromJson(s, BAOfficialMenuList.class);
                // A null response, a null data object or a null menu list all count as zero menus,
                // which hides the menu bar.
                int size = menuList == null || menuList.getData() == null || menuList.getData().getMenu_list() == null ? 0 : menuList.getData().getMenu_list().size();
                if (size == 0) {
                    layout_2.setVisibility(View.GONE);
                    ivLine.setVisibility(View.GONE);
                } else {
                    // Worked example: size 1 shows only the first button. Size 2 shows two buttons
                    // and hides the third. Any larger size shows the first three names and ignores
                    // the rest.
                    if (size == 2) {
                        mBusinessHall.setText(menuList.getData().getMenu_list().get(0).getMenu_name());
                        mServiceHall.setText(menuList.getData().getMenu_list().get(1).getMenu_name());
                        mFen.setVisibility(View.GONE);
                    } else if (size == 1) {
                        mBusinessHall.setText(menuList.getData().getMenu_list().get(0).getMenu_name());
                        mServiceHall.setVisibility(View.GONE);
                        mFen.setVisibility(View.GONE);
                    } else {
                        mBusinessHall.setText(menuList.getData().getMenu_list().get(0).getMenu_name());
                        mServiceHall.setText(menuList.getData().getMenu_list().get(1).getMenu_name());
                        mFen.setText(menuList.getData().getMenu_list().get(2).getMenu_name());
                        mServiceHall.setVisibility(View.VISIBLE);
                        mFen.setVisibility(View.VISIBLE);
                    }
                }
            }
        }.execute();
    }

    private void initArticle() {
        // Binds one row per article message. A row holds either one article card or a stack of
        // several article entries from the same message.
        articleAdapter = new BABaseRecyclerViewAdapter<BAOfficialArticleMsg>(R.layout.im_official_article_list, officialArticleNews, context) {
            @Override
            public void bindViewHolder(BABaseViewHolder holder, BAOfficialArticleMsg item, final int position) {
                LinearLayout articleList = (LinearLayout) holder.getView(R.id.ll_official_article_list);
                TextView time = (TextView) holder.getView(R.id.official_article_time);
                // The row header uses a relative time string, while each card uses the yyyy-MM-dd
                // date. Both come from the raw message at the same position.
                String timeStr = BADateUtil.showLongTimeToString(appMsgList.get(position).getDate(true));
                String dateStr = BADateUtil.longToString(appMsgList.get(position).getDate(true), "yyyy-MM-dd");
                time.setText(timeStr);
                // Clears views left from the previous bind before cached article views are added
                // again.
                articleList.removeAllViews();
                List<BAOfficialArticleMsg.ArticleListBean> linArticleList = item.getArticle_list();
                int linSize = linArticleList.size();
                // With one article, the layout depends on its content. No content gives a
                // cover-and-intro card that opens the detail page; otherwise a full-text card
                // renders the content in a WebView.
                if (linSize == 1) {
                    BAOfficialArticleMsg.ArticleListBean articleListBean = linArticleList.get(0);
                    String articleContent = articleListBean.getArticle_content();
                    String appMsgId = appMsgList.get(position).getId();
                    // The key for a single article is the message id with "0" appended, so id "42"
                    // gives "420". The layout is chosen only when the holder is first created.
                    BAOfficialArticleHolder saveViewHolder = msgArticleViewMap.get(appMsgId + "0");
                    if (saveViewHolder == null) {
                        if (TextUtils.isEmpty(articleContent)) {
                            saveViewHolder = BAOfficialArticleHolder.initView(context, R.layout.im_official_article_single_title);
                        } else {
                            saveViewHolder = BAOfficialArticleHolder.initView(context, R.layout.im_official_article_all_text);
                        }
                        msgArticleViewMap.put(appMsgId + "0", saveViewHolder);
                    }
                    if (TextUtils.isEmpty(articleContent)) {
                        String headIcon = articleListBean.getArticle_cover();
                        // Cover URLs may hold a [webserver] placeholder, which is replaced with
                        // the configured server before Glide loads the image.
                        Glide.with(saveViewHolder.itemImg).load(headIcon.replace("[webserver]", BALoginInfos.getInstance().getWebServer())).into(saveViewHolder.itemImg);
                        saveViewHolder.itemTile.setText(articleListBean.getArticle_title());
                        String intro = BAUtil.decodeString(articleListBean.getArticle_intro());
                        saveViewHolder.itemInfo.setText(intro);
                        saveViewHolder.itemTime.setText(dateStr);
                        // The click builds the article-detail URL from the message's account and
                        // block ids and the article id, then appends the common web parameters.
                        saveViewHolder.view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String account_id = item.getAccount_id();
                                String block_id = item.getBlock_id();
                                // Worked example: account A, article 7 and block B give the query
                                // "?account_id=A&article_id=7&block_id=B&module=appliance".
                                String param = "?account_id=" + account_id + "&article_id=" + articleListBean.getArticle_id() + "&block_id=" + block_id + "&module=appliance";
                                String url = "[webserver]/index.php/ServiceAccount/ServiceAccClient/getArticleDetail".replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                                url = url + param;
                                url = url + BAOfficialUtil.getWebParam();
                                Intent intent = new Intent(BAOfficialActivity.this, BAOfficialWebActivity.class);
                                intent.putExtra("HomeUrl", url);
                                intent.putExtra("Title", appOfficial.getName());
                                intent.putExtra(INTENT_KEY_ARTICLE_TITLE, articleListBean.getArticle_title());
                                intent.putExtra(INTENT_KEY_ARTICLE_DESC, articleListBean.getArticle_intro());
                                intent.putExtra(INTENT_KEY_ARTICLE_ICON, articleListBean.getArticle_cover());
                                startActivity(intent);
                            }
                        });
                    } else {
                        saveViewHolder.atTitle.setText(articleListBean.getArticle_title());
                        saveViewHolder.atTime.setText(dateStr);
                        String intro = BAUtil.decodeString(articleListBean.getArticle_content());
                        // Wraps the decoded content in a div that lets long words break, then
                        // loads it as UTF-8 HTML with no base URL.
                        String data = "<div style=\"word-break:break-all\">" + intro + "</div>";
                        saveViewHolder.atWebview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

                        String url = articleListBean.getOriginal_link();
                        // Without an original link, the link row and its line are hidden and no
                        // click listener is set here. With a link, tapping the card opens it
                        // through toWeb.
                        if (TextUtils.isEmpty(url)) {
                            saveViewHolder.atRl.setVisibility(View.GONE);
                            saveViewHolder.atLine.setVisibility(View.GONE);
                        } else {
                            saveViewHolder.atRl.setVisibility(View.VISIBLE);
                            saveViewHolder.atLine.setVisibility(View.VISIBLE);
                            saveViewHolder.view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toWeb(url, articleListBean.getArticle_title());
                                }
                            });
                        }
                    }
                    // cached views may still be attached to a previous row
                    ViewGroup parent = (ViewGroup) saveViewHolder.view.getParent();
                    // A View may have only one parent, so addView would throw if the cached view
                    // were still inside another row's container. Removing all children of that
                    // container detaches it.
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    articleList.addView(saveViewHolder.view);
                } else {

                    // With several articles, each gets its own cached holder keyed by message id
                    // plus index. For example, id "42" with three articles uses "420", "421" and
                    // "422".
                    for (int i = 0; i < linSize; i++) {
                        String appMsgId = appMsgList.get(position).getId();
                        BAOfficialArticleHolder saveViewHolder = msgArticleViewMap.get(appMsgId + i);
                        if (saveViewHolder == null) {
                            saveViewHolder = BAOfficialArticleHolder.initView(context, R.layout.im_official_article_item);
                            msgArticleViewMap.put(appMsgId + i, saveViewHolder);
                        }
                        String headIcon = linArticleList.get(i).getArticle_cover();
                        // The first article uses the large head layout and later ones the compact
                        // item layout. Both parts live in the same holder, and visibility picks
                        // one.
                        if (i == 0) {
                            saveViewHolder.headRL.setVisibility(View.VISIBLE);
                            saveViewHolder.itemRL.setVisibility(View.GONE);
                            Glide.with(saveViewHolder.headImage).load(headIcon.replace("[webserver]", BALoginInfos.getInstance().getWebServer())).into(saveViewHolder.headImage);
                            saveViewHolder.headText.setText(linArticleList.get(i).getArticle_title());
                        } else {
                            saveViewHolder.headRL.setVisibility(View.GONE);
                            saveViewHolder.itemRL.setVisibility(View.VISIBLE);
                            Glide.with(saveViewHolder.itemImage).load(headIcon.replace("[webserver]", BALoginInfos.getInstance().getWebServer())).into(saveViewHolder.itemImage);
                            saveViewHolder.itemText.setText(linArticleList.get(i).getArticle_title());
                        }
                        ViewGroup parent = (ViewGroup) saveViewHolder.view.getParent();
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        articleList.addView(saveViewHolder.view);
                        // Adds a 1 px divider with an 8 dp top margin after every entry except the
                        // last.
                        if (i != linSize - 1) {
                            TextView textView = new TextView(context);
                            textView.setBackgroundResource(R.color.colorTextUnFocused);
                            LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                            linearParam.setMargins(0, BAUtil.dp2px(BAOfficialActivity.this, 8), 0, 0);
                            textView.setLayoutParams(linearParam);
                            articleList.addView(textView);
                        }
                        // Copies the loop index into a final local so the click listener opens the
                        // article at this index.
                        final int j = i;
                        saveViewHolder.view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String account_id = item.getAccount_id();
                                String block_id = item.getBlock_id();
                                String param = "?account_id=" + account_id + "&article_id=" + linArticleList.get(j).getArticle_id() + "&block_id=" + block_id + "&module=appliance";
                                String url = "[webserver]/index.php/ServiceAccount/ServiceAccClient/getArticleDetail".replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                                url = url + param;
                                url = url + BAOfficialUtil.getWebParam();
                                Intent intent = new Intent(BAOfficialActivity.this, BAOfficialWebActivity.class);
                                intent.putExtra("HomeUrl", url);
                                intent.putExtra("Title", appOfficial.getName());
                                intent.putExtra(INTENT_KEY_ARTICLE_TITLE, linArticleList.get(j).getArticle_title());
                                intent.putExtra(INTENT_KEY_ARTICLE_DESC, linArticleList.get(j).getArticle_intro());
                                intent.putExtra(INTENT_KEY_ARTICLE_ICON, linArticleList.get(j).getArticle_cover());
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        };
        recyclerView.setAdapter(articleAdapter);
    }

    private void initView() {
        View view = findViewById(R.id.view_official_title);
        initTitleView(view);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        mBusinessHall = findViewById(R.id.tv_official_bh);
        mServiceHall = findViewById(R.id.tv_official_sh);
        mFen = findViewById(R.id.tv_official_fe);
        ivLine = findViewById(R.id.iv_line);
        layout_2 = findViewById(R.id.ll_features);
        // Shows the right-hand title button, whose click (wired in setListener) opens the account
        // detail screen.
        ivRightFun1.setImageResource(R.drawable.im_official_datail);
        ivRightFun1.setVisibility(View.VISIBLE);
        titleName.setText(appOfficial.getName());
    }

    private void setListener() {
        ivRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BAOfficialActivity.this, BAOfficialDetailActivity.class);
                intent.putExtra("BAApp", appOfficial);
                intent.putExtra("deptName", deptName);
                intent.putExtra("account_id", accountID);
                // Started for a result so onActivityResult can react when the detail screen
                // returns RESULT_OK.
                startActivityForResult(intent, REQUEST_FROM_DETAIL);
            }
        });
        mBusinessHall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu button reads its entry from menuList by the fixed index 0, 1 or 2,
                // matching the button filled in onPostExecute.
                int size = menuList.getData().getMenu_list().get(0).getSub_menu_list().size();
                String menu_url = menuList.getData().getMenu_list().get(0).getMenu_url();
                if (!TextUtils.isEmpty(menu_url) && !menu_url.startsWith("http://") && !menu_url.startsWith("https://")) {
                    menu_url = "http://" + menu_url;
                }
                // Sub-menus take priority: if there are any, a popup lists them and the menu's own
                // URL is ignored. Otherwise the URL opens in the web screen when present.
                if (size > 0) {
                    showMenuPopup(mBusinessHall, menuList.getData().getMenu_list().get(0).getSub_menu_list());
                } else {
                    if (!TextUtils.isEmpty(menu_url)) {
                        String menu_name = menuList.getData().getMenu_list().get(0).getMenu_name();
                        toWeb(menu_url, menu_name);
                    }
                }
            }
        });
        mServiceHall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = menuList.getData().getMenu_list().get(1).getSub_menu_list().size();
                String menu_url = menuList.getData().getMenu_list().get(1).getMenu_url();
                if (!TextUtils.isEmpty(menu_url) && !menu_url.startsWith("http://") && !menu_url.startsWith("https://")) {
                    menu_url = "http://" + menu_url;
                }
                if (size > 0) {
                    showMenuPopup(mServiceHall, menuList.getData().getMenu_list().get(1).getSub_menu_list());
                } else {
                    if (!TextUtils.isEmpty(menu_url)) {
                        String menu_name = menuList.getData().getMenu_list().get(1).getMenu_name();
                        toWeb(menu_url, menu_name);
                    }
                }
            }
        });
        mFen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = menuList.getData().getMenu_list().get(2).getSub_menu_list().size();
                String menu_url = menuList.getData().getMenu_list().get(2).getMenu_url();
                if (!TextUtils.isEmpty(menu_url) && !menu_url.startsWith("http://") && !menu_url.startsWith("https://")) {
                    menu_url = "http://" + menu_url;
                }
                if (size > 0) {
                    showMenuPopup(mFen, menuList.getData().getMenu_list().get(2).getSub_menu_list());
                } else {
                    if (!TextUtils.isEmpty(menu_url)) {
                        String menu_name = menuList.getData().getMenu_list().get(2).getMenu_name();
                        toWeb(menu_url, menu_name);
                    }
                }
            }
        });
    }

    private void register() {
        // The early return keeps a second call from registering the same receiver again.
        if (isRegister) {
            return;
        }
        isRegister = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.msgReceived");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Unregisters only if registered, so calling it twice, or before register, does nothing.
     */
    private void unRegister() {
        if (isRegister) {
            isRegister = false;
            unregisterReceiver(receiver);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.imm.msgReceived".equals(action)) {
                String msgID = intent.getStringExtra("msgID");
                BANormalMsg msg = BADataHelper.getAppMsgByID(context, msgID);
                // Only messages for this activity's app code whose ext data parses are appended.
                // Both lists grow together so they stay aligned.
                if (msg != null && msg.getAppCode().equals(appOfficial.getCode())) {
                    String body = msg.getBody();
                    String extData = BAOfficialUtil.parseXml(body).getExtData();
                    Gson gson = new Gson();
                    BAOfficialArticleMsg msg1 = gson.fromJson(extData, BAOfficialArticleMsg.class);
                    if (msg1 != null) {
                        appMsgList.add(msg);
                        officialArticleNews.add(msg1);
                    }
                }
                // The adapter is refreshed and all notices for this app are marked read on every
                // broadcast with this action, even when the message belonged to another account or
                // did not parse.
                articleAdapter.setData(officialArticleNews);
                BADataHelper.setAllNoticeRead(context, appOfficial.getId());
            }
        }
    };

    private void showMenuPopup(View parent, List<BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean> menuListBeans) {

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The popup width is one third of the screen width, for example 360 px on a 1080 px wide
        // display.
        int width = outMetrics.widthPixels;

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.im_official_menu_list, null);
        int menuPopupWidth = width / 3;
        // The popup is focusable and outside-touchable with a transparent background, so a tap
        // outside it dismisses it.
        final PopupWindow pop = new PopupWindow(contentView, menuPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.update();
        RecyclerView listView = contentView.findViewById(R.id.list_official_menu);
        listView.setMinimumWidth(menuPopupWidth);
        menuAdapter = new BABaseRecyclerViewAdapter<BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean>(R.layout.im_official_menu_childitem, menuListBeans, context) {
            @Override
            public void bindViewHolder(BABaseViewHolder holder, BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean item, int position) {
                holder.setText(R.id.official_menu_item_text, item.getMenu_name());
            }
        };
        listView.setAdapter(menuAdapter);
        // Measuring with unspecified sizes gives the content height before the popup is shown,
        // which is needed to place it above the anchor.
        pop.getContentView().measure(0, 0);
        int hight = pop.getContentView().getMeasuredHeight();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // center the popup horizontally over the anchor view
        int offsetX = (parent.getWidth() - menuPopupWidth) / 2;
        // Worked example: anchor width 200 and popup width 360 give offsetX -80, shifting the
        // popup left so it overhangs both edges of the anchor equally.
        if (parent.getWidth() < menuPopupWidth) {
            offsetX = -((menuPopupWidth - parent.getWidth()) / 2);
        }

        // The y position puts the popup's bottom edge 10 px above the anchor's top edge.
        pop.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + offsetX, location[1] - hight - 10);
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String menu_url = ((BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean) menuAdapter.getItem(position)).getMenu_url();
                if (!menu_url.startsWith("http://") && !menu_url.startsWith("https://")) {
                    menu_url = "http://" + menu_url;
                }
                String menu_name = ((BAOfficialMenuList.DataBean.MenuListBean.SubMenuListBean) menuAdapter.getItem(position)).getMenu_name();
                toWeb(menu_url, menu_name);
                // The popup closes after the web screen has been started.
                pop.dismiss();
            }
        });
    }

    private void toWeb(String url, String title) {
        Intent intent = new Intent(this, BAOfficialWebActivity.class);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            intent.putExtra("HomeUrl", "http://" + url);
        } else {
            intent.putExtra("HomeUrl", url);
        }
        intent.putExtra("Title", title);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the detail screen clears the article list; other result or
        // request codes leave it as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode != REQUEST_FROM_DETAIL) {
            return;
        }
        articleAdapter.clearData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so it does not outlive the activity.
        unRegister();
    }
}
