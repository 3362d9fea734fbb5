/*
 * Shows a dialog with a title, a clearable input field and confirm/cancel buttons, configured
 * through chainable setters. The constructor inflates the layout, looks up the views, hides
 * unwanted buttons and wires the clicks. The setters only store values, which initView copies onto
 * the views each time show() runs, so configuration must happen before show(). Confirm hands the
 * text to its listener and closes the dialog only when the trimmed text is not blank; cancel
 * notifies its listener and always closes.
 */
package com.bellelin.imm.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellelin.imm.R;
import com.bellelin.imm.util.BAToastUtils;

public class BAEditTextDialog extends Dialog
{
    public interface CancelClickListener
    {
        public void onClick();
    }

    public interface ConfirmClickListener
    {
        public void onClick(String text);
    }

    private TextView tv_cancel, tv_confirm, tv_title;

    private View view_line;

    private BAClearEditText editText;

    private Context mContext;

    private CancelClickListener cancelClickListener;

    private ConfirmClickListener confirmClickListener;

    /**
     * Fixed at construction; a false value hides the matching button for the dialog's lifetime.
     */
    private boolean cancelVisable, confirmVisable;

    private String cancelStr, confirmStr, titleStr, messageStr;

    private String hint = "";

    private int inputType = InputType.TYPE_CLASS_TEXT;

    /**
     * Used in initView as a LengthFilter, so it caps the number of characters, not lines; 20 by
     * default.
     */
    private int inputMaxLine = 20;

    public BAEditTextDialog(Context context, boolean cancelVisable, boolean confirmVisable, boolean cancelable)
    {
        super(context, R.style.MyDialogStyle);
        this.cancelVisable = cancelVisable;
        this.confirmVisable = confirmVisable;
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.im_dialog_editext, null);
        setContentView(view);
        // The cancelable flag only governs touches outside the window; it is not passed to
        // setCancelable.
        setCanceledOnTouchOutside(cancelable);
        bindView();
        initEvent();
    }

    public BAEditTextDialog setConfirmClickListener(final ConfirmClickListener confirmClickListener)
    {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public BAEditTextDialog setConfirmClickListener(String text, final ConfirmClickListener confirmClickListener)
    {
        this.confirmClickListener = confirmClickListener;
        this.confirmStr = text;
        return this;
    }

    public BAEditTextDialog setCancelClickListener(final CancelClickListener cancelClickListener)
    {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    public BAEditTextDialog setCancelClickListener(String text, final CancelClickListener cancelClickListener)
    {
        this.cancelClickListener = cancelClickListener;
        this.cancelStr = text;
        return this;
    }

    /**
     * Stores the title for initView instead of calling Dialog's title methods; a null or empty
     * title hides the title view.
     */
    public BAEditTextDialog setTitle(String title)
    {
        this.titleStr = title;
        return this;
    }

    public BAEditTextDialog setEditInputType(int inputType)
    {
        this.inputType = inputType;
        return this;
    }

    public BAEditTextDialog setInputContent(String inputContent)
    {
        this.messageStr = inputContent;
        return this;
    }

    public BAEditTextDialog setHint(String hint)
    {
        this.hint = hint;
        return this;
    }

    public BAEditTextDialog setEditInputMaxLine(int maxEms)
    {
        this.inputMaxLine = maxEms;
        return this;
    }

    private void bindView()
    {
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        view_line = findViewById(R.id.view_line);
        editText = (BAClearEditText) findViewById(R.id.et_input);
        if (!cancelVisable)
        {
            tv_cancel.setVisibility(View.GONE);
            // The divider is hidden if either button is hidden, so it shows only while both are
            // visible.
            view_line.setVisibility(View.GONE);
        }
        if (!confirmVisable)
        {
            tv_confirm.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
    }

    private void initEvent()
    {
        tv_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (confirmClickListener != null)
                {
                    // The listener runs before the blank check, so it is called even for empty or
                    // whitespace text, and it gets the untrimmed value.
                    confirmClickListener.onClick(editText.getText().toString());
                }
                // Blank input, e.g. "  ", shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(editText.getText().toString().trim()))
                {
                    BAToastUtils.showShortToast(mContext.getString(R.string.im_cannot_empty));
                    return;
                }
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (cancelClickListener != null)
                {
                    cancelClickListener.onClick();
                }
                dismiss();
            }
        });
    }

    private void initView()
    {
        if (!TextUtils.isEmpty(titleStr))
        {
            tv_title.setText(titleStr);
            tv_title.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmStr))
        {
            tv_confirm.setText(confirmStr);
        }

        if (!TextUtils.isEmpty(cancelStr))
        {
            tv_cancel.setText(cancelStr);
        }
        editText.setInputType(inputType);

        // Replaces any filters set in the layout with a single length limit.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(inputMaxLine) });
        editText.setHint(hint);
        // Empty content leaves the field's current text as is, so text typed before an earlier
        // dismiss stays on the next show.
        if (!TextUtils.isEmpty(messageStr))
        {
            editText.setText(messageStr);
        }
    }

    @Override
    public void show()
    {
        // initView runs after super.show(), so every show re-applies the stored settings; setters
        // called while the dialog is visible take effect on the next show.
        super.show();
        initView();
    }
}
