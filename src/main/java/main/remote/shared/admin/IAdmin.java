/*
 * Declares the local business contract for administration: login checks, user and role upkeep,
 * grants of functions, organizations and departments to a user or a role, login history, and
 * workflow grants per function. It extends ICommon, so any implementation also supplies
 * getLastActionInfo, findById, insert, update and delete alongside these methods. Several grant
 * methods share a userRoleId plus isForUser pair, where the boolean selects which kind of id the
 * string holds.
 */
package main.remote.shared.admin;

import evnit.util.common.BaseVariable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;

import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_Function_Wflow;
import main.entity.shared.admin.Q_Function_Wflow_Param;
import main.entity.shared.admin.Q_LoginHisDT;
import main.entity.shared.admin.Q_PqFunction_User;
import main.entity.shared.admin.Q_Pqfunction_Role;
import main.entity.shared.admin.Q_Pqfunction_Role_Wflow;
import main.entity.shared.admin.Q_Pqfunction_User_Wflow;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Dept;
import main.entity.shared.admin.Q_User_Group;
import main.entity.shared.admin.Q_User_Role;
import main.entity.shared.admin.S_Mail_Config;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.S_OrganizationView;
import main.remote.shared.common.ICommon;

/**
 * As a local EJB view, callers in the same application obtain it by injection or lookup, and
 * arguments pass by reference rather than being serialized.
 */
@Local
public interface IAdmin extends ICommon {
	
    /**
     * Returns a BaseVariable instead of a boolean.
     */
    BaseVariable checkLogin(String userId, String password);    
    Q_User getUserIdByDomain(String domain);	
    /**
     * The raw List return fixes no element type, so callers must cast each element.
     */
    List checkRightFunctionByUserIDFunctionID(String userId, String functionId);
    /**
     * Insert, update and delete report their outcome as a boolean; deleteUser needs only the key.
     */
    boolean addUser(Q_User user);
    boolean updateUser(Q_User user);
    boolean deleteUser(String userId);
    boolean checkUserIsAdmin(String userId);
    Q_User findUserByUserID(String userId);
    List<Q_User> getAllUser();
    
    /**
     * Overload of getAllUser that takes a user id and an organization id. The no-argument form
     * above takes neither.
     */
    List<Q_User> getAllUser(String userId, String orgId);
    
    /**
     * Returns the same S_Organization type as getAllORG_byUserID.
     */
    List<S_Organization> SelectOrgShort(String userId);
    List<S_Organization> getAllORG_byUserID(String userId);
    /**
     * The ordering column is passed as a String.
     */
    List<Q_User> getAllUserWithOrder(String orderByColumn);
    
    /**
     * Paired with the next method: both take one user id and return role lists.
     */
    List<Q_Role> getAllRolesOfUser(String userId);
    List<Q_Role> getAllRolesNotOfUser(String userId);
    boolean addRole(Q_Role role);
    boolean updateRole(Q_Role role);
    boolean deleteRole(String roleId);
    Q_Role findRoleByRoleID(String roleId);
    List<Q_Role> getAllRole();
    
    /**
     * Overload of getAllRole that takes a user id and an organization id, like getAllUser.
     */
    List<Q_Role> getAllRole(String userId, String orgId);
    
    /**
     * Paired with getAllUsersNotOfRole: both take one role id and return user lists.
     */
    List<Q_User> getAllUsersOfRole(String roleId);
    List<Q_User> getAllUsersNotOfRole(String roleId);   
    
    /**
     * The next two methods step through the function tree: children by a root id, and a single
     * parent by a child id.
     */
    List<Q_Function> getRootFunction();
    List<Q_Function> getChildFunctionByRootID(String rootId);
    Q_Function getParentFunctionByChildID(String childId);
    
    /**
     * Return the stored grant records for one user and for one role.
     */
    List<Q_PqFunction_User> getQ_PqFunction_UserByUserID(String userId);
    List<Q_Pqfunction_Role> getQ_Pqfunction_RoleByRoleID(String roleId);
    /**
     * The list parameter is a raw List, so the compiler accepts any element type.
     */
    boolean saveGrantFunction(List lstRight, String userRoleId, boolean isForUser);
    
    List<Q_Function> getLstApp();
    List<Q_Function> getLstFuncOfAppWithUrl(String appName, boolean isDirect, String userId);
    
    /**
     * Rows come back as Object arrays rather than entities; two flags choose whether role grants
     * and internet authorization are taken into account.
     */
    List<Object[]> getLstFuncByUserId(String userId, boolean isWithRole, boolean isAuthInternet);
    
    /**
     * The check methods return the matching entity rather than a boolean; only the user variants
     * take isWithRole.
     */
    Q_Function checkRightFunctionForUser(String userId, String functionId, boolean isWithRole);
    Q_Function checkRightFunctionForRole(String roleId, String functionId);
    S_Organization checkRightOrgForUser(String userId, String orgId, boolean isWithRole);
    
    /**
     * Takes only changed function ids; the same userRoleId and isForUser pair appears in
     * saveGrantFunction, deleteGrantByOrgID and saveGrantByDeptID.
     */
    boolean saveGrantByFunctionID(List<String> lstChangedFunctionIds, String userRoleId, boolean isForUser);
    
    /**
     * The caller supplies both a user grant map and a role grant map keyed by String, next to the
     * isForUser flag.
     */
    List<Q_Function> getQ_FunctionWithRightByParent(String parentId, String userRoleId, boolean isForUser, HashMap<String, Q_PqFunction_User> hashQ_PqFunction_User, HashMap<String, Q_Pqfunction_Role> hashQ_Pqfunction_Role);
    List<S_Organization> getS_OrganizationWithRightByParent(String parentId, String userRoleId, boolean isForUser);
    List<S_Organization> getS_OrganizationWithRightRoleId(String roleId);
    List<S_Organization> getS_OrganizationWithRightUserId(String userId);
    
    List<S_OrganizationView> getS_OrganizationViewWithRightUserId(String userId);
    
    List<S_Organization> getS_OrganizationByParent(String parentId);
    
    /**
     * Takes the ids to remove as a list of Strings.
     */
    boolean deleteGrantByOrgID(List<String> lstDeletedOrgId, String userRoleId, boolean isForUser);
    
    /**
     * Counts come back boxed as Integer rather than int.
     */
    Integer countGrantOrgByUser(String userId);
    Integer countGrantOrgByRole(String roleId);
    
    boolean checkUserIsRole(String userId, String roleId);
    List<Q_User_Group> getListUserGroup();
    List<Q_User_Dept> getListUserDeptByUserID(String userID);
    List<Q_User_Role> getListUserRoleByUserID(String userID);
    S_Mail_Config getMailConfig();
    List<Q_User> getListLogHis();
    /**
     * The user id and a from/to date pair bound the login history rows; the delete below takes the
     * same three arguments and returns an int.
     */
    List<Q_LoginHisDT> getListLogHisDT(String userID, Date fromDate, Date toDate);
    int deleteLogHisDT(String userId, Date fromDate, Date toDate);
    List<S_Dept> getS_DeptWithRightByParent(String parentId, String userRoleId, boolean isForUser);
    boolean saveGrantByDeptID(List<String> lstChangedDeptIds, String userRoleId, boolean isForUser);
    
    List<Q_User> getLstUserPheDuyet();
    /**
     * approvetype is a primitive int, so it is never null.
     */
    List<Q_User> getLstUserReceiveMail(int approvetype);
    /***
     * Function - Manage workflow rights
     */
    
    List<Q_Function> getAllQ_Function();
    
    /**
     * Removes by id alone, returning a boolean like the other deletes.
     */
    boolean deleteQ_Function(String id);
    
    /**
     * Takes both a parent id and a child id.
     */
    boolean doesFuncHasChild(String parentId, String childId);
    
    /**
     * Overload of getAllQ_Function that takes an int code filtering on the enable flag. The
     * no-argument form above takes none.
     */
    List<Q_Function> getAllQ_Function(int active);
    
    List<Q_Function> getQ_FunctionByUrl(String url);
    
    List<Q_Function> getQ_FunctionByParent(String qFunctionId);
    
    /**
     * The role and user workflow lookups both pair the holder id with a current function id.
     */
    List<Q_Pqfunction_Role_Wflow> getAllQ_Pqfunction_Role_Wflow(String roleId, String currentFunctionId);
    
    List<Q_Pqfunction_User_Wflow> getAllQ_Pqfunction_User_Wflow(String userId, String currentFunctionId);
    
    List<Q_Function_Wflow> getAllQ_Function_Wflow(String currentFunctionId);
    
    /**
     * Grants a whole list of workflows for one function; the user variant below has the same
     * shape.
     */
    boolean grantWlowToRole(List<Q_Function_Wflow> lstWflow, String roleId, String functionId);
    
    boolean grantWlowToUser(List<Q_Function_Wflow> lstWflow, String userId, String functionId);
    
    List<Q_Function_Wflow> getAllQ_Function_WflowGrantToUser(String userId, String functionId);
    
    List<Q_Function_Wflow_Param> getAllQ_Function_Wflow_Param(String workFlowId);

    // getConfig
    Object getValue(String sql);
    
    /**
     * Same return type as getS_OrganizationWithRightRoleId, keyed by a route id.
     */
    List<S_Organization> getS_OrganizationWithRightRouteId(String routeId);
}
