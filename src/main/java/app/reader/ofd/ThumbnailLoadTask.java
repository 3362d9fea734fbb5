/*
 * Runnable that fills the function list's adapter with page thumbnails, but only if the thumbnail
 * tab is still checked. Without the thumbnail_list license it keeps the loading view visible,
 * shows a toast and adds nothing. Otherwise it hides the loading view and adds each item after
 * giving it the UI fragment's Glide helper.
 */
package app.reader.ofd;

import android.view.View;

import com.mivabex.sdk.LicenseManager;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.fragment.FunListFragment;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;

import app.ui.fragment.model.item.FileItem2;
import app.ofd.freetext.util.ToastUtil;

import java.util.List;

public class ThumbnailLoadTask implements Runnable {

    public final LineToolHandler owner;
    public final List thumbnails;

    public ThumbnailLoadTask(LineToolHandler owner, List thumbnails) {

        this.owner = owner;
        this.thumbnails = thumbnails;
    }

    @Override
    public void run() {
        // 判断当前显示内容是否为缩略图，如果依然是在显示则更新UI
        if (FunListFragment.getCheckedRadioId(owner.fragment) == R.id.thumbnailRB) {
            //检查授权
            if (!LicenseManager.isAuthorized("thumbnail_list")) {
                //没有权限则显示没有权限的toast提示
                FunListFragment.getLoadingView(owner.fragment).setVisibility(View.VISIBLE);
                ToastUtil.showToastText(owner.fragment.getActivity(), owner.fragment.getActivity().getString(R.string.thumbnail_list_no_license));
                return;
            }
            FunListFragment.getLoadingView(owner.fragment).setVisibility(View.GONE);
            //添加进adpter适配器
            for (FileItem2 j : (List<PageThumbnailItem>) thumbnails) {
                j.setGlideHelper(owner.fragment.uiFragment.getGlideHelper());
                FunListFragment.getAdapter(owner.fragment).add(j);
            }
        }
    }
}
