/*
 * Carries one channel message as a value object: creation time, group kind, receivers, sender,
 * header, body and display type. The constructor sets every field and only getters follow, so a
 * message's fields cannot be reassigned after construction. It is Serializable but not an entity,
 * so it is never persisted through this class.
 */
package main.entity.shared.system;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A message queued for the users' channel: header and body sent from one user to a list of
 * users.
 */
public class ChannelSystemData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date dateCreate;
    private E_GroupInfo groupInfoData;
    /**
     * The list reference passed to the constructor is stored as is, so later changes to that list
     * show up here.
     */
    private List<String> toUsers;
    private String fromUser;
    private String dataHeader;
    private String data;
    private E_MessageType msgType;

    /**
     * Every field comes from this constructor, and there is no no-argument form. Serialization
     * still works because Serializable does not require one for this class.
     */
    public ChannelSystemData(Date dateCreate, E_GroupInfo groupInfoData, List<String> toUsers, String fromUser,
            String dataHeader, String data, E_MessageType msgType) {
        this.dateCreate = dateCreate;
        this.groupInfoData = groupInfoData;
        this.toUsers = toUsers;
        this.fromUser = fromUser;
        this.dataHeader = dataHeader;
        this.data = data;
        this.msgType = msgType;
    }

    public Date getDateCreate() {
        return dateCreate;
    }

    public E_GroupInfo getGroupInfoData() {
        return groupInfoData;
    }

    public List<String> getToUsers() {
        return toUsers;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getDataHeader() {
        return dataHeader;
    }

    public String getData() {
        return data;
    }

    public E_MessageType getMsgType() {
        return msgType;
    }
}
