/*
 * Maps a row of Q_PQFUNCTION_USER that holds one user's rights: view, create, edit and delete
 * flags plus AUTH_LOCAL and AUTH_INTERNET, under an embedded key of type Q_PqFunction_UserPK. The
 * four right flags share their names with the transient right fields on Q_Function, but here they
 * are mapped to columns and stored. Equality and hash use the key alone.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "Q_PQFUNCTION_USER")
public class Q_PqFunction_User implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private Q_PqFunction_UserPK id;

    /**
     * Each of the six flags is a nullable Boolean, so an unset column reads as null rather than
     * false.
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

    public Q_PqFunction_User() {
    }

    /**
     * Sets only the key; all six flags stay null.
     */
    public Q_PqFunction_User(Q_PqFunction_UserPK id) {
        this.id = id;
    }

    public Q_PqFunction_UserPK getId() {
        return id;
    }

    public void setId(Q_PqFunction_UserPK id) {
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

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash and equality come from the key alone, so two instances with the same key compare
        // equal even when their flags differ.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_PqFunction_User)) {
            return false;
        }
        Q_PqFunction_User other = (Q_PqFunction_User) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_PqFunction_User[ id=" + id + " ]";
    }

}
