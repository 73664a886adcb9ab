/*
 * Serves reads and maintenance for organization, department and company trees, their type lists
 * and contacts, and units of measure with their exchange pairs, all through the inherited
 * entityManager. Each tree is flattened by querying the rows whose parent link is null, then
 * recursively appending each node's children right after it, with plevel set to the node's depth.
 * Deletes go through a public wrapper that clears the last action info, runs a private recursive
 * delete, and records either the success marker or the exception's message. Descendant checks
 * gather a whole subtree first and then scan it for the wanted ID.
 */
package main.ejb.shared.system;

import evnit.util.common.BaseConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.persistence.Query;

import main.ejb.shared.common.ShareInfoCommonBL;
import main.entity.shared.admin.Q_Function_Wflow_Param;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.portlet.Sm_Portlet_Wflow_Param;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Company_Contact;
import main.entity.shared.system.S_Company_Type;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Dept_Type;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.S_Uom;
import main.entity.shared.system.S_Uom_Exchange;
import main.remote.shared.system.ISysRemote;

/**
 * Stateless session bean: every method builds its lists in local variables and returns them. The
 * entityManager, findById, delete and setLastActionInfo used below come from ShareInfoCommonBL.
 */
@Stateless
public class SysBL extends ShareInfoCommonBL implements ISysRemote {
    /// <summary>
    /// This method is to get data by a query sentence
    /// </summary>
    /// <param name="sql">Query sql</param>
    /// <returns>List of result</returns>
    @SuppressWarnings("rawtypes")
    @Override
    public List getResultFromSql(String sql) {
        // The caller's SQL text runs as given, as a native query, so rows come back untyped. Per
        // JPA, a row with several columns is an Object[]. Any failure is rethrown wrapped in
        // EJBException, which the container treats as a system exception.
        try {
            Query query = entityManager.createNativeQuery(sql);
            List lst = query.getResultList();
            return lst;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }

    }

    /**
     * Get all organization infomation
     * 
     * @return
     */
    @Override
    public List<S_Organization> getAllS_Organization() {
        // The result is in depth-first pre-order: each root is followed by its whole subtree
        // before the next root. Example: root R with children C1 and C2, where C1 has child G,
        // gives R(1), C1(2), G(3), C2(2).
        List<S_Organization> lstReturn = new ArrayList<>();
        List<S_Organization> lstParent = getAllS_OrganizationParent();
        // Roots get level 1, and each recursive step passes level + 1 to the next generation.
        int level = 1;
        for (S_Organization collParent : lstParent) {
            collParent.setPlevel(level);

            lstReturn.add(collParent);
            loadS_OrganizationChild(lstReturn, collParent, level + 1);
        }
        return lstReturn;
    }

    /**
     * Get all organizations without a parent
     * 
     * @return
     */
    @SuppressWarnings("rawtypes")
    public List<S_Organization> getAllS_OrganizationParent() {
        String queryString = null;
        // Roots are the organizations whose orgidParent is null, in whatever order the database
        // returns them.
        queryString = "SELECT a FROM S_Organization a where a.orgidParent is null";

        Query query = entityManager.createQuery(queryString);
        List lst = query.getResultList();

        return lst;
    }

    /**
     * Get all Param of each workflow
     * 
     * @return
     */
    @Override
    public List<Q_Function_Wflow_Param> getAllQ_Function_Wflow_Param() {
        String queryString = null;
        // Every row is returned, with no filter and no ordering.
        queryString = "SELECT a FROM Q_Function_Wflow_Param a";

        Query query = entityManager.createQuery(queryString);
        List lst = query.getResultList();

        return lst;
    }

    /**
     * Get all Param of each workflow
     * 
     * @return
     */
    @Override
    public List<Sm_Portlet_Wflow_Param> getAllSm_Portlet_Wflow_Param() {
        String queryString = null;
        queryString = "SELECT a FROM Sm_Portlet_Wflow_Param a";

        Query query = entityManager.createQuery(queryString);
        List lst = query.getResultList();

        return lst;
    }

    /**
     * Appends each child of collParent to lstReturn, followed at once by that child's own
     * descendants. Recursion stops at nodes with no children, so it ends only if the parent links
     * form no cycle.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void loadS_OrganizationChild(List<S_Organization> lstReturn, S_Organization collParent, int level) {
        // One query runs per visited node, so flattening a tree of n nodes issues n child queries.
        List<S_Organization> lstChild = getS_OrganizationChild(collParent.getOrgid());
        for (S_Organization collChild : lstChild) {
            collChild.setPlevel(level);
            lstReturn.add(collChild);
            loadS_OrganizationChild(lstReturn, collChild, level + 1);
        }
    }

    /**
     * Get organization child
     * 
     * @param parentid
     *            parent id
     * @return List of organization child
     */
    @SuppressWarnings("rawtypes")
    public List<S_Organization> getS_OrganizationChild(String parentid) {
        // An equality test against null never matches in JPQL, so a null parentid yields an empty
        // list, not the roots.
        String queryString = "SELECT a FROM S_Organization a where a.orgidParent=:parentid";

        Query query = entityManager.createQuery(queryString);
        query.setParameter("parentid", parentid);
        List lst = query.getResultList();

        return lst;

    }

    /**
     * Delete an organization
     * 
     * @param orgID
     *            orgID you need to delete
     * @return true/false
     */
    @Override
    public boolean deleteOrganization(String orgID) {
        // Cleared first so that a value left by an earlier call is not read as this call's
        // outcome.
        setLastActionInfo("");
        try {
            deleteOrg(orgID);
            setLastActionInfo(BaseConstant.getActionInfoSuccess());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            setLastActionInfo(e.getMessage());
            return false;
        }
    }

    private void deleteOrg(String orgID) {
        // If the ID matches no organization, nothing is deleted and the wrapper still reports
        // success.
        S_Organization a_Org = (S_Organization) findById(orgID, S_Organization.class);
        if (a_Org != null) {
            // The node is removed before its children are looked up. The lookup matches
            // orgidParent against this ID, which the children still hold, so each child is found
            // and then deleted together with its own subtree.
            delete(a_Org.getOrgid(), S_Organization.class);
            List<S_Organization> lstOrgs = getAllS_OrganizationByOrgIDParent(orgID);
            for (S_Organization childOrg : lstOrgs) {
                deleteOrg(childOrg.getOrgid());
            }
        }

    }

    /**
     * Get all sub organization of a organization
     * 
     * @param orgidParent
     *            ID of parent organization
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<S_Organization> getAllS_OrganizationByOrgIDParent(String orgidParent) {
        // Same filter as getS_OrganizationChild; this is the lookup the delete path uses.
        String queryString = "SELECT a FROM S_Organization a where a.orgidParent = :orgidParent";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("orgidParent", orgidParent);
        List<S_Organization> lst = query.getResultList();

        return lst;

    }

    /**
     * Check if parent organization has child or not by using recursive function
     * 
     * @param parent
     *            Parent's ID
     * @param child
     *            Children's ID which you need to find in the linked list
     * @return true if child present in the tree, otherwise false
     */
    @Override
    public boolean doesOrgHasChild(String parent, String child) {
        try {
            // Any exception becomes false, so a failed lookup cannot be told apart from "not a
            // descendant".
            return OrgHasChild(parent, child);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check if parent organization has child or not by using recursive function
     * 
     * @param parentID
     *            parent ID
     * @param childID
     *            child ID
     * @return true if parentID has childID, otherwise false
     */
    public boolean OrgHasChild(String parentID, String childID) {
        // Only descendants are collected and parentID itself is never added, so passing the same
        // ID as both arguments gives false for an ordinary tree.
        List<S_Organization> lstReturn = new ArrayList<S_Organization>();
        boolean exist = false;

        getAllS_OrganizationChildrenByParent(lstReturn, parentID);

        if (lstReturn.size() > 0) {
            for (S_Organization org : lstReturn) {
                // Each gathered ID is compared with childID using equals. A null childID never
                // matches, which gives false.
                if (org.getOrgid().equals(childID)) {
                    exist = true;
                    break;
                }
            }
        }

        return exist;
    }

    /**
     * Collects every descendant of parentID into lstReturn in depth-first order. No plevel is set
     * here, unlike the load methods.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void getAllS_OrganizationChildrenByParent(List<S_Organization> lstReturn, String parentID) {
        List<S_Organization> lstChild = getS_OrganizationChild(parentID);
        for (S_Organization collChild : lstChild) {

            // contains relies on the entity's equals, so an entity already gathered is not added
            // twice. The recursive call below still runs for it.
            if (!lstReturn.contains(collChild)) {
                lstReturn.add(collChild);
            }
            getAllS_OrganizationChildrenByParent(lstReturn, collChild.getOrgid());
        }

    }

    /**
     * Returns the departments from the flattened tree whose comma-separated typeidlist includes
     * sTypeId, keeping tree order and plevel values.
     */
    @Override
    public List<S_Dept> getAllS_DeptByTypeId(WorkingInfo wi, String sTypeId) {
        // The whole tree for wi's organization scope is built first, so the filtered items keep
        // the depths assigned there.
        List<S_Dept> lst = getAllS_Dept(wi);
        List<S_Dept> lstReturn = new ArrayList<S_Dept>();
        if (lst == null)
            return lstReturn;

        for (int i = 0; i < lst.size(); i++) {
            S_Dept d = lst.get(i);
            // Wrapping both sides in commas makes this a whole-item match. Example: typeidlist
            // "A,B" becomes ",A,B,", which contains ",B,"; "AB,C" becomes ",AB,C,", which does not
            // contain ",A,". Departments with a null typeidlist are skipped.
            if (d.getTypeidlist() != null && ("," + d.getTypeidlist() + ",").indexOf("," + sTypeId + ",") >= 0) {
                lstReturn.add(d);
            }
        }
        return lstReturn;
    }

    /**
     * Get all department infomation
     * 
     * @param wi
     * @return
     */
    @Override
    public List<S_Dept> getAllS_Dept(WorkingInfo wi) {
        List<S_Dept> lstReturn = new ArrayList<>();
        // Roots are limited to the organizations selected by wi.getWhereOrg, but the children
        // below them are loaded by parent ID alone, with no organization filter.
        List<S_Dept> lstParent = getAllS_DeptParent(wi);
        int level = 1;
        for (S_Dept collParent : lstParent) {
            collParent.setPlevel(level);

            lstReturn.add(collParent);
            loadS_DeptChild(lstReturn, collParent, level + 1);
        }
        return lstReturn;
    }

    @SuppressWarnings("rawtypes")
    public List<S_Dept> getAllS_DeptParent(WorkingInfo wi) {
        try {
            String queryString = null;
            // The WHERE fragment from wi is placed directly into native SQL, and the rows are
            // mapped to S_Dept entities. The native column is deptid_parent, while the JPQL child
            // query uses the field deptidParent.
            queryString = "SELECT a.* FROM S_Dept a where " + wi.getWhereOrg("a.orgid", true) + " and a.deptid_parent is null";
            Query query = entityManager.createNativeQuery(queryString, S_Dept.class);
            List lst = query.getResultList();

            return lst;
        } catch (Exception ex) {
            // On any failure the exception is logged at SEVERE and null is returned instead of a
            // list.
            Logger.getLogger(SysBL.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Same depth-first walk as loadS_OrganizationChild, applied to departments linked through
     * deptidParent.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void loadS_DeptChild(List<S_Dept> lstReturn, S_Dept collParent, int level) {
        List<S_Dept> lstChild = getS_DeptChild(collParent.getDeptid());
        for (S_Dept collChild : lstChild) {
            collChild.setPlevel(level);
            lstReturn.add(collChild);
            loadS_DeptChild(lstReturn, collChild, level + 1);
        }
    }

    /**
     * Get department child
     * 
     * @param parentid
     *            parent id
     * @return List of department child
     */
    @SuppressWarnings("rawtypes")
    public List<S_Dept> getS_DeptChild(String parentid) {
        // A null parentid matches nothing here, as with the organization child query.
        String queryString = "SELECT a FROM S_Dept a where a.deptidParent=:parentid";

        Query query = entityManager.createQuery(queryString);
        query.setParameter("parentid", parentid);
        List lst = query.getResultList();
        return lst;

    }

    /**
     * Get Department Type Description by DeptTypeID List
     * 
     * @param typeIDList
     * @return
     */
    @SuppressWarnings({ "unchecked", "null" })
    @Override
    public List<S_Dept_Type> getDeptTypeDescByTypeIDList(String typeIDList) {
        String[] arrType = null;
        String str = "";
        List<String> params = new ArrayList<>();
        if (typeIDList == null) {
            typeIDList = "";
        }

        if (typeIDList != null) {
            // A null list is first replaced by "", and "".split(",") yields one empty element. So
            // the array is never null when the loop runs, and the IN clause always has at least
            // one placeholder, bound to "" in that case.
            arrType = typeIDList.split(",");
        }

        for (String s : arrType) {
            // One placeholder is added per element. For "A,B", str becomes "?,?," and params
            // becomes [A, B]. String.split drops trailing empty elements, so "A,B," gives the same
            // two values, while "A,,B" keeps an empty middle value.
            str = str + "?,";
            params.add(s);
        }

        // substring removes the trailing comma, turning "?,?," into "in (?,?)".
        String queryString = "select a.* from S_Dept_Type a where a.depttypeid in (" + str.substring(0, str.length() - 1) + ")";
        Query query = entityManager.createNativeQuery(queryString, S_Dept_Type.class);
        for (int i = 0; i < params.size(); i++) {
            // JPA positional parameters start at 1, so element i is bound to position i + 1.
            query.setParameter(i + 1, params.get(i));
        }
        List lst = query.getResultList();

        return lst;
    }

    /**
     * Get Department Type Description by DeptTypeID List to combo.
     * 
     * @param typeIDList
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<S_Dept_Type> getDeptTypeDescByTypeIDListForComboBox(String typeIDList) {
        String[] arrType = null;
        String str = "";
        List<String> params = new ArrayList<>();
        if (typeIDList == null || typeIDList.equals("")) {
            typeIDList = "";
        }

        if (typeIDList != null) {
            arrType = typeIDList.split(",");
        }

        for (String s : arrType) {
            // Empty elements are skipped, so "A,,B" gives params [A, B], and both "" and null give
            // no params at all.
            if (!s.equals("")) {
                str = str + "?,";
                params.add(s);
            }
        }
        String queryString;
        // With no IDs the query returns every type. Otherwise NOT IN returns only the types absent
        // from the list; for example, "A,B" returns all types except A and B.
        if (str.equals("")) {
            queryString = "select a.* from S_Dept_Type a";
        } else {
            queryString = "select a.* from S_Dept_Type a where a.depttypeid not in (" + str.substring(0, str.length() - 1) + ")";
        }
        Query query = entityManager.createNativeQuery(queryString, S_Dept_Type.class);
        for (int i = 0; i < params.size(); i++) {
            query.setParameter(i + 1, params.get(i));
        }
        List lst = query.getResultList();

        return lst;
    }

    /**
     * Delete an department
     * 
     * @param deptID
     *            deptID you need to delete
     * @return true/false
     */
    @Override
    public boolean deleteDept(String deptID) {
        // Same reset, catch and result handling as deleteOrganization, applied to departments.
        setLastActionInfo("");
        try {
            deleteDt(deptID);
            setLastActionInfo(BaseConstant.getActionInfoSuccess());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            setLastActionInfo(e.getMessage());
            return false;
        }
    }

    private void deleteDt(String deptID) {
        // An unknown deptID deletes nothing and still counts as success.
        S_Dept a_Dept = (S_Dept) findById(deptID, S_Dept.class);
        if (a_Dept != null) {
            // The department is removed first. Its children are then found through deptidParent,
            // which still holds this ID, and each is deleted recursively.
            delete(a_Dept.getDeptid(), S_Dept.class);
            List<S_Dept> lstDepts = getAllS_DeptByDeptIDParent(deptID);
            for (S_Dept childDept : lstDepts) {
                deleteDt(childDept.getDeptid());
            }
        }

    }

    /**
     * Get all sub department of a department
     * 
     * @param deptidParent
     *            ID of parent department
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<S_Dept> getAllS_DeptByDeptIDParent(String deptidParent) {
        String queryString = "SELECT a FROM S_Dept a where a.deptidParent = :deptidParent";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("deptidParent", deptidParent);
        List<S_Dept> lst = query.getResultList();

        return lst;

    }

    /**
     * Check if parent dept has child or not by using recursive function
     * 
     * @param parent
     *            Parent's ID
     * @param child
     *            Children's ID which you need to find in the linked list
     * @return true if child present in the tree, otherwise false
     */
    @Override
    public boolean doesDeptHasChild(String parent, String child) {
        try {
            // Any exception becomes false, the same as when childID is not below parentID.
            return DeptHasChild(parent, child);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check if parent dept has child or not by using recursive function
     * 
     * @param parentID
     *            parent ID
     * @param childID
     *            child ID
     * @return true if parentID has childID, otherwise false
     */
    public boolean DeptHasChild(String parentID, String childID) {
        List<S_Dept> lstReturn = new ArrayList<S_Dept>();
        boolean exist = false;

        // Only descendants are gathered; parentID itself is never among them.
        getAllS_DeptChildrenByParent(lstReturn, parentID);

        if (lstReturn.size() > 0) {
            for (S_Dept dept : lstReturn) {
                if (dept.getDeptid().equals(childID)) {
                    exist = true;
                    break;
                }
            }
        }

        return exist;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void getAllS_DeptChildrenByParent(List<S_Dept> lstReturn, String parentID) {
        List<S_Dept> lstChild = getS_DeptChild(parentID);
        for (S_Dept collChild : lstChild) {

            // Duplicates are skipped through the entity's equals, but the recursion continues into
            // every child.
            if (!lstReturn.contains(collChild)) {
                lstReturn.add(collChild);
            }
            getAllS_DeptChildrenByParent(lstReturn, collChild.getDeptid());
        }

    }

    /**
     * Load TypeIDList of department
     * 
     * @param deptid
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public String getTypeListByDeptID(String deptid) {

        // Native query with positional parameter 1. Only the typeidlist column is selected, so
        // each row is that value itself rather than an entity.
        String queryString = "SELECT a.typeidlist FROM S_Dept a where a.deptid=?";
        Query query = entityManager.createNativeQuery(queryString);
        query.setParameter(1, deptid);

        List lst = query.getResultList();
        // Returns the first row's value. It returns null both when deptid has no row and when that
        // row's typeidlist is null.
        if (lst != null && lst.size() > 0) {
            return (String) lst.get(0);
        }
        return null;
    }

    /**
     * This method is to load data(companies)
     * 
     * @param wi
     * @return
     */
    @Override
    public List<S_Company> getAllS_Company(WorkingInfo wi) {
        List<S_Company> lstReturn = new ArrayList<>();
        // Unlike departments, all root companies are loaded: wi is passed down, but the parent
        // query never uses it.
        List<S_Company> lstParent = getAllS_CompanyParent(wi);
        int level = 1;
        for (S_Company collParent : lstParent) {
            collParent.setPlevel(level);

            lstReturn.add(collParent);
            loadS_CompanyChild(lstReturn, collParent, level + 1);
        }
        return lstReturn;
    }

    @SuppressWarnings("rawtypes")
    public List<S_Company> getAllS_CompanyParent(WorkingInfo wi) {
        try {
            String queryString = null;
            // The native column is compid_parent, while the JPQL child query uses the field
            // compidParent.
            queryString = "SELECT a.* FROM S_Company a where a.compid_parent is null";
            Query query = entityManager.createNativeQuery(queryString, S_Company.class);
            List lst = query.getResultList();

            return lst;
        } catch (Exception ex) {
            // On any failure the exception is logged and null is returned instead of a list.
            Logger.getLogger(SysBL.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Same depth-first walk as the other load methods, applied to companies: each child gets level
     * and is followed by its own descendants.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void loadS_CompanyChild(List<S_Company> lstReturn, S_Company collParent, int level) {
        List<S_Company> lstChild = getS_CompanyChild(collParent.getCompid());
        for (S_Company collChild : lstChild) {
            collChild.setPlevel(level);
            lstReturn.add(collChild);
            loadS_CompanyChild(lstReturn, collChild, level + 1);
        }
    }

    @SuppressWarnings("rawtypes")
    public List<S_Company> getS_CompanyChild(String parentid) {
        String queryString = "SELECT a FROM S_Company a where a.compidParent=:parentid";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("parentid", parentid);
        List lst = query.getResultList();

        return lst;

    }

    @SuppressWarnings("rawtypes")
    public List<S_Company> getTypeIDList(String compid) {
        String queryString = "SELECT a FROM S_Company a where a.compid=:compid";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("compid", compid);
        List lst = query.getResultList();

        return lst;
    }

    /**
     * Load Company Contacts by Company ID
     * 
     * @param compid
     * @return
     */
    @SuppressWarnings("rawtypes")
    @Override
    public List<S_Company_Contact> getAllS_Company_Contact(String compid) {
        // Every contact whose compid matches is returned, in database order.
        String queryString = "SELECT a FROM S_Company_Contact a where a.compid=:compid";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("compid", compid);
        List lst = query.getResultList();

        return lst;
    }

    /**
     * Load TypeIDList of Company
     * 
     * @param compid
     * @return
     */
    @SuppressWarnings("rawtypes")
    @Override
    public String getTypeListByCompID(String compid) {

        // A JPQL select of the single typeidlist field, so each list element is a value rather
        // than an entity.
        String queryString = "SELECT a.typeidlist FROM S_Company a where a.compid=:compid";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("compid", compid);

        List lst = query.getResultList();
        // Returns the first row's value. An empty result raises IndexOutOfBoundsException here
        // rather than returning null.
        return (String) lst.get(0);
    }

    /**
     * Get Company Type Description by Compty TypeID List
     * 
     * @param typeIDList
     * @return
     */
    @SuppressWarnings({ "unchecked", "null" })
    @Override
    public List<S_Company_Type> getCompanyTypeDescByTypeIDList(String typeIDList) {
        String[] arrType = null;
        String str = "";
        List<String> params = new ArrayList<>();
        if (typeIDList == null) {
            typeIDList = "";
        }

        if (typeIDList != null) {
            // As with department types, a null list becomes "", and splitting that gives one empty
            // element. The IN clause then has one placeholder, bound to "".
            arrType = typeIDList.split(",");
        }

        for (String s : arrType) {
            str = str + "?,";
            params.add(s);
        }

        // Trailing comma removed: "A,B" becomes "in (?,?)", with A bound to position 1 and B to
        // position 2.
        String queryString = "select a.* from S_Company_Type a where a.comptypeid in (" + str.substring(0, str.length() - 1) + ")";
        Query query = entityManager.createNativeQuery(queryString, S_Company_Type.class);
        for (int i = 0; i < params.size(); i++) {
            query.setParameter(i + 1, params.get(i));
        }
        List lst = query.getResultList();

        return lst;
    }

    /**
     * Get Company Type Description by CompTyoe ID List to combo.
     * 
     * @param typeIDList
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<S_Company_Type> getCompanyTypeDescByTypeIDListForComboBox(String typeIDList) {
        String[] arrType = null;
        String str = "";
        List<String> params = new ArrayList<>();
        if (typeIDList == null || typeIDList.equals("")) {
            typeIDList = "";
        }

        if (typeIDList != null) {
            arrType = typeIDList.split(",");
        }

        for (String s : arrType) {
            // Empty elements are dropped, so null, "" or "," all lead to the unfiltered query
            // below.
            if (!s.equals("")) {
                str = str + "?,";
                params.add(s);
            }
        }
        String queryString;
        if (str.equals("")) {
            queryString = "select a.* from S_Company_Type a";
        } else {
            // NOT IN returns the company types absent from the given list.
            queryString = "select a.* from S_Company_Type a where a.comptypeid not in (" + str.substring(0, str.length() - 1) + ")";
        }
        Query query = entityManager.createNativeQuery(queryString, S_Company_Type.class);
        for (int i = 0; i < params.size(); i++) {
            query.setParameter(i + 1, params.get(i));
        }
        List lst = query.getResultList();

        return lst;
    }

    /**
     * delete an company
     * 
     * @param compID
     *            compID you need to delete
     * @return true/false
     */
    @Override
    public boolean deleteCompany(String compID) {
        // Same reset, catch and result handling as deleteOrganization, applied to companies.
        setLastActionInfo("");
        try {
            deleteCp(compID);
            setLastActionInfo(BaseConstant.getActionInfoSuccess());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            setLastActionInfo(e.getMessage());
            return false;
        }
    }

    private void deleteCp(String compID) {
        // An unknown compID deletes nothing, not even contacts, and still counts as success.
        S_Company a_Comp = (S_Company) findById(compID, S_Company.class);
        if (a_Comp != null) {
            // The company's contacts are removed by a bulk delete before the company itself. Each
            // child company's contacts are removed in its own recursive step.
            deleteAllContactByCompID(compID);
            delete(a_Comp.getCompid(), S_Company.class);
            // Children are found through compidParent, which still holds compID after the parent's
            // removal.
            List<S_Company> lstComps = getAllS_CompanyByCompIDParent(compID);
            for (S_Company childComp : lstComps) {
                deleteCp(childComp.getCompid());
            }
        }

    }

    /**
     * Get all sub company of a company
     * 
     * @param compidParent
     *            ID of parent company
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<S_Company> getAllS_CompanyByCompIDParent(String compidParent) {
        String queryString = "SELECT a FROM S_Company a where a.compidParent = :compidParent";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("compidParent", compidParent);
        List<S_Company> lst = query.getResultList();

        return lst;

    }

    /**
     * A bulk JPQL delete acts directly in the database, so contact entities already loaded in the
     * persistence context are not updated by it. The count of removed rows is discarded.
     */
    public void deleteAllContactByCompID(String compID) {
        String queryString = "Delete from S_Company_Contact";
        queryString += " where compid = :compID";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("compID", compID);
        query.executeUpdate();
    }

    /**
     * Check if parent comp has child or not by using recursive function
     * 
     * @param parent
     *            Parent's ID
     * @param child
     *            Children's ID which you need to find in the linked list
     * @return true if child present in the tree, otherwise false
     */
    @Override
    public boolean doesCompHasChild(String parent, String child) {
        try {
            // Any exception becomes false, the same as when childID is not below parentID.
            return CompHasChild(parent, child);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Check if parent comp has child or not by using recursive function
     * 
     * @param parentID
     *            parent ID
     * @param childID
     *            child ID
     * @return true if parentID has childID, otherwise false
     */
    public boolean CompHasChild(String parentID, String childID) {
        List<S_Company> lstReturn = new ArrayList<S_Company>();
        boolean exist = false;

        // Gathers every descendant company of parentID; the parent itself is not included.
        getAllS_CompanyChildrenByParent(lstReturn, parentID);

        if (lstReturn.size() > 0) {
            for (S_Company comp : lstReturn) {
                if (comp.getCompid().equals(childID)) {
                    exist = true;
                    break;
                }
            }
        }

        return exist;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void getAllS_CompanyChildrenByParent(List<S_Company> lstReturn, String parentID) {
        List<S_Company> lstChild = getS_CompanyChild(parentID);
        for (S_Company collChild : lstChild) {

            // Duplicates are skipped through the entity's equals, while the recursion still visits
            // each child.
            if (!lstReturn.contains(collChild)) {
                lstReturn.add(collChild);
            }
            getAllS_CompanyChildrenByParent(lstReturn, collChild.getCompid());
        }

    }

    /**
     * get all uoms
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<S_Uom> getAllS_Uom() {
        // Native select of every row, mapped to S_Uom entities, unordered.
        String queryString = "SELECT  *  FROM  S_Uom";
        Query query = entityManager.createNativeQuery(queryString, S_Uom.class);
        List lst = query.getResultList();
        return lst;
    }

    /**
     * add a new uom
     * 
     * @param id
     * @param desc
     */
    @Override
    public int addNewUom(String id, String desc) {
        try {
            // Values without a column list requires the table to have exactly two columns, in the
            // order ID then description. Returns the inserted row count, normally 1, or 0 if the
            // insert fails for any reason, such as a constraint violation.
            String queryString = "Insert Into S_Uom Values (?,?)";
            Query query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, id);
            query.setParameter(2, desc);
            return query.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * delete an uom
     * 
     * @param id
     */
    @Override
    public int deleteUom(String id) {
        try {
            // Returns the number of rows deleted. It returns 0 both when no row matches and when
            // the statement fails, because the exception is swallowed without logging.
            String queryString = "Delete from S_Uom";
            queryString += " where uomid = ?";
            Query query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, id);
            return query.executeUpdate();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * get all uom exchanges
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<S_Uom_Exchange> getAllS_Uom_Exchange() {
        // Pairs are sorted by source unit, descending.
        String queryString = "SELECT  *  FROM  S_Uom_Exchange order by FROMUOMID desc";
        Query query = entityManager.createNativeQuery(queryString, S_Uom_Exchange.class);
        List lst = query.getResultList();
        return lst;
    }

    /**
     * add new uom exchange
     * 
     * @param fromid
     * @param toid
     * @param value
     */
    @Override
    public int addNewUom_Exchange(String fromid, String toid, double value) {
        try {
            // Three positional values in table column order: source unit, target unit, then the
            // factor bound as a double.
            String queryString = "Insert Into S_Uom_Exchange Values (?,?,?)";
            Query query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, fromid);
            query.setParameter(2, toid);
            query.setParameter(3, value);
            return query.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * delete an uom exchange
     * 
     * @param fromid
     * @param toid
     */
    @Override
    public int deleteUomExchange(String fromid, String toid) {
        try {
            String queryString = "Delete from S_Uom_Exchange";
            // Both IDs must match, so the pair is directional: deleting (A, B) leaves a stored (B,
            // A) row in place.
            queryString += " where fromuomid = ? and touomid = ?";
            Query query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, fromid);
            query.setParameter(2, toid);
            // Returns the count of deleted rows, or 0 on any failure, with no logging.
            return query.executeUpdate();
        } catch (Exception ex) {
            return 0;
        }
    }

}
