/*
 * Composite primary key embedded in S_Attribute_Group_Assobj, mapping three required string
 * columns. JPA compares keys through equals and hashCode, so both methods cover all three fields.
 * Two keys match only when every field matches, with null matching null.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of S_Attribute_Group_Assobj: an attribute group (ATTRGROUPID) attached to an object
 * (OBJTYPEID, OBJID).
 */
@Embeddable
public class S_Attribute_Group_AssobjPK implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * optional = false marks ATTRGROUPID as required, as with OBJTYPEID and OBJID below.
     */
    @Basic(optional = false)
    @Column(name = "ATTRGROUPID")
    private String attrgroupid;

    @Basic(optional = false)
    @Column(name = "OBJTYPEID")
    private String objtypeid;

    @Basic(optional = false)
    @Column(name = "OBJID")
    private String objid;

    public S_Attribute_Group_AssobjPK() {
    }

    public String getAttrgroupid() {
        return attrgroupid;
    }

    public void setAttrgroupid(String attrgroupid) {
        this.attrgroupid = attrgroupid;
    }

    public String getObjtypeid() {
        return objtypeid;
    }

    public void setObjtypeid(String objtypeid) {
        this.objtypeid = objtypeid;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The three string hashes are added with int overflow wrapping. Addition ignores which
        // field holds which value. A key with attrgroupid "A" and objtypeid "B" hashes the same as
        // one with the two values swapped, and equals still tells them apart.
        hash += (attrgroupid != null ? attrgroupid.hashCode() : 0);
        hash += (objtypeid != null ? objtypeid.hashCode() : 0);
        hash += (objid != null ? objid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Attribute_Group_AssobjPK)) {
            return false;
        }
        S_Attribute_Group_AssobjPK other = (S_Attribute_Group_AssobjPK) object;
        // Each field passes when both sides are null or equal by String.equals; the first mismatch
        // returns false.
        if ((this.attrgroupid == null && other.attrgroupid != null) || (this.attrgroupid != null && !this.attrgroupid.equals(other.attrgroupid))) {
            return false;
        }
        if ((this.objtypeid == null && other.objtypeid != null) || (this.objtypeid != null && !this.objtypeid.equals(other.objtypeid))) {
            return false;
        }
        if ((this.objid == null && other.objid != null) || (this.objid != null && !this.objid.equals(other.objid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Attribute_Group_AssobjPK[ attrgroupid=" + attrgroupid + ", objtypeid=" + objtypeid + ", objid=" + objid + " ]";
    }
}
