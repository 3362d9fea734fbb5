/*
 * Collects the request for a new group: callers pick the kind with createDiscussion or
 * createPersonGroup, then set the picture and members before handing it to createGroup.
 */
package com.bellelin.basdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * What createGroup sends: a group (type 1, with name and summary) or a discussion (type 2), its
 * picture and its first members.
 */
public class BAGroupCreator {

    /**
     * Stays 0 until createDiscussion or createPersonGroup is called.
     */
    private int type;
    private String name;
    private String summary;
    private String pic;
    /**
     * Starts empty, so getUsers returns null only if setUsers was given null.
     */
    private List<BAUser> users = new ArrayList<>();

    public BAGroupCreator() {
    }

    /**
     * Only the type changes; a name or summary set by an earlier createPersonGroup call is kept.
     */
    public void createDiscussion() {
        type = 2;
    }

    public void createPersonGroup(String name) {
        createPersonGroup(name, "");
    }

    public void createPersonGroup(String name, String summary) {
        type = 1;
        this.name = name;
        this.summary = summary;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public List<BAUser> getUsers() {
        return users;
    }

    public void setUsers(List<BAUser> users) {
        this.users = users;
    }
}
