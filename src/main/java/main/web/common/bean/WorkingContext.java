/*
 * Static helpers that give JSF pages one place to read and write per-user session state,
 * application-wide data held in the ServletContext, cookies, request details and redirects. Most
 * methods call FacesContext.getCurrentInstance() each time, so they work only on a thread that is
 * serving a JSF request. The channel and workflow-parameter methods use the static myContext
 * instead, so setMyContext must run before any of them. String constants serve as session,
 * application and cookie keys, and they pair each setter with its getter. Several getters also
 * copy what they read into static m_ fields that every user shares. ensureLogin and getWorkingInfo
 * redirect to the login page when the session holds no user name, and getFuncRightInfo turns the
 * session's function rows into view, create, edit and delete flags.
 */
package main.web.common.bean;

import evnit.util.common.BaseConstant;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_Function_Wflow_Param;
import main.entity.shared.admin.Q_User_Log;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.portlet.Sm_Portlet_Wflow_Param;
import main.entity.shared.system.ChannelSystemData;
import main.entity.shared.system.SystemData;
import main.entity.shared.system.SystemUserData;
import main.entity.shared.system.UserDataView;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.system.ISysRemote;

import org.primefaces.model.menu.MenuModel;

/**
 * The only instance state is the cookie cache in m_cookie, used by the two cookie methods. Every
 * other member is static, and the static code reaches the cookie methods by creating a new
 * instance for each call.
 */
public class WorkingContext {

    public static String dbguid;

    public static String appKey;

    public static String threadSystemControl = "threadSystemControl";

    public static String threadSystemControl_sleep = "threadSystemControl_sleep";

    /**
     * Application-map key for the shared SystemData that getSystemData, getSystemUser and the
     * three asset-cache methods read.
     */
    public static String systemData = "SystemData";

    /**
     * Application-map key for the user log list returned by getListQ_User_Log.
     */
    public static String userLogs = "userLogs";

    /**
     * ServletContext attribute for the queue that setSendToChannel fills and getDataFromChannel
     * drains. Where a value is expected, this name means this string and not the imported class of
     * the same name.
     */
    public static String ChannelSystemData = "ChannelSystemData";

    /**
     * Both redirectEAM and redirectETM send the user to this path. It passes through getFullUrl,
     * which puts the request context path in front of it.
     */
    public static final String urlHome = "/home/home.jsf";

    public static final String urlHome1 = "/dashboard.jsf";

    public static final String urlL = "/index.jsp";

    public static final String urlAD = "/accessDenied.jsf";

    /**
     * reloadFunctionParam sets this ServletContext attribute to true. The method only raises this
     * flag and does not rebuild the function parameter map itself.
     */
    public static String threadSysCrltFWlowData = "threadSysCrltFWlowData";

    /**
     * reloadPortletParam sets this ServletContext attribute to true, and it does nothing more.
     */
    public static String threadSysCrltPWlowData = "threadSysCrltPWlowData";

    /**
     * These m_ fields are static, so one copy is shared by every request and session. The setters
     * and the function and parameter getters overwrite them; getUserName and getListUserFunction
     * return what the session holds without going through them.
     */
    private static String m_UserName = null;

    /**
     * Session key for the logged-in user name. getUserName, getListUserFunction and ensureLogin
     * all treat its presence as meaning someone is logged in, and resest removes it.
     */
    public static String USERNAME_SESSION_KEY = "TmsWebUserName";

    public static List<Object[]> m_listUserFunction;

    public static List<Q_Function> m_listFunction;

    /**
     * This key names a ServletContext attribute, not a session entry, so every user sees the same
     * function workflow parameter map.
     */
    public static String FUNCTION_PARAM_APPLICATION_KEY = "FUNCTION_PARAM_APPLICATION_KEY";

    public static HashMap<String, List<Q_Function_Wflow_Param>> m_Q_Function_Wflow_Param;

    /**
     * This key names a ServletContext attribute, so every user sees the same portlet workflow
     * parameter map, as with FUNCTION_PARAM_APPLICATION_KEY.
     */
    public static String PORTLET_PARAM_APPLICATION_KEY = "PORTLET_PARAM_APPLICATION_KEY";

    public static HashMap<String, List<Sm_Portlet_Wflow_Param>> m_Sm_Portlet_Wflow_Param;

    public static MenuModel m_MenuModel;

    /**
     * Session key for the Object[] rows that getListUserFunction returns and that getFuncRightInfo
     * reads column by column.
     */
    public static String USER_FUNCTION_AUTH = "USER_FUNCTION_AUTH";

    /**
     * Session key that getListFunction reads only once, because it removes the entry after reading
     * it.
     */
    public static String FUNCTION_AUTH = "FUNCTION_AUTH";

    public static String MENU_AUTH = "MENU_AUTH";

    /**
     * Session key for the current organization. setOrganizationCurrent writes it,
     * getOrganizationCurrent reads it, and resest removes it.
     */
    public static String ORGANIZATION_SESSION_KEY = "OrganizationCurrent";

    /**
     * Session key for the current site. resest does not remove this entry, so the site survives a
     * call to resest.
     */
    public static String SITE_SESSION_KEY = "SiteCurrent";

    public static String URL_SESSION_KEY = "TmsUrl";

    public static String RIGHT_FUNCTION_SESSION_KEY = "TmsRightFunction";

    public static String RIGHT_SITEDATA_SESSION_KEY = "TmsRightSiteData";

    public static String RIGHT_CALTYPE_SESSION_KEY = "TmsRightCalType";

    /**
     * getScreenSize_Width expects a String under this key and returns its default of 1024 when the
     * value is absent or unusable.
     */
    public static String CLIENT_SCREEN_WIDTH_SESSION_KEY = "clientScreen_width";

    public static String CLIENT_SCREEN_HEIGHT_SESSION_KEY = "clientScreen_height";

    public static boolean isCheckAll = false;

    /**
     * Session key for the ArrayList that setDialogObjSelect adds to and removes from.
     */
    public static String DIALOG_OBJ_SELECT_KEY = "DIALOG_OBJ_KEY_SELECT";

    public static String LIST_ASSETID = "LIST_ASSETID";

    public static String LIST_ASSETID_LINK = "LIST_ASSETID_LINK";

    public static String LIST_SAR_LINK = "LIST_SAR_LINK";

    public static String LIST_PRECAUTIONID = "LIST_PRECAUTIONID";

    public static String LIST_ASSETROUTE = "LIST_ASSETROUTE";

    public static String LIST_PROBLEMID = "LIST_PROBLEMID";

    public static String LIST_ACCIDENTID = "LIST_ACCIDENTID";

    public static String LIST_SOLUTIONID = "LIST_SOLUTIONID";

    public static String LIST_SLTGRPID = "LIST_SLTGRPID";

    public static String LIST_LIB_FOLDER = "LIST_LIB_FOLDER";

    public static String LIST_Q_FUNCTION = "LIST_Q_FUNCTION";

    public static String LIST_OBJTYPE = "LIST_OBJTYPE";

    public static String LIST_M_PreventiveGrantByUser = "LIST_M_PreventiveGrantByUser";

    public static String LIST_LIB_ITEM = "LIST_LIB_ITEM";

    public static String LIST_CVASSETREPORT = "LIST_CVASSETREPORT";

    public static String ASSETID = "ASSETID";

    public static String CurDinhmuc = "CurDinhmuc";

    public static String CurDongia = "CurDongia";

    /**
     * Name of the cookie that setAppKeyCurrent writes and getAppKeyCurrent reads as its third
     * choice.
     */
    public static String APP_KEY_CURRENT = "CurrentAppKey";

    public static String COPY_TMS_OBJ_KEY = "COPY_TMS_OBJ_KEY";

    public static final String KEY_REFRESH_MAIN = "KEY_REFRESH_MAIN";

    public static final String KEY_SKIN_SAVE = "KEY_SKIN_SAVE";

    public static final String KEY_LSTID_FORNAV = "KEY_LSTID_FORNAV";

    public static final String LIST_VIEWCONDITION_KPIGRAPH = "LIST_VIEWCONDITION_KPIGRAPH";

    /* MTC */
    public static String LIST_HAZARDID = "LIST_HAZARDID";

    public static String LIST_SFCOLLID = "LIST_SFCOLLID";

    public static String LIST_S_ORGANIZATION = "LIST_S_ORGANIZATION";

    public static String LIST_MAYTHICONG = "LIST_MAYTHICONG";

    public static String LIST_BVT_MTC = "LIST_BVT_MTC";

    public static String LIST_DGVT = "LIST_DGVT";

    public static String LIST_DGMTC = "LIST_DGMTC";

    public static String LIST_HANGMUC_VATTU = "LIST_HANGMUC_VATTU";

    public static String LIST_HANGMUC_MAYTHICONG = "LIST_HANGMUC_MAYTHICONG";

    public static String LIST_HANGMUC_NHANCONG = "LIST_HANGMUC_NHANCONG";

    public static String LIST_CAUTRUCDUTOAN = "LIST_CAUTRUCDUTOAN";

    public static String LIST_HANGMUCDUTOAN = "LIST_HANGMUCDUTOAN";

    public static String LIST_DUTOAN = "LIST_DUTOAN";

    public static String DUTOAN_MADT = "DUTOAN_MADT";

    public static String DUTOAN_TIENLUONG_MACT = "DUTOAN_TIENLUONG_MACT";

    public static String DUTOAN_TIENLUONG_MAHM = "DUTOAN_TIENLUONG_MAHM";

    public static String STATUS_DONGBO_QLVT = "STATUS_DONGBO_QLVT";

    public static String LIST_S_ASSETS = "LIST_S_ASSETS";
    public static String LIST_VTTB_FOR_SEARCH = "LIST_ASSET_FOR_SEARCH";

    //Quan ly vat tu
    public static String LIST_DM_CAUTRUC = "LIST_DM_CAUTRUC";

    public static String LIST_DM_HANGMUC = "LIST_DM_HANGMUC";

    public static String LIST_DM_VATTU = "LIST_DM_VATTU";

    public static String LIST_DM_MTC = "LIST_DM_MTC";

    public static String LIST_DM_NC = "LIST_DM_NC";

    public static String LIST_DINHMUC = "LIST_DINHMUC";

    public static String LIST_DONGIA = "LIST_DONGIA";

    public static String LIST_DG_HANGMUC = "LIST_DG_HANGMUC";

    public static String LIST_DG_VATTU = "LIST_DG_VATTU";

    public static String LIST_DG_MTC = "LIST_DG_MTC";

    public static String LIST_QLVT_VATTU_COMFIRM = "LIST_QLVT_VATTU_COMFIRM";

    public static String NEWOBJID_VATTU = "NEWOBJID_VATTU";

    public static String NEWOBJTYPEID_VATTU = "NEWOBJTYPEID_VATTU";

    //Master data
    public static String LIST_S_SITE = "LIST_S_SITE";

    public static String LIST_S_UOM = "LIST_S_UOM";

    public static String LIST_S_UOM_EXCHANGE = "LIST_S_UOM_EXCHANGE";

    public static String LIST_S_COMPANY = "LIST_S_COMPANY";

    //GNC
    public static String LIST_GNC_BACTHO = "LIST_GNC_BACTHO"; //bac tho

    public static String LIST_GNC_BANG_NC = "LIST_GNC_BANG_NC"; //bang don gia nhan cong

    public static String LIST_GNC_HESO_NC = "LIST_GNC_HESO_NC"; //HESO_LUONGPHUCAP

    public static String LIST_GNC_NHOM_NC = "LIST_GNC_NHOM_NC"; //NHOM NHAN CONG

    public static String LIST_GNC_VANBAN = "LIST_GNC_VANBAN";

    public static String LIST_G_TIENTE = "LIST_G_TIENTE";

    //BO NHAN CONG
    public static String LIST_TONG_DUTOAN = "LIST_TONG_DUTOAN";

    public static String LIST_BO_NHANCONG = "LIST_BO_NHANCONG";

    public static String LIST_BO_NHANCONG_THAMSO = "LIST_BO_NHANCONG_THAMSO";

    public static String LIST_BO_NHANCONG_CONGTHUC = "LIST_BO_NHANCONG_CONGTHUC";

    public static String LIST_G_NHOM_THAMSO = "LIST_G_NHOM_THAMSO"; //NHOM CFTS

    public static String LIST_R_KPI = "LIST_R_KPI";

    public static String LIST_S_DEPT = "LIST_S_DEPT";

    public static String LIST_S_COMPANY_CONTACT = "LIST_S_COMPANY_CONTACT"; //LIST_S_CONTACT

    public static String LIST_Q_ROLE = "LIST_Q_ROLE"; //LIST QUYEN

    public static String CHANGE_INFO_ASSET = "CHANGE_INFO_ASSET";

    public static String OBJ_RIGHT = "OBJ_RIGHT";

    public static String ATT_PRAM_EXT = "ATT_PRAM_EXT";

    /**
     * Session key that setCheckAll fills with "true" or null. getCheckAll treats anything other
     * than "true" as false.
     */
    public static String CHECK_ALL = "CHECK_ALL";

    /**
     * ensureLogin stores the requested URI here, plus the query string when there is one, before
     * it redirects to the login page.
     */
    public static String URL_COMEBACK = "URL_COMEBACK";

    public static String LIC_PROGID_PASS = "LIC_PROGID_PASS";

    public static String LIC_USERMAXOVER = "LIC_USERMAXOVER";

    public static String LIC_PROGID_EXPIRED = "PROGID_LIC_EXPIRED";

    public static String LIC_FAILED_INFO = "LIC_FAILED_INFO";

    public static String FILE_ATTACH_VBNC = "VBNC";

    /**
     * Holds the same value as DT_SCL, and INT_LOAI_TDT_XDCB holds the same value as DT_XDCB.
     */
    public static Integer INT_LOAI_TDT_SCL = 2;

    public static Integer INT_LOAI_TDT_XDCB = 3;

    //BEGIN DINH MUC VA DON GIA
    //Khai bao hang so
    public static String FORMULA_OPERATORS = "[-+*/()]";

    /**
     * Character class that matches a single parenthesis, either an opening or a closing one.
     */
    public static String GROUP_OPERATORS = "[()]";

    /**
     * Matches a whole formula made only of letters, digits, underscores, parentheses and the four
     * operators. For example, "A_1*(B+2)" matches, but "A 1" fails because of the space, and an
     * empty string fails because the class needs at least one character.
     */
    public static String FORMULA_VALID_TYPING = "^[a-zA-Z0-9_\\(\\)\\+\\-\\*\\/]+$";

    /**
     * Optional digits, an optional dot, then at least one digit. Used as a full match, this
     * accepts "12", ".5" and "3.25", but rejects "5." because no digit follows the dot.
     */
    public static String DECIMAL_REGULAR = "\\d*\\.?\\d+";

    /*
     * check dinh dang cau lenh SQL
     */
    public static String cSDB = "S".concat("E").concat("L").concat("E").concat("C").concat("T");

    /**
     * cSDB, this field and cWDB build the words SELECT, FROM and WHERE one letter at a time.
     */
    public static String cFDB = "F".concat("R").concat("O").concat("M");

    public static String cWDB = "W".concat("H").concat("E").concat("R").concat("E");

    //END DINH MUC VA DON GIA

    //Danh sach thiet bi 
    public static String LIST_SITE_ASSET = "LIST_SITE_ASSET";

    public static String LIST_CATE_ASSET = "LIST_CATE_ASSET";

    public static String LIST_MNF_ASSET = "LIST_MNF_ASSET";

    public static String LIST_VEN_ASSET = "LIST_VEN_ASSET";

    public static String LIST_DEPT_ASSET = "LIST_DEPT_ASSET";

    public static String LIST_TYPE_ASSET = "LIST_TYPE_ASSET";

    public static String LIST_PARENT_ASSET = "LIST_PARENT_ASSET";

    public static String LIST_ID_ASSET_ATTR = "LIST_ID_ASSET_ATTR";

    public static String LIST_ID_ASSET = "LIST_ID_ASSET";

    public static String LIST_DESC_ASSET = "LIST_DESC_ASSET";

    public static String LIST_SN_ASSET = "LIST_SN_ASSET";

    //BEGIN DASH BOARD
    public static String LIST_SELECTED_WORK = "LIST_SELECTED_WORK";

    public static String LIST_STATUS = "LIST_STATUS";

    public static String LIST_NGAY_OPT = "LIST_NGAY_OPT";

    public static String LIST_LEVEL_OPT = "LIST_LEVEL_OPT";

    public static String LIST_WORK_TYPE = "LIST_WORK_TYPE";

    public static String LIST_SELECTED_SITE = "LIST_SELECTED_SITE";

    public static String M_LEVEL_CONDITION = "M_LEVEL_CONDITION";

    public static String START_TIME = "START_TIME";

    public static String FINISH_TIME = "FINISH_TIME";

    public static String WORDER_TYPE = "WORD_TYPE";

    //END DASH BOARD
    //role phan quyen
    public static String ROLE_DUTOAN_VIEWALL = "roleAdmin, roleDuToanFull, roleDuToanViewAll";

    /**
     * Role names separated by a comma and a space. This list matches the first two entries of
     * ROLE_DUTOAN_VIEWALL.
     */
    public static String ROLE_DUTOAN_FULL = "roleAdmin, roleDuToanFull";

    //Khai bao tinh toan
    public static final int HM_CONGTHUC = 3;

    public static final int HM_GIATRI_TT = 4;

    public static final int HM_DTCON = 6;

    public static final int HM_NHOM_DTC = 0;

    public static final int HM_NHOM = 1;

    public static final String XDCB_CT = "XDCB_CT";

    public static final String XDCB_CPXD = "XDCB_CPXD";

    public static final String XDCB_CPTV = "XDCB_CPTV";

    public static final String XDCB_CPTB = "XDCB_CPTB";

    public static final String XDCB_CPQLDA = "XDCB_CPQLDA";

    public static final String XDCB_CPK = "XDCB_CPK";

    public static final String XDCB_CPGPMB = "XDCB_CPGPMB";

    public static final String XDCB_CPDP = "XDCB_CPDP";

    public static final String SCL_VTTHTT = "SCL_VTTHTT";

    public static final String SCL_CT = "SCL_CT";

    public static final String SCL_CPXD = "SCL_CPXD";

    public static final String SCL_CPTB = "SCL_CPTB";

    public static final String SCL_CPK = "SCL_CPK";

    public static final String SCL_CPDP = "SCL_CPDP";

    /**
     * Holds the same value as INT_LOAI_TDT_SCL.
     */
    public static final int DT_SCL = 2;

    public static final int DT_XDCB = 3;

    public static final int TS_CONGTHUC = 3;

    public static final int TS_GIATRI_TT = 4;

    public static final int TS_TONG = 5;

    public static final String RIGHT_DUTOAN_SAVE = "21";

    public static final String RIGHT_DUTOAN_COPY = "22";

    /**
     * Cookies of the request, cached on the first getCookieValue call. getAppKeyCurrent creates a
     * new instance for each read, so there the cache lasts for that one lookup only.
     */
    private Cookie[] m_cookie;

    /**
     * Set through setMyContext. setSendToChannel, getDataFromChannel, the workflow-parameter
     * getters and setters, and the reload methods all dereference it, so it must be set before
     * they run.
     */
    public static ServletContext myContext;

    public static boolean detectIPLocal(String ip) {
        if (ip != null) {
            if (ip.equals("0:0:0:0:0:0:0:1") || ip.indexOf("10.") == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Declare constants for Portlet.
     */
    public static String PORTLET_SESSION_KEY = "PORTLET_SESSION_KEY";
    /**
     * getParamPortlet overwrites this static copy on each call, so it reflects whichever session
     * read it last and not the caller's own session.
     */
    public static HashMap<String, Object> paramPortlet;
    public static String PORTLET_LIST_UPDATE = "PORTLET_LIST_UPDATE";
    /**
     * get paramPortlet object
     *
     * @return the paramPortlet object
     */
    public static HashMap<String, Object> getParamPortlet() {

        // Outside a JSF request, getCurrentInstance returns null and the next dereference throws.
        // The catch turns that into a null result, the same as an absent key.
        try {

            FacesContext context = FacesContext.getCurrentInstance();
            if (context.getExternalContext().getSessionMap().get(PORTLET_SESSION_KEY) != null) {
                // The stored value must be a HashMap, because any other type makes the cast throw
                // and the method return null.
                paramPortlet = (HashMap<String, Object>) context.getExternalContext().getSessionMap().get(PORTLET_SESSION_KEY);
            } else {
                paramPortlet = null;
            }

            return paramPortlet;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Set the value to paramPortlet
     *
     * @param pPortlet to set to
     */
    public static void setParamPortlet(HashMap<String, Object> pPortlet) {
        // Updates the static copy and the session entry together, so a getParamPortlet call in the
        // same session returns this same map.
        paramPortlet = pPortlet;
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(PORTLET_SESSION_KEY, paramPortlet);
    }

    /**
     * reset the value to get paramPortlet from the very beginning
     */
    public static void resetParamPortlet() {
        // Removes only the session entry. The static paramPortlet keeps its old value until the
        // next getParamPortlet call sets it to null.
        FacesContext context = FacesContext.getCurrentInstance();
        if (context.getExternalContext().getSessionMap().containsKey(PORTLET_SESSION_KEY)) {
            context.getExternalContext().getSessionMap().remove(PORTLET_SESSION_KEY);
        }
    }

    public static ServletContext getMyContext() {
        return myContext;
    }

    /**
     * Call this once with the web application's ServletContext before any method that uses
     * myContext.
     */
    public static void setMyContext(ServletContext myContext) {
        WorkingContext.myContext = myContext;
    }

    /**
     * Queues a JSF message whose severity follows messageMode. A null text counts as empty, both
     * texts empty means nothing is queued, and a mode outside the four handled ones also queues
     * nothing.
     */
    public static void showMessages(BaseConstant.enumMessageMode messageMode, String strSummary, String strMessage) {

        FacesContext facesContext = FacesContext.getCurrentInstance();
        if (strSummary == null) {
            strSummary = "";
        }
        if (strMessage == null) {
            strMessage = "";
        }
        // Only when both summary and detail are empty does nothing get shown. A summary with an
        // empty detail still produces a message.
        if (strMessage.isEmpty() && strSummary.isEmpty()) {
            return;
        }
        if (messageMode.equals(BaseConstant.enumMessageMode.eInfo)) {
            // A null client id makes this a global message, not one tied to a component, in every
            // branch below.
            facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, strSummary, strMessage));
        } else if (messageMode.equals(BaseConstant.enumMessageMode.eError)) {
            facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, strSummary, strMessage));
        } else if (messageMode.equals(BaseConstant.enumMessageMode.eWarn)) {
            facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, strSummary, strMessage));
        } else if (messageMode.equals(BaseConstant.enumMessageMode.eFatal)) {
            facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_FATAL, strSummary, strMessage));
        }
    }

    /**
     * get Username login
     *
     * @return the Username login
     */
    public static String getUserName() {

        try {

            String sUserName;
            FacesContext context = FacesContext.getCurrentInstance();
            if (context.getExternalContext().getSessionMap().get(USERNAME_SESSION_KEY) != null) {
                sUserName = context.getExternalContext().getSessionMap().get(USERNAME_SESSION_KEY).toString();
            } else {
                sUserName = null;
            }
            // A missing key leaves sUserName null, and the catch below turns that into null.
            // Callers therefore get null both for a missing name and for an empty one.
            if (sUserName.isEmpty()) {
                sUserName = null;
            }
            return sUserName;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Appends one item to the shared queue in the ServletContext. The method is synchronized on
     * the class, like getDataFromChannel, so an append cannot land between that method's read and
     * its clearing of the attribute.
     */
    public static synchronized void setSendToChannel(ChannelSystemData value) {
        List<ChannelSystemData> tempData = (List<ChannelSystemData>) myContext.getAttribute(ChannelSystemData);
        if (tempData == null) {
            tempData = new ArrayList<ChannelSystemData>();
        }
        tempData.add(value);
        myContext.setAttribute(ChannelSystemData, tempData);
    }

    /**
     * Returns every queued item and clears the attribute, so each item reaches one caller only. An
     * empty queue gives an empty list rather than null.
     */
    public static synchronized List<ChannelSystemData> getDataFromChannel() {
        List<ChannelSystemData> tempData = (List<ChannelSystemData>) myContext.getAttribute(ChannelSystemData);
        if (tempData == null) {
            tempData = new ArrayList<ChannelSystemData>();
        }
        // Clearing the attribute hands ownership of tempData to the caller, and the next
        // setSendToChannel starts a new list.
        myContext.setAttribute(ChannelSystemData, null);
        return tempData;
    }

    /**
     * set a userName to current session
     *
     * @param userName is a String
     */
    public static void setUserName(String userName) {
        // Writes the name to the session, where getUserName reads it. An empty string stored here
        // still reads back as null.
        m_UserName = userName;
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(USERNAME_SESSION_KEY, m_UserName);
    }

    /**
     * get list function with workflow params
     *
     * @return the list function and workflow params
     */
    public static HashMap<String, List<Q_Function_Wflow_Param>> getListFunctionWFlowParam() {
        try {

            // The map is stored application-wide by setListFunctionWFlowParam. When no map is
            // stored, the isEmpty call throws and the catch returns null, so an empty map and a
            // missing one both give null.
            m_Q_Function_Wflow_Param = (HashMap<String, List<Q_Function_Wflow_Param>>) myContext.getAttribute(FUNCTION_PARAM_APPLICATION_KEY);
            if (m_Q_Function_Wflow_Param.isEmpty()) {
                m_Q_Function_Wflow_Param = null;
            }
            return m_Q_Function_Wflow_Param;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * get list function with workflow params with wflow_id paramenter
     *
     * @param wflowId is the wflow_id of function to get all workflow params
     * @return the list function with workflow params
     */
    public static List<Q_Function_Wflow_Param> getFunctionWFlowParam(String wflowId) {

        // This method has no try, so it expects setListFunctionWFlowParam to have stored a map.
        // Without a stored map, the isEmpty call throws to the caller. An empty map or an unknown
        // wflowId gives null.
        m_Q_Function_Wflow_Param = (HashMap<String, List<Q_Function_Wflow_Param>>) myContext.getAttribute(FUNCTION_PARAM_APPLICATION_KEY);
        if (m_Q_Function_Wflow_Param.isEmpty()) {
            m_Q_Function_Wflow_Param = null;
        }
        if (m_Q_Function_Wflow_Param != null && m_Q_Function_Wflow_Param.containsKey(wflowId)) {
            return m_Q_Function_Wflow_Param.get(wflowId);
        }
        return null;
    }

    /**
     * set list function and workflow params to context
     *
     * @param listQFunctionWflowParam is the list function and workflow params
     * to set
     */
    public static void setListFunctionWFlowParam(HashMap<String, List<Q_Function_Wflow_Param>> listQFunctionWflowParam) {
        // Stores the map in the ServletContext, so every session reading through
        // getListFunctionWFlowParam or getFunctionWFlowParam sees it.
        m_Q_Function_Wflow_Param = listQFunctionWflowParam;
        myContext.setAttribute(FUNCTION_PARAM_APPLICATION_KEY, listQFunctionWflowParam);
    }

    /**
     * reload list function and workflow params to context
     */
    public static void reloadFunctionParam() {
        // The value is the Boolean true, under the threadSysCrltFWlowData key.
        myContext.setAttribute(threadSysCrltFWlowData, true);
    }

    /**
     * get list portlet with workflow params
     *
     * @return the list portlet and workflow params
     */
    public static HashMap<String, List<Sm_Portlet_Wflow_Param>> getListPortletWFlowParam() {
        try {

            // Works like getListFunctionWFlowParam, but for portlet parameters: a missing or empty
            // map gives null.
            m_Sm_Portlet_Wflow_Param = (HashMap<String, List<Sm_Portlet_Wflow_Param>>) myContext.getAttribute(PORTLET_PARAM_APPLICATION_KEY);
            if (m_Sm_Portlet_Wflow_Param.isEmpty()) {
                m_Sm_Portlet_Wflow_Param = null;
            }
            return m_Sm_Portlet_Wflow_Param;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * get portlet with workflow params with wflow_id paramenter
     *
     * @param wflowId is the wflow_id of portlet to get all workflow params
     * @return the portlet with workflow params
     */
    public static List<Sm_Portlet_Wflow_Param> getPortletWFlowParam(String wflowId) {

        // Like getFunctionWFlowParam, this has no try, so a missing portlet map makes isEmpty
        // throw to the caller.
        m_Sm_Portlet_Wflow_Param = (HashMap<String, List<Sm_Portlet_Wflow_Param>>) myContext.getAttribute(PORTLET_PARAM_APPLICATION_KEY);
        if (m_Sm_Portlet_Wflow_Param.isEmpty()) {
            m_Sm_Portlet_Wflow_Param = null;
        }
        if (m_Sm_Portlet_Wflow_Param != null && m_Sm_Portlet_Wflow_Param.containsKey(wflowId)) {
            return m_Sm_Portlet_Wflow_Param.get(wflowId);
        }
        return null;
    }

    /**
     * set list portlet and workflow params to context
     *
     * @param listPortletWflowParam is the list portlet and workflow params to
     * set
     */
    public static void setListPortletWFlowParam(HashMap<String, List<Sm_Portlet_Wflow_Param>> listPortletWflowParam) {
        // Stores the map application-wide under PORTLET_PARAM_APPLICATION_KEY.
        m_Sm_Portlet_Wflow_Param = listPortletWflowParam;
        myContext.setAttribute(PORTLET_PARAM_APPLICATION_KEY, listPortletWflowParam);
    }

    /**
     * reload list Portlet and workflow params to context
     */
    public static void reloadPortletParam() {
        myContext.setAttribute(threadSysCrltPWlowData, true);
    }

    /**
     * get all the available functions of a current user login
     *
     * @return the functions list of a current user login
     */
    public static List<Object[]> getListUserFunction() {
        // Gives null when no user name is in the session, and also when the function list is
        // missing or empty.
        try {

            List<Object[]> lstUserFunction;
            FacesContext context = FacesContext.getCurrentInstance();

            // only read the functions while a user is logged in
            if (context.getExternalContext().getSessionMap().get(USERNAME_SESSION_KEY) != null) {
                lstUserFunction = (List<Object[]>) context.getExternalContext().getSessionMap().get(USER_FUNCTION_AUTH);
            } else {
                lstUserFunction = null;
            }

            // With no user logged in, lstUserFunction is null, and this call throws into the
            // catch, which returns null.
            if (lstUserFunction.isEmpty()) {
                lstUserFunction = null;
            }
            return lstUserFunction;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * set a list user function to current session
     *
     * @param listUserFunction is the list function to set
     */
    public static void setListUserFunction(List<Object[]> listUserFunction) {
        // Writes the rows under USER_FUNCTION_AUTH. getListUserFunction reads them back only while
        // USERNAME_SESSION_KEY is also set, so setUserName should have run first.
        m_listUserFunction = listUserFunction;
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(USER_FUNCTION_AUTH, listUserFunction);
    }

    /**
     * get current list function
     *
     * @return the current list function
     */
    public static List<Q_Function> getListFunction() {
        try {

            FacesContext context = FacesContext.getCurrentInstance();
            // A missing entry makes the isEmpty call below throw, and the catch returns null.
            m_listFunction = (List<Q_Function>) context.getExternalContext().getSessionMap().get(FUNCTION_AUTH);
            if (m_listFunction.isEmpty()) {
                m_listFunction = null;
            }
            // The entry is removed even when it was empty, so each setListFunction value can be
            // read only once. A second getListFunction call returns null.
            context.getExternalContext().getSessionMap().remove(FUNCTION_AUTH);
            return m_listFunction;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * set current user menu model
     *
     * @param pMenuModel is the menu model to set
     */
    public static void setMenuModel(MenuModel pMenuModel) {
        m_MenuModel = pMenuModel;
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(MENU_AUTH, m_MenuModel);
    }

    /**
     * get current user menu model
     *
     * @return the current user menu model
     */
    public static MenuModel getMenuModel() {
        try {

            FacesContext context = FacesContext.getCurrentInstance();
            // Refreshes the shared static m_MenuModel with this session's menu as a side effect,
            // and gives null when nothing is stored.
            m_MenuModel = (MenuModel) context.getExternalContext().getSessionMap().get(MENU_AUTH);
            return m_MenuModel;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * set current list function
     *
     * @param listUserFunction is the list function to set
     */
    public static void setListFunction(List<Q_Function> listUserFunction) {
        m_listFunction = listUserFunction;
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(FUNCTION_AUTH, listUserFunction);
    }

    /**
     * get system data from application
     *
     * @return the current system data
     */
    public static SystemData getSystemData() {
        FacesContext context = FacesContext.getCurrentInstance();
        // Has no try: outside a JSF request, getCurrentInstance returns null and this call throws.
        // A missing SystemData gives null.
        return (SystemData) context.getExternalContext().getApplicationMap().get(systemData);
    }

    /**
     * get the list of logged user's log
     *
     * @return a list of Q_User_Log
     */
    public static List<Q_User_Log> getListQ_User_Log() {
        FacesContext context = FacesContext.getCurrentInstance();
        // Has no try, like getSystemData, and gives null when the key is not in the application
        // map.
        return (List<Q_User_Log>) context.getExternalContext().getApplicationMap().get(userLogs);
    }

    /**
     * get system user data from system data application
     *
     * @return the current system user data
     */
    public static List<UserDataView> getSystemUser() {
        try {
            FacesContext context = FacesContext.getCurrentInstance();
            // A missing SystemData makes the loop below throw, and the outer catch returns an
            // empty list.
            SystemData tempSystemData = (SystemData) context.getExternalContext().getApplicationMap().get(systemData);
            List<UserDataView> tempResult = new ArrayList<UserDataView>();
            for (Map.Entry<String, SystemUserData> entry : tempSystemData.getUserInfo().entrySet()) {
                try {
                    // Each user is built inside its own try block. An entry whose user or request
                    // date is missing is skipped, and the other users are still listed.
                    UserDataView tempDataUserDataView = new UserDataView();
                    tempDataUserDataView.setUserName(entry.getValue().getUser().getUsername());
                    tempDataUserDataView.setUserid(entry.getValue().getUser().getUserid());
                    // Time since the user's last recorded request, in whole seconds, since the
                    // millisecond difference is divided by 1000.
                    tempDataUserDataView.setTimeOut(((new Date()).getTime() - entry.getValue().getDateRequest().getTime()) / 1000);
                    Integer iNgay = 0, iGio = 0, iPhut = 0, iGiay = 0;
                    // The seconds are split into days, hours, minutes and seconds. For example,
                    // 90061 gives 1 day, then 3661 seconds left gives 1 hour, then 61 gives 1
                    // minute, then 1 second remains.
                    iNgay = (int) Math.floorDiv(Math.round(tempDataUserDataView.getTimeOut()), 86400);
                    iGio = (int) Math.floorDiv(Math.round(tempDataUserDataView.getTimeOut()) - iNgay * 86400, 3600);
                    iPhut = (int) Math.floorDiv(Math.round(tempDataUserDataView.getTimeOut()) - iNgay * 86400 - iGio * 3600, 60);
                    iGiay = (int) (Math.round(tempDataUserDataView.getTimeOut()) - iNgay * 86400 - iGio * 3600 - iPhut * 60);
                    String tempTimeOutStr = "";
                    // A zero part is left out, except for seconds. So 90061 reads "1d:1h:1m:1s",
                    // 86405 reads "1d:5s", and 7200 reads "2h:0s".
                    if (iNgay > 0) {
                        tempTimeOutStr += String.valueOf(iNgay) + "d:";
                    }
                    if (iGio > 0) {
                        tempTimeOutStr += String.valueOf(iGio) + "h:";
                    }
                    if (iPhut > 0) {
                        tempTimeOutStr += String.valueOf(iPhut) + "m:";
                    }
                    if (iGiay > 0) {
                        tempTimeOutStr += String.valueOf(iGiay) + "s";
                    } else {
                        tempTimeOutStr += "0s";
                    }
                    tempDataUserDataView.setTimeOutStr(tempTimeOutStr);
                    tempResult.add(tempDataUserDataView);
                } catch (Exception ex) {
                }
            }
            return tempResult;
        } catch (Exception ex) {
            return new ArrayList<UserDataView>();
        }
    }

    /**
     * set an object to the current session cache.
     *
     * @param key the key to index object with.
     * @param val the object to cache.
     */
    public static void setSessionValue(String key, Object val) {
        FacesContext context = FacesContext.getCurrentInstance();
        // Session-scoped storage: each user's session has its own value, unlike setAppValue, whose
        // value all users share.
        context.getExternalContext().getSessionMap().put(key, val);
    }

    /**
     * get the cached object with the input key. Return null if not found.
     *
     * @param key the key to get the cached object.
     * @return the cached object or null.
     */
    public static Object getSessionValue(String key) {
        FacesContext context = FacesContext.getCurrentInstance();
        return context.getExternalContext().getSessionMap().get(key);
    }

    /**
     * get the cached object with the input key. Then remove it from cache. Return null if not found.
     * 
     * @param key the key to get the cached object.
     * @return the cached object or null.
     */
    public static Object getSessionValueAndRemove(String key) {
        FacesContext context = FacesContext.getCurrentInstance();
        // Reads the value and then removes it, so the value can be read once. getCheckAll(true)
        // relies on this.
        Object obj = context.getExternalContext().getSessionMap().get(key);
        context.getExternalContext().getSessionMap().remove(key);
        return obj;
    }

    /**
     * set an object to the current context cache.
     *
     * @param key the key to index object with.
     * @param val the object to cache.
     */
    public static void setAppValue(String key, Object val) {
        FacesContext context = FacesContext.getCurrentInstance();
        // The application map is shared by every session, so a value stored here is visible to all
        // users.
        context.getExternalContext().getApplicationMap().put(key, val);
    }

    /**
     * get the cached object with the input key. Return null if not found.
     *
     * @param key the key to get the cached object.
     * @return the cached object or null.
     */
    public static Object getAppValue(String key) {
        FacesContext context = FacesContext.getCurrentInstance();
        return context.getExternalContext().getApplicationMap().get(key);
    }

    /**
     * Adds a cookie to the current response. Its max age is 365 * 24 * 3600 = 31,536,000 seconds,
     * and its path is the application's context path, so the browser sends it back only for
     * requests under this application. Failures are printed and not thrown.
     */
    public void setCookieValue(String sName, String sValue) {
        try {
            Cookie ckAppKey = new Cookie(sName, sValue);
            int maxAge = 365 * 24 * 3600;
            ckAppKey.setMaxAge(maxAge);
            FacesContext facesContext = FacesContext.getCurrentInstance();
            ckAppKey.setPath(facesContext.getExternalContext().getRequestContextPath());
            ((HttpServletResponse) facesContext.getExternalContext().getResponse()).addCookie(ckAppKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCookieValue(String sName) {
        // Reads the request's cookies only once per instance. getCookies can give null when the
        // request carries no cookies, and the check below covers that case.
        if (m_cookie == null) {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            m_cookie = ((HttpServletRequest) facesContext.getExternalContext().getRequest()).getCookies();
        }
        // Names are compared exactly, so the case of the letters must match. The first matching
        // cookie wins, and no match gives null.
        if (m_cookie != null && m_cookie.length > 0) {
            for (int i = 0; i < m_cookie.length; i++) {
                if (m_cookie[i].getName().equals(sName)) {
                    return m_cookie[i].getValue();
                }
            }
        }
        return null;
    }

    public static String getRequestQueryString(String sKey)
    {
        // Reads one parameter from the request parameter map, which holds query-string values as
        // well as posted form fields. An absent parameter gives null.
        return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(sKey);
    }
    
    //Lay don vi hien hanh
    public static String getOrganizationCurrent() {
        try {
            String item = null;
            FacesContext context = FacesContext.getCurrentInstance();
            // Stores the organization value as text through toString. A missing entry, or a
            // failure such as having no FacesContext, gives null.
            if (context.getExternalContext().getSessionMap().get(ORGANIZATION_SESSION_KEY) != null) {
                item = context.getExternalContext().getSessionMap().get(ORGANIZATION_SESSION_KEY).toString();
            }
            return item;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Picks the application key in this order of priority: a path segment in the request URI, then
     * the appid request parameter, then the app-key cookie, and finally the EAM default.
     */
    public static String getAppKeyCurrent() {
        
        // The URI is lowercased, so both "/EAM/" and "/eam/" select EAM. getRequestUri gives an
        // empty string outside a servlet request, so this step then falls through to the next one.
        String s = getRequestUri().toLowerCase();
        if (s.contains("/eam/")) return BaseConstant.AppKey_EAM;
        if (s.contains("/etm/")) return BaseConstant.AppKey_ETM;
        
        s = getRequestQueryString("appid");
        if (s != null && !s.isEmpty()) return s;
        
        if (s == null)
        {
            // getCookieValue is an instance method, so a new WorkingContext is created here only
            // to read the cookie.
            WorkingContext w = new WorkingContext();
            s = w.getCookieValue(WorkingContext.APP_KEY_CURRENT);
        }
        // With no URI match, no appid value and no cookie, the EAM key is the fallback.
        if (s == null) s = BaseConstant.AppKey_EAM;
        return s;
    }
    
    /**
     * Saves the key as a cookie that lasts one year, so later requests without a URI match or an
     * appid value pick the same application.
     */
    public static void setAppKeyCurrent(String sAppKey) {
        WorkingContext w = new WorkingContext();
        w.setCookieValue(WorkingContext.APP_KEY_CURRENT, sAppKey);
    }    
    
    /**
     * Goes to redirectETM when the current key equals the ETM key, and to redirectEAM for any
     * other key. Both of those currently redirect to urlHome.
     */
    public static void redirectLastApp() {
        
        String s = getAppKeyCurrent();
        if (s.equals(BaseConstant.AppKey_ETM)) {
            redirectETM();
        }
        else {
            redirectEAM();
        }
    }
    
    public static boolean isMobile() {
        FacesContext context = FacesContext.getCurrentInstance();
        String strUserAgent = (String)(context.getExternalContext().getSessionMap().get("User-Agent"));
        if (strUserAgent != null && strUserAgent.contains("Mobile")) {
            return false;
        }
        return false;
    }
    
    public static void redirectEAM() {
        redirect(WorkingContext.urlHome);
    }
    
    public static void redirectUrl(String url){
        redirect(url);
    }
    
    public static void redirectETM() {
        redirect(WorkingContext.urlHome);
    }

    /**
     * Gives an empty string when the request is not an HttpServletRequest or when an exception is
     * thrown. getQueryString itself gives null when the URL has no query part.
     */
    public static String getRequestParamString() {
        try {
            Object request = FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (!(request instanceof HttpServletRequest)) {
                return "";
            }
            return ((HttpServletRequest) request).getQueryString();
        } catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * The URI includes the context path and excludes the query string, so getAppKeyCurrent can
     * match it against "/eam/" and "/etm/".
     */
    public static String getRequestUri() {
        try {
            Object request = FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (!(request instanceof HttpServletRequest)) {
                return "";
            }
            return ((HttpServletRequest) request).getRequestURI();
        } catch (Exception ex) {
            return "";
        }
    }    
    
    public static String getRequestUrl() {
        try {
            Object request = FacesContext.getCurrentInstance().getExternalContext().getRequest();
            if (!(request instanceof HttpServletRequest)) {
                return "";
            }
            return ((HttpServletRequest) request).getRequestURL().toString();
        } catch (Exception ex) {
            return "";
        }
    }        

    /**
     * Leaves absolute URLs unchanged. Any other URL is made relative to the application by putting
     * the context path in front of it. For example, with context "/app", "home/home.jsf" becomes
     * "/app/home/home.jsf".
     */
    public static String getFullUrl(String url) {
        try {
            FacesContext context = FacesContext.getCurrentInstance();
            String s = url.toLowerCase();
            if (!s.startsWith("http") && !s.startsWith("ftp")) {
                s = context.getExternalContext().getRequestContextPath();
                if (!url.startsWith("/")) {
                    url = "/" + url;
                }
                url = s + url;
            }
            return url;
        } catch (Exception ex) {
            return url;
        }
    }

    /**
     * Every redirect helper in this class ends up here, so each path gets its context prefix
     * before the browser is sent elsewhere.
     */
    public static void redirect(String url) {
        url = getFullUrl(url);
        redirectFullUrl(url);
    }

    public static void redirectFullUrl(String fullUrl) {
        try {
            FacesContext context = FacesContext.getCurrentInstance();
            context.getExternalContext().redirect(fullUrl);
            // Marks the response as complete, so JSF skips rendering the view after the redirect
            // has been sent. Errors during the redirect are swallowed.
            context.responseComplete();
        } catch (Exception ex) {
        }
    }

    /**
     * Returns true when a user name is in the session. Otherwise it remembers the requested page,
     * redirects to the login page, and returns false, so the caller can stop its work.
     */
    public static boolean ensureLogin() {
        if (WorkingContext.getUserName() == null) {
            String sUrl = WorkingContext.getRequestUri();
            String sQuery = WorkingContext.getRequestParamString();
            // getRequestParamString can give null or an empty string, and in both cases the query
            // is not added. For example, "/app/x.jsf" with query "id=5" is saved as
            // "/app/x.jsf?id=5".
            if (sQuery != null && !sQuery.isEmpty()) {
                sUrl += "?" + sQuery;
            }
            WorkingContext.setSessionValue(WorkingContext.URL_COMEBACK, sUrl);
            sUrl = "/tmsLogin.jsf";
            WorkingContext.redirect(sUrl);
            return false;
        }
        return true;
    }

    public static boolean ensureLic(String sProgID, String sUserOnline) {
        return true;
    }

    //Dat don vi hien hanh
    public static void setOrganizationCurrent(String orgItem) {
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(ORGANIZATION_SESSION_KEY, orgItem);
    }

    /**
     * Removes login and right-related session entries. Entries under USER_FUNCTION_AUTH,
     * FUNCTION_AUTH, MENU_AUTH, SITE_SESSION_KEY and PORTLET_SESSION_KEY are left in place.
     */
    public static void resest() {
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().remove(URL_SESSION_KEY);
        context.getExternalContext().getSessionMap().remove(USERNAME_SESSION_KEY);
        context.getExternalContext().getSessionMap().remove(RIGHT_FUNCTION_SESSION_KEY);
        context.getExternalContext().getSessionMap().remove(RIGHT_SITEDATA_SESSION_KEY);
        context.getExternalContext().getSessionMap().remove(RIGHT_CALTYPE_SESSION_KEY);
        context.getExternalContext().getSessionMap().remove(ORGANIZATION_SESSION_KEY);
        context.getExternalContext().getSessionMap().remove(COPY_TMS_OBJ_KEY);
        context.getExternalContext().getSessionMap().remove(LIST_ASSETID);
    }

    public static void setLstRightFunc(List<String> m_lstRightFunc) {
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(RIGHT_FUNCTION_SESSION_KEY, m_lstRightFunc);
    }

    public static List<String> getLstRightFunc() {
        FacesContext context = FacesContext.getCurrentInstance();
        return (List<String>) context.getExternalContext().getSessionMap().get(RIGHT_FUNCTION_SESSION_KEY);
    }

    public static void setLstRightSiteData(List<String> m_lstRightSiteData) {
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(RIGHT_SITEDATA_SESSION_KEY, m_lstRightSiteData);
    }

    public static List<String> getLstRightSiteData() {
        FacesContext context = FacesContext.getCurrentInstance();
        return (List<String>) context.getExternalContext().getSessionMap().get(RIGHT_SITEDATA_SESSION_KEY);
    }

    /**
     * Stores null under both right keys, so the next getLstRightFunc and getLstRightSiteData calls
     * return null. Exceptions, such as having no FacesContext, are swallowed.
     */
    public static void UpdateRight() {
        try {

            setLstRightFunc(null);
            setLstRightSiteData(null);
        } catch (Exception ex) {
        }
    }
 
    /**
     * Keeps a selection list in the session: bSel true adds oObj once, and false removes it. The
     * check uses the objects' equals method, and the list is written back to the session each
     * time.
     */
    public static void setDialogObjSelect(Object oObj, boolean bSel){
        // Whatever is stored under DIALOG_OBJ_SELECT_KEY must be an ArrayList, or this cast
        // throws.
        java.util.ArrayList<Object> oLst = (java.util.ArrayList<Object>) getSessionValue(DIALOG_OBJ_SELECT_KEY);
        if (oLst == null){
            oLst = new java.util.ArrayList<Object>();
        }
        if (bSel){
            if (oLst.isEmpty() || !oLst.contains(oObj)){
                oLst.add(oObj);
            }
        }
        else {
            if (!oLst.isEmpty() && oLst.contains(oObj)){
                oLst.remove(oObj);
            }
        }
        setSessionValue(DIALOG_OBJ_SELECT_KEY, oLst);
    }
    
    public static void resetDialogObjSelect(){
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().remove(DIALOG_OBJ_SELECT_KEY);
    }    
    
    public static Object getDialogObjSelect(){
        return getSessionValue(DIALOG_OBJ_SELECT_KEY);
    }
    
    /**
     * Returns 1024 when the stored width is absent, empty, not a String, or not an integer, since
     * the ClassCastException and NumberFormatException both land in the catch.
     */
    public static int getScreenSize_Width(){
        try{
            Object obj = getSessionValue(CLIENT_SCREEN_WIDTH_SESSION_KEY);
            if (obj == null) return 1024;              
            
            String str = (String) obj;
            if (str.isEmpty()) return 1024;
            
            return Integer.valueOf(str);
        }
        catch (Exception e){
            return 1024;
        }
    } 
    
    /**
     * Same rules as getScreenSize_Width, with 700 as the default height.
     */
    public static int getScreenSize_Height(){
        try{
            Object obj = getSessionValue(CLIENT_SCREEN_HEIGHT_SESSION_KEY);
            if (obj == null) return 700;              
            
            String str = (String) obj;
            if (str.isEmpty()) return 700;
            
            return Integer.valueOf(str);
        }
        catch (Exception e){
            return 700;
        }
    }     
    
    /**
     * With recursiveAll true, this searches the whole view tree for a plain id. With false, it
     * uses findComponent on the view root, which resolves a search expression through naming
     * containers and does not scan every child.
     */
    public static UIComponent findJSFComponent(String sID, boolean recursiveAll){
        FacesContext context = FacesContext.getCurrentInstance();
        if (recursiveAll){
            return findJSFComponent(context.getViewRoot(), sID);
        }
        else{
            return context.getViewRoot().findComponent(sID);
        }
    }
    
    /**
     * Depth-first search that checks the parent before its facets and children, and returns the
     * first component whose id equals id. A null parent id never matches, because id.equals(null)
     * is false.
     */
    public static UIComponent findJSFComponent(UIComponent parent, String id) {
        if (id.equals(parent.getId())) {
            return parent;
        }
        Iterator<UIComponent> kids = parent.getFacetsAndChildren();
        while (kids.hasNext()) {
            UIComponent kid = kids.next();
            UIComponent found = findJSFComponent(kid, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }    
    
    /**
     * Runs the SQL through the ISysRemote EJB and joins each result's toString with sSep, so
     * results 5, 7 and 9 with "," give "5,7,9". No results give an empty string, and a failing
     * query throws to the caller.
     */
    protected static String queryStrIdLst(String sql, String sSep) throws Exception{
        ISysRemote irm = (ISysRemote) EjbContext.getLocalEJBRemote(ISysRemote.class.getSimpleName());
        List lst = irm.getResultFromSql(sql);
        String s = "";
        for (int i=0; i < lst.size(); i++){
            // The separator goes before each item after the first, so no separator appears at the
            // start or the end.
            if (!s.isEmpty()){
                s = s + sSep;
            }
            s += lst.get(i).toString();
        }
        return s;
    }

    /**
     * get working and right infomation
     * @return the information
     */
    public static WorkingInfo getWorkingInfo() {
        // Built from the session's current organization, site and user name. Each of these can be
        // null when the session lacks it.
        WorkingInfo wi = new WorkingInfo(getOrganizationCurrent(), getSiteCurrent(), getUserName());
        if (wi.getUserid() == null || wi.getUserid().isEmpty()) {
            // Without a user id, the result is marked "unknown" and a redirect to the login page
            // is issued, but the WorkingInfo is still returned to the caller.
            wi.setUserid("unknown");
            redirect("/tmsLogin.jsf");
        } else {
            try {
                String s;
                // The organization lookups run in two steps: the SQL for argument 1 fills the
                // active id list, and only when that SQL is non-empty is the SQL for argument 0
                // also run, to fill the no-active list.
                s = wi.getRightOrgSql(1);
                if (s != null && (!s.isEmpty())) {
                    s = queryStrIdLst(s, ",");
                    if (s != null && (!s.isEmpty())) {
                        wi.setDefOrgIdActive(s);
                    }
                    s = wi.getRightOrgSql(0);
                    if (s != null && (!s.isEmpty())) {
                        s = queryStrIdLst(s, ",");
                        if (s != null && (!s.isEmpty())) {
                            wi.setDefOrgIdNoActive(s);
                        }
                    }
                }
                // The site ids follow the same two-step pattern, with argument 1 for active and
                // argument 0 for no-active. This runs whatever happened to the organization
                // lookup, unless an exception was thrown.
                s = wi.getRightSiteSql(1);
                if (s != null && (!s.isEmpty())) {
                    s = queryStrIdLst(s, ",");
                    if (s != null && (!s.isEmpty())) {
                        wi.setDefSiteIdActive(s);
                    }
                    s = wi.getRightSiteSql(0);
                    if (s != null && (!s.isEmpty())) {
                        s = queryStrIdLst(s, ",");
                        if (s != null && (!s.isEmpty())) {
                            wi.setDefSiteIdNoActive(s);
                        }
                    }
                }

            } catch (Exception ex) {
                // A failed query is logged and ends the lookups. Ids already set stay on wi, and
                // the later steps are skipped.
                Logger.getLogger(WorkingContext.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return wi;
    }

    public static void setSiteCurrent(String siteID) {
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(SITE_SESSION_KEY, siteID);
    }

    public static String getSiteCurrent() {
        return (String) getSessionValue(SITE_SESSION_KEY);
    }

    /**
     * Reads the check-all flag, and removes it when bAndRemove is true so the flag is read once.
     * Only "true", in any letter case, counts as set.
     */
    public static boolean getCheckAll(boolean bAndRemove) {
        String s;
        if (bAndRemove) {
            s = (String) WorkingContext.getSessionValueAndRemove(WorkingContext.CHECK_ALL);
        } else {
            s = (String) WorkingContext.getSessionValue(WorkingContext.CHECK_ALL);
        }
        if (s != null && s.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * Clearing stores null rather than removing the key. getCheckAll treats that null as false.
     */
    public static void setCheckAll(boolean b) {
        if (b) {
            WorkingContext.setSessionValue(WorkingContext.CHECK_ALL, "true");
        } else {
            WorkingContext.setSessionValue(WorkingContext.CHECK_ALL, null);
        }
    }
    
    //Tim doi tuong tren client (Bean scope nen la request)
    public static Object findBeanObject(String sBeanName) {
        // Looks only in the current view's map, so it finds view-scoped beans that already exist
        // and gives null for beans in other scopes.
        Map<String, Object> viewMap = FacesContext.getCurrentInstance().getViewRoot().getViewMap();
        return viewMap.get(sBeanName);
    }
    
    public static Object findBeanObjectOpt2(String sBeanName){
        FacesContext context = FacesContext.getCurrentInstance();
        Application app = context.getApplication();

        // Evaluates the EL expression "#{name}", which searches the request, view, session and
        // application scopes through the resolvers, and can create a managed bean that does not
        // exist yet.
        return app.evaluateExpressionGet(context, "#{" + sBeanName + "}", Object.class);
    }    
    
    public static Object findSessonBeanObject(String sBeanName) {
        return FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get(sBeanName);
    }    
    
    public static boolean removeBeanObject(String sBeanName) {
        // Removes only the view-map entry and returns true whether or not a bean was there.
        FacesContext.getCurrentInstance().getViewRoot().getViewMap().remove(sBeanName);
        return true;
    }

    public static boolean removeBeanSessionObject(String sBeanName) {
        FacesContext.getCurrentInstance().getExternalContext().getSessionMap().remove(sBeanName);
        return true;
    }

    public static boolean checkInstallStr(String sKey) {
        // Returns true when the key resolves to a non-empty message in the SettingsProp resource.
        // A missing or empty message gives false.
        ResourcesFactory rfSett = new ResourcesFactory("main/web/common/prop/SettingsProp");
        sKey = rfSett.getMessage(sKey);
        if (sKey != null && !sKey.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Delegates to checkInstallStr with the key "Install04". checkInstallETM does the same with
     * "Install05".
     */
    public static boolean checkInstallEAM() {
        return checkInstallStr("Install04");
    }

    public static boolean checkInstallETM() {
        return checkInstallStr("Install05");
    }
    
    /**
     * Returns a new array of the same component type. It copies min(old length, newSize) elements
     * and leaves the rest at their default value. For example, int[5] resized to 3 keeps the first
     * three values, and resized to 8 keeps all five and adds three zeros.
     */
    public static Object resizeArray (Object oldArray, int newSize) {
        int oldSize = Array.getLength(oldArray);
        Class elementType = oldArray.getClass().getComponentType();
        Object newArray = Array.newInstance(elementType,newSize);
        // A newSize of zero gives an empty array with nothing copied. A negative size makes
        // Array.newInstance throw before this point is reached.
        int preserveLength = Math.min(oldSize,newSize);
        if (preserveLength > 0) {
                System.arraycopy (oldArray,0,newArray,0,preserveLength);
        }
        return newArray; 
    }        

    /**
     * Finds the shared SystemUserData entry whose user id matches the session user name, ignoring
     * letter case, and returns that entry's live asset map. Callers' changes therefore go straight
     * into the application-wide data.
     */
    public static HashMap<String, String> getAssetCache() {
        FacesContext context = FacesContext.getCurrentInstance();
        SystemData tempSystemData = (SystemData) context.getExternalContext().getApplicationMap().get(systemData);
        for (Map.Entry<String, SystemUserData> entry : tempSystemData.getUserInfo().entrySet()) {
            try {
                //trung ten nguoi dung
                if (entry.getValue().getUser().getUserid().toUpperCase().equals(WorkingContext.getUserName().toUpperCase())) {
                    //neu danh sach asset dang rong
                    if (entry.getValue().getLstAssetCache() != null) {
                        return entry.getValue().getLstAssetCache();
                    } else {
                        // A missing map is created and attached to the entry, so later calls for
                        // the same user share it.
                        entry.getValue().setLstAssetCache(new HashMap<String, String>());
                        return entry.getValue().getLstAssetCache();
                    }
                }
            } catch (Exception ex) {
            }
        }
        // With no matching entry, or no logged-in user, every entry's comparison throws or fails.
        // The result is then a new map that is not attached to anything.
        return new HashMap<String, String>();
    }

    /**
     * Puts the asset into every entry whose user id matches the session user. When no entry
     * matches, it still returns true.
     */
    public static boolean insertAssetCache(String assetId, String assetDesc) {
        FacesContext context = FacesContext.getCurrentInstance();
        SystemData tempSystemData = (SystemData) context.getExternalContext().getApplicationMap().get(systemData);
        for (Map.Entry<String, SystemUserData> entry : tempSystemData.getUserInfo().entrySet()) {
            try {
                //trung ten nguoi dung
                if (entry.getValue().getUser().getUserid().toUpperCase().equals(WorkingContext.getUserName().toUpperCase())) {
                    //neu danh sach asset dang rong
                    if (entry.getValue().getLstAssetCache() != null) {
                        entry.getValue().getLstAssetCache().put(assetId, assetDesc);
                    } else {
                        entry.getValue().setLstAssetCache(new HashMap<String, String>());
                        entry.getValue().getLstAssetCache().put(assetId, assetDesc);
                    }
                }
            } catch (Exception ex) {
                // The first exception, such as a null user id or no user name in the session,
                // stops the loop and returns false. Entries already updated keep the change.
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the asset from every matching user's cache. A user with no cache yet gets an empty
     * one, so there is nothing to remove.
     */
    public static boolean deleteAssetCache(String assetId) {
        FacesContext context = FacesContext.getCurrentInstance();
        SystemData tempSystemData = (SystemData) context.getExternalContext().getApplicationMap().get(systemData);
        for (Map.Entry<String, SystemUserData> entry : tempSystemData.getUserInfo().entrySet()) {
            try {
                //trung ten nguoi dung
                if (entry.getValue().getUser().getUserid().toUpperCase().equals(WorkingContext.getUserName().toUpperCase())) {
                    //neu danh sach asset dang rong
                    if (entry.getValue().getLstAssetCache() == null) {
                        // Creating the map here means that after this call the entry always has a
                        // non-null cache, even when nothing was deleted.
                        entry.getValue().setLstAssetCache(new HashMap<String, String>());
                    } else {
                        //neu asset ID co trong danh sach
                        if (entry.getValue().getLstAssetCache().containsKey(assetId)) {
                            entry.getValue().getLstAssetCache().remove(assetId);
                        }
                    }
                }
            } catch (Exception ex) {
                return false;
            }
        }
        return true;
    }    
    
    /**
     * Builds a Q_Function for sFuncID from the session's function rows. Column 0 is the function
     * id, and columns 1, 3, 4 and 5 give view, create, edit and delete counts, where any value of
     * 1 or more means allowed.
     */
    public static Q_Function getFuncRightInfo(String sFuncID){
        try{
            IAdmin ia = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
            Q_Function tempFunction = new Q_Function(sFuncID);

            // With no user or no rows, this gives null, and the size call below throws into the
            // catch, so the method returns null.
            List<Object[]> tempListFunction = WorkingContext.getListUserFunction();
            int rView;
            int rCreator;
            int rEdit;
            int rDelete;
            for (int i = 0; i < tempListFunction.size(); i++) {
                // Only the first row whose column 0 equals sFuncID is used. For example, the row
                // {"F01","1","0","0","2","0"} gives view true, create false, edit true and delete
                // false, and column 2 is never read.
                if (sFuncID.equals(tempListFunction.get(i)[0])) {
                    tempFunction.setGrant(true);

                    Object[] oRow = tempListFunction.get(i);
                    rView = Integer.parseInt(oRow[1].toString());
                    rCreator = Integer.parseInt(oRow[3].toString());
                    rEdit = Integer.parseInt(oRow[4].toString());
                    rDelete = Integer.parseInt(oRow[5].toString());                        

                    //view 
                    if (rView >= 1) {
                        tempFunction.setrView(true);
                    } else {
                        tempFunction.setrView(false);
                    }
                    //creator
                    if (rCreator >= 1) {
                        tempFunction.setrCreator(true);
                    } else {
                        tempFunction.setrCreator(false);
                    }
                    //Edit
                    if (rEdit >= 1) {
                        tempFunction.setrEdit(true);
                    } else {
                        tempFunction.setrEdit(false);
                    }
                    //delete
                    if (rDelete >= 1) {
                        tempFunction.setrDelete(true);
                    } else {
                        tempFunction.setrDelete(false);
                    }
                    break;
                }
                
            }
            // With no matching row, the flags are still null here, so each one is set to false and
            // an unknown function comes back with every right denied.
            if (tempFunction.getGrant() == null) {
                tempFunction.setGrant(false);
            }
            if (tempFunction.getrView() == null) {
                tempFunction.setrView(false);
            }
            if (tempFunction.getrCreator()== null) {
                tempFunction.setrCreator(false);
            }
            if (tempFunction.getrEdit()== null) {
                tempFunction.setrEdit(false);
            }
            if (tempFunction.getrDelete()== null) {
                tempFunction.setrDelete(false);
            }
            return tempFunction;
        }
        catch (Exception ex){
            // A non-numeric right value, or a row shorter than six columns, makes the parsing
            // throw, and the method returns null.
            return null;
        }
    }    
    
}
