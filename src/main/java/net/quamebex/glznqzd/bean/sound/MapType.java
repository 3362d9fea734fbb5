/*
 * Describes one selectable type entry with a count, an image address, a label, a type string and a
 * selection flag.
 */
package net.quamebex.glznqzd.bean.sound;

public class MapType {
    /**
     * Fields are public as well as having getters and setters, so code can change them directly
     * and bypass the setters.
     */
    public int count;
    public String picUrl = "";
    /**
     * isSelected starts false and has no getter or setter, so it is reached only by direct field
     * access.
     */
    public boolean isSelected = false;
    public String type;
    public String typeLabel;

    public int getCount() {
        return this.count;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getType() {
        return this.type;
    }

    public String getTypeLabel() {
        return this.typeLabel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }
}
