/*
 * Maps one row of Q_PQFUNCTION_ROLE, which holds the view, create, edit, delete, local and
 * internet flags that one role has on one function. Each row is keyed by the function-and-role
 * pair in Q_Pqfunction_RolePK. The role id in that key is the writable copy of the ROLEID column,
 * while qrole reads the same column to load the Q_Role it points to. Identity, equality and
 * hashing rest on the key alone, so flag values never affect matching.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "Q_PQFUNCTION_ROLE")
public class Q_Pqfunction_Role implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Composite key. Its roleid field and the qrole join below both map to the ROLEID column.
     */
    @EmbeddedId
    private Q_Pqfunction_RolePK id;

    /**
     * The flags are Boolean wrappers, so a NULL column reads back as null rather than false.
     * Callers must check for null before unboxing.
     */
    @Column(name = "R_VIEW")
    private Boolean rView;

    @Column(name = "R_CREATOR")
    private Boolean rCreator;

    @Column(name = "R_EDIT")
    private Boolean rEdit;

    @Column(name = "R_DELETE")
    private Boolean rDelete;

    @Column(name = "AUTH_LOCAL")
    private Boolean authLocal;

    @Column(name = "AUTH_INTERNET")
    private Boolean authInternet;

    /**
     * Marked not insertable and not updatable because the key already writes ROLEID, and JPA
     * allows only one writable mapping per column. Setting qrole therefore changes nothing in the
     * database; to move a row to another role, change the key's roleid.
     */
    @ManyToOne
    @JoinColumn(name = "ROLEID", referencedColumnName = "ROLEID", insertable = false, updatable = false)
    private Q_Role qrole;

    /**
     * JPA builds instances through this constructor when it loads rows.
     */
    public Q_Pqfunction_Role() {
    }

    public Q_Pqfunction_Role(Q_Pqfunction_RolePK id) {
        this.id = id;
    }

    public Q_Pqfunction_RolePK getId() {
        return id;
    }

    public void setId(Q_Pqfunction_RolePK id) {
        this.id = id;
    }

    public Boolean getrView() {
        return rView;
    }

    public void setrView(Boolean rView) {
        this.rView = rView;
    }

    public Boolean getrCreator() {
        return rCreator;
    }

    public void setrCreator(Boolean rCreator) {
        this.rCreator = rCreator;
    }

    public Boolean getrEdit() {
        return rEdit;
    }

    public void setrEdit(Boolean rEdit) {
        this.rEdit = rEdit;
    }

    public Boolean getrDelete() {
        return rDelete;
    }

    public void setrDelete(Boolean rDelete) {
        this.rDelete = rDelete;
    }

    public Boolean getAuthLocal() {
        return authLocal;
    }

    public void setAuthLocal(Boolean authLocal) {
        this.authLocal = authLocal;
    }

    public Boolean getAuthInternet() {
        return authInternet;
    }

    public void setAuthInternet(Boolean authInternet) {
        this.authInternet = authInternet;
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
        if (!(object instanceof Q_Pqfunction_Role)) {
            return false;
        }
        Q_Pqfunction_Role other = (Q_Pqfunction_Role) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Pqfunction_Role[ id=" + id + " ]";
    }

}
