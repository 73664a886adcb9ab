/*
 * Maps one Q_CAL_GRANT_ROLE row as a JPA entity whose only state is its embedded key of roleid and
 * caltypeid, so the existence of the row is the whole grant.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Calendar type granted to a role (named by JPQL in AdminDAL).
 */
@Entity
@Table(name = "Q_CAL_GRANT_ROLE")
public class Q_Cal_Grant_Role implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private Q_Cal_Grant_RolePK id;

    public Q_Cal_Grant_Role() {
    }

    public Q_Cal_Grant_RolePK getId() {
        return id;
    }

    public void setId(Q_Cal_Grant_RolePK id) {
        this.id = id;
    }

    /**
     * The hash comes from the key alone, or 0 when the key is unset, which keeps it in step with
     * equals.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    /**
     * Equal exactly when the keys are equal or both are null; a null argument or another type
     * gives false.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Cal_Grant_Role)) {
            return false;
        }
        Q_Cal_Grant_Role other = (Q_Cal_Grant_Role) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Cal_Grant_Role[ id=" + id + " ]";
    }

}
