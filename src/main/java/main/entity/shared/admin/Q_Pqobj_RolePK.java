/*
 * Three-part key of a role id, an object id and an object type id, used as the embedded id of
 * Q_Pqobj_Role. All three fields take part in null-safe equality and hashing. The key can also be
 * rendered as one '#'-separated string for use as a row key.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Pqobj_RolePK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roleid;

    private String objid;

    private String objtypeid;

    /**
     * JPA creates the key through this constructor before setting the fields.
     */
    public Q_Pqobj_RolePK() {
    }

    public Q_Pqobj_RolePK(String roleid, String objid, String objtypeid) {
        this.roleid = roleid;
        this.objid = objid;
        this.objtypeid = objtypeid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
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

    /** Row key of the composite id, e.g. for a DataTable. */
    public String idString() {
        // Concatenates the fields in constructor order, so ("R1","O7","T2") becomes "R1#O7#T2". A
        // null field turns into the literal text "null".
        return roleid + "#" + objid + "#" + objtypeid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (roleid != null ? roleid.hashCode() : 0);
        hash += (objid != null ? objid.hashCode() : 0);
        hash += (objtypeid != null ? objtypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Pqobj_RolePK)) {
            return false;
        }
        Q_Pqobj_RolePK other = (Q_Pqobj_RolePK) object;
        if ((this.roleid == null && other.roleid != null) || (this.roleid != null && !this.roleid.equals(other.roleid))) {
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
        return "main.entity.shared.admin.Q_Pqobj_RolePK[ roleid=" + roleid + ", objid=" + objid + ", objtypeid=" + objtypeid + " ]";
    }

}
