/*
 * Maps one SM_PORTLET row: a portlet id with enabled, mobile and fixed flags, a desktop and a
 * mobile file path, a height, five placement flags and a '#'-separated list of portlets to
 * refresh. The group is held twice. The writable PLTGROUP_ID string is one copy, and a read-only
 * many-to-one link on the same column is the other. To change the group, set pltGroupid, because
 * setting smPortletGroup alone is not saved. Equality and hash follow pltid only.
 */
package main.entity.shared.portlet;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "SM_PORTLET")
public class Sm_Portlet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned key; no generator is declared, so it must be set before persisting.
     */
    @Id
    private String pltid;

    /**
     * This and the other Boolean fields are boxed and may be null, so callers must check for null
     * before unboxing them.
     */
    private Boolean enable;

    @Column(name = "ISMOBILE")
    private Boolean isMobile;

    private Boolean isfix;

    private String filepath;

    /**
     * The explicit name is needed because the column has an underscore that the field name lacks.
     */
    @Column(name = "FILEPATH_MOBILE")
    private String filepathMobile;

    /**
     * This field owns the PLTGROUP_ID value that is written to the table.
     */
    @Column(name = "PLTGROUP_ID")
    private String pltGroupid;

    /**
     * Read-only view of the same column; assigning it changes nothing in the database.
     */
    @ManyToOne
    @JoinColumn(name = "PLTGROUP_ID", referencedColumnName = "PLTGROUP_ID", insertable = false, updatable = false)
    private Sm_Portlet_Group smPortletGroup;

    // '#'-separated ids of the portlets to refresh after this one changes
    @Column(name = "UPDATEPLTID")
    private String updatePltId;

    @Column(name = "IHEIGHT")
    private Integer iHeight;

    // areas of the homepage the portlet may be placed in
    @Column(name = "LLEFT")
    private Boolean lLeft;

    @Column(name = "LRIGHT")
    private Boolean lRight;

    @Column(name = "LCENTER")
    private Boolean lCenter;

    @Column(name = "LTOP")
    private Boolean lTop;

    @Column(name = "LBOTTOM")
    private Boolean lBottom;

    public Sm_Portlet() {
    }

    public String getPltid() {
        return pltid;
    }

    public void setPltid(String pltid) {
        this.pltid = pltid;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Boolean getIsMobile() {
        return isMobile;
    }

    public void setIsMobile(Boolean isMobile) {
        this.isMobile = isMobile;
    }

    public Boolean getIsfix() {
        return isfix;
    }

    public void setIsfix(Boolean isfix) {
        this.isfix = isfix;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepathMobile() {
        return filepathMobile;
    }

    public void setFilepathMobile(String filepathMobile) {
        this.filepathMobile = filepathMobile;
    }

    public String getPltGroupid() {
        return pltGroupid;
    }

    public void setPltGroupid(String pltGroupid) {
        this.pltGroupid = pltGroupid;
    }

    public Sm_Portlet_Group getSmPortletGroup() {
        return smPortletGroup;
    }

    public void setSmPortletGroup(Sm_Portlet_Group smPortletGroup) {
        this.smPortletGroup = smPortletGroup;
    }

    public String getUpdatePltId() {
        return updatePltId;
    }

    public void setUpdatePltId(String updatePltId) {
        this.updatePltId = updatePltId;
    }

    /**
     * Named getiHeight rather than getIHeight so that bean introspection sees the property as
     * iHeight, keeping the lower-case first letter.
     */
    public Integer getiHeight() {
        return iHeight;
    }

    public void setiHeight(Integer iHeight) {
        this.iHeight = iHeight;
    }

    /**
     * The same lower-case naming rule applies to every placement flag accessor, such as getlLeft
     * for lLeft.
     */
    public Boolean getlLeft() {
        return lLeft;
    }

    public void setlLeft(Boolean lLeft) {
        this.lLeft = lLeft;
    }

    public Boolean getlRight() {
        return lRight;
    }

    public void setlRight(Boolean lRight) {
        this.lRight = lRight;
    }

    public Boolean getlCenter() {
        return lCenter;
    }

    public void setlCenter(Boolean lCenter) {
        this.lCenter = lCenter;
    }

    public Boolean getlTop() {
        return lTop;
    }

    public void setlTop(Boolean lTop) {
        this.lTop = lTop;
    }

    public Boolean getlBottom() {
        return lBottom;
    }

    public void setlBottom(Boolean lBottom) {
        this.lBottom = lBottom;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, consistent with equals treating two null ids as equal.
        hash += (pltid != null ? pltid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Sm_Portlet)) {
            return false;
        }
        Sm_Portlet other = (Sm_Portlet) object;
        // Only pltid is compared; flags, paths and group play no part in equality.
        if ((this.pltid == null && other.pltid != null) || (this.pltid != null && !this.pltid.equals(other.pltid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.portlet.Sm_Portlet[ pltid=" + pltid + " ]";
    }

}
