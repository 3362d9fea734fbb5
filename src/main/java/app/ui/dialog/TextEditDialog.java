/*
 * Dialog with a message, one text field and OK/Cancel buttons, built on BaseDialog from the
 * dialog_tv_edittext layout. The constructor finds the views, attaches the cancel, Enter-key and
 * input-filter listeners, and makes the window background transparent. InputFilterWatcher reads
 * the public emailOnly and filterPattern fields on each edit to filter the text and set whether OK
 * is enabled. Callers set the buttons' visibility and then call updateButtons, which picks
 * backgrounds and divider to match.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ofd.freetext.util.DisplayUtils;

import com.mivabex.uiextensions.R;

public class TextEditDialog extends BaseDialog {
    /**
     * Theme chosen by API level: Lollipop and newer, and Honeycomb up to before Ice Cream
     * Sandwich, use Holo Light; Ice Cream Sandwich up to before Lollipop use DeviceDefault Light;
     * older devices use the library's own style. For example, SDK 19 gets DeviceDefault Light.
     */
    public static int getDialogTheme() {
        int sdkVersion = Build.VERSION.SDK_INT;
        int theme;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            theme = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
        }else if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            theme = android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;
        }else if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            theme = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
        }else {
            theme = R.style.rv_dialog_style;
        }
        return theme;
    }

    public TextEditDialog(Context context) {
        super(context, R.layout.dialog_tv_edittext, TextEditDialog.getDialogTheme(), DisplayUtils.getDialogMaxHeight(context));
        messageView = (TextView)dialogView.findViewById(R.id.fx_dialog_textview);
        editText = (EditText)dialogView.findViewById(R.id.fx_dialog_edittext);
        // applyMargins needs messageView and editText, so it has to run after they are found
        // above.
        if (DisplayUtils.isTablet(context)) {
            applyMargins();
        }
        okButton = (Button)dialogView.findViewById(R.id.fx_dialog_ok);
        divider = dialogView.findViewById(R.id.fx_dialog_button_cutting_line);
        cancelButton = (Button)dialogView.findViewById(R.id.fx_dialog_cancel);
        // The OK button gets no listener here; callers attach their own.
        cancelButton.setOnClickListener(new CancelClickListener(this));
        editText.setOnKeyListener(new EnterKeyListener(this));
        textWatcher = new InputFilterWatcher(this);
        editText.addTextChangedListener(textWatcher);
        // A transparent window background lets the layout's own background shape show at the
        // edges.
        host.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void updateButtons() {
        // With both buttons visible they sit side by side with the divider between them, so each
        // gets a one-sided background; otherwise the single visible button uses the full-width
        // background.
        if(okButton.getVisibility() == View.VISIBLE && cancelButton.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
            okButton.setBackgroundResource(R.drawable.dialog_right_button_background_selector);
            cancelButton.setBackgroundResource(R.drawable.dialog_left_button_background_selector);
            // Before Honeycomb the left and right backgrounds are swapped, overwriting the pair
            // set just above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                okButton.setBackgroundResource(R.drawable.dialog_left_button_background_selector);
                cancelButton.setBackgroundResource(R.drawable.dialog_right_button_background_selector);
            }
        } else {
            divider.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.dialog_button_background_selector);
            cancelButton.setBackgroundResource(R.drawable.dialog_button_background_selector);
        }
        super.updateButtons();
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public View getDivider() {
        return divider;
    }

    /**
     * Sets 24 dp left and right margins on the top bar, message and input field for tablets. If
     * any layout params are not LinearLayout params, the cast throws, the remaining margins are
     * skipped and the error is logged.
     */
    public final void applyMargins() {
        try {
            ((LinearLayout.LayoutParams)topbarLayout.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(context, 24.0f);
            ((LinearLayout.LayoutParams)topbarLayout.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(context, 24.0f);
            ((LinearLayout.LayoutParams)messageView.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(context, 24.0f);
            ((LinearLayout.LayoutParams)messageView.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(context, 24.0f);
            ((LinearLayout.LayoutParams)editText.getLayoutParams()).leftMargin = DisplayUtils.dpToPx(context, 24.0f);
            ((LinearLayout.LayoutParams)editText.getLayoutParams()).rightMargin = DisplayUtils.dpToPx(context, 24.0f);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.e("UITextEditDialog", e.getMessage());
            } else {
                Log.e("UITextEditDialog", "usePadDimes_has_an_error");
            }
        }
    }

    public Button okButton;
    public Button cancelButton;
    /**
     * Shown only when both buttons are visible; updateButtons controls it.
     */
    public View divider;
    public TextView messageView;
    public EditText editText;
    /**
     * When true, OK is enabled only for text that AppUtil.isEmailFormatForRMS accepts.
     */
    public boolean emailOnly;
    /**
     * Regex whose matches are removed from the input; null or empty turns filtering off.
     */
    public String filterPattern;
    public TextWatcher textWatcher;

    // ----- replies: the input field, as the comments' clear dialog hides it

    public EditText getInputView() {
        return editText;
    }
}
