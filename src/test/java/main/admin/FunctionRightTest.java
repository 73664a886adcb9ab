/*
 * End-to-end tests of functions, function rights, object rights and login history. Each job signs
 * in, drives the deployed pages through HtmlUnit, and checks the outcome through the IAdmin and
 * IObjGrant EJBs from TestServer. Later tests call those EJBs directly to pin down the rules
 * behind the pages. Every interaction is followed by settle, so ajax updates finish before the
 * next lookup. The page helpers return the window's current page, because a full post back
 * replaces it. Data created here uses ids starting with f6, and the tests rely on rows already in
 * the test database.
 */
package main.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.htmlunit.NicelyResynchronizingAjaxController;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlOption;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.Test;

import main.TestServer;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_LoginHisDT;
import main.entity.shared.admin.Q_PqFunction_User;
import main.entity.shared.admin.Q_PqFunction_UserPK;
import main.entity.shared.admin.Q_Pqfunction_Role;
import main.entity.shared.admin.Q_Pqobj_Dept;
import main.entity.shared.admin.Q_Pqobj_Role;
import main.entity.shared.admin.Q_Pqobj_User;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Organization;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.admin.IObjGrant;

/**
 * Functions, rights, object rights and login history (issue 6): one test a job through the
 * program as it deploys, then the rules the jobs rest on. Test data carries the prefix f6.
 */
public class FunctionRightTest {

    /**
     * Looks the bean up in JNDI on each call; TestServer starts the container on first use.
     */
    private static IAdmin admin() throws Exception {
        return TestServer.ejb("AdminBL", IAdmin.class);
    }

    private static IObjGrant objGrant() throws Exception {
        return TestServer.ejb("ObjGrantBL", IObjGrant.class);
    }

    /** A signed-in browser whose ajax requests run synchronously. */
    private static WebClient login(String user, String password) throws Exception {
        WebClient wc = TestServer.login(user, password);
        // Ajax calls finish before the click that triggered them returns, so assertions see the
        // updated DOM.
        wc.setAjaxController(new NicelyResynchronizingAjaxController());
        return wc;
    }

    private static HtmlPage open(WebClient wc, String path) throws Exception {
        // Loads into the top window, so the call replaces the whole page even when a frame's page
        // is current.
        HtmlPage page = wc.getPage(wc.getCurrentWindow().getTopWindow(), new WebRequest(new URL(TestServer.url(path))));
        settle(wc);
        return page;
    }

    private static void settle(WebClient wc) {
        // Waits up to ten seconds for pending scripts and timers, and returns earlier once none
        // are left.
        wc.waitForBackgroundJavaScript(10000);
    }

    /**
     * Builds an enabled leaf function with order 1 that needs a login and is open from both
     * networks. It is not public, not a menu entry and not an application, so callers only vary
     * the id, parent, name and URL.
     */
    private static Q_Function function(String id, String parent, String name, String url) {
        Q_Function f = new Q_Function(id);
        f.setFunctionparentid(parent);
        f.setFunctionname(name);
        f.setFunctionord(1);
        f.setUrl(url);
        f.setEnable(true);
        f.setIsLogin(true);
        f.setIsPUPLIC(false);
        f.setIsMenu(false);
        f.setIsapp(false);
        f.setIslast(true);
        f.setAuthLocal(true);
        f.setAuthInternet(true);
        return f;
    }

    /** Clicks the PrimeFaces check box whose id ends with ":id" in the table row holding the text. */
    private static void tick(WebClient wc, HtmlPage page, String tableId, String rowText, String id) throws Exception {
        // Matches a row with a cell whose whitespace-normalised text equals rowText exactly, so
        // "01.05" does not match a cell reading "01.05.01". A missing row fails with rowText as
        // the message.
        DomElement row = page.getFirstByXPath("//tbody[@id='" + tableId + "_data']/tr[td[normalize-space(.)='" + rowText + "']]");
        assertNotNull(rowText, row);
        // A null id clicks the table's row-selection box. Otherwise it clicks the box inside the
        // component whose id ends with ":" plus the id, for example ":chkGrant".
        String selector = id == null ? "td.ui-selection-column .ui-chkbox-box" : "[id$=':" + id + "'] .ui-chkbox-box";
        ((HtmlElement) row.querySelector(selector)).click();
        settle(wc);
    }

    private static boolean ticked(HtmlPage page, String tableId, String rowText, String id) {
        DomElement row = page.getFirstByXPath("//tbody[@id='" + tableId + "_data']/tr[td[normalize-space(.)='" + rowText + "']]");
        // Reads the native checkbox behind the styled box. A missing row fails here with an
        // exception rather than returning false.
        return ((HtmlCheckBoxInput) row.querySelector("[id$=':" + id + "'] input[type=checkbox]")).isChecked();
    }

    private static HtmlPage click(WebClient wc, HtmlPage page, String id) throws Exception {
        page.getHtmlElementById(id).click();
        settle(wc);
        // an ajax click leaves the page; a full post back loads a new one in the same window
        return (HtmlPage) page.getEnclosingWindow().getEnclosedPage();
    }

    /** Chooses the option of a PrimeFaces select-one menu whose label holds the text, as a click on it does. */
    private static void choose(WebClient wc, HtmlPage page, String menuId, String label) throws Exception {
        HtmlSelect select = page.getHtmlElementById(menuId + "_input");
        for (HtmlOption option : select.getOptions()) {
            if (option.getText().contains(label)) {
                // Selects each option whose text contains the label, one after another.
                select.setSelectedAttribute(option, true);
            }
        }
        // Setting the hidden select does not fire the widget's ajax, so the change behavior is
        // called through the PrimeFaces widget. Its variable name is "widget_" plus the client id
        // with ':' replaced by '_', for example widget_formMain_cboUser.
        page.executeJavaScript("var w = PrimeFaces.widgets['widget_" + menuId.replace(':', '_') + "'];"
                + " if (w.hasBehavior('change')) { w.callBehavior('change'); }");
        settle(wc);
    }

    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, offset);
        // Calendar inputs take dd/MM/yyyy; day(-30) is the date thirty days before today.
        return new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
    }

    // ---- job 1: functions page ----

    @Test
    public void functionsPageShowsTreeChildrenAndDeletesWithChildren() throws Exception {
        IAdmin ia = admin();
        // A parent and one child are created through the EJB, so the page's delete can be shown to
        // remove both.
        ia.insert(function("f6J1", null, "Nhóm thử xóa", null));
        ia.insert(function("f6J1.01", "f6J1", "Chức năng thử xóa", "/f6/j1.jsf"));
        try (WebClient wc = login("admin", "admin")) {
            HtmlPage page = open(wc, "/main/shared/admin/sys_Function.jsf");
            String tree = page.getHtmlElementById("formMain:treeFunction").asNormalizedText();
            assertTrue(tree, tree.contains("01 - Quản trị") && tree.contains("04 - Quản lý tài sản"));
            // At first the tree shows roots only: 01 and 04 are listed, but the child 01.05 is
            // not.
            assertFalse(tree, tree.contains("01.05"));

            // choosing a node lists its children in the tree and the grid
            ((HtmlElement) page.getFirstByXPath("//span[contains(@class,'ui-treenode-content')][contains(., '01 - Quản trị')]")).click();
            // Clicking node 01 lists its direct children in the grid and expands them in the tree.
            settle(wc);
            String grid = page.getHtmlElementById("formMain:dtFunction").asNormalizedText();
            assertTrue(grid, grid.contains("01.05") && grid.contains("/main/shared/admin/logHisDt.jsf"));
            // Row 02.01 belongs to another root, so it must not appear among the children of 01.
            assertFalse(grid, grid.contains("02.01"));
            assertTrue(page.getHtmlElementById("formMain:treeFunction").asNormalizedText().contains("01.03 - Chức năng"));
            // add under the chosen node: the detail page opens with the node as parent
            page = click(wc, page, "formMain:btnNewFunction");
            // The new-function button points the detail iframe at the chosen node, passed as
            // FunctionIDParent.
            HtmlInlineFrame frame = (HtmlInlineFrame) page.getElementById("ifrFunctionDetail");
            assertTrue(frame.getSrcAttribute(), frame.getSrcAttribute().endsWith("sys_Function_Details.jsf?FunctionIDParent=01"));

            // open the ticked function
            tick(wc, page, "formMain:dtFunction", "01.05", null);
            // Opening a ticked row passes it as FuncID instead.
            page = click(wc, page, "formMain:btnOpenFunction");
            assertTrue(frame.getSrcAttribute(), frame.getSrcAttribute().endsWith("?FuncID=01.05"));

            // delete: the function goes with its children
            page = open(wc, "/main/shared/admin/sys_Function.jsf");
            // The page was reopened, so the grid lists the roots again, f6J1 among them.
            tick(wc, page, "formMain:dtFunction", "f6J1", null);
            // Delete takes two steps: the start button shows a confirmation panel naming the
            // function, and btnDelFunction carries out the delete.
            page = click(wc, page, "formMain:btnDelFunctionStart");
            assertTrue(page.asNormalizedText(), page.getHtmlElementById("formMain:pnlDeleteMsg").asNormalizedText().contains("f6J1"));
            page = click(wc, page, "formMain:btnDelFunction");
            String msg = page.getHtmlElementById("formMain:msgs").asNormalizedText();
            assertTrue(msg, msg.contains("Đã xóa"));
            // Both rows are gone from the database, so the delete took the child with it.
            assertNull(ia.findById("f6J1", Q_Function.class));
            assertNull(ia.findById("f6J1.01", Q_Function.class));
            assertFalse(page.getHtmlElementById("formMain:dtFunction").asNormalizedText().contains("f6J1"));
        }
    }

    // ---- job 2: function detail ----

    @Test
    public void functionDetailAddsEditsPicksParentNavigatesAndDeletes() throws Exception {
        IAdmin ia = admin();
        try (WebClient wc = login("admin", "admin")) {
            // Failing status codes are returned instead of thrown, so the 404 below can be
            // asserted.
            wc.getOptions().setThrowExceptionOnFailingStatusCode(false);
            String newUrl = "/main/f6/f6New.jsf";
            // Before the function exists, the filter redirects its URL to accessDenied.
            assertTrue(wc.getPage(TestServer.url(newUrl)).getUrl().toString().endsWith("/accessDenied.jsf"));

            // add under 01: a public page; the filter then lets its URL through
            HtmlPage page = open(wc, "/main/shared/admin/sys_Function_Details.jsf?FunctionIDParent=01");
            assertEquals("01", ((HtmlTextInput) page.getHtmlElementById("formMain:txtFuncParentID")).getValue());
            ((HtmlTextInput) page.getHtmlElementById("formMain:txtFuncID")).type("f6N1");
            ((HtmlTextInput) page.getHtmlElementById("formMain:txtFuncName")).type("Trang thử");
            ((HtmlTextInput) page.getHtmlElementById("formMain:txtUrl")).type(newUrl);
            // Each click toggles a box; the asserts below show login, public and Internet access
            // end up on.
            for (String chk : Arrays.asList("chkIsLogin", "chkIsPublic", "chkIsMenu", "chkAuthLocal", "chkAuthInternet")) {
                ((HtmlElement) page.querySelector("[id='formMain:" + chk + "'] .ui-chkbox-box")).click();
            }
            page = click(wc, page, "formMain:btnUpdateFunction");
            assertTrue(page.getHtmlElementById("formMain:msgs").asNormalizedText(), page.getHtmlElementById("formMain:msgs").asNormalizedText().contains("Lưu thành công"));
            Q_Function f = ia.findById("f6N1", Q_Function.class);
            assertEquals("01", f.getFunctionparentid());
            assertTrue(f.getIsPUPLIC() && f.getIsLogin() && f.getEnable() && f.getAuthInternet());
            // Once the function is public, the filter lets the URL through; no page exists there,
            // so the server answers 404 instead of redirecting.
            assertEquals(404, wc.getPage(TestServer.url(newUrl)).getWebResponse().getStatusCode());

            // edit: a new name, the parent itself refused, then the parent picked in the function picker
            assertTrue(page.getHtmlElementById("formMain:txtFuncID").hasAttribute("readonly"));
            // The id field is read-only after the first save, so later saves keep the key and
            // change only the other fields.
            HtmlTextInput name = (HtmlTextInput) page.getHtmlElementById("formMain:txtFuncName");
            name.setValue("Trang thử sửa");
            HtmlTextInput parent = (HtmlTextInput) page.getHtmlElementById("formMain:txtFuncParentID");
            // Making the function its own parent is refused with a message. The parent is then set
            // back to 01 so the new name can be saved.
            parent.setValue("f6N1");
            page = click(wc, page, "formMain:btnUpdateFunction");
            assertTrue(page.getHtmlElementById("formMain:msgs").asNormalizedText().contains("Chức năng cha không được trùng"));
            ((HtmlTextInput) page.getHtmlElementById("formMain:txtFuncParentID")).setValue("01");
            page = click(wc, page, "formMain:btnUpdateFunction");
            assertEquals("Trang thử sửa", ia.findById("f6N1", Q_Function.class).getFunctionname());

            // The picker opens in a second window named f6picker, in single-selection mode.
            // Ticking row 02 there is what the detail page's accept button picks up, as the parent
            // name label then shows.
            HtmlPage picker = (HtmlPage) wc.openWindow(new URL(TestServer.url("/main/shared/dialog/functionDialog.jsf?display=one")), "f6picker").getEnclosedPage();
            settle(wc);
            tick(wc, picker, "formDlg:dtFunction", "02", "chkFunction");
            page = click(wc, page, "formMain:btnAcceptFunction");
            assertTrue(page.getHtmlElementById("formMain:lblFuncParentName").asNormalizedText().contains("Hệ thống"));
            page = click(wc, page, "formMain:btnUpdateFunction");
            // Only the save after accepting stores 02 as the parent.
            assertEquals("02", ia.findById("f6N1", Q_Function.class).getFunctionparentid());

            // navigator over the list the function page handed on (the children of 01)
            HtmlPage list = open(wc, "/main/shared/admin/sys_Function.jsf");
            ((HtmlElement) list.getFirstByXPath("//span[contains(@class,'ui-treenode-content')][contains(., '01 - Quản trị')]")).click();
            settle(wc);
            // Opening a row from the list hands the children of 01 to the detail page's navigator.
            // Next then moves from 01.02 to 01.03, and last goes to 01.05.
            click(wc, list, "formMain:dtFunction:1:lnkOpen");
            page = open(wc, "/main/shared/admin/sys_Function_Details.jsf?FuncID=01.02");
            page = click(wc, page, "formMain:btnNext");
            assertEquals("01.03", ((HtmlTextInput) page.getHtmlElementById("formMain:txtFuncID")).getValue());
            page = click(wc, page, "formMain:btnLast");
            assertEquals("01.05", ((HtmlTextInput) page.getHtmlElementById("formMain:txtFuncID")).getValue());

            // delete
            page = open(wc, "/main/shared/admin/sys_Function_Details.jsf?FuncID=f6N1");
            page = click(wc, page, "formMain:btnDelFunction");
            assertTrue(page.getHtmlElementById("formMain:msgs").asNormalizedText().contains("Đã xóa"));
            assertNull(ia.findById("f6N1", Q_Function.class));

            // delete in the middle of a navigator: the page shows the function that took its place
            ia.insert(function("f6K", null, "Nhóm thử điều hướng", null));
            // Four siblings under f6K; opening the first row gives the navigator all four.
            for (String id : Arrays.asList("f6K.01", "f6K.02", "f6K.03", "f6K.04")) {
                ia.insert(function(id, "f6K", "Điều hướng " + id, null));
            }
            list = open(wc, "/main/shared/admin/sys_Function.jsf");
            ((HtmlElement) list.getFirstByXPath("//span[contains(@class,'ui-treenode-content')][contains(., 'f6K - ')]")).click();
            settle(wc);
            click(wc, list, "formMain:dtFunction:0:lnkOpen");
            page = open(wc, "/main/shared/admin/sys_Function_Details.jsf?FuncID=f6K.02");
            page = click(wc, page, "formMain:btnDelFunction");
            // Deleting f6K.02 from the middle shows the sibling after it, f6K.03, instead of an
            // empty form.
            assertEquals("f6K.03", ((HtmlTextInput) page.getHtmlElementById("formMain:txtFuncID")).getValue());
        }
    }

    // ---- job 3: grant rights ----

    @Test
    public void grantRightsByRoleGiveTheUserExactlyThoseRights() throws Exception {
        IAdmin ia = admin();
        try (WebClient wc = login("admin", "admin")) {
            HtmlPage page = open(wc, "/main/shared/admin/grantRight.jsf");
            assertTrue(page.getHtmlElementById("formMain:treeOrg").asNormalizedText().contains("ORG2 - Công ty thành viên"));
            // Choosing role f6R1 loads its rights into the tabs through the menu's change
            // behavior.
            choose(wc, page, "formMain:cboUserRole", "f6R1");

            // functions: the log-history page with every right but delete, and from the Internet only
            String fnc = "formMain:tabViewAll:ttGrantFnc";
            String row = "01.05 - Lịch sử đăng nhập";
            // Granting a row ticks every right and both networks at once. Delete and local access
            // are then clicked off, leaving view, create, edit and Internet.
            tick(wc, page, fnc, row, "chkGrant");
            assertTrue(ticked(page, fnc, row, "chkDelete") && ticked(page, fnc, row, "chkAuthLocal"));
            tick(wc, page, fnc, row, "chkDelete");
            tick(wc, page, fnc, row, "chkAuthLocal");
            page = click(wc, page, "formMain:tabViewAll:btnUpdateFunc");
            assertTrue(page.getHtmlElementById("formMain:msgs").asNormalizedText().contains("Lưu thành công"));
            // Exactly one row is stored, so only the granted function was saved for the role.
            List<Q_Pqfunction_Role> rights = ia.getQ_Pqfunction_RoleByRoleID("f6R1");
            assertEquals(1, rights.size());
            Q_Pqfunction_Role r = rights.get(0);
            assertEquals("01.05", r.getId().getFunctionid());
            assertTrue(r.getrView() && r.getrCreator() && r.getrEdit() && r.getAuthInternet());
            assertFalse(r.getrDelete() || r.getAuthLocal());

            // departments: the parent carries its child; the child is then left out
            page = open(wc, "/main/shared/admin/grantRight.jsf");
            choose(wc, page, "formMain:cboUserRole", "f6R1");
            String dept = "formMain:tabViewAll:ttGrantDept";
            // After reopening and choosing the role again, the saved grant is still ticked.
            assertTrue(ticked(page, fnc, row, "chkGrant"));
            // Granting the parent department ticks its child as well. The child is then unticked,
            // and the parent also gets the update-asset right.
            tick(wc, page, dept, "f6D1 - Phòng kỹ thuật", "chkGrant");
            assertTrue(ticked(page, dept, "f6D2 - Tổ vận hành", "chkGrant"));
            tick(wc, page, dept, "f6D2 - Tổ vận hành", "chkGrant");
            tick(wc, page, dept, "f6D1 - Phòng kỹ thuật", "chkUpdateAsset");
            page = click(wc, page, "formMain:tabViewAll:btnUpdateDept");
            S_Dept d1 = ia.getS_DeptWithRightByParent(null, "f6R1", false).stream().filter(d -> d.getDeptid().equals("f6D1")).findFirst().get();
            assertTrue(d1.getGrant() && d1.getUpdateAssetid());
            // The grant is stored on f6D1 only; the child under f6D1 comes back with a null grant,
            // not false.
            assertNull(ia.getS_DeptWithRightByParent("f6D1", "f6R1", false).get(0).getGrant());

            // organizations: add ORG2 from the tree, then take it off again
            choose(wc, page, "formMain:cboUserRole", "f6R1");
            ((HtmlElement) page.getFirstByXPath("//div[@id='formMain:tabViewAll:treeOrgAdd']//span[contains(@class,'ui-treenode-content')][contains(., 'ORG2 - ')]")).click();
            // Organization rows are added from the second tree. The role held one organization, so
            // adding ORG2 makes two, and deleting its ticked row brings it back to one.
            settle(wc);
            page = click(wc, page, "formMain:tabViewAll:btnNewOrg");
            assertEquals(2, ia.getS_OrganizationWithRightRoleId("f6R1").size());
            String org = "formMain:tabViewAll:ttGrantOrg";
            tick(wc, page, org, "ORG2 - Công ty thành viên", "chkGrant");
            page = click(wc, page, "formMain:tabViewAll:btnDelOrg");
            assertTrue(page.getHtmlElementById("formMain:msgs").asNormalizedText(), page.getHtmlElementById("formMain:msgs").asNormalizedText().contains("Đã xóa"));
            assertEquals(1, ia.getS_OrganizationWithRightRoleId("f6R1").size());

            // by user: the combo lists the users of the organization
            page = click(wc, page, "formMain:optUserRole:1");
            // Switching the option to users refills the combo with labels of the form "id (name)".
            assertTrue(page.getHtmlElementById("formMain:cboUserRole_input").asXml().contains("f6u1 (Nguyễn Văn Một)"));
        }

        // f6u1 (in f6R1) now sees the log history, no other admin page, and may not delete
        try (WebClient wc = login("f6u1", "f6pass")) {
            // A second session as f6u1 checks the effect: the functions page is denied, the log
            // history opens, and confirming a delete leads to accessDenied because the delete
            // right was removed.
            assertTrue(open(wc, "/main/shared/admin/sys_Function.jsf").getUrl().toString().endsWith("/accessDenied.jsf"));
            HtmlPage page = open(wc, "/main/shared/admin/logHisDt.jsf");
            assertTrue(page.getUrl().toString().endsWith("/logHisDt.jsf"));
            page = click(wc, page, "formMain:btnDelLogHisStart");
            page = click(wc, page, "formMain:btnDelLogHis");
            assertTrue(page.getUrl().toString().endsWith("/accessDenied.jsf"));
        }
    }

    @Test
    public void orgIsNotAddedWithoutAUserOrRole() throws Exception {
        try (WebClient wc = login("admin", "admin")) {
            HtmlPage page = open(wc, "/main/shared/admin/grantRight.jsf");
            ((HtmlElement) page.getFirstByXPath("//div[@id='formMain:tabViewAll:treeOrgAdd']//span[contains(@class,'ui-treenode-content')][contains(., 'ORG2 - ')]")).click();
            settle(wc);
            page = click(wc, page, "formMain:tabViewAll:btnNewOrg");
            // With no role or user chosen, adding an organization saves nothing and shows only the
            // no-data message.
            assertEquals("Không có dữ liệu để lưu", page.getHtmlElementById("formMain:msgs").asNormalizedText());
        }
    }

    @Test
    public void attributeGroupsFollowTheOrganizationGrants() throws Exception {
        IAdmin ia = admin();
        S_Attribute_Group g2 = new S_Attribute_Group();
        g2.setAttrgroupid("f6G2");
        g2.setAttrgroupdesc("Nhóm của ORG2");
        g2.setOrgid("ORG2");
        assertTrue(ia.insert(g2));
        // viewer may use the group page; he is granted ORG1 read-only and not ORG2
        assertTrue(ia.saveGrantByFunctionID(Arrays.asList("02.01.01@true@true@true@true@true@true"), "viewer", true));
        // Grant strings read functionid@view@create@edit@delete@local@internet. The final true
        // targets a user and false a role, so viewer gets every flag on 02.01.01.
        try (WebClient wc = login("viewer", "viewer")) {
            HtmlPage page = open(wc, "/main/shared/system/s_AttributesGroupDetail.jsf?attrgroupid=o7G1");
            assertEquals("Thông số phòng ban", ((HtmlTextInput) page.getHtmlElementById("formMain:txtDesc")).getValue());
            // Saving is checked against the group's organization; viewer holds ORG1 read-only, so
            // the save is refused with ORG1 in the message.
            page = click(wc, page, "formMain:btnSave");
            assertEquals("Bạn không có quyền trên đơn vị này (ID=ORG1)", page.getHtmlElementById("formMain:msgs").asNormalizedText());
            // f6G2 belongs to ORG2, which viewer has no grant on.
            page = open(wc, "/main/shared/system/s_AttributesGroupDetail.jsf?attrgroupid=f6G2");
            // not shown: the screen is left empty
            assertEquals("", ((HtmlTextInput) page.getHtmlElementById("formMain:txtDesc")).getValue());
        } finally {
            // Clean-up runs even when an assert fails: an empty list clears viewer's function
            // rights, and the group is deleted.
            ia.saveGrantByFunctionID(new ArrayList<String>(), "viewer", true);
            ia.delete("f6G2", S_Attribute_Group.class);
        }
    }

    // ---- job 4: object rights ----

    @Test
    public void objectRightsFragmentOpensGrantPageThatSetsAndRemovesHolders() throws Exception {
        IObjGrant og = objGrant();
        Q_Pqobj_User user = new Q_Pqobj_User("f6u1", "01.05", "FUNC");
        // The test starts with two users and one role on function 01.05 and no department, which
        // matches the counts in the host page's label.
        og.savePqObj("FUNC", "01.05", new ArrayList<>(Arrays.asList(user, new Q_Pqobj_User("f6u2", "01.05", "FUNC"))),
                new ArrayList<>(Arrays.asList(new Q_Pqobj_Role("f6R2", "01.05", "FUNC"))), new ArrayList<Q_Pqobj_Dept>());
        try (WebClient wc = login("admin", "admin")) {
            // the grant page refuses a user who did not come through the fragment
            assertTrue(open(wc, "/main/shared/admin/objGrant.jsf?ObjTypeID=FUNC&ObjID=01.05").getUrl().toString().endsWith("/accessDenied.jsf"));

            // Opened directly, the grant page was denied above. It opens here through the
            // fragment's button on a host page, inside the ifrObjGrant frame.
            HtmlPage host = open(wc, "/main/shared/admin/sys_Function_Details.jsf?FuncID=01.05");
            assertEquals("2 người dùng; 1 nhóm quyền; 0 phòng ban", host.getHtmlElementById("formMain:lblObjGrantInfo").asNormalizedText());
            host = click(wc, host, "formMain:btnAssignObjRight");
            HtmlPage page = (HtmlPage) ((HtmlInlineFrame) host.getElementById("ifrObjGrant")).getEnclosedPage();
            settle(wc);
            assertEquals("Chức năng: Lịch sử đăng nhập", page.getHtmlElementById("formMain:lblObj").asNormalizedText());

            // full right for f6u1, f6u2 removed (at once), role f6R2 removed (on save)
            tick(wc, page, "formMain:tabObj:dtUser", "f6u1", "chkFull");
            // A null id ticks the row-selection box, marking f6u2 for removal.
            tick(wc, page, "formMain:tabObj:dtUser", "f6u2", null);
            page = click(wc, page, "formMain:tabObj:btnDelUser");
            // Removing a user is stored at once (two down to one). The role count still reads 1
            // because role removal waits for btnUpdateAll.
            assertEquals(1, og.getLstPqObjUser("01.05", "FUNC").size());
            tick(wc, page, "formMain:tabObj:dtRole", "f6R2", null);
            page = click(wc, page, "formMain:tabObj:btnDelRole");
            assertEquals(1, og.getLstPqObjRole("01.05", "FUNC").size());
            // f6u2 (edit), role f6R1 (delete) and department f6D1 (full) added through the pickers
            pick(wc, page, "User", "f6u2");
            pick(wc, page, "Role", "f6R1");
            pick(wc, page, "Dept", "f6D1");
            tick(wc, page, "formMain:tabObj:dtUser", "f6u2", "chkEdit");
            tick(wc, page, "formMain:tabObj:dtRole", "f6R1", "chkDelete");
            tick(wc, page, "formMain:tabObj:dtDept", "f6D1", "chkFull");
            page = click(wc, page, "formMain:btnUpdateAll");
            assertTrue(page.getHtmlElementById("formMain:msgs").asNormalizedText().contains("Lưu thành công"));
            assertTrue(og.checkPqObj("FUNC", "01.05", "f6u1").getR_full());
            Q_Pqobj_User u2 = og.getLstPqObjUser("01.05", "FUNC").stream().filter(u -> u.getId().getUserid().equals("f6u2")).findFirst().get();
            // f6u2 got edit only; full is not true, whether it is stored as false or null.
            assertTrue(u2.getR_edit() && !Boolean.TRUE.equals(u2.getR_full()));
            List<Q_Pqobj_Role> roles = og.getLstPqObjRole("01.05", "FUNC");
            assertEquals("f6R1", roles.get(0).getId().getRoleid());
            // After the save, f6R1 has replaced f6R2 as the only role, with delete, and f6D1 is
            // the only department, with full.
            assertTrue(roles.size() == 1 && roles.get(0).getR_delete());
            List<Q_Pqobj_Dept> depts = og.getLstPqObjDept("01.05", "FUNC");
            assertEquals("f6D1", depts.get(0).getId().getDeptid());
            assertTrue(depts.size() == 1 && depts.get(0).getR_full());
        }
    }

    /** Adds the row holding the text through the picker the tab's add button opens in the page's dialog. */
    private static void pick(WebClient wc, HtmlPage page, String tab, String rowText) throws Exception {
        // The add button loads the tab's picker into the host's ifrRcv frame. The dialog page is
        // read from that frame after the click, while the accept button belongs to the host page.
        click(wc, page, "formMain:tabObj:btnNew" + tab);
        HtmlPage dlg = (HtmlPage) ((HtmlInlineFrame) page.getElementById("ifrRcv")).getEnclosedPage();
        ((HtmlElement) dlg.getFirstByXPath("//tbody[@id='formDlg:dt" + tab + "_data']/tr[td[normalize-space(.)='" + rowText + "']]//input[@type='checkbox']")).click();
        settle(wc);
        click(wc, page, "formMain:btnAcceptRcv");
    }

    // ---- job 5: login history ----

    @Test
    public void loginHistoryListsByUserAndDatesAndDeletesARange() throws Exception {
        // sign-ins of f6u1 made by other tests of this run (the seeded rows have ids from 960001)
        int extra = (int) admin().getListLogHisDT("f6u1", null, null).stream().filter(h -> h.getLogid() < 960001).count();
        // Other tests of this run may sign in as f6u1, so every expected count adds extra.
        try (WebClient wc = login("admin", "admin")) {
            HtmlPage page = open(wc, "/main/shared/admin/logHisDt.jsf");
            String grid = page.getHtmlElementById("formMain:dtLogHis").asNormalizedText();
            assertTrue(grid, grid.contains("f6u2") && grid.contains("Nguyễn Văn Một"));
            // Splitting on the name with limit -1 keeps trailing empty pieces, so the piece count
            // minus one is the number of times the name appears.
            assertEquals(2 + extra, grid.split("Nguyễn Văn Một", -1).length - 1);

            choose(wc, page, "formMain:cboUser", "f6u1");
            ((HtmlTextInput) page.getHtmlElementById("formMain:txtFromDt_input")).setValue(day(-30));
            page = click(wc, page, "formMain:btnView");
            // With f6u1 chosen and a from-date thirty days back, three seeded sign-ins plus extra
            // are counted, and f6u2 drops out.
            assertEquals("Số lần đăng nhập: " + (3 + extra), page.getHtmlElementById("formMain:lblCount").asNormalizedText());
            assertFalse(page.getHtmlElementById("formMain:dtLogHis").asNormalizedText().contains("f6u2"));

            page = click(wc, page, "formMain:btnDelLogHisStart");
            choose(wc, page, "formMain:cboUserDel", "f6u1");
            ((HtmlTextInput) page.getHtmlElementById("formMain:txtFrom_input")).setValue(day(-25));
            ((HtmlTextInput) page.getHtmlElementById("formMain:txtTo_input")).setValue(day(-10));
            // Deleting f6u1's sign-ins from 25 to 10 days ago removes one row: the label goes from
            // 3 + extra to 2 + extra, and the EJB list agrees.
            page = click(wc, page, "formMain:btnDelLogHis");
            assertTrue(page.getHtmlElementById("formMain:msgs").asNormalizedText().contains("Thành công."));
            assertEquals("Số lần đăng nhập: " + (2 + extra), page.getHtmlElementById("formMain:lblCount").asNormalizedText());
            List<Q_LoginHisDT> left = admin().getListLogHisDT("f6u1", null, null);
            assertEquals(2 + extra, left.size());
        }
    }

    // ---- job 6: the IAdmin and IObjGrant calls no page makes ----

    @Test
    public void functionAndRightCallsNoPageMakes() throws Exception {
        IAdmin ia = admin();
        List<String> roots = new ArrayList<>();
        ia.getRootFunction().forEach(f -> roots.add(f.getFunctionid()));
        // Other roots may exist, hence containsAll rather than equality.
        assertTrue(roots.toString(), roots.containsAll(Arrays.asList("00", "01", "02", "04", "05")));
        // The children of 04 come back in order, 04.02 before 04.03.
        assertEquals(Arrays.asList("04.02", "04.03"), ids(ia.getChildFunctionByRootID("04")));
        assertEquals("04", ia.getParentFunctionByChildID("04.03").getFunctionid());
        assertTrue(ids(ia.getLstApp()).containsAll(Arrays.asList("04", "05")));
        assertEquals(Arrays.asList("04.02", "04.03"), ids(ia.getLstFuncOfAppWithUrl("04", false, "admin")));
        // With the second argument true, the list also holds 01.05, which the false call leaves
        // out.
        assertTrue(ids(ia.getLstFuncOfAppWithUrl("04", true, "admin")).contains("01.05"));

        // a user's own rights, replaced in one call
        Q_PqFunction_User own = new Q_PqFunction_User(new Q_PqFunction_UserPK("04.02", "f6u1"));
        // A user right with view only, open from both networks.
        own.setrView(true);
        own.setAuthLocal(true);
        own.setAuthInternet(true);
        assertTrue(ia.saveGrantFunction(Arrays.asList(own), "f6u1", true));
        // After the call, this single row is all of f6u1's direct function rights.
        assertEquals(1, ia.getQ_PqFunction_UserByUserID("f6u1").size());
        // (the bean takes the user first, whatever the interface's parameter names say)
        assertEquals(Boolean.TRUE, ia.checkRightFunctionByUserIDFunctionID("f6u1", "04.02").get(0));
        assertEquals(Boolean.FALSE, ia.checkRightFunctionByUserIDFunctionID("f6u1", "04.03").get(0));
        // With a null function, element 1 holds the ids of the functions the user may use.
        assertTrue(((List) ia.checkRightFunctionByUserIDFunctionID("f6u1", null).get(1)).contains("04.02"));
        Q_Function right = ia.checkRightFunctionForUser("f6u1", "04.02", false);
        assertTrue(right.getGrant() && right.getrView());
        // 04.03 has no grant for f6u1, and asking with the third argument true does not change
        // that.
        assertFalse(ia.checkRightFunctionForUser("f6u1", "04.03", true).getGrant());
        assertTrue(ia.checkRightFunctionForRole("roleAdmin", "01.01").getGrant());
        // f6R2 has no right on 04.02, while roleAdmin holds 01.01.
        assertFalse(ia.checkRightFunctionForRole("f6R2", "04.02").getGrant());
        java.util.HashMap<String, Q_PqFunction_User> byUser = new java.util.HashMap<>();
        byUser.put("04.02", own);
        // Rights are taken from the maps passed in.
        List<Q_Function> children = ia.getQ_FunctionWithRightByParent("04", "f6u1", true, byUser, new java.util.HashMap<String, Q_Pqfunction_Role>());
        assertTrue(children.get(0).getGrant() && children.get(0).getrView());
        // The second child is in neither map, so its grant is null rather than false.
        assertNull(children.get(1).getGrant());

        // organizations
        S_Organization org = ia.checkRightOrgForUser("f6u2", "ORG1", false);
        // f6u2 holds ORG1 read-only and has no grant on ORG2.
        assertTrue(org.getGrant() && org.getReadonly());
        assertFalse(ia.checkRightOrgForUser("f6u2", "ORG2", true).getGrant());
        assertEquals("ORG1", ia.getS_OrganizationViewWithRightUserId("f6u2").get(0).getOrgid());
        assertEquals("ORG2", ia.getS_OrganizationWithRightRouteId("f6RT1").get(0).getOrgid());

        // sign-ins counted over a week and a month
        main.entity.shared.admin.Q_User u2 = ia.getListLogHis().stream().filter(u -> u.getUserid().equals("f6u2")).findFirst().get();
        // f6u2's one sign-in falls within both the last week and the last month.
        assertEquals(1, u2.getCountLogInWeek());
        assertEquals(1, u2.getCountLogInMonth());

        // workflows of the grant-rights page granted to a role and a user
        List<main.entity.shared.admin.Q_Function_Wflow> flows = ia.getAllQ_Function_Wflow("01.04");
        // Function 01.04 has two workflows: the first is granted to role f6R1 and the second to
        // user f6u1.
        assertEquals(2, flows.size());
        assertTrue(ia.grantWlowToRole(flows.subList(0, 1), "f6R1", "01.04"));
        assertTrue(ia.grantWlowToUser(flows.subList(1, 2), "f6u1", "01.04"));
        assertEquals(flows.get(0).getWflowid(), ia.getAllQ_Pqfunction_Role_Wflow("f6R1", "01.04").get(0).getId().getWflowid());
        assertEquals(flows.get(1).getWflowid(), ia.getAllQ_Pqfunction_User_Wflow("f6u1", "01.04").get(0).getId().getWflowid());
        // what f6u1 is granted on this function (himself and through f6R1), without other functions' system workflows
        List<String> granted = new ArrayList<>();
        // The user's granted workflows combine his own and his role's; they are sorted before
        // comparing.
        ia.getAllQ_Function_WflowGrantToUser("f6u1", "01.04").forEach(w -> granted.add(w.getWflowid()));
        granted.sort(null);
        assertEquals(Arrays.asList("f6WF1", "f6WF2"), granted);
        // A null list removes the role's workflows on that function.
        assertTrue(ia.grantWlowToRole(null, "f6R1", "01.04"));
        assertTrue(ia.getAllQ_Pqfunction_Role_Wflow("f6R1", "01.04").isEmpty());

        // object types and object rights summed over everyone, roles and departments
        IObjGrant og = objGrant();
        // Each object-type row is an array whose element 1 is the table name for type FUNC.
        assertEquals("Q_FUNCTION", ((Object[]) og.getLstObjTypeID("FUNC").get(0))[1]);
        assertEquals("Lịch sử đăng nhập", og.getLstObjName("01.05", "FUNC").get(0));
        Q_Pqobj_User everyone = new Q_Pqobj_User("@everyone", "01.04", "FUNC");
        everyone.setR_edit(true);
        Q_Pqobj_Role role = new Q_Pqobj_Role("f6R2", "01.04", "FUNC");
        role.setR_delete(true);
        Q_Pqobj_Dept dept = new Q_Pqobj_Dept("f6D1", "01.04", "FUNC");
        dept.setR_full(true);
        og.savePqObj("FUNC", "01.04", Arrays.asList(everyone, new Q_Pqobj_User("f6u1", "01.04", "FUNC")), Arrays.asList(role), Arrays.asList(dept));
        Q_Pqobj_User all = og.checkPqObj("FUNC", "01.04", "f6u2");
        // f6u2 has no row of his own on 01.04 and gets all three rights: edit from @everyone,
        // delete from the role row and full from the department row.
        assertTrue(all.getR_edit() && all.getR_delete() && all.getR_full());
        Q_Pqobj_User some = og.checkPqObj("FUNC", "01.04", "f6u1");
        assertTrue(some.getR_edit());
        // f6u1 has his own row and gets edit, but full stays null.
        assertNull(some.getR_full());
        // the rights summed from everyone stay off f6u1's own row
        assertNull(og.getLstPqObjUser("01.04", "FUNC").stream().filter(u -> u.getId().getUserid().equals("f6u1")).findFirst().get().getR_edit());
        // Counts are kept per kind of holder: one role row and one department row on 01.04.
        assertEquals(1, og.getCountPqObj("FUNC", "01.04", "Role"));
        assertEquals(1, og.getCountPqObj("FUNC", "01.04", "Dept"));
    }

    private static List<String> ids(List<Q_Function> lst) {
        List<String> ids = new ArrayList<>();
        lst.forEach(f -> ids.add(f.getFunctionid()));
        return ids;
    }

    // ---- the rules ----

    @Test
    public void rightsAreSummedOverUserAndRolesPerNetworkAndSubtreesAreDeleted() throws Exception {
        IAdmin ia = admin();
        // entries without the network flags, and a department entry with one flag only
        assertTrue(ia.saveGrantByFunctionID(Arrays.asList("01.03@true@false@false@false"), "f6u2", true));
        // Four-flag entries carry view, create, edit and delete with no network flags. The second
        // entry goes to role f6R2, hence false.
        assertTrue(ia.saveGrantByFunctionID(Arrays.asList("01.03@false@true@false@false"), "f6R2", false));
        assertTrue(ia.getQ_PqFunction_UserByUserID("f6u2").get(0).getrView() && ia.getQ_Pqfunction_RoleByRoleID("f6R2").get(0).getrCreator());
        // Department entries are deptid@value; f6D2@1 shows up as the update-problem right on the
        // child listed under f6D1.
        assertTrue(ia.saveGrantByDeptID(Arrays.asList("f6D2@1"), "f6R2", false));
        assertTrue(ia.getS_DeptWithRightByParent("f6D1", "f6R2", false).get(0).getUpdateProblemid());
        // f6u2 may view 01.03 himself; his role f6R2 adds create and edit, from the local network only
        assertTrue(ia.saveGrantByFunctionID(Arrays.asList("01.03@true@false@false@false@true@true"), "f6u2", true));
        // The role grants 01.03 locally only and 01.03.01 on both networks except the Internet.
        assertTrue(ia.saveGrantByFunctionID(Arrays.asList("01.03@false@true@true@false@true@false",
                "01.03.01@true@true@true@true@true@false"), "f6R2", false));
        // The second argument true adds the roles' rows; the third chooses the Internet (true) or
        // the local network (false).
        Object[] internet = row(ia.getLstFuncByUserId("f6u2", true, true), "01.03");
        // From the Internet only f6u2's own row counts: view 1, one row, and no create, edit or
        // delete. 01.03.01 is granted locally only, so it is missing.
        assertEquals("1 1 0 0 0", sums(internet));
        assertNull(row(ia.getLstFuncByUserId("f6u2", true, true), "01.03.01"));
        Object[] local = row(ia.getLstFuncByUserId("f6u2", true, false), "01.03");
        // Locally the role's row is added: view 1 + 0 = 1, two rows, create 1, edit 1, delete 0.
        assertEquals("1 2 1 1 0", sums(local));
        assertNotNull(row(ia.getLstFuncByUserId("f6u2", true, false), "01.03.01"));
        // Without roles, only the user's own row counts, even locally.
        assertEquals("1 1 0 0 0", sums(row(ia.getLstFuncByUserId("f6u2", false, false), "01.03")));
        // a function closed to the Internet is left out whatever the grant says
        Q_Function closed = ia.findById("01.03", Q_Function.class);
        // Internet access is turned off on the function itself; the finally block turns it back on
        // for the other tests.
        closed.setAuthInternet(false);
        assertTrue(ia.update(closed));
        try {
            assertNull(row(ia.getLstFuncByUserId("f6u2", true, true), "01.03"));
        } finally {
            closed.setAuthInternet(true);
            ia.update(closed);
        }

        // a function is deleted with its whole subtree; its sibling and parent stay
        ia.insert(function("f6K1", null, "Nhóm", null));
        // A three-level chain plus a sibling, so the delete below can be checked at every level.
        ia.insert(function("f6K1.01", "f6K1", "Con", null));
        ia.insert(function("f6K1.01.01", "f6K1.01", "Cháu", "/f6/k1.jsf"));
        ia.insert(function("f6K1.02", "f6K1", "Anh em", "/f6/k2.jsf"));
        // Deleting f6K1.01 also removes its child f6K1.01.01, while the parent f6K1 and the
        // sibling f6K1.02 stay.
        assertTrue(ia.deleteQ_Function("f6K1.01"));
        assertNull(ia.findById("f6K1.01", Q_Function.class));
        assertNull(ia.findById("f6K1.01.01", Q_Function.class));
        assertNotNull(ia.findById("f6K1.02", Q_Function.class));
        assertNotNull(ia.findById("f6K1", Q_Function.class));
    }

    private static Object[] row(List<Object[]> rows, String functionId) {
        for (Object[] r : rows) {
            // Element 0 of each row is the function id. A missing id gives null, so callers can
            // assert that a row is absent.
            if (functionId.equals(r[0])) {
                return r;
            }
        }
        return null;
    }

    /** [1]SUM(R_VIEW) [2]COUNT [3]SUM(R_CREATOR) [4]SUM(R_EDIT) [5]SUM(R_DELETE) as "v c cr e d". */
    private static String sums(Object[] r) {
        return r[1] + " " + r[2] + " " + r[3] + " " + r[4] + " " + r[5];
    }
}
