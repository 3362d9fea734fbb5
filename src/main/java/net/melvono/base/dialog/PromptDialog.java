/*
 * A centered text-input dialog configured through chainable setters. The constructor inflates the
 * layout, connects both buttons to onClick, watches the field, and sizes the window. The watcher
 * keeps content equal to the trimmed text and forwards the raw text to an optional change
 * listener. Confirm passes content to okListener and cancel passes null, then both dismiss.
 * Dismissal also hides the soft keyboard, so the Context given must be an Activity.
 */
package net.melvono.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import net.melvono.base.R;
import net.melvono.base.utils.LogUtils;
import net.melvono.base.utils.ScreenUtils;
import net.melvono.base.utils.SoftInputUtils;

public class PromptDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private EditText etMobile;
    private TextView tvConfirm, tvCancel;
    /**
     * Empty until setMessage or the first edit; it is read by getContent and passed to okListener
     * on confirm.
     */
    private String content = "";
    /**
     * Kept for dismiss, which casts it to Activity to hide the keyboard.
     */
    private Context context;
    private OnButtonClickListener okListener;
    private OnButtonClickListener cancelListener;
    private AddTextChangedListener addTextChanged;

    public interface AddTextChangedListener {
        void addTextChanged(String content);
    }

    public interface OnButtonClickListener {
        void onClick(String content);
    }

    public PromptDialog(@NonNull Context context) {
        super(context, R.style.DialogHasSoftInputMode);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        tvTitle = rootView.findViewById(R.id.tv_title);
        etMobile = rootView.findViewById(R.id.etMobile);
        tvCancel = rootView.findViewById(R.id.tvCancel);
        tvConfirm = rootView.findViewById(R.id.tvConfirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke with the raw, untrimmed text, before afterTextChanged
                // updates content.
                if (addTextChanged != null) {
                    addTextChanged.addTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so typing "  abc " yields content "abc"; setMessage, by contrast,
                // stores its text untrimmed.
                content = s.toString().trim();
            }
        });
        setContentView(rootView);
        setProperty(context);
        // Outside taps do not close the dialog by default; callers can re-enable this with
        // setCancelOnTouchOutside(true).
        setCancelOnTouchOutside(false);
    }

    /**
     * Fixes the width at 300dp converted to pixels and lets the height wrap the content.
     */
    private void setProperty(Context context) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtils.dp2px(context, 300);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    //标题
    public PromptDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.getPaint().setFakeBoldText(true);
        return this;
    }

    //内容
    public PromptDialog setMessage(String message) {
        // Clips to the current length filter. With a max of 10, a 15-character message becomes its
        // first 10 characters. A max of 0 means no filter was found, so the whole message is kept.
        String content = message.length() > getMaxLength() && getMaxLength() != 0 ? message.substring(0, getMaxLength()) : message;
        this.content = content;
        etMobile.setText(content);
        // Puts the cursor after the last character so typing continues at the end.
        etMobile.setSelection(content.length());
        return this;
    }

    // Reads the max length of an InputFilter.LengthFilter on the input via reflection; 0 if none
    public int getMaxLength() {
        int maxLength = 0;
        try {
            InputFilter[] filters = etMobile.getFilters();
            int filterCount = filters.length;

            for(int filterIndex = 0; filterIndex < filterCount; ++filterIndex) {
                InputFilter filter = filters[filterIndex];
                Class<?> clazz = filter.getClass();
                // Matches by exact class name, so a subclass of LengthFilter is not read.
                if (clazz.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] declaredFields = clazz.getDeclaredFields();
                    Field[] fields = declaredFields;
                    int fieldCount = declaredFields.length;

                    for(int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
                        Field f = fields[fieldIndex];
                        if (f.getName().equals("mMax")) {
                            f.setAccessible(true);
                            // If several length filters are present, the last one read wins.
                            maxLength = (Integer)f.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure is logged and leaves the result at 0, which setMessage treats
            // as no limit.
            LogUtils.e(e.toString());
        }
        return maxLength;
    }

    public PromptDialog setHint(String hint) {
        etMobile.setHint(hint);
        return this;
    }

    public PromptDialog setOk(OnButtonClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public PromptDialog addTextChanged(AddTextChangedListener addTextChanged) {
        this.addTextChanged = addTextChanged;
        return this;
    }

    public PromptDialog setOk(String text, OnButtonClickListener okListener) {
        tvConfirm.setText(text);
        this.okListener = okListener;
        return this;
    }

    public PromptDialog setCancel(String text, OnButtonClickListener cancelListener) {
        tvCancel.setText(text);
        this.cancelListener = cancelListener;
        return this;
    }

    public PromptDialog setOutCancel(boolean b) {
        setCancelable(b);
        return this;
    }

    public PromptDialog setCancelOnTouchOutside(boolean b) {
        setCanceledOnTouchOutside(b);
        return this;
    }

    public PromptDialog setContentMaxLength(int maxLength) {
        // Replaces every existing filter on the field with this single length filter, which
        // getMaxLength later reads back.
        etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return this;
    }

    public PromptDialog setInputType(int inputType) {
        // Only code 1 (plain text), 2 (numbers) or 3 (password text) changes the field; any other
        // value leaves the input type as it was.
        switch (inputType) {
            case 1:
                etMobile.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2:
                etMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 3:
                etMobile.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
        return this;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog showing.
        if (v.getId() == R.id.tvConfirm) {
            if (okListener != null) {
                okListener.onClick(content);
            }
            dismiss();
        } else if (v.getId() == R.id.tvCancel) {
            if (cancelListener != null) {
                // Cancel gives its listener null rather than the typed text.
                cancelListener.onClick(null);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The keyboard is hidden on the main looper 300 ms after the dialog closes, and this runs
        // on every dismiss path, including both buttons.
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> {
                    Activity activity = (Activity) context;
                    SoftInputUtils.hideSoftInput(activity);
                }, 300);
    }
}
