/*
 * Maps each S_UOM_EXCHANGE row to a JPA entity that stores one Double, exvalue, for an ordered
 * pair of unit ids. Direction matters: equals compares fromuomid with fromuomid and touomid with
 * touomid, so a row from A to B and a row from B to A are different entities.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Conversion between two units of measure (table S_UOM_EXCHANGE: exactly FROMUOMID, TOUOMID,
 * EXVALUE, in that order). The key is the pair of unit ids.
 */
@Entity
@Table(name = "S_UOM_EXCHANGE")
public class S_Uom_Exchange implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "FROMUOMID")
    private String fromuomid;

    @Id
    @Basic(optional = false)
    @Column(name = "TOUOMID")
    private String touomid;

    /**
     * Boxed Double, so a NULL EXVALUE loads as null, and unboxing it without a check throws
     * NullPointerException.
     */
    @Column(name = "EXVALUE")
    private Double exvalue;

    public S_Uom_Exchange() {
    }

    public String getFromuomid() {
        return fromuomid;
    }

    public void setFromuomid(String fromuomid) {
        this.fromuomid = fromuomid;
    }

    public String getTouomid() {
        return touomid;
    }

    public void setTouomid(String touomid) {
        this.touomid = touomid;
    }

    public Double getExvalue() {
        return exvalue;
    }

    public void setExvalue(Double exvalue) {
        this.exvalue = exvalue;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Summing the two hashes ignores order: ("KG", "G") and ("G", "KG") get the same hash yet
        // are not equal, and a HashMap still tells them apart through equals.
        hash += (fromuomid != null ? fromuomid.hashCode() : 0);
        hash += (touomid != null ? touomid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Uom_Exchange)) {
            return false;
        }
        S_Uom_Exchange other = (S_Uom_Exchange) object;
        if ((this.fromuomid == null && other.fromuomid != null) || (this.fromuomid != null && !this.fromuomid.equals(other.fromuomid))) {
            return false;
        }
        // Both ids must match; a null in either field matches only a null in the same field of the
        // other instance.
        if ((this.touomid == null && other.touomid != null) || (this.touomid != null && !this.touomid.equals(other.touomid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Uom_Exchange[ fromuomid=" + fromuomid + ", touomid=" + touomid + " ]";
    }
}
