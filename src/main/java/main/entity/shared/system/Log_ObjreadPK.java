/*
 * Holds the three-part key (userid, objid, objtypeid) embedded in Log_Objread. Each column is
 * marked not optional. equals and hashCode both cover all three parts, so equal keys hash alike.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of Log_Objread: who (USERID) read which object (OBJID, OBJTYPEID).
 */
@Embeddable
public class Log_ObjreadPK implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * optional = false declares these columns as not nullable to the persistence provider. The
     * class itself does not refuse null values.
     */
    @Basic(optional = false)
    @Column(name = "USERID")
    private String userid;

    @Basic(optional = false)
    @Column(name = "OBJID")
    private String objid;

    @Basic(optional = false)
    @Column(name = "OBJTYPEID")
    private String objtypeid;

    public Log_ObjreadPK() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getObjtypeid() {
        return objtypeid;
    }

    public void setObjtypeid(String objtypeid) {
        this.objtypeid = objtypeid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userid != null ? userid.hashCode() : 0);
        hash += (objid != null ? objid.hashCode() : 0);
        // Summing the three hashes means keys with the same values in a different order collide.
        // For example, a userid of "X" with an objid of "Y" hashes like a userid of "Y" with an
        // objid of "X"; equals then keeps them apart.
        hash += (objtypeid != null ? objtypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Log_ObjreadPK)) {
            return false;
        }
        Log_ObjreadPK other = (Log_ObjreadPK) object;
        // Each part must match in its own position. A null matches only another null.
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        if ((this.objid == null && other.objid != null) || (this.objid != null && !this.objid.equals(other.objid))) {
            return false;
        }
        if ((this.objtypeid == null && other.objtypeid != null) || (this.objtypeid != null && !this.objtypeid.equals(other.objtypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.Log_ObjreadPK[ userid=" + userid + ", objid=" + objid + ", objtypeid=" + objtypeid + " ]";
    }
}
