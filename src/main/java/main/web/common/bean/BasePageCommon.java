/*
 * Base for JSF page beans: it shows and logs error messages through WorkingContext, checks the
 * current user's rights to functions, sites, organizations and objects, and reads workflow
 * settings and their typed parameter values. The remote IAdmin and IObjGrant proxies are looked up
 * once and kept in fields. Later calls log in to the EJB context again before a kept proxy is
 * reused. Function rights come from the user's function list held by WorkingContext, site rights
 * from the WorkingInfo site lists, and organization and admin rights from IAdmin. Workflow entries
 * are read from the request map while the bean is being constructed.
 */
package main.web.common.bean;

import evnit.util.common.BaseConstant;
import evnit.util.common.S_Key_ControlInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.CreateException;
import javax.faces.context.FacesContext;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_Function_Wflow;
import main.entity.shared.admin.Q_Function_Wflow_Param;
import main.entity.shared.admin.Q_Pqobj_User;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.S_Organization;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.admin.IObjGrant;
import main.web.converters.DoubleConverter;

public class BasePageCommon {

    /**
     * Last error text set by showError or showErrorFromException; resetError clears it to an empty
     * string.
     */
    private String m_sError;
    // cac control khong define locale tu managed-properties dung resource nay de lay message
    protected ResourcesFactory m_rfCommon = new ResourcesFactory("main/web/common/prop/commonMessages");
    public final static String RF_PATH_TMSPROP = "main/web/common/prop/commonTMSProp";
    /**
     * Filled by a field initializer during construction, so it holds the LSTWFLOW request
     * attribute of the request that created the bean, or null when there was none or no
     * FacesContext.
     */
    public List<Q_Function_Wflow> m_lstWflow = getAllWflowGrant();
    public List<Q_Function_Wflow_Param> m_lstWflowParam;

    public BasePageCommon() {
    }
    /**
     * Remote handles filled lazily by getIAdmin and getIObjGrant, then reused.
     */
    protected IAdmin m_ia;
    protected IObjGrant m_iog;
    protected Q_Function m_funcRightInfo;
    protected Map<String, Boolean> m_lstSiteEdit;
    protected Map<String, Boolean> m_lstSiteAccess;
    protected Map<String, Boolean> m_lstOrgEdit;
    protected Map<String, Boolean> m_lstOrgAccess;

    protected ResourcesFactory getRf(String sPath) {
        return new ResourcesFactory(sPath);
    }

    /**
     * Asks the render kit's response state manager whether the current request posts back a view;
     * this needs an active FacesContext.
     */
    public boolean isPostback() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        return facesContext.getRenderKit().getResponseStateManager().isPostback(facesContext);
    }

    /**
     * Getter form, so pages can read the postback flag as an EL property.
     */
    public boolean getIsPostback() {
        return isPostback();
    }

    public String getError() {
        return m_sError;
    }    
    
    /**
     * show error to user interface that extent of GenericMessage
     * @param sError
     * @param sSource 
     */
    public void showError(String sError, String sSource) {
        // The raw text, line breaks included, is kept in m_sError and logged under sSource; only
        // the copy sent to the page has CR and LF turned into spaces, so the message stays on one
        // line.
        m_sError = sError;
        Logger.getLogger(sSource).log(Level.SEVERE, sError);
        String s = sError.replace("\r", " ");
        s = s.replace("\n", " ");
        WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, s);
    }
    
    /**
     * show error to user interface that extent of GenericMessage from exception object
     * @param ex
     * @param sSource 
     */
    public void showErrorFromException(Exception ex, String sSource) {
        // Falls back to toString when the exception has no message, so a message-less exception
        // still shows its class name.
        m_sError = ex.getMessage();
        if (m_sError == null || m_sError.isEmpty()) {
            m_sError = ex.toString();
        } 
        // Line breaks are flattened before the substring checks below and before display.
        m_sError = m_sError.replace("\r", " ");
        m_sError = m_sError.replace("\n", " ");
        // Only CreateException is logged here; other exceptions are shown but not logged.
        if (ex instanceof CreateException) {
            Logger.getLogger(sSource).log(Level.SEVERE, m_sError);
        }
        
        // Known database error texts are swapped for localized messages from commonMessages. For
        // example, any text containing 'DELETE statement conflicted' shows msgDeleteError instead.
        // The first match wins.
        if (m_sError.indexOf("DELETE statement conflicted") >= 0)
        {
            m_sError = m_rfCommon.getMessage("msgDeleteError");
        }
        else if (m_sError.indexOf("Transaction aborted") >= 0)
        {
            m_sError = m_rfCommon.getMessage("msgTransactionAbort");
        }
        
        WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_sError);
    }
    
    /**
     * reset error
     */
    public void resetError(){
        m_sError="";
    }
    
    /**
     * show error when user click 'Lưu' but have problem generated key
     * @param controlInfo
     * @param sSource 
     */
    public void showErrorFromGenKey(S_Key_ControlInfo controlInfo, String sSource) {
        // Maps the key generator status to a message: 1 appends the control's Svalue, 2 appends
        // S_Key_ControlInfo.DELTA, and 3 and 4 show fixed messages. A null control reports an
        // undefined ID, and any other status shows nothing.
        ResourcesFactory rf = new ResourcesFactory("main/web/common/prop/commonMessages");
        if (controlInfo == null) {
            showError(rf.getMessage("msgIDNotDefine"), sSource);
        } else {
            if (controlInfo.getGenStatus() == 1) {
                showError(rf.getMessage("msgIDSmallerSValue") + String.valueOf(controlInfo.getSvalue()), sSource);
            } else if (controlInfo.getGenStatus() == 2) {
                showError(rf.getMessage("msgIDTooBig") + String.valueOf(S_Key_ControlInfo.DELTA), sSource);
            } else if (controlInfo.getGenStatus() == 3) {
                showError(rf.getMessage("msgIDExist"), sSource);
            } else if (controlInfo.getGenStatus() == 4) {
                showError(rf.getMessage("msgIDIncorrectForm"), sSource);
            }
        }
    }
    
    /**
     * check string before save into database, shouldn't have some character
     * @param sID
     * @return 
     */
    public boolean checkID_Standard(String sID) {
        // Null or empty IDs pass; only a non-empty ID is scanned.
        if (sID == null || sID.isEmpty()) {
            return true;
        } else {
            CharSequence cs1 = "'";
            CharSequence cs2 = ";";
            CharSequence cs3 = ",";
            CharSequence cs4 = "|";
            // A single quote, semicolon, comma or pipe rejects the ID with a warning, e.g. 'AB;1'
            // returns false while 'AB-1' passes.
            if (sID.contains(cs1) || sID.contains(cs2) || sID.contains(cs3) || sID.contains(cs4)) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgIDContainSpecialChar"));
                return false;
            }
            return true;
        }
    }

    public String getTemplateForShared() {
        return "../../templates/tplEAM_Main.xhtml";
    }

    /**
     * format number before render to user interface
     * @param sPattern
     * @return 
     */
    public DoubleConverter toNumConverter(String sPattern) {
        // Builds a new converter on each call, set with the given English-format pattern.
        DoubleConverter converter = new DoubleConverter();
        converter.setPatern_EN(sPattern);
        return converter;
    }

    protected IAdmin getIAdmin() throws Exception {
        try {
            // A kept proxy is reused after logging in to the EJB context again; only the first
            // call looks it up, by the interface's simple name.
            if (m_ia != null) {
                EjbContext.LoginEJB();
                return m_ia;
            }
            m_ia = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
            return m_ia;
        } catch (Exception ex) {
            // Lookup and login failures reach the caller unchanged.
            throw (ex);
        }
    }

    protected IObjGrant getIObjGrant() throws Exception {
        try {
            // Uses the same caching and re-login as getIAdmin, for the object-grant service.
            if (m_iog != null) {
                EjbContext.LoginEJB();
                return m_iog;
            }
            m_iog = (IObjGrant) EjbContext.getLocalEJBRemote(IObjGrant.class.getSimpleName());
            return m_iog;
        } catch (Exception ex) {
            throw (ex);
        }
    }

    /**
     * get right for function
     * @param sFuncID
     * @return 
     */
    protected Q_Function getFuncRightInfo(String sFuncID) {
        try {
            if (m_funcRightInfo != null && m_funcRightInfo.getFunctionid().equals(sFuncID)) {
                // cached right info for the same function
                return m_funcRightInfo;
            }

            // Called for its side effect: a failed lookup or login throws, which sends the user to
            // stopFuncPage.jsf below.
            getIAdmin();

            Q_Function tempFunction = new Q_Function(sFuncID);
            // Each row is an Object array whose element 0 is the function ID and whose elements 1
            // and 2 are parsed as integers. Grant starts false and turns true on the first row
            // whose ID matches.
            List<Object[]> tempListFunction = WorkingContext.getListUserFunction();
            tempFunction.setGrant(false);
            for (int i = 0; i < tempListFunction.size(); i++) {
                if (sFuncID.equals(tempListFunction.get(i)[0])) {
                    tempFunction.setGrant(true);
                    Object[] oRow = tempListFunction.get(i);
                    int r = Integer.parseInt(oRow[1].toString());
                    int c = Integer.parseInt(oRow[2].toString());
                    // View right holds only when the two numbers are equal: a row {'F01', '3',
                    // '3'} gives rView true, while {'F01', '2', '3'} gives false.
                    if (r != c) {
                        tempFunction.setrView(false);
                    } else {
                        tempFunction.setrView(true);
                    }

                    break;
                }
            }

            if (tempFunction.getGrant() == null) {
                tempFunction.setGrant(false);
                tempFunction.setrView(false);
            }

            // When no row matched, rView is still unset at this point, so it is set to false here.
            if (tempFunction.getrView() == null) {
                tempFunction.setrView(false);
            }
            return tempFunction;
        } catch (Exception ex) {
            // Any failure, including a row whose numbers don't parse, redirects to
            // stopFuncPage.jsf and returns null, which renderedFuncAccess treats as no right.
            WorkingContext.redirect("stopFuncPage.jsf");
            return null;
        }
    }

    public void assertFuncRight(String sFuncID) {
        // Users without access to any listed function are redirected to WorkingContext.urlAD.
        if (!renderedFuncAccess(sFuncID)) {
            WorkingContext.redirect(WorkingContext.urlAD);
        }
    }

    /**
     * 
     * @param sFuncID
     * @return true if function id is access, 'renderd' in jsf file
     */
    public boolean renderedFuncAccess(String sFuncID) {
        // A missing ID redirects to /accessDenied.jsf as well as returning false.
        if (sFuncID == null || sFuncID.isEmpty()) {
            WorkingContext.redirect("/accessDenied.jsf");
            return false;
        }
        // sFuncID may hold several comma-separated IDs, and access holds when any one of them is
        // granted, e.g. 'F01,F02' is true if either F01 or F02 is. Every ID is looked up, with no
        // early exit.
        String[] arrFunc = sFuncID.split(",", 0);
        boolean bRight = false;
        for (int i = 0; i < arrFunc.length; i++) {
            Q_Function q = getFuncRightInfo(arrFunc[i]);
            if (q != null && q.getGrant() != null && q.getGrant()) {
                bRight = true;
            }
        }
        return bRight;
    }

    /**
     * return false if user have edit right
     * @param sFuncID
     * @return 
     */
    public boolean disabledFuncEdit(String sFuncID) {
        // Edit rights come from WorkingContext.getFuncRightInfo rather than the local lookup
        // above; a null result counts as disabled.
        Q_Function q = WorkingContext.getFuncRightInfo(sFuncID);
        return q == null || !q.getrEdit();
    }

    /**
     * return true if user have edit right
     * @param sFuncID
     * @return 
     */
    public boolean renderedFuncEdit(String sFuncID) {
        return !disabledFuncEdit(sFuncID);
    }

    /**
     * function that user access
     * @param sFuncID1
     * @param sFuncID2
     * @return 
     */
    public boolean renderedTwoFuncEdit(String sFuncID1, String sFuncID2) {
        // Checks run left to right and stop at the first failure, so the access check, which can
        // redirect, runs only once both edit rights hold.
        return !disabledFuncEdit(sFuncID1) && !disabledFuncEdit(sFuncID2) && renderedFuncAccess(sFuncID2);
    }

    /**
     * user collective have access with siteID
     * @param sSiteID
     * @return 
     */
    public boolean checkRightAccessSite(String sSiteID) {
        // Joins the active and inactive default site lists with a comma and splits them, so an ID
        // matches only a whole entry. With 'S1,S2' and 'S3', 'S3' passes and 'S' does not. A null
        // ID is false.
        WorkingInfo wi = WorkingContext.getWorkingInfo();
        return sSiteID != null && Arrays.asList((wi.getDefSiteIdActive() + "," + wi.getDefSiteIdNoActive()).split(",")).contains(sSiteID);
    }

    /**
     * user have right edit
     * @param sOrgID
     * @return 
     */
    public boolean checkRightEditOrg(String sOrgID) {
        try {
            // Asks IAdmin about the organization for the current user. Edit needs the grant flag
            // and no read-only flag, and any failure counts as no right.
            S_Organization org = getIAdmin().checkRightOrgForUser(WorkingContext.getUserName(), sOrgID, true);
            return org != null && org.getGrant() && !org.getReadonly();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * user have edit and access with organization
     * @param sOrgID
     * @return 
     */
    public boolean checkRightAccessOrg(String sOrgID) {
        try {
            // Runs the same query as checkRightEditOrg, but only the grant flag matters, so
            // read-only organizations still pass.
            S_Organization org = getIAdmin().checkRightOrgForUser(WorkingContext.getUserName(), sOrgID, true);
            return org != null && org.getGrant();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * check user with id is administrator
     * @param sUserID
     * @return 
     */
    public boolean checkUserIsAdmin(String sUserID) {
        try {
            // Null or empty IDs return false without contacting IAdmin.
            if (sUserID == null || sUserID.isEmpty()) {
                return false;
            }
            IAdmin ia = getIAdmin();
            return ia.checkUserIsAdmin(sUserID);
        } catch (Exception ex) {
            // Errors are shown to the user, and the user is reported as not admin.
            showErrorFromException(ex, BasePageCommon.class.getName() + ".checkUserIsAdmin()");
            return false;
        }
    }

    /**
     * check user current is admin
     * @return 
     */
    public boolean checkUserCurrentIsAdmin() {
        return checkUserIsAdmin(WorkingContext.getUserName());
    }

    /**
     * check user collective have right with sObjTypeID and sObjID
     * @param sObjTypeID
     * @param sObjID
     * @return 
     */
    public Q_Pqobj_User checkPqObj(String sObjTypeID, String sObjID) {
        try {
            // With no logged-in user there is no object grant, and the service is not called.
            if (WorkingContext.getUserName() == null) {
                return null;
            }
            IObjGrant iog = getIObjGrant();
            return iog.checkPqObj(sObjTypeID, sObjID, WorkingContext.getUserName());
        } catch (Exception ex) {
            showErrorFromException(ex, BasePageCommon.class.getName() + ".checkPqObj()");
            return null;
        }
    }

    /**
     * get all wflow that user grant
     * @return 
     */
    public List<Q_Function_Wflow> getAllWflowGrant() {
        try {
            // Reads the LSTWFLOW request attribute; a missing key, or no FacesContext, yields null
            // instead of an exception.
            Map<String, Object> requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
            if (!requestMap.containsKey("LSTWFLOW")) {
                return null;
            }
            return ((List<Q_Function_Wflow>) requestMap.get("LSTWFLOW"));
        } catch (Exception e) {
            return null;
        }
    }
    
    /*
    * get functionId from request
    */
    public String getFunctionId() {
        try {
            // Same request-map lookup for FUNCTIONID, returned as its string form.
            Map<String, Object> requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
            if (!requestMap.containsKey("FUNCTIONID")) {
                return null;
            }
            return requestMap.get("FUNCTIONID").toString();
        } catch (Exception e) {
            return null;
        }
    }

    public Q_Function_Wflow getWflowByWflowCode(String wflowCode) {
        try {
            // Scans m_lstWflow in order and returns the first entry whose code equals wflowCode.
            // It returns null when the list is null or empty or nothing matches.
            if (m_lstWflow != null && m_lstWflow.size() > 0) {
                for (Q_Function_Wflow obj : m_lstWflow) {
                    if (obj.getWflowCode() != null && obj.getWflowCode().equals(wflowCode)) {
                        return obj;
                    }
                }
                return null;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public List<Q_Function_Wflow_Param> getAllQ_Function_Wflow_ParamByWflow(String wflowId) {
        try {
            // Lookup failures become null.
            return WorkingContext.getFunctionWFlowParam(wflowId);
        } catch (Exception e) {
            return null;
        }
    }

    // list types hold their items separated by '#'
    public Object getParamValue(String wflowId, String paramId) {
        Object oResult = null;
        // One formatter per call, with the pattern day/month/year, then 24-hour time to the
        // second.
        SimpleDateFormat fDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        List<Q_Function_Wflow_Param> tempLstParam = getAllQ_Function_Wflow_ParamByWflow(wflowId);
        // Every parameter is scanned and blank values are skipped. When several share paramId, a
        // later convertible one overwrites an earlier result.
        for (Q_Function_Wflow_Param obj : tempLstParam) {
            if (obj.getDatacode().equals(paramId)) {
                try {
                    if (obj.getValue() == null || obj.getValue().trim().equals("")) {
                        continue;
                    }
                    // Unknown type codes leave the result unchanged, and a failed scalar parse is
                    // swallowed the same way.
                    switch (obj.getDatatypeid()) {
                        case "NUM":
                            oResult = Double.valueOf(obj.getValue());
                            break;
                        case "DATE":
                            oResult = fDate.parse(obj.getValue());
                            break;
                        case "STR":
                            oResult = obj.getValue();
                            break;
                        case "LSTNUM":
                            List<Double> oTempNum = new ArrayList<>();
                            // Items that don't parse are dropped: '1#x#2.5' gives [1.0, 2.5]. The
                            // result is set only when at least one item survives.
                            String[] temp = obj.getValue().split("#");
                            if (temp.length > 0) {
                                for (int i = 0; i <= temp.length - 1; i++) {
                                    try {
                                        oTempNum.add(Double.valueOf(temp[i]));
                                    } catch (Exception e1) {
                                    }
                                }
                                if (oTempNum.size() > 0) {
                                    oResult = oTempNum;
                                }
                            }
                            break;
                        case "LSTDATE":
                            List<Date> oTempDate = new ArrayList<>();
                            String[] temp1 = obj.getValue().split("#");
                            if (temp1.length > 0) {
                                for (int i = 0; i <= temp1.length - 1; i++) {
                                    try {
                                        // Dates that don't fit the pattern are dropped the same
                                        // way.
                                        oTempDate.add(fDate.parse(temp1[i]));
                                    } catch (Exception e2) {
                                    }
                                }
                                if (oTempDate.size() > 0) {
                                    oResult = oTempDate;
                                }
                            }
                            break;
                        case "LSTSTR":
                            List<String> oTempStr = new ArrayList<>();
                            // Strings need no conversion, so every item is kept, including empty
                            // ones between two separators: 'a##b' gives [a, , b].
                            String[] temp2 = obj.getValue().split("#");
                            if (temp2.length > 0) {
                                for (int i = 0; i <= temp2.length - 1; i++) {
                                    try {
                                        oTempStr.add(temp2[i]);
                                    } catch (Exception e3) {
                                    }
                                }
                                if (oTempStr.size() > 0) {
                                    oResult = oTempStr;
                                }
                            }
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        }
        // Null when no parameter matched or none converted.
        return oResult;
    }
}
