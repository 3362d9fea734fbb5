/*
 * Hide callback created by ReflowClickListener: once the property menu has finished hiding, it
 * makes one of the review fragment's lists visible again.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.uiextensions.fragment.ReviewFragment;
import com.mivabex.uiextensions.widgets.PropertyMenuView;

/**
 * 属性菜单隐藏后重新显示对应的列表
 */
public class BookmarkAdapterHolder extends PropertyMenuView.HideCallback
{
    public final ReflowClickListener reflowListener;

    public BookmarkAdapterHolder(ReflowClickListener reflowClickListener)
    {
        this.reflowListener = reflowClickListener;
    }

    @Override
    public void onHideFinished()
    {
        // The default annotation function list flag picks the function list; otherwise the
        // annotation list is shown, so exactly one list becomes visible.
        if (this.reflowListener.fragment.uiFragment.getParams().isDefaultAnnotFunList())
        {
            ReviewFragment.getFunList(this.reflowListener.fragment).setVisibility(View.VISIBLE);
            return;
        }
        ReviewFragment.getAnnotList(this.reflowListener.fragment).setVisibility(View.VISIBLE);
    }
}
