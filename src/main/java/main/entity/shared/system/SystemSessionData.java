/*
 * Plain serializable record, not a JPA entity, of one session's id, integer status and three Date
 * timestamps, each changed only through its own setter.
 */
package main.entity.shared.system;

import java.io.Serializable;
import java.util.Date;

/**
 * One HTTP session of a logged-in user; status 1 = active, 0 = logged out.
 */
public class SystemSessionData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sessionId;
    /**
     * A new instance reads status 0 until setStatus is called, the same value the class uses for a
     * logged-out session.
     */
    private int status;
    private Date timeStampLogin;
    /**
     * Null until set, so code reading it before logout must allow for null; timeStamp below is
     * kept apart from both login and logout times.
     */
    private Date timeStampLogout;
    private Date timeStamp;

    public SystemSessionData() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getTimeStampLogin() {
        return timeStampLogin;
    }

    public void setTimeStampLogin(Date timeStampLogin) {
        this.timeStampLogin = timeStampLogin;
    }

    public Date getTimeStampLogout() {
        return timeStampLogout;
    }

    public void setTimeStampLogout(Date timeStampLogout) {
        this.timeStampLogout = timeStampLogout;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
