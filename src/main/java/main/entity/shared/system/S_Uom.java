/*
 * Maps each S_UOM row to a JPA entity holding a unit id and its description, identified by the id
 * alone.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Unit of measure (table S_UOM: exactly UOMID, UOMDESC, in that order).
 */
@Entity
@Table(name = "S_UOM")
public class S_Uom implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "UOMID")
    private String uomid;

    @Column(name = "UOMDESC")
    private String uomdesc;

    public S_Uom() {
    }

    /**
     * Fills both columns at once, for example new S_Uom("KG", "Kilogram"); the result equals any
     * loaded instance whose id is "KG", whatever its description.
     */
    public S_Uom(String uomid, String uomdesc) {
        this.uomid = uomid;
        this.uomdesc = uomdesc;
    }

    public String getUomid() {
        return uomid;
    }

    public void setUomid(String uomid) {
        this.uomid = uomid;
    }

    public String getUomdesc() {
        return uomdesc;
    }

    public void setUomdesc(String uomdesc) {
        this.uomdesc = uomdesc;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (uomid != null ? uomid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Uom)) {
            return false;
        }
        S_Uom other = (S_Uom) object;
        // A null id equals only another null id, so all instances built with the no-argument
        // constructor compare equal to each other.
        if ((this.uomid == null && other.uomid != null) || (this.uomid != null && !this.uomid.equals(other.uomid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Uom[ uomid=" + uomid + " ]";
    }
}
