/*
 * Embeddable composite key of a user id and a department id, used as the EmbeddedId of
 * Q_Dept_Grant_User. Equality compares both strings field by field, with null equal only to null.
 * The hash is the sum of the two string hashes, so equal keys always hash alike.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Dept_Grant_UserPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;

    private String deptid;

    public Q_Dept_Grant_UserPK() {
    }

    public Q_Dept_Grant_UserPK(String userid, String deptid) {
        this.userid = userid;
        this.deptid = deptid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userid != null ? userid.hashCode() : 0);
        hash += (deptid != null ? deptid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Dept_Grant_UserPK)) {
            return false;
        }
        Q_Dept_Grant_UserPK other = (Q_Dept_Grant_UserPK) object;
        // Each check fails when exactly one side is null or when the non-null strings differ. For
        // example, ("u1", null) equals ("u1", null) but not ("u1", "d1").
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        if ((this.deptid == null && other.deptid != null) || (this.deptid != null && !this.deptid.equals(other.deptid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Dept_Grant_UserPK[ userid=" + userid + ", deptid=" + deptid + " ]";
    }

}
