/*
 * Draw listener that fills stored rectangles in semi-transparent yellow on each page as it is
 * drawn; mRects and mPageIndexArray in the fragment's rect info are parallel lists of the
 * rectangles and their pages.
 */
package app.reader.ofd;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.mivabex.sdk.OFDViewCtrl;
import com.mivabex.uiextensions.fragment.FunListFragment;

import java.util.ArrayList;

/**
 * 在页面上用半透明黄色绘制当前页的矩形区域
 */
public class ToolAnnotHandler implements OFDViewCtrl.IDrawEventListener
{
    public Paint paint;
    public final FunListFragment fragment;

    public ToolAnnotHandler(FunListFragment fl)
    {
        this.fragment = fl;
        this.paint = new Paint();
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas)
    {
        // Nothing is drawn while drawing is disabled or no rect info is set.
        if (!FunListFragment.isDrawEnabled(this.fragment)) {
            return;
        }
        if (FunListFragment.getRectInfo(this.fragment)==null)
            return;
        ArrayList<Integer> pageIndexArray = FunListFragment.getRectInfo(this.fragment).mPageIndexArray;
        if (FunListFragment.getRectInfo(this.fragment)==null || FunListFragment.getRectInfo(this.fragment).mRects.size() <= 0)
            return;
        for (int i = 0; i < FunListFragment.getRectInfo(this.fragment).mRects.size(); i++)
        {
            // Only rectangles whose entry in the page index list equals the page being drawn are
            // painted.
            if (pageIndexArray.get(i).intValue() != pageIndex)
                continue;
            // 同一行的相邻矩形：把右边界延伸到下一个矩形的左边界
            if ((i < -1 + FunListFragment.getRectInfo(this.fragment).mRects.size()) && (FunListFragment.getRectInfo(this.fragment).mRects.get(i).top == FunListFragment.getRectInfo(this.fragment).mRects.get(i + 1).top))
                FunListFragment.getRectInfo(this.fragment).mRects.get(i).right = FunListFragment.getRectInfo(this.fragment).mRects.get(i + 1).left;
            // The widening above also changes the stored rectangle for later draws, e.g. right 50
            // with the next left at 60 becomes right 60; a copy is converted, so the stored PDF
            // coordinates stay unchanged.
            RectF rectF = new RectF(FunListFragment.getRectInfo(this.fragment).mRects.get(i));
            this.fragment.uiFragment.getOfdViewCtrl().convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
            this.paint.setARGB(150, 255, 255, 0);
            canvas.drawRect(rectF, this.paint);
        }
    }
}
