/*
 * Mutable model for one file row: the File, preformatted size and date strings, a page index, a
 * show mode, checkbox visibility and check state, and an image-loading helper, all exposed through
 * public fields and getters and setters. The no-argument formatFileSize reads the file's byte
 * length and hands it to the overload, which divides by 1024 at each unit step up to TB.
 */
package app.ui.fragment.model.item;

import com.mivabex.uiextensions.utils.GlideHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Objects;

public class FileItem2 {
    public File file;
    public String fileSize;
    public String lastModified;
    public int pageIndex;
    public int showModel = 0;
    public boolean isShowCheckBox = false;
    public boolean isChecked = false;
    public GlideHelper glideHelper;

    public String formatFileSize() {
        // Fails fast with a NullPointerException carrying this message when file is null. A file
        // that does not exist reports length 0, which formats as "0B".
        Objects.requireNonNull(file, "文件为空!!!");
        return formatFileSize(file.length());
    }

    public String formatFileSize(long fileS) {
        // The pattern keeps at most two decimals and drops trailing zeros, so 2.0 prints as "2"
        // and 1.256 as "1.26".
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString;
        // Every boundary is strict: exactly 1024 bytes stays "1024B", 1536 bytes gives 1.5, shown
        // as "1.5KB", and 1048576 bytes stops at "1024KB".
        if (fileS > 1024) {//B
            float fs = (float) fileS / 1024;//KB
            if (fs > 1024) {
                fs = fs / 1024;//MB
                if (fs > 1024) {
                    fs = fs / 1024;//GB
                    if (fs > 1024) {
                        // TB is the largest unit, so bigger sizes print as thousands of TB.
                        fs = fs / 1024;//TB
                        fileSizeString = df.format(fs) + "TB";
                    } else {
                        fileSizeString = df.format(fs) + "GB";
                    }
                } else {
                    fileSizeString = df.format(fs) + "MB";
                }
            } else {
                fileSizeString = df.format(fs) + "KB";
            }
        } else {
            // Zero and negative lengths also land here, unscaled.
            fileSizeString = df.format(fileS) + "B";
        }
        return fileSizeString;
    }

    public File getFile() {
        return file;
    }

    public String getFileSize() {
        return fileSize;
    }

    public GlideHelper getGlideHelper() {
        return glideHelper;
    }

    public String getLastModified() {
        return lastModified;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getShowModel() {
        return showModel;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setGlideHelper(GlideHelper glideHelper) {
        this.glideHelper = glideHelper;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    public void setShowModel(int showModel) {
        this.showModel = showModel;
    }
}
