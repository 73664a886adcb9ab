/*
 * Maps S_REPORT_ATTR as a JPA entity that ties a report to an attribute group through the embedded
 * key (rptid, attrgroupid). It adds a default-add flag and an order. Equality and hashing use only
 * the embedded key, so one report holds each attribute group at most once as an equal entity.
 */
package main.entity.shared.report;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "S_REPORT_ATTR")
public class S_Report_Attr implements Serializable {

    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private S_Report_AttrPK id;

    /**
     * Boolean wrapper: a null column value stays null and does not become false.
     */
    private Boolean defaultadd;

    /**
     * Wrapper type, so a missing order is null, not 0.
     */
    private Integer attrord;

    public S_Report_Attr() {
    }

    public S_Report_AttrPK getId() {
        return id;
    }

    public void setId(S_Report_AttrPK id) {
        this.id = id;
    }

    public Boolean getDefaultadd() {
        return defaultadd;
    }

    public void setDefaultadd(Boolean defaultadd) {
        this.defaultadd = defaultadd;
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
        // Relies on S_Report_AttrPK.hashCode, which sums the hashes of both parts.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Report_Attr)) {
            return false;
        }
        S_Report_Attr other = (S_Report_Attr) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.report.S_Report_Attr[ id=" + id + " ]";
    }

}
