/*
 * Embeddable composite key of a user id and an organisation id, used for Q_Org_Grant_User. It is
 * compared field by field with null matching only null, and its hash is the sum of the two string
 * hashes.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Org_Grant_UserPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;

    private String orgid;

    /**
     * No-argument constructor that JPA uses to create the key when loading a row; both fields
     * start null.
     */
    public Q_Org_Grant_UserPK() {
    }

    public Q_Org_Grant_UserPK(String userid, String orgid) {
        this.userid = userid;
        this.orgid = orgid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userid != null ? userid.hashCode() : 0);
        hash += (orgid != null ? orgid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Org_Grant_UserPK)) {
            return false;
        }
        Q_Org_Grant_UserPK other = (Q_Org_Grant_UserPK) object;
        // userid is checked before orgid. For example, ("u1", "o1") against ("u1", "o2") passes
        // the first test and fails the second.
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        if ((this.orgid == null && other.orgid != null) || (this.orgid != null && !this.orgid.equals(other.orgid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Org_Grant_UserPK[ userid=" + userid + ", orgid=" + orgid + " ]";
    }

}
