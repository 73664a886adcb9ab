/*
 * Composite key that pairs a function id with a user id. It is marked embeddable so an entity can
 * hold it as its embedded id, and both fields map to columns of the same names by default.
 * Equality and hashing cover both fields, so two keys match only when function and user both
 * agree.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_PqFunction_UserPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String functionid;

    private String userid;

    /**
     * JPA needs this constructor to create the key empty and then fill its fields when a row is
     * read.
     */
    public Q_PqFunction_UserPK() {
    }

    public Q_PqFunction_UserPK(String functionid, String userid) {
        this.functionid = functionid;
        this.userid = userid;
    }

    public String getFunctionid() {
        return functionid;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Adds the two field hashes, counting a null field as 0, and lets int overflow wrap. Swapped
     * values such as ("a","b") and ("b","a") give the same hash, but equals still tells them
     * apart.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (functionid != null ? functionid.hashCode() : 0);
        hash += (userid != null ? userid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_PqFunction_UserPK)) {
            return false;
        }
        Q_PqFunction_UserPK other = (Q_PqFunction_UserPK) object;
        if ((this.functionid == null && other.functionid != null) || (this.functionid != null && !this.functionid.equals(other.functionid))) {
            return false;
        }
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_PqFunction_UserPK[ functionid=" + functionid + ", userid=" + userid + " ]";
    }

}
