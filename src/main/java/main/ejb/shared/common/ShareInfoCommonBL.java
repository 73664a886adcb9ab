package main.ejb.shared.common;

import evnit.util.common.BaseConstant;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import main.remote.shared.common.ICommon;

/**
 * Base of the stateless beans working on the shared-information database: the entity manager, the
 * text of the last action and the ICommon operations.
 */
public abstract class ShareInfoCommonBL implements ICommon {

    @PersistenceContext(unitName = "shareinfo")
    protected EntityManager entityManager;

    protected String m_sLastActionInfo = "";

    @Override
    public String getLastActionInfo() {
        return m_sLastActionInfo;
    }

    public void setLastActionInfo(String sInfo) {
        m_sLastActionInfo = sInfo;
    }

    /**
     * Stores the message of the innermost cause of e (the database text), or e's own text.
     */
    public void setLastActionInfoFromException(Exception e) {
        Throwable t = e;
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        String s = t.getMessage();
        if (s == null || s.isEmpty()) {
            s = e.getMessage();
        }
        if (s == null || s.isEmpty()) {
            s = e.toString();
        }
        m_sLastActionInfo = s;
    }

    /**
     * @return the entity with this key, or null when there is none (or the key is null)
     */
    @Override
    public <T> T findById(Object key, Class<T> type) {
        if (key == null) {
            return null;
        }
        return entityManager.find(type, key);
    }

    @Override
    public boolean insert(Object obj) {
        setLastActionInfo("");
        try {
            entityManager.persist(obj);
            entityManager.flush();
            return true;
        } catch (Exception e) {
            setLastActionInfoFromException(e);
            return false;
        }
    }

    @Override
    public boolean update(Object obj) {
        setLastActionInfo("");
        try {
            entityManager.merge(obj);
            entityManager.flush();
            return true;
        } catch (Exception e) {
            setLastActionInfoFromException(e);
            return false;
        }
    }

    /**
     * Deletes the entity of the given type whose primary key is obj (obj may also be the entity
     * itself).
     *
     * @return false when the entity does not exist or the delete fails
     */
    @Override
    public boolean delete(Object obj, Class<?> type) {
        setLastActionInfo("");
        try {
            Object entity;
            if (type.isInstance(obj)) {
                entity = entityManager.contains(obj) ? obj : entityManager.merge(obj);
            } else {
                entity = entityManager.find(type, obj);
            }
            if (entity == null) {
                setLastActionInfo(BaseConstant.getActionInfoObjNotExist());
                return false;
            }
            entityManager.remove(entity);
            entityManager.flush();
            return true;
        } catch (Exception e) {
            setLastActionInfoFromException(e);
            return false;
        }
    }
}
