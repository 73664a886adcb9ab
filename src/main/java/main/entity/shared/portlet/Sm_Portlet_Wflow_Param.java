/*
 * Maps SM_PORTLET_WFLOW_PARAM as a JPA entity keyed by an embedded (wflowid, datacode) pair, with
 * a data type id and a text value. The many-to-one link to Q_Function_Wflow reads the same WFLOWID
 * column but never writes it, so the embedded key alone decides which workflow a row belongs to.
 * Equality and hashing use only that key.
 */
package main.entity.shared.portlet;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import main.entity.shared.admin.Q_Function_Wflow;

/**
 * A parameter (DATACODE, typed by DATATYPEID) of a workflow, read by the portlets.
 */
@Entity
@Table(name = "SM_PORTLET_WFLOW_PARAM")
public class Sm_Portlet_Wflow_Param implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private Sm_Portlet_Wflow_ParamPK id;

    @ManyToOne
    @JoinColumn(name = "WFLOWID", referencedColumnName = "WFLOWID", insertable = false, updatable = false)
    private Q_Function_Wflow wflowid;

    private String datatypeid;

    /**
     * The field is called value but reads and writes the PARAMVALUE column.
     */
    @Column(name = "PARAMVALUE")
    private String value;

    public Sm_Portlet_Wflow_Param() {
    }

    public Sm_Portlet_Wflow_ParamPK getId() {
        return id;
    }

    public void setId(Sm_Portlet_Wflow_ParamPK id) {
        this.id = id;
    }

    public Q_Function_Wflow getWflowid() {
        return wflowid;
    }

    public void setWflowid(Q_Function_Wflow wflowid) {
        this.wflowid = wflowid;
    }

    public String getDatatypeid() {
        return datatypeid;
    }

    public void setDatatypeid(String datatypeid) {
        this.datatypeid = datatypeid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDatacode() {
        // Returns null instead of throwing when the key has not been set yet.
        return id != null ? id.getDatacode() : null;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, which sums the hashes of both key parts.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Sm_Portlet_Wflow_Param)) {
            return false;
        }
        Sm_Portlet_Wflow_Param other = (Sm_Portlet_Wflow_Param) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.portlet.Sm_Portlet_Wflow_Param[ id=" + id + " ]";
    }

}
