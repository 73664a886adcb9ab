/*
 * Plain serializable holder, not a JPA entity, for two HashMaps that stay null until their setters
 * are called.
 */
package main.entity.shared.system;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Application-wide data: the logged-in users by user id and the pending messenger messages by
 * receiver id.
 */
public class SystemData implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, SystemUserData> userInfo;
    private HashMap<String, MessgengerData> messengerData;

    public SystemData() {
    }

    /**
     * Returns the live map, not a copy, so changes made through it are visible to every holder of
     * this SystemData.
     */
    public HashMap<String, SystemUserData> getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the whole map; this object keeps no reference to the previous one.
     */
    public void setUserInfo(HashMap<String, SystemUserData> userInfo) {
        this.userInfo = userInfo;
    }

    public HashMap<String, MessgengerData> getMessengerData() {
        return messengerData;
    }

    public void setMessengerData(HashMap<String, MessgengerData> messengerData) {
        this.messengerData = messengerData;
    }
}
