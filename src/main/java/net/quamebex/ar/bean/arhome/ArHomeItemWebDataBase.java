/*
 * Holds one element of the "datas" array: DIC_VALUE becomes an entry's gameValue, and ATTACH_JSON
 * is a JSON string that is parsed again into property records.
 */
package net.quamebex.ar.bean.arhome;

public class ArHomeItemWebDataBase {
    private String ATTACH_JSON;
    private String DIC_VALUE;

    public String getATTACH_JSON() {
        return ATTACH_JSON;
    }

    public void setATTACH_JSON(String ATTACH_JSON) {
        this.ATTACH_JSON = ATTACH_JSON;
    }

    public String getDIC_VALUE() {
        return DIC_VALUE;
    }

    public void setDIC_VALUE(String DIC_VALUE) {
        this.DIC_VALUE = DIC_VALUE;
    }
}
