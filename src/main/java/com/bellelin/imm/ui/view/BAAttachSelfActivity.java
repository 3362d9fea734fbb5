/*
 * Shows message file attachments as one list grouped under day headers, with five tabs that filter
 * by kind and a long-press path that deletes a downloaded file. onCreate builds the tabs, and
 * initData loads the attachments, filters and sorts them, and splits them into document, picture,
 * audio-video and other lists. It then flattens the full list into the shared list of headers and
 * items that the adapter shows. A tab click rebuilds that shared list from one of the kind lists.
 * A long press opens a small popup and then a bottom confirmation sheet, and confirming clears the
 * local file and removes the item, along with its header when it was the last one of its day.
 */
package com.bellelin.imm.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.imm.R;
import com.bellelin.imm.data.BAAttachMsgInfo;
import com.bellelin.imm.ui.adapter.BAAttachMsgAdapter;
import com.bellelin.imm.ui.viewholder.BAAttachHolder;
import com.bellelin.imm.ui.widget.BABottomPushPopupWindow;
import com.bellelin.imm.util.BAAttachMsgUtil;
import com.bellelin.imm.util.BADateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts both as the adapter's item listener and as the click listener for the five tab views.
 */
public class BAAttachSelfActivity extends BABaseActivity implements BAAttachMsgAdapter.OnAttachItemClickListener, View.OnClickListener {

    /**
     * Formats a timestamp down to the calendar day, so two times on the same day give equal
     * strings; groupByDay stores these strings as header entries, and deleteAttach matches against
     * them to find a header to remove.
     */
    private static final String DATE_FORMAT = "yyyy年MM月dd日";
    private RecyclerView attachRecyclerView;

    private Context mContext;

    /**
     * Every attachment kept after filtering, in sorted order; getTypeList puts each of its items
     * into exactly one of the four kind lists below.
     */
    private  List<BAAttachMsgInfo> attachMsgList=new ArrayList<>();
    private List<BAAttachMsgInfo> yetAttachList = new ArrayList<>();
    private List<BAAttachMsgInfo> docAttachList = new ArrayList<>();
    private List<BAAttachMsgInfo> picAttachList = new ArrayList<>();
    private List<BAAttachMsgInfo> avAttachList = new ArrayList<>();
    private List<BAAttachMsgInfo> otherAttachList = new ArrayList<>();

    private BAAttachMsgAdapter amAdapter;

    private View allView, docView, picView, avView, otherView;
    private BAAttachHolder allHolder, docHolder, picHolder, avHolder, otherHolder;

    private PopupWindow sadPop;
    private BABottomPushPopupWindow deletePopup;

    /**
     * Flat adapter data: String day headers, each followed by the BAAttachMsgInfo items of that
     * day; adapter positions index straight into it.
     */
    List<Object> list = new ArrayList<>();
    /**
     * Header of the day that groupByDay() is currently filling.
     */
    String sendTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_attach_self);
        mContext=this;
        View titleView = findViewById(R.id.view_attach_self_title);
        initTitleView(titleView);
        attachRecyclerView = findViewById(R.id.recycler_attach_self);

        initUI();

        initData();
    }

    private void initUI() {

        allView = findViewById(R.id.iv_attach_all);
        docView = findViewById(R.id.iv_attach_doc);
        picView = findViewById(R.id.iv_attach_pic);
        avView = findViewById(R.id.iv_attach_av);
        otherView = findViewById(R.id.iv_attach_other);

        allHolder = BAAttachHolder.init(allView);
        docHolder = BAAttachHolder.init(docView);
        picHolder = BAAttachHolder.init(picView);
        avHolder = BAAttachHolder.init(avView);
        otherHolder = BAAttachHolder.init(otherView);

        allHolder.type.setText(getResources().getString(R.string.im_attach_all));
        docHolder.type.setText(getResources().getString(R.string.im_attach_doc));
        picHolder.type.setText(getResources().getString(R.string.im_attach_pic));
        avHolder.type.setText(getResources().getString(R.string.im_attach_av));
        otherHolder.type.setText(getResources().getString(R.string.im_attach_other));

        // The underline's visibility doubles as the selected-tab state that onClick reads, so
        // exactly one is shown, starting with the tab for all attachments.
        hideUnderLine();
        allHolder.underLine.setVisibility(View.VISIBLE);

        allView.setOnClickListener(this);
        docView.setOnClickListener(this);
        picView.setOnClickListener(this);
        avView.setOnClickListener(this);
        otherView.setOnClickListener(this);
    }
    private void hideUnderLine() {
        allHolder.underLine.setVisibility(View.GONE);
        docHolder.underLine.setVisibility(View.GONE);
        picHolder.underLine.setVisibility(View.GONE);
        avHolder.underLine.setVisibility(View.GONE);
        otherHolder.underLine.setVisibility(View.GONE);
    }

    private void initData() {
        titleName.setText(R.string.im_self_item_files);
        // This local shadows the field list; only the filtered items are copied on into
        // attachMsgList.
        List<BAAttachMsgInfo> list = BAAttachMsgUtil.getAttachMsgList(mContext);
        // 只保留有发送者名称的附件
        for (int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(list.get(i).getFromName())){
                attachMsgList.add(list.get(i));
            }
        }
        // Must run before getTypeList() so the per-type lists keep time order. groupByDay() only merges
        // items into one day while they are consecutive.
        getTimeSort();
        getTypeList();//按类型分组
        // Flag true clears the shared list first; the full list is shown because the tab for all
        // attachments starts selected.
        groupByDay(attachMsgList,true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        attachRecyclerView.setLayoutManager(layoutManager);
        // The adapter is given the field list of headers and items, not the local list above.
        amAdapter = new BAAttachMsgAdapter(mContext, this.list);
        attachRecyclerView.setAdapter(amAdapter);
        amAdapter.setAttachItemClickListener(this);

    }

    @Override
    public void onAttachItemClick(int position) {
        Intent intent = new Intent(mContext, BAAttachDetailActivity.class);
        // The entry is cast to BAAttachMsgInfo, so the position must be an item row, not a day
        // header; the detail screen gets the attachment record looked up by id, not the list
        // entry.
        String id = ((BAAttachMsgInfo)amAdapter.getItem(position)).getId();
        intent.putExtra("attach", BADataHelper.getAttachByID(mContext,id));
        startActivity(intent);
    }

    @Override
    public void onAttachItemLongClick(View v, int position) {
        deleteFilePopup(v, position);
    }

    private void getYetDown() {
        yetAttachList = new ArrayList<>();
        for (BAAttachMsgInfo ami : attachMsgList) {
            if (ami.getStatus() == 1 && ami.getType() != 2) {
                yetAttachList.add(ami);
            }
        }
    }

    //按时间排序
    private void getTimeSort() {
        Collections.sort(attachMsgList, BAAttachMsgInfo.timeComparator);
    }

    // 按类型排序
    private void getTypeSort() {
        List<BAAttachMsgInfo> timeList = new ArrayList<>();
        List<BAAttachMsgInfo> typeList = new ArrayList<>();
        for (int i = 0; i < yetAttachList.size(); i++) {
            if (yetAttachList.get(i).getType() == 2) {
                timeList.add(yetAttachList.get(i));
            } else {
                typeList.add(yetAttachList.get(i));
            }
        }
        yetAttachList.clear();
        yetAttachList.addAll(typeList);
        yetAttachList.addAll(timeList);
    }


    private void deleteFilePopup(View v, int pos) {
        // Inflated with a null root, so the popup size comes from the wrap_content values given to
        // the PopupWindow below.
        View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.im_self_attach_popup_delete, null, false);
        TextView tvPopupDelete = layout.findViewById(R.id.btn_self_attach_popup_delete);
        sadPop = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here fully transparent, lets the outside touches enabled on the
        // next line dismiss the popup.
        sadPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sadPop.setOutsideTouchable(true);

        Drawable drawableLeft = mContext.getResources().getDrawable(R.drawable.im_popup_file_delete_left);
        Drawable drawableMiddle = mContext.getResources().getDrawable(R.drawable.im_popup_file_delete_middle_nomal);
        Drawable drawableBottom = mContext.getResources().getDrawable(R.drawable.im_popup_file_delete_bottom);
        // For example, an anchor 600 wide with a left drawable 40 wide and a middle drawable 30
        // wide gives 300 - 40 - 30 = 230.
        int offsetX = v.getWidth() / 2 - drawableLeft.getIntrinsicWidth() - drawableMiddle.getIntrinsicWidth();
        int offsetY = v.getHeight() + drawableMiddle.getIntrinsicHeight() + drawableBottom.getIntrinsicHeight() - 5;
        // The negative y offset moves the popup up from the anchor's bottom; with anchor height
        // 120, middle 30 and bottom 20, offsetY is 165, so the popup's top sits 45 above the
        // anchor's top.
        sadPop.showAsDropDown(v, offsetX, -offsetY);
        sadPop.update();

        tvPopupDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the small popup before building a fresh bottom sheet for the same
                // position.
                sadPop.dismiss();

                initDeletePopup(pos);
                deletePopup.show(BAAttachSelfActivity.this);
            }
        });

    }

    private void initDeletePopup(final int position) {
        // A new sheet is built on each delete request and replaces the reference that onStop
        // dismisses.
        deletePopup = new BABottomPushPopupWindow(this);
        View select = deletePopup.initView(R.layout.im_popup_menu_two_select_item);
        TextView tvItem1 = select.findViewById(R.id.tv_item_1);
        TextView tvItem2 = select.findViewById(R.id.tv_item_2);
        TextView tvCancel = select.findViewById(R.id.tv_cancel_item);

        // Item 1 gets no click listener and uses the disabled color, so it only shows the prompt;
        // item 2 runs the delete.
        tvItem1.setText(R.string.im_text_delete_attach_confirm);
        tvItem1.setTextColor(getResources().getColor(R.color.colorPopupItemDisable));
        tvItem2.setText(R.string.im_text_delete);
        tvItem2.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));
        tvCancel.setText(R.string.im_text_cancel);
        tvCancel.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));

        tvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();

                deleteAttach(position);

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
    }

    private void deleteAttach(int position) {
        // This same object is used below to remove the entry by equality from the source lists.
        BAAttachMsgInfo ami = (BAAttachMsgInfo) amAdapter.getItem(position);
        String id = ((BAAttachMsgInfo)amAdapter.getItem(position)).getId();
        BAAttach attach = BADataHelper.getAttachByID(mContext, id);
        // The file is deleted only if it exists; the database record is then updated with status 0
        // and an empty path rather than removed.
        File file = new File(attach.getPath());
        if (file.exists()) {
            file.delete();
        }
        attach.setStatus(0);
        attach.setPath("");
        BADataHelper.updateAttachStatusAndPath(mContext,attach);

        // Removal by index, which relies on the adapter positions matching this list.
        list.remove(position);
        // Removal by equality from every source list; lists that lack the item stay unchanged, so
        // its kind need not be known.
        attachMsgList.remove(ami);
        docAttachList.remove(ami);
        picAttachList.remove(ami);
        avAttachList.remove(ami);
        otherAttachList.remove(ami);
        long itemTime = ami.getTime(true);
        String itemData = BADateUtil.dateToString(new Date(itemTime), DATE_FORMAT);
        // Counts items left on the deleted item's day; with [D1, a, b], deleting a leaves b, so
        // the sum is 1 and D1 stays, and deleting b afterwards gives 0.
        int sum = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof BAAttachMsgInfo){
                long tempTime = ((BAAttachMsgInfo)(list.get(i))). getTime(true);
                String tempData = BADateUtil.dateToString(new Date(tempTime), DATE_FORMAT);
                if (tempData.equals(itemData)) {
                    sum += 1;
                }
            }
        }
        if (sum == 0) {
            // remove(Object) drops the first String equal to the day text, which is that day's
            // header.
            list.remove(itemData);
        }
        amAdapter.setAmInfoList(list);

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Both popups are dismissed when the activity stops, so neither stays open over a screen
        // that is no longer visible.
        if (sadPop != null) {
            sadPop.dismiss();
        }
        if (deletePopup != null) {
            deletePopup.dismiss();
        }

    }

    /**
     * Checks document, then picture, then audio-video, and sends the rest to other, so a suffix
     * listed in more than one array goes to the first match; appending in attachMsgList order
     * keeps each list sorted.
     */
    private void getTypeList() {
        for (int i = 0; i < attachMsgList.size(); i++) {
            BAAttachMsgInfo attachMsgInfo = attachMsgList.get(i);
            if (isDoc(attachMsgInfo)){
                docAttachList.add(attachMsgInfo);
            }else if (isPic(attachMsgInfo)){
                picAttachList.add(attachMsgInfo);
            }else if(isAV(attachMsgInfo)){
                avAttachList.add(attachMsgInfo);
            }else {
                otherAttachList.add(attachMsgInfo);
            }

        }


    }

    /**
     * Appends a header for the first item's day and the run of items on that day to the shared
     * list, then recurses on what remains; true clears the list for a fresh build, and the
     * recursive calls pass false to keep appending.
     */
    private void groupByDay(List<BAAttachMsgInfo> attachMsgList, boolean flag) {
        // Works on a copy, so the removeAll below never alters the caller's list, such as
        // attachMsgList or a kind list.
        List<BAAttachMsgInfo> list2 = new ArrayList<>();

        list2.addAll(attachMsgList);

        if (flag && list.size() != 0) {
            list.clear();
        }

        // Checked after clearing, so an empty tab leaves the shared list empty.
        if (list2.size() == 0) {
            return;
        }
        long mTime = list2.get(0).getTime(true);
        sendTime = BADateUtil.dateToString(new Date(mTime), DATE_FORMAT);
        list.add(sendTime);

        for (int i = 0; i < list2.size(); i++) {
            BAAttachMsgInfo amInfo = list2.get(i);
            long time = amInfo.getTime(true);
            String sDate = BADateUtil.dateToString(new Date(time), DATE_FORMAT);

            if (!sDate.equals(sendTime)) {//不是当天
                // For [a on D1, b on D1, c on D2]: D1, a and b are added, c differs, removeAll
                // strips a and b from the copy, and the recursive call adds D2 and c, giving [D1,
                // a, b, D2, c].
                list2.removeAll(list);
                groupByDay(list2, false);
                // Ends this level; the recursion handles the rest, one level per run of same-day
                // items.
                break;
            } else {
                list.add(amInfo);
            }
        }
    }
    /*
    * btn 点击事件
    * */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id== R.id.iv_attach_all){
            // Regrouping happens only when this tab was not already selected, but the adapter
            // update at the end runs on every click.
            if(allHolder.underLine.getVisibility()==View.GONE){
                hideUnderLine();
                allHolder.underLine.setVisibility(View.VISIBLE);
                groupByDay(attachMsgList,true);
            }

        }else if(id==R.id.iv_attach_doc){
            if(docHolder.underLine.getVisibility()==View.GONE){
                hideUnderLine();
                docHolder.underLine.setVisibility(View.VISIBLE);
                groupByDay(docAttachList,true);
            }

        }else if(id==R.id.iv_attach_pic){
            if(picHolder.underLine.getVisibility()==View.GONE){
                hideUnderLine();
                picHolder.underLine.setVisibility(View.VISIBLE);
                groupByDay(picAttachList,true);
            }

        }else if(id==R.id.iv_attach_av){
            if(avHolder.underLine.getVisibility()==View.GONE){
                hideUnderLine();
                avHolder.underLine.setVisibility(View.VISIBLE);
                groupByDay(avAttachList,true);
            }

        }else if(id==R.id.iv_attach_other){
            if(otherHolder.underLine.getVisibility()==View.GONE){
                hideUnderLine();
                otherHolder.underLine.setVisibility(View.VISIBLE);
                groupByDay(otherAttachList,true);
            }
        }
        amAdapter.setAmInfoList(list);
    }

    private boolean isDoc(BAAttachMsgInfo attachMsgInfo) {
        // Takes the lower-cased suffix from the last dot, dot included (e.g. "Report.Final.PDF"
        // gives ".pdf"), and looks it up in the array; a name with no dot never matches.
        String displayName = attachMsgInfo.getName().toLowerCase();
        if(displayName.contains(".")){
            String type = displayName.substring(displayName.lastIndexOf("."));
            if (Arrays.asList(BAAttachMsgUtil.TYPE_DOC).contains(type)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPic(BAAttachMsgInfo attachMsgInfo) {
        // Same suffix rule as isDoc, checked against TYPE_PIC.
        String displayName = attachMsgInfo.getName().toLowerCase();
        if(displayName.contains(".")){
            String type = displayName.substring(displayName.lastIndexOf("."));

            if (Arrays.asList(BAAttachMsgUtil.TYPE_PIC).contains(type)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAV(BAAttachMsgInfo attachMsgInfo) {
        // Same suffix rule as isDoc, checked against TYPE_AV.
        String displayName = attachMsgInfo.getName().toLowerCase();
        if(displayName.contains(".")){
            String type = displayName.substring(displayName.lastIndexOf("."));
            if (Arrays.asList(BAAttachMsgUtil.TYPE_AV).contains(type)) {
                return true;
            }
        }
        return false;
    }
}
