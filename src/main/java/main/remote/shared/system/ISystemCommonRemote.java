/*
 * Declares the local EJB business interface for shared system services: key generation,
 * department, company and currency lookups, object read logs, raw SQL queries, and attribute
 * groups. Attribute groups are defined, copied, ordered and deleted here. Their values are read
 * per object, scoped by an organization ID and its parent, then saved or deleted by object. It
 * also carries user counters, query-driven value and description lists, and per-user channel
 * settings.
 */
package main.remote.shared.system;

import evnit.util.common.BaseDataInfo;
import evnit.util.common.S_Key_ControlInfo;

import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;

import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Ext;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.Log_ObjreadPK;
import main.entity.shared.system.S_Attribute;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Attribute_Type;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Currency;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Lst_Datatype;
import main.entity.shared.system.S_Lst_Obj;
import main.entity.shared.system.S_Uom;
import main.remote.shared.common.ICommon;

@Local
public interface ISystemCommonRemote extends ICommon {

    /**
     * Takes a S_Key_ControlInfo and returns one, so the generated key comes back inside the
     * returned object rather than as a plain String.
     */
    public S_Key_ControlInfo getGenKeyID(S_Key_ControlInfo keyControlInfo);

    public List<S_Dept> getAllS_DeptByOrgID(String OrganizationID);

    public S_Dept getS_DeptByDepID(String DeptID);

    public List<S_Dept> getS_DeptByLstDepID(List<String> lstDeptID);

    public List<S_Currency> getAllS_Currency();

    public S_Company findS_CompanyByCompID(String sCompId);

    /**
     * Read logging: writing takes the composite Log_ObjreadPK key, updating takes the object and
     * object type IDs, and both report success as a boolean.
     */
    public boolean fLogObj_Write(Log_ObjreadPK log_ObjreadPK);

    public boolean fLogObj_Update(String sObjID, String sObjTypeID);

    public List<S_Lst_Obj> getAllLst_Objs();

    public List<S_Lst_Obj> getAllLst_Objs_ALL();

    public List<S_Lst_Datatype> getAllS_Lst_Datatype();

    public List<S_Uom> getAllS_Uom();

    public List<S_Attribute_Type> getAllS_Attribute_Type();

    /**
     * The read and not-read user lists both take an Integer level, which is boxed and so may be
     * passed as null.
     */
    public List<Q_User_Ext> fLogObj_LstUserRead(String sObjID, String sObjTypeID, Integer iLevel);

    public List<Q_User> fLogObj_LstUserNoReadBB(String sBBID, Integer iLevel);

    /**
     * Both overloads return a raw List; the second also takes an entity Class, and without it the
     * element type is not fixed by the signature.
     */
    public List getResultFromSql(String sqlCommand);

    public List getResultFromSql(String sqlCommand, Class classEntity);

    public List<BaseDataInfo> getAllAttribute_Group_AssObjByAttrgroupid(String attrgroupid);

    /**
     * Returns each row as an Object array, so callers index columns by position.
     */
    public List<Object[]> getAttributeGroupAssObjByAttrgroupidAndObjTypeID(String attrgroupid, String objTypeID);

    /**
     * The default-add lookups share one shape, a single ID in and a list of S_Attribute_Group out;
     * the report variant takes a report ID, the others a category ID.
     */
    public List<S_Attribute_Group> getAttributeGroupDefaulAddForCategory(String sCategoryID);

    public List<S_Attribute_Group> getAttributeGroupDefaulAddForReport(String rptId);

    public List<S_Attribute_Group> getAttributeGroupDefaulAddForWorkType(String sCategoryID);

    public List<S_Attribute_Group> getAttributeGroupDefaulAddForChannelLine(String sCategoryID);

    public List<S_Attribute_Group> getAttributeGroupDefaulAddForProblemType(String sCategoryID);

    /**
     * Copy takes the new group entity and the ID of the group it is copied from.
     */
    public void CopyAttributeGroup(S_Attribute_Group attributeGroupNew, String attrgroupidOld);

    public boolean AddNewAttributeGroup(S_Attribute_Group curAttributeGroupEntity, boolean check);

    public boolean UpdateAttributeGroup(S_Attribute_Group curAttributeGroupEntity);

    /**
     * Deletion takes the group ID and returns an int, unlike the boolean add and update.
     */
    public int deleteAttributeGroup(String attr_group_id);

    public boolean CheckExistTableInDB(String strTableName);

    public List<S_Attribute_Group> getAllS_AttibuteGroup(WorkingInfo sessionInfo, String object_type_id);

    public List<S_Attribute_Group> getPublicAttr_Group(WorkingInfo sessionInfo);

    /**
     * Overloaded: the single-argument form takes a table name, and the five-argument form takes
     * table, column, object ID and value, plus an add-new flag.
     */
    public boolean checkEsistDataInTable(String table);

    public boolean checkEsistDataInTable(String table, String columnName, String objid, String data, boolean addNew);

    /**
     * Takes the asset, meter type and serial number, plus an add-new flag as in the table checks
     * above.
     */
    public boolean checkEsistMeterType(String assetid, String meter_type, String serialNum, boolean addNew);

    /**
     * Both attribute lists take a boxed Boolean active flag alongside the group ID.
     */
    public List<S_Attribute> getAttributeByAttrgroupid(String attribute_group_id, Boolean is_active);

    public List<S_Attribute> getAllAttributeByAttrgroupid(String attribute_group_id, Boolean is_active);

    public void AddNewAttribute(S_Attribute curAttr, boolean check);

    public void UpdateAttribute(S_Attribute curAttr);

    public void deleteAttribute(String attribute_id);

    public boolean CheckExistColumnInTatable(String strTable, String strCol);

    /**
     * The action moves the attribute: 0 to the top, 1 up, 2 down, 3 to the bottom.
     */
    public void OrderAttributeOnGroup(String attrid, String attrgroupid, int action);

    public void MTDTMoveOut(String MTID);

    public void MTDTMoveIn(String MTID);

    public boolean checkQuery(String sqlCheck);

    /**
     * These value lookups all end with orgId and orgParentId, so callers pass both the
     * organization and its parent; they differ in which object and object type they key on.
     */
    public List<BaseDataInfo> getAttr_Asso_AssetNew(String ObjID, String ObjTypeID, String orgId, String orgParentId);

    public List<BaseDataInfo> getAttr_Asso_Asset(String assetID, String orgId, String orgParentId);

    public List<BaseDataInfo> getAttr_GroupByAssetIDandAttrgroupid(String assetID, String attrgroupid, String orgId, String orgParentId);

    public List<BaseDataInfo> getAttr_GroupByWorkIDandAttrgroupid(String workID, String attrgroupid, String objTypeId, String orgId, String orgParentId);

    public List<BaseDataInfo> getAttr_GroupByChannelLineandAttrgroupid(String objID, String attrgroupid, String objTypeId, String orgId, String orgParentId);

    public List<BaseDataInfo> getAttr_GroupByProblemIDandAttrgroupid(String problemID, String attrgroupid, String objTypeId, String orgId, String orgParentId);

    public List<BaseDataInfo> getAttr_GroupByAttrgroupid(String attrgroupid, String orgId, String orgParentId);

    /**
     * Saving and deleting come in an asset form keyed by asset ID and a general form keyed by
     * object ID and object type ID.
     */
    public boolean SaveAttribute_GroupForAsset(String strAssetID, List<BaseDataInfo> lstAttr_Data);

    public boolean SaveAttribute_GroupForAssetNew(String ObjID, String ObjTypeID, List<BaseDataInfo> lstAttr_Data);

    public boolean DeleteAttribute_GroupByAssetID(String strAssetID);

    public boolean DeleteAttribute_GroupByObj(String strObjID, String objtypeID);

    public List<BaseDataInfo> getAttributeGroupDefaulAddForAddNewAssetByOrgID(WorkingInfo sessionInfo, String orgId, String orgParentId);

    public List<BaseDataInfo> getAttributeGroupDefaulAddForAddNewObjectTypeByOrgID(WorkingInfo sessionInfo, String ObjectType, String orgId, String orgParentId);

    public List<S_Attribute_Group> getAttribute_GroupForAssetByOrgID(WorkingInfo sessionInfo);

    /**
     * The counters come back as String values, not numbers.
     */
    public String getAccessUserCount();

    public void updateAccessUserCount();

    public String getOnlineUserCount();

    /**
     * iValue and iDesc are the column indexes of the value and the description in each row.
     */
    public List<BaseDataInfo> getListFromQuery(String strQuery, Integer iValue, Integer iDesc);

    /**
     * The long form adds a param string, a BaseDataInfo list of static parameters and a
     * String-to-String map of extra parameters.
     */
    public List<BaseDataInfo> getListFromQuery(String strQuery, Integer iValue, Integer iDesc, String param, List<BaseDataInfo> staticParm, HashMap<String, String> pramExt);

    public String CorrectQueryFromListAttrData(String strMainQuery, List<BaseDataInfo> listAttrData, String sObjID);

    public String GetDescFromIDByQuery(String strQuery, String strID);

    public String getAttrGroupCount(String sObjID, String sObjTypeID);

    public String getAttrCount(String sObjID, String sObjTypeID);

    public List<String> GetLstObjByQuery(String strQuery, String val);

    public List getSfCollDescByObjTypeID(String objTypeId);

    public List getSfCollDescBySfCollID(String sfCollId, String objTypeId);

    public int SaveObject(BaseDataInfo obj);

    /**
     * Runs the update sql with newkey and oldKey as its two parameters; the raw Class argument is
     * not used.
     */
    public int updateFromSql(String newkey, String oldKey, String sql, Class entityClass);

    /**
     * Channels are read as a list of strings but written back as one String.
     */
    public List<String> getChannelByUser(String sUserID);

    public boolean updateChannelByUser(String sUserID, String sChannelAss);

    public boolean getEditGrid(String workId, String orgId);

    public int loadLazyAssetMeter_Count_ByAssetIDParent(String sAssetIDParent, String userid);

    public List<String> getAssetGrantUser(String strUserID, String strOrgID);
}
