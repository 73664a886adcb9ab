/*
 * Reads Q_Role and Q_User rows through the entityManager inherited from ShareInfoCommonBL, and
 * removes Q_User_Role links for a role. Some methods use JPQL over entity names, and others use
 * native SQL whose rows are mapped back to Q_User. The methods with a try block rethrow any
 * failure wrapped in EJBException; the rest let persistence exceptions reach the caller directly.
 */
package main.ejb.shared.admin;

import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.Query;

import main.ejb.shared.common.ShareInfoCommonBL;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.remote.shared.admin.IRoleMan;

@Stateless
@LocalBean
public class RoleManBL extends ShareInfoCommonBL implements IRoleMan {

    @Override
    public List<Q_Role> getLstQRole() throws EJBException {
        try {
            List<Q_Role> lst = null;
            String s = "Select a from Q_Role as a";
            Query query = entityManager.createQuery(s);
            lst = (List<Q_Role>) query.getResultList();

            return lst;

        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    @Override
    public List<Q_User> getLstQUser() throws EJBException {
        try {
            List<Q_User> lst = null;
            String s = "Select a from Q_User as a";
            Query query = entityManager.createQuery(s);
            lst = (List<Q_User>) query.getResultList();
            return lst;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    @Override
    public List<Q_User> getLstQUser(String roleid) throws EJBException {
        try {
            List<Q_User> lst = null;
            // Native join through the Q_User_Role link table, so only users linked to the given
            // roleid come back, as managed Q_User entities.
            String s = "Select us.* from Q_User us join Q_User_Role ur on us.userid = ur.userid where ur.roleid =?";
            Query query = entityManager.createNativeQuery(s, Q_User.class);
            query.setParameter(1, roleid);
            lst = (List<Q_User>) query.getResultList();
            return lst;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    @Override
    public List<Q_User> getUserRoleDescByUserRoleListForComboBox(List<Q_User> listBean) {
        // One "?," is added per listed user and the trailing comma is cut off, so three users give
        // "not in (?,?,?)". A null or empty list leaves str empty and selects every user.
        String str = "";
        String queryString = "";
        if (listBean != null && listBean.size() > 0) {
            for (Q_User s : listBean) {
                str += "?,";
            }
        }
        if (str.equals("")) {
            queryString = "select a.* from Q_User a";
        } else {
            queryString = "select a.* from Q_User a where a.userid not in (" + str.substring(0, str.length() - 1) + ")";
        }
        Query query = entityManager.createNativeQuery(queryString, Q_User.class);
        if (!str.equals("")) {
            // Positional parameters start at 1 and are bound in the same list order as the
            // placeholders were written, so the counts always agree.
            int i = 1;
            for (Q_User s : listBean) {
                query.setParameter(i, s.getUserid());
                i++;
            }
        }
        List lst = query.getResultList();
        return lst;
    }

    @Override
    public void deleteQUserRoleByRoleID(String roleid) {
        // Removes every role link for roleid at once; executeUpdate needs an active transaction,
        // which this stateless bean gets from the container by default.
        String queryString = "Delete FROM Q_User_Role ";
        queryString += " where roleid =?";
        Query query = entityManager.createNativeQuery(queryString);
        query.setParameter(1, roleid);
        query.executeUpdate();
    }

    @Override
    public List<Q_User> getAllQUser() {
        String queryString = "SELECT a FROM Q_User a ";
        Query query = entityManager.createQuery(queryString);
        List lst = query.getResultList();
        return lst;
    }
}
