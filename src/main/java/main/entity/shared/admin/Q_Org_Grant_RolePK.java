/*
 * Embeddable composite key of a role id and an organisation id, used for Q_Org_Grant_Role. Two
 * keys are equal when both strings match, with null matching only null. The hash adds the two
 * string hashes, which keeps it consistent with that equality.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Org_Grant_RolePK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roleid;

    private String orgid;

    public Q_Org_Grant_RolePK() {
    }

    /**
     * Stores the arguments as given, with no null or blank checks.
     */
    public Q_Org_Grant_RolePK(String roleid, String orgid) {
        this.roleid = roleid;
        this.orgid = orgid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    @Override
    public int hashCode() {
        // For example, keys ("r", "o") and ("o", "r") give the same sum and share a bucket, yet
        // equals returns false because roleid is compared only with roleid.
        int hash = 0;
        hash += (roleid != null ? roleid.hashCode() : 0);
        hash += (orgid != null ? orgid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Org_Grant_RolePK)) {
            return false;
        }
        Q_Org_Grant_RolePK other = (Q_Org_Grant_RolePK) object;
        if ((this.roleid == null && other.roleid != null) || (this.roleid != null && !this.roleid.equals(other.roleid))) {
            return false;
        }
        if ((this.orgid == null && other.orgid != null) || (this.orgid != null && !this.orgid.equals(other.orgid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Org_Grant_RolePK[ roleid=" + roleid + ", orgid=" + orgid + " ]";
    }

}
