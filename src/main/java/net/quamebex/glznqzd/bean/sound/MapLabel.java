package net.quamebex.glznqzd.bean.sound;

/**
 * A sort label of the map list: its text, its id and whether it is the selected one.
 */
public class MapLabel {
    private String name;
    private String id;
    private boolean select;

    public MapLabel() {
    }

    public MapLabel(String name, String id, boolean select) {
        this.name = name;
        this.id = id;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
