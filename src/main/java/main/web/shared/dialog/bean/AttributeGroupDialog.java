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
import main.entity.shared.system.S_Attribute_Group;
import main.remote.shared.common.IQueryShareRemote;
import main.web.common.bean.WorkingContext;

import org.primefaces.component.datatable.DataTable;

/**
 * Attribute-group picker dialog with a checkbox per row. The groups are those of the current
 * organization, limited to the object type given by the ObjTypeID request parameter when there is
 * one. Each checked or unchecked row is mirrored into the shared dialog selection kept by
 * WorkingContext, and callers read that selection through getSelected.
 */
@ManagedBean
@ViewScoped
public class AttributeGroupDialog implements Serializable {

    String display = "";
    private DataTable dtAttrGroup;
    private List<S_Attribute_Group> lstAttrGroup;
    private IQueryShareRemote m_IQueryRemote;
    private boolean m_bInited;
    private String m_sInitFilter = "";
    private String m_sObjTypeID;
    private boolean m_visibleChkAll;
    private boolean m_isPostback;

    public AttributeGroupDialog() {

        // A newly opened dialog starts with an empty selection.
        WorkingContext.resetDialogObjSelect();
        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
        m_visibleChkAll = true;

        // display=one selects single-selection mode and hides the check-all box.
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
            if (externalContext.getRequestParameterMap().containsKey("ObjTypeID")) {
                m_sObjTypeID = externalContext.getRequestParameterMap().get("ObjTypeID");
            }
        }
        m_bInited = true;

        // Groups are loaded once per view. The list stays null if the remote lookup failed.
        IQueryShareRemote iqr = getIQueryRemote();
        if (lstAttrGroup == null && iqr != null) {
            if (m_sObjTypeID != null && !m_sObjTypeID.isEmpty()) {
                lstAttrGroup = iqr.getAllS_AttibuteGroupByOrgID(WorkingContext.getWorkingInfo(), m_sObjTypeID);
            } else {
                lstAttrGroup = iqr.getAllS_AttibuteGroupByOrgID(WorkingContext.getWorkingInfo());
            }
        }
    }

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
     * Looks the remote up once and caches it; later calls only repeat the EJB login. Returns null
     * if the lookup failed, so the next call tries again.
     */
    public IQueryShareRemote getIQueryRemote() {
        try {
            if (m_IQueryRemote == null) {
                try {
                    m_IQueryRemote = (IQueryShareRemote) EjbContext.getLocalEJBRemote(IQueryShareRemote.class.getSimpleName());
                } catch (Exception ex) {
                    Logger.getLogger(AttributeGroupDialog.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                EjbContext.LoginEJB();
            }
            return m_IQueryRemote;
        } catch (Exception ex) {
            Logger.getLogger(AttributeGroupDialog.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    public String getInitFilter() {
        return m_sInitFilter;
    }

    public void setInitFilter(String sInitFilter) {
        m_sInitFilter = sInitFilter;
    }

    public List getDsS_Attribute_GroupForGrid() {
        return lstAttrGroup;
    }

    public DataTable getDtAttrGroup() {
        return dtAttrGroup;
    }

    public void setDtAttrGroup(DataTable dtAttrGroup) {
        this.dtAttrGroup = dtAttrGroup;
    }

    /**
     * The event is ignored; the new state comes from bCheckAll, already set by the binding.
     */
    public void updateCheckAllAttrGroup(AjaxBehaviorEvent event) {
        this.onCheckAllChange(null);
    }

    /**
     * Handles one row checkbox (its grandparent must be the DataTable). In single-selection mode
     * it unchecks every other row.
     */
    public void updateAttrGroup(AjaxBehaviorEvent event) {
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            UISelectBoolean selectBoolean = (UISelectBoolean) event.getComponent();
            dtAttrGroup = (DataTable) selectBoolean.getParent().getParent();
            S_Attribute_Group group = (S_Attribute_Group) dtAttrGroup.getRowData();
            WorkingContext.setDialogObjSelect(group, group.getbChecked());
            if (display.equals("one")) {
                for (S_Attribute_Group g : lstAttrGroup) {
                    if (!g.getAttrgroupid().equals(group.getAttrgroupid())) {
                        g.setbChecked(false);
                        WorkingContext.setDialogObjSelect(g, g.getbChecked());
                    }
                }
                facesContext.renderResponse();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static List<S_Attribute_Group> getSelectionAttrGroups() {
        List<S_Attribute_Group> lst = (List<S_Attribute_Group>) WorkingContext.getDialogObjSelect();
        return lst;
    }

    /**
     * Read-once: returns the selection, then clears the shared store.
     */
    public static List<S_Attribute_Group> getSelected() {
        List<S_Attribute_Group> lst = getSelectionAttrGroups();
        remove();
        return lst;
    }

    public static void remove() {
        WorkingContext.resetDialogObjSelect();
    }

    /**
     * Copies bCheckAll to every loaded row and records each row in the shared selection.
     */
    public void onCheckAllChange(AjaxBehaviorEvent event) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        if (lstAttrGroup != null) {
            for (S_Attribute_Group s_Data : lstAttrGroup) {
                s_Data.setbChecked(this.bCheckAll);
                WorkingContext.setDialogObjSelect(s_Data, s_Data.getbChecked());
            }
        }
        facesContext.renderResponse();
    }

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
        return facesContext.getRenderKit().getResponseStateManager().isPostback(facesContext);
    }
}
