/*
 * Maps one row of S_DEPT to a JPA entity keyed by deptid. The parent department and the
 * organization are plain id strings, not relations, so the tree is walked by looking up
 * deptidParent values. plevel, grant, updateProblemid, updateAssetid and bChecked are transient.
 * They are never stored and come back at their defaults after loading: null, or false for
 * bChecked. equals and hashCode use deptid alone.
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
 * Department (table S_DEPT), a tree through DEPTID_PARENT.
 */
@Entity
@Table(name = "S_DEPT")
public class S_Dept implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Caller-assigned key; no generation strategy is declared.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "DEPTID")
    private String deptid;

    @Column(name = "DEPTDESC")
    private String deptdesc;

    /**
     * Id of the parent department; nothing here checks that it exists or that the chain of parents
     * ends.
     */
    @Column(name = "DEPTID_PARENT")
    private String deptidParent;

    /**
     * The same ORGID column as S_Attribute_Group.orgid, but with no S_Organization relation here,
     * so only the id is loaded.
     */
    @Column(name = "ORGID")
    private String orgid;

    /**
     * Sort position among departments; Integer, so null when unset.
     */
    @Column(name = "DEPTORD")
    private Integer deptord;

    @Column(name = "TYPEIDLIST")
    private String typeidlist;

    // display only
    @Transient
    private Integer plevel;

    /**
     * Transient like plevel. The three Boolean wrappers default to null rather than false, so
     * unboxing them needs a null check.
     */
    @Transient
    private Boolean grant;

    @Transient
    private Boolean updateProblemid;

    @Transient
    private Boolean updateAssetid;

    /**
     * Primitive boolean, so it defaults to false rather than null.
     */
    @Transient
    private boolean bChecked;

    public S_Dept() {
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDeptdesc() {
        return deptdesc;
    }

    public void setDeptdesc(String deptdesc) {
        this.deptdesc = deptdesc;
    }

    public String getDeptidParent() {
        return deptidParent;
    }

    public void setDeptidParent(String deptidParent) {
        this.deptidParent = deptidParent;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public Integer getDeptord() {
        return deptord;
    }

    public void setDeptord(Integer deptord) {
        this.deptord = deptord;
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

    public Boolean getGrant() {
        return grant;
    }

    public void setGrant(Boolean grant) {
        this.grant = grant;
    }

    public Boolean getUpdateProblemid() {
        return updateProblemid;
    }

    public void setUpdateProblemid(Boolean updateProblemid) {
        this.updateProblemid = updateProblemid;
    }

    public Boolean getUpdateAssetid() {
        return updateAssetid;
    }

    public void setUpdateAssetid(Boolean updateAssetid) {
        this.updateAssetid = updateAssetid;
    }

    public boolean getbChecked() {
        return bChecked;
    }

    public void setbChecked(boolean bChecked) {
        this.bChecked = bChecked;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (deptid != null ? deptid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Dept)) {
            return false;
        }
        S_Dept other = (S_Dept) object;
        // Equal when both deptid values are null or equal by String.equals; every other field,
        // transient ones included, is ignored.
        if ((this.deptid == null && other.deptid != null) || (this.deptid != null && !this.deptid.equals(other.deptid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Dept[ deptid=" + deptid + " ]";
    }
}
