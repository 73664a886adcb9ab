/*
 * Maps S_REPORT_DATALIST as a JPA entity: one data list of a report, with a description, an order,
 * a command type, a load type, the query text, an enable flag and audit fields for creator and
 * last modifier. The report and the command type are linked only by plain id strings, not by
 * mapped relations, so loading a data list loads neither of them. Identity rests only on
 * datalistid.
 */
package main.entity.shared.report;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "S_REPORT_DATALIST")
public class S_Report_Datalist implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String datalistid;

    /**
     * The owning report's key as plain text. The mapping does not check that a matching S_Report
     * exists.
     */
    private String rptid;

    private String datalistdesc;

    private Integer datalistord;

    /**
     * Same name as the key of S_Report_Commandtype, but kept as a bare string with no mapped
     * relation.
     */
    private String commandtypeid;

    private String loadtype;

    /**
     * The query text is only stored here. This class neither runs nor checks it.
     */
    private String query;

    /**
     * Boolean wrapper: null is possible and differs from false.
     */
    private Boolean enable;

    /**
     * Nothing in this class fills the audit fields. Whoever saves the entity must set the creator
     * and modifier ids and times.
     */
    private String user_cr_id;

    /**
     * TIMESTAMP keeps both the date and the time of day, not just the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date user_cr_dtime;

    private String user_mdf_id;

    /**
     * Mapped the same way as user_cr_dtime, with date and time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date user_mdf_dtime;

    public S_Report_Datalist() {
    }

    public String getDatalistid() {
        return datalistid;
    }

    public void setDatalistid(String datalistid) {
        this.datalistid = datalistid;
    }

    public String getRptid() {
        return rptid;
    }

    public void setRptid(String rptid) {
        this.rptid = rptid;
    }

    public String getDatalistdesc() {
        return datalistdesc;
    }

    public void setDatalistdesc(String datalistdesc) {
        this.datalistdesc = datalistdesc;
    }

    public Integer getDatalistord() {
        return datalistord;
    }

    public void setDatalistord(Integer datalistord) {
        this.datalistord = datalistord;
    }

    public String getCommandtypeid() {
        return commandtypeid;
    }

    public void setCommandtypeid(String commandtypeid) {
        this.commandtypeid = commandtypeid;
    }

    public String getLoadtype() {
        return loadtype;
    }

    public void setLoadtype(String loadtype) {
        this.loadtype = loadtype;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public String getUser_cr_id() {
        return user_cr_id;
    }

    public void setUser_cr_id(String user_cr_id) {
        this.user_cr_id = user_cr_id;
    }

    public Date getUser_cr_dtime() {
        return user_cr_dtime;
    }

    public void setUser_cr_dtime(Date user_cr_dtime) {
        this.user_cr_dtime = user_cr_dtime;
    }

    public String getUser_mdf_id() {
        return user_mdf_id;
    }

    public void setUser_mdf_id(String user_mdf_id) {
        this.user_mdf_id = user_mdf_id;
    }

    public Date getUser_mdf_dtime() {
        return user_mdf_dtime;
    }

    public void setUser_mdf_dtime(Date user_mdf_dtime) {
        this.user_mdf_dtime = user_mdf_dtime;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the key is hashed, so changing the other fields keeps the entity in the same hash
        // bucket.
        hash += (datalistid != null ? datalistid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof S_Report_Datalist)) {
            return false;
        }
        S_Report_Datalist other = (S_Report_Datalist) object;
        // Compares only datalistid. The audit and content fields play no part in equality.
        if ((this.datalistid == null && other.datalistid != null) || (this.datalistid != null && !this.datalistid.equals(other.datalistid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.report.S_Report_Datalist[ datalistid=" + datalistid + " ]";
    }

}
