/*
 * Carries one user's contact fields together with a read time and an update flag, keyed by userid,
 * so that rows of queries joining users to read records can be mapped into instances. Only userid
 * takes part in equals, hashCode and toString. As a result, two result rows with the same userid
 * count as equal even when their read state differs. The remaining fields are plain values with no
 * logic attached.
 */
package main.entity.shared.admin;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A user with the read state of one object (Q_USER joined to LOG_OBJREAD).
 * Only built from native queries; it has no table of its own.
 */
@Entity
@Table(name = "Q_USER_EXT")
public class Q_User_Ext implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Sole identity field; rows of one result must differ in userid to stay distinct objects.
     */
    @Id
    private String userid;

    private String username;

    private String email;

    private String tel;

    /**
     * Mapped as TIMESTAMP so the time of day is kept as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date bblogreaddtime;

    /**
     * Boxed, so a missing value stays null instead of turning into false.
     */
    private Boolean bblogisupdate;

    public Q_User_Ext() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Date getBblogreaddtime() {
        return bblogreaddtime;
    }

    public void setBblogreaddtime(Date bblogreaddtime) {
        this.bblogreaddtime = bblogreaddtime;
    }

    public Boolean getBblogisupdate() {
        return bblogisupdate;
    }

    public void setBblogisupdate(Boolean bblogisupdate) {
        this.bblogisupdate = bblogisupdate;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userid != null ? userid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_User_Ext)) {
            return false;
        }
        Q_User_Ext other = (Q_User_Ext) object;
        // A null userid equals only another null userid.
        if ((this.userid == null && other.userid != null) || (this.userid != null && !this.userid.equals(other.userid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_User_Ext[ userid=" + userid + " ]";
    }

}
