package com.mivabex.uiextensions.modules.officedoc;

import android.graphics.RectF;

import com.mivabex.sdk.pdf.OfficeNode;
import com.mivabex.sdk.pdf.TagNode;

import java.util.ArrayList;

/**
 * One entry of the office-document outline or of the semantic (tag) tree, flattened with its depth:
 * its title, and the rects it covers with, for each rect, the page it lies on.
 */
public class OfficeDocItem {
    public OfficeNode mOfficeNode;
    public TagNode mTagNode;
    public String mTitle;
    public int mLevel;
    public boolean mHaveChild;
    public ArrayList<Integer> mPageIndexArray = new ArrayList<>();
    public ArrayList<RectF> mRects = new ArrayList<>();
}
