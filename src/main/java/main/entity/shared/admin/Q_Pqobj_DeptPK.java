/*
 * Three-part key of a department id, an object id and an object type id, used as the embedded id
 * of Q_Pqobj_Dept. Besides null-safe equality and hashing over all three fields, it can flatten
 * itself into one '#'-separated string. That string is meant to serve as a row key in a table
 * view.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Pqobj_DeptPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deptid;

    private String objid;

    private String objtypeid;

    /**
     * JPA needs this constructor to create the key before it fills the three fields.
     */
    public Q_Pqobj_DeptPK() {
    }

    public Q_Pqobj_DeptPK(String deptid, String objid, String objtypeid) {
        this.deptid = deptid;
        this.objid = objid;
        this.objtypeid = objtypeid;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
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
        // Joins the fields in constructor order, so ("D1","O7","T2") gives "D1#O7#T2". A null
        // field appears as the text "null", as in "D1#null#T2".
        return deptid + "#" + objid + "#" + objtypeid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (deptid != null ? deptid.hashCode() : 0);
        hash += (objid != null ? objid.hashCode() : 0);
        hash += (objtypeid != null ? objtypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Pqobj_DeptPK)) {
            return false;
        }
        Q_Pqobj_DeptPK other = (Q_Pqobj_DeptPK) object;
        if ((this.deptid == null && other.deptid != null) || (this.deptid != null && !this.deptid.equals(other.deptid))) {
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
        return "main.entity.shared.admin.Q_Pqobj_DeptPK[ deptid=" + deptid + ", objid=" + objid + ", objtypeid=" + objtypeid + " ]";
    }

}
