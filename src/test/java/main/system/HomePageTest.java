/*
 * Exercises the home page and its portlets end to end. HtmlUnit sessions log in as seeded or newly
 * created users and work the home page, the home-page setup page with its iframe dialog, and the
 * messenger. Results are checked on screen and through the remote SM_HomepageBL bean. newUser
 * skips ids that already exist, and every clicking helper waits through settle for ajax to finish
 * before the next read. Layouts are compared as "portlet@zone" strings in the order the bean
 * returns them, so a change in that order breaks the assertions.
 */
package main.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInlineFrame;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.Test;

import main.TestServer;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_Org_Grant_User;
import main.entity.shared.admin.Q_PqFunction_User;
import main.entity.shared.admin.Q_PqFunction_UserPK;
import main.entity.shared.admin.Q_User;
import main.entity.shared.attach.Af_Other;
import main.entity.shared.system.Bb_Message;
import main.entity.shared.system.Sm_Homepage_Plt;
import main.entity.shared.system.Sm_Homepage_PltPK;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.system.ISM_HomepageBLRemote;
import main.web.common.bean.CryptoLibrary;

/** The home page, its portlets, the home-page setup page, online users and the messenger. */
public class HomePageTest {

    /**
     * Home page id passed to every bean call; all portlet rows checked here belong to it.
     */
    private static final String HP = "04";

    /**
     * Each call looks the bean up again through TestServer.
     */
    private static ISM_HomepageBLRemote hp() throws Exception {
        return TestServer.ejb("SM_HomepageBL", ISM_HomepageBLRemote.class);
    }

    /** A user with password "pw" who may work in ORG1 and holds no role. */
    private static void newUser(String sUserID) throws Exception {
        IAdmin admin = TestServer.ejb("AdminBL", IAdmin.class);
        // An existing id returns at once, so repeated runs against the same database do not fail
        // on insert.
        if (admin.findById(sUserID, Q_User.class) != null) {
            return;
        }
        Q_User q = new Q_User(sUserID, "Người dùng " + sUserID, true);
        // The password is stored encrypted with CryptoLibrary, and the tests then log in with the
        // plain "pw".
        q.setPassword(CryptoLibrary.getInstance().encrypt("pw"));
        q.setIscustomer(false);
        assertTrue(admin.insert(q));
        // The ORG1 grant is inserted only after the user row. A false result from either insert
        // fails the test here.
        assertTrue(admin.insert(new Q_Org_Grant_User(sUserID, "ORG1")));
    }

    /**
     * Builds "pltid@zone" strings in the bean's order; for example, pltBB in zone CENTER gives
     * pltBB@CENTER.
     */
    private static List<String> pltIds(List<Sm_Homepage_Plt> lst) {
        List<String> ids = new ArrayList<>();
        for (Sm_Homepage_Plt p : lst) {
            ids.add(p.getId().getPltid() + "@" + p.getSmLstPltpos().getPposid());
        }
        return ids;
    }

    private static HtmlElement byXPath(HtmlPage page, String xpath) {
        // A missing element fails with the XPath as the message, instead of a bare null
        // dereference later.
        HtmlElement e = page.getFirstByXPath(xpath);
        assertNotNull(xpath, e);
        return e;
    }

    private static void checkRow(HtmlPage page, String table, String sPltID) throws Exception {
        // Table rows carry their key in data-rk. Clicking the row's checkbox box toggles its
        // selection, and settle waits for the ajax that records it.
        byXPath(page, "//*[@id='" + table + "']//tr[@data-rk='" + sPltID + "']//div[contains(@class,'ui-chkbox-box')]").click();
        settle(page.getWebClient());
    }

    /** Waits for the page's ajax calls to end (at most 10 s). */
    private static void settle(WebClient wc) {
        // Polls in 500 ms steps. waitForBackgroundJavaScript returns the number of jobs still
        // pending, so the loop stops at zero or after 20 rounds, about 10 s.
        for (int i = 0; i < 20 && wc.waitForBackgroundJavaScript(500) > 0; i++) {
        }
    }

    private static HtmlPage click(HtmlPage page, String id) throws Exception {
        // Returns the page the click produces, which a full reload may replace, and only after
        // settle.
        HtmlPage p = page.getHtmlElementById(id).click();
        settle(page.getWebClient());
        return p;
    }

    // job 1: the home page shows the user's portlets in their zones, with their rows
    @Test
    public void homePageShowsPortlets() throws Exception {
        // admin's seeded layout puts shortcuts in the left zone, with the bulletin board and inbox
        // in the center.
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage page = wc.getPage(TestServer.url("/home/home.jsf"));
            String left = page.getHtmlElementById("updatePanelLeft").asNormalizedText();
            String center = page.getHtmlElementById("updatePanelCenter").asNormalizedText();
            // shortcuts of admin (SM_SHORTCUT) on the left, linking to their pages
            assertTrue(left, left.contains("Lối tắt") && left.contains("Người dùng") && left.contains("Trang chủ người dùng"));
            // Each shortcut renders as an a.shortcut link whose href is its function's page.
            assertNotNull(page.getFirstByXPath("//a[@class='shortcut' and contains(@href,'/main/shared/admin/user.jsf')]"));
            // bulletin board: the public message and the one for his role, not the one for another user
            assertTrue(center, center.contains("Chào mừng đến với hệ thống") && center.contains("Lịch bảo trì máy chủ"));
            assertFalse(center, center.contains("phòng kế toán"));
            assertTrue(center, center.contains("Hộp thư") && center.contains("Không có tin nhắn"));
            // Compares positions in the center zone's text, so the bulletin board must render
            // before the inbox.
            assertTrue(center.indexOf("Bảng tin") < center.indexOf("Hộp thư"));

            // opening a message shows its text and attachment and marks it read
            page = wc.getPage(TestServer.url("/home/home.jsf?bbmid=BB02"));
            assertEquals("Máy chủ được bảo trì vào tối thứ Bảy.", page.getHtmlElementById("lblBBContent").asNormalizedText());
            String detail = page.getHtmlElementById("pnlBBDetail").asNormalizedText();
            assertTrue(detail, detail.contains("Đã đọc: admin"));
            // The standalone bulletin view shows BB01's attachment as file name plus description.
            // Both messages have now been opened, so the list has no unread marker.
            page = wc.getPage(TestServer.url("/main/shared/portlet/pltBBView.jsf?bbmid=BB01"));
            detail = page.getHtmlElementById("pnlBBDetail").asNormalizedText();
            assertTrue(detail, detail.contains("huongdan.pdf (Hướng dẫn sử dụng)"));
            String list = page.getHtmlElementById("tblBB").asNormalizedText();
            assertFalse(list, list.contains("Chưa đọc"));

            // the standalone views of the other two portlets
            page = wc.getPage(TestServer.url("/main/shared/portlet/pltShortcutView.jsf"));
            assertNotNull(page.getHtmlElementById("pltShortcut"));
            page = wc.getPage(TestServer.url("/main/shared/portlet/pltInboxView.jsf"));
            assertNotNull(page.getHtmlElementById("pltInbox"));
        }

        // a new user gets the three default portlets; he sees the public message only
        newUser("hpnew");
        try (WebClient wc = TestServer.login("hpnew", "pw")) {
            HtmlPage page = wc.getPage(TestServer.url("/home/home.jsf"));
            // With no shortcuts, the left zone shows its empty-state text instead of links.
            assertTrue(page.getHtmlElementById("updatePanelLeft").asNormalizedText().contains("Chưa có lối tắt"));
            String center = page.getHtmlElementById("updatePanelCenter").asNormalizedText();
            // The public message is visible to him and marked unread, while the role-addressed one
            // is not.
            assertTrue(center, center.contains("Chào mừng đến với hệ thống") && center.contains("Chưa đọc"));
            assertFalse(center, center.contains("Lịch bảo trì máy chủ"));
        }
        // After his first visit the store holds exactly three portlet rows for him.
        assertEquals(3, hp().getLstHomepagePltForMng(HP, "hpnew").size());
    }

    // job 2: home-page setup of another user: list, delete (fixed portlets refused), add, edit
    @Test
    public void setUpHomePage() throws Exception {
        newUser("hpsetup");
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage page = wc.getPage(TestServer.url("/main/shared/system/sm_Homepage.jsf"));
            HtmlSelect cbo = page.getHtmlElementById("form:cboUser");
            // Choosing the user returns the page that its ajax reload updates; settle then waits
            // for the table.
            page = cbo.setSelectedAttribute("hpsetup", true);
            settle(wc);
            String table = page.getHtmlElementById("form:table").asNormalizedText();
            assertTrue(table, table.contains("pltBB") && table.contains("pltInbox") && table.contains("pltShortcut"));

            // only the fixed one chosen: refused
            checkRow(page, "form:table", "pltBB");
            // With only the fixed pltBB ticked, delete stops with a message and removes nothing.
            page = click(page, "form:btnDel");
            assertTrue(page.getHtmlElementById("form:msgs").asNormalizedText().contains("Không thể xóa portlet cố định"));
            // fixed and not fixed chosen: the confirmation counts the fixed one, only the other goes
            checkRow(page, "form:table", "pltShortcut");
            // pltBB is still ticked, so two rows are chosen. The confirmation counts both and says
            // the fixed one will be kept.
            page = click(page, "form:btnDel");
            String msg = page.getHtmlElementById("form:lblDeleteMsg").asNormalizedText();
            assertTrue(msg, msg.contains("xóa 2 portlet") && msg.contains("1 portlet cố định sẽ không bị xóa"));
            // btnDelEnd confirms the delete, and the message reports a single record deleted.
            page = click(page, "form:btnDelEnd");
            assertTrue(page.getHtmlElementById("form:msgs").asNormalizedText().contains("Đã xóa 1 bản ghi"));
            table = page.getHtmlElementById("form:table").asNormalizedText();
            assertTrue(table, table.contains("pltBB") && !table.contains("pltShortcut"));
            // Only pltBB and pltInbox remain in the store, both in CENTER.
            assertEquals("[pltBB@CENTER, pltInbox@CENTER]", pltIds(hp().getLstHomepagePltForMng(HP, "hpsetup")).toString());

            // add: the add dialog lists the portlets not on the page, and the zones they allow
            page = click(page, "form:btnNew");
            // The dialog lives in iframe ifrPlt, so its page is read from the frame, not from a
            // window.
            HtmlPage dlg = (HtmlPage) ((HtmlInlineFrame) page.getHtmlElementById("ifrPlt")).getEnclosedPage();
            String choices = dlg.getHtmlElementById("formDlg:tblPortlet").asNormalizedText();
            // Candidates are the portlets not on the user's page: pltShortcut, just removed, is
            // offered, and pltInbox is not.
            assertTrue(choices, choices.contains("pltShortcut") && !choices.contains("pltInbox"));
            checkRow(dlg, "formDlg:tblPortlet", "pltShortcut");
            HtmlSelect pos = dlg.getHtmlElementById("formDlg:cboAnPos");
            // Once pltShortcut is ticked, the zone list holds exactly two options.
            assertEquals(2, pos.getOptionSize());
            dlg = pos.setSelectedAttribute("RIGHT", true);
            dlg = click(dlg, "formDlg:btnNew");
            assertTrue(dlg.getHtmlElementById("formDlg:msgs").asNormalizedText().contains("Lưu thành công"));
            // The new row is keyed by page, portlet and user, and is stored in zone RIGHT with
            // order 3.
            Sm_Homepage_Plt added = hp().findById(new Sm_Homepage_PltPK(HP, "pltShortcut", "hpsetup"), Sm_Homepage_Plt.class);
            assertEquals("RIGHT", added.getSmLstPltpos().getPposid());
            assertEquals(Integer.valueOf(3), added.getPosord());

            // closing the dialog refreshes the list
            page = wc.getPage(TestServer.url("/main/shared/system/sm_Homepage.jsf"));
            page = ((HtmlSelect) page.getHtmlElementById("form:cboUser")).setSelectedAttribute("hpsetup", true);
            settle(wc);

            // edit the first row from the grid, then move on with the record navigator
            page = click(page, "form:table:0:btn");
            dlg = (HtmlPage) ((HtmlInlineFrame) page.getHtmlElementById("ifrPlt")).getEnclosedPage();
            assertEquals("pltBB", dlg.getHtmlElementById("formDlg:lblPltId").asNormalizedText());
            // btnNext steps to the next record in grid order.
            dlg = click(dlg, "formDlg:btnNext");
            assertEquals("pltInbox", dlg.getHtmlElementById("formDlg:lblPltId").asNormalizedText());
            ((HtmlSelect) dlg.getHtmlElementById("formDlg:cboPos")).setSelectedAttribute("LEFT", true);
            ((HtmlTextInput) dlg.getHtmlElementById("formDlg:txtPosord")).setValue("7");
            // Clicking chkVisible toggles the flag from shown to hidden, as getVisible being false
            // confirms below.
            dlg.getHtmlElementById("formDlg:chkVisible").click();
            dlg = click(dlg, "formDlg:btnUpdate");
            assertTrue(dlg.getHtmlElementById("formDlg:msgs").asNormalizedText().contains("Lưu thành công"));
            Sm_Homepage_Plt edited = hp().findById(new Sm_Homepage_PltPK(HP, "pltInbox", "hpsetup"), Sm_Homepage_Plt.class);
            assertEquals("LEFT", edited.getSmLstPltpos().getPposid());
            assertEquals(Integer.valueOf(7), edited.getPosord());
            assertFalse(edited.getVisible());
            // the fixed portlet cannot be deleted from the dialog either
            dlg = click(dlg, "formDlg:btnFirst");
            dlg = click(dlg, "formDlg:btnDel");
            assertTrue(dlg.getHtmlElementById("formDlg:msgs").asNormalizedText().contains("Không thể xóa portlet cố định"));
        }
        // the hidden portlet is not on his home page any more
        try (WebClient wc = TestServer.login("hpsetup", "pw")) {
            HtmlPage page = wc.getPage(TestServer.url("/home/home.jsf"));
            // pltShortcut, added in RIGHT, shows there, while the hidden pltInbox renders no
            // element.
            assertTrue(page.getHtmlElementById("updatePanelRight").asNormalizedText().contains("Lối tắt"));
            assertTrue(page.getElementById("pltInbox") == null);
        }
    }

    // job 2: a user without the administrator's right sets up only his own home page
    @Test
    public void homepageDialogOfAnotherUserOnlyForAdmin() throws Exception {
        newUser("hpown");
        newUser("hpother");
        // Gives hpother his default rows so that his pltShortcut exists as a target.
        hp().initLstHomepagePlt(HP, "hpother");
        IAdmin admin = TestServer.ejb("AdminBL", IAdmin.class);
        // hpown gets view, create, edit and delete rights on both functions, with local and
        // internet access, so none of these rights blocks the delete.
        for (String f : new String[]{"02.02", "02.02.01"}) {
            Q_PqFunction_User g = new Q_PqFunction_User(new Q_PqFunction_UserPK(f, "hpown"));
            g.setrView(true);
            g.setrCreator(true);
            g.setrEdit(true);
            g.setrDelete(true);
            g.setAuthLocal(true);
            g.setAuthInternet(true);
            assertTrue(admin.insert(g));
        }
        try (WebClient wc = TestServer.login("hpown", "pw")) {
            // Opens the edit dialog by URL on another user's portlet and presses delete.
            HtmlPage dlg = wc.getPage(TestServer.url("/main/shared/system/sm_HomepagePlt.jsf?Method=EditHomepagePlt&userid=hpother&pltid=pltShortcut"));
            click(dlg, "formDlg:btnDel");
        }
        // The row is still in the store afterwards.
        assertNotNull(hp().findById(new Sm_Homepage_PltPK(HP, "pltShortcut", "hpother"), Sm_Homepage_Plt.class));
    }

    // job 2: deleting in the dialog's record navigator moves on to the next record
    @Test
    public void homepageDialogDeleteShowsNextRecord() throws Exception {
        newUser("hpnav");
        // Default rows for hpnav; in grid order, row 1 is pltInbox.
        hp().initLstHomepagePlt(HP, "hpnav");
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage page = wc.getPage(TestServer.url("/main/shared/system/sm_Homepage.jsf"));
            page = ((HtmlSelect) page.getHtmlElementById("form:cboUser")).setSelectedAttribute("hpnav", true);
            settle(wc);
            page = click(page, "form:table:1:btn");
            HtmlPage dlg = (HtmlPage) ((HtmlInlineFrame) page.getHtmlElementById("ifrPlt")).getEnclosedPage();
            assertEquals("pltInbox", dlg.getHtmlElementById("formDlg:lblPltId").asNormalizedText());
            // Deleting moves the dialog straight to the next record, pltShortcut.
            dlg = click(dlg, "formDlg:btnDel");
            assertEquals("pltShortcut", dlg.getHtmlElementById("formDlg:lblPltId").asNormalizedText());
        }
        // The remaining rows are pltBB in CENTER and pltShortcut in LEFT.
        assertEquals("[pltBB@CENTER, pltShortcut@LEFT]", pltIds(hp().getLstHomepagePltForMng(HP, "hpnav")).toString());
    }

    // job 3: users online, the messenger, and the receiver getting the message
    @Test
    public void onlineUsersAndMessenger() throws Exception {
        newUser("hpsend");
        newUser("hprecv");
        // Both clients are logged in at once so that each appears in the online list;
        // try-with-resources closes both.
        try (WebClient recv = TestServer.login("hprecv", "pw"); WebClient send = TestServer.login("hpsend", "pw")) {
            HtmlPage page = send.getPage(TestServer.url("/home/home.jsf"));
            String online = page.getHtmlElementById("formOnline:listUser").asNormalizedText();
            assertTrue(online, online.contains("hprecv") && online.contains("hpsend"));
            // choosing a user opens the messenger for him
            settle(send);
            byXPath(page, "//*[@id='formOnline:listUser']//td[text()='hprecv']").click();
            // The click reaches the messenger through script, so this polls the current window's
            // URL up to 40 times at about 500 ms each (250 ms wait plus 250 ms sleep), some 20 s
            // at most.
            for (int i = 0; i < 40 && !send.getCurrentWindow().getEnclosedPage().getUrl().toString().contains("messenger"); i++) {
                send.waitForBackgroundJavaScript(250);
                Thread.sleep(250);
            }
            settle(send);
            page = (HtmlPage) send.getCurrentWindow().getEnclosedPage();
            // The messenger page may still be loading, so up to 20 polls of 250 ms re-read the
            // current window until the receiver label exists.
            for (int i = 0; i < 20 && page.getElementById("formMsg:lblReceiver") == null; i++) {
                Thread.sleep(250);
                page = (HtmlPage) send.getCurrentWindow().getEnclosedPage();
            }
            assertTrue(page.getUrl().toString(), page.getUrl().toString().contains("messenger.jsf?userId=hprecv"));
            assertEquals("hprecv", page.getHtmlElementById("formMsg:lblReceiver").asNormalizedText());
            page.getHtmlElementById("formMsg:txtMessenger").type("Chào bạn");
            page = click(page, "formMsg:btnSend");
            // After sending, the sender's messenger still names hprecv and shows no
            // received-message panel.
            assertEquals("hprecv", page.getHtmlElementById("formMsg:lblReceiver").asNormalizedText());
            assertTrue(page.getElementById("formMsg:pnlReceive") == null);

            // the receiver's inbox holds it, new; opening the messenger reads it and marks it read
            page = recv.getPage(TestServer.url("/home/home.jsf"));
            assertEquals("Chào bạn", page.getHtmlElementById("lblInboxText").asNormalizedText());
            assertEquals("hpsend", page.getHtmlElementById("lblInboxFrom").asNormalizedText());
            assertEquals("Mới", page.getHtmlElementById("lblInboxStatus").asNormalizedText());
            // lnkInboxOpen leads to the messenger, showing the text as received and hpsend as the
            // other party.
            page = page.getHtmlElementById("lnkInboxOpen").click();
            assertEquals("Chào bạn", page.getHtmlElementById("formMsg:lblReceived").asNormalizedText());
            assertEquals("hpsend", page.getHtmlElementById("formMsg:lblReceiver").asNormalizedText());
            // Reloading the home page shows the status switched to read.
            page = recv.getPage(TestServer.url("/home/home.jsf"));
            assertEquals("Đã đọc", page.getHtmlElementById("lblInboxStatus").asNormalizedText());
        }
    }

    // job 4: the EJB calls no page makes
    @Test
    public void homepageCallsWithoutPage() throws Exception {
        ISM_HomepageBLRemote hp = hp();
        // initLstHomepagePlt creates the default rows. Viewed by zone, CENTER lists pltBB and
        // pltInbox and LEFT lists only pltShortcut.
        hp.initLstHomepagePlt(HP, "hpsrc");
        assertEquals("[pltBB, pltInbox]", hp.getLstHomepagePltForViewId(HP, "hpsrc", "CENTER").toString());
        assertEquals("[pltShortcut]", hp.getLstHomepagePltForViewId(HP, "hpsrc", "LEFT").toString());

        // copying replaces the target's portlets by the source's
        assertTrue(hp.delete(new Sm_Homepage_PltPK(HP, "pltShortcut", "hpsrc"), Sm_Homepage_Plt.class));
        hp.initLstHomepagePlt(HP, "hpdest");
        assertEquals(3, hp.getLstHomepagePltForMng(HP, "hpdest").size());
        // After the copy, hpdest matches hpsrc row for row and hpsrc is unchanged.
        hp.copyUserHomepage(HP, "hpsrc", "hpdest");
        assertEquals("[pltBB@CENTER, pltInbox@CENTER]", pltIds(hp.getLstHomepagePltForMng(HP, "hpdest")).toString());
        assertEquals("[pltBB@CENTER, pltInbox@CENTER]", pltIds(hp.getLstHomepagePltForMng(HP, "hpsrc")).toString());

        // BB01 has one attachment and BB02 has none.
        List<Af_Other> files = hp.getAfileByBBMSGID("BB01");
        assertEquals(1, files.size());
        assertEquals("huongdan.pdf", files.get(0).getFilename());
        assertTrue(hp.getAfileByBBMSGID("BB02").isEmpty());

        // the portlets' rows: shortcuts, and messages by receiver (user, role, public)
        List<String> lst = new ArrayList<>();
        // Function ids of admin's shortcuts, in the order the bean returns them.
        for (Q_Function f : hp.getLstShortcut("admin")) {
            lst.add(f.getFunctionid());
        }
        assertEquals("[01.01, 01.02, 02.02]", lst.toString());
        assertTrue(hp.getLstShortcut("hpsrc").isEmpty());
        // Messages come in the bean's order: admin gets BB02 then BB01, ketoan gets BB03 then
        // BB01, and hpsrc gets only the public BB01.
        assertEquals("[BB02, BB01]", bbIds(hp.getLstBBMessage("admin")));
        assertEquals("[BB03, BB01]", bbIds(hp.getLstBBMessage("ketoan")));
        assertEquals("[BB01]", bbIds(hp.getLstBBMessage("hpsrc")));
    }

    // job 4 on a mobile: the organization's fixed portlet that has only a mobile file
    @Test
    public void mobilePortletWithoutDesktopFile() throws Exception {
        // The mobile view of zone TOP for o7M yields one entry: the portlet id and its page path,
        // joined by '#' with an empty last field.
        assertEquals("[o7Mobile#/main/shared/portlet/pltBB.xhtml#]", hp().getLstHomepagePltForView(HP, "hpmobile", "TOP", true, "o7M").toString());
    }

    private static String bbIds(List<Bb_Message> lst) {
        // Message ids in list order, joined into one string for comparison.
        List<String> ids = new ArrayList<>();
        for (Bb_Message m : lst) {
            ids.add(m.getBbmid());
        }
        return ids.toString();
    }
}
