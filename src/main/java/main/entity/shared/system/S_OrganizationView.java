/*
 * Maps the same S_ORGANIZATION table as S_Organization but exposes only five columns, through
 * getters with no setters, no parent relation and no ORLEVEL field. Because the annotations sit on
 * fields, the provider fills them by field access despite the missing setters. Identity is the
 * ORGID string, yet an instance of this class never equals an S_Organization, since each equals
 * checks its own class.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Read-only view of the S_ORGANIZATION rows, without relations.
 */
@Entity
@Table(name = "S_ORGANIZATION")
public class S_OrganizationView implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "ORGID")
    private String orgid;

    @Column(name = "ORGDESC")
    private String orgdesc;

    /**
     * Only the raw parent id is available here; reaching the parent means looking up another row
     * by this value.
     */
    @Column(name = "ORGID_PARENT")
    private String orgidParent;

    @Column(name = "ACTIVE")
    private Boolean active;

    @Column(name = "ORGORD")
    private Integer orgord;

    public S_OrganizationView() {
    }

    public String getOrgid() {
        return orgid;
    }

    public String getOrgdesc() {
        return orgdesc;
    }

    public String getOrgidParent() {
        return orgidParent;
    }

    public Boolean getActive() {
        return active;
    }

    public Integer getOrgord() {
        return orgord;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (orgid != null ? orgid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_OrganizationView)) {
            return false;
        }
        S_OrganizationView other = (S_OrganizationView) object;
        if ((this.orgid == null && other.orgid != null) || (this.orgid != null && !this.orgid.equals(other.orgid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_OrganizationView[ orgid=" + orgid + " ]";
    }
}
