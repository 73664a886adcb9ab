/*
 * Shows and opens an object's attribute groups. It reads the object type and id from the hidden
 * fields hfObjTypeId and hfObjId in the current view. getAttGroupInfo builds a count label from
 * ISystemCommonRemote and the AttGroupProp messages. onOpenDlgAttGroup sends the ids to the client
 * as callback parameters. The object-right value is taken out of the session when the bean is
 * created and written back only when the dialog is opened, so the dialog page finds it there.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIInput;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class AttGroupLinkBean extends BasePageCommon implements Serializable {

    private ResourcesFactory m_rf;
    private ResourcesFactory m_RfAttProp;
    public ISystemCommonRemote m_ISystemCommonRemote = null;
    private String m_objRightVal;

    public AttGroupLinkBean() {
        m_rf = new ResourcesFactory("main/web/shared/admin/prop/ObjGrantProp");
        m_RfAttProp = new ResourcesFactory("main/web/shared/system/prop/AttGroupProp");
        // Removes the value from the session, so until onOpenDlgAttGroup stores it back, only this
        // bean holds it.
        m_objRightVal = (String) WorkingContext.getSessionValueAndRemove(WorkingContext.OBJ_RIGHT);
    }

    /**
     * Looks up the EJB on first use and runs LoginEJB on reuse. Exceptions are ignored, so the
     * result can be null.
     */
    public ISystemCommonRemote getISystemCommonRemote() {
        try {
            if (m_ISystemCommonRemote == null) {
                m_ISystemCommonRemote = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
            } else {
                EjbContext.LoginEJB();
            }
        } catch (Exception ex) {
        }
        return m_ISystemCommonRemote;
    }

    public String getAttGroupInfo() {
        String s = "";
        String sObjTypeId = null, sObjId = null;
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfObjTypeId", true);
        if (hf != null && hf.getValue() != null) {
            sObjTypeId = hf.getValue().toString();
        }
        hf = (UIInput) WorkingContext.findJSFComponent("hfObjId", true);
        if (hf != null && hf.getValue() != null) {
            sObjId = hf.getValue().toString();
        }

        // Only null values are rejected here, so empty ids still reach the remote counts, unlike
        // in onOpenDlgAttGroup.
        if (sObjTypeId != null && sObjId != null) {
            try {
                String nAttGroup = this.getISystemCommonRemote().getAttrGroupCount(sObjId, sObjTypeId);
                String nAtt = this.getISystemCommonRemote().getAttrCount(sObjId, sObjTypeId);
                // Example: counts "2" and "5" give "2 " + lblAttrGroup text + "; 5 " + lblAttr
                // text.
                s = nAttGroup + " " + m_RfAttProp.getMessage("lblAttrGroup") + "; " + nAtt + " " + m_RfAttProp.getMessage("lblAttr");
            } catch (Exception ex) {
                // On failure the error is shown and an empty string is returned.
                this.showErrorFromException(ex, AttGroupLinkBean.class.getName() + ".getAttGroupInfo()");
            }
        } else {
            // When either id is missing, the label shows zero for both counts.
            s = "0 " + m_RfAttProp.getMessage("lblAttrGroup")
                    + "; " + "0" + " "
                    + m_RfAttProp.getMessage("lblAttr");
        }

        return s;
    }

    public void onOpenDlgAttGroup(ActionEvent ev) {
        String sObjTypeId = null, sObjId = null;

        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfObjTypeId", true);
        if (hf != null && hf.getValue() != null) {
            sObjTypeId = hf.getValue().toString();
        }
        hf = (UIInput) WorkingContext.findJSFComponent("hfObjId", true);
        if (hf != null && hf.getValue() != null) {
            sObjId = hf.getValue().toString();
        }

        // Both ids must be non-null and non-empty before the dialog may open.
        if (sObjTypeId != null && !sObjTypeId.isEmpty()
                && sObjId != null && !sObjId.isEmpty()) {
            // PrimeFaces delivers these callback parameters to the client's oncomplete handler,
            // which receives the method name and both ids.
            PrimeFaces.current().ajax().addCallbackParam("Method", "OpenDlgAttGroup");
            PrimeFaces.current().ajax().addCallbackParam("ObjTypeID", sObjTypeId);
            PrimeFaces.current().ajax().addCallbackParam("ObjID", sObjId);

            // Puts back the right removed in the constructor, so the opened dialog page can read
            // it from the session.
            WorkingContext.setSessionValue(WorkingContext.OBJ_RIGHT, this.m_objRightVal);

        } else {
            // m_rfCommon comes from BasePageCommon; the warning is shown instead of opening the
            // dialog.
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgSaveToAction"));
        }

    }

    public boolean getDisableDlgAttGroup() {
        // The button stays disabled until hfObjId holds a non-null value; an empty string already
        // enables it.
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfObjId", true);
        if (hf != null && hf.getValue() != null) {
            return false;
        }
        return true;
    }

}
