/*
 * Maps one row of S_ATTRIBUTE_GROUP_ASSOBJ, keyed by the three-part S_Attribute_Group_AssobjPK,
 * with a read-only link to the attribute group named in that key. The group id is written only
 * through id. So setSAttributeGroup changes what is held in memory, not which group the row is
 * saved against. equals and hashCode delegate to the key.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * An attribute group attached to an object (table S_ATTRIBUTE_GROUP_ASSOBJ); attrdataid is the
 * id of the object's row in the group's data table.
 */
@Entity
@Table(name = "S_ATTRIBUTE_GROUP_ASSOBJ")
public class S_Attribute_Group_Assobj implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Carries ATTRGROUPID, OBJTYPEID and OBJID; it has to be filled in before persisting.
     */
    @EmbeddedId
    protected S_Attribute_Group_AssobjPK id;

    /**
     * A description stored on this row; nothing here keeps it in step with
     * S_Attribute_Group.attrgroupdesc.
     */
    @Column(name = "ATTRGROUPDESC")
    private String attrgroupdesc;

    /**
     * Position of the group for the object; Integer, so null when unset.
     */
    @Column(name = "ATTRGROUPORD")
    private Integer attrgroupord;

    @Column(name = "ATTRDATAID")
    private String attrdataid;

    /**
     * Shares ATTRGROUPID with id.attrgroupid. insertable and updatable are false so that only the
     * key writes that column.
     */
    @JoinColumn(name = "ATTRGROUPID", referencedColumnName = "ATTRGROUPID", insertable = false, updatable = false)
    @ManyToOne
    private S_Attribute_Group sAttributeGroup;

    public S_Attribute_Group_Assobj() {
    }

    public S_Attribute_Group_AssobjPK getId() {
        return id;
    }

    public void setId(S_Attribute_Group_AssobjPK id) {
        this.id = id;
    }

    public String getAttrgroupdesc() {
        return attrgroupdesc;
    }

    public void setAttrgroupdesc(String attrgroupdesc) {
        this.attrgroupdesc = attrgroupdesc;
    }

    public Integer getAttrgroupord() {
        return attrgroupord;
    }

    public void setAttrgroupord(Integer attrgroupord) {
        this.attrgroupord = attrgroupord;
    }

    public String getAttrdataid() {
        return attrdataid;
    }

    public void setAttrdataid(String attrdataid) {
        this.attrdataid = attrdataid;
    }

    public S_Attribute_Group getSAttributeGroup() {
        return sAttributeGroup;
    }

    /**
     * Sets only the relation. Unlike S_Attribute_Group.setsOrganization, it copies no id into the
     * key.
     */
    public void setSAttributeGroup(S_Attribute_Group sAttributeGroup) {
        this.sAttributeGroup = sAttributeGroup;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the key's hash, or 0 while id is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Attribute_Group_Assobj)) {
            return false;
        }
        S_Attribute_Group_Assobj other = (S_Attribute_Group_Assobj) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Attribute_Group_Assobj[ id=" + id + " ]";
    }
}
