/*
 * Maps Q_USER_ROLE, which grants one role to one user with an enable flag, keyed by an embedded
 * pair of user id and role id. The USERID and ROLEID columns are owned by the key. The quser and
 * qrole many-to-one links reuse those columns read-only, so moving a grant to another user or role
 * means changing the key, not the linked objects. Equality and hash follow the key only.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "Q_USER_ROLE")
public class Q_User_Role implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private Q_User_RolePK id;

    /**
     * Boxed: null is kept apart from false.
     */
    private Boolean enable;

    /**
     * Setting quser does not change the stored USERID, since this join is neither insertable nor
     * updatable.
     */
    @ManyToOne
    @JoinColumn(name = "USERID", referencedColumnName = "USERID", insertable = false, updatable = false)
    private Q_User quser;

    @ManyToOne
    @JoinColumn(name = "ROLEID", referencedColumnName = "ROLEID", insertable = false, updatable = false)
    private Q_Role qrole;

    public Q_User_Role() {
    }

    /**
     * Leaves enable null.
     */
    public Q_User_Role(Q_User_RolePK id) {
        this.id = id;
    }

    public Q_User_Role(Q_User_RolePK id, Boolean enable) {
        this.id = id;
        this.enable = enable;
    }

    public Q_User_RolePK getId() {
        return id;
    }

    public void setId(Q_User_RolePK id) {
        this.id = id;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Q_User getQuser() {
        return quser;
    }

    public void setQuser(Q_User quser) {
        this.quser = quser;
    }

    public Q_Role getQrole() {
        return qrole;
    }

    public void setQrole(Q_Role qrole) {
        this.qrole = qrole;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_User_Role)) {
            return false;
        }
        Q_User_Role other = (Q_User_Role) object;
        // Two null ids count as equal; otherwise the embedded key's equals decides.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_User_Role[ id=" + id + " ]";
    }

}
