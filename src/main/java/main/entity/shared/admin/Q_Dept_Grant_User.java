/*
 * Maps a row of Q_DEPT_GRANT_USER, keyed by the embedded user and department pair, with two
 * nullable Boolean flags stored in UPDATEPROBLEMID and UPDATEASSETID. Identity rests on the key
 * alone: hashCode and equals ignore both flags. Two instances for the same user and department are
 * therefore equal whatever their flags hold.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "Q_DEPT_GRANT_USER")
public class Q_Dept_Grant_User implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private Q_Dept_Grant_UserPK id;

    @Column(name = "UPDATEPROBLEMID")
    private Boolean updateProblemid;

    @Column(name = "UPDATEASSETID")
    private Boolean updateAssetid;

    public Q_Dept_Grant_User() {
    }

    /**
     * Sets only the key; both flags stay null until their setters are called.
     */
    public Q_Dept_Grant_User(Q_Dept_Grant_UserPK id) {
        this.id = id;
    }

    public Q_Dept_Grant_UserPK getId() {
        return id;
    }

    public void setId(Q_Dept_Grant_UserPK id) {
        this.id = id;
    }

    public Boolean getUpdateProblemid() {
        return updateProblemid;
    }

    public void setUpdateProblemid(Boolean updateProblemid) {
        this.updateProblemid = updateProblemid;
    }

    public Boolean getUpdateAssetid() {
        return updateAssetid;
    }

    public void setUpdateAssetid(Boolean updateAssetid) {
        this.updateAssetid = updateAssetid;
    }

    @Override
    public int hashCode() {
        // An entity with a null id hashes to 0 and, by equals, matches only another entity whose
        // id is also null.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Dept_Grant_User)) {
            return false;
        }
        Q_Dept_Grant_User other = (Q_Dept_Grant_User) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Dept_Grant_User[ id=" + id + " ]";
    }

}
