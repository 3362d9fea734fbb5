/*
 * Supplies the properties of a new ink annotation. The page, bounding rect and point lists are
 * fixed in the constructor. Thickness, color and opacity are read live from the tool handler on
 * each call, so they follow later changes to the tool.
 */
package app.ofd.ui.annots.ink;

import app.ink.annot.handler.InkPointsProvider;
import app.ink.annot.handler.InkToolHandler;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.DateTime;

import java.util.ArrayList;

public class InkAnnotData implements InkPointsProvider {
    public final InkToolHandler handler;
    public final int pageIndex;
    public final RectF rect;
    /**
     * Kept as a raw ArrayList. getInkPointLists returns this same list as a list of PointF lists
     * through an unchecked conversion, not as a copy.
     */
    public final ArrayList inkPointLists;


    public InkAnnotData(InkToolHandler handler, int pageIndex, RectF mNewInkRect, ArrayList mInkPointLists) {
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.rect = mNewInkRect;
        this.inkPointLists = mInkPointLists;
    }

    @Override
    public float getThickness() {
        return InkToolHandler.thicknessOf(handler);
    }

    @Override
    public int getColor() {
        return InkToolHandler.colorOf(handler);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public ArrayList<ArrayList<PointF>> getInkPointLists() {
        return inkPointLists;
    }

    @Override
    public int getOpacity() {
        return AppDmUtil.opacity100To255(InkToolHandler.opacityOf(handler));
    }


    @Override
    public String getId() {
        // A new random UUID is produced on every call, so two calls return different ids.
        return AppDmUtil.randomUUID(null);
    }

    @Override
    public DateTime getDateTime() {
        // The date, author, intent and contents are all left null.
        return null;
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getIntent() {
        return null;
    }

    @Override
    public int getType() {
        return 15;
    }

    @Override
    public String getContents() {
        return null;
    }

    @Override
    public RectF getRect() {
        // Returns a copy, so callers can change the rect without changing the stored one.
        return new RectF(rect);
    }

}
