/*
 * Binds the generic CommonJpaDao operations to S_Organization and adds one native query that lists
 * the organizations a user may access.
 */
package main.ejb.shared.system;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import main.ejb.shared.common.CommonJpaDao;
import main.entity.shared.system.S_Organization;

/**
 * DAO for domain model class S_Organization.
 */
public class OrganizationDAL extends CommonJpaDao {

    /**
     * The entity class passed to the base is what findById, insert and getAll work on.
     */
    public OrganizationDAL(EntityManager entityManager) {
        super(entityManager, S_Organization.class);
    }

    /**
     * Active organizations granted to the user directly or through an enabled role. The union and
     * distinct keep one row per organization; rows are sorted by level, order, id and then
     * description. The same userID fills both placeholders.
     */
    public List<S_Organization> getOrganizationGrantByUserID(String userID) {
        String queryString = "Select distinct org.* "
                + "from S_ORGANIZATION org "
                + " where org.active=1 "
                + "and org.orgid in ("
                + " Select orgid from Q_Org_Grant_User "
                + "where userid = ? "
                + " union "
                + "Select sr.orgid from Q_Org_Grant_Role sr "
                + " inner join Q_User_Role ur on sr.roleid = ur.roleid "
                + "where ur.userid = ? "
                + "and ur.enable=1) order by org.orlevel, org.orgord,org.ORGID, org.orgdesc";
        Query query = entityManager.createNativeQuery(queryString, S_Organization.class);
        query.setParameter(1, userID);
        query.setParameter(2, userID);
        return query.getResultList();
    }
}
