/*
 * Backs a view-scoped JSF dialog that shows departments in a PrimeFaces data table and lets the
 * user tick rows one at a time or all together. The constructor copies any earlier dialog
 * selection into a session entry, loads departments through the IQueryShareRemote EJB, and
 * pre-ticks rows whose ids arrive in the session under "KEY_LSTID_FORNAV". The Ajax handlers
 * updateDept and onCheckAllChange keep several things in step: each row's bChecked flag, the
 * WorkingContext dialog selection, the session lstTmp list and the session check-all flag. Other
 * beans read the outcome through the static getSelected, which also resets the WorkingContext
 * selection.
 */
package main.web.shared.dialog.bean;

import evnit.util.common.Tools;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UISelectBoolean;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.system.S_Dept;
import main.remote.shared.common.IQueryShareRemote;
import main.web.common.bean.WorkingContext;

import org.primefaces.component.datatable.DataTable;

@ManagedBean
@ViewScoped
public class DeptDialog implements Serializable {

    ExternalContext externalContext;
    /**
     * Value of the "display" request parameter; "one" turns on single selection, which hides
     * check-all and makes updateDept untick every other row.
     */
    String display = "";
    /**
     * Taken from "id" or "typeidlist"; only in the "typeidlist" case does the constructor pass it
     * to the department query.
     */
    private String m_sInitFilter = "";
    private DataTable dtDept;
    private List<S_Dept> lstS_Dept;
    private IQueryShareRemote m_IQueryRemote;
    /**
     * Set true once the constructor has read its request parameters.
     */
    private boolean m_bInited;
    private boolean m_visibleChkAll;
    private boolean m_isPostback;
    /**
     * Ids to pre-tick, removed from the session as they are read so that a later dialog does not
     * reuse them.
     */
    List<String> lstIDSel;
    // The taken-over selection (lstTmp) is kept in the user's session, not shared by all users.
    private static final String KEY_LSTTMP = "DeptDialog.lstTmp";
    /**
     * Check-all checkbox found by its client id; the constructor and updateDept set its value
     * directly to reflect the row state.
     */
    HtmlSelectBooleanCheckbox cbAll;
    /**
     * Row count stored by onCheckAllChange; updateDept compares lstTmp's size against it to decide
     * whether check-all stays ticked.
     */
    private int countAll;

    /**
     * The order of steps matters: the earlier selection has to be saved to the session before
     * resetDialogObjSelect clears it, and rows are then recorded into the cleared selection.
     */
    public DeptDialog() {
        List<S_Dept> lstTmp = (List<S_Dept>) WorkingContext.getDialogObjSelect();
            // A list is kept only if it is non-empty and its first element is an S_Dept; an empty
            // list or one of another type is stored as null.
            if (lstTmp != null) {
                if (lstTmp.size() > 0 && lstTmp.get(0) instanceof S_Dept) {
                } else {
                    lstTmp = null;
                }
            }
        WorkingContext.setSessionValue(KEY_LSTTMP, lstTmp);
        WorkingContext.resetDialogObjSelect();
        m_visibleChkAll = true;
        externalContext = FacesContext.getCurrentInstance().getExternalContext();
        // With display=one the check-all box is hidden because only one row may be ticked.
        if (externalContext.getRequestParameterMap().containsKey("display")) {
            display = externalContext.getRequestParameterMap().get("display");
            if (display.equals("one")) {
                m_visibleChkAll = false;
            }
        }
        if (!m_bInited) {
            // When both parameters are present, "typeidlist" wins because it is read second.
            if (externalContext.getRequestParameterMap().containsKey("id")) {
                m_sInitFilter = externalContext.getRequestParameterMap().get("id");
            }
            if (externalContext.getRequestParameterMap().containsKey("typeidlist")) {
                m_sInitFilter = externalContext.getRequestParameterMap().get("typeidlist");
            }
        }
        m_bInited = true;
        // Looked up before the rows are processed because the check-all branch below sets its
        // value.
        cbAll = (HtmlSelectBooleanCheckbox) FacesContext.getCurrentInstance().getViewRoot().findComponent("formDlg:dtDept:chkCheckAll");
        lstIDSel = (List<String>) WorkingContext.getSessionValueAndRemove("KEY_LSTID_FORNAV");
        // With "typeidlist" the filter value goes to the query; without it, every department for
        // the working info is fetched.
        if (lstS_Dept == null) {
            if (externalContext.getRequestParameterMap().containsKey("typeidlist")) {
                lstS_Dept = getm_IQueryRemote().getAllS_DeptByOrgID(WorkingContext.getWorkingInfo(), m_sInitFilter);
            } else {
                lstS_Dept = getm_IQueryRemote().getAllS_DeptByOrgID(WorkingContext.getWorkingInfo());
            }
            // Pre-ticking runs only when there are both ids and rows; otherwise every row keeps
            // its loaded bChecked value.
            if (lstIDSel != null && !lstIDSel.isEmpty() && lstS_Dept != null && lstS_Dept.size() > 0) {
                // Matching looks for each id in single quotes within this string; for example, a
                // row with deptid D01 is ticked when the string contains 'D01'.
                String s = Tools.fSQLConvertLstStrValForIn(lstIDSel);
                for (S_Dept pm : lstS_Dept) {
                    // When the session's check-all flag is set, every row is checked and recorded
                    // through setDialogObjSelect, as id matches are.
                    if (WorkingContext.getCheckAll(false)) {
                        {
                            cbAll.setValue(true);
                            pm.setbChecked(true);
                            WorkingContext.setDialogObjSelect(pm, pm.getbChecked());
                            continue;
                        }
                    }
                    if (s.contains("'" + pm.getDeptid() + "'")) {
                        pm.setbChecked(true);
                        WorkingContext.setDialogObjSelect(pm, pm.getbChecked());
                    }
                }
            }
        }
    }

    public String getInitFilter() {
        return m_sInitFilter;
    }

    public void setInitFilter(String sInitFilter) {
        this.m_sInitFilter = sInitFilter;
    }

    /**
     * Looks up the EJB on first use and caches it; later calls run EjbContext.LoginEJB before
     * returning the cached reference. If the lookup fails, the error is logged and null is
     * returned.
     */
    public IQueryShareRemote getm_IQueryRemote() {
        try {
            if (m_IQueryRemote == null) {
                try {
                    m_IQueryRemote = (IQueryShareRemote) EjbContext.getLocalEJBRemote(IQueryShareRemote.class.getSimpleName());
                } catch (Exception ex) {
                    Logger.getLogger(DeptDialog.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                EjbContext.LoginEJB();
            }
            return m_IQueryRemote;

        } catch (Exception ex) {
            Logger.getLogger(DeptDialog.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Row source for the grid; the entries it returns are the same objects whose bChecked flags
     * the handlers change.
     */
    public List getDsS_DeptForGrid() {
        return lstS_Dept;
    }

    public DataTable getDtDept() {
        return dtDept;
    }

    public void setDtDept(DataTable dtDept) {
        this.dtDept = dtDept;
    }

    /**
     * Update CheckAll event
     *
     * @param event
     */
    public void updateCheckAllDept(AjaxBehaviorEvent event) {
        onCheckAllChange(null);
    }

    /**
     * Handles a click on a row checkbox; the checkbox's grandparent must be the data table, whose
     * getRowData gives the clicked row during the Ajax request.
     */
    public void updateDept(AjaxBehaviorEvent event) {
        try {

            FacesContext facesContext = FacesContext.getCurrentInstance();
            UISelectBoolean selectBoolean = (UISelectBoolean) event.getComponent();
            dtDept = (DataTable) selectBoolean.getParent().getParent();
            S_Dept s_Dept = (S_Dept) dtDept.getRowData();
            // lstTmp is only kept in step while it is non-empty; a clicked row is added or
            // removed.
            List<S_Dept> lstTmp = (List<S_Dept>) WorkingContext.getSessionValue(KEY_LSTTMP);
            if (lstTmp != null) {
                if (lstTmp.size() > 0) {
                    if (s_Dept.getbChecked() && !lstTmp.contains(s_Dept)) {
                        lstTmp.add(s_Dept);
                    } else if (lstTmp.contains(s_Dept)) {
                        lstTmp.remove(s_Dept);
                    }
                }
            }
            WorkingContext.setDialogObjSelect(s_Dept, s_Dept.getbChecked());
            // In single mode every other row is unticked, recorded as unselected and dropped from
            // lstTmp; renderResponse then skips the rest of the JSF lifecycle and renders.
            if (display.equals("one")) {
                for (S_Dept s : lstS_Dept) {
                    if (!s.getDeptid().equals(s_Dept.getDeptid())) {
                        s.setbChecked(false);
                        WorkingContext.setDialogObjSelect(s, s.getbChecked());
                        if (lstTmp != null) {
                            lstTmp.remove(s);
                        }
                    }
                }
                facesContext.renderResponse();
            }
            // countAll is set only by onCheckAllChange, so it stays 0 until check-all has been
            // used.
            if (lstTmp != null && lstTmp.size() == countAll) {
                cbAll.setValue(true);
                WorkingContext.setCheckAll(true);
            } else {
                cbAll.setValue(false);
                WorkingContext.setCheckAll(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the captured lstTmp when the session's check-all flag is off and lstTmp is non-empty. Otherwise
     * it returns the WorkingContext selection.
     */
    public static List<S_Dept> getSelectionDepts() {
        // Static, so it reads only session state and needs no dialog instance.
        List<S_Dept> lstTmp = (List<S_Dept>) WorkingContext.getSessionValue(KEY_LSTTMP);
        if (!WorkingContext.getCheckAll(false)) {
            if (lstTmp != null) {
                if (lstTmp.size() > 0) {
                    return lstTmp;
                }
            }

        }
        List<S_Dept> lst = (List<S_Dept>) WorkingContext.getDialogObjSelect();
        return lst;
    }

    /**
     * Reads the selection first and then resets the WorkingContext selection; the lstTmp session
     * entry is not cleared here.
     */
    public static List<S_Dept> getSelected() {

        List<S_Dept> lst = getSelectionDepts();
        remove();
        return lst;
    }

    public static void remove() {
        WorkingContext.resetDialogObjSelect();
    }
    /**
     * Value from the check-all checkbox, read by onCheckAllChange; the setter and the two getters
     * let the view bind it under either getter style.
     */
    private boolean bCheckAll = false;

    public boolean isbCheckAll() {

        return bCheckAll;
    }

    public void setbCheckAll(boolean bVal) {
        this.bCheckAll = bVal;
    }

    public boolean getbCheckAll() {

        return bCheckAll;
    }

    /**
     * xac dinh co phai post back
     *
     * @return
     */
    public boolean isPostback() {
        // Asks the render kit's ResponseStateManager whether the current request posts back a
        // saved view.
        FacesContext facesContext = FacesContext.getCurrentInstance();
        return facesContext.getRenderKit().getResponseStateManager().isPostback(facesContext);
    }

    /**
     * Stores the answer in m_isPostback before returning it.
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

    /**
     * on check all dept change
     */
    public void onCheckAllChange(AjaxBehaviorEvent event) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        List<S_Dept> lstTmp = (List<S_Dept>) WorkingContext.getSessionValue(KEY_LSTTMP);
        if (lstS_Dept != null) {
            for (S_Dept s_Data : lstS_Dept) {
                s_Data.setbChecked(bCheckAll);
                WorkingContext.setDialogObjSelect(s_Data, s_Data.getbChecked());
                // lstTmp is kept in step as updateDept keeps it for one row.
                if (lstTmp != null && lstTmp.size() > 0) {
                    if (bCheckAll && !lstTmp.contains(s_Data)) {
                        lstTmp.add(s_Data);
                    } else if (!bCheckAll) {
                        lstTmp.remove(s_Data);
                    }
                }
            }
        }
        // Skips the remaining lifecycle phases so the response renders with the changed rows.
        facesContext.renderResponse();
        if (bCheckAll) {
            WorkingContext.setCheckAll(true);
        } else {
            WorkingContext.setCheckAll(false);
        }
        // For a table of 12 rows, countAll becomes 12, the count updateDept compares against.
        countAll = lstS_Dept.size();

    }
}
