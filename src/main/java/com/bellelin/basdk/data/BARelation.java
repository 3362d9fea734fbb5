package com.bellelin.basdk.data;

/**
 * A membership: a user in a department (type 1) or in a friend grouping (type 2).
 */
public class BARelation {

    private String userID;
    private String parentID;
    private int type;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
