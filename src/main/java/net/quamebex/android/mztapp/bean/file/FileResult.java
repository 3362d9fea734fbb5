/*
 * Holds eight nullable strings describing one file and lets the object travel through Android
 * Parcels. writeToParcel and the Parcel constructor walk the fields in one fixed order, and
 * CREATOR is what the framework calls to rebuild an instance from that stream, so the three must
 * be changed together.
 */
package net.quamebex.android.mztapp.bean.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No field has a default, so on a fresh instance each getter returns null until its setter runs.
 */
public class FileResult implements Parcelable {

    private String fileName;
    private String fileServerUrl;
    private String attachType;
    private String extPath;
    private String filePath;
    private String fileType;
    private String fileId;
    private String fileFullPath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileServerUrl() {
        return fileServerUrl;
    }

    public void setFileServerUrl(String fileServerUrl) {
        this.fileServerUrl = fileServerUrl;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getExtPath() {
        return extPath;
    }

    public void setExtPath(String extPath) {
        this.extPath = extPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileFullPath() {
        return fileFullPath;
    }

    public void setFileFullPath(String fileFullPath) {
        this.fileFullPath = fileFullPath;
    }

    public FileResult() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; adding, removing or reordering a field
     * on only one side shifts every later value into the wrong field.
     */
    protected FileResult(Parcel in) {
        fileName = in.readString();
        fileServerUrl = in.readString();
        attachType = in.readString();
        extPath = in.readString();
        filePath = in.readString();
        fileType = in.readString();
        fileId = in.readString();
        fileFullPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields round-trip as null.
        dest.writeString(fileName);
        dest.writeString(fileServerUrl);
        dest.writeString(attachType);
        dest.writeString(extPath);
        dest.writeString(filePath);
        dest.writeString(fileType);
        dest.writeString(fileId);
        dest.writeString(fileFullPath);
    }

    @Override
    public int describeContents() {
        // Zero reports that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<FileResult> CREATOR = new Creator<FileResult>() {
        @Override
        public FileResult createFromParcel(Parcel in) {
            return new FileResult(in);
        }

        @Override
        public FileResult[] newArray(int size) {
            return new FileResult[size];
        }
    };

}
