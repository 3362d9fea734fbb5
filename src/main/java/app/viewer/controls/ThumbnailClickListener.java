package app.viewer.controls;

import com.mivabex.sdk.ThumbListView;
import com.mivabex.uiextensions.modules.ThumbnailModule;

public class ThumbnailClickListener implements ThumbListView.IPageClickListener {
    public final ThumbnailModule module;

    public ThumbnailClickListener(ThumbnailModule module) {
        this.module = module;
    }

    /**
     * The page number is ignored. The view is removed before its stored reference is cleared,
     * because the same accessor supplies it.
     */
    @Override
    public void onClick(int page) {
        ThumbnailModule.i1illllll1Jlllllllll1lllllll(module).removeView(ThumbnailModule.i1llllllllllllliJllllllJ(module));
        ThumbnailModule.i1llllllllllllliJllllllJ(module, null);
        ThumbnailModule.JJJlllllllllllllJi1JilJ(module).dismiss();
    }
}
