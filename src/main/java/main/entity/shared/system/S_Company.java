/*
 * Maps one row of S_COMPANY to a JPA entity keyed by compid. The parent link is a plain id string,
 * not a relation, so walking the tree means looking up each compidParent by id. plevel is
 * transient: it is never stored and is null after loading. equals and hashCode use compid alone.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Company (table S_COMPANY), a tree through COMPID_PARENT.
 */
@Entity
@Table(name = "S_COMPANY")
public class S_Company implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Caller-assigned key; no generation strategy is declared.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "COMPID")
    private String compid;

    @Column(name = "COMPDESC")
    private String compdesc;

    /**
     * Id of the parent company. No mapping checks that it exists or that the chain of parents
     * ends.
     */
    @Column(name = "COMPID_PARENT")
    private String compidParent;

    /**
     * Kept as a single string; this class never parses it.
     */
    @Column(name = "TYPEIDLIST")
    private String typeidlist;

    // display only
    @Transient
    private Integer plevel;

    public S_Company() {
    }

    public String getCompid() {
        return compid;
    }

    public void setCompid(String compid) {
        this.compid = compid;
    }

    public String getCompdesc() {
        return compdesc;
    }

    public void setCompdesc(String compdesc) {
        this.compdesc = compdesc;
    }

    public String getCompidParent() {
        return compidParent;
    }

    public void setCompidParent(String compidParent) {
        this.compidParent = compidParent;
    }

    public String getTypeidlist() {
        return typeidlist;
    }

    public void setTypeidlist(String typeidlist) {
        this.typeidlist = typeidlist;
    }

    public Integer getPlevel() {
        return plevel;
    }

    public void setPlevel(Integer plevel) {
        this.plevel = plevel;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Gives 0 while compid is null, so the hash changes once the id is set.
        hash += (compid != null ? compid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Company)) {
            return false;
        }
        S_Company other = (S_Company) object;
        if ((this.compid == null && other.compid != null) || (this.compid != null && !this.compid.equals(other.compid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Company[ compid=" + compid + " ]";
    }
}
