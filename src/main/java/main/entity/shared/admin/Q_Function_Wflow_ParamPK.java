/*
 * Embeddable composite key of a workflow id and a data code, used as the EmbeddedId of
 * Q_Function_Wflow_Param. Its wflowid is the writable value of the WFLOWID column, which the param
 * entity also maps as a read-only relation. Equality compares both strings null-safely, and the
 * hash adds their hashes.
 */
package main.entity.shared.admin;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class Q_Function_Wflow_ParamPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String wflowid;

    private String datacode;

    /**
     * No-argument constructor that JPA uses to build the key when loading a row; both fields start
     * null.
     */
    public Q_Function_Wflow_ParamPK() {
    }

    public Q_Function_Wflow_ParamPK(String wflowid, String datacode) {
        this.wflowid = wflowid;
        this.datacode = datacode;
    }

    public String getWflowid() {
        return wflowid;
    }

    public void setWflowid(String wflowid) {
        this.wflowid = wflowid;
    }

    public String getDatacode() {
        return datacode;
    }

    public void setDatacode(String datacode) {
        this.datacode = datacode;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (wflowid != null ? wflowid.hashCode() : 0);
        hash += (datacode != null ? datacode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_Function_Wflow_ParamPK)) {
            return false;
        }
        Q_Function_Wflow_ParamPK other = (Q_Function_Wflow_ParamPK) object;
        // Fields are compared in order, and the method returns false at the first mismatch. Two
        // keys with both fields null are equal and share hash 0.
        if ((this.wflowid == null && other.wflowid != null) || (this.wflowid != null && !this.wflowid.equals(other.wflowid))) {
            return false;
        }
        if ((this.datacode == null && other.datacode != null) || (this.datacode != null && !this.datacode.equals(other.datacode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Function_Wflow_ParamPK[ wflowid=" + wflowid + ", datacode=" + datacode + " ]";
    }

}
