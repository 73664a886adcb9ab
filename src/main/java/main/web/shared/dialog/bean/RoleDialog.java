/*
 * Backs a role-picking dialog. On creation it clears the dialog selection shared through
 * WorkingContext, reads the "display" and "id" request parameters, and loads every role through
 * the query EJB. Each row checkbox change (updateRole) and each check-all change
 * (onCheckAllChange) copies the row's checked flag into that shared selection. In "one" mode,
 * checking a row clears all other rows. The opening page then reads the result through the static
 * getSelectionRoles, or through getSelected, which also resets the selection.
 */
package main.web.shared.dialog.bean;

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
import main.entity.shared.admin.Q_Role;
import main.remote.shared.common.IQueryShareRemote;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.WorkingContext;

import org.primefaces.component.datatable.DataTable;

@ManagedBean
@ViewScoped
public class RoleDialog extends BasePageCommon implements Serializable {

    ExternalContext externalContext;
    /**
     * Value of the "display" request parameter, or empty when it is absent; "one" switches the
     * dialog to single selection.
     */
    String display = "";
    private DataTable dtRole;
    private List<Q_Role> lstRole;
    private IQueryShareRemote m_IQueryRemote;
    private boolean m_bInited;
    /**
     * Value of the "id" request parameter, exposed to the view through getInitFilter.
     */
    private String m_sInitFilter = "";

    public RoleDialog() {

        // Resets the selection first, so a selection left by an earlier dialog is not returned
        // with this dialog's result.
        WorkingContext.resetDialogObjSelect();
        externalContext = FacesContext.getCurrentInstance().getExternalContext();
        // Check-all is shown by default and hidden only when display is "one".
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
        m_bInited = true;

        // Loads the full role list once per bean instance. The bean is view scoped, so postbacks
        // in the same view reuse this list and its checked flags.
        if (lstRole == null) {
            lstRole = this.getIQueryRemote().getAllQ_Role();
        }

    }

    private boolean m_visibleChkAll;
    private boolean m_isPostback;
    /**
     * Asks isPostback on every call and keeps the latest answer in m_isPostback.
     */
    public boolean getIsPostBack()
    {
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
     * Looks up the EJB by the interface's simple name on first use. Later calls run
     * EjbContext.LoginEJB before returning the cached reference. A failed lookup is ignored and
     * leaves the method returning null.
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
            Logger.getLogger(RoleDialog.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

    }

    public String getInitFilter() {
        return m_sInitFilter;
    }

    public void setInitFilter(String sInitFilter) {
        m_sInitFilter = sInitFilter;
    }

    /**
     * Returns the same Q_Role instances whose checked flags updateRole and onCheckAllChange
     * change.
     */
    public List getDsQ_RoleForGrid() {
        return lstRole;
    }

    public DataTable getDtRole() {
        return dtRole;
    }

    public void setDtRole(DataTable dtRole) {
        this.dtRole = dtRole;
    }

    public void updateCheckAllRole(AjaxBehaviorEvent event) {
        // onCheckAllChange does not read its event, so passing null is enough.
        this.onCheckAllChange(null);
    }

    // In single-selection mode, unchecks every other row
    public void updateRole(AjaxBehaviorEvent event) {
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();

            // The checkbox's grandparent is cast to the DataTable, so the checkbox must sit inside
            // a column of the table. getRowData then gives the row being processed. Example in
            // "one" mode: with role A checked, the user checks role B. B is recorded as true, then
            // A and every other row are set false and recorded false, which leaves only B
            // selected.
            UISelectBoolean selectBoolean = (UISelectBoolean) event.getComponent();
            dtRole = (DataTable) selectBoolean.getParent().getParent();
            Q_Role role = (Q_Role) dtRole.getRowData();
            WorkingContext.setDialogObjSelect(role, role.getbChecked());
            if (display.equals("one")) {
                for (Q_Role r : lstRole) {
                    if (!r.getRoleid().equals(role.getRoleid())) {
                        r.setbChecked(false);
                        WorkingContext.setDialogObjSelect(r, r.getbChecked());
                    }
                }
                // Jumps to the render phase so the cleared checkboxes are redrawn.
                facesContext.renderResponse();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static and free of instance state, so the calling page can read the selection after the
     * dialog bean is gone.
     */
    public static List<Q_Role> getSelectionRoles() {
        List<Q_Role> lst = (List<Q_Role>) WorkingContext.getDialogObjSelect();
        return lst;
    }

    /**
     * Takes the list reference before resetting, then clears the shared selection.
     */
    public static List<Q_Role> getSelected() {
        List<Q_Role> lst = getSelectionRoles();
        remove();
        return lst;
    }

    public static void remove() {
        WorkingContext.resetDialogObjSelect();
    }

    /**
     * bCheckAll is already updated from the view when this listener runs. Every row gets that
     * value and each row is mirrored into the selection. When lstRole is null, the method only
     * renders.
     */
    public void onCheckAllChange(AjaxBehaviorEvent event) {

        FacesContext facesContext = FacesContext.getCurrentInstance();

        if (lstRole != null) {
            for (Q_Role s_Data : lstRole) {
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

    @Override
    public boolean isPostback() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        return facesContext.getRenderKit().getResponseStateManager()
                .isPostback(facesContext);
    }
    private Boolean bTest;
    /**
     * Replaces a null value with false, so the view always receives a Boolean.
     */
    public Boolean getbTest(){
        if (bTest == null) bTest = false;
        return bTest;
    }
    public void setbTest(Boolean bTest)
    {
        this.bTest = bTest;
    }

}
