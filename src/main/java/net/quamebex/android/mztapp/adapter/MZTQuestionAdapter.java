/*
 * Lists secret questions, showing each item's DIC_NAME and a check mark when its isSelect flag is
 * set. Tapping a row reports its current adapter position to OnItemClickListener. The selection
 * lives in the SecretQuestion items, so the caller changes the flags and refreshes to move the
 * check mark.
 */
package net.quamebex.android.mztapp.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.bean.SecretQuestion;

public class MZTQuestionAdapter extends BaseQuickAdapter<SecretQuestion, BaseViewHolder> {

    private Context context;

    /**
     * 获取传递过来的用户数据
     */
    List<SecretQuestion> list = new ArrayList<>();
    /**
     * When null, row taps are ignored.
     */
    OnItemClickListener onItemClickListener;

    //暴露接口，用于适配器的外部调用
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MZTQuestionAdapter(Context context, int layoutId, List<SecretQuestion> postList) {
        super(layoutId, postList);
        this.context = context;
        // Replaces the empty list from the initializer with the same list given to super.
        this.list = postList;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, SecretQuestion item) {
        //找到控件
        baseViewHolder.setText(R.id.tvQuestion, item.getDIC_NAME());
        // Visibility is set both ways because recycled rows would otherwise keep a stale check
        // mark.
        if (item.isSelect()){
            baseViewHolder.getView(R.id.ivSelect).setVisibility(View.VISIBLE);
        }else {
            baseViewHolder.getView(R.id.ivSelect).setVisibility(View.GONE);
        }

        baseViewHolder.getView(R.id.llItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    //获取数据的位置
                    onItemClickListener.onItemClick(baseViewHolder.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Callback that receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
