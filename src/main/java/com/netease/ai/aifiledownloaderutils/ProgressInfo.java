/*
 * Holds the latest transferred and total byte counts of one task in volatile fields for readers on
 * other threads. It crosses process boundaries as a Parcelable that writes id, total and
 * transferred in the order CREATOR reads them back.
 */
package com.netease.ai.aifiledownloaderutils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bytes done and bytes in all of one file download.
 */
public class ProgressInfo implements Parcelable {
    private final int taskId;
    private volatile long totalSize;
    private volatile long transferredSize;

    ProgressInfo(int taskId) {
        this.taskId = taskId;
    }

    /**
     * The two writes are separate, so a reader between them can pair the new transferred count
     * with the old total.
     */
    void update(long transferred, long total) {
        this.transferredSize = transferred;
        this.totalSize = total;
    }

    public int getTaskId() {
        return taskId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getTransferredSize() {
        return transferredSize;
    }

    /**
     * Example: 250 of 1000 bytes gives 0.25; an unknown total of 0 gives 0 instead of a division
     * by zero.
     */
    public float getPercent() {
        return totalSize > 0 ? 1f * transferredSize / totalSize : 0f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeLong(totalSize);
        dest.writeLong(transferredSize);
    }

    public static final Creator<ProgressInfo> CREATOR = new Creator<ProgressInfo>() {
        @Override
        public ProgressInfo createFromParcel(Parcel in) {
            ProgressInfo info = new ProgressInfo(in.readInt());
            info.totalSize = in.readLong();
            info.transferredSize = in.readLong();
            return info;
        }

        @Override
        public ProgressInfo[] newArray(int size) {
            return new ProgressInfo[size];
        }
    };
}
