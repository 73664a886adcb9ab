/*
 * Drives the deployed admin web application through HtmlUnit browsers from TestServer and checks
 * each outcome twice: in the rendered pages, and in server-side state. That state is the Tomcat
 * session of the "/admin" context, the sign-in log row read back through the IAdmin EJB, and the
 * live table of signed-in users kept in the "SystemData" servlet context attribute. signIn fills
 * and submits the login form and returns the page reached. raw sends one request with redirects
 * off, so that location can read where the server meant to send the browser. session and userInfo
 * reach into the running server, so they only work once TestServer.start has brought it up. Each
 * case opens its own WebClient in try-with-resources, so cookies and sessions never carry over
 * between cases.
 */
package main.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.catalina.Context;
import org.apache.commons.codec.digest.DigestUtils;
import org.htmlunit.HttpMethod;
import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.util.NameValuePair;
import org.junit.Test;

import com.unboundid.ldap.listener.CannedResponseRequestHandler;
import com.unboundid.ldap.listener.LDAPListener;
import com.unboundid.ldap.listener.LDAPListenerConfig;
import com.unboundid.ldap.sdk.ResultCode;

import main.TestServer;
import main.entity.shared.admin.Q_Loginout;
import main.remote.shared.admin.IAdmin;
import main.web.common.bean.CryptoLibrary;
import main.web.system.ThreadUserLog;

/** Sign-in, sign-out, the access filter and the main template, through the pages of the deployed program. */
public class SignInTest {

    /**
     * The same error text is expected both for an unknown user name and for a wrong password, so
     * the cases compare against this one constant.
     */
    private static final String WRONG = "Sai tên đăng nhập hoặc mật khẩu";

    /** A browser without scripts, for the pages that need none (quicker). */
    private static WebClient plain() {
        // Starts from the shared TestServer browser setup and only turns scripting off; tests that
        // click ajax links use TestServer.browser directly instead.
        WebClient wc = TestServer.browser();
        wc.getOptions().setJavaScriptEnabled(false);
        return wc;
    }

    /** Signs in on the login page, not failing on a missing page; the page reached. */
    private static HtmlPage signIn(WebClient wc, String user, String pass, boolean domain) throws Exception {
        // Failing status codes are returned as pages instead of thrown, so a refused sign-in can
        // still be inspected for its error label.
        wc.getOptions().setThrowExceptionOnFailingStatusCode(false);
        HtmlPage page = wc.getPage(TestServer.url("/tmsLogin.jsf"));
        HtmlForm form = page.getFormByName("frmLogin");
        form.getInputByName("txtUserName").setValue(user);
        form.getInputByName("txtPassword").setValue(pass);
        if (domain) {
            ((HtmlCheckBoxInput) form.getInputByName("chkDomain_input")).setChecked(true);
        }
        // The login button's click may yield a non-HTML page; that case comes back as null, and
        // callers then fail on their first use of the page.
        Page next = page.getElementById("btnLogin").click();
        return next instanceof HtmlPage ? (HtmlPage) next : null;
    }

    private static String path(Page page) {
        // The path keeps the "/admin" context prefix, which is why every expected path in these
        // tests starts with "/admin/".
        return page.getUrl().getPath();
    }

    private static HttpSession session(WebClient wc) throws Exception {
        // Looks up the live Tomcat session by the browser's JSESSIONID cookie, so the browser must
        // already have made a request that created a session. The returned object is the server's
        // own session: attributes set on it are seen by the next request.
        Context ctx = (Context) TestServer.start().getTomcat().getHost().findChild("/admin");
        return ctx.getManager().findSession(wc.getCookieManager().getCookie("JSESSIONID").getValue()).getSession();
    }

    private static Q_Loginout loginRow(HttpSession session) throws Exception {
        IAdmin admin = TestServer.ejb("AdminBL", IAdmin.class);
        // The "logid" session attribute holds the Q_Loginout key as a string; it is parsed to an
        // Integer for findById, and a missing attribute makes Integer.valueOf throw
        // NumberFormatException.
        return (Q_Loginout) admin.findById(Integer.valueOf((String) session.getAttribute("logid")), Q_Loginout.class);
    }

    /** The program's table of signed-in users, by user id. */
    private static Map<?, ?> userInfo() throws Exception {
        Context ctx = (Context) TestServer.start().getTomcat().getHost().findChild("/admin");
        // The SystemData object is reached by reflection through its getUserInfo method, and the
        // map it returns is the live one: removing a key here, as the logout test does, changes
        // what the server sees.
        Object data = ctx.getServletContext().getAttribute("SystemData");
        return (Map<?, ?>) data.getClass().getMethod("getUserInfo").invoke(data);
    }

    /** The response to one request, redirects not followed. */
    private static WebResponse raw(WebClient wc, HttpMethod method, String path, String param) throws Exception {
        // Redirects are turned off so a 302 answer stays visible with its Location header; only
        // redirect handling is switched back on afterwards, and failing statuses stay non-throwing
        // on this client.
        wc.getOptions().setRedirectEnabled(false);
        wc.getOptions().setThrowExceptionOnFailingStatusCode(false);
        WebRequest req = new WebRequest(new URL(TestServer.url(path)), method);
        if (param != null) {
            // A single parameter with an empty value is enough to name a pressed button or field
            // in the request, which is what the access filter cases post.
            req.setRequestParameters(Collections.singletonList(new NameValuePair(param, "")));
        }
        WebResponse res = wc.getPage(req).getWebResponse();
        wc.getOptions().setRedirectEnabled(true);
        return res;
    }

    /** The redirect target, as a path. */
    private static String location(WebResponse res) {
        String s = res.getResponseHeaderValue("Location");
        return s == null ? null : s.replaceFirst("^https?://[^/]+", "");
    }

    private static String oldToken(int minutesAgo, String salt) {
        // The timestamp lies minutesAgo minutes in the past; the long literal keeps the product in
        // long arithmetic, e.g. 45 minutes gives 2,700,000 ms.
        String date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
        // The token reads "khoevn#<MD5 hex of date+salt>#<date>", so the server can recompute the
        // hash from the plain date and its own salt, and judge the token's age from that date.
        String token = "khoevn#" + DigestUtils.md5Hex(date + salt) + "#" + date;
        // The token is Base64-encoded and then URL-encoded, because Base64 output may contain '+',
        // '/' and '=' that would otherwise be mangled in the query string.
        return URLEncoder.encode(Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    @Test
    public void signsInWithPasswordToHomeOrDefaultUrl() throws Exception {
        try (WebClient wc = plain()) {
            HtmlPage home = signIn(wc, "admin", "admin", false);
            assertEquals("/admin/home/home.jsf", path(home));
            // The current-user label of the main template shows the signed-in name.
            assertTrue(home.getElementById("frmTemplate:lblCurUser").asNormalizedText().contains("admin"));
            // already signed in: the login page sends him on
            assertEquals("/admin/home/home.jsf", path(wc.getPage(TestServer.url("/tmsLogin.jsf"))));
        }
        try (WebClient wc = plain()) {
            // Q_USER.URL_DEFAULT
            assertEquals("/admin/main/shared/admin/user.jsf", path(signIn(wc, "viewer", "viewer", false)));
        }
    }

    @Test
    public void refusesEmptyUnknownWrongAndDisabledSignIns() throws Exception {
        // Each row gives user name, password and the expected error label; the user name also
        // serves as the assertion message, to tell the cases apart.
        String[][] cases = {
            {"", "", "Hãy nhập tên đăng nhập và mật khẩu"},
            {"nobody", "admin", WRONG},
            {"admin", "wrong", WRONG},
            {"locked", "locked", "Tài khoản đã bị khóa"},
        };
        for (String[] c : cases) {
            try (WebClient wc = plain()) {
                HtmlPage page = signIn(wc, c[0], c[1], false);
                assertEquals(c[0], "/admin/tmsLogin.jsf", path(page));
                assertEquals(c[0], c[2], page.getElementById("lblMsgError").asNormalizedText());
                // A refused sign-in must leave the session without a user name, not just show the
                // error.
                assertNull(session(wc).getAttribute("TmsWebUserName"));
            }
        }
    }

    @Test
    public void signsInWithDomainAccount() throws Exception {
        try (WebClient wc = plain()) {
            HtmlPage page = wc.getPage(TestServer.url("/tmsLogin.jsf"));
            // the LTYPE workflow's parameters reach the login page once ThreadSystem has loaded them
            for (int i = 0; i < 30 && !"Quản trị hệ thống".equals(page.getTitleText()); i++) {
                Thread.sleep(1000);
                page = wc.getPage(TestServer.url("/tmsLogin.jsf"));
            }
            assertEquals("Quản trị hệ thống", page.getTitleText());
            assertFalse(page.getElementById("lblDomainNotify").asNormalizedText().isEmpty());
            HtmlPage home = signIn(wc, "dom.user", "Domain@123", true);
            assertEquals("/admin/home/home.jsf", path(home));
            // The typed domain account "dom.user" maps to the program user "domuser", and the
            // session holds the mapped id.
            assertEquals("domuser", session(wc).getAttribute("TmsWebUserName"));
        }
        try (WebClient wc = plain()) {
            HtmlPage page = signIn(wc, "dom.user", "wrong", true);
            assertEquals(WRONG, page.getElementById("lblMsgError").asNormalizedText());
            assertNull(session(wc).getAttribute("TmsWebUserName"));
            // a name no user is mapped to
            page = signIn(wc, "someone", "Domain@123", true);
            assertTrue(page.getElementById("lblMsgError").asNormalizedText().startsWith("Đăng nhập không thành công"));
            assertNull(session(wc).getAttribute("TmsWebUserName"));
        }
        // the domain typed before the name: the configured directory, and no other server
        try (WebClient wc = plain()) {
            // A domain prefix naming the configured directory server, written before a backslash,
            // is accepted like the plain name.
            assertEquals("/admin/home/home.jsf", path(signIn(wc, "localhost:10389\\dom.user", "Domain@123", true)));
        }
        // A second in-process UnboundID listener on port 0 (a free port chosen by the system)
        // answers every request with SUCCESS; a wrong password typed against it must still be
        // refused, showing sign-in does not trust a server named in the user name.
        LDAPListener other = new LDAPListener(new LDAPListenerConfig(0, new CannedResponseRequestHandler(ResultCode.SUCCESS, null, null, null)));
        other.startListening();
        try (WebClient wc = plain()) {
            HtmlPage page = signIn(wc, "localhost:" + other.getListenPort() + "\\dom.user", "wrong", true);
            assertEquals(WRONG, page.getElementById("lblMsgError").asNormalizedText());
            assertNull(session(wc).getAttribute("TmsWebUserName"));
        } finally {
            // Shut down in finally so the extra listener stops even when an assertion fails.
            other.shutDown(true);
        }
    }

    @Test
    public void signsInByTokenFromAnotherApplication() throws Exception {
        // oldToken hashes with this salt. The first case expects the server to accept such tokens,
        // and the "forged" case expects a different salt to be refused.
        String salt = "REPLACE_WITH_SALT";
        try (WebClient wc = plain()) {
            HtmlPage home = wc.getPage(TestServer.url("/tmsLogin.jsf?userid=admin&token=" + oldToken(1, salt)));
            assertEquals("/admin/home/home.jsf", path(home));
            assertEquals("admin", session(wc).getAttribute("TmsWebUserName"));
            // A token sign-in also writes a sign-in log row for the user.
            assertEquals("admin", loginRow(session(wc)).getUserid());
        }
        // Two refused tokens: a correctly hashed one 45 minutes old, and a fresh one hashed with a
        // different salt.
        for (String bad : new String[] {oldToken(45, salt), oldToken(1, "forged")}) {
            try (WebClient wc = plain()) {
                assertEquals("/admin/tmsLogin.jsf", path(wc.getPage(TestServer.url("/tmsLogin.jsf?userid=admin&token=" + bad))));
                assertNull(session(wc).getAttribute("TmsWebUserName"));
            }
        }
        try (WebClient admin = plain(); WebClient wc = plain()) {
            signIn(admin, "admin", "admin", false);
            // a token naming no user leaves the other users' sign-ins alone
            assertEquals("/admin/tmsLogin.jsf", path(wc.getPage(TestServer.url("/tmsLogin.jsf?userid=nobody&token=" + oldToken(1, salt)))));
            // The failed token sign-in must not drop the admin browser's entry from the signed-in
            // table.
            assertTrue(userInfo().containsKey("admin"));
            // a token while signed in: the new user is signed in
            HtmlPage home = admin.getPage(TestServer.url("/tmsLogin.jsf?userid=viewer&token=" + oldToken(1, salt)));
            assertEquals("/admin/main/shared/admin/user.jsf", path(home));
            assertEquals("viewer", session(admin).getAttribute("TmsWebUserName"));
            assertEquals("viewer", loginRow(session(admin)).getUserid());
        }
        // A pgid token from CryptoLibrary for viewer signs the browser in on any page it is passed
        // to.
        String pgid = CryptoLibrary.getInstance().getTokenUrl("viewer");
        try (WebClient wc = plain()) {
            HtmlPage home = wc.getPage(TestServer.url("/home/home.jsf?pgid=" + pgid));
            assertEquals("/admin/home/home.jsf", path(home));
            assertTrue(home.getElementById("frmTemplate:lblCurUser").asNormalizedText().contains("viewer"));
        }
        try (WebClient wc = plain()) {
            // another user's payload under viewer's signature
            String forged = Base64.getUrlEncoder().withoutPadding().encodeToString(("admin|" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8))
                    + pgid.substring(pgid.indexOf('.'));
            assertEquals("/admin/tmsLogin.jsf", path(wc.getPage(TestServer.url("/home/home.jsf?pgid=" + forged))));
        }
    }

    @Test
    public void signsInSessionHandedOverByLoginService() throws Exception {
        try (WebClient wc = plain()) {
            wc.getPage(TestServer.url("/tmsLogin.jsf"));
            HttpSession session = session(wc);
            // The two attributes are written straight into the live session, as a login service
            // would leave them; the next request to a protected page must complete the sign-in
            // from them.
            session.setAttribute("TypeLogin", "loginService");
            session.setAttribute("UserId", "viewer");
            HtmlPage home = wc.getPage(TestServer.url("/home/home.jsf"));
            assertEquals("/admin/home/home.jsf", path(home));
            assertTrue(home.getElementById("frmTemplate:lblCurUser").asNormalizedText().contains("viewer"));
            Q_Loginout row = loginRow(session);
            assertEquals("viewer", row.getUserid());
            // The log row written for a handed-over session carries a login time.
            assertNotNull(row.getLogintime());
            // handed over once: the next request keeps the same sign-in
            String logid = (String) session.getAttribute("logid");
            wc.getPage(TestServer.url("/home/home.jsf"));
            assertEquals(logid, session.getAttribute("logid"));
        }
    }

    @Test
    public void logoutEndsSessionAndWritesLogoutTime() throws Exception {
        // Uses a scripted browser, unlike plain(), because the logout links are clicked here.
        try (WebClient wc = TestServer.browser()) {
            HtmlPage home = signIn(wc, "admin", "admin", false);
            HttpSession session = session(wc);
            String logid = (String) session.getAttribute("logid");
            Q_Loginout row = loginRow(session);
            assertEquals("admin", row.getUserid());
            // While signed in, the log row has no logout time; logout must fill it.
            assertNull(row.getLogouttime());
            HtmlPage after = ((HtmlAnchor) home.getElementById("frmTemplate:lnkLogout")).click();
            assertEquals("/admin/tmsLogin.jsf", path(after));
            IAdmin admin = TestServer.ejb("AdminBL", IAdmin.class);
            // The row is fetched again by the saved logid, because the session that held it has
            // ended.
            assertNotNull(((Q_Loginout) admin.findById(Integer.valueOf(logid), Q_Loginout.class)).getLogouttime());
            // signed out: a page that needs a login goes to /index.jsp
            assertEquals("/admin/index.jsp", location(raw(wc, HttpMethod.GET, "/home/home.jsf", null)));
        }
        // without an entry for him in the table of signed-in users, logout still ends the session
        try (WebClient wc = TestServer.browser()) {
            HtmlPage home = signIn(wc, "admin", "admin", false);
            // The user's entry is removed from the live signed-in table first, so logout runs
            // without it.
            userInfo().remove("admin");
            assertEquals("/admin/tmsLogin.jsf", path(((HtmlAnchor) home.getElementById("frmTemplate:lnkLogout")).click()));
            assertEquals("/admin/index.jsp", location(raw(wc, HttpMethod.GET, "/home/home.jsf", null)));
        }
        // the variant without the redirect ends the session the same way
        try (WebClient wc = TestServer.browser()) {
            HtmlPage home = signIn(wc, "admin", "admin", false);
            String logid = (String) session(wc).getAttribute("logid");
            ((HtmlAnchor) home.getElementById("frmTemplate:lnkLogoutKeep")).click();
            IAdmin admin = TestServer.ejb("AdminBL", IAdmin.class);
            assertNotNull(((Q_Loginout) admin.findById(Integer.valueOf(logid), Q_Loginout.class)).getLogouttime());
            assertEquals("/admin/index.jsp", location(raw(wc, HttpMethod.GET, "/home/home.jsf", null)));
        }
    }

    @Test
    public void filterSendsAwayUnknownUnsignedUnrightedAndButtonsWithoutRight() throws Exception {
        String denied = "/admin/accessDenied.jsf";
        try (WebClient anon = plain(); WebClient viewer = plain(); WebClient admin = plain()) {
            // An unknown page is denied even to an anonymous browser, while a known protected page
            // sends the anonymous browser to /index.jsp.
            assertEquals(denied, location(raw(anon, HttpMethod.GET, "/nothing.jsf", null)));
            assertEquals("/admin/index.jsp", location(raw(anon, HttpMethod.GET, "/home/home.jsf", null)));
            // The paused-function page is served directly with status 200 and no sign-in.
            WebResponse stop = raw(anon, HttpMethod.GET, "/stopFuncPage.jsf", null);
            assertEquals(200, stop.getStatusCode());
            assertTrue(stop.getContentAsString().contains("Chức năng tạm dừng"));

            signIn(viewer, "viewer", "viewer", false);
            // A page whose right viewer lacks is denied.
            assertEquals(denied, location(raw(viewer, HttpMethod.GET, "/main/shared/admin/roleMan.jsf", null)));
            for (String button : new String[] {"formMain:btnNew", "formMain:btnUpdate", "formMain:btnDel"}) {
                // Posting a new, update or delete button of a page viewer may open is still
                // denied, button by button; the button id is the assertion message.
                assertEquals(button, denied, location(raw(viewer, HttpMethod.POST, "/main/shared/admin/user.jsf", button)));
            }
            // A post naming a plain filter field instead of a button is not denied for viewer.
            assertFalse(denied.equals(location(raw(viewer, HttpMethod.POST, "/main/shared/admin/user.jsf", "formMain:txtFilter"))));

            signIn(admin, "admin", "admin", false);
            // The same button post is let through for admin.
            assertFalse(denied.equals(location(raw(admin, HttpMethod.POST, "/main/shared/admin/user.jsf", "formMain:btnNew"))));
        }
    }

    @Test
    public void userLogThreadRuns() throws Exception {
        // Starting the server is enough; the test then scans every thread of this JVM for a live
        // ThreadUserLog, which only works because the server runs in the same JVM as the tests.
        TestServer.start();
        boolean running = false;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            running |= t instanceof ThreadUserLog && t.isAlive();
        }
        assertTrue(running);
    }

    @Test
    public void templateShowsTitleCountsMenuByRightsAndSwitchesOrganization() throws Exception {
        try (WebClient wc = TestServer.browser()) {
            HtmlPage home = signIn(wc, "admin", "admin", false);
            assertEquals("Trang chủ", home.getElementById("frmTemplate:lblTitleBar").asNormalizedText());
            // The online counter must be a positive integer with no leading zero: "Trực tuyến: 3"
            // passes, "Trực tuyến: 0" fails.
            assertTrue(home.getElementById("frmTemplate:lblOnline").asNormalizedText().matches("Trực tuyến: [1-9]\\d*"));
            assertTrue(home.getElementById("frmTemplate:lblAccess").asNormalizedText().matches("Lượt truy cập: [1-9]\\d*"));
            String menu = home.getElementById("frmTemplate:mnuSystem").asXml();
            assertTrue(menu.contains("Nhóm quyền") && menu.contains("Nhóm thuộc tính"));
            // an outside link goes without the session id
            assertTrue(menu, menu.contains("http://help.example.invalid/guide"));
            // The menu markup must not contain the session id anywhere, so no link carries it.
            assertFalse(menu.contains(wc.getCookieManager().getCookie("JSESSIONID").getValue()));

            HtmlSelect org = (HtmlSelect) home.getElementById("frmTemplate:cboOrganization");
            assertEquals("ORG1", org.getSelectedOptions().get(0).getValueAttribute());
            // With scripting on, selecting ORG2 fires the change handler; the page returned after
            // the ajax update shows ORG2 selected, and the session's current organization follows.
            HtmlPage switched = org.setSelectedAttribute("ORG2", true);
            assertEquals("ORG2", ((HtmlSelect) switched.getElementById("frmTemplate:cboOrganization")).getSelectedOptions().get(0).getValueAttribute());
            assertEquals("ORG2", session(wc).getAttribute("OrganizationCurrent"));
        }
        try (WebClient wc = plain()) {
            signIn(wc, "viewer", "viewer", false);
            HtmlPage home = wc.getPage(TestServer.url("/home/home.jsf"));
            String menu = home.getElementById("frmTemplate:mnuSystem").asXml();
            assertTrue(menu.contains("Người dùng"));
            // viewer's menu shows the users entry but none of the entries his roles don't grant.
            assertFalse(menu.contains("Nhóm quyền") || menu.contains("Hệ thống"));
        }
    }
}
