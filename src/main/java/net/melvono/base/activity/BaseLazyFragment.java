/*
 * Holds back the base setup until the fragment is both visible to the user, as reported through
 * setUserVisibleHint, and has its view, then runs that setup once. After setup, each visibility
 * report is passed on as onTabShow or onTabHide. The lifecycle callbacks are final here and are
 * passed on to overloads that also receive the setup and visibility flags.
 */
package net.melvono.base.activity;

import androidx.viewbinding.ViewBinding;

/*懒加载Fragment*/
public abstract class BaseLazyFragment<B extends ViewBinding, M extends BaseViewModel> extends BaseFragment<B, M>
{
    /*Fragment是否对用户可见*/
    private boolean isUserVisible = false;
    /*Fragment是否加载数据*/
    private boolean isInitFragment = false;

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // Called from both here and onCreateView, so whichever comes last starts setup. Example: a
        // hint of true arrives before the view exists and is skipped; onCreateView then calls this
        // and setup runs.
        initFragment();
    }

    @Override
    protected final void initFragment()
    {
        // Needs the view, because the base setup relies on the inflated layout and the binding.
        if (isUserVisible && !isInitFragment && getBaseLayout() != null)
        {
            isInitFragment = true;
            super.initFragment();
        }
        // Also fires on the call that just ran setup, so the first visible moment calls onTabShow
        // right after initView.
        if (isInitFragment)
        {
            if (isUserVisible)
                onTabShow();
            else
                onTabHide();
        }
    }

    protected void onTabShow()
    {
    }

    protected void onTabHide()
    {
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        onStart(isInitFragment, isUserVisible);
    }

    protected void onStart(boolean isInitFragment, boolean isUserVisible)
    {
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        onResume(isInitFragment, isUserVisible);
    }

    protected void onResume(boolean isInitFragment, boolean isUserVisible)
    {
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        onPause(isInitFragment, isUserVisible);
    }

    protected void onPause(boolean isInitFragment, boolean isUserVisible)
    {
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        onStop(isInitFragment, isUserVisible);
    }

    protected void onStop(boolean isInitFragment, boolean isUserVisible)
    {
    }

    protected final boolean isUserVisible()
    {
        return isUserVisible;
    }

    protected final boolean isInitFragment()
    {
        return isInitFragment;
    }
}
