/*
 * Passes short messages between users of a session-scoped view. The constructor takes the
 * recipient from the "userId" query parameter and records the current user. sendMessenger stores
 * one message per recipient in the map held by WorkingContext's SystemData, with status 0.
 * receiveMessenger fetches the entry kept under the current user's name and sets its status to 1.
 */
package main.web.shared.system.bean;

import java.util.Date;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.event.ActionEvent;

import main.entity.shared.system.MessgengerData;
import main.entity.shared.system.SystemData;
import main.web.common.bean.WorkingContext;

@ManagedBean
@SessionScoped
public class MessengerBean {

    private String userId;
    private String userCurrent;
    private String txtMessenger;
    private MessgengerData messengerReceive;

    public void sendMessenger(ActionEvent event) {
        // Store the message in the shared system data, keyed by the receiver
        SystemData tempSystem = WorkingContext.getSystemData();
        MessgengerData tempMessenger = new MessgengerData();
        tempMessenger.setMessenger(txtMessenger);
        tempMessenger.setSendDate(new Date());
        tempMessenger.setUserIdReceive(userId);
        tempMessenger.setUserIdSend(WorkingContext.getUserName());
        tempMessenger.setStatus(0);
        // Keyed by recipient, so a new message replaces any earlier one for the same user.
        tempSystem.getMessengerData().put(userId, tempMessenger);
        // Clears the input after sending, so the field is blank on the next render.
        txtMessenger = "";
    }

    public void receiveMessenger() {
        // Read the message kept for the current user and mark it read
        SystemData tempSystem = WorkingContext.getSystemData();
        // The entry stays in the map after reading; repeated calls return the same message.
        messengerReceive = tempSystem.getMessengerData().get(WorkingContext.getUserName());
        if (messengerReceive != null) {
            messengerReceive.setStatus(1);
        }
    }

    public MessgengerData getMessengerReceive() {
        return messengerReceive;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTxtMessenger() {
        return txtMessenger;
    }

    public void setTxtMessenger(String txtMessenger) {
        this.txtMessenger = txtMessenger;
    }

    public String getUserCurrent() {
        return userCurrent;
    }

    public void setUserCurrent(String userCurrent) {
        this.userCurrent = userCurrent;
    }

    /**
     * Creates a new instance of MessengerBean
     */
    public MessengerBean() {
        // The bean is session scoped, so this constructor runs once per session and reads "userId"
        // from the request that creates it; setUserId can change it later.
        userId = WorkingContext.getRequestQueryString("userId");
        userCurrent = WorkingContext.getUserName();

    }

}
