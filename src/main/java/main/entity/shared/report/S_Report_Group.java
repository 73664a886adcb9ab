/*
 * Maps S_REPORT_GROUP as a JPA entity. Each group names its parent group by key, which lets groups
 * form a tree, and carries an order, an enable flag and a note. Identity rests only on rptgroupid.
 */
package main.entity.shared.report;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "S_REPORT_GROUP")
public class S_Report_Group implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String rptgroupid;

    /**
     * The parent's key as a plain string, not a mapped relation. Walking up the tree means looking
     * up each parent by this key.
     */
    private String rptgroupid_parent;

    /**
     * Wrapper type: a null order is possible, and sorting callers must handle it.
     */
    private Integer rptgroupord;

    /**
     * Boolean wrapper, so null, true and false are three distinct states.
     */
    private Boolean enable;

    private String note;

    public S_Report_Group() {
    }

    public String getRptgroupid() {
        return rptgroupid;
    }

    public void setRptgroupid(String rptgroupid) {
        this.rptgroupid = rptgroupid;
    }

    public String getRptgroupid_parent() {
        return rptgroupid_parent;
    }

    public void setRptgroupid_parent(String rptgroupid_parent) {
        this.rptgroupid_parent = rptgroupid_parent;
    }

    public Integer getRptgroupord() {
        return rptgroupord;
    }

    public void setRptgroupord(Integer rptgroupord) {
        this.rptgroupord = rptgroupord;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A group whose key is not yet set hashes to 0.
        hash += (rptgroupid != null ? rptgroupid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Report_Group)) {
            return false;
        }
        S_Report_Group other = (S_Report_Group) object;
        // Only rptgroupid decides equality. The parent, order, flag and note are ignored.
        if ((this.rptgroupid == null && other.rptgroupid != null) || (this.rptgroupid != null && !this.rptgroupid.equals(other.rptgroupid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.report.S_Report_Group[ rptgroupid=" + rptgroupid + " ]";
    }

}
