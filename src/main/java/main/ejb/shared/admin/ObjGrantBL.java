package main.ejb.shared.admin;

import evnit.util.common.BaseConstant;

import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.Query;

import main.ejb.shared.common.ShareInfoCommonBL;
import main.entity.shared.admin.Q_Pqobj_Dept;
import main.entity.shared.admin.Q_Pqobj_Role;
import main.entity.shared.admin.Q_Pqobj_User;
import main.entity.shared.admin.Q_Pqobj_UserPK;
import main.remote.shared.admin.IObjGrant;

/**
 * ObjGrantBL.
 *
 */
@Stateless
@LocalBean
public class ObjGrantBL extends ShareInfoCommonBL
            implements IObjGrant {

    // <editor-fold defaultstate="collapsed" desc="Public_Function">
    /**
     * get Lst Pq Obj User.
     *
     * @param sObjID the an object id
     * @param sObjTypeID the an object type id
     * @throws javax.ejb.EJBException
     * @return List<Q_Pqobj_User>
     */
    @Override
    public List<Q_Pqobj_User> getLstPqObjUser(String sObjID, String sObjTypeID) throws EJBException {
        // Any failure is rethrown as EJBException; no matching grants gives an empty list.
        try {
            List<Q_Pqobj_User> lst = null;
            String s = "Select a from Q_Pqobj_User as a where a.id.objtypeid =:objtypeid and a.id.objid=:objid order by a.id.userid";
            Query query = entityManager.createQuery(s);
            query.setParameter("objtypeid", sObjTypeID);
            query.setParameter("objid", sObjID);
            lst = (List<Q_Pqobj_User>) query.getResultList();
            return lst;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * get Lst Pq Obj Role.
     *
     * @param sObjID the an object id
     * @param sObjTypeID the an object type id
     * @throws javax.ejb.EJBException
     * @return List<Q_Pqobj_Role>
     */
    @Override
    public List<Q_Pqobj_Role> getLstPqObjRole(String sObjID, String sObjTypeID) throws EJBException {
        try {
            List<Q_Pqobj_Role> lst = null;
            String s = "Select a from Q_Pqobj_Role as a where a.id.objtypeid =:objtypeid and a.id.objid=:objid order by a.id.roleid";
            Query query = entityManager.createQuery(s);
            query.setParameter("objtypeid", sObjTypeID);
            query.setParameter("objid", sObjID);
            lst = (List<Q_Pqobj_Role>) query.getResultList();
            return lst;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * get Lst Pq Obj Dept.
     *
     * @param sObjID the an object id
     * @param sObjTypeID the an object type id
     * @throws javax.ejb.EJBException
     * @return List<Q_Pqobj_Dept>
     */
    @Override
    public List<Q_Pqobj_Dept> getLstPqObjDept(String sObjID, String sObjTypeID) throws EJBException {
        try {
            List<Q_Pqobj_Dept> lst = null;
            String s = "Select a from Q_Pqobj_Dept as a where a.id.objtypeid =:objtypeid and a.id.objid=:objid order by a.id.deptid";
            Query query = entityManager.createQuery(s);
            query.setParameter("objtypeid", sObjTypeID);
            query.setParameter("objid", sObjID);
            lst = (List<Q_Pqobj_Dept>) query.getResultList();
            return lst;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Save Pq Obj.
     *
     * @param sObjTypeID the an object type id
     * @param sObjID the an object id
     * @param lstPqUser the an list Q_Pqobj_User
     * @param lstPqRole the an list Q_Pqobj_Role
     * @param lstPqDept the an list Q_Pqobj_Dept
     * @throws javax.ejb.EJBException
     */
    @Override
    public void savePqObj(String sObjTypeID, String sObjID, List<Q_Pqobj_User> lstPqUser,
                List<Q_Pqobj_Role> lstPqRole, List<Q_Pqobj_Dept> lstPqDept) throws EJBException {
        try {
            // Each kind is replaced in full by delete-then-insert. Under the default REQUIRED
            // transaction, an EJBException from a later step, such as a null list, rolls back the
            // earlier deletes too. The inserted entities' ids are not checked against sObjID or
            // sObjTypeID.
            String s = "delete from Q_Pqobj_User as t where t.id.objid=:objid and t.id.objtypeid=:objtypeid";
            Query q = entityManager.createQuery(s);
            q.setParameter("objid", sObjID);
            q.setParameter("objtypeid", sObjTypeID);
            q.executeUpdate();
            for (Q_Pqobj_User d : lstPqUser) {
                this.insert(d);
            }

            s = "delete from Q_Pqobj_Role as t where t.id.objid=:objid and t.id.objtypeid=:objtypeid";
            q = entityManager.createQuery(s);
            q.setParameter("objid", sObjID);
            q.setParameter("objtypeid", sObjTypeID);
            q.executeUpdate();
            for (Q_Pqobj_Role d : lstPqRole) {
                this.insert(d);
            }

            s = "delete from Q_Pqobj_Dept as t where t.id.objid=:objid and t.id.objtypeid=:objtypeid";
            q = entityManager.createQuery(s);
            q.setParameter("objid", sObjID);
            q.setParameter("objtypeid", sObjTypeID);
            q.executeUpdate();
            for (Q_Pqobj_Dept d : lstPqDept) {
                this.insert(d);
            }

        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * check Pq Obj.
     *
     * @param sObjTypeID the an object type id
     * @param sObjID the an object id
     * @param sUserID the an object user id
     * @throws javax.ejb.EJBException
     * @return Q_Pqobj_User
     */
    @Override
    public Q_Pqobj_User checkPqObj(String sObjTypeID, String sObjID, String sUserID)
                throws EJBException {
        try {
            Q_Pqobj_UserPK qid = new Q_Pqobj_UserPK(sUserID, sObjID, sObjTypeID);
            Q_Pqobj_User q = this.findById(qid, Q_Pqobj_User.class);
            // A direct full grant returns at once and skips the aggregate query.
            if (q != null && q.getR_full() != null) {
                if (q.getR_full()) {
                    return q;
                }
            }

            // Each branch turns its flags into 0/1, and the outer sums add them across the
            // everyone row, enabled role links and departments. UNION removes identical rows, so
            // role rows (1,0,0) and (1,0,0) count once. With a dept row (0,1,0) the sums are
            // (1,1,0), which sets edit and delete. Only "> 0" is tested, so this merging does not
            // change the outcome.
            String s = "select sum(r_edit) r_edit, sum(r_delete) r_delete, sum(r_full) r_full from (";
            //@everyone
            s += " select (case when r_edit >=1 then 1 else 0 end) r_edit, (case when r_delete >=1 then 1 else 0 end) r_delete, (case when r_full >=1 then 1 else 0 end)  r_full";
            // The everyone key goes into the SQL text as a literal; the three ids are bound.
            s += " from q_pqobj_user where userid='" + BaseConstant.getEveryoneKey() + "' and objid=?1 and objtypeid=?2";
            s += " union";
            //role
            s += " select (case when r_edit >=1 then 1 else 0 end) r_edit, (case when r_delete >=1 then 1 else 0 end) r_delete, (case when r_full >=1 then 1 else 0 end)  r_full";
            s += " from q_pqobj_role where objid=?1 and objtypeid=?2 ";
            s += " and roleid in (select roleid from q_user_role where userid=?3 and enable=1)";
            s += " union ";
            //dept
            s += " select (case when r_edit >=1 then 1 else 0 end) r_edit, (case when r_delete >=1 then 1 else 0 end) r_delete, (case when r_full >=1 then 1 else 0 end)  r_full";
            s += " from q_pqobj_dept where objid=?1 and objtypeid=?2";
            s += " and deptid in (select deptid from q_user_dept where userid=?3)";
            s += " ) T";

            Query qr = entityManager.createNativeQuery(s);
            // ?1, ?2 and ?3 appear in several branches but are bound once each.
            qr.setParameter(1, sObjID);
            qr.setParameter(2, sObjTypeID);
            qr.setParameter(3, sUserID);

            List result = qr.getResultList();
            if (result == null || result.isEmpty()) {
                return q;
            }
            Object[] arr = (Object[]) result.get(0);
            // SUM with no GROUP BY returns one row of NULLs when nothing matches. In that case q
            // is returned: null, or the direct row without full rights.
            if (arr[0] == null && arr[1] == null && arr[2] == null) {
                return q;
            }
            if (q == null) {
                // Built only as a result object; it is not inserted here.
                q = new Q_Pqobj_User(qid);
            } else {
                // The direct row is only read: the rights added below must not be stored on it.
                entityManager.detach(q);
            }
            // Flags are only ever set to TRUE, so rights from the direct row are kept and
            // aggregate rights are added. toString is used because the driver's numeric type for
            // SUM varies.
            if (arr[0] != null && Integer.parseInt(arr[0].toString()) > 0) {
                q.setR_edit(Boolean.TRUE);
            }
            if (arr[1] != null && Integer.parseInt(arr[1].toString()) > 0) {
                q.setR_delete(Boolean.TRUE);
            }
            if (arr[2] != null && Integer.parseInt(arr[2].toString()) > 0) {
                q.setR_full(Boolean.TRUE);
            }
            return q;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * get Count Pq Obj.
     *
     * @param sObjTypeID the an object type id
     * @param sObjID the an object id
     * @param sFor the an string for
     * @throws javax.ejb.EJBException
     * @return Integer
     */
    @Override
    public int getCountPqObj(String sObjTypeID, String sObjID, String sFor) throws EJBException {
        try {
            String s = "Select count(a) from";
            // Any value other than user, role or dept leaves the query without an entity, so
            // createQuery fails and EJBException is thrown. A null sFor does the same through
            // NullPointerException.
            if (sFor.equalsIgnoreCase("user")) {
                s += " Q_Pqobj_User as a ";
            } else if (sFor.equalsIgnoreCase("role")) {
                s += " Q_Pqobj_Role as a ";
            } else if (sFor.equalsIgnoreCase("dept")) {
                s += " Q_Pqobj_Dept as a ";
            }
            s += " where a.id.objtypeid =:objtypeid and a.id.objid=:objid";
            Query query = entityManager.createQuery(s);
            query.setParameter("objtypeid", sObjTypeID);
            query.setParameter("objid", sObjID);
            // count returns a Long, so it is read through toString.
            return Integer.parseInt(query.getSingleResult().toString());
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }
    // </editor-fold>

    /**
     * get Lst Obj Type ID.
     *
     * @param objtypeid the an object type id
     * @return List
     */
    @Override
    public List getLstObjTypeID(String objtypeid) {
        String queryString = "Select a.objname, a.objtablename, a.objkeyfieldname, a.objdescfieldname from S_Lst_Obj a where a.objtypeid =:objtypeid";
        Query query = entityManager.createQuery(queryString);
        query.setParameter("objtypeid", objtypeid);
        List lst = query.getResultList();
        return lst;
    }

    /**
     * get Lst Obj Name.
     *
     * @param objid the an object id
     * @param objtypeid the an object type id
     * @return List
     */
    @Override
    public List getLstObjName(String objid, String objtypeid) {
        List lst1 = this.getLstObjTypeID(objtypeid);
        // Uses the first S_Lst_Obj row and throws IndexOutOfBoundsException if there is none.
        // Columns 1 to 3 are the table, the key field and the description field.
        Object[] o = (Object[]) lst1.get(0);
        String table = o[1].toString();
        String id = o[2].toString();
        String desc = o[3].toString();

        // The table and column names go into the SQL text as stored; only objid is bound. A row
        // (x, "T", "ID", "NAME") gives "Select a.NAME from T a where a.ID = ?1".
        String queryString = "Select a." + desc + " from " + table + " a where a." + id + " = ?1";
        Query query = entityManager.createNativeQuery(queryString);
        query.setParameter(1, objid);
        List lst = query.getResultList();
        return lst;
    }
}
