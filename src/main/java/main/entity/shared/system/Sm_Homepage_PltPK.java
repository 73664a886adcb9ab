/*
 * Holds the composite key of Sm_Homepage_Plt as an embeddable value, so one row exists per
 * combination of home page, portlet and user ids. Its equals and hashCode compare all three
 * strings, which the JPA provider and any hash-based collection rely on to recognise the same key.
 */
package main.entity.shared.system;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of Sm_Homepage_Plt: a portlet (PLTID) on a user's (USERID) home page (HOMEPAGEID).
 */
@Embeddable
public class Sm_Homepage_PltPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Basic(optional = false)
    @Column(name = "HOMEPAGEID")
    private String homepageid;

    @Basic(optional = false)
    @Column(name = "PLTID")
    private String pltid;

    @Basic(optional = false)
    @Column(name = "USERID")
    private String userid;

    public Sm_Homepage_PltPK() {
    }

    /**
     * Argument order is homepageid, pltid, userid; swapping two strings still compiles but yields
     * a different key.
     */
    public Sm_Homepage_PltPK(String homepageid, String pltid, String userid) {
        this.homepageid = homepageid;
        this.pltid = pltid;
        this.userid = userid;
    }

    public String getHomepageid() {
        return homepageid;
    }

    public void setHomepageid(String homepageid) {
        this.homepageid = homepageid;
    }

    public String getPltid() {
        return pltid;
    }

    public void setPltid(String pltid) {
        this.pltid = pltid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (homepageid != null ? homepageid.hashCode() : 0);
        hash += (pltid != null ? pltid.hashCode() : 0);
        // The three hashes are summed, so keys holding the same strings in different fields, such
        // as ("H", "P", "U") and ("P", "H", "U"), share a hash but are not equal.
        hash += (userid != null ? userid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Sm_Homepage_PltPK)) {
            return false;
        }
        Sm_Homepage_PltPK other = (Sm_Homepage_PltPK) object;
        // Each field is checked in turn and the first mismatch returns false; a null field matches
        // only a null in the same position.
        if ((this.homepageid == null && other.homepageid != null) || (this.homepageid != null && !this.homepageid.equals(other.homepageid))) {
            return false;
        }
        if ((this.pltid == null && other.pltid != null) || (this.pltid != null && !this.pltid.equals(other.pltid))) {
            return false;
        }
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.system.Sm_Homepage_PltPK[ homepageid=" + homepageid + ", pltid=" + pltid + ", userid=" + userid + " ]";
    }
}
