/*
 * Holds one messenger message between two users as a mutable bean with a text, a send date,
 * receiver and sender ids and a status. It is Serializable but not an entity, so any storage
 * happens outside this class.
 */
package main.entity.shared.system;

import java.io.Serializable;
import java.util.Date;

/**
 * A messenger message waiting for its receiver; status 0 = not sent yet, 1 = sent.
 */
public class MessgengerData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messenger;
    private Date sendDate;
    private String userIdReceive;
    private String userIdSend;
    /**
     * A primitive int defaults to 0, so a new instance starts as not sent unless it is set
     * otherwise.
     */
    private int status;

    /**
     * Creates an empty message: every reference field is null and status is 0.
     */
    public MessgengerData() {
    }

    public String getMessenger() {
        return messenger;
    }

    public void setMessenger(String messenger) {
        this.messenger = messenger;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }

    public String getUserIdReceive() {
        return userIdReceive;
    }

    public void setUserIdReceive(String userIdReceive) {
        this.userIdReceive = userIdReceive;
    }

    public String getUserIdSend() {
        return userIdSend;
    }

    public void setUserIdSend(String userIdSend) {
        this.userIdSend = userIdSend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
