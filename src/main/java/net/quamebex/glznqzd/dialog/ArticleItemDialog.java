/*
 * A bottom-sheet dialog that lists MapDetailChild items in a vertical RecyclerView and takes 60%
 * of the screen height. The constructor stores the activity, inflates the layout, wires the close
 * area and the adapter, and then sizes the window. setArticleList refills the list given to the
 * adapter and notifies it. Tapping a row dismisses the dialog and passes the row position to the
 * listener set by setOnItemListener.
 */
package net.quamebex.glznqzd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.glznqzd.R;
import net.quamebex.glznqzd.adapter.dialog.DialogArticleListAdapter;
import net.quamebex.glznqzd.bean.sound.MapDetailChild;
import net.quamebex.glznqzd.utils.SystemUtils;

public class ArticleItemDialog extends Dialog {

    private Activity activity;

    private ConstraintLayout clClose;
    private TextView tvTitle;
    private RecyclerView rvArticle;

    private DialogArticleListAdapter adapter;
    /**
     * Passed to the adapter at creation; setArticleList changes this same instance rather than
     * reassigning the field.
     */
    private List<MapDetailChild> list = new ArrayList<>();

    private DialogArticleListAdapter.OnItemClickListener listener;

    public ArticleItemDialog(Activity activity) {
        super(activity, R.style.Dialog);
        initData(activity);
        initView();
    }

    /**
     * The item callback calls listener without a null check, so setOnItemListener must be called
     * before any row can be tapped.
     */
    private void initAdapter() {
        adapter = new DialogArticleListAdapter(activity,list);
        adapter.setItemListener(position -> {
            // The sheet closes before the listener reacts to the chosen position.
            dismiss();
            listener.onItemClick(position);
        });
        rvArticle.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        rvArticle.setAdapter(adapter);
    }

    private void initData(Activity activity) {
        this.activity = activity;
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_article_list,null);
        clClose = view.findViewById(R.id.dialog_article_cl_close);
        tvTitle = view.findViewById(R.id.dialog_article_tv_title);
        rvArticle = view.findViewById(R.id.rv_dialog_article);
        clClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initAdapter();
        setContentView(view);
        setProperty();
    }

    private void setProperty() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = SystemUtils.getWidth();
        // For example, with a screen height of 2000 the sheet is (int)(2000 * 0.6) = 1200 high,
        // anchored at the bottom.
        lp.height = (int)(SystemUtils.getHeight() * 0.6);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.BottomStyle);
    }

    /**
     * Copies the given elements into the existing list and redraws every row; a null argument
     * makes addAll throw.
     */
    public void setArticleList(List<MapDetailChild> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null or empty title leaves the layout's current title text in place.
     */
    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public void setOnItemListener(DialogArticleListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
