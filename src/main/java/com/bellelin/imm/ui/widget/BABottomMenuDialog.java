/*
 * Shows a bottom sheet of text rows plus a separate cancel row. Callers chain addItem calls and
 * listener setters, then call show(). The items go into a list that the inner adapter shares, and
 * show() refreshes the adapter and applies the cancel color. Clicking a non-title row or the
 * cancel row reports the click and then dismisses. Each call to dismiss() first notifies the
 * dismiss listener.
 */
package com.bellelin.imm.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bellelin.imm.R;

import java.util.ArrayList;
import java.util.List;

public class BABottomMenuDialog extends BottomSheetDialog {

    private RecyclerView recyclerView;
    private Context mContext;
    private TextView tvCancel;
    private LinearLayout llCancel;
    private List<ItemBean> list;
    private int cancelColor;
    private ListAdapter listAdapter;
    private ItemOnclickListener itemOnclickListener;
    private CancelOnClickListener cancelOnClickListener;
    private OnDisMissListener onDisMissListener;

    public BABottomMenuDialog(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.im_bottom_menu_dialog, null);
        this.setContentView(view);
        // The sheet container's own background is cleared so that the inflated layout's background
        // is what shows.
        findViewById(R.ViewIds.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        setCanceledOnTouchOutside(true);
        // Hiding is turned off, so dragging the sheet down does not hide it.
        view.post(() -> BottomSheetBehavior.from(findViewById(R.ViewIds.design_bottom_sheet)).setHideable(false));
        // Default cancel text color. It is resolved now but applied only in show().
        cancelColor = mContext.getResources().getColor(R.color.colorPopupItemConfirm);
        recyclerView = (RecyclerView) view.findViewById(R.ViewIds.recyclerView);
        tvCancel = (TextView) view.findViewById(R.ViewIds.tv_cancel_item);
        llCancel = (LinearLayout) view.findViewById(R.ViewIds.ll_cancel);
        llCancel.setOnClickListener((View v) ->
        {
            // The cancel listener runs before dismiss(), so it fires before the dismiss listener.
            if (cancelOnClickListener != null)
                cancelOnClickListener.onClick();
            dismiss();
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter holds this same list object, so rows added later by addItem become visible
        // once show() notifies it.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new ListAdapter(list);
        if (recyclerView.getItemDecorationCount() <= 0) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 1);
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * color is a color resource id, not a color value. It is resolved with getColor at bind time,
     * so a raw ARGB int would throw Resources.NotFoundException. A title row is drawn with a
     * transparent background and does not close the dialog when tapped.
     */
    public BABottomMenuDialog addItem(String text, int color, boolean isTitle) {
        if (list != null) {
            list.add(new ItemBean(text, color, isTitle));
        }
        return BABottomMenuDialog.this;
    }

    public BABottomMenuDialog addItem(String text, int color) {
        if (list != null) {
            list.add(new ItemBean(text, color, false));
        }
        return BABottomMenuDialog.this;
    }

    /**
     * Like addItem, this takes a resource id. It is resolved immediately but only takes effect on
     * the next show().
     */
    public BABottomMenuDialog setCancelColor(int color) {
        cancelColor = mContext.getResources().getColor(color);
        return BABottomMenuDialog.this;
    }

    @Override
    public void show() {
        // Rebinds all rows so that items added since construction or the last show appear.
        listAdapter.notifyDataSetChanged();
        tvCancel.setTextColor(cancelColor);
        super.show();
    }

    @Override
    public void dismiss() {
        if (onDisMissListener != null) {
            onDisMissListener.dismiss();
        }
        super.dismiss();
    }

    public BABottomMenuDialog setItemOnclickListener(ItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
        return BABottomMenuDialog.this;
    }

    public BABottomMenuDialog setCancelOnClickListener(CancelOnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
        return BABottomMenuDialog.this;
    }

    public BABottomMenuDialog setOnDisMissListener(OnDisMissListener onDisMissListener) {
        this.onDisMissListener = onDisMissListener;
        return BABottomMenuDialog.this;
    }

    class ListAdapter extends RecyclerView.Adapter<ListAdapter.VH> {
        private List<ItemBean> mDatas;

        public ListAdapter(List<ItemBean> datas) {
            this.mDatas = datas;
        }

        @Override
        public void onBindViewHolder(ListAdapter.VH holder, int position) {
            holder.tvItem.setText(mDatas.get(position).getText());
            holder.tvItem.setTextColor(BABottomMenuDialog.this.mContext.getResources().getColor(mDatas.get(position).getColor()));
            if (mDatas.get(position).isTitle) {
                holder.tvItem.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time via getLayoutPosition.
                    // itemOnclickListener is invoked without a null check, so it must be set
                    // before any row can be clicked.
                    itemOnclickListener.onClick(holder.getLayoutPosition());
                    // Title rows keep the dialog open after the listener runs; other rows close
                    // it.
                    if (!mDatas.get(holder.getLayoutPosition()).isTitle) {
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ListAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_pop_menu_text, parent, false);
            return new VH(view);
        }


        public class VH extends RecyclerView.ViewHolder {
            public final TextView tvItem;

            public VH(View view) {
                super(view);
                tvItem = (TextView) view.findViewById(R.ViewIds.tv_item);
            }
        }
    }

    /**
     * One row: its text, a color resource id and whether it is a title.
     */
    class ItemBean {
        String text;
        int color;
        boolean isTitle;

        public ItemBean(String text, int color, boolean isTitle) {
            this.text = text;
            this.color = color;
            this.isTitle = isTitle;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }
    }

    /**
     * index is the row's position in addItem order, counting title rows. For example, after
     * addItem("Title", c, true) and addItem("Delete", c), tapping Delete passes 1.
     */
    public interface ItemOnclickListener {
        void onClick(int index);
    }

    public interface CancelOnClickListener {
        void onClick();
    }

    public interface OnDisMissListener {
        void dismiss();
    }
}
