/*
 * Composite key that pairs a user id with a workflow id, used as the embedded id of
 * Q_Pqfunction_User_Wflow. Both fields map to default column names. Both take part in equality and
 * hashing, so user and workflow must both agree for two keys to match.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Pqfunction_User_WflowPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;

    private String wflowid;

    /**
     * JPA creates the key through this constructor, then sets userid and wflowid.
     */
    public Q_Pqfunction_User_WflowPK() {
    }

    public Q_Pqfunction_User_WflowPK(String userid, String wflowid) {
        this.userid = userid;
        this.wflowid = wflowid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getWflowid() {
        return wflowid;
    }

    public void setWflowid(String wflowid) {
        this.wflowid = wflowid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userid != null ? userid.hashCode() : 0);
        hash += (wflowid != null ? wflowid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Pqfunction_User_WflowPK)) {
            return false;
        }
        Q_Pqfunction_User_WflowPK other = (Q_Pqfunction_User_WflowPK) object;
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        if ((this.wflowid == null && other.wflowid != null) || (this.wflowid != null && !this.wflowid.equals(other.wflowid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Pqfunction_User_WflowPK[ userid=" + userid + ", wflowid=" + wflowid + " ]";
    }

}
