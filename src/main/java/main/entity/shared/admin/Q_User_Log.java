package main.entity.shared.admin;

import java.io.Serializable;
import java.util.Date;

/**
 * One logged request of a user, collected in memory (application attribute) by the session
 * filter. Not an entity: nothing in the code writes it to a table.
 */
public class Q_User_Log implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long logid;

    private Date timestampRes;

    private String params;

    public Q_User_Log() {
    }

    public Long getLogid() {
        return logid;
    }

    public void setLogid(Long logid) {
        this.logid = logid;
    }

    public Date getTimestampRes() {
        return timestampRes;
    }

    public void setTimestampRes(Date timestampRes) {
        this.timestampRes = timestampRes;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "main.entity.shared.admin.Q_User_Log[ logid=" + logid + " ]";
    }

}
