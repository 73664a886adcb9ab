/*
 * Backs a user-picking dialog that works like the role dialog. It clears the shared WorkingContext
 * selection and reads the "display" and "id" parameters. When the "tel" parameter is non-empty it
 * loads the SMS user list, and otherwise it loads the full user list. For each user it also builds
 * a comma-separated string of department descriptions through the IAdmin EJB. Checkbox and
 * check-all listeners mirror checked flags into the shared selection, and "one" mode keeps a
 * single row checked. The static getSelectionUsers and getSelected hand the result to the opening
 * page.
 */
package main.web.shared.dialog.bean;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UISelectBoolean;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Dept;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.common.IQueryShareRemote;
import main.web.common.bean.WorkingContext;

import org.primefaces.component.datatable.DataTable;

@ManagedBean
@ViewScoped
public class UserDialog {

    ExternalContext externalContext;
    String display = "";
    private DataTable dtUser;
    private List<Q_User> lstUser;
    private IQueryShareRemote m_IQueryRemote;
    private boolean m_bInited;
    private String m_sInitFilter = "";
    private boolean m_visibleChkAll;
    private boolean m_isPostback;
    /**
     * Asks isPostback on every call and keeps the latest answer in m_isPostback.
     */
    public boolean getIsPostBack() {
        m_isPostback = isPostback();
        return m_isPostback;
    }

    public boolean isM_visibleChkAll() {
        return m_visibleChkAll;
    }

    public void setM_visibleChkAll(boolean m_visibleChkAll) {
        this.m_visibleChkAll = m_visibleChkAll;
    }

    public UserDialog() {

        // Resets the selection so an earlier dialog's choice is not returned with this one.
        WorkingContext.resetDialogObjSelect();
        externalContext = FacesContext.getCurrentInstance().getExternalContext();
        m_visibleChkAll = true;

        if (externalContext.getRequestParameterMap().containsKey("display")) {
            display = externalContext.getRequestParameterMap().get("display");
            if (display.equals("one")) {
                m_visibleChkAll = false;
            }
        }

        if (!m_bInited) {
            if (externalContext.getRequestParameterMap().containsKey("id")) {
                m_sInitFilter = externalContext.getRequestParameterMap().get("id");
            }
        }
        // sTel only decides which user list is loaded; it is not stored.
        String sTel = "";
        if (externalContext.getRequestParameterMap().containsKey("tel")) {
            sTel = externalContext.getRequestParameterMap().get("tel");
        }
        m_bInited = true;

        if (lstUser == null) {
            // An absent or empty "tel" falls through to getAllQ_User.
            if (!"".equals(sTel)) {
                lstUser = this.getIQueryRemote().getAllQ_User_SMS();
            } else {
                lstUser = this.getIQueryRemote().getAllQ_User();
            }
            if (lstUser != null) {
                for (Q_User ar : lstUser) {
                    List<Q_User_Dept> lstDept = null;
                    // A failed department lookup is logged and the user is skipped, leaving their
                    // department string unset; the loop continues with the next user.
                    try {
                        lstDept = this.getIAdmin().getListUserDeptByUserID(ar.getUserid());
                    } catch (Exception ex) {
                        Logger.getLogger(UserDialog.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    if (lstDept == null) {
                        continue;
                    }

                    // s starts null, so the first description is assigned without a separator and
                    // later ones follow ", ". Rows without a department are skipped, and an empty
                    // first description is replaced by the next one. Example: "A", no department,
                    // "B" gives "A, B". If no row has a department, null is stored.
                    String s = null;
                    for (Q_User_Dept d : lstDept) {
                        if (d.getsDept() != null) {
                            if (s != null && !"".equals(s)) {
                                s += ", " + d.getsDept().getDeptdesc();
                            } else {
                                s = d.getsDept().getDeptdesc();
                            }

                        }
                    }

                    ar.setLstDept(s);
                }
            }
        }

    }

    /**
     * Looks up the EJB on first use and runs LoginEJB before reusing the cached reference. A
     * lookup exception is ignored and null is returned.
     */
    public IQueryShareRemote getIQueryRemote() {
        try {
            if (m_IQueryRemote == null) {
                try {
                    m_IQueryRemote = (IQueryShareRemote) EjbContext.getLocalEJBRemote(IQueryShareRemote.class.getSimpleName());
                } catch (Exception ex) {
                }
            } else {
                EjbContext.LoginEJB();
            }
            return m_IQueryRemote;
        } catch (Exception ex) {
            Logger.getLogger(UserDialog.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

    }

    public String getInitFilter() {
        return m_sInitFilter;
    }

    public void setInitFilter(String sInitFilter) {
        m_sInitFilter = sInitFilter;
    }

    public List getDsQ_UserForGrid() {
        return lstUser;
    }

    public DataTable getDtUser() {
        return dtUser;
    }

    public void setDtUser(DataTable dtUser) {
        this.dtUser = dtUser;
    }

    /**
     * Takes no event, unlike the role dialog; onCheckAllChange ignores its argument.
     */
    public void updateCheckAllUser() {
        this.onCheckAllChange(null);
    }

    // In single-selection mode, unchecks every other row
    public void updateUser(AjaxBehaviorEvent event) {
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();

            // The grandparent of the checkbox is the DataTable, whose current row is the clicked
            // user. In "one" mode every other user is then set unchecked and recorded false.
            UISelectBoolean selectBoolean = (UISelectBoolean) event.getComponent();
            dtUser = (DataTable) selectBoolean.getParent().getParent();
            Q_User user = (Q_User) dtUser.getRowData();
            WorkingContext.setDialogObjSelect(user, user.getbChecked());
            if (display.equals("one")) {
                for (Q_User u : lstUser) {
                    if (!u.getUserid().equals(user.getUserid())) {
                        u.setbChecked(false);
                        WorkingContext.setDialogObjSelect(u, u.getbChecked());
                    }
                }
                facesContext.renderResponse();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static List<Q_User> getSelectionUsers() {
        List<Q_User> lst = (List<Q_User>) WorkingContext.getDialogObjSelect();
        return lst;
    }

    /**
     * Reads the selection, then resets it, so the handed-over list is taken before the clear.
     */
    public static List<Q_User> getSelected() {
        List<Q_User> lst = getSelectionUsers();
        remove();
        return lst;
    }

    public static void remove() {
        WorkingContext.resetDialogObjSelect();
    }

    /**
     * Applies bCheckAll, already set from the view, to every user and mirrors each row into the
     * selection.
     */
    public void onCheckAllChange(AjaxBehaviorEvent event) {

        FacesContext facesContext = FacesContext.getCurrentInstance();

        if (lstUser != null) {
            for (Q_User s_Data : lstUser) {
                s_Data.setbChecked(this.bCheckAll);

                WorkingContext.setDialogObjSelect(s_Data, s_Data.getbChecked());
            }
        }
        facesContext.renderResponse();
    }

    // Phuc vu check all
    private boolean bCheckAll = false;

    public boolean isbCheckAll() {
        return bCheckAll;
    }

    public void setbCheckAll(boolean bVal) {
        bCheckAll = bVal;
    }

    public boolean getbCheckAll() {
        return bCheckAll;
    }

    public boolean isPostback() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        return facesContext.getRenderKit().getResponseStateManager()
                .isPostback(facesContext);
    }
    private IAdmin m_ia;

    /**
     * Unlike getIQueryRemote, a lookup failure is rethrown to the caller. A cached reference is
     * returned only after LoginEJB.
     */
    protected IAdmin getIAdmin() throws Exception {
        try {
            if (m_ia != null) {
                EjbContext.LoginEJB();
                return m_ia;
            }

            m_ia = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
        } catch (Exception ex) {
            throw ex;
        }
        return m_ia;
    }

}
