/*
 * Maps each S_DEPT_TYPE row to a JPA entity identified only by its DEPTTYPEID string; the
 * description column is stored and read but plays no part in equality or hashing.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Department type (table S_DEPT_TYPE).
 */
@Entity
@Table(name = "S_DEPT_TYPE")
public class S_Dept_Type implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "DEPTTYPEID")
    private String depttypeid;

    @Column(name = "DEPTTYPEDESC")
    private String depttypedesc;

    public S_Dept_Type() {
    }

    public String getDepttypeid() {
        return depttypeid;
    }

    public void setDepttypeid(String depttypeid) {
        this.depttypeid = depttypeid;
    }

    public String getDepttypedesc() {
        return depttypedesc;
    }

    public void setDepttypedesc(String depttypedesc) {
        this.depttypedesc = depttypedesc;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (depttypeid != null ? depttypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Dept_Type)) {
            return false;
        }
        S_Dept_Type other = (S_Dept_Type) object;
        // Handles null on both sides: two instances whose ids are both null count as equal, while
        // a null id never equals a non-null one.
        if ((this.depttypeid == null && other.depttypeid != null) || (this.depttypeid != null && !this.depttypeid.equals(other.depttypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Dept_Type[ depttypeid=" + depttypeid + " ]";
    }
}
