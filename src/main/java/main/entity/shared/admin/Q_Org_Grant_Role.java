/*
 * Maps a row of Q_ORG_GRANT_ROLE that links a role to an organisation, keyed by the embedded role
 * and org pair, with one flag stored in R_VIEW. Equality and hash use the key only, so the flag
 * never affects them.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "Q_ORG_GRANT_ROLE")
public class Q_Org_Grant_Role implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set by the two-argument constructor or through setId; the no-argument constructor leaves it
     * null.
     */
    @EmbeddedId
    private Q_Org_Grant_RolePK id;

    // R_VIEW: the native rights check reads the grant as view-only when R_VIEW >= 1
    @Column(name = "R_VIEW")
    private Boolean readonly;

    public Q_Org_Grant_Role() {
    }

    /**
     * Argument order follows the key, role first and org second; the readonly flag is left null.
     */
    public Q_Org_Grant_Role(String roleid, String orgid) {
        this.id = new Q_Org_Grant_RolePK(roleid, orgid);
    }

    public Q_Org_Grant_RolePK getId() {
        return id;
    }

    public void setId(Q_Org_Grant_RolePK id) {
        this.id = id;
    }

    public Boolean getReadonly() {
        return readonly;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, or gives 0 when no key is set.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Org_Grant_Role)) {
            return false;
        }
        Q_Org_Grant_Role other = (Q_Org_Grant_Role) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Org_Grant_Role[ id=" + id + " ]";
    }

}
