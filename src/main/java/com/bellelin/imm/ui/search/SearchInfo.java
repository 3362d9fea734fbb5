/*
 * One row of a search result list, which can be a person, a message hit, a group, a discussion
 * group or a section title. The row kind is held in type. It is Parcelable so a whole row can
 * travel in an Intent: SearchFromRecentActivity puts it into one, and SearchMsgActivity reads it
 * back. The parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.bellelin.imm.ui.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜素结果的基础信息实体类
 */

public class SearchInfo implements Parcelable {
    // type 0 人， 1 普通消息， 2 群消息，3 标题，4群，5讨论组
    public static final int TYPE_USER = 0;
    /**
     * TYPE_MESS_MSG is 6.
     */
    public static final int TYPE_NORMAL_MSG = 1;
    public static final int TYPE_GROUP_MSG = 2;
    public static final int TYPE_TAG = 3;
    public static final int TYPE_GROUP = 4;
    public static final int TYPE_DISCUSS = 5;
    public static final int TYPE_MESS_MSG = 6;

    private int itemType;
    private String itemName;
    private String itemImgUrl;
    private String itemContent;
    /**
     * SearchMsgActivity prints this count at the start of its tip line.
     */
    private int amount;// 聊天记录数
    private String trailer;
    private int itemStatus;
    private String id;
    private long time;
    /**
     * The activities here branch on type, checked against the TYPE_ constants, and never on
     * itemType, which is a separate int.
     */
    private int type;
    // 模糊搜索要高亮显示的字符串
    private String searchText;

    public SearchInfo() {
    }

    /**
     * Reads must mirror writeToParcel field for field: itemImgUrl comes before itemName in both,
     * unlike the declaration order. Reordering only one side would put the wrong values into the
     * wrong fields, or misread the ints and the long.
     */
    protected SearchInfo(Parcel in) {
        itemType = in.readInt();
        itemImgUrl = in.readString();
        itemName = in.readString();
        itemContent = in.readString();
        amount = in.readInt();
        trailer = in.readString();
        itemStatus = in.readInt();
        id = in.readString();
        time = in.readLong();
        type = in.readInt();
        searchText = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild the object, for example when getParcelableExtra reads it
     * back out of an Intent.
     */
    public static final Creator<SearchInfo> CREATOR = new Creator<SearchInfo>() {
        @Override
        public SearchInfo createFromParcel(Parcel in) {
            return new SearchInfo(in);
        }

        @Override
        public SearchInfo[] newArray(int size) {
            return new SearchInfo[size];
        }
    };

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImgUrl() {
        return itemImgUrl;
    }

    public void setItemImgUrl(String itemImgUrl) {
        this.itemImgUrl = itemImgUrl;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }

    public String getTrailer() {
        return trailer;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written, the null-able Strings included, so a round trip gives back a
        // full copy of the row.
        dest.writeInt(itemType);
        dest.writeString(itemImgUrl);
        dest.writeString(itemName);
        dest.writeString(itemContent);
        dest.writeInt(amount);
        dest.writeString(trailer);
        dest.writeInt(itemStatus);
        dest.writeString(id);
        dest.writeLong(time);
        dest.writeInt(type);
        dest.writeString(searchText);
    }
}
