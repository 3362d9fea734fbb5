/*
 * Shows one service account's article history as a list: a header row built from the launching
 * intent's name, photo and description, followed by articles fetched page by page from the web
 * server. initData seeds the header, shows the waiting dialog and starts getHistoryData before
 * initAdapter binds the shared historyArticles list. The request's result is handled on the main
 * thread only after onCreate returns, so the adapter already exists by then. Each response is
 * flattened from blocks into article rows appended to historyArticles. Pull-to-refresh requests
 * the next page, and tapping an article row opens it in BAOfficialWebActivity.
 */
package com.bellelin.imm.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.BABaseRecyclerViewAdapter;
import com.bellelin.imm.base.adapter.BABaseViewHolder;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAOfficialArticleHistory;
import com.bellelin.imm.ui.widget.BARecycleViewDivider;
import com.bellelin.imm.util.BADateUtil;
import com.bellelin.imm.util.BAOfficialUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BAOfficialHistoryActivity extends BABaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private Context context;
    private BABaseRecyclerViewAdapter historyAdapter;
    private RecyclerView recyclerView;
    /**
     * Next page number sent as pager. It starts at 1 and ends up one higher only after a response
     * parses with a block list.
     */
    private int pageIndex = 1;
    /**
     * Number of blocks asked for per page. A response whose block count differs from this is
     * treated as the last page.
     */
    private static final int PAGESIZE = 5;
    /**
     * Set true in initData and switched to false once a page's block count differs from PAGESIZE;
     * while false, the last article row shows the no-data footer.
     */
    private boolean isEnd;
    /**
     * Backing list shared with historyAdapter. Index 0 is the header entry built in initData, and
     * every later entry is an article appended from a response.
     */
    private List<BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean> historyArticles;
    /**
     * Account id from the intent, sent with every history request and with every article detail
     * URL.
     */
    private String accountId;
    private long time;
    private String appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_official_history);
        context = this;
        // Order matters: initView finds the refresh layout and list that initData and setListener
        // use, and setListener needs historyAdapter, which is only created at the end of initData.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        initTitleView(this.findViewById(R.ViewIds.official_history_title));
        titleName.setText(getIntent().getStringExtra("officialName"));
        recyclerView = this.findViewById(R.ViewIds.recyclerView);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.ViewIds.smartRefreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
    }

    private void initData() {
        historyArticles = new ArrayList<>();
        isEnd = true;
        Intent intent = getIntent();
        accountId = intent.getStringExtra("accountId");
        appName = intent.getStringExtra("officialName");
        String photo = intent.getStringExtra("officialPhoto");
        String desc = intent.getStringExtra("officialDesc");
        // The header reuses the article bean: title holds the account name, cover the photo and
        // intro the decoded description, which bindViewHolder reads back at position 0.
        BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean tempBean = new BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean();
        tempBean.setArticle_title(appName);
        tempBean.setArticle_cover(photo);
        tempBean.setArticle_intro(BAUtil.decodeString(desc));
        historyArticles.add(tempBean);
        time = System.currentTimeMillis() / 1000;
        getWaitingDialog().setTip(getString(R.string.im_official_dialog_loading));
        getWaitingDialog().show();
        // The request is asynchronous and its result is handled on the main thread after onCreate
        // returns, so initAdapter below has already bound historyArticles by then.
        getHistoryData();
        initAdapter();
    }

    private void setListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh requests pageIndex as it stands, so a pull after the first page
                // appends the next page to the list rather than reloading page 1.
                getHistoryData();
            }
        });
        historyAdapter.setOnItemClickListener((view, position) -> {

            // Position 0 is the header and has no article to open; out-of-range positions are
            // ignored as well.
            if (position <= 0 || position >= historyAdapter.getItemCount()) {
                return;
            }
            BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean tempBean = (BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean) historyAdapter.getItem(position);
            String blockId = tempBean.getBlock_id();
            String articleId = tempBean.getArticle_id();
            String SG_request = "[webserver]" + "/index.php/ServiceAccount/ServiceAccClient/getArticleDetail";
            // The [webserver] placeholder becomes the logged-in web server address. The query
            // carries the account, article and block ids plus module=appliance, followed by
            // BAOfficialUtil.getWebParam().
            String url = SG_request.replace("[webserver]", BALoginInfos.getInstance().getWebServer());
            String param = "?account_id=" + accountId + "&article_id=" + articleId + "&block_id=" + blockId + "&module=" + "appliance";
            String uri = url + param + BAOfficialUtil.getWebParam();
            Intent officialWebActivity = new Intent(this, BAOfficialWebActivity.class);
            officialWebActivity.putExtra("HomeUrl", uri);
            officialWebActivity.putExtra("Title", appName);
            // Article title, intro and cover travel with the URL so BAOfficialWebActivity can use
            // them when the article is shared.
            officialWebActivity.putExtra("articleTitle",tempBean.getArticle_title());
            officialWebActivity.putExtra("articleDesc",tempBean.getArticle_intro());
            officialWebActivity.putExtra("articleIcon",tempBean.getArticle_cover());
            startActivity(officialWebActivity);

        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The guard keeps a second divider from stacking up if the adapter is set up again on the
        // same RecyclerView.
        if (recyclerView.getItemDecorationCount()<=0){
            recyclerView.addItemDecoration(new BARecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, this.getResources().getColor(R.color.colorCollectionBackground)));
        }
        recyclerView.setAdapter(historyAdapter = new BABaseRecyclerViewAdapter<BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean>(R.layout.im_official_history_item, historyArticles, context) {


            @Override
            public void bindViewHolder(BABaseViewHolder holder, BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean bean, int position) {
                RelativeLayout item=(RelativeLayout) holder.getView(R.ViewIds.rl_official_history_item);
                LinearLayout head = (LinearLayout) holder.getView(R.ViewIds.ll_official_head_item);
                 //尾部 数据已经到底！！
                TextView historyEnd = (TextView) holder.getView(R.ViewIds.official_history_end);

                if (!isEnd && position == historyAdapter.getItemCount() && position != 0) {
                    historyEnd.setText("-------------- " + getString(R.string.im_no_data) + " --------------");
                    historyEnd.setVisibility(View.VISIBLE);
                    item.setVisibility(View.GONE);
                    head.setVisibility(View.GONE);
                } else if (position == 0) {
                    // Position 0 renders the header: only the head layout is visible, filled from
                    // the bean built in initData, with the photo's [webserver] placeholder
                    // resolved and the image circle-cropped.
                    TextView name=(TextView) holder.getView(R.ViewIds.official_history_name);
                    ImageView img=(ImageView) holder.getView(R.ViewIds.official_history_photo);
                    TextView desc = (TextView) holder.getView(R.ViewIds.official_history_desc);
                    desc.setText(bean.getArticle_intro());
                    name.setText(bean.getArticle_title());
                    String newImg = bean.getArticle_cover().replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                    Glide.with(img)
                            .load(bean.getArticle_cover().replace("[webserver]", BALoginInfos.getInstance().getWebServer()))
                            .error(R.drawable.im_image_load_failed)
                            .placeholder(R.drawable.im_image_default)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(img);
                    historyEnd.setVisibility(View.GONE);
                    item.setVisibility(View.GONE);
                    head.setVisibility(View.VISIBLE);

                } else {
                        ImageView image = (ImageView) holder.getView(R.ViewIds.official_history_item_img);
                        TextView text = (TextView) holder.getView(R.ViewIds.official_article_history_text);
                        TextView date = (TextView) holder.getView(R.ViewIds.official_history_date);
                        text.setText(bean.getArticle_title());
                        // publish_time is a string of seconds and is multiplied by 1000 to get
                        // milliseconds, e.g. "1500" becomes 1500000. A null value falls back to 0
                        // before formatting as yyyy-MM-dd.
                        date.setText(BADateUtil.longToString(bean.getPublish_time() != null ? Long.parseLong(bean.getPublish_time()) * 1000 : 0, "yyyy-MM-dd"));
                        //尾部
                        if (!isEnd && position == historyAdapter.getItemCount() - 1) {
                            // Only the last row gets the footer, and only after isEnd has turned
                            // false. Other rows hide it explicitly because holders are recycled
                            // and may still show it from an earlier bind.
                            historyEnd.setText("-------------- " + getString(R.string.im_no_data) + " --------------");
                            historyEnd.setVisibility(View.VISIBLE);
                        } else {
                            historyEnd.setVisibility(View.GONE);
                        }
                        // Visibilities are reset on every bind, since a recycled holder may have
                        // last shown the header layout.
                        item.setVisibility(View.VISIBLE);
                        head.setVisibility(View.GONE);
                        date.setVisibility(View.VISIBLE);
                        Glide.with(image)
                                 .load(bean.getArticle_cover().replace("[webserver]", BALoginInfos.getInstance().getWebServer()))
                                .error(R.drawable.im_image_load_failed)
                                .placeholder(R.drawable.im_image_default)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(image);
                }
            }
        });
    }

    public void getHistoryData() {

        // The network call runs in doInBackground off the main thread; onPostExecute runs on the
        // main thread and touches the views and the list.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                String SG_request = "[webserver]" + "/index.php/ServiceAccount/ServiceAccApi/getServiceAccHistoryArticleList";
                String url = SG_request.replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                // Example: with pageIndex 2 the query reads
                // account_id=<id>&module=appliance&pager=2&pager_size=5, followed by the common
                // web parameters.
                String param = "account_id=" + accountId + "&module=" + "appliance" + "&pager=" + pageIndex + "&pager_size=" + PAGESIZE;
                param += BAOfficialUtil.getWebParam();
                return BAOfficialUtil.sendGet(url, param);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty body shows a toast, closes the dialog and stops the refresh spinner.
                // pageIndex is left alone, so the next refresh asks for the same page again.
                if (TextUtils.isEmpty(s)) {
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                    getWaitingDialog().dismiss();
                    if (smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh();
                    }
                    return;
                }
                // Incremented before parsing and undone below if the body yields no block list, so
                // only a usable page moves the counter on.
                pageIndex++;
                getWaitingDialog().dismiss();
                BAOfficialArticleHistory officialHistory;
                try {
                    // A malformed body is caught and treated like missing data: the same toast and
                    // early return.
                    officialHistory = new Gson().fromJson(s, BAOfficialArticleHistory.class);
                } catch (JsonParseException e) {
                    officialHistory = null;
                }
                if (officialHistory == null || officialHistory.getData() == null || officialHistory.getData().getBlock_list() == null) {
                    pageIndex--;
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                    if (smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh();
                    }
                    return;
                }
                List<BAOfficialArticleHistory.DataBean.BlockListBean> blockList = officialHistory.getData().getBlock_list();
                int listSize = blockList.size();
                int articleSize = 0;
                // Each block carries publish_time and block_id once for all its articles. They are
                // copied onto every article so rows can show the date and taps can build the
                // detail URL.
                for (int i = 0; i < listSize; i++) {
                    List<BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean> articleList = blockList.get(i).getArticle_list();
                    articleSize = articleList.size();
                    for (int j = 0; j < articleSize; j++) {
                        BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean bean = articleList.get(j);
                        bean.setPublish_time(blockList.get(i).getPublish_time());
                        bean.setBlock_id(blockList.get(i).getBlock_id());
                        historyArticles.add(bean);
                    }
                }
                // This compares the block count, not the article count. Example: page 1 returns 3
                // blocks, so pageIndex is now 2, load-more is marked as having no more data and
                // isEnd turns false; a short later page only sets isEnd.
                if (listSize != PAGESIZE) {
                    if (pageIndex == 2) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    isEnd = false;
                }
                BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean articleListBean = new BAOfficialArticleHistory.DataBean.BlockListBean.ArticleListBean();
                if (null != historyAdapter) {
                    // historyArticles is already the adapter's list; setData passes the grown list
                    // back to the adapter.
                    historyAdapter.setData(historyArticles);
                }
                // The refresh spinner is stopped on every outcome, including the two early returns
                // above.
                if (smartRefreshLayout.isRefreshing()) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        }.execute();
    }
}
