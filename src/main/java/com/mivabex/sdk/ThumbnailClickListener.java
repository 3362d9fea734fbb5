/*
 * Opens the page for a tapped thumbnail, then passes that page index to the thumbnail view's click
 * listener if one is set.
 */
package com.mivabex.sdk;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final PageGridAdapter.PageRow owner;
    final int position;

    ThumbnailClickListener(PageGridAdapter.PageRow owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The row's index times the column count plus the position gives the page; with 3 columns,
        // row 2 and position 1, that is page 7.
        int pageIndex = this.owner.adapter.columnCount * this.owner.pageIndex + this.position;
        this.owner.adapter.viewCtrl.gotoPage(pageIndex, 0.0F, 0.0F);
        if (this.owner.adapter.viewCtrl.getThumbnailView().mClickListener != null) {
            this.owner.adapter.viewCtrl.getThumbnailView().mClickListener.onClick(pageIndex);
        }
    }
}
