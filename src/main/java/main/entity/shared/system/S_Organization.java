/*
 * Maps each S_ORGANIZATION row to a JPA entity keyed by ORGID, forming a tree in which a row can
 * point at its parent through ORGID_PARENT. The parent is held twice: as the writable string
 * orgidParent and as the S_Organization reference sOrgidParent, which the provider fills from the
 * same column but never writes. Four further fields are @Transient and exist only in memory.
 * Equality and hashing use orgid only.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Organization (table S_ORGANIZATION), a tree through ORGID_PARENT.
 */
@Entity
@Table(name = "S_ORGANIZATION")
public class S_Organization implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "ORGID")
    private String orgid;

    @Column(name = "ORGDESC")
    private String orgdesc;

    /**
     * This string is the field that writes ORGID_PARENT on insert and update, so moving a node
     * under another parent means changing this value.
     */
    @Column(name = "ORGID_PARENT")
    private String orgidParent;

    /**
     * Mirror of ORGID_PARENT that is never written: with insertable and updatable false, setting
     * sOrgidParent alone changes nothing in the database and does not update orgidParent either,
     * so the two can disagree until the entity is loaded again.
     */
    @JoinColumn(name = "ORGID_PARENT", referencedColumnName = "ORGID", insertable = false, updatable = false)
    @ManyToOne
    private S_Organization sOrgidParent;

    @Column(name = "ACTIVE")
    private Boolean active;

    @Column(name = "ORGORD")
    private Integer orgord;

    @Column(name = "ORLEVEL")
    private Integer orlevel;

    // display only
    @Transient
    private Integer plevel;

    @Transient
    private Boolean grant;

    @Transient
    private Boolean readonly;

    /**
     * A primitive boolean, so it starts false, while the three transient wrapper fields above
     * start null.
     */
    @Transient
    private boolean bChecked;

    public S_Organization() {
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrgdesc() {
        return orgdesc;
    }

    public void setOrgdesc(String orgdesc) {
        this.orgdesc = orgdesc;
    }

    public String getOrgidParent() {
        return orgidParent;
    }

    public void setOrgidParent(String orgidParent) {
        this.orgidParent = orgidParent;
    }

    public S_Organization getsOrgidParent() {
        return sOrgidParent;
    }

    public void setsOrgidParent(S_Organization sOrgidParent) {
        this.sOrgidParent = sOrgidParent;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Integer getOrgord() {
        return orgord;
    }

    public void setOrgord(Integer orgord) {
        this.orgord = orgord;
    }

    public Integer getOrlevel() {
        return orlevel;
    }

    public void setOrlevel(Integer orlevel) {
        this.orlevel = orlevel;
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

    public Boolean getReadonly() {
        return readonly;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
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
        hash += (orgid != null ? orgid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Organization)) {
            return false;
        }
        S_Organization other = (S_Organization) object;
        if ((this.orgid == null && other.orgid != null) || (this.orgid != null && !this.orgid.equals(other.orgid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Organization[ orgid=" + orgid + " ]";
    }
}
