/*
 * Shows the document's pages as a grid of thumbnails, one adapter item per row. getCount derives
 * the column count, row count and left margin from the view width, and the row views reuse those
 * fields to lay out their thumbnails. Each row creates its own image views and submits one
 * thumbnail render task per page through the shared page renderer. On reuse, a row first drops its
 * views and hands its earlier tasks back to the renderer before loading the new row.
 */
package com.mivabex.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

class PageGridAdapter extends BaseAdapter {
	private int rowCount;
	
	private int pageSpacing;
	private int leftMargin;
	private int topMargin;
	
	private Context context;
	private PageRenderer renderManager;
	OFDViewCtrl viewCtrl;

	int columnCount;
	private int viewWidth;
	private int thumbWidth;
	private int thumbHeight;

	protected PageGridAdapter(Context context, OFDViewCtrl viewCtrl,
			PageRenderer renderManager) {
		super();
		this.context = context;
		this.viewCtrl = viewCtrl;
		this.renderManager = renderManager;
		this.viewWidth = viewCtrl.getWidth();
		columnCount = 1;
		rowCount = 0;

		pageSpacing = 10;
		topMargin = 10;
		leftMargin = 10;

		// A reported density of 0 falls back to 240. At 240 a phone thumbnail is 48 * 3.5 = 168 by
		// 48 * 5 = 240 pixels, and a pad thumbnail is 80 * 3.5 = 280 by 360 pixels.
		float densityDpi = viewCtrl.getDensityDpi();
		if (densityDpi == 0) {
			densityDpi = 240;
		}
		if (viewCtrl.isPad()) {
			thumbWidth = (int) ((densityDpi / 3) * 3.5f);
			thumbHeight = (int) (1.5 * densityDpi / 5 * 5);
		} else {
			thumbWidth = (int) ((densityDpi / 5) * 3.5f);
			thumbHeight = (int) ((densityDpi / 5) * 5);
		}
	}

	// Each item is one row of thumbnails; columns and the horizontal margin are recomputed from the view width.
	public int getCount() {
		// Example: width 720, thumbnail 168, spacing 10 gives 720 / 178 = 4 columns, 10 pages give
		// (10 + 3) / 4 = 3 rows, and the margin is (720 - 672) / 5 = 9.
		int pageCount = viewCtrl.getPageCount();
		columnCount = viewWidth / (thumbWidth + pageSpacing);
		rowCount = (pageCount + columnCount - 1) / columnCount;
		leftMargin = (viewWidth - (thumbWidth * columnCount))
				/ (columnCount + 1);

		return rowCount;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		PageRow current = null;
		// A recycled view is assumed to be a PageRow, since this adapter only creates PageRow
		// views.
		current = (PageRow) convertView;
		if (current == null) {
			current = new PageRow(context);
			current.setMinimumWidth(parent.getWidth());
			current.setMinimumHeight(thumbHeight + 2 * topMargin);
		}
		// Recycling has to come before loadPages, because loadPages appends to the row's view and
		// task lists instead of replacing them.
		current.recycle(position);
		current.loadPages(position);
		current.setBackgroundColor(Color.WHITE);
		return current;
	}

	/**
	 * Only the width is kept; the new column layout applies from the next getCount call.
	 */
	protected void setViewWidth(int width, int height) {
		this.viewWidth = width;
	}

	class PageRow extends ViewGroup {
		protected PageRow(Context context) {
			super(context);
		}

		final PageGridAdapter adapter = PageGridAdapter.this;
		ArrayList<ImageView> thumbViews;
		ArrayList<Task> renderTasks;
		int pageIndex;

		{
			thumbViews = new ArrayList<ImageView>();
			renderTasks = new ArrayList<Task>();
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Thumbnail i starts at (leftMargin + thumbWidth) * i + leftMargin, so with margin 9
			// and width 168 the second thumbnail covers x 186 to 354.
			for (int i = thumbViews.size() - 1; i >= 0; i--) {
				ImageView v = thumbViews.get(i);
				v.layout((leftMargin + thumbWidth) * i + leftMargin,
						topMargin, (leftMargin + thumbWidth) * i + leftMargin
								+ thumbWidth, topMargin + thumbHeight);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int measureWidth, measureHeight;
			if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				measureWidth = MeasureSpec.getSize(widthMeasureSpec);
			} else {
				
				// With no width constraint, the row takes the view control's full width.
				measureWidth = viewCtrl.getWidth();
			}
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
				measureHeight = MeasureSpec.getSize(heightMeasureSpec);
			} else {
				measureHeight = thumbHeight + 2 * topMargin;
			}
			setMeasuredDimension(measureWidth, measureHeight);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}

		/**
		 * The argument is a row position. Pages run from row * columnCount onward, and the loop
		 * stops early at the last page, so the final row can hold fewer thumbnails.
		 */
		protected void loadPages(int pageIndex) {
			this.pageIndex = pageIndex;
			int index = pageIndex * columnCount;
			for (int i = 0; i < columnCount; i++) {
				int offsetIndex = index + i;
				if (offsetIndex >= viewCtrl.getPageCount()) {
					break;
				}
				ImageView v = new ImageView(context);
				v.setBackgroundColor(Color.WHITE);
				thumbViews.add(v);
				addView(v);
				v.setOnClickListener(new ThumbnailClickListener(this, i));

				int pindex = pageIndex * columnCount + i;
				// The whole page is rendered at its own page size, and the resulting image goes to
				// a ThumbImageListener for this row.
				PointF size = viewCtrl.getPageSize(pindex);
				DrawPageTask renderThumb = new DrawPageTask(context, true,
						renderManager, renderManager.getDoc(), pindex, 0, 0,
						new Rect(0, 0, (int) size.x, (int) size.y), new Point(
								(int) size.x, (int) size.y), 8, viewCtrl,
						 new ThumbImageListener(
								this));
				renderManager.submitTask(renderThumb);
				// Tasks are kept so that recycle can pass them back to the renderer once the row
				// shows other pages.
				renderTasks.add(renderThumb);
			}
		}

		protected void recycle(int newPageIndex) {
			removeAllViews();
			pageIndex = newPageIndex;
			thumbViews.clear();
			// Earlier render tasks go back through addTask before the list is cleared.
			for (Task t : renderTasks) {
				renderManager.addTask(t);
			}
			renderTasks.clear();
		}

	}
}
