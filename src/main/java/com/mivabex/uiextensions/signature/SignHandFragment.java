/*
 * Hosts a handwriting-signature canvas as an AndroidX fragment. Drawing is handed to an
 * InkSignController, and the activity is held in a chosen orientation while the fragment is
 * attached. Callers must call setInkCallback before the fragment attaches: onAttach pops the back
 * stack when no callback is set, and otherwise builds the controller from the stored callback,
 * context, viewCtrl and container. onCreateView reuses the controller's canvas layout and starts
 * or reloads ink only once the screen already matches the locked orientation; otherwise
 * onConfigurationChanged does it after the rotation. onDetach restores the saved orientation and
 * destroys the controller.
 */
package com.mivabex.uiextensions.signature;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;

import app.ofd.freetext.util.DisplayUtils;
import app.signature.InkSignController;

public class SignHandFragment extends Fragment {
    public static String logTag = "SignFragment";
    /**
     * A non-null callback is the only condition checkInit tests, and onAttach passes it to the
     * controller.
     */
    public SignInkCallback callback;
    public float lineWidth;
    public int alpha = 255;
    public int color = Color.BLACK;
    /**
     * Orientation the activity requested before onAttach changed it; onDetach puts it back.
     */
    public int savedOrientation;
    /**
     * Set once initSignViewController has run in the locked orientation, so onConfigurationChanged
     * does not start the ink a second time.
     */
    public boolean orientationSwitched;
    public Context context;
    public ViewGroup container;
    public InkSignController signController;
    /**
     * Every branch checks lockLandscape before lockPortrait, and it defaults to true, so setting
     * both behaves as landscape only.
     */
    public boolean lockLandscape = true, lockPortrait = false, showTopBar = false;

    public boolean isShowTopBar() {
        return showTopBar;
    }

    public void setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
    }

    /**
     * Passed only to the controller's constructor; showTopBar is the flag that decides whether the
     * license is checked.
     */
    public boolean enableTopBar;

    public OFDViewCtrl viewCtrl;

    public boolean isAttached() {
        return attached;
    }

    /**
     * True from the end of a successful onAttach until onDetach; it stays false when onAttach
     * returns early.
     */
    public boolean attached;
    public String title;
    /**
     * When non-null, initSignViewController loads this item's path, bitmap, rect, color, line
     * width and text instead of starting empty ink.
     */
    public SignInkItem inkItem;

    public interface SignInkCallback {
        void onBackPressed();

        public void onErr(String err);

        public void onLineAdded();

        public void onSuccess(boolean br, Bitmap bitmap, Rect rect, int degree, String inkColor);
    }

    public void setInkCallback(SignInkCallback signInkCallback,
                               OFDViewCtrl ctrl, Context c, final ViewGroup container, SignInkItem item,
                               boolean enableTopBar) throws OFDException {
        // The item is stored only after this call returns, so a failed license check leaves
        // inkItem unchanged.
        setInkCallback(signInkCallback, ctrl, c, container, enableTopBar);
        inkItem = item;
    }

    /**
     * Set showTopBar before calling this. When the top bar is hidden, the license check can throw
     * OFDException before any field is stored, which leaves the earlier values in place.
     */
    public void setInkCallback(SignInkCallback signInkCallback,
                               OFDViewCtrl ctrl, Context c, final ViewGroup container,
                               boolean enableTopBar) throws OFDException {

        LogUtil.d(logTag, "signHandFragment.isShowTopBar()==" + isShowTopBar());
        // The handwriting board license is only required when the top bar is hidden
        if (!isShowTopBar()) {
            LicenseManager.checkAuthorization("handwriting_board");

        }
        callback = signInkCallback;
        viewCtrl = ctrl;
        context = c;
        this.container = container;
        this.enableTopBar = enableTopBar;
        LogUtil.d(logTag, "setInkCallback");
    }

    /**
     * Only the callback is tested; ctrl, context and container may still be null here.
     */
    public final boolean checkInit() {
        LogUtil.d(logTag, "CheckInit:...");
        if (callback == null)
            return false;
        return true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void signClear() {
        if (signController != null) {
            signController.resetInk();
        }
    }


    /**
     * This method and the four after it call the controller without a null check, so they fail
     * with a NullPointerException before onAttach has created signController.
     */
    public void signRedo() {
        signController.save();
    }

    public boolean canSignRedo() {
        return signController.isDrawing();
    }

    public boolean canSignUndo() {
        return signController.isBusy();
    }

    public void clearSignRedo() {
        signController.dismiss();
    }

    public void signUndo() {
        signController.submit();
    }

    public void setLockLandscape(boolean isLandscape) {
        lockLandscape = isLandscape;
    }

    public boolean isLockLandscape() {
        return lockLandscape;
    }

    public void setLockPortrait(boolean isPortrait) {
        lockPortrait = isPortrait;
    }

    public boolean isLockPortrait() {
        return lockPortrait;
    }

    /**
     * Only stored and returned in this class.
     */
    public boolean getImageOnly = false;

    public boolean isGetImageOnly() {
        return getImageOnly;
    }

    public void setGetImageOnly(boolean b) {
        getImageOnly = b;
    }

    public void savePic() {
        if (signController != null) {
            signController.clear();
        }
    }

    public void resetLanguage() {
        if (signController != null) {
            signController.refreshLayout();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(logTag, "onActivityCreated");
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        LogUtil.d(logTag, "onAttach");
        if (!checkInit()) {
            // Returning here leaves signController null, so onCreateView also pops the back stack
            // and returns the default view.
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        // The controller is created once per fragment instance, and a later attach, such as the
        // re-add in onConfigurationChanged, reuses it.
        if (signController == null)
            signController = new InkSignController(this, callback, context, viewCtrl, container, enableTopBar);
        savedOrientation = activity.getRequestedOrientation();
        if (lockLandscape) {
            // The sensor-based orientation constants exist only from API level 9, so older devices
            // get the fixed orientation.
            if (Build.VERSION.SDK_INT <= 8) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else if (lockPortrait) {
            if (Build.VERSION.SDK_INT <= 8) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            LogUtil.d(logTag, "默认屏幕方向");
        }
        attached = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d(logTag, "onConfigurationChanged");
        LogUtil.d(logTag, "width111===" + DisplayUtils.getScreenWidth(context));
        LogUtil.d(logTag, "height11===" + DisplayUtils.getScreenHeight(context));
        if (lockLandscape) {
            // For example, after a rotation to 1920x1080 the width is greater than the height, so
            // the flag is set and the ink starts once; later changes skip this branch.
            if (!orientationSwitched && DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)) {
                orientationSwitched = true;
                initSignViewController();
            } else if (!orientationSwitched && DisplayUtils.getScreenWidth(context) < DisplayUtils.getScreenHeight(context)) {
                // Still in portrait: re-add the fragment so it is rebuilt in landscape
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                // The remove and the add are separate transactions that commit asynchronously. The
                // re-add to R.id.rd_main_id, with a back-stack entry, runs onAttach and
                // onCreateView again under the landscape request.
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.rd_main_id, this, "InkSignFragment")
                        .addToBackStack(null).commit();
            }
        } else if (isLockPortrait()) {
            // Portrait has no re-add fallback: if the screen is still wider than tall, it waits
            // for the next configuration change.
            if (!orientationSwitched && DisplayUtils.getScreenWidth(context) < DisplayUtils.getScreenHeight(context)) {
                orientationSwitched = true;
                initSignViewController();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(logTag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(logTag, "onCreateView");
        if (signController == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The same canvas layout is returned on every view creation, so it is taken off its old
        // parent first, because a View can have only one parent.
        ViewGroup view = (ViewGroup) signController.getCanvasLayout().getParent();
        if (view != null) {
            LogUtil.d(logTag, "view != null");
            view.removeView(signController.getCanvasLayout());
        }
        signController.refreshLayout();
        LogUtil.d(logTag, "width===" + DisplayUtils.getScreenWidth(context));
        LogUtil.d(logTag, "height===" + DisplayUtils.getScreenHeight(context));
        // For example, with lockLandscape on a 1080x1920 screen the width is smaller, so no ink
        // starts and the flag stays false until the rotation reaches onConfigurationChanged.
        if (lockLandscape) {
            if (DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)) {
                initSignViewController();
                orientationSwitched = true;
            } else {
                orientationSwitched = false;
            }
        } else if (isLockPortrait()) {
            if (DisplayUtils.getScreenWidth(context) < DisplayUtils.getScreenHeight(context)) {
                initSignViewController();
                orientationSwitched = true;
            } else {
                orientationSwitched = false;
            }
        } else {
            // With no orientation lock, the ink starts at once whatever the screen shape.
            initSignViewController();
        }
        LogUtil.d("SGFragment", "mSupport==m" + signController.getCanvasLayout());
        return signController.getCanvasLayout();
    }

    public final void initSignViewController() {
        LogUtil.d(logTag, "signViewControllerInit init,mInkItem=" + inkItem);
        LogUtil.d(logTag, "signHandFragment.isShowTopBar()==" + isShowTopBar());
        // Same license rule as setInkCallback, but a failure is logged and the ink is simply not
        // started instead of being thrown.
        if (!isShowTopBar()) {
            try {
                LicenseManager.checkAuthorization("handwriting_board");
            } catch (OFDException e) {
                LogUtil.exception(logTag, e);
                return;
            }
        }
        // Both paths use the current screen width and height as the canvas size.
        if (inkItem == null)
            signController.startInk(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
        else
            signController.loadInk(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context),
                    inkItem.path, inkItem.bitmap, inkItem.rect,
                    inkItem.color, inkItem.lineWidth, inkItem.text);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the request made in onAttach, even if onAttach returned early before setting
        // savedOrientation.
        getActivity().setRequestedOrientation(savedOrientation);
        LogUtil.d(logTag, "onDetach");
        if (signController != null) {
            // The controller is destroyed but not set to null, so a later onAttach does not build
            // a new one.
            signController.destroy();
        }
        attached = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d(logTag, "onSaveInstanceState");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d(logTag, "onViewCreated");
    }

}
