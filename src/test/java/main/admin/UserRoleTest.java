/*
 * Exercises user and role administration: the user.jsf and roleMan.jsf lists, the detail pages
 * they open in iframes, the department, role and user pickers, and direct calls on the IAdmin and
 * IRoleMan EJBs. Fixtures are written straight through IAdmin by user and role, which first delete
 * any row with the same id so that each test can run again on the same database. Browser steps use
 * TestServer.login clients and wait up to ten seconds for background JavaScript after each click,
 * so ajax updates have landed in the page object before it is read. Outcomes are checked in page
 * text and by reading rows back through s_Admin. The two EJB proxies are looked up once before any
 * test and shared by every test and helper.
 */
package main.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTableRow;
import org.junit.BeforeClass;
import org.junit.Test;

import main.TestServer;
import main.entity.shared.admin.Q_Cal_Grant_Role;
import main.entity.shared.admin.Q_Cal_Grant_RolePK;
import main.entity.shared.admin.Q_Org_Grant_Role;
import main.entity.shared.admin.Q_Org_Grant_RolePK;
import main.entity.shared.admin.Q_Org_Grant_User;
import main.entity.shared.admin.Q_Org_Grant_UserPK;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.admin.Q_User_Dept;
import main.entity.shared.admin.Q_User_Role;
import main.entity.shared.admin.Q_User_RolePK;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.admin.IRoleMan;
import main.web.common.bean.CryptoLibrary;

/** Users and roles: the list and detail pages, the pickers and the IAdmin / IRoleMan calls. */
public class UserRoleTest {

    /**
     * Remote IAdmin proxy shared by all tests and helpers; null until lookUp has run.
     */
    private static IAdmin s_Admin;
    private static IRoleMan s_RoleMan;

    /**
     * Must run before any test, since the fixture helpers and login call s_Admin.
     */
    @BeforeClass
    public static void lookUp() throws Exception {
        s_Admin = TestServer.ejb("AdminBL", IAdmin.class);
        s_RoleMan = TestServer.ejb("RoleManBL", IRoleMan.class);
    }

    // ---- helpers ----

    /** A user granted on the organization (as the detail page adds one), with a password. */
    private static Q_User user(String id, String org, String tel) throws Exception {
        // Any earlier user with this id is deleted first, whether or not it exists, so the insert
        // can succeed on a rerun.
        s_Admin.delete(id, Q_User.class);
        Q_User u = new Q_User(id, "Người dùng " + id, true);
        // The stored password is the CryptoLibrary encryption of "p" plus the id, e.g. user "u5a"
        // gets "pu5a".
        u.setPassword(CryptoLibrary.getInstance().encrypt("p" + id));
        u.setTel(tel);
        assertTrue(s_Admin.insert(u));
        // With a null organization the user gets no organization grant, as in the role and EJB
        // tests.
        if (org != null) {
            Q_Org_Grant_User g = new Q_Org_Grant_User();
            g.setId(new Q_Org_Grant_UserPK(id, org));
            g.setReadonly(false);
            // The grant is deleted before insert on its own key, so a grant left over from an
            // earlier run does not make the insert fail.
            s_Admin.delete(g.getId(), Q_Org_Grant_User.class);
            assertTrue(s_Admin.insert(g));
        }
        return u;
    }

    private static Q_Role role(String id, boolean fix) {
        s_Admin.delete(id, Q_Role.class);
        Q_Role r = new Q_Role();
        r.setRoleid(id);
        r.setRoledesc("Nhóm " + id);
        r.setEnable(true);
        // A fixed role is the kind the role tests expect to survive deletion and to show disabled
        // save and delete buttons.
        r.setIsfix(fix);
        assertTrue(s_Admin.insert(r));
        return r;
    }

    private static HtmlPage open(WebClient wc, String path) throws Exception {
        HtmlPage page = wc.getPage(TestServer.url(path));
        // Waits up to ten seconds for scripts started by the page load before the page is read.
        wc.waitForBackgroundJavaScript(10000);
        return page;
    }

    /** Clicks the element with the id and waits for the ajax answer. */
    private static HtmlPage click(HtmlPage page, String id) throws Exception {
        // The ajax answer updates the same page object in place, so the page given is the one
        // returned.
        page.getHtmlElementById(id).click();
        page.getWebClient().waitForBackgroundJavaScript(10000);
        return page;
    }

    /** Ticks the selection box of the row of the table that shows the text. */
    private static void tick(HtmlPage page, String tableId, String text) throws Exception {
        // The first row whose text contains the given text wins, as a substring match, so ids used
        // in one table must not be prefixes of each other.
        for (HtmlTableRow row : rows(page, tableId)) {
            if (row.asNormalizedText().contains(text)) {
                ((HtmlElement) row.getFirstByXPath(".//*[contains(@class,'ui-chkbox-box')]")).click();
                page.getWebClient().waitForBackgroundJavaScript(10000);
                return;
            }
        }
        // A missing row fails the test at once with the text and table named, instead of silently
        // ticking nothing.
        throw new AssertionError("no row " + text + " in " + tableId);
    }

    private static List<HtmlTableRow> rows(HtmlPage page, String tableId) {
        // Rows are the tbody rows inside the div with the table's component id, which leaves out
        // header rows.
        return page.getByXPath("//div[@id='" + tableId + "']//tbody/tr");
    }

    private static String text(HtmlPage page, String id) {
        DomElement e = page.getElementById(id);
        // A missing element reads as "", so contains and equals checks fail as assertions rather
        // than with a NullPointerException.
        return e == null ? "" : e.asNormalizedText();
    }

    private static HtmlPage frame(HtmlPage page, String id) throws Exception {
        page.getWebClient().waitForBackgroundJavaScript(10000);
        // Waits for scripts first, so the iframe has loaded its page before it is taken.
        return (HtmlPage) ((HtmlInlineFrame) page.getHtmlElementById(id)).getEnclosedPage();
    }

    private static void type(HtmlPage page, String id, String value) {
        ((HtmlInput) page.getHtmlElementById(id)).setValue(value);
    }

    private static boolean ticked(HtmlPage page, String tableId, String text) {
        for (HtmlTableRow row : rows(page, tableId)) {
            if (row.asNormalizedText().contains(text)) {
                // Reads the native checkbox state of the row, not the styled box that tick clicks.
                return ((HtmlInput) row.getFirstByXPath(".//input[@type='checkbox']")).isChecked();
            }
        }
        throw new AssertionError("no row " + text + " in " + tableId);
    }

    /** Clicks the plain checkbox of the row of a picker table. */
    private static void check(HtmlPage page, String tableId, String text) throws Exception {
        for (HtmlTableRow row : rows(page, tableId)) {
            if (row.asNormalizedText().contains(text)) {
                ((HtmlInput) row.getFirstByXPath(".//input[@type='checkbox']")).click();
                page.getWebClient().waitForBackgroundJavaScript(10000);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + tableId);
    }

    private static int login(String user, String pass) throws Exception {
        // checkLogin is given the encrypted password, matching how passwords are stored; the tests
        // treat 0 as a successful check.
        return s_Admin.checkLogin(user, CryptoLibrary.getInstance().encrypt(pass)).getInteger();
    }

    // ---- job 1: users list ----

    @Test
    public void userListOpensAndDeletesTheChosenUsers() throws Exception {
        user("u5a", "ORG1", null);
        user("u5b", "ORG1", null);
        user("u5c", "ORG2", null);
        // u5b gets a department and a role, so re-adding it later shows whether those links were
        // deleted with it.
        assertTrue(s_Admin.insert(new Q_User_Dept("u5b", "KT")));
        assertTrue(s_Admin.insert(new Q_User_Role(new Q_User_RolePK("u5b", "roleViewer"), true)));
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage p = open(wc, "/main/shared/admin/user.jsf");
            String grid = text(p, "formMain:dtUser");
            assertTrue(grid, grid.contains("u5a") && grid.contains("u5b"));

            click(p, "formMain:btnUpdate");
            // Update with nothing ticked only shows the message and opens no detail.
            assertEquals("Chưa đánh dấu bản ghi nào", text(p, "formMain:msgs"));
            tick(p, "formMain:dtUser", "u5a");
            click(p, "formMain:btnUpdate");
            HtmlPage detail = frame(p, "frmUserDetail");
            // The detail URL carries both the user id and the organization of the list.
            assertTrue(detail.getUrl().toString().endsWith("userDetail.jsf?ID=u5a&orgId=ORG1"));
            assertEquals("u5a", ((HtmlInput) detail.getHtmlElementById("formMain:txtUserID")).getValue());

            // u5a stays ticked, so the delete that follows covers two users.
            tick(p, "formMain:dtUser", "u5b");
            click(p, "formMain:btnDel");
            assertEquals("Bạn có chắc muốn xóa 2 bản ghi: ?", p.getHtmlElementById("formMain:txtDeleteMsg").getTextContent());
            click(p, "formMain:btnDelYes");
            assertEquals("Đã xóa", text(p, "formMain:msgs"));
            assertFalse(text(p, "formMain:dtUser").contains("u5a"));
            assertNull(s_Admin.findById("u5a", Q_User.class));
            assertNull(s_Admin.findById("u5b", Q_User.class));

            // the second organization: its own users, and a new user opens with its id
            ((HtmlElement) p.getFirstByXPath("//span[contains(@class,'ui-treenode-label') and contains(.,'thành viên')]")).click();
            wc.waitForBackgroundJavaScript(10000);
            assertTrue(text(p, "formMain:dtUser").contains("u5c"));
            assertFalse(text(p, "formMain:dtUser").contains("viewer"));
            click(p, "formMain:btnNew");
            assertTrue(frame(p, "frmUserDetail").getUrl().toString().endsWith("userDetail.jsf?orgId=ORG2"));

            // a deleted user's links went with it: added again under its id, it saves and has none
            p = open(wc, "/main/shared/admin/userDetail.jsf?orgId=ORG1");
            type(p, "formMain:txtUserID", "u5b");
            type(p, "formMain:txtUserName", "Lại u5b");
            type(p, "formMain:txtPass", "mk5");
            click(p, "formMain:btnUpdate");
            assertEquals("Lưu thành công", text(p, "formMain:msgs"));
            assertTrue(s_Admin.getListUserDeptByUserID("u5b").isEmpty());
            assertTrue(s_Admin.getListUserRoleByUserID("u5b").isEmpty());
        }
    }

    // ---- job 2: user detail ----

    @Test
    public void userDetailAddsEditsNavigatesAndDeletes() throws Exception {
        s_Admin.delete("u5new", Q_User.class);
        // Both the user and its ORG1 grant are cleared, so the add below starts from nothing.
        s_Admin.delete(new Q_Org_Grant_UserPK("u5new", "ORG1"), Q_Org_Grant_User.class);
        user("u5dup", "ORG1", null);
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage p = open(wc, "/main/shared/admin/userDetail.jsf?orgId=ORG1");
            type(p, "formMain:txtUserID", "u5new");
            click(p, "formMain:btnUpdate");
            // A user id alone is not enough; name and password are required too.
            assertEquals("Chưa nhập đủ dữ liệu", text(p, "formMain:msgs"));
            type(p, "formMain:txtUserName", "Người dùng mới");
            type(p, "formMain:txtPass", "mk5");
            click(p, "formMain:btnUpdate");
            assertEquals("Lưu thành công", text(p, "formMain:msgs"));
            assertEquals(0, login("u5new", "mk5"));
            // Saving a new user also grants it the organization passed in the URL.
            assertNotNull(s_Admin.findById(new Q_Org_Grant_UserPK("u5new", "ORG1"), Q_Org_Grant_User.class));

            // a duplicate id is refused
            p = open(wc, "/main/shared/admin/userDetail.jsf?orgId=ORG1");
            type(p, "formMain:txtUserID", "u5dup");
            type(p, "formMain:txtUserName", "Trùng");
            type(p, "formMain:txtPass", "x");
            click(p, "formMain:btnUpdate");
            assertEquals("Lưu không thành công", text(p, "formMain:msgs"));
            // The refused save leaves the existing user's name unchanged.
            assertEquals("Người dùng u5dup", s_Admin.findUserByUserID("u5dup").getUsername());

            // edit: the stored password is not sent to the page, a new one is saved encrypted
            p = open(wc, "/main/shared/admin/userDetail.jsf?ID=u5new");
            assertEquals("", ((HtmlInput) p.getHtmlElementById("formMain:txtPass")).getValue());
            // When editing, the user id field is read-only.
            assertTrue(((HtmlInput) p.getHtmlElementById("formMain:txtUserID")).isReadOnly());
            type(p, "formMain:txtUserName", "Đã sửa");
            type(p, "formMain:txtPass", "mk6");
            ((HtmlElement) p.getFirstByXPath("//div[@id='formMain:chkPass']//div[contains(@class,'ui-chkbox-box')]")).click();
            click(p, "formMain:btnUpdate");
            assertEquals("Lưu thành công", text(p, "formMain:msgs"));
            assertEquals("Đã sửa", s_Admin.findUserByUserID("u5new").getUsername());
            assertEquals(0, login("u5new", "mk6"));
            try (WebClient u = TestServer.login("u5new", "mk6")) {
                // The edited user can sign in through the page with the new password and does not
                // end up back on the login page.
                assertFalse(((HtmlPage) u.getCurrentWindow().getEnclosedPage()).getUrl().toString().contains("tmsLogin"));
            }

            // navigator over the list the users page left in the session
            p = open(wc, "/main/shared/admin/user.jsf");
            List<HtmlTableRow> list = rows(p, "formMain:dtUser");
            // Cell 1 holds the user id, and the list must have at least two rows for the navigator
            // step to be checked.
            String first = list.get(0).getCell(1).asNormalizedText();
            String second = list.get(1).getCell(1).asNormalizedText();
            p = open(wc, "/main/shared/admin/userDetail.jsf?ID=" + first + "&orgId=ORG1");
            // Next and First move through the list the users page stored in the session, in the
            // same order as shown.
            click(p, "formMain:btnNext");
            assertEquals(second, ((HtmlInput) p.getHtmlElementById("formMain:txtUserID")).getValue());
            click(p, "formMain:btnFirst");
            assertEquals(first, ((HtmlInput) p.getHtmlElementById("formMain:txtUserID")).getValue());

            p = open(wc, "/main/shared/admin/userDetail.jsf?ID=u5new");
            click(p, "formMain:btnDel");
            assertEquals("Đã xóa", text(p, "formMain:msgs"));
            assertNull(s_Admin.findById("u5new", Q_User.class));
        }
    }

    @Test
    public void userDetailAddsAndRemovesDepartmentsAndRolesThroughThePickers() throws Exception {
        user("u5dept", "ORG1", null);
        // Removes every department link left from earlier runs, so the counts below start at zero.
        for (Object d : s_Admin.getListUserDeptByUserID("u5dept")) {
            s_Admin.delete(d, d.getClass());
        }
        role("r5pick", false);
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage p = open(wc, "/main/shared/admin/userDetail.jsf?ID=u5dept");
            click(p, "formMain:btnAddDept");
            HtmlPage dlg = frame(p, "frmDeptDialog");
            // Picker rows are found by department name, while the user's own department table is
            // ticked by code ("KT").
            check(dlg, "formDlg:dtDept", "Phòng Kỹ thuật");
            check(dlg, "formDlg:dtDept", "Phòng Tài chính");
            click(p, "formMain:btnAcceptDept");
            assertEquals("Đã thêm 2 phòng ban", text(p, "formMain:msgs"));
            assertEquals(2, s_Admin.getListUserDeptByUserID("u5dept").size());
            click(p, "formMain:btnDelDept");
            // Delete with no department ticked only shows the message.
            assertEquals("Chưa chọn phòng ban nào", text(p, "formMain:msgs"));
            tick(p, "formMain:dtUserDept", "KT");
            click(p, "formMain:btnDelDept");
            click(p, "formMain:btnDelYes");
            assertEquals("Đã xóa", text(p, "formMain:msgs"));
            // After KT is removed, the one remaining link is TC.
            assertEquals("TC", s_Admin.getListUserDeptByUserID("u5dept").get(0).getQ_User_DeptPK().getDeptid());
            assertEquals(1, s_Admin.getListUserDeptByUserID("u5dept").size());

            click(p, "formMain:btnAddRole");
            dlg = frame(p, "frmRoleDialog");
            check(dlg, "formDlg:dtRole", "r5pick");
            click(p, "formMain:btnAcceptRole");
            // The message counts the roles added, here 1.
            assertEquals("Đã thêm 1 nhóm quyền", text(p, "formMain:msgs"));
            assertTrue(text(p, "formMain:dtUserRole").contains("Nhóm r5pick"));
            assertTrue(s_Admin.checkUserIsRole("u5dept", "r5pick"));
            tick(p, "formMain:dtUserRole", "r5pick");
            click(p, "formMain:btnDelRole");
            click(p, "formMain:btnDelYes");
            assertFalse(s_Admin.checkUserIsRole("u5dept", "r5pick"));
        }
    }

    @Test
    public void deptPickerCheckedAllThenNoneAddsNothing() throws Exception {
        user("u23dept", "ORG1", null);
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage p = open(wc, "/main/shared/admin/userDetail.jsf?ID=u23dept");
            click(p, "formMain:btnAddDept");
            // One department is checked in a picker that is then left open, to test that state
            // left from that visit does not leak into the next.
            check(frame(p, "frmDeptDialog"), "formDlg:dtDept", "Phòng Kỹ thuật");
            // the page left with the picker open, then the picker opened again: all rows checked, then none
            p = open(wc, "/main/shared/admin/userDetail.jsf?ID=u23dept");
            click(p, "formMain:btnAddDept");
            HtmlPage dlg = frame(p, "frmDeptDialog");
            click(dlg, "formDlg:dtDept:chkCheckAll");
            // Check-all clicked twice ends with no row checked, so accepting adds nothing,
            // whatever the earlier visit had checked.
            click(dlg, "formDlg:dtDept:chkCheckAll");
            click(p, "formMain:btnAcceptDept");
            assertEquals(0, s_Admin.getListUserDeptByUserID("u23dept").size());
        }
    }

    @Test
    public void deptPickerOfAnotherSessionLeavesThisOneAlone() throws Exception {
        user("u23dx", "ORG1", null);
        // Two browsers signed in as the same user hold separate sessions and separate picker
        // state.
        try (WebClient wc = TestServer.login("admin", "admin"); WebClient other = TestServer.login("admin", "admin")) {
            HtmlPage p = open(wc, "/main/shared/admin/userDetail.jsf?ID=u23dx");
            click(p, "formMain:btnAddDept");
            check(frame(p, "frmDeptDialog"), "formDlg:dtDept", "Phòng Kỹ thuật");
            p = open(wc, "/main/shared/admin/userDetail.jsf?ID=u23dx");
            click(p, "formMain:btnAddDept");
            // Within wc the picker reopens, and Tài chính is checked after Kỹ thuật was checked on
            // the earlier visit.
            check(frame(p, "frmDeptDialog"), "formDlg:dtDept", "Phòng Tài chính");
            // another session checks all in its own picker
            HtmlPage q = open(other, "/main/shared/admin/userDetail.jsf?ID=u23dx");
            click(q, "formMain:btnAddDept");
            click(frame(q, "frmDeptDialog"), "formDlg:dtDept:chkCheckAll");
            click(p, "formMain:btnAcceptDept");
            // Exactly the two departments checked in wc's pickers are added; the other session's
            // check-all has no effect here.
            assertEquals(2, s_Admin.getListUserDeptByUserID("u23dx").size());
        }
    }

    // ---- job 3: roles list ----

    @Test
    public void roleListOpensAndDeletesButKeepsAFixedRole() throws Exception {
        role("r5del", false);
        role("r5fix", true);
        user("u5r", null, null);
        // r5del is given a member and an organization grant, to show that both links go when the
        // role is deleted.
        assertTrue(s_Admin.insert(new Q_User_Role(new Q_User_RolePK("u5r", "r5del"), true)));
        Q_Org_Grant_Role grant = new Q_Org_Grant_Role();
        grant.setId(new Q_Org_Grant_RolePK("r5del", "ORG1"));
        assertTrue(s_Admin.insert(grant));
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage p = open(wc, "/main/shared/admin/roleMan.jsf");
            tick(p, "formMain:dtRole", "r5del");
            click(p, "formMain:btnUpdate");
            assertTrue(frame(p, "frmRoleDetail").getUrl().toString().endsWith("roleMan_Details.jsf?ROLEID=r5del"));

            click(p, "formMain:btnDel");
            // The confirmation text is compared exactly, including its doubled space and quoted
            // id.
            assertEquals("Bạn có chắc muốn xóa 1 nhóm quyền:  ('r5del')?",
                p.getHtmlElementById("formMain:txtDeleteMsg").getTextContent());
            click(p, "formMain:btnDelYes");
            assertEquals("Đã xóa", text(p, "formMain:msgs"));
            assertNull(s_Admin.findRoleByRoleID("r5del"));
            assertFalse(text(p, "formMain:dtRole").contains("r5del"));
            // The user-role link of the deleted role is gone as well.
            assertTrue(s_Admin.getListUserRoleByUserID("u5r").isEmpty());

            tick(p, "formMain:dtRole", "r5fix");
            click(p, "formMain:btnDel");
            click(p, "formMain:btnDelYes");
            // Deleting a fixed role fails and the role remains.
            assertEquals("Xóa không thành công", text(p, "formMain:msgs"));
            assertNotNull(s_Admin.findRoleByRoleID("r5fix"));

            // added again under its id, the deleted role saves (its organization grant went with it)
            p = open(wc, "/main/shared/admin/roleMan_Details.jsf");
            type(p, "formMain:txtRoleID", "r5del");
            type(p, "formMain:txtRoleDesc", "Lại r5del");
            click(p, "formMain:btnUpdate");
            assertEquals("Lưu thành công", text(p, "formMain:msgs"));
        }
    }

    // ---- job 4: role detail ----

    @Test
    public void roleDetailAddsEditsNavigatesAndDeletes() throws Exception {
        user("u5member", "ORG1", null);
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage p = open(wc, "/main/shared/admin/roleMan_Details.jsf");
            click(p, "formMain:btnUpdate");
            // An empty form is refused as incomplete.
            assertEquals("Chưa nhập đủ dữ liệu", text(p, "formMain:msgs"));
            type(p, "formMain:txtRoleDesc", "Nhóm kiểm thử");
            type(p, "formMain:txtRoleID", "roleAdmin");
            click(p, "formMain:btnUpdate");
            // An existing role id is refused.
            assertEquals("Mã đã tồn tại", text(p, "formMain:msgs"));
            type(p, "formMain:txtRoleID", "R'1");
            click(p, "formMain:btnUpdate");
            // An id containing a quote is refused as badly formed.
            assertEquals("Mã không đúng định dạng", text(p, "formMain:msgs"));

            // With the id left blank, saving generates one, which the test expects to match "R"
            // followed by digits.
            type(p, "formMain:txtRoleID", "");
            ((HtmlSelect) p.getHtmlElementById("formMain:cboUser"))
                .setSelectedAttribute("u5member", true);
            click(p, "formMain:btnAddUser");
            // Adding a user from the combo box puts the user's name into the member list before
            // the save.
            assertTrue(p.getHtmlElementById("formMain:lstUser").getTextContent().contains("Người dùng u5member"));
            click(p, "formMain:btnUpdate");
            assertEquals("Lưu thành công", text(p, "formMain:msgs"));
            String id = ((HtmlInput) p.getHtmlElementById("formMain:txtRoleID")).getValue();
            assertTrue(id, id.matches("R\\d+"));
            Q_Role saved = s_Admin.findRoleByRoleID(id);
            assertEquals("Nhóm kiểm thử", saved.getRoledesc());
            // A role saved from this page is not fixed.
            assertEquals(Boolean.FALSE, saved.getIsfix());
            assertTrue(s_Admin.checkUserIsRole("u5member", id));
            // The saved role also gets a grant on ORG1.
            assertNotNull(s_Admin.findById(new Q_Org_Grant_RolePK(id, "ORG1"), Q_Org_Grant_Role.class));

            type(p, "formMain:txtRoleDesc", "Nhóm đã sửa");
            ((HtmlSelect) p.getHtmlElementById("formMain:lstUser"))
                .setSelectedAttribute("u5member", true);
            // Removing the member from the list and saving drops the user-role link.
            click(p, "formMain:btnRemoveUser");
            click(p, "formMain:btnUpdate");
            assertEquals("Lưu thành công", text(p, "formMain:msgs"));
            assertEquals("Nhóm đã sửa", s_Admin.findRoleByRoleID(id).getRoledesc());
            assertFalse(s_Admin.checkUserIsRole("u5member", id));

            // navigator over the list the roles page left in the session
            p = open(wc, "/main/shared/admin/roleMan.jsf");
            List<HtmlTableRow> list = rows(p, "formMain:dtRole");
            String first = list.get(0).getCell(1).asNormalizedText();
            String second = list.get(1).getCell(1).asNormalizedText();
            // The navigator moves through the list the roles page stored in the session; cell 1
            // holds the role id.
            p = open(wc, "/main/shared/admin/roleMan_Details.jsf?ROLEID=" + first);
            click(p, "formMain:btnNext");
            assertEquals(second, ((HtmlInput) p.getHtmlElementById("formMain:txtRoleID")).getValue());

            // a fixed role can be neither saved nor deleted here
            p = open(wc, "/main/shared/admin/roleMan_Details.jsf?ROLEID=roleAdmin");
            // A fixed role's delete and save buttons are rendered disabled.
            assertTrue(p.getHtmlElementById("formMain:btnDel").hasAttribute("disabled"));
            assertTrue(p.getHtmlElementById("formMain:btnUpdate").hasAttribute("disabled"));

            p = open(wc, "/main/shared/admin/roleMan_Details.jsf?ROLEID=" + id);
            // The non-fixed role created above can be deleted from its detail page.
            assertFalse(p.getHtmlElementById("formMain:btnDel").hasAttribute("disabled"));
            click(p, "formMain:btnDel");
            assertEquals("Đã xóa", text(p, "formMain:msgs"));
            assertNull(s_Admin.findRoleByRoleID(id));
        }
    }

    @Test
    public void roleSaveThatFailsLeavesTheRoleUsers() throws Exception {
        role("r5keep", false);
        user("u5keep", null, null);
        assertTrue(s_Admin.insert(new Q_User_Role(new Q_User_RolePK("u5keep", "r5keep"), true)));
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage p = open(wc, "/main/shared/admin/roleMan_Details.jsf?ROLEID=r5keep");
            ((HtmlSelect) p.getHtmlElementById("formMain:lstUser")).setSelectedAttribute("u5keep", true);
            click(p, "formMain:btnRemoveUser");
            // longer than the description column: the role is not saved
            type(p, "formMain:txtRoleDesc", "Nhóm có tên rất dài ".repeat(15));
            click(p, "formMain:btnUpdate");
            // The failed save must also undo the member removal made before it, so u5keep still
            // belongs to r5keep.
            assertEquals("Lưu không thành công", text(p, "formMain:msgs"));
            assertTrue(s_Admin.checkUserIsRole("u5keep", "r5keep"));
        }
    }

    // ---- job 5: user picker ----

    @Test
    public void userPickerSingleAndMultipleWithTheTelFilter() throws Exception {
        // One user has a phone number and one has an empty one, for the tel filter.
        user("u5tel", null, "0901234567");
        user("u5notel", null, "");
        try (WebClient wc = TestServer.login("admin", "admin")) {
            // With tel=1 only users with a phone number are listed.
            HtmlPage p = open(wc, "/main/shared/dialog/userDialog.jsf?tel=1");
            assertTrue(text(p, "formDlg:dtUser").contains("u5tel"));
            assertFalse(text(p, "formDlg:dtUser").contains("u5notel"));

            p = open(wc, "/main/shared/dialog/userDialog.jsf?display=one");
            // Single-choice mode has no check-all box.
            assertNull(p.getElementById("formDlg:dtUser:chkCheckAll"));
            check(p, "formDlg:dtUser", "u5tel");
            check(p, "formDlg:dtUser", "u5notel");
            assertFalse(ticked(p, "formDlg:dtUser", "u5tel"));
            // In single-choice mode checking a second row unticks the first.
            assertTrue(ticked(p, "formDlg:dtUser", "u5notel"));

            p = open(wc, "/main/shared/dialog/userDialog.jsf");
            ((HtmlInput) p.getHtmlElementById("formDlg:dtUser:chkCheckAll")).click();
            wc.waitForBackgroundJavaScript(10000);
            assertTrue(ticked(p, "formDlg:dtUser", "u5tel") && ticked(p, "formDlg:dtUser", "u5notel"));
        }
    }

    // ---- job 6: IAdmin / IRoleMan calls ----

    @Test
    public void adminUserAndRoleCallsAsDeployed() throws Exception {
        // Leftovers from earlier runs are removed first; the results of these deletes are ignored.
        s_Admin.deleteUser("u5ejb");
        s_Admin.deleteRole("r5ejb");
        Q_User u = new Q_User("u5ejb", "EJB", true);
        u.setPassword(CryptoLibrary.getInstance().encrypt("e5"));
        assertTrue(s_Admin.addUser(u));
        Q_Role r = new Q_Role();
        r.setRoleid("r5ejb");
        r.setRoledesc("EJB");
        r.setEnable(true);
        r.setIsfix(false);
        assertTrue(s_Admin.addRole(r));
        assertEquals("EJB", s_Admin.findRoleByRoleID("r5ejb").getRoledesc());
        assertTrue(s_Admin.insert(new Q_User_Role(new Q_User_RolePK("u5ejb", "r5ejb"), true)));

        // getAllRolesOfUser and the other lookups must agree on the one link just inserted.
        assertEquals(1, s_Admin.getAllRolesOfUser("u5ejb").size());
        assertFalse(s_Admin.getAllRolesNotOfUser("u5ejb").contains(r));
        assertTrue(s_Admin.getAllRolesNotOfUser("admin").contains(r));
        assertTrue(s_Admin.getAllUsersOfRole("r5ejb").contains(u));
        assertFalse(s_Admin.getAllUsersNotOfRole("r5ejb").contains(u));
        // The role argument is a comma-separated list, and the check passes when the user has any
        // one of them: u5ejb has r5ejb but not roleAdmin.
        assertTrue(s_Admin.checkUserIsRole("u5ejb", "roleAdmin, r5ejb"));
        assertFalse(s_Admin.checkUserIsAdmin("u5ejb"));
        assertTrue(s_Admin.checkUserIsAdmin("admin"));
        // IRoleMan.getLstQUser lists the role's users, as getAllUsersOfRole does.
        assertTrue(s_RoleMan.getLstQUser("r5ejb").contains(u));

        // updateUser keeps the stored password when none is given and drops the user's roles
        u.setPassword("");
        u.setUsername("EJB sửa");
        assertTrue(s_Admin.updateUser(u));
        assertEquals("EJB sửa", s_Admin.findUserByUserID("u5ejb").getUsername());
        // With an empty password, the stored one is kept, so the old password still signs in.
        assertEquals(0, login("u5ejb", "e5"));
        assertTrue(s_Admin.getAllRolesOfUser("u5ejb").isEmpty());

        // updateRole drops the role's users
        assertTrue(s_Admin.insert(new Q_User_Role(new Q_User_RolePK("u5ejb", "r5ejb"), true)));
        r.setRoledesc("EJB sửa");
        // updateRole, like updateUser, drops the user-role links of what it updates.
        assertTrue(s_Admin.updateRole(r));
        assertEquals("EJB sửa", s_Admin.findRoleByRoleID("r5ejb").getRoledesc());
        assertTrue(s_Admin.getAllUsersOfRole("r5ejb").isEmpty());

        // approvers (role rolePheDuyetVt) and mail receivers
        role("rolePheDuyetVt", false);
        assertTrue(s_Admin.insert(new Q_User_Role(new Q_User_RolePK("u5ejb", "rolePheDuyetVt"), true)));
        assertTrue(s_Admin.getLstUserPheDuyet().contains(u));
        // getLstUserReceiveMail(0) does not list u5ejb.
        assertFalse(s_Admin.getLstUserReceiveMail(0).contains(u));
        assertEquals("MAIL", s_Admin.getMailConfig().getConfigid());

        // the users of an organization the caller may see, and the sorted list
        user("u5org", "ORG1", null);
        // getAllUser is called with the caller and an organization; u5org is granted only ORG1, so
        // it appears there but not under ORG2.
        assertTrue(s_Admin.getAllUser("admin", "ORG1").contains(new Q_User("u5org", null, true)));
        assertFalse(s_Admin.getAllUser("admin", "ORG2").contains(new Q_User("u5org", null, true)));
        List<Q_User> sorted = s_Admin.getAllUserWithOrder("userid desc");
        for (int i = 1; i < sorted.size(); i++) {
            // Each adjacent pair must be in descending id order, e.g. "viewer" before "admin".
            assertTrue(sorted.get(i - 1).getUserid().compareTo(sorted.get(i).getUserid()) >= 0);
        }
        // An order clause with extra text after a semicolon yields null instead of a list.
        assertNull(s_Admin.getAllUserWithOrder("userid; drop"));

        Q_Cal_Grant_Role cal = new Q_Cal_Grant_Role();
        cal.setId(new Q_Cal_Grant_RolePK("r5ejb", "CAL5"));
        assertTrue(s_Admin.insert(cal));
        // Deleting the role also deletes its calendar grant, as the next two checks expect.
        assertTrue(s_Admin.deleteRole("r5ejb"));
        assertNull(s_Admin.findRoleByRoleID("r5ejb"));
        assertNull(s_Admin.findById(cal.getId(), Q_Cal_Grant_Role.class));
        assertTrue(s_Admin.deleteUser("u5ejb"));
        assertNull(s_Admin.findUserByUserID("u5ejb"));
        // Removes the approver role created for this test; its result is not checked.
        s_Admin.deleteRole("rolePheDuyetVt");
    }
}
