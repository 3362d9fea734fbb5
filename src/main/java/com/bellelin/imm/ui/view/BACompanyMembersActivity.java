/*
 * Fetches a JSON array of company records over HTTP on a background thread, turns each entry into
 * a BACompany, and lists the companies by name in a RecyclerView. The shared list companies is
 * filled by the worker thread. The adapter is attached only after the whole array has parsed, and
 * that happens on the UI thread. Tapping a row opens BACompanyContentActivity with that row's
 * company as the "company" extra.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.data.BACompany;
import com.bellelin.imm.R;
import com.bellelin.imm.ui.viewholder.BAContactHolder;
import com.bellelin.imm.util.BAHttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口测试
 * */
public class BACompanyMembersActivity extends BABaseChatActivity {

    private static final String COMPANYURL = "http://api.example:8000/demo/test/tag.html?key=YOUR_KEY";
    private RecyclerView CompanyList;
    protected static final int SELECT_JING = 0x01;

    /**
     * Replaced by a new empty list on each onCreate. The worker thread appends to it and the
     * adapter reads it for every row count and bind.
     */
    List<BACompany> companies = null;

    private mBaseAdapter mAdapter = new mBaseAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_members);
        View titleLayout = findViewById(R.ViewIds.view_group_member_title);
        initTitleView(titleLayout);
        CompanyList = findViewById(R.ViewIds.rv_member_list);

        titleName.setText("企业信息");
        companies = new ArrayList<>();
        // The request runs on its own thread because Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = BAHttpRequest.sendGet(COMPANYURL, "");
                // On a null or empty response the adapter is never attached, so the list stays
                // blank.
                if (result == null|| result.isEmpty()) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                        BACompany company = new BACompany();
                        String name = jsonObject.getString("entname");
                        // Removes every question mark from the name, so "A?B?" becomes "AB".
                        name = name.replace("?","");
                        company.setName(name);
                        // orgCode and licenceCode arrive as strings. A non-numeric or
                        // out-of-int-range value throws NumberFormatException, which ends the loop
                        // and skips the UI update below. Companies added before that stay in the
                        // list.
                        company.setOrgCode(Integer.parseInt(jsonObject.getString("orgCode")));
                        company.setTaxCode(jsonObject.getString("taxCode"));
                        company.setLicenceCode(Integer.parseInt(jsonObject.getString("licenceCode")));
                        companies.add(company);
                    }
                    // Views may only be touched on the UI thread, so the adapter is set and
                    // refreshed through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CompanyList.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException | NumberFormatException e) {
                    // A parse failure is only logged, and the screen is left without an adapter.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //    企业列表的适配器
    public class mBaseAdapter extends RecyclerView.Adapter<BAContactHolder> {

        public Object getItem(int position) {
            return companies.get(position);
        }

        //        oncreateviewHolder 创建一个类似ListView中 convertView
//        不同点，convertView里面没有 getView()里面，convertView面临着复用问题
//  onCreateViewHolder,创建出来的viewholder ，会被强制复用，不需要手动复用
        @Override
        public BAContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself. The parent is
            // still passed so the layout params resolve.
            View view = LayoutInflater.from(BACompanyMembersActivity.this)
                    .inflate(R.layout.im_item_contact, parent, false);
            return new BAContactHolder(view);
        }

        //    绑定数据，和显示数据
        @Override
        public void onBindViewHolder(final BAContactHolder holder, int position) {
            holder.itemName.setVisibility(View.VISIBLE);
            // Reads the row through holder.getAdapterPosition() instead of the position argument.
            holder.itemName.setText(companies.get(holder.getAdapterPosition()).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BACompanyMembersActivity.this, BACompanyContentActivity.class);
                    // The position is read again at click time, so the company sent matches the
                    // row's current place in the list.
                    intent.putExtra("company", companies.get(holder.getAdapterPosition()));
                    startActivityForResult(intent, 0x71);
                }
            });
        }

        @Override
        public int getItemCount() {
            return companies.size();
        }


        @Override
        public long getItemId(int i) {
            return 0;
        }
    }


}
