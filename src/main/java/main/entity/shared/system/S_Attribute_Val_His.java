/*
 * Maps one row of S_ATTRIBUTE_VAL_HIS to a JPA entity keyed by attrhisdataid. The attribute,
 * object and object type are plain id strings with no relation mappings, so loading a row fetches
 * no other entity. Every value is stored as text in valS, while valSObject carries a transient
 * form that is never saved. Identity rests on attrhisdataid alone.
 */
package main.entity.shared.system;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * History of the values of an attribute of an object (table S_ATTRIBUTE_VAL_HIS).
 */
@Entity
@Table(name = "S_ATTRIBUTE_VAL_HIS")
public class S_Attribute_Val_His implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Caller-assigned key: no generation strategy is declared, so each history row needs its own
     * id before persisting.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ATTRHISDATAID")
    private String attrhisdataid;

    @Column(name = "ATTRID")
    private String attrid;

    /**
     * objid and objtypeid together name the object, as OBJID and OBJTYPEID do in
     * S_Attribute_Group_AssobjPK.
     */
    @Column(name = "OBJID")
    private String objid;

    @Column(name = "OBJTYPEID")
    private String objtypeid;

    /**
     * TIMESTAMP keeps the time of day as well as the date, so several changes on one day can still
     * be ordered.
     */
    @Column(name = "DTIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dtime;

    /**
     * The value as a string whatever the attribute's type; this class does no conversion.
     */
    @Column(name = "VAL_S")
    private String valS;

    // display only: the value as shown
    @Transient
    private Object valSObject;

    public S_Attribute_Val_His() {
    }

    public String getAttrhisdataid() {
        return attrhisdataid;
    }

    public void setAttrhisdataid(String attrhisdataid) {
        this.attrhisdataid = attrhisdataid;
    }

    public String getAttrid() {
        return attrid;
    }

    public void setAttrid(String attrid) {
        this.attrid = attrid;
    }

    public String getObjid() {
        return objid;
    }

    public void setObjid(String objid) {
        this.objid = objid;
    }

    public String getObjtypeid() {
        return objtypeid;
    }

    public void setObjtypeid(String objtypeid) {
        this.objtypeid = objtypeid;
    }

    public Date getDtime() {
        return dtime;
    }

    public void setDtime(Date dtime) {
        this.dtime = dtime;
    }

    public String getValS() {
        return valS;
    }

    public void setValS(String valS) {
        this.valS = valS;
    }

    /**
     * Null on any freshly loaded instance, because a transient field is not read from the row.
     */
    public Object getValSObject() {
        return valSObject;
    }

    public void setValSObject(Object valSObject) {
        this.valSObject = valSObject;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (attrhisdataid != null ? attrhisdataid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Attribute_Val_His)) {
            return false;
        }
        S_Attribute_Val_His other = (S_Attribute_Val_His) object;
        if ((this.attrhisdataid == null && other.attrhisdataid != null) || (this.attrhisdataid != null && !this.attrhisdataid.equals(other.attrhisdataid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Attribute_Val_His[ attrhisdataid=" + attrhisdataid + " ]";
    }
}
