/*
 * Backs a page that grants one object, named by the ObjTypeID and ObjID query parameters, to
 * users, roles and departments. The object right is read from the session at construction; init,
 * removal and saving only run when it equals the full right. The three grant lists are loaded
 * lazily from the IObjGrant service and cached for the view. Additions from the selection dialogs,
 * role and department removals, and the check-all toggles change only these cached lists.
 * onSaveAll then sends all three lists to the service in one call, while removing users also
 * deletes their stored rows right away. Tabs are keyed by the strings "User", "Role" and "Dept".
 */
package main.web.shared.admin.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Pqobj_Dept;
import main.entity.shared.admin.Q_Pqobj_Role;
import main.entity.shared.admin.Q_Pqobj_User;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.system.S_Dept;
import main.remote.shared.admin.IObjGrant;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;
import main.web.shared.dialog.bean.DeptDialog;
import main.web.shared.dialog.bean.RoleDialog;
import main.web.shared.dialog.bean.UserDialog;

import org.primefaces.PrimeFaces;

@ManagedBean
@ViewScoped
public class ObjGrantBean extends BasePageCommon implements Serializable {

    /**
     * Taken from the request when the bean is created; a null id stops init and onSaveAll.
     */
    private String m_objTypeID = WorkingContext.getRequestQueryString("ObjTypeID");
    private String m_objID = WorkingContext.getRequestQueryString("ObjID");
    /**
     * Display text filled by init; both stay null when init is skipped or fails.
     */
    private String m_objTypeName, m_objDesc;
    /**
     * Cached grant lists, null until their getter first succeeds; the add, remove and check-all
     * handlers edit them in place.
     */
    private List<Q_Pqobj_Dept> m_dsPqDept;
    private List<Q_Pqobj_Role> m_dsPqRole;
    private List<Q_Pqobj_User> m_dsPqUser;
    private IObjGrant m_iog;
    /**
     * Rows selected in each tab's grid, read by onRemoveObjRcv.
     */
    private Q_Pqobj_Dept[] m_selArrDept;
    private Q_Pqobj_Role[] m_selArrRole;
    private Q_Pqobj_User[] m_selArrUser;
    /**
     * Tab type remembered by onAddObjRcv so onAcceptDlgRightRcvObj knows which dialog's selection
     * to read.
     */
    private String m_sLastObjTypeDlgAdd;
    private ResourcesFactory m_rf = new ResourcesFactory("main/web/shared/admin/prop/ObjGrantProp");
    /**
     * Session value compared with BaseConstant.getObjRightFull(); any other value, empty or null
     * means no full right.
     */
    private String m_objRightVal = (String) WorkingContext.getSessionValueAndRemove(WorkingContext.OBJ_RIGHT);
    /**
     * Header checkbox values, one per right and tab; each onCheckAll handler copies the matching
     * one onto every row of its tab.
     */
    private boolean m_bAllFullUser, m_bAllEditUser, m_bAllDeleteUser,
            m_bAllFullRole, m_bAllEditRole, m_bAllDeleteRole,
            m_bAllFullDept, m_bAllEditDept, m_bAllDeleteDept;

    public String getM_objDesc() {
        return m_objDesc;
    }

    public void setM_objDesc(String m_objDesc) {
        this.m_objDesc = m_objDesc;
    }

    public String getM_objID() {
        return m_objID;
    }

    public void setM_objID(String m_objID) {
        this.m_objID = m_objID;
    }

    public String getM_objTypeID() {
        return m_objTypeID;
    }

    public void setM_objTypeID(String m_objTypeID) {
        this.m_objTypeID = m_objTypeID;
    }

    public String getM_objTypeName() {
        return m_objTypeName;
    }

    public void setM_objTypeName(String m_objTypeName) {
        this.m_objTypeName = m_objTypeName;
    }

    public Q_Pqobj_Dept[] getM_selArrDept() {
        return m_selArrDept;
    }

    public void setM_selArrDept(Q_Pqobj_Dept[] m_selArrDept) {
        this.m_selArrDept = m_selArrDept;
    }

    public Q_Pqobj_Role[] getM_selArrRole() {
        return m_selArrRole;
    }

    public void setM_selArrRole(Q_Pqobj_Role[] m_selArrRole) {
        this.m_selArrRole = m_selArrRole;
    }

    public Q_Pqobj_User[] getM_selArrUser() {
        return m_selArrUser;
    }

    public void setM_selArrUser(Q_Pqobj_User[] m_selArrUser) {
        this.m_selArrUser = m_selArrUser;
    }

    public boolean isM_bAllDeleteDept() {
        return m_bAllDeleteDept;
    }

    public void setM_bAllDeleteDept(boolean m_bAllDeleteDept) {
        this.m_bAllDeleteDept = m_bAllDeleteDept;
    }

    public boolean isM_bAllDeleteRole() {
        return m_bAllDeleteRole;
    }

    public void setM_bAllDeleteRole(boolean m_bAllDeleteRole) {
        this.m_bAllDeleteRole = m_bAllDeleteRole;
    }

    public boolean isM_bAllDeleteUser() {
        return m_bAllDeleteUser;
    }

    public void setM_bAllDeleteUser(boolean m_bAllDeleteUser) {
        this.m_bAllDeleteUser = m_bAllDeleteUser;
    }

    public boolean isM_bAllEditDept() {
        return m_bAllEditDept;
    }

    public void setM_bAllEditDept(boolean m_bAllEditDept) {
        this.m_bAllEditDept = m_bAllEditDept;
    }

    public boolean isM_bAllEditRole() {
        return m_bAllEditRole;
    }

    public void setM_bAllEditRole(boolean m_bAllEditRole) {
        this.m_bAllEditRole = m_bAllEditRole;
    }

    public boolean isM_bAllEditUser() {
        return m_bAllEditUser;
    }

    public void setM_bAllEditUser(boolean m_bAllEditUser) {
        this.m_bAllEditUser = m_bAllEditUser;
    }

    public boolean isM_bAllFullDept() {
        return m_bAllFullDept;
    }

    public void setM_bAllFullDept(boolean m_bAllFullDept) {
        this.m_bAllFullDept = m_bAllFullDept;
    }

    public boolean isM_bAllFullRole() {
        return m_bAllFullRole;
    }

    public void setM_bAllFullRole(boolean m_bAllFullRole) {
        this.m_bAllFullRole = m_bAllFullRole;
    }

    public boolean isM_bAllFullUser() {
        return m_bAllFullUser;
    }

    public void setM_bAllFullUser(boolean m_bAllFullUser) {
        this.m_bAllFullUser = m_bAllFullUser;
    }

    public ObjGrantBean() {
        // chi khoi tao khi co quyen full tren doi tuong
        if ((m_objRightVal == null) || m_objRightVal.isEmpty() || (!m_objRightVal.equals(BaseConstant.getObjRightFull()))) {
            return;
        }
        init();
    }

    /**
     * Builds a tab caption from the resource bundle plus the row count. For example, "User" with 3
     * grant rows gives the grantUser text followed by " (3)". When the list failed to load, only
     * the text is shown, and an unknown type gives an empty string. Calling this also triggers the
     * lazy load of that tab's list.
     */
    public String showTitleTab(String sType) {
        String s = "";
        List lst = null;
        if (sType.equals("User")) {
            s = m_rf.getMessage("grantUser");
            lst = getDsPqUser();
        } else if (sType.equals("Role")) {
            s = m_rf.getMessage("grantRole");
            lst = getDsPqRole();
        } else if (sType.equals("Dept")) {
            s = m_rf.getMessage("grantDept");
            lst = getDsPqDept();
        }
        if (lst != null) {
            s = s + " (" + lst.size() + ")";
        }
        return s;
    }

    public String getTitleTabUser() {
        return showTitleTab("User");
    }

    public String getTitleTabRole() {
        return showTitleTab("Role");
    }

    public String getTitleTabDept() {
        return showTitleTab("Dept");
    }

    /**
     * Redirects to the access-denied page unless the session right equals the full right.
     */
    public void assertObjRight() {
        // co quyen cua CN dang nhap moi dc truy cap object
        if (!hasFullObjRight()) {
            // redirect to accessDenied.jsf
            WorkingContext.redirect("/accessDenied.jsf");
        }

    }

    private boolean hasFullObjRight() {
        return (m_objRightVal != null) && !m_objRightVal.isEmpty() && m_objRightVal.equals(BaseConstant.getObjRightFull());
    }

    /**
     * Takes the first column of the first row as the type name and the first element of the second
     * list as the description. An empty result throws, and that exception is shown through
     * showErrorFromException just like a service failure.
     */
    protected void init() {
        if ((m_objID == null) || (m_objTypeID == null)) {
            return;
        }
        try {
            List lst = getIObjGrant().getLstObjTypeID(m_objTypeID);
            Object[] o = (Object[]) lst.get(0);
            m_objTypeName = o[0].toString();
            List lst1 = getIObjGrant().getLstObjName(m_objID, m_objTypeID);
            m_objDesc = lst1.get(0).toString();
        } catch (Exception ex) {
            showErrorFromException(ex, ObjGrantBean.class.getName() + ".init()");
        }
    }

    @Override
    protected IObjGrant getIObjGrant() throws Exception {
        try {
            if (m_iog != null) {
                EjbContext.LoginEJB();
            } else {
                m_iog = (IObjGrant) EjbContext.getLocalEJBRemote(IObjGrant.class.getSimpleName());
            }
            return m_iog;
        } catch (Exception ex) {
            throw ex;
        }
    }

    public Q_Pqobj_DeptDataModel getDsPqDeptDataModel() {
        return new Q_Pqobj_DeptDataModel(getDsPqDept());
    }

    /**
     * Loads once per view; a failure shows an error and returns null, and since the cache stays
     * null the next call tries again.
     */
    public List<Q_Pqobj_Dept> getDsPqDept() {
        try {
            if (m_dsPqDept != null) {
                return m_dsPqDept;
            }
            IObjGrant iog = getIObjGrant();
            // ds dc luu trong pqDept
            m_dsPqDept = iog.getLstPqObjDept(m_objID, m_objTypeID);
            return m_dsPqDept;
        } catch (Exception ex) {
            showErrorFromException(ex, ObjGrantBean.class.getName() + ".getDsPqDept()");
            return null;
        }
    }

    public Q_Pqobj_RoleDataModel getDsPqRoleDataModel() {
        return new Q_Pqobj_RoleDataModel(getDsPqRole());
    }

    /**
     * Same lazy load and retry as the department list, for roles.
     */
    public List<Q_Pqobj_Role> getDsPqRole() {
        try {
            if (m_dsPqRole != null) {
                return m_dsPqRole;
            }
            IObjGrant iog = getIObjGrant();
            m_dsPqRole = iog.getLstPqObjRole(m_objID, m_objTypeID);
            return m_dsPqRole;
        } catch (Exception ex) {
            showErrorFromException(ex, ObjGrantBean.class.getName() + ".getDsPqRole()");
            return null;
        }
    }

    public Q_Pqobj_UserDataModel getDsPqUserDataModel() {
        return new Q_Pqobj_UserDataModel(getDsPqUser());
    }

    /**
     * Same lazy load and retry as the department list, for users.
     */
    public List<Q_Pqobj_User> getDsPqUser() {
        try {
            if (m_dsPqUser != null) {
                return m_dsPqUser;
            }
            IObjGrant iog = getIObjGrant();
            m_dsPqUser = iog.getLstPqObjUser(m_objID, m_objTypeID);
            return m_dsPqUser;
        } catch (Exception ex) {
            showErrorFromException(ex, ObjGrantBean.class.getName() + ".getDsPqUser()");
            return null;
        }
    }

    /*
	 xu ly them ntdun thanh vien quan tri vao qm_pqobj_user 
	 ds nay se duoc luu vao csdl khi click luu o form ObjGrant
	 Doi voi role va don vi cung lam tuong tu chi khac table co chua qm_pqobj
     */
    public void onAddObjRcv(String sObjType) {
        // luu loai doi tuong de xu ly khi hop thoai tra ve
        m_sLastObjTypeDlgAdd = sObjType;
        // Returns the tab type to the client's ajax callback as the parameter Method.
        PrimeFaces.current().ajax().addCallbackParam("Method", m_sLastObjTypeDlgAdd);
    }
    /*
      xu ly xoa ntdun khoi qm_pqobj_user.
      tham so truyen la tab tuong ung voi tung loai doi tuong
     */
    public void onRemoveObjRcv(String sObjType) {
        // Checked here as well as in the constructor, because this is reachable as an action
        // without init having run.
        if (!hasFullObjRight()) {
            return;
        }
        // check phai la tab User
        if (sObjType.equals("User")) {
            if ((m_selArrUser == null) || (m_selArrUser.length == 0)) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null,
                        m_rf.getMessage("msgNotSelUser"));
                return;
            }
            // Each user row is removed from the cached list and, if it exists in storage, deleted
            // by id at once, so this removal does not wait for onSaveAll. A failed delete is
            // logged and the loop goes on with the next row.
            for (int i = 0; i < m_selArrUser.length; i++) {
                m_dsPqUser.remove(m_selArrUser[i]);
                try {
                    Q_Pqobj_User q = getIObjGrant().findById(m_selArrUser[i].getId(), Q_Pqobj_User.class);
                    if (q != null) {
                        getIObjGrant().delete(m_selArrUser[i].getId(), Q_Pqobj_User.class);
                    }
                } catch (Exception ex) {
                    Logger.getLogger(ObjGrantBean.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else if (sObjType.equals("Role")) {
            if ((m_selArrRole == null) || (m_selArrRole.length == 0)) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null,
                        m_rf.getMessage("msgNotSelRole"));
                return;
            }

            // Role rows leave only the cached list; storage sees the change when onSaveAll passes
            // the list to the service.
            for (int i = 0; i < m_selArrRole.length; i++) {

                m_dsPqRole.remove(m_selArrRole[i]);
            }
        } else if (sObjType.equals("Dept")) {
            if ((m_selArrDept == null) || (m_selArrDept.length == 0)) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null,
                        m_rf.getMessage("msgNotSelDept"));
                return;
            }

            // Department rows, like roles, are removed only from the cached list until onSaveAll.
            for (int i = 0; i < m_selArrDept.length; i++) {

                m_dsPqDept.remove(m_selArrDept[i]);
            }
        }
    }
    // khi dong hop thoai chon doi tuong

    public void onCloseDlgChooseRightRcvObj() {
        // Resets the shared dialog selection so an earlier choice is not read again the next time
        // a dialog opens.
        WorkingContext.resetDialogObjSelect();
    }
    /*
     lay list ntdun, don vi hoac quyen tu dialog tra ve, them vao list tuong ung
     */
    // chu y: rcv (Recv) : the mean that we are receiving items in the list selected on the dialog
    // nhan ve cac doi tuong va cho vao list tuong ung tung tab
    public void onAcceptDlgRightRcvObj(ActionEvent ev) {
        // Set whenever at least one row is added.
        boolean bChanged = false;
        if (m_sLastObjTypeDlgAdd.equals("User")) {
            List<Q_User> lstUser = UserDialog.getSelected();
            // Returns silently when nothing was selected or the grant list never loaded, since
            // there is no list to add to.
            if ((lstUser == null) || (lstUser.isEmpty()) || (m_dsPqUser == null)) {
                return;
            }
            for (Q_User d : lstUser) {
                // check user d da dc add hay chua
                boolean bAdd = true;
                // Skips users already granted. For example, if the list holds A and the dialog
                // returns A and B, only B is added, as a new row for this object and type.
                for (Q_Pqobj_User b : m_dsPqUser) {
                    if (b.getId().getUserid().equals(d.getUserid())) {
                        // khong add user da co r
                        bAdd = false;
                        break;
                    }
                }
                if (bAdd) {
                    Q_Pqobj_User bb = new Q_Pqobj_User(d.getUserid(), m_objID, m_objTypeID);
                    m_dsPqUser.add(bb);
                    bChanged = true;
                }
            }
        } else if (m_sLastObjTypeDlgAdd.equals("Dept")) {
            List<S_Dept> lstDept = DeptDialog.getSelected();
            // Same guards as the user branch, for the department dialog.
            if ((lstDept == null) || (lstDept.isEmpty()) || (m_dsPqDept == null)) {
                return;
            }
            for (S_Dept d : lstDept) {
                // check don vi d da dc add hay chua
                boolean bAdd = true;
                // Departments are matched on their id, in the same way users are matched on
                // userid.
                for (Q_Pqobj_Dept b : m_dsPqDept) {
                    if (b.getId().getDeptid().equals(d.getDeptid())) {
                        // khong add don vi da co r
                        bAdd = false;
                        break;
                    }
                }
                if (bAdd) {
                    Q_Pqobj_Dept bb = new Q_Pqobj_Dept(d.getDeptid(), m_objID, m_objTypeID);
                    m_dsPqDept.add(bb);
                    bChanged = true;
                }
            }
        } else if (m_sLastObjTypeDlgAdd.equals("Role")) {
            List<Q_Role> lstRole = RoleDialog.getSelected();
            // Same guards as the user branch, for the role dialog.
            if ((lstRole == null) || (lstRole.isEmpty()) || (m_dsPqRole == null)) {
                return;
            }
            for (Q_Role d : lstRole) {
                // check role d da dc add hay chua
                boolean bAdd = true;
                // Roles are matched on their id, in the same way users are matched on userid.
                for (Q_Pqobj_Role b : m_dsPqRole) {
                    if (b.getId().getRoleid().equals(d.getRoleid())) {
                        // khong add role da co r
                        bAdd = false;
                        break;
                    }
                }
                if (bAdd) {
                    Q_Pqobj_Role bb = new Q_Pqobj_Role(d.getRoleid(), m_objID, m_objTypeID);
                    m_dsPqRole.add(bb);
                    bChanged = true;
                }
            }
        }
    }

    /* bat dau xu ly ve nut luu tat ca khi click no se luu ds user,role,dept vao ham savePqObj
	 trong table Q_pqobject
     */
    public void onSaveAll(ActionEvent ev) {
        try {
            // Both ids are required because the lists are saved for this object and type.
            if ((m_objID == null) || (m_objTypeID == null)) {
                return;
            }
            if (!hasFullObjRight()) {
                return;
            }
            IObjGrant iog = getIObjGrant();
            // All three cached lists go in one call, some of which may be null if their load
            // failed. The success message comes from the shared common bundle, not from m_rf.
            iog.savePqObj(m_objTypeID, m_objID, m_dsPqUser, m_dsPqRole, m_dsPqDept);
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
        } catch (Exception ex) {
            showErrorFromException(ex, ObjGrantBean.class.getName() + ".onSaveAll()");

        }
    }

    /**
     * xu ly chon het toan bo check box
     *
     * @param sTab
     */
    public void onCheckAllFull(String sTab) {
        // Sets the full right on every row of the named tab to that tab's header value; an unknown
        // tab changes nothing.
        if (sTab.equals("User")) {
            for (Q_Pqobj_User q : m_dsPqUser) {
                q.setR_full(m_bAllFullUser);
            }
        } else if (sTab.equals("Role")) {
            for (Q_Pqobj_Role q : m_dsPqRole) {
                q.setR_full(m_bAllFullRole);
            }
        } else if (sTab.equals("Dept")) {
            for (Q_Pqobj_Dept q : m_dsPqDept) {
                q.setR_full(m_bAllFullDept);
            }
        }
    }

    /**
     * xu ly chon het toan bo check box
     *
     * @param sTab
     */
    public void onCheckAllEdit(String sTab) {
        // Same as onCheckAllFull, for the edit right.
        if (sTab.equals("User")) {
            for (Q_Pqobj_User q : m_dsPqUser) {
                q.setR_edit(m_bAllEditUser);
            }
        } else if (sTab.equals("Role")) {
            for (Q_Pqobj_Role q : m_dsPqRole) {
                q.setR_edit(m_bAllEditRole);
            }
        } else if (sTab.equals("Dept")) {
            for (Q_Pqobj_Dept q : m_dsPqDept) {
                q.setR_edit(m_bAllEditDept);
            }
        }
    }

    /**
     * xu ly chon het toan bo check box
     *
     * @param sTab
     */
    public void onCheckAllDelete(String sTab) {
        // Same as onCheckAllFull, for the delete right.
        if (sTab.equals("User")) {
            for (Q_Pqobj_User q : m_dsPqUser) {
                q.setR_delete(m_bAllDeleteUser);
            }
        } else if (sTab.equals("Role")) {
            for (Q_Pqobj_Role q : m_dsPqRole) {
                q.setR_delete(m_bAllDeleteRole);
            }
        } else if (sTab.equals("Dept")) {
            for (Q_Pqobj_Dept q : m_dsPqDept) {
                q.setR_delete(m_bAllDeleteDept);
            }
        }
    }

}
