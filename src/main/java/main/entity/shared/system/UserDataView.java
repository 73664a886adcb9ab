/*
 * Serializable bean for one row of the online-user table: user name, user id, a numeric timeout
 * and a display text for it. It has a no-argument constructor and getter and setter pairs, so
 * table components and serialization can fill and read it.
 */
package main.entity.shared.system;

import java.io.Serializable;

/**
 * A row of the online-user table: user, time since the last request and its text.
 */
public class UserDataView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;
    private String userid;
    /**
     * Kept separately from timeOutStr, and neither setter derives one value from the other, so
     * callers must set both.
     */
    private long timeOut;
    private String timeOutStr;

    public UserDataView() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public String getTimeOutStr() {
        return timeOutStr;
    }

    public void setTimeOutStr(String timeOutStr) {
        this.timeOutStr = timeOutStr;
    }
}
