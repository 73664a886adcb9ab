/*
 * Maps each SM_LST_PLTPOS row to a JPA entity with a position id and description, identified by
 * the id alone; Sm_Homepage_Plt refers to it through PPOSID.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Portlet position on a home page (table SM_LST_PLTPOS): LEFT, RIGHT, CENTER, TOP, BOTTOM.
 */
@Entity
@Table(name = "SM_LST_PLTPOS")
public class Sm_Lst_Pltpos implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "PPOSID")
    private String pposid;

    @Column(name = "PPOSDESC")
    private String pposdesc;

    public Sm_Lst_Pltpos() {
    }

    /**
     * Builds an id-only instance; it compares equal to a loaded row with the same id even though
     * its description is null.
     */
    public Sm_Lst_Pltpos(String pposid) {
        this.pposid = pposid;
    }

    /**
     * Sets both columns; the description has no effect on equality.
     */
    public Sm_Lst_Pltpos(String pposid, String pposdesc) {
        this.pposid = pposid;
        this.pposdesc = pposdesc;
    }

    public String getPposid() {
        return pposid;
    }

    public void setPposid(String pposid) {
        this.pposid = pposid;
    }

    public String getPposdesc() {
        return pposdesc;
    }

    public void setPposdesc(String pposdesc) {
        this.pposdesc = pposdesc;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null pposid hashes to 0.
        hash += (pposid != null ? pposid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Sm_Lst_Pltpos)) {
            return false;
        }
        Sm_Lst_Pltpos other = (Sm_Lst_Pltpos) object;
        // Example: new Sm_Lst_Pltpos("LEFT") equals new Sm_Lst_Pltpos("LEFT", "Left") because only
        // pposid is compared.
        if ((this.pposid == null && other.pposid != null) || (this.pposid != null && !this.pposid.equals(other.pposid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.Sm_Lst_Pltpos[ pposid=" + pposid + " ]";
    }
}
