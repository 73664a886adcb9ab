/*
 * Composite key of Q_USER_ROLE, pairing a user id with a role id, embedded in Q_User_Role.
 * Equality compares both parts with null-tolerant checks, the hash adds their hashes, and getIdStr
 * flattens the pair into one string.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_User_RolePK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;

    private String roleid;

    public Q_User_RolePK() {
    }

    public Q_User_RolePK(String userid, String roleid) {
        this.userid = userid;
        this.roleid = roleid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    /** Row key of the composite id, e.g. for a DataTable. */
    public String getIdStr() {
        // Example: userid "admin" and roleid "r1" give "admin#r1"; a null part shows as "null".
        return userid + "#" + roleid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userid != null ? userid.hashCode() : 0);
        // Addition ignores order, so key (a,b) and key (b,a) hash alike even though they are not
        // equal.
        hash += (roleid != null ? roleid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_User_RolePK)) {
            return false;
        }
        Q_User_RolePK other = (Q_User_RolePK) object;
        // Compares userid first, then roleid; null on both sides counts as a match.
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        if ((this.roleid == null && other.roleid != null) || (this.roleid != null && !this.roleid.equals(other.roleid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_User_RolePK[ userid=" + userid + ", roleid=" + roleid + " ]";
    }

}
