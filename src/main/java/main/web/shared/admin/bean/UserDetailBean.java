/*
 * Backs a JSF view-scoped page that shows, creates, edits and deletes one Q_User with its
 * department and role links. On the first, non-postback request, the constructor either loads the
 * user named by the ID query parameter or prepares an empty one in add-new mode. Navigation uses
 * the user ids kept in session under LIST_USER. Saving a new user appends to that list and
 * deleting a user removes from it. The dept and role tables are lazily loaded from IAdmin into
 * cached lists, and each change resets a list to null to force a reload. Link deletion is
 * two-step: a start method records the kind in m_DeleteType, and onDeleteEnd dispatches on it.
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
import main.entity.shared.admin.Q_Org_Grant_User;
import main.entity.shared.admin.Q_Org_Grant_UserPK;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Dept;
import main.entity.shared.admin.Q_User_Group;
import main.entity.shared.admin.Q_User_Role;
import main.entity.shared.admin.Q_User_RolePK;
import main.entity.shared.system.S_Dept;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageBean;
import main.web.common.bean.CryptoLibrary;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;
import main.web.shared.dialog.bean.DeptDialog;
import main.web.shared.dialog.bean.RoleDialog;

import org.primefaces.PrimeFaces;
import org.primefaces.event.CloseEvent;

@ManagedBean
@ViewScoped
public class UserDetailBean extends BasePageBean implements
		Serializable {

	List<Q_User_Group> listUserGroup;
	List<Q_User_Dept> listUserDept;
	/**
	 * Rows picked in the dept table; read by the delete start and end steps and cleared after a
	 * complete deletion.
	 */
	Q_User_Dept[] selectedUserDept;
	List<Q_User_Role> listUserRole;
	Q_User_Role[] selectedUserRole;
	String m_sDeleteMsg;
	Q_User m_User;
	String m_MsgCheck;
	IAdmin m_IAdmin;
	ISystemCommonRemote m_ISystemCommonRemote;
	private ResourcesFactory m_RfUserProp;
	String m_Style_TxtUserID;
	String m_Style_TxtPass;
	/**
	 * Kind of link the pending delete targets: 1 for departments, 2 for roles; set by the start
	 * methods and read by onDeleteEnd.
	 */
	int m_DeleteType;
	/**
	 * When true, CheckInput requires a non-blank m_sPass and stores it encrypted on m_User; set in
	 * add-new mode and cleared after a successful insert.
	 */
	boolean m_bPass;
	/**
	 * Plain password typed on the page; CheckInput turns it into the stored password only while
	 * m_bPass is true.
	 */
	String m_sPass;
	/**
	 * Organisation id from the orgId query parameter; required in add-new mode and used as the org
	 * half of the Q_Org_Grant_User key written after inserting a user.
	 */
	private String curOrgIdSelect;
	

	// DATA
	private UserDeptDetailDataModel userDeptDetailDataModel;
	private UserRoleDataModel userRoleDataModel;

	public UserDetailBean() {
		if (m_RfUserProp == null)
			m_RfUserProp = new ResourcesFactory(
					"main/web/shared/admin/prop/UserProp");

		// Data is loaded only on the initial request; a missing ID query parameter means a new
		// user is being created.
		if (!isPostback()) {
			String id = WorkingContext.getRequestQueryString("ID");
			curOrgIdSelect = WorkingContext.getRequestQueryString("orgId");
			if (id != null)
				LoadUserDetail(id);
			else
				AddNewUserDetail();
		}
	}

	/**
	 * Moves within the session list LIST_USER relative to the current user's position. Example:
	 * with [A, B, C] and B shown (idx 1), eNext makes idx 2 and loads C, ePrevious makes idx 0 and
	 * loads A, and eFirst loads A. Any position other than eInit, eFirst, ePrevious or eNext loads
	 * C. eInit only refreshes the navigator without loading a user. Nothing is loaded if the list
	 * is missing or empty, or the current user is not in it; exceptions are only printed.
	 */
	@Override
	public void setPageDetailInfo(BaseConstant.enumResultSetPosition resultSetPosition) {
		try {
			List<String> lstUserID = (List<String>) WorkingContext
					.getSessionValue("LIST_USER");
			setDisableNavigator(true);
			if (lstUserID != null && m_User != null && !lstUserID.isEmpty()
					&& m_User.getUserid() != null) {
				String UserID = m_User.getUserid();
				int idx = lstUserID.indexOf(UserID);
				if (idx >= 0 && idx < lstUserID.size()) {
					if (resultSetPosition
							.equals(BaseConstant.enumResultSetPosition.eInit)) {
						updateNavigator(idx, lstUserID);
					} else if (resultSetPosition
							.equals(BaseConstant.enumResultSetPosition.eFirst)) {
						LoadUserDetail(lstUserID.get(0));
						updateNavigator(0, lstUserID);
					} else if (resultSetPosition
							.equals(BaseConstant.enumResultSetPosition.ePrevious)) {
						// Pre-decrement: the user is loaded only if a previous entry exists, but
						// the navigator is updated with the new index either way.
						if (--idx >= 0)
							LoadUserDetail(lstUserID.get(idx));
						updateNavigator(idx, lstUserID);
					} else if (resultSetPosition
							.equals(BaseConstant.enumResultSetPosition.eNext)) {
						if (++idx < lstUserID.size())
							LoadUserDetail(lstUserID.get(idx));
						updateNavigator(idx, lstUserID);
					} else {
						LoadUserDetail(lstUserID.get(lstUserID.size() - 1));
						updateNavigator(lstUserID.size() - 1, lstUserID);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the error style markers on the user id and password inputs and the validation message
	 * before each check.
	 */
	@Override
	protected void resetInputRequire() {
		m_Style_TxtUserID = "";
		m_Style_TxtPass = "";
		m_MsgCheck = "";
	}

	public void onAddNewUser(ActionEvent event) {
		try {
			AddNewUserDetail();
		} catch (Exception ex) {
			showErrorFromException(ex, UserDetailBean.class.getName()
					+ ".onAddNewUser()");
		}
	}

	/**
	 * Validates, then inserts or updates m_User depending on form mode. In add-new mode, the user
	 * row is inserted first, then a Q_Org_Grant_User row keyed by (user id, curOrgIdSelect) with
	 * readonly false. Only when both inserts succeed does the page show success, switch to view
	 * mode, append the id to LIST_USER and clear m_bPass, so later saves leave the stored password
	 * alone. In edit mode, a successful update shows success and returns to view mode.
	 */
	public void onSaveUser(ActionEvent event) {
		try {
			if (!CheckInput()) {
				// m_MsgCheck stays empty when CheckInput returned false without a validation
				// message, such as for a null m_User or an exception it already reported.
				if (!m_MsgCheck.isEmpty())
					WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_MsgCheck);
				return;
			}
			if (getFormMode() == BaseConstant.enumFormMode.eAddNew) {
				// getIAdmin returns null when the EJB lookup or login throws, hence the null check
				// before use.
				if (getIAdmin() != null && getIAdmin().insert(m_User)) {
					
					// insert table map user with org
					Q_Org_Grant_User tempUserOrg = new  Q_Org_Grant_User();
					tempUserOrg.setId(new Q_Org_Grant_UserPK(m_User.getUserid(),curOrgIdSelect));
					tempUserOrg.setReadonly(false);					
					if(getIAdmin().insert(tempUserOrg))
					{
						WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
							m_rfCommon.getMessage("msgSaveSuccess"));
						setFormMode(BaseConstant.enumFormMode.eView);
						UpdateListUser(0, m_User.getUserid());
						m_bPass=false;
					}
				} else
					WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
							m_rfCommon.getMessage("msgSaveError"));
			} else {
				if (getIAdmin() != null && getIAdmin().update(m_User)) {
					WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
							m_rfCommon.getMessage("msgSaveSuccess"));
					setFormMode(BaseConstant.enumFormMode.eView);
				}
			}
		} catch (Exception ex) {
			showErrorFromException(ex, UserDetailBean.class.getName()
					+ ".onSaveUser()");
		}
	}

	/**
	 * Deletes the current user by id. On success it clears the form, and UpdateListUser(1, id)
	 * removes the id from LIST_USER and loads a neighbouring user. On failure, IAdmin's last
	 * action info is appended to the error message.
	 */
	public void onDeleteUser(ActionEvent event) {
		try {
			if (m_User.getUserid() != null && getIAdmin() != null) {
				String UserID = m_User.getUserid();
				if (getIAdmin().delete(UserID, Q_User.class)) {
					WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
							m_rfCommon.getMessage("msgDeleteSuccess"));
					CleanScreen();
					UpdateListUser(1, UserID);
				} else {
					WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
							m_rfCommon.getMessage("msgDeleteError")
									+ BaseConstant.CRLF()
									+ getIAdmin().getLastActionInfo());
				}
			}

		} catch (Exception ex) {
			showErrorFromException(ex, UserDetailBean.class.getName()
					+ ".onDeleteUser()");
		}

	}

	// USER DEPT
	public void onAcceptChooseDeptClick(ActionEvent event) {
		// Links each department chosen in DeptDialog that the user does not already have, counting
		// only new inserts. For example, choosing three departments of which one is already linked
		// inserts two and reports 2 in place of @count. Resetting listUserDept makes the next
		// getter reload from IAdmin.
		List<S_Dept> lstDeptDialog = DeptDialog.getSelected();
		if (lstDeptDialog != null && !lstDeptDialog.isEmpty()) {
			int count = 0;
			for (S_Dept o : lstDeptDialog) {
				if (!checkExistsDeptInlistUserDept(listUserDept, o.getDeptid())) {
					getIAdmin().insert(
							getUserDeptByDeptIDandUserID(o.getDeptid(), m_User
									.getUserid()));
					count++;
				}
			}
			String msg = m_RfUserProp.getMessage("msgAddDeptSuccessful");
			// replaceAll treats "@count" as a regular expression, which matches itself literally;
			// the replacement is only digits.
			msg = msg.replaceAll("@count", String.valueOf(count));
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, msg);
			listUserDept = null;
		}
	}

	public void onCancelChooseDeptClick(CloseEvent event) {
		DeptDialog.remove();
	}

	/**
	 * Persists each row of the cached dept list, including edits made in the table, with one
	 * IAdmin.update per row; nothing happens when the list is null or empty.
	 */
	public void onSaveUserDept(ActionEvent event) {
		try {
			if (getIAdmin() != null && listUserDept != null
					&& !listUserDept.isEmpty()) {
				for (Q_User_Dept o : listUserDept)
					getIAdmin().update(o);
				WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
						m_rfCommon.getMessage("msgSaveSuccess"));
			}
		} catch (Exception ex) {
			showErrorFromException(ex, UserDetailBean.class.getName()
					+ ".onSaveUserDept()");
		}
	}

	// USER ROLE
	public void onAcceptChooseRoleClick(ActionEvent event) {
		// Role counterpart of the dept chooser for RoleDialog; new role links are created enabled
		// by getUserRoleByRoleIDandUserID.
		List<Q_Role> lstRoleDialog = RoleDialog.getSelected();
		if (lstRoleDialog != null && !lstRoleDialog.isEmpty()) {
			int count = 0;
			for (Q_Role o : lstRoleDialog) {
				if (!checkExistsRoleInlistUserRole(listUserRole, o.getRoleid())) {
					getIAdmin().insert(
							getUserRoleByRoleIDandUserID(o.getRoleid(), m_User
									.getUserid()));
					count++;
				}
			}
			String msg = m_RfUserProp.getMessage("msgAddRoleSuccessful");
			msg = msg.replaceAll("@count", String.valueOf(count));
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, msg);
			listUserRole = null;
		}
	}

	public void onCancelChooseRoleClick(CloseEvent event) {
		RoleDialog.remove();
	}

	/**
	 * Role counterpart of onSaveUserDept, updating each cached role link.
	 */
	public void onSaveUserRole(ActionEvent event) {
		try {
			if (getIAdmin() != null && listUserRole != null
					&& !listUserRole.isEmpty()) {
				for (Q_User_Role o : listUserRole)
					getIAdmin().update(o);
				WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
						m_rfCommon.getMessage("msgSaveSuccess"));
			}
		} catch (Exception ex) {
			showErrorFromException(ex, UserDetailBean.class.getName()
					+ ".onSaveUserRole()");
		}
	}

	// DELETE USER DEPT
	public void onDeleteUserDeptStart(ActionEvent event) {
		// First step of deleting dept links: requires a selection (warning otherwise), marks the
		// pending delete as type 1, builds the confirmation text and passes Method=DeleteUserDept
		// back in the ajax callback parameters.
		try {
			if (checkSelectionUserDept()) {
				m_DeleteType = 1;
				m_sDeleteMsg = m_rfCommon.getMessage("msgDlgDeleteInfo");
				m_sDeleteMsg = m_sDeleteMsg.replaceAll("@count",
						String.valueOf(selectedUserDept.length));
				m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", "");
				PrimeFaces.current().ajax()
						.addCallbackParam("Method", "DeleteUserDept");
			}
		} catch (Exception ex) {
			showErrorFromException(ex, UserDetailBean.class.getName()
					+ ".onDeleteUserDeptStart()");
		}
	}

	/**
	 * Deletes the selected links in order and returns at the first failed delete without a
	 * message. If that failure comes after the first row, the selection is cleared; otherwise it
	 * is kept. Only a complete run reports success and clears both the selection and the cached
	 * list.
	 */
	public void onDeleteUserDeptEnd(ActionEvent event) {
		try {
			if (checkSelectionUserDept() && selectedUserDept != null) {
				for (int i = 0; i < selectedUserDept.length; i++) {
					if (!getIAdmin().delete(
							selectedUserDept[i].getQ_User_DeptPK(),
							Q_User_Dept.class)) {
						if (i > 0)
							selectedUserDept = null;
						return;
					}
				}
				WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
						m_rfCommon.getMessage("msgDeleteSuccess"));
				selectedUserDept = null;
				listUserDept = null;
			}
		} catch (Exception ex) {
			showErrorFromException(ex, UserDetailBean.class.getName()
					+ ".onDeleteUserDeptEnd()");
		}
	}

	/**
	 * Second step shared by both confirmations: dispatches on the m_DeleteType recorded by the
	 * last start method; any other value does nothing.
	 */
	public void onDeleteEnd(ActionEvent event) {
		switch (m_DeleteType) {
		case 1:
			onDeleteUserDeptEnd(event);
			break;
		case 2:
			onDeleteUserRoleEnd(event);
			break;
		}
	}

	// DELETE USER ROLE
	public void onDeleteUserRoleStart(ActionEvent event) {
		// Role counterpart of the dept start step, recording type 2 and callback
		// Method=DeleteUserRole.
		try {
			if (checkSelectionUserRole()) {
				m_DeleteType = 2;
				m_sDeleteMsg = m_rfCommon.getMessage("msgDlgDeleteInfo");
				m_sDeleteMsg = m_sDeleteMsg.replaceAll("@count",
						String.valueOf(selectedUserRole.length));
				m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", "");
				PrimeFaces.current().ajax()
						.addCallbackParam("Method", "DeleteUserRole");
			}
		} catch (Exception ex) {
			showErrorFromException(ex, UserDetailBean.class.getName()
					+ ".onDeleteUserRoleStart()");
		}
	}

	/**
	 * Role counterpart of onDeleteUserDeptEnd, deleting by each row's composite id.
	 */
	public void onDeleteUserRoleEnd(ActionEvent event) {
		try {
			if (checkSelectionUserRole() && selectedUserRole != null) {
				for (int i = 0; i < selectedUserRole.length; i++) {
					if (!getIAdmin().delete(selectedUserRole[i].getId(),
							Q_User_Role.class)) {
						if (i > 0)
							selectedUserRole = null;
						return;
					}
				}
				WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
						m_rfCommon.getMessage("msgDeleteSuccess"));
				selectedUserRole = null;
				listUserRole = null;
			}
		} catch (Exception ex) {
			showErrorFromException(ex, UserDetailBean.class.getName()
					+ ".onDeleteUserRoleEnd()");
		}
	}

	// get-set
	public Boolean getTxtUserIDReadOnly() {
		// The user id field is editable only while adding a new user.
		if (getFormMode() == BaseConstant.enumFormMode.eAddNew)
			return false;
		return true;
	}

	/**
	 * Looks up IAdmin once and caches it; later calls run EjbContext.LoginEJB instead. If either
	 * throws, null is returned even when a cached instance exists, so callers check for null.
	 */
	@Override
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
	 * Same lazy lookup for ISystemCommonRemote, but exceptions are swallowed and the cached value,
	 * possibly still null, is returned.
	 */
	public ISystemCommonRemote getISystemCommonRemote() {
		try {
			if (m_ISystemCommonRemote == null) {
				m_ISystemCommonRemote = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
			} else {
				EjbContext.LoginEJB();
			}
		} catch (Exception e) {
		}
		return m_ISystemCommonRemote;
	}

	/**
	 * Clears the form and enters view mode before the lookup, so cached lists and error markers of
	 * the previous user do not carry over. If no user is found, m_User becomes null and the
	 * inherited m_bDelete and m_bSave flags are set. Exceptions are shown as error messages.
	 */
	private void LoadUserDetail(String Userid) {
		try {
			CleanScreen();
			setFormMode(BaseConstant.enumFormMode.eView);
			m_User = getIAdmin().findById(Userid, Q_User.class);
			if (m_User != null) {
				// The password input is emptied for a loaded user.
				m_sPass = "";
			} else {
				m_bDelete = true;
				m_bSave = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, ex.getMessage());
		}
	}

	/**
	 * Resets the form to an empty, enabled Q_User and drops the cached dept and role lists so
	 * their getters reload for whichever user is loaded next.
	 */
	public void CleanScreen() {
		m_User = new Q_User();
		m_User.setEnable(true);
		listUserDept = null;
		listUserRole = null;
		resetInputRequire();
	}

	/**
	 * Add-new mode requires a password, so m_bPass is set; m_bSave is cleared.
	 */
	private void AddNewUserDetail() {
		CleanScreen();
		setFormMode(BaseConstant.enumFormMode.eAddNew);
		m_bPass = true;
		m_bSave = false;
	}

	/**
	 * Returns true only when the username is non-blank, the password is non-blank if m_bPass is
	 * set, and an orgId was given in add-new mode. Example: adding with username "x" and a blank
	 * password gives false, marks the password input "error" and sets m_MsgCheck. Encrypting a
	 * non-blank password into m_User happens here as a side effect, even when another check fails.
	 */
	private boolean CheckInput() {
		try {
			resetInputRequire();
			if (m_User == null)
				return false;
			boolean bCheck = true;
			Q_User User = m_User;
			if (User.getUsername() == null || User.getUsername().trim().isEmpty()) {
				bCheck = false;
				// A blank username marks the user id input's style.
				m_Style_TxtUserID = "error";
			}
			if (m_bPass) {
				if (m_sPass != null && !m_sPass.trim().isEmpty())
					m_User.setPassword(CryptoLibrary.getInstance().encrypt(m_sPass));
				else {
					bCheck = false;
					m_Style_TxtPass = "error";
				}
			}
			if(getFormMode() == BaseConstant.enumFormMode.eAddNew)
			{
				// A missing orgId fails the check without marking any input.
				if(curOrgIdSelect == null || curOrgIdSelect.isEmpty())
				{
					bCheck = false;
				}
			}
			if (bCheck)
				return bCheck;
			m_MsgCheck = m_rfCommon.getMessage("msgNotEnoughDataInput");
			return false;
		} catch (Exception e) {
			showErrorFromException(e, UserDetailBean.class.getName()
					+ ".CheckInput()");
			return false;
		}
	}

	/**
	 * Keeps LIST_USER in step with saves and deletes. Type 0 appends the new id and points the
	 * navigator at it. Type 1 removes the id and loads the user now at the same index, or the last
	 * one. Example: deleting B from [A, B, C] leaves [A, C] and loads C; deleting C leaves [A, B]
	 * and loads B; deleting the only id leaves [] and sets init mode. The list is always written
	 * back, which also stores a newly created one.
	 */
	@SuppressWarnings("unchecked")
	private void UpdateListUser(int type, String UserID) {
		List<String> lstUserID = (List<String>) WorkingContext
				.getSessionValue("LIST_USER");
		if(lstUserID == null) {
			lstUserID = new ArrayList<>();
		}
		switch (type) {
		case 0:
			lstUserID.add(UserID);
			updateNavigator(lstUserID.size() - 1, lstUserID);
			break;
		case 1:
			if (lstUserID.contains(UserID)) {
				int idx = lstUserID.indexOf(UserID);
				lstUserID.remove(UserID);
				int idxNew = 0;
				if (idx < lstUserID.size())
					idxNew = idx;
				else if (idx >= lstUserID.size() - 1)
					idxNew = lstUserID.size() - 1;
				else if (idx > 0)
					idxNew = idx - 1;
				if (idxNew >= 0 && idxNew < lstUserID.size()) {
					LoadUserDetail(lstUserID.get(idxNew));
					updateNavigator(idxNew, lstUserID);
				} else
					setFormMode(BaseConstant.enumFormMode.eInit);
			} else {
				// An id not in the list falls back to first-position navigation through
				// setPageDetailInfo.
				setPageDetailInfo(BaseConstant.enumResultSetPosition.eFirst);
			}
			break;
		}
		WorkingContext.setSessionValue("LIST_USER", lstUserID);
	}

	/**
	 * Linear scan matching only the dept half of each row's composite key; lst must be non-null.
	 */
	public boolean checkExistsDeptInlistUserDept(List<Q_User_Dept> lst,
			String deptid) {
		for (Q_User_Dept obj : lst) {
			if (obj.getQ_User_DeptPK().getDeptid().equals(deptid)) // compare by
																	// field
				return true;
		}
		return false;
	}

	/**
	 * Builds, but does not store, a new link entity; the constructor takes the user id first.
	 */
	public Q_User_Dept getUserDeptByDeptIDandUserID(String deptid,
			String Userid) {

		Q_User_Dept userDept = new Q_User_Dept(Userid, deptid);

		return userDept;
	}

	/**
	 * Linear scan matching only the role half of each row's composite key; lst must be non-null.
	 */
	public boolean checkExistsRoleInlistUserRole(List<Q_User_Role> lst,
			String roleid) {
		for (Q_User_Role obj : lst) {
			if (obj.getId().getRoleid().equals(roleid)) // compare by field
				return true;
		}
		return false;
	}

	/**
	 * New role links start enabled.
	 */
	public Q_User_Role getUserRoleByRoleIDandUserID(String roleid,
			String Userid) {
		Q_User_Role userRole = new Q_User_Role(new Q_User_RolePK(Userid,
				roleid));
		userRole.setEnable(true);
		return userRole;
	}

	/**
	 * Loads the dept links once per user and caches them. The list stays null while the user has
	 * no id or IAdmin is unavailable, and CleanScreen or any link change resets it.
	 */
	public List<Q_User_Dept> getListUserDept(){
		if (listUserDept == null && m_User != null
				&& m_User.getUserid() != null && getIAdmin() != null) {
			listUserDept = getIAdmin().getListUserDeptByUserID(m_User.getUserid());
		}
		return listUserDept;
	}
	
	/**
	 * Cached for the bean's lifetime; unlike the dept and role lists, CleanScreen does not reset
	 * it.
	 */
	public List<Q_User_Group> getListUserGroup() {
		if (listUserGroup == null) {
			listUserGroup = getIAdmin().getListUserGroup();
		}
		return listUserGroup;
	}

	public List<Q_User_Role> getListUserRole() {
		if (listUserRole == null && m_User != null
				&& m_User.getUserid() != null && getIAdmin() != null) {
			listUserRole = getIAdmin().getListUserRoleByUserID(
					m_User.getUserid());
		}
		return listUserRole;
	}

	/**
	 * Adding dept links is disabled only in add-new mode.
	 */
	public Boolean getDisableBtnAddUserDept() {
		if (getFormMode() == BaseConstant.enumFormMode.eAddNew)
			return true;
		
		return false;
	}

	/**
	 * Reads the cached field, not the lazy getter, so it reflects the list the table last loaded.
	 */
	public Boolean getDisableBtnDeleteUserDept() {

		if (listUserDept != null && !listUserDept.isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Warns with msgNotChooseDept when nothing is selected.
	 */
	private boolean checkSelectionUserDept() {
		if (selectedUserDept != null && selectedUserDept.length > 0)
			return true;

		WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null,
				m_RfUserProp.getMessage("msgNotChooseDept"));
		return false;
	}

	public Boolean getDisableBtnAddUserRole() {
		if (getFormMode() == BaseConstant.enumFormMode.eAddNew)
			return true;
		
		return false;
	}

	public Boolean getDisableBtnDeleteUserRole() {

		if (listUserRole != null && !listUserRole.isEmpty()) {
			return false;
		}

		return true;
	}

	private boolean checkSelectionUserRole() {
		if (selectedUserRole != null && selectedUserRole.length > 0)
			return true;

		WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null,
				m_RfUserProp.getMessage("msgNotChooseRole"));
		return false;

	}

	// DATA USER DEPT
	public UserDeptDetailDataModel getUserDeptDetailDataModel() {

		// Builds a fresh data model over the cached list on every call; it is null when no list
		// can be loaded.
		listUserDept = getListUserDept();
		
		if (listUserDept != null) {
			userDeptDetailDataModel = new UserDeptDetailDataModel(listUserDept);
		} else {
			userDeptDetailDataModel = null;
		}

		return userDeptDetailDataModel;
	}

	
	// DATA USER ROLE
	public UserRoleDataModel getUserRoleDataModel() {

		// Same per-call rebuild for the role table, null when no role list can be loaded.
		listUserRole = getListUserRole();

		if (listUserRole != null)
			userRoleDataModel = new UserRoleDataModel(listUserRole);
		else
			userRoleDataModel = null;

		return userRoleDataModel;
	}

	public boolean isM_bPass() {
		return m_bPass;
	}

	public void setM_bPass(boolean m_bPass) {
		this.m_bPass = m_bPass;
	}

	public String getM_sPass() {
		return m_sPass;
	}

	public void setM_sPass(String m_sPass) {
		this.m_sPass = m_sPass;
	}

	public Q_User_Dept[] getSelectedUserDept() {
		return selectedUserDept;
	}

	public void setSelectedUserDept(Q_User_Dept[] selectedUserDept) {
		this.selectedUserDept = selectedUserDept;
	}

	public Q_User_Role[] getSelectedUserRole() {
		return selectedUserRole;
	}

	public void setSelectedUserRole(Q_User_Role[] selectedUserRole) {
		this.selectedUserRole = selectedUserRole;
	}

	public String getM_sDeleteMsg() {
		return m_sDeleteMsg;
	}

	public void setM_sDeleteMsg(String m_sDeleteMsg) {
		this.m_sDeleteMsg = m_sDeleteMsg;
	}

	public String getM_Style_TxtUserID() {
		return m_Style_TxtUserID;
	}

	public String getM_Style_TxtPass() {
		return m_Style_TxtPass;
	}

	public void setM_Style_TxtUserID(String m_Style_TxtUserID) {
		this.m_Style_TxtUserID = m_Style_TxtUserID;
	}

	public Q_User getM_User() {
		return m_User;
	}

	public void setM_User(Q_User m_User) {
		this.m_User = m_User;
	}
}
