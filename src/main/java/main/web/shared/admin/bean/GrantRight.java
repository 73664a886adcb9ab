/*
 * Backs a view-scoped page that edits the rights of one role or one user for the organization
 * picked in a tree. The constructor loads the full function list and builds the organization tree
 * from the current user's organizations, then fills the role/user drop-down for the first root.
 * Picking a role or user loads three flattened, depth-first lists: functions, organizations and
 * departments, each row carrying its depth. Checkbox handlers change a clicked row and then push
 * the change down to the rows after it that sit deeper, so every handler relies on that
 * depth-first order. Save and delete actions turn checked rows into "@"-joined strings and pass
 * them to the IAdmin backend.
 */
package main.web.shared.admin.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_Org_Grant_Role;
import main.entity.shared.admin.Q_Org_Grant_User;
import main.entity.shared.admin.Q_PqFunction_User;
import main.entity.shared.admin.Q_Pqfunction_Role;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Organization;
import main.remote.shared.admin.IAdmin;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;

import org.primefaces.component.datatable.DataTable;
import org.primefaces.component.tabview.TabView;
import org.primefaces.event.NodeSelectEvent;
import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

/**
 * Depends on JSF view scope so the loaded lists and the selected role/user survive between the
 * ajax calls made by the checkbox and save handlers.
 */
@ManagedBean
@ViewScoped
public class GrantRight extends BasePageCommon implements Serializable {

    /**
     * Flattened function tree in depth-first order, each entry's level set by loadTreeChildFunc;
     * holds the same Q_Function instances as lstQFunction, so reloading rewrites their flags in
     * place.
     */
    private List<Q_Function> m_lstFunc;
    /**
     * Organization rows for the grant tab: filled by loadGrantOrg, replaced by child lists in
     * onNodeFunctionSelect, emptied by clearOnChange.
     */
    private List<S_Organization> m_lstOrg;
    private List<S_Organization> m_lstChildOrg;
    
    /**
     * Either "optByRole" or "optByUser"; every branch treats any value other than "optByUser" as
     * role mode, and the getter turns null into "optByRole".
     */
    private String m_optUserRole;
    /**
     * Id of the role or user chosen in the drop-down; every load and save uses it as the subject
     * of the grants.
     */
    private String m_userRoleID;
    /**
     * Drop-down entries, rebuilt by loadData and loadRoleOrUser with only enabled roles or users.
     */
    private List<SelectItem> m_dsUserRole;
    
    /**
     * Cached backend handle, filled lazily by getIAdmin.
     */
    private IAdmin m_ia;
    
    /**
     * Header "select all" flags; the onCheck...All handlers copy them onto every row of the
     * matching list.
     */
    boolean m_bFncGrantAll;
    boolean m_bFncReadAll;
    
    boolean m_bOrgGrantAll;
    boolean m_bOrgReadAll;
    
    boolean m_bSiteGrantAll;
    boolean m_bSiteReadAll;
    
    /**
     * Index of the active tab, updated from the tab view component in onTabChange.
     */
    private int m_iActiveTab = 0;
    
    private List<S_Dept> m_lstDept;
    boolean m_bDeptGrantAll;
    boolean m_bDeptReadProAll;
    boolean m_bDeptReadAssAll;
    
    /**
     * Node selected in the organization picker used by onNodeFunctionSelect and onSaveOrg,
     * separate from selectedTreeNodeOrg.
     */
    private TreeNode selectedNodeOrg;
    private String m_OrgIDParent;
            
    /**
     * Existing grants keyed by function id; loadGrantFunct refills only the map for the current
     * mode, and loadTreeChildFunc reads them to set each row's flags.
     */
    HashMap<String,Q_PqFunction_User> lstHUser = new HashMap<String,Q_PqFunction_User>();
    HashMap<String,Q_Pqfunction_Role> lstHRole = new HashMap<String,Q_Pqfunction_Role>();
    
    /**
     * Root of the organization tree shown for choosing which organization's roles or users to
     * list; built once by InitTreeOrg.
     */
    private TreeNode rootTreeNodeOrg;
    private TreeNode selectedTreeNodeOrg;
    /**
     * Organization id whose roles or users fill the drop-down.
     */
    private String curOrgIdSelect;
    /**
     * Every organization the current user can reach, as returned by the backend; InitTreeOrg and
     * LoadTreeChild build the tree from it.
     */
    List<S_Organization> lstObjOrg;
    
    /**
     * Makes top-level nodes of the organizations whose parent is null or not in the list, then
     * hangs their descendants below them. Example: A (no parent), B (parent A), C (parent outside
     * the list) gives roots A and C with B under A.
     */
    private void InitTreeOrg() {
        WorkingContext.resetDialogObjSelect();
        rootTreeNodeOrg = new DefaultTreeNode("root", null); 
        TreeNode node0 = null;
        String strUserID = WorkingContext.getUserName();
        // Also stored in a field because LoadTreeChild scans this same list at every level.
        lstObjOrg = this.getIAdmin().getAllORG_byUserID(strUserID);
        boolean bFlag = true;
        for (S_Organization sorgParent : lstObjOrg) {
            bFlag = true;
            // Checks whether this organization's parent is also in the list; if so it is not a
            // root.
            for (S_Organization sorg2 : lstObjOrg) {
                if (sorgParent.getsOrgidParent() != null && sorgParent.getsOrgidParent().getOrgid().equals(sorg2.getOrgid())) {
                    bFlag = false;
                }
            }
            if (bFlag) {
                node0 = new DefaultTreeNode(sorgParent, rootTreeNodeOrg);
                
                // Only the first root found is expanded, selected and used to fill the drop-down,
                // since selectedTreeNodeOrg is null only until then.
                if (selectedTreeNodeOrg == null) {
                    node0.setExpanded(true);
                    node0.setSelected(true);
                    selectedTreeNodeOrg = node0;
                    curOrgIdSelect = sorgParent.getOrgid();
                    loadData(curOrgIdSelect);
                }
                
                LoadTreeChild(sorgParent.getOrgid(), node0, strUserID);
            }
        }
    }
    
    /**
     * Adds every organization whose parent id equals the given id as a child node and recurses
     * into it, scanning the whole list at each level.
     */
    private void LoadTreeChild(String strMaDVQLCapTren, TreeNode _nodeParent, String strUserID) {
        TreeNode nodeChild = null;
        for (int i = 0; i < lstObjOrg.size(); i++) {
            if (lstObjOrg.get(i).getsOrgidParent() != null && lstObjOrg.get(i).getsOrgidParent().getOrgid().equals(strMaDVQLCapTren)) {
                nodeChild = new DefaultTreeNode(lstObjOrg.get(i), _nodeParent); 
                nodeChild.setExpanded(true);
                LoadTreeChild(lstObjOrg.get(i).getOrgid(), nodeChild, strUserID);                
            }
        }
    }
    
    /**
     * Switches the drop-down to the chosen organization's roles or users; does nothing when the
     * selected node carries no data.
     */
    public void onChangeOrg() {
        if (this.selectedTreeNodeOrg.getData() != null) {
            S_Organization sorg = (S_Organization)this.selectedTreeNodeOrg.getData();
            curOrgIdSelect = sorg.getOrgid();
            
            loadRoleOrUser();
        }
    }
    
    /**
     * Fills the drop-down with the enabled roles of the given organization and forces role mode;
     * used once while the tree is first built.
     */
    private void loadData(String orgId)
    {
        IAdmin ia = this.getIAdmin();
        List<Q_Role> lst = ia.getAllRole(WorkingContext.getUserName(), orgId);
        this.m_optUserRole = "optByRole";
        this.m_dsUserRole = new ArrayList<SelectItem>();
        for(Q_Role q : lst){
            // A null enable flag counts as disabled, so such roles are left out.
            if(q.getEnable()==null || q.getEnable() == false){
                continue;
            }
            // Label example: role id R with description D shows as "+ R (D)".
            SelectItem si = new SelectItem(q.getRoleid(), "+ " + q.getRoleid()+" ("+q.getRoledesc()+")");
            this.m_dsUserRole.add(si);
        }
    }
    
    /**
     * lstQFunction is set by its field initializer before this body runs, so the reassignment here
     * replaces it; building the tree then loads the drop-down, and clearOnChange starts with empty
     * tables and cleared header flags.
     */
    public GrantRight() 
    {
        lstQFunction = this.getIAdmin().getAllQ_Function(2);
        
        InitTreeOrg();
        
        this.clearOnChange();
    }
    
    /**
     * Rebuilds the selected organization node's children from the backend and makes those children
     * the organization list shown; any exception, such as no node selected, is discarded.
     */
    public void onNodeFunctionSelect(NodeSelectEvent event) 
    {
        try  {
            S_Organization node = (S_Organization) this.selectedNodeOrg.getData();
            this.m_OrgIDParent = node.getOrgid();
            this.m_lstChildOrg = getIAdmin().getS_OrganizationByParent(this.m_OrgIDParent);
            this.m_lstOrg = this.m_lstChildOrg;
            
            // Children are cleared first so repeated selections of the same node do not add
            // duplicate nodes.
            this.selectedNodeOrg.getChildren().clear();
            this.selectedNodeOrg.setExpanded(true);
            for(int i=0; i<this.m_lstChildOrg.size(); i++) {
                TreeNode childNode = new DefaultTreeNode(this.m_lstChildOrg.get(i), this.selectedNodeOrg);
                childNode.setExpanded(true);
            }
        } catch(Exception e) {}
    }
    
    /**
     * Looks the tab view up by its client id; when it is not found the stored index stays
     * unchanged.
     */
    public void onTabChange() 
    {
        TabView tv = (TabView)WorkingContext.findJSFComponent("formMain:tabViewAll", false);
        if(tv==null) return;
        m_iActiveTab = tv.getActiveIndex();
    }
    
    /**
     * Reads the stored function grants of the chosen role or user into the matching map, then
     * rebuilds m_lstFunc from the full function list starting at the root level.
     */
    private void loadGrantFunct()
    {
        List<Q_PqFunction_User> lstUser = new ArrayList<Q_PqFunction_User>();
        List<Q_Pqfunction_Role> lstRole = new ArrayList<Q_Pqfunction_Role>();
        
        m_lstFunc = new ArrayList<Q_Function>();
        
        boolean bByUser = true;
        String sOpt = getM_optUserRole();
        if(sOpt.equals("optByRole")) bByUser = false;
        
        if(bByUser) {
            lstUser = this.getIAdmin().getQ_PqFunction_UserByUserID(m_userRoleID);
            lstHUser.clear();            
            for(int j = 0; j<lstUser.size(); j++) {
                lstHUser.put(lstUser.get(j).getId().getFunctionid(), lstUser.get(j));
            }
        } else {            
            lstRole = this.getIAdmin().getQ_Pqfunction_RoleByRoleID(m_userRoleID);
            lstHRole.clear();
            for(int j = 0; j<lstRole.size(); j++) {
                lstHRole.put(lstRole.get(j).getId().getFunctionid(), lstRole.get(j));
            }
        }
        
        loadTreeChildFunc(lstQFunction, null, 0);
    }
    
    public List<Q_Function> getLstFunc()
    {
        return m_lstFunc;
    }
    
    /**
     * Appends the functions whose parent is the given id, depth first, marking each with its level
     * and its current grants. Example: A (no parent), B (parent A), C (no parent) yields A level
     * 0, B level 1, C level 0.
     */
    protected void loadTreeChildFunc(List<Q_Function> lstFunction, String sFuncIDParent, int iLevel)
    {
        try {
            IAdmin ia = this.getIAdmin();
            boolean bUser = true;
            String sOpt = getM_optUserRole();
            List<Q_Function> lstF = new ArrayList<Q_Function>();

            if(sOpt.equals("optByRole")) bUser = false;
            
            for (Q_Function q : lstFunction) {
                // Root calls pass null, so functions with a null parent id match only then.
                if (q.getFunctionparentid() != null && q.getFunctionparentid().equals(sFuncIDParent)) {
                    lstF.add(q);
                } else {
                    if (q.getFunctionparentid() == null && sFuncIDParent == null) {
                        lstF.add(q);
                    }
                }
            }
            
            // Every flag is first reset so values left on these shared objects by the previous
            // role or user do not remain when the new subject has no grant for the function.
            for(Q_Function f : lstF) {
                f.setGrant(false);                
                f.setrView(false);
                f.setrCreator(false);                
                f.setrEdit(false);
                f.setrDelete(false);
                f.setAuthLocal(false);
                f.setAuthInternet(false);
                if(bUser){
                    // A grant row for the function marks it granted and copies its six detail
                    // flags.
                    if(lstHUser.containsKey(f.getFunctionid())){
                        Q_PqFunction_User tempQ_PqFunction_User = lstHUser.get(f.getFunctionid());                        
                        f.setGrant(true);
                        f.setrView(tempQ_PqFunction_User.getrView());
                        f.setrCreator(tempQ_PqFunction_User.getrCreator());
                        f.setrEdit(tempQ_PqFunction_User.getrEdit());
                        f.setrDelete(tempQ_PqFunction_User.getrDelete());
                        f.setAuthLocal(tempQ_PqFunction_User.getAuthLocal());
                        f.setAuthInternet(tempQ_PqFunction_User.getAuthInternet());
                    }
                }
                else{
                    if(lstHRole.containsKey(f.getFunctionid())){
                        Q_Pqfunction_Role tempQ_Pqfunction_Role = lstHRole.get(f.getFunctionid());                        
                        f.setGrant(true);
                        f.setrView(tempQ_Pqfunction_Role.getrView());
                        f.setrCreator(tempQ_Pqfunction_Role.getrCreator());
                        f.setrEdit(tempQ_Pqfunction_Role.getrEdit());
                        f.setrDelete(tempQ_Pqfunction_Role.getrDelete());
                        f.setAuthLocal(tempQ_Pqfunction_Role.getAuthLocal());
                        f.setAuthInternet(tempQ_Pqfunction_Role.getAuthInternet());
                    }
                }
            }
			
            //recursive - load tiep tree
			
            for(Q_Function q : lstF) {
                q.setLevel(iLevel);
                m_lstFunc.add(q);
                this.loadTreeChildFunc(lstFunction, q.getFunctionid(), iLevel+1);
            }
        }catch(Exception e) {
            this.showErrorFromException(e, GrantRight.class.getName() + ".loadGrdChildFunc()");
        }
    }
    
    /**
     * Handles the grant checkbox of a function row: setting it sets all six detail flags of that
     * row, clearing it clears them, and every row below it with a greater level takes the same
     * state.
     */
    public void onCheckGrantFnc()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantFnc", false);
        if(tv==null) return;
        Q_Function f = (Q_Function)tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstFunc.size(); i++){
            // If the clicked row is not found, i ends at the list size and the propagation loop
            // below does not run.
            if(m_lstFunc.get(i).equals(f)){                
                if(f.getGrant()) {
                    m_lstFunc.get(i).setrView(true);
                    m_lstFunc.get(i).setrCreator(true);
                    m_lstFunc.get(i).setrEdit(true);
                    m_lstFunc.get(i).setrDelete(true);
                    m_lstFunc.get(i).setAuthLocal(true);
                    m_lstFunc.get(i).setAuthInternet(true);
                }
                else{
                    m_lstFunc.get(i).setrView(false);
                    m_lstFunc.get(i).setrCreator(false);
                    m_lstFunc.get(i).setrEdit(false);
                    m_lstFunc.get(i).setrDelete(false);
                    m_lstFunc.get(i).setAuthLocal(false);
                    m_lstFunc.get(i).setAuthInternet(false);
                }                    
                break;
            }
        }
        
        // Stops at the first row whose level is not greater than the clicked one. Example: levels
        // [0,1,2,1,0] with index 1 clicked changes index 2 only and stops at index 3.
        for(int j = i+1; j<m_lstFunc.size(); j++){
            if(m_lstFunc.get(j).getLevel()>f.getLevel()){
                m_lstFunc.get(j).setGrant(f.getGrant());
                m_lstFunc.get(j).setrView(f.getGrant());
                m_lstFunc.get(j).setrCreator(f.getGrant());
                m_lstFunc.get(j).setrEdit(f.getGrant());
                m_lstFunc.get(j).setrDelete(f.getGrant());
                // Descendants take the two auth flags from the clicked row's own values, not from
                // its grant flag.
                m_lstFunc.get(j).setAuthLocal(f.getAuthLocal());
                m_lstFunc.get(j).setAuthInternet(f.getAuthInternet());
            }
            else break;
        }
    }
    
    /**
     * Handles the create checkbox: any of create, edit, delete or either auth flag marks the row
     * granted, though grant is never cleared here; only create is then copied to deeper rows.
     */
    public void onCheckGrantCreator()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantFnc", false);
        if(tv==null) return;
        Q_Function f = (Q_Function) tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstFunc.size(); i++){
            if(m_lstFunc.get(i).equals(f)){                
                // View is not part of this test, so checking view alone leaves grant as it was.
                if(f.getrCreator() || f.getrEdit() || f.getrDelete() || f.getAuthLocal() || f.getAuthInternet()) m_lstFunc.get(i).setGrant(true);
                break;
            }
        }
        
        for(int j = i+1; j<m_lstFunc.size(); j++){
            if(m_lstFunc.get(j).getLevel()>f.getLevel()){
                m_lstFunc.get(j).setrCreator(f.getrCreator());
            }
            else break;
        }
    }
    
    /**
     * Same as onCheckGrantCreator, but the edit flag is the one copied to descendants.
     */
    public void onCheckGrantEdit()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantFnc", false);
        if(tv==null) return;
        Q_Function f = (Q_Function)tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstFunc.size(); i++){
            if(m_lstFunc.get(i).equals(f)){                
                if(f.getrCreator() || f.getrEdit() || f.getrDelete() || f.getAuthLocal() || f.getAuthInternet()) m_lstFunc.get(i).setGrant(true);
                break;
            }
        }
        
        for(int j = i+1; j<m_lstFunc.size(); j++){
            if(m_lstFunc.get(j).getLevel()>f.getLevel()){
                m_lstFunc.get(j).setrEdit(f.getrEdit());
            }
            else break;
        }
    }
    
    /**
     * Same as onCheckGrantCreator, but the delete flag is the one copied to descendants.
     */
    public void onCheckGrantDelete()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantFnc", false);
        if(tv==null) return;
        Q_Function f = (Q_Function)tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstFunc.size(); i++){
            if(m_lstFunc.get(i).equals(f)){                
                if(f.getrCreator() || f.getrEdit() || f.getrDelete() || f.getAuthLocal() || f.getAuthInternet()) m_lstFunc.get(i).setGrant(true);
                break;
            }
        }
        
        for(int j = i+1; j<m_lstFunc.size(); j++){
            if(m_lstFunc.get(j).getLevel()>f.getLevel()){
                m_lstFunc.get(j).setrDelete(f.getrDelete());
            }
            else break;
        }
    }
    
    /**
     * Same as onCheckGrantCreator, but the local auth flag is the one copied to descendants.
     */
    public void onCheckGrantAuthLocal()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantFnc", false);
        if(tv==null) return;
        Q_Function f = (Q_Function)tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstFunc.size(); i++){
            if(m_lstFunc.get(i).equals(f)){                
                if(f.getrCreator() || f.getrEdit() || f.getrDelete() || f.getAuthLocal() || f.getAuthInternet()) m_lstFunc.get(i).setGrant(true);
                break;
            }
        }
        
        for(int j = i+1; j<m_lstFunc.size(); j++){
            if(m_lstFunc.get(j).getLevel()>f.getLevel()){
                m_lstFunc.get(j).setAuthLocal(f.getAuthLocal());
            }
            else break;
        }
    }
    
    /**
     * Same as onCheckGrantCreator, but the internet auth flag is the one copied to descendants.
     */
    public void onCheckGrantAuthInternet()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantFnc", false);
        if(tv==null) return;
        Q_Function f = (Q_Function)tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstFunc.size(); i++){
            if(m_lstFunc.get(i).equals(f)){                
                if(f.getrCreator() || f.getrEdit() || f.getrDelete() || f.getAuthLocal() || f.getAuthInternet()) m_lstFunc.get(i).setGrant(true);
                break;
            }
        }
        
        for(int j = i+1; j<m_lstFunc.size(); j++){
            if(m_lstFunc.get(j).getLevel()>f.getLevel()){
                m_lstFunc.get(j).setAuthInternet(f.getAuthInternet());
            }
            else break;
        }
    }
    
    /**
     * Sets grant and all six detail flags of every function row to the header value.
     */
    public void onCheckGrantAllFnc()
    {
        if(m_lstFunc==null) return;
        for(Q_Function q : m_lstFunc){
            q.setAuthInternet(m_bFncGrantAll);
            q.setAuthLocal(m_bFncGrantAll);
            q.setrView(m_bFncGrantAll);
            q.setGrant(m_bFncGrantAll);
            q.setrCreator(m_bFncGrantAll);
            q.setrEdit(m_bFncGrantAll);
            q.setrDelete(m_bFncGrantAll);
        }
    }
    
    /**
     * Sets only the view flag of every function row; grant flags are left as they are.
     */
    public void onCheckReadOnlyAllFnc()
    {
        if(m_lstFunc==null) return;
        for(Q_Function q : m_lstFunc){
            q.setrView(m_bFncReadAll);
        }
    }
    
    /**
     * Copies the clicked row's view flag to its descendants; the row's grant flag is not touched.
     */
    public void onCheckReadOnlyFnc()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantFnc", false);
        if(tv==null) return;
        Q_Function f = (Q_Function)tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstFunc.size(); i++){
            if(m_lstFunc.get(i).equals(f)){
                break;
            }
        }
        
        for(int j = i+1; j<m_lstFunc.size(); j++){
            if(m_lstFunc.get(j).getLevel()>f.getLevel()){
                m_lstFunc.get(j).setrView(f.getrView());
            }
            else break;
        }
    }
    
    public void onOptUserRoleChange()
    {
        loadRoleOrUser();
    }
    
    /**
     * Rebuilds the drop-down from the enabled users or roles of curOrgIdSelect; exceptions are
     * discarded and clearOnChange still runs, so the tables are emptied even when loading fails.
     */
    private void loadRoleOrUser()
    {
        try {
            IAdmin ia = this.getIAdmin();
            String s = this.getM_optUserRole();
            m_dsUserRole = new ArrayList<SelectItem>();
            if(s.equals("optByUser")){
                List<Q_User> lst = ia.getAllUser(WorkingContext.getUserName(), curOrgIdSelect);
                for(Q_User q : lst){
                    if(q.getEnable()==null || q.getEnable() == false){
                        continue;
                    }
                    SelectItem si = new SelectItem(q.getUserid(), "+ " + q.getUserid()+" ("+ q.getUsername()+")");
                    this.m_dsUserRole.add(si);
                }
            }
            else {
                List<Q_Role> lst = ia.getAllRole(WorkingContext.getUserName(), curOrgIdSelect);
                for(Q_Role q : lst){
                    if(q.getEnable()==null || q.getEnable() == false){
                        continue;
                    }
                    SelectItem si = new SelectItem(q.getRoleid(), "+ " + q.getRoleid()+" ("+q.getRoledesc()+")");
                    this.m_dsUserRole.add(si);
                }
            }
        } catch (Exception e) {}
        this.clearOnChange();
    }
    
    /**
     * Loads the three grant tabs for the newly chosen role or user.
     */
    public void onUserRoleChange() {
        this.loadGrantFunct();
        this.loadGrantOrg();
        this.loadGrantDept();
    }
    
    /**
     * Empties the function, department and organization tables and clears the function,
     * organization and site header flags so a new subject starts blank.
     */
    public void clearOnChange() {
        this.m_lstFunc = new ArrayList<Q_Function>();
        this.m_lstDept = new ArrayList<S_Dept>();
        this.m_lstOrg = new ArrayList<S_Organization>();
        
        m_bFncGrantAll = false;
        m_bFncReadAll = false;
                
        m_bOrgGrantAll = false;
        m_bOrgReadAll = false;
        
        m_bSiteGrantAll =false;
        m_bSiteReadAll = false;
    }
    
    /**
     * Returns the cached backend handle, calling EjbContext.LoginEJB on each later use; a failed
     * lookup is discarded, so the result can be null.
     */
    @Override
    protected IAdmin getIAdmin()
    {
        try {
            if(this.m_ia!= null){
                EjbContext.LoginEJB();
                
                return this.m_ia;
            }
            this.m_ia = (IAdmin)EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
        } catch (Exception ex) { }
        return this.m_ia;
    }
    
    public List<SelectItem> getDsUserRole() {
        return m_dsUserRole;
    }
    
    /**
     * Warns and returns false when no role or user is chosen; otherwise sends every granted
     * function row, with the boolean true for user mode and false for role mode. Errors are shown
     * and yield false.
     */
    protected boolean saveFunc() {
        try {
            IAdmin ia = this.getIAdmin();
            String sOpt = getM_optUserRole();
            String userOrRoleID = getM_userRoleID();
            if(userOrRoleID==null || userOrRoleID.isEmpty()) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgNoDataToSave"));
                return false;
            }
            List<String> lstGrant = new ArrayList<String>();
            getAllFuncGrant(lstGrant);
            
            if(sOpt.equals("optByUser")) ia.saveGrantByFunctionID(lstGrant, userOrRoleID, true);
            else ia.saveGrantByFunctionID(lstGrant, userOrRoleID, false);
            
            return true;
        }catch(Exception e) {
            this.showErrorFromException(e, GrantRight.class.getName() + ".onSaveFunc()");
        }
        return false;
    }
    
    public void onSaveFunc(ActionEvent ev) {
        if(saveFunc())  {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));   
        }
    }
    
    // Each entry: functionid@view@create@edit@delete@authLocal@authInternet
    private void getAllFuncGrant(List<String> lstFuncGrant) {
        if(m_lstFunc==null) return;
        for(Q_Function f : m_lstFunc) {
            if((f.getGrant()==null || f.getGrant() == false)) continue;
            String s = f.getFunctionid();
            s+="@";
            String s2 = (f.getrView()==null || f.getrView() == false) ? "false" : "true";
            s+=s2;
            s+="@";
            s2 = (f.getrCreator()==null || f.getrCreator() == false) ? "false" : "true";
            s+=s2;
            s+="@";
            s2 = (f.getrEdit()==null || f.getrEdit() == false) ? "false" : "true";
            s+=s2;
            s+="@";
            s2 = (f.getrDelete()==null || f.getrDelete() == false) ? "false" : "true";
            s+=s2;
            s+="@";
            s2 = (f.getAuthLocal()==null || f.getAuthLocal() == false) ? "false" : "true";
            s+=s2;
            s+="@";
            s2 = (f.getAuthInternet()==null || f.getAuthInternet() == false) ? "false" : "true";
            s+=s2;
            lstFuncGrant.add(s);
        }
    }
    
    /**
     * Replaces the organization list with the organizations the backend holds rights for on the
     * current role or user; other mode values leave it empty.
     */
    private void loadGrantOrg() {
        m_lstOrg = new ArrayList<S_Organization>();
        switch (m_optUserRole) {
            case "optByRole":
                m_lstOrg = this.getIAdmin().getS_OrganizationWithRightRoleId(m_userRoleID);
                break;
            case "optByUser":
                m_lstOrg = this.getIAdmin().getS_OrganizationWithRightUserId(m_userRoleID);
                break;
            default:
                break;
        }
    }
    
    public List<S_Organization> getLstOrg() {
        return m_lstOrg;
    }
    
    /**
     * Same flow as saveFunc, but it sends department grant strings to saveGrantByDeptID.
     */
    protected boolean saveDept() {
        try {
            IAdmin ia = this.getIAdmin();
            String sOpt = getM_optUserRole();
            String userOrRoleID = getM_userRoleID();
            if(userOrRoleID==null || userOrRoleID.isEmpty()) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgNoDataToSave"));
                return false;
            }
            List<String> lstGrant = new ArrayList<String>();
            getAllDeptGrant(lstGrant);
            
            if(sOpt.equals("optByUser")) ia.saveGrantByDeptID(lstGrant, userOrRoleID, true);
            else ia.saveGrantByDeptID(lstGrant, userOrRoleID, false);
            
            return true;
        }catch(Exception e) {
            this.showErrorFromException(e, GrantRight.class.getName() + ".onSaveDept()");
        }
        return false;
    }
    
    public void onSaveDept(ActionEvent ev) {
        if(saveDept())  {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));   
        }
    }
    
    // Each entry: deptid@updateProblem(0/1)@updateAsset(0/1)
    private void getAllDeptGrant(List<String> lstDeptGrant) {
        if(m_lstDept==null) return;
        for(S_Dept f : m_lstDept) {
            if((f.getGrant()==null || f.getGrant() == false)) continue;
            String s = f.getDeptid();
            s+="@";
            String s2 = (f.getUpdateProblemid()==null || f.getUpdateProblemid() == false) ? "0" : "1";
            s+=s2;
            s+="@";
            s2 = (f.getUpdateAssetid()==null || f.getUpdateAssetid() == false) ? "0" : "1";
            s+=s2;
            lstDeptGrant.add(s);
        }
    }
    
    /**
     * Rebuilds the department list by walking the backend tree from the root, marked by a null
     * parent id, at level 0.
     */
    private void loadGrantDept(){
        m_lstDept = new ArrayList<S_Dept>();
        loadTreeChildDept( null, 0); 
    }
    
    public List<S_Dept> getLstDept() {
        return m_lstDept;
    }
    
    /**
     * Asks the backend for one level of departments with their rights for the current subject,
     * then appends each one before recursing, so the list stays depth first with plevel as depth.
     * Each level is one backend call.
     */
    protected void loadTreeChildDept(String sDeptIDParent, int iLevel) {
        try {
            IAdmin ia = this.getIAdmin();
            String sOpt = getM_optUserRole();
            String sURID = getM_userRoleID();
            boolean bUser = true;
            
            if(sOpt.equals("optByRole")) bUser = false;
            List<S_Dept> lstD = ia.getS_DeptWithRightByParent(sDeptIDParent, sURID, bUser);    
            
            for(S_Dept q : lstD){
                q.setPlevel(iLevel);
                m_lstDept.add(q);
                loadTreeChildDept(q.getDeptid(), iLevel+1);
            }
        } catch (Exception e) {
            this.showErrorFromException(e, GrantRight.class.getName() + ".loadTreeChildDept()");
        }        
    }
    
    /**
     * Copies the clicked department's grant flag to every following row until a row at the same or
     * a shallower level is reached.
     */
    public void onCheckGrantDept()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantDept", false);
        if(tv==null) return;
        S_Dept f = (S_Dept)tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstDept.size(); i++){
            if(m_lstDept.get(i).equals(f)){
                break;
            }
        }
        
        for(int j = i+1; j<m_lstDept.size(); j++){
            if(m_lstDept.get(j).getPlevel()<=f.getPlevel()) break;
            m_lstDept.get(j).setGrant(f.getGrant());            
        }
    }
    
    /**
     * The three department header handlers each set one flag on every row: grant, problem update
     * or asset update.
     */
    public void onCheckGrantAllDept()
    {
        if(m_lstDept==null) return;
        for(S_Dept q : m_lstDept){
            q.setGrant(m_bDeptGrantAll);
        }
    }
    
    public void onCheckReadOnlyProAllDept()
    {
        if(m_lstDept==null) return;
        for(S_Dept q : m_lstDept){
            q.setUpdateProblemid(m_bDeptReadProAll);
        }
    }
    
    public void onCheckReadOnlyAssAllDept()
    {
        if(m_lstDept==null) return;
        for(S_Dept q : m_lstDept){
            q.setUpdateAssetid(m_bDeptReadAssAll);
        }
    }
    
    /**
     * Copies both update flags of the clicked department to its descendants, stopping at the first
     * row that is not deeper.
     */
    public void onCheckReadOnlyDept()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantDept", false);
        if(tv==null) return;
        S_Dept f = (S_Dept)tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstDept.size(); i++){
            if(m_lstDept.get(i).equals(f)){
                break;
            }
        }
        
        for(int j = i+1; j<m_lstDept.size(); j++){
            if(m_lstDept.get(j).getPlevel()<=f.getPlevel()) break;
            m_lstDept.get(j).setUpdateProblemid(f.getUpdateProblemid());
            m_lstDept.get(j).setUpdateAssetid(f.getUpdateAssetid());
        }
    }
    
    /**
     * Appends organizations with rights for the current subject below the given parent, depth
     * first with plevel as depth; inactive ones get their description wrapped in the markers from
     * BaseConstant. It only adds rows, so the caller must prepare m_lstOrg first.
     */
    protected void loadTreeChildOrg(String sOrgIDParent, int iLevel) {
        try {
            IAdmin ia = this.getIAdmin();
            String sOpt = this.getM_optUserRole();
            String sURID = this.getM_userRoleID();
            Boolean bUser = true;
            if(sOpt.equals("optByRole")) bUser = false;
            List<S_Organization> lstF = ia.getS_OrganizationWithRightByParent(sOrgIDParent, sURID, bUser);
            for(S_Organization q : lstF){
                q.setPlevel(iLevel);
                if (!q.getActive()) {
                    q.setOrgdesc(BaseConstant.getHtmlMarkState_NotUse(true, null) + q.getOrgdesc() + BaseConstant.getHtmlMarkState_NotUse(false, null));
                }
                m_lstOrg.add(q);
                loadTreeChildOrg(q.getOrgid(), iLevel+1);
            }
        } catch (Exception e) {
            this.showErrorFromException(e, GrantRight.class.getName() + ".loadTreeChildOrg()");
        }    
    }
    
    /**
     * Grants the organization of selectedNodeOrg to the chosen user or role by inserting one grant
     * record, then reloads the organization list; backend exceptions are not caught here.
     */
    public void onSaveOrg(ActionEvent ev) throws Exception {
        IAdmin ia = this.getIAdmin();
        String sOpt = getM_optUserRole();
        String userOrRoleID = getM_userRoleID();
        if(userOrRoleID==null || userOrRoleID.isEmpty()) {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgNoDataToSave"));
            return;
        }
        if(this.selectedNodeOrg!= null) {
            S_Organization node = (S_Organization) this.selectedNodeOrg.getData();
            if(sOpt.equals("optByUser")){
                Q_Org_Grant_User temp = new Q_Org_Grant_User(userOrRoleID, node.getOrgid());

                ia.insert(temp);
            }
            else{
                Q_Org_Grant_Role temp = new Q_Org_Grant_Role(userOrRoleID, node.getOrgid());

                ia.insert(temp);                
            }
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
        } else {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, "Bạn chưa chọn đơn vị");
        }
        this.loadGrantOrg();
    }
    
    /**
     * Shows the success message only when deleteOrg returns true; deleteOrg shows its own warnings
     * and errors.
     */
    public void onDeleteOrg(ActionEvent ev) {
        if(deleteOrg()){
           WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgDeleteSuccess")); 
        }
        
    }
    
    /**
     * Removes the checked organization grants of the current subject, but refuses when the number
     * of checked rows is at least the count the backend holds for that subject. Example: 2 checked
     * out of 2 stored is refused, 1 out of 2 proceeds.
     */
    protected boolean deleteOrg() {
        try {
            IAdmin ia = this.getIAdmin();
            String sOpt = getM_optUserRole();
            String userOrRoleID = getM_userRoleID();
            if(userOrRoleID==null || userOrRoleID.isEmpty()) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgNotCheckRecord"));
                return false;
            }
            
            List<String> lstGrantOrg = new ArrayList<String>();
            getAllOrgGrant(lstGrantOrg);
            
            if(sOpt.equals("optByUser")) {
                if(lstGrantOrg.size() >= ia.countGrantOrgByUser(userOrRoleID)) {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, "Người dùng phải thuộc ít nhất 1 đơn vị quản lý");
                    return false;
                }
                
                ia.deleteGrantByOrgID(lstGrantOrg, userOrRoleID, true);
            }else {
                if(lstGrantOrg.size() >= ia.countGrantOrgByRole(userOrRoleID)) {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, "Nhóm quyền phải thuộc ít nhất 1 đơn vị quản lý");
                    return false;
                }
                
                ia.deleteGrantByOrgID(lstGrantOrg, userOrRoleID, false);
            }
            this.loadGrantOrg();
            return true;
        }catch(Exception e) {
            this.showErrorFromException(e, GrantRight.class.getName() + ".deleteOrg()");
        }
        return false;
    }
    
    // Each entry: orgid@readonly(0/1)
    private void getAllOrgGrant(List<String> lstOrgGrant) {
        if(m_lstOrg==null || m_lstOrg.isEmpty()) return;
        for(S_Organization f : m_lstOrg) {
            if((f.getGrant()==null || f.getGrant() == false)) continue; 
            
            String s = f.getOrgid();
            s+="@";
            String s2 = (f.getReadonly()==null || f.getReadonly() == false) ? "0" : "1";
            s+=s2;
            lstOrgGrant.add(s);
        }
    }
    
    /**
     * Copies the header grant flag to every organization row; unlike the function handlers there
     * is no null check on the list.
     */
    public void onCheckGrantAllOrg()
    {
        for(S_Organization o : m_lstOrg) {
            o.setGrant(m_bOrgGrantAll);
        }
    }
    
    public void onCheckReadOnlyAllOrg()
    {
        for(S_Organization o : m_lstOrg) {
            o.setReadonly(m_bOrgReadAll);
        }
    }
    
    /**
     * Copies the clicked organization's readonly flag to the deeper rows that follow it, stopping
     * at the first row that is not deeper.
     */
    public void onCheckReadOnlyOrg()
    {
        DataTable tv = (DataTable)WorkingContext.findJSFComponent("formMain:tabViewAll:ttGrantOrg", false);
        if(tv==null) return;
        S_Organization f = (S_Organization)tv.getRowData();
        if(f==null) return;
        
        int i = 0;
        for(i = 0; i<m_lstOrg.size(); i++){
            if(m_lstOrg.get(i).equals(f)){
                break;
            }
        }
        
        for(int j = i+1; j<m_lstOrg.size(); j++){
            if(m_lstOrg.get(j).getPlevel()<=f.getPlevel()) break;
            m_lstOrg.get(j).setReadonly(f.getReadonly());
        }
    }
    
    /**
     * Shows every menu item regardless of the function id.
     */
    public boolean renderedMenuItem(String sFuncID) {
        return true;
    }    
    
    /**
     * Treats an app as installed only when the settings resource maps "Install" plus its id to
     * that same id. Example: app X needs an InstallX entry whose value is X.
     */
    public static boolean isInstallApp(String sAppID) {
        ResourcesFactory rf = new ResourcesFactory("main/web/common/prop/SettingsProp");
        String s = rf.getMessage("Install" + sAppID);
        if(s == null || !s.equals(sAppID)) return false;
        return true;
    }
    
    /**
     * Both checks must pass: the inherited function access check first, then the install check.
     */
    public boolean renderedMenuApp(String sAppID) {
        boolean b = this.renderedFuncAccess(sAppID);
        if(!b) return b;
        
        return isInstallApp(sAppID);
    }

    public TreeNode getSelectedNodeOrg() {
        return selectedNodeOrg;
    }

    public void setSelectedNodeOrg(TreeNode selectedNodeOrg) {
        this.selectedNodeOrg = selectedNodeOrg;
    }

    public int getM_iActiveTab() {
        return m_iActiveTab;
    }

    public void setM_iActiveTab(int m_iActiveTab) {
        this.m_iActiveTab = m_iActiveTab;
    }

    public boolean isM_bFncGrantAll() {
        return m_bFncGrantAll;
    }

    public void setM_bFncGrantAll(boolean m_bFncGrantAll) {
        this.m_bFncGrantAll = m_bFncGrantAll;
    }

    public boolean isM_bFncReadAll() {
        return m_bFncReadAll;
    }

    public void setM_bFncReadAll(boolean m_bFncReadAll) {
        this.m_bFncReadAll = m_bFncReadAll;
    }

    public boolean isM_bOrgGrantAll() {
        return m_bOrgGrantAll;
    }

    public void setM_bOrgGrantAll(boolean m_bOrgGrantAll) {
        this.m_bOrgGrantAll = m_bOrgGrantAll;
    }

    public boolean isM_bOrgReadAll() {
        return m_bOrgReadAll;
    }

    public void setM_bOrgReadAll(boolean m_bOrgReadAll) {
        this.m_bOrgReadAll = m_bOrgReadAll;
    }

    public boolean isM_bSiteGrantAll() {
        return m_bSiteGrantAll;
    }

    public void setM_bSiteGrantAll(boolean m_bSiteGrantAll) {
        this.m_bSiteGrantAll = m_bSiteGrantAll;
    }

    public boolean isM_bSiteReadAll() {
        return m_bSiteReadAll;
    }

    public void setM_bSiteReadAll(boolean m_bSiteReadAll) {
        this.m_bSiteReadAll = m_bSiteReadAll;
    }

    public String getM_userRoleID() {
        return m_userRoleID;
    }

    public void setM_userRoleID(String m_userRoleID) {
        this.m_userRoleID = m_userRoleID;
    }

    /**
     * Also writes the role default back into the field, so later direct reads of the field see it.
     */
    public String getM_optUserRole() {
        if(this.m_optUserRole==null) m_optUserRole = "optByRole";
        return m_optUserRole;
    }

    public void setM_optUserRole(String m_optUserRole) {
        this.m_optUserRole = m_optUserRole;
    }

    public boolean isM_bDeptGrantAll() {
        return m_bDeptGrantAll;
    }

    public void setM_bDeptGrantAll(boolean m_bDeptGrantAll) {
        this.m_bDeptGrantAll = m_bDeptGrantAll;
    }

    public boolean isM_bDeptReadAssAll() {
        return m_bDeptReadAssAll;
    }

    public void setM_bDeptReadAssAll(boolean m_bDeptReadAssAll) {
        this.m_bDeptReadAssAll = m_bDeptReadAssAll;
    }

    public boolean isM_bDeptReadProAll() {
        return m_bDeptReadProAll;
    }

    public void setM_bDeptReadProAll(boolean m_bDeptReadProAll) {
        this.m_bDeptReadProAll = m_bDeptReadProAll;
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
    
    /**
     * Full function list loaded once in the constructor; loadTreeChildFunc builds every function
     * table from it.
     */
    List<Q_Function> lstQFunction = new ArrayList<Q_Function>();
}
