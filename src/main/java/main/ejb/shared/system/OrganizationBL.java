/*
 * A stateless bean for organization records. Most methods build a fresh OrganizationDAL over the
 * inherited entityManager and delegate to it. The parent lookup runs its own JPQL query instead.
 * Failure handling differs by method: most print the stack trace and return null or nothing, the
 * list delete wraps the error in an EJBException, and the grant lookup also stores the error text
 * in m_sLastActionInfo.
 */
package main.ejb.shared.system;

import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.persistence.Query;

import main.ejb.shared.common.ShareInfoCommonBL;
import main.entity.shared.system.S_Organization;
import main.remote.shared.system.IOrganization;

/**
 * Stateless DAO for entity S_Organization
 */
@Stateless
public class OrganizationBL extends ShareInfoCommonBL implements IOrganization {

    /**
     * Insert S_Organization
     *
     * @param org
     */
    @Override
    public void addS_Organization(S_Organization org) {
        // A failed insert is only printed, so the caller gets no signal that it failed; the same
        // holds for update and single delete.
        try {
            OrganizationDAL service = new OrganizationDAL(entityManager);
            service.insert(org);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update S_Organization
     *
     * @param org
     */
    @Override
    public void updateS_Organization(S_Organization org) {
        try {
            OrganizationDAL service = new OrganizationDAL(entityManager);
            service.update(org);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete S_Organization
     *
     * @param org
     */
    @Override
    public void removeS_Organization(S_Organization org) {
        try {
            OrganizationDAL service = new OrganizationDAL(entityManager);
            // Only the orgid of the argument is used: the entity is loaded again through the DAO
            // and that loaded instance is passed to delete.
            S_Organization org1 = (S_Organization) service.findById(org.getOrgid());
            service.delete(org1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete S_Organization by list
     *
     * @param lstOrg
     */
    @Override
    public void removeListS_Organization(List<S_Organization> lstOrg) {
        // Each entry is loaded by id and deleted in list order; the first failure stops the loop.
        try {
            OrganizationDAL service = new OrganizationDAL(entityManager);
            for (int i = 0; i < lstOrg.size(); i++) {
                S_Organization org1 = (S_Organization) service.findById(lstOrg.get(i).getOrgid());
                service.delete(org1);
            }
        } catch (Exception e) {
            // Unlike the single delete, errors are rethrown as an EJBException; under
            // container-managed transactions this system exception rolls back the deletes already
            // made in the loop.
            throw new EJBException(e);
        }
    }

    /**
     * Find S_Organization by Id
     *
     * @param orgid
     * @return
     */
    @Override
    public S_Organization findS_OrganizationById(String orgid) {
        try {
            OrganizationDAL service = new OrganizationDAL(entityManager);
            // Returns null when the lookup throws; the cast assumes the DAO was built for
            // S_Organization, which its constructor ensures.
            return (S_Organization) service.findById(orgid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get all S_Organization
     *
     * @return
     */
    @Override
    public List<S_Organization> getAllS_Organization() {
        try {
            OrganizationDAL service = new OrganizationDAL(entityManager);
            List<S_Organization> all = (List<S_Organization>) service.getAll();
            return all;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    
    /**
     * Get all S_Organization by Parent
     *
     * @param orgId
     * @return
     */
    @Override
    public List<S_Organization> getAllS_OrganizationByParent(String orgId) {
        // Direct children only: organizations whose orgidParent equals orgId exactly, with no
        // recursion to deeper levels. Errors are not caught here and reach the caller.
        String queryString = "SELECT a FROM S_Organization a where a.orgidParent = :orgidParent";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("orgidParent", orgId);
        List<S_Organization> lst = query.getResultList();
        return lst;
    }

    /**
     * Get all Organization grant by User
     *
     * @param userID
     * @return
     * @throws Exception
     */
    @Override
    public List<S_Organization> getOrganizationGrantByUserID(String userID) throws Exception {
        try {
            // Cleared first so that, after the call, the field holds either nothing or the error
            // text of this call alone.
            m_sLastActionInfo = "";
            OrganizationDAL service = new OrganizationDAL(entityManager);
            List<S_Organization> lst = service.getOrganizationGrantByUserID(userID);
            return lst;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the exception text is kept for the caller and null is returned instead of
            // an exception.
            m_sLastActionInfo = e.toString();
            return null;
        }
    }
}
