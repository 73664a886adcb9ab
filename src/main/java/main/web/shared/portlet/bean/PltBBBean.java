/*
 * Backs the bulletin-board portlet for one request. The constructor registers the portlet id. When
 * the bbmid query parameter is present, it loads that message, writes a read-log row for the
 * signed-in user, and fetches the attachments and the lists of users who have and have not read
 * it. The message list and the per-message read map load on their first getter call and are then
 * reused for the request. Read-log keys combine the user name, the message id and one fixed object
 * type.
 */
package main.web.shared.portlet.bean;

import evnit.util.common.BaseConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Ext;
import main.entity.shared.attach.Af_Other;
import main.entity.shared.system.Bb_Message;
import main.entity.shared.system.Log_Objread;
import main.entity.shared.system.Log_ObjreadPK;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePortletBean;
import main.web.common.bean.WorkingContext;

/**
 * Portlet pltBB: the bulletin-board messages for the signed-in user with his read marks. The
 * message named by the request parameter bbmid is opened: its text, attachments and readers, and
 * it is marked read for the user.
 */
@ManagedBean
@RequestScoped
public class PltBBBean extends BasePortletBean {

    /**
     * The same object type goes into the read-log key and the reader query, so both address the
     * same log rows.
     */
    private static final String OBJTYPE_BB = "BBMSG";

    private List<Bb_Message> m_lstBB;
    private Map<String, Boolean> m_mapRead;
    private Bb_Message m_bbCurrent;
    private List<Af_Other> m_lstAfile;
    private List<Q_User_Ext> m_lstUserRead;
    private List<Q_User> m_lstUserNoRead;

    public PltBBBean() {
        khoitao("pltBB");
        String sBBID = WorkingContext.getRequestQueryString("bbmid");
        if (sBBID != null && !sBBID.isEmpty()) {
            onReadBB(sBBID);
        }
    }

    private void onReadBB(String sBBID) {
        try {
            m_bbCurrent = getISM_HomepageBLRemote().findById(sBBID, Bb_Message.class);
            // An unknown id stops here: nothing is logged, and the attachment and reader lists
            // stay null.
            if (m_bbCurrent == null) {
                return;
            }
            ISystemCommonRemote sc = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
            // The read mark is written before the reader lists are fetched, so those lists are
            // queried after this visit is recorded.
            sc.fLogObj_Write(readKey(sBBID));
            m_lstAfile = getISM_HomepageBLRemote().getAfileByBBMSGID(sBBID);
            m_lstUserRead = sc.fLogObj_LstUserRead(sBBID, OBJTYPE_BB, null);
            m_lstUserNoRead = sc.fLogObj_LstUserNoReadBB(sBBID, null);
        } catch (Exception ex) {
            // Any failure, including the EJB lookup, is shown as an error message instead of being
            // thrown; the fields loaded before the failure keep their values.
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, ex.toString());
        }
    }

    private Log_ObjreadPK readKey(String sBBID) {
        Log_ObjreadPK key = new Log_ObjreadPK();
        key.setUserid(WorkingContext.getUserName());
        key.setObjid(sBBID);
        key.setObjtypeid(OBJTYPE_BB);
        return key;
    }

    public List<Bb_Message> getLstBB() {
        if (m_lstBB == null) {
            m_lstBB = getISM_HomepageBLRemote().getLstBBMessage(WorkingContext.getUserName());
        }
        return m_lstBB;
    }

    /** bbmid to true when the user has read the message and it has not changed since. */
    public Map<String, Boolean> getMapRead() {
        if (m_mapRead == null) {
            m_mapRead = new HashMap<>();
            if (getLstBB() != null) {
                for (Bb_Message bb : m_lstBB) {
                    // This is one remote lookup per message, so building the map costs as many
                    // calls as there are messages.
                    Log_Objread log = getISM_HomepageBLRemote().findById(readKey(bb.getBbmid()), Log_Objread.class);
                    // A message counts as read only when a log row exists and its isupdate flag is
                    // null or false. A row with isupdate true counts as unread again.
                    m_mapRead.put(bb.getBbmid(), log != null && (log.getIsupdate() == null || !log.getIsupdate()));
                }
            }
        }
        return m_mapRead;
    }

    public Bb_Message getBbCurrent() {
        return m_bbCurrent;
    }

    public List<Af_Other> getLstAfile() {
        return m_lstAfile;
    }

    public List<Q_User_Ext> getLstUserRead() {
        return m_lstUserRead;
    }

    public List<Q_User> getLstUserNoRead() {
        return m_lstUserNoRead;
    }
}
