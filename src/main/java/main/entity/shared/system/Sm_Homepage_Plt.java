/*
 * Maps each SM_HOMEPAGE_PLT row to a JPA entity whose key is the embedded three-part
 * Sm_Homepage_PltPK and which links to a portlet and to a position row. The portlet link reuses
 * PLTID from the key as a join that is never written, while the position link owns the PPOSID
 * column. Equality and hashing delegate to the key object.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import main.entity.shared.portlet.Sm_Portlet;

/**
 * A portlet placed on a user's home page (table SM_HOMEPAGE_PLT), with its position and order.
 */
@Entity
@Table(name = "SM_HOMEPAGE_PLT")
public class Sm_Homepage_Plt implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    protected Sm_Homepage_PltPK id;

    @Column(name = "POSORD")
    private Integer posord;

    @Column(name = "VISIBLE")
    private Boolean visible;

    /**
     * PLTID is already written through id.pltid, so this join has insertable and updatable false;
     * setSmPortlet alone never changes the stored PLTID, which always follows the key.
     */
    @JoinColumn(name = "PLTID", referencedColumnName = "PLTID", insertable = false, updatable = false)
    @ManyToOne
    private Sm_Portlet smPortlet;

    /**
     * Unlike the portlet join, this one is insertable and updatable, so setSmLstPltpos is what
     * writes PPOSID.
     */
    @JoinColumn(name = "PPOSID", referencedColumnName = "PPOSID")
    @ManyToOne
    private Sm_Lst_Pltpos smLstPltpos;

    public Sm_Homepage_Plt() {
    }

    /**
     * Builds only the key; posord, visible and both relations stay null until set.
     */
    public Sm_Homepage_Plt(String homepageid, String pltid, String userid) {
        this.id = new Sm_Homepage_PltPK(homepageid, pltid, userid);
    }

    public Sm_Homepage_PltPK getId() {
        return id;
    }

    public void setId(Sm_Homepage_PltPK id) {
        this.id = id;
    }

    public Integer getPosord() {
        return posord;
    }

    public void setPosord(Integer posord) {
        this.posord = posord;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Sm_Portlet getSmPortlet() {
        return smPortlet;
    }

    public void setSmPortlet(Sm_Portlet smPortlet) {
        this.smPortlet = smPortlet;
    }

    public Sm_Lst_Pltpos getSmLstPltpos() {
        return smLstPltpos;
    }

    public void setSmLstPltpos(Sm_Lst_Pltpos smLstPltpos) {
        this.smLstPltpos = smLstPltpos;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to Sm_Homepage_PltPK.hashCode, so two instances with the same three key values
        // hash alike.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Sm_Homepage_Plt)) {
            return false;
        }
        Sm_Homepage_Plt other = (Sm_Homepage_Plt) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.Sm_Homepage_Plt[ id=" + id + " ]";
    }
}
