/*
 * Maps one row of S_ATTRIBUTE_TYPE to a JPA entity keyed by attypeid, holding a description, an
 * enable flag and an order value. equals and hashCode use attypeid alone, so two instances with
 * the same id act as one key in sets and maps whatever their other fields hold.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Attribute type (table S_ATTRIBUTE_TYPE): CBBOX, CBLST, CBLSTS, COUNT, INPUT, VIEW.
 */
@Entity
@Table(name = "S_ATTRIBUTE_TYPE")
public class S_Attribute_Type implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Caller-assigned key; no generation strategy is declared.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ATTYPEID")
    private String attypeid;

    @Column(name = "ATTYPEDESC")
    private String attypedesc;

    /**
     * Boolean wrapper: the value is null when the column is null, so unboxing it to boolean can
     * throw NullPointerException.
     */
    @Column(name = "ENABLE")
    private Boolean enable;

    /**
     * Sort position; this class applies no ordering itself.
     */
    @Column(name = "ATTRORD")
    private Integer attrord;

    public S_Attribute_Type() {
    }

    public String getAttypeid() {
        return attypeid;
    }

    public void setAttypeid(String attypeid) {
        this.attypeid = attypeid;
    }

    public String getAttypedesc() {
        return attypedesc;
    }

    public void setAttypedesc(String attypedesc) {
        this.attypedesc = attypedesc;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Integer getAttrord() {
        return attrord;
    }

    public void setAttrord(Integer attrord) {
        this.attrord = attrord;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (attypeid != null ? attypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Attribute_Type)) {
            return false;
        }
        S_Attribute_Type other = (S_Attribute_Type) object;
        if ((this.attypeid == null && other.attypeid != null) || (this.attypeid != null && !this.attypeid.equals(other.attypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Attribute_Type[ attypeid=" + attypeid + " ]";
    }
}
