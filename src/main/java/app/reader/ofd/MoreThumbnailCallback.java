/*
 * Thumbnail callback for the More fragment. When page thumbnails finish loading, it hands the item
 * list to a ThemeColorAdapter runnable on the UI thread.
 */
package app.reader.ofd;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.fragment.MoreFragment;
import com.mivabex.uiextensions.fragment.bean.PageThumbnailItem;
import com.mivabex.uiextensions.fragment.view.UIFragmentInter;

import java.util.List;

public class MoreThumbnailCallback extends UIFragmentInter {
    public final MoreFragment fragment;

    public MoreThumbnailCallback(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageThumbnailImgLoaded(List<PageThumbnailItem> itemList, int pageIndex) {
        LogUtil.d("MoreFragment", "onPageThumbnailImgLoaded is called!pageCount==" + pageIndex);
        // getActivity() returns null once the fragment is detached, so the loaded list is dropped
        // here instead of calling runOnUiThread on null.
        if(fragment.getActivity()==null){
            return;
        }
        fragment.getActivity().runOnUiThread(new ThemeColorAdapter(this, itemList));
    }
}
