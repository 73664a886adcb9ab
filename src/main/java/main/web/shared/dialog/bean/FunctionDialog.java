/*
 * Backs a view-scoped JSF dialog that lists Q_Function records from the IAdmin EJB, filtered by
 * the "active" request parameter, in a PrimeFaces table where rows are ticked one by one or all
 * together. The constructor clears the WorkingContext dialog selection and pre-ticks rows whose
 * ids arrive in the session under "KEY_LSTID_FORNAV". It switches check-all on when that list is
 * the all-key or has as many entries as there are rows. updateFunction and onCheckAllChange keep
 * each row's bChecked flag, the WorkingContext selection and the session check-all flag in step.
 * Callers collect the result with the static getSelected, which clears the flag and the selection.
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
import main.entity.shared.admin.Q_Function;
import main.remote.shared.admin.IAdmin;
import main.web.common.bean.WorkingContext;

import org.primefaces.component.datatable.DataTable;

@ManagedBean
@ViewScoped
public class FunctionDialog implements Serializable {

    ExternalContext externalContext;
    /**
     * Value of the "display" request parameter; "one" hides check-all and makes updateFunction
     * untick every other row.
     */
    String display = "";

    /**
     * khai bao bien
     */
    private DataTable dtFunction;
    /**
     * Rows loaded once in the constructor and shown in the grid; the handlers change their
     * bChecked flags directly.
     */
    private List<Q_Function> lstQ_Function;
    private IAdmin m_IAdmin;
    private boolean m_bInited;
    private String m_sInitFilter = "";
    private boolean m_visibleChkAll;
    /**
     * Filter passed to getAllQ_Function, taken from the "active" parameter and set to 1 when that
     * parameter is absent.
     */
    private int active;
    private boolean m_isPostback;
        /**
         * Ids to pre-tick, removed from the session as they are read.
         */
        List<String> lstIDSel;

    /**
     * The selection is reset first so the rows recorded below start from an empty WorkingContext
     * selection.
     */
    public FunctionDialog() {

        WorkingContext.resetDialogObjSelect();
        externalContext = FacesContext.getCurrentInstance().getExternalContext();
        m_visibleChkAll = true;
        if (externalContext.getRequestParameterMap().containsKey("display")) {
            display = externalContext.getRequestParameterMap().get("display");
            if (display.equals("one")) {
                m_visibleChkAll = false;
            }
        }
        if (externalContext.getRequestParameterMap().containsKey("active")) {
            // Integer.parseInt throws NumberFormatException for a non-numeric value, and nothing
            // here catches it.
            active =(Integer.parseInt(externalContext.getRequestParameterMap().get("active")));
        }else {
            active =1;
        }
        if (!m_bInited) {
            // The "id" value is stored as the initial filter but is not passed to the function
            // query.
            if (externalContext.getRequestParameterMap().containsKey("id")) {
                m_sInitFilter = externalContext.getRequestParameterMap().get("id");
            }
        }
        m_bInited = true;
        lstIDSel = (List<String>) WorkingContext.getSessionValueAndRemove("KEY_LSTID_FORNAV");
        if (lstQ_Function == null) {
            lstQ_Function = getIAdmin().getAllQ_Function(active);
            // Pre-ticking happens only when there are both ids and rows.
            if (lstIDSel != null && !lstIDSel.isEmpty() && lstQ_Function != null && lstQ_Function.size() > 0) {
                String s = Tools.fSQLConvertLstStrValForIn(lstIDSel);
                // Only the counts are compared: with 8 rows and 8 ids, check-all is set even if
                // some ids match no row; a single all-key entry also sets it.
                if (s.equals("'" + BaseConstant.getAllKey() +"'")  || lstQ_Function.size() == lstIDSel.size()) {
                    bCheckAll = true;
                    WorkingContext.setCheckAll(true);
                }
                for (Q_Function pm : lstQ_Function) {
                    // Reads the session's check-all flag rather than bCheckAll, so the flag set above
                    // checks and records every row.
                    if (WorkingContext.getCheckAll(false)) {
                        {
                            pm.setbChecked(true);
                           WorkingContext.setDialogObjSelect(pm, pm.getbChecked());
                           continue;
                        }
                    }
                    // A row is ticked when its id appears in single quotes within the converted
                    // string, for example 'F10' for functionid F10.
                    if (s.contains("'" + pm.getFunctionid() + "'")) {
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
                try {
                    m_IAdmin = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());

                } catch (Exception ex) {
                    Logger.getLogger(FunctionDialog.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                EjbContext.LoginEJB();
            }
            return m_IAdmin;

        } catch (Exception ex) {
            Logger.getLogger(FunctionDialog.class.getName()).log(Level.SEVERE, null, ex);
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
    public List getDsQ_FunctionForGrid() {
        return lstQ_Function;
    }

    public DataTable getDtFunction() {
        return dtFunction;
    }

    public void setDtFunction(DataTable dtFunction) {
        this.dtFunction = dtFunction;
    }

    /**
     * Update CheckAll event
     *
     * @param event
     */
    public void updateCheckAllFunction(AjaxBehaviorEvent event) {
        onCheckAllChange(null);
    }

  
    /**
     * Finds the clicked row through the checkbox's grandparent data table and records its new
     * state in the WorkingContext selection.
     */
    public void updateFunction(AjaxBehaviorEvent event) {
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            UISelectBoolean selectBoolean = (UISelectBoolean) event.getComponent();
            dtFunction = (DataTable) selectBoolean.getParent().getParent();
            Q_Function func = (Q_Function) dtFunction.getRowData();
            WorkingContext.setDialogObjSelect(func, func.getbChecked());
            // In single mode every other row is unticked and recorded as unselected, then
            // renderResponse skips the remaining lifecycle phases.
            if (display.equals("one")) {
                for (Q_Function s : lstQ_Function) {
                    if (!s.getFunctionid().equals(func.getFunctionid())) {
                        s.setbChecked(false);
                        WorkingContext.setDialogObjSelect(s, s.getbChecked());
                    }
                }
                facesContext.renderResponse();
            }
        // This assumes getDialogObjSelect returns a List. For example, with 3 rows and 3 selected,
        // check-all turns on, while unticking the clicked row always turns it off; otherwise
        // bCheckAll keeps its earlier value.
        if(lstQ_Function.size() == ((List)WorkingContext.getDialogObjSelect()).size()){
            bCheckAll = true;
        } 
        if(!func.getbChecked()) {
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
    public static List<Q_Function> getSelectionFunctions() {
        WorkingContext.setCheckAll(false);
        List<Q_Function> lst = (List<Q_Function>) WorkingContext.getDialogObjSelect();
        return lst;
    }

    /**
     * Takes the selection and then resets it, so the caller gets the list and a later call finds
     * the selection already cleared.
     */
    public static List<Q_Function> getSelected() {
        List<Q_Function> lst = getSelectionFunctions();
        remove();
        return lst;
    }

    public static void remove() {
        WorkingContext.resetDialogObjSelect();
    }

    /**
     * Value from the check-all checkbox, read by onCheckAllChange; the constructor and
     * updateFunction also set it to match the rows.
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
     * Applies bCheckAll to every row and to the WorkingContext selection, renders at once, then
     * stores the same value as the session check-all flag.
     */
    public void onCheckAllChange(AjaxBehaviorEvent event) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        if (lstQ_Function != null) {
            for (Q_Function s_Data : lstQ_Function) {
                s_Data.setbChecked(bCheckAll);
                WorkingContext.setDialogObjSelect(s_Data, s_Data.getbChecked());
            }
        }
        facesContext.renderResponse();
        WorkingContext.setCheckAll(bCheckAll);

    }
}
