/*
 * Handles the result of the file-browser dialog used to attach a file. For button type 4, it takes
 * the first selected path and stops on an empty path. It stops with a toast if the file is over
 * the size limit. Otherwise it dismisses the dialog and either attaches the file through the item
 * callback or creates an annotation from the path. When the dialog was opened from the browser,
 * the icon name is renamed until it clashes with none of the existing attachments. Button type 1
 * only dismisses the dialog.
 */
package app.ui.annot.menu.attach;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.Toast;

import com.mivabex.sdk.log.LogUtil;
import com.mivabex.uiextensions.R;
import com.mivabex.uiextensions.controls.dialog.IUIMatchDialog;
import com.mivabex.uiextensions.filebrowser.imp.FileItem;
import com.mivabex.uiextensions.modules.attachment.RD_AttachmentMode;

import java.io.File;
import java.util.ArrayList;

public class DocumentController implements IUIMatchDialog.AnnotationModuleProvider {
    public final FileAttachmentToolHandler owner;
    public final boolean fromBrowser;
    public final ArrayList existingFiles;
    public final RD_AttachmentMode.ItemCallback callback;
    public final PointF touchPoint;
    public DocumentController(FileAttachmentToolHandler host, boolean fromFileBrowser, ArrayList f, RD_AttachmentMode.ItemCallback cb, PointF point) {
        owner = host;
        fromBrowser = fromFileBrowser;
        existingFiles = f;
        callback = cb;
        touchPoint = point;
    }


    @Override
    public void onResult(long btType) {
        if (btType == 4L) {
            // At least one item must be selected, since the first item is read without a check;
            // the path is stored on the owner and read back from there below.
            FileAttachmentToolHandler.setFilePath(owner, FileAttachmentToolHandler.getFileBrowser(owner).getSelectedItems().get(0).path);

            // A null or empty path returns early and leaves the dialog open.
            if (FileAttachmentToolHandler.getFilePath(owner) == null || FileAttachmentToolHandler.getFilePath(owner).length() < 1) {
                return;
            }
            File file = new File(FileAttachmentToolHandler.getFilePath(owner));

            // The size limit is in bytes. The message shows it divided by 1024*1024, so 10485760
            // shows as 10. The dialog stays open after the toast.
            if (file.length() > FileAttachmentToolHandler.getMaxFileSize(owner)) {
                String msg = String.format(FileAttachmentToolHandler.getContext(owner).getResources().getString(com.mivabex.uiextensions.R.string.annot_fat_filesizelimit_meg), (FileAttachmentToolHandler.getMaxFileSize(owner) / (1024 * 1024)));
                Toast.makeText(FileAttachmentToolHandler.getViewContext(owner), msg, Toast.LENGTH_SHORT).show();
                return;
            }
            if (fromBrowser) {
                String filePath = FileAttachmentToolHandler.getFilePath(owner);
                int pos = filePath.lastIndexOf('/');
                // The name is taken after the last '/'; with no '/', lastIndexOf gives -1, so the
                // whole path is kept.
                FileAttachmentToolHandler.setIconName(owner, filePath.substring(pos + 1));
                // Append "-Copy" until the name differs from the existing attachments
                while (FileAttachmentToolHandler.containsFileName(owner, existingFiles, FileAttachmentToolHandler.getIconName(owner))) {
                    // The suffix goes before the last dot: "a.pdf" becomes "a-Copy.pdf", then
                    // "a-Copy-Copy.pdf". A name with no dot gets the suffix at its end.
                    int posPoint = FileAttachmentToolHandler.getIconName(owner).lastIndexOf('.');
                    if (posPoint < 0) {
                        posPoint = FileAttachmentToolHandler.getIconName(owner).length();
                    }
                    StringBuilder builder1 = new StringBuilder();
                    builder1.append(FileAttachmentToolHandler.getIconName(owner).substring(0, posPoint));
                    builder1.append("-Copy");
                    builder1.append(FileAttachmentToolHandler.getIconName(owner).substring(posPoint));
                    FileAttachmentToolHandler.setIconName(owner, builder1.toString());
                }
            }
            // The dialog is dismissed only after the path and size checks have passed.
            FileAttachmentToolHandler.getFileBrowser(owner).dismiss();
            if (fromBrowser) {
                // The path read here is the same one that was size-checked above.
                owner.attachFile(callback, FileAttachmentToolHandler.getFilePath(owner));
            } else {
                RectF rect = new RectF(touchPoint.x, touchPoint.y, touchPoint.x + 20f, touchPoint.y - 24f);
                LogUtil.d("jdoe", "FAT touch add -> (rect) " + rect.left + ", " + rect.top + ", " + rect.right + ", " + rect.bottom);
                // Outside the browser, the annotation is created straight from the stored path.
                owner.createAnnotFromFile(FileAttachmentToolHandler.getFilePath(owner));

            }
        } else if (btType == 1L) {
            FileAttachmentToolHandler.getFileBrowser(owner).dismiss();
        }
    }

    @Override
    public boolean onBackClick() {
        return false;
    }

    @Override
    public void onSaveClick() {
    }
}
