/*
 * Composite key of a function id and a role id, used as the embedded id of Q_Pqfunction_Role. Its
 * roleid maps to the same ROLEID column that the entity's qrole join reads. Equality and hashing
 * use both fields, so a row matches only on the full pair.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Pqfunction_RolePK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String functionid;

    private String roleid;

    /**
     * JPA calls this to create the key while reading rows, then sets the fields.
     */
    public Q_Pqfunction_RolePK() {
    }

    public Q_Pqfunction_RolePK(String functionid, String roleid) {
        this.functionid = functionid;
        this.roleid = roleid;
    }

    public String getFunctionid() {
        return functionid;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (functionid != null ? functionid.hashCode() : 0);
        hash += (roleid != null ? roleid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Pqfunction_RolePK)) {
            return false;
        }
        Q_Pqfunction_RolePK other = (Q_Pqfunction_RolePK) object;
        if ((this.functionid == null && other.functionid != null) || (this.functionid != null && !this.functionid.equals(other.functionid))) {
            return false;
        }
        if ((this.roleid == null && other.roleid != null) || (this.roleid != null && !this.roleid.equals(other.roleid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Pqfunction_RolePK[ functionid=" + functionid + ", roleid=" + roleid + " ]";
    }

}
