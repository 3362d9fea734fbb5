/*
 * Popup that offers three horizontal rows of review tools: text markup, shapes and drawing, and
 * other annotations. Each row is a RecyclerView of icon-and-label Span items with its own adapter
 * and item-click listener. The constructor lays the popup out one way on tablets (fixed width with
 * an arrow) and another on phones (full width, sliding in from the bottom), and showAnchored
 * positions it to match. update() debounces repositioning through a Handler, and dismiss() clears
 * anything still queued. Static accessors and store methods let other classes read and write the
 * popup's size, anchor, content view and callback.
 */
package app.reader.ui.settings;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.adapter.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.textselect.draw.Span;
import app.ofd.freetext.util.DisplayUtils;

public class ReviewMoreToolsPopup extends BasePopupWindow {

    public View contentView;
    public RecyclerView noteList, drawList, otherList;

    /**
     * Item lists behind the three rows; each init method builds its list from scratch.
     */
    public List<Span> annotationItems, shapeItems, markupItems;
    public Activity activity;
    /**
     * Measured size of the content view in pixels. showAnchored sets it on tablets, and
     * storePopupWidth/storePopupHeight can also set it; it is 0 until then.
     */
    public int popupWidth;
    public int popupHeight;
    public View anchorView;
    public ReviewActionCallback callback;
    /**
     * Created in the constructor on the calling thread's Looper, so the popup must be constructed
     * on a thread that has one, normally the UI thread.
     */
    public Handler handler;
    /**
     * Kept as a single instance so update() can remove a pending post of it before posting it
     * again.
     */
    public Runnable updateRunnable = new PositionRunnable(this);


    public ReviewMoreToolsPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        handler = new Handler();
        contentView = LayoutInflater.from(activity).inflate(R.layout.reveiw_moretools, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout mContentView = contentView.findViewById(R.id_2.ll_content);
        // Tablets get a fixed 345dp width, a visible arrow and a popup background. Phones stretch
        // the content to full width, hide the arrow and use the bottom-bar animation.
        if (DisplayUtils.isTablet(activity)) {
            setWidth(DisplayUtils.dpToPx(activity, 345.0F));
            contentView.findViewById(R.id_2.mt_ll_arrow).setVisibility(View.VISIBLE);
            mContentView.setBackgroundResource(R.drawable.pb_popup_bg);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mContentView.setLayoutParams(params);
            contentView.findViewById(R.id_2.mt_ll_arrow).setVisibility(View.GONE);
            setAnimationStyle(R.style.bottomBarAnimation);
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The three lists must be looked up before the init methods below run, because those
        // methods set their layout managers and adapters.
        noteList = contentView.findViewById(R.id_2.rv_note);
        drawList = contentView.findViewById(R.id_2.rv_draw);
        otherList = contentView.findViewById(R.id_2.rv_other);
        initMarkupItems();
        initShapeItems();
        initAnnotationItems();
        setNeedMask(true);
    }

    public static int popupHeightOf(ReviewMoreToolsPopup popup) {
        return popup.popupHeight;
    }

    public static View anchorViewOf(ReviewMoreToolsPopup popup) {
        return popup.anchorView;
    }

    public static int popupWidthOf(ReviewMoreToolsPopup popup) {
        return popup.popupWidth;
    }

    public static View contentViewOf(ReviewMoreToolsPopup popup) {
        return popup.contentView;
    }

    public static ReviewActionCallback callbackOf(ReviewMoreToolsPopup popup) {
        return popup.callback;
    }

    /**
     * callbackOf, getCallback and getListener all return the same callback field.
     */
    public static ReviewActionCallback getCallback(ReviewMoreToolsPopup popup) {
        return popup.callback;
    }

    public static ReviewActionCallback getListener(ReviewMoreToolsPopup popup) {
        return popup.callback;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // A null token removes every pending callback and message, so a queued updateRunnable
            // cannot run after the popup has closed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void update() {
        // Debounces repositioning: each call cancels any pending updateRunnable and reschedules it
        // 70 ms later. A burst of calls 30 ms apart therefore yields one run, 70 ms after the last
        // call.
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
            handler.postDelayed(updateRunnable, 70);
        }
    }

    /**
     * Stores the height and returns it unchanged, so a caller can assign and use the value in one
     * expression.
     */
    public static int storePopupHeight(ReviewMoreToolsPopup popup, int height) {
        popup.popupHeight = height;
        return height;
    }

    public static int storePopupWidth(ReviewMoreToolsPopup popup, int width) {
        popup.popupWidth = width;
        return width;
    }

    public final void initMarkupItems() {

        markupItems = new ArrayList<>();
        markupItems.add(new Span(R.drawable.annot_highlight_selector, R.string.fun_highlight));
        markupItems.add(new Span(R.drawable.annot_unl_selector, R.string.fun_underline));
        markupItems.add(new Span(R.drawable.annot_sqg_selector, R.string.fun_squiggly));
        markupItems.add(new Span(R.drawable.annot_sto_selector, R.string.fun_strikeout));
        markupItems.add(new Span(R.drawable.mt_iv_replace_selector, R.string.fun_replacetext));
        markupItems.add(new Span(R.drawable.mt_iv_insert_selector, R.string.fun_inserttext));

        // Markup tools fill noteList, using the same item layout and adapter type as the shape row
        // but a different click listener.
        MultiItemTypeAdapter<Span> adapter = new ReviewWordAdapter(this, activity, R.layout.adapter_review_menu_item, markupItems);
        adapter.setOnItemClickListener(new GotoPagePanel(this));
        noteList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        noteList.setAdapter(adapter);
    }

    public final void initAnnotationItems() {

        annotationItems = new ArrayList<>();
        annotationItems.add(new Span(R.drawable.annot_typewriter_selector, R.string.fun_typewriter));
        annotationItems.add(new Span(R.drawable.annot_callout_selector, R.string.fun_call_out));
        annotationItems.add(new Span(R.drawable.mt_iv_note_selector, R.string.fun_comment));
        annotationItems.add(new Span(R.drawable.annot_fat_selector, R.string.fun_file_attachment));
        annotationItems.add(new Span(R.drawable.mt_iv_stamp_selector , R.string.fun_stamp));


        MultiItemTypeAdapter<Span> adapter = new ToolItemAdapter(this, activity, R.layout.adapter_review_menu_item2, annotationItems);
        adapter.setOnItemClickListener(new AnnotationMenuClickListener(this));
        otherList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        otherList.setAdapter(adapter);
    }

    public final void initShapeItems() {

        shapeItems = new ArrayList<>();
        shapeItems.add(new Span(R.drawable.annot_square_selector, R.string.fun_square));
        shapeItems.add(new Span(R.drawable.annot_circle_selector, R.string.fun_circle));
        shapeItems.add(new Span(R.drawable.mt_iv_line_selector, R.string.fun_line));
        shapeItems.add(new Span(R.drawable.mt_iv_arrow_selector, R.string.fun_arrow));
        shapeItems.add(new Span(R.drawable.mt_iv_pencil_selector, R.string.fun_pencil));
        shapeItems.add(new Span(R.drawable.rd_sg_clear_selector, R.string.fun_eraser));
        shapeItems.add(new Span(R.drawable.annot_areahighlight_selector, R.string.fun_areahighlight));

        MultiItemTypeAdapter<Span> adapter = new ReviewWordAdapter(this, activity, R.layout.adapter_review_menu_item, shapeItems);
        adapter.setOnItemClickListener(new ToolbarClickListener(this));
        drawList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        drawList.setAdapter(adapter);
    }


    /**
     * Records the anchor in both cases. On tablets the content is measured without constraints and
     * the popup is placed over the anchor; on phones it is shown at the bottom of parent with no
     * offset.
     */
    public void showAnchored(View parent, View anchor) {

        this.anchorView = anchor;
        if (DisplayUtils.isTablet(activity)) {

            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            this.popupWidth = contentView.getMeasuredWidth();
            this.popupHeight = contentView.getMeasuredHeight();

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // Centre the popup horizontally over the anchor and place it just above it
            int xPos = location[0] + anchor.getWidth() / 2 - popupWidth / 2;

            // Example: an anchor at x=500, y=1200 with width 100 and a popup measured at 690×400
            // gives xPos=500+50-345=205 and yPos=1200-400=800. The popup's bottom edge then meets
            // the anchor's top.
            int yPos = location[1] - popupHeight;

            this.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, xPos, yPos);

        } else {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

    }

    public void setCallback(ReviewActionCallback callback) {
        this.callback = callback;
    }


}
