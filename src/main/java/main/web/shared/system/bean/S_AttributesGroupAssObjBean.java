/*
 * Backs a view-scoped page listing what an attribute group is associated with. On the first,
 * non-postback request the constructor reads attrgroupid from the query string and loads the group
 * and its association rows. Later, onViewAssObj uses the selected row's first string column as an
 * object type id to load the matching objects. Both steps go through the same lazily obtained
 * ISystemCommonRemote, and failures are shown through showErrorFromException.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseConstant;
import evnit.util.common.BaseDataInfo;

import java.io.Serializable;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.system.S_Attribute_Group;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;

@ManagedBean
@ViewScoped
public class S_AttributesGroupAssObjBean extends BasePageCommon implements Serializable {

    private ISystemCommonRemote m_SystemRemote;
    private S_Attribute_Group m_Attribute_Group;
    private ResourcesFactory m_RfAttProp;
    List <BaseDataInfo> m_lstGroupAssObj;
    private BaseDataInfo m_RowSelected;
    List <Object[]> m_lstObjs;

    public S_AttributesGroupAssObjBean() {
        try {
            if (this.m_RfAttProp == null) {
                // Message bundle that supplies the warning shown when no row is selected.
                this.m_RfAttProp = new ResourcesFactory("main/web/shared/system/prop/S_AttributeProp");
            }
            if (!this.isPostback()) {
                String attrgroupid = WorkingContext.getRequestQueryString("attrgroupid");
                // Without attrgroupid in the query string nothing is loaded, the group stays null,
                // and onViewAssObj can only show its warning.
                if (attrgroupid != null) {
                    this.m_Attribute_Group = this.getISystemRemote().findById(attrgroupid, S_Attribute_Group.class);
                    this.m_lstGroupAssObj = getISystemRemote().getAllAttribute_Group_AssObjByAttrgroupid(attrgroupid);
                }
                WorkingContext.setSessionValue("KEY_REFRESH_MAIN", null);
            }
        } catch (Exception ex) {
            this.showErrorFromException(ex, S_AttributesGroupAssObjBean.class.getName() + ".S_AttributesGroupAssObjBean()");
        }
    }

    public void onViewAssObj(ActionEvent event) {
        try {
            // Both a selected row and a loaded group are needed. Otherwise a warning from the
            // bundle is shown and m_lstObjs keeps its earlier value.
            if (this.m_RowSelected == null || this.m_Attribute_Group == null) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, this.m_RfAttProp.getMessage("dlg_assobj_MsgNotChooseRow"));
                return;
            }
            String attrgroupid = this.m_Attribute_Group.getAttrgroupid();
            String objtypeid = m_RowSelected.getColStr1();
            m_lstObjs = getISystemRemote().getAttributeGroupAssObjByAttrgroupidAndObjTypeID(attrgroupid, objtypeid);
        } catch (Exception ex) {
            this.showErrorFromException(ex, S_AttributesGroupAssObjBean.class.getName() + ".onViewAssObj()");
        }
    }

    /**
     * Looks the bean up once and caches it. Later calls run EjbContext.LoginEJB before reusing the
     * cached reference, and any exception makes this return null.
     */
    public ISystemCommonRemote getISystemRemote() {
        try {
            if (this.m_SystemRemote == null) {
                this.m_SystemRemote = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
            } else {
                EjbContext.LoginEJB();
            }
            return this.m_SystemRemote;
        } catch (Exception e) {
            return null;
        }
    }
    
    public List<BaseDataInfo> getDsLstGroupAssObj() {
        return m_lstGroupAssObj;
    }
    
    public S_Attribute_Group getAttributeGroup() {
        // Returns an empty group rather than null so page bindings on its fields still resolve
        // when nothing was loaded. The empty object is stored in the field.
        if (m_Attribute_Group == null) {
            m_Attribute_Group = new S_Attribute_Group();
        }
        return m_Attribute_Group;
    }

    public BaseDataInfo getRowSelected() {
        return m_RowSelected;
    }

    public void setRowSelected(BaseDataInfo m_RowSelected) {
        this.m_RowSelected = m_RowSelected;
    }
    
    public List<Object[]> getDsLstObjs() {
        return m_lstObjs;
    }
}
