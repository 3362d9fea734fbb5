/*
 * Supplies the fields for a new file-attachment annotation made from a chosen file. Bounds and
 * path come from the constructor arguments, the date from the file, and icon, color, opacity and
 * page from the host tool handler's current settings. Each call to getUuid returns a fresh id, and
 * the type, rotation, contents and intent are fixed values.
 */
package app.ui.annot.menu.attach;

import android.graphics.RectF;

import com.mivabex.sdk.AppDmUtil;
import com.mivabex.sdk.common.DateTime;
import com.mivabex.sdk.common.OFDException;
import com.mivabex.sdk.log.LogUtil;
import com.mivabex.sdk.utils.MyDateUtils;
import com.mivabex.uiextensions.utils.FileUtils;

import java.io.File;
import java.util.Calendar;

public class DeselectCallback implements ActionSwitchMap {
    public final FileAttachmentToolHandler host;
    public final RectF bounds;
    public final File file;

    public DeselectCallback(FileAttachmentToolHandler host, RectF bounds, File file) {
        this.host = host;
        this.bounds = bounds;
        this.file = file;
    }

    @Override
    public String getFilePath2() {
        return file.getAbsolutePath();
    }

    @Override
    public int getColor() {
        return FileAttachmentToolHandler.getColor(host);
    }

    @Override
    public String getIconName2() {
        return host.getIconType();
    }

    @Override
    public DateTime getDate() throws OFDException {
        // Only year, month and day are set, from the file's last-modified time; the creation time
        // is only logged. Calendar months start at zero, so January (0) becomes 1.
        Calendar date = MyDateUtils.calendar();
        long millis = FileUtils.getCreateTime(file);
        LogUtil.d(FileAttachmentToolHandler.getTag(), "createTimeMillis==" + millis);
        DateTime dateTime = new DateTime();
        date.setTimeInMillis(file.lastModified());
        dateTime.setYear(date.get(Calendar.YEAR));
        dateTime.setMonth(date.get(Calendar.MONTH) + 1);
        dateTime.setDay(date.get(Calendar.DAY_OF_MONTH));
        return dateTime;
    }


    @Override
    public int getPageIndex()
    {
        return FileAttachmentToolHandler.getPageIndex(host);
    }

    @Override
    public int getOpacity()
    {
        // The host keeps opacity on a 0–100 scale; it is converted here to 0–255.
        return AppDmUtil.opacity100To255(FileAttachmentToolHandler.getOpacity(host));
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public String getIconType() {
        return host.getIconType();
    }

    @Override
    public String getUuid() {
        // A new random id is made on every call, so two calls never return the same stored value.
        return AppDmUtil.randomUUID(null);
    }

    @Override
    public float getRotation() {
        return 0;
    }

    @Override
    public String getContents() {
        return null;
    }

    @Override
    public String getIntent() {
        return null;
    }

    @Override
    public int getType() {
        return 17;
    }
}
