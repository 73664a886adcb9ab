/*
 * Drives a function's attribute dialog through HtmlUnit as the logged-in admin, and checks each
 * change in the database with raw SQL sent through the remote SystemCommonBL bean. The helpers
 * follow one pattern: click or load a page, wait up to 10 s for background JavaScript, then fetch
 * the popup window by name. objectValues picks attribute groups, fills every input type, saves,
 * then reorders and removes a group. valueHistory adds an attribute, then adds, edits and deletes
 * history rows and writes the newest one back. The tests rely on rows already seeded for functions
 * 02.02 and 01.01.
 */
package main.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

import main.TestServer;
import main.remote.shared.system.ISystemCommonRemote;

/** Attribute values and value history of a function, from the function's own page as a user opens them. */
public class AttributeValueTest {

    /**
     * Runs the query on the server and returns its rows. The tests compare single-column results
     * as plain values and cast multi-column rows to Object[].
     */
    private static List<?> sql(String sql) throws Exception {
        return TestServer.ejb("SystemCommonBL", ISystemCommonRemote.class).getResultFromSql(sql);
    }

    /**
     * Waits up to 10 s so that ajax updates land in this same page object. It returns the page it
     * was given, not whatever the click yields, so it only suits in-page updates.
     */
    private static HtmlPage click(HtmlPage page, String id) throws Exception {
        page.getHtmlElementById(id).click();
        page.getWebClient().waitForBackgroundJavaScript(10000);
        return page;
    }

    /**
     * Dialogs open as named windows of the same client, so call this only after the click that
     * opens the window has settled.
     */
    private static HtmlPage window(WebClient wc, String name) {
        return (HtmlPage) wc.getWebWindowByName(name).getEnclosedPage();
    }

    /**
     * Matches on the end of the id because the JSF row prefix varies, so one call fills that input
     * type in every chosen group's row. When nothing matches, nothing is set.
     */
    private static void typeAll(HtmlPage page, String idEnd, String value) {
        for (DomElement e : page.querySelectorAll("input[id$='" + idEnd + "']").toArray(new DomElement[0])) {
            ((HtmlInput) e).setValue(value);
        }
    }

    /** Opens the attribute dialog of a function through the link on the function's page. */
    private static HtmlPage openAttributes(WebClient wc, String funcId) throws Exception {
        // Loads the function's details page with its id in FuncID; the button there opens window
        // dlgAttGroup. The check that btnChooseAtt is enabled confirms the dialog is usable and
        // prints its XML on failure.
        HtmlPage host = wc.getPage(TestServer.url("/main/shared/admin/sys_Function_Details.jsf?FuncID=" + funcId));
        click(host, "formMain:btnOpenDlgAttGroup");
        HtmlPage dlg = window(wc, "dlgAttGroup");
        assertFalse(dlg.asXml(), dlg.getHtmlElementById("btnChooseAtt").hasAttribute("disabled"));
        return dlg;
    }

    /** Clicks the group's header row (the selection of the dialog's table). */
    private static void selectRow(HtmlPage dlg, String text) throws Exception {
        ((HtmlElement) dlg.getFirstByXPath("//tbody[@id='dtAttGroupMinh_data']/tr[td[1][normalize-space()='" + text + "']]/td[1]")).click();
        // The XPath matches the row whose first cell, whitespace-normalized, equals the display
        // text. If no row matches, getFirstByXPath gives null and the click throws a
        // NullPointerException.
        dlg.getWebClient().waitForBackgroundJavaScript(10000);
    }

    /** Opens the value history of an attribute through its link in the attribute dialog. */
    private static HtmlPage history(HtmlPage dlg, String attr) throws Exception {
        ((HtmlElement) dlg.getFirstByXPath("//tbody[@id='dtAttGroupMinh_data']/tr[td[1][normalize-space()='" + attr + "']]//a[contains(@id,'lnkHis')]")).click();
        // The clicked link is the lnkHis anchor in the row whose first cell equals attr. The
        // history then opens in window dlgAttHis, and the text check confirms that window names
        // this attribute.
        dlg.getWebClient().waitForBackgroundJavaScript(10000);
        HtmlPage his = window(dlg.getWebClient(), "dlgAttHis");
        assertTrue(his.asNormalizedText(), his.asNormalizedText().contains(attr));
        return his;
    }

    /**
     * Ordered by ATTRGROUPORD, so the reorder assertions can compare positions.
     */
    private static List<?> groupsOf(String funcId) throws Exception {
        return sql("SELECT ATTRGROUPID FROM S_ATTRIBUTE_GROUP_ASSOBJ WHERE OBJTYPEID = 'FUNC' AND OBJID = '" + funcId + "' ORDER BY ATTRGROUPORD");
    }

    /** Job 4: groups chosen with the picker, values of each type saved, groups reordered and one removed. */
    @Test
    public void objectValues() throws Exception {
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage dlg = openAttributes(wc, "02.02");
            click(dlg, "btnAddAtt");
            // The picker must list both function groups, and the next assertion requires a third
            // group to be absent.
            HtmlPage picker = window(wc, "dlgAttGroupPick");
            String text = picker.asNormalizedText();
            assertTrue(text, text.contains("Thông tin chức năng") && text.contains("Ghi chú chức năng"));
            assertFalse(text.contains("Thông số kỹ thuật"));
            // chkAll ticks every listed row, so both offered groups are chosen; btnChooseAtt then
            // brings them into the dialog.
            click(picker, "formAttGroupDlg:dtAttrGroup:chkAll");
            click(dlg, "btnChooseAtt");
            text = dlg.asNormalizedText();
            assertTrue(text, text.contains("Số lượt dùng") && text.contains("Ghi chú"));

            // Each typeAll fills one input type across all chosen groups. The date is typed day
            // first, and list inputs take "code - name" text, of which only the code ORG2 is
            // stored, as checked below.
            typeAll(dlg, ":txtNum", "42.5");
            typeAll(dlg, ":txtDate_input", "15/03/2024");
            typeAll(dlg, ":txtStr", "Mới nhập");
            typeAll(dlg, ":txtList_input", "ORG2 - Công ty thành viên");
            ((HtmlCheckBoxInput) dlg.querySelector("input[id$=':chkBool']")).setChecked(true);
            // One save writes every group, and the page reports success.
            click(dlg, "btnSaveAtt");
            assertTrue(dlg.asNormalizedText(), dlg.asNormalizedText().contains("thành công"));
            // The group's values sit in a table of their own keyed by OBJID; the five columns come
            // back as one Object[] row.
            Object[] row = (Object[]) sql("SELECT SOLUOT, NGAYAPDUNG, BATBUOC, MOTA, DONVIQL FROM ZAG_TTCN WHERE OBJID = '02.02'").get(0);
            // Uses compareTo rather than equals, because BigDecimal.equals also compares scale, so
            // a stored 42.50 would not equal 42.5.
            assertEquals(0, new BigDecimal("42.5").compareTo(new BigDecimal(row[0].toString())));
            // Only the ISO date prefix of toString is checked, so a time part or timestamp type
            // from the driver still passes.
            assertTrue(row[1].toString(), row[1].toString().startsWith("2024-03-15"));
            assertEquals(Boolean.TRUE, row[2]);
            assertEquals("Mới nhập", row[3]);
            assertEquals("ORG2", row[4]);
            // The string input was filled in both groups, so the second group's table holds the
            // same text.
            assertEquals("Mới nhập", sql("SELECT GHICHUCN FROM ZAG_GCCN WHERE OBJID = '02.02'").get(0));
            // Both chosen groups are now attached, and their saved order is captured to compare
            // after the move.
            List<?> groups = groupsOf("02.02");
            assertEquals(2, groups.size());

            // the first group moved last, saved in that order
            selectRow(dlg, groups.get(0).equals("TTCN") ? "Thông tin chức năng" : "Ghi chú chức năng");
            // btnGroupLast only moves the row in the dialog; ATTRGROUPORD changes on the following
            // save.
            click(dlg, "btnGroupLast");
            click(dlg, "btnSaveAtt");
            // After the save, the two ids have swapped places.
            assertEquals(groups.get(1), groupsOf("02.02").get(0));
            assertEquals(groups.get(0), groupsOf("02.02").get(1));

            selectRow(dlg, "Ghi chú chức năng");
            // Deleting drops the group from the dialog at once, but its link row goes only on
            // save, which leaves TTCN alone.
            click(dlg, "btnDeleteAtt");
            assertFalse(dlg.asNormalizedText().contains("Ghi chú chức năng"));
            click(dlg, "btnSaveAtt");
            assertEquals(List.of("TTCN"), groupsOf("02.02"));
        }
    }

    /** Job 5: the history of a function's count: listed, a row added, one edited, one deleted, the newest written back;
     *  a date's newest value; the history of an attribute added on the attribute page. */
    @Test
    public void valueHistory() throws Exception {
        try (WebClient wc = TestServer.login("admin", "admin")) {
            // Adds attribute NGUOIPT to group TTCN on the attribute page, so the function dialog
            // must list it and be able to open its history.
            HtmlPage att = wc.getPage(TestServer.url("/main/shared/system/s_AttributesDetail.jsf?attrgroupid=TTCN"));
            ((HtmlInput) att.getHtmlElementById("formMain:txtDesc")).setValue("Người phụ trách");
            ((HtmlInput) att.getHtmlElementById("formMain:txtColName")).setValue("NGUOIPT");
            ((HtmlInput) att.getHtmlElementById("formMain:txtLen")).setValue("50");
            att.getHtmlElementById("formMain:btnSave").click();
            HtmlPage dlg = openAttributes(wc, "01.01");
            // Only the window check inside history matters here; the returned page is discarded.
            history(dlg, "Người phụ trách");
            HtmlPage his = history(dlg, "Số lượt dùng");
            // The count's history starts with the seeded value 20.
            assertTrue(his.asNormalizedText().contains("20"));

            // btnAdd opens an empty row form. The moment is typed as day, month, year, hours and
            // minutes, and the value goes in the number input; btnSave stores both.
            click(his, "formHis:btnAdd");
            ((HtmlInput) his.getHtmlElementById("formHis:txtDate_input")).setValue("01/06/2026 10:00");
            ((HtmlInput) his.getHtmlElementById("formHis:txtNum")).setValue("35");
            click(his, "formHis:btnSave");
            // Reads attribute F1's history for 01.01 in time order. Values are kept as text in
            // VAL_S, so a number saved through the dialog comes back as 35.0 while the seeded 20
            // stays as it was.
            String his01 = "SELECT VAL_S FROM S_ATTRIBUTE_VAL_HIS WHERE ATTRID = 'F1' AND OBJID = '01.01' ORDER BY DTIME";
            assertEquals(List.of("20", "35.0"), sql(his01));

            // the seeded row edited to 25, then deleted
            ((HtmlElement) his.getFirstByXPath("//tbody[@id='formHis:dtHis_data']/tr[td[3][starts-with(normalize-space(),'20')]]//*[contains(@class,'ui-chkbox-box')]")).click();
            // The seeded row is found by its third-column text starting with 20 and ticked through
            // its checkbox box. btnEdit then loads it into the same form used for adding.
            click(his, "formHis:btnEdit");
            ((HtmlInput) his.getHtmlElementById("formHis:txtNum")).setValue("25");
            click(his, "formHis:btnSave");
            // Editing replaces the value in place: there are still two rows, and the edited one is
            // now stored as 25.0.
            assertEquals(List.of("25.0", "35.0"), sql(his01));
            ((HtmlElement) his.getFirstByXPath("//tbody[@id='formHis:dtHis_data']/tr[td[3][starts-with(normalize-space(),'25')]]//*[contains(@class,'ui-chkbox-box')]")).click();
            // The row is found again by its new value 25 and deleted, which leaves only 35.0.
            click(his, "formHis:btnDel");
            assertEquals(List.of("35.0"), sql(his01));

            // btnSaveNewest writes the latest history value into the group's table. The page its
            // click returns carries the result message.
            his = his.getHtmlElementById("formHis:btnSaveNewest").click();
            assertTrue(his.asNormalizedText(), his.asNormalizedText().contains("Cập nhật thành công"));
            // ATTRDATAID 1 is the ZAG_TTCN row checked for 01.01. compareTo again ignores the
            // scale the driver returns.
            Object val = sql("SELECT SOLUOT FROM ZAG_TTCN WHERE ATTRDATAID = '1'").get(0);
            assertEquals(0, new BigDecimal("35").compareTo(new BigDecimal(val.toString())));

            his = history(dlg, "Ngày áp dụng");
            // The date attribute's history form has a separate value input, txtValDate, beside the
            // moment input.
            click(his, "formHis:btnAdd");
            ((HtmlInput) his.getHtmlElementById("formHis:txtDate_input")).setValue("01/07/2026 10:00");
            ((HtmlInput) his.getHtmlElementById("formHis:txtValDate_input")).setValue("15/01/2026");
            click(his, "formHis:btnSave");
            // The new value shows in the history table before anything is written back.
            assertTrue(his.getHtmlElementById("formHis:dtHis").asNormalizedText().contains("15/01/2026"));
            his = his.getHtmlElementById("formHis:btnSaveNewest").click();
            val = sql("SELECT NGAYAPDUNG FROM ZAG_TTCN WHERE ATTRDATAID = '1'").get(0);
            // The page text is the failure message, so a failed write-back shows what the page
            // said.
            assertTrue(his.asNormalizedText(), val.toString().startsWith("2026-01-15"));
        }
    }
}
