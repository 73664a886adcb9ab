/*
 * Holds the composite key (rptid, attrgroupid) embedded in S_Report_Attr. Both parts take part in
 * equals and hashCode with null-safe checks, which keeps the two methods consistent.
 */
package main.entity.shared.report;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class S_Report_AttrPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rptid;

    private String attrgroupid;

    public S_Report_AttrPK() {
    }

    /**
     * Builds a complete key in one call. The empty constructor is kept for the persistence
     * provider.
     */
    public S_Report_AttrPK(String rptid, String attrgroupid) {
        this.rptid = rptid;
        this.attrgroupid = attrgroupid;
    }

    public String getRptid() {
        return rptid;
    }

    public void setRptid(String rptid) {
        this.rptid = rptid;
    }

    public String getAttrgroupid() {
        return attrgroupid;
    }

    public void setAttrgroupid(String attrgroupid) {
        this.attrgroupid = attrgroupid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (rptid != null ? rptid.hashCode() : 0);
        // The hash is the sum of the part hashes. Keys with their two values swapped therefore
        // collide, and equals separates them because it compares rptid with rptid and attrgroupid
        // with attrgroupid.
        hash += (attrgroupid != null ? attrgroupid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Report_AttrPK)) {
            return false;
        }
        S_Report_AttrPK other = (S_Report_AttrPK) object;
        // Both rptid values null counts as a match. Only a null against a non-null value, or two
        // different strings, fails.
        if ((this.rptid == null && other.rptid != null) || (this.rptid != null && !this.rptid.equals(other.rptid))) {
            return false;
        }
        if ((this.attrgroupid == null && other.attrgroupid != null) || (this.attrgroupid != null && !this.attrgroupid.equals(other.attrgroupid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.report.S_Report_AttrPK[ rptid=" + rptid + ", attrgroupid=" + attrgroupid + " ]";
    }

}
