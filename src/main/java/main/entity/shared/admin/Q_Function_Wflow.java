/*
 * Maps a row of Q_FUNCTION_WFLOW: a workflow with its own id and code, tied to one Q_Function
 * through the FUNCTIONID column. Unlike the parent link in Q_Function, this join column is
 * writable, so assigning sfunctionId is what stores the function id. Equality and hash use wflowid
 * only.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "Q_FUNCTION_WFLOW")
public class Q_Function_Wflow implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the caller, since no generator annotation is present. Q_Function_Wflow_Param
     * joins on this column.
     */
    @Id
    private String wflowid;

    @Column(name = "WFLOW_CODE")
    private String wflowCode;

    /**
     * Many workflow rows may point at the same function; leaving the reference null stores a null
     * FUNCTIONID.
     */
    @ManyToOne
    @JoinColumn(name = "FUNCTIONID", referencedColumnName = "FUNCTIONID")
    private Q_Function sfunctionId;

    public Q_Function_Wflow() {
    }

    public String getWflowid() {
        return wflowid;
    }

    public void setWflowid(String wflowid) {
        this.wflowid = wflowid;
    }

    public String getWflowCode() {
        return wflowCode;
    }

    public void setWflowCode(String wflowCode) {
        this.wflowCode = wflowCode;
    }

    public Q_Function getSfunctionId() {
        return sfunctionId;
    }

    public void setSfunctionId(Q_Function sfunctionId) {
        this.sfunctionId = sfunctionId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (wflowid != null ? wflowid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Function_Wflow)) {
            return false;
        }
        Q_Function_Wflow other = (Q_Function_Wflow) object;
        if ((this.wflowid == null && other.wflowid != null) || (this.wflowid != null && !this.wflowid.equals(other.wflowid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Function_Wflow[ wflowid=" + wflowid + " ]";
    }

}
