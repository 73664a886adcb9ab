/*
 * Serves system-level lookup and maintenance calls for a remote interface: currencies, object
 * types, data types, units, departments, attribute groups and attributes, object read logs, user
 * counters and caller-supplied SQL. Most methods build a SystemCommonDAL or S_AttributeDAL around
 * the inherited entityManager for the single call, delegate to it, and rethrow any failure wrapped
 * in an EJBException. Others run JPQL or native SQL directly. Many reset the inherited last-action
 * info to an empty string on entry and set a success text after a write, so the caller reads
 * status there after the call. getListFromQuery turns a template query with {name} placeholders
 * into positional bound parameters, and getOnlineUserCount counts recent sessions and then moves
 * stale login rows into a history table through removeTimeoutRecord, which takes a key from
 * getGenKeyID for each row.
 */
package main.ejb.shared.system;

import evnit.util.calendar.Day;
import evnit.util.common.BaseConstant;
import evnit.util.common.BaseDataInfo;
import evnit.util.common.S_Key_ControlInfo;
import evnit.util.common.Tools;
import evnit.util.setting.DBSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.persistence.Query;

import main.ejb.shared.common.CommonJpaDao;
import main.ejb.shared.common.ShareInfoCommonBL;
import main.entity.shared.admin.Q_Loginout;
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Ext;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.Bb_Message;
import main.entity.shared.system.Log_Objread;
import main.entity.shared.system.Log_ObjreadPK;
import main.entity.shared.system.S_Attribute;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Attribute_Type;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Currency;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Lst_Datatype;
import main.entity.shared.system.S_Lst_Obj;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.S_Uom;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.WorkingContext;

/**
 * Stateless bean with no per-client fields; entityManager, setLastActionInfo, findById and insert
 * used below are inherited, so every query here runs on the container-supplied persistence
 * context.
 */
@Stateless
public class SystemCommonBL extends ShareInfoCommonBL implements ISystemCommonRemote {

	/**
	 * Delegates key generation to a KeyControlServices bound to this bean's entity manager;
	 * removeTimeoutRecord reads the generated key from getOutputValue of the returned object.
	 */
	@Override
	public S_Key_ControlInfo getGenKeyID(S_Key_ControlInfo keyControlInfo) {
		return new KeyControlServices(entityManager).getGenKeyID(keyControlInfo);
	}

	/**
	 * Clears last-action info first; any DAL failure surfaces as an EJBException, so a caller
	 * never receives a partial list.
	 */
	@Override
	public List<S_Currency> getAllS_Currency() {

		setLastActionInfo("");
		try {
			SystemCommonDAL dal = new SystemCommonDAL(entityManager, S_Currency.class);
			return dal.getAllS_Currency();
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Uses the DAL's getLstObjAll query, which may differ from the generic getAll used by
	 * getAllLst_Objs below.
	 */
	@Override
	public List<S_Lst_Obj> getAllLst_Objs_ALL() {
		setLastActionInfo("");
		try {
			SystemCommonDAL dal = new SystemCommonDAL(entityManager, S_Lst_Obj.class);
			return dal.getLstObjAll();
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Generic load of every S_Lst_Obj row through CommonJpaDao; the unchecked cast relies on the
	 * DAO having been built for S_Lst_Obj.
	 */
	@Override
	public List<S_Lst_Obj> getAllLst_Objs() {
		setLastActionInfo("");
		try {

			CommonJpaDao dao = new CommonJpaDao(entityManager, S_Lst_Obj.class);
			return (List<S_Lst_Obj>) dao.getAll();

		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * JPQL over the entity, sorted by datadord; unlike most readers here it does not touch
	 * last-action info.
	 */
	@Override
	public List<S_Lst_Datatype> getAllS_Lst_Datatype() throws EJBException {
		try {
			String queryString = "SELECT s FROM S_Lst_Datatype s order by s.datadord";
			Query query = entityManager.createQuery(queryString);
			List<S_Lst_Datatype> lst = query.getResultList();
			return lst;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Sorted by uomid in descending order, so the highest id comes first.
	 */
	@Override
	public List<S_Uom> getAllS_Uom() throws EJBException {
		try {
			String queryString = "SELECT s FROM S_Uom s order by s.uomid desc";
			Query query = entityManager.createQuery(queryString);
			List<S_Uom> lst = query.getResultList();
			return lst;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * enable is compared with the text 'true', so only rows holding exactly that value are
	 * returned, ordered by attrord.
	 */
	@Override
	public List<S_Attribute_Type> getAllS_Attribute_Type() throws EJBException {
		try {
			String queryString = "SELECT s FROM S_Attribute_Type s where s.enable ='true' order by s.attrord";
			Query query = entityManager.createQuery(queryString);
			List<S_Attribute_Type> lst = query.getResultList();
			return lst;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Runs the caller's SQL as native SQL; by JPA rules a multi-column select yields Object[] rows
	 * and a single-column select yields plain values.
	 */
	@Override
	public List getResultFromSql(String sql) {
		List lst;
		try {

			Query query = entityManager.createNativeQuery(sql);
			lst = query.getResultList();
			return lst;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Rows are mapped onto resultCls, so the select must return the columns that entity class
	 * maps.
	 */
	@Override
	public List getResultFromSql(String sql, Class resultCls) {
		List lst;
		try {
			Query query = entityManager.createNativeQuery(sql, resultCls);
			lst = query.getResultList();
			return lst;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * The SQL must hold two positional placeholders: position 1 receives newkey and position 2
	 * oldKey; the return value is the affected row count.
	 */
	@Override
	public int updateFromSql(String newkey, String oldKey, String sql, Class entityClass) {
		try {
			Query query = entityManager.createNativeQuery(sql);
			query.setParameter(1, newkey);
			query.setParameter(2, oldKey);
			return query.executeUpdate();

		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<S_Dept> getAllS_DeptByOrgID(String orgID) {
		setLastActionInfo("");
		try {
			SystemCommonDAL dal = new SystemCommonDAL(entityManager, S_Dept.class);
			return dal.getAllS_DeptByOrgID(orgID);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public S_Dept getS_DeptByDepID(String deptID) {
		try {
			SystemCommonDAL dal = new SystemCommonDAL(entityManager, S_Dept.class);
			return (S_Dept) dal.findById(deptID);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Looks up each id in list order and keeps only hits, so the result can be shorter than the
	 * input; a null id list throws and is wrapped as an EJBException.
	 */
	@Override
	public List<S_Dept> getS_DeptByLstDepID(List<String> lstDeptID) {
		List<S_Dept> lsDepts = new ArrayList<S_Dept>();
		try {
			SystemCommonDAL dal = new SystemCommonDAL(entityManager, S_Dept.class);
			S_Dept s_Dept;
			for (String deptID : lstDeptID) {
				s_Dept = (S_Dept) dal.findById(deptID);
				if (s_Dept != null) {
					lsDepts.add(s_Dept);
				}

			}
			return lsDepts;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<BaseDataInfo> getAllAttribute_Group_AssObjByAttrgroupid(String attrgroupid) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAllAttribute_Group_AssObjByAttrgroupid(attrgroupid);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<Object[]> getAttributeGroupAssObjByAttrgroupidAndObjTypeID(String attrgroupid, String objtypeid)
			throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttributeGroupAssObjByAttrgroupidAndObjTypeID(attrgroupid, objtypeid);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Native join returning the groups linked to the category with Defaultadd=1, in the link
	 * table's ATTRORD order. On failure it prints the trace, stores the message as last-action
	 * info and returns null instead of throwing, so callers must check for null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<S_Attribute_Group> getAttributeGroupDefaulAddForCategory(String sCategoryID) {
		setLastActionInfo("");
		try {
			List<S_Attribute_Group> lstAttrGroup = new ArrayList<S_Attribute_Group>();
			String queryString = "SELECT G.* FROM S_Attribute_Group G, A_LST_CATEGORY_ATTR C";
			queryString += " where G.attrgroupid = C.attrgroupid and C.Defaultadd=1 and C.CategoryID = ? ORDER BY C.ATTRORD";
			Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
			query.setParameter(1, sCategoryID);
			lstAttrGroup = query.getResultList();
			return lstAttrGroup;
		} catch (Exception ex) {
			ex.printStackTrace();
			setLastActionInfo(ex.getMessage());
			return null;
		}
	}

	/**
	 * Same pattern as the category variant, but the link table is S_Report_Attr keyed by ReportID.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<S_Attribute_Group> getAttributeGroupDefaulAddForReport(String rptId) {
		setLastActionInfo("");
		try {
			List<S_Attribute_Group> lstAttrGroup = new ArrayList<S_Attribute_Group>();
			String queryString = "SELECT G.* FROM S_Attribute_Group G, S_Report_Attr C";
			queryString += " where G.attrgroupid = C.attrgroupid and C.Defaultadd=1 and C.ReportID = ? ORDER BY C.ATTRORD";
			Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
			query.setParameter(1, rptId);
			lstAttrGroup = query.getResultList();
			return lstAttrGroup;
		} catch (Exception ex) {
			ex.printStackTrace();
			setLastActionInfo(ex.getMessage());
			return null;
		}
	}

	/**
	 * Same pattern with W_LST_WORKTYPE_ATTR keyed by WORKTYPEID.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<S_Attribute_Group> getAttributeGroupDefaulAddForWorkType(String sCategoryID) {
		setLastActionInfo("");
		try {
			List<S_Attribute_Group> lstAttrGroup = new ArrayList<S_Attribute_Group>();
			String queryString = "SELECT G.* FROM S_Attribute_Group G, W_LST_WORKTYPE_ATTR C";
			queryString += " where G.attrgroupid = C.attrgroupid and C.Defaultadd=1 and C.WORKTYPEID = ? ORDER BY C.ATTRORD";
			Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
			query.setParameter(1, sCategoryID);
			lstAttrGroup = query.getResultList();
			return lstAttrGroup;
		} catch (Exception ex) {
			ex.printStackTrace();
			setLastActionInfo(ex.getMessage());
			return null;
		}
	}

	/**
	 * Same pattern with V_LST_TYPE_ATTR keyed by VTYPEID.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<S_Attribute_Group> getAttributeGroupDefaulAddForChannelLine(String sCategoryID) {
		setLastActionInfo("");
		try {
			List<S_Attribute_Group> lstAttrGroup = new ArrayList<S_Attribute_Group>();
			String queryString = "SELECT G.* FROM S_Attribute_Group G, V_LST_TYPE_ATTR C";
			queryString += " where G.attrgroupid = C.attrgroupid and C.Defaultadd=1 and C.VTYPEID = ? ORDER BY C.ATTRORD";
			Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
			query.setParameter(1, sCategoryID);
			lstAttrGroup = query.getResultList();
			return lstAttrGroup;
		} catch (Exception ex) {
			ex.printStackTrace();
			setLastActionInfo(ex.getMessage());
			return null;
		}
	}

	@Override
	public void CopyAttributeGroup(S_Attribute_Group attributeGroupNew, String attrgroupidOld) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.CopyAttributeGroup(attributeGroupNew, attrgroupidOld);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Returns true whenever the DAL call completes; failures throw rather than return false.
	 */
	@Override
	public boolean AddNewAttributeGroup(S_Attribute_Group attributeGroup, boolean check) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.AddNewAttributeGroup(attributeGroup, check);
			return true;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public boolean UpdateAttributeGroup(S_Attribute_Group attributeGroup) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.UpdateAttributeGroup(attributeGroup);
			return true;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public int deleteAttributeGroup(String attrgroupid) throws EJBException {

		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.deleteAttributeGroup(attrgroupid);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean CheckExistTableInDB(String tableName) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.CheckExistTableInDB(tableName);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<S_Attribute_Group> getAllS_AttibuteGroup(WorkingInfo workingInfo, String filter) {
		setLastActionInfo("");
		try {

			String queryString = "SELECT attg.* FROM S_Attribute_Group attg";

			if (filter != null && filter.equals("C")) {
				queryString += " where attg.orgid is null or ltrim(rtrim(attg.orgid))=''";
			} else if (filter != null && filter.equals("R")) {
				queryString += " where " + workingInfo.getWhereOrg("attg.orgid", true);
			} else {
				queryString += " where usingby=?";
			}

			Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
			// Mirrors the branch choice above so a parameter is bound only when the usingby
			// placeholder was added; e.g. filter "X" yields "where usingby=?" with "X" bound.
			if (!"C".equals(filter) && !"R".equals(filter)) {
				query.setParameter(1, filter);
			}
			List lst = query.getResultList();
			return lst;

		} catch (Exception ex) {
			throw new EJBException(ex);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<S_Attribute_Group> getPublicAttr_Group(WorkingInfo workingInfo) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager, workingInfo);
			return dal.getPublicAttr_Group();
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Returns true when the value is free, i.e. the count is 0. table and columnName go into the
	 * SQL text, while data and objid are bound. Any error also yields false.
	 */
	@Override
	public boolean checkEsistDataInTable(String table, String columnName, String objid, String data, boolean addNew) {

		try {
			Query query = null;
			String queryString = "";

			if (addNew)// check khi them moi
			{queryString = "SELECT count(*) FROM " + table + " WHERE " + columnName + " =?";
				query = entityManager.createNativeQuery(queryString);
				query.setParameter(1, data);
			} else
			{//check khi update
			
				
				// For an update, rows whose OBJID equals the edited objid are excluded, so the
				// record's own current value never counts. Example: editing 'A' to value 'X' while
				// 'B' already holds 'X' counts 1 and returns false.
				queryString = "SELECT COUNT (*)\n" + 
						"  FROM " + table + "\n" + 
						" WHERE     OBJID IN (SELECT OBJID\n" + 
						"                       FROM " + table + "\n" + 
						"                      WHERE " + columnName + " = ? AND OBJID <> ?)\n" + 
						"       AND OBJID <> ?";
				query = entityManager.createNativeQuery(queryString);
				query.setParameter(1, data);
				query.setParameter(2, objid);
				query.setParameter(3, objid);
			}

			// String.valueOf covers whatever numeric type the driver returns for count(*).
			String obj = String.valueOf(query.getSingleResult());
			if ("0".equals(obj.trim())) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	public boolean checkEsistDataInTable(String table) {
		try {
			Query query = null;
			String queryString;


			// SQL Server is checked through sys.objects with type 'U' and a [dbo]-qualified name;
			// every other mode queries all_tables by the bare name.
			if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer) {
				queryString = "SELECT count(*) FROM sys.objects WHERE object_id = OBJECT_ID(?) AND type in (N'U')";
				query = entityManager.createNativeQuery(queryString);
				query.setParameter(1, "[dbo].[" + table + "]");
			} else {
				queryString = "select count(*) from all_tables where table_name=?";
				query = entityManager.createNativeQuery(queryString);
				query.setParameter(1, table);
			}

			// The count's runtime type depends on the driver, so it is parsed from its text form.
			int iCount = Integer.parseInt(query.getSingleResult().toString());
			queryString = "";

			if (iCount == 0)
				return false;

			queryString = "SELECT count(*) FROM " + table;
			query = entityManager.createNativeQuery(queryString);
			String obj = String.valueOf(query.getSingleResult());

			if (!"0".equals(obj.trim())) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Opposite sense to checkEsistDataInTable: true means a row with this meter_type and serialnum
	 * already exists, found through the join of a_asset to zag_mdms_diemdo on assetid = objid.
	 */
	@Override
	public boolean checkEsistMeterType(String assetid, String meter_type, String serialNum, boolean addNew) {
		try {
			Query query = null;
			String queryString = "";

			if (addNew)// check khi them moi
			{queryString = "select count(*) from a_asset a join zag_mdms_diemdo b on a.assetid = b.objid\n"
					+ "where meter_type =? and serialnum=?";
			} else
			{//check khi update
			
				
				queryString = "select count(*) from a_asset a join zag_mdms_diemdo b on a.assetid = b.objid\n"
						+ "where meter_type =? and serialnum=? and assetid<>?";
			}
			query = entityManager.createNativeQuery(queryString);
			query.setParameter(1, meter_type);
			query.setParameter(2, serialNum);
			// The third placeholder exists only in the update query, so assetid is bound only
			// then, leaving the asset being edited out of the count.
			if (!addNew) {
				query.setParameter(3, assetid);
			}

			String obj = String.valueOf(query.getSingleResult());
			if (!"0".equals(obj.trim())) {
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	@Override
	public List<S_Attribute> getAttributeByAttrgroupid(String attrgroupid, Boolean bEnable) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttributeByAttrgroupid(attrgroupid, bEnable);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<S_Attribute> getAllAttributeByAttrgroupid(String attrgroupid, Boolean bEnable) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAllAttributeByAttrgroupid(attrgroupid, bEnable);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public void AddNewAttribute(S_Attribute attribute, boolean check) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.AddNewAttribute(attribute, check);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public void UpdateAttribute(S_Attribute attribute) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.UpdateAttribute(attribute);
		} catch (Exception ex) {
			// Unlike the other wrappers it passes only the message text, so the original exception
			// is not attached as the cause.
			throw new EJBException(ex.getMessage());
		}
	}

	@Override
	public void deleteAttribute(String attrid) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.deleteAttribute(attrid);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public boolean CheckExistColumnInTatable(String tableName, String columnName) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.CheckExistColumnInTatable(tableName, columnName);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Reorders a group's attributes and renumbers attrord. Lists with fewer than two items, or
	 * without attrid, are left as they are. action 0 moves to top, 1 up, 2 down, 3 to bottom, and
	 * any other value keeps the order but still renumbers.
	 */
	@Override
	public void OrderAttributeOnGroup(String attrid, String attrgroupid, int action) throws EJBException {
		try {
			// Passes null for bEnable to the same group query that getAttributeByAttrgroupid
			// delegates to.
			List<S_Attribute> lstAttributes = getAttributeByAttrgroupid(attrgroupid, null);
			if (lstAttributes == null)
				return;
			if (lstAttributes.size() > 1) {
				int idx1 = 0;
				boolean bContains = false;
				for (S_Attribute attribute : lstAttributes) {
					if (attribute.getAttrid().equals(attrid)) {
						bContains = true;
						break;
					}
					idx1++;
				}
				if (!bContains)
					return;
				S_Attribute m1, m2;
				switch (action) {
				case 0: // move top
					// Moves at the edges are skipped by the index checks, so top on the first item
					// or down on the last changes nothing.
					if (idx1 > 0) {
						m1 = lstAttributes.get(idx1);
						lstAttributes.remove(m1);
						lstAttributes.add(0, m1);
					}
					break;
				case 1: // move up
					if (idx1 > 0) {
						m1 = lstAttributes.get(idx1);
						m2 = lstAttributes.get(idx1 - 1);
						lstAttributes.set(idx1 - 1, m1);
						lstAttributes.set(idx1, m2);
					}
					break;
				case 2: // move down
					if (idx1 < lstAttributes.size() - 1) {
						m1 = lstAttributes.get(idx1);
						m2 = lstAttributes.get(idx1 + 1);
						lstAttributes.set(idx1 + 1, m1);
						lstAttributes.set(idx1, m2);
					}
					break;
				case 3: // move bottom
					if (idx1 < lstAttributes.size() - 1) {
						m1 = lstAttributes.get(idx1);
						lstAttributes.remove(m1);
						lstAttributes.add(m1);
					}
					break;
				}

				// Renumbers 1-based in list order, closing any gaps. Example: [a,b,c] with c and
				// action 1 becomes [a,c,b] with attrord 1, 2, 3.
				idx1 = 0;
				for (S_Attribute attribute : lstAttributes) {
					idx1++;
					attribute.setAttrord(idx1);
				}
			}
			return;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public void MTDTMoveOut(String MTID) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.MTDTMoveOut(MTID);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public void MTDTMoveIn(String MTID) throws EJBException {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.MTDTMoveIn(MTID);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * orgId and orgParentId are passed unchanged; the DAL decides how they scope the attributes.
	 */
	@Override
	public List<BaseDataInfo> getAttr_Asso_AssetNew(String ObjID, String ObjTypeID, String orgId, String orgParentId) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttr_Asso_AssetNew(ObjID, ObjTypeID, orgId, orgParentId);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<BaseDataInfo> getAttr_Asso_Asset(String assetID, String orgId, String orgParentId) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttr_Asso_Asset(assetID, orgId, orgParentId);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<BaseDataInfo> getAttr_GroupByAssetIDandAttrgroupid(String assetID, String attrgroupid, String orgId,
			String orgParentId) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttr_GroupByAssetIDandAttrgroupid(assetID, attrgroupid, orgId, orgParentId);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<BaseDataInfo> getAttr_GroupByChannelLineandAttrgroupid(String objID, String attrgroupid,
			String objTypeId, String orgId, String orgParentId) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttr_GroupByChannelLineandAttrgroupid(objID, attrgroupid, objTypeId, orgId, orgParentId);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<BaseDataInfo> getAttr_GroupByWorkIDandAttrgroupid(String workID, String attrgroupid, String objTypeId,
			String orgId, String orgParentId) {

		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttr_GroupByWorkIDandAttrgroupid(workID, attrgroupid, objTypeId, orgId, orgParentId);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<BaseDataInfo> getAttr_GroupByProblemIDandAttrgroupid(String problemID, String attrgroupid,
			String objTypeId, String orgId, String orgParentId) {

		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttr_GroupByBProblemIDandAttrgroupid(problemID, attrgroupid, objTypeId, orgId, orgParentId);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<S_Attribute_Group> getAttribute_GroupForAssetByOrgID(WorkingInfo wi) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttribute_GroupForAssetByOrgID(wi);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<BaseDataInfo> getAttr_GroupByAttrgroupid(String attrgroupid, String orgId, String orgParentId) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttr_GroupByAttrgroupid(attrgroupid, orgId, orgParentId);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Success text is set only when the DAL reports true; a false result leaves last-action info
	 * empty.
	 */
	@Override
	public boolean SaveAttribute_GroupForAsset(String assetID, List<BaseDataInfo> lstBaseDataInfo) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			boolean bSave = dal.SaveAttribute_GroupForAsset(assetID, lstBaseDataInfo);
			if (bSave) {
				setLastActionInfo(BaseConstant.getActionInfoSuccess());
			}
			return bSave;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public boolean SaveAttribute_GroupForAssetNew(String ObjID, String ObjTypeID,
			List<BaseDataInfo> lstBaseDataInfo) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			boolean bSave = dal.SaveAttribute_GroupForAssetNew(ObjID, ObjTypeID, lstBaseDataInfo);
			if (bSave) {
				setLastActionInfo(BaseConstant.getActionInfoSuccess());
			}
			return bSave;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Returns true and sets success whenever the DAL call does not throw.
	 */
	@Override
	public boolean DeleteAttribute_GroupByAssetID(String assetID) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.DeleteAttribute_GroupByAssetID(assetID);
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public boolean DeleteAttribute_GroupByObj(String objID, String objtypeID) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			dal.DeleteAttribute_GroupByObj(objID, objtypeID);
			setLastActionInfo(BaseConstant.getActionInfoSuccess());
			return true;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<BaseDataInfo> getAttributeGroupDefaulAddForAddNewAssetByOrgID(WorkingInfo wi, String orgId,
			String orgParentId) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttributeGroupDefaulAddForAddNewAssetByOrgID(wi, orgId, orgParentId);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<BaseDataInfo> getAttributeGroupDefaulAddForAddNewObjectTypeByOrgID(WorkingInfo wi, String ObjectType,
			String orgId, String orgParentId) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.getAttributeGroupDefaulAddForAddNewObjectTypeByOrgID(wi, ObjectType, orgId, orgParentId);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public List<String> GetLstObjByQuery(String sQuery, String val) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.GetLstObjByQuery(sQuery, val);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * count(*) yields one row, so get(0) is the count, returned as text.
	 */
	@Override
	public String getAttrGroupCount(String sObjID, String sObjTypeID) {
		String s = "SELECT count(*) FROM S_ATTRIBUTE_GROUP_ASSOBJ WHERE OBJID = ?1 and OBJTYPEID = ?2";
		Query qr = entityManager.createNativeQuery(s);
		qr.setParameter(1, sObjID);
		qr.setParameter(2, sObjTypeID);
		return qr.getResultList().get(0).toString();
	}

	/**
	 * Counts attributes across every group linked to the object through S_ATTRIBUTE_GROUP_ASSOBJ.
	 */
	@Override
	public String getAttrCount(String sObjID, String sObjTypeID) {
		String s = "SELECT count(*) FROM S_ATTRIBUTE WHERE ATTRGROUPID IN (SELECT ATTRGROUPID FROM S_ATTRIBUTE_GROUP_ASSOBJ WHERE OBJID = ?1 and OBJTYPEID = ?2)";
		Query qr = entityManager.createNativeQuery(s);
		qr.setParameter(1, sObjID);
		qr.setParameter(2, sObjTypeID);
		return qr.getResultList().get(0).toString();
	}

	/**
	 * An empty query returns null, and a null query throws and is wrapped. Every "@" becomes
	 * N'%%', a LIKE pattern matching any text.
	 */
	@Override
	public List<BaseDataInfo> getListFromQuery(String sQuery, Integer iValue, Integer iDesc) {
		try {
			if (sQuery.isEmpty()) {
				return null;
			}
			if (sQuery.contains("@")) {
				sQuery = sQuery.replace("@", "N'%%'");
			}
			Query query = entityManager.createNativeQuery(sQuery);
			List lst = query.getResultList();
			List<BaseDataInfo> result = new ArrayList<BaseDataInfo>();
			if (lst != null) {

				// Each row must be an Object[], so the select needs at least two columns. iValue
				// and iDesc pick the columns copied into ColStr1 and ColStr2, and a null cell
				// throws.
				for (int i = 0; i < lst.size(); i++) {
					Object o[] = (Object[]) lst.get(i);
					BaseDataInfo dataGroup = new BaseDataInfo();
					dataGroup.setColStr1(o[iValue].toString());
					dataGroup.setColStr2(o[iDesc].toString());
					result.add(dataGroup);
				}

			}
			return result;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Expands a template query: "@" becomes a LIKE pattern from param, {name} placeholders are
	 * resolved from staticParm, system values and pramExt, and resolved values are bound as
	 * parameters. Rows are mapped to ColStr1/ColStr2 as in the three-argument form.
	 */
	@Override
	public List<BaseDataInfo> getListFromQuery(String sQuery, Integer iValue, Integer iDesc, String param,
			List<BaseDataInfo> staticParm, HashMap<String, String> pramExt) {
		try {
			if (sQuery.isEmpty()) {
				return null;
			}
			if (sQuery.contains("@")) {
				if (param != null && !param.equals("")) {
					// Only the text before the first "-" is used; e.g. param "AB12 - some text"
					// gives N'%AB12%' after Tools.fSQLStandardValue.
					sQuery = sQuery.replace("@", "N'%" + Tools.fSQLStandardValue(param.split("-")[0].trim()) + "%'");
				} else {
					sQuery = sQuery.replace("@", "N'%%'");
				}
			}

			List<String> lstParam = new ArrayList<String>();
			List<String> lstValue = new ArrayList<String>();
			HashMap<String, String> lstParamSystem = new HashMap<String, String>();
			// MaDVQL is the orgid of the current organization loaded through WorkingContext;
			// pramExt entries with non-null values are added afterwards and replace a system value
			// with the same key.
			S_Organization tempOrg = (S_Organization) findById(WorkingContext.getOrganizationCurrent(),
					S_Organization.class);
			// bo sung tham so he thong
			lstParamSystem.put("MaDVQL", tempOrg.getOrgid());
			lstParamSystem.put("UserName", WorkingContext.getUserName());

			if (pramExt != null) {
				for (String key : pramExt.keySet()) {
					if (pramExt.get(key) != null) {

						lstParamSystem.put(key, pramExt.get(key).toString());
					}
				}
			}

			String tempParam = "";
			Boolean bFlag = false;
			// Collects the text between each "{" and "}"; e.g. "org={MaDVQL} and d={FromDay}"
			// gives MaDVQL and FromDay. A "}" with no opening brace adds an empty name.
			for (int i = 0; i < sQuery.length(); i++) {
				if (sQuery.substring(i, i + 1).equals("{")) {
					bFlag = true;
				}
				if (sQuery.substring(i, i + 1).equals("}")) {
					lstParam.add(tempParam);
					tempParam = "";
					bFlag = false;
				}
				if (bFlag == true && !sQuery.substring(i, i + 1).equals("{")) {
					tempParam = tempParam + sQuery.substring(i, i + 1);
				}
			}
			// duyet tt cac param

			for (int j = 0; j < lstParam.size(); j++) {
				bFlag = false;
				// Static parameters are tried first, matched case-insensitively on ColStr7 against
				// the trimmed name; the value stored is ColStr4 up to its first "-", trimmed.
				for (int i = 0; i < staticParm.size(); i++) {
					if (staticParm.get(i).getColStr7() != null
							&& lstParam.get(j).trim().toUpperCase().equals(staticParm.get(i).getColStr7().toUpperCase())) {
						if (staticParm.get(i).getColStr4() != null) {
							// replace swaps every occurrence of the placeholder at once, so a name
							// used twice becomes the same {#n} token twice, and both get the value
							// when tokens are bound below.
							sQuery = sQuery.replace("{" + lstParam.get(j) + "}", "{#" + lstValue.size() + "}");
							lstValue.add(staticParm.get(i).getColStr4().split("-")[0].trim());
						}
						bFlag = true;
						break;
					}
				}

				for (String key : lstParamSystem.keySet()) {
					if (lstParamSystem.get(key) != null
							&& lstParam.get(j).trim().toUpperCase().equals(key.toUpperCase())) {
						sQuery = sQuery.replace("{" + lstParam.get(j) + "}", "{#" + lstValue.size() + "}");
						lstValue.add(lstParamSystem.get(key));
						bFlag = true;
						break;
					}
				}
				// A name matched by neither source is deleted from the query text, e.g.
				// "{Unknown}" becomes "".
				if (bFlag == false) {
					sQuery = sQuery.replace("{" + lstParam.get(j) + "}", "");
				}

			}
			// each value as a bound parameter, in the order of the query; inside a quoted text: ' + ? + '
			List<String> lstBind = new ArrayList<String>();
			// Counts single quotes before each token to tell whether it sits inside a literal.
			// Example: "like N'%{#0}%'" has one quote before the token, an odd count, so it
			// becomes "N'%' + ? + '%'" with the value bound at that position.
			Matcher m = Pattern.compile("\\{#(\\d+)\\}").matcher(sQuery);
			StringBuffer sbQuery = new StringBuffer();
			while (m.find()) {
				String sBefore = sQuery.substring(0, m.start());
				m.appendReplacement(sbQuery, (sBefore.length() - sBefore.replace("'", "").length()) % 2 == 1 ? "' + ? + '" : "?");
				// lstBind grows in token order, so position i+1 below receives the i-th token's
				// value.
				lstBind.add(lstValue.get(Integer.parseInt(m.group(1))));
			}
			m.appendTail(sbQuery);

			Query query = entityManager.createNativeQuery(sbQuery.toString());
			for (int i = 0; i < lstBind.size(); i++) {
				query.setParameter(i + 1, lstBind.get(i));
			}
			List lst = query.getResultList();
			List<BaseDataInfo> result = new ArrayList<BaseDataInfo>();
			if (lst != null) {

				for (int i = 0; i < lst.size(); i++) {
					Object o[] = (Object[]) lst.get(i);
					BaseDataInfo dataGroup = new BaseDataInfo();
					dataGroup.setColStr1(o[iValue].toString());
					dataGroup.setColStr2(o[iDesc].toString());
					result.add(dataGroup);
				}

			}
			return result;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * The DAL signals failure with -1; any other value counts as success.
	 */
	@Override
	public int SaveObject(BaseDataInfo baseDataInfo) {
		setLastActionInfo("");
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			int bSave = dal.SaveObject(baseDataInfo);
			if (bSave != -1) {
				setLastActionInfo(BaseConstant.getActionInfoSuccess());
			}
			return bSave;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public String CorrectQueryFromListAttrData(String sQuery, List<BaseDataInfo> lstDataAttr, String sObjID) {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.CorrectQueryFromListAttrData(sQuery, lstDataAttr, sObjID);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public String GetDescFromIDByQuery(String sQuery, String sID) {
		try {
			S_AttributeDAL dal = new S_AttributeDAL(entityManager);
			return dal.GetDescFromIDByQuery(sQuery, sID);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@Override
	public S_Company findS_CompanyByCompID(String compID) {
		setLastActionInfo("");
		try {
			SystemCommonDAL dal = new SystemCommonDAL(entityManager, S_Company.class);
			return (S_Company) dal.findById(compID);
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getSfCollDescByObjTypeID(String objtypeid) {
		String queryString = "Select a.objname, a.objtablename, a.objkeyfieldname, a.objdescfieldname from S_Lst_Obj a where a.objtypeid =:objtypeid";
		Query query = entityManager.createQuery(queryString);
		query.setParameter("objtypeid", objtypeid);

		List lst = query.getResultList();
		return lst;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getSfCollDescBySfCollID(String sfcollid, String objtypeid) {
		List lst1 = getSfCollDescByObjTypeID(objtypeid);
		Object[] o = (Object[]) lst1.get(0);
		String table = o[1].toString();
		String id = o[2].toString();
		String desc = o[3].toString();

		String queryString = "Select a." + desc + " from " + table + " a where a." + id + " = ?1";
		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter(1, sfcollid);

		List lst = query.getResultList();
		return lst;
	}

	/**
	 * Records that the key's reader has seen the object. A new log row gets the current time, and
	 * an existing one gets a fresh time with isupdate cleared, marking it as read after the latest
	 * change.
	 */
	@Override
	public boolean fLogObj_Write(Log_ObjreadPK oKey) {
		setLastActionInfo("");
		try {
			Log_Objread oLog = (Log_Objread) findById(oKey, Log_Objread.class);
			if (oLog == null) {
				oLog = new Log_Objread(oKey);
				oLog.setReaddtime(new Date());
				insert(oLog);
			} else {
				oLog.setReaddtime(new Date());
				oLog.setIsupdate(false);
			}
			return true;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * JPQL bulk update flags every read log of the object as stale; readers stay flagged until
	 * fLogObj_Write clears the flag on their next read.
	 */
	@Override
	public boolean fLogObj_Update(String sObjID, String sObjTypeID) {
		setLastActionInfo("");
		try {
			String s = "update Log_Objread t set t.isupdate=true where t.id.objid=?1 and t.id.objtypeid=?2";
			Query qr = entityManager.createQuery(s);
			qr.setParameter(1, sObjID);
			qr.setParameter(2, sObjTypeID);
			qr.executeUpdate();
			return true;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Q_User_Ext> fLogObj_LstUserRead(String sObjID, String sObjTypeID, Integer iLevel) {
		setLastActionInfo("");
		try {
			String s = "SELECT U.USERID, U.USERNAME, U.EMAIL, U.TEL, L.READDTIME BBLOGREADDTIME, L.ISUPDATE BBLOGISUPDATE";
			s += " FROM Q_USER U INNER JOIN LOG_OBJREAD L ON U.USERID=L.USERID";
			s += " WHERE L.OBJID=?1 AND L.OBJTYPEID=?2";
			if (iLevel != null && iLevel == 2)
				s += " AND (L.ISUPDATE IS NULL OR L.ISUPDATE=0)";

			s += " ORDER BY U.USERID";
			Query qr = entityManager.createNativeQuery(s, Q_User_Ext.class);
			qr.setParameter(1, sObjID);
			qr.setParameter(2, sObjTypeID);

			return qr.getResultList();
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Q_User> fLogObj_LstUserNoReadBB(String sBBID, Integer iLevel) {
		setLastActionInfo("");
		try {
			Bb_Message bb = (Bb_Message) findById(sBBID, Bb_Message.class);
			if (bb == null) {
				setLastActionInfo(BaseConstant.getActionInfoObjNotExist());
				return null;
			}
			String s = "SELECT U.USERID, U.USERNAME, U.EMAIL, U.TEL FROM Q_USER U WHERE ENABLE = 1";
			// A non-public message restricts users to its recipients, whether named directly,
			// through department membership or through role membership in BB_MESSAGE_RCV; ?1
			// appears several times and is bound once.
			if (bb.getIspublic() == null || !bb.getIspublic().booleanValue()) {
				// Neu khong phai bb public
				s += " AND USERID IN (";
				s += "SELECT RCVID USERID FROM BB_MESSAGE_RCV WHERE BBRCVTYPEID='BYUSER' AND BBMID = ?1";
				s += " UNION";
				s += " SELECT D.USERID FROM Q_USER_DEPT D INNER JOIN BB_MESSAGE_RCV M ON D.DEPTID=M.RCVID WHERE M.BBRCVTYPEID='BYDEPT' AND BBMID = ?1";
				s += " UNION";
				s += " SELECT R.USERID FROM Q_USER_ROLE R INNER JOIN BB_MESSAGE_RCV M ON R.ROLEID=M.RCVID WHERE M.BBRCVTYPEID='BYROLE' AND BBMID = ?1";
				s += ")";
			}
			// At level 2 only logs with isupdate null or 0 exclude a user, so readers who last
			// read before an update are listed again.
			if (iLevel != null && iLevel == 2) {
				s += " AND USERID NOT IN (SELECT USERID FROM LOG_OBJREAD WHERE OBJID=?1 AND OBJTYPEID='BBMSG' AND (ISUPDATE IS NULL OR ISUPDATE=0))";
			} else {
				s += " AND USERID NOT IN (SELECT USERID FROM LOG_OBJREAD WHERE OBJID=?1 AND OBJTYPEID='BBMSG')";
			}

			s += " ORDER BY USERID";

			Query qr = entityManager.createNativeQuery(s, Q_User.class);
			qr.setParameter(1, sBBID);

			return qr.getResultList();
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Counts login rows with no logout time whose last access falls in the last 45 minutes or at
	 * or after now; any error, including one during cleanup, returns an empty string.
	 */
	@Override
	public String getOnlineUserCount() {
		try {
			Calendar onlineSince = Calendar.getInstance();
			onlineSince.add(Calendar.MINUTE, -45);
			Calendar currentDate = Calendar.getInstance();
			// US locale with a 12-hour clock and AM/PM marker; the Oracle branch parses it back
			// with to_date using a matching mask and American date language, and other databases
			// receive the text as a plain literal.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
			String s;
			if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.Oracle) {
				s = "select count(*) from Q_loginout q where (q.LASTACCESSTIME between to_date( '"
						+ sdf.format(onlineSince.getTime())
						+ "' ,'MM/dd/yyyy hh:mi:ss AM','NLS_DATE_LANGUAGE = American') " + "and to_date( '"
						+ sdf.format(currentDate.getTime()) + "' ,'MM/dd/yyyy hh:mi:ss AM','NLS_DATE_LANGUAGE = American') "
						+ "or q.LASTACCESSTIME>=to_date( '" + sdf.format(currentDate.getTime())
						+ "' ,'MM/dd/yyyy hh:mi:ss AM','NLS_DATE_LANGUAGE = American')) and q.logouttime is null ";
			} else {
				s = "select count(*) from Q_loginout q  where ((q.LASTACCESSTIME between '"
						+ sdf.format(onlineSince.getTime()) + "' and '" + sdf.format(currentDate.getTime()) + "') "
						+ "or q.LASTACCESSTIME>= '" + sdf.format(currentDate.getTime()) + "') and q.logouttime is null";
			}
			Query qr = entityManager.createNativeQuery(s);
			String str = qr.getResultList().get(0).toString();

			// Cleanup runs only after the count has been read, so rows moved out here were already
			// counted.
			removeTimeoutRecord(sdf.format(onlineSince.getTime()));

			return str;
		} catch (Exception ex) {
			return "";
		}

	}

	/**
	 * Reads the ACCESSCOUNT row of S_COMMON; get(0) throws if that row does not exist.
	 */
	@Override
	public String getAccessUserCount() {
		String s = "SELECT INTVAL FROM S_COMMON WHERE KEYID = 'ACCESSCOUNT'";
		Query qr = entityManager.createNativeQuery(s);
		return qr.getResultList().get(0).toString();
	}

	/**
	 * The increment happens inside the UPDATE statement rather than by reading the value here and
	 * writing it back.
	 */
	@Override
	public void updateAccessUserCount() {
		String s = "UPDATE S_COMMON SET INTVAL=INTVAL + 1 WHERE KEYID = 'ACCESSCOUNT'";
		Query qr = entityManager.createNativeQuery(s);
		qr.executeUpdate();
	}

	/**
	 * Moves selected login rows into Q_LOGINOUT_HIS, then deletes them. On Oracle, rows whose last
	 * access is before the cutoff are selected. Elsewhere the cutoff is not used, and rows that
	 * already have a logout time are selected.
	 */
	@SuppressWarnings("unchecked")
	private void removeTimeoutRecord(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
		Query qr;
		String s;
		if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.Oracle) {
			s = "select q.* from Q_loginout q where q.LASTACCESSTIME < to_date( '" + format
					+ "','MM/dd/yyyy hh:mi:ss AM','NLS_DATE_LANGUAGE = American')";
		} else {
			s = "select q.* from Q_loginout q  where LOGOUTTIME is not null";
		}
		qr = entityManager.createNativeQuery(s, Q_Loginout.class);
		List<Q_Loginout> lst = qr.getResultList();
		for (Q_Loginout q_Loginout : lst) {
			String str = "";

			// Each archived row takes its own key from the Q_LOGINOUT_HIS key control, and the
			// output value must parse as an int.
			S_Key_ControlInfo controlInfo = new S_Key_ControlInfo(null, "Q_LOGINOUT_HIS");
			controlInfo = getGenKeyID(controlInfo);

			if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.Oracle) {
				// No column list is given, so values follow the table's column order: key, bound
				// user id, login time, last access, then logout time or '' when there is none.
				str = "INSERT INTO Q_LOGINOUT_HIS VALUES ("
						+ Integer.parseInt(controlInfo.getOutputValue()) + ",?"
						+ ",to_date( '" + sdf.format(q_Loginout.getLogintime())
						+ "','MM/dd/yyyy hh:mi:ss AM','NLS_DATE_LANGUAGE = American'),"
						+ "to_date('" + sdf.format(q_Loginout.getLastaccesstime())
						+ "','MM/dd/yyyy hh:mi:ss AM','NLS_DATE_LANGUAGE = American'),";
				if (q_Loginout.getLogouttime() != null) {
					str += "to_date('" + sdf.format(q_Loginout.getLogouttime())
							+ "','MM/dd/yyyy hh:mi:ss AM','NLS_DATE_LANGUAGE = American'))";
				} else {
					str += "'')";
				}
			} else {
				str = "INSERT INTO Q_LOGINOUT_HIS VALUES ("
						+ Integer.parseInt(controlInfo.getOutputValue()) + ",?"
						+ "," + "'" + sdf.format(q_Loginout.getLogintime()) + "'," + "'"
						+ sdf.format(q_Loginout.getLastaccesstime()) + "',";
				if (q_Loginout.getLogouttime() != null) {
					str += "'" + sdf.format(q_Loginout.getLogouttime()) + "')";
				} else {
					str += "'')";
				}
			}

			qr = entityManager.createNativeQuery(str);
			qr.setParameter(1, q_Loginout.getUserid());
			qr.executeUpdate();
			// Deletes the source row by LOGID after its history insert, one row at a time.
			str = "DELETE FROM Q_LOGINOUT WHERE LOGID=" + q_Loginout.getLogid();
			qr = entityManager.createNativeQuery(str);
			qr.executeUpdate();
		}

	}

	/**
	 * Runs the statement fully and reports only whether it threw.
	 */
	@Override
	public boolean checkQuery(String query) {
		setLastActionInfo("");
		try {
			Query qr = entityManager.createNativeQuery(query);
			qr.getResultList();
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getChannelByUser(String userId) {
		String strSQL = "SELECT CHANNEL FROM Q_USER WHERE USERID=?";
		Query query = entityManager.createNativeQuery(strSQL);
		query.setParameter(1, userId);
		List lst = query.getResultList();
		return lst;
	}

	/**
	 * Returns true even when no row matched, since the update count is ignored; any error returns
	 * false.
	 */
	@Override
	public boolean updateChannelByUser(String userId, String channel) {
		try {
			String strSQL = "UPDATE Q_USER SET CHANNEL=?1 WHERE USERID=?2";
			
			Query query = entityManager.createNativeQuery(strSQL);
			
			query.setParameter(1, channel);
			query.setParameter(2, userId);
			query.executeUpdate();
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * SQL Server syntax. Returns GRID_EDIT for a work order of the org that is INEXEC, with the
	 * current time between the actual start and the finish date plus one day. No match makes
	 * getSingleResult throw, which returns false.
	 */
	@Override
	public boolean getEditGrid(String workId, String orgId) {
		try {

			String strSQL = "select GRID_EDIT from [dbo].[W_WORDER]\n"
					+ "WHERE WORDERID=? and WORGID=? AND WSTATUSID_ALL ='INEXEC' AND GETDATE() >=ACTUALSTARTDATE AND GETDATE()<ACTUALFINISHDATE + 1";
			Query query = entityManager.createNativeQuery(strSQL);
			query.setParameter(1, workId);
			query.setParameter(2, orgId);
			Object gridEdit = query.getSingleResult();
			if (gridEdit != null) {
				return (boolean) gridEdit;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<S_Attribute_Group> getAttributeGroupDefaulAddForProblemType(String sCategoryID) {

		setLastActionInfo("");
		try {
			List<S_Attribute_Group> lstAttrGroup = new ArrayList<S_Attribute_Group>();
			String queryString = "SELECT G.* FROM S_Attribute_Group G, P_LST_PROBLEM_ATTR C";
			queryString += " where G.attrgroupid = C.attrgroupid and C.Defaultadd=1 and C.PROBLEMTYPEID = ? ORDER BY C.ATTRORD";
			Query query = entityManager.createNativeQuery(queryString, S_Attribute_Group.class);
			query.setParameter(1, sCategoryID);
			lstAttrGroup = query.getResultList();
			return lstAttrGroup;
		} catch (Exception ex) {
			ex.printStackTrace();
			setLastActionInfo(ex.getMessage());
			return null;
		}
	}

	@Override
	public int loadLazyAssetMeter_Count_ByAssetIDParent(String sAssetIDParent, String userid) {

		try {
			Q_User tempUser = (Q_User) findById(userid, Q_User.class);
			String tempAssetNotGrant = "";
			if (tempUser != null) {
				if (!tempUser.getIsRoot()) {
					if (sAssetIDParent != null && !sAssetIDParent.trim().equals("")) {

						List<Object[]> lstAssetNotView = new ArrayList<Object[]>();
						// Takes per OBJID the highest VOP across user-level and role-level rows;
						// objects whose result is not "1", null included, go into a quoted,
						// comma-separated list.
						String queryString01 = "select OBJID,MAX(CAST(VOP AS int)) VOP FROM (\n"
								+ "SELECT OBJID,VOP\n"
								+ "       from [dbo].[Q_PQOBJ_USER]\n"
								+ "where USERID=?1 and VOP=0\n"
								+ "union all\n"
								+ "select OBJID,VOP\n"
								+ "       from [dbo].[Q_PQOBJ_ROLE]\n"
								+ "where ROLEID in (\n"
								+ "select ROLEID from [dbo].[Q_USER_ROLE]\n"
								+ "where USERID=?2 and VOP=0)\n"
								+ ") a\n"
								+ "GROUP BY OBJID";
						Query query01 = entityManager.createNativeQuery(queryString01);
						query01.setParameter(1, userid);
						query01.setParameter(2, userid);
						lstAssetNotView = query01.getResultList();
						if (lstAssetNotView != null) {
							for (int i = 0; i < lstAssetNotView.size(); i++) {
								if (lstAssetNotView.get(i)[1] == null
										|| !lstAssetNotView.get(i)[1].toString().equals("1")) {
									tempAssetNotGrant += "'" + lstAssetNotView.get(i)[0].toString() + "',";
								}
							}
							// Strips the trailing comma; e.g. rows (A1,0) and (A2,null) give
							// 'A1','A2', later used in "not in ('A1','A2')".
							if (tempAssetNotGrant.length() >= 1) {
								tempAssetNotGrant = tempAssetNotGrant.substring(0, tempAssetNotGrant.length() - 1);
							}
						}
					}
				}
			}

			String sSQL = "SELECT count(a.assetid) FROM A_Asset a ";
			String sWhere = "WHERE ASSETID IN (SELECT ASSETID FROM [dbo].[A_ASSET_METER_DYN]) ";

			if (sAssetIDParent != null && !sAssetIDParent.isEmpty()) {

				Boolean b = false;
				if (b) {
					sWhere += " AND (a.URL like N'" + sAssetIDParent + "%'";
					sWhere += " OR a.ASSETID_PARENT = '" + sAssetIDParent + "')";
				} else {
					sWhere += " AND a.ASSETID_PARENT = ?1";
				}
			}
			if (tempAssetNotGrant.length() >= 1) {
				sWhere += " and a.assetid not in (" + tempAssetNotGrant + ")";
			}
			if (!sWhere.isEmpty()) {
				sSQL += sWhere;
			}

			Query countQuery = entityManager.createNativeQuery(sSQL);
			// Binds ?1 under the same test that added the parent condition; a whitespace-only
			// parent passes this test but skips the rights filter above, which trims.
			if (sAssetIDParent != null && !sAssetIDParent.isEmpty()) {
				countQuery.setParameter(1, sAssetIDParent);
			}
			return Integer.parseInt(countQuery.getSingleResult().toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new EJBException(ex);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getAssetGrantUser(String userid, String orgid) {
		String queryString = "select OBJID+':'+CAST(ISNULL(VOP,'0') AS NVARCHAR) from [dbo].[Q_PQOBJ_ROLE] x\n"
				+ "where ROLEID in (\n"
				+ "select ROLEID from [dbo].[Q_USER_ROLE]\n"
				+ "where USERID=?1 AND OBJTYPEID='A' AND EXISTS (SELECT ASSETID FROM A_ASSET y WHERE x.OBJID=y.ASSETID AND y.ORGID=?2))\n"
				+ "UNION\n"
				+ "SELECT OBJID+':'+CAST(ISNULL(VOP,'0') AS NVARCHAR) from [dbo].[Q_PQOBJ_USER] n\n"
				+ "where USERID=?3 AND OBJTYPEID='A' AND EXISTS (SELECT ASSETID FROM A_ASSET m WHERE n.OBJID=m.ASSETID AND m.ORGID=?4)";
		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter(1, userid);
		query.setParameter(2, orgid);
		query.setParameter(3, userid);
		query.setParameter(4, orgid);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	private List<Object[]> getOperTableHistoryForReadData(Date dFrom, Date dTo) {
		String queryString = "SELECT TABLENAME, MIN(DATADAY) MIN_DAY, MAX(DATADAY) MAX_DAY FROM OP_METER_READ_DATADAY";
		queryString += " WHERE DATADAY >= ?1 AND DATADAY <= ?2";
		queryString += " GROUP BY TABLENAME";
		Query query = entityManager.createNativeQuery(queryString);
		query.setParameter(1, new Day(dFrom).getDate());
		query.setParameter(2, new Day(dTo).getDate());
		List<Object[]> lst = query.getResultList();
		return lst;
	}
}
