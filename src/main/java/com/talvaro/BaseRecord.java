/*
 * Holds the storage and download bookkeeping shared by SDK records such as ContentData, whose
 * describe() supplies the record's key. The fields have plain getters and setters with no checks.
 * differsFrom compares them all to decide whether a stored copy changed, and clone gives a
 * field-by-field copy. The STATE_ constants name values of state, and a fresh record starts at 0,
 * STATE_NONE.
 */
package com.talvaro;

/**
 * A record the AR SDK keeps for downloaded content and its media: where it lies on the device
 * (label), what kind of record it is and its download state. describe() gives its key.
 */
public abstract class BaseRecord implements Cloneable {
    /**
     * ContentData.isFailed tests state against STATE_FAILED; nothing here restricts state to these
     * four values.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_FAILED = 3;

    private String label;
    private String title;
    private int kind;
    private int mode;
    private int level;
    private int state;
    private String arGroup;
    private int resourcesState;
    private int downloadState;
    private int downloadProgress;
    private String downloadFinishedPath;
    private int unzipState;
    private String unzipPath;

    /**
     * Subclasses return the key a table row is found by; ContentData returns its numeric id as
     * text.
     */
    public abstract String describe();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getArGroup() {
        return arGroup;
    }

    public void setArGroup(String arGroup) {
        this.arGroup = arGroup;
    }

    public int getResourcesState() {
        return resourcesState;
    }

    public void setResourcesState(int resourcesState) {
        this.resourcesState = resourcesState;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public String getDownloadFinishedPath() {
        return downloadFinishedPath;
    }

    public void setDownloadFinishedPath(String downloadFinishedPath) {
        this.downloadFinishedPath = downloadFinishedPath;
    }

    public int getUnzipState() {
        return unzipState;
    }

    public void setUnzipState(int unzipState) {
        this.unzipState = unzipState;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    /** Whether this record's stored state differs from another copy of the same record. */
    public boolean differsFrom(BaseRecord other) {
        // Compares all thirteen fields declared here, and compares strings through Objects.equals
        // so two nulls match; a null other counts as different. Subclass fields such as
        // ContentData's md5 or version are not compared, so two records that differ only there
        // report false.
        return other == null || state != other.state || kind != other.kind || mode != other.mode
                || downloadState != other.downloadState || downloadProgress != other.downloadProgress
                || unzipState != other.unzipState || !java.util.Objects.equals(label, other.label)
                || !java.util.Objects.equals(title, other.title) || !java.util.Objects.equals(unzipPath, other.unzipPath)
                || level != other.level || resourcesState != other.resourcesState
                || !java.util.Objects.equals(arGroup, other.arGroup)
                || !java.util.Objects.equals(downloadFinishedPath, other.downloadFinishedPath);
    }

    @Override
    public BaseRecord clone() throws CloneNotSupportedException {
        // Object.clone copies each field as is, so strings are shared, and any list a subclass
        // holds, such as ContentData's materials, is shared with the copy rather than duplicated.
        // Because the class implements Cloneable, the declared exception is not thrown here.
        return (BaseRecord) super.clone();
    }
}
