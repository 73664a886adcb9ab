/*
 * Backs a view-scoped JSF dialog that lists the organizations returned by IAdmin for the current
 * user name in a PrimeFaces table, where rows are ticked one by one or all together. The
 * constructor reads the display, type, active and id request parameters and clears the
 * WorkingContext dialog selection. It then pre-ticks rows whose ids come from the session under
 * "KEY_LSTID_FORNAV", switching check-all on for the all-key or a matching count.
 * updateOrganization and onCheckAllChange keep each row's bChecked flag, the WorkingContext
 * selection and the session check-all flag in step. Callers take the result through the static
 * getSelected, which clears both the flag and the selection.
 */
package main.web.shared.dialog.bean;

import evnit.util.common.BaseConstant;
import evnit.util.common.Tools;

import java.io.Serializable;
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
import main.entity.shared.system.S_Organization;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.common.IQueryShareRemote;
import main.web.common.bean.WorkingContext;

import org.primefaces.component.datatable.DataTable;

@ManagedBean
@ViewScoped
public class OrganizationDialog implements Serializable {

    ExternalContext externalContext;
    /**
     * Value of the "display" request parameter; "one" hides check-all and makes updateOrganization
     * untick every other row.
     */
    String display = "";

    /**
     * khai bao bien
     */
    private DataTable dtOrganization;
    /**
     * Rows loaded once in the constructor; the handlers change their bChecked flags directly.
     */
    private List<S_Organization> lstS_Organization;
    private IQueryShareRemote m_IQueryRemote;
    private boolean m_bInited;
    private String m_sInitFilter = "";
    private boolean m_visibleChkAll;
    /**
     * Parsed from the "active" parameter, defaulting to 1; it is not passed to the organization
     * query.
     */
    private int active;
    private boolean m_isPostback;
    /**
     * Ids to pre-tick, removed from the session as they are read.
     */
    List<String> lstIDSel;
    /**
     * Array exposed through its getter and setter for the view; the selection handlers in this
     * class work from bChecked instead.
     */
    private S_Organization[] selectOrganization;
    String m_type = "";
    /**
     * True only when the "type" parameter equals "all"; any other type value sets it false, and
     * with no type parameter it keeps the default false.
     */
    private boolean m_chonKhoAll;
    IAdmin m_IAdmin;

    public S_Organization[] getSelectOrganization() {
        return selectOrganization;
    }

    public void setSelectOrganization(S_Organization[] selectOrganization) {
        this.selectOrganization = selectOrganization;
    }

    /**
     * The selection is reset first so the rows recorded below start from an empty WorkingContext
     * selection.
     */
    public OrganizationDialog() {

WorkingContext.resetDialogObjSelect();
        externalContext = FacesContext.getCurrentInstance().getExternalContext();
        m_visibleChkAll = true;
        if (externalContext.getRequestParameterMap().containsKey("display")) {
            display = externalContext.getRequestParameterMap().get("display");
            if (display.equals("one")) {
                m_visibleChkAll = false;
            }
        }
        if (externalContext.getRequestParameterMap().containsKey("type")) {
            m_type = externalContext.getRequestParameterMap().get("type");
            if (m_type.equals("all")) {
                m_chonKhoAll = true;
            } else {
                m_chonKhoAll = false;
            }
        }
        if (externalContext.getRequestParameterMap().containsKey("active")) {
            // Integer.parseInt throws NumberFormatException for a non-numeric value, and nothing
            // here catches it.
            active = (Integer.parseInt(externalContext.getRequestParameterMap().get("active")));
        } else {
            active = 1;
        }
        if (!m_bInited) {
            if (externalContext.getRequestParameterMap().containsKey("id")) {
                m_sInitFilter = externalContext.getRequestParameterMap().get("id");
            }
        }
        m_bInited = true;
        lstIDSel = (List<String>) WorkingContext.getSessionValueAndRemove("KEY_LSTID_FORNAV");
        if (lstS_Organization == null) {
            // The rows come from getS_OrganizationWithRightUserId, called with the user name held
            // by WorkingContext.
            lstS_Organization = getIAdmin().getS_OrganizationWithRightUserId(WorkingContext.getUserName());
            if (lstIDSel != null && !lstIDSel.isEmpty() && lstS_Organization != null && lstS_Organization.size() > 0) {
                String s = Tools.fSQLConvertLstStrValForIn(lstIDSel);
                // Only the counts are compared: with 4 organizations and 4 ids, check-all is set
                // even if an id matches no row; a single all-key entry also sets it.
                if (s.equals("'" + BaseConstant.getAllKey() + "'")  || lstS_Organization.size() == lstIDSel.size()) {
                    bCheckAll = true;
                    WorkingContext.setCheckAll(true);
                }
                for (S_Organization pm : lstS_Organization) {
                    // Reads the session's check-all flag, so when it is true every row is checked and
                    // recorded.
                    if (WorkingContext.getCheckAll(false)) {
                        {
                            pm.setbChecked(true);
                            WorkingContext.setDialogObjSelect(pm, pm.getbChecked());
                            continue;
                        }
                    }
                    // A row is ticked when its orgid appears in single quotes within the converted
                    // string, for example 'O7' for orgid O7.
                    if (s.contains("'" + pm.getOrgid() + "'")) {
                        pm.setbChecked(true);
                        WorkingContext.setDialogObjSelect(pm, pm.getbChecked());
                    }
                }
            }
        }
    }

    /**
     * Lay doi tuong admin
     *
     * @return
     */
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
     * Same lookup pattern, but errors are logged; it is not called by the constructor, which loads
     * rows through IAdmin.
     */
    public IQueryShareRemote getIQueryRemote() {
        try {
            if (m_IQueryRemote == null) {
                try {
                    m_IQueryRemote = (IQueryShareRemote) EjbContext.getLocalEJBRemote(IQueryShareRemote.class.getSimpleName());
                } catch (Exception ex) {
                    Logger.getLogger(OrganizationDialog.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                EjbContext.LoginEJB();
            }
            return m_IQueryRemote;

        } catch (Exception ex) {
            Logger.getLogger(OrganizationDialog.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public String getInitFilter() {
        return m_sInitFilter;
    }

    public void setInitFilter(String sInitFilter) {
        this.m_sInitFilter = sInitFilter;
    }

    /**
     * Row source for the grid, returned as a raw List.
     */
    public List getDsS_OrganizationForGrid() {
        return lstS_Organization;
    }

    public DataTable getDtOrganization() {
        return dtOrganization;
    }

    public void setDtOrganization(DataTable dtOrganization) {
        this.dtOrganization = dtOrganization;
    }

    /**
     * update check all event
     *
     * @param event
     */
    public void updateCheckAllOrganization(AjaxBehaviorEvent event) {
        onCheckAllChange(null);
    }

    /**
     * Finds the clicked row through the checkbox's grandparent data table, which must be the
     * direct parent of the row's column, and records its new state.
     */
    public void updateOrganization(AjaxBehaviorEvent event) {
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            UISelectBoolean selectBoolean = (UISelectBoolean) event.getComponent();
            dtOrganization = (DataTable) selectBoolean.getParent().getParent();
            S_Organization org = (S_Organization) dtOrganization.getRowData();
            WorkingContext.setDialogObjSelect(org, org.getbChecked());
            // In single mode every other row is unticked and recorded as unselected, then
            // renderResponse skips the remaining lifecycle phases.
            if (display.equals("one")) {
                for (S_Organization s : lstS_Organization) {
                    if (!s.getOrgid().equals(org.getOrgid())) {
                        s.setbChecked(false);
                        WorkingContext.setDialogObjSelect(s, s.getbChecked());
                    }
                }
                facesContext.renderResponse();
            }
            // This assumes getDialogObjSelect returns a List. For example, with 6 rows and 6
            // selected, check-all turns on, while unticking the clicked row always turns it off;
            // otherwise bCheckAll keeps its earlier value.
            if (lstS_Organization.size() == ((List) WorkingContext.getDialogObjSelect()).size()) {
                bCheckAll = true;
            } 
            if(!org.getbChecked()) {
                bCheckAll = false;
            }
            WorkingContext.setCheckAll(bCheckAll);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the session's check-all flag as a side effect before reading the selection.
     */
    public static List<S_Organization> getSelectionOrganizations() {
        WorkingContext.setCheckAll(false);
        List<S_Organization> lst = (List<S_Organization>) WorkingContext.getDialogObjSelect();
        return lst;
    }

    /**
     * Takes the selection and then resets it, so only the first call after the dialog returns the
     * rows.
     */
    public static List<S_Organization> getSelected() {
        List<S_Organization> lst = getSelectionOrganizations();
        remove();
        return lst;
    }

    public static void remove() {
        WorkingContext.resetDialogObjSelect();
    }
    /**
     * Value from the check-all checkbox, read by onCheckAllChange; the constructor and
     * updateOrganization also set it to match the rows.
     */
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

    /**
     * xac dinh co phai post back
     *
     * @return
     */
    public boolean isPostback() {
        // Asks the render kit's ResponseStateManager whether the current request is a postback.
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
     * Khi chon check all
     *
     * @param event
     */
    public void onCheckAllChange(AjaxBehaviorEvent event) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        if (lstS_Organization != null) {
            for (S_Organization s_Data : lstS_Organization) {
                s_Data.setbChecked(bCheckAll);
                WorkingContext.setDialogObjSelect(s_Data, s_Data.getbChecked());
            }
        }
        facesContext.renderResponse();
        WorkingContext.setCheckAll(bCheckAll);
    }
}
