/*
 * Builds a centred dialog that asks how to clip a page. It offers an automatic choice and a manual
 * choice, split by a one-pixel divider. Each choice row gets a DismissClickListener built with
 * this dialog and a flag: true for automatic, false for manual. That listener can fetch the
 * caller's ClipChoiceListener through the static getChoiceListener.
 */
package app.reader.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivabex.uiextensions.R;

import app.ofd.freetext.util.DisplayUtils;

public class ClipConfirmDialog extends Dialog {
    public LinearLayout layout;
    public Context context;
    public ClipChoiceListener choiceListener;
    public int horizontalPadding;
    public int verticalPadding;
    public LinearLayout.LayoutParams itemParams;

    public ClipConfirmDialog(Context context) {
        super(context);
        this.context = context;
        // The window takes 80 percent of the real screen width, so a 1080 px wide screen gives 864
        // px.
        int realWidth = (int) (DisplayUtils.getRealWidth(context) * 0.8);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(realWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_solid_write_radius_8dp));

        horizontalPadding = DisplayUtils.dpToPx(context, 20);
        verticalPadding = DisplayUtils.dpToPx(context, 12);

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The content is added only after the window size is set, and it uses that same width, so
        // the rows match the dialog's width.
        addContentView(layout, new ViewGroup.LayoutParams(realWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        addItem(textView, R.string.clip_auto_text, true);

        View view = new View(context);
        // -1 is MATCH_PARENT, so the divider spans the full width and is exactly 1 px high.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
        view.setBackgroundColor(context.getResources().getColor(R.color.ux_color_dialog_cutting_line));
        layout.addView(view);

        TextView textView3 = new TextView(context);
        addItem(textView3, R.string.clip_manual_text, false);
    }

    /**
     * Gives every choice the same style: full width, 20 dp side and 12 dp vertical padding, 16 sp
     * text and a selector background. Each row is appended to the layout in the order of the
     * calls.
     */
    public final void addItem(TextView imageView, int textResId, final boolean isClipAuto) {
        imageView.setLayoutParams(itemParams);
        imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        imageView.setText(context.getResources().getString(textResId));
        imageView.setTextColor(context.getResources().getColor(R.color.ux_text_color_subhead_dark));
        imageView.setBackgroundResource(R.drawable.rd_menu_item_selector);
        imageView.setTextSize(16);
        layout.addView(imageView);
        imageView.setOnClickListener(new DismissClickListener(this, isClipAuto));
    }

    /**
     * Returns null if setChoiceListener was never called, so anything that reads it should check
     * for null.
     */
    public static ClipChoiceListener getChoiceListener(ClipConfirmDialog dialog) {
        return dialog.choiceListener;
    }

    public ClipConfirmDialog setChoiceListener(ClipChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
        // Returns the dialog so the setter can be chained with show().
        return this;
    }

    public interface ClipChoiceListener {
        void onClipChoice(boolean choice);
    }
}
