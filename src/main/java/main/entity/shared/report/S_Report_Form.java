/*
 * Maps S_REPORT_FORM as a JPA entity: a form belonging to a report, with its order within that
 * report. Identity rests only on rptformid.
 */
package main.entity.shared.report;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "S_REPORT_FORM")
public class S_Report_Form implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String rptformid;

    /**
     * The owning report's key as a plain string. No relation is mapped, so S_Report is not loaded
     * with the form.
     */
    private String rptid;

    /**
     * Wrapper type, so a missing order is null and unboxing it directly would throw.
     */
    private Integer rptformord;

    public S_Report_Form() {
    }

    public String getRptformid() {
        return rptformid;
    }

    public void setRptformid(String rptformid) {
        this.rptformid = rptformid;
    }

    public String getRptid() {
        return rptid;
    }

    public void setRptid(String rptid) {
        this.rptid = rptid;
    }

    public Integer getRptformord() {
        return rptformord;
    }

    public void setRptformord(Integer rptformord) {
        this.rptformord = rptformord;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A form without a key hashes to 0.
        hash += (rptformid != null ? rptformid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Report_Form)) {
            return false;
        }
        S_Report_Form other = (S_Report_Form) object;
        // Forms with the same key are equal even when their rptid or order differ.
        if ((this.rptformid == null && other.rptformid != null) || (this.rptformid != null && !this.rptformid.equals(other.rptformid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.report.S_Report_Form[ rptformid=" + rptformid + " ]";
    }

}
