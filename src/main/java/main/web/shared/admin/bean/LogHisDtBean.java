/*
 * Backs a page that lists login history records for one user over a date range, plus a dialog that
 * deletes history by its own user and range. The constructor takes the user from the userid query
 * parameter, sets the range to the week ending at today's midnight, and loads the grid at once.
 * Every query and delete goes through getIAdmin, which looks up the service on first use. The grid
 * is reloaded after a user is chosen, after a successful delete and when the delete dialog closes,
 * so logRecordCount and the data model always show the latest query.
 */
package main.web.shared.admin.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_LoginHisDT;
import main.entity.shared.admin.Q_User;
import main.remote.shared.admin.IAdmin;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.WorkingContext;

import org.primefaces.event.CloseEvent;

@ManagedBean
@ViewScoped
public class LogHisDtBean extends BasePageCommon implements Serializable{
    //bien khai bao de su dung ejb
    private IAdmin m_IAdmin;
    
    /**
     * Rows of the last successful query, wrapped by getLoginHisDTDataModel; it stays null if the
     * service was never reachable.
     */
    private List<Q_LoginHisDT> m_LstUser;
    
    private Q_LoginHisDT[] arrSelectedLoginHis;
    
    /**
     * Start of the grid filter range; the end is m_toDt, whose whole day is included by the query.
     */
    private Date m_fromDt;
    
    private Date m_toDt;
    
    private List<Q_User> m_LstUserForCombo;
    
    /**
     * Grid filter user, passed unchanged to the history query and the value the grid reloads with
     * after a delete.
     */
    private String selectedUser;
    
    /**
     * User for the delete dialog, kept apart from the grid filter so deleting does not change what
     * the grid shows.
     */
    private String selectedUser_Del;
    
    private int logRecordCount;
    
    /**
     * Delete range; both bounds may be null, and a null end is sent to the service as null.
     */
    private Date m_from;
    
    private Date m_to;
    
    public IAdmin getM_IAdmin() {
        return m_IAdmin;
    }

    public void setM_IAdmin(IAdmin m_IAdmin) {
        this.m_IAdmin = m_IAdmin;
    }
    
    public List<Q_LoginHisDT> getM_LstUser() {
        return m_LstUser;
    }

    public void setM_LstUser(List<Q_LoginHisDT> m_LstUser) {
        this.m_LstUser = m_LstUser;
    }

    public Date getM_fromDt() {
        return m_fromDt;
    }

    public void setM_fromDt(Date m_fromDt) {
        this.m_fromDt = m_fromDt;
    }

    public Date getM_toDt() {
        return m_toDt;
    }

    public void setM_toDt(Date m_toDt) {
        this.m_toDt = m_toDt;
    }

    public Q_LoginHisDT[] getArrSelectedLoginHis() {
        return arrSelectedLoginHis;
    }

    public void setArrSelectedLoginHis(Q_LoginHisDT[] arrSelectedLoginHis) {
        this.arrSelectedLoginHis = arrSelectedLoginHis;
    }

    public List<Q_User> getM_LstUserForCombo() {
        return m_LstUserForCombo;
    }

    public void setM_LstUserForCombo(List<Q_User> m_LstUserForCombo) {
        this.m_LstUserForCombo = m_LstUserForCombo;
    }

    public String getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(String selectedUser) {
        this.selectedUser = selectedUser;
    }

    public int getLogRecordCount() {
        return logRecordCount;
    }

    public void setLogRecordCount(int logRecordCount) {
        this.logRecordCount = logRecordCount;
    }

    public Date getM_from() {
        return m_from;
    }

    public void setM_from(Date m_from) {
        this.m_from = m_from;
    }

    public Date getM_to() {
        return m_to;
    }

    public void setM_to(Date m_to) {
        this.m_to = m_to;
    }

    public String getSelectedUser_Del() {
        return selectedUser_Del;
    }

    public void setSelectedUser_Del(String selectedUser_Del) {
        this.selectedUser_Del = selectedUser_Del;
    }

    /**
     * Creates a new instance of LogHisDtBean
     */
    public LogHisDtBean() {
        // A missing userid parameter leaves the filter as whatever the request helper returns.
        selectedUser = WorkingContext.getRequestQueryString("userid");
        Calendar cal = Calendar.getInstance();
        // Truncating to midnight makes the range cover whole days only.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        
        m_toDt = cal.getTime();
        // m_fromDt is one week before m_toDt
        m_fromDt = new Date(m_toDt.getTime() - (7 * 24 * 60 * 60 * 1000));
        //load log history
        getListLogHisDt();
    }
    
    /**
     * Returns null instead of throwing when lookup or login fails, so every caller tests for null
     * before using the service.
     */
    @Override
    public IAdmin getIAdmin() {
        try {
            if (m_IAdmin == null) {
                m_IAdmin = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
            } else {
                EjbContext.LoginEJB();
            }
        } catch (Exception e) {
            return null;
        }
        return m_IAdmin;
    }
    
    /**
     * Builds the combo once; if the service is unavailable the list stays null so a later call can
     * retry.
     */
    private void loadGridUser() {
        try {
            if (m_LstUserForCombo != null) {
                return;
            }
            if (getIAdmin() == null) {
                return;
            }
            // Add them user ALL
            Q_User user = new Q_User("ALL", "Tất cả người dùng", true);
            m_LstUserForCombo = new ArrayList<>();
            m_LstUserForCombo.add(user);
            // Lay du lieu tu Local Server
            List<Q_User> lst = getIAdmin().getAllUser();
            if (lst != null && lst.size() > 0) {
                m_LstUserForCombo.addAll(lst);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Never returns null, so the page's combo always has a list, empty if loading failed.
     */
    public List<Q_User> getDsUserForCombo() {
        loadGridUser();
        if(m_LstUserForCombo == null)
            m_LstUserForCombo = new ArrayList<>();
        return m_LstUserForCombo;
    }
    
    /**
     * Passes the start of the day after m_toDt, so records from the to-date itself are included.
     * For example, a to-date of the 10th at 00:00 is sent as the 11th at 00:00. logRecordCount
     * always follows the latest result. Without the service the list is left as it was.
     */
    private List<Q_LoginHisDT> getListLogHisDt() {        
        if (getIAdmin() == null) {
            return m_LstUser;
        }
        m_LstUser = getIAdmin().getListLogHisDT(selectedUser, m_fromDt,
                addDays(m_toDt, 1));
        logRecordCount = m_LstUser.size();
        return m_LstUser;
    }

    /**
     * Builds a new model around the current list on each call; returns null before any successful
     * query.
     */
    public Q_LoginHisDTDataModel getLoginHisDTDataModel() {
        if (m_LstUser != null) {
            return new Q_LoginHisDTDataModel(m_LstUser);
        }
        return null;
    }
    
    public void onChooseUser(ActionEvent event) {
        getListLogHisDt();
    }
    
    public void onDeleteLogHis(ActionEvent event) {
        // -1 counts as failure, and an unavailable service is mapped to -1; the end date is moved
        // one day forward, as in the grid query, so the last day is deleted too.
        int nResult = getIAdmin() == null ? -1 : getIAdmin().deleteLogHisDT(selectedUser_Del, m_from, m_to==null?null:addDays(m_to, 1));
        if(nResult != -1) {
            // Reloads with the grid filter, not the delete filter, so the visible count reflects
            // what remains.
            getListLogHisDt();
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
                    "Thành công.");
        } else {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
                    "Xóa không thành công.");
        }
    }
    
    /**
     * Clears the dialog fields so the next time it opens it starts empty, then refreshes the grid.
     */
    public void onCloseDlgLogHis(CloseEvent event) {
        selectedUser_Del = null;
        m_from = null;
        m_to = null;
        getListLogHisDt();
    }
    
    /**
     * Calendar arithmetic rolls over month and year ends, for example the 31st of January plus 1
     * gives the 1st of February.
     */
    public Date addDays(Date date, int days)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days); //minus number would decrement the days
        return cal.getTime();
    }

}
