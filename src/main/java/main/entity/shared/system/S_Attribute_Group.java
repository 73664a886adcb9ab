/*
 * Maps one row of S_ATTRIBUTE_GROUP to a JPA entity that S_Attribute_Group_Assobj points at
 * through its ATTRGROUPID join. The ORGID column is mapped twice. The plain orgid string is the
 * mapping the provider writes, and the sOrganization relation is only loaded; setsOrganization
 * keeps the two in step. equals and hashCode rest on attrgroupid alone, and bChecked is never
 * stored.
 */
package main.entity.shared.system;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Attribute group (table S_ATTRIBUTE_GROUP). Its attributes are the columns of the data table
 * TABLENAME_DATA; usingby and defaulttoall are comma-separated object type ids. An empty orgid
 * makes the group public.
 */
@Entity
@Table(name = "S_ATTRIBUTE_GROUP")
public class S_Attribute_Group implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Caller-assigned key: no generation strategy is declared, so the id must be set before the
     * entity is persisted.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "ATTRGROUPID")
    private String attrgroupid;

    @Column(name = "ATTRGROUPDESC")
    private String attrgroupdesc;

    @Column(name = "TABLENAME_DATA")
    private String tablenameData;

    /**
     * This is the only mapping through which ORGID is written. Changing it leaves the in-memory
     * sOrganization as it was until the entity is loaded again.
     */
    @Column(name = "ORGID")
    private String orgid;

    /**
     * insertable and updatable are false because orgid already writes the ORGID column, and JPA
     * does not allow two writable mappings of one column.
     */
    @JoinColumn(name = "ORGID", referencedColumnName = "ORGID", insertable = false, updatable = false)
    @ManyToOne
    private S_Organization sOrganization;

    /**
     * Kept as one string; this class never splits it into ids.
     */
    @Column(name = "USINGBY")
    private String usingby;

    @Column(name = "DEFAULTTOALL")
    private String defaulttoall;

    /**
     * Boolean wrapper, so the value is null when the column is null, and unboxing it to boolean
     * would then throw NullPointerException; the same holds for enable.
     */
    @Column(name = "ISFIX")
    private Boolean isfix;

    @Column(name = "ENABLE")
    private Boolean enable;

    /**
     * TIMESTAMP keeps both date and time. Nothing in this class fills in the creation or
     * modification fields, so they hold whatever the caller sets.
     */
    @Column(name = "USER_CR_DTIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date userCrDtime;

    @Column(name = "USER_CR_ID")
    private String userCrId;

    @Column(name = "USER_MDF_DTIME")
    @Temporal(TemporalType.TIMESTAMP)
    private Date userMdfDtime;

    @Column(name = "USER_MDF_ID")
    private String userMdfId;

    // display only
    @Transient
    private boolean bChecked;

    public S_Attribute_Group() {
    }

    public String getAttrgroupid() {
        return attrgroupid;
    }

    public void setAttrgroupid(String attrgroupid) {
        this.attrgroupid = attrgroupid;
    }

    public String getAttrgroupdesc() {
        return attrgroupdesc;
    }

    public void setAttrgroupdesc(String attrgroupdesc) {
        this.attrgroupdesc = attrgroupdesc;
    }

    public String getTablenameData() {
        return tablenameData;
    }

    public void setTablenameData(String tablenameData) {
        this.tablenameData = tablenameData;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public S_Organization getsOrganization() {
        return sOrganization;
    }

    /**
     * The relation is read-only; the organization's id is what gets saved, so it is copied into
     * orgid.
     */
    public void setsOrganization(S_Organization sOrganization) {
        this.sOrganization = sOrganization;
        // A null organization clears the relation but leaves orgid unchanged, so the saved ORGID
        // stays the same.
        if (sOrganization != null) {
            this.orgid = sOrganization.getOrgid();
        }
    }

    public String getUsingby() {
        return usingby;
    }

    public void setUsingby(String usingby) {
        this.usingby = usingby;
    }

    public String getDefaulttoall() {
        return defaulttoall;
    }

    public void setDefaulttoall(String defaulttoall) {
        this.defaulttoall = defaulttoall;
    }

    public Boolean getIsfix() {
        return isfix;
    }

    public void setIsfix(Boolean isfix) {
        this.isfix = isfix;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Date getUserCrDtime() {
        return userCrDtime;
    }

    public void setUserCrDtime(Date userCrDtime) {
        this.userCrDtime = userCrDtime;
    }

    public String getUserCrId() {
        return userCrId;
    }

    public void setUserCrId(String userCrId) {
        this.userCrId = userCrId;
    }

    public Date getUserMdfDtime() {
        return userMdfDtime;
    }

    public void setUserMdfDtime(Date userMdfDtime) {
        this.userMdfDtime = userMdfDtime;
    }

    public String getUserMdfId() {
        return userMdfId;
    }

    public void setUserMdfId(String userMdfId) {
        this.userMdfId = userMdfId;
    }

    public boolean getbChecked() {
        return bChecked;
    }

    public void setbChecked(boolean bChecked) {
        this.bChecked = bChecked;
    }

    /**
     * Hashes attrgroupid alone and gives 0 while it is null. An instance put into a HashSet before
     * its id is set lands in a different bucket from the one its later hash points to.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (attrgroupid != null ? attrgroupid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof rejects null and accepts subclasses.
        if (!(object instanceof S_Attribute_Group)) {
            return false;
        }
        S_Attribute_Group other = (S_Attribute_Group) object;
        // Ids are compared with String.equals, and two instances whose attrgroupid are both null
        // compare equal.
        if ((this.attrgroupid == null && other.attrgroupid != null) || (this.attrgroupid != null && !this.attrgroupid.equals(other.attrgroupid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.S_Attribute_Group[ attrgroupid=" + attrgroupid + " ]";
    }
}
