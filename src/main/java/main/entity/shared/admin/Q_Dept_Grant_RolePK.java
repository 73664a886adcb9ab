/*
 * Embeddable composite key that pairs a role id with a department id. Two keys are equal exactly
 * when both strings match, with null matching only null. The hash adds the two string hashes, so
 * it stays consistent with that equality.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Dept_Grant_RolePK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roleid;

    private String deptid;

    public Q_Dept_Grant_RolePK() {
    }

    public Q_Dept_Grant_RolePK(String roleid, String deptid) {
        this.roleid = roleid;
        this.deptid = deptid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    @Override
    public int hashCode() {
        // The hash is the sum of the field hashes, with null counting as 0, so a key with both
        // fields null hashes to 0. Keys whose values are swapped between roleid and deptid get the
        // same hash, but equals still tells them apart because it compares each field with its own
        // counterpart.
        int hash = 0;
        hash += (roleid != null ? roleid.hashCode() : 0);
        hash += (deptid != null ? deptid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Dept_Grant_RolePK)) {
            return false;
        }
        Q_Dept_Grant_RolePK other = (Q_Dept_Grant_RolePK) object;
        if ((this.roleid == null && other.roleid != null) || (this.roleid != null && !this.roleid.equals(other.roleid))) {
            return false;
        }
        if ((this.deptid == null && other.deptid != null) || (this.deptid != null && !this.deptid.equals(other.deptid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Dept_Grant_RolePK[ roleid=" + roleid + ", deptid=" + deptid + " ]";
    }

}
