/*
 * Backs a view-scoped JSF page that shows, reorders, edits and saves attribute groups for one
 * object, held as a flat list of BaseDataInfo rows in which rows sharing getColStr9 form one
 * group, rows with getColInt1 equal to 0 are counted as groups, and rows with getColInt1 equal to
 * 1 carry attribute values. The constructor reads the object id and the session right, sets the
 * Add and Save button flags and loads rows from ISystemCommonRemote. Every loader, dialog handler,
 * delete and move rebuilds m_dmAttGroup from a list renumbered by CreateIDList. Saving runs
 * CheckInputAttr_Group, which writes each attribute's typed value into getColObject1 before
 * SaveAttribute_GroupForAssetNew stores the list. Lookup-list attributes share sAttrID,
 * sQueryList, iValue and iDesc between the list-loading, choosing and autocomplete methods.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseConstant;
import evnit.util.common.BaseDataInfo;
import evnit.util.common.S_Key_ControlInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.system.S_Attribute;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Organization;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;
import main.web.shared.dialog.bean.AttributeGroupDialog;

import org.primefaces.PrimeFaces;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.CloseEvent;

/**
 * View scoped, so m_dmAttGroup, the button flags and the lookup fields below persist across
 * postbacks of the same page, and each handler works on the rows left by the previous one.
 */
@ManagedBean
@ViewScoped
public class AttGroupBean extends BasePageCommon implements Serializable {

    /**
     * The bundle is set before loading, so messages are available as soon as the bean exists. The
     * full load runs during bean creation, so the hidden fields and the table must already be
     * resolvable through WorkingContext at that point.
     */
    public AttGroupBean() {
        m_RfAttProp = new ResourcesFactory("main/web/shared/system/prop/AttGroupProp");
        loadAttGroup();
    }

    /**
     * Leaves every field at its default: m_RfAttProp and m_dmAttGroup stay null, both button flags
     * stay false, and nothing is read from the page or the session.
     */
    public AttGroupBean(boolean single) {
    }

    /**
     * The order decides the final button state. CheckObjIDInfo may disable both buttons, and
     * CheckDtAttGroup then enables both in either branch. CheckObjRight runs last and sets both
     * flags in each of its branches, so after this method the flags depend only on the session
     * right.
     */
    public final void loadAttGroup() {
        CheckObjIDInfo();
        CheckDtAttGroup();
        CheckObjRight();
    }
    /**
     * The object id comes from the hidden field or the ObjID query parameter. A null or empty id
     * disables Add and Save and loads nothing, so m_dmAttGroup stays null. Any other id loads the
     * stored rows for that id together with the object type id.
     */
    public void CheckObjIDInfo() {
        String sObjIDInfo = getObjIDInfo();

        String sObjTypeInfo = getObjTypeIDInfo();
        if (sObjIDInfo == null || sObjIDInfo.equals("")) {
            m_disableButtonAdd = true;
            m_disableButtonSave = true;
        } else {
            LoadAttGroupForObject(sObjIDInfo, sObjTypeInfo);
        }
    }

    /**
     * Both branches set the same values, so after this call Add and Save are enabled whatever the
     * row count. onChooseAttr_Group relies on this to enable the buttons after adding groups.
     */
    public void CheckDtAttGroup() {
        if (m_dmAttGroup != null && m_dmAttGroup.getRowCount() > 0) {
            m_disableButtonAdd = false;
            m_disableButtonSave = false;
        } else {
            m_disableButtonAdd = false;
            m_disableButtonSave = false;
        }
    }

    public void CheckObjRight() {
        // The right is kept in m_objRightVal because onLoadAttrHisVal writes it back into the
        // session under the same key before opening its follow-up view.
        m_objRightVal = (String) WorkingContext.getSessionValueAndRemove(WorkingContext.OBJ_RIGHT);

        // Buttons are enabled only when the right equals BaseConstant.getObjRightFull() exactly. A
        // null, empty or any other right disables both Add and Save.
        if (m_objRightVal == null || m_objRightVal.isEmpty() || !m_objRightVal.equals(BaseConstant.getObjRightFull())) {
            m_disableButtonAdd = true;
            m_disableButtonSave = true;
        } else {
            m_disableButtonAdd = false;
            m_disableButtonSave = false;
        }
    }

    /**
     * Finds the table by its id dtAttGroupMinh on every call and returns null when the view has no
     * such component. LoadAttGroupForObject and LoadAttGroupDefaultForNewAssetByOrgID skip loading
     * in that case. Other callers call getValue on the result, so inside their try blocks a
     * missing table ends in their exception handler.
     */
    public DataTable getDtAttGroupMinh() {
        DataTable dt = (DataTable) WorkingContext.findJSFComponent("dtAttGroupMinh", true);
        return dt;
    }

    /**
     * Returns the same model as getM_dmAttGroup, under a second property name for page bindings.
     */
    public ListBaseDataInfoAttGroupDataModel getDsAttGroup() {
        return m_dmAttGroup;
    }

    // <editor-fold defaultstate="collapsed" desc="Get/Set Bind Item">
    public ListBaseDataInfoAttGroupDataModel getM_dmAttGroup() {
        return m_dmAttGroup;
    }

    public void setM_dmAttGroup(ListBaseDataInfoAttGroupDataModel m_dmAttGroup) {
        this.m_dmAttGroup = m_dmAttGroup;
    }

    /**
     * Callers change the returned list in place. Delete, choose and move then wrap it in a new
     * model, while onChooseListQuery only edits row fields. Returns null when no model exists, for
     * example when no object id was found or after ClearAttGroup.
     */
    public List<BaseDataInfo> getListAttGroupMinh() {
        if (m_dmAttGroup == null) {
            return null;
        }
        return (List<BaseDataInfo>) m_dmAttGroup.getWrappedData();
    }
    // </editor-fold>

    public String getObjTypeIDInfo() {
        String sObjTypeId = "";
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfObjTypeId", true);
        if (hf != null && hf.getValue() != null) {
            sObjTypeId = hf.getValue().toString();
        } else {
            sObjTypeId = WorkingContext.getRequestQueryString("ObjTypeID");
            if (hf != null) {
                hf.setValue(sObjTypeId);
            }
        }
        return sObjTypeId;
    }

    /**
     * Same pattern as getObjTypeIDInfo, using the hfAssetID field and the AssetID query parameter.
     * loadListFromQuery, getLstQuery and complete pass a non-empty result to the lookup query as
     * assetId.
     */
    public String getAssetIDInfo() {
        String sAssetId = "";
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfAssetID", true);
        if (hf != null && hf.getValue() != null) {
            sAssetId = hf.getValue().toString();
        } else {
            sAssetId = WorkingContext.getRequestQueryString("AssetID");
            if (hf != null) {
                hf.setValue(sAssetId);
            }
        }
        return sAssetId;
    }

    /**
     * Same pattern as getObjTypeIDInfo, using hfAssetID_Parent and the AssetID_Parent query
     * parameter. getLstQuery and complete pass a non-empty result as assetId_Parent.
     */
    public String getAssetID_ParentInfo() {
        String sAssetIdParent = "";
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfAssetID_Parent", true);
        if (hf != null && hf.getValue() != null) {
            sAssetIdParent = hf.getValue().toString();
        } else {
            sAssetIdParent = WorkingContext.getRequestQueryString("AssetID_Parent");
            if (hf != null) {
                hf.setValue(sAssetIdParent);
            }
        }
        return sAssetIdParent;
    }

    /**
     * Reads Ctrl from the hidden field or the query string, with the usual write-back into the
     * field.
     */
    public boolean getCtrlInfo() {
        boolean bReturn = true;
        String sValue = "true";
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfCtrl", true);
        if (hf != null && hf.getValue() != null) {
            sValue = hf.getValue().toString();
        } else {
            sValue = WorkingContext.getRequestQueryString("Ctrl");
            if (hf != null) {
                hf.setValue(sValue);
            }
        }

        // A missing value counts as true, and only the exact lowercase text true gives true. For
        // example, "true" or null gives true, while "TRUE", "false" or "1" gives false.
        if (sValue == null || sValue.equals("true")) {
            bReturn = true;
        } else {
            bReturn = false;
        }
        return bReturn;
    }

    public String getObjIDInfo() {
        String sObjId = "";
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfObjId", true);
        if (hf != null && hf.getValue() != null) {
            sObjId = hf.getValue().toString();
        } else {
            sObjId = WorkingContext.getRequestQueryString("ObjID");
            if (hf != null) {
                hf.setValue(sObjId);
            }
        }
        return sObjId;
    }

    /**
     * Reads the txtWorkId component or the txtWorkId query parameter, with the same write-back as
     * the other hidden-field readers.
     */
    public String getWorderId() {
        String sObjId = "";
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("txtWorkId", true);
        if (hf != null && hf.getValue() != null) {
            sObjId = hf.getValue().toString();
        } else {
            sObjId = WorkingContext.getRequestQueryString("txtWorkId");
            if (hf != null) {
                hf.setValue(sObjId);
            }
        }
        return sObjId;
    }

    /**
     * The EJB is looked up once by its interface's simple name and cached in
     * m_ISystemCommonRemote. Later calls run EjbContext.LoginEJB before returning the cached
     * reference. Any exception in the lookup or the login is caught and dropped, so the result can
     * be null, and callers then fail inside their own try blocks.
     */
    public ISystemCommonRemote getISystemCommonRemote() {
        try {
            if (m_ISystemCommonRemote == null) {
                m_ISystemCommonRemote = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
            } else {
                EjbContext.LoginEJB();
            }
        } catch (Exception ex) {
        }
        return m_ISystemCommonRemote;
    }

    /**
     * Scans the rows linearly and compares each row's getColStr9 group id with attrgroupid. Rows
     * whose group id is null never match. The list itself must not be null. In the ProblemType,
     * WorkType and Category loaders, the list checked is still empty during their loops, so the
     * check passes for every group they receive.
     */
    public boolean checkExistsGroupInDatatable(List<BaseDataInfo> lst, String attrgroupid) {
        for (BaseDataInfo baseDataInfo : lst) {
            if (baseDataInfo.getColStr9() != null) {
                if (baseDataInfo.getColStr9().equals(attrgroupid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the stored attribute rows for the object within the current organization and its
     * parent. The result is null when either id is null, or when the remote call throws, in which
     * case the error is shown.
     */
    public List getDsDataInfoForAttributeNew(String ObjID, String ObjTypeID) {
        List<BaseDataInfo> listBean = null;
        // The organization lookup sits outside the try, so a failure here reaches the caller
        // instead of showErrorFromException.
        S_Organization tempOrg = getISystemCommonRemote().findById(WorkingContext.getOrganizationCurrent(), S_Organization.class);

        try {
            if (ObjID != null && ObjTypeID != null) {
                listBean = getISystemCommonRemote().getAttr_Asso_AssetNew(ObjID, ObjTypeID, tempOrg.getOrgid(), tempOrg.getOrgidParent());
            }
        } catch (Exception ex) {
            showErrorFromException(ex, AttGroupBean.class.getName() + ".getDsDataInfoForAttributeNew()");
        }
        return listBean;
    }

    /**
     * Fetches the default groups for the problem type identified by categoryid. With no object id
     * on the page, the group template rows are fetched by group id alone. Otherwise the rows come
     * with the values stored for the object, using objTypeId. The model is replaced by the fetched
     * rows only, and rows already in the table are not kept. When the remote returns a null group
     * list, the model is left unchanged.
     */
    public void LoadAttGroupDefaultForProblemType(String categoryid, String objTypeId) {
        try {
            DataTable dt = getDtAttGroupMinh();
            List<BaseDataInfo> lstAttGroup = new ArrayList<>();
            List<BaseDataInfo> lstAdd = new ArrayList<>();

            List<S_Attribute_Group> lst = getISystemCommonRemote().getAttributeGroupDefaulAddForProblemType(categoryid);
            S_Organization tempOrg = getISystemCommonRemote().findById(WorkingContext.getOrganizationCurrent(), S_Organization.class);
            if (lst != null) {
                for (S_Attribute_Group group : lst) {
                    if (!checkExistsGroupInDatatable(lstAttGroup, group.getAttrgroupid())) {
                        if (getObjIDInfo() == null || getObjIDInfo().isEmpty()) {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByAttrgroupid(group.getAttrgroupid(), tempOrg.getOrgid(), tempOrg.getOrgidParent()));
                        } else {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByProblemIDandAttrgroupid(getObjIDInfo(), group.getAttrgroupid(), objTypeId, tempOrg.getOrgid(), tempOrg.getOrgidParent()));
                        }
                    }
                }

                lstAttGroup.addAll(lstAdd);

                // Numbers the fetched rows 0 to n-1 in getColInt8 before wrapping them, as every
                // model rebuild in this class does.
                CreateIDList(lstAdd);
                m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
            }
        } catch (Exception ex) {
            showErrorFromException(ex, AttGroupBean.class.getName() + ".LoadAttGroupDefaultForCategory()");
        }
    }

    /**
     * Same flow as LoadAttGroupDefaultForProblemType, except that the defaults come from the
     * work-type call and the stored values from getAttr_GroupByWorkIDandAttrgroupid.
     */
    public void LoadAttGroupDefaultForWorkType(String categoryid, String objTypeId) {
        try {
            DataTable dt = getDtAttGroupMinh();
            List<BaseDataInfo> lstAttGroup = new ArrayList<>();
            List<BaseDataInfo> lstAdd = new ArrayList<>();

            List<S_Attribute_Group> lst = getISystemCommonRemote().getAttributeGroupDefaulAddForWorkType(categoryid);
            S_Organization tempOrg = getISystemCommonRemote().findById(WorkingContext.getOrganizationCurrent(), S_Organization.class);
            if (lst != null) {
                for (S_Attribute_Group group : lst) {
                    if (!checkExistsGroupInDatatable(lstAttGroup, group.getAttrgroupid())) {
                        if (getObjIDInfo() == null || getObjIDInfo().isEmpty()) {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByAttrgroupid(group.getAttrgroupid(), tempOrg.getOrgid(), tempOrg.getOrgidParent()));

                        } else {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByWorkIDandAttrgroupid(getObjIDInfo(), group.getAttrgroupid(), objTypeId, tempOrg.getOrgid(), tempOrg.getOrgidParent()));

                        }
                    }
                }
                lstAttGroup.addAll(lstAdd);
                CreateIDList(lstAdd);
                m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
            }
        } catch (Exception ex) {
            showErrorFromException(ex, AttGroupBean.class.getName() + ".LoadAttGroupDefaultForCategory()");
        }
    }

    /**
     * Unlike the other default loaders, this one starts from the rows already in the table, so
     * groups already shown are skipped and only missing groups are appended. The table must exist,
     * because getValue is called on it. Its failure goes to the exception handler.
     */
    public void LoadAttGroupDefaultForChannelLine(String categoryid, String objTypeId) {
        try {
            DataTable dt = getDtAttGroupMinh();
            List<BaseDataInfo> lstAttGroup = new ArrayList<>();
            if (dt.getValue() != null) {
                lstAttGroup = getListAttGroupMinh();
            }
            List<BaseDataInfo> lstAdd = new ArrayList<>();
            List<S_Attribute_Group> lst = getISystemCommonRemote().getAttributeGroupDefaulAddForChannelLine(categoryid);
            S_Organization tempOrg = getISystemCommonRemote().findById(WorkingContext.getOrganizationCurrent(), S_Organization.class);
            if (lst != null) {
                for (S_Attribute_Group group : lst) {
                    if (!checkExistsGroupInDatatable(lstAttGroup, group.getAttrgroupid())) {
                        if (getObjIDInfo() == null || getObjIDInfo().isEmpty()) {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByAttrgroupid(group.getAttrgroupid(), tempOrg.getOrgid(), tempOrg.getOrgidParent()));

                        } else {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByWorkIDandAttrgroupid(getObjIDInfo(), group.getAttrgroupid(), objTypeId, tempOrg.getOrgid(), tempOrg.getOrgidParent()));

                        }
                    }
                }
                lstAttGroup.addAll(lstAdd);
                CreateIDList(lstAdd);
                m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
            }
        } catch (Exception ex) {
            showErrorFromException(ex, AttGroupBean.class.getName() + ".LoadAttGroupDefaultForCategory()");
        }
    }

    /**
     * Same flow as the ProblemType loader, with stored values fetched by asset id. A failure is
     * caught and nothing is shown, and because the model is assigned last, the table then keeps
     * its previous rows.
     */
    public void LoadAttGroupDefaultForCategory(String categoryid) {
        try {
            DataTable dt = getDtAttGroupMinh();
            List<BaseDataInfo> lstAttGroup = new ArrayList<>();
            List<BaseDataInfo> lstAdd = new ArrayList<>();
            List<S_Attribute_Group> lst = getISystemCommonRemote().getAttributeGroupDefaulAddForCategory(categoryid);
            S_Organization tempOrg = getISystemCommonRemote().findById(WorkingContext.getOrganizationCurrent(), S_Organization.class);
            if (lst != null) {
                for (S_Attribute_Group group : lst) {
                    if (!checkExistsGroupInDatatable(lstAttGroup, group.getAttrgroupid())) {
                        if (getObjIDInfo() == null || getObjIDInfo().isEmpty()) {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByAttrgroupid(group.getAttrgroupid(), tempOrg.getOrgid(), tempOrg.getOrgidParent()));

                        } else {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByAssetIDandAttrgroupid(getObjIDInfo(), group.getAttrgroupid(), tempOrg.getOrgid(), tempOrg.getOrgidParent()));

                        }
                    }
                }
                lstAttGroup.addAll(lstAdd);
                CreateIDList(lstAdd);
                m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Only runs when the table is present. The default rows come from the working info and the
     * current organization and its parent. They replace the model whole.
     */
    public void LoadAttGroupDefaultForNewAssetByOrgID() {
        try {
            DataTable dt = getDtAttGroupMinh();
            if (dt != null) {
                List<BaseDataInfo> lstAttGroup = new ArrayList<>();

                S_Organization tempOrg = getISystemCommonRemote().findById(WorkingContext.getOrganizationCurrent(), S_Organization.class);
                lstAttGroup = getISystemCommonRemote().getAttributeGroupDefaulAddForAddNewAssetByOrgID(WorkingContext.getWorkingInfo(), tempOrg.getOrgid(), tempOrg.getOrgidParent());

                CreateIDList(lstAttGroup);
                m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
            }
        } catch (Exception ex) {
            showErrorFromException(ex, AttGroupBean.class.getName() + ".LoadAttGroupDefaultForNewAssetByOrgID()");
        }
    }
    
    /**
     * Loads the stored rows for an object only when the table exists in the view. The fetched list
     * may be null, for example when an id is null. CreateIDList accepts null, and the model then
     * wraps null.
     */
    public void LoadAttGroupForObject(String ObjID, String ObjTypeID) {
        DataTable dt = getDtAttGroupMinh();
        if (dt != null) {
            List<BaseDataInfo> lstAttGroup = new ArrayList<>();
            lstAttGroup = getDsDataInfoForAttributeNew(ObjID, ObjTypeID);
            CreateIDList(lstAttGroup);

            m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
        }
    }

    /**
     * After this call, getListAttGroupMinh returns null and getRenderBtnUpDown returns false until
     * a loader builds a new model.
     */
    public void ClearAttGroup() {
        m_dmAttGroup = null;
    }

    /**
     * Builds the rows for the work-type default groups of pCategoryid through the given
     * connection, with values fetched by asset id. It then derives each attribute's value as
     * CheckInputAttr_Group does, but without messages, and saves through conn. Every failure,
     * including an exception, returns false. A false may come after some SaveObject calls have
     * already succeeded. The organization itself is read through getISystemCommonRemote, not conn.
     */
    public boolean SaveAttGroupForObjectWork(ISystemCommonRemote conn, String pObjID, String pObjTypeID, String pCategoryid) {
        List<BaseDataInfo> lstAttGroupLocal = new ArrayList<>();
        try {
            try {
                List<BaseDataInfo> lstAdd = new ArrayList<>();

                List<S_Attribute_Group> lst = conn.getAttributeGroupDefaulAddForWorkType(pCategoryid);
                S_Organization tempOrg = getISystemCommonRemote().findById(WorkingContext.getOrganizationCurrent(), S_Organization.class);
                if (lst != null) {
                    for (S_Attribute_Group group : lst) {
                        if (!checkExistsGroupInDatatable(lstAttGroupLocal, group.getAttrgroupid())) {
                            lstAdd.addAll(conn.getAttr_GroupByAssetIDandAttrgroupid(pObjID, group.getAttrgroupid(), tempOrg.getOrgid(), tempOrg.getOrgidParent()));
                        }
                    }
                    lstAttGroupLocal.addAll(lstAdd);
                    CreateIDList(lstAdd);
                }
            } catch (Exception ex) {
                // A failure while building the rows returns false before any value is derived or
                // saved.
                return false;
            }

            // Only attribute rows, those with getColInt1 equal to 1, are converted. The type code
            // in getColStr6 picks the source field. A null type code throws, and this method then
            // returns false. A type code outside NUM, STR, BOOL, DATE, GEO and HTML leaves the
            // value null.
            for (BaseDataInfo baseDataInfo : lstAttGroupLocal) {
                if (baseDataInfo.getColInt1() == 1) {
                    String coldatatypeid = baseDataInfo.getColStr6();
                    Object object = null;
                    if (coldatatypeid.equals("NUM")) {
                        if (baseDataInfo.getColDou1() != null) {
                            object = baseDataInfo.getColDou1();
                        }
                    } else if (coldatatypeid.equals("STR")) {
                        // For a combo-box value whose text has no dash, a new key is generated for
                        // the table named after FROM in the row's query. The text then becomes key
                        // - text. For example, with getColStr13 "select id, name from dm_color
                        // where x" and getColStr4 "Red", the table is DM_COLOR, and getColStr4
                        // becomes the generated key, a dash, and Red. Text that already contains a
                        // dash, such as "K01 - Red", keeps its existing code K01.
                        if (baseDataInfo.getColStr12().equals("CBBOX") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            String[] arr = baseDataInfo.getColStr4().split("-");
                            if (arr.length == 1) {
                                String tableName = baseDataInfo.getColStr13().toUpperCase().split("FROM")[1].trim().split(" ")[0];
                                ISystemCommonRemote iscr = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());

                                S_Key_ControlInfo kc = new S_Key_ControlInfo(null, tableName);
                                kc = iscr.getGenKeyID(kc);
                                baseDataInfo.setColStr4(kc.getOutputValue() + " - " + arr[0]);
                            }
                            // A result of -1 from SaveObject stops the save with false. In
                            // CheckInputAttr_Group, the same result is reported as a code that
                            // already exists.
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -1) {
                                return false;
                            }
                            // The stored value is the code before the first dash, trimmed. In the
                            // example above, this is the generated key, not Red.
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr12().equals("CBLST") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -2) {
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr3() != null && !baseDataInfo.getColStr3().trim().isEmpty()) {
                            object = baseDataInfo.getColStr3().trim();
                        }

                    } else if (coldatatypeid.equals("BOOL")) {
                        object = baseDataInfo.getColBol1();
                    } else if (coldatatypeid.equals("DATE")) {
                        object = baseDataInfo.getColDate1();
                    } else if (coldatatypeid.equals("GEO")) {
                        if (baseDataInfo.getColStr12().equals("CBBOX") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            String[] arr = baseDataInfo.getColStr4().split("-");
                            if (arr.length == 1) {
                                String tableName = baseDataInfo.getColStr13().toUpperCase().split("FROM")[1].trim().split(" ")[0];
                                ISystemCommonRemote iscr = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());

                                S_Key_ControlInfo kc = new S_Key_ControlInfo(null, tableName);
                                kc = iscr.getGenKeyID(kc);
                                baseDataInfo.setColStr4(kc.getOutputValue() + " - " + arr[0]);
                            }
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -1) {
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr12().equals("CBLST") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -2) {
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr3() != null && !baseDataInfo.getColStr3().trim().isEmpty()) {
                            object = baseDataInfo.getColStr3().trim();
                        }
                    } else if (coldatatypeid.equals("HTML")) {
                        if (baseDataInfo.getColStr12().equals("CBBOX") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            String[] arr = baseDataInfo.getColStr4().split("-");
                            if (arr.length == 1) {
                                String tableName = baseDataInfo.getColStr13().toUpperCase().split("FROM")[1].trim().split(" ")[0];
                                ISystemCommonRemote iscr = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());

                                S_Key_ControlInfo kc = new S_Key_ControlInfo(null, tableName);
                                kc = iscr.getGenKeyID(kc);
                                baseDataInfo.setColStr4(kc.getOutputValue() + " - " + arr[0]);
                            }
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -1) {
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr12().equals("CBLST") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -2) {
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr3() != null && !baseDataInfo.getColStr3().trim().isEmpty()) {
                            object = baseDataInfo.getColStr3().trim();
                        }
                    }
                    // Every attribute row gets getColObject1 assigned, even when the derived value
                    // is null. Group rows keep whatever they held.
                    baseDataInfo.setColObject1(object);
                }
            }
            // Only this call writes the group rows themselves. Its false result is returned as
            // false.
            if (!conn.SaveAttribute_GroupForAssetNew(pObjID, pObjTypeID, lstAttGroupLocal)) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Saves the organization's default groups for the object type to a new object, then reloads
     * the stored rows and pushes them into the page's attGroupBean instance. Static, so code
     * without a bean instance can call it. The caught exception is rethrown unchanged, so callers
     * must handle it.
     */
    public static boolean SaveAttGroupDefaultForObject(ISystemCommonRemote iSCR, String ObjID, String ObjTypeID) throws Exception {
        try {
            List<BaseDataInfo> lstDataInfo = new ArrayList<>();
            S_Organization tempOrg = iSCR.findById(WorkingContext.getOrganizationCurrent(), S_Organization.class);
            lstDataInfo = iSCR.getAttributeGroupDefaulAddForAddNewObjectTypeByOrgID(WorkingContext.getWorkingInfo(), ObjTypeID, tempOrg.getOrgid(), tempOrg.getOrgidParent());
            iSCR.SaveAttribute_GroupForAssetNew(ObjID, ObjTypeID, lstDataInfo);

            DataTable dt = (DataTable) WorkingContext.findJSFComponent("dtAttGroupMinh", true);
            List<BaseDataInfo> lstAttGroup = new ArrayList<>();

            // The reload reads back what was just stored, so the table shows server-side values
            // rather than the unsaved default list.
            lstAttGroup = iSCR.getAttr_Asso_AssetNew(ObjID, ObjTypeID, tempOrg.getOrgid(), tempOrg.getOrgidParent());
            CreateIDList(lstAttGroup);
            ListBaseDataInfoAttGroupDataModel listminh;
            listminh = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
            // The model is written straight into the managed bean found by name. When no such bean
            // exists, the save still counts as done and only the display update is skipped.
            AttGroupBean attr = (AttGroupBean) WorkingContext.findBeanObject("attGroupBean");
            if (attr != null) {
                attr.m_dmAttGroup = listminh;
            }

            // Add, Save and Delete are enabled by setting the component's disabled attribute
            // directly. Each button is changed only if it is found in the view.
            UICommand btn1 = (UICommand) WorkingContext.findJSFComponent("btnAddAtt", true);
            UICommand btn2 = (UICommand) WorkingContext.findJSFComponent("btnSaveAtt", true);
            UICommand btn3 = (UICommand) WorkingContext.findJSFComponent("btnDeleteAtt", true);
            if (btn1 != null) {
                btn1.getAttributes().put("disabled", false);
            }
            if (btn2 != null) {
                btn2.getAttributes().put("disabled", false);
            }
            if (btn3 != null) {
                btn3.getAttributes().put("disabled", false);
            }
            return true;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Appends the groups picked in AttributeGroupDialog that are not yet in the table. With no
     * object id, template rows are fetched. Otherwise the rows come with the values stored for
     * that asset id. A null or empty selection changes nothing.
     */
    public void onChooseAttr_Group(ActionEvent event) {
        try {
            // get Selection from Dialog
            List<S_Attribute_Group> lst = AttributeGroupDialog.getSelected();

            if (lst != null && !lst.isEmpty()) {
                DataTable dt = getDtAttGroupMinh();
                List<BaseDataInfo> lstAttGroup = getListAttGroupMinh();
                // A missing model gives a null list, so a new list is started and the first chosen
                // groups become the whole table.
                if (lstAttGroup == null) {
                    lstAttGroup = new ArrayList<>();
                }
                List<BaseDataInfo> lstAdd = new ArrayList<>();
                S_Organization tempOrg = getISystemCommonRemote().findById(WorkingContext.getOrganizationCurrent(), S_Organization.class);
                for (S_Attribute_Group group : lst) {
                    if (!checkExistsGroupInDatatable(lstAttGroup, group.getAttrgroupid())) {
                        if (getObjIDInfo() == null || getObjIDInfo().isEmpty()) {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByAttrgroupid(group.getAttrgroupid(), tempOrg.getOrgid(), tempOrg.getOrgidParent()));

                        } else {
                            lstAdd.addAll(getISystemCommonRemote().getAttr_GroupByAssetIDandAttrgroupid(getObjIDInfo(), group.getAttrgroupid(), tempOrg.getOrgid(), tempOrg.getOrgidParent()));

                        }
                    }
                }
                lstAttGroup.addAll(lstAdd);
                // The whole combined list is renumbered, so getColInt8 runs 0 to n-1 across old
                // and new rows. For example, 5 existing rows plus 3 added rows are numbered 0 to
                // 7.
                CreateIDList(lstAttGroup);
                m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
                // Enables Add and Save unconditionally, overriding any earlier disabling,
                // including one made by CheckObjRight.
                CheckDtAttGroup();

            }
        } catch (Exception ex) {
            showErrorFromException(ex, AttGroupBean.class.getName() + ".onChooseAttr_Group()");
        }
    }

    /**
     * Closing the dialog without choosing leaves the table as it is and only calls
     * AttributeGroupDialog.remove.
     */
    public void onCancelSelectAttr_Group(CloseEvent event) {
        AttributeGroupDialog.remove();
    }

    /**
     * Replaces the table with the rows stored for the page's object, which drops unsaved edits.
     * onSaveAttGroup calls it with a null event after a successful save.
     */
    public void onCloseAttrGroupHisDiaglog(CloseEvent event) {
        List<BaseDataInfo> lstAttGroup = new ArrayList<>();
        lstAttGroup = getDsDataInfoForAttributeNew(getObjIDInfo(), getObjTypeIDInfo());
        CreateIDList(lstAttGroup);
        m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
    }

    /**
     * Removes a whole group from the table when the selected row is a group row. Nothing is sent
     * to the server here. When there is no selection or an attribute row is selected, only an info
     * message asking for a group is shown. The table must exist, because getValue is called on it
     * outside any try block.
     */
    public void onDeleteAttGroup(ActionEvent event) {
        boolean bChoose = false;
        DataTable dt = getDtAttGroupMinh();
        if (dt.getValue() != null && dt.getSelection() != null) {
            List<BaseDataInfo> lstAttGroup = getListAttGroupMinh();

            BaseDataInfo selectionAttGroup = (BaseDataInfo) dt.getSelection();
            if (selectionAttGroup.getColInt1() == 0) {
                List<BaseDataInfo> lstRemove = new ArrayList<>();
                for (BaseDataInfo dataInfo : lstAttGroup) {
                    // Removes every row with the selected group id, not only a contiguous run.
                    // Each row's getColStr9 must be non-null here.
                    if (dataInfo.getColStr9().equals(selectionAttGroup.getColStr9())) {
                        lstRemove.add(dataInfo);
                    }
                }
                lstAttGroup.removeAll(lstRemove);
                CreateIDList(lstAttGroup);

                m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
                bChoose = true;
            }
        }
        if (!bChoose) {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, "", m_rfCommon.getMessage("msgAttGroupChoose"));
        }
    }

    /**
     * Validates the rows, saves them for the page's object and type, and on success reloads the
     * table from the server. A validation failure returns quietly, because CheckInputAttr_Group
     * has already shown its message.
     */
    public void onSaveAttGroup(ActionEvent event) {
        try {
            List<BaseDataInfo> lstAttGroup = getListAttGroupMinh();
            // addNew is true when there are no rows, or when the first row has no type code. For
            // example, a list whose first row has getColStr6 "NUM" gives false. The flag is passed
            // on to the IMEI duplicate check.
            boolean addNew = lstAttGroup == null || lstAttGroup.isEmpty() || lstAttGroup.get(0).getColStr6() == null;
            if (!CheckInputAttr_Group(addNew)) {
                return;
            }
            // A null list is saved as an empty list rather than skipped.
            if (getISystemCommonRemote().SaveAttribute_GroupForAssetNew(getObjIDInfo(), getObjTypeIDInfo(), lstAttGroup == null ? new ArrayList<BaseDataInfo>() : lstAttGroup)) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
                onCloseAttrGroupHisDiaglog(null);
            } else {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_rfCommon.getMessage("msgSaveError"));
            }
        } catch (Exception ex) {
            showErrorFromException(ex, AttGroupBean.class.getName() + ".onSaveAttGroup()");
        }
    }

    /**
     * Checks the attribute rows and writes each derived value into getColObject1 for the save. It
     * returns false after showing a message when a combo code already exists, a fixed-list value
     * is not allowed, an IMEI value is already used, or any exception occurs. The CBBOX and CBLST
     * branches call SaveObject here, so the server can already be written before the final save
     * runs.
     */
    private boolean CheckInputAttr_Group(boolean addNew) {
        try {
            String columnName = "", tableZAG = "", objid = "";
            DataTable dt = getDtAttGroupMinh();
            List<BaseDataInfo> lstDataInfo = new ArrayList<>();
            if (dt.getValue() != null) {
                lstDataInfo = getListAttGroupMinh();
            }
            if (lstDataInfo.size() > 0) {
                // The object id for the IMEI check is taken from the first row's getColStr8 and
                // used for every row.
                objid = lstDataInfo.get(0).getColStr8();
            }
            for (BaseDataInfo baseDataInfo : lstDataInfo) {
                if (baseDataInfo.getColInt1() == 1) {
                    String coldatatypeid = baseDataInfo.getColStr6();
                    Object object = null;
                    // Each row's column name and its group table, ZAG_ plus the group id, feed the
                    // IMEI check below. For example, group G1 gives the table ZAG_G1.
                    columnName = baseDataInfo.getColStr5();
                    tableZAG = "ZAG_" + baseDataInfo.getColStr9();
                    if (coldatatypeid.equals("NUM")) {
                        if (baseDataInfo.getColDou1() != null) {
                            object = baseDataInfo.getColDou1();
                        }
                    } else if (coldatatypeid.equals("STR")) {
                        // Same combo-box key generation and code extraction as in
                        // SaveAttGroupForObjectWork. A failure here shows the attribute label from
                        // getColStr1 together with the clashing code.
                        if (baseDataInfo.getColStr12().equals("CBBOX") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            String[] arr = baseDataInfo.getColStr4().split("-");
                            if (arr.length == 1) {
                                String tableName = baseDataInfo.getColStr13().toUpperCase().split("FROM")[1].trim().split(" ")[0];
                                ISystemCommonRemote iscr = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());

                                S_Key_ControlInfo kc = new S_Key_ControlInfo(null, tableName);
                                kc = iscr.getGenKeyID(kc);
                                baseDataInfo.setColStr4(kc.getOutputValue() + " - " + arr[0]);
                            }
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -1) {
                                String strTab = m_RfAttProp.getMessage("tabAsset_att");
                                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, strTab, baseDataInfo.getColStr1() + " có mã " + baseDataInfo.getColStr4().split("-")[0].trim() + " đã tồn tại");
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr12().equals("CBLST") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -2) {
                                String strTab = m_RfAttProp.getMessage("tabAsset_att");
                                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, strTab, baseDataInfo.getColStr1() + " chỉ chọn trong danh sách có sẵn");
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr12().equals("CBLSTS") && baseDataInfo.getColStr3s() != null) {
                            String strTemp = "";
                            for (String obj : baseDataInfo.getColStr3s()) {
                                strTemp += obj + ";";
                            }
                            if (!strTemp.equals("")) {
                                strTemp = strTemp.substring(0, strTemp.length() - 1);
                            }
                            baseDataInfo.setColStr3(strTemp);
                            object = baseDataInfo.getColStr3();
                        } else if (baseDataInfo.getColStr3() != null && !baseDataInfo.getColStr3().trim().isEmpty()) {
                            object = baseDataInfo.getColStr3().trim();
                        }

                    } else if (coldatatypeid.equals("BOOL")) {
                        object = baseDataInfo.getColBol1();
                    } else if (coldatatypeid.equals("DATE")) {
                        object = baseDataInfo.getColDate1();
                    } else if (coldatatypeid.equals("GEO")) {
                        // GEO repeats the STR rules except the multi-select case. HTML below does
                        // the same.
                        if (baseDataInfo.getColStr12().equals("CBBOX") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            String[] arr = baseDataInfo.getColStr4().split("-");
                            if (arr.length == 1) {
                                String tableName = baseDataInfo.getColStr13().toUpperCase().split("FROM")[1].trim().split(" ")[0];
                                ISystemCommonRemote iscr = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());

                                S_Key_ControlInfo kc = new S_Key_ControlInfo(null, tableName);
                                kc = iscr.getGenKeyID(kc);
                                baseDataInfo.setColStr4(kc.getOutputValue() + " - " + arr[0]);
                            }
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -1) {
                                String strTab = m_RfAttProp.getMessage("tabAsset_att");
                                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, strTab, baseDataInfo.getColStr1() + " có mã " + baseDataInfo.getColStr4().split("-")[0].trim() + " đã tồn tại");
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr12().equals("CBLST") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -2) {
                                String strTab = m_RfAttProp.getMessage("tabAsset_att");
                                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, strTab, baseDataInfo.getColStr1() + " chỉ chọn trong danh sách có sẵn");
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr3() != null && !baseDataInfo.getColStr3().trim().isEmpty()) {
                            object = baseDataInfo.getColStr3().trim();
                        }
                    } else if (coldatatypeid.equals("HTML")) {
                        if (baseDataInfo.getColStr12().equals("CBBOX") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            String[] arr = baseDataInfo.getColStr4().split("-");
                            if (arr.length == 1) {
                                String tableName = baseDataInfo.getColStr13().toUpperCase().split("FROM")[1].trim().split(" ")[0];
                                ISystemCommonRemote iscr = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());

                                S_Key_ControlInfo kc = new S_Key_ControlInfo(null, tableName);
                                kc = iscr.getGenKeyID(kc);
                                baseDataInfo.setColStr4(kc.getOutputValue() + " - " + arr[0]);
                            }
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -1) {
                                String strTab = m_RfAttProp.getMessage("tabAsset_att");
                                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, strTab, baseDataInfo.getColStr1() + " có mã " + baseDataInfo.getColStr4().split("-")[0].trim() + " đã tồn tại");
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr12().equals("CBLST") && baseDataInfo.getColStr4() != null && !"".equals(baseDataInfo.getColStr4().trim())) {
                            if (getISystemCommonRemote().SaveObject(baseDataInfo) == -2) {
                                String strTab = m_RfAttProp.getMessage("tabAsset_att");
                                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, strTab, baseDataInfo.getColStr1() + " chỉ chọn trong danh sách có sẵn");
                                return false;
                            }
                            object = baseDataInfo.getColStr4().split("-")[0].trim();
                        } else if (baseDataInfo.getColStr12().equals("CBLSTS") && baseDataInfo.getColStr3() != null) {

                        } else if (baseDataInfo.getColStr3() != null && !baseDataInfo.getColStr3().trim().isEmpty()) {
                            object = baseDataInfo.getColStr3().trim();
                        }
                    }
                    // Only a row whose getColBol3 is explicitly false is treated as required. A
                    // null or empty value there shows a message naming the attribute, with the
                    // last character of getColStr1 dropped. For example, the label "Serial:" would
                    // be shown as "Serial". In that case getColObject1 is not updated. For rows
                    // where getColBol3 is null or true, the value is stored as it is, even when it
                    // is null.
                    if (baseDataInfo.getColBol3() != null && baseDataInfo.getColBol3() == false) {
                        if (object == null || object.toString().equals("")) {
                            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, "Thông báo", "Bạn chưa nhập thông tin \"" + baseDataInfo.getColStr1().substring(0, baseDataInfo.getColStr1().length() - 1) + "\"");
                        } else {
                            baseDataInfo.setColObject1(object);
                        }
                    } else {
                        baseDataInfo.setColObject1(object);
                    }
                    // Uniqueness is checked only for rows whose column name is exactly IMEI, and
                    // only when a value is present. A false from the remote check shows a message
                    // with the column name and stops validation.
                    if (columnName.equals("IMEI")) {//chi check khi la imei
                        if (object != null && !object.toString().equals("")) { //khong phai check rong
                            boolean bOk = getISystemCommonRemote().checkEsistDataInTable(tableZAG, columnName, objid, object.toString(), addNew);
                            if (bOk == false) {
                                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, "Thông báo", "Số " + columnName + " đã tồn tại");
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            String strTab = m_RfAttProp.getMessage("tabAsset_att");
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, strTab, m_RfAttProp.getMessage("msgInputAsset_AttrGroupError"));
            return false;
        }
    }

    /**
     * action selects the move: 0 moves to first, 1 moves up one group, 2 moves down one group, and
     * 3 moves to last. Only these four values are passed by the handlers below, and any other
     * value would replace the table with an empty list. The selection must be a group row, and the
     * move acts on the contiguous run of rows sharing its group id, starting at that id's first
     * occurrence.
     */
    public void MoveAttGroup(int action) {
        try {
            DataTable dt = getDtAttGroupMinh();
            if (dt.getValue() != null && dt.getSelection() != null) {
                List<BaseDataInfo> lstAttGroup = getListAttGroupMinh();
                BaseDataInfo dataSelection = (BaseDataInfo) dt.getSelection();
                if (dataSelection.getColInt1() == 0) {
                    int selectfirst = 0;
                    for (int i = 0; i < lstAttGroup.size(); i++) {
                        if (lstAttGroup.get(i).getColStr9().equals(dataSelection.getColStr9())) {
                            selectfirst = (i == 0) ? 0 : i;
                            break;
                        }
                    }
                    // Finds the end of the selected run. For rows A A B B B C with B selected,
                    // selectfirst is 2. The loop sets selectlast to 3, then 4, then 5, and at
                    // index 5 it sees C and steps back to 4. When the run reaches the end of the
                    // list, selectlast ends at size-1.
                    int selectlast = selectfirst;
                    for (int i = selectfirst + 1; i < lstAttGroup.size(); i++) {
                        selectlast = i;
                        if (!(lstAttGroup.get(i).getColStr9().equals(dataSelection.getColStr9()))) {
                            selectlast = i - 1;
                            break;
                        }
                    }
                    List<BaseDataInfo> lstNew = new ArrayList<>();
                    switch (action) {
                        // Puts the run first, followed by the rows before it and then the rows
                        // after it. For example, A A B B B C with B selected becomes B B B A A C.
                        // A run that is already first keeps the list unchanged.
                        case 0: {
                            if (selectfirst != 0) {
                                for (int i = selectfirst; i <= selectlast; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = 0; i < selectfirst; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = selectlast + 1; i < lstAttGroup.size(); i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                            } else {
                                lstNew = lstAttGroup;
                            }
                            break;
                        }
                        case 1: {//MoveUp: Bo Group len tren group truoc 
                            // Finds the previous group's run by walking back from selectfirst-1
                            // until the group id changes, then swaps the two runs. For example,
                            // with C selected in A A B B B C, iLast is 4 and iFirst becomes 2,
                            // giving A A C B B B. With B selected, the walk reaches index 0, so
                            // iFirst stays 0, giving B B B A A C.
                            if (selectfirst != 0) {
                                int iFirst = 0;
                                int iLast = selectfirst - 1;
                                String groupID = lstAttGroup.get(iLast).getColStr9();
                                for (int i = iLast; i >= iFirst; i--) {
                                    if (!(lstAttGroup.get(i).getColStr9().equals(groupID))) {
                                        iFirst = i + 1;
                                        break;
                                    }
                                }
                                for (int i = 0; i < iFirst; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = selectfirst; i <= selectlast; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = iFirst; i <= iLast; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = selectlast + 1; i < lstAttGroup.size(); i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                            } else {
                                lstNew = lstAttGroup;
                            }
                            break;
                        }
                        case 2: {//MoveDown
                            // Finds the next group's run by walking forward from selectlast+1
                            // until the group id changes, then puts that run before the selected
                            // one. For example, with A selected in A A B B B C, iFirst is 2 and
                            // iLast becomes 4, giving B B B A A C. A run that is already last
                            // keeps the list unchanged.
                            if (selectlast != lstAttGroup.size() - 1) {
                                int iFirst = selectlast + 1;
                                int iLast = lstAttGroup.size() - 1;
                                String groupID = lstAttGroup.get(iFirst).getColStr9();
                                for (int i = iFirst; i <= iLast; i++) {
                                    if (!(lstAttGroup.get(i).getColStr9().equals(groupID))) {
                                        iLast = i - 1;
                                        break;
                                    }
                                }
                                for (int i = 0; i < selectfirst; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = iFirst; i <= iLast; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = selectfirst; i <= selectlast; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = iLast + 1; i < lstAttGroup.size(); i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                            } else {
                                lstNew = lstAttGroup;
                            }
                        }
                        break;
                        case 3: {
                            // Puts the run last, after the rows before and after it. For example,
                            // A A B B B C with A selected becomes B B B C A A.
                            if (selectlast != lstAttGroup.size() - 1) {
                                for (int i = 0; i < selectfirst; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = selectlast + 1; i < lstAttGroup.size(); i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                                for (int i = selectfirst; i <= selectlast; i++) {
                                    lstNew.add(lstAttGroup.get(i));
                                }
                            } else {
                                lstNew = lstAttGroup;
                            }
                        }
                        break;
                        default:
                    }
                    // The reordered list is renumbered and rewrapped, so getColInt8 again matches
                    // each row's position.
                    lstAttGroup = lstNew;
                    CreateIDList(lstAttGroup);

                    m_dmAttGroup = new ListBaseDataInfoAttGroupDataModel(lstAttGroup);
                }
            }
        } catch (Exception ex) {
            // A failure is only printed, and the table keeps its previous order.
            ex.printStackTrace();
        }
    }

    public void onMovettGroupFirst(ActionEvent event) {
        MoveAttGroup(0);
    }

    public void onMovettGroupUp(ActionEvent event) {
        MoveAttGroup(1);
    }

    public void onMovettGroupDown(ActionEvent event) {
        MoveAttGroup(2);
    }

    public void onMovettGroupLast(ActionEvent event) {
        MoveAttGroup(3);
    }

    /**
     * The height comes from hfAttGroupHeight when it is set, and defaults to 380. A non-numeric
     * value there throws NumberFormatException to the caller.
     */
    public Integer getHeight() {
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfAttGroupHeight", true);
        if (hf != null && hf.getValue() != null) {
            return Integer.parseInt(hf.getValue().toString());
        } else {
            return 380;
        }
    }

    /**
     * An explicit height in the hidden field wins, given in pixels. Otherwise the height depends
     * on the row count: 0 rows give 50px, more than 5 rows give 250px, and 1 to 5 rows give no
     * height. A missing table or a table with no value also gives 50px.
     */
    public String getStyleDivAttGroup() {
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfAttGroupHeight", true);
        if (hf != null && hf.getValue() != null) {
            return "height: " + hf.getValue().toString() + "px; ";
        } else {
            if (getDtAttGroupMinh() != null && getDtAttGroupMinh().getValue() != null) {
                ListBaseDataInfoAttGroupDataModel lst = (ListBaseDataInfoAttGroupDataModel) getDtAttGroupMinh().getValue();
                if (lst.getRowCount() == 0) {
                    return "height: 50px; ";
                } else if (lst.getRowCount() > 5) {
                    return "height: 250px; ";
                }
                return "";

            }
            return "height: 50px; ";

        }
    }

    /**
     * Runs the active lookup query for the current attribute, with the table's rows and the asset
     * id as extra inputs, and stores the result in ListListQuery. It needs sQueryList, iValue and
     * iDesc all set, otherwise nothing is loaded. A null m_dmAttGroup throws, and the error is
     * shown.
     */
    protected void loadListFromQuery() {
        try {
            String query = null;
            if (sQueryList != null && iValue != null && iDesc != null) {
                // only a TOP right after SELECT is taken out, not the letters inside a name
                if (sQueryList.toUpperCase().matches("(?s) *SELECT +TOP .*")) {
                    // Rejoins the query with single spaces and then drops tokens 1 and 2, which
                    // are TOP and its count. For example, "SELECT  TOP 10 code, name FROM t"
                    // becomes "SELECT TOP 10 code, name FROM t " and then "SELECT code, name FROM
                    // t ". Leading spaces give empty tokens, which are dropped in the rejoin, so
                    // SELECT is still token 0.
                    String[] arr = sQueryList.split(" ");
                    for (String str : arr) {
                        str.trim();
                    }
                    query = "";
                    for (String str : arr) {
                        if (!"".equals(str))
                        query += str + " ";
                    }
                    arr = query.split(" ");
                    query = "";
                    for (int i = 0; i < arr.length; i++) {
                        if (i == 1 || i == 2) {

                        } else {
                            query += arr[i] + " ";
                        }
                    }
                }
                // A query without a leading TOP is used exactly as stored.
                if (query == null || "".equals(query))
                    query = sQueryList;
                String assetId = getAssetIDInfo();
                HashMap<String, String> m_pram_ext = new HashMap<>();
                if (assetId != null && !assetId.equals("")) {
                    m_pram_ext.put("assetId", assetId);
                }
                ListListQuery = getISystemCommonRemote().getListFromQuery(query, iValue, iDesc, null, (List) m_dmAttGroup.getWrappedData(), m_pram_ext);
            }
        } catch (Exception ex) {
            showErrorFromException(ex, AttGroupBean.class.getName() + ".getListFromQuery()");
        }
    }
    
    /**
     * A new model is built on each call from the last loaded list. The result is null when nothing
     * was loaded or the last load failed.
     */
    public ListBaseDataInfoDataModel getListFromQuery() {
        if (ListListQuery == null) {
            return null;
        }
        return new ListBaseDataInfoDataModel(ListListQuery);
    }

    public void onChooseListQuery(ActionEvent event) {
        BaseDataInfo bdi = SelectionOneListQuery;
        if (bdi != null) {
            List<BaseDataInfo> List1 = getListAttGroupMinh();
            for (int i = 0; i < List1.size(); i++) {
                if (List1.get(i).getColStr13() != null) {
                    if (List1.get(i).getColStr7().equals(sAttrID)) {
                        List1.get(i).setColStr3(bdi.getColStr1());
                        List1.get(i).setColStr4(bdi.getColStr1() + " - " + bdi.getColStr2());
                    }
                }
                if (List1.get(i).getColStr13() != null) {
                    if (List1.get(i).getColStr13().contains("@" + sAttrID)) {
                        List1.get(i).setColStr3(null);
                        List1.get(i).setColStr4(null);
                    }
                }
                if (List1.get(i).getColStr14() != null) {
                    if (List1.get(i).getColStr14().contains("@" + sAttrID)) {
                        List1.get(i).setColStr3(null);
                        List1.get(i).setColStr4(null);
                    }
                }
            }
        }
    }

    /**
     * Reads the AttrID request parameter and loads that attribute's list query, value and
     * description settings. The query is first passed through CorrectQueryFromListAttrData with
     * the current rows and the object id. Without AttrID, the previous attribute's settings are
     * reused.
     */
    public void onLoadListQuery(ActionEvent event) {
        try {
            ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();

            if (externalContext.getRequestParameterMap().containsKey("AttrID")) {
                if (externalContext.getRequestParameterMap().get("AttrID") != null) {
                    sAttrID = externalContext.getRequestParameterMap().get("AttrID");

                    S_Attribute tempAtt = getISystemCommonRemote().findById(sAttrID, S_Attribute.class);
                    sQueryList = tempAtt.getDataquerylst();
                    List<BaseDataInfo> List1 = getListAttGroupMinh();
                    sQueryList = getISystemCommonRemote().CorrectQueryFromListAttrData(sQueryList, List1, getObjIDInfo());

                    sQueryOne = tempAtt.getDataqueryone();
                    iValue = tempAtt.getDatafieldvalue();
                    iDesc = tempAtt.getDatafielddesc();
                }
            }
            // Clearing first means a failed load leaves ListListQuery null. The client callback
            // then gets no Method parameter.
            ListListQuery = null;

            loadListFromQuery();
            if (ListListQuery == null) {
                return;
            }
            PrimeFaces.current().ajax().addCallbackParam("Method", "LoadListQuery");
        } catch (Exception e) {
            showErrorFromException(e, AttGroupBean.class.getName() + ".onLoadListQuery()");            
        }
    }    
    
    /**
     * Hands the object right read at construction back to the session under OBJ_RIGHT. It then
     * loads the attribute settings as onLoadAttrHisVal's list counterpart does, adding the
     * attribute type id and the AttrDataID parameter. Exceptions here are not caught.
     */
    public void onLoadAttrHisVal(ActionEvent event) {
        WorkingContext.setSessionValue(WorkingContext.OBJ_RIGHT, m_objRightVal);

        ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();

        if (externalContext.getRequestParameterMap().containsKey("AttrID")) {
            if (externalContext.getRequestParameterMap().get("AttrID") != null) {
                sAttrID = externalContext.getRequestParameterMap().get("AttrID");

                S_Attribute tempAtt = getISystemCommonRemote().findById(sAttrID, S_Attribute.class);
                sQueryList = tempAtt.getDataquerylst();
                List<BaseDataInfo> List1 = getListAttGroupMinh();
                sQueryList = getISystemCommonRemote().CorrectQueryFromListAttrData(sQueryList, List1, getObjIDInfo());

                sQueryOne = tempAtt.getDataqueryone();
                iValue = tempAtt.getDatafieldvalue();
                iDesc = tempAtt.getDatafielddesc();
                sAttTypeId = tempAtt.getAttTypeid();
            }
        }
        if (externalContext.getRequestParameterMap().containsKey("AttrDataID")) {
            if (externalContext.getRequestParameterMap().get("AttrDataID") != null) {
                sAttrDataID = externalContext.getRequestParameterMap().get("AttrDataID");
            }

        }
        
        // The client receives the method name and both ids as callback parameters.
        PrimeFaces.current().ajax().addCallbackParam("Method", "LoadAttrHisVal");
        PrimeFaces.current().ajax().addCallbackParam("AttrDataID", sAttrDataID);
        PrimeFaces.current().ajax().addCallbackParam("AttrID", sAttrID);
        // The attribute's query settings are passed on through the session under these fixed keys.
        WorkingContext.setSessionValue("DataQueryList", sQueryList);
        WorkingContext.setSessionValue("DataQueryOne", sQueryOne);
        WorkingContext.setSessionValue("DataFieldValue", iValue);
        WorkingContext.setSessionValue("DataFieldDesc", iDesc);
        WorkingContext.setSessionValue("AttTypeId", sAttTypeId);
    }

    /**
     * Writes each row's index into getColInt8, so 3 rows get 0, 1 and 2. A null list is ignored.
     * This must run after any change to the order or membership of the rows. It is static so the
     * static SaveAttGroupDefaultForObject can use it.
     */
    public static void CreateIDList(List<BaseDataInfo> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setColInt8(i);
            }
        }
    }

    /**
     * The result is true only when hfDlgAttGroup holds true in any letter case. A missing field or
     * an empty value gives false.
     */
    public boolean getCloseBtnRendered() {
        String s = "";
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfDlgAttGroup", true);
        if (hf != null && hf.getValue() != null) {
            s = hf.getValue().toString();
        }
        if (s.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * The move buttons show only when the model holds more than one group row. For example, a
     * table with a single group and its attributes gives false, while two groups give true.
     */
    public boolean getRenderBtnUpDown() {
        if (m_dmAttGroup != null) {
            Integer CountAttrGrp = 0;
            for (Object object : m_dmAttGroup) {
                if (((BaseDataInfo) object).getColInt1()==0) {
                    CountAttrGrp++;
                }
            }
            if (CountAttrGrp>1)
                return true;
            return false;
        }
            
        return false;
    }

    /**
     * Loads the lookup list for the given attribute id without touching the bean's shared query
     * fields. The parameter hides the sAttrID field. The query is used as stored, without
     * CorrectQueryFromListAttrData. The result is an empty list when the attribute lacks a query,
     * value or description setting. m_dmAttGroup must not be null.
     */
    public List<BaseDataInfo> getLstQuery(String sAttrID) {
        List<BaseDataInfo> lstResult = new ArrayList<>();

        String assetId = getAssetIDInfo();
        String assetId_Parent = getAssetID_ParentInfo();

        S_Attribute tempAtt = getISystemCommonRemote().findById(sAttrID, S_Attribute.class);
        String sQueryListTemp = tempAtt.getDataquerylst();
        Integer iValueTemp = tempAtt.getDatafieldvalue();
        Integer iDescTemp = tempAtt.getDatafielddesc();

        HashMap<String, String> m_pram_ext = new HashMap<>();
        if (assetId != null && !assetId.equals("")) {
            m_pram_ext.put("assetId", assetId);
        }
        if (assetId_Parent != null && !assetId_Parent.equals("")) {
            m_pram_ext.put("assetId_Parent", assetId_Parent);
        }

        if (sQueryListTemp != null && iValueTemp != null && iDescTemp != null) {

            lstResult = getISystemCommonRemote().getListFromQuery(sQueryListTemp, iValueTemp, iDescTemp, null, (List) m_dmAttGroup.getWrappedData(), m_pram_ext);
        }
        return lstResult;
    }

    /**
     * Autocomplete source. The attribute id comes from the current component's AttrID attribute,
     * and when present it overwrites the bean's shared query settings. The typed text is passed to
     * the remote as a filter, and then getMatchingObj returns at most 100 matches.
     */
    public List<String> complete(String query) {
        int iDataSize = m_dmAttGroup != null ? m_dmAttGroup.getRowCount() : 0;
        if (UIComponent.getCurrentComponent(FacesContext.getCurrentInstance()).getAttributes().get("AttrID") != null) {
            sAttrID = (String) UIComponent.getCurrentComponent(FacesContext.getCurrentInstance()).getAttributes().get("AttrID");

            S_Attribute tempAtt = getISystemCommonRemote().findById(sAttrID, S_Attribute.class);
            sQueryList = tempAtt.getDataquerylst();
            iValue = tempAtt.getDatafieldvalue();
            iDesc = tempAtt.getDatafielddesc();
        }
        List<BaseDataInfo> ListListQuery2 = new ArrayList<>();
        ListListQuery = null;
        String assetId = getAssetIDInfo();
        String assetId_Parent = getAssetID_ParentInfo();
        HashMap<String, String> m_pram_ext = new HashMap<>();
        if (assetId != null && !assetId.equals("")) {
            m_pram_ext.put("assetId", assetId);
        }
        if (assetId_Parent != null && !assetId_Parent.equals("")) {
            m_pram_ext.put("assetId_Parent", assetId_Parent);
        }
        if (sQueryList != null && iValue != null && iDesc != null) {

            ListListQuery = getISystemCommonRemote().getListFromQuery(sQueryList, iValue, iDesc, query, (List) m_dmAttGroup.getWrappedData(), m_pram_ext);
        }
        return getMatchingObj(ListListQuery, query, 100);
    }

    /**
     * Despite its name, regex is matched as plain text with a case-insensitive contains on the
     * description in getColStr2. Each match is returned as code, dash, description. For example,
     * "re" against (01, Red), (02, Green) and (03, Blue) gives "01 - Red" and "02 - Green". This
     * is the same code-dash-text form that the save path splits on the dash to recover the code.
     */
    List<String> getMatchingObj(List<BaseDataInfo> list, String regex, int maxResult) {
        ArrayList<String> matches = new ArrayList<>();
        int iCount = 0;
        for (BaseDataInfo s : list) {
            if (s.getColStr2().toUpperCase().contains(regex.toUpperCase())) {
                matches.add(s.getColStr1() + " - " + s.getColStr2());
                if (++iCount >= maxResult) {
                    break;
                }
            }
        }
        return matches;
    }

    /**
     * The table model that every loader, move and delete replaces. It is public, so the static
     * SaveAttGroupDefaultForObject can assign it on the page's bean.
     */
    public ListBaseDataInfoAttGroupDataModel m_dmAttGroup;
    private ListBaseDataInfoAttGroupDataModel[] selectionAttGroup;

    public ListBaseDataInfoAttGroupDataModel[] getSelectionAttGroup() {
        return selectionAttGroup;
    }

    public void setSelectionAttGroup(ListBaseDataInfoAttGroupDataModel[] selectionAttGroup) {
        this.selectionAttGroup = selectionAttGroup;
    }
    /**
     * Result of the last lookup query. It is set by loadListFromQuery and complete, and read by
     * getListFromQuery.
     */
    public List<BaseDataInfo> ListListQuery;

    public BaseDataInfo[] SelectionListQuery;

    /**
     * The entry picked in the lookup list. onChooseListQuery copies its code and description into
     * the active attribute row.
     */
    public BaseDataInfo SelectionOneListQuery;

    public BaseDataInfo getSelectionOneListQuery() {
        return SelectionOneListQuery;
    }

    public void setSelectionOneListQuery(BaseDataInfo SelectionOneListQuery) {
        this.SelectionOneListQuery = SelectionOneListQuery;
    }

    public String m_ListQueryDesc;

    public String getM_ListQueryDesc() {
        return m_ListQueryDesc;
    }

    public void setM_ListQueryDesc(String m_ListQueryDesc) {
        this.m_ListQueryDesc = m_ListQueryDesc;
    }
    public String m_ListQueryID;

    public String getM_ListQueryID() {
        return m_ListQueryID;
    }

    public void setM_ListQueryID(String m_ListQueryID) {
        this.m_ListQueryID = m_ListQueryID;
    }
    public BaseDataInfo[] getSelectionListQuery() {
        return SelectionListQuery;
    }

    public void setSelectionListQuery(BaseDataInfo[] SelectionListQuery) {
        this.SelectionListQuery = SelectionListQuery;
    }
    /**
     * Id of the attribute whose lookup is active. onLoadListQuery, onLoadAttrHisVal and complete
     * set it, and onChooseListQuery uses it to find the target row and its dependents.
     */
    public String sAttrID;
    public String sAttrDataID;
    /**
     * List query for the active attribute. It is set by the attribute-loading handlers and by
     * complete, and loadListFromQuery may strip a leading TOP from it before running.
     */
    public String sQueryList;
    public String sQueryOne;
    /**
     * Value and description settings of the active attribute. loadListFromQuery and complete use
     * them only when both are present together with sQueryList.
     */
    public Integer iValue;
    public Integer iDesc;
    /**
     * The right read from the session at construction. It decides the button flags, and
     * onLoadAttrHisVal writes it back into the session.
     */
    private String m_objRightVal;
    public String sAttTypeId;
    public static List<BaseDataInfo> lstAttGroup;
    /**
     * Message bundle used for the tab label and the validation messages in CheckInputAttr_Group.
     * Only the no-argument constructor assigns it.
     */
    public ResourcesFactory m_RfAttProp = null;
    /**
     * Cached EJB reference, filled lazily by getISystemCommonRemote.
     */
    public ISystemCommonRemote m_ISystemCommonRemote = null;

    // <editor-fold defaultstate="collapsed" desc="Button Data">
    public boolean m_disableButton = false;
    /**
     * Set by CheckObjIDInfo, CheckDtAttGroup and CheckObjRight during loading, and enabled again
     * by onChooseAttr_Group.
     */
    public boolean m_disableButtonAdd = false;
    /**
     * Follows the same rules as m_disableButtonAdd, since every method here sets the two flags
     * together.
     */
    public boolean m_disableButtonSave = false;

    public boolean isM_disableButton() {
        return m_disableButton;
    }

    public void setM_disableButton(boolean m_disableButton) {
        this.m_disableButton = m_disableButton;
    }
    public boolean isM_disableButtonAdd() {
        return m_disableButtonAdd;
    }

    public void setM_disableButtonAdd(boolean m_disableButtonAdd) {
        this.m_disableButtonAdd = m_disableButtonAdd;
    }

    public boolean isM_disableButtonSave() {
        return m_disableButtonSave;
    }

    public void setM_disableButtonSave(boolean m_disableButtonSave) {
        this.m_disableButtonSave = m_disableButtonSave;
    }
    // </editor-fold>

}
