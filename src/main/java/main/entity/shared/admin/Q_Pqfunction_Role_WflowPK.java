/*
 * Composite key that pairs a role id with a workflow id, used as the embedded id of
 * Q_Pqfunction_Role_Wflow. Both fields take default column names. Both take part in equality and
 * hashing, so two keys match only when role and workflow both agree.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Pqfunction_Role_WflowPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roleid;

    private String wflowid;

    /**
     * JPA creates the key through this constructor and then fills its two fields.
     */
    public Q_Pqfunction_Role_WflowPK() {
    }

    public Q_Pqfunction_Role_WflowPK(String roleid, String wflowid) {
        this.roleid = roleid;
        this.wflowid = wflowid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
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
        hash += (roleid != null ? roleid.hashCode() : 0);
        hash += (wflowid != null ? wflowid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Pqfunction_Role_WflowPK)) {
            return false;
        }
        Q_Pqfunction_Role_WflowPK other = (Q_Pqfunction_Role_WflowPK) object;
        if ((this.roleid == null && other.roleid != null) || (this.roleid != null && !this.roleid.equals(other.roleid))) {
            return false;
        }
        if ((this.wflowid == null && other.wflowid != null) || (this.wflowid != null && !this.wflowid.equals(other.wflowid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Pqfunction_Role_WflowPK[ roleid=" + roleid + ", wflowid=" + wflowid + " ]";
    }

}
