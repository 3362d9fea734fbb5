/*
 * Parcelable result describing one content item: id, size, name, orientation, cover URL, local
 * resource path and an up-to-date flag. writeToParcel and the protected Parcel constructor must
 * keep the same field sequence, and CREATOR rebuilds instances through that constructor. Outside
 * parceling, it is a plain mutable bean.
 */
package com.netease.insightar.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EzArSubContentResult implements Parcelable {

  private String contentId;
  private long contentSize;
  private String contentName;
  private boolean isUpToDate;
  private int contentOrientation;
  private String coverImageUrl;
  private String localResourcePath;

  public EzArSubContentResult() {
  }

  /**
   * Reads in the same order writeToParcel writes: id, size, name, cover URL, local path,
   * orientation, then the flag byte. The constructor is protected, so a subclass can call it from
   * its own Parcel constructor.
   */
  protected EzArSubContentResult(Parcel in) {
    contentId = in.readString();
    contentSize = in.readLong();
    contentName = in.readString();
    coverImageUrl = in.readString();
    localResourcePath = in.readString();
    contentOrientation = in.readInt();
    // Any nonzero byte reads as true; the writer only ever emits 1 or 0.
    isUpToDate = in.readByte() != 0;
  }

  public static final Creator<EzArSubContentResult> CREATOR = new Creator<EzArSubContentResult>() {
    @Override
    public EzArSubContentResult createFromParcel(Parcel in) {
      return new EzArSubContentResult(in);
    }

    @Override
    public EzArSubContentResult[] newArray(int size) {
      return new EzArSubContentResult[size];
    }
  };

  public String getContentId() {
    return contentId;
  }

  public String getContentName() {
    return contentName;
  }

  public int getContentOrientation() {
    return contentOrientation;
  }

  public long getContentSize() {
    return contentSize;
  }

  public String getCoverImageUrl() {
    return coverImageUrl;
  }

  public String getLocalResourcePath() {
    return localResourcePath;
  }

  public boolean isUpToDate() {
    return isUpToDate;
  }

  public void setContentId(String contentId) {
    this.contentId = contentId;
  }

  public void setContentName(String contentName) {
    this.contentName = contentName;
  }

  public void setContentOrientation(int contentOrientation) {
    this.contentOrientation = contentOrientation;
  }

  public void setContentSize(long contentSize) {
    this.contentSize = contentSize;
  }

  public void setCoverImageUrl(String coverImageUrl) {
    this.coverImageUrl = coverImageUrl;
  }

  public void setLocalResourcePath(String localResourcePath) {
    this.localResourcePath = localResourcePath;
  }

  public void setUpToDate(boolean upToDate) {
    isUpToDate = upToDate;
  }

  /**
   * Includes every field except coverImageUrl.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("contentId: " + contentId);
    sb.append(", contentSize: " + contentSize);
    sb.append(", contentName: " + contentName);
    sb.append(", isUpToDate: " + isUpToDate);
    sb.append(", contentOrientation: " + contentOrientation);
    sb.append(", localResourcePath: " + localResourcePath);
    return sb.toString();
  }

  @Override
  public int describeContents() {
    // Zero means nothing written here needs special handling such as file descriptors.
    return 0;
  }

  /**
   * The write sequence must stay identical to the read sequence. A new field has to go at the same
   * position on both sides, or every later value is read from the wrong place.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(contentId);
    dest.writeLong(contentSize);
    dest.writeString(contentName);
    dest.writeString(coverImageUrl);
    dest.writeString(localResourcePath);
    dest.writeInt(contentOrientation);
    dest.writeByte((byte) (isUpToDate ? 1 : 0));
  }
}
