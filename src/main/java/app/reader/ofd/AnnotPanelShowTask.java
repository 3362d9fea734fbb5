/*
 * Runnable that shows an annotation panel view inside the function-list fragment, but only if the
 * annotation tab is still the checked one. If the user has switched tabs before it runs, it does
 * nothing and leaves the UI alone.
 */
package app.reader.ofd;

import android.view.View;
import android.widget.ListView;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.modules.panel.AnnotPanel;

public class AnnotPanelShowTask implements Runnable {

    public final LineToolHandler owner;
    public final View anchorView;
    public final AnnotPanel panel;

    public AnnotPanelShowTask(LineToolHandler owner, View anchorView, AnnotPanel panel) {
        this.owner = owner;
        this.anchorView = anchorView;
        this.panel = panel;
    }

    @Override
    public void run() {
        // 判断当前显示内容是否为注释列表，如果依然是在显示则更新UI
        if (FunListFragment.getCheckedRadioId(owner.fragment) == R.id.annotationRB) {
            // 注释面板移除了加载进度条
            FunListFragment.getLoadingView(owner.fragment).setVisibility(View.GONE);
            // The panel layout is made visible, then receives the anchor view that holds the
            // annotation list.
            FunListFragment.getPanelLayout(owner.fragment).setVisibility(View.VISIBLE);
            FunListFragment.getPanelLayout(owner.fragment).addView(anchorView);

            ListView listView = anchorView.findViewById(R.id.rv_panel_annot_list);
            // List item clicks go to a listener built from this task, which gives it access to the
            // owner and the panel.
            listView.setOnItemClickListener(new PanelItemClickListener(this));
        }
    }
}
