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

/**
 * Local EJB business interface, so only callers in the same application can use it.
 */
@Local
public interface ISystemCommonRemote extends ICommon {

    public S_Key_ControlInfo getGenKeyID(S_Key_ControlInfo S_Key_ControlInfo);

    public List<S_Dept> getAllS_DeptByOrgID(String OrganizationID);

    public S_Dept getS_DeptByDepID(String DeptID);

    public List<S_Dept> getS_DeptByLstDepID(List<String> lstDeptID);

    public List<S_Currency> getAllS_Currency();

    public S_Company findS_CompanyByCompID(String sCompId);

    public boolean fLogObj_Write(Log_ObjreadPK log_ObjreadPK);

    public boolean fLogObj_Update(String sObjID, String sFrmID);

    public List<S_Lst_Obj> getAllLst_Objs();

    public List<S_Lst_Obj> getAllLst_Objs_ALL();

    public List<S_Lst_Datatype> getAllS_Lst_Datatype();

    public List<S_Uom> getAllS_Uom();

    public List<S_Attribute_Type> getAllS_Attribute_Type();

    public List<Q_User_Ext> fLogObj_LstUserRead(String comid, String orgId, Integer DocID);

    public List<Q_User> fLogObj_LstUserNoReadBB(String comid, Integer DocID);

    /**
     * The raw List leaves element types unchecked, and the compiler cannot check their type, so
     * callers cast each element to what the query yields.
     */
    public List getResultFromSql(String sqlCommand);

    /**
     * This overload also takes a Class, also as a raw type, so neither the result nor the class
     * argument is type checked.
     */
    public List getResultFromSql(String sqlCommand, Class classEntity);

    public List<BaseDataInfo> getAllAttribute_Group_AssObjByAttrgroupid(String strObjID);

    /**
     * Each Object[] is an untyped row, so callers must know the column order of the query behind
     * it.
     */
    public List<Object[]> getAttributeGroupAssObjByAttrgroupidAndObjTypeID(String strObjID, String objTypeID);

    public List<S_Attribute_Group> getAttributeGroupDefaulAddForCategory(String organization_id);

    public List<S_Attribute_Group> getAttributeGroupDefaulAddForReport(String organization_id);

    public List<S_Attribute_Group> getAttributeGroupDefaulAddForWorkType(String organization_id);

    public List<S_Attribute_Group> getAttributeGroupDefaulAddForChannelLine(String organization_id);

    public List<S_Attribute_Group> getAttributeGroupDefaulAddForProblemType(String organization_id);

    public void CopyAttributeGroup(S_Attribute_Group curAttributeGroup, String replaceby_attr_group_id);

    public boolean AddNewAttributeGroup(S_Attribute_Group curAttributeGroupEntity, boolean isApplyAll);

    public boolean UpdateAttributeGroup(S_Attribute_Group curAttributeGroupEntity);

    public int deleteAttributeGroup(String attr_group_id);

    public boolean CheckExistTableInDB(String strTableName);

    public List<S_Attribute_Group> getAllS_AttibuteGroup(WorkingInfo sessionInfo, String object_type_id);

    public List<S_Attribute_Group> getPublicAttr_Group(WorkingInfo sessionInfo);

    /**
     * Overloaded: the single-argument form takes SQL text, and the five-argument form takes table,
     * catalog, value and object ID, plus an edit flag.
     */
    public boolean checkEsistDataInTable(String strSql);

    public boolean checkEsistDataInTable(String strTableName, String strCatalog, String strValue, String objID, boolean isEdit);

    public boolean checkEsistMeterType(String strSql, String objID, String organization_id, boolean UseActive);

    /**
     * is_active is a boxed Boolean, so callers may pass null as well as true or false.
     */
    public List<S_Attribute> getAttributeByAttrgroupid(String attribute_group_id, Boolean is_active);

    public List<S_Attribute> getAllAttributeByAttrgroupid(String attribute_group_id, Boolean is_active);

    public void AddNewAttribute(S_Attribute curAttr, boolean isApplyAll);

    public void UpdateAttribute(S_Attribute curAttr);

    public void deleteAttribute(String attribute_id);

    public boolean CheckExistColumnInTatable(String strTable, String strCol);

    /**
     * The order position is a primitive int, so a value must always be given.
     */
    public void OrderAttributeOnGroup(String attr_group_id, String attribute_id, int order);

    public void MTDTMoveOut(String strSerialNo);

    public void MTDTMoveIn(String strSerialNo);

    public boolean checkQuery(String sqlCheck);

    public List<BaseDataInfo> getAttr_Asso_AssetNew(String strValAssetID, String strAttrID, String categoryID, String OrgID);

    public List<BaseDataInfo> getAttr_Asso_Asset(String ValAssetID, String category_id, String orgID);

    public List<BaseDataInfo> getAttr_GroupByAssetIDandAttrgroupid(String strValAssetID, String strAttrGroupID, String objTypeID, String buttonType);

    public List<BaseDataInfo> getAttr_GroupByWorkIDandAttrgroupid(String strValWorkID, String strAttrGroupID, String objTypeID, String buttonType, String buttonAction);

    public List<BaseDataInfo> getAttr_GroupByChannelLineandAttrgroupid(String strValWorkID, String strAttrGroupID, String objTypeID, String buttonType, String buttonAction);

    public List<BaseDataInfo> getAttr_GroupByProblemIDandAttrgroupid(String strValChannelLineID, String strAttrGroupID, String objTypeID, String buttonType, String buttonAction);

    public List<BaseDataInfo> getAttr_GroupByAttrgroupid(String strValID, String strAttrID, String buttonType);

    public boolean SaveAttribute_GroupForAsset(String strAssetID, List<BaseDataInfo> lstAttr_Data);

    public boolean SaveAttribute_GroupForAssetNew(String strAssetID, String strAttrGroupID, List<BaseDataInfo> lstAttr_Data);

    public boolean DeleteAttribute_GroupByAssetID(String strAssetID);

    public boolean DeleteAttribute_GroupByObj(String strObjID, String strAttrGroupID);

    public List<BaseDataInfo> getAttributeGroupDefaulAddForAddNewAssetByOrgID(WorkingInfo sessionInfo, String organization_id, String assetID);

    public List<BaseDataInfo> getAttributeGroupDefaulAddForAddNewObjectTypeByOrgID(WorkingInfo sessionInfo, String organization_id, String comID, String assetid);

    public List<S_Attribute_Group> getAttribute_GroupForAssetByOrgID(WorkingInfo sessionInfo);

    public String getAccessUserCount();

    public void updateAccessUserCount();

    public String getOnlineUserCount();

    /**
     * Page and rows are boxed Integers, so null may be passed where a primitive would need a
     * value.
     */
    public List<BaseDataInfo> getListFromQuery(String strQuery, Integer page, Integer rows);

    /**
     * The caller-supplied HashMap and search list are passed alongside the query text, so callers
     * build both before the call.
     */
    public List<BaseDataInfo> getListFromQuery(String strQuery, Integer page, Integer rows, String strObjProps, List<BaseDataInfo> lstSearch, HashMap<String, String> param);

    public String CorrectQueryFromListAttrData(String strMainQuery, List<BaseDataInfo> listAttrData, String strObjClassName);

    public String GetDescFromIDByQuery(String strQuery, String strID);

    public String getAttrGroupCount(String strBaseQuery, String strAttr);

    public String getAttrCount(String strBaseQuery, String strAttr);

    public List<String> GetLstObjByQuery(String strQuery, String strField);

    public List getSfCollDescByObjTypeID(String objTypeId);

    public List getSfCollDescBySfCollID(String sfCollId, String objStatus);

    public int SaveObject(BaseDataInfo obj);

    /**
     * The Class argument is a raw type, so nothing at compile time ties it to tableName.
     */
    public int updateFromSql(String sqlCmd, String tableName, String objID, Class classType);

    public List<String> getChannelByUser(String sUserID);

    public boolean updateChannelByUser(String sUserID, String sChannelAss);

    public boolean getEditGrid(String strUserID, String strGridConfig);

    public int loadLazyAssetMeter_Count_ByAssetIDParent(String strAssetId, String mainQuery);

    public List<String> getAssetGrantUser(String strUserID, String strOrgID);
}
