/*
 * Declares shared lookup queries for departments, attribute groups, companies, organizations,
 * units, roles and users, most scoped by a WorkingInfo. It also covers attribute value history and
 * updates, long text load and save, common lists, query results turned into value/description
 * pairs, key generation, and counts for lazy lists. Extending ICommon adds generic persistence.
 */
package main.remote.shared.common;

import evnit.util.common.BaseDataInfo;
import evnit.util.common.S_Key_ControlInfo;

import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.Local;

import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.common.InputTextLongData;
import main.entity.shared.common.S_Lst_Common;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Attribute_Val_His;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.S_Uom;

/**
 * Being local, callers share the implementation's entity objects by reference.
 */
@Local
public interface IQueryShareRemote extends ICommon{
    /**
     * Overloaded below with a department type argument.
     */
    public List<S_Dept> getAllS_DeptByOrgID(WorkingInfo myWorkingInfo);
    public S_Dept getS_DeptByDepID(String fDeptID);
    public List<S_Dept> getS_DeptByLstDepID(List<String> aListDeptID);
    
    public List<S_Attribute_Group> getAllS_AttibuteGroupByOrgID(WorkingInfo myWorkingInfo);
    /**
     * active is an int code; getAllS_Organization filters by the same kind of argument.
     */
    public List<S_Dept> getAllDeptByOrgID(WorkingInfo myWorkingInfo, int active);
    
    
    public List<S_Company> getAllS_CompanyByOrgID(WorkingInfo myWorkingInfo);
    /**
     * The type ids arrive as one String, not a List.
     */
    public List<S_Company> getAllS_CompanyByOrgIDAndTypeIDList(WorkingInfo myWorkingInfo, String lstTypeID);
    
    
    /**
     * Overload of getAllS_AttibuteGroupByOrgID that also takes an object type id.
     */
    public List<S_Attribute_Group> getAllS_AttibuteGroupByOrgID(WorkingInfo myWorkingInfo, String objTypeID);
    
    public List<S_Organization> getAllS_Organization(int active);
    public List<S_Uom> getAllS_Uom();
    
    
    public List<Q_Role> getAllQ_Role();
    public List<Q_User> getAllQ_User();
    public List<Q_User> getAllQ_User_SMS();
    
    
    
    /**
     * EJBException is unchecked, so this throws clause does not force callers to catch it.
     */
    List<S_Attribute_Val_His> getLstValHis(String attrid, String objid, String objtypeid) throws EJBException;
    List<String> getSomeDesc(String attrid, String objid, String objtypeid) throws EJBException;
    public boolean updateData(String attrid, String attrdataid, String objid, String objtypeid, String value) throws javax.ejb.EJBException;
    public String getColumnDataType(String attrid);
    public String getObjInfo(String attrid, String attrdataid);
    /**
     * Takes and returns the same InputTextLongData type.
     */
    public InputTextLongData loadTextLong(InputTextLongData textLongData);
    public boolean updateTextLong(InputTextLongData textLongData);
    
    public List<S_Lst_Common> getLstCommon(String group);
    /**
     * valueIndex and descIndex are the positions of the value and description columns in each
     * row.
     */
    public List<BaseDataInfo> getListFromQuery(String strQuery, Integer valueIndex, Integer descIndex, String param);
    
    /**
     * Takes and returns an S_Key_ControlInfo.
     */
    public S_Key_ControlInfo getGenKeyID(S_Key_ControlInfo myInfo);
    /**
     * The indexes are primitive ints here, unlike the Integer indexes of getListFromQuery, so they
     * cannot be null.
     */
    int SaveObject(String strQuery, int valueIndex, int descIndex, String value);
    /**
     * The count methods take a String-keyed filter map and return a primitive int.
     */
    int loadLazyDMVT_Count(WorkingInfo fWorkingInfo, Map<String, Object> filters);
    int loadLazyDMMTC_Count(WorkingInfo fWorkingInfo, Map<String, Object> filters);
    /**
     * Unlike the two count methods above, this one also takes a document code (MA_VANBAN).
     */
    int loadLazyDMHSNC_Count(WorkingInfo fWorkingInfo, Map<String, Object> filters, String maVB);
    /**
     * Overload of getAllS_DeptByOrgID that keeps only the departments of one department type (in TYPEIDLIST).
     */
    public List<S_Dept> getAllS_DeptByOrgID(WorkingInfo myWorkingInfo, String deptType);
}
