/*
 * View-scoped JSF bean that summarizes how many users, roles and departments hold grants on one
 * object, and that opens the assign-rights action for it. The object is identified by two hidden
 * form fields, which are read from the component tree on every call. The edit permission is read
 * once, in the constructor, from a session value that is then removed; getDisabled and
 * onAssignObjRight both depend on it. Grant counts come from the IObjGrant bean.
 */
package main.web.shared.admin.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIInput;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.remote.shared.admin.IObjGrant;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class ObjGrantInfoBean extends BasePageCommon implements Serializable{
	
	/**
	 * Labels and messages for this page come from the ObjGrantProp bundle; the m_rfCommon bundle
	 * used below is inherited.
	 */
	private ResourcesFactory m_rf = new ResourcesFactory("main/web/shared/admin/prop/ObjGrantProp");
	
	// toolbar right
	private boolean m_bObjRightFull;
	
	/**
	 * The objRight property is backed by m_bObjRightFull: true allows view and edit, false allows
	 * view only.
	 */
	public boolean getObjRight() {
		return m_bObjRightFull;
	}
	public void setObjRight(boolean objRight) {
		m_bObjRightFull = objRight;
	}
	
	public ObjGrantInfoBean() {
		// The session flag is consumed here, so a later view does not inherit it. Only the text
		// "true", in any letter case, grants full right; null or any other value gives view only.
		String s = (String) WorkingContext.getSessionValueAndRemove("objGrantInfoBean_right");
		if (s != null && s.equalsIgnoreCase("true")) {
			// View + Edit
			m_bObjRightFull = true;
		} else {
			// View
			m_bObjRightFull = false;
		}
	}

	
	/**
	 * Any lookup failure propagates to the caller, which reports it.
	 */
	@Override
	protected IObjGrant getIObjGrant() throws Exception {
		try {
			return (IObjGrant) EjbContext.getLocalEJBRemote(IObjGrant.class.getSimpleName());
		} catch (Exception ex) {
			throw ex;
		}
	}
	
	protected String getObjTypeId() {
        // Returns null when the field is absent or its value is null; callers then skip the lookup
        // or show a warning.
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfObjTypeId", true);
        if (hf != null && hf.getValue() != null) {
            return hf.getValue().toString();
        } else {
            return null;
        }
    }

    protected String getObjId() {
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfObjId", true);
        if (hf != null && hf.getValue() != null) {
            return hf.getValue().toString();
        } else {
            return null;
        }
    }
    
    /**
     * Returns an empty string when either id is missing, or when a lookup fails; the failure is
     * shown to the user instead of being thrown. Example: 2 users, 0 roles and 1 department give
     * "2 <User>; 0 <Role>; 1 <Dept>", with the labels taken from the bundle. All zeros give the
     * arlbNoAssign message instead.
     */
    public String getObjGrantInfo() {
        String s = "";
        String sObjTypeId = getObjTypeId();
        String sObjId = getObjId();
        if (sObjTypeId != null && sObjId != null) {
            try {
                IObjGrant iog = getIObjGrant();
                // One remote count per grantee kind, chosen by the literal strings "User", "Role"
                // and "Dept".
                int nUser = iog.getCountPqObj(sObjTypeId, sObjId, "User");
                int nRole = iog.getCountPqObj(sObjTypeId, sObjId, "Role");
                int nDept = iog.getCountPqObj(sObjTypeId, sObjId, "Dept");
                if (nUser == 0 && nRole == 0 && nDept == 0) {
                    s = m_rf.getMessage("arlbNoAssign");
                } else {
                    s = nUser + " " + m_rf.getMessage("arlbUser") + "; "
                            + nRole + " " + m_rf.getMessage("arlbRole") + "; "
                            + nDept + " " + m_rf.getMessage("arlbDept");
                }
            } catch (Exception ex) {
                showErrorFromException(ex, ObjGrantInfoBean.class.getName() + ".getObjGrantInfo()");
            }
        }
        return s;
    }
    
    /**
     * Does the work on the client: it passes the type id and object id as callback params, and the
     * "Method" param tells the client handler which action to run.
     */
    public void onAssignObjRight(ActionEvent ev) {
        String s = "";
        String sObjTypeId = getObjTypeId();
        String sObjId = getObjId();
        if (sObjTypeId != null && sObjId != null) {
        	
        	// The rights check comes after the id check, so a missing id gives the save warning
        	// before any access warning.
        	if (m_bObjRightFull == false) {
				// Assigning object rights requires full right
        		WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, "Access Denied");
				return;
			} 
        	
            PrimeFaces.current().ajax().addCallbackParam("Method", "AssignObjRight");
            PrimeFaces.current().ajax().addCallbackParam("ObjTypeID", sObjTypeId);
            PrimeFaces.current().ajax().addCallbackParam("ObjID", sObjId);
            // Stores the full-right value in the session under OBJ_RIGHT, at the same time as the
            // callback params are set.
            WorkingContext.setSessionValue(WorkingContext.OBJ_RIGHT, BaseConstant.getObjRightFull());
        } else {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgSaveToAction"));
        }
    }
    
    /**
     * The inverse of the edit flag, for binding to a component's disabled state.
     */
    public boolean getDisabled() {
        return !m_bObjRightFull;
    }
}
