/*
 * Subclasses build their view in createView, which runs on the first show and again whenever a
 * different Context is passed. Each show moves that view into the given container and moves the
 * listener registration from the previous user to the new one, so the subclass, as an
 * IMtgUIUserInfoListener, receives that user's changes; onShow and then onShowWithAnimationEnd
 * follow. dismiss undoes the container and the registration but keeps the user.
 */
package tb.mtguiengine.mtgui.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tb.mtgengine.mtg.MtgControlKit;
import tb.mtgengine.mtg.MtgEngine;
import tb.mtguiengine.mtgui.listener.IMtgUIUserInfoListener;
import tb.mtguiengine.mtgui.module.userlist.model.MtgUIUser;

/**
 * Content of a popup about one meeting user: created once, shown in a container for a user whose
 * changes it then follows, until dismissed.
 */
public abstract class MtgUIBasePopupContent extends IMtgUIUserInfoListener {
    protected Context mContext;
    protected MtgControlKit mMtgControlKit;
    protected MtgEngine mMtgEngine;
    protected MtgUIUser mUserInfo;
    private View mContentView;
    private ViewGroup mContainer;

    protected abstract View createView(Context context, ViewGroup container);

    protected void onShow() {
    }

    public void onShowWithAnimationEnd() {
    }

    public void show(Context context, ViewGroup container, MtgUIUser userInfo) {
        if (mContentView == null || mContext != context) {
            mContext = context;
            mMtgEngine = MtgEngine.shareInstance();
            mMtgControlKit = (MtgControlKit) mMtgEngine.getInterface(MtgEngine.INTERFACE_CONTROL);
            // When the view is rebuilt, the old one is taken out of its old container first.
            if (mContainer != null) {
                mContainer.removeView(mContentView);
            }
            mContentView = createView(context, container);
        }
        if (mUserInfo != null) {
            mUserInfo.removeUserInfoListener(this);
        }
        mUserInfo = userInfo;
        mUserInfo.addUserInfoListener(this);
        // Removing before adding avoids adding a view that still has a parent, which Android
        // rejects, even when the container is the same.
        if (mContainer != null) {
            mContainer.removeView(mContentView);
        }
        mContainer = container;
        container.addView(mContentView);
        onShow();
        onShowWithAnimationEnd();
    }

    public void dismiss() {
        if (mContainer != null) {
            mContainer.removeView(mContentView);
            mContainer = null;
        }
        if (mUserInfo != null) {
            mUserInfo.removeUserInfoListener(this);
        }
    }

    public boolean isHidden() {
        return mContainer == null;
    }

    public MtgUIUser getUserInfo() {
        return mUserInfo;
    }
}
