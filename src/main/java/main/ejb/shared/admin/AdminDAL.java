/*
 * Runs JPA queries for access administration: which users hold which roles, the menu tree of
 * functions, direct and role-based grants merged for one user, and bulk deletion of grant rows by
 * user or role. Every method builds one JPQL or native SQL string on the entityManager inherited
 * from CommonJpaDao, binds its parameters and executes it at once. The delete methods use
 * executeUpdate, so they need an active transaction and bypass the persistence context, leaving
 * already loaded entities unchanged. deleteGrantWflowByRole and deleteGrantWflowByUser read
 * Q_PQFUNCTION_ROLE and Q_PQFUNCTION_USER, so their effect depends on what those tables hold when
 * they run.
 */
package main.ejb.shared.admin;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import main.ejb.shared.common.CommonJpaDao;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_PqFunction_User;
import main.entity.shared.admin.Q_Pqfunction_Role;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;

/**
 * AdminDAL, chứa các phương thức, hàm cơ bản của dữ liệu phục vụ cho các Actor.
 *
 * This is a DAL component.
 */
public class AdminDAL extends CommonJpaDao
{
	/**
	 * AdminDAL
	 */
	public AdminDAL(EntityManager entityManager, final Class<?> entityClass) {
		// The entityManager used by every query here is the one handed to CommonJpaDao.
		super(entityManager, entityClass);
	}
	/**
	 * getTestJoinTable
	 */
	@SuppressWarnings("unchecked")
	public List getTestJoinTable() {
		// Each row is an Object[] of a user and one joined role link. The left join keeps users
		// with no roles, with null as the second element, and a user with three links yields three
		// rows.
		String queryString = "SELECT u,qr FROM Q_User as u left join u.user_roles as qr";
		Query query = entityManager.createQuery(queryString);
		List lst = query.getResultList();
		return lst;
	}

	/**
	 * Hàm lấy lên các Q_Role của một user.
	 *
	 * @param userID
	 * @return List<Q_Role>
	 */
	@SuppressWarnings("unchecked")
	public List<Q_Role> getAllRolesOfUser(String userID)
	{
		// Only roles reached through a user-role link of this user are returned, so a user with no
		// links gets an empty list.
		String queryString = "SELECT r FROM Q_Role as r inner join r.user_roles as ur "
			+ " where ur.quser.userid = :userID";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("userID", userID);
		List lst = query.getResultList();
		return lst;
	}

	/**
	 * Hàm lấy lên các Q_Role không thuộc user.
	 *
	 * @param userID
	 * @return List<Q_Role>
	 */

	@SuppressWarnings("unchecked")
	public List<Q_Role> getAllRolesNotOfUser(String userID)
	{
		// The complement of getAllRolesOfUser: roles with no Q_User_Role row for the user, so an
		// unknown userID returns every role.
		String queryString = "SELECT r FROM Q_Role as r "
			+ " where r.roleid not in (Select ur.qrole.roleid FROM Q_User_Role as ur where ur.quser.userid = :userID)";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("userID", userID);
		List lst = query.getResultList();
		return lst;
	}

	/**
	 * Hàm xóa tất cả các user_role có liên quan đến User.
	 *
	 * @param userID
	 * @return void
	 */

	public void deleteAllRoleOfUser(String userID)
	{
		// Bulk delete on the composite key field id.userid removes every role link of the user in
		// one statement.
		String queryString = "DELETE FROM Q_User_Role "
			+ " where id.userid = :userID";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("userID", userID);
		query.executeUpdate();
	}


	/**
	 * Hàm lấy lên các Q_User thuộc role.
	 *
	 * @param roleID
	 * @return List<Q_User>
	 */
	@SuppressWarnings("unchecked")
	public List<Q_User> getAllUsersOfRole(String roleID)
	{
		String queryString = "SELECT u FROM Q_User as u inner join u.user_roles as ur "
			+ " where ur.qrole.roleid = :roleID";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("roleID", roleID);
		List lst = query.getResultList();
		return lst;
	}

	/**
	 * Hàm lấy lên các User không thuộc role.
	 *
	 * @param roleID
	 * @return List<Q_User>
	 */
	@SuppressWarnings("unchecked")
	public List<Q_User> getAllUsersNotOfRole(String roleID)
	{
		// Users with no link to roleID; an unknown roleID yields all users.
		String queryString = "SELECT u FROM Q_User as u "
			+ " where u.userid not in (Select ur.quser.userid FROM Q_User_Role as ur "
			+ "where ur.qrole.roleid = :roleID)";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("roleID", roleID);
		List lst = query.getResultList();
		return lst;
	}

	/**
	 * Hàm xóa tất cả các user_role có liên quan đên Role.
	 *
	 * @param roleID
	 * @return void
	 */
	public void deleteAllUserOfRole(String roleID)
	{
		String queryString = "DELETE FROM Q_User_Role "
			+ " where id.roleid = :roleID";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("roleID", roleID);
		query.executeUpdate();
	}

	public void deleteAllQ_Site_Grant_RoleByRoleID(String roleID, String orgID)

	{
		// Native SQL on table names, not entities. With orgID null every site grant of the role is
		// removed; otherwise only grants on sites whose S_Site.orgid equals orgID.
		String queryString = "DELETE FROM Q_Site_Grant_Role "
			+ " where roleid = :roleID ";
		if (orgID != null)
		{
			queryString += " and siteid in (Select siteid from S_Site where orgid = :orgID)";
		}

		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter("roleID", roleID);
		// orgID is bound only when its clause was appended, matching the placeholders present in
		// the SQL.
		if (orgID != null)
		{
			query.setParameter("orgID", orgID);
		}

		query.executeUpdate();
	}

	public void deleteAllQ_Site_Grant_UserByUserID(String userID, String orgID)
	{
		String queryString = "DELETE FROM Q_Site_Grant_User "
			+ " where userid = :userid ";
		// Same org filter as deleteAllQ_Site_Grant_RoleByRoleID, keyed on userid.
		if (orgID != null)
		{
			queryString += " and siteid in (Select siteid from S_Site where orgid = :orgID)";
		}

		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter("userid", userID);
		if (orgID != null)
		{
			query.setParameter("orgID", orgID);
		}

		query.executeUpdate();
	}

	public void deleteAllQ_Cal_Grant_RoleByRoleID(String roleID)
	{
		String queryString = "DELETE FROM Q_Cal_Grant_Role "
			+ " where id.roleid = :roleID";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("roleID", roleID);
		query.executeUpdate();
	}

	public void deleteAllQ_Cal_Grant_UserByUserID(String userID)
	{
		String queryString = "DELETE FROM Q_Cal_Grant_User "
			+ " where id.userid = :userid";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("userid", userID);
		query.executeUpdate();
	}

	@SuppressWarnings("unchecked")
	public List<Q_Function> getRootFunction()
	{
		// Top-level menu entries: no parent, islast 0 and enabled. functionid breaks ties between
		// equal functionord values.
		String queryString = "SELECT s FROM Q_Function as s "
			+ " where s.functionparentid is null and s.islast = 0 and s.enable=1 ORDER BY s.functionord,s.functionid";
		Query query = entityManager.createQuery(queryString);
		List lst = query.getResultList();
		return lst;
	}

	@SuppressWarnings("unchecked")
	public List<Q_Function> getChildFunctionByRootID(String rootID)
	{
		// Direct children only, with no islast filter, so both leaves and sub-menus come back in
		// the same order as getRootFunction.
		String queryString = "SELECT s FROM Q_Function as s "
			+ " where s.functionparentid = :rootID and s.enable=1 ORDER BY s.functionord,s.functionid";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("rootID", rootID);
		List lst = query.getResultList();
		return lst;
	}

	@SuppressWarnings("unchecked")
	public List<Q_PqFunction_User> getQ_PqFunction_UserByUserID(String userID)
	{
		String queryString = "SELECT s FROM Q_PqFunction_User as s "
			+ " where s.id.userid = :userid";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("userid", userID);
		List lst = query.getResultList();
		return lst;
	}

	@SuppressWarnings("unchecked")
	public List<Q_Pqfunction_Role> getQ_Pqfunction_RoleByRoleID(String roleID)
	{
		String queryString = "SELECT s FROM Q_Pqfunction_Role as s "
			+ " where s.id.roleid = :roleid";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("roleid", roleID);
		List lst = query.getResultList();
		return lst;
	}

	public void deleteAllQ_Pqfunction_RoleByRoleID(String roleID)
	{
		String queryString = "DELETE FROM Q_Pqfunction_Role "
			+ " where id.roleid = :roleID";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("roleID", roleID);
		query.executeUpdate();
	}

	public void deleteGrantWflowByRole(String roleId)
	{
		// Deletes the role's workflow grants whose workflow is linked in Q_FUNCTION_WFLOW to some
		// function the role is not granted. For example, workflow W linked to granted F1 and
		// ungranted F2 still qualifies through F2 and is removed. The same roleId fills ?1 and ?2.
		String queryString = "DELETE from Q_PQFUNCTION_ROLE_WFLOW" + "\n" +
			"WHERE WFLOWID IN (" + "\n" +
			"SELECT WFLOWID FROM Q_FUNCTION_WFLOW" + "\n" +
			"WHERE FUNCTIONID NOT IN (" + "\n" +
			"select FUNCTIONID from Q_PQFUNCTION_ROLE" + "\n" +
			"WHERE ROLEID=?1))" + "\n" +
			"AND ROLEID=?2";
		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter(1, roleId);
		query.setParameter(2, roleId);
		query.executeUpdate();
	}

	public void deleteAllQ_Pqfunction_UserByUserID(String userID)
	{
		String queryString = "DELETE FROM Q_PqFunction_User "
			+ " where id.userid = :userid";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("userid", userID);
		query.executeUpdate();
	}

	public void deleteGrantWflowByUser(String userId)
	{
		// Same rule as deleteGrantWflowByRole, with Q_PQFUNCTION_USER and USERID in place of the
		// role tables.
		String queryString = "DELETE from Q_PQFUNCTION_USER_WFLOW" + "\n" +
			"WHERE WFLOWID IN (" + "\n" +
			"SELECT WFLOWID FROM Q_FUNCTION_WFLOW" + "\n" +
			"WHERE FUNCTIONID NOT IN (" + "\n" +
			"select FUNCTIONID from Q_PQFUNCTION_USER" + "\n" +
			"WHERE USERID=?1))" + "\n" +
			"AND USERID=?2 ";
		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter(1, userId);
		query.setParameter(2, userId);
		query.executeUpdate();
	}

	public void deleteAllQ_Dept_Grant_RoleByRoleID(String roleID)
	{
		String queryString = "DELETE FROM Q_Dept_Grant_Role "
			+ " where id.roleid = :roleID";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("roleID", roleID);
		query.executeUpdate();
	}

	public void deleteAllQ_Dept_Grant_UserByUserID(String userID)
	{
		String queryString = "DELETE FROM Q_Dept_Grant_User "
			+ " where id.userid = :userid";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("userid", userID);
		query.executeUpdate();
	}

	@SuppressWarnings("unchecked")
	public List<Q_Pqfunction_Role> getAllQ_Pqfunction_RoleByUserIDFuncID(
		String userID, String funcID)
	{
		// Role-derived grants only: there is one row per role of the user that holds funcID, so
		// several such roles give several rows. Direct grants in Q_PqFunction_User are not
		// included.
		String queryString = "SELECT fr FROM Q_Pqfunction_Role as fr "
			+
			" inner join fr.qrole r inner join r.user_roles ur "
			+
			" where fr.id.functionid = :funcID and ur.id.userid = :userID";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("userID", userID);
		query.setParameter("funcID", funcID);
		List lst = query.getResultList();
		return lst;
	}

	@SuppressWarnings("unchecked")
	public List<String> getAllQ_Pqfunction_RoleByUserID(String userID)
	{
		// UNION merges direct user grants with grants through the user's roles and drops
		// duplicates, so a function granted both ways appears once. The single bound name fills
		// both occurrences.
		String queryString = "Select functionid from Q_PqFunction_User where userid =?userID "
			+ " union "
			+ " Select fr.functionid from Q_PqFunction_Role fr "
			+
			" inner join Q_User_Role ur on fr.roleid = ur.roleid "
			+
			" where ur.userid =?userID";
		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter("userID", userID);
		List lst = query.getResultList();
		return lst;
	}

	@SuppressWarnings("unchecked")
	public List<String> getAllQ_Site_Grant_RoleByUserID(String userID)
	{
		// Same direct-plus-role merge as getAllQ_Pqfunction_RoleByUserID, returning site ids.
		String queryString = "Select siteid from Q_Site_Grant_User where userid =:userID "
			+ " union "
			+ " Select sr.siteid from Q_Site_Grant_Role sr "
			+
			" inner join Q_User_Role ur on sr.roleid = ur.roleid "
			+
			" where ur.userid =:userID";
		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter("userID", userID);
		List lst = query.getResultList();
		return lst;
	}

	@SuppressWarnings("unchecked")
	public List<String> getAllQ_Cal_Grant_RoleByUserID(String userID)
	{
		// Same merge, returning calendar type ids.
		String queryString = "Select caltypeid from Q_Cal_Grant_User where userid =:userID "
			+ " union "
			+ " Select sr.caltypeid from Q_Cal_Grant_Role sr "
			+
			" inner join Q_User_Role ur on sr.roleid = ur.roleid "
			+
			" where ur.userid =:userID";
		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter("userID", userID);
		List lst = query.getResultList();
		return lst;
	}

	@SuppressWarnings("unchecked")
	public List<Q_User> getAllUserWithOrder(String sField)
	{
		// The sort clause is spliced into the JPQL text, so it passes through getUserOrderField
		// first.
		String queryString = "Select dm from Q_User dm order by dm." + getUserOrderField(sField);
		Query query = entityManager.createQuery(queryString);
		List lst = query.getResultList();
		return lst;
	}

	private String getUserOrderField(String sField)
	{
		// Trimming and splitting on runs of whitespace turns ' name   DESC ' into [name, DESC].
		// More than two tokens, or a second token other than asc or desc in any case, is rejected.
		String[] parts = sField.trim().split("\\s+");
		if (parts.length > 2 || (parts.length == 2
			&& !parts[1].equalsIgnoreCase("asc") && !parts[1].equalsIgnoreCase("desc")))
		{
			throw new IllegalArgumentException("Invalid sort field: " + sField);
		}
		// Metamodel.getAttribute throws IllegalArgumentException when Q_User has no attribute by
		// that name, so unknown fields and empty input never reach the query.
		entityManager.getMetamodel().entity(Q_User.class).getAttribute(parts[0]);
		// The direction keeps the caller's spelling, so name DESC stays name DESC; a single token
		// leaves the default ascending order.
		return parts.length == 2 ? parts[0] + " " + parts[1] : parts[0];
	}
}
