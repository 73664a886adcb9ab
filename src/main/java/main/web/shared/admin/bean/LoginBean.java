/*
 * Signs a user in from a view-scoped JSF page in one of two ways. The first is a form login,
 * checked either by IAdmin.checkLogin with an encrypted password or, when domainLogin is set, by
 * an LDAP bind. The second is a token login: the constructor reads the userid and token request
 * parameters, validates the token, and hands off to onLoadInfoUser without any password. Both
 * successful paths run the same steps in the same order: broadcast a notice to the system channel,
 * put the user into WorkingContext, record the HTTP session in the shared SystemData user map,
 * load function lists and the current organization, insert a Q_Loginout row under a freshly
 * generated key, then call redirectAfterLogin. logout and logoutFromKhoEVN mark that session entry
 * with status 0 and invalidate the HTTP session.
 */
package main.web.shared.admin.bean;

import evnit.util.common.BaseConstant;
import evnit.util.common.BaseVariable;
import evnit.util.common.S_Key_ControlInfo;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIInput;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.naming.Context;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Function_Wflow;
import main.entity.shared.admin.Q_Loginout;
import main.entity.shared.admin.Q_User;
import main.entity.shared.system.ChannelSystemData;
import main.entity.shared.system.E_GroupInfo;
import main.entity.shared.system.E_MessageType;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.SystemData;
import main.entity.shared.system.SystemSessionData;
import main.entity.shared.system.SystemUserData;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.system.IOrganization;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageBean;
import main.web.common.bean.CryptoLibrary;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;

import org.apache.commons.codec.digest.DigestUtils;

@ManagedBean
@ViewScoped
public final class LoginBean extends BasePageBean {

    /**
     * Raw token read from the request by the constructor; it is only meaningful when a userid
     * parameter came with it.
     */
    private String m_Token;
    private String m_UserID;
    private String m_UserName;
    private String m_Password;
    /**
     * Text shown to the user after a login attempt; it is reset to empty on success and filled
     * from LoginProp messages or codes on failure.
     */
    private String m_MsgError;
    private boolean m_Remember;
    /**
     * Hidden input bound by the page; setFormLoad seeds it with a marker value.
     */
    private UIInput m_hFormLoad;

    /**
     * The constructor runs on each new view and may redirect before the page renders. The order
     * is: read branding and domain settings, try token login, then detect a session that is
     * already logged in.
     */
    public LoginBean() {
        // The LTYPE workflow's parameters supply the domain list, the notify domain and the
        // branding strings; when it is missing, all of them stay null, and authenticateLdap then
        // rejects every login.
        Q_Function_Wflow tempWflow = getWflowByWflowCode("LTYPE");
        if (tempWflow != null) {
            domainDefault = (String) getParamValue(tempWflow.getWflowid(), "DOMAIN");
            domainNotify = (String) getParamValue(tempWflow.getWflowid(), "DOMAIN_NOTIFY");
            logo_footer = (String) getParamValue(tempWflow.getWflowid(), "LOGO_FOOTER");
            logo = (String) getParamValue(tempWflow.getWflowid(), "LOGO");
            title = (String) getParamValue(tempWflow.getWflowid(), "TITLE");

        }
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpSession session = (HttpSession) facesContext.getExternalContext().getSession(false);
        HashMap<String, SystemUserData> tempSysData = WorkingContext.getSystemData().getUserInfo();
        boolean flagLogin = false;
        boolean bCheckToken = false;
        externalContext = FacesContext.getCurrentInstance().getExternalContext();
        // The token is only looked at when userid is also present, so a token on its own is
        // ignored.
        if (externalContext.getRequestParameterMap().containsKey("userid")) {
            m_UserID = externalContext.getRequestParameterMap().get("userid");
            if (externalContext.getRequestParameterMap().containsKey("token")) {

                m_Token = externalContext.getRequestParameterMap().get("token");
                bCheckToken = checkTokenKhoDLDD(m_Token);
            }
        }
        // With a valid token, login succeeds only if the userid exists as a Q_User; an unknown id
        // gets a warning and a redirect to the login page.
        if (bCheckToken) {
            try {
                Q_User user = getIAdmin().findById(m_UserID, Q_User.class);
                if (user != null) {
                    // The return skips the session scan below, because onLoadInfoUser already
                    // redirects.
                    onLoadInfoUser(m_UserID);
                    return;
                } else {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, "Tài khoản:" + m_UserID + "không tồn tại");
                    WorkingContext.redirect("/tmsLogin.jsf");
                    return;
                }
            } catch (Exception ex) {
                // A lookup failure is only printed, and control falls through to the normal
                // session check.
                ex.printStackTrace();
            }
        }

        // Scans every user's session map for the current HTTP session id; a match means this
        // browser is already logged in and is sent straight on.
        if (tempSysData != null) {
            for (Map.Entry<String, SystemUserData> entry : tempSysData.entrySet()) {
                SystemUserData value = entry.getValue();
                if (value != null) {
                    HashMap<String, SystemSessionData> tempSessionData = value.getLstSessionId();
                    for (Map.Entry<String, SystemSessionData> entrySesson : tempSessionData.entrySet()) {
                        SystemSessionData tempSessionDataValue = entrySesson.getValue();
                        if (tempSessionDataValue != null && session.getId().equals(tempSessionDataValue.getSessionId())) {
                            flagLogin = true;
                            // The break leaves only the inner loop; the outer loop keeps running
                            // but cannot clear flagLogin once it is true.
                            break;
                        }
                    }
                }
            }
        }
        if (flagLogin) {
            redirectAfterLogin();
        }
    }

    /**
     * Appended to the token's date text before hashing; checkTokenKhoDLDD and buildTokenKhoDLDD
     * both use it, so changing it changes which tokens validate.
     */
    static String privateSalt = "REPLACE_WITH_SALT";
    /**
     * The shared pattern for token timestamps; a token's date field must match it exactly, or
     * parse throws and the token is rejected.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    /**
     * Expects Base64 (the MIME decoder tolerates line breaks) of three '#'-separated fields; the
     * first is not examined. The second must equal the lower-case MD5 hex of the date field plus
     * privateSalt, and the third is the date itself. Any decode, split or parse failure is caught
     * and yields false.
     */
    private boolean checkTokenKhoDLDD(String token) {
        try {
            byte[] data = null;
            String param = "";
            data = Base64.getMimeDecoder().decode(token);
            param = new String(data, "UTF-8");
            String[] arrPara = param.split("#");
            String md5Hex = arrPara[1];
            String strFormatDate = arrPara[2];
            MessageDigest md = MessageDigest.getInstance("MD5");
            String password = strFormatDate + privateSalt;
            String myChecksum = DigestUtils.md5Hex(password);
            // Compares against DigestUtils' lower-case hex, so the comparison is case-sensitive
            // and an upper-case digest does not match.
            if (!myChecksum.equals(md5Hex)) {
                return false;
            }
            Date dNow = new Date();
            Date dDateToken = formatter.parse(strFormatDate);
            long different = dNow.getTime() - dDateToken.getTime();
            // Integer division truncates to whole minutes before the cast. For a token dated
            // 10:00:00, a check at 10:30:59 gives 1,859,000 ms → 30 minutes and is accepted, while
            // 10:31:00 gives 31 and is rejected.
            double totalminutes = (double) (different / (1000 * 60));
            if (totalminutes > 30) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Produces Base64 of the fixed prefix, '#', an upper-case MD5 hex and '#', the current time in
     * formatter's pattern. That MD5 is taken over the intermediate string
     * prefix#md5(date+salt)#date; the earlier values of param, md5Hex and myChecksum are
     * overwritten. It returns an empty string if hashing or encoding throws.
     */
    private String buildTokenKhoDLDD() {
        try {

            Date sdfr = new Date();
            String strFormatDate = formatter.format(sdfr);
            String password = strFormatDate + privateSalt;
            String param = "khoevn" + "#" + password + "#" + strFormatDate;
            /*MD5*/
            String md5Hex = DigestUtils.md5Hex(password);
            param = "khoevn" + "#" + md5Hex + "#" + strFormatDate;
            /*BASE64*/
            String myChecksum = Base64.getEncoder().encodeToString(param.getBytes());
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(param.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : array) {
                sb.append(String.format("%02X", b));
            }
            /*MD5*/
            md5Hex = sb.toString();
            param = "khoevn" + "#" + md5Hex + "#" + strFormatDate;

            /*BASE64*/
            myChecksum = Base64.getEncoder().encodeToString(param.getBytes());
            return myChecksum;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the page's hidden comeback-URL field; returns null when the component is not in the
     * view.
     */
    protected String findComebackUrl() {
        UIInput hf = (UIInput) WorkingContext.findJSFComponent("hfCommebackUrl", true);
        if (hf != null) {
            return hf.getValue().toString();
        }
        return null;
    }

    /**
     * A getter called for its side effect: when WorkingContext already holds a user name, it
     * redirects to the last application. It always returns an empty string, so the binding renders
     * nothing.
     */
    public String getCheckLogined() {
        if (WorkingContext.getUserName() != null) {
            WorkingContext.redirectLastApp();
        }
        return "";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_footer() {
        return logo_footer;
    }

    public void setLogo_footer(String logo_footer) {
        this.logo_footer = logo_footer;
    }

    public String getUserName() {
        return m_UserName;
    }

    public void setUserName(String newValue) {
        m_UserName = newValue;
    }

    public String getPassword() {
        return m_Password;
    }

    public void setPassword(String newValue) {
        m_Password = newValue;
    }

    /**
     * Completes a token login for userID. It first runs logoutFromKhoEVN, so any existing session
     * is invalidated and getSession(true) below creates a fresh one.
     */
    private void onLoadInfoUser(String userID) {
        try {
            logoutFromKhoEVN();

            List<String> tempUser = new ArrayList<>();
            FacesContext facesContext = FacesContext.getCurrentInstance();
            HttpSession session = (HttpSession) facesContext.getExternalContext().getSession(true);
            IAdmin caller = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
            if (session != null) {
                // The "*" recipient list addresses the notice to all users on the system channel.
                tempUser.add("*");
                ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.SYS, tempUser,
                        "System", "Thông báo", "Người dùng <b>" + m_UserName + "</b> vừa đăng nhập hệ thống", E_MessageType.PORTLET);
                WorkingContext.setSendToChannel(tempData);
                WorkingContext.setUserName(userID);
                WorkingContext.UpdateRight();
                m_MsgError = "";
                SystemData tempSysData = WorkingContext.getSystemData();
                // Always builds a new SystemUserData, replacing any existing entry under the
                // lower-cased id: the request count restarts at 1 and only this session is listed.
                SystemUserData tempUserData = new SystemUserData();
                tempUserData.setUser(caller.findById(userID, Q_User.class));
                tempUserData.setDateLogin(new Date());
                tempUserData.setCountRequest(1L);
                if (tempUserData.getLstSessionId() == null) {
                    tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                }
                SystemSessionData tempSession;
                if (tempUserData.getLstSessionId().containsKey(session.getId())) {
                    tempSession = tempUserData.getLstSessionId().get(session.getId());
                } else {
                    tempSession = new SystemSessionData();
                }
                tempSession.setSessionId(session.getId());
                tempSession.setStatus(1);
                tempSession.setTimeStampLogin(new Date());
                if (tempUserData.getLstSessionId() == null) {
                    tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                }
                tempUserData.getLstSessionId().put(session.getId(), tempSession);
                // The key is lower-cased so that logout, which also lower-cases the name, finds
                // this entry.
                tempSysData.getUserInfo().put(userID.toLowerCase(), tempUserData);
            }
            HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
            String ipAddress = request.getRemoteAddr();
            // Whether the caller's address counts as local is passed to getLstFuncByUserId, so the
            // function list can differ by network.
            boolean bNetworkType = WorkingContext.detectIPLocal(ipAddress);
            WorkingContext.setListUserFunction(caller.getLstFuncByUserId(userID, true, bNetworkType));
            WorkingContext.setListFunction(caller.getAllQ_Function());
            getOrganizationGrantByUser();
            ISystemCommonRemote icommon = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
            S_Key_ControlInfo controlInfo = new S_Key_ControlInfo(null, Q_Loginout.class.getSimpleName());
            // getGenKeyID returns the next key for Q_Loginout. The same value is stored in the
            // session as "logid" and used as the row id, which ties this session to its row.
            controlInfo = icommon.getGenKeyID(controlInfo);
            WorkingContext.setSessionValue("logid", controlInfo.getOutputValue().toString());
            insertLoginout(icommon, controlInfo.getOutputValue().toString(), userID);
            redirectAfterLogin();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // the session's Q_LOGINOUT row, whose LOGOUTTIME UsersSessionListener writes
    private void insertLoginout(ISystemCommonRemote icommon, String logid, String userID) {
        Q_Loginout logObj = new Q_Loginout();
        // A key that is not numeric throws here and reaches the caller's catch before any insert.
        logObj.setLogid(Integer.parseInt(logid));
        logObj.setUserid(userID);
        logObj.setLogintime(new Date());
        logObj.setLastaccesstime(new Date());
        // The access count is bumped only when the insert reports success.
        if (icommon.insert(logObj)) {
            icommon.updateAccessUserCount();
        }
    }

    /**
     * Action listener for the login form. It validates input, authenticates by password or LDAP
     * according to domainLogin, and on success runs the same session, rights and Q_Loginout steps
     * as onLoadInfoUser.
     */
    public void onLogin(ActionEvent ev) {

        final ResourcesFactory rfFactory = new ResourcesFactory("main/web/shared/admin/prop/LoginProp");
        FacesContext facesContext = FacesContext.getCurrentInstance();
        HttpSession session = (HttpSession) facesContext.getExternalContext().getSession(false);
        try {
            IAdmin caller = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
            // Only the user name is trimmed for the emptiness check; a password of spaces counts
            // as input.
            if (m_UserName.trim().isEmpty() || m_Password.isEmpty()) {
                m_MsgError = rfFactory.getMessage("msgNotEnoughDataInput");
            } else {
                String userID = m_UserName.trim();
                BaseVariable bvLogin;
                if (!domainLogin) {
                    // The store compares encrypted values, so the password is encrypted with
                    // CryptoLibrary before checkLogin.
                    String password = CryptoLibrary.getInstance().encrypt(m_Password);
                    bvLogin = caller.checkLogin(userID, password);
                } else {
                    String[] strArr = m_UserName.split("\\\\");
                    String tempUserName = null;
                    if (strArr.length > 1) {
                        tempUserName = strArr[1];
                    } else {
                        tempUserName = userID;
                    }
                    // The account must already be mapped in the user store; otherwise LDAP is
                    // never contacted.
                    Q_User tempUserLogin = caller.getUserIdByDomain(tempUserName);
                    if (tempUserLogin == null) {
                        m_MsgError = rfFactory.getMessage("msgErrorLogin")
                                + BaseConstant.CRLF()
                                + caller.getLastActionInfo();
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_MsgError);
                        return;
                    }
                    // LDAP binds with the name as typed, domain prefix included. After that,
                    // userID becomes the store's id, which all of the following steps use.
                    bvLogin = authenticateLdap(userID, m_Password);
                    userID = tempUserLogin.getUserid();
                }
                List<String> tempUser = new ArrayList<>();
                if (bvLogin == null) {
                    m_MsgError = rfFactory.getMessage("msgErrorLogin")
                            + BaseConstant.CRLF()
                            + caller.getLastActionInfo();
                } else if (!bvLogin.getBoolean()) {
                    // authenticateLdap reports every failure as code 2; codes 1 and 2 share one
                    // message, and any other code means the account is disabled.
                    if ((bvLogin.getInteger().equals(1)) || (bvLogin.getInteger().equals(2))) {
                        m_MsgError = "Sai tên đăng nhập hoặc mật khẩu";
                    } else {
                        m_MsgError = rfFactory.getMessage("msgUserDisable");
                    }
                } else {

                    tempUser.add("*");
                    ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.SYS, tempUser,
                            "System", "Thông báo", "Người dùng <b>" + m_UserName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</b> vừa đăng nhập hệ thống", E_MessageType.PORTLET);
                    WorkingContext.setSendToChannel(tempData);
                    WorkingContext.setUserName(userID);
                    WorkingContext.UpdateRight();
                    m_MsgError = "";
                    SystemData tempSysData = WorkingContext.getSystemData();
                    // For a user already present in the shared map, the entry is kept: the count
                    // goes up by one and this session is added beside the existing ones.
                    if (tempSysData.getUserInfo().containsKey(userID.toLowerCase())) {
                        SystemUserData tempUserData = tempSysData.getUserInfo().get(userID.toLowerCase());
                        tempUserData.setDateLogin(new Date());
                        tempUserData.setCountRequest(tempUserData.getCountRequest() + 1L);
                        SystemSessionData tempSession = new SystemSessionData();
                        tempSession.setSessionId(session.getId());
                        tempSession.setStatus(1);
                        tempSession.setTimeStampLogin(new Date());
                        if (tempUserData.getLstSessionId() == null) {
                            tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                        }
                        tempUserData.getLstSessionId().put(session.getId(), tempSession);
                        tempSysData.getUserInfo().put(userID, tempUserData);
                    } else {
                        // For a user with no entry yet, a new SystemUserData starts with a count
                        // of 1 and this session.
                        SystemUserData tempUserData = new SystemUserData();
                        tempUserData.setUser(caller.findById(userID, Q_User.class));
                        tempUserData.setDateLogin(new Date());
                        tempUserData.setCountRequest(1L);
                        if (tempUserData.getLstSessionId() == null) {
                            tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                        }
                        SystemSessionData tempSession;
                        if (tempUserData.getLstSessionId().containsKey(session.getId())) {
                            tempSession = tempUserData.getLstSessionId().get(session.getId());
                        } else {
                            tempSession = new SystemSessionData();
                        }
                        tempSession.setSessionId(session.getId());
                        tempSession.setStatus(1);
                        tempSession.setTimeStampLogin(new Date());
                        if (tempUserData.getLstSessionId() == null) {
                            tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                        }
                        tempUserData.getLstSessionId().put(session.getId(), tempSession);
                        tempSysData.getUserInfo().put(userID.toLowerCase(), tempUserData);
                    }
                    HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
                    String ipAddress = request.getRemoteAddr();
                    boolean bNetworkType = WorkingContext.detectIPLocal(ipAddress);
                    WorkingContext.setListUserFunction(caller.getLstFuncByUserId(userID, true, bNetworkType));
                    WorkingContext.setListFunction(caller.getAllQ_Function());
                    getOrganizationGrantByUser();
                    ISystemCommonRemote icommon = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
                    S_Key_ControlInfo controlInfo = new S_Key_ControlInfo(null, Q_Loginout.class.getSimpleName());
                    // Generates the Q_Loginout key; it goes into the session under "logid" and
                    // becomes the inserted row's id, in that order.
                    controlInfo = icommon.getGenKeyID(controlInfo);

                    WorkingContext.setSessionValue("logid", controlInfo.getOutputValue().toString());
                    insertLoginout(icommon, controlInfo.getOutputValue().toString(), userID);

                    redirectAfterLogin();
                }
            }
            // Runs for every outcome that did not return early; after a success the message is
            // empty.
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_MsgError);
        } catch (Exception ex) {
            // An exception from any step lands here, and its text is kept in m_MsgError for the
            // page's binding.
            m_MsgError = rfFactory.getMessage("msgErrorLogin") + BaseConstant.CRLF() + ex.toString();
        }
    }

    /**
     * Tries a simple LDAP bind and reports the result as a BaseVariable. The result starts as
     * (true, 0) and becomes (false, 2) on a rejected domain, a missing domain list or any bind
     * failure.
     */
    public BaseVariable authenticateLdap(String userDn, String password) {
        BaseVariable bvLogin = new BaseVariable();
        boolean result = false;
        try {
            bvLogin.setBoolean(true);
            bvLogin.setInteger(0);
            Hashtable<String, String> env = new Hashtable<String, String>();
            DirContext ctx = null;
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            String[] strArr = userDn.split("\\\\");
            String domainName = null;
            if (strArr.length > 1) {
                domainName = strArr[0];
                // the typed domain names the directory server only when it is one of the configured domains
                if (domainDefault == null || !Arrays.asList(domainDefault.toLowerCase().split(";")).contains(domainName.toLowerCase())) {
                    bvLogin.setBoolean(false);
                    bvLogin.setInteger(2);
                    return bvLogin;
                }
            } else {
                // Without a typed domain, the first entry of domainDefault is used. For
                // "corp.local;branch.local" and "user1", domainName becomes "corp.local".
                String s = domainDefault;
                if (s == null) {
                    bvLogin.setBoolean(false);
                    bvLogin.setInteger(2);
                    return bvLogin;
                } else {
                    domainName = s.split(";")[0];
                }
            }
            String ldap = "LDAP://" + domainName;
            String userid = strArr.length > 1 ? userDn : domainName.split("\\.")[0] + "\\" + userDn;
            env.put(Context.PROVIDER_URL, ldap);
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, userid);
            env.put(Context.SECURITY_CREDENTIALS, password);
            // The InitialDirContext constructor performs the bind; bad credentials or an
            // unreachable server throw, and the catch turns that into (false, 2).
            ctx = new InitialDirContext(env);
            result = ctx != null;
            if (!result) {
                bvLogin.setBoolean(false);
                bvLogin.setInteger(2);
            }
            if (ctx != null) {
                // The context serves only to prove the bind, so it is closed at once.
                ctx.close();
            }
            return bvLogin;
        } catch (Exception e) {
            bvLogin.setBoolean(false);
            bvLogin.setInteger(2);
        }
        return bvLogin;
    }

    /**
     * Sets the current organization to the first active organization granted to the user in
     * WorkingContext, but only when no current organization is set yet. Errors are swallowed and
     * leave the current organization unchanged.
     */
    public void getOrganizationGrantByUser() {
        try {
            IOrganization delegate = (IOrganization) EjbContext.getLocalEJBRemote(IOrganization.class.getSimpleName());
            String userID = WorkingContext.getUserName();
            List<S_Organization> listBean = delegate.getOrganizationGrantByUserID(userID);
            if (listBean != null) {
                for (int i = 0; i < listBean.size(); i++) {
                    if (listBean.get(i).getActive()) {
                        if (WorkingContext.getOrganizationCurrent() == null) {
                            WorkingContext.setOrganizationCurrent(listBean.get(i).getOrgid());
                            return;
                        }

                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Picks the destination in this order: a stored comeback URL (removed from the session, so it
     * is used once), then the user's default URL, then redirectEAM. Any exception also ends in
     * redirectEAM.
     */
    protected void redirectAfterLogin() {
        try {
            String s = (String) WorkingContext.getSessionValueAndRemove(WorkingContext.URL_COMEBACK);
            if (s != null && !s.isEmpty()) {
                WorkingContext.redirectFullUrl(s);
                return;
            }
            Q_User curUser = getIAdmin().findUserByUserID(WorkingContext.getUserName());
            if (curUser == null || curUser.getUrlDefault() == null || curUser.getUrlDefault().isEmpty()) {
                WorkingContext.redirectEAM();
            } else {
                WorkingContext.redirect(curUser.getUrlDefault());
            }
        } catch (Exception ex) {
            WorkingContext.redirectEAM();
        }

    }

    /**
     * A navigation-outcome variant that returns "loginSuccess" or "loginFailure". It gives
     * separate messages for code 1 (no such user), code 2 (wrong password) and any other code
     * (disabled). On success it sets only the user, the rights and the function list; it records
     * no session entry and no Q_Loginout row.
     */
    public String login() {
        final ResourcesFactory rfFactory = new ResourcesFactory("main/web/shared/admin/prop/LoginProp");
        FacesContext facesContext = FacesContext.getCurrentInstance();
        try {
            IAdmin caller = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
            if (m_UserName.trim().isEmpty() || m_Password.isEmpty()) {
                m_MsgError = rfFactory.getMessage("msgNotEnoughDataInput");
            } else {
                String userID = m_UserName.trim();
                String password = CryptoLibrary.getInstance().encrypt(m_Password);
                BaseVariable bvLogin = caller.checkLogin(userID, password);
                if (bvLogin == null) {
                    m_MsgError = rfFactory.getMessage("msgErrorLogin")
                            + BaseConstant.CRLF()
                            + caller.getLastActionInfo();
                } else if (!bvLogin.getBoolean()) {

                    if (bvLogin.getInteger().equals(1)) {
                        m_MsgError = rfFactory.getMessage("msgUserNotExists");
                    } else {
                        if (bvLogin.getInteger().equals(2)) {
                            m_MsgError = rfFactory.getMessage("msgWrongPass");
                        } else {
                            m_MsgError = rfFactory.getMessage("msgUserDisable");
                        }
                    }
                } else {
                    // The name stored here is the untrimmed form-field value, while checkLogin
                    // above received the trimmed one.
                    WorkingContext.setUserName(m_UserName);
                    WorkingContext.UpdateRight();
                    HttpServletRequest request = (HttpServletRequest) facesContext.getExternalContext().getRequest();
                    String ipAddress = request.getRemoteAddr();
                    boolean bNetworkType = WorkingContext.detectIPLocal(ipAddress);
                    WorkingContext.setListUserFunction(caller.getLstFuncByUserId(m_UserName, true, bNetworkType));
                    m_MsgError = "";
                    return "loginSuccess";
                }
            }
        } catch (Exception ex) {
            m_MsgError = rfFactory.getMessage("msgErrorLogin") + BaseConstant.CRLF() + ex.toString();
        }

        return "loginFailure";
    }

    /**
     * Marks this session as logged out (status 0, logout time) in the shared user map, broadcasts
     * the notice, invalidates the HTTP session and redirects to /index.jsp.
     */
    public String logout() {
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            HttpSession session = (HttpSession) facesContext.getExternalContext().getSession(true);
            SystemData tempSysData = WorkingContext.getSystemData();
            // The lookup uses the lower-cased name, matching the key that the login paths use for
            // new entries.
            SystemUserData tempUserData = tempSysData.getUserInfo().get(WorkingContext.getUserName().toLowerCase());
            tempUserData.setDateLogin(new Date());
            tempUserData.setCountRequest(tempUserData.getCountRequest() + 1L);
            SystemSessionData tempSession;
            if (tempUserData.getLstSessionId().containsKey(session.getId())) {
                tempSession = tempUserData.getLstSessionId().get(session.getId());
            } else {
                tempSession = new SystemSessionData();
            }
            tempSession.setSessionId(session.getId());
            tempSession.setStatus(0);
            tempSession.setTimeStampLogout(new Date());
            tempUserData.getLstSessionId().put(session.getId(), tempSession);
            tempSysData.getUserInfo().put(WorkingContext.getUserName().toLowerCase(), tempUserData);
            List<String> tempUser = new ArrayList<String>();
            tempUser.add("*");
            ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.SYS, tempUser,
                    "System", "Thông báo", "Người dùng <b>" + WorkingContext.getUserName() + "</b> vừa thoát khỏi hệ thống", E_MessageType.PORTLET);
            WorkingContext.setSendToChannel(tempData);
            FacesContext.getCurrentInstance().getExternalContext().invalidateSession();
            WorkingContext.redirect("/index.jsp");
            return "logout";
        } catch (Exception ex) {
            // no user name or no entry of this user: the session still ends
            FacesContext.getCurrentInstance().getExternalContext().invalidateSession();
            WorkingContext.redirect("/index.jsp");
        }
        return "logout";
    }

    /**
     * Does the same work as logout without the redirect, so the caller decides where to go next;
     * onLoadInfoUser calls it before a token login.
     */
    public String logoutFromKhoEVN() {
        try {
            FacesContext facesContext = FacesContext.getCurrentInstance();
            HttpSession session = (HttpSession) facesContext.getExternalContext().getSession(true);
            SystemData tempSysData = WorkingContext.getSystemData();
            SystemUserData tempUserData = tempSysData.getUserInfo().get(WorkingContext.getUserName().toLowerCase());
            tempUserData.setDateLogin(new Date());
            tempUserData.setCountRequest(tempUserData.getCountRequest() + 1L);
            SystemSessionData tempSession;
            if (tempUserData.getLstSessionId().containsKey(session.getId())) {
                tempSession = tempUserData.getLstSessionId().get(session.getId());
            } else {
                tempSession = new SystemSessionData();
            }
            tempSession.setSessionId(session.getId());
            tempSession.setStatus(0);
            tempSession.setTimeStampLogout(new Date());
            tempUserData.getLstSessionId().put(session.getId(), tempSession);
            tempSysData.getUserInfo().put(WorkingContext.getUserName().toLowerCase(), tempUserData);
            List<String> tempUser = new ArrayList<String>();
            tempUser.add("*");
            ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.SYS, tempUser,
                    "System", "Thông báo", "Người dùng <b>" + WorkingContext.getUserName() + "</b> vừa thoát khỏi hệ thống", E_MessageType.PORTLET);
            WorkingContext.setSendToChannel(tempData);
            FacesContext.getCurrentInstance().getExternalContext().invalidateSession();
            return "logout";
        } catch (Exception ex) {
            // no user name or no entry of this user: the session still ends
            FacesContext.getCurrentInstance().getExternalContext().invalidateSession();
        }
        return "logout";
    }

    public void setMsgError(String m_MsgError) {
        this.m_MsgError = m_MsgError;
    }

    public String getMsgError() {
        return m_MsgError;
    }

    public void setRemember(boolean m_Remember) {
        this.m_Remember = m_Remember;
    }

    public boolean getRemember() {
        return m_Remember;
    }

    /**
     * Binding setter. It writes "Loaded" only when the hidden input has no value, so a value
     * already posted back is kept.
     */
    public void setFormLoad(UIInput m_hFormLoad) {
        this.m_hFormLoad = m_hFormLoad;
        if (getFormLoad().getValue() == null) {
            getFormLoad().setValue("Loaded");
        }
    }

    public UIInput getFormLoad() {
        return m_hFormLoad;
    }

    public String getScreenWidthToSession() {
        // Reports the stored width minus 27 as text.
        return String.valueOf(WorkingContext.getScreenSize_Width() - 27);
    }

    /**
     * Stores the width string posted by the client in the session map under WorkingContext's width
     * key.
     */
    public void setScreenWidthToSession(String strSrc) {
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(
                WorkingContext.CLIENT_SCREEN_WIDTH_SESSION_KEY,
                strSrc);
    }

    public String getScreenHeightToSession() {
        return String.valueOf(WorkingContext.getScreenSize_Height() - 27);
    }

    /**
     * Stores the height string posted by the client in the session map under WorkingContext's
     * height key.
     */
    public void setScreenHeightToSession(String strSrc) {
        FacesContext context = FacesContext.getCurrentInstance();
        context.getExternalContext().getSessionMap().put(WorkingContext.CLIENT_SCREEN_HEIGHT_SESSION_KEY, strSrc);
    }

    public int getScreenWidthToSessionInt() {
        return WorkingContext.getScreenSize_Width() - 27;
    }

    public int getScreenHeightToSessionInt() {
        // Returns the stored height unchanged, unlike getScreenHeightToSession, which subtracts
        // 27.
        return WorkingContext.getScreenSize_Height();
    }

    public boolean getDomainLogin() {
        return domainLogin;
    }

    public void setDomainLogin(boolean domainLogin) {
        this.domainLogin = domainLogin;
    }

    public String getDomainNotify() {
        return domainNotify;
    }

    public void setDomainNotify(String domainNotify) {
        this.domainNotify = domainNotify;
    }

    /**
     * A semicolon-separated list of allowed LDAP domains from the DOMAIN workflow parameter; the
     * first entry is the default domain.
     */
    private String domainDefault;
    private String domainNotify;
    /**
     * When true, onLogin authenticates against LDAP instead of the password store; only
     * setDomainLogin changes it.
     */
    private boolean domainLogin;

    private String logo;
    private String logo_footer;
    private String title;

    /**
     * Captured in the constructor to read the userid and token request parameters.
     */
    private ExternalContext externalContext;

    @Override
    protected void setPageDetailInfo(BaseConstant.enumResultSetPosition resultSetPosition) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void resetInputRequire() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
