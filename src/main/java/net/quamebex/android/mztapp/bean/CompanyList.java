package net.quamebex.android.mztapp.bean;
import java.util.List;

/**
 * Corporate accounts bound to a mobile (service 132): their cards and how many ID cards they have.
 */
public class CompanyList {
    private List<AddressInfo> COMPANY_CARDLIST;
    private int idcardSize;

    public List<AddressInfo> getCOMPANY_CARDLIST() {
        return COMPANY_CARDLIST;
    }

    public void setCOMPANY_CARDLIST(List<AddressInfo> COMPANY_CARDLIST) {
        this.COMPANY_CARDLIST = COMPANY_CARDLIST;
    }

    public int getIdcardSize() {
        return idcardSize;
    }

    public void setIdcardSize(int idcardSize) {
        this.idcardSize = idcardSize;
    }
}
