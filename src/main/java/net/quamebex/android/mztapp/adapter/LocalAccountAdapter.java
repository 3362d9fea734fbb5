/*
 * Lists account strings, each row showing the text and a delete icon that is visible only when
 * isLocalAccount is set. Taps are reported through OnAccountItemClickListener with the row's
 * current adapter position and a flag: true for the delete icon, false for the text. The adapter
 * keeps the same list object it passes to BaseQuickAdapter.
 */
package net.quamebex.android.mztapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.myinterface.OnAccountItemClickListener;
import net.melvono.base.utils.MarginUtils;

public class LocalAccountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    /**
     * Fixed at construction and applied to every row's delete icon.
     */
    private boolean isLocalAccount;

    /**
     * 获取传递过来的用户数据
     */
    List<String> list;
    /**
     * When null, taps on rows are ignored.
     */
    OnAccountItemClickListener onItemClickListener;

    //暴露接口，用于适配器的外部调用
    public void setOnItemClickListener(OnAccountItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public LocalAccountAdapter(Context context, int layoutId, List<String> accountList, boolean isLocalAccount) {
        super(layoutId, accountList);
        this.context = context;
        // Same list object handed to super, so the two references never diverge.
        this.list = accountList;
        this.isLocalAccount = isLocalAccount;
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        //找到控件
        LinearLayout linearLayout = helper.getView(R.id.llItem);
        TextView text = helper.getView(R.id.tvAccount);
        ImageView ivDelete = helper.getView(R.id.ivDelete);
        // Background and zero margins are set on every bind so recycled rows look the same.
        linearLayout.setBackgroundResource(R.drawable.mzt_bg_login_edit);
        MarginUtils.setViewMarginDp(context, linearLayout, 0, 0, 0, 0);
        // Both branches set visibility, because recycled rows would otherwise keep the previous
        // state.
        if (isLocalAccount) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }

        // The position is read at click time via getAdapterPosition, so it reflects inserts or
        // removals made after binding.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    //获取数据的位置
                    onItemClickListener.onItemClick(helper.getAdapterPosition(), true);
                }
            }
        });
        //添加到适配界面
        text.setText(item.toString());
        // The false flag separates a tap on the account text from a delete tap.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(helper.getAdapterPosition(), false);
                }
            }
        });

    }
}
