/*
 * Maps each S_LST_DATATYPE row to a JPA entity keyed by the DATATYPEID string. It carries a
 * description, two type-name strings from the SQLTYPE and ORACLETYPE columns, and the integer
 * DATADORD. Equality and hashing use the id only, so two loaded copies of one row are equal
 * whatever their other fields hold.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Data type of an attribute column (table S_LST_DATATYPE): STR, NUM, DATE, BOOL, GEO, HTML.
 */
@Entity
@Table(name = "S_LST_DATATYPE")
public class S_Lst_Datatype implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "DATATYPEID")
    private String datatypeid;

    @Column(name = "DATATYPEDESC")
    private String datatypedesc;

    /**
     * Both type names are free-form strings; nothing in this class checks them against any
     * database's list of types.
     */
    @Column(name = "SQLTYPE")
    private String sqltype;

    @Column(name = "ORACLETYPE")
    private String oracletype;

    /**
     * Boxed Integer, so a row with NULL in DATADORD loads as null rather than 0, and unboxing it
     * without a check throws NullPointerException.
     */
    @Column(name = "DATADORD")
    private Integer datadord;

    public S_Lst_Datatype() {
    }

    public String getDatatypeid() {
        return datatypeid;
    }

    public void setDatatypeid(String datatypeid) {
        this.datatypeid = datatypeid;
    }

    public String getDatatypedesc() {
        return datatypedesc;
    }

    public void setDatatypedesc(String datatypedesc) {
        this.datatypedesc = datatypedesc;
    }

    public String getSqltype() {
        return sqltype;
    }

    public void setSqltype(String sqltype) {
        this.sqltype = sqltype;
    }

    public String getOracletype() {
        return oracletype;
    }

    public void setOracletype(String oracletype) {
        this.oracletype = oracletype;
    }

    public Integer getDatadord() {
        return datadord;
    }

    public void setDatadord(Integer datadord) {
        this.datadord = datadord;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Example: id "NUM" gives "NUM".hashCode() = 78*961 + 85*31 + 77 = 77670, the same for
        // every instance with that id; a null id gives 0.
        hash += (datatypeid != null ? datatypeid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Lst_Datatype)) {
            return false;
        }
        S_Lst_Datatype other = (S_Lst_Datatype) object;
        if ((this.datatypeid == null && other.datatypeid != null) || (this.datatypeid != null && !this.datatypeid.equals(other.datatypeid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Lst_Datatype[ datatypeid=" + datatypeid + " ]";
    }
}
