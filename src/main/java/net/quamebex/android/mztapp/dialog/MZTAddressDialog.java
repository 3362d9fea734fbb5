/*
 * Shows a full-width list of strings anchored to the bottom of the screen and reports which row
 * was tapped. The constructor builds the adapter and layout manager in initData, then inflates the
 * view and wires them together in initView. Callers then chain setTitle, setData and
 * setOnClickListener before show. Tapping a row forwards its position and view to the listener and
 * closes the dialog; the close icon only dismisses.
 */
package net.quamebex.android.mztapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.android.mztapp.R;
import net.quamebex.android.mztapp.adapter.MZTSheetDialogAdapter;
import net.quamebex.android.mztapp.myinterface.OnMZTItemClickListener;

/**
 * file_path：net.quamebex.android.mztapp.dialog
 * description：MZTAddressDialog
 */
public class MZTAddressDialog extends Dialog implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 列表内容
     */
    private List<String> list = new ArrayList<>();

    /**
     * 列表
     */
    private RecyclerView rvContent;

    /**
     * 标题
     */
    private TextView tvTitle;

    /**
     * 关闭按钮
     */
    private ImageView ivClose;

    /**
     * 其他工具
     */
    private LinearLayoutManager layoutManager;
    private MZTSheetDialogAdapter adapter;
    private OnMZTItemClickListener listener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MZTAddressDialog(Context context) {
        // initData must run before initView, because initView reads context and attaches the
        // adapter and layout manager that initData creates.
        super(context, R.style.mzt_Dialog);

        // 初始化数据
        initData(context);

        // 初始化UI
        initView();
    }

    /**
     * 初始化数据
     * @param context 上下文
     */
    private void initData(Context context) {
        this.context = context;

        // This list object is the one handed to the adapter, and setData edits it in place rather
        // than assigning a new list.
        list = new ArrayList<>();
        adapter = new MZTSheetDialogAdapter(context, list);
        adapter.setOnClickListener(new OnMZTItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The listener is optional; with none set, a tap still dismisses the dialog.
                if(null != listener) {
                    listener.onItemClick(position, view);
                }
                MZTAddressDialog.this.dismiss();
            }
        });
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.mzt_dialog_address, null);
        rvContent = contentView.findViewById(R.id.rv_content);
        tvTitle = contentView.findViewById(R.id.tv_title);
        ivClose = contentView.findViewById(R.id.iv_close);

        rvContent.setAdapter(adapter);
        rvContent.setLayoutManager(layoutManager);

        setContentView(contentView);
        // The window properties are set after setContentView, once the dialog has its content.
        setProperty();

        ivClose.setOnClickListener(this);
    }

    /**
     * 设置Dialog属性
     */
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity anchors the dialog to the lower edge, and the window animation style is
        // applied along with it.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.mzt_BottomStyle);
    }

    /**
     * Runs each time the dialog starts: it clears the window background and stretches the width to
     * the screen, while the height follows the content.
     */
    @Override
    protected void onStart() {
        // 去背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置宽度 为屏幕宽度
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置数据
     * @param data 装载数据
     *
     * @return MZTAddressDialog
     */
    public MZTAddressDialog setData(List<String> data) {
        // Replaces all rows, scrolls back to the top and refreshes the adapter; data must not be
        // null, since addAll is called on it.
        this.list.clear();
        this.list.addAll(data);
        rvContent.scrollToPosition(0);
        adapter.notifyDataSetChanged();
        return this;
    }

    /**
     * 设置标题
     * @param title 标题
     *
     * @return MZTAddressDialog
     */
    public MZTAddressDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 设置点击事件
     * @param l 点击事件
     *
     * @return MZTAddressDialog
     */
    public MZTAddressDialog setOnClickListener(OnMZTItemClickListener l) {
        this.listener = l;

        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so any other view id is ignored.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
