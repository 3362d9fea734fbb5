/*
 * Holds one attachment list row as public fields extending FileItem2; searchAttachmentAnnots fills
 * in the file spec, name, size, date, page, index and author.
 */
package com.mivabex.uiextensions.modules.attachment;

import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.FileSpec;

import app.ui.fragment.model.item.FileItem2;

import java.util.ArrayList;

public class RD_AttachmentItem extends FileItem2 {
    public boolean mbNotShared;
    public String mFileName;
    public FileSpec mFileSpec;
    public DateTime mModifyDate;
    public String mCUserID;
    public int mFileSize;
    public int mPageIndex;
    public int mIndex;
    public String mAuthor;
    public String mNM;
    public boolean mbShowMoreMenu;
    public ArrayList<Integer> mIndexItem;
    public boolean mbAnnot;
    /**
     * Shared by all items from one search; it holds each row's page index in order.
     */
    public ArrayList<Integer> mPositionItem;
    public String mContents;
    public String mFilePath;
    public boolean mbShowLabel;
}
