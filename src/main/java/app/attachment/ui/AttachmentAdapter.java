/*
 * Supplies attachment rows to an Android list. The items list holds the rows shown, and
 * updateMenuState rebuilds it from the annotation and document lists handed over in setData.
 * getView binds each row's label, icon, name, date and size, and sets its click listeners. The row
 * whose more menu is open is tracked in moreMenuIndex, with -1 meaning none; updateMenuState
 * shifts it as rows are added or removed, and findMoreMenuIndex reports it from the item flags
 * first. setData must come before updateMenuState, because the rebuild reads both lists.
 */
package app.attachment.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentItem;

import app.ofd.freetext.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AttachmentAdapter extends BaseAdapter{
    public Context context;
    public ActionListener callback;
    /**
     * Rows actually displayed; getCount and getView read only this list, so annotItems and
     * docItems appear only after updateMenuState copies them in.
     */
    public ArrayList<RD_AttachmentItem> items = new ArrayList<RD_AttachmentItem>();
    /**
     * Both lists are stored by reference in setData and copied into items by updateMenuState,
     * annotation rows first.
     */
    public ArrayList<RD_AttachmentItem> annotItems;
    public ArrayList<RD_AttachmentItem> docItems;
    public OFDViewCtrl viewCtrl;

    /**
     * Position in items of the row whose more menu is open, or -1 after clear; as an int field it
     * starts at 0 until clear or a deletion resets it.
     */
    public int moreMenuIndex;
    /**
     * One shared formatter renders every row's modification date in getView; SimpleDateFormat
     * keeps internal state and is not thread-safe.
     */
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Type of the callback passed to the constructor and kept in callback; it declares no methods,
     * so it only lets the adapter hold a reference.
     */
    public interface ActionListener {

    }

    public AttachmentAdapter(Context context, ActionListener callback, OFDViewCtrl viewCtrl) {
        super();
        this.context = context;
        this.callback = callback;
        this.viewCtrl = viewCtrl;
    }

    @Override
    public int getCount() {
        LogUtil.d("RD_AttachmentAdapter", "mItems.size=======" + items.size());
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Out-of-range positions, negative or past the end, give null instead of an exception,
        // unlike getView, which indexes items directly.
        if (arg0 >= items.size() || arg0 < 0)
            return null;
        else
            return items.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        LogUtil.d("RD_AttachmentAdapter", "getView is called");
        // A recycled convertView already carries its ViewHolder as its tag, so view lookup and
        // sizing run only when a row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.panel_attachment_item, null);
            viewHolder.pageLayout = (LinearLayout) convertView.findViewById(R.id.rv_panel_attachment_item_page_layout);
            viewHolder.labelText = (TextView) convertView.findViewById(R.id.rv_panel_attachment_item_page_tv);
            viewHolder.pageNumText = (TextView) convertView.findViewById(R.id.rv_panel_attachment_item_page_count_tv);
            viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rd_panel_attachment_rl_main);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.rv_panel_attachment_item_main_layout);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.rv_panel_attachment_item_icon_iv);
            viewHolder.fileNameText = (TextView) convertView.findViewById(R.id.rv_panel_attachment_item_filename_tv);
            viewHolder.moreIcon = (ImageView) convertView.findViewById(R.id.rd_panel_attachment_item_more);
            viewHolder.moreView = (LinearLayout) convertView.findViewById(R.id.rd_attachment_item_moreview);
            viewHolder.saveButton = (LinearLayout) convertView.findViewById(R.id.rd_annot_item_ll_save);
            viewHolder.deleteButton = (LinearLayout) convertView.findViewById(R.id.rd_attachment_item_ll_delete);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.rv_panel_attachment_item_date_tv);
            viewHolder.sizeText = (TextView) convertView.findViewById(R.id.rv_panel_attachment_item_size_tv);
            viewHolder.rightSpacer = (TextView) convertView.findViewById(R.id.rv_panel_attachment_item_right_spacer);
            viewHolder.touchLayout = (LinearLayout) convertView.findViewById(R.id.rd_attachment_item_ll_touch);
            //set item height
            LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) viewHolder.mainLayout.getLayoutParams();
            RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) viewHolder.itemLayout.getLayoutParams();
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) viewHolder.rightSpacer.getLayoutParams();
            // The tablet and phone branches differ only in which dimension resources they read for
            // the row height, the label strip's side padding, the item layout's left margin, the
            // spacer's right margin and the more icon's right padding.
            if(DisplayUtils.isTablet(context)){
                mainParams.height = (int) context.getResources().getDimension(R.dimen.ux_list_item_height_2l_pad);
                int leftSpan = (int)context.getResources().getDimension(R.dimen.ux_horz_left_margin_pad);
                int rightSpan = (int)context.getResources().getDimension(R.dimen.ux_horz_left_margin_pad);
                viewHolder.pageLayout.setPadding(leftSpan,viewHolder.pageLayout.getPaddingTop(),rightSpan,viewHolder.pageLayout.getPaddingBottom());
                mainLayoutParams.leftMargin = leftSpan;
                arrowParams.rightMargin = rightSpan;
                int moreRightSpan = (int)context.getResources().getDimension(R.dimen.ux_horz_right_margin_pad);
                viewHolder.moreIcon.setPadding(viewHolder.moreIcon.getPaddingLeft(),viewHolder.moreIcon.getPaddingTop(),moreRightSpan,viewHolder.moreIcon.getPaddingBottom());
            }else{
                mainParams.height = (int) context.getResources().getDimension(R.dimen.ux_list_item_height_2l_phone);
                int leftSpan = (int)context.getResources().getDimension(R.dimen.ux_horz_left_margin_phone);
                int rightSpan = (int)context.getResources().getDimension(R.dimen.ux_horz_left_margin_phone);
                viewHolder.pageLayout.setPadding(leftSpan,viewHolder.pageLayout.getPaddingTop(),rightSpan,viewHolder.pageLayout.getPaddingBottom());
                mainLayoutParams.leftMargin = leftSpan;
                arrowParams.rightMargin = rightSpan;
                int moreRightSpan = (int)context.getResources().getDimension(R.dimen.ux_horz_right_margin_phone);
                viewHolder.moreIcon.setPadding(viewHolder.moreIcon.getPaddingLeft(),viewHolder.moreIcon.getPaddingTop(),moreRightSpan,viewHolder.moreIcon.getPaddingBottom());
            }
            // The changed layout params are assigned back so that the new height and margins take
            // effect.
            viewHolder.mainLayout.setLayoutParams(mainParams);
            viewHolder.itemLayout.setLayoutParams(mainLayoutParams);
            viewHolder.rightSpacer.setLayoutParams(arrowParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, whether the row is new or recycled, so each shown value,
        // visibility included, must be set in both states or stale values from another row remain.
        RD_AttachmentItem item = items.get(position);
        // Annotation rows show a one-based page number, e.g. mPageIndex 0 displays 1; document
        // rows show the attachment label and hide the number.
        if (item.mbShowLabel) {
            if (item.mbAnnot) {
                viewHolder.labelText.setText(R.string.rv_panel_annot_item_pagenum);
                viewHolder.pageNumText.setVisibility(View.VISIBLE);
                viewHolder.pageNumText.setText(String.valueOf(item.mPageIndex + 1));
            } else {
                viewHolder.labelText.setText(R.string.rv_panel_attachment_label);
                viewHolder.pageNumText.setVisibility(View.GONE);
            }
            viewHolder.pageLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pageLayout.setVisibility(View.GONE);
        }
        // set icon
        viewHolder.icon.setImageResource(getFileIcon(item.mFileName));
        viewHolder.fileNameText.setText(item.mFileName);
        //set date and size
        Date date = AppDmUtil.documentDateToJavaDate(item.mModifyDate);
        if (date == null) {
            viewHolder.dateText.setText("");
        } else {
            viewHolder.dateText.setText(displayDateFormat.format(date));
        }
        viewHolder.sizeText.setText(formatFileSize(item.mFileSize));

        //set more operation button
        if (item.mbShowMoreMenu) {
            viewHolder.moreView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreView.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind, so a recycled row's controls act on the current
        // position and item rather than on the row it showed before.
        viewHolder.moreIcon.setOnClickListener(new app.attachment.ui.ShowMoreMenuClickListener(this, position, item, viewHolder));

        //set the listener of the item operation
        viewHolder.touchLayout.setOnClickListener(new app.attachment.ui.DismissMoreMenuClickListener(this, item));
        //set the listener of the save item
        viewHolder.saveButton.setOnClickListener(new app.attachment.ui.PanelTapListener(this));
        //set the listener of the delete item
        viewHolder.deleteButton.setOnClickListener(new app.attachment.ui.PanelNoopClickListener(this));
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that rebinding skips repeated findViewById
     * calls.
     */
    class ViewHolder {
        public ImageView icon;
        public TextView labelText;
        public TextView pageNumText;
        public TextView fileNameText;
        public TextView dateText;
        public TextView sizeText;
        public RelativeLayout mainLayout;
        public LinearLayout itemLayout;
        public LinearLayout pageLayout;
        public ImageView moreIcon;
        public LinearLayout saveButton;
        public LinearLayout deleteButton;
        public TextView rightSpacer;
        public LinearLayout touchLayout;
        public LinearLayout moreView;
    }

    private class PanelTapListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

        }
    }

    private class PanelNoopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

        }
    }

    private class DismissMoreMenuClickListener implements View.OnClickListener {
        private RD_AttachmentItem item;

        public DismissMoreMenuClickListener(RD_AttachmentItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {

        }
    }

    private class ShowMoreMenuClickListener implements View.OnClickListener {
        private RD_AttachmentItem item;
        private ViewHolder viewHolder;
        private int position;

        public ShowMoreMenuClickListener(int position, RD_AttachmentItem item, ViewHolder viewHolder) {
            this.item = item;
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Returns the position of the first item whose mbShowMoreMenu flag is set. When no flag is
     * set, it falls back to the stored moreMenuIndex, which is -1 after clear. indexOf searches
     * again from the start and returns the first equal element.
     */
    public int findMoreMenuIndex() {
        for(RD_AttachmentItem item: items){
            if(item.mbShowMoreMenu){
                return items.indexOf(item);
            }
        }

        return moreMenuIndex;
    }

    /**
     * Only stores the two lists; nothing is displayed until updateMenuState rebuilds items, and
     * calling that before setData fails on the null lists.
     */
    public void setData(ArrayList<RD_AttachmentItem> annotList,ArrayList<RD_AttachmentItem> docList){
        annotItems = annotList;
        docItems = docList;
    }

    /**
     * Empties the displayed rows and marks no menu as open; annotItems and docItems are kept, so
     * the next updateMenuState restores the rows from them.
     */
    public void clear(){
        items.clear();
        moreMenuIndex = -1;
    }

    /**
     * A flag of 0 or 1 describes a row change at position; any other flag only rebuilds the list,
     * leaving moreMenuIndex and the item flags untouched.
     */
    public void updateMenuState(int flag,int position){
        LogUtil.d("RD_AttachmentAdapter","updateData is called");
        if(flag == 0){
            //an item was added
            if(position <= moreMenuIndex){
                // An insertion at or before the open row pushes it down one, e.g. open at 3,
                // insert at 2 gives 4. The flag is set on the rebuilt items below.
                moreMenuIndex += 1;
            }
        }else if(flag == 1){
            //an item was deleted
            if(position < moreMenuIndex){
                // A removal before the open row moves it up one, e.g. open at 4, remove at 1 gives
                // 3; removing the open row or any later one closes the menu.
                moreMenuIndex -= 1;
            }else{
                moreMenuIndex = -1; //hide the more menu
            }
        }

        LogUtil.d("RD_AttachmentAdapter","mAnnotItems.size" + annotItems.size() + "mDocItems===" + docItems.size());
        //rebuild the item list: annotation items first, then document items
        items.clear();
        // Document rows are inserted at annotItems.size(), which is the end of the list at this
        // point, so they follow every annotation row.
        items.addAll(annotItems);
        items.addAll(annotItems.size(),docItems);
        // The index is checked against the rebuilt list, so a stale index past the end, or -1,
        // sets no flag.
        if((flag == 0 || flag == 1) && moreMenuIndex >= 0 && moreMenuIndex < items.size()) items.get(moreMenuIndex).mbShowMoreMenu = true;
    }

    /**
     * Takes the text after the last dot, lower-cased, as the extension. A name without a dot uses
     * the whole name, and a null name uses an empty string; either gets the generic icon unless it
     * matches a case. Matching is exact except for tif, which any extension containing it
     * satisfies, e.g. tiff.
     */
    public final int getFileIcon(String fileName) {
        String pattern = "";
        if (null != fileName) {
            int position = fileName.lastIndexOf('.');
            pattern = fileName.substring(position + 1).toLowerCase();
        }

        int resource = 0;

        if (pattern.equals("pdf")) {
            resource = R.drawable.fb_file_pdf;
        } else if (pattern.equals("ofd")) {
            resource = R.drawable.fb_file_ofd;
        } else if (pattern.equals("ppdf")) {
            resource = R.drawable.fb_file_ppdf;
        } else if (pattern.equals("png")) {
            resource = R.drawable.fb_file_png;
        } else if (pattern.equals("jpg")) {
            resource = R.drawable.fb_file_jpg;
        } else if (pattern.contains("tif")) {
            resource = R.drawable.fb_file_tiff;
        } else if (pattern.equals("doc")) {
            resource = R.drawable.fb_file_doc;
        } else if (pattern.equals("txt")) {
            resource = R.drawable.fb_file_txt;
        } else if (pattern.equals("xls")) {
            resource = R.drawable.fb_file_xls;
        } else if (pattern.equals("ppt")) {
            resource = R.drawable.fb_file_ppt;
        } else {
            resource = R.drawable.fb_file_other;
        }

        return resource;
    }

    /**
     * Uses binary units: sizes below 1024 print as B, sizes below 1024 squared as KB, and larger
     * ones as M. Exact multiples print as whole numbers and others with two decimals in the
     * default locale, e.g. 2048 gives 2KB, 1536 gives 1.50KB and 3145728 gives 3M. Negative sizes
     * fall into the byte case.
     */
    public final String formatFileSize(int size) {
        float tmp = 0.0f;
        float base = 1024.0f;
        String result;
        if (size < base) {
            result = String.valueOf(size) + "B";
        } else if (size < (base * base)) {
            tmp = size / base;
            if (size % (int) base == 0) {
                result = String.valueOf((int) tmp) + "KB";
            } else {
                result = String.format("%.2f", tmp) + "KB";
            }
            LogUtil.d("jdoe", "size: " + size + ", tmp" + tmp);
        } else {
            tmp = size / (base * base);
            if (size % ((int) base * (int) base) == 0) {
                result = String.valueOf((int) tmp) + "M";
            } else {
                result = String.format("%.2f", tmp) + "M";
            }
        }

        return result;
    }

    // accessors of the row listeners
    public static int getMoreMenuIndex(AttachmentAdapter adapter) {
        return adapter.moreMenuIndex;
    }

    /**
     * Assigns the index and returns the assigned value, so a caller can use the result directly.
     */
    public static int setMoreMenuIndex(AttachmentAdapter adapter, int index) {
        return adapter.moreMenuIndex = index;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it alter what the
     * adapter displays.
     */
    public static ArrayList<RD_AttachmentItem> getItems(AttachmentAdapter adapter) {
        return adapter.items;
    }
}
