/*
 * Maps one row of S_COMPANY_TYPE to a JPA entity made of an id and its description. equals and
 * hashCode use comptypeid alone, so instances with the same id are equal whatever their
 * description.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Company type (table S_COMPANY_TYPE).
 */
@Entity
@Table(name = "S_COMPANY_TYPE")
public class S_Company_Type implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Caller-assigned key: no generation strategy is declared, so it must be set before
     * persisting.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "COMPTYPEID")
    private String comptypeid;

    @Column(name = "COMPTYPEDESC")
    private String comptypedesc;

    public S_Company_Type() {
    }

    public String getComptypeid() {
        return comptypeid;
    }

    public void setComptypeid(String comptypeid) {
        this.comptypeid = comptypeid;
    }

    public String getComptypedesc() {
        return comptypedesc;
    }

    public void setComptypedesc(String comptypedesc) {
        this.comptypedesc = comptypedesc;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Returns 0 while comptypeid is null. This agrees with equals, which treats two null ids
        // as equal.
        hash += (comptypeid != null ? comptypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Company_Type)) {
            return false;
        }
        S_Company_Type other = (S_Company_Type) object;
        if ((this.comptypeid == null && other.comptypeid != null) || (this.comptypeid != null && !this.comptypeid.equals(other.comptypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Company_Type[ comptypeid=" + comptypeid + " ]";
    }
}
