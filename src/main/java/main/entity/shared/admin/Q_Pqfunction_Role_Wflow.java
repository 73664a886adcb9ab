/*
 * Maps Q_PQFUNCTION_ROLE_WFLOW, a table that holds nothing but its composite key of a role id and
 * a workflow id. The presence of a row is therefore the whole fact it records. Equality and
 * hashing are passed on to the key.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "Q_PQFUNCTION_ROLE_WFLOW")
public class Q_Pqfunction_Role_Wflow implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private Q_Pqfunction_Role_WflowPK id;

    /**
     * JPA uses this constructor to create instances when it loads rows.
     */
    public Q_Pqfunction_Role_Wflow() {
    }

    public Q_Pqfunction_Role_Wflow(Q_Pqfunction_Role_WflowPK id) {
        this.id = id;
    }

    public Q_Pqfunction_Role_WflowPK getId() {
        return id;
    }

    public void setId(Q_Pqfunction_Role_WflowPK id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Pqfunction_Role_Wflow)) {
            return false;
        }
        Q_Pqfunction_Role_Wflow other = (Q_Pqfunction_Role_Wflow) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Pqfunction_Role_Wflow[ id=" + id + " ]";
    }

}
