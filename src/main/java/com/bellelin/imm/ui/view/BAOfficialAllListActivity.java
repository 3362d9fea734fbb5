/*
 * Lists service accounts fetched from the web server in two groups, followed and not followed, and
 * lets the user follow one or open its detail screen. Each onResume calls initData, which resets
 * the lists, starts a background GET and builds a fresh adapter. The GET's result is parsed with
 * Gson, split by the is_follow flag and handed to the adapter behind header rows. Position 0 is
 * always a header, and a second header sits at myAttention.size() + 1 when unfollowed accounts
 * exist; the click listener and bindViewHolder both rely on that layout. Following an account
 * posts to the server and, on success, reloads everything through initData.
 */
package com.bellelin.imm.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.imm.R;
import com.bellelin.imm.base.adapter.BABaseRecyclerViewAdapter;
import com.bellelin.imm.base.adapter.BABaseViewHolder;
import com.bellelin.imm.base.adapter.OnItemClickListener;
import com.bellelin.imm.config.BALoginInfos;
import com.bellelin.imm.data.BAOfficial;
import com.bellelin.imm.ui.widget.BARecycleViewDivider;
import com.bellelin.imm.util.BAOfficialUtil;
import com.bellelin.imm.util.BAToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BAOfficialAllListActivity extends BABaseActivity {
    private RecyclerView officialRv;
    /**
     * Adapter rows: an empty DataBean as header, the followed accounts, then optionally a second
     * empty header and the unfollowed accounts.
     */
    private List<BAOfficial.DataBean> officialList; //公众号消息
    private BABaseRecyclerViewAdapter officialAdapter;

    /**
     * Refilled on each response; the size of myAttention locates the second header row.
     */
    private ArrayList<BAOfficial.DataBean> myAttention;
    private ArrayList<BAOfficial.DataBean> noAttention;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_official_list);
        context = this;

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refetches the list and rebuilds the
        // adapter.
        initData();
    }

    private void initView() {
        initTitleView(findViewById(R.id.official_list_title));// 绑定标题栏
        officialRv = findViewById(R.id.im_official_list);
        titleName.setText(getString(R.string.im_official));   //设置 标题
    }

    private void initData() {
        officialList = new ArrayList<>();
        myAttention = new ArrayList<>();
        noAttention = new ArrayList<>();
        getWaitingDialog().setTip(getString(R.string.im_official_dialog_loading));
        getWaitingDialog().show();
        // onPostExecute is delivered on the main thread only after initData returns. So setAdapter
        // below always sets officialAdapter before the result uses it.
        getOfficialData();
        setAdapter();
    }

    private void setListence() {
        officialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Skips the header rows. Example: with 2 followed accounts, positions 0 and 3 are
                // headers, 1–2 are followed accounts and 4 onward are unfollowed ones.
                if (pos != 0 && pos != myAttention.size() + 1) {
                    BAOfficial.DataBean d = (BAOfficial.DataBean) officialAdapter.getItem(pos);
                    Intent intent = new Intent(BAOfficialAllListActivity.this, BAOfficialDetailActivity.class);
                    intent.putExtra("BAApp", initApp(d));
                    intent.putExtra("deptName", d.getDept_name());
                    intent.putExtra("account_id", d.getAccount_id());
                    startActivity(intent);
                }
            }
        });
    }

    public void getOfficialData() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/getServiceAccList";
                // The [webserver] placeholder is replaced with the logged-in web server address
                // before the request is sent.
                url = url.replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                String param = "module=appliance" + BAOfficialUtil.getWebParam();
                return BAOfficialUtil.sendGet(url, param);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // An empty response, a parse error and a body without data all end the same way.
                // Each shows a toast and dismisses the dialog, so the freshly built adapter stays
                // empty.
                if (TextUtils.isEmpty(result)) {
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                    getWaitingDialog().dismiss();
                } else {
                    Gson gson = new Gson();
                    BAOfficial accountList;
                    try {
                        accountList = gson.fromJson(result, BAOfficial.class);
                    } catch (JsonParseException e) {
                        accountList = null;
                    }
                    if (accountList == null || accountList.getData() == null) {
                        BAToastUtils.showShortToast(R.string.im_official_toast);
                        getWaitingDialog().dismiss();
                        return;
                    }
                    List<BAOfficial.DataBean> listData = accountList.getData();

                    myAttention.clear();
                    noAttention.clear();

                    // An account whose is_follow is neither "1" nor "0", including null, joins
                    // neither group and is not shown.
                    for (BAOfficial.DataBean d : listData) {  //根据得到 的数据 将其放入不同的组中 ---已关注、未关注
                        if ("1".equals(d.getIs_follow())) {
                            myAttention.add(d);
                        } else if ("0".equals(d.getIs_follow())) {
                            noAttention.add(d);
                        }
                    }

                    if (officialList.size() != 0) {  //如果List数组中已有数据，先清除 之前的数据。
                        officialList.clear();
                    }
                    // The first header is added even when nothing is followed; the second only
                    // when unfollowed accounts exist.
                    officialList.add(new BAOfficial.DataBean());
                    officialList.addAll(myAttention);
                    if (noAttention.size() > 0) {
                        officialList.add(new BAOfficial.DataBean());
                        officialList.addAll(noAttention);
                    }

                    officialAdapter.setData(officialList);
                    getWaitingDialog().dismiss();
                }
            }
        }.execute();
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        officialRv.setLayoutManager(linearLayoutManager);
        // setAdapter runs on every resume, so the divider is added only while no decoration exists
        // yet; otherwise the lines would stack.
        if (officialRv.getItemDecorationCount() <= 0) {
            officialRv.addItemDecoration(new BARecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2,
                    this.getResources().getColor(R.color.colorCollectionBackground)));//添加下划线

        }
        // A new adapter is created on each call and bound to the current, still empty
        // officialList; the rows arrive later through setData.
        officialAdapter = new BABaseRecyclerViewAdapter<BAOfficial.DataBean>(R.layout.im_official_list_item,
                officialList, context) {
            @Override
            public void bindViewHolder(BABaseViewHolder holder, final BAOfficial.DataBean o, int pos) {
                // Uses the same header test as the click listener. Header rows hide the account
                // layout and show only the group label.
                if (pos != 0 && pos != myAttention.size() + 1) {
                    ImageView icon = (ImageView) holder.getView(R.id.official_list_item_img);
                    ImageView imgView = (ImageView) holder.getView(R.id.official_list_img);
                    TextView noticeInfo = (TextView) holder.getView(R.id.official_list_text);
                    TextView tabStr = (TextView) holder.getView(R.id.official_list_item_tab);
                    RelativeLayout rl = (RelativeLayout) holder.getView(R.id.rl_official_list_item);
                    tabStr.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);

                    // The follow button shows only for unfollowed accounts. The grouping lets only
                    // "1" or "0" reach real rows, so is_follow is never null here.
                    if (o.getIs_follow().equalsIgnoreCase("1")) {
                        imgView.setVisibility(View.GONE);
                    } else {
                        imgView.setVisibility(View.VISIBLE);
                    }
                    noticeInfo.setText(o.getAccount_name());
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BAToastUtils.showShortToast("11111");
                            setAttention(o.getAccount_id());
                        }
                    });

                    // The icon URL carries the same [webserver] placeholder as the request URLs.
                    // The image is cropped to a circle, with drawables for pending and failed
                    // loads.
                    Glide.with(icon).load(o.getAccount_icon().replace("[webserver]",
                            BALoginInfos.getInstance().getWebServer()))
                            .error(R.drawable.im_image_load_failed)
                            .placeholder(R.drawable.im_image_default)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(icon);


                } else {
                    String str;
                    // Position 0 is the followed header; the only other header position is
                    // myAttention.size() + 1, labelled unfollowed.
                    if (pos == 0) {
                        str = "已关注";
                    } else {
                        str = "未关注";
                    }
                    TextView tabStr = (TextView) holder.getView(R.id.official_list_item_tab);
                    RelativeLayout rl = (RelativeLayout) holder.getView(R.id.rl_official_list_item);

                    tabStr.setText(str);
                    tabStr.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);
                }
            }
        };
        officialRv.setAdapter(officialAdapter);
        setListence();
    }

    private BAApp initApp(BAOfficial.DataBean d) {
        BAApp data = new BAApp();
        // Code and id are both the account id with a "gzh:" prefix; for example, account 42
        // becomes "gzh:42".
        data.setCode("gzh:" + d.getAccount_id());
        data.setId("gzh:" + d.getAccount_id());
        data.setIcon(d.getAccount_icon());
        data.setName(d.getAccount_name());
        data.setDesc(d.getAccount_intro());
        return data;

    }

    /**
     * 关注功能
     */
    private void setAttention(String id) {
        String accountID = id;
        // onPostExecute dismisses this dialog, and a successful follow shows it again through
        // initData.
        getWaitingDialog().show();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String url = "[webserver]/index.php/ServiceAccount/ServiceAccApi/setServiceAccFollowStatus";
                url = url.replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                String param = "account_id=[account_id]&is_follow=[is_follow]&module=appliance";
                param = param.replace("[account_id]", accountID);
                // is_follow is always sent as 1, so this call can only follow an account.
                param = param.replace("[is_follow]", "1");
                return BAOfficialUtil.sendPost(url, param + BAOfficialUtil.getWebParam());
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                getWaitingDialog().dismiss();
                if (TextUtils.isEmpty(result)) {
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                } else {
                    // The status is read by text splitting rather than Gson, taking the first
                    // character after status":". Example: {"status":"1",...} gives "1", a success
                    // toast and a full reload. "0" shows the failure toast, and any other value
                    // shows nothing.
                    String str = "status\":\"";
                    String i = getSplitChar(result, str, 1, 0, 1);
                    if ("0".equals(i)) {
                        BAToastUtils.showShortToast(R.string.im_official_toast);
                    } else if ("1".equals(i)) {
                        BAToastUtils.showShortToast("关注成功");
                        initData();
                    }
                }
            }
        }.execute();
    }

    /***
     *  用 offset 分割 text，取第 states 项中从 len 到 length 的子串，取不到时返回空串
     */
    private String getSplitChar(String text, String offset, int states, int len, int length) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // split treats offset as a regular expression; the status marker passed in contains no
        // special characters.
        String[] array = text.split(offset);
        String rnt = "";

        if (array.length <= states) {
            return rnt;
        }
        if (len > length) {
            return "";
        }
        // The segment must be strictly longer than length. With len 0 and length 1, a segment of
        // exactly "1" therefore returns "".
        if (array[states].length() > length) {
            rnt = array[states].substring(len, length);
        }
        return rnt;
    }
}
