/*
 * Pairs a key and value string with two int icon values and a selection flag, built either empty
 * and then filled by setters, or all at once by the five-argument constructor.
 */
package net.quamebex.glznqzd.bean.sound;

public class VoiceType {
    /**
     * icon and iconSelect are ints, so an unset value reads as 0.
     */
    private int icon;
    private int iconSelect;
    private String key;
    private boolean select;
    private String value;

    /**
     * Needed because declaring the five-argument constructor removes Java's default one; without
     * it, new VoiceType() would not compile.
     */
    public VoiceType() {
    }

    public int getIcon() {
        return this.icon;
    }

    public int getIconSelect() {
        return this.iconSelect;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconSelect(int iconSelect) {
        this.iconSelect = iconSelect;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Takes key, value, icon, iconSelect and select in that order; swapping the two int arguments
     * still compiles but mixes them up.
     */
    public VoiceType(String key, String value, int icon, int iconSelect, boolean select) {
        this.key = key;
        this.value = value;
        this.icon = icon;
        this.iconSelect = iconSelect;
        this.select = select;
    }
}
