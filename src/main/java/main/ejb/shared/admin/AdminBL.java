/*
 * Serves the admin remote interface as a stateless bean: login checks, user and role maintenance,
 * function, department and organization grants per user or role, workflow grants, login history
 * and a few lookups. The maintenance methods build a short-lived AdminDAL on the shared
 * entityManager for the entity class in play. They report their outcome through the inherited
 * last-action info: it is cleared first, then set to the success text or the exception message.
 * Query methods instead return null on failure or wrap it in an EJBException. Permission checks
 * merge direct user grants with grants reached through enabled user-role links. Several native
 * queries come in two dialects chosen by DBSettings' DB mode, and saving a grant set deletes the
 * id's existing rows before inserting the new ones.
 */
package main.ejb.shared.admin;

import evnit.util.common.BaseConstant;
import evnit.util.common.BaseVariable;
import evnit.util.common.Tools;
import evnit.util.setting.DBSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.persistence.ParameterMode;
import javax.persistence.Query;
import javax.persistence.StoredProcedureQuery;

import main.ejb.shared.common.ShareInfoCommonBL;
import main.entity.shared.admin.Q_Dept_Grant_Role;
import main.entity.shared.admin.Q_Dept_Grant_RolePK;
import main.entity.shared.admin.Q_Dept_Grant_User;
import main.entity.shared.admin.Q_Dept_Grant_UserPK;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_Function_Wflow;
import main.entity.shared.admin.Q_Function_Wflow_Param;
import main.entity.shared.admin.Q_LoginHisDT;
import main.entity.shared.admin.Q_Org_Grant_Role;
import main.entity.shared.admin.Q_Org_Grant_RolePK;
import main.entity.shared.admin.Q_Org_Grant_User;
import main.entity.shared.admin.Q_Org_Grant_UserPK;
import main.entity.shared.admin.Q_PqFunction_User;
import main.entity.shared.admin.Q_PqFunction_UserPK;
import main.entity.shared.admin.Q_Pqfunction_Role;
import main.entity.shared.admin.Q_Pqfunction_RolePK;
import main.entity.shared.admin.Q_Pqfunction_Role_Wflow;
import main.entity.shared.admin.Q_Pqfunction_Role_WflowPK;
import main.entity.shared.admin.Q_Pqfunction_User_Wflow;
import main.entity.shared.admin.Q_Pqfunction_User_WflowPK;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Dept;
import main.entity.shared.admin.Q_User_Group;
import main.entity.shared.admin.Q_User_Role;
import main.entity.shared.admin.S_Mail_Config;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.S_OrganizationView;
import main.remote.shared.admin.IAdmin;

/**
 * entityManager, findById, insert, delete and the last-action-info setters used throughout come
 * from ShareInfoCommonBL. Each AdminDAL is created inside a single call with that entityManager
 * and the entity class it should work on.
 */
@Stateless
public class AdminBL extends ShareInfoCommonBL implements IAdmin
{
	/**
	 * Reports the login outcome as a flag plus a code: true/0 when the user exists, is enabled and
	 * the password string matches exactly. Otherwise the flag is false, with 1 for an unknown id,
	 * 3 for a disabled account and 2 for a wrong password. The checks run in that order, so a
	 * disabled account with a wrong password yields 3, not 2.
	 */
	@Override
	public BaseVariable checkLogin(String userID, String password)
	{
		BaseVariable bvLogin = new BaseVariable();
		bvLogin.setBoolean(true);
		bvLogin.setInteger(0);// info login
		// findUserByUserID also returns null when the lookup throws, so a database failure here is
		// reported as code 1.
		Q_User userLogin = findUserByUserID(userID);
		if(userLogin == null)
		{
			bvLogin.setBoolean(false);
			bvLogin.setInteger(1); // userID not found
		}
		else if(!userLogin.getEnable())
		{
			bvLogin.setBoolean(false);
			bvLogin.setInteger(3); // user inactive
		}
		else if(!userLogin.getPassword().equals(password))
		{
			bvLogin.setBoolean(false);
			bvLogin.setInteger(2); // password incorrect
		}
		
		return bvLogin;
	}

	/**
	 * Native lookup on USERID_DOMAIN that returns the first row, or null when none match; with no
	 * ORDER BY, which row comes first for duplicate domain values is up to the database.
	 */
	@Override
	public Q_User getUserIdByDomain(String userDomain)
	{
		String queryString = "select * from Q_USER where USERID_DOMAIN=?";
		Query query = entityManager.createNativeQuery(queryString, Q_User.class);
		query.setParameter(1, userDomain);
		List<Q_User> lst = query.getResultList();
		if(lst != null && lst.size() > 0)
		{
			return lst.get(0);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns a two-element list the caller reads by position: index 0 is a Boolean telling
	 * whether any right was found, and index 1 is a List of function ids. With a function id, the
	 * direct user grant is looked up by its composite key (function, user). Failing that, the DAL
	 * is asked for role grants of the pair, and index 1 then holds just that id.
	 */
	@Override
	public List checkRightFunctionByUserIDFunctionID(String userID, String functionID)
	{
		List<Object> lstReturn = new ArrayList<Object>();
		List<String> lstRight = new ArrayList<String>();
		boolean bCheck = false;
		
		AdminDAL dalUser = new AdminDAL(entityManager, Q_PqFunction_User.class);		
		if(functionID != null && !functionID.isEmpty())
		{			
			Q_PqFunction_UserPK function_UserPK = new Q_PqFunction_UserPK(functionID, userID);
			Q_PqFunction_User function_User = (Q_PqFunction_User)dalUser.findById(function_UserPK);
			if(function_User != null)
			{
				bCheck = true;	
				lstRight.add(functionID);
			}
			else
			{
				List<Q_Pqfunction_Role> lst = dalUser.getAllQ_Pqfunction_RoleByUserIDFuncID(userID, functionID);
				if(lst.size() > 0)
				{
					bCheck = true;
					lstRight.add(functionID);					
				}
			}
		}
		else
		{
			// Without a function id, index 1 becomes whatever list the DAL returns for the user's
			// role grants; an empty result leaves bCheck false.
			lstRight = dalUser.getAllQ_Pqfunction_RoleByUserID(userID);
			if(lstRight.size() > 0)
			{
				bCheck = true;					
			}
			
		}
		lstReturn.add(bCheck);
		lstReturn.add(lstRight);
		return lstReturn;
	}

	/**
	 * Inserts the user through the DAL; the return value and last-action info move together: true
	 * with the success text, or false with the exception message.
	 */
	@Override
	public boolean addUser(Q_User qUser)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_User.class);
			dal.insert(qUser);
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return false;
		}
	}

	/**
	 * Saves an edited user, where an empty password means keep the stored one. The current row is
	 * loaded and its password copied onto the incoming entity before the update; if no row exists,
	 * the empty value stays. A null password throws inside the try and ends as false with the
	 * exception text.
	 */
	@Override
	public boolean updateUser(Q_User qUser)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_User.class);
			if(qUser.getPassword().isEmpty())
			{
				Q_User user = (Q_User)dal.findById(qUser.getUserid());
				if(user != null)
				{
					qUser.setPassword(user.getPassword());
				}
			}
			// The DAL's deleteAllRoleOfUser is called for this id on every update and ahead of the
			// merge, so its effect applies even when only user fields changed.
			dal.deleteAllRoleOfUser(qUser.getUserid());
			dal.update(qUser);
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return false;
		}
	}

	/**
	 * Deleting an id that has no row is not an error: nothing is removed and the call still
	 * returns true with the success text.
	 */
	@Override
	public boolean deleteUser(String userID)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_User.class);
			Q_User qUser = (Q_User)dal.findById(userID);
			if(qUser != null)
			{
				dal.delete(qUser);				 
			}
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return false;
		}
	}

	/**
	 * Returns null both for an unknown id and for a failed lookup; only the failure leaves a
	 * message in the last-action info.
	 */
	@Override
	public Q_User findUserByUserID(String userID)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_User.class);
			return (Q_User)dal.findById(userID);
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * null signals a failure, while an empty list means the table has no users.
	 */
	@Override
	public List<Q_User> getAllUser()
	{
		setLastActionInfo("");
		try
		{
			return (List<Q_User>)new AdminDAL(entityManager, Q_User.class).getAll();
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Lists users visible to userid inside the organization subtree rooted at orgId. Exceptions
	 * are swallowed, so any failure returns null. Both dialect branches carry the same query; the
	 * SQL Server text only adds bracketed names and the dbo schema.
	 */
	@Override
	public List<Q_User> getAllUser(String userid, String orgId)
	{
		List<Q_User> lst = null;
		try
		{
			String queryString = "";
			if(DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer)
			{
				// dvql recursively gathers orgId and all its descendants, and dvqlOrg walks upward
				// from orgId's parent through each further parent. A user is kept when they share
				// an org grant with userid on an org inside dvql and hold no grant on any org in
				// dvqlOrg. This is checked once through direct org grants and once through role
				// grants. Example: for the tree A→B→C with orgId B, dvql is {B, C} and dvqlOrg
				// reaches A, so users granted on A drop out.
				queryString = new StringBuilder()
						.append("WITH dvql(ORGID) AS (select ORGID FROM S_ORGANIZATION WHERE ORGID = ? \n")
						.append("UNION ALL select child.ORGID FROM S_ORGANIZATION child INNER JOIN dvql ON child.ORGID_PARENT = dvql.ORGID),\n")
						.append("dvqlOrg(ORGID_PARENT) AS (select ORGID_PARENT\n")
						.append("FROM S_ORGANIZATION WHERE ORGID = ? \n")
						.append("UNION ALL \n")
						.append("select child.ORGID_PARENT FROM S_ORGANIZATION child \n")
						.append("INNER JOIN dvqlOrg ON child.ORGID = dvqlOrg.ORGID_PARENT)")						
						.append(" select * from [Q_USER]\n")
						.append("where USERID IN (\n")
						//Check grant user
						.append("select USERID from [dbo].[Q_ORG_GRANT_USER]\n")
						.append("where ORGID in (\n")
						.append("select ORGID from [dbo].[Q_ORG_GRANT_USER]\n")
						.append("where USERID=?) \n")
						.append("and ORGID IN (SELECT ORGID FROM dvql)\n")						
						.append("and USERID NOT IN (SELECT USERID FROM Q_ORG_GRANT_USER WHERE  ORGID IN (SELECT ORGID_PARENT FROM dvqlOrg))\n")
						.append("UNION ALL\n")
						//Check grant role
						.append("select USERID from [dbo].[Q_USER_ROLE] c,[dbo].[Q_ORG_GRANT_ROLE] d\n")
						.append("where ORGID in (\n")
						.append("SELECT ORGID FROM [dbo].[Q_USER_ROLE] a,[dbo].[Q_ORG_GRANT_ROLE] b\n")
						.append("WHERE a.ROLEID=b.ROLEID AND a.USERID=?) \n")
						.append("and ORGID IN (SELECT ORGID FROM dvql)\n")
						.append("and USERID NOT IN (SELECT USERID FROM [dbo].[Q_USER_ROLE] e,[dbo].[Q_ORG_GRANT_ROLE] f \n")
						.append("WHERE  ORGID IN (SELECT ORGID_PARENT FROM dvqlOrg) \n")
						.append("AND e.ROLEID=f.ROLEID)\n")
						.append("and c.ROLEID=d.ROLEID)")
						.toString();
			}
			else
			{
				// Same query with unbracketed table names for the other database modes.
				queryString =  new StringBuilder()
						.append("WITH dvql(ORGID) AS (select ORGID FROM S_ORGANIZATION WHERE ORGID = ? \n")
						.append("UNION ALL select child.ORGID FROM S_ORGANIZATION child INNER JOIN dvql ON child.ORGID_PARENT = dvql.ORGID),\n")
						.append("dvqlOrg(ORGID_PARENT) AS (select ORGID_PARENT\n")
						.append("FROM S_ORGANIZATION WHERE ORGID = ? \n")
						.append("UNION ALL \n")
						.append("select child.ORGID_PARENT FROM S_ORGANIZATION child \n")
						.append("INNER JOIN dvqlOrg ON child.ORGID = dvqlOrg.ORGID_PARENT)")						
						.append(" select * from Q_USER\n")
						.append("where USERID IN (\n")
						//Check grant user
						.append("select USERID from Q_ORG_GRANT_USER\n")
						.append("where ORGID in (\n")
						.append("select ORGID from Q_ORG_GRANT_USER\n")
						.append("where USERID=?) \n")
						.append("and ORGID IN (SELECT ORGID FROM dvql)\n")						
						.append("and USERID NOT IN (SELECT USERID FROM Q_ORG_GRANT_USER WHERE  ORGID IN (SELECT ORGID_PARENT FROM dvqlOrg))\n")
						.append("UNION ALL\n")
						//Check grant role
						.append("select USERID from Q_USER_ROLE c,Q_ORG_GRANT_ROLE d\n")
						.append("where ORGID in (\n")
						.append("SELECT ORGID FROM Q_USER_ROLE a,Q_ORG_GRANT_ROLE b\n")
						.append("WHERE a.ROLEID=b.ROLEID AND a.USERID=?) \n")
						.append("and ORGID IN (SELECT ORGID FROM dvql)\n")
						.append("and USERID NOT IN (SELECT USERID FROM Q_USER_ROLE e,Q_ORG_GRANT_ROLE f \n")
						.append("WHERE  ORGID IN (SELECT ORGID_PARENT FROM dvqlOrg) \n")
						.append("AND e.ROLEID=f.ROLEID)\n")
						.append("and c.ROLEID=d.ROLEID)")
						.toString();
			}
		
			// Rows map onto Q_User entities, so the select has to return every Q_USER column.
			Query query = entityManager.createNativeQuery(queryString,Q_User.class);
			// placeholders in order: org id twice, then user id twice
			query.setParameter(1, orgId);
			query.setParameter(2, orgId);
			query.setParameter(3, userid);
			query.setParameter(4, userid);
			lst = query.getResultList();
		}
		catch(Exception e)
		{}
		return lst;
	}
	
	/**
	 * Calls the stored procedure PKG_ADMIN.get_DVQL_by_USER with the user id as the first
	 * positional IN parameter. The second parameter is registered as a REF_CURSOR whose rows are
	 * mapped to S_Organization. Both must be registered before the value is set, and failures are
	 * not caught here, so they reach the caller.
	 */
	@Override
	public List<S_Organization> getAllORG_byUserID(String strUserID)
	{
		String queryString = "PKG_ADMIN.get_DVQL_by_USER";
		StoredProcedureQuery query = entityManager.createStoredProcedureQuery(queryString, S_Organization.class);
		query.registerStoredProcedureParameter(1, String.class, ParameterMode.IN);
		query.registerStoredProcedureParameter(2, void.class, ParameterMode.REF_CURSOR);
		query.setParameter(1, strUserID);
		return query.getResultList();		
	}
	
	/**
	 * Returns active organizations granted to the user, either directly in Q_Org_Grant_User or
	 * through an enabled user-role link in Q_Org_Grant_Role. Results are sorted by orgord, then
	 * orgdesc. The UNION collapses an org granted both ways, so it appears once.
	 */
	@Override	
	public List<S_Organization> SelectOrgShort(String UserId)
	{
		String queryString = ""
				  + "SELECT *\n"
				  + "FROM   S_ORGANIZATION so\n"
				  + "WHERE  SO.ORGID IN (SELECT DISTINCT org.ORGID\n"
				+ "                        FROM   S_ORGANIZATION org\n"
				  + "                        WHERE  org.active = 1\n"
				  + "                               AND org.orgid IN (SELECT orgid\n"
				+ "                                                 FROM   Q_Org_Grant_User\n"
				+ "                                                 WHERE  userid = ? \n"
				+ "                                                UNION SELECT sr.orgid\n"
				  + "                                                      FROM   Q_Org_Grant_Role \n"
				+ "                                                             sr\n"
				+ "                                                             INNER JOIN \n"
				+ "                                                                  Q_User_Role \n"
				+ "                                                                  ur\n"
				+ "                                                                  ON  sr.roleid = \n"
				+ "                                                                      ur.roleid\n"
				+ "                                                      WHERE  ur.userid = \n"
						+ "                                                             ?\n"
						+ "                                                             AND ur.enable = 1))\n"
				+ "ORDER BY\n"
				+ "       so.orgord,\n"
				+ "       so.orgdesc";
		
		Query query = entityManager.createNativeQuery(queryString, S_Organization.class);
		// Both placeholders take the same user id, one for each branch of the UNION.
		query.setParameter(1, UserId);
		query.setParameter(2, UserId);
		
		
		return query.getResultList();
	}

	/**
	 * Delegates to the DAL with the caller's sort field; returns null on failure and keeps the
	 * exception message.
	 */
	@Override
	public List<Q_User> getAllUserWithOrder(String sField)
	{
		setLastActionInfo("");
		try
		{
			return new AdminDAL(entityManager, Q_User.class).getAllUserWithOrder(sField);
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}	
	
	/**
	 * Counts enabled Q_User_Role links between the user and the literal role id 'roleAdmin'
	 * through the entity's embedded id. The count's Java type depends on the provider, so it is
	 * parsed from its text. A failure returns false, the same as not admin; only the last-action
	 * info tells them apart.
	 */
	@Override
	public boolean checkUserIsAdmin(String sUserID)
	{
		setLastActionInfo("");
		try
		{
			String sql = "select count(dm) from Q_User_Role as dm where dm.id.userid=:userid and dm.id.roleid='roleAdmin' and dm.enable=true";
			Query query = entityManager.createQuery(sql);
			query.setParameter("userid", sUserID);
			int n = Integer.parseInt(query.getSingleResult().toString());
			if(n <= 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Returns true when the user has at least one enabled link to any role in a comma-separated
	 * list. Each role gets its own numbered placeholder from ?2 up, since ?1 is the user. Example:
	 * "roleA, roleB" splits into "roleA" and " roleB", builds "?2,?3", and binds "roleA" and
	 * "roleB" after trimming. An empty string still yields one placeholder bound to "", and a null
	 * list throws and returns false.
	 */
	@Override
	public boolean checkUserIsRole(String sUserID, String sRoleIDList)
	{
		setLastActionInfo("");
		try
		{
			String[] arrRole = sRoleIDList.split(",");
			StringBuilder sIn = new StringBuilder();
			for(int i = 0; i < arrRole.length; i++)
			{
				if(i > 0)
				{
					sIn.append(",");
				}
				sIn.append("?").append(i + 2);
			}
			String sql = "select count(*) from Q_User_Role dm where dm.userid=?1 and dm.roleid in (" + sIn.toString() + ") and dm.enable=1";
			Query query = entityManager.createNativeQuery(sql);
			query.setParameter(1, sUserID);
			for(int i = 0; i < arrRole.length; i++)
			{
				query.setParameter(i + 2, arrRole[i].trim());
			}
			int n = Integer.parseInt(query.getSingleResult().toString());
			if(n <= 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return false;
		}
	}

	/**
	 * Delegates to the DAL, which here is built with Q_User as its entity class; null on failure.
	 */
	@Override
	public List<Q_Role> getAllRolesOfUser(String userID)
	{
		setLastActionInfo("");
		try
		{
			return new AdminDAL(entityManager, Q_User.class).getAllRolesOfUser(userID);
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * A blank user id returns every role, otherwise the DAL filters; a null id throws on trim and
	 * returns null with the message.
	 */
	@Override
	public List<Q_Role> getAllRolesNotOfUser(String userID)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_Role.class);
			if(userID.trim().isEmpty())
			{
				return (List<Q_Role>)dal.getAll();
			}
			else
			{
				return dal.getAllRolesNotOfUser(userID);
			}
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * Same success and failure contract as addUser, applied to roles.
	 */
	@Override
	public boolean addRole(Q_Role qRole)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_Role.class);
			dal.insert(qRole);
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return false;
		}
	}

	/**
	 * deleteAllUserOfRole runs for the role id before the merge on every update, mirroring
	 * updateUser.
	 */
	@Override
	public boolean updateRole(Q_Role qRole)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_Role.class);
			dal.deleteAllUserOfRole(qRole.getRoleid());
			dal.update(qRole);			 
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return false;
		}
	}

	/**
	 * A role id with no row still returns true with the success text.
	 */
	@Override
	public boolean deleteRole(String roleID)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_Role.class);
			Q_Role qRole = (Q_Role)dal.findById(roleID);
			if(qRole != null)
			{
				dal.delete(qRole);				 
			}
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return false;
		}
	}

	/**
	 * null means an unknown id or a failure; only a failure sets a message.
	 */
	@Override
	public Q_Role findRoleByRoleID(String roleID)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_Role.class);
			return (Q_Role)dal.findById(roleID);
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * null on failure, an empty list when there are no roles.
	 */
	@Override
	public List<Q_Role> getAllRole()
	{
		setLastActionInfo("");
		try
		{
			return (List<Q_Role>)new AdminDAL(entityManager, Q_Role.class).getAll();
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns roles tied through Q_ORG_GRANT_ROLE to orgs inside orgId's subtree that userid's own
	 * roles also cover. Rows whose user holds a role granted on an org in dvqlOrg are left out.
	 * Uses the same dvql and dvqlOrg recursion as getAllUser(userid, orgId) and swallows failures,
	 * returning null.
	 */
	@Override
	public List<Q_Role> getAllRole(String userId, String orgId)
	{
		List<Q_Role> lst = null;
		try
		{
			String queryString = "";			
			if(DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer)
			{
				queryString = new StringBuilder()
						.append("WITH dvql(ORGID) AS (select ORGID FROM S_ORGANIZATION WHERE ORGID = ? \n")
						.append("UNION ALL select child.ORGID FROM S_ORGANIZATION child ")
						.append("INNER JOIN dvql ON child.ORGID_PARENT = dvql.ORGID),\n")
						.append("dvqlOrg(ORGID_PARENT) AS (select ORGID_PARENT\n")
						.append("FROM S_ORGANIZATION WHERE ORGID = ? \n")
						.append("UNION ALL \n")
						.append("select child.ORGID_PARENT FROM S_ORGANIZATION child \n")
						.append("INNER JOIN dvqlOrg ON child.ORGID = dvqlOrg.ORGID_PARENT)\n")	
						.append("select * from [Q_ROLE]\n")
						.append("where ROLEID IN (\n")
						.append("select c.ROLEID from [dbo].[Q_USER_ROLE] c,[dbo].[Q_ORG_GRANT_ROLE] d\n")
						.append("where ORGID in (\n")
						.append("SELECT ORGID FROM [dbo].[Q_USER_ROLE] a,[dbo].[Q_ORG_GRANT_ROLE] b\n")
						.append("WHERE a.ROLEID=b.ROLEID AND a.USERID=?) \n")
						.append("and ORGID IN (SELECT ORGID FROM dvql)\n")
						.append("and USERID NOT IN (SELECT USERID FROM [dbo].[Q_USER_ROLE] e,[dbo].[Q_ORG_GRANT_ROLE] f \n")
						.append("WHERE  ORGID IN (SELECT ORGID_PARENT FROM dvqlOrg) \n")
						.append("AND e.ROLEID=f.ROLEID)\n")
						.append("and c.ROLEID=d.ROLEID)")
						.toString();
			}
			else
			{
				queryString = new StringBuilder()
				.append("WITH dvql(ORGID) AS (select ORGID FROM S_ORGANIZATION WHERE ORGID = ? \n")
				.append("UNION ALL select child.ORGID FROM S_ORGANIZATION child ")
				.append("INNER JOIN dvql ON child.ORGID_PARENT = dvql.ORGID),\n")
				.append("dvqlOrg(ORGID_PARENT) AS (select ORGID_PARENT\n")
				.append("FROM S_ORGANIZATION WHERE ORGID = ? \n")
				.append("UNION ALL \n")
				.append("select child.ORGID_PARENT FROM S_ORGANIZATION child \n")
				.append("INNER JOIN dvqlOrg ON child.ORGID = dvqlOrg.ORGID_PARENT)\n")					
				.append("select * from Q_ROLE\n")
				.append("where ROLEID IN (\n")
				.append("select c.ROLEID from Q_USER_ROLE c,Q_ORG_GRANT_ROLE d\n")
				.append("where ORGID in (\n")
				.append("SELECT ORGID FROM Q_USER_ROLE a,Q_ORG_GRANT_ROLE b\n")
				.append("WHERE a.ROLEID=b.ROLEID AND a.USERID=?) \n")
				.append("and ORGID IN (SELECT ORGID FROM dvql)\n")
				.append("and USERID NOT IN (SELECT USERID FROM Q_USER_ROLE e,Q_ORG_GRANT_ROLE f \n")
				.append("WHERE  ORGID IN (SELECT ORGID_PARENT FROM dvqlOrg) \n")
				.append("AND e.ROLEID=f.ROLEID)\n")
				.append("and c.ROLEID=d.ROLEID)")
				.toString();
			}
			// Three placeholders here instead of four, because this query needs the user id only
			// once.
			Query query = entityManager.createNativeQuery(queryString,Q_Role.class);
			// placeholders in order: org id twice, then user id
			query.setParameter(1, orgId);
			query.setParameter(2, orgId);
			query.setParameter(3, userId);
			lst = query.getResultList();
		}
		catch(Exception e)
		{
			
		}
		
		return lst;		
	}

	/**
	 * Delegates to a DAL built with Q_Role; null on failure.
	 */
	@Override
	public List<Q_User> getAllUsersOfRole(String roleID)
	{
		setLastActionInfo("");
		try
		{
			return new AdminDAL(entityManager, Q_Role.class).getAllUsersOfRole(roleID);
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * A blank role id returns every user; a null id throws on trim and yields null with the
	 * message.
	 */
	@Override
	public List<Q_User> getAllUsersNotOfRole(String roleID)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_User.class);
			if(roleID.trim().isEmpty())
			{
				return (List<Q_User>)dal.getAll();
			}
			else
			{
				return dal.getAllUsersNotOfRole(roleID);
			}
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * Root functions from the DAL; null on failure with the message kept.
	 */
	@Override
	public List<Q_Function> getRootFunction()
	{
		setLastActionInfo("");
		try
		{
			return new AdminDAL(entityManager, Q_Function.class).getRootFunction();
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * Two key lookups: the child first, then the function named by its parent id; an unknown child
	 * returns null without a message.
	 */
	@Override
	public Q_Function getParentFunctionByChildID(String childID)
	{
		setLastActionInfo("");
		try
		{
			AdminDAL dal = new AdminDAL(entityManager, Q_Function.class);
			Q_Function child = (Q_Function)dal.findById(childID);
			if(child == null)
			{
				return null;
			}
			return (Q_Function)dal.findById(child.getFunctionparentid());
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * Children of the given root from the DAL; null on failure.
	 */
	@Override
	public List<Q_Function> getChildFunctionByRootID(String rootID)
	{
		setLastActionInfo("");
		try
		{
			return new AdminDAL(entityManager, Q_Function.class).getChildFunctionByRootID(rootID);
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * Direct function grants of one user from the DAL; null on failure.
	 */
	@Override
	public List<Q_PqFunction_User> getQ_PqFunction_UserByUserID(String userID)
	{
		setLastActionInfo("");
		try
		{
			return new AdminDAL(entityManager, Q_PqFunction_User.class).getQ_PqFunction_UserByUserID(userID);
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * Function grants of one role from the DAL; null on failure.
	 */
	@Override
	public List<Q_Pqfunction_Role> getQ_Pqfunction_RoleByRoleID(String roleID)
	{
		setLastActionInfo("");
		try
		{
			return new AdminDAL(entityManager, Q_Pqfunction_Role.class).getQ_Pqfunction_RoleByRoleID(roleID);
		}
		catch(Exception e)
		{
			setLastActionInfo(e.getMessage());
			return null;
		}
	}

	/**
	 * Replaces the whole function-grant set of a user (bGrantUser true) or a role. All existing
	 * rows for the id are deleted first, then each list element is handed to insert unchanged.
	 * Elements must therefore already be Q_PqFunction_User or Q_Pqfunction_Role entities matching
	 * the mode. A null or empty list leaves the id with no grants, and unlike the CRUD methods the
	 * last-action info is not cleared first.
	 */
	@Override
	public boolean saveGrantFunction(List lstRight, String userOrRoleID, boolean bGrantUser)
	{
		try
		{
			AdminDAL dal;
			if(bGrantUser)
			{
				dal = new AdminDAL(entityManager, Q_PqFunction_User.class);
				dal.deleteAllQ_Pqfunction_UserByUserID(userOrRoleID);
			}
			else
			{
				dal = new AdminDAL(entityManager, Q_Pqfunction_Role.class);
				dal.deleteAllQ_Pqfunction_RoleByRoleID(userOrRoleID);
			}
								
			if(lstRight != null && lstRight.size() > 0)
			{
				for(Object object : lstRight)
				{
					dal.insert(object);
				}
			}
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		}
		catch(Exception e)
		{			
			setLastActionInfo(e.getMessage());
			return false;
		}
		
	}

	/**
	 * JPQL over Q_Function for enabled rows with isapp=1; failures are recorded through
	 * setLastActionInfoFromException and return null.
	 */
	@Override
	public List<Q_Function> getLstApp()
	{
		setLastActionInfo("");
		try
		{
			String queryString = "SELECT s FROM Q_Function as s  where s.isapp=1 and s.enable=1";
			Query query = entityManager.createQuery(queryString);
			List lst = query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			setLastActionInfoFromException(e);
			return null;
		}

	}

	/**
	 * Returns functions of one app that the user may open and has not pinned. A function qualifies
	 * when it is enabled, has a URL, and its id starts with the two-character app id. It must also
	 * be granted to the user directly or through an enabled role, and be absent from the user's
	 * SM_SHORTCUT rows for that app. Admins also see functions prefixed '01' and '02'. Example:
	 * app "03" matches "0305" but not "0403".
	 */
	@Override
	public List<Q_Function> getLstFuncOfAppWithUrl(String sAppID, boolean bIsAdmin, String sUserID)
	{
		setLastActionInfo("");
		try
		{
			// A null or empty user id returns null before any query, so the user filter further
			// down is always appended.
			if(sUserID == null || sUserID.isEmpty())
			{
				return null;
			}
			String queryString = "SELECT s.* FROM Q_Function s where s.enable=1 and s.url is not null";
			// Oracle spells the prefix function substr and other modes use substring; both take
			// the first two characters.
			if(DBSettings.getEnumDBMode() == DBSettings.enumDBMode.Oracle)
			{
				if(bIsAdmin)
				{
					queryString += " and (substr(s.functionid,1,2)=?1 or substr(s.functionid,1,2) in ('01','02'))";
				}
				else
				{
					queryString += " and substr(s.functionid,1,2)=?1";
				}
			}
			else
			{
				if(bIsAdmin)
				{
					queryString += " and (substring(s.functionid,1,2)=?1 or substring(s.functionid,1,2) in ('01','02'))"; 
				}
				else
				{
					queryString += " and substring(s.functionid,1,2)=?1"; 
				}
			}
						
			if(sUserID != null && !sUserID.isEmpty())
			{
				//Lay quyen cua user
				queryString += " and s.functionid in ";
				queryString += "(select q.functionid from q_pqfunction_user q where q.userid=?2";
				//Ket hop quyen role
				queryString += " union";
				queryString += " select r.functionid from q_pqfunction_role r inner join q_user_role q on r.roleid=q.roleid";
				queryString += " where q.enable=1 and q.userid=?2)";
				
			}
			// ?1 (the app) and ?2 (the user) are reused across clauses, so two bindings cover
			// every placeholder.
			queryString += " and s.functionid not in (";
			queryString += "select functionid from SM_SHORTCUT where userid=?2 and appfunctionid=?1 and functionid is not null)";
			queryString += " order by s.functionid";
			Query query = entityManager.createNativeQuery(queryString, Q_Function.class);
			query.setParameter(1, sAppID);
			query.setParameter(2, sUserID);				
			List lst = query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			setLastActionInfoFromException(e);
			return null;
		}

	}

	/**
	 * Returns one row per enabled function the user holds: [FUNCTIONID, R_VIEW, C, R_CREATOR,
	 * R_EDIT, R_DELETE, ISEXT]. Each grant row's flags become 0 or 1, with null counting as 0.
	 * User grants and, if bWithRole, enabled-role grants are unioned and summed per function, with
	 * C counting the grant rows. Comparing a sum with C separates every grant from some grant.
	 * Example: user flags (1,0,1,0) and role flags (1,1,0,0) give R_VIEW 2, C 2, R_CREATOR 1,
	 * R_EDIT 1, R_DELETE 0. UNION drops identical rows, so equal user and role grants count once.
	 */
	@Override
	public List<Object[]> getLstFuncByUserId(String userID, boolean bWithRole, boolean authNetworkType)
	{
		try
		{
			String s;
			if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer)
			{				
				s = "SELECT K.FUNCTIONID, SUM(R_VIEW) R_VIEW, COUNT(*) C, SUM(R_CREATOR) R_CREATOR, SUM(R_EDIT) R_EDIT, SUM(R_DELETE) R_DELETE,MAX(CAST(K.ISEXT AS tinyint)) ISEXT FROM (";
				s += "SELECT FUNCTIONID, CASE WHEN ISNULL(R_VIEW,0)>=1 THEN 1 ELSE 0 END R_VIEW, CASE WHEN ISNULL(R_CREATOR,0)>=1 THEN 1 ELSE 0 END R_CREATOR , CASE WHEN ISNULL(R_EDIT,0)>=1 THEN 1 ELSE 0 END R_EDIT , CASE WHEN ISNULL(R_DELETE,0)>=1 THEN 1 ELSE 0 END R_DELETE  FROM Q_PQFUNCTION_USER";			
				s += " WHERE USERID=?1";
				// authNetworkType false requires AUTH_LOCAL=1 and true requires AUTH_INTERNET=1;
				// the same switch is applied to the role grants and to the function row itself.
				if (!authNetworkType)
				{
					s += " AND AUTH_LOCAL=1";
				}
				else 
				{
					s += " AND AUTH_INTERNET=1";				
				}	
				
				if(bWithRole)
				{
					//Ket hop quyen role
					s += " UNION";
					s += " SELECT FUNCTIONID, CASE WHEN ISNULL(R_VIEW,0)>=1 THEN 1 ELSE 0 END R_VIEW, CASE WHEN ISNULL(R_CREATOR,0)>=1 THEN 1 ELSE 0 END R_CREATOR , CASE WHEN ISNULL(R_EDIT,0)>=1 THEN 1 ELSE 0 END R_EDIT , CASE WHEN ISNULL(R_DELETE,0)>=1 THEN 1 ELSE 0 END R_DELETE FROM Q_PQFUNCTION_ROLE R INNER JOIN Q_USER_ROLE U ON R.ROLEID=U.ROLEID";
					s += " WHERE U.ENABLE=1 AND U.USERID=?1";
					if (!authNetworkType)
					{
						s += " AND R.AUTH_LOCAL=1";
					}
					else 
					{
						s += " AND R.AUTH_INTERNET=1";				
					}
				}
				s += ") T INNER JOIN Q_FUNCTION K ON (T.FUNCTIONID=K.FUNCTIONID)  WHERE K.ENABLE=1";

				if (!authNetworkType)
				{
					s += " AND K.AUTH_LOCAL=1";
				}
				else 
				{
					s += " AND K.AUTH_INTERNET=1";				
				}
				s += " GROUP BY K.FUNCTIONID";

			}
			else
			{
				// Same query for the other modes, with NVL in place of ISNULL and int in place of
				// tinyint; failures reach the caller as an EJBException wrapping the cause.
				s = "SELECT K.FUNCTIONID, SUM(R_VIEW) R_VIEW, COUNT(*) C, SUM(R_CREATOR) R_CREATOR, SUM(R_EDIT) R_EDIT, SUM(R_DELETE) R_DELETE,MAX(CAST(K.ISEXT AS int)) ISEXT FROM (";
				s += "SELECT FUNCTIONID, CASE WHEN NVL(R_VIEW,0)>=1 THEN 1 ELSE 0 END R_VIEW, CASE WHEN NVL(R_CREATOR,0)>=1 THEN 1 ELSE 0 END R_CREATOR , CASE WHEN NVL(R_EDIT,0)>=1 THEN 1 ELSE 0 END R_EDIT , CASE WHEN NVL(R_DELETE,0)>=1 THEN 1 ELSE 0 END R_DELETE  FROM Q_PQFUNCTION_USER";
				s += " WHERE USERID=?1";
				if (!authNetworkType)
				{
					s += " AND AUTH_LOCAL=1";
				}
				else 
				{
					s += " AND AUTH_INTERNET=1";				
				}	
				
				if(bWithRole)
				{
					//Ket hop quyen role
					s += " UNION";
					s += " SELECT FUNCTIONID, CASE WHEN NVL(R_VIEW,0)>=1 THEN 1 ELSE 0 END R_VIEW, CASE WHEN NVL(R_CREATOR,0)>=1 THEN 1 ELSE 0 END R_CREATOR , CASE WHEN NVL(R_EDIT,0)>=1 THEN 1 ELSE 0 END R_EDIT , CASE WHEN NVL(R_DELETE,0)>=1 THEN 1 ELSE 0 END R_DELETE FROM Q_PQFUNCTION_ROLE R INNER JOIN Q_USER_ROLE U ON R.ROLEID=U.ROLEID";
					s += " WHERE U.ENABLE=1 AND U.USERID=?1";
					if (!authNetworkType)
					{
						s += " AND R.AUTH_LOCAL=1";
					}
					else 
					{
						s += " AND R.AUTH_INTERNET=1";				
					}
				}
				s += ") T INNER JOIN Q_FUNCTION K ON (T.FUNCTIONID=K.FUNCTIONID)  WHERE K.ENABLE=1";
				if (!authNetworkType)
				{
					s += " AND K.AUTH_LOCAL=1";
				}
				else 
				{
					s += " AND K.AUTH_INTERNET=1";				
				}
				s += " GROUP BY K.FUNCTIONID";
				
			}
			Query query = entityManager.createNativeQuery(s);
			query.setParameter(1, userID);
	
			List<Object[]> lst = query.getResultList();
			return lst;
		}
		catch (Exception e)
		{
			throw new EJBException(e);
		}
	}
	
	/**
	 * Returns the Q_Function with grant and rView filled for this user, or null when the function
	 * id is unknown. Grant rows for the pair come from the user table and, if bWithRole, from
	 * enabled roles. Each row is reduced to R = 1 when R_VIEW is at least 1. grant is true when
	 * any row exists, and rView is true only when R equals the row count. Example: a user row with
	 * R=1 and a role row with R=0 give R=1, C=2, so grant is true and rView false.
	 */
	@Override
	public Q_Function checkRightFunctionForUser(String userID, String functionID, boolean bWithRole) throws EJBException
	{		
		try
		{
			Q_Function q = findById(functionID, Q_Function.class);
			if(q == null)
			{
				return null;
			}
			
			String s = "SELECT FUNCTIONID, SUM(R) R, COUNT(*) C FROM (";
			s += "SELECT FUNCTIONID, CASE WHEN R_VIEW>=1 THEN 1 ELSE 0 END R FROM Q_PQFUNCTION_USER";			
			s += " WHERE USERID=?1 and functionid=?2";
			if(bWithRole)
			{
				s += " UNION";
				s += " SELECT FUNCTIONID, CASE WHEN R_VIEW>=1 THEN 1 ELSE 0 END R FROM Q_PQFUNCTION_ROLE R INNER JOIN Q_USER_ROLE U ON R.ROLEID=U.ROLEID";
				s += " WHERE U.ENABLE=1 AND U.USERID=?1 and R.functionid=?2";
			}
			s += ") T GROUP BY FUNCTIONID";

			Query query = entityManager.createNativeQuery(s);
			query.setParameter(1, userID);
			query.setParameter(2, functionID);

			List lst = query.getResultList();
			if(lst.isEmpty())
			{
				q.setGrant(false);
			}
			else
			{
				q.setGrant(true);
				// The row layout is [FUNCTIONID, R, C], and grouping on one function id yields at
				// most one row; the numbers are parsed from text because their Java type depends
				// on the driver.
				Object[] oRow = (Object[]) lst.get(0);
				int r = Integer.parseInt(oRow[1].toString());
				int c = Integer.parseInt(oRow[2].toString());
				if(r != c)
				{
					q.setrView(false);
				}
				else
				{
					q.setrView(true);
				}
			}	
			if(q.getGrant() == null)
			{
				q.setGrant(false);
				q.setrView(false);
			}
			// With no grant row, rView was never set above, so a null is turned into false and
			// callers see a non-null flag.
			if(q.getrView() == null)
			{
				q.setrView(false);
			}
			return q;
		}
		catch (Exception e)
		{
			throw new EJBException(e);
		}
	}

	/**
	 * Applies the checkRightFunctionForUser check to organizations. grant is true when any user or
	 * enabled-role org grant exists, and readonly is true only when every matching row has R_VIEW
	 * of at least 1. Unknown org ids return null.
	 */
	@Override
	public S_Organization checkRightOrgForUser(String userID, String OrgID, boolean bWithRole) throws EJBException
	{		
		try
		{
			S_Organization q = findById(OrgID, S_Organization.class);
			if(q == null)
			{
				return null;
			}
			
			String s = "SELECT ORGID, SUM(R) R, COUNT(*) C FROM (";
			s += "SELECT ORGID, CASE WHEN R_VIEW>=1 THEN 1 ELSE 0 END R FROM Q_ORG_GRANT_USER";			
			s += " WHERE USERID=?1 and ORGID=?2";
			if(bWithRole)
			{
				s += " UNION";
				s += " SELECT ORGID, CASE WHEN R_VIEW>=1 THEN 1 ELSE 0 END R FROM Q_ORG_GRANT_ROLE R INNER JOIN Q_USER_ROLE U ON R.ROLEID=U.ROLEID";
				s += " WHERE U.ENABLE=1 AND U.USERID=?1 and R.ORGID=?2";
			}
			s += ") T GROUP BY ORGID";

			Query query = entityManager.createNativeQuery(s);
			query.setParameter(1, userID);
			query.setParameter(2, OrgID);

			List lst = query.getResultList();
			if(lst.isEmpty())
			{
				q.setGrant(false);
			}
			else
			{
				q.setGrant(true);
				Object[] oRow = (Object[]) lst.get(0);
				int r = Integer.parseInt(oRow[1].toString());
				int c = Integer.parseInt(oRow[2].toString());
				if(r != c)
				{
					q.setReadonly(false);
				}
				else
				{
					q.setReadonly(true);
				}
			}	
			if(q.getGrant() == null)
			{
				q.setGrant(false);
				q.setReadonly(false);
			}
			// A readonly value left null by the no-grant path becomes false.
			if(q.getReadonly() == null)
			{
				q.setReadonly(false);
			}
			return q;
		}
		catch (Exception e)
		{
			throw new EJBException(e);
		}
	}
	
	/**
	 * Looks up one role's grant directly by its composite key (function, role), with no union.
	 * grant mirrors whether the row exists and rView is copied from it; otherwise both are false.
	 */
	@Override
	public Q_Function checkRightFunctionForRole(String roleID, String functionID) throws EJBException
	{		
		try
		{
			Q_Function q = findById(functionID, Q_Function.class);
			if(q == null)
			{
				return null;
			}
			Q_Pqfunction_RolePK functionPK = new Q_Pqfunction_RolePK(functionID, roleID);
			Q_Pqfunction_Role functionR = findById(functionPK, Q_Pqfunction_Role.class);			
			if(functionR != null)
			{
				q.setGrant(true);
				q.setrView(functionR.getrView());
			}
			else
			{
				q.setGrant(false);
				q.setrView(false);
			}
			return q;
		}
		catch (Exception e)
		{
			throw new EJBException(e);
		}
	}

	@Override
	public boolean saveGrantByFunctionID(List<String> lstFuncID, String userOrRoleID, boolean bGrantUser) throws EJBException
	{
		try
		{
			AdminDAL dal;
			if(bGrantUser)
			{
				dal = new AdminDAL(entityManager, Q_PqFunction_User.class);
				dal.deleteAllQ_Pqfunction_UserByUserID(userOrRoleID);
			}
			else
			{
				dal = new AdminDAL(entityManager, Q_Pqfunction_Role.class);
				dal.deleteAllQ_Pqfunction_RoleByRoleID(userOrRoleID);
			}
								
			if(lstFuncID != null && lstFuncID.size() > 0)
			{
				for(String sID : lstFuncID)
				{
					// Only the text before the first '@' is the function id.
					String[] arr = sID.split("@");
					sID = arr[0];
					if(bGrantUser)
					{
						Q_PqFunction_User function_User = new Q_PqFunction_User(new Q_PqFunction_UserPK(sID, userOrRoleID));
						if(arr.length > 4)
						{							
							function_User.setrView(Boolean.valueOf(arr[1]));
							function_User.setrCreator(Boolean.valueOf(arr[2]));
							function_User.setrEdit(Boolean.valueOf(arr[3]));
							function_User.setrDelete(Boolean.valueOf(arr[4]));	
							if(arr.length > 5) function_User.setAuthLocal(Boolean.valueOf(arr[5]));
							if(arr.length > 6) function_User.setAuthInternet(Boolean.valueOf(arr[6]));
							
						}					
						dal.insert(function_User);
					}
					else
					{
						Q_Pqfunction_Role function_Role = new Q_Pqfunction_Role(new Q_Pqfunction_RolePK(sID, userOrRoleID));
						if(arr.length > 4)
						{							
							function_Role.setrView(Boolean.valueOf(arr[1]));
							function_Role.setrCreator(Boolean.valueOf(arr[2]));
							function_Role.setrEdit(Boolean.valueOf(arr[3]));
							function_Role.setrDelete(Boolean.valueOf(arr[4]));
							if(arr.length > 5) function_Role.setAuthLocal(Boolean.valueOf(arr[5]));
							if(arr.length > 6) function_Role.setAuthInternet(Boolean.valueOf(arr[6]));
						}					
						dal.insert(function_Role);
					}		
				}
			}
			// A fresh DAL for the same entity class runs the workflow step after all inserts,
			// whether or not the list was empty.
			if (bGrantUser)
			{
				dal = new AdminDAL(entityManager, Q_PqFunction_User.class);
				dal.deleteGrantWflowByUser(userOrRoleID);
			}
			else
			{
				dal = new AdminDAL(entityManager, Q_Pqfunction_Role.class);
				dal.deleteGrantWflowByRole(userOrRoleID);
			}
			return true;
		}
		catch(Exception e)
		{			
			throw new EJBException(e);
		}
		
	}

	/**
	 * Lists enabled functions under sIDParent, or root functions (null parent) when it is null or
	 * empty, ordered by id. With a user or role id, a function found in the matching map gets
	 * grant true and its four right flags copied. The maps are keyed by function id: lstHUser when
	 * bByUser, otherwise lstHRole. Other functions keep their flags as loaded. The map for the
	 * chosen mode must be non-null whenever the list is non-empty.
	 */
	@Override
	public List<Q_Function> getQ_FunctionWithRightByParent(String sIDParent, String sUserRoleID, boolean bByUser, HashMap<String, Q_PqFunction_User> lstHUser,HashMap<String, Q_Pqfunction_Role> lstHRole) throws EJBException
	{
		try
		{
			String s = "SELECT * FROM Q_FUNCTION WHERE ENABLE=1";
			if(sIDParent != null && !sIDParent.isEmpty())
			{
				s += " AND FUNCTION_PARENT_ID=?1 ORDER BY FUNCTIONID";
			}
			else
			{
				s += " AND FUNCTION_PARENT_ID IS NULL ORDER BY FUNCTIONID";
			}

			Query query = entityManager.createNativeQuery(s, Q_Function.class);
			query.setParameter(1, sIDParent);
			List<Q_Function> lst = query.getResultList();					

			if(sUserRoleID == null || sUserRoleID.isEmpty())
			{
				return lst;
			}
			for(Q_Function f : lst)
			{
				if(bByUser)
				{
					if(lstHUser.containsKey(f.getFunctionid()))
					{
						Q_PqFunction_User tempQ_PqFunction_User=lstHUser.get(f.getFunctionid());
						f.setGrant(true);
						f.setrView(tempQ_PqFunction_User.getrView());
						f.setrCreator(tempQ_PqFunction_User.getrCreator());
						f.setrEdit(tempQ_PqFunction_User.getrEdit());
						f.setrDelete(tempQ_PqFunction_User.getrDelete());						
					}
				}
				else
				{
					if(lstHRole.containsKey(f.getFunctionid()))
					{
						Q_Pqfunction_Role tempQ_Pqfunction_Role=lstHRole.get(f.getFunctionid());
						f.setGrant(true);
						f.setrView(tempQ_Pqfunction_Role.getrView());
						f.setrCreator(tempQ_Pqfunction_Role.getrCreator());
						f.setrEdit(tempQ_Pqfunction_Role.getrEdit());
						f.setrDelete(tempQ_Pqfunction_Role.getrDelete());
					}							
				}
			}

			return lst;
		}
		catch(Exception e)
		{
			throw new EJBException(e);
		}
	}
	
	/**
	 * Returns departments under sIDParent, or top-level ones, ordered by DEPTORD. For a user or
	 * role id, each department's grant is found by its own key lookup (id, deptid), one query per
	 * department. A grant found sets grant and copies the update-problem and update-asset flags.
	 */
	@Override
	public List<S_Dept> getS_DeptWithRightByParent(String sIDParent, String sUserRoleID, boolean bByUser) throws EJBException
	{
		try
		{
			String s = "SELECT * FROM S_Dept WHERE DEPTID is not null";
			if(sIDParent != null && !sIDParent.isEmpty())
			{
				s += " AND DEPTID_PARENT=?1 ORDER BY DEPTORD";
			}
			else
			{
				s += " AND DEPTID_PARENT IS NULL ORDER BY DEPTORD";
			}

			Query query = entityManager.createNativeQuery(s, S_Dept.class);
			query.setParameter(1, sIDParent);
			List<S_Dept> lst = query.getResultList();

			if(sUserRoleID == null || sUserRoleID.isEmpty())
			{
				return lst;
			}
			for(S_Dept f : lst)
			{
				if(bByUser)
				{
					Q_Dept_Grant_User qu = findById(new Q_Dept_Grant_UserPK(sUserRoleID, f.getDeptid()), Q_Dept_Grant_User.class);
					if(qu != null)
					{
						f.setGrant(true);
						f.setUpdateProblemid(qu.getUpdateProblemid());
						f.setUpdateAssetid(qu.getUpdateAssetid());
					}
				}
				else
				{
					Q_Dept_Grant_Role qr = findById(new Q_Dept_Grant_RolePK(sUserRoleID, f.getDeptid()), Q_Dept_Grant_Role.class);
					if(qr != null)
					{
						f.setGrant(true);
						f.setUpdateProblemid(qr.getUpdateProblemid());
						f.setUpdateAssetid(qr.getUpdateAssetid());
					}
				}
			}

			return lst;
		}
		catch(Exception e)
		{
			throw new EJBException(e);
		}
	}

	@Override
	public boolean saveGrantByDeptID(List<String> lstDeptID, String userOrRoleID, boolean bGrantUser) throws EJBException
	{
		try
		{
			AdminDAL dal;
			if(bGrantUser)
			{
				dal = new AdminDAL(entityManager, Q_Dept_Grant_User.class);
				dal.deleteAllQ_Dept_Grant_UserByUserID(userOrRoleID);
			}
			else
			{
				dal = new AdminDAL(entityManager, Q_Dept_Grant_Role.class);
				dal.deleteAllQ_Dept_Grant_RoleByRoleID(userOrRoleID);
			}

			if(lstDeptID != null && lstDeptID.size() > 0)
			{
				for(String sID : lstDeptID)
				{
					String arr[] = sID.split("@", 0);
					sID = arr[0];
					Boolean bUpdatePro = null;
					Boolean bUpdateAss = null;
					if (arr.length > 1)
					{
						if (arr[1].equals("1"))
						{
							bUpdatePro = true;
						}
						else if (arr[1].equals("0"))
						{
							bUpdatePro = false;
						}
						if (arr.length > 2 && arr[2].equals("1"))
						{
							bUpdateAss = true;
						}
						else if (arr.length > 2 && arr[2].equals("0"))
						{
							bUpdateAss = false;
						}
					}
					if(bGrantUser)
					{
						// Department grant keys take the user or role id first and the department
						// second, the reverse of the function grant keys.
						Q_Dept_Grant_User dept_User = new Q_Dept_Grant_User(new Q_Dept_Grant_UserPK(userOrRoleID, sID));	
						dept_User.setUpdateProblemid(bUpdatePro);
						dept_User.setUpdateAssetid(bUpdateAss);
						dal.insert(dept_User);
					}
					else
					{
						Q_Dept_Grant_Role dept_Role = new Q_Dept_Grant_Role(new Q_Dept_Grant_RolePK(userOrRoleID, sID));
						dept_Role.setUpdateProblemid(bUpdatePro);
						dept_Role.setUpdateAssetid(bUpdateAss);
						dal.insert(dept_Role);
					}		
				}
			}
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		}
		catch(Exception e)
		{			
			throw new EJBException(e);
		}
		
	}


	/**
	 * Returns organizations under sOrgIDParent, or roots when it is null or empty, ordered by
	 * ORGORD with no active filter. For a user or role id, each org's grant row is looked up by
	 * key (id, orgid). When found, grant is set and readonly copied from it.
	 */
	@Override
	public List<S_Organization> getS_OrganizationWithRightByParent(String sOrgIDParent, String sUserRoleID, boolean bByUser) throws EJBException
	{
		try
		{
			String s = "SELECT * FROM S_ORGANIZATION WHERE";
			if(sOrgIDParent != null && !sOrgIDParent.isEmpty())
			{
				s += " ORGID_PARENT=?1 ORDER BY ORGORD";
			}
			else
			{
				s += " ORGID_PARENT IS NULL ORDER BY ORGORD";
			}
			
			Query query = entityManager.createNativeQuery(s, S_Organization.class);
			query.setParameter(1, sOrgIDParent);
			List<S_Organization> lst = query.getResultList();					

			if(sUserRoleID == null || sUserRoleID.isEmpty())
			{
				return lst;
			}
			for(S_Organization org : lst)
			{
				if(bByUser)
				{
					Q_Org_Grant_User qu = findById(new Q_Org_Grant_UserPK(sUserRoleID, org.getOrgid()), Q_Org_Grant_User.class);
					if(qu != null)
					{
						org.setGrant(true);
						org.setReadonly(qu.getReadonly());
					}
				}
				else
				{
					Q_Org_Grant_Role qr = findById(new Q_Org_Grant_RolePK(sUserRoleID, org.getOrgid()), Q_Org_Grant_Role.class);
					if(qr != null)
					{
						org.setGrant(true);
						org.setReadonly(qr.getReadonly());
					}
				}
			}

			return lst;
		}
		catch(Exception e)
		{
			throw new EJBException(e);
		}
	}

	
	/**
	 * Organizations granted to a role in Q_ORG_GRANT_ROLE, in no set order; failures propagate to
	 * the caller.
	 */
	@Override
	public List<S_Organization> getS_OrganizationWithRightRoleId(String sUserRoleID)
	{
		String s = "select * from S_ORGANIZATION where ORGID in (select ORGID from Q_ORG_GRANT_ROLE where ROLEID=?)";
		Query query = entityManager.createNativeQuery(s, S_Organization.class);
		query.setParameter(1, sUserRoleID);
		List<S_Organization> lst = query.getResultList();
		return lst;
	}
	
	/**
	 * Organizations granted directly to a user, ordered by ORGID; grants through roles are not
	 * included.
	 */
	@Override
	public List<S_Organization> getS_OrganizationWithRightUserId(String sUserID)
	{
		String s = "select * from S_ORGANIZATION where ORGID in (select ORGID from Q_ORG_GRANT_USER where USERID=?) ORDER BY ORGID";
		Query query = entityManager.createNativeQuery(s, S_Organization.class);
		query.setParameter(1, sUserID);
		List<S_Organization> lst = query.getResultList();
		return lst;
	}
	
	/**
	 * Same rows as getS_OrganizationWithRightUserId, mapped onto S_OrganizationView instead.
	 */
	@Override
	public List<S_OrganizationView> getS_OrganizationViewWithRightUserId(String sUserID)
	{
		String s = "select * from S_ORGANIZATION where ORGID in (select ORGID from Q_ORG_GRANT_USER where USERID=?) ORDER BY ORGID";
		Query query = entityManager.createNativeQuery(s, S_OrganizationView.class);
		query.setParameter(1, sUserID);
		List<S_OrganizationView> lst = query.getResultList();
		return lst;
	}	
	/**
	 * Children of pValue, or root organizations when it is null; the parameter is bound only when
	 * the query has one. An empty string is matched literally rather than treated as root, and
	 * failures return null.
	 */
	@Override
	public List<S_Organization> getS_OrganizationByParent(String pValue)
	{
		try
		{
			String queryString;
			if(pValue==null)
			{
			queryString= "SELECT s.* FROM S_ORGANIZATION s";
				queryString+= " where ORGID_PARENT is null";
			}
			else 
			{
				queryString = "SELECT s.* FROM S_ORGANIZATION s";
				queryString += " where ORGID_PARENT = ?";
			}
			Query query = entityManager.createNativeQuery(queryString, S_Organization.class);
			if(pValue!=null)
			query.setParameter(1, pValue);
			List lst = query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Number of direct org grants of a user; COUNT's Java type depends on the driver, so it is
	 * parsed from its text, and failures give null.
	 */
	@Override
	public Integer countGrantOrgByUser(String userId)
	{
		try
		{
			String queryString = "SELECT COUNT(*) FROM Q_ORG_GRANT_USER\n"
					+ "WHERE USERID=?";
			Query query = entityManager.createNativeQuery(queryString);
			query.setParameter(1, userId);
			Object obj = query.getSingleResult();
			return Integer.parseInt(obj.toString());
		}
		catch(Exception e)
		{
			return null;
		}		
	}	
	
	/**
	 * Same count for a role's org grants; null on failure.
	 */
	@Override
	public Integer countGrantOrgByRole(String roleId)
	{
		try
		{
			String queryString = "SELECT COUNT(*) FROM Q_ORG_GRANT_ROLE\n"
					+ "WHERE ROLEID=?";
			Query query = entityManager.createNativeQuery(queryString);
			query.setParameter(1, roleId);			
			return Integer.parseInt(query.getSingleResult().toString());
		}
		catch(Exception e)
		{
			return null;
		}		
	}	
	
	/**
	 * Removes org grants of a user or role one entry at a time. Each entry's text before the first
	 * '@' is the org id, and the key (userOrRoleID, orgId) is deleted from the table that
	 * bGrantUser selects. A null or empty list removes nothing and returns true; failures throw
	 * EJBException.
	 */
	@Override
	public boolean deleteGrantByOrgID(List<String> lstOrgID, String userOrRoleID, boolean bGrantUser) throws EJBException
	{
		try
		{
			if(lstOrgID != null && lstOrgID.size() > 0)
			{
				for(String sID : lstOrgID)
				{
					String arr[] = sID.split("@", 0);
					sID = arr[0];
					Boolean bReadOnly = null;
					if (arr.length > 1)
					{
						if (arr[1].equals("1"))
						{
							bReadOnly = true;
						}
						else if (arr[1].equals("0"))
						{
							bReadOnly = false;
						}						
					}
					if(bGrantUser)
					{	
						Q_Org_Grant_UserPK q = new Q_Org_Grant_UserPK(userOrRoleID, sID);
						delete(q, Q_Org_Grant_User.class);						
					}
					else
					{
						Q_Org_Grant_RolePK q = new Q_Org_Grant_RolePK(userOrRoleID, sID);
						delete(q, Q_Org_Grant_Role.class);		
					}		
				}
			}
			return true;
		}
		catch(Exception e)
		{			
			throw new EJBException(e);
		}
		
	}
	
	/**
	 * All user groups ordered by GROUPUSERORD; null on failure.
	 */
	@Override
	public List<Q_User_Group> getListUserGroup()
	{
		try
		{
			String queryString = "SELECT * FROM Q_USER_GROUP ORDER BY GROUPUSERORD";
			Query query = entityManager.createNativeQuery(queryString, Q_User_Group.class);
			List lst = query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}
		
	}
	
	/**
	 * JPQL through the embedded key q_User_DeptPK; failures throw EJBException.
	 */
	@Override
	public List<Q_User_Dept> getListUserDeptByUserID(String userid)
	{
		try
		{
			String queryString = "Select o from Q_User_Dept o";
			queryString += " where o.q_User_DeptPK.userid =:userid";
			Query query = entityManager.createQuery(queryString);
			query.setParameter("userid", userid);
			List<Q_User_Dept> lst = query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			throw new EJBException(e);
		}
		
	}
	
	/**
	 * Every Q_User_Role row of the user, enabled or not; failures throw EJBException.
	 */
	@Override
	public List<Q_User_Role> getListUserRoleByUserID(String userid)
	{
		try
		{
			String queryString = "Select o from Q_User_Role o";
			queryString += " where o.id.userid =:userid";
			Query query = entityManager.createQuery(queryString);
			query.setParameter("userid", userid);
			List<Q_User_Role> lst = query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			throw new EJBException(e);
		}
		
	}
	
	/**
	 * Returns the first row of s_mail_config, or null when the table is empty; with several rows,
	 * which one comes first is up to the database, and failures throw EJBException.
	 */
	@Override
	public S_Mail_Config getMailConfig(){
		try {
			String queryString="select * from s_mail_config";
			Query query = entityManager.createNativeQuery(queryString, S_Mail_Config.class);
			List<S_Mail_Config> lst = query.getResultList();
			if (lst==null || lst.size()<=0) return null;
			return lst.get(0);
		}
		catch (Exception e)
		{
		    throw new EJBException(e);
		}
		
	}

	/**
	 * Adds login counts for the last 7 and 30 days to every user, running two queries per user. If
	 * getAllUser returns null, the loop throws and this method returns null.
	 */
	@Override
	public List<Q_User> getListLogHis() {
		try{
			List<Q_User> lstUser=getAllUser();
			for(Q_User user:lstUser){
				user.setCountLogInWeek(countLogHis(user.getUserid(),7));
				user.setCountLogInMonth(countLogHis(user.getUserid(),30));
			}
			return lstUser;
		}catch(Exception ex){
			return null;
		}
	}
	
	/**
	 * Counts the user's Q_LOGINOUT rows whose last access lies fewer than day calendar-day
	 * boundaries before now. It uses SQL Server's DATEDIFF(day, ...) and getdate(). Example: day 7
	 * counts rows whose LASTACCESSTIME falls today or in the six days before. A failure or a null
	 * result gives 0.
	 */
	public int countLogHis(String userid,int day){
		try{
			String str = "select count(*) from Q_LOGINOUT where DATEDIFF(day,LASTACCESSTIME, getdate())<"+day+" and  userid=?1" ;
			Query query = entityManager.createNativeQuery(str);
			query.setParameter(1, userid);
			Object obj = query.getSingleResult();
			if(obj == null) return 0;
			return Integer.valueOf(obj.toString());
		}catch(Exception ex){
			return 0;
		}
	}
	
	/**
	 * Returns up to 1000 login records joined with the user name, newest first within each user.
	 * The user, from and to filters are each optional, and an empty user id or "ALL" in any case
	 * and spacing means every user. fromDt is inclusive and toDt exclusive. Parameters are
	 * collected in the order their '?' is appended, so positional binding from 1 lines up. TOP is
	 * SQL Server syntax, and failures return null.
	 */
	@Override
	public List<Q_LoginHisDT> getListLogHisDT(String userid, Date fromDt,Date toDt){
		try{
			String str = "select top 1000 h.LOGID,h.USERID,h.LOGINTIME,h.LASTACCESSTIME,h.LOGOUTTIME,q.USERNAME from Q_LOGINOUT h, Q_USER q where h.USERID=q.USERID";
			List param = new ArrayList<>();
			if(userid != null && !"".equals(userid) && !"ALL".equals(userid.toUpperCase().trim())){
				str = str+" and h.USERID=?";
				param.add(userid);
			}
			if(fromDt != null){
				str = str+" and h.LOGINTIME>=?";
				param.add(fromDt);
			}
			if (toDt != null) {
				str = str+" and h.LOGINTIME<?";
				param.add(toDt);
			}
			str = str+" order by h.USERID,h.LOGINTIME desc";
			Query query = entityManager.createNativeQuery(str,Q_LoginHisDT.class);
			for(int i=0;i<param.size();i++)
			 query.setParameter(1+i, param.get(i));
							
			return query.getResultList();
		}catch(Exception ex){
			return null;
		}
		
		
	}
	
	/**
	 * Deletes login records matching the same optional filters as getListLogHisDT and returns the
	 * number removed, or -1 on failure. The first condition opens with " where" and later ones
	 * with " and". Example: user "u1" and a from date give " where USERID=? and LOGINTIME>=?",
	 * bound to u1 and then the date. With no filters, every row of Q_LOGINOUT is deleted.
	 */
	@Override
	public int deleteLogHisDT(String userid, Date fromDt,Date toDt){
		try{
			String str = "delete from Q_LOGINOUT";
			String w = "";
			List param = new ArrayList<>();
			if(userid != null && !"".equals(userid) && !"ALL".equals(userid.toUpperCase().trim())){
				if("".equals(w)) w+=" where USERID=?";
				param.add(userid);
			}
			if(fromDt != null){
				if("".equals(w)) w+=" where LOGINTIME>=?";
				else w+=" and LOGINTIME>=?";
				param.add(fromDt);
			}
			if (toDt != null) {
				if("".equals(w)) w+=" where LOGINTIME<?";
				else w+=" and LOGINTIME<?";
				param.add(toDt);
			}
			str=str+w;
			Query query = entityManager.createNativeQuery(str);
			for(int i=0;i<param.size();i++)
			 query.setParameter(1+i, param.get(i));
			return query.executeUpdate();
		}catch(Exception ex){
			return -1;
		}
		
		
	}
	
	/**
	 * Users linked to the role id "rolePheDuyetVt", without checking the link's or the user's
	 * enable flag; failures propagate.
	 */
	@Override
	public List<Q_User> getLstUserPheDuyet()
	{
		String queryString = "select * from Q_USER where userid in (select userid from Q_USER_ROLE where roleid=?)";
		Query query = entityManager.createNativeQuery(queryString, Q_User.class);
		query.setParameter(1, "rolePheDuyetVt");
		List<Q_User> lst = query.getResultList();
		return lst;
	}
	
	/**
	 * Enabled users with enableautomail=1 when type is 0, or with enableautomailreport=1 for any
	 * other type; null on failure.
	 */
	@Override
	public List<Q_User> getLstUserReceiveMail(int type)
	{
		try
		{
			String str="select * from Q_USER where enable=1 and";
			str=str+(type==0?" enableautomail=1":" enableautomailreport=1");
			Query query = entityManager.createNativeQuery(str, Q_User.class);			
			return query.getResultList();
		}
		catch(Exception ex)
		{
			return null;
		}
	}
	
	
	/**
	 * Flattens the function tree into depth-first pre-order and sets each node's level: roots 1,
	 * their children 2, and so on. Siblings are ordered by functionord, then functionid. Example:
	 * root A with children A1 and A2 gives A(1), A1(2), A1's subtree at level 3, then A2(2). One
	 * query runs per node, and the parent links must form a tree because a cycle would recurse
	 * without end.
	 */
	@Override
	public List<Q_Function> getAllQ_Function()
	{	
		List<Q_Function> lstReturn = new ArrayList<Q_Function>();
		List<Q_Function> lstParent = getAllQ_FunctionParent();
		int level = 1;
		for(Q_Function collParent : lstParent)
		{
				collParent.setLevel(level);
				lstReturn.add(collParent);
				loadQ_FunctionChild(lstReturn,collParent,level+1);				
		}
		return lstReturn;
	}
	/**
	 * Roots are the functions whose functionparentid is null, in functionord then functionid
	 * order.
	 */
	public List<Q_Function> getAllQ_FunctionParent()
	{
		String queryString = "SELECT a FROM Q_Function a where a.functionparentid is null ORDER BY a.functionord,a.functionid";
			Query query = entityManager.createQuery(queryString);
			List lst= query.getResultList();
			return lst;
	}
	/**
	 * Appends each child of collParent at the given level and recurses with level + 1 before
	 * moving to the next sibling, which produces the pre-order.
	 */
	public void loadQ_FunctionChild(List<Q_Function> lstReturn,Q_Function collParent,int level)
	{	
		List<Q_Function> lstChild=getQ_FunctionChild(collParent.getFunctionid());
		for(Q_Function collChild : lstChild)
		{
			collChild.setLevel(level);
			lstReturn.add(collChild);
			loadQ_FunctionChild(lstReturn,collChild,level+1);			
		}
	}
	/**
	 * Direct children of one function, ordered by functionord, then functionid.
	 */
	public List<Q_Function> getQ_FunctionChild(String parentid)
	{
		String queryString= "SELECT a FROM Q_Function a where a.functionparentid=:parentid ORDER BY a.functionord,a.functionid";
			Query query = entityManager.createQuery(queryString);
			query.setParameter("parentid",parentid);
			List lst= query.getResultList();
			return lst;
	}
	
	/**
	 * Deletes a function together with its whole subtree; returns false with the exception message
	 * if any step throws.
	 */
	@Override
	public boolean deleteQ_Function(String funcID)
	{
		setLastActionInfo("");
		try
		{
			deleteFunc(funcID);
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			setLastActionInfo(e.getMessage());
			return false;
		}
	}
	/**
	 * Removes the node first, then queries rows whose parent id is funcID and recurses into each;
	 * an id with no row ends that branch without error.
	 */
	private void deleteFunc(String funcID)
	{
		Q_Function a_Func=findById(funcID,Q_Function.class);		
		if (a_Func!=null)
		{
			delete(a_Func.getFunctionid(),Q_Function.class);				
			List<Q_Function> lstChildren=getAllQ_FunctionByFuncIDParent(funcID);
			for (Q_Function childFunc:lstChildren)
			{
				deleteFunc(childFunc.getFunctionid());
			}
		}
	}

	/**
	 * Direct children by parent id, in no set order.
	 */
	public List<Q_Function> getAllQ_FunctionByFuncIDParent(String funcidParent)
	{

		String queryString= "SELECT a FROM Q_Function a where a.functionparentid = :funcidParent";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("funcidParent",funcidParent);
		List<Q_Function> lst= query.getResultList();

		return lst;
	}
	/**
	 * Wraps FuncHasChild; any failure is printed and treated as no.
	 */
	@Override
	public boolean doesFuncHasChild(String parent, String child)
	{
		try
		{
			return FuncHasChild(parent, child);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Returns true when childID is a descendant of parentID at any depth, not only a direct child.
	 * Example: A → A1 → A1a makes FuncHasChild("A", "A1a") true. The parent itself is reported
	 * only if it occurs below itself.
	 */
	public boolean FuncHasChild(String parentID,String childID)
	{
		List<Q_Function> lstReturn = new ArrayList<Q_Function>();
		boolean exist=false;
		getAllQ_FunctionChildrenByParent(lstReturn, parentID);

		if(lstReturn.size()>0){
			for(Q_Function func : lstReturn){
				if(func.getFunctionid().equals(childID)){
					exist=true;
					break;
				}
			}
		}
		return exist;
	}
	/**
	 * Collects every descendant of parentID into lstReturn, each at most once by entity equality;
	 * the recursion runs for every child whether or not it was already in the list.
	 */
	public void getAllQ_FunctionChildrenByParent(List<Q_Function> lstReturn,String parentID)
	{	

		List<Q_Function> lstChild=getQ_FunctionChild(parentID);

		for(Q_Function collChild : lstChild)
		{	
			if(!lstReturn.contains(collChild))
				lstReturn.add(collChild);
			getAllQ_FunctionChildrenByParent(lstReturn,collChild.getFunctionid());			
		}

	}
	/**
	 * active 0 gives disabled rows with ISPUPLIC not 1, 1 gives enabled rows or ISPUPLIC not 1,
	 * and 2 gives enabled rows with ISPUPLIC not 1. Any other value applies no filter. A null
	 * ISPUPLIC fails every "<>1" test in SQL. Results are ordered by FUNCTIONORD, then functionid.
	 */
	@Override
	public List<Q_Function> getAllQ_Function(int active)
	{
		String queryString="SELECT s.* FROM Q_Function s";
		switch(active){
		case 0:
			queryString+=" where s.enable = 0 and ISPUPLIC <>1";
			break;
		case 1:
			queryString+=" where s.enable = 1 OR ISPUPLIC <>1";
			break;
		case 2:
			queryString+=" where (s.enable = 1 AND ISPUPLIC <>1)";
			break;
		default:
			break;
		}

		queryString+=" order by FUNCTIONORD,s.functionid";
		Query query = entityManager.createNativeQuery(queryString,Q_Function.class);
		List lst= query.getResultList();
		return lst;
	}
	
	/**
	 * Functions whose url equals pValue, or mobile functions whose url_mobile equals it; the same
	 * value fills both placeholders, and failures return null.
	 */
	@Override
	public List<Q_Function> getQ_FunctionByUrl(String pValue)
	{
		try
		{
			String queryString;

			queryString= "SELECT s.* FROM Q_Function s";
			queryString+= " where s.url= ? or (s.isMobile=1 and s.url_mobile=?)";

			Query query = entityManager.createNativeQuery(queryString, Q_Function.class);
			query.setParameter(1, pValue);
			query.setParameter(2, pValue);
			List lst= query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}
	}
		
	/**
	 * Children of pValue by function_parent_id, or roots when it is null; the parameter is bound
	 * only when used, and failures return null.
	 */
	@Override	
	public List<Q_Function> getQ_FunctionByParent(String pValue)
	{
		try
		{
			String queryString;
			if(pValue==null)
			{
			queryString= "SELECT s.* FROM Q_Function s";
				queryString+= " where function_parent_id is null";
			}
			else 
			{
				queryString = "SELECT s.* FROM Q_Function s";
				queryString += " where function_parent_id = ?1";
			}
			Query query = entityManager.createNativeQuery(queryString, Q_Function.class);
			if(pValue!=null)
			query.setParameter(1, pValue);
			List lst= query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}		
	}
	/**
	 * A role's workflow grants limited to workflows of one function; ?1 is the function and ?2 the
	 * role, the reverse of the argument order, and failures return null.
	 */
	@Override
	public List<Q_Pqfunction_Role_Wflow> getAllQ_Pqfunction_Role_Wflow(String roleId, String functionId)
	{
		try
		{
			String queryString = "select * from Q_Pqfunction_Role_Wflow x\n"
					+ "where WFLOWID in (select WFLOWID from Q_FUNCTION_WFLOW y WHERE y.FUNCTIONID=?1)\n"
					+ "and x.ROLEID=?2";
			Query query = entityManager.createNativeQuery(queryString,Q_Pqfunction_Role_Wflow.class);
			query.setParameter(1,functionId);
			query.setParameter(2,roleId);			
			List lst= query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Same as getAllQ_Pqfunction_Role_Wflow, for a user's workflow grants.
	 */
	@Override
	public List<Q_Pqfunction_User_Wflow> getAllQ_Pqfunction_User_Wflow(String userId, String functionId)
	{
		try
		{
			String queryString = "select * from Q_Pqfunction_User_Wflow x\n"
					+ "where WFLOWID in (select WFLOWID from Q_FUNCTION_WFLOW y WHERE y.FUNCTIONID=?1)\n"
					+ "and x.USERID=?2";
			Query query = entityManager.createNativeQuery(queryString,Q_Pqfunction_User_Wflow.class);
			query.setParameter(1,functionId);
			query.setParameter(2,userId);			
			List lst= query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * JPQL through the sfunctionId relation, ordered by wflowCode; null on failure.
	 */
	@Override
	public List<Q_Function_Wflow> getAllQ_Function_Wflow(String functionId)
	{
		try
		{
			String queryString = "SELECT s FROM Q_Function_Wflow s";
			queryString+= " where s.sfunctionId.functionid =:functionid order by s.wflowCode";
			Query query = entityManager.createQuery(queryString,Q_Function_Wflow.class);
			query.setParameter("functionid", functionId);
			List lst= query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Replaces a role's workflow grants for one function. The delete is limited to workflows of
	 * that function, so grants under other functions stay, then one row is inserted per listed
	 * workflow. A null list only clears, and any failure returns false.
	 */
	@Override
	public boolean grantWlowToRole(List<Q_Function_Wflow> lstWlow, String roleId, String functionId)
	{
		boolean bResult = true;
		try
		{
			String queryString="DELETE FROM Q_PQFUNCTION_ROLE_WFLOW\n" +
				"WHERE ROLEID=?1 \n" +
				" and WFLOWID IN (SELECT WFLOWID FROM Q_FUNCTION_WFLOW WHERE FUNCTIONID=?2)";
			Query query = entityManager.createNativeQuery(queryString);
			query.setParameter(1,roleId);
			query.setParameter(2,functionId);
			query.executeUpdate();
			if(lstWlow!=null)
			{
				for(Q_Function_Wflow obj : lstWlow)
				{
					Q_Pqfunction_Role_Wflow tempRole = new Q_Pqfunction_Role_Wflow(new Q_Pqfunction_Role_WflowPK(roleId,obj.getWflowid()));
					insert(tempRole);
				}
			}
			bResult = true;
		}
		catch(Exception e)
		{
			bResult = false;
		}
		return bResult;
	}
	
	/**
	 * Same replacement for a user's workflow grants on one function.
	 */
	@Override
	public boolean grantWlowToUser(List<Q_Function_Wflow> lstWlow, String userId, String functionId)
	{
		boolean bResult = true;
		try
		{
			String queryString="DELETE FROM Q_PQFUNCTION_USER_WFLOW\n" +
				"WHERE USERID=?1 \n" +
				" and WFLOWID IN (SELECT WFLOWID FROM Q_FUNCTION_WFLOW WHERE FUNCTIONID=?2)";
			Query query = entityManager.createNativeQuery(queryString);
			query.setParameter(1,userId);
			query.setParameter(2,functionId);
			query.executeUpdate();
			if(lstWlow!=null)
			{
				for(Q_Function_Wflow obj : lstWlow)
				{
					Q_Pqfunction_User_Wflow tempUser = new Q_Pqfunction_User_Wflow(new Q_Pqfunction_User_WflowPK(userId,obj.getWflowid()));
					insert(tempUser);
				}
			}
			bResult = true;
		}
		catch(Exception e)
		{
			bResult = false;
		}
		return bResult;
	}
	
	/**
	 * Returns the workflows of one function that the user may use. The first part takes enabled
	 * workflows granted to the user directly or through any of their roles, without checking the
	 * role link's enable flag. The second adds enabled SYS=1 workflows whose WFLOW_CODE matches no
	 * granted workflow of that function. Example: w1 (code X, SYS), w2 (code X, granted) and w3
	 * (code Y, SYS) yield w2 and w3. w1 is dropped because code X is already covered.
	 */
	@Override
	public List<Q_Function_Wflow> getAllQ_Function_WflowGrantToUser(String userId, String functionId)
	{
		try
		{
			String queryString ;
			// Both dialect branches carry the same text.
			if(DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer)
			{					
				 queryString = "  select * from Q_Function_Wflow\n"
						+ " WHERE WFLOWID IN (\n"
						+ " select WFLOWID FROM Q_PQFUNCTION_ROLE_WFLOW\n"
						+ " WHERE ROLEID IN (SELECT ROLEID FROM Q_USER_ROLE WHERE USERID=?1)\n"
						+ " UNION ALL\n"
						+ " select WFLOWID FROM Q_PQFUNCTION_USER_WFLOW\n"
						+ " WHERE USERID=?2)\n"
						+ " AND FUNCTIONID=?3 AND ENABLE=1\n"
						+ " UNION \n"
						+ " select * from Q_Function_Wflow\n"
						+ " WHERE WFLOW_CODE NOT IN (\n"
						+ " SELECT WFLOW_CODE FROM Q_FUNCTION_WFLOW\n"
						+ " WHERE WFLOWID IN (\n"
						+ " select WFLOWID FROM Q_PQFUNCTION_ROLE_WFLOW\n"
						+ " WHERE ROLEID IN (SELECT ROLEID FROM Q_USER_ROLE WHERE USERID=?4)\n"
						+ " UNION ALL\n"
						+ " select WFLOWID FROM Q_PQFUNCTION_USER_WFLOW\n"
						+ " WHERE USERID=?5) AND FUNCTIONID=?7)\n"
						+ " AND FUNCTIONID=?6 AND ENABLE=1 AND SYS=1 ";
			}			
			else
			{
				queryString = "  select * from Q_Function_Wflow\n"
						+ " WHERE WFLOWID IN (\n"
						+ " select WFLOWID FROM Q_PQFUNCTION_ROLE_WFLOW\n"
						+ " WHERE ROLEID IN (SELECT ROLEID FROM Q_USER_ROLE WHERE USERID=?1)\n"
						+ " UNION ALL\n"
						+ " select WFLOWID FROM Q_PQFUNCTION_USER_WFLOW\n"
						+ " WHERE USERID=?2)\n"
						+ " AND FUNCTIONID=?3 AND ENABLE=1\n"
						+ " UNION \n"
						+ " select * from Q_Function_Wflow\n"
						+ " WHERE WFLOW_CODE NOT IN (\n"
						+ " SELECT WFLOW_CODE FROM Q_FUNCTION_WFLOW\n"
						+ " WHERE WFLOWID IN (\n"
						+ " select WFLOWID FROM Q_PQFUNCTION_ROLE_WFLOW\n"
						+ " WHERE ROLEID IN (SELECT ROLEID FROM Q_USER_ROLE WHERE USERID=?4)\n"
						+ " UNION ALL\n"
						+ " select WFLOWID FROM Q_PQFUNCTION_USER_WFLOW\n"
						+ " WHERE USERID=?5) AND FUNCTIONID=?7)\n"
						+ " AND FUNCTIONID=?6 AND ENABLE=1 AND SYS=1 ";
			}
			// Placeholders ?1, ?2, ?4 and ?5 take the user id, and ?3, ?6 and ?7 the function id;
			// ?7 appears in the text before ?6, so binding goes by number, not by position.
			Query query = entityManager.createNativeQuery(queryString,Q_Function_Wflow.class);
			query.setParameter(1,userId);
			query.setParameter(2,userId);
			query.setParameter(3,functionId);
			query.setParameter(4,userId);
			query.setParameter(5,userId);
			query.setParameter(6,functionId);
			query.setParameter(7,functionId);
			List lst= query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	@Override
	public List<Q_Function_Wflow_Param> getAllQ_Function_Wflow_Param(String wflowId)
	{
		try
		{
			String queryString = " select * from Q_FUNCTION_WFLOW_PARAM\n"
					+ " WHERE WFLOWID=?1";
			Query query = entityManager.createNativeQuery(queryString,Q_Function_Wflow_Param.class);
			query.setParameter(1,wflowId);
			List lst= query.getResultList();
			return lst;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Runs the caller's native SQL and returns its single result. Any exception, including no row
	 * or more than one row, returns null, so null does not tell no value from a failure.
	 */
	@Override
	public Object getValue(String sql)
	{
		try{
			Query query = entityManager.createNativeQuery(sql);			
			Object obj = query.getSingleResult();
			return obj;
		} catch(Exception e){
			return null;
		}
	}
	/**
	 * Organizations linked to a route through A_ROUTE_ORG; failures propagate.
	 */
	@Override
	public List<S_Organization> getS_OrganizationWithRightRouteId(String routeID)
	{
		String s = "select * from S_ORGANIZATION where ORGID in (select ORGID from A_ROUTE_ORG where ROUTEID=?)";
		Query query = entityManager.createNativeQuery(s, S_Organization.class);
		query.setParameter(1, routeID);
		List<S_Organization> lst = query.getResultList();
		return lst;
	}
}
