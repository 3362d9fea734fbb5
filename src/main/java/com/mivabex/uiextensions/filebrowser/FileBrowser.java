/*
 * Static entry points that open file or folder pickers rooted at the path returned by
 * AppUtil.getSDPath(). Each method builds a SelectionSource or FileBrowserDialog, sets a filter,
 * title and limits, and hands the caller's Callback to a listener object. Results therefore reach
 * the caller only through that listener. All configuration is applied before show() or
 * showDialog(false), which is the last step of every method.
 */
package com.mivabex.uiextensions.filebrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.utils.AppUtil;

import app.ofd.ui.util.ClipConfirmDialog;
import app.filebrowser.ui.NameInputDialogListener;
import app.filebrowser.ui.DirectoryFileFilter;
import app.filebrowser.ui.FileSelectListener;
import app.filebrowser.ui.FileTypeFilter;
import app.filebrowser.ui.VisibleFileFilter;
import app.filebrowser.ui.BackKeyCancelListener;
import app.filebrowser.ui.FolderSelectListener;
import app.filebrowser.ui.ExtendedTypeFileFilter;
import app.filebrowser.ui.BackKeyDismissListener;
import app.filebrowser.ui.PlainBackKeyListener;
import app.filebrowser.ui.FileSelectCancelListener;
import app.filebrowser.ui.FileSelectListener2;
import app.filebrowser.ui.TypeFileFilter;
import app.filebrowser.ui.listener.SelectionSource;
import app.filebrowser.ui.listener.FileBrowserDialog;

import java.io.File;

public class FileBrowser {

    /**
     * The filter codes are distinct powers of two, so each sits on its own bit. Which codes a
     * picker accepts is decided by the filter class they are passed to.
     */
    public static final int FILTER_TYPE_IMAGE = 0x10;
    public static final int FILTER_TYPE_OFD_PDF = 0x08;
    public static final int FILTER_TYPE_SEP_CEB_GD = 0x20;
    public static final int FILTER_TYPE_PDF = 0x04;
    public static final int FILTER_TYPE_OFD = 2;
    public static final int FILTER_TYPE_ALL = 1;
    public static final int FILTER_TYPE_DISABLE = 0x40;

    /**
     * True only for a regular file whose lower-cased name ends in one of seven image extensions.
     * Because && binds tighter than ||, each pair reads (isFile && endsWith). For example
     * "Scan.TIFF" becomes "scan.tiff" and matches, while a directory named "pics.png" fails isFile
     * and returns false.
     */
    public static boolean isImageFile(File mFile){
        return mFile.isFile() && mFile.getName().toLowerCase().endsWith(".jpg") || mFile.isFile() && mFile.getName().toLowerCase().endsWith(".bmp") ||
                mFile.isFile() && mFile.getName().toLowerCase().endsWith(".gif") || mFile.isFile() && mFile.getName().toLowerCase().endsWith(".tif") ||
                mFile.isFile() && mFile.getName().toLowerCase().endsWith(".png") || mFile.isFile() && mFile.getName().toLowerCase().endsWith(".jpeg") ||
                mFile.isFile() && mFile.getName().toLowerCase().endsWith(".tiff");
    }

    /**
     * Alias of isImageFile with identical results.
     */
    public static boolean isImage(File mFile) {
        return isImageFile(mFile);
    }

    /**
     * Opens a directory-only picker for choosing a save location. path, absolutePath and callback
     * are passed unchanged to NameInputDialogListener, along with the dialog itself.
     */
    public static void saveAsSelectDialog(Context context, String path, String absolutePath, Callback callback) {
        String initPath = AppUtil.getSDPath();
        final SelectionSource dialog = new SelectionSource(context, initPath);
        dialog.setFileFilter(new DirectoryFileFilter());
        dialog.setTitle(context.getString(R.string.save_as_path));
        dialog.setMaxCount(5L);
        // One-element array used as a mutable slot shared with the listener; it starts out holding
        // null.
        AlertDialog[] dialogs = new AlertDialog[1];

        dialog.setListener(new NameInputDialogListener(dialog, dialogs, context, path, absolutePath, callback));

        dialog.show();
    }

    public static void showSingleDirSelectDialog(Context context, Callback callback) {
        // The empty title makes the overload fall back to the save_as_file string, and
        // FILTER_TYPE_DISABLE is passed as the filter type.
        showSingleDirSelectDialog(context, "", FILTER_TYPE_DISABLE, callback);
    }

    /**
     * Lists files through VisibleFileFilter with no type code. Unlike the typed overload, it uses
     * FileSelectListener2 and PlainBackKeyListener.
     */
    public static void showSingleFileSelectDialog(Context context, Callback callback) {
        String initPath = AppUtil.getSDPath();
        FileBrowserDialog dialog = new FileBrowserDialog(context, initPath);
        dialog.setFileFilter(new VisibleFileFilter(), true);
        dialog.setTitle(ClipConfirmDialog.getTitle(context, R.string.rv_emailreview_filebrowser_title));
        dialog.setMaxCount(5L);
        dialog.setSelectionMode(false, 4L);

        dialog.setListener(new FileSelectListener2(dialog, callback));
        dialog.setOnKeyListener(new PlainBackKeyListener(dialog));
        dialog.showDialog(false);
    }

    /**
     * style must be non-null. Its title, style code, save-button settings and animation are read
     * directly, and the whole object is also handed to the dialog constructor.
     */
    public static void showSingleFileSelectDialogFullScreen(Context context, final int filter_type, final MyStyle style,
                                                            final Callback callback) {
        String initPath = AppUtil.getSDPath();
        FileBrowserDialog dialog = new FileBrowserDialog(context, initPath, style);
        dialog.setFileFilter(new FileTypeFilter(filter_type), true);
        dialog.setTitle(style.getTitle());
        dialog.setStyle(style.getStyle());
        // The save button is added only when requested; otherwise saveBtnName is never read.
        if (style.isShowSaveBtn()) {
            dialog.setSaveButton(1, style.getSaveBtnName());
        }
        dialog.setListener(new FileSelectCancelListener(dialog, callback));
        // Here the back-key listener also receives the callback, unlike the back-key listeners of
        // the other file pickers.
        dialog.setOnKeyListener(new BackKeyCancelListener(callback, dialog));
        final int styleAnimation = style.getEnter_exit_style_animation();
        // Only positive resource ids are applied, so MyStyle's default of -1 (or 0) keeps the
        // dialog's existing window animations.
        if (styleAnimation > 0) {
            dialog.getWindow().setWindowAnimations(styleAnimation);
        }
        dialog.setShowTopBar(false);
        dialog.setFileType(0);

        dialog.showDialog(false);
    }
    public static void showSingleDirSelectDialog(Context context, String title, int filter_type,  Callback callback) {
        String initPath = AppUtil.getSDPath();
        SelectionSource dialog = new SelectionSource(context, initPath);
        dialog.setFileFilter(new ExtendedTypeFileFilter(filter_type));
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the
        // save_as_file string.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.save_as_file);
        }
        dialog.setTitle(title);
        dialog.setMaxCount(5L);
        dialog.setListener(new FolderSelectListener(dialog, callback));
        dialog.show();
    }

    /**
     * Same setup as the unfiltered overload, except that the list goes through
     * TypeFileFilter(filter_type), selection through FileSelectListener and the back key through
     * BackKeyDismissListener.
     */
    public static void showSingleFileSelectDialog(Context context, int filter_type, Callback callback) {
        String initPath = AppUtil.getSDPath();
        FileBrowserDialog dialog = new FileBrowserDialog(context, initPath);
        dialog.setFileFilter(new TypeFileFilter(filter_type), true);
        dialog.setTitle(ClipConfirmDialog.getTitle(context, R.string.rv_emailreview_filebrowser_title));
        dialog.setMaxCount(5L);
        dialog.setSelectionMode(false, 4L);

        dialog.setListener(new FileSelectListener(dialog, callback));
        dialog.setOnKeyListener(new BackKeyDismissListener(dialog));
        dialog.showDialog(false);
    }


    /**
     * Every method is an empty default, so a subclass overrides only the events it needs; any
     * event it ignores is silently dropped.
     */
    public abstract static class Callback {
        public void onSingleFileSelected(String path){}
        public void onCancel(){}
        public void onError(String msg){}
        public void onSingleFolderSelected(String path){}
    }
}
