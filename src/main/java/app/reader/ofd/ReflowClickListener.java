/*
 * Runnable that hides the review fragment's property menu, passing a BookmarkAdapterHolder that
 * shows the matching list again once hiding has finished.
 */
package app.reader.ofd;

import com.mivabex.uiextensions.fragment.ReviewFragment;

/**
 * 为属性菜单设置隐藏回调
 */
public class ReflowClickListener implements Runnable
{
    public final ReviewFragment fragment;

    public ReflowClickListener(ReviewFragment reviewFragment)
    {
        this.fragment = reviewFragment;
    }

    @Override
    public void run()
    {
        this.fragment.propertyMenuView.hideProperty(new BookmarkAdapterHolder(this));
    }
}
