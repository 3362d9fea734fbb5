/*
 * Holds one key and value row plus display state: whether an arrow shows, an int arrow state and a
 * select flag. The no-argument constructor leaves key and value null, showArrow and select false
 * and arrowState 0; the five-argument one sets all five.
 */
package net.quamebex.glznqzd.bean.sound;

public class Essential {

    private String key;

    private String value;
    // 是否显示ARROW
    private boolean showArrow;
    /**
     * No range is checked; any int passed to the constructor or setter is stored.
     */
    private int arrowState;

    private boolean select;

    public Essential() {

    }

    public int getArrowState() {
        return arrowState;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setArrowState(int arrowState) {
        this.arrowState = arrowState;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Essential(String key, String value, boolean showArrow, int arrowState, boolean select) {
        this.key = key;
        this.value = value;
        this.showArrow = showArrow;
        this.arrowState = arrowState;
        this.select = select;
    }
}
