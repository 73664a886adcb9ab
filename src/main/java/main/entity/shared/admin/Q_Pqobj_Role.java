/*
 * Maps Q_PQOBJ_ROLE, which holds the full, edit and delete flags that a role has on one object of
 * one object type. Each row is keyed by the role, object and object type ids in Q_Pqobj_RolePK.
 * The three-string constructor builds that key directly. Equality and hashing depend on the key
 * alone.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "Q_PQOBJ_ROLE")
public class Q_Pqobj_Role implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private Q_Pqobj_RolePK id;

    /**
     * The flags use default column names. As Boolean wrappers, they come back as null when the
     * column is NULL.
     */
    private Boolean r_full;

    private Boolean r_edit;

    private Boolean r_delete;

    /**
     * JPA constructor used when reading rows.
     */
    public Q_Pqobj_Role() {
    }

    /**
     * Takes role, object and object type in the key's own order. Passing objid and objtypeid the
     * other way round would address a different row.
     */
    public Q_Pqobj_Role(String roleid, String objid, String objtypeid) {
        this.id = new Q_Pqobj_RolePK(roleid, objid, objtypeid);
    }

    public Q_Pqobj_RolePK getId() {
        return id;
    }

    public void setId(Q_Pqobj_RolePK id) {
        this.id = id;
    }

    public Boolean getR_full() {
        return r_full;
    }

    public void setR_full(Boolean r_full) {
        this.r_full = r_full;
    }

    public Boolean getR_edit() {
        return r_edit;
    }

    public void setR_edit(Boolean r_edit) {
        this.r_edit = r_edit;
    }

    public Boolean getR_delete() {
        return r_delete;
    }

    public void setR_delete(Boolean r_delete) {
        this.r_delete = r_delete;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Pqobj_Role)) {
            return false;
        }
        Q_Pqobj_Role other = (Q_Pqobj_Role) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Pqobj_Role[ id=" + id + " ]";
    }

}
