package com.mivabex.sdk;

import android.content.Context;
import android.widget.ListView;

/**
 * A ListView of page thumbnails that passes its new size to a PageGridAdapter and stores a page
 * click listener.
 */
public class ThumbListView extends ListView {

    protected IPageClickListener mClickListener;

    protected ThumbListView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An adapter of type PageGridAdapter must be set before the first size change, otherwise
        // the cast or the call fails.
        PageGridAdapter adapter = (PageGridAdapter) getAdapter();

        adapter.setViewWidth(w, h);
        // Refreshing the rows lets them lay out again for the new width and height.
        adapter.notifyDataSetChanged();
    }

    public interface IPageClickListener {
        void onClick(int index);
    }

    public void setPageClickedListener(IPageClickListener listener) {
        mClickListener = listener;
    }
}
