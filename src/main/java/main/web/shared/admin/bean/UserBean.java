/*
 * Backs a view-scoped page that shows the organizations visible to the logged-in user as a tree
 * and, for the selected organization, a grid of its users with their department names. The
 * constructor builds the tree from one flat list fetched through IAdmin, selects the first root
 * and loads its users; later tree selections reload the grid through onChangeOrg. Edit and delete
 * first require a non-empty SelectionUser, then pass the chosen id to the client as PrimeFaces
 * callback params; onDeleteUsertart builds the confirmation text and onDeleteUserEnd deletes and
 * reloads.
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
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Dept;
import main.entity.shared.system.S_Organization;
import main.remote.shared.admin.IAdmin;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.WorkingContext;

import org.primefaces.PrimeFaces;
import org.primefaces.event.CloseEvent;
import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

@ManagedBean
@ViewScoped
public class UserBean extends BasePageCommon implements Serializable {

    /**
     * Users of the current organization, each with its department text filled in by loadGridUser;
     * getUserDataModel wraps this list for the grid.
     */
    private List<Q_User> m_LstUser;
    /**
     * Rows checked in the grid, written by the page through setSelectionUser and cleared by
     * reloadGridUser.
     */
    private Q_User[] SelectionUser;
    private int m_nPageSize = 100;
    private int m_RowCount = 100;

    private String m_sDeleteMsg;
    private boolean m_bInited;
    private IAdmin m_IAdmin;

    private TreeNode rootTreeNodeOrg;
    private TreeNode selectedTreeNodeOrg;
    private String curOrgIdSelect;
    /**
     * Flat organization list that LoadTreeChild scans for parent links, so it must be filled
     * before the tree is built.
     */
    List<S_Organization> lstObjOrg;
    private UserDataModel userDataModel;

    public UserBean() {
        if (!m_bInited) {
            InitTreeOrg();//init cay don vi
        }
        m_bInited = true;
    }

    /**
     * A root is any organization whose parent is null or absent from the list: for A (no parent),
     * B (parent A) and C (parent X, not listed), A and C become roots and B hangs under A. Only
     * the first root found is expanded, selected and has its users loaded, because
     * selectedTreeNodeOrg is null only until then.
     */
    private void InitTreeOrg() {
        // Khởi tạo lại biến lưu trữ đối tượng khi chọn
        WorkingContext.resetDialogObjSelect();
        rootTreeNodeOrg = new DefaultTreeNode("root", null);
        TreeNode nodeOrg = null;
        String strUserID = WorkingContext.getUserName();
        lstObjOrg = getIAdmin().SelectOrgShort(strUserID);
        boolean bFlag = true;
        for (S_Organization sorgParent : lstObjOrg) {
            bFlag = true;
            for (S_Organization sorg : lstObjOrg) {
                if (sorgParent.getsOrgidParent() != null && sorgParent.getsOrgidParent().getOrgid()
                    .equals(sorg.getOrgid())) {
                    bFlag = false;
                }
            }
            if (bFlag == true) {
                nodeOrg = new DefaultTreeNode(sorgParent, rootTreeNodeOrg);
                if (selectedTreeNodeOrg == null) { // chi load data lan dau tien
                    nodeOrg.setExpanded(true);
                    nodeOrg.setSelected(true);
                    selectedTreeNodeOrg = nodeOrg;
                    curOrgIdSelect = sorgParent.getOrgid();
                    loadGridUser(curOrgIdSelect);
                }
                //noi ket cac nut con
                LoadTreeChild(sorgParent.getOrgid(), nodeOrg, strUserID);
            }
        }
    }

    /**
     * Depth-first: each entry whose parent id equals strMaDVQLCapTren becomes an expanded child,
     * and its own subtree is attached before the next sibling is checked; strUserID is passed down
     * unchanged.
     */
    private void LoadTreeChild(String strMaDVQLCapTren, TreeNode _nodeParent, String strUserID) {
        TreeNode nodeChild = null;
        for (int i = 0; i < lstObjOrg.size(); i++) {
            if (lstObjOrg.get(i).getsOrgidParent() != null && lstObjOrg.get(i).getsOrgidParent()
                .getOrgid()
                .equals(strMaDVQLCapTren)) {
                nodeChild = new DefaultTreeNode(lstObjOrg.get(i), _nodeParent);
                nodeChild.setExpanded(true);
                LoadTreeChild(lstObjOrg.get(i).getOrgid(), nodeChild, strUserID);
            }
        }
    }

    /**
     * Reads the organization from the node the page has just set through setSelectedTreeNodeOrg; a
     * node with null data leaves the grid and curOrgIdSelect as they were.
     */
    public void onChangeOrg() {
        if (selectedTreeNodeOrg.getData() != null) {
            curOrgIdSelect = ((S_Organization) selectedTreeNodeOrg.getData()).getOrgid();
            loadGridUser(curOrgIdSelect);
        }
    }

    /**
     * The first call looks up the EJB by the interface's simple name and caches it; later calls
     * run EjbContext.LoginEJB before returning the cached reference. Any exception yields null,
     * which is why loadGridUser and onDeleteUserEnd test for null.
     */
    @Override
    public IAdmin getIAdmin() {
        try {
            if (m_IAdmin == null) {
                m_IAdmin = (IAdmin) EjbContext
                    .getLocalEJBRemote(IAdmin.class.getSimpleName());
            } else {
                EjbContext.LoginEJB();
            }
        } catch (Exception e) {
            return null;
        }
        return m_IAdmin;
    }

    /**
     * With several rows checked, only the first selected user's id is sent with Method=Edit.
     */
    public void onEditUser(ActionEvent event) {
        try {
            if (checkSelection()) {
                PrimeFaces.current().ajax().addCallbackParam("Method", "Edit");
                PrimeFaces.current().ajax()
                    .addCallbackParam("id", SelectionUser[0].getUserid());
            }
        } catch (Exception ex) {
            showErrorFromException(ex,
                UserBean.class.getName() + ".onEditUser()");
        }
    }

    public void onDeleteUsertart(ActionEvent event) {
        try {
            if (checkSelection()) {
                m_sDeleteMsg = m_rfCommon.getMessage("msgDlgDeleteInfo");
                m_sDeleteMsg = m_sDeleteMsg.replaceAll("@count",
                    String.valueOf(SelectionUser.length));
                if (SelectionUser.length == 1) {
                    m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc",
                        " ('" + SelectionUser[0].getUserid() + "')");
                } else {
                    m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", "");
                }
                PrimeFaces.current().ajax().addCallbackParam("Method", "Delete");
                PrimeFaces.current().ajax()
                    .addCallbackParam("id", SelectionUser[0].getUserid());
            }
        } catch (Exception ex) {
            showErrorFromException(ex,
                UserBean.class.getName() + ".onDeleteUsertart()");
        }
    }

    public void onDeleteUserEnd(ActionEvent event) {
        try {
            // Deletes users in selection order; the first failed delete returns at once, so
            // earlier deletes stay done and no success message or reload follows.
            if (getIAdmin() != null && (SelectionUser != null)) {
                //xoa trong CSDL
                for (int i = 0; i < SelectionUser.length; i++) {
                    if (!getIAdmin().delete(SelectionUser[i].getUserid(),
                        Q_User.class)) {
                        return;
                    }
                }
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
                    m_rfCommon.getMessage("msgDeleteSuccess"));
                reloadGridUser();
            }
        } catch (Exception e) {
            showErrorFromException(e,
                UserBean.class.getName() + ".onDeleteUserEnd()");
        }
    }

    /**
     * Reloading when the detail dialog closes makes edits made there show in the grid.
     */
    public void onCloseUserDetail(CloseEvent event) {
        reloadGridUser();
    }

    /**
     * Clears the selection and list together so no stale rows stay checked; if loading then fails,
     * m_LstUser stays null and getUserDataModel keeps its previous model.
     */
    private void reloadGridUser() {
        SelectionUser = null;
        m_LstUser = null;
        loadGridUser(curOrgIdSelect);
    }

    /**
     * Makes one extra getListUserDeptByUserID call per user and joins department descriptions with
     * ", ": depts Sales, one with no department, and IT give "Sales, IT". A null department list
     * leaves that user's text untouched, and an empty one sets it to null. Exceptions are printed
     * and swallowed.
     */
    private void loadGridUser(String orgId) {
        try {
            if (getIAdmin() == null) {
                return;
            }
            m_LstUser = getIAdmin()
                .getAllUser(WorkingContext.getUserName(), orgId);
            List<String> lstUserID = new ArrayList<String>();
            for (Q_User user : m_LstUser) {
                lstUserID.add(user.getUserid());
                List<Q_User_Dept> lstDept = getIAdmin()
                    .getListUserDeptByUserID(user.getUserid());
                if (lstDept == null) {
                    continue;
                }
                String s = null;
                for (Q_User_Dept d : lstDept) {
                    if (d.getsDept() != null) {
                        // An empty first description is replaced by the next one rather than
                        // followed by ", ".
                        if (s != null && !"".equals(s)) {
                            s = s + ", " + d.getsDept().getDeptdesc();
                        } else {
                            s = d.getsDept().getDeptdesc();
                        }
                    }
                }
                user.setLstDept(s);
            }
            // The id list reaches the session only when every user was processed without an
            // exception.
            WorkingContext.setSessionValue("LIST_USER", lstUserID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the msgNotCheckRecord info message and returns false when nothing is selected.
     */
    private boolean checkSelection() {
        if (SelectionUser != null && SelectionUser.length > 0) {
            return true;
        }
        WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null,
            m_rfCommon.getMessage("msgNotCheckRecord"));
        return false;
    }

    /**
     * Builds a fresh model on each call while the list is non-null; otherwise returns the last one
     * built, which is null before any load succeeds.
     */
    public UserDataModel getUserDataModel() {
        if ((m_LstUser != null)) {
            userDataModel = new UserDataModel(m_LstUser);
        }
        return userDataModel;
    }

    public List<Q_User> getM_LstUser() {
        return m_LstUser;
    }

    public void setM_LstUser(List<Q_User> m_LstUser) {
        this.m_LstUser = m_LstUser;
    }

    public String getM_sDeleteMsg() {
        return m_sDeleteMsg;
    }

    public void setM_sDeleteMsg(String m_sDeleteMsg) {
        this.m_sDeleteMsg = m_sDeleteMsg;
    }

    public int getPageSize() {
        return m_nPageSize;
    }

    public void setPageSize(int m_nPageSize) {
        this.m_nPageSize = m_nPageSize;
    }

    public Q_User[] getSelectionUser() {
        return SelectionUser;
    }

    public void setSelectionUser(Q_User[] SelectionUser) {
        this.SelectionUser = SelectionUser;
    }

    public TreeNode getRootTreeNodeOrg() {
        return rootTreeNodeOrg;
    }

    public void setRootTreeNodeOrg(TreeNode rootTreeNodeOrg) {
        this.rootTreeNodeOrg = rootTreeNodeOrg;
    }

    public TreeNode getSelectedTreeNodeOrg() {
        return selectedTreeNodeOrg;
    }

    public void setSelectedTreeNodeOrg(TreeNode selectedTreeNodeOrg) {
        this.selectedTreeNodeOrg = selectedTreeNodeOrg;
    }

    public String getCurOrgIdSelect() {
        return curOrgIdSelect;
    }

    public void setCurOrgIdSelect(String curOrgIdSelect) {
        this.curOrgIdSelect = curOrgIdSelect;
    }

}
