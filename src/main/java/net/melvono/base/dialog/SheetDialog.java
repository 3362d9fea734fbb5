/*
 * A bottom sheet that lists strings in a vertical RecyclerView with a cancel row beneath,
 * configured through chainable setters. Picking an item forwards its position and view to the item
 * listener and then dismisses. The cancel row, the back key and framework cancels each notify
 * cancelListener. The overridden setCancelable copies its flag into mCancelable so the back-key
 * handler can refuse to close a sheet that is not cancelable.
 */
package net.melvono.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.melvono.base.R;
import net.melvono.base.adapter.SheetDialogAdapter;
import net.melvono.base.myinterface.OnItemClickListener;
import net.melvono.base.utils.ScreenUtils;

public class SheetDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RecyclerView rvContent;
    private TextView tvCancel;
    private List<String> list;
    private SheetDialogAdapter adapter;
    private LinearLayoutManager layoutManager;
    //判断是否可以手动取消Dialog
    private boolean mCancelable = true;
    //recyclerView的OnClickListener
    private OnItemClickListener listener;
    //取消的OnClickListener
    private OnButtonClickListener cancelListener;

    public interface OnButtonClickListener {
        void onClick();
    }

    public SheetDialog(@NonNull Context context) {

        super(context, R.style.Dialog);
        // initData must run first, because initView attaches the adapter and layout manager that
        // it creates.
        initData(context);
        initView();
    }

    private void initData(Context context) {
        this.context = context;
        list = new ArrayList<>();
        adapter = new SheetDialogAdapter(context, list);
        // The item listener is called before dismiss, and the sheet closes even when no listener
        // is set.
        adapter.setOnClickListener((position, view) -> {
            if (listener != null) {
                listener.onItemClick(position, view);
            }
            dismiss();
        });
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_sheet, null);
        rvContent = rootView.findViewById(R.id.rv_content);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        rvContent.setAdapter(adapter);
        rvContent.setLayoutManager(layoutManager);
        tvCancel.setOnClickListener(this);
        setContentView(rootView);
        setProperty();
        setOnKeyListener((dialog, keyCode, event) -> {
            // Only the key-down of back is handled here; returning true for a sheet that is not
            // cancelable consumes the key so nothing closes.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (!mCancelable) {
                    return true;
                }
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
            // Returning false lets the dialog continue its normal key processing after this
            // handler.
            return false;
        });
        // Covers cancels that do not pass through the key handler, such as a touch outside when
        // that is enabled.
        setOnCancelListener(dialog -> {
            if (cancelListener != null) {
                cancelListener.onClick();
            }
        });
    }

    private void setProperty() {
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Spans the full screen width at the bottom, with BottomStyle used as the window
        // animation.
        layoutParams.width = ScreenUtils.getWidth(context);
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.BottomStyle);
    }

    public SheetDialog setData(List<String> list) {
        // Appends to the existing items rather than replacing them, so two calls with [a] and then
        // [b] list a, b.
        this.list.addAll(list);
        return this;
    }

    public SheetDialog setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public SheetDialog setOnCancelClickListener(OnButtonClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public SheetDialog setOutCancel(boolean b) {
        setCancelable(b);
        return this;
    }

    public SheetDialog setCancelOnTouchOutside(boolean b) {
        setCanceledOnTouchOutside(b);
        return this;
    }

    @Override
    public void setCancelable(boolean flag) {
        mCancelable = flag;
        // The flag is recorded before calling the framework, so the key listener always reads the
        // latest value.
        super.setCancelable(flag);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick();
            }
            dismiss();
        }
    }
}
