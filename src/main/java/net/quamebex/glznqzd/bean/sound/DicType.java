/*
 * Holds one dictionary entry as a label and value pair plus an id and a select flag; select starts
 * false and the strings start null.
 */
package net.quamebex.glznqzd.bean.sound;

/**
 * 字典项
 */
public class DicType {

    private String dictLabel; // 字典名
    private String dictValue; // 字典值
    private boolean select;
    private String id;

    public String getDictLabel() {
        return dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
