/*
 * Maps each S_LST_OBJ row to a JPA entity keyed by OBJTYPEID. Besides a name, it holds the strings
 * from OBJTABLENAME, OBJKEYFIELDNAME and OBJDESCFIELDNAME, a Boolean flag and an integer order
 * value. Only the id counts for equality and hashing.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Object type (table S_LST_OBJ) with the table, key and description columns of its objects.
 */
@Entity
@Table(name = "S_LST_OBJ")
public class S_Lst_Obj implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "OBJTYPEID")
    private String objtypeid;

    @Column(name = "OBJNAME")
    private String objname;

    /**
     * These three hold names as plain strings; nothing here checks that the named table or columns
     * exist.
     */
    @Column(name = "OBJTABLENAME")
    private String objtablename;

    @Column(name = "OBJKEYFIELDNAME")
    private String objkeyfieldname;

    @Column(name = "OBJDESCFIELDNAME")
    private String objdescfieldname;

    /**
     * Boxed Boolean: a NULL in ISATTRGROUP loads as null, which is neither true nor false, so a
     * test such as Boolean.TRUE.equals(getIsattrgroup()) treats it as false.
     */
    @Column(name = "ISATTRGROUP")
    private Boolean isattrgroup;

    @Column(name = "OBJORD")
    private Integer objord;

    public S_Lst_Obj() {
    }

    public String getObjtypeid() {
        return objtypeid;
    }

    public void setObjtypeid(String objtypeid) {
        this.objtypeid = objtypeid;
    }

    public String getObjname() {
        return objname;
    }

    public void setObjname(String objname) {
        this.objname = objname;
    }

    public String getObjtablename() {
        return objtablename;
    }

    public void setObjtablename(String objtablename) {
        this.objtablename = objtablename;
    }

    public String getObjkeyfieldname() {
        return objkeyfieldname;
    }

    public void setObjkeyfieldname(String objkeyfieldname) {
        this.objkeyfieldname = objkeyfieldname;
    }

    public String getObjdescfieldname() {
        return objdescfieldname;
    }

    public void setObjdescfieldname(String objdescfieldname) {
        this.objdescfieldname = objdescfieldname;
    }

    public Boolean getIsattrgroup() {
        return isattrgroup;
    }

    public void setIsattrgroup(Boolean isattrgroup) {
        this.isattrgroup = isattrgroup;
    }

    public Integer getObjord() {
        return objord;
    }

    public void setObjord(Integer objord) {
        this.objord = objord;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (objtypeid != null ? objtypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null, so equals(null) returns false before any field is read.
        if (!(object instanceof S_Lst_Obj)) {
            return false;
        }
        S_Lst_Obj other = (S_Lst_Obj) object;
        // Example: two instances with objtypeid "A" are equal even if their objname values differ;
        // an instance with a null id equals only another with a null id.
        if ((this.objtypeid == null && other.objtypeid != null) || (this.objtypeid != null && !this.objtypeid.equals(other.objtypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Lst_Obj[ objtypeid=" + objtypeid + " ]";
    }
}
