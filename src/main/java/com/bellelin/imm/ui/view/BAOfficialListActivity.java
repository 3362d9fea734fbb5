/*
 * Lists the service accounts the user follows and opens an account's detail page on tap. Every
 * onResume clears the lists, starts the account-list request, creates a new adapter bound to
 * myAttention and attaches its click handler. The request runs in an AsyncTask, and its
 * onPostExecute keeps only entries whose is_follow is "1", adds them to myAttention and hands that
 * list to the adapter. The title bar's right button opens BAOfficialAllListActivity.
 */
package com.bellelin.imm.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.bellelin.imm.util.AntiShakeUtils;
import com.bellelin.imm.util.BAOfficialUtil;
import com.bellelin.imm.util.BAToastUtils;
import com.bellelin.imm.util.BAUtil;

import java.util.ArrayList;
import java.util.List;

public class BAOfficialListActivity extends BABaseActivity {

    private RecyclerView officialRv;
    private BABaseRecyclerViewAdapter officialAdapter;
    private Context context;
    /**
     * Every account from the last response, followed or not.
     */
    private List<BAOfficial.DataBean> officialList;
     /**
      * Followed subset shown by the adapter. It is recreated on each load, so accounts from an
      * earlier load are not listed twice.
      */
     ArrayList<BAOfficial.DataBean> myAttention;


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
        // Loading here rather than in onCreate fetches the list again every time the screen
        // becomes visible.
        initData();
    }

    private void initView() {
        initTitleView(this.findViewById(R.ViewIds.official_list_title));
        officialRv = this.findViewById(R.ViewIds.im_official_list);
        titleName.setText(this.getString(R.string.im_official_self));
        // setCompoundDrawables draws with the drawable's existing bounds, which is why a bounded
        // drawable is fetched here.
        Drawable fun1Drawable = BAUtil.getBoundedDrawable(context, R.drawable.im_recent_menu_add_no);
        titleRightFun1.setCompoundDrawables(fun1Drawable, null, null, null);
        titleRightFun1.setVisibility(View.VISIBLE);
    }

    private void initData() {
        officialList = new ArrayList<>();
        myAttention = new ArrayList<>();
        getWaitingDialog().setTip(getString(R.string.im_official_dialog_loading));
        getWaitingDialog().show();
        getOfficialData();
        setAdapter();
        // the adapter is new on each load: its taps are set up after it
        setListence();
    }

    private void setListence() {
        titleRightFun1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that AntiShakeUtils rejects open nothing.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                Intent intent = new Intent(BAOfficialListActivity.this, BAOfficialAllListActivity.class);
                startActivity(intent);
            }
        });
        officialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item comes from myAttention, so the position maps to a followed account.
                BAOfficial.DataBean bean = (BAOfficial.DataBean) officialAdapter.getItem(position);
                Intent intent = new Intent(BAOfficialListActivity.this, BAOfficialDetailActivity.class);
                // The detail screen gets a BAApp built from the account, plus the department name
                // and account id as separate extras.
                BAApp baApp=initApp(bean);
                intent.putExtra("BAApp", baApp);
                intent.putExtra("deptName",bean.getDept_name());

                intent.putExtra("account_id",bean.getAccount_id());


                startActivity(intent);

            }
        });
    }

    public void getOfficialData() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                String SG_request = "[webserver]" + "/index.php/ServiceAccount/ServiceAccApi/getServiceAccList";
                String url = SG_request.replace("[webserver]", BALoginInfos.getInstance().getWebServer());
                // Only module=appliance and the common web parameters are sent; the response lists
                // accounts with their follow flags.
                String param = "module=" + "appliance";
                param += BAOfficialUtil.getWebParam();
                return BAOfficialUtil.sendGet(url, param);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // An empty body shows a toast and closes the dialog, leaving the list empty.
                if (TextUtils.isEmpty(s)) {
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                    getWaitingDialog().dismiss();
                    return;
                }
                Gson gson = new Gson();
                BAOfficial bean;
                try {
                    bean = gson.fromJson(s, BAOfficial.class);
                } catch (JsonParseException e) {
                    bean = null;
                }
                // A parse failure or a missing data array takes the same path as an empty body.
                if (bean == null || bean.getData() == null) {
                    BAToastUtils.showShortToast(R.string.im_official_toast);
                    getWaitingDialog().dismiss();
                    return;
                }
                officialList = bean.getData();
                for (BAOfficial.DataBean data : officialList) {
                    // Compared as a string: a null flag or any value other than "1" leaves the
                    // account out.
                    if ("1".equals(data.getIs_follow())) {
                        myAttention.add(data);
                    }
                }
                officialAdapter.setData(myAttention);
                getWaitingDialog().dismiss();


            }
        }.execute();

    }

    private void setAdapter() {
        officialRv.setLayoutManager(new LinearLayoutManager(this));
        // The guard matters here because setAdapter runs on every resume against the same
        // RecyclerView, and each pass would otherwise add another divider.
        if (officialRv.getItemDecorationCount()<=0){
            officialRv.addItemDecoration(new BARecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, this.getResources().getColor(R.color.colorCollectionBackground)));
        }
        officialRv.setAdapter(officialAdapter = new BABaseRecyclerViewAdapter<BAOfficial.DataBean>(R.layout.im_official_list_item, myAttention, context) {
            @Override
            public void bindViewHolder(BABaseViewHolder holder, BAOfficial.DataBean bean, int position) {
                ImageView icon = (ImageView) holder.getView(R.ViewIds.official_list_item_img);
                TextView name = (TextView) holder.getView(R.ViewIds.official_list_text);
                name.setText(bean.getAccount_name());
                // The icon path's [webserver] placeholder is replaced with the logged-in web
                // server address before loading.
                Glide.with(icon)
                        .load(bean.getAccount_icon().replace("[webserver]", BALoginInfos.getInstance().getWebServer()))
                        .error(R.drawable.im_image_load_failed)
                        .placeholder(R.drawable.im_image_default)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(icon);
            }
        });
    }

    private BAApp initApp(BAOfficial.DataBean bean) {
        BAApp app = new BAApp();
        // Code and id are both "gzh:" plus the account id. Example: account id 42 gives "gzh:42".
        app.setCode("gzh"+":"+bean.getAccount_id());
        app.setId("gzh"+":"+bean.getAccount_id());
        app.setIcon(bean.getAccount_icon());
        app.setName(bean.getAccount_name());
        app.setDesc(bean.getAccount_intro());
        return app;
    }
}
