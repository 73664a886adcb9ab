/*
 * View-scoped JSF bean behind a role list page. It loads all roles through IRoleMan, mirrors their
 * ids into the session, and handles edit and a two-step delete for the rows selected in the grid.
 * Edit and delete-start only check the selection and pass ids to client script through callback
 * params. Delete-end does the actual removal and reloads the list. The shared state is m_LstQRole
 * and arrSelectQRole, and every reload goes through getAllQ_Role, so the session id list keeps in
 * step with the grid.
 */
package main.web.shared.admin.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Role;
import main.remote.shared.admin.IRoleMan;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;

import org.primefaces.PrimeFaces;
import org.primefaces.event.CloseEvent;

@ManagedBean
@ViewScoped
public class RoleManBean extends BasePageCommon implements Serializable {

	// ==== FIELDS DECLARATION ====
	private IRoleMan iRole = null;
	/**
	 * The current grid contents, replaced on each reload and wrapped by getQ_RoleDataModel.
	 */
	private java.util.List<Q_Role> m_LstQRole;
	/**
	 * The rows selected in the grid, set by JSF through the setter; cleared after a delete that
	 * removed at least one role.
	 */
	private Q_Role[] arrSelectQRole;

	/* flag that handle initialization steps */
	private boolean m_bInited;
	/**
	 * Confirmation text built by onDeleteRoleStart for the delete dialog.
	 */
	private String m_sDeleteMsg;
	
	// ==== RESOURCES ====
	protected ResourcesFactory m_rf = new ResourcesFactory("main/web/shared/admin/prop/RoleManProp");

	// ==== CONSTRUCTOR ====
	public RoleManBean() {
		// Loads the list during construction, so the first render already has data.
		if (!m_bInited) {
			getAllQ_Role();

		}
		m_bInited = true;
	}

	// ==== GET/SET DATA ====
	  /**
     * get list of Role
     *
     * @return list
     */
	public List<Q_Role> getAllQ_Role() {
		// Any failure, including a null EJB from getIRoleManagement, is shown to the user and null
		// is returned. In that case m_LstQRole keeps its previous value.
		try {
			m_LstQRole = this.getIRoleManagement().getLstQRole();
			SaveListQRoleToSession(m_LstQRole);
			return m_LstQRole;
		} catch (Exception e) {
			showErrorFromException(e, RoleManBean.class.getName() + ".getAllQ_Role()");
			e.printStackTrace();
		}
		return null;
	}

	/**
     * Edit Record
     *
     * @param event
     */
	public void onEditRole(ActionEvent event) {
		try {
			// Only the first selected role is sent for editing, even when several rows are
			// checked.
			if (checkSelectionCM()) {
				PrimeFaces.current().ajax().addCallbackParam("Method", "Edit");
                PrimeFaces.current().ajax().addCallbackParam("roleid", arrSelectQRole[0].getRoleid());
			}

		} catch (Exception ex) {
			showErrorFromException(ex, RoleManBean.class.getName() + ".onEditRole()");
		}

	}

	 /**
     * Delete Record - Start
     *
     * @param event
     */
	public void onDeleteRoleStart(ActionEvent event) {
		try {
			if (checkSelectionCM()) {
				m_sDeleteMsg = m_rfCommon.getMessage("msgDlgDeleteQRole");
				// Fills the template's placeholders. With 3 roles selected, "@count" becomes "3"
				// and "@desc" is removed. With one role "R1" selected, "@desc" becomes " ('R1')".
				m_sDeleteMsg = m_sDeleteMsg.replaceAll("@count", String.valueOf(arrSelectQRole.length));
				if (arrSelectQRole.length == 1) {
					m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", " ('" + arrSelectQRole[0].getRoleid() + "')");
				} else {
					m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", "");
				}

				// show message dialog
				PrimeFaces.current().ajax().addCallbackParam("Method", "Delete");
				// The client receives the first selected role id under the param name "deptid".
				PrimeFaces.current().ajax().addCallbackParam("deptid", arrSelectQRole[0].getRoleid());

			}

		} catch (Exception ex) {
			showErrorFromException(ex, RoleManBean.class.getName() + ".onDeleteDept()");
		}
	}

	/**
     * Delete Record - End
     *
     * @param event
     */
	public void onDeleteRoleEnd(ActionEvent event) {
		try {
			// Does nothing when the EJB cannot be obtained or nothing is selected.
			if (this.getIRoleManagement() != null && arrSelectQRole != null) {

				// Roles are deleted one at a time in selection order. The loop stops at the first
				// fixed role or failed delete, and roles already deleted stay deleted; the selection
				// is then cleared and the grid reloaded when at least one role has been deleted.
				for (int i = 0; i < arrSelectQRole.length; i++) {
					if (arrSelectQRole[i].getIsfix()) {
						WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
								m_rfCommon.getMessage("msgDeleteError"));
						// i > 0 means earlier roles were already deleted, so the grid must be
						// reloaded; at i == 0 nothing changed and the selection is kept. Example:
						// with the selection [A, B(fixed), C], A is deleted, the loop stops at B,
						// and C remains.
						if (i > 0) {
							arrSelectQRole = null;
							refreshGridCM();
						}
						return;
					}
					if (!this.getIRoleManagement().delete(arrSelectQRole[i].getRoleid(), Q_Role.class)) {
						WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
								m_rfCommon.getMessage("msgDeleteError"));
						if (i > 0) {
							arrSelectQRole = null;
							refreshGridCM();
						}
						return;
					}
				}
				arrSelectQRole = null;
				WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
						m_rfCommon.getMessage("msgDeleteSuccess"));
				refreshGridCM();
			}
		} catch (Exception e) {
			// An exception part-way through leaves earlier deletions in place, with no reload and
			// no clearing of the selection.
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
					m_rfCommon.getMessage("msgDeleteError"));

			return;
		}
	}

	/**
     * hand Close Event of Form Detail
     *
     * @param event
     */
	public void onCloseRoleDetail(CloseEvent event) {
		// Reloads when the detail dialog closes, so changes made there appear in the grid.
		refreshGridCM();
	}

	/**
     * refresh datagrid
     */
	private void refreshGridCM() {
		getAllQ_Role();
	}

	/**
     * Checked selected
     */
	private boolean checkSelectionCM() {
		// A null or empty selection shows a warning and returns false, and callers then skip their
		// action.
		if (arrSelectQRole == null || arrSelectQRole.length <= 0) {
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null,
					m_rfCommon.getMessage("msgNotCheckRecord"));
			return false;
		} else
			return true;
	}

	/**
	 * Stores only the role ids, in list order, under LIST_Q_ROLE. A null list leaves the previous
	 * session value untouched.
	 */
	public void SaveListQRoleToSession(List<Q_Role> lst) {
		try {
			if (lst != null) {
				java.util.List<String> listID = new ArrayList<String>();
				for (int i = 0; i < lst.size(); i++) {
					listID.add(lst.get(i).getRoleid());
				}
				WorkingContext.setSessionValue(WorkingContext.LIST_Q_ROLE, listID);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
     * get local ejb
     *
     * @return resource
     */
	public IRoleMan getIRoleManagement() {
		// Looks up the EJB once and caches it in iRole; later calls run EjbContext.LoginEJB
		// instead. Any exception yields null, which callers must handle.
		try {
			if (iRole == null)
				iRole = (IRoleMan) EjbContext.getLocalEJBRemote(IRoleMan.class.getSimpleName());
            else
                EjbContext.LoginEJB();
		} catch (Exception ex) {
			return null;
		}
		return iRole;
	}
	
	public Q_Role[] getArrSelectQRole() {
		return arrSelectQRole;
	}

	public void setArrSelectQRole(Q_Role[] arrSelectQRole) {
		this.arrSelectQRole = arrSelectQRole;
	}

	public String getM_sDeleteMsg() {
		return m_sDeleteMsg;
	}

	public void setM_sDeleteMsg(String m_sDeleteMsg) {
		this.m_sDeleteMsg = m_sDeleteMsg;
	}
	/**
	 * Builds a new wrapper over the current list on each call, so a reload shows on the next
	 * render.
	 */
	public Q_RoleDataModel getQ_RoleDataModel() {
		return new Q_RoleDataModel(m_LstQRole);
	}
}
