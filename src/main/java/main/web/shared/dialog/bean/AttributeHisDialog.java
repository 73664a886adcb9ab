/*
 * Backs a view-scoped JSF dialog that lists, adds, edits and deletes the dated history values of
 * one attribute of one object, and can copy the newest history value back as the attribute's
 * current value. The constructor reads the attribute ids from request parameters and resolves the
 * object through the query EJB. It takes the list-query settings out of the session and sets one
 * editor flag from the column data type. The lstValHis field is the shared row cache: save,
 * delete, save-newest and close clear it, so the next getTableModel call reloads rows from the
 * remote and rebuilds the data model. Values are kept as strings in valS: NUM as Double text, DATE
 * as "MM/dd/yyyy HH:mm:ss", BOOL as "1" or "0", and combo values as the id part of an "id - desc"
 * pair.
 */
package main.web.shared.dialog.bean;

import evnit.util.common.BaseConstant;
import evnit.util.common.BaseDataInfo;
import evnit.util.common.S_Key_ControlInfo;
import evnit.util.common.Tools;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.ListDataModel;

import main.ContextResources.EjbContext;
import main.entity.shared.system.S_Attribute_Val_His;
import main.remote.shared.common.IQueryShareRemote;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.WorkingContext;
import main.web.shared.system.bean.ListBaseDataInfoDataModel;

import org.primefaces.PrimeFaces;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.context.PrimeRequestContext;
import org.primefaces.event.CloseEvent;
import org.primefaces.model.SelectableDataModel;

@ManagedBean
@ViewScoped
public class AttributeHisDialog implements Serializable {

    ExternalContext externalContext;
    /**
     * Raw object id from getObjInfo, used for every remote query and write; m_objid holds the id
     * that is shown, which differs for asset objects.
     */
    String objid = "";
    String objtypeid = "";
    /**
     * Bound to the page's data table component; no logic in this bean reads it.
     */
    private DataTable dtMeter;
    /**
     * Row cache for the grid; null means the next getTableModel call reloads it through
     * getDsValHisForGrid.
     */
    private List<S_Attribute_Val_His> lstValHis;
    private IQueryShareRemote m_IQueryRemote;
    private boolean m_isPostback;
    private String m_objid = "";
    private String m_objdesc = "";
    private String m_otherDesc = "";
    private String m_objtypeid = "";
    private String m_objtypedesc = "";
    private String m_attrid = "";
    private String m_attrdesc = "";
    /**
     * Editor text for STR, GEO and combo values; save overwrites it with the normalized string for
     * every type before storing it.
     */
    private String m_value = "";
    private boolean m_valueCheck;
    private Double m_valueDouble;
    private Date m_date;
    /**
     * List-source SQL taken once from the session by the constructor; getListFromQuery and
     * complete run it, and the CBBOX save path reads the table name from it.
     */
    private String DataQueryList = "";
    /**
     * Query passed to GetDescFromIDByQuery to look up the description of a stored id.
     */
    private String DataQueryOne = "";
    private String AttTypeId = "";
    /**
     * Passed along with DataQueryList to the list queries; both list methods return nothing while
     * this or DataFieldDesc is null.
     */
    private Integer DataFieldValue;
    private Integer DataFieldDesc;
    private Date m_valueDate;
    /**
     * "add" makes save insert a new row; any other value makes save update the first selected row.
     */
    private String m_action = "";
    /**
     * When true, each successful save also writes the saved value as the attribute's current value
     * through updateData.
     */
    private boolean isedit;
    /**
     * Rows selected in the grid; edit and update use only the first entry, delete uses all of
     * them.
     */
    private S_Attribute_Val_His[] selectedValHis;
    private String m_attrdataid = "";
    private boolean isbool;
    private boolean isstring;
    private boolean isdate;
    private boolean isnum;
    /**
     * Rows picked in the list chooser; only the first entry is read.
     */
    private BaseDataInfo[] SelectionListQuery;
    private String m_objRightVal;
    /**
     * Set by CheckObjRight when the user lacks the full object right.
     */
    private boolean m_disableButton;
    private boolean other;
    private boolean iscbbox;
    /**
     * Cached list rows; getListFromQuery reloads only while this is null, and complete replaces it
     * with the filtered rows for the typed text.
     */
    private List<BaseDataInfo> ListListQuery;

    public boolean isM_disableButton() {
        return m_disableButton;
    }

    public void setM_disableButton(boolean m_disableButton) {
        this.m_disableButton = m_disableButton;
    }

    public String getM_objRightVal() {
        return m_objRightVal;
    }

    public void setM_objRightVal(String m_objRightVal) {
        this.m_objRightVal = m_objRightVal;
    }

    public Double getM_valueDouble() {
        return m_valueDouble;
    }

    public void setM_valueDouble(Double m_valueDouble) {
        this.m_valueDouble = m_valueDouble;
    }

    public boolean isIsnum() {
        return isnum;
    }

    public void setIsnum(boolean isnum) {
        this.isnum = isnum;
    }

    public String getM_otherDesc() {
        return m_otherDesc;
    }

    public void setM_otherDesc(String m_otherDesc) {
        this.m_otherDesc = m_otherDesc;
    }

    public boolean isM_valueCheck() {
        return m_valueCheck;
    }

    public void setM_valueCheck(boolean m_valueCheck) {
        this.m_valueCheck = m_valueCheck;
    }

    public Date getM_valueDate() {
        return m_valueDate;
    }

    public void setM_valueDate(Date m_valueDate) {
        this.m_valueDate = m_valueDate;
    }

    public boolean isIsdate() {
        return isdate;
    }

    public void setIsdate(boolean isdate) {
        this.isdate = isdate;
    }

    public boolean isIsbool() {
        return isbool;
    }

    public void setIsbool(boolean isbool) {
        this.isbool = isbool;
    }

    public boolean isIsstring() {
        return isstring;
    }

    public void setIsstring(boolean isstring) {
        this.isstring = isstring;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public boolean isIscbbox() {
        return iscbbox;
    }

    public void setIscbbox(boolean iscbbox) {
        this.iscbbox = iscbbox;
    }

    public String getM_attrdataid() {
        return m_attrdataid;
    }

    public void setM_attrdataid(String m_attrdataid) {
        this.m_attrdataid = m_attrdataid;
    }

    public S_Attribute_Val_His[] getSelectedValHis() {
        return selectedValHis;
    }

    public void setSelectedValHis(S_Attribute_Val_His[] selectedValHis) {
        this.selectedValHis = selectedValHis;
    }

    public boolean isIsedit() {
        return isedit;

    }

    public void setIsedit(boolean isedit) {
        this.isedit = isedit;
    }

    public String getM_action() {
        return m_action;
    }

    public void setM_action(String m_action) {
        this.m_action = m_action;
    }

    public Date getM_date() {
        return m_date;
    }

    public void setM_date(Date m_date) {
        this.m_date = m_date;
    }

    public String getM_value() {
        return m_value;
    }

    public void setM_value(String m_value) {
        this.m_value = m_value;
    }

    public String getM_attrdesc() {
        return m_attrdesc;
    }

    public void setM_attrdesc(String m_attrdesc) {
        this.m_attrdesc = m_attrdesc;
    }

    public String getM_attrid() {
        return m_attrid;
    }

    public void setM_attrid(String m_attrid) {
        this.m_attrid = m_attrid;
    }

    public String getM_objdesc() {
        return m_objdesc;
    }

    public void setM_objdesc(String m_objdesc) {
        this.m_objdesc = m_objdesc;
    }

    public String getM_objid() {
        return m_objid;
    }

    public void setM_objid(String m_objid) {
        this.m_objid = m_objid;
    }

    public String getM_objtypedesc() {
        return m_objtypedesc;
    }

    public void setM_objtypedesc(String m_objtypedesc) {
        this.m_objtypedesc = m_objtypedesc;
    }

    public String getM_objtypeid() {
        return m_objtypeid;
    }

    public void setM_objtypeid(String m_objtypeid) {
        this.m_objtypeid = m_objtypeid;
    }

    public BaseDataInfo[] getSelectionListQuery() {
        return SelectionListQuery;
    }

    public void setSelectionListQuery(BaseDataInfo[] SelectionListQuery) {
        this.SelectionListQuery = SelectionListQuery;
    }

    public AttributeHisDialog() {
        try {
            // Needs a current FacesContext, so the bean must be created during a JSF request.
            externalContext = FacesContext.getCurrentInstance().getExternalContext();
            // A missing parameter leaves the id as an empty string, which is still passed to
            // getObjInfo.
            if (externalContext.getRequestParameterMap().containsKey("attrid")) {
                m_attrid = externalContext.getRequestParameterMap().get("attrid");
            }
            if (externalContext.getRequestParameterMap().containsKey("attrdataid")) {
                m_attrdataid = externalContext.getRequestParameterMap().get("attrdataid");
            }
            String s = "";
            // getObjInfo answers "type;id", for example "A;15" gives objtypeid "A" and objid "15";
            // an answer without ';' fails at str[1] and ends in the error message below.
            s = getIValHisRemote().getObjInfo(m_attrid, m_attrdataid);
            String[] str = s.split(";");
            objid = str[1];
            objtypeid = str[0];
            m_objtypeid = objtypeid;
            m_objid = objid;
            // For type "A" only the displayed id is replaced by the asset's assetid_org; objid
            // keeps the raw id for the remote calls.
            if (m_objtypeid.equals("A")) {
                m_objid = queryAssetIdOrg(objid);
            }
            List<String> lst = null;

            // Expects at least three entries, in the order type description, object description,
            // attribute description.
            lst = getIValHisRemote().getSomeDesc(m_attrid, objid, objtypeid);
            m_objtypedesc = lst.get(0);
            m_objdesc = lst.get(1);
            m_attrdesc = lst.get(2);

            // Each value is removed from the session as it is read, so the caller must store these
            // again before every opening of the dialog.
            DataQueryList = (String) WorkingContext.getSessionValueAndRemove("DataQueryList");
            DataQueryOne = (String) WorkingContext.getSessionValueAndRemove("DataQueryOne");
            DataFieldValue = (Integer) WorkingContext.getSessionValueAndRemove("DataFieldValue");
            DataFieldDesc = (Integer) WorkingContext.getSessionValueAndRemove("DataFieldDesc");
            AttTypeId = (String) WorkingContext.getSessionValueAndRemove("AttTypeId");

            // Picks the editor: STR or GEO with an empty list query is plain text, with AttTypeId
            // "CBBOX" a combo box; for example STR with a query and AttTypeId "CBLST" falls to
            // other. For STR and GEO, DataQueryList must be non-null or the comparison throws into
            // the catch.
            String str1 = getIValHisRemote().getColumnDataType(m_attrid);
            if (str1.equals("NUM")) {
                isnum = true;
            } else if (str1.equals("DATE")) {
                isdate = true;
            } else if (str1.equals("BOOL")) {
                isbool = true;
            } else if (str1.equals("STR") && DataQueryList.equals("")) {

                isstring = true;

            } else if (str1.equals("STR") && AttTypeId.equals("CBBOX")) {
                iscbbox = true;
            } else if (str1.equals("GEO") && DataQueryList.equals("")) {

                isstring = true;

            } else if (str1.equals("GEO") && AttTypeId.equals("CBBOX")) {
                iscbbox = true;
            } else {

                other = true;
            }
            // Must run after the type flags are set, because row formatting differs for iscbbox
            // and other.
            getDsValHisForGrid();
            tableModel = new AttHisDialogDataModel(lstValHis);
            CheckObjRight();
        } catch (Exception ex) {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Lỗi " + BaseConstant.CRLF() + ex.getMessage());
        }
    }

    /**
     * Reads and removes the right value from the session, so a second call finds null and disables
     * the buttons.
     */
    public void CheckObjRight() {
        m_objRightVal = (String) WorkingContext.getSessionValueAndRemove(WorkingContext.OBJ_RIGHT);
        if (m_objRightVal == null || m_objRightVal.isEmpty() || !m_objRightVal.equals(BaseConstant.getObjRightFull())) {
            m_disableButton = true;
        }
    }

    /**
     * Returns the first value of the query result, or an empty string when no row matches or any
     * exception occurs; the id goes through Tools.fSQLStandardValue before it is joined into the
     * SQL text.
     */
    protected final String queryAssetIdOrg(String assetid) {
        try {
            String s = "select assetid_org from a_asset where assetid='" + Tools.fSQLStandardValue(assetid) + "'";
            ISystemCommonRemote iscr = getISystemCommonRemote();

            List<String> lst = iscr.getResultFromSql(s);
            if (lst == null || lst.isEmpty()) {
                return "";
            } else {
                return lst.get(0);
            }

        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Converts a stored string to a typed value for display: "12.5" for NUM gives 12.5, "1" for
     * BOOL gives true, other types keep the string. A parse failure returns the input unchanged,
     * so "abc" on a NUM attribute is shown as "abc".
     */
    protected Object ValSToObject(String vals) {

        try {

            // Asks the remote for the column type on each call, so loading the grid makes one such
            // call per history row.
            String valtypeid = getIValHisRemote().getColumnDataType(m_attrid);
            if (valtypeid.equals("NUM")) {
                return Double.valueOf(vals);
            } else if (valtypeid.equals("DATE")) {
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                return format.parse(vals);

            } else if (!valtypeid.equals("BOOL")) {
                return vals;

            } else {

                if (vals.equals("1")) {
                    return true;
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            return vals;
        }

    }

    /**
     * Builds the list-chooser model from DataQueryList and caches the rows; each call wraps the
     * cached list in a new data model. Returns null when a setting is missing or the remote
     * returns null.
     */
    public ListBaseDataInfoDataModel getListFromQuery() {
        if (ListListQuery == null) {
            if (DataQueryList != null && DataFieldValue != null && DataFieldDesc != null) {

                String query = null;
                if (DataQueryList.toUpperCase().contains("TOP")) {

                    // rebuild the query without its second and third words (the TOP clause)
                    String[] arr = DataQueryList.split(" ");
                    for (String str : arr) {
                        str.trim();
                    }
                    // Empty pieces from repeated spaces are dropped, so after the second split the
                    // TOP keyword and its count are at indexes 1 and 2. For example "select  top
                    // 10 id, name from t" becomes "select id, name from t ".
                    query = "";
                    for (String str : arr) {
                        if (!"".equals(str)) {
                            query += str + " ";
                        }
                    }
                    arr = query.split(" ");
                    query = "";
                    for (int i = 0; i < arr.length; i++) {
                        if (i != 1 && i != 2) {
                            query += arr[i] + " ";
                        }
                    }
                }
                // Queries without TOP are used unchanged.
                if (query == null || "".equals(query)) {
                    query = DataQueryList;
                }
                ListListQuery = getISystemCommonRemote().getListFromQuery(query, DataFieldValue, DataFieldDesc);

                if (ListListQuery != null) {
                    return new ListBaseDataInfoDataModel(ListListQuery);

                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            if (ListListQuery != null) {
                return new ListBaseDataInfoDataModel(ListListQuery);

            } else {
                return null;
            }
        }
    }

    public boolean getIsPostBack() {
        m_isPostback = isPostback();
        return m_isPostback;
    }

    /**
     * Fills the editor with "id - desc" from the first picked row, for example "01" and "Red" give
     * "01 - Red", and keeps the description apart for display.
     */
    public void onChooseListQuery(ActionEvent event) {
        if (SelectionListQuery != null) {
            m_value = SelectionListQuery[0].getColStr1() + " - " + SelectionListQuery[0].getColStr2();
            m_otherDesc = SelectionListQuery[0].getColStr2();
        }
    }

    /**
     * Looks up the query EJB once and caches it; later calls run EjbContext.LoginEJB before
     * reusing it. A lookup failure is logged and null is returned, so the caller's own catch
     * reports the resulting exception.
     */
    private IQueryShareRemote getIValHisRemote() {
        try {
            if (m_IQueryRemote == null) {
                try {
                    m_IQueryRemote = (IQueryShareRemote) EjbContext.getLocalEJBRemote(IQueryShareRemote.class.getSimpleName());
                } catch (Exception ex) {
                    Logger.getLogger(AttributeHisDialog.class.getName()).log(Level.SEVERE, null, ex);
                }

            } else {
                EjbContext.LoginEJB();
            }
            return m_IQueryRemote;
        } catch (Exception ex) {
            Logger.getLogger(AttributeHisDialog.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Only resets the dialog selection kept in WorkingContext; this bean's fields are left as they
     * are.
     */
    public static void remove() {
        WorkingContext.resetDialogObjSelect();
    }

    /**
     * Loads rows only while the cache is null. Typed flags convert valS through ValSToObject;
     * combo and other rows show the part before the first '-' plus the description found for the
     * full stored value, so "05" is shown as "05 - " plus its description.
     */
    private void getDsValHisForGrid() {
        if (lstValHis == null) {
            lstValHis = getIValHisRemote().getLstValHis(m_attrid, objid, objtypeid);
            for (int i = 0; i < lstValHis.size(); i++) {
                if (!iscbbox && !other) {
                    lstValHis.get(i).setValSObject(ValSToObject(lstValHis.get(i).getValS()));
                } else {
                    // Leaves m_value holding the stored value of the last row once loading ends.
                    m_value = lstValHis.get(i).getValS();
                    lstValHis.get(i).setValSObject(m_value.split("-")[0] + " - " + getISystemCommonRemote().GetDescFromIDByQuery(DataQueryOne, m_value));
                }
            }
        }
    }

    public DataTable getDtMeter() {
        return dtMeter;
    }

    public void setDtMeter(DataTable dtMeter) {
        this.dtMeter = dtMeter;
    }

    public void onBtnSaveClick(ActionEvent evnt) {
        try {
            // Carries the list settings and the entered value to SaveObject, which only the CBBOX
            // and CBLST branches call.
            BaseDataInfo baseDataInfo = new BaseDataInfo();
            baseDataInfo.setColStr13(DataQueryList);
            baseDataInfo.setColStr4(m_value);
            baseDataInfo.setColStr12(AttTypeId);
            baseDataInfo.setColInt6(DataFieldValue);
            baseDataInfo.setColInt7(DataFieldDesc);
            if (m_action.equals("add")) {
                S_Attribute_Val_His tmp = new S_Attribute_Val_His();
                // The new history id comes from the key generator for the S_Attribute_Val_His
                // class name.
                S_Key_ControlInfo controlInfo = new S_Key_ControlInfo(null, S_Attribute_Val_His.class.getSimpleName());
                controlInfo = getIValHisRemote().getGenKeyID(controlInfo);
                tmp.setAttrhisdataid(controlInfo.getOutputValue());

                tmp.setAttrid(m_attrid);
                tmp.setObjtypeid(objtypeid);
                tmp.setObjid(objid);
                tmp.setDtime(m_date);

                String str = getIValHisRemote().getColumnDataType(m_attrid);
                if (str.equals("NUM")) {
                    // A NUM save with no number entered throws here and ends in the error message,
                    // with nothing inserted.
                    m_value = m_valueDouble.toString();
                } else if (str.equals("DATE")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    m_value = sdf.format(m_valueDate);
                } else if (str.equals("BOOL")) {
                    if (m_valueCheck) {
                        m_value = "1";
                    } else {
                        m_value = "0";
                    }
                } else if (AttTypeId.toUpperCase().trim().equals("CBBOX")) {
                    // An entry without '-' is taken as a new description: a key is generated for
                    // the table named after the first FROM in the upper-cased list query, so
                    // "select id, name from colors" yields table "COLORS" and input "Green"
                    // becomes "<key> - Green".
                    String[] arr = m_value.split("-");
                    if (arr.length == 1) {

                        String tableName = DataQueryList.toUpperCase().split("FROM")[1].trim().split(" ")[0];
                        S_Key_ControlInfo kc = new S_Key_ControlInfo(null, tableName);
                        kc = getIValHisRemote().getGenKeyID(kc);
                        m_value = kc.getOutputValue() + " - " + arr[0];
                        baseDataInfo.setColStr4(m_value);
                    }
                    // SaveObject returning -1 stops the save with an error and no history row is
                    // inserted; otherwise only the trimmed id part, such as "05" from "05 - Red",
                    // is stored.
                    if (getISystemCommonRemote().SaveObject(baseDataInfo) == -1) {
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Mã giá trị đã tồn tại");
                        return;
                    } else {
                        m_value = m_value.split("-")[0].trim();
                    }
                } else if (AttTypeId.toUpperCase().trim().equals("CBLST")) {
                    // SaveObject returning -2 stops the save with an error; any other result keeps
                    // the trimmed id part.
                    if (getISystemCommonRemote().SaveObject(baseDataInfo) == -2) {
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Mã giá trị chỉ chọn trong danh sách có sẵn");
                        return;
                    } else {
                        m_value = m_value.split("-")[0].trim();
                    }
                }

                // STR and GEO values without a combo type reach this point exactly as typed.
                tmp.setValS(m_value);
                getIValHisRemote().insert(tmp);
                // Insert comes first, so with isedit the current value is only updated after the
                // history row exists.
                if (isedit) {
                    getIValHisRemote().updateData(m_attrid, m_attrdataid, objid, objtypeid, m_value);
                }
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, "thêm mới thành công");
            } else {
                if (selectedValHis != null && selectedValHis.length > 0) {
                    // Only the first selected row is updated; its own attrid, not m_attrid, picks
                    // the type conversion below.
                    S_Attribute_Val_His tmp = getIValHisRemote().findById(selectedValHis[0].getAttrhisdataid(), S_Attribute_Val_His.class);

                    tmp.setDtime(m_date);

                    String str = getIValHisRemote().getColumnDataType(selectedValHis[0].getAttrid());
                    if (str.equals("NUM")) {
                        m_value = m_valueDouble.toString();
                    } else if (str.equals("DATE")) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        m_value = sdf.format(m_valueDate);
                    } else if (str.equals("BOOL")) {
                        if (m_valueCheck) {
                            m_value = "1";
                        } else {
                            m_value = "0";
                        }
                    } else if (AttTypeId.toUpperCase().trim().equals("CBBOX")) {
                        // Same combo handling as the add branch; a value loaded by onEdit already
                        // contains " - ", so no new key is generated for it.
                        String[] arr = m_value.split("-");
                        if (arr.length == 1) {

                            String tableName = DataQueryList.toUpperCase().split("FROM")[1].trim().split(" ")[0];
                            S_Key_ControlInfo kc = new S_Key_ControlInfo(null, tableName);
                            kc = getIValHisRemote().getGenKeyID(kc);
                            m_value = kc.getOutputValue() + " - " + arr[0];
                            baseDataInfo.setColStr4(m_value);
                        }
                        if (getISystemCommonRemote().SaveObject(baseDataInfo) == -1) {
                            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Mã giá trị đã tồn tại");
                            return;
                        } else {
                            m_value = m_value.split("-")[0].trim();
                        }
                    } else if (AttTypeId.toUpperCase().trim().equals("CBLST")) {
                        if (getISystemCommonRemote().SaveObject(baseDataInfo) == -2) {
                            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Mã giá trị chỉ chọn trong danh sách có sẵn");
                            return;
                        } else {
                            m_value = m_value.split("-")[0].trim();
                        }
                    }

                    tmp.setValS(m_value);

                    getIValHisRemote().update(tmp);

                    if (isedit) {
                        getIValHisRemote().updateData(m_attrid, m_attrdataid, objid, objtypeid, m_value);
                    }
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, "cập nhật thành công");
                } else {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, "Bạn chưa chọn hàng ");
                }

            }
            // Clearing the cache makes the grid reload on its next read; the early returns above
            // skip this, keeping the old rows and selection.
            selectedValHis = null;
            lstValHis = null;
        } catch (Exception ex) {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Lỗi " + BaseConstant.CRLF() + ex.getMessage());
        }

    }

    /**
     * Copies the first selected row into the editor fields matching its type; m_date and the raw
     * m_value are always copied first.
     */
    public void onEdit(ActionEvent event) {

        try {
            if (selectedValHis != null && selectedValHis.length > 0) {
                m_date = selectedValHis[0].getDtime();
                m_value = selectedValHis[0].getValS();
                String str1 = getIValHisRemote().getColumnDataType(m_attrid);

                if (str1.equals("STR")) {
                    m_value = selectedValHis[0].getValS();
                } else if (str1.equals("GEO")) {
                    m_value = selectedValHis[0].getValS();
                } else if (str1.equals("NUM")) {
                    m_valueDouble = Double.parseDouble(selectedValHis[0].getValS());
                } else if (str1.equals("DATE")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    // A stored date that does not match the pattern throws and is reported by the
                    // catch, leaving the date field unchanged.
                    m_valueDate = sdf.parse(selectedValHis[0].getValS());
                } else if (str1.equals("BOOL")) {
                    if (m_value.equals("1")) {
                        m_valueCheck = true;
                    } else {
                        m_valueCheck = false;
                    }
                }
                // Combo values get their description appended, which makes a later CBBOX save find
                // '-' and keep the existing id.
                if (iscbbox) {
                    m_otherDesc = getISystemCommonRemote().GetDescFromIDByQuery(DataQueryOne, m_value);
                    m_value = m_value + " - " + m_otherDesc;
                }
                if (other) {
                    m_otherDesc = getISystemCommonRemote().GetDescFromIDByQuery(DataQueryOne, m_value);
                }

                // Callback parameters let the client script open the editor and know which row is
                // being edited.
                PrimeFaces.current().ajax().addCallbackParam("Method", "AddNew");
                PrimeFaces.current().ajax().addCallbackParam("Attrhisdataid", selectedValHis[0].getAttrhisdataid());
            } else {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, "Bạn chưa chọn hàng");
            }

        } catch (Exception ex) {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Lỗi " + BaseConstant.CRLF() + ex.getMessage());
        }
    }

    /**
     * Clears the typed editor fields before a new entry; m_date and m_action are not reset here.
     */
    public void onAddNew(ActionEvent event) {
        m_value = "";
        m_valueCheck = false;
        m_valueDate = null;
        m_valueDouble = null;
        m_otherDesc = "";
        PrimeRequestContext.getCurrentInstance();
        PrimeFaces.current().ajax().addCallbackParam("Method", "AddNew");
    }

    public void onChangeType(ValueChangeEvent event) {

    }

    /**
     * Filled lazily by getISystemCommonRemote; a failed lookup leaves it null.
     */
    private ISystemCommonRemote m_ISystemCommonRemote = null;
    /**
     * Rebuilt by the constructor and getTableModel whenever the row cache is reloaded.
     */
    private AttHisDialogDataModel tableModel;

    /**
     * Same lazy caching as getIValHisRemote, except that a failed lookup is not logged and null is
     * returned.
     */
    public ISystemCommonRemote getISystemCommonRemote() {
        try {
            if (m_ISystemCommonRemote == null) {
                try {
                    m_ISystemCommonRemote = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
                } catch (Exception ex) {
                }

            } else {
                EjbContext.LoginEJB();
            }
            return m_ISystemCommonRemote;
        } catch (Exception ex) {
            Logger.getLogger(AttributeHisDialog.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Clears the cache so reopening the dialog reloads rows from the remote.
     */
    public void onDialogClose(CloseEvent evnt) {
        lstValHis = null;
    }

    /**
     * Finds the row with the latest dtime, keeping the earlier row on a tie, and writes its value
     * as the attribute's current value. An empty or unloaded list does nothing and shows no
     * message, and a row with null dtime ends in the error message.
     */
    public void onBtnSaveNewestClick(ActionEvent evnt) {
        try {
            if (lstValHis != null && lstValHis.size() > 0) {
                S_Attribute_Val_His newest = lstValHis.get(0);
                for (S_Attribute_Val_His obj : lstValHis) {
                    if (obj.getDtime().after(newest.getDtime())) {
                        newest = obj;
                    }
                }
                boolean b = getIValHisRemote().updateData(m_attrid, m_attrdataid, objid, objtypeid, newest.getValS());
                if (b) {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, "Cập nhật thành công");
                    // The cache is cleared only on success, so a failed update keeps the current
                    // grid.
                    lstValHis = null;
                } else {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Cập nhật không thành công");
                }
            }
        } catch (Exception ex) {
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Lỗi " + BaseConstant.CRLF() + ex.getMessage());
        }
    }

    /**
     * Deletes every selected row, warning about each one that fails and reporting how many
     * succeeded; the cache is cleared even when nothing was selected.
     */
    public void onBtnDelClick(ActionEvent evnt) {
        try {
            if (selectedValHis != null) {
                int cnt = 0;
                for (S_Attribute_Val_His obj : selectedValHis) {
                    if (getIValHisRemote().delete(obj.getAttrhisdataid(), S_Attribute_Val_His.class)) {
                        cnt++;
                    } else {
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, "Không thể xóa được bản ghi S_Attribute_Val_His(id=" + obj.getAttrhisdataid() + ")");
                    }
                }
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, "Xóa thành công " + cnt + " dòng");
                selectedValHis = null;
            }
            lstValHis = null;
        } catch (Exception ex) {
            // Shows the query EJB's last action info instead of the exception text.
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, "Lỗi xóa dữ liệu " + BaseConstant.CRLF() + getIValHisRemote().getLastActionInfo());
        }
    }

    public boolean isPostback() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        return facesContext.getRenderKit().getResponseStateManager().isPostback(facesContext);
    }

    /**
     * Returns the same model until the cache is cleared, then reloads the rows and wraps them in a
     * new model.
     */
    public AttHisDialogDataModel getTableModel() {
        if (lstValHis == null) {
            getDsValHisForGrid();
            tableModel = new AttHisDialogDataModel(lstValHis);
        }
        return tableModel;
    }

    /**
     * Autocomplete source: runs the list query filtered by the typed text through the query EJB
     * and returns "id - desc" strings. Missing settings or a null result give an empty list, and
     * the rows replace ListListQuery.
     */
    public List<String> complete(String query) {

        List<String> results = new ArrayList<String>();
        ListListQuery = null;
        if (DataQueryList != null && DataFieldValue != null && DataFieldDesc != null) {
            ListListQuery = getIValHisRemote().getListFromQuery(DataQueryList, DataFieldValue, DataFieldDesc, query);

        }
        if (ListListQuery != null) {

            for (BaseDataInfo b : ListListQuery) {
                results.add(b.getColStr1() + " - " + b.getColStr2());
            }

        }
        return results;

    }

    /**
     * Lets the PrimeFaces data table map selected row keys back to history entities; a row's key
     * is its attrhisdataid passed through Tools.fStandardPdataTableID.
     */
    class AttHisDialogDataModel extends ListDataModel<S_Attribute_Val_His> implements SelectableDataModel<S_Attribute_Val_His> {

        public AttHisDialogDataModel() {
        }

        public AttHisDialogDataModel(List<S_Attribute_Val_His> data) {
            super(data);
        }

        @Override
        public S_Attribute_Val_His getRowData(String rowKey) {
            // Linear scan of the wrapped list; an unmatched key returns null.
            List<S_Attribute_Val_His> list = (List<S_Attribute_Val_His>) getWrappedData();

            for (S_Attribute_Val_His valHis : list) {
                if (Tools.fStandardPdataTableID(valHis.getAttrhisdataid()).equals(rowKey)) {
                    return valHis;
                }
            }

            return null;
        }

        @Override
        public String getRowKey(S_Attribute_Val_His valHis) {
            return Tools.fStandardPdataTableID(valHis.getAttrhisdataid());
        }
    }
}
