/*
 * A pick list that marks an initial value, scrolls to it and reports the tapped row. setData fills
 * the list, writes the initial value into a buffer given to the adapter, sets the title and
 * scrolls to the first matching row. show sets the window size from the row count. Tapping a row
 * calls the optional listener and dismisses.
 */
package net.quamebex.android.mztapp.dialog;

import android.app.Dialog;
import android.content.Context;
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
import net.quamebex.android.mztapp.adapter.MZTSelectDialogAdapter;
import net.quamebex.android.mztapp.myinterface.OnMZTItemClickListener;
import net.quamebex.android.mztapp.utils.ScreenUtils;

/**
 * file_path：net.quamebex.android.mztapp.dialog
 * description：MZTSelectDialog
 */
public class MZTSelectDialog extends Dialog {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 数据
     */
    private List<String> list;

    /**
     * 初始值（存储选择的值）
     */
    private StringBuffer initValue = new StringBuffer();
    /**
     * Index of the row that matches the initial value, used for scrolling; setData changes it only
     * when it finds a match.
     */
    private int initPosition = 0;

    /**
     * 控件
     */
    private RecyclerView rvContent;
    private ImageView ivClose;
    private TextView tvTitle;

    /**
     * 其他工具
     */
    private LinearLayoutManager layoutManager;
    private MZTSelectDialogAdapter adapter;
    private OnMZTItemClickListener listener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MZTSelectDialog(Context context) {
        // initData runs first because initView attaches the adapter and layout manager that it
        // builds.
        super(context, R.style.mzt_Dialog);

        // 初始化数据
        initData(context);

        // 初始化UI
        initView();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param themeResId 样式
     */
    public MZTSelectDialog(Context context, int themeResId) {
        super(context, themeResId);

        // 初始化数据
        initData(context);

        // 初始化UI
        initView();
    }

    /**
     * 初始化数据
     *
     * @param context 上下文
     */
    private void initData(Context context) {
        this.context = context;

        list = new ArrayList<>();

        // list and initValue are handed over as objects that setData later edits in place, so
        // neither field may be reassigned after this call.
        adapter = new MZTSelectDialogAdapter(context, list, initValue);
        adapter.setOnItemClickListener(new OnMZTItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if(null != listener) {
                    listener.onItemClick(position, view);
                }
                MZTSelectDialog.this.dismiss();
            }
        });

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // requestFeature must come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.mzt_dialog_select, null);
        tvTitle = contentView.findViewById(R.id.tv_title);
        ivClose = contentView.findViewById(R.id.iv_close);
        rvContent = contentView.findViewById(R.id.rv_content);

        rvContent.setAdapter(adapter);
        rvContent.setLayoutManager(layoutManager);

        setContentView(contentView);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MZTSelectDialog.this.dismiss();
            }
        });

    }

    /**
     * 设置数据
     * @param title 标题
     * @param data 数据
     * @param init 初始值
     *
     * @return MZTSelectDialog
     */
    public MZTSelectDialog setData(String title, List<String> data, String init) {

        // 获取初始值
        for (int i = 0; i < data.size(); i++) {
            // init must not be null, since equals is called on it. The loop stops at the first
            // match, so for data [A, B, B] and init B the position is 1.
            if (init.equals(data.get(i))) {
                initPosition = i;
                break;
            }
        }


        // This replaces whatever the list already holds.
        this.list.clear();
        this.list.addAll(data);

        // The buffer is reset, so it holds only the latest init passed.
        initValue.setLength(0);
        initValue.append(init);
        // The adapter is refreshed only after both the list and the buffer hold the new values.
        adapter.notifyDataSetChanged();

        tvTitle.setText(title);

        // Scrolls to the matched row so the initial value is in view when the list is longer than
        // the window.
        rvContent.scrollToPosition(initPosition);
        return this;
    }

    /**
     * 设置点击事件
     * @param l 回调
     *
     * @return MZTSelectDialog
     */
    public MZTSelectDialog setOnItemClickListener(OnMZTItemClickListener l) {

        this.listener = l;

        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is fixed at 250 dp. Height is capped at 330 dp only when there are more than 7
        // rows, so 8 rows get 330 dp while 7 keep the existing height. The sizes are set before
        // super.show() so they apply when the window appears.
        lp.width = ScreenUtils.dp2px(context, 250.0F);

        if (list.size() > 7) {
            lp.height = ScreenUtils.dp2px(context, 330.0F);
        }
        window.setAttributes(lp);

        super.show();
    }
}
