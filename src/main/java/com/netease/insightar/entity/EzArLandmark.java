/*
 * Landmark record that can pass between Android components as a Parcelable, with a nested
 * Parcelable LandmarkTag for its tag list. writeToParcel and the private Parcel constructor must
 * handle the fields in exactly the same sequence, which is not the declaration order. CREATOR is
 * the hook the platform calls to rebuild an instance from a parcel. Outside parceling, the class
 * is a plain mutable bean with a getter and a setter for each field.
 */
package com.netease.insightar.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EzArLandmark implements Parcelable {

  private String landmarkId;
  private String landmarkName;
  private long packageSize;
  private boolean isUpToDate;
  private int displayOrientation;
  private String coverImageUrl;
  private List<LandmarkTag> landmarkTagList;
  private String description;
  private long snapshotId;
  private long updateTime;

  public EzArLandmark() {
  }

  /**
   * Reads fields back in writeToParcel's order: id, name, size, cover URL, up-to-date byte,
   * orientation, tags, description, snapshot id, update time. If a field is inserted or moved on
   * only one side, every later read lands on the wrong bytes.
   */
  private EzArLandmark(Parcel in) {
    landmarkId = in.readString();
    landmarkName = in.readString();
    packageSize = in.readLong();
    coverImageUrl = in.readString();
    // The boolean travels as a byte, 1 or 0, and any nonzero byte reads back as true.
    isUpToDate = in.readByte() != 0;
    displayOrientation = in.readInt();
    // Pairs with writeTypedList on the write side and uses LandmarkTag.CREATOR to build each
    // element.
    landmarkTagList = in.createTypedArrayList(LandmarkTag.CREATOR);
    description = in.readString();
    snapshotId = in.readLong();
    updateTime = in.readLong();
  }

  public static final Creator<EzArLandmark> CREATOR = new Creator<EzArLandmark>() {
    @Override
    public EzArLandmark createFromParcel(Parcel in) {
      return new EzArLandmark(in);
    }

    @Override
    public EzArLandmark[] newArray(int size) {
      return new EzArLandmark[size];
    }
  };

  public String getCoverImageUrl() {
    return coverImageUrl;
  }

  public String getDescription() {
    return description;
  }

  public int getDisplayOrientation() {
    return displayOrientation;
  }

  public String getLandmarkId() {
    return landmarkId;
  }

  public String getLandmarkName() {
    return landmarkName;
  }

  /**
   * Returns the stored list itself, so any change the caller makes to it shows up in this object.
   */
  public List<LandmarkTag> getLandmarkTagList() {
    return landmarkTagList;
  }

  public long getPackageSize() {
    return packageSize;
  }

  public long getSnapshotId() {
    return snapshotId;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public boolean isUpToDate() {
    return isUpToDate;
  }

  public void setCoverImageUrl(String coverImageUrl) {
    this.coverImageUrl = coverImageUrl;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDisplayOrientation(int displayOrientation) {
    this.displayOrientation = displayOrientation;
  }

  public void setLandmarkId(String landmarkId) {
    this.landmarkId = landmarkId;
  }

  public void setLandmarkName(String landmarkName) {
    this.landmarkName = landmarkName;
  }

  public void setLandmarkTagList(List<LandmarkTag> landmarkTagList) {
    this.landmarkTagList = landmarkTagList;
  }

  public void setPackageSize(long packageSize) {
    this.packageSize = packageSize;
  }

  public void setSnapshotId(long snapshotId) {
    this.snapshotId = snapshotId;
  }

  public void setUpToDate(boolean upToDate) {
    isUpToDate = upToDate;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  /**
   * Zero means the parcel carries no special objects such as file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.landmarkId);
    dest.writeString(this.landmarkName);
    dest.writeLong(this.packageSize);
    dest.writeString(this.coverImageUrl);
    // Encodes the boolean as 1 or 0 to match the readByte() != 0 check in the Parcel constructor.
    dest.writeByte((byte) (isUpToDate ? 1 : 0));
    dest.writeInt(this.displayOrientation);
    dest.writeTypedList(landmarkTagList);
    dest.writeString(this.description);
    dest.writeLong(this.snapshotId);
    dest.writeLong(this.updateTime);
  }

  /**
   * Tag entry written as an int id followed by a name string; the package-private Parcel
   * constructor reads them back in that same order.
   */
  public static class LandmarkTag implements Parcelable {
    private int tagId;
    private String name;

    public LandmarkTag() {
    }

    LandmarkTag(Parcel in) {
      tagId = in.readInt();
      name = in.readString();
    }

    public static final Creator<LandmarkTag> CREATOR = new Creator<LandmarkTag>() {
      @Override
      public LandmarkTag createFromParcel(Parcel in) {
        return new LandmarkTag(in);
      }

      @Override
      public LandmarkTag[] newArray(int size) {
        return new LandmarkTag[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    public String getName() {
      return name;
    }

    public int getTagId() {
      return tagId;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setTagId(int tagId) {
      this.tagId = tagId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.tagId);
      dest.writeString(this.name);
    }
  }

}
