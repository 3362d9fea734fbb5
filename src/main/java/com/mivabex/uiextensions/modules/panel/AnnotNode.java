package com.mivabex.uiextensions.modules.panel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the annotation panel: an annotation (or a reply to one) on a page, with what the list
 * shows of it. Replies hang under the annotation they answer.
 */
public class AnnotNode {
    private final int pageIndex;
    private final String uid;
    private final String replyToUID;
    private AnnotNode parent;
    private final List<AnnotNode> children = new ArrayList<>();
    private String author;
    private String content;
    private String date;
    private String intent;
    /** The annotation's type name (AppAnnotUtil's: "Note", "Ink", "Reply" ...). */
    private String type;
    private boolean deletable;
    private boolean canReply;
    private boolean expanded;
    private boolean pageDivider;
    private ArrayList<Integer> itemIds;

    public AnnotNode(int pageIndex, String uid, String replyToUID) {
        this.pageIndex = pageIndex;
        this.uid = uid;
        this.replyToUID = replyToUID;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getUID() {
        return uid;
    }

    /** The unique id of the annotation this one replies to; empty for an annotation itself. */
    public String getReplyToUID() {
        return replyToUID;
    }

    /** An annotation itself, not a reply to another. */
    public boolean isRootNode() {
        return replyToUID == null || replyToUID.isEmpty();
    }

    public AnnotNode getParent() {
        return parent;
    }

    public List<AnnotNode> getChildren() {
        return children;
    }

    public void addChildNode(AnnotNode node) {
        if (!children.contains(node)) {
            children.add(node);
            node.parent = this;
        }
    }

    public void removeChild(AnnotNode node) {
        if (children.remove(node)) {
            node.parent = null;
        }
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean canReply() {
        return canReply;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** A row that only marks where a page's annotations begin. */
    public boolean isPageDivider() {
        return pageDivider;
    }

    public void setPageDivider(boolean pageDivider) {
        this.pageDivider = pageDivider;
    }

    public ArrayList<Integer> getItemIds() {
        return itemIds;
    }

    public void setItemIds(ArrayList<Integer> itemIds) {
        this.itemIds = itemIds;
    }
}
