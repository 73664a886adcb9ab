/*
 * Maps S_REPORT as a JPA entity: a report with its group, display order and enable flag, each
 * stored in a column named after its field. Hashing and equality use only rptid.
 */
package main.entity.shared.report;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "S_REPORT")
public class S_Report implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String rptid;

    /**
     * The group is held as a plain key string, not a mapped relation, so loading a report never
     * loads an S_Report_Group.
     */
    private String rptgroupid;

    /**
     * A wrapper type, so it can be null when the column is empty. Sorting callers must allow for
     * that.
     */
    private Integer rptord;

    /**
     * Boolean wrapper: null is possible and differs from false, so unboxing it directly can throw.
     */
    private Boolean enable;

    public S_Report() {
    }

    public String getRptid() {
        return rptid;
    }

    public void setRptid(String rptid) {
        this.rptid = rptid;
    }

    public String getRptgroupid() {
        return rptgroupid;
    }

    public void setRptgroupid(String rptgroupid) {
        this.rptgroupid = rptgroupid;
    }

    public Integer getRptord() {
        return rptord;
    }

    public void setRptord(Integer rptord) {
        this.rptord = rptord;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A report without an id hashes to 0.
        hash += (rptid != null ? rptid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Report)) {
            return false;
        }
        S_Report other = (S_Report) object;
        if ((this.rptid == null && other.rptid != null) || (this.rptid != null && !this.rptid.equals(other.rptid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.report.S_Report[ rptid=" + rptid + " ]";
    }

}
