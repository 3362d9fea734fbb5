/*
 * Shows a 150 dp wide masked popup that lists suggested phrases in a vertical RecyclerView.
 * Callers supply the phrases with setCommendWords, register a FileSelectListener with setCallback,
 * and show the popup with showAnchored. update is debounced through a Handler, and dismiss clears
 * every pending message. Static accessors let helper classes in the package read and set the
 * anchor, measured size, content view, word list and listener.
 */
package app.reader.ui.settings;

import reader.app.ui.popup.InkMenuClickListener;
import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.adapter.MultiItemTypeAdapter;
import app.ofd.freetext.util.DisplayUtils;

import java.util.List;

public class ReviewCommendPopup extends BasePopupWindow {
    public View contentView;
    public RecyclerView recyclerView;
    public List<String> words;
    public Activity activity;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that builds the popup.
     */
    public Handler handler;
    public View anchorView;
    public int popupWidth;
    public int popupHeight;

    public FileSelectListener listener;

    /**
     * The same instance is posted and removed on every update call.
     */
    public Runnable runnable = new InkMenuClickListener(this);

    public ReviewCommendPopup(final Activity activity) {
        super(activity);
        this.activity = activity;
        handler = new Handler();

        contentView = LayoutInflater.from(activity).inflate(R.layout.review_commend_word, null);
        setContentView(contentView);
        setWidth(DisplayUtils.dpToPx(activity, 150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.bottomBarAnimation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        recyclerView = contentView.findViewById(R.id.rv_commend_words);
        setNeedMask(true);
    }

    public static FileSelectListener getListener(ReviewCommendPopup popup) {
        return popup.listener;
    }

    public static int getPopupHeight(ReviewCommendPopup popup) {
        return popup.popupHeight;
    }

    public static View getAnchorView(ReviewCommendPopup popup) {
        return popup.anchorView;
    }

    public static int getPopupWidth(ReviewCommendPopup popup) {
        return popup.popupWidth;
    }

    public static View getContentView(ReviewCommendPopup popup) {
        return popup.contentView;
    }

    public static List<String> getWords(ReviewCommendPopup popup) {
        return popup.words;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes all pending callbacks so an update queued just before dismissal does not run
        // afterwards.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void update() {
        // Quick calls collapse: calls at 0 ms and 40 ms remove the first post, and the runnable
        // runs once, at 110 ms.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 70);
        }
    }

    /**
     * Each setter returns the value it stored, so a caller can assign and use it in one
     * expression.
     */
    public static int setPopupHeight(ReviewCommendPopup popup, int popupHeight) {
        popup.popupHeight = popupHeight;
        return popupHeight;
    }

    public static int setPopupWidth(ReviewCommendPopup popup, int popupWidth) {
        popup.popupWidth = popupWidth;
        return popupWidth;
    }

    /**
     * Description 初始化列表
     */
    public final void initWords() {
        // Builds a new adapter over the current words each time, so setCommendWords replaces the whole
        // list.
        MultiItemTypeAdapter<String> itemTypeAdapter = new AddLineCallback(this, activity, R.layout.adapter_review_typer_writer_item, words);
        itemTypeAdapter.setOnItemClickListener(new ListItemClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(itemTypeAdapter);
    }

    /**
     * Description on tablets shows above the anchor view, otherwise at the bottom of the root view
     */
    public void showAnchored(View rootView, View anchorView) {
        this.anchorView = anchorView;
        if (DisplayUtils.isTablet(activity)) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWidth = contentView.getMeasuredWidth();
            popupHeight = contentView.getMeasuredHeight();

            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Calculates the position that centres the popup over the anchor with its bottom edge
            // at the anchor's top. An anchor at x 300 and 80 px wide, with a 200 px popup, gives x
            // = 300 + 40 - 100 = 240.
            int x = location[0] + anchorView.getWidth() / 2 - popupWidth / 2;
            int y = location[1] - popupHeight;
            showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY, x, y);
        } else {
            // On phones the popup sits at the bottom of the root view, 15 dp from the left and 50
            // dp up from the bottom edge.
            showAtLocation(rootView, Gravity.BOTTOM, DisplayUtils.dpToPx(activity, 15),
                    DisplayUtils.dpToPx(activity, 50));
        }
    }

    /**
     * The RecyclerView has no adapter until this is first called, since initWords runs only from
     * here.
     */
    public void setCommendWords(List<String> words) {
        this.words = words;
        initWords();
    }

    public void setCallback(FileSelectListener listener) {
        this.listener = listener;
    }
}
