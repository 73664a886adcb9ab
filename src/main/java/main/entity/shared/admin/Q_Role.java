/*
 * Maps Q_ROLE, with one row per role keyed by roleid and holding a description plus enable and
 * isfix flags. It is the inverse side of its link to Q_User_Role, and Q_Pqfunction_Role rows point
 * back to it through their ROLEID join. A transient checkbox flag carries screen state that is
 * never written to the database. Equality and hashing rest on roleid alone.
 */
package main.entity.shared.admin;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "Q_ROLE")
public class Q_Role implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String key set by the application. No generation strategy is declared, so roleid must be
     * filled before persisting.
     */
    @Id
    private String roleid;

    private String roledesc;

    private Boolean enable;

    private Boolean isfix;

    /**
     * mappedBy makes the qrole field of Q_User_Role the owner of this link. Adding to or removing
     * from this list alone writes nothing; the Q_User_Role side must change for the database to
     * change.
     */
    @OneToMany(mappedBy = "qrole")
    private List<Q_User_Role> user_roles;

    // display only: row checked in a dialog
    @Transient
    private Boolean bChecked;

    /**
     * JPA constructor used when loading roles.
     */
    public Q_Role() {
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoledesc() {
        return roledesc;
    }

    public void setRoledesc(String roledesc) {
        this.roledesc = roledesc;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getIsfix() {
        return isfix;
    }

    public void setIsfix(Boolean isfix) {
        this.isfix = isfix;
    }

    public List<Q_User_Role> getUser_roles() {
        return user_roles;
    }

    public void setUser_roles(List<Q_User_Role> user_roles) {
        this.user_roles = user_roles;
    }

    public Boolean getbChecked() {
        return bChecked;
    }

    public void setbChecked(Boolean bChecked) {
        this.bChecked = bChecked;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (roleid != null ? roleid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Role)) {
            return false;
        }
        Q_Role other = (Q_Role) object;
        if ((this.roleid == null && other.roleid != null) || (this.roleid != null && !this.roleid.equals(other.roleid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Role[ roleid=" + roleid + " ]";
    }

}
