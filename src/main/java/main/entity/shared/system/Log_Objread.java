/*
 * Maps LOG_OBJREAD as a JPA entity: for one user and one object, the time it was last read and
 * whether it has changed since. The key is the embedded (userid, objid, objtypeid) triple.
 * Equality and hashing use only that key, so there is at most one read record per user and object.
 */
package main.entity.shared.system;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * When a user last read an object (table LOG_OBJREAD); isupdate marks that the object changed
 * since.
 */
@Entity
@Table(name = "LOG_OBJREAD")
public class Log_Objread implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Protected rather than private, so subclasses in the same hierarchy can reach the key
     * directly.
     */
    @EmbeddedId
    protected Log_ObjreadPK id;

    @Column(name = "READDTIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date readdtime;

    /**
     * Boolean wrapper: null is distinct from false.
     */
    @Column(name = "ISUPDATE")
    private Boolean isupdate;

    public Log_Objread() {
    }

    public Log_Objread(Log_ObjreadPK id) {
        // Sets only the key. readdtime and isupdate stay null until they are set.
        this.id = id;
    }

    public Log_ObjreadPK getId() {
        return id;
    }

    public void setId(Log_ObjreadPK id) {
        this.id = id;
    }

    public Date getReaddtime() {
        return readdtime;
    }

    public void setReaddtime(Date readdtime) {
        this.readdtime = readdtime;
    }

    public Boolean getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(Boolean isupdate) {
        this.isupdate = isupdate;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to Log_ObjreadPK.hashCode, which sums the hashes of all three key parts.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Log_Objread)) {
            return false;
        }
        Log_Objread other = (Log_Objread) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.Log_Objread[ id=" + id + " ]";
    }
}
