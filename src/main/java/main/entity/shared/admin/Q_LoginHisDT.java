/*
 * Holds one login session together with a user name: a log id, a user id, the login, last access
 * and logout timestamps, and the user name. Equality and hash rest on logid only. Two rows with
 * the same logid therefore compare equal even if their user names or times differ.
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
 * A login history row (Q_LOGINOUT joined to Q_USER for the user name).
 * Only built from native queries; it has no table of its own.
 */
@Entity
@Table(name = "Q_LOGINHISDT")
public class Q_LoginHisDT implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * As an Integer the key may be null; instances with a null key are equal to one another and
     * hash to 0.
     */
    @Id
    private Integer logid;

    private String userid;

    /**
     * TIMESTAMP keeps both the date and the time of day when mapping these columns, not just the
     * date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date logintime;

    @Temporal(TemporalType.TIMESTAMP)
    private Date lastaccesstime;

    @Temporal(TemporalType.TIMESTAMP)
    private Date logouttime;

    /**
     * The user name is the one field this class has that Q_Loginout lacks.
     */
    private String username;

    public Q_LoginHisDT() {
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode is the int value itself, so logid 42 hashes to 42.
        hash += (logid != null ? logid.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Q_LoginHisDT)) {
            return false;
        }
        Q_LoginHisDT other = (Q_LoginHisDT) object;
        if ((this.logid == null && other.logid != null) || (this.logid != null && !this.logid.equals(other.logid))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_LoginHisDT[ logid=" + logid + " ]";
    }

}
