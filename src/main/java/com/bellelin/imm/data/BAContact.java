/*
 * Describes one row of a contact list (organisation, friend or discussion-group entry). It adds a
 * row type, three display strings and a user state to the fields it inherits from BAMemberItem. A
 * row is built from a bare type code, from a BAUser or from a BAGroup, and can be passed through a
 * Parcel. writeToParcel and the Parcel constructor must handle the same ten fields in the same
 * order, because Parcel values carry no names. The static constants hold the row type codes, the
 * selection mode codes and the Intent extra keys used when contacts are passed between screens.
 */
package com.bellelin.imm.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.basdk.data.BAUser;

/**
 * 联系人：组织、好友、讨论组条目的信息封装
 */
public class BAContact extends BAMemberItem implements Parcelable {

    /**
     * Row type codes stored in itemType; ITEM_SPACE through ITEM_LIST_EMPTY run without gaps from
     * 0 to 14.
     */
    public static final int ITEM_SPACE = 0;
    public static final int ITEM_TITLE = 1;
    public static final int ITEM_COMPANY = 2;
    public static final int ITEM_SELF_DEPT = 3;
    public static final int ITEM_COOR = 4;
    public static final int ITEM_GROUPING_GROUP = 5;
    public static final int ITEM_GROUPING_DISCUSS = 6;
    public static final int ITEM_GROUPING_FRIEND = 7;

    public static final int ITEM_ORG = 8;
    public static final int ITEM_FRIEND_GROUPING = 9;
    public static final int ITEM_PROGROUP = 10;
    public static final int ITEM_FIXGROUP = 11;
    public static final int ITEM_DISCUSS = 12;
    public static final int ITEM_USER = 13;
    public static final int ITEM_LIST_EMPTY = 14;
    public static final int ITEM_ORG_ONLY = 20;

    public static final String INTENT_KEY_ISFREIND = "isFriend";

    public static final String INTENT_KEY_SELECT_MODE = "selectMode";
    /**
     * Values passed under INTENT_KEY_SELECT_MODE.
     */
    public static final int SELECT_MODE_NORMAL = 0; //普通模式
    public static final int SELECT_MODE_SINGLE = 1; //单选模式
    public static final int SELECT_MODE_MULTI = 2; //多选模式
    public static final int SELECT_MODE_ORG_AND_USER = 3; //选择人员和组织架构
    public static final int SELECT_MODE_GROUP_CALL = 4; //群组通话
    public static final int SELECT_MODE_GROUP_MEET = 5; //群组会议

    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_FRIEND_INVITATION = "friendInvitation";

    public static final String INTENT_KEY_ANCHOR_MSG_ID = "anchorMsgID";//定位聊天记录时带的定位消息Id

    public static final String INTENT_KEY_CONTACT = "contact";

    public static final String INTENT_KEY_CONTACT_TYPE = "contactType";
    public static final String INTENT_KEY_CONTACT_ID = "contactID";
    public static final String INTENT_KEY_CONTACT_SSID = "contactSSID";

    public static final String INTENT_KEY_EXCLUDED_IDS = "excludedIDs";
    public static final String INTENT_KEY_SELECT_RESULT = "selectResult";
    public static final String INTENT_KEY_SELECT_ORG_RESULT = "selectOrgResult";
    public static final String INTENT_KEY_SELECTED_IDS = "selectedUserIDs";
    public static final String INTENT_KEY_SELECT_IDS = "selectedIDs";

    /**
     * Equals the number of codes from ITEM_SPACE (0) to ITEM_LIST_EMPTY (14), which is 15;
     * ITEM_ORG_ONLY (20) lies outside that run.
     */
    public static final int TOTAL_ITEM_COUNT = 15;// 总共15条
    private int userState;
    private String itemInfo;//部门名称或分组名
    private String itemNameInfo;//全拼,全简拼
    private String itemSubName;//用户签名或部门标识
    private int itemType;

    /**
     * Sets only the row type; ID, name and the item strings stay null and userState stays 0.
     */
    public BAContact(int type) {
        itemType = type;
    }

    /**
     * Rebuilds BAContact objects from a Parcel by delegating to the protected Parcel constructor.
     */
    public static final Creator<BAContact> CREATOR = new Creator<BAContact>() {
        @Override
        public BAContact createFromParcel(Parcel in) {
            return new BAContact(in);
        }

        @Override
        public BAContact[] newArray(int size) {
            return new BAContact[size];
        }
    };

    /**
     * Marks the row as ITEM_USER and copies the user's identity fields; the user's note becomes
     * the sub-name and getNameSP() becomes the name-info text.
     */
    public BAContact(BAUser user) {
        itemType = ITEM_USER;
        setID(user.getID());
        setSsid(user.getSsid());
        setIndex(user.getIndex());
        setName(user.getName());
        setItemSubName(user.getNote());
        setItemNameInfo(user.getNameSP());
        setPic(user.getPic());
    }

    /**
     * Marks the row as ITEM_FIXGROUP and copies the same fields as the BAUser constructor except
     * itemNameInfo, which stays null for groups.
     */
    public BAContact(BAGroup group) {
        itemType = ITEM_FIXGROUP;
        setID(group.getID());
        setSsid(group.getSsid());
        setIndex(group.getIndex());
        setName(group.getName());
        setItemSubName(group.getNote());
        setPic(group.getPic());
    }

    public String getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(String itemInfo) {
        this.itemInfo = itemInfo;
    }

    public String getItemSubName() {
        return itemSubName;
    }

    public void setItemSubName(String itemSubName) {
        this.itemSubName = itemSubName;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemNameInfo() {
        return itemNameInfo;
    }

    public void setItemNameInfo(String itemNameInfo) {
        this.itemNameInfo = itemNameInfo;
    }

    public int getUserState() {
        return userState;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeString(this.itemInfo);
        dest.writeString(this.itemNameInfo);
        dest.writeString(this.itemSubName);
        dest.writeString(this.ID);
        dest.writeString(this.name);
        dest.writeInt(this.index);
        dest.writeString(this.ssid);
        dest.writeString(this.pic);
        dest.writeInt(this.userState);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; if the two orders drifted apart,
     * values would land in the wrong fields.
     */
    protected BAContact(Parcel in) {
        this.itemType = in.readInt();
        this.itemInfo = in.readString();
        this.itemNameInfo = in.readString();
        this.itemSubName = in.readString();
        this.ID = in.readString();
        this.name = in.readString();
        this.index = in.readInt();
        this.ssid = in.readString();
        this.pic = in.readString();
        this.userState = in.readInt();
    }
}
