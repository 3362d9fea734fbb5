package com.module.qianniangucheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.module.zhanting.utils.ContentData;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry page of an AR tour: it lists the tour's spots (ContentData.nameToArId, spot name to AR
 * landmark id) and opens the AR world page of the picked spot. The world page is found by the
 * intent action handed in as ACTION_AR (this tour's own action when none is given); the user
 * extras travel along and LANDMARK_ID names the spot's landmark.
 */
public class AREntryActivity extends Activity {

    public static final String ACTION_AR = "net.quamebex.glznqzd.action.ar";

    protected ListView spotList;
    protected TextView emptyText;
    private final List<String> spots = new ArrayList<>();
    private ArrayAdapter<String> spotAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyText = new TextView(this);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText("暂无AR景点");
        spotList = new ListView(this);
        spotAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, spots);
        spotList.setAdapter(spotAdapter);
        spotList.setOnItemClickListener((parent, view, position, id) -> openSpot(spots.get(position)));
        root.addView(emptyText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(spotList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    /** The spots are read each time the page shows, so entries a subclass adds are listed. */
    @Override
    protected void onResume() {
        super.onResume();
        spots.clear();
        spots.addAll(ContentData.nameToArId.keySet());
        spotAdapter.notifyDataSetChanged();
        emptyText.setVisibility(spots.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** This tour's world page action, used when the caller gave no ACTION_AR. */
    protected String getDefaultArAction() {
        return ACTION_AR;
    }

    /** Opens the AR world page of a spot; a spot without a landmark id opens nothing. */
    public void openSpot(String spotName) {
        String landmarkId = ContentData.nameToArId.get(spotName);
        if (TextUtils.isEmpty(landmarkId)) {
            return;
        }
        String action = getIntent().getStringExtra("ACTION_AR");
        Intent intent = new Intent(TextUtils.isEmpty(action) ? getDefaultArAction() : action);
        intent.setPackage(getPackageName());
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("LANDMARK_ID", landmarkId);
        intent.putExtra("AR_NAME", spotName);
        startActivity(intent);
    }
}
