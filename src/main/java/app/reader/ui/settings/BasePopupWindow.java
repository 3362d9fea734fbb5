/*
 * Shows a popup that can put a dimming layer behind itself. When needMask is set, the layer is
 * added as a separate panel window just before the popup shows and removed again when it is
 * dismissed. Both constructors set the same touch, focus and background defaults, and subclasses
 * supply the content.
 */
package app.reader.ui.settings;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.ofd.freetext.util.DisplayUtils;

/**
 *
 * PopupWindow 创建遮罩层基类
 */
public abstract class BasePopupWindow extends PopupWindow {
    /**
     * Taken from the context in each constructor; addMask and removeMask use it to add and remove
     * the mask view.
     */
    public WindowManager windowManager;
    /**
     * Read only when showing or dismissing, so change it before show for the mask to be added.
     */
    public boolean needMask = false;
    /**
     * Null whenever no mask is attached; removeMask relies on this.
     */
    public View maskView;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        // An empty background together with outside-touchable lets a tap outside the popup dismiss
        // it on platform versions that need a background for that.
        setBackgroundDrawable(new ColorDrawable());
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }
    public Context context;

    /**
     * Removes the mask without dismissing the popup itself.
     */
    public static void dismissMask(BasePopupWindow popupWindow) {
        popupWindow.removeMask();
    }

    @Override
    public void dismiss() {
        // Removes the mask before the popup closes, so the dimming never outlives the popup.
        if (needMask) {
            removeMask();
        }
        super.dismiss();
    }

    public boolean isNeedMask() {
        return needMask;
    }

    public void setNeedMask(boolean needMask) {
        this.needMask = needMask;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (needMask) {
            // The anchor supplies the window token the mask is attached to, so it must already be
            // attached to a window.
            addMask(anchor);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (needMask) {
            addMask(parent);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Builds a full-width panel pinned to the top that belongs to the view's window: full height
     * on tablets, wrap-content height otherwise.
     */
    public final void addMask(View view) {
        IBinder windowToken = view.getWindowToken();
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();

        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        boolean isPad = DisplayUtils.isTablet(context);
        if (isPad) {
            param.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        param.gravity = Gravity.TOP;
        param.format = PixelFormat.TRANSLUCENT;
        param.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        param.token = windowToken;

        // Clears any earlier mask first, so repeated calls replace the layer instead of stacking
        // windows.
        removeMask();
        maskView = new View(context);
        // ARGB colour: black with alpha 0x7f out of 0xff, about half-opaque.
        maskView.setBackgroundColor(0x7f000000);
        maskView.setFitsSystemWindows(false);
        maskView.setOnKeyListener(new BackKeyListener(this));
        windowManager.addView(maskView, param);
    }

    /**
     * Safe to call repeatedly: once the view is removed, nulling the field turns later calls into
     * no-ops.
     */
    public final void removeMask() {
        if (maskView != null) {
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }
}
