/*
 * Backs a view-scoped JSF page that shows one role, lets the user create, edit or delete it, and
 * edits which users belong to it. On the first request the constructor reads ROLEID from the query
 * string: if it is present it loads that role and its member users, otherwise it prepares a blank
 * role and offers all users as candidates. Two lists hold the state shared by the handlers:
 * m_LstUser holds members and m_LstUserForCombo holds candidates. The add and remove handlers move
 * users between them in memory only, and onSaveRole later rewrites the user-role rows from
 * m_LstUser. Navigation between roles uses a list of role ids kept in the session under
 * LIST_Q_ROLE: a save of a new role appends to it, and a delete removes from it and loads a
 * neighbour.
 */
package main.web.shared.admin.bean;

import evnit.util.common.BaseConstant;
import evnit.util.common.S_Key_ControlInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Org_Grant_Role;
import main.entity.shared.admin.Q_Org_Grant_RolePK;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Role;
import main.entity.shared.admin.Q_User_RolePK;
import main.remote.shared.admin.IRoleMan;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageBean;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;
import main.web.converters.DoubleConverter;

@ManagedBean
@ViewScoped
public class RoleMan_Details extends BasePageBean implements Serializable {

	public RoleMan_Details() {
		if (m_RfRoleManProp == null)
			m_RfRoleManProp = new ResourcesFactory("main/web/shared/admin/prop/RoleManProp");
		// Initialisation is skipped when isPostback reports a postback, so later actions in the
		// view work on the state loaded here.
		if (!this.isPostback()) {
			String roleid = WorkingContext.getRequestQueryString("ROLEID");
			if (roleid != null) {
				// Must run first, because the two list loaders below read the id of m_Q_Role.
				LoadRoleDetail(roleid);
				getListUserByRoleID();
				getListUserForComboBox();
				// eInit only positions the navigator at this role's index in the session list; it
				// does not reload the role.
				this.setPageDetailInfo(BaseConstant.enumResultSetPosition.eInit);
			} else {
				AddNewRoleDetail();
				getListUserForComboBoxAddNew();
			}
		}
	}

	private IRoleMan iRole = null;
	private Q_Role m_Q_Role;
	private ResourcesFactory m_RfRoleManProp;

	String m_Style_TxtCMID;
	String m_MsgCheck;
	/**
	 * Ids picked in the members list box, consumed by onRemoveUserInListBox.
	 */
	private String [] m_ArrUserIDSelected;
	private List<Q_User> m_LstUser;//users shown in the role's list box
	private List<Q_User> m_LstUserForCombo;
	/**
	 * User id picked in the candidate combo, consumed by onAddUserInListBox.
	 */
	private String selectedUser;
	
	public void CleanScreen() {
		m_Q_Role = new Q_Role();
		m_Q_Role.setEnable(true);
		resetInputRequire();
	}
	
	/**
	 * A null isfix leaves the field enabled here, while getDtIsDisabledEditDataMain treats null as
	 * disabled. For a role with no isfix value, this returns false and the other returns true.
	 */
	public boolean getDtIsDisabled(){
		if (m_Q_Role.getIsfix() == null) return false;
		if (m_Q_Role.getIsfix()) return true;
		return false ;		
	}
	public boolean getDtIsDisabledEditDataMain(){
		if (m_Q_Role.getIsfix() == null) return true;
		if (m_Q_Role.getIsfix()) return true;
		return false ;		
	}
	//get list user by roleid
	public List getListUserByRoleID(){
		try{			
			if(m_Q_Role.getRoleid() != null){
					m_LstUser = getIRoleMan().getLstQUser(m_Q_Role.getRoleid());
			}
			if(m_LstUser == null) return null ;	
			List result = new ArrayList();
			if(m_LstUser != null){
				for(int i= 0; i < m_LstUser.size(); i++){
					result.add(new SelectItem(m_LstUser.get(i).getUserid(), m_LstUser.get(i).getUsername().trim()));
				}
			}
			return result;
		}catch(Exception e){
			return null;
		}		
	}
	/**
	 * Passes the role's members to the service, or null when the role has no id, to get the
	 * candidates. It stores them in m_LstUserForCombo and returns them converted to SelectItems
	 * the same way.
	 */
	public List<Q_User> getListUserForComboBox(){
		List<Q_User> listBean = null;
		try{
			if(m_Q_Role.getRoleid() != null){
				listBean = getIRoleMan().getLstQUser(m_Q_Role.getRoleid());
			}
			m_LstUserForCombo = getIRoleMan().getUserRoleDescByUserRoleListForComboBox(listBean);
			if(m_LstUserForCombo == null) return null ;
			List result = new ArrayList();
			if(m_LstUserForCombo != null){
				for(int i= 0; i < m_LstUserForCombo.size(); i++)
					result.add(new SelectItem(m_LstUserForCombo.get(i).getUserid(), m_LstUserForCombo.get(i).getUsername().trim()));
			}
			return result;
		}catch(Exception e){
			return null;
		}			
	}
	/**
	 * Fetches all users only for a role without an id; otherwise it converts whatever candidates
	 * are already held.
	 */
	public List<Q_User> getListUserForComboBoxAddNew(){
		try{
			if(m_Q_Role.getRoleid()== null){				
				m_LstUserForCombo = getIRoleMan().getAllQUser();
			}
			List result = new ArrayList();
			if(m_LstUserForCombo != null){
				for(int i= 0; i < m_LstUserForCombo.size(); i++)
					result.add(new SelectItem(m_LstUserForCombo.get(i).getUserid(), m_LstUserForCombo.get(i).getUsername().trim()));
			}
			return result;
		}catch(Exception e){
			return null;
		}			
	}
	public void onRemoveUserInListBox(ActionEvent event){
		if(m_LstUser == null) return;
		if(m_ArrUserIDSelected == null) return ;
		if(m_LstUser.isEmpty()) return ;
		if(m_ArrUserIDSelected.length <= 0) return ;
		// For each selected id, the first member whose userid matches ignoring case moves from the
		// members to the candidates.
		for(String userid : m_ArrUserIDSelected)
			for(Q_User user : m_LstUser){
				if(user.getUserid().equalsIgnoreCase(userid)){
					m_LstUser.remove(user);
					m_LstUserForCombo.add(user);
					// The break is required, because continuing the for-each over m_LstUser after
					// removing from it would throw ConcurrentModificationException.
					break;
				}
			}
	}
	public void onAddUserInListBox(ActionEvent event){
		if(m_LstUser == null) return ;
		if(selectedUser == null) return ;
		// Reloads the user by id and moves it into the members. The removal from the candidates
		// depends on List.remove finding an element equal to this fetched instance.
		Q_User user = getIRoleMan().findById(selectedUser, Q_User.class);
		if(user != null){
			m_LstUser.add(user);
			m_LstUserForCombo.remove(user);			
		}			
	}
	/**
	 * Clears the form, switches to view mode, then replaces m_Q_Role with the fetched role and
	 * turns on the delete and save flags. On an exception the error is printed and shown, and the
	 * blank role from CleanScreen stays in place.
	 */
	public void LoadRoleDetail(String roleid) {
		try {
			CleanScreen();
			setFormMode(BaseConstant.enumFormMode.eView);
			m_Q_Role = getIRoleMan().findById(roleid, Q_Role.class);
			this.m_bDelete = true;
			this.m_bSave = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, ex.getMessage());
		}
	}
	public void AddNewRoleDetail() {
		CleanScreen();
		this.setFormMode(BaseConstant.enumFormMode.eAddNew);
		// Nulling the members makes getDsUserForListBox hand the view a fresh empty list.
		m_LstUser = null;
		getListUserForComboBoxAddNew();
	}

	/**
	 * Validates that the description is not blank. For a new role it also obtains and assigns the
	 * role id, so it must run before the insert.
	 */
	private boolean CheckInput() {
		try {
			resetInputRequire();
			if (m_Q_Role == null)
				return false;
			boolean bCheck = true;
			Q_Role role = m_Q_Role;
			if (role.getRoledesc() == null || role.getRoledesc().trim().isEmpty()) {
				bCheck = false;
				this.m_Style_TxtCMID = "error";
			}
			if (!bCheck) {
				m_MsgCheck = m_rfCommon.getMessage("msgNotEnoughDataInput");
				return false;
			}
			// Existing roles already have an id, so no key is generated.
			if (this.getFormMode() != BaseConstant.enumFormMode.eAddNew)
				return bCheck;
			// get key from the key generator service
			ISystemCommonRemote iscr = (ISystemCommonRemote) EjbContext
					.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
			// The key request carries the current role id, null after CleanScreen, and the entity
			// name. A null result or a genStatus other than 0 aborts the save.
			S_Key_ControlInfo kc = new S_Key_ControlInfo(m_Q_Role.getRoleid(), Q_Role.class.getSimpleName());
			kc = iscr.getGenKeyID(kc);
			if (kc == null || kc.getGenStatus() != 0) {
				showErrorFromGenKey(kc, RoleMan_Details.class.getName() + ".CheckInput()");
				return false;
			}
			m_Q_Role.setRoleid(kc.getOutputValue());

			return bCheck;
		} catch (Exception e) {
			showErrorFromException(e, RoleMan_Details.class.getName() + ".CheckInput()");
		}
		return false;
	}

	/**
	 * Type 0 appends a saved role id; type 1 removes a deleted one and loads a neighbour. For
	 * [A,B,C], deleting B (idx 1) leaves [A,C], and since 1 < 2 it loads C. Deleting C (idx 2)
	 * from [A,B,C] leaves [A,B] and gives idxNew 1, so B is loaded. Deleting the only id gives
	 * idxNew -1, which fails the range check and sets the eInit mode.
	 */
	private void UpdateListRole(int type, String cmID) {

		List<String> lstCMID = (List<String>) WorkingContext.getSessionValue(WorkingContext.LIST_Q_ROLE);
		if (lstCMID == null)
			lstCMID = new ArrayList<String>();
		switch (type) {
		case 0:
			lstCMID.add(cmID);
			updateNavigator(lstCMID.size() - 1, lstCMID);
			break;
		case 1:
			if (lstCMID.contains(cmID)) {
				int idx = lstCMID.indexOf(cmID), idxNew = 0;
				lstCMID.remove(cmID);
				if (idx < lstCMID.size())
					idxNew = idx;
				else if (idx >= lstCMID.size() - 1)
					idxNew = lstCMID.size() - 1;
				else if (idx > 0)
					idxNew = idx - 1;
				if (idxNew >= 0 && idxNew < lstCMID.size()) {
					LoadRoleDetail(lstCMID.get(idxNew));
					updateNavigator(idxNew, lstCMID);
				} else
					this.setFormMode(BaseConstant.enumFormMode.eInit);
			} else
				setPageDetailInfo(BaseConstant.enumResultSetPosition.eFirst);
			break;
		default:
			break;
		}
		// Written back so that a list created above is kept in the session.
		WorkingContext.setSessionValue(WorkingContext.LIST_Q_ROLE, lstCMID);
	}

	/**
	 * Acts only when the current role's id is found in the session list. With [A,B,C] and role B
	 * at idx 1, ePrevious loads A at 0 and eNext loads C at 2. eFirst loads index 0, and any other
	 * position loads the last id.
	 */
	protected void setPageDetailInfo(BaseConstant.enumResultSetPosition resultSetPosition) {
		try {
			List<String> lstCMID = (List<String>) WorkingContext.getSessionValue(WorkingContext.LIST_Q_ROLE);
			this.setDisableNavigator(true);
			if (lstCMID != null && m_Q_Role != null && !lstCMID.isEmpty() && m_Q_Role.getRoleid() != null) {
				String cmID = m_Q_Role.getRoleid();
				int idx = lstCMID.indexOf(cmID);
				if (idx >= 0 && idx < lstCMID.size()) {
					if (resultSetPosition.equals(BaseConstant.enumResultSetPosition.eInit))
						updateNavigator(idx, lstCMID);
					else if (resultSetPosition.equals(BaseConstant.enumResultSetPosition.eFirst)) {
						LoadRoleDetail(lstCMID.get(0));
						updateNavigator(0, lstCMID);
					} else if (resultSetPosition.equals(BaseConstant.enumResultSetPosition.ePrevious)) {
						idx--;
						if (idx >= 0)
							LoadRoleDetail(lstCMID.get(idx));
						updateNavigator(idx, lstCMID);
					} else if (resultSetPosition.equals(BaseConstant.enumResultSetPosition.eNext)) {
						idx++;
						if (idx < lstCMID.size())
							LoadRoleDetail(lstCMID.get(idx));
						updateNavigator(idx, lstCMID);
					} else {
						LoadRoleDetail(lstCMID.get(lstCMID.size() - 1));
						updateNavigator(lstCMID.size() - 1, lstCMID);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears the error style of the description field and the pending validation message before
	 * each check.
	 */
	protected void resetInputRequire() {
		m_Style_TxtCMID = "";
		m_MsgCheck = "";
	}

	public void onAddNewRole(ActionEvent event) {
		try {
			AddNewRoleDetail();
		} catch (Exception ex) {
			this.showErrorFromException(ex, RoleMan_Details.class.getName() + ".onAddNewRole()");
		}
	}

	public void onSaveRole(ActionEvent event) {
		try {
			// A failed check shows the warning only when CheckInput produced a message; exceptions
			// are reported inside CheckInput itself.
			if (!CheckInput()) {
				if (!m_MsgCheck.isEmpty())
					WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_MsgCheck);
				return;
			}
			if (this.getFormMode() == BaseConstant.enumFormMode.eAddNew) {
				if (getIRoleMan() != null) {
					// A new role also gets a grant row linking it to the current organization,
					// with readonly false. The success message, view mode and navigation append
					// happen only when both inserts succeed.
					if (getIRoleMan().insert(m_Q_Role)) {
						//Set role-organization
						Q_Org_Grant_Role tempRoleOrg = new Q_Org_Grant_Role();
						tempRoleOrg.setId(new Q_Org_Grant_RolePK (m_Q_Role.getRoleid(), WorkingContext.getOrganizationCurrent()));
						tempRoleOrg.setReadonly(false);
						if(getIRoleMan().insert (tempRoleOrg)){
							WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
									m_rfCommon.getMessage("msgSaveSuccess"));
							this.setFormMode(BaseConstant.enumFormMode.eView);
							UpdateListRole(0, m_Q_Role.getRoleid());
						}
					} else {
						WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
								m_rfCommon.getMessage("msgSaveError"));
						return;
					}
				}
			} else {
				if (getIRoleMan() != null) {
					if (getIRoleMan().update(m_Q_Role)) {
						WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
								m_rfCommon.getMessage("msgSaveSuccess"));
						this.setFormMode(BaseConstant.enumFormMode.eView);
					} else {
						WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
								m_rfCommon.getMessage("msgSaveError"));
						return;
					}
				}
			}
			// Once the role is saved, user-role rows are rebuilt by deleting every row for the role,
			// then inserting one per user in the list box, each taking the role's enable flag.
			getIRoleMan().deleteQUserRoleByRoleID(m_Q_Role.getRoleid());
			for(int i=0; i<m_LstUser.size(); i++ ){
				Q_User_Role q = new Q_User_Role(new Q_User_RolePK(m_LstUser.get(i).getUserid(), m_Q_Role.getRoleid()),
												m_Q_Role.getEnable().booleanValue());
				getIRoleMan().insert(q);				
			}
		} catch (Exception ex) {
			this.showErrorFromException(ex, RoleMan_Details.class.getName() + ".onSaveRole()");
		}
	}

	/**
	 * Deletes by id; on success it clears the screen and moves navigation to a neighbour. On
	 * failure the service's last action info is appended to the error message.
	 */
	public void onDeleteRole(ActionEvent event) {
		try {
			if (m_Q_Role.getRoleid() != null)
				if (getIRoleMan() != null) {
					String cmid = m_Q_Role.getRoleid();
					if (getIRoleMan().delete(cmid, Q_Role.class)) {
						WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
								m_rfCommon.getMessage("msgDeleteSuccess"));
						this.CleanScreen();
						UpdateListRole(1, cmid);
					} else {
						WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
								m_rfCommon.getMessage("msgDeleteError") + BaseConstant.CRLF()
										+ getIRoleMan().getLastActionInfo());
					}
				}
		} catch (Exception ex) {
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null,
					m_rfCommon.getMessage("msgDeleteError"));
		}
	}


	/**
	 * Looks up the remote once and caches it, and later calls invoke LoginEJB instead. Any
	 * exception returns null, which the save and delete handlers check before use.
	 */
	public IRoleMan getIRoleMan() {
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

	public Q_Role getRole() {
		return m_Q_Role;
	}

	public void setRole(Q_Role m_Q_Role) {
		this.m_Q_Role = m_Q_Role;
	}

	/**
	 * The id field is editable only while adding a new role.
	 */
	public Boolean getTxtCMIDReadOnly() {
		if (this.getFormMode() == BaseConstant.enumFormMode.eAddNew)
			return false; // ko read only
		else
			return true; // read only
	}

	public String getStyle_TxtCMID() {
		return m_Style_TxtCMID;
	}
	/**
	 * Builds a new converter on each call with the English pattern #,##0.0###. As a DecimalFormat
	 * pattern this shows 1234.5 as 1,234.5 and 2 as 2.0.
	 */
	public DoubleConverter getDoubleConverter() {
		DoubleConverter converter = new DoubleConverter();
		converter.setPatern_EN("#,##0.0###");
		return converter;
	}
	
	/**
	 * Created lazily so the view never binds to null; onSaveRole iterates this same list.
	 */
	public List<Q_User> getDsUserForListBox() {
		if (m_LstUser == null) m_LstUser = new ArrayList<Q_User>();
		return m_LstUser;
	}

	public List<Q_User> getDsUserForCombo() {
		if (m_LstUserForCombo == null) m_LstUserForCombo = new ArrayList<Q_User>();
		return m_LstUserForCombo;
	}
	
	public String[] getUserIDSelected() {
		return m_ArrUserIDSelected;
	}
	
	public void setUserIDSelected(String[] m_ArrUserIDSelected) {
		this.m_ArrUserIDSelected = m_ArrUserIDSelected;
	}

	public String getSelectedUser() {
		return selectedUser;
	}

	public void setSelectedUser(String selectedUser) {
		this.selectedUser = selectedUser;
	}

}
