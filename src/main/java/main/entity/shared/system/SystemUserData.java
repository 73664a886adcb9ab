/*
 * Plain serializable record, not a JPA entity, of one user's activity: the Q_User, login and
 * latest request times, a request count, the function, IP and browser strings of the latest
 * request, and two maps. Every field starts null, since the no-argument constructor assigns
 * nothing, so callers must create the maps before putting entries in them.
 */
package main.entity.shared.system;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import main.entity.shared.admin.Q_User;

/**
 * A logged-in user: last request, request count, open sessions by session id and cached asset
 * ids.
 */
public class SystemUserData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Q_User user;
    private Date dateLogin;
    private Date dateRequest;
    /**
     * Boxed Long starting null; adding to it with unboxing, such as getCountRequest() + 1, throws
     * NullPointerException until an initial value is set.
     */
    private Long countRequest;
    private String functionRequest;
    private String ipRequest;
    private String browserRequest;
    /**
     * Values are SystemSessionData; the getter returns this live map, so entries added through it
     * are stored here.
     */
    private HashMap<String, SystemSessionData> lstSessionId;
    /**
     * Both key and value are Strings; nothing here restricts what they hold.
     */
    private HashMap<String, String> lstAssetCache;

    public SystemUserData() {
    }

    public Q_User getUser() {
        return user;
    }

    public void setUser(Q_User user) {
        this.user = user;
    }

    public Date getDateLogin() {
        return dateLogin;
    }

    public void setDateLogin(Date dateLogin) {
        this.dateLogin = dateLogin;
    }

    public Date getDateRequest() {
        return dateRequest;
    }

    public void setDateRequest(Date dateRequest) {
        this.dateRequest = dateRequest;
    }

    public Long getCountRequest() {
        return countRequest;
    }

    public void setCountRequest(Long countRequest) {
        this.countRequest = countRequest;
    }

    public String getFunctionRequest() {
        return functionRequest;
    }

    public void setFunctionRequest(String functionRequest) {
        this.functionRequest = functionRequest;
    }

    public String getIpRequest() {
        return ipRequest;
    }

    public void setIpRequest(String ipRequest) {
        this.ipRequest = ipRequest;
    }

    public String getBrowserRequest() {
        return browserRequest;
    }

    public void setBrowserRequest(String browserRequest) {
        this.browserRequest = browserRequest;
    }

    public HashMap<String, SystemSessionData> getLstSessionId() {
        return lstSessionId;
    }

    public void setLstSessionId(HashMap<String, SystemSessionData> lstSessionId) {
        this.lstSessionId = lstSessionId;
    }

    public HashMap<String, String> getLstAssetCache() {
        return lstAssetCache;
    }

    public void setLstAssetCache(HashMap<String, String> lstAssetCache) {
        this.lstAssetCache = lstAssetCache;
    }
}
