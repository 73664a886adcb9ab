/*
 * Stateless EJB that answers lookups and edits for shared reference data: organizations, units of
 * measure, companies, departments, users, roles, attribute groups and attribute values. Most
 * getters build a QueryDAL per call over the entityManager and, on failure, record the exception
 * message with setLastActionInfo and return null. The other methods build native SQL here, binding
 * positional parameters or concatenating values passed through escapeSqlLiteral, and mostly
 * rethrow failures as EJBException. The attribute methods first read an S_Attribute row, then use
 * its group's data table name and its column name to reach the table holding the values.
 */
package main.ejb.shared.common;

import evnit.util.common.BaseConstant;
import evnit.util.common.BaseDataInfo;
import evnit.util.common.S_Key_ControlInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.persistence.Query;

import main.ejb.shared.system.KeyControlServices;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.common.InputTextLongData;
import main.entity.shared.common.S_Lst_Common;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.S_Attribute;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Attribute_Val_His;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Lst_Obj;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.S_Uom;
import main.remote.shared.common.IQueryShareRemote;

/**
 * Container-managed stateless bean; entityManager and the last-action-info setters come from
 * ShareInfoCommonBL, as they are not declared here.
 */
@Stateless
public class QueryShareBL  extends ShareInfoCommonBL implements IQueryShareRemote {

	// Doubles single quotes so a value can be placed inside an SQL string literal; null stays null
	private static String escapeSqlLiteral(String s) {
		// Example: a'b becomes a''b, which the database reads back as a'b once it sits between
		// single quotes.
		return s == null ? null : s.replace("'", "''");
	}

	@Override
	public List<S_Organization> getAllS_Organization(int active) {
		// Failures are not rethrown: the message goes to setLastActionInfo and the caller gets
		// null, so a null result means an error, not an empty table. The getters below that follow
		// this same try/catch shape behave the same way.
		try {
			QueryDAL dal = new QueryDAL(entityManager, S_Organization.class);
			return dal.getAllS_Organization(active);
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	@Override
	public List<S_Uom> getAllS_Uom() {
		try {
			QueryDAL dal = new QueryDAL(entityManager, S_Uom.class);
			return dal.getAllS_Uom();
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	@Override
	public List<S_Company> getAllS_CompanyByOrgID(WorkingInfo wi) {
		try {
			QueryDAL dal = new QueryDAL(entityManager, S_Company.class);
			return dal.getAllS_CompanyByOrgID(wi);
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	@Override
	public List<S_Company> getAllS_CompanyByOrgIDAndTypeIDList(WorkingInfo wi, String typeIDList) {
		try {
			QueryDAL dal = new QueryDAL(entityManager, S_Company.class);
			// typeIDList is handed to the DAL unchanged; its format is whatever QueryDAL expects.
			return dal.getAllS_CompanyByOrgIDAndTypeIDList(wi, typeIDList);
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	@Override
	public List<S_Attribute_Group> getAllS_AttibuteGroupByOrgID(WorkingInfo wi) {
		try {
			QueryDAL dal = new QueryDAL(entityManager, S_Attribute_Group.class);
			return dal.getAttr_GroupByOrgID(wi);
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	@Override
	public List<S_Attribute_Group> getAllS_AttibuteGroupByOrgID(WorkingInfo wi, String ObjTypeID) {
		try {
			// Same as the one-argument overload, but narrowed to attribute groups for the object
			// type ObjTypeID.
			QueryDAL dal = new QueryDAL(entityManager, S_Attribute_Group.class);
			return dal.getAttr_GroupByOrgID(wi, ObjTypeID);
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	// Load dữ liệu có trễ
	@Override
	public int loadLazyDMVT_Count(WorkingInfo wi, Map<String, Object> filters) {
		// Counts g_vattu rows matching the filter map; wi is not used.
		try {
			String sSQL = "SELECT count(a.ma_vattu) FROM g_vattu a";
			String sWhere = "";
			if (filters != null && filters.size() > 0) {
				// Each recognised key adds one case-insensitive substring match, and " and " goes
				// in front of every clause after the first. Example: {maVattu: "AB'c"} gives where
				// lower(a.ma_vattu) like N'%ab''c%'.
				for (Object key : filters.keySet()) {
					if (sWhere.trim().length() > 0)
						sWhere += " and ";
					if (key.toString().equals("maVattu"))
						sWhere += "lower(a.ma_vattu) like N'%" + escapeSqlLiteral(filters.get(key).toString().toLowerCase()) + "%'";
					else if (key.toString().equals("tenVattu"))
						sWhere += "lower(a.ten_vattu) like N'%" + escapeSqlLiteral(filters.get(key).toString().toLowerCase()) + "%'";
					else if (key.toString().equals("donviTinh"))
						sWhere += "lower(a.donvi_tinh) like N'%" + escapeSqlLiteral(filters.get(key).toString().toLowerCase()) + "%'";
					else if (key.toString().toUpperCase().equals("ISQLVT"))
						sWhere += "a.ISQLVT=1";
				}
			}
			// With no usable filter the where clause is left off, so every row is counted.
			if (!sWhere.isEmpty() && !sWhere.trim().equals("")) {
				sSQL += " where " + sWhere;
			}
			// The count is read through toString and parseInt, so any numeric type the driver
			// returns works as long as its text is a plain integer.
			return Integer
					.parseInt(entityManager.createNativeQuery(sSQL).getSingleResult().toString());
		} catch (Exception e) {
			// Unlike the DAL getters above, failures here reach the caller as EJBException.
			throw new EJBException(e);
		}
	}

	@Override
	public int loadLazyDMMTC_Count(WorkingInfo wi, Map<String, Object> filters) {
		try {
			String sSQL = "SELECT count(a.ma_mtc) FROM G_Mtc a";
			String sWhere = " ";
			if (filters != null && filters.size() > 0) {
				for (Object key : filters.keySet()) {
					if (sWhere.trim().length() > 0)
						sWhere += " and ";
					if (key.toString().equals("maMtc"))
						sWhere += "lower(a.ma_mtc) like N'%" + escapeSqlLiteral(filters.get(key).toString().toLowerCase()) + "%'";
					else if (key.toString().equals("tenMtc"))
						sWhere += "lower(a.ten_mtc) like N'%" + escapeSqlLiteral(filters.get(key).toString().toLowerCase()) + "%'";
					else if (key.toString().equals("donviTinh"))
						sWhere += "lower(a.donvi_tinh) like N'%" + escapeSqlLiteral(filters.get(key).toString().toLowerCase()) + "%'";
				}
			}
			if (!sWhere.isEmpty() && !sWhere.trim().equals("")) {
				sSQL += " where " + sWhere;
			}
			return Integer
					.parseInt(entityManager.createNativeQuery(sSQL).getSingleResult().toString());
		} catch (Exception e) {
			throw new EJBException(e);
		}
	}

	@Override
	public int loadLazyDMHSNC_Count(WorkingInfo wi, Map<String, Object> filters, String MaVB) {
		try {
			// Counts Gnc_Heso_Nc rows by the maHesoNc and tenHeSo filters, optionally limited to
			// the document code MaVB.
			String sSQL = "SELECT count(a.ma_heso_nc) FROM Gnc_Heso_Nc a";
			String sWhere = " ";
			if (filters != null && filters.size() > 0) {
				for (Object key : filters.keySet()) {
					if (sWhere.trim().length() > 0)
						sWhere += " and ";
					if (key.toString().equals("maHesoNc"))
						sWhere += "lower(a.ma_heso_nc) like N'%" + escapeSqlLiteral(filters.get(key).toString().toLowerCase()) + "%'";
					else if (key.toString().equals("tenHeSo"))
						sWhere += "lower(a.ten_heso) like N'%" + escapeSqlLiteral(filters.get(key).toString().toLowerCase()) + "%'";
				}
			}
			// Four cases: filters and MaVB give both conditions joined by and; filters only give
			// the filters; MaVB only gives MA_VANBAN alone; neither gives no where. Example:
			// {tenHeSo: "x"} with MaVB "V1" yields where lower(a.ten_heso) like N'%x%' and
			// MA_VANBAN='V1'. Null and "" MaVB are treated alike.
			if (!sWhere.isEmpty() && !sWhere.trim().equals(""))
				if (MaVB != null && !MaVB.equals(""))
					sSQL += " where " + sWhere + " and MA_VANBAN='" + escapeSqlLiteral(MaVB) + "'";
				else
					sSQL += " where " + sWhere;
			else if (MaVB != null && !MaVB.equals(""))
				sSQL += " where MA_VANBAN='" + escapeSqlLiteral(MaVB) + "'";
			return Integer
					.parseInt(entityManager.createNativeQuery(sSQL).getSingleResult().toString());
		} catch (Exception e) {
			throw new EJBException(e);
		}
	}

	@Override
	public List<S_Dept> getAllS_DeptByOrgID(WorkingInfo wi) {
		try {
			QueryDAL dal = new QueryDAL(entityManager, S_Dept.class);
			return dal.getAllS_DeptByOrgID(wi);
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	@Override
	public List<S_Dept> getAllS_DeptByOrgID(WorkingInfo wi, String DeptType) {
		// The recursive CTE n gathers the org wi.getOrgid() and every org below it through
		// ORGID_PARENT; departments in any of those orgs are kept when their comma-separated
		// TYPEIDLIST holds DeptType. There is no try/catch, so errors go straight to the caller.
		String queryString = "WITH n (ORGID, ORGDESC)"
				+ "\n"
				+ "     AS (SELECT so.ORGID, so.ORGDESC"
				+ "\n"
				+ "           FROM S_ORGANIZATION so"
				+ "\n"
				+ "          WHERE so.ORGID =?"
				+ "\n"
				+ "         UNION ALL"
				+ "\n"
				+ "         SELECT a.ORGID, a.ORGDESC"
				+ "\n"
				+ "           FROM S_ORGANIZATION a, n"
				+ "\n"
				+ "          WHERE a.ORGID_PARENT = n.ORGID)"
				+ "\n"
				+ "SELECT s.*"
				+ "\n"
				+ "  FROM S_Dept s"
				+ "\n"
				+ " WHERE ORGID IN (SELECT ORGID"
				+ "\n" 
				+ "                   FROM n)"
				+ "\n"
				+ "   AND (TYPEIDLIST like ? OR TYPEIDLIST like ? OR TYPEIDLIST like ? OR TYPEIDLIST = ?)";
		Query query = entityManager.createNativeQuery(queryString, S_Dept.class);
		query.setParameter(1, wi.getOrgid());
		// The four patterns cover DeptType first, last, in the middle or alone. Example with "K":
		// "K,A" matches parameter 2, "A,K" parameter 3, "A,K,B" parameter 4 and "K" parameter 5,
		// while "KX" matches none.
		query.setParameter(2, DeptType + ",%");
		query.setParameter(3, "%," + DeptType);
		query.setParameter(4, "%," + DeptType + ",%");
		query.setParameter(5, DeptType);
		List<S_Dept> lst = query.getResultList();
		return lst;
	}

	@Override
	public S_Dept getS_DeptByDepID(String deptID) {
		try {
			QueryDAL dal = new QueryDAL(entityManager, S_Dept.class);
			return (S_Dept) dal.findById(deptID);
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}
	
	@Override
	public List<S_Dept> getS_DeptByLstDepID(List<String> lstDeptID) {
		// Ids that findById cannot resolve are skipped. If an exception occurs, the departments
		// collected so far are returned; a null id list gives an empty list.
		List<S_Dept> lsDepts = new ArrayList<S_Dept>();
		try {
			QueryDAL dal = new QueryDAL(entityManager, S_Dept.class);
			for (String deptID : lstDeptID) {
				S_Dept s_Dept = (S_Dept) dal.findById(deptID);
				if (s_Dept != null) {
					lsDepts.add(s_Dept);
				}
			}
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return lsDepts;
	}

	@Override
	public List<Q_User> getAllQ_User() {
		try {
			QueryDAL dal = new QueryDAL(entityManager, Q_User.class);
			return dal.getAllQ_User();
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	@Override
	public List<Q_User> getAllQ_User_SMS() {
		try {
			QueryDAL dal = new QueryDAL(entityManager, Q_User.class);
			return dal.getAllQ_User_SMS();
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	@Override
	public List<Q_Role> getAllQ_Role() {
		try {
			QueryDAL dal = new QueryDAL(entityManager, Q_Role.class);
			return dal.getAllQ_Role();
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}

	@Override
	public List<S_Attribute_Val_His> getLstValHis(String attrid, String objid, String objtypeid) throws EJBException {
		try {
			// Returns every history row matching all three keys at once.
			String s = "select s.* from S_Attribute_Val_His s ";
			s += " where s.ATTRID='" + escapeSqlLiteral(attrid) + "'" + " and s.OBJID='" + escapeSqlLiteral(objid) + "' and s.OBJTYPEID='" + escapeSqlLiteral(objtypeid)
					+ "'";
			Query qr = entityManager.createNativeQuery(s, S_Attribute_Val_His.class);
			return qr.getResultList();
		} catch (Exception e) {
			setLastActionInfoFromException(e);
			throw new EJBException(e);
		}
		
	}

	@Override
	public List<String> getSomeDesc(String attrid, String objid, String objtypeid) throws EJBException {
		// Returns three strings in this order: the object type name, the object's description and
		// the attribute description.
		List<String> lst = new ArrayList<>();
		try {
			String s = "select * from s_lst_obj where objtypeid = '" + escapeSqlLiteral(objtypeid) + "' ";
			// Only the first S_Lst_Obj row for objtypeid is used; it names the table, key column
			// and description column to read. An empty result makes get(0) throw, which reaches
			// the caller as EJBException.
			Query qr = entityManager.createNativeQuery(s, S_Lst_Obj.class);
			S_Lst_Obj obj = (S_Lst_Obj) qr.getResultList().get(0);
			lst.add(0, obj.getObjname());
			// A_ASSET rows are looked up by ASSETID; every other table uses the key column named
			// in the metadata.
			if (obj.getObjtablename().equals("A_ASSET")) {
				s = "select " + obj.getObjdescfieldname() + " from " + obj.getObjtablename() + " where ASSETID = '"
						+ escapeSqlLiteral(objid) + "' ";
			} else
				s = "select " + obj.getObjdescfieldname() + " from " + obj.getObjtablename() + " where "
						+ obj.getObjkeyfieldname() + " = '" + escapeSqlLiteral(objid) + "' ";
			qr = entityManager.createNativeQuery(s);
			lst.add(1, qr.getResultList().get(0).toString());
			s = "select * from S_Attribute where attrid = '" + escapeSqlLiteral(attrid) + "' ";
			qr = entityManager.createNativeQuery(s, S_Attribute.class);
			S_Attribute attr = (S_Attribute) qr.getResultList().get(0);
			lst.add(2, attr.getAttrdesc());
			return lst;
		} catch (Exception e) {
			setLastActionInfoFromException(e);
			throw new EJBException(e);
		}
		
	}

	@Override
	public boolean updateData(String attrid, String attrdataid, String objid, String objtypeid, String value) throws EJBException {
		try {
			String s = "select * from S_Attribute where attrid = '" + escapeSqlLiteral(attrid) + "' ";
			Query qr = entityManager.createNativeQuery(s, S_Attribute.class);
			S_Attribute attr = (S_Attribute) qr.getResultList().get(0);
			s = "select * from " + attr.getAttributeGroup().getTablenameData() + " where ATTRDATAID = '" + escapeSqlLiteral(attrdataid) + "'";
			qr = entityManager.createNativeQuery(s);
			// No existing row means an insert that sets ATTRDATAID, OBJTYPEID, OBJID and the value
			// column; otherwise only the value column is updated. The value is always written as a
			// quoted string.
			if (qr.getResultList().size() <= 0) {
				s = "insert into " + attr.getAttributeGroup().getTablenameData() + "(ATTRDATAID,OBJTYPEID,OBJID," + attr.getColname()
						+ ") values('" + escapeSqlLiteral(attrdataid) + "','" + escapeSqlLiteral(objtypeid) + "','" + escapeSqlLiteral(objid) + "','" + escapeSqlLiteral(value) + "')";
			} else
				s = "update " + attr.getAttributeGroup().getTablenameData() + " set " + attr.getColname() + " = '" + escapeSqlLiteral(value)
						+ "' where ATTRDATAID = '" + escapeSqlLiteral(attrdataid) + "'";
			qr = entityManager.createNativeQuery(s);
			// True only when the insert or update changed at least one row.
			return qr.executeUpdate() > 0;
		} catch (Exception e) {
			setLastActionInfoFromException(e);
			throw new EJBException(e);
		}
	}

	@Override
	public String getColumnDataType(String attrid) {
		try {
			String s = "select * from S_Attribute where attrid = '" + escapeSqlLiteral(attrid) + "' ";
			Query qr = entityManager.createNativeQuery(s, S_Attribute.class);
			S_Attribute attr = (S_Attribute) qr.getResultList().get(0);
			// Returns the data type id of the first S_Attribute row with this attrid; a missing
			// attribute throws EJBException.
			return attr.getColdatatypeid();
		} catch (Exception e) {
			setLastActionInfoFromException(e);
			throw new EJBException(e);
		}
	}

	@Override
	public String getObjInfo(String attrid, String attrdataid) {
		try {
			String s = "select * from S_Attribute where attrid = '" + escapeSqlLiteral(attrid) + "' ";
			Query qr = entityManager.createNativeQuery(s, S_Attribute.class);
			S_Attribute attr = (S_Attribute) qr.getResultList().get(0);
			s = "select objtypeid from " + attr.getAttributeGroup().getTablenameData() + " where attrdataid = '" + escapeSqlLiteral(attrdataid) + "' ";
			qr = entityManager.createNativeQuery(s);
			String str = "";
			List lst01 = qr.getResultList();
			if (lst01 != null && lst01.size() > 0) {
				str = str + lst01.get(0).toString() + ";";
			} else {
				str = str + ";";
			}
			s = "select objid from " + attr.getAttributeGroup().getTablenameData() + " where attrdataid = '" + escapeSqlLiteral(attrdataid) + "' ";
			qr = entityManager.createNativeQuery(s);
			List lst02 = qr.getResultList();
			if (lst02 != null && lst02.size() > 0) {
				str = str + lst02.get(0).toString() + ";";
			} else {
				str = str + ";";
			}

			return str;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public InputTextLongData loadTextLong(InputTextLongData textLongData) {
		// Clears the previous message so that a message left by an earlier call is not read as
		// this call's result.
		this.setLastActionInfo("");
		try {
			InputTextLongDAL dal = new InputTextLongDAL(entityManager);
			// The error is reset before loading. On failure the message is written into the same
			// object, which is then returned, so callers should check getError rather than null.
			textLongData.setError(null);
			return dal.loadTextLong(textLongData);
		} catch (Exception e) {
			e.printStackTrace();
			this.setLastActionInfo(e.getMessage());
			textLongData.setError(e.getMessage());
		}
		return textLongData;
	}

	@Override
	public boolean updateTextLong(InputTextLongData textLongData) {
		this.setLastActionInfo("");
		// False when updateTextLong throws; on success the stored info becomes the standard
		// success text.
		boolean flag = false;
		try {
			InputTextLongDAL dal = new InputTextLongDAL(entityManager);
			dal.updateTextLong(textLongData);
			this.setLastActionInfo(BaseConstant.getActionInfoSuccess());
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			this.setLastActionInfo(e.getMessage());
		}
		return flag;
	}

	@Override
	public List<S_Lst_Common> getLstCommon(String group) {
		try {
			// Rows of one group, ordered by ROWORD; the group is bound as parameter 1 rather than
			// concatenated.
			String s = "select * from S_Lst_Common where ROWGROUP=?1 order by ROWORD";
			Query qr = entityManager.createNativeQuery(s, S_Lst_Common.class);
			qr.setParameter(1, group);
			return qr.getResultList();
		} catch (Exception e) {
			throw new EJBException(e);
		}
	}

	@Override
	public List<BaseDataInfo> getListFromQuery(String sQuery, Integer iValue, Integer iDesc, String param) {
		try {
			// Runs a caller-supplied query. A null sQuery throws and reaches the caller as
			// EJBException, while an empty one returns null.
			if (sQuery.isEmpty())
				return null;
			// Every "@" is replaced by a contains pattern built from the text before the first '-'
			// in param. Example: "A01 - Pump" gives N'%A01%'. A null param gives N'%%'.
			if (sQuery.contains("@")) {
				if (param != null)
					sQuery = sQuery.replace("@", "N'%" + escapeSqlLiteral(param.split("-")[0].trim()) + "%'");
				else
					sQuery = sQuery.replace("@", "N'%%'");
			}

			Query query = entityManager.createNativeQuery(sQuery);
			List lst = query.getResultList();
			List<BaseDataInfo> result = new ArrayList<BaseDataInfo>();
			if (lst != null) {
				for (int i = 0; i < lst.size(); i++) {
					// Each row must come back as Object[], which means at least two selected
					// columns; iValue and iDesc are zero-based column indexes.
					Object[] o = (Object[]) lst.get(i);
					BaseDataInfo dataGroup = new BaseDataInfo();
					dataGroup.setColStr1(o[iValue].toString());
					dataGroup.setColStr2(o[iDesc].toString());
					result.add(dataGroup);
				}
			}
			return result;
		} catch (Exception e) {
			throw new EJBException(e);
		}
	}

	@Override
	public S_Key_ControlInfo getGenKeyID(S_Key_ControlInfo keyControlInfo) {
		// Key generation is handed to a new KeyControlServices over the same entityManager.
		return new KeyControlServices(entityManager).getGenKeyID(keyControlInfo);
	}

	@Override
	public int SaveObject(String queryStr, int valIndex, int descIndex, String value) {
		try {
			int result = 0;
			// Reads the column list from a query shaped like "select a, b from T ...". The text is
			// upper-cased, the part before FROM is taken, its first six characters are dropped and
			// the rest is split on commas. The first field keeps only its last space-separated
			// token. Example: "select ma, ten from dm where x=1" gives fields MA and " TEN" and
			// table DM.
			String[] lstFields = queryStr.toUpperCase().split("FROM")[0].trim().substring(6).trim().split(",");
			lstFields[0] = lstFields[0].split(" ")[lstFields[0].split(" ").length - 1];
			String tableName = queryStr.toUpperCase().split("FROM")[1].trim().split(" ")[0];
			// value is read as "code - description". Example: "A01 - Pump" gives code A01 and
			// description Pump, the description being the text after the first '-', trimmed.
			String[] lstValues = value.split("-");
			// kiểm tra đối tượng đã có trong cơ sở dữ liệu chưa
			String objDesc = GetResultByQuery(
					"select " + lstFields[descIndex] + " from " + tableName + " where " + lstFields[valIndex] + "=N'"
							+ escapeSqlLiteral(lstValues[0].trim()) + "'");
			// When GetResultByQuery finds no single match, a row is inserted with the code and
			// description, or "" when value has no '-', and the result stays 0.
			if (objDesc == null) {
				String queryString = "Insert Into " + tableName + "(" + lstFields[valIndex] + "," + lstFields[descIndex]
						+ ") Values(?,?)";
				Query query = entityManager.createNativeQuery(queryString);
				query.setParameter(1, lstValues[0].trim());
				query.setParameter(2, lstValues.length > 1 ? value.substring(lstValues[0].length()).trim().substring(1).trim() : "");
				query.executeUpdate();
			} else if (lstValues.length > 1) {
				if (!objDesc.toUpperCase().trim()
						.equals(value.substring(lstValues[0].length()).toUpperCase().trim().substring(1).trim()))
					result = -1;
			}
			return result;
		} catch (Exception ex) {
			throw new EJBException(ex);
		}
	}

	/**
	 * Returns the first column of the only row as a string. Zero or several rows, a query
	 * containing "@", or any exception all return null.
	 */
	private String GetResultByQuery(String sQuery) {
		try {
			if (sQuery == null || sQuery.isEmpty() || sQuery.contains("@"))
				return null;
			Query query = entityManager.createNativeQuery(sQuery);
			List lstObj = query.getResultList();
			if (lstObj == null || lstObj.size() != 1)
				return null;
			return lstObj.get(0).toString();
		} catch (Exception e) {
			return null;
		}
		
	}

	@Override
	public List<S_Dept> getAllDeptByOrgID(WorkingInfo wi, int active) {
		try {
			QueryDAL dal = new QueryDAL(entityManager, S_Dept.class);
			// The active flag is passed to the DAL unchanged.
			return dal.getAllDeptByOrgID(wi, active);
		} catch (Exception e) {
			this.setLastActionInfo(e.getMessage());
		}
		return null;
	}


}
