/*
 * Backs a JSF detail form for one attribute record within an attribute group. It loads, creates,
 * validates, saves and deletes that record through the ISystemCommonRemote EJB. On the first
 * request the constructor reads an "attrid" or "attrgroupid" query parameter to either load an
 * existing attribute or start a new one. It also pulls a session list of IDs that drives
 * first/previous/next/last navigation. Saving runs CheckInput, which marks failing fields with an
 * "error" style, tidies the column settings for the chosen data type and, for new records, gets a
 * generated key before the remote add or update call. Successful saves and deletes write a marker
 * into the session key KEY_REFRESH_MAIN and keep the navigation list in step.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseConstant;
import evnit.util.common.S_Key_ControlInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.system.S_Attribute;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Attribute_Type;
import main.entity.shared.system.S_Lst_Datatype;
import main.entity.shared.system.S_Uom;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageBean;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;

/**
 * View-scoped, so the same instance, with its cached lists, navigation list and form state, serves
 * every postback while the user stays on this view.
 */
@ManagedBean
@ViewScoped
public class S_AttributesDetailBean extends BasePageBean implements Serializable {

    /**
     * Filled lazily by getISystemRemote; onSaveDetail calls that getter before using this field
     * directly, so the field is set by the time it is read there.
     */
    private ISystemCommonRemote m_SystemRemote;
    /**
     * The attribute being edited. CleanScreen, LoadDetail and the view through setM_Attribute
     * replace it wholesale, and it becomes null when LoadDetail finds no record for the requested
     * ID.
     */
    private S_Attribute m_Attribute;
    /**
     * Group of the current attribute; CleanScreen links new attributes to it, and CheckInput reads
     * its data table name when testing whether a column name already exists.
     */
    private S_Attribute_Group m_Attribute_Group;
    /**
     * Bundle for attribute-specific messages such as the column-exists and default-value errors;
     * shared messages come from m_rfCommon instead.
     */
    private ResourcesFactory m_RfAttProp;
    /**
     * Rebuilt on every getDsLstDatatypes call, unlike the UOM and attribute-type lists, which are
     * kept once loaded.
     */
    private List<S_Lst_Datatype> m_LstDatatypes;
    private List<S_Uom> m_LstUom;
    private List<S_Attribute_Type> m_LstAttType;
    /**
     * Passed unchanged as the second argument of AddNewAttribute; the view can change it through
     * setCheck.
     */
    private boolean check = true;
    /**
     * 0 while adding, 1 once a record has been loaded or successfully added; exposed to the view
     * through getIsAdd.
     */
    private int m_IsAdd = 0;
    /**
     * Set to 1 when the attribute type is CBBOX, CBLST, CBLSTS or COUNT; LoadDetail only ever
     * raises it, while onChangeAttType sets it to 1 or back to 0.
     */
    private int m_Visible = 0;
    /**
     * Per-field style classes that hold either "" or "error", plus m_MsgCheck, the warning text
     * onSaveDetail shows after a failed check; resetInputRequire clears all of them together.
     */
    String m_Style_TxtID, m_Style_TxtGroup, m_Style_TxtColName, m_Style_TxtColType, m_Style_TxtColLen,
            m_Style_TxtColPrecision, m_Style_TxtColScale, m_Style_TxtColDefault, m_MsgCheck,
            m_Style_TxtUomID, m_Style_TxtAttTypeID, m_Style_TxtDataQueryLst, m_Style_TxtDataQueryOne,
            m_Style_TxtDataFieldValue, m_Style_TxtDataFieldDesc, m_Style_TxtDataHeaderLst, style_TxtColHeight;
    /**
     * IDs read from session key KEY_LSTID_FORNAV on the first request; they drive record
     * navigation and are appended to on add and trimmed on delete. When null, navigation and list
     * updates do nothing.
     */
    List<String> m_LstID = null;
    List<S_Uom> lstUom = null;

    private enum enumAction {
        eNone,
        eAdd,
        eEdit,
        eDelete,
        eChangeStatus,
        eDuplicate
    }
    /**
     * Only AddNewDetail moves this off eNone, setting eAdd; getDtIsDisabledSaveMain is the only
     * reader.
     */
    private enumAction m_eActionCurrent = enumAction.eNone;

    public S_AttributesDetailBean() {
        // The message bundle is created before any loading, because LoadDetail and CheckInput read
        // messages from it.
        if (m_RfAttProp == null) {
            m_RfAttProp = new ResourcesFactory("main/web/shared/system/prop/S_AttributeProp");
        }
        // Initial setup runs only on the first, non-postback request; later postbacks reuse the
        // state already held by this view-scoped instance.
        if (!isPostback()) {
            /*Lấy List ID (nếu có) để phục vụ cho việc điều hướng*/
            m_LstID = (List<String>) WorkingContext.getSessionValue("KEY_LSTID_FORNAV");
            // With an attrid the record is loaded, checked for organisation access (which switches
            // the form to update mode), and the navigator is positioned on it; without one a new
            // attribute is started.
            String attrid = WorkingContext.getRequestQueryString("attrid");
            if (attrid != null) {
                LoadDetail(attrid);
                fDtShowEditATTRIBUTEID(attrid);
                // eInit makes setPageDetailInfo re-run the access check for the same ID and set
                // the navigator index, without loading a different record.
                setPageDetailInfo(BaseConstant.enumResultSetPosition.eInit);
            } else {
                String attrgroupid = WorkingContext.getRequestQueryString("attrgroupid");
                if (attrgroupid != null) {
                    // If the group ID is unknown this returns null, and CleanScreen inside
                    // AddNewDetail then substitutes an empty group.
                    m_Attribute_Group = getISystemRemote().findById(attrgroupid, S_Attribute_Group.class);
                }
                AddNewDetail();
            }
            // Clears the refresh marker; saves and deletes later set it to "AddNew", "Update" or
            // "Del".
            WorkingContext.setSessionValue("KEY_REFRESH_MAIN", null);
            // Covers the case where a loaded attribute had no group, so later reads of the group
            // do not see null.
            if (m_Attribute_Group == null) {
                m_Attribute_Group = new S_Attribute_Group();
            }
        }
    }

    /**
     * Replaces the current attribute with a fresh, enabled one tied to the current group (creating
     * an empty group if none exists) and clears every error style.
     */
    public void CleanScreen() {
        if (m_Attribute_Group == null) {
            m_Attribute_Group = new S_Attribute_Group();
        }
        m_Attribute = new S_Attribute();
        m_Attribute.setEnable(true);
        m_Attribute.setAttributeGroup(m_Attribute_Group);
        m_Attribute.setAttrgroupid(m_Attribute_Group.getAttrgroupid());

        /*Gán giá TẠO MỚI để xử lý KHÔNG BỊ LỖI*/
        m_Attribute.setColdatatypeid("STR");
        // Data type STR, nullable, description field 1, value field 0 and an empty list query give
        // CheckInput non-null values to work with, so its value-field and description-field null
        // checks pass unless the user clears them.
        m_Attribute.setCollallownull(true);
        m_Attribute.setEnable(true);
        m_Attribute.setDatafielddesc(1);
        m_Attribute.setDatafieldvalue(0);
        m_Attribute.setDataquerylst("");
        resetInputRequire();
    }

    public void LoadDetail(String id) {
        try {
            // CleanScreen runs first to reset the error styles and group link before the stored
            // record replaces m_Attribute.
            CleanScreen();
            setFormMode(BaseConstant.enumFormMode.eView);
            m_IsAdd = 1;
            // Overwrites the fresh attribute from CleanScreen; an unknown ID leaves m_Attribute
            // null and takes the else branch below.
            m_Attribute = getISystemRemote().findById(id, S_Attribute.class);
            if (m_Attribute != null) {
                m_Attribute_Group = m_Attribute.getAttributeGroup();
                // These four types are the ones CheckInput treats as query-driven, so the
                // visibility flag goes to 1 for them.
                if (m_Attribute.getAttTypeid().equals("CBBOX") || m_Attribute.getAttTypeid().equals("CBLST")
                        || m_Attribute.getAttTypeid().equals("CBLSTS") || m_Attribute.getAttTypeid().equals("COUNT")) {
                    m_Visible = 1;
                }
            } else {
                // Flags inherited from BasePageBean are set to true when no record exists for the
                // ID.
                m_bDelete = true;
                m_bSave = true;
            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesDetailBean.class.getName() + ".LoadDetail()");
        }
    }

    public void AddNewDetail() {
        CleanScreen();
        // Marks the form as adding: m_IsAdd 0, form mode eAddNew and action eAdd, on top of the
        // blank record from CleanScreen.
        m_IsAdd = 0;
        setFormMode(BaseConstant.enumFormMode.eAddNew);
        m_eActionCurrent = enumAction.eAdd;
    }

    /**
     * Validates m_Attribute in stages and returns false at the first failing stage, leaving
     * "error" on the offending field style and, for some failures, a message in m_MsgCheck. It
     * also rewrites the entity in place, trimming text and clearing size fields the data type does
     * not use. In add mode it finally replaces the ID with a generated key.
     */
    private boolean CheckInput() {
        try {
            // Styles from an earlier attempt are cleared first so only the current failures are
            // marked.
            resetInputRequire();
            if (m_Attribute == null) {
                return false;
            }
            // The required-field checks collect into bCheck so that every missing field is marked
            // in one pass; from the trimming step onward each check returns at its first failure.
            boolean bCheck = true;
            S_Attribute att = m_Attribute;
            /*Check đủ thông tin vào hay chưa*/
            if ((att.getAttrdesc() == null) || att.getAttrdesc().trim().isEmpty()) {
                bCheck = false;
                m_Style_TxtID = "error";
            }

            if (att.getAttributeGroup().getAttrgroupid() == null) {
                bCheck = false;
                m_Style_TxtGroup = "error";
            }

            // VIEW attributes need neither a column name nor a data type.
            if (!att.getAttTypeid().equals("VIEW")) {
                if ((att.getColname() == null) || att.getColname().trim().isEmpty()) {
                    bCheck = false;
                    m_Style_TxtColName = "error";
                }
                if (att.getColdatatypeid() == null) {
                    bCheck = false;
                    m_Style_TxtColType = "error";
                }
            }
            if (att.getAttTypeid() == null) {
                bCheck = false;
                m_Style_TxtAttTypeID = "error";
            }
            if (!bCheck) {
                return false;
            }

            // Trimmed text is written back to the entity, so what gets saved is the trimmed value;
            // a null column name becomes "" and must then pass checkID_Standard.
            att.setAttrdesc(att.getAttrdesc().trim());
            att.setColname(att.getColname() == null ? "" : att.getColname().trim());
            if (!checkID_Standard(att.getColname())) {
                m_Style_TxtColName = "error";
                return false;
            }

            /*Không được có khoảng trắng*/
            if (att.getColname().contains(" ")) {
                m_MsgCheck = m_rfCommon.getMessage("msgDataInputError");
                m_Style_TxtColName = "error";
                return false;
            }
            /*Check trùng tên cột*/
            if (getFormMode() == BaseConstant.enumFormMode.eAddNew) {
                if (getISystemRemote().CheckExistColumnInTatable(m_Attribute_Group.getTablenameData(), att.getColname())) {
                    m_MsgCheck = m_RfAttProp.getMessage("dlg_att_MsgColumnExist");
                    m_Style_TxtColName = "error";
                    return false;
                }
            } else {
                // For an update the stored record is re-read; the existence test runs only when
                // the name changed, compared ignoring case, so renaming "Price" to "PRICE" skips
                // it.
                S_Attribute attribute = getISystemRemote().findById(att.getAttrid(), S_Attribute.class);
                if (attribute == null) {
                    m_MsgCheck = m_rfCommon.getMessage("msgRecordNotExist");
                    m_Style_TxtID = "error";
                    return false;
                }

                if (!att.getColname().equalsIgnoreCase(attribute.getColname())) {
                    if (getISystemRemote().CheckExistColumnInTatable(m_Attribute_Group.getTablenameData(), att.getColname())) {
                        m_MsgCheck = m_RfAttProp.getMessage("dlg_att_MsgColumnExist");
                        m_Style_TxtColName = "error";
                        return false;
                    }
                }
            }

            /*Kiểm tra kiểu dữ liệu xem phù hợp chưa, kích thước, ...*/
            String colType = att.getColdatatypeid();
            // BOOL accepts only "0" or "1" as a default, turns an empty default into null, and
            // clears length, precision and scale.
            if (colType.equalsIgnoreCase("BOOL")) {
                if (!att.getColdefault().isEmpty()) {
                    if (!(att.getColdefault().equals("0") || att.getColdefault().equals("1"))) {
                        m_MsgCheck = m_RfAttProp.getMessage("dlg_att_MsgColDefaultError");
                        m_MsgCheck += " " + m_RfAttProp.getMessage("dlg_att_MsgColDefault_Bool");
                        m_Style_TxtColDefault = "error";
                        return false;
                    }
                } else {
                    att.setColdefault(null); /*Ghi đè lại dữ liệu*/
                }
                att.setCollength(null);
                att.setColprecision(null);
                att.setColscale(null);
            } else if (colType.equalsIgnoreCase("DATE")) {
                // DATE accepts "NOW" in any letter case or text that parses as yyyy/MM/dd;
                // SimpleDateFormat is lenient by default and needs only a leading match, so
                // out-of-range months or days roll over rather than fail.
                if (!att.getColdefault().isEmpty()) {
                    if (!att.getColdefault().equalsIgnoreCase("NOW")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                            df.parse(att.getColdefault());
                        } catch (Exception ex) {
                            m_MsgCheck = m_RfAttProp.getMessage("dlg_att_MsgColDefaultError");
                            m_Style_TxtColDefault = "error";
                            return false;
                        }
                    }
                } else {
                    att.setColdefault(null); /*Ghi đè lại dữ liệu*/
                }
                att.setCollength(null);
                att.setColprecision(null);
                att.setColscale(null);
            } else if (colType.equalsIgnoreCase("NUM")) {
                // NUM requires precision and scale unless the type is VIEW, and the default must
                // parse with Double.valueOf: "12.5" and "1e3" pass, "12,5" fails. Only the length
                // field is cleared.
                if (!att.getAttTypeid().equals("VIEW")) {
                    if (att.getColprecision() == null) {
                        m_Style_TxtColPrecision = "error";
                        return false;
                    }

                    if (att.getColscale() == null) {
                        m_Style_TxtColScale = "error";
                        return false;
                    }
                }
                att.setColdefault(att.getColdefault().trim());
                if (!att.getColdefault().isEmpty()) {
                    try {
                        Double.valueOf(att.getColdefault());
                    } catch (Exception ex) {
                        m_MsgCheck = m_RfAttProp.getMessage("dlg_att_MsgColDefaultError");
                        m_Style_TxtColDefault = "error";
                        return false;
                    }
                } else {
                    att.setColdefault(null); /*Ghi đè lại dữ liệu*/
                }
                att.setCollength(null);
            } else if (colType.equalsIgnoreCase("STR")) {
                // STR requires a length unless the type is VIEW; the default is only trimmed, and
                // precision and scale are cleared.
                if (!att.getAttTypeid().equals("VIEW")) {
                    if (att.getCollength() == null) {
                        m_Style_TxtColLen = "error";
                        return false;
                    }
                }
                att.setColdefault(att.getColdefault().trim());
                if (att.getColdefault().isEmpty()) {
                    att.setColdefault(null); /*Ghi đè lại dữ liệu*/
                }
                att.setColprecision(null);
                att.setColscale(null);
            } else if (colType.equalsIgnoreCase("GEO")) {
                /*Xử lý sau*/
                att.setColdefault(null); /*Ghi đè lại dữ liệu*/
                // For GEO the default is dropped along with precision and scale, while the length
                // stays as entered.
                att.setColprecision(null);
                att.setColscale(null);
            } else if (colType.equalsIgnoreCase("HTML")) {
                // HTML is accepted only with VIEW or INPUT attribute types and needs a positive
                // display height, so null or 0 fails. These failures mark the length style and
                // show their message directly instead of through m_MsgCheck.
                if (att.getAttTypeid().equals("VIEW") || att.getAttTypeid().equals("INPUT")) {
                    if (att.getColheight() == null || att.getColheight() <= 0) {
                        m_Style_TxtColLen = "error";
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Chưa nhập độ cao hiển thị");
                        return false;
                    }

                    att.setColdefault(att.getColdefault().trim());
                    if (att.getColdefault().isEmpty()) {
                        att.setColdefault(null); /*Ghi đè lại dữ liệu*/
                    }
                    att.setColprecision(null);
                    att.setColscale(null);

                } else {
                    m_Style_TxtAttTypeID = "error";
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Kiểu HTML chỉ hỗ trợ kiểu thuộc tính Tự nhập hoặc Chỉ xem");
                    return false;
                }
            }

            // A data type matching none of the branches above keeps its default and size fields
            // exactly as entered.
            String attType = m_Attribute.getAttTypeid();
            // The list types need a list query, value field, description field and single-row
            // query to be present. COUNT needs only the single-row query, but it also passes the
            // database check in checkQuery.
            if (attType.equalsIgnoreCase("CBBOX") || attType.equalsIgnoreCase("CBLST") || attType.equalsIgnoreCase("CBLSTS")) {
                if (m_Attribute.getDataquerylst() == null || m_Attribute.getDataquerylst().isEmpty()) {
                    m_Style_TxtDataQueryLst = "error";
                    return false;
                }
                if (m_Attribute.getDatafieldvalue() == null) {
                    m_Style_TxtDataFieldValue = "error";
                    return false;
                }
                if (m_Attribute.getDatafielddesc() == null) {
                    m_Style_TxtDataFieldDesc = "error";
                    return false;
                }

                if (m_Attribute.getDataqueryone() == null || m_Attribute.getDataqueryone().isEmpty()) {
                    m_Style_TxtDataQueryOne = "error";
                    return false;
                }
            } else if (attType.equalsIgnoreCase("COUNT")) {
                if (m_Attribute.getDataqueryone() == null || m_Attribute.getDataqueryone().isEmpty()) {
                    m_Style_TxtDataQueryOne = "error";
                    return false;
                }
                if (!checkQuery()) {
                    return false;
                }
            }

            // Updates are complete at this point; key generation and the ID collision check below
            // apply only to new records.
            if (getFormMode() != BaseConstant.enumFormMode.eAddNew) {
                return bCheck;
            }

            /*Kiểm tra khóa có bị trùng không?*/
            ISystemCommonRemote iscr = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(
                    ISystemCommonRemote.class.getSimpleName());
            // The current ID and the entity name go to getGenKeyID, and the returned output value
            // replaces the ID. A null result or any non-zero gen status stops the save with the
            // generator's error.
            S_Key_ControlInfo kc = new S_Key_ControlInfo(m_Attribute.getAttrid(), S_Attribute.class.getSimpleName());
            kc = iscr.getGenKeyID(kc);
            if (kc == null || kc.getGenStatus() != 0) {
                showErrorFromGenKey(kc, S_AttributesDetailBean.class.getName() + ".CheckInput()");
                return false;
            }
            /*Gán giá trị ID mới, rồi kiểm tra */
            /*Cập nhật lại giá trị vừa sinh tự động */
            m_Attribute.setAttrid(kc.getOutputValue());
            if (!checkID_Standard(att.getAttrid())) {
                m_Style_TxtID = "error";
                return false;
            }

            // A record already stored under the generated ID counts as a collision, and the save
            // stops with msgIDExist.
            S_Attribute attribute = getISystemRemote().findById(att.getAttrid(), S_Attribute.class);
            if (attribute == null) {
                return bCheck;
            } else {
                m_MsgCheck = m_rfCommon.getMessage("msgIDExist");
                m_Style_TxtID = "error";
                return false;
            }
        } catch (Exception e) {
            // Any exception is reported through showErrorFromException and counts as a failed
            // check.
            showErrorFromException(e, S_AttributesDetailBean.class.getName() + ".CheckInput()");
            return false;
        }
    }

    public boolean getDtIsDisabledSaveMain() {
        // True only when the current action is not eAdd and editing is disabled. Nothing in this
        // class resets the action after AddNewDetail, so from then on this returns false for the
        // life of the view.
        if ((m_eActionCurrent != enumAction.eAdd) && (getDtIsDisabledEditDataMain())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getDtIsDisabledEditDataMain() {
        // In add mode this reports editing as disabled; otherwise it depends on the user's edit
        // right on the organisation of the attribute's group.
        if (getIsAddNew() == false) {
            return !(checkRightEditOrg(m_Attribute.getAttributeGroup().getOrgid()));
        } else {
            return true;
        }
    }

    public boolean getIsAddNew() {
        if (getFormMode().equals(BaseConstant.enumFormMode.eAddNew)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hàm load dữ liệu cho Detail Form
     *
     * @param sATTRIBUTEID Khóa cần edit
     */
    protected final void fDtShowEditATTRIBUTEID(String sATTRIBUTEID) {
        // Re-reads the record only to confirm that it exists and that the user may access its
        // organisation, then switches to update mode; m_Attribute itself is not changed here, so
        // callers run LoadDetail first. A missing record drops the form to view mode, and a denied
        // organisation also blanks it with CleanScreen.
        try {
            S_Attribute m_dtCurrentNew = getISystemRemote().findById(sATTRIBUTEID, S_Attribute.class);
            if (m_dtCurrentNew == null) {
                showError(getISystemRemote().getLastActionInfo(), S_AttributesDetailBean.class.getName()
                        + ".fDtShowEditATTRIBUTEID()");
                setFormMode(BaseConstant.enumFormMode.eView);
                return;
            }

            /*Kiểm tra quyền đơn vị*/
            if (!checkRightAccessOrg(m_dtCurrentNew.getAttributeGroup().getOrgid())) {
                showError(m_rfCommon.getMessage("msgNotAccessOnOrg") + " (ID=" + m_dtCurrentNew.getAttributeGroup().getOrgid() + ")",
                        S_AttributesDetailBean.class.getName() + ".fDtShowEditATTRIBUTEID()");
                m_dtCurrentNew = null;
                setFormMode(BaseConstant.enumFormMode.eView);
                CleanScreen();
                return;
            }

            setFormMode(BaseConstant.enumFormMode.eUpdate);
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesDetailBean.class.getName() + ".fDtShowEditATTRIBUTEID()");
        }
    }

    /**
     * Keeps the navigation list in step with saves and deletes: type 0 appends the new ID and
     * points the navigator at the end, type 1 removes the ID and loads a neighbour.
     */
    private void UpdateListDetails(int type, String id) {
        if (m_LstID == null) {
            return;
        }

        switch (type) {
            case 0: /*Thêm vào cuối danh sách*/
                m_LstID.add(id);
                updateNavigator(m_LstID.size() - 1, m_LstID);
                break;
            case 1: /*Xóa*/
                if (m_LstID.contains(id)) {
                    int idx = m_LstID.indexOf(id);
                    // The index is taken before removal; remove(id) picks the Object overload
                    // because id is a String, so it removes the first matching entry.
                    m_LstID.remove(id);
                    int idxNew = 0;
                    // Deleting A from [A,B,C,D] leaves [B,C,D] and, since 0 < 2, loads index 1,
                    // which is C. Deleting D leaves [A,B,C] and loads the last entry, C. Deleting
                    // the only entry gives -1 and sets eInit mode.
                    if (idx < m_LstID.size() - 1) {
                        idxNew = idx + 1;
                    } else if (idx >= m_LstID.size() - 1) {
                        idxNew = m_LstID.size() - 1;
                    } else if (idx > 0) {
                        idxNew = idx - 1;
                    }
                    if ((idxNew < 0) || (idxNew >= m_LstID.size())) {
                        setFormMode(BaseConstant.enumFormMode.eInit);
                    } else {
                        LoadDetail(m_LstID.get(idxNew));
                        updateNavigator(idxNew, m_LstID);
                    }
                }
                break;
        }
    }

    @Override
    protected void setPageDetailInfo(BaseConstant.enumResultSetPosition eResultSetPosition) {
        // Disables the navigator, finds the current ID in m_LstID, then loads the target with
        // LoadDetail, re-checks access through fDtShowEditATTRIBUTEID and updates the navigator
        // index. If the current ID is not in the list, nothing is loaded. Exceptions are only
        // printed.
        try {
            setDisableNavigator(true);
            if (m_LstID == null || m_Attribute == null || m_LstID.isEmpty() || m_Attribute.getAttrid() == null) {
                return;
            }
            String id = m_Attribute.getAttrid();
            int idx = m_LstID.indexOf(id);

            if ((idx >= 0) && (idx < m_LstID.size())) {
                if (eResultSetPosition.equals(BaseConstant.enumResultSetPosition.eInit)) {
                    fDtShowEditATTRIBUTEID(m_LstID.get(idx));
                    updateNavigator(idx, m_LstID);
                } else if (eResultSetPosition.equals(BaseConstant.enumResultSetPosition.eFirst)) {
                    LoadDetail(m_LstID.get(0));
                    fDtShowEditATTRIBUTEID(m_LstID.get(0));
                    updateNavigator(0, m_LstID);
                } else if (eResultSetPosition.equals(BaseConstant.enumResultSetPosition.ePrevious)) {
                    idx--;
                    if (idx >= 0) {
                        LoadDetail(m_LstID.get(idx));
                    }
                    fDtShowEditATTRIBUTEID(m_LstID.get(idx));
                    updateNavigator(idx, m_LstID);
                } else if (eResultSetPosition.equals(BaseConstant.enumResultSetPosition.eNext)) {
                    idx++;
                    if (idx < m_LstID.size()) {
                        LoadDetail(m_LstID.get(idx));
                    }
                    fDtShowEditATTRIBUTEID(m_LstID.get(idx));
                    updateNavigator(idx, m_LstID);
                } else {
                    // Any position other than eInit, eFirst, ePrevious and eNext is treated as
                    // "last".
                    LoadDetail(m_LstID.get(m_LstID.size() - 1));
                    fDtShowEditATTRIBUTEID(m_LstID.get(m_LstID.size() - 1));
                    updateNavigator(m_LstID.size() - 1, m_LstID);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void resetInputRequire() {
        // An empty string means "no error"; CleanScreen and CheckInput both call this so that each
        // pass starts unmarked.
        m_Style_TxtID = "";
        m_Style_TxtGroup = "";
        m_Style_TxtColName = "";
        m_Style_TxtColType = "";
        m_Style_TxtColLen = "";
        m_Style_TxtColPrecision = "";
        m_Style_TxtColScale = "";
        m_Style_TxtColDefault = "";
        m_MsgCheck = "";
        m_Style_TxtAttTypeID = "";
        m_Style_TxtUomID = "";
        m_Style_TxtDataQueryLst = "";
        m_Style_TxtDataHeaderLst = "";
        style_TxtColHeight = "";
        m_Style_TxtDataFieldValue = "";
        m_Style_TxtDataFieldDesc = "";
        m_Style_TxtDataQueryOne = "";
    }
    /*HÀM XỬ LÝ CÁC YÊU CẦU*/

    public void onChangeAttType() {
        // A null type leaves both the data-type list and the visibility flag unchanged. Otherwise
        // getDsLstDatatypes is called here only for its side effect of reloading and filtering
        // m_LstDatatypes.
        if (m_Attribute.getAttTypeid() != null) {
            getDsLstDatatypes();
            if (m_Attribute.getAttTypeid().equals("CBBOX") || m_Attribute.getAttTypeid().equals("CBLST")
                    || m_Attribute.getAttTypeid().equals("CBLSTS") || m_Attribute.getAttTypeid().equals("COUNT")) {
                m_Visible = 1;
            } else {
                m_Visible = 0;
            }
        }
    }

    private String replaceParamInQuery(String sQuery) {
        // Replaces parameter markers with the SQL literal null so the query can be checked without
        // values: first "@" plus each attribute ID in the same group, then "@@", then any single
        // "@". The specific markers go first so "@COLOR" becomes "null" rather than "nullCOLOR",
        // and "@@" becomes one null rather than "nullnull". On failure it reports the error and
        // returns null.
        try {
            List<S_Attribute> lstAttr = getISystemRemote().getAllAttributeByAttrgroupid(m_Attribute.getAttrgroupid(), null);
            for (S_Attribute sa : lstAttr) {
                sQuery = sQuery.replaceAll("@" + sa.getAttrid(), "null");
            }
            sQuery = sQuery.replaceAll("@@", "null");
            sQuery = sQuery.replaceAll("@", "null");
            return sQuery;
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesDetailBean.class.getName() + ".replaceParamInQuery()");
            return null;
        }
    }

    private boolean checkQuery() {
        // Empty or null queries are skipped, so an attribute with neither query passes.
        String query1 = m_Attribute.getDataquerylst();
        String query2 = m_Attribute.getDataqueryone();

        if ((query1 != null) && (!query1.isEmpty())) {
            query1 = replaceParamInQuery(query1);
            if (query1 == null) {
                return false;
            }
            // Matching is on lowercased substrings anywhere in the text, so a column named
            // last_updated is rejected just like an UPDATE statement.
            if (query1.toLowerCase().contains("delete") || query1.toLowerCase().contains("update")
                    || query1.toLowerCase().contains("insert") || query1.toLowerCase().contains("truncate")
                    || query1.toLowerCase().contains("drop") || query1.toLowerCase().contains("alter")) {
                m_MsgCheck = m_rfCommon.getMessage("msgQueryIsNotSystax");
                m_Style_TxtDataQueryLst = "error";
                return false;
            }
            // Only queries that passed the keyword screen reach the remote checkQuery call; a
            // false result marks the list query field.
            if (getISystemRemote().checkQuery(query1) == false) {
                m_MsgCheck = m_rfCommon.getMessage("msgQueryIsNotResult");
                m_Style_TxtDataQueryLst = "error";
                return false;
            }
        }

        if ((query2 != null) && (!query2.isEmpty())) {
            query2 = replaceParamInQuery(query2);
            if (query2 == null) {
                return false;
            }
            // Same screening as the list query above, but failures mark the single-row query
            // field.
            if (query2.toLowerCase().contains("delete") || query2.toLowerCase().contains("update")
                    || query2.toLowerCase().contains("insert") || query2.toLowerCase().contains("truncate")
                    || query2.toLowerCase().contains("drop") || query2.toLowerCase().contains("alter")) {
                m_MsgCheck = m_rfCommon.getMessage("msgQueryIsNotSystax");
                m_Style_TxtDataQueryOne = "error";
                return false;
            }
            if (getISystemRemote().checkQuery(query2) == false) {
                m_MsgCheck = m_rfCommon.getMessage("msgQueryIsNotResult");
                m_Style_TxtDataQueryOne = "error";
                return false;
            }
        }
        return true;
    }
    /*HÀM XỬ LÝ CÁC YÊU CẦU*/

    /**
     * Hàm bắt sự kiện TẠO MỚI
     */
    public void onAddNewDetail(ActionEvent event) {
        try {
            // Starts a blank add-mode record; the navigation list is left as it is.
            AddNewDetail();
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesDetailBean.class.getName() + ".onAddNewDetail()");
        }
    }

    /**
     * Hàm bắt sự kiện Lưu chính
     */
    public void onSaveDetail(ActionEvent event) {
        try {
            /*Ghi dữ liệu*/
            if (!CheckInput()) {
                // When CheckInput left no specific message, the generic msgNotEnoughDataInput
                // warning is shown; the field styles still show which inputs failed.
                if (m_MsgCheck.isEmpty() == false) {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_MsgCheck);
                } else {
                    m_MsgCheck = m_rfCommon.getMessage("msgNotEnoughDataInput");
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_MsgCheck);
                }
                return;
            }

            /*Kiểm tra quyền sửa trên đơn vị*/
            if (!checkRightEditOrg(m_Attribute.getAttributeGroup().getOrgid())) {
                String s = m_rfCommon.getMessage("msgNotRightOnOrg") + " (ID=" + m_Attribute.getAttributeGroup().getOrgid() + ")";
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, s);
                return;
            }

            if (getFormMode() == BaseConstant.enumFormMode.eAddNew) {
                // If the remote cannot be obtained, nothing is saved and no message is shown.
                if (getISystemRemote() != null) {
                    // After a successful add the form goes to view mode, m_IsAdd becomes 1, the
                    // new ID is appended to the navigation list and the refresh marker becomes
                    // "AddNew".
                    m_SystemRemote.AddNewAttribute(m_Attribute, check);
                    /*Gửi message cho người dùng biết là thao tác thành công*/
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
                    setFormMode(BaseConstant.enumFormMode.eView);
                    m_IsAdd = 1;
                    UpdateListDetails(0, m_Attribute.getAttrid()); /*Insert*/
                    WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "AddNew");
                }
            } else {
                if (getISystemRemote() != null) {
                    // An update changes only the mode and the refresh marker ("Update"); the
                    // navigation list stays as it is.
                    m_SystemRemote.UpdateAttribute(m_Attribute);
                    /*Gửi message cho người dùng biết là thao tác thành công*/
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
                    setFormMode(BaseConstant.enumFormMode.eView);
                    WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "Update");
                }
            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesDetailBean.class.getName() + ".onSaveDetail()");
        }
    }

    /**
     * Hàm bắt sự kiện Xóa bản ghi
     */
    public void onDeleteDetail(ActionEvent event) {
        try {
            // A record that was never saved has no ID, since CleanScreen sets none, so deletion is
            // skipped for it.
            if ((m_Attribute.getAttrid() == null) || (getISystemRemote() == null)) {
                return;
            }
            String id = m_Attribute.getAttrid();
            getISystemRemote().deleteAttribute(id);
            WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "Del");
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgDeleteSuccess"));
            // CleanScreen runs before UpdateListDetails because the latter may load a neighbouring
            // record, which clearing afterwards would wipe; with no neighbour left the form stays
            // blank.
            CleanScreen();
            UpdateListDetails(1, id); /*Xóa*/
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesDetailBean.class.getName() + ".onDeleteDetail()");
        }
    }

    /*Lấy remote từ server và kiểm tra tài khoản*/
    public ISystemCommonRemote getISystemRemote() {
        // The first call looks the EJB up; later calls reuse the cached reference and run
        // EjbContext.LoginEJB again. Any exception makes this return null.
        try {
            if (m_SystemRemote == null) {
                m_SystemRemote = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(
                        ISystemCommonRemote.class.getSimpleName());
            } else {
                EjbContext.LoginEJB();
            }
        } catch (Exception e) {
            return null;
        }
        return m_SystemRemote;
    }

    public S_Attribute getM_Attribute() {
        return m_Attribute;
    }

    public void setM_Attribute(S_Attribute m_Attribute) {
        this.m_Attribute = m_Attribute;
    }

    public Boolean getTxtIDReadOnly() {
        // The ID field is editable only while adding, although CheckInput replaces the entered ID
        // with a generated key before saving.
        if (getFormMode() == BaseConstant.enumFormMode.eAddNew) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * This and the other style getters return "" or "error", as set by resetInputRequire and
     * CheckInput.
     */
    public String getStyle_TxtID() {
        return m_Style_TxtID;
    }

    public String getStyle_TxtColDefault() {
        return m_Style_TxtColDefault;
    }

    public String getStyle_TxtColLen() {
        return m_Style_TxtColLen;
    }

    public String getStyle_TxtColName() {
        return m_Style_TxtColName;
    }

    public String getStyle_TxtColPrecision() {
        return m_Style_TxtColPrecision;
    }

    public String getStyle_TxtColScale() {
        return m_Style_TxtColScale;
    }

    public String getStyle_TxtColType() {
        return m_Style_TxtColType;
    }

    public String getStyle_TxtGroup() {
        return m_Style_TxtGroup;
    }

    public String getStyle_TxtUomID() {
        return m_Style_TxtUomID;
    }

    public String getStyle_TxtAttTypeID() {
        return m_Style_TxtAttTypeID;
    }

    public List<S_Lst_Datatype> getDsLstDatatypes() {
        // Fetched anew on every call. For CBBOX, CBLST and COUNT (but not CBLSTS) the entries at
        // positions 3 and 2 are removed, higher index first, so the second removal still hits the
        // element that was originally at index 2.
        m_LstDatatypes = getISystemRemote().getAllS_Lst_Datatype();
        if (m_Attribute.getAttTypeid() != null) {
            if (m_Attribute.getAttTypeid().equals("CBBOX") || m_Attribute.getAttTypeid().equals("CBLST")
                    || m_Attribute.getAttTypeid().equals("COUNT")) {
                m_LstDatatypes.remove(3);
                m_LstDatatypes.remove(2);
            }
        }
        return m_LstDatatypes;
    }

    public List<S_Uom> getDsLstUom() {
        // Loaded once and kept; an S_Uom built from two empty strings is inserted at index 0. A
        // null result is not kept, so the next call fetches again.
        if (m_LstUom == null) {
            m_LstUom = getISystemRemote().getAllS_Uom();
            if (m_LstUom != null) {
                m_LstUom.add(0, new S_Uom("", ""));
            }
        }
        return m_LstUom;
    }

    public List<S_Attribute_Type> getDsAttType() {
        // Loaded on first use and reused afterwards; a null result causes another fetch on the
        // next call.
        if (m_LstAttType == null) {
            m_LstAttType = getISystemRemote().getAllS_Attribute_Type();
        }
        return m_LstAttType;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean bcheck) {
        this.check = bcheck;
    }

    public int getIsAdd() {
        return m_IsAdd;
    }

    public void setIsAdd(int m_IsAdd) {
        this.m_IsAdd = m_IsAdd;
    }

    public int getVisible() {
        return m_Visible;
    }

    public void setVisible(int m_Visible) {
        this.m_Visible = m_Visible;
    }

    public String getStyle_TxtDataFieldDesc() {
        return m_Style_TxtDataFieldDesc;
    }

    public String getStyle_TxtDataFieldValue() {
        return m_Style_TxtDataFieldValue;
    }

    public String getStyle_TxtDataHeaderLst() {
        return m_Style_TxtDataHeaderLst;
    }

    public String getStyle_TxtDataQueryLst() {
        return m_Style_TxtDataQueryLst;
    }

    public String getStyle_TxtColHeight() {
        return style_TxtColHeight;
    }

    public void setStyle_TxtColHeight(String style_TxtColHeight) {
        this.style_TxtColHeight = style_TxtColHeight;
    }

    public String getStyle_TxtDataQueryOne() {
        return m_Style_TxtDataQueryOne;
    }
}
