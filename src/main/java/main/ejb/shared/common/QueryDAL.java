/*
 * Adds native SQL lookups to CommonJpaDao for attribute groups, departments, organizations, units
 * of measure, companies, users and roles, with each row mapped to its entity class. In several
 * methods the organization scope comes from a SQL fragment built by WorkingInfo.getWhereOrg. That
 * scope is skipped when the org id is null or equals BaseConstant.getAllKey(). Methods that catch
 * exceptions return null, so callers must handle a null list as well as an empty one.
 */
package main.ejb.shared.common;

import evnit.util.common.BaseConstant;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.S_Uom;

public class QueryDAL extends CommonJpaDao {

    public QueryDAL(EntityManager entityManager, Class<?> entityClass) {
        super(entityManager, entityClass);
    }

    public List<S_Attribute_Group> getAttr_GroupByOrgID(WorkingInfo wi) {
        try {

            String queryString = "SELECT attg.* FROM S_Attribute_Group attg";
            if (wi.getOrgid() != null && !wi.getOrgid().equals(BaseConstant.getAllKey())) {
                // The fragment is wrapped in parentheses before the OR, so groups with a null or
                // blank orgid are returned alongside the organization's own groups.
                queryString += " where (" + wi.getWhereOrg("attg.orgid", true);
                queryString += " ) or attg.orgid is null or ltrim(rtrim(attg.orgid))=''";
            }
            Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
            List lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            return null;
        }
    }

    public List<S_Attribute_Group> getAttr_GroupByOrgID(WorkingInfo wi, String ObjTypeID) {
        try {
            // Unlike the one-argument overload, this always applies the organization fragment,
            // while still including groups whose orgid is null or blank.
            String queryString = "select distinct s.* from s_attribute_group s  where ("
                    + "("
                    + wi.getWhereOrg("s.orgid", true)
                    + " or (s.orgid is null or ltrim(rtrim(s.orgid))='')) ";
            if (ObjTypeID != null) {
                // usingby holds a comma-separated list. The four patterns match ObjTypeID as the
                // first, last, middle or only entry: for "5" they accept "5,7", "3,5", "3,5,7" and
                // "5", but not "15".
                queryString += " and (s.usingby like ?2 OR s.usingby like ?3 OR   s.usingby like ?4 OR s.usingby = ?5)";
            }
            queryString += ")";
            Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
            if (ObjTypeID != null) {
                // Placeholders are numbered ?2 to ?5, so the indices bound here must stay in step
                // with those numbers.
                query.setParameter(2, ObjTypeID + ",%");
                query.setParameter(3, "%," + ObjTypeID);
                query.setParameter(4, "%," + ObjTypeID + ",%");
                query.setParameter(5, ObjTypeID);
            }
            List lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            return null;
        }
    }

    public List<S_Dept> getAllS_DeptByOrgID(WorkingInfo wi) {
        // Departments of the given organization and all of its descendant organizations
        String queryString = "WITH n (ORGID, ORGDESC)\n"
                + "     AS (SELECT so.ORGID, so.ORGDESC\n"
                + "           FROM S_ORGANIZATION so\n"
                + "          WHERE so.ORGID =?\n"
                + "         UNION ALL\n"
                + "         SELECT a.ORGID, a.ORGDESC\n"
                + "           FROM S_ORGANIZATION a, n\n"
                + "          WHERE a.ORGID_PARENT = n.ORGID)\n"
                + "SELECT s.*\n"
                + "  FROM S_Dept s\n"
                + " WHERE ORGID IN (SELECT ORGID\n"
                + "                   FROM n)";

        Query query = entityManager.createNativeQuery(queryString, S_Dept.class);
        // The only parameter is the root organization the recursive walk starts from.
        query.setParameter(1, wi.getOrgid());
        List lst = query.getResultList();
        return lst;
    }

    public List<S_Organization> getAllS_Organization(int active) {
        String queryString = "SELECT s.* FROM S_Organization s";
        // Only 0 and 1 add a filter; any other value, such as -1, returns every organization,
        // still ordered by orgord.
        switch (active) {
            case 0:
                queryString += " where s.active = 0";
                break;
            case 1:
                queryString += " where s.active = 1";
                break;
        }
        queryString += " order by s.orgord";
        Query query = entityManager.createNativeQuery(queryString, S_Organization.class);
        List lst = query.getResultList();
        return lst;
    }

    public List<S_Uom> getAllS_Uom() {
        String queryString = "SELECT s.* FROM S_Uom s";
        Query query = entityManager.createNativeQuery(queryString, S_Uom.class);
        List lst = query.getResultList();
        return lst;
    }

    public List<S_Company> getAllS_CompanyByOrgID(WorkingInfo wi) {
        String queryString = "SELECT s.* FROM S_Company s";
        if (wi.getOrgid() != null && !wi.getOrgid().equals(BaseConstant.getAllKey())) {
        }
        Query query = entityManager.createNativeQuery(queryString, S_Company.class);
        List lst = query.getResultList();
        return lst;
    }

    public List<S_Company> getAllS_CompanyByOrgIDAndTypeIDList(WorkingInfo wi, String typeidlist) {
        try {
            String queryString = "SELECT s.* FROM S_Company s";
            if (wi.getOrgid() != null && !wi.getOrgid().equals(BaseConstant.getAllKey())) {
                // Same four comma-list patterns as for usingby, applied to the company's
                // typeidlist column, with the results sorted by COMPDESC.
                queryString += " where (typeidlist like ? OR typeidlist like ? OR   typeidlist like ? OR typeidlist = ?)";
            } else {
                queryString += " where typeidlist like ? OR typeidlist like ? OR   typeidlist like ? OR typeidlist = ?";
            }
            queryString += " ORDER BY s.COMPDESC";
            Query query = entityManager.createNativeQuery(queryString, S_Company.class);
            query.setParameter(1, typeidlist + ",%");
            query.setParameter(2, "%," + typeidlist);
            query.setParameter(3, "%," + typeidlist + ",%");
            query.setParameter(4, typeidlist);
            return query.getResultList();
        } catch (Exception e) {
            // On failure the stack trace is printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    public List<Q_User> getAllQ_User() {
        String queryString = "SELECT q.* FROM Q_User q";
        Query query = entityManager.createNativeQuery(queryString, Q_User.class);
        List lst = query.getResultList();
        return lst;
    }

    public List<Q_User> getAllQ_User_SMS() {
        // ISNULL turns a null TEL into '', so only users with a non-empty phone number are
        // returned.
        String queryString = "SELECT q.* FROM Q_User q WHERE ISNULL(q.TEL,'')<>''";
        Query query = entityManager.createNativeQuery(queryString, Q_User.class);
        List lst = query.getResultList();
        return lst;
    }

    public List<Q_Role> getAllQ_Role() {
        // Only roles with enable = 1 are returned.
        String queryString = "SELECT q.* FROM Q_Role q where q.enable = 1";
        Query query = entityManager.createNativeQuery(queryString, Q_Role.class);
        List lst = query.getResultList();
        return lst;
    }

    public List<S_Dept> getAllDeptByOrgID(WorkingInfo wi, int active) {
        String queryString = "SELECT s.* FROM S_DEPT s";
        boolean userFilter = false;
        if (wi.getOrgid() != null && !wi.getOrgid().equals(BaseConstant.getAllKey())) {
            try {
                // If getWhereOrg throws, the += never completes, so the query stays unfiltered and
                // still gets its deptord ordering.
                queryString += " where " + wi.getWhereOrg("s.orgid", true, active);
                // A department qualifies if it is granted to the user directly, or to any role the
                // user holds; both placeholders take the same user id.
                queryString += " and (s.deptid in (select deptid from Q_DEPT_GRANT_USER where userid=?)";
                queryString += " or s.deptid in (select deptid from Q_DEPT_GRANT_ROLE where roleid in "
                        + "(select roleid from Q_USER_ROLE where userid=?)))";
                // Set only once the whole fragment has been built, so parameters are bound only
                // when the placeholders exist.
                userFilter = true;
            } catch (Exception ex) {
                Logger.getLogger(QueryDAL.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        queryString += " order by s.deptord";
        Query query = entityManager.createNativeQuery(queryString, S_Dept.class);
        if (userFilter) {
            query.setParameter(1, wi.getUserid());
            query.setParameter(2, wi.getUserid());
        }
        List lst = query.getResultList();
        return lst;
    }
}
