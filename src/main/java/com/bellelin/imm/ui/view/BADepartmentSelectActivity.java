/*
 * Lists the organizations passed under the "orgs" extra and marks the row at the "index" extra
 * with a selected icon. Tapping a row returns that organization and its position under RESULT_OK,
 * then closes the screen. The adapter and the click listener both read the same list field, which
 * is not changed after onCreate.
 */
package com.bellelin.imm.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.imm.R;

import java.util.ArrayList;
import java.util.List;

public class BADepartmentSelectActivity extends BABaseActivity {
    private ListView depListView;
    private List<BAOrganize> list;
    private int index = 0;

    public static final String INTENTE_ORG = "org";
    public static final String INTENT_ORGS = "orgs";
    public static final String INTENT_INDEX = "index";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_select_department);
        initTitleView(findViewById(R.id.view_user_infos_title));

        list = new ArrayList<BAOrganize>();
        // The list comes from the caller's parcelable extra. The index defaults to 0, so the first
        // row is marked when the caller sends none.
        list = getIntent().getParcelableArrayListExtra(INTENT_ORGS);
        index = getIntent().getIntExtra(INTENT_INDEX, 0);
        depListView = (ListView) findViewById(R.id.lv_select_dep);
        depListView.setAdapter(new BaseAdapter() {
            @Override public int getCount() {
                return list.size();
            }

            @Override public Object getItem(int position) {
                return list.get(position);
            }

            // Every item ID is 0; the click handler works from position alone.
            @Override public long getItemId(int position) {
                return 0;
            }

            @Override public View getView(int position, View convertView, ViewGroup parent) {
                MyHolder holder;
                // A new row inflates its layout once and stores a holder in its tag; a recycled
                // row reuses that holder.
                if (convertView == null) {
                    holder = new MyHolder();
                    convertView = LayoutInflater.from(BADepartmentSelectActivity.this)
                            .inflate(R.layout.im_simple_item, null);
                    convertView.setBackgroundColor(Color.WHITE);
                    holder.departmentName = (TextView) convertView.findViewById(R.id.tv_item_name);
                    holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
                    convertView.setTag(holder);
                } else {
                    holder = (MyHolder) convertView.getTag();
                }

                holder.departmentName = (TextView) convertView.findViewById(R.id.tv_item_name);
                holder.departmentName.setText(list.get(position).getName());
                // Only the row whose position equals index shows the icon. Other rows set it to
                // GONE explicitly, because a recycled row could still show the icon from its
                // earlier position.
                if (index == position) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.drawable.im_item_selected);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                return convertView;
            }

            class MyHolder {
                TextView departmentName;
                ImageView icon;
            }
        });
        depListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The cast selects the Parcelable overload of putExtra. The caller reads the
                // organization under "org" and the position under "index".
                intent.putExtra(INTENTE_ORG, (Parcelable) list.get(position));
                intent.putExtra(INTENT_INDEX, position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
