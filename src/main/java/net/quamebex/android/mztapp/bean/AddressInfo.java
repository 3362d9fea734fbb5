package net.quamebex.android.mztapp.bean;
/**
 * One labelled code: a city or area (service 006) or a company card of a mobile (service 132);
 * ID is its position in the list and PARENT_VALUE the code of the city it belongs to.
 */
public class AddressInfo {
    private String LABEL;
    private String VALUE;
    private int ID;
    private String PARENT_VALUE;

    public String getLABEL() {
        return LABEL;
    }

    public void setLABEL(String LABEL) {
        this.LABEL = LABEL;
    }

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getPARENT_VALUE() {
        return PARENT_VALUE;
    }

    public void setPARENT_VALUE(String PARENT_VALUE) {
        this.PARENT_VALUE = PARENT_VALUE;
    }
}
