/*
 * Maps a row of Q_LOGINOUT that records one session for a user: its login, last access and logout
 * times. The caller sets the key logid, and equality and hash are based on it alone. Changing any
 * timestamp on an instance therefore leaves it equal to its earlier state.
 */
package main.entity.shared.admin;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "Q_LOGINOUT")
public class Q_Loginout implements Serializable {

    private static final long serialVersionUID = 1L;

    // from the key generator (S_KEY_CONTROL 'Q_Loginout')
    @Id
    private Integer logid;

    /**
     * Plain user id string rather than a relation to a user entity, so nothing in this class
     * checks that the user exists.
     */
    private String userid;

    @Temporal(TemporalType.TIMESTAMP)
    private Date logintime;

    /**
     * Mapped with TIMESTAMP, so the time of day is kept; each of the three dates is a nullable
     * java.util.Date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccesstime;

    @Temporal(TemporalType.TIMESTAMP)
    private Date logouttime;

    public Q_Loginout() {
    }

    public Integer getLogid() {
        return logid;
    }

    public void setLogid(Integer logid) {
        this.logid = logid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Date getLogintime() {
        return logintime;
    }

    public void setLogintime(Date logintime) {
        this.logintime = logintime;
    }

    public Date getLastaccesstime() {
        return lastaccesstime;
    }

    public void setLastaccesstime(Date lastaccesstime) {
        this.lastaccesstime = lastaccesstime;
    }

    public Date getLogouttime() {
        return logouttime;
    }

    public void setLogouttime(Date logouttime) {
        this.logouttime = logouttime;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (logid != null ? logid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A Q_LoginHisDT with the same logid is not equal to this object, because the instanceof
        // test requires a Q_Loginout.
        if (!(object instanceof Q_Loginout)) {
            return false;
        }
        Q_Loginout other = (Q_Loginout) object;
        if ((this.logid == null && other.logid != null) || (this.logid != null && !this.logid.equals(other.logid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_Loginout[ logid=" + logid + " ]";
    }

}
