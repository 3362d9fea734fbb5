/*
 * Builds an annotation action menu and places it as a popup next to an annotation rectangle on a
 * document view. setItems stores the item type codes and calls buildMenu. buildMenu turns each
 * known code into a text label, with thin separators between labels, inside a horizontally
 * scrolling container, sizes the labels, and wraps them with four direction arrows in a
 * PopupWindow. show measures the popup and tries five placements in order: above, below, right of,
 * left of, or centered on the annotation. It then shows the arrow that points at the annotation.
 * update repeats that placement for an existing window, and hides or reshows the window as the
 * annotation leaves or fully re-enters the parent view.
 */
package annot.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivabex.sdk.Constants;
import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.controls.propertybar.imp.MaxWidthHorizontalScrollView;
import app.propertybar.AnnotMenu;
import app.ofd.freetext.util.DisplayUtils;
import app.ofd.freetext.util.FreeTextConfig;

import java.util.ArrayList;

/**
 * The default annotation operation menu.
 * 注释操作菜单
 */
public class AnnotMenuImpl implements AnnotMenu {
    /**
     * Log tag for the exceptions caught in show and update.
     */
    public static String TAG = "AnnotMenuImpl";

    public Context context;

    /**
     * Item type codes in display order, set by setItems. Until setItems runs this is null, so
     * update returns at once and show does nothing.
     */
    public ArrayList<Integer> itemTypes;

    /**
     * Created by the first buildMenu with outerLayout as its content. Later rebuilds reuse it,
     * because that content is cleared and refilled rather than replaced.
     */
    public PopupWindow popupWindow;

    /**
     * Holds labels at even child indices and separators at odd ones, so child 2*i is the i-th
     * label. computeItemWidth and adjustItemWidths rely on this order.
     */
    public LinearLayout itemsLayout;

    /**
     * 最小的菜单item宽度
     */
    public int minItemWidth;
    /**
     * Container the popup is anchored to and checked against. show casts it to RelativeLayout, so
     * it must be one.
     */
    public ViewGroup parentView;

    /**
     * Wraps itemsLayout and limits the visible menu width to 300dp, so a long row of items
     * scrolls.
     */
    public MaxWidthHorizontalScrollView scrollView;

    /**
     * show sets this even when the annotation is off screen and nothing appears, and only dismiss
     * clears it. While it is true, update hides the window when the annotation leaves the parent
     * and reshows it when the annotation is fully back inside.
     */
    public boolean wasShown = false;

    /**
     * Its orientation is switched by the show*Arrow methods, so the visible arrow sits above,
     * below, left or right of the scroll view.
     */
    public LinearLayout outerLayout = null;
    public ImageView arrowUp = null, arrowDown = null, arrowLeft = null, arrowRight = null;
    /**
     * item的最大宽度
     */
    public int maxItemWidth;
    /**
     * Receives item clicks through IndexClickListener. If it is null, clicks are ignored.
     */
    public AnnotMenu.MenuActionListener listener;
    /**
     * Supplies the container margin and top distance that are added to y for the above and below
     * placements.
     */
    public OFDViewCtrl viewCtrl;

    /**
     * Shared click handler for all labels. The view tag holds the type code set in addItem, so
     * clicking the label for code 2 calls onMenuItemClick(2). The listener is read on every click,
     * so setListener takes effect without a rebuild.
     */
    class IndexClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (getListener(AnnotMenuImpl.this) != null) {
                getListener(AnnotMenuImpl.this).onMenuItemClick((Integer) v.getTag());
            }
        }
    }

    /**
     * 构造注释菜单实例对象
     *
     * @param context
     */
    public AnnotMenuImpl(Context context, ViewGroup parentView, OFDViewCtrl viewCtrl) {
        // Only stores references. No views exist until setItems calls buildMenu.
        this.context = context;
        this.parentView = parentView;
        this.viewCtrl = viewCtrl;
        // Pixel bounds used by computeItemWidth: labels are never narrower than 80dp, and a label
        // measuring 5000dp or more ends the search at that cap.
        maxItemWidth = DisplayUtils.dpToPx(context, 5000);
        minItemWidth = DisplayUtils.dpToPx(this.context, 80);
    }

    /**
     * Rebuilds the menu content from itemTypes, which must be non-null. Views are created on the
     * first call and cleared and reused afterwards. The method ends by sizing the labels, laying
     * the arrows around the scroll view and creating the popup once.
     */
    public final void buildMenu() {
        if (outerLayout == null) {
            outerLayout = new LinearLayout(context);
            outerLayout.setOrientation(LinearLayout.VERTICAL);
        }
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(context);
            itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemsLayout.setOrientation(Constants.ANNOT_MENU_ORIENTATION);
            itemsLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // Both containers are emptied on a rebuild. scrollView keeps itemsLayout as its child
            // and outerLayout is refilled below, so views are reused without being added twice.
            itemsLayout.removeAllViews();
            outerLayout.removeAllViews();
        }
        if (scrollView == null) {
            scrollView = new MaxWidthHorizontalScrollView(context);
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scrollView.addView(itemsLayout);
            scrollView.setBackgroundResource(R.drawable.am_tv_bg_selector);
            scrollView.setMaxWidth(DisplayUtils.dpToPx(context, 300));
        }
        // Arrows start hidden. The show*Arrow methods and hideArrows decide which one is visible
        // for each placement.
        if (arrowDown == null) {
            arrowDown = new ImageView(context);
            arrowDown.setImageResource(R.drawable.arrow_down);
            arrowDown.setVisibility(View.GONE);
        }
        if (arrowUp == null) {
            arrowUp = new ImageView(context);
            arrowUp.setImageResource(R.drawable.arrow_up);
            arrowUp.setVisibility(View.GONE);
        }
        // Side arrows are centered vertically because they sit beside the scroll view in the
        // horizontal layout used by side placements.
        if (arrowLeft == null) {
            arrowLeft = new ImageView(context);
            arrowLeft.setImageResource(R.drawable.arrow_left);
            arrowLeft.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            arrowLeft.setLayoutParams(lp);
        }
        if (arrowRight == null) {
            arrowRight = new ImageView(context);
            arrowRight.setImageResource(R.drawable.arrow_right);
            arrowRight.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            arrowRight.setLayoutParams(lp);
        }
        // A separator precedes every entry after the first. A label follows only if the code
        // matches one of the handled types below.
        for (int i = 0; i < itemTypes.size(); i++) {
            if (i > 0) {
                ImageView iv = new ImageView(context);
                if (Constants.ANNOT_MENU_ORIENTATION == LinearLayout.VERTICAL) {
                    // In a vertical menu, separators are 0.4dp lines with 5dp side margins, and
                    // adjustItemWidths later sets their width. In a horizontal menu they get
                    // default params, and adjustItemWidths sets their height.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 0.4f));
                    int margin = DisplayUtils.dpToPx(context, 5);
                    lp.setMargins(margin, 0, margin, 0);
                    iv.setLayoutParams(lp);
                }
                iv.setImageResource(R.color.fxkp_menu_seperator_color);
                itemsLayout.addView(iv);
            }
            // Maps each type code to its label text. The code itself becomes the label's tag and
            // is what the listener receives.
            if (itemTypes.get(i) == 1) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.rd_am_item_copy_text));
            } else if (itemTypes.get(i) == 7)
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_highlight));
            else if (itemTypes.get(i) == 8) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_underline));
            } else if (itemTypes.get(i) == 9) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_strickout));
            } else if (itemTypes.get(i) == 10) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_squiggly));
            } else if (itemTypes.get(i) == 5) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_edit));
            } else if (itemTypes.get(i) == 6) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_am_style));
            } else if (itemTypes.get(i) == 3) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_open));
            } else if (itemTypes.get(i) == 4) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_reply));
            } else if (itemTypes.get(i) == 2) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_delete));
            } else if (itemTypes.get(i) == 11) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_note));
            } else if (itemTypes.get(i) == 14) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_signature));
            } else if (itemTypes.get(i) == 15) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_cancel));
            } else if (itemTypes.get(i) == 12) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fun_file_sign));
            } else if (itemTypes.get(i) == 17) {
                addItem(itemTypes.get(i), context.getResources().getString(R.string.fx_string_eraser));
            }
        }
        // 重新设置item的宽度
        adjustItemWidths();

        // Order matters. In the vertical layout arrowUp sits above the items and arrowDown below
        // them; in the horizontal layout arrowLeft comes before them and arrowRight after. GONE
        // arrows take no space.
        outerLayout.addView(arrowUp);
        outerLayout.addView(arrowLeft);
        outerLayout.addView(scrollView);
        outerLayout.addView(arrowDown);
        outerLayout.addView(arrowRight);
        if (popupWindow == null) {
            // The window is created focusable and touchable, with a transparent background.
            // applyFocusable may then turn focus and outside touches off.
            popupWindow = new PopupWindow(outerLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The window's focus then follows FreeTextConfig.focusable, whatever value is passed here.
        applyFocusable(false);
    }

    /**
     * 测量的item宽度
     *
     * @return
     */
    public final int computeItemWidth() {
        // 寻找最大的item宽度
        int maxWidth = 0;
        // Measures each label with an unspecified size and returns the widest width, capped at
        // maxItemWidth and floored at minItemWidth. Example at density 2: labels of 90 and 120 px
        // give 120, which is below the 160 px minimum, so 160 is returned.
        for (int i = 0; i < itemTypes.size(); i++) {
            // getChildAt returns null past the last child, and the check below skips that case.
            TextView tv = (TextView) itemsLayout.getChildAt(2 * i);
            if (tv != null) {
                tv.measure(0, 0);
                // A label at or above the cap ends the loop, since no wider value could be used.
                if (tv.getMeasuredWidth() >= maxItemWidth) {
                    maxWidth = maxItemWidth;
                    break;
                }
                if (tv.getMeasuredWidth() > maxWidth) {
                    maxWidth = tv.getMeasuredWidth();
                }
            }
        }
        // 如果maxWidth为0或者maxWidth小于设定的最小宽度
        if (maxWidth == 0 || maxWidth < minItemWidth)
            maxWidth = minItemWidth;
        return maxWidth;
    }

    /**
     * 注释菜单添加菜单项
     */
    public final void addItem(int id, String text) {
        // Creates one single-line label tagged with its type code and using the shared click
        // handler. It is appended right after the separator that buildMenu added before it.
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(lp);
        tv.setText(text);
        tv.setTypeface(Typeface.SANS_SERIF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.fxkp_menu_text_size));
        tv.setTextColor(context.getResources().getColor(R.color.fxkp_menu_text_color));
        tv.setGravity(Gravity.CENTER);
        if (Constants.ANNOT_MENU_ORIENTATION == LinearLayout.VERTICAL) {
            tv.setPadding(DisplayUtils.dpToPx(context, 6), DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 6), DisplayUtils.dpToPx(context, 8));
        } else
            tv.setPadding(DisplayUtils.dpToPx(context, 12), DisplayUtils.dpToPx(context, 7), DisplayUtils.dpToPx(context, 12), DisplayUtils.dpToPx(context, 7));
        tv.setSingleLine(true);
        // Text wider than the width set later by adjustItemWidths is shortened in the middle.
        tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tv.setTag(id);
        tv.setOnClickListener(new IndexClickListener());
        itemsLayout.addView(tv);
    }

    @Override
    public void dismiss() {
        // Clears wasShown only when the window was visible, so update will not bring it back. A
        // window hidden by update itself keeps wasShown true.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            wasShown = false;
        }
    }

    /**
     * Static accessor that IndexClickListener uses to read the current listener.
     */
    public static MenuActionListener getListener(AnnotMenuImpl annotMenu) {
        return annotMenu.listener;
    }

    /**
     * 隐藏所有的箭头
     */
    public final void hideArrows() {
        // Used for the centered placement, where the menu overlaps the annotation. Like the other
        // arrow methods, it needs buildMenu to have created the arrows.
        arrowUp.setVisibility(View.GONE);
        arrowDown.setVisibility(View.GONE);
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);
    }


    /**
     * alignment arrow with menu
     *
     * @param arrowX    arrow X
     * @param marginPan width of the parent view
     */
    public final void showDownArrow(int arrowX, int marginPan) {
        // Used when the menu sits above the annotation. arrowX is the menu's left x, and the arrow
        // is shifted by how far the menu runs past either parent edge. Example: with a parent of
        // 1080, a menu 300 wide and arrowX 900, offsetRight is 120, so the arrow moves 120 px
        // right. With arrowX -40 the shift is -40.
        arrowUp.setVisibility(View.GONE);
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);
        arrowDown.setVisibility(View.VISIBLE);
        int offsetRight = Math.max(0,
                arrowX + popupWindow.getContentView().getMeasuredWidth() - marginPan);
        int offsetLeft = Math.min(arrowX, 0);

        arrowDown.setX(offsetLeft + offsetRight);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public final void showUpArrow(int arrowX, int marginPan) {
        // Same offset rule as showDownArrow, for a menu below the annotation with the arrow above
        // the items.
        arrowUp.setVisibility(View.VISIBLE);
        arrowDown.setVisibility(View.GONE);
        arrowLeft.setVisibility(View.GONE);
        arrowRight.setVisibility(View.GONE);
        int offsetRight = Math.max(0, arrowX + popupWindow.getContentView().getMeasuredWidth() - marginPan);
        int offsetLeft = Math.min(arrowX, 0);
        arrowUp.setX(offsetLeft + offsetRight);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public final void showLeftArrow() {
        arrowUp.setVisibility(View.GONE);
        arrowDown.setVisibility(View.GONE);
        // Side placements switch outerLayout to horizontal so the left arrow sits before the
        // scroll view.
        arrowLeft.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.GONE);
        outerLayout.setOrientation(LinearLayout.HORIZONTAL);
    }

    public final void showRightArrow() {
        arrowUp.setVisibility(View.GONE);
        arrowDown.setVisibility(View.GONE);
        arrowLeft.setVisibility(View.GONE);
        // The right arrow comes after the scroll view in the horizontal layout.
        arrowRight.setVisibility(View.VISIBLE);
        outerLayout.setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public boolean isShowing() {
        // Returns false before the first buildMenu, since no window exists yet.
        if (popupWindow != null) {
            return this.popupWindow.isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void update(RectF rectF) {
        // Repositions an existing window for a new annotation rectangle. Unlike show, it does not
        // remeasure the content, so it uses sizes from the last measure. Width and height of -1
        // keep the window's current size.
        if (itemTypes == null) {
            return;
        }
        try {
            if (itemTypes.size() > 0) {
                // 原始的批注矩形，用于判断是否在父容器内
                RectF annotRect = rectF;
                // The annotation is grown by 10dp on each side so the menu keeps a gap from it.
                // annotRect keeps the original bounds for the visibility checks below.
                int margin = DisplayUtils.dpToPx(context, 10);
                rectF = new RectF(rectF.left - margin,
                        rectF.top - margin,
                        rectF.right + margin, rectF.bottom + margin);
                //获取父容器的宽高
                int parentHeight = parentView.getHeight();
                int parentWidth = parentView.getWidth();
                //ofd上半部分的高度
                int topDistance = (int) viewCtrl.getTopDistanceOfDocWhenNotMatch();
                // Placement priority matches show: above, below, right, left, then centered.
                if (rectF.top >= popupWindow.getContentView().getMeasuredHeight()) {
                    //menu在批注上方，箭头向下
                    int x = (int) (rectF.right - ((rectF.right - rectF.left) / 2) - popupWindow.getContentView().getMeasuredWidth() / 2);
                    int y = (int) (rectF.top - popupWindow.getContentView().getMeasuredHeight() + viewCtrl.getContainerMargin()) + topDistance;
                    showDownArrow(x, parentWidth);
                    popupWindow.update(x, y, -1, -1);
                } else if (parentHeight - rectF.bottom >= popupWindow.getContentView().getMeasuredHeight()) {
                    //menu在批注下方，箭头向上
                    int x = (int) (rectF.right - ((rectF.right - rectF.left) / 2) - popupWindow.getContentView().getMeasuredWidth() / 2);
                    int y = (int) (rectF.bottom + viewCtrl.getContainerMargin()) + topDistance;
                    showUpArrow(x, parentWidth);
                    popupWindow.update(x, y, -1, -1);
                } else if (parentWidth - rectF.right >= popupWindow.getContentView().getMeasuredWidth()) {
                    //menu在批注右方，箭头向左
                    showLeftArrow();
                    // The menu starts at the grown right edge. y is the rectangle's vertical
                    // center minus half the menu height.
                    popupWindow.update((int) rectF.right, (int) (rectF.bottom - (popupWindow.getContentView().getMeasuredHeight() / 2) - ((rectF.bottom - rectF.top) / 2)), -1, -1);
                } else if (rectF.left >= popupWindow.getContentView().getMeasuredWidth()) {
                    //menu在批注左边，箭头向右
                    showRightArrow();
                    popupWindow.update((int) (rectF.left - popupWindow.getContentView().getMeasuredWidth()), (int) (rectF.bottom - (popupWindow.getContentView().getMeasuredHeight() / 2) - ((rectF.bottom - rectF.top) / 2)), -1, -1);
                } else {
                    //menu在批注中间
                    hideArrows();
                    popupWindow.update(
                            (int) (rectF.right - ((rectF.right - rectF.left) / 2) - popupWindow.getContentView().getMeasuredWidth() / 2),
                            (int) (rectF.bottom - (popupWindow.getContentView().getMeasuredHeight() / 2) - ((rectF.bottom - rectF.top) / 2)), -1, -1);
                }
                // Only after show has run: the window is hidden once the annotation lies wholly
                // outside the parent, and shown again only when it lies wholly inside. A partly
                // visible annotation leaves the current state unchanged.
                if (wasShown) {
                    int width = parentView.getWidth();
                    parentView.getHeight();
                    int height = parentView.getHeight();
                    if (isShowing()) {
                        if (annotRect.bottom <= 0 || annotRect.right <= 0 || annotRect.left >= width || annotRect.top >= height) {
                            // Hides the window directly instead of through dismiss, so wasShown
                            // stays true and a later update can reshow it.
                            popupWindow.dismiss();
                        }
                    } else {
                        if (annotRect.top >= 0 && annotRect.left >= 0 && annotRect.right <= width && annotRect.bottom <= height) {
                            // show sets wasShown itself, so the saved value is restored
                            // afterwards.
                            boolean wasShowToShow = wasShown;
                            show(annotRect);
                            wasShown = wasShowToShow;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from placement are logged and not rethrown.
            LogUtil.e(TAG, "mPopupWindow update发生异常，");
            LogUtil.exception(TAG, e);
        }
    }

    /**
     * 重新设置item的宽度
     */
    public final void adjustItemWidths() {
        // A vertical menu gives every label and separator the common width from computeItemWidth.
        // A horizontal menu keeps each label's own measured width and sets the separator before it
        // to that label's height. It reads measured sizes, which computeItemWidth has just
        // produced.
        int width = computeItemWidth();
        for (int i = 0; i < itemTypes.size(); i++) {
            TextView tv = (TextView) itemsLayout.getChildAt(2 * i);
            if (Constants.ANNOT_MENU_ORIENTATION == LinearLayout.HORIZONTAL) {
                width = tv.getMeasuredWidth();
            }
            if (i > 0) {
                // Separator i-1 sits just before label i, at child 2*i-1.
                ImageView iv = (ImageView) itemsLayout.getChildAt(2 * i - 1);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                if (lp != null && iv != null) {
                    if (Constants.ANNOT_MENU_ORIENTATION == LinearLayout.VERTICAL) {
                        lp.width = width;
                    } else {
                        lp.height = tv.getMeasuredHeight();
                    }
                    iv.setLayoutParams(lp);
                }
            }
            if (tv != null) {
                tv.setWidth(width);
                tv.setMaxWidth(maxItemWidth);
            }
        }
    }

    @Override
    public void setItems(ArrayList<Integer> itemsList) {
        // The list reference itself is stored, so later changes to it appear only after the next
        // setItems rebuilds the menu.
        this.itemTypes = itemsList;
        buildMenu();
    }

    /**
     * 应用是否拦截事件
     *
     * @param enable
     */
    public void applyFocusable(boolean enable) {
        // When FreeTextConfig.focusable is false, the window stops taking focus and ignores
        // outside touches. Otherwise the focus set at creation is kept.
        if (!FreeTextConfig.focusable) {
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }
    }

    @Override
    public void show(RectF rectF) {
        // Shows the menu only when items exist, the window exists and is hidden, and
        // Constants.SHOW_POPUP allows it. A failed RelativeLayout cast or any other exception is
        // logged.
        try {
            if (itemTypes != null && itemTypes.size() > 0) {
                // 原始的批注矩形，用于判断是否出现在屏幕中
                RectF annotRect = rectF;
                //扩大批注
                int margin = DisplayUtils.dpToPx(context, 10);
                rectF = new RectF(rectF.left - margin,
                        rectF.top - margin,
                        rectF.right + margin, rectF.bottom + margin);
                RelativeLayout parentLayout = (RelativeLayout) parentView;
                //获取父容器的宽高
                int parentHeight = parentLayout.getHeight();
                int parentWidth = parentLayout.getWidth();
                if (popupWindow != null && !popupWindow.isShowing() && Constants.SHOW_POPUP) {
                    int width = parentView.getWidth();
                    int height = parentView.getHeight();
                    // The original annotation must overlap the parent's bounds; otherwise nothing
                    // is shown. wasShown is still set, so update can show the menu later.
                    RectF rfPviewRect = new RectF(0, 0, width, height);
                    //判断批注矩形是否出现在屏幕中
                    if (RectF.intersects(annotRect, rfPviewRect)) {
                        //界面显示用到
                        popupWindow.getContentView().measure(0, 0);
                        //ofd上半部分的高度
                        int topDistance = (int) viewCtrl.getTopDistanceOfDocWhenNotMatch();
                        // Uses the content size measured just above. Example with 10dp = 20 px: an
                        // annotation at 100,400,300,500 grows to 80,380,320,520. A 240 by 100 menu
                        // fits above because 380 >= 100, so x = 320 - 120 - 120 = 80 and y = 380 -
                        // 100 = 280, plus the container margin and top distance.
                        if (rectF.top >= popupWindow.getContentView().getMeasuredHeight()) {
                            //menu在批注上方，箭头向下
                            int x = (int) (rectF.right - ((rectF.right - rectF.left) / 2) - popupWindow.getContentView().getMeasuredWidth() / 2);
                            int y = (int) (rectF.top - popupWindow.getContentView().getMeasuredHeight() + viewCtrl.getContainerMargin() + topDistance);
                            showDownArrow(x, parentWidth);
                            popupWindow.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, x, y);
                        } else if (parentHeight - rectF.bottom >= popupWindow.getContentView().getMeasuredHeight()) {
                            //menu在批注下方，箭头向上
                            int x = (int) (rectF.right - ((rectF.right - rectF.left) / 2) - popupWindow.getContentView().getMeasuredWidth() / 2);
                            // The menu's top is placed at the grown bottom edge, offset like the
                            // above case.
                            int y = (int) (rectF.bottom + viewCtrl.getContainerMargin() + topDistance);
                            showUpArrow(x, parentWidth);
                            popupWindow.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, x, y);
                        } else if (parentWidth - rectF.right >= popupWindow.getContentView().getMeasuredWidth()) {
                            //menu在批注右方，箭头向左
                            showLeftArrow();
                            popupWindow.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, (int) rectF.right, (int) (rectF.bottom - (popupWindow.getContentView().getMeasuredHeight() / 2) - ((rectF.bottom - rectF.top) / 2)));
                        } else if (rectF.left >= popupWindow.getContentView().getMeasuredWidth()) {
                            //menu在批注左边，箭头向右
                            showRightArrow();
                            // The menu's right edge meets the grown left edge, vertically centered
                            // on the annotation.
                            popupWindow.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP, (int) (rectF.left - popupWindow.getContentView().getMeasuredWidth()), (int) (rectF.bottom - (popupWindow.getContentView().getMeasuredHeight() / 2) - ((rectF.bottom - rectF.top) / 2)));
                        } else {
                            //在矩形中间，菜单在矩形中间
                            hideArrows();
                            // No side has room, so the menu is centered on the annotation without
                            // an arrow.
                            popupWindow.showAtLocation(parentLayout, Gravity.LEFT | Gravity.TOP,
                                    (int) (rectF.right - ((rectF.right - rectF.left) / 2) - popupWindow.getContentView().getMeasuredWidth() / 2),
                                    (int) (rectF.bottom - (popupWindow.getContentView().getMeasuredHeight() / 2) - ((rectF.bottom - rectF.top) / 2)));
                        }
                    }
                    wasShown = true;
                }
            }
        } catch (Exception e) {
            LogUtil.exception(TAG, e);
            LogUtil.e(TAG, "mPopupWindow show发生异常，");
        }
    }

    @Override
    public void setListener(MenuActionListener listener) {
        // Can be replaced at any time, because IndexClickListener reads it on each click.
        this.listener = listener;
    }
}
