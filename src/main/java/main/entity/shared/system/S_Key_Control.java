package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Id generator row (table S_KEY_CONTROL): one per table, keyed by the upper-case table name.
 * svalue is the last number given, pram1 the id column of that table, havedbid whether that
 * column can be checked in the database, prefix the text put before the number.
 */
@Entity
@Table(name = "S_KEY_CONTROL")
public class S_Key_Control implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "SKEY")
    private String skey;

    @Column(name = "SVALUE")
    private String svalue;

    @Column(name = "PRAM1")
    private String pram1;

    @Column(name = "HAVEDBID")
    private Boolean havedbid;

    @Column(name = "PREFIX")
    private String prefix;

    public S_Key_Control() {
    }

    public S_Key_Control(String skey) {
        this.skey = skey;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSvalue() {
        return svalue;
    }

    public void setSvalue(String svalue) {
        this.svalue = svalue;
    }

    public String getPram1() {
        return pram1;
    }

    public void setPram1(String pram1) {
        this.pram1 = pram1;
    }

    public Boolean getHavedbid() {
        return havedbid;
    }

    public void setHavedbid(Boolean havedbid) {
        this.havedbid = havedbid;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (skey != null ? skey.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Key_Control)) {
            return false;
        }
        S_Key_Control other = (S_Key_Control) object;
        if ((this.skey == null && other.skey != null) || (this.skey != null && !this.skey.equals(other.skey))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Key_Control[ skey=" + skey + " ]";
    }
}
