package main.web.shared.portlet.bean;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;

import main.entity.shared.system.MessgengerData;
import main.entity.shared.system.SystemData;
import main.web.common.bean.BasePortletBean;
import main.web.common.bean.WorkingContext;

/**
 * Portlet pltInbox: the messenger message kept for the signed-in user in the application's
 * SystemData (MessengerBean.sendMessenger keeps one per receiver).
 */
@ManagedBean
@RequestScoped
public class PltInboxBean extends BasePortletBean {

    public PltInboxBean() {
        khoitao("pltInbox");
    }

    public MessgengerData getMessenger() {
        SystemData tempSystem = WorkingContext.getSystemData();
        return tempSystem.getMessengerData().get(WorkingContext.getUserName());
    }
}
