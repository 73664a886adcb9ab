package main.ejb.shared.system;

import evnit.util.common.BaseConstant;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import main.ejb.shared.common.CommonJpaDao;
import main.entity.shared.system.S_Currency;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Lst_Obj;

public class SystemCommonDAL extends CommonJpaDao {

    public SystemCommonDAL(EntityManager entityManager, Class<?> entityClass) {
        super(entityManager, entityClass);
    }

    /**
     * Get Dept Information by its Organization ID
     *
     * @param orgID
     *            Organization ID we want to get the Departments belong to.
     * @return List<S_Dept> list of Dept belong to the specified Organization.
     */
    @SuppressWarnings("rawtypes")
    public List<S_Dept> getAllS_DeptByOrgID(String orgID) {
        String queryString = "SELECT s FROM S_Dept as s";
        if (!orgID.equals(BaseConstant.getAllKey())) {
            queryString += " where s.orgid = :orgid";
        }
        queryString += " order by s.deptord";
        Query query = entityManager.createQuery(queryString);
        if (!orgID.equals(BaseConstant.getAllKey())) {
            query.setParameter("orgid", orgID);
        }
        List lst = query.getResultList();
        return lst;
    }

    /**
     * Access Currency TB and get data.
     *
     * @return
     */
    @SuppressWarnings("rawtypes")
    public List<S_Currency> getAllS_Currency() {
        String queryString = "SELECT s FROM S_Currency as s order by s.currencyord";
        Query query = entityManager.createQuery(queryString);
        List lst = query.getResultList();
        return lst;
    }

    /**
     * Query and get all Obj list for request to create combo-box on the screen.
     *
     * @return list of Obj include description.
     */
    @SuppressWarnings("rawtypes")
    public List<S_Lst_Obj> getLstObjAll() {
        String queryString = "SELECT s FROM S_Lst_Obj s order by s.objord";
        Query query = entityManager.createQuery(queryString);
        List lst = query.getResultList();
        return lst;
    }
}
