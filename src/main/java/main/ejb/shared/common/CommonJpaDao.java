/*
 * Wraps an EntityManager with generic persist, merge, remove and find calls for one entity class
 * fixed at construction, which findById and getAll rely on. Subclasses such as QueryDAL reuse the
 * protected entityManager for their own queries.
 */
package main.ejb.shared.common;

import java.util.List;

import javax.persistence.EntityManager;

import main.entity.shared.system.S_Lst_Obj;

public class CommonJpaDao {

    protected EntityManager entityManager;
    protected Class<?> entityClass;

    public CommonJpaDao(EntityManager entityManager, Class<?> entityClass) {
        this.entityManager = entityManager;
        this.entityClass = entityClass;
    }

    public Object insert(Object object) {
        // persist makes the passed instance itself managed, so the same object is returned.
        entityManager.persist(object);
        return object;
    }

    public Object update(Object object) {
        // merge returns a managed copy; callers must keep using the returned object, not the
        // argument.
        return entityManager.merge(object);
    }

    public void delete(Object object) {
        entityManager.remove(object);
    }

    public Object findById(Object id) {
        return entityManager.find(entityClass, id);
    }

    public List<?> getAll() {
        // Uses the class's simple name as the JPQL entity name, which matches as long as the
        // entity keeps its default name.
        String queryString = "SELECT dm FROM " + entityClass.getSimpleName() + " dm ";
        return entityManager.createQuery(queryString).getResultList();
    }

    public List<S_Lst_Obj> getLstObj() {
        String queryString = "SELECT a FROM S_Lst_Obj a order by objord";
        return entityManager.createQuery(queryString).getResultList();
    }

}
