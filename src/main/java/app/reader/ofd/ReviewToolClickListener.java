/*
 * Click listener for the review tool list that turns a tapped item into a tool action. The item's
 * tag holds a string resource id, which is resolved to text and compared in turn with each tool's
 * label: typewriter, pencil, eraser, comment, highlight, strikeout and more. The first match calls
 * the matching fragment method. When an analytics listener is registered it also reports the
 * click, except for comment, which reports nothing. A name that matches no label does nothing.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.ReviewFragment;
import com.mivabex.uiextensions.fragment.adapter.ReviewAnnotAdapter;
import com.mivabex.uiextensions.fragment.bean.ReviewAnnotData;
import com.mivabex.uiextensions.utils.DataAnalyticsListener;

public class ReviewToolClickListener extends ReviewAnnotAdapter.OnItemClickListener3 {

    public final ReviewFragment fragment;

    public ReviewToolClickListener(ReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        ReviewAnnotData data = (ReviewAnnotData) view.getTag();
        int data_id = data.getName();
        // Matching is done on the resolved text rather than on ids, so if two labels had the same
        // text, the earlier branch in the chain would win.
        String data_name = fragment.getContext().getResources().getString(data_id);
        if (data_name.equals(fragment.getString(R.string.fun_typewriter))) {
            //打字机
            LogUtil.d(ReviewFragment.getTagName(),"-------- typeWriterLL -----------");
            fragment.onTypewriter();

            // The analytics listener is optional; each branch checks it for null before reporting,
            // so the tool still opens when no listener is set.
            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().typewriterClick();
            }

        } else if (data_name.equals(fragment.getString(R.string.fun_pencil))) {
            //画笔
            LogUtil.d(ReviewFragment.getTagName(),"-------- ll_pencil -----------");
            fragment.onPencil();

            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().pencilClick();
            }
        }else if (data_name.equals(fragment.getString(R.string.fun_eraser))) {
            //橡皮擦
            LogUtil.d(ReviewFragment.getTagName(),"-------- ll_pencil -----------");
            fragment.onEraser();

            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().eraserClick();
            }
        }  else if (data_name.equals(fragment.getString(R.string.fun_comment))) {
            //注解
            LogUtil.d(ReviewFragment.getTagName(),"-------- ll_note -----------");
            fragment.onNote();

        } else if (data_name.equals(fragment.getString(R.string.fun_highlight))) {
            //高亮
            LogUtil.d(ReviewFragment.getTagName(),"-------- ll_highlight -----------");
            fragment.onHighlight();

            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().textHighlightingClick();
            }
        } else if (data_name.equals(fragment.getString(R.string.fun_strikeout))) {
            //删除线
            LogUtil.d(ReviewFragment.getTagName(),"-------- ll_strikeout -----------");
            fragment.onStrikeout();

            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().strikethroughClick();
            }
        } else if (data_name.equals(fragment.getString(R.string.fun_more))) {
            //更多选项
            LogUtil.d(ReviewFragment.getTagName(),"-------- ll_more -----------");
            // More opens a menu anchored to the tapped view instead of switching to a tool.
            ReviewFragment.accessShowMoreMenu(fragment, view);

            if (DataAnalyticsListener.getOnFunctionClickListener() != null) {
                DataAnalyticsListener.getOnFunctionClickListener().moreSigningClick();
            }
        }
    }
}
