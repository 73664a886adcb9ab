/*
 * Checks access for every request that passes through it. It first makes sure a JSF FacesContext
 * exists, creating one if needed. It then logs the user in either from a "pgid" token parameter or
 * from a "loginService" hand-off left in the session. Next it looks up the requested URL as a
 * function, records per-user request statistics in the shared SystemData held by WorkingContext,
 * and enforces login, grant and create/update/delete rights before passing the request down the
 * chain. Any FacesContext it built is released in the finally block, so the code that checks
 * rights can use FacesContext.getCurrentInstance() even outside the Faces servlet.
 */
package main.web.system;

import evnit.util.common.S_Key_ControlInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_Loginout;
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Log;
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
import main.web.common.bean.CryptoLibrary;
import main.web.common.bean.WorkingContext;

public class UsersSessionFilter implements Filter {

    public FilterConfig filterConfig;

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // the FacesContext this filter makes, released when the request is done
        FacesContext createdContext = null;
        try {
            request.setCharacterEncoding("UTF-8");
            response.setCharacterEncoding("UTF-8");
            Q_User_Log tempQ_User_Log = new Q_User_Log();
            String tempParams = "";
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            HttpServletResponse httpResponse = (HttpServletResponse) response;
            // replaceFirst treats the context path as a regular expression and strips its first
            // match, so "/app/pages/list.jsf" with context "/app" becomes "/pages/list.jsf"; this
            // relative form is what the function lookup and the redirects below use.
            String url = httpRequest.getRequestURI().replaceFirst(httpRequest.getContextPath(), "");

            // Without the admin EJB the method returns here without calling chain.doFilter, so the
            // request gets no response from later filters or the servlet.
            IAdmin caller = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
            if (caller == null) {
                return;
            }

            //Ra đăng nhập từ url ngoài
            HttpSession appSession = httpRequest.getSession();
            // TypeLogin and UserId are session attributes read here and consumed by the
            // "loginService" block further down, which removes them after one use.
            String typeLogin = (String) appSession.getAttribute("TypeLogin");
            String userId = (String) appSession.getAttribute("UserId");
            appSession.setAttribute("User-Agent", httpRequest.getHeader("User-Agent"));

            // Outside the Faces servlet there is no current FacesContext, so one is built from the
            // standard factories and the DEFAULT lifecycle. It is set as current through
            // InnerFacesContext, and createdContext remembers it, so the finally block releases
            // only a context this filter made.
            FacesContext context = FacesContext.getCurrentInstance();
            if (context == null) {
                FacesContextFactory contextFactory = (FacesContextFactory) FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY);
                LifecycleFactory lifecycleFactory = (LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY);
                Lifecycle lifecycle = lifecycleFactory.getLifecycle("DEFAULT");
                ServletContext servletContext = ((HttpServletRequest) request).getSession().getServletContext();
                context = contextFactory.getFacesContext(servletContext, request, response, lifecycle);
                InnerFacesContext.setFacesContextAsCurrentInstance(context);
                createdContext = context;
            }

            //Lấy danh sách các trường trong form
            Map<String, String> requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
            // The flag WorkingContext.detectIPLocal returns for the client address is passed to
            // getLstFuncByUserId in both login paths, so the function list loaded can depend on
            // where the request comes from.
            boolean bNetworkType = true;
            String ipAddress = httpRequest.getRemoteAddr();
            bNetworkType = WorkingContext.detectIPLocal(ipAddress);
            String userID = "";
            if (requestMap != null) {
                // A "pgid" parameter carries a login token. Only when CryptoLibrary validates it
                // is the user id taken from the token and the session set up as logged in.
                if (requestMap.containsKey("pgid")) //check token
                {
                    if (requestMap.containsKey("pgid")) //check token
                    {
                        boolean bvLogin = false;
                        bvLogin = CryptoLibrary.getInstance().validateToken(requestMap.get("pgid"));
                        List<String> tempUser = new ArrayList<>();
                        if (bvLogin) {
                            userID = CryptoLibrary.getInstance().getUserIdByToken(requestMap.get("pgid"));
                            // The "*" recipient list and the SYS group make the login notice go
                            // out through WorkingContext.setSendToChannel before the user data is
                            // updated.
                            tempUser.add("*");
                            ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.SYS, tempUser, "System", "Thông báo", "Người dùng <b>" + userID + "</b> vừa đăng nhập hệ thống", E_MessageType.PORTLET);
                            WorkingContext.setSendToChannel(tempData);
                            WorkingContext.setUserName(userID);
                            // The user name must be set before UpdateRight, and before the
                            // function lists and organization below, because those read the
                            // current user from WorkingContext.
                            WorkingContext.UpdateRight();
                            SystemData tempSysData = WorkingContext.getSystemData();
                            // The shared user map is looked up by the lower-cased id. A known user
                            // has the login date refreshed, the request count incremented and this
                            // session's entry replaced by a fresh one with status 1.
                            if (tempSysData.getUserInfo().containsKey(userID.toLowerCase())) {
                                SystemUserData tempUserData = tempSysData.getUserInfo().get(userID.toLowerCase());
                                tempUserData.setDateLogin(new Date());
                                tempUserData.setCountRequest(tempUserData.getCountRequest() + 1);
                                SystemSessionData tempSession = new SystemSessionData();
                                tempSession.setSessionId(httpRequest.getSession().getId());
                                tempSession.setStatus(1);
                                tempSession.setTimeStampLogin(new Date());
                                if (tempUserData.getLstSessionId() == null) {
                                    tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                                }
                                tempUserData.getLstSessionId().put(httpRequest.getSession().getId(), tempSession);
                                tempSysData.getUserInfo().put(userID, tempUserData);
                            } else {
                                // A user not yet in the map gets a new entry built from the Q_User
                                // the admin EJB finds, with the request count starting at 1 and
                                // this session registered.
                                SystemUserData tempUserData = new SystemUserData();
                                tempUserData.setUser(caller.findById(userID, Q_User.class));
                                tempUserData.setDateLogin(new Date());
                                tempUserData.setCountRequest(1l);
                                if (tempUserData.getLstSessionId() == null) {
                                    tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                                }
                                SystemSessionData tempSession;
                                if (tempUserData.getLstSessionId().containsKey(httpRequest.getSession().getId())) {
                                    tempSession = tempUserData.getLstSessionId().get(httpRequest.getSession().getId());
                                } else {
                                    tempSession = new SystemSessionData();
                                }
                                tempSession.setSessionId(httpRequest.getSession().getId());
                                tempSession.setStatus(1);
                                tempSession.setTimeStampLogin(new Date());
                                if (tempUserData.getLstSessionId() == null) {
                                    tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                                }
                                tempUserData.getLstSessionId().put(httpRequest.getSession().getId(), tempSession);
                                tempSysData.getUserInfo().put(userID.toLowerCase(), tempUserData);
                            }
                            // The user's functions and the full function list are stored in
                            // WorkingContext for the right checks that run on later requests.
                            WorkingContext.setListUserFunction(caller.getLstFuncByUserId(userID, true, bNetworkType));
                            WorkingContext.setListFunction(caller.getAllQ_Function());

                            getOrganizationGrantByUser();
                            ISystemCommonRemote icommon = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
                            // A new key is generated for the Q_Loginout entity and kept as session
                            // value "logid", so later code can tie work to this login.
                            S_Key_ControlInfo controlInfo = new S_Key_ControlInfo(null, Q_Loginout.class.getSimpleName());
                            controlInfo = icommon.getGenKeyID(controlInfo);
                            WorkingContext.setSessionValue("logid", controlInfo.getOutputValue().toString());
                            // A request for the login page itself goes through
                            // redirectAfterLogin's fallback order; any other URL is redirected
                            // back to itself, now with a logged-in session.
                            if (url == null || url.equals("/tmsLogin.jsf")) {
                                redirectAfterLogin();
                            } else {
                                WorkingContext.redirectUrl(url);
                            }
                        }
                    }
                }
            }
            // This is the request attribute map, as opposed to the parameter map above; LSTWFLOW
            // and FUNCTIONID are placed here for the page being served.
            Map<String, Object> requestMapExt = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();

            // For a "loginService" hand-off, the user id stored in the session is made the current
            // user. The same rights, function lists and logid are loaded as in the token path, and
            // a Q_Loginout row is inserted.
            if (typeLogin != null && typeLogin.equals("loginService")) {
                try {
                    WorkingContext.setUserName(userId);
                    WorkingContext.UpdateRight();
                    WorkingContext.setListUserFunction(caller.getLstFuncByUserId(userId, true, bNetworkType));
                    WorkingContext.setListFunction(caller.getAllQ_Function());
                    ISystemCommonRemote icommon = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
                    S_Key_ControlInfo controlInfo = new S_Key_ControlInfo(null, Q_Loginout.class.getSimpleName());
                    controlInfo = icommon.getGenKeyID(controlInfo);
                    WorkingContext.setSessionValue("logid", controlInfo.getOutputValue().toString());
                    Q_Loginout logObj = new Q_Loginout();
                    // The generated key is parsed as an int for setLogid, so a non-numeric key
                    // throws and ends in the catch below.
                    logObj.setLogid(Integer.parseInt(controlInfo.getOutputValue().toString()));
                    logObj.setUserid(userId);
                    logObj.setLogintime(new Date());
                    logObj.setLastaccesstime(new Date());
                    boolean insert = icommon.insert(logObj);
                    // The access counter and the user's last access time are updated only when the
                    // login row was inserted.
                    if (insert) {
                        icommon.updateAccessUserCount();
                        Q_User user = icommon.findById(logObj.getUserid(), Q_User.class);
                        user.setLastaccesstime(new Date());
                        icommon.update(user);

                    }
                    // The hand-off attributes are removed on both success and failure, so a later
                    // request never repeats this login.
                    appSession.removeAttribute("TypeLogin");
                    appSession.removeAttribute("UserId");
                } catch (Exception e) {
                    appSession.removeAttribute("TypeLogin");
                    appSession.removeAttribute("UserId");
                }
            }

            // JSF resource URLs skip every check and get one-day cache headers (86400 seconds).
            // All other URLs are marked not cacheable and must map to a registered function.
            if (!url.contains("javax.faces.resource")) {
                httpResponse.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                httpResponse.setHeader("Pragma", "no-cache");
                httpResponse.setDateHeader("Expires", 0);
                // Only the first function returned for the URL is used in the rest of the checks.
                // A URL with no function is denied even for logged-in users.
                List<Q_Function> reqFunction = caller.getQ_FunctionByUrl(url);
                if (reqFunction.size() == 0) {
                    httpResponse.sendRedirect(httpRequest.getContextPath() + "/accessDenied.jsf");
                    return;
                }
                String m_UserName = (String) httpRequest.getSession().getAttribute(WorkingContext.USERNAME_SESSION_KEY);
                if (requestMapExt == null) {
                    requestMapExt = new HashMap<>();
                }
                try {
                    // Workflow grants are loaded even when no user name is in the session.
                    // FUNCTIONID is set only for a logged-in user, and any failure here is
                    // ignored, leaving the attributes unset.
                    requestMapExt.put("LSTWFLOW", caller.getAllQ_Function_WflowGrantToUser(m_UserName, reqFunction.get(0).getFunctionid()));
                    if (m_UserName != null) {
                        requestMapExt.put("FUNCTIONID", reqFunction.get(0).getFunctionid());
                    }
                } catch (Exception e) {
                }
                
                // Request statistics are skipped for JSF partial renders that target cmdWorkH or
                // listUser. For example, a render value of "frm:listUser" is not counted, while a
                // full page request or a render of "frm:grid" is.
                if (m_UserName != null && (requestMap == null || ((requestMap.get("javax.faces.partial.render") == null)
                        || (!(requestMap.get("javax.faces.partial.render").contains("cmdWorkH")
                        || requestMap.get("javax.faces.partial.render").contains("listUser")))))) {
                    
                    SystemData tempSysData = WorkingContext.getSystemData();
                    // Only a user already in the shared map is updated. The count goes up, the
                    // last function, IP address and browser are recorded, and this session's entry
                    // is refreshed with status 1 and a new timestamp.
                    if (tempSysData != null && tempSysData.getUserInfo().containsKey(m_UserName)) {
                        SystemUserData tempUserData = tempSysData.getUserInfo().get(m_UserName);
                        tempUserData.setCountRequest(tempUserData.getCountRequest() + 1);
                        Calendar cal = Calendar.getInstance();
                        tempUserData.setDateRequest(cal.getTime());
                        tempUserData.setFunctionRequest(reqFunction.get(0).getFunctionid());
                        tempUserData.setIpRequest(ipAddress);
                        tempUserData.setBrowserRequest(context.getExternalContext().getRequestHeaderMap().get("User-Agent"));
                        if (tempUserData.getLstSessionId() == null) {
                            tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                        }
                        SystemSessionData tempSession;
                        if (tempUserData.getLstSessionId().containsKey(httpRequest.getSession().getId())) {
                            tempSession = tempUserData.getLstSessionId().get(httpRequest.getSession().getId());
                        } else {
                            tempSession = new SystemSessionData();
                        }
                        tempSession.setSessionId(httpRequest.getSession().getId());
                        tempSession.setStatus(1);
                        tempSession.setTimeStamp(new Date());
                        if (tempUserData.getLstSessionId() == null) {
                            tempUserData.setLstSessionId(new HashMap<String, SystemSessionData>());
                        }
                        tempUserData.getLstSessionId().put(httpRequest.getSession().getId(), tempSession);
                        tempSysData.getUserInfo().put(m_UserName, tempUserData);
                    }
                }
                // Functions flagged as needing login send anonymous users to index.jsp. Public
                // functions pass with no further checks.
                if (reqFunction.get(0).getIsLogin() && m_UserName == null) {
                    httpResponse.sendRedirect(httpRequest.getContextPath() + "/index.jsp");
                    return;
                } else {
                    if (reqFunction.get(0).getIsPUPLIC()) {

                    } else {
                        //BEGIN: xử lý quyền truy cập dựa trên quyền lấy từ cache
                        Q_Function q = getFuncRightInfo(reqFunction.get(0).getFunctionid(), httpRequest);
                        if (q == null || q.getGrant() == null || !q.getGrant()) {
                            httpResponse.sendRedirect(httpRequest.getContextPath() + "/accessDenied.jsf");
                            return;
                        }
                        //END: xử lý quyền truy cập dựa trên quyền lấy từ cache
                        //BEGIN: xử lý quyền truy cập dựa trên quyền lấy khi xảy ra sự kiện Click
                        String ctrlName = "";
                        String txtWorkId = "";
                        if (requestMap != null) {
                            try {
                                // The parameter scan does three things. It remembers the key
                                // containing txtWorkId and the key of any btnNew, btnUpdate or
                                // btnDel button, and when several match, the last in the map's
                                // order wins. It also builds tempParams as "name:value#" pairs
                                // from non-empty values only.
                                for (Object key : requestMap.keySet()) {
                                    if (key.toString().contains("txtWorkId")) {
                                        txtWorkId = key.toString();
                                    }
                                    if (key.toString().contains("btnNew")
                                            || key.toString().contains("btnUpdate")
                                            || key.toString().contains("btnDel")) {
                                        ctrlName = key.toString();

                                    }
                                    if (requestMap.get(key) != null && !requestMap.get(key).toString().equals("")) { 
                                        // The dot test comes before the colon test, so "frm:a.b"=x
                                        // yields "b:x#", "frm:txtName"=abc yields "txtName:abc#",
                                        // and a plain key "q"=1 yields "q:1#".
                                        if (key.toString().contains(".")) {
                                            tempParams += key.toString().substring(key.toString().lastIndexOf(".") + 1) + ":"
                                                    + requestMap.get(key).toString() + "#";
                                        } else if (key.toString().contains(":")) {
                                            tempParams += key.toString().substring(key.toString().lastIndexOf(":") + 1) + ":"
                                                    + requestMap.get(key).toString() + "#";
                                        } else {
                                            tempParams += key.toString() + ":" + requestMap.get(key).toString() + "#";
                                        }

                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        
                        // These action checks run only when a button key was posted. The client id
                        // is reduced to its last segment, so "frm:btnUpdate" becomes "btnUpdate".
                        if (!ctrlName.equals("")) {
                            if (ctrlName.contains(":")) {
                                ctrlName = ctrlName.substring(ctrlName.lastIndexOf(":") + 1);
                            }
                            List<String> tempUser = new ArrayList<>();
                            tempUser.add("*");

                            boolean fCheck = false;
                            // For functions whose id starts with "04.01.01" and that posted a
                            // non-empty work id, getEditGrid is asked about that work id in the
                            // current organization. A true answer sets fCheck and bypasses the
                            // create, update and delete right checks below.
                            if (q.getFunctionid().startsWith("04.01.01") && requestMap != null && requestMap.get(txtWorkId) != null && !requestMap.get(txtWorkId).equals("")) {
                                ISystemCommonRemote icommon = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
                                boolean gridEdit = false;
                                gridEdit = icommon.getEditGrid(requestMap.get(txtWorkId), WorkingContext.getOrganizationCurrent());
                                if (gridEdit) {
                                    fCheck = true;
                                }
                            }
                            // The action notice is broadcast before the matching right is checked,
                            // so it is sent even when the action is then denied.
                            if (ctrlName.contains("btnNew")) {
                                ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.USER, tempUser, "System", "Thông báo", "Người dùng <b>" + m_UserName + "</b> thao tác <b>Thêm mới dữ liệu</b> chức năng <b>"
                                                + reqFunction.get(0).getFunctionname() + "<b/>", E_MessageType.PORTLET);
                                WorkingContext.setSendToChannel(tempData);
                            }
                            if(!fCheck) {
                            // A denied create on an AJAX request gets a JSF partial-response
                            // redirect written to the body, since the JSF AJAX client acts on that
                            // XML rather than on an HTTP redirect. A plain request gets
                            // sendRedirect. In both cases responseComplete is set and the chain is
                            // not called.
                            if (!q.getrCreator() && ctrlName.contains("btnNew")) {
                                if (isAjax(httpRequest)) {
                                    httpResponse.getWriter().print(xmlPartialRedirectToPage(httpRequest, httpRequest.getContextPath() + "/accessDenied.jsf"));
                                    httpResponse.flushBuffer();
                                    context.responseComplete();
                                    return;
                                } else {
                                    httpResponse.sendRedirect(httpRequest.getContextPath() + "/accessDenied.jsf");
                                    context.responseComplete();
                                    return;
                                }
                            }
                            }
                            if (ctrlName.contains("btnUpdate")) {
                                ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.USER, tempUser, "System", "Thông báo", "Người dùng <b>" + m_UserName + "</b> thao tác <b>Cập nhật dữ liệu</b> chức năng <b>"
                                                + reqFunction.get(0).getFunctionname() + "<b/>", E_MessageType.PORTLET);
                                WorkingContext.setSendToChannel(tempData);
                            }
                            if(!fCheck) {
                            // Same denial handling as for create, applied when the user lacks the
                            // edit right and pressed an update button.
                            if (!q.getrEdit() && ctrlName.contains("btnUpdate")) {
                                if (isAjax(httpRequest)) {
                                    httpResponse.getWriter().print(xmlPartialRedirectToPage(httpRequest, httpRequest.getContextPath() + "/accessDenied.jsf"));
                                    httpResponse.flushBuffer();
                                    context.responseComplete();
                                    return;
                                } else {
                                    httpResponse.sendRedirect(httpRequest.getContextPath() + "/accessDenied.jsf");
                                    context.responseComplete();
                                    return;
                                }
                            }
                            }
                            if (ctrlName.contains("btnDel")) {
                                ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.USER, tempUser, "System", "Thông báo", "Người dùng <b>" + m_UserName + "</b> thao tác <b>Xóa dữ liệu</b> chức năng <b>"
                                                + reqFunction.get(0).getFunctionname() + "<b/>", E_MessageType.PORTLET);
                                WorkingContext.setSendToChannel(tempData);
                            }
                            if(!fCheck) {
                            // Same denial handling, applied when the user lacks the delete right
                            // and pressed a delete button.
                            if (!q.getrDelete() && ctrlName.contains("btnDel")) {
                                if (isAjax(httpRequest)) {
                                    httpResponse.getWriter().print(xmlPartialRedirectToPage(httpRequest, httpRequest.getContextPath() + "/accessDenied.jsf"));
                                    httpResponse.flushBuffer();
                                    context.responseComplete();
                                    return;
                                } else {
                                    httpResponse.sendRedirect(httpRequest.getContextPath() + "/accessDenied.jsf");
                                    context.responseComplete();
                                    return;
                                }
                            }
                            }
                        }
                    }
                }
            } else {
                httpResponse.addHeader("Cache-Control", "cache");
                httpResponse.addHeader("Cache-Control", "max-age=86400");
            }

            // Reached only when no check above redirected or returned, so denied requests never
            // reach the target page.
            chain.doFilter(request, response);
            //Set lại Thời gian kết thúc xử lý
            if (tempQ_User_Log.getLogid() != null) {
                tempQ_User_Log.setTimestampRes(new Date());
                tempQ_User_Log.setParams(tempParams);
                ServletContext contextSrv = WorkingContext.getMyContext();
                @SuppressWarnings("unchecked")
                List<Q_User_Log> tempLstQUserLog = (List<Q_User_Log>) contextSrv.getAttribute(WorkingContext.userLogs);
                tempLstQUserLog.add(tempQ_User_Log);
            }

        } catch (Exception ex) {
            Logger.getLogger(UsersSessionFilter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Throwable t) {
            throw t;
        } finally {
            if (createdContext != null) {
                createdContext.release();
            }
        }
    }

    /**
     * Chooses where to send a user who has just logged in. It tries a comeback URL saved in the
     * session first; reading it also removes it, so it is used once. Next it tries the user's own
     * default URL, and otherwise falls back to redirectEAM, which is also used on any exception.
     */
    protected void redirectAfterLogin() {
        try {

            String s = (String) WorkingContext.getSessionValueAndRemove(WorkingContext.URL_COMEBACK);

            if (s != null && !s.isEmpty()) {
                WorkingContext.redirectFullUrl(s);
                return;
            }

            ISystemCommonRemote delegate = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
            // Looks up the current user by the name WorkingContext holds, so this must run after
            // setUserName in the token login path.
            Q_User curUser = delegate.findById(WorkingContext.getUserName(), Q_User.class);

            if (curUser == null || curUser.getUrlDefault() == null || curUser.getUrlDefault().isEmpty()) {
                WorkingContext.redirectEAM();
                return;
            }

            WorkingContext.redirect(curUser.getUrlDefault());
        } catch (Exception ex) {
            WorkingContext.redirectEAM();
        }
    }

    /**
     * lấy tổ chức được phân quyền tới user
     */
    public void getOrganizationGrantByUser() {
        try {
            // Sets the current organization to the first active organization granted to the user,
            // but only when none is set yet. If one is already present, the loop changes nothing.
            // Errors, including a failed EJB lookup, are ignored and leave the current
            // organization as it was.
            IOrganization delegate = (IOrganization) EjbContext.getLocalEJBRemote(IOrganization.class.getSimpleName());
            String userID = WorkingContext.getUserName();
            List<S_Organization> listBean = delegate.getOrganizationGrantByUserID(userID);
            if (listBean != null) {
                for (int i = 0; i < listBean.size(); i++) {
                    if (listBean.get(i).getActive()) {
                        if (WorkingContext.getOrganizationCurrent() == null) {
                            WorkingContext.setOrganizationCurrent(listBean.get(i).getOrgid());
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    private boolean isAjax(HttpServletRequest request) {
        // JSF AJAX and most JavaScript libraries send X-Requested-With: XMLHttpRequest, and this
        // test picks the partial-response denial path for those requests.
        return "XMLHttpRequest".equals(request.getHeader("X-Requested-With"));
    }

    /**
     * Builds the XML body that the JSF AJAX client reads as a redirect instruction. The given page
     * is prefixed with the request's context path and servlet path.
     */
    private String xmlPartialRedirectToPage(HttpServletRequest request, String page) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='UTF-8'?>");
        sb.append("<partial-response><redirect url=\"").append(request.getContextPath()).append(request.getServletPath()).append(page).append("\"/></partial-response>");
        return sb.toString();
    }

    @Override
    public void destroy() {
    }

    /**
     * Builds a Q_Function for the given id from the rights rows cached in the session under
     * USER_FUNCTION_AUTH. Each row holds the function id at index 0 and the view, create, edit and
     * delete levels at indexes 1, 3, 4 and 5.
     */
    protected Q_Function getFuncRightInfo(String sFuncID, HttpServletRequest httpRequest) {
        try {
            IAdmin ia = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());

            Q_Function tempFunction = new Q_Function(sFuncID);

            List<Object[]> tempListFunction = (List<Object[]>) httpRequest.getSession().getAttribute(WorkingContext.USER_FUNCTION_AUTH);
            // The first row whose id matches marks the function granted, and any level of 1 or
            // more becomes true. For example, {"04.02","1","x","2","0","1"} gives view, create and
            // delete true and edit false.
            for (int i = 0; i < tempListFunction.size(); i++) {
                if (sFuncID.equals(tempListFunction.get(i)[0])) {
                    tempFunction.setGrant(true);
                    Object[] oRow = tempListFunction.get(i);
                    int rView = Integer.parseInt(oRow[1].toString());
                    int rCreator = Integer.parseInt(oRow[3].toString());
                    int rEdit = Integer.parseInt(oRow[4].toString());
                    int rDelete = Integer.parseInt(oRow[5].toString());

                    if (rView >= 1) {
                        tempFunction.setrView(true);
                    } else {
                        tempFunction.setrView(false);
                    }
                    if (rCreator >= 1) {
                        tempFunction.setrCreator(true);
                    } else {
                        tempFunction.setrCreator(false);
                    }
                    if (rEdit >= 1) {
                        tempFunction.setrEdit(true);
                    } else {
                        tempFunction.setrEdit(false);
                    }
                    if (rDelete >= 1) {
                        tempFunction.setrDelete(true);
                    } else {
                        tempFunction.setrDelete(false);
                    }
                    break;
                }
            }
            // Every flag still null, as when no row matched, is set to false, so callers can read
            // the Boolean values without null checks.
            if (tempFunction.getGrant() == null) {
                tempFunction.setGrant(false);
            }
            if (tempFunction.getrView() == null) {
                tempFunction.setrView(false);
            }
            if (tempFunction.getrCreator() == null) {
                tempFunction.setrCreator(false);
            }
            if (tempFunction.getrEdit() == null) {
                tempFunction.setrEdit(false);
            }
            if (tempFunction.getrDelete() == null) {
                tempFunction.setrDelete(false);
            }

            return tempFunction;
        } catch (Exception ex) {
            // Any failure, such as a missing session attribute or a non-numeric level, redirects
            // to stopFuncPage.jsf and returns null, which doFilter treats as access denied.
            WorkingContext.redirect("stopFuncPage.jsf");
            return null;
        }
    }

}
