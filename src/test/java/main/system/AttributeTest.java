/*
 * Drives the attribute pages as admin through HtmlUnit and calls the system, query and log beans
 * directly. Each test then checks both the saved entities and the database structure they touch:
 * saving a group is expected to create its data table, and saving an attribute is expected to
 * create a column in it. Column facts are read back from INFORMATION_SCHEMA.COLUMNS through
 * getResultFromSql, via one and column. Page steps follow one pattern: load a page, type into
 * inputs found by their JSF ids, then save or make an ajax click and wait for background
 * JavaScript before reading the page again. Tests use fixed group ids and rely on seeded data such
 * as the TSKT group, its attributes and asset TS01.
 */
package main.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTextInput;
import org.junit.Test;

import evnit.util.common.BaseDataInfo;
import main.TestServer;
import main.entity.shared.system.S_Attribute;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Key_Control;
import main.remote.shared.common.IQueryShareRemote;
import main.remote.shared.logs.ILogZagRemote;
import main.remote.shared.system.ISystemCommonRemote;

/** Attribute groups, attributes, their data tables, values of objects and value history. */
public class AttributeTest {

    /**
     * Path prefix of the system pages; TestServer.url turns it into a full address.
     */
    private static final String SYSTEM = "/main/shared/system/";

    private static ISystemCommonRemote sys() throws Exception {
        return TestServer.ejb("SystemCommonBL", ISystemCommonRemote.class);
    }

    /**
     * Runs the SQL and returns the first element of the result, or null when there is none. The
     * queries here select a single column, and the assertions treat that element as the column's
     * value.
     */
    private static Object one(String sql) throws Exception {
        List<?> lst = sys().getResultFromSql(sql);
        return lst.isEmpty() ? null : lst.get(0);
    }

    /**
     * Returns the page the click leads to, so callers that reassign it can read messages the save
     * wrote.
     */
    private static HtmlPage save(HtmlPage page) throws Exception {
        return page.getHtmlElementById("formMain:btnSave").click();
    }

    /**
     * Sets the input's value attribute by JSF id; an element that is not a text input fails the
     * cast.
     */
    private static void type(HtmlPage page, String id, String value) {
        ((HtmlTextInput) page.getHtmlElementById(id)).setValueAttribute(value);
    }

    /** Jobs 1 and 2 on the pages: the seeded group is listed, a group is added with its data table, an attribute with its column. */
    @Test
    public void groupAndAttributePages() throws Exception {
        // try-with-resources closes the logged-in client and its windows when the test ends,
        // including after a failed assertion.
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage mgt = wc.getPage(TestServer.url(SYSTEM + "s_AttributesMgt.jsf"));
            // The page text is the failure message, so a missing entry shows what the list held.
            assertTrue(mgt.asNormalizedText(), mgt.asNormalizedText().contains("TSKT"));
            assertTrue(mgt.asNormalizedText().contains("Công suất"));

            HtmlPage group = wc.getPage(TestServer.url(SYSTEM + "s_AttributesGroupDetail.jsf"));
            type(group, "formMain:txtId", "NHOMP1");
            type(group, "formMain:txtDesc", "Nhóm thử");
            ((HtmlCheckBoxInput) group.getHtmlElementById("formMain:lstUse:0")).setChecked(true);
            // The first option of the using-by list is ticked above. After saving, the group is
            // expected with usingby A and organization ORG1, and its data table named ZAG_ plus
            // the group id.
            group = save(group);
            assertTrue(group.asNormalizedText(), sys().CheckExistTableInDB("ZAG_NHOMP1"));
            S_Attribute_Group saved = sys().findById("NHOMP1", S_Attribute_Group.class);
            assertEquals("A", saved.getUsingby());
            assertEquals("ORG1", saved.getOrgid());

            // The attrgroupid parameter opens the existing group for editing instead of a blank
            // one.
            group = wc.getPage(TestServer.url(SYSTEM + "s_AttributesGroupDetail.jsf?attrgroupid=NHOMP1"));
            type(group, "formMain:txtDesc", "Nhóm thử đã sửa");
            save(group);
            assertEquals("Nhóm thử đã sửa", sys().findById("NHOMP1", S_Attribute_Group.class).getAttrgroupdesc());

            // its organization moved to ORG2, then picked back in the organization picker (admin is granted ORG1 only)
            group = wc.getPage(TestServer.url(SYSTEM + "s_AttributesGroupDetail.jsf?attrgroupid=NHOMP1"));
            type(group, "formMain:txtOrg", "ORG2");
            group = save(group);
            assertEquals("ORG2", sys().findById("NHOMP1", S_Attribute_Group.class).getOrgid());
            group.getHtmlElementById("formMain:btnChooseOrg").click();
            // The picker opens in a window named dlgOrg. The XPath takes the checkbox in the row
            // whose cell reads ORG1, and the wait lets its ajax finish before accepting.
            HtmlPage picker = (HtmlPage) wc.getWebWindowByName("dlgOrg").getEnclosedPage();
            ((HtmlElement) picker.getFirstByXPath("//tr[td[normalize-space(.)='ORG1']]//input[@type='checkbox']")).click();
            wc.waitForBackgroundJavaScript(3000);
            group = group.getHtmlElementById("formMain:btnAcceptOrg").click();
            // Accepting only fills the field; the stored group keeps ORG2 until the save below.
            assertEquals("ORG1", ((HtmlTextInput) group.getHtmlElementById("formMain:txtOrg")).getValue());
            save(group);
            assertEquals("ORG1", sys().findById("NHOMP1", S_Attribute_Group.class).getOrgid());

            // A number attribute with precision 12 and scale 3 on the new group, expected to
            // become a NUMERIC column of precision 12 in the group's table.
            HtmlPage att = wc.getPage(TestServer.url(SYSTEM + "s_AttributesDetail.jsf?attrgroupid=NHOMP1"));
            type(att, "formMain:txtDesc", "Trọng lượng");
            type(att, "formMain:txtColName", "TRONGLUONG");
            ((HtmlSelect) att.getHtmlElementById("formMain:cboDataType")).setSelectedAttribute("NUM", true);
            type(att, "formMain:txtPrecision", "12");
            type(att, "formMain:txtScale", "3");
            save(att);
            assertEquals("NUMERIC", one("SELECT DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'ZAG_NHOMP1' AND COLUMN_NAME = 'TRONGLUONG'"));
            assertEquals(12, ((Number) one("SELECT NUMERIC_PRECISION FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'ZAG_NHOMP1' AND COLUMN_NAME = 'TRONGLUONG'")).intValue());
            // Exactly one attribute so far, which the refused duplicate below must leave at one.
            assertEquals(1, sys().getAllAttributeByAttrgroupid("NHOMP1", null).size());

            // a second attribute on the same column (in other case) is refused
            att = wc.getPage(TestServer.url(SYSTEM + "s_AttributesDetail.jsf?attrgroupid=NHOMP1"));
            type(att, "formMain:txtDesc", "Trùng cột");
            // The same column name in lower case, so the duplicate check is expected to ignore
            // case. The response carries the duplicate-column message, and no attribute is added.
            type(att, "formMain:txtColName", "trongluong");
            type(att, "formMain:txtLen", "20");
            att = save(att);
            assertTrue(att.getWebResponse().getContentAsString().contains("Tên cột đã có trong bảng dữ liệu"));
            assertEquals(1, sys().getAllAttributeByAttrgroupid("NHOMP1", null).size());
        }
    }

    /**
     * Reads one field, such as COLUMN_DEFAULT or NUMERIC_PRECISION, from the column's
     * INFORMATION_SCHEMA row, or null if there is no such column.
     */
    private static Object column(String table, String col, String what) throws Exception {
        return one("SELECT " + what + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '" + table + "' AND COLUMN_NAME = '" + col + "'");
    }

    /** Jobs 1 and 2, the SQL Server DDL on the stand-in: a column added with a default, an INPUT attribute's column altered, renamed, its default replaced; a group's table renamed. */
    @Test
    public void columnAndTableChanges() throws Exception {
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage group = wc.getPage(TestServer.url(SYSTEM + "s_AttributesGroupDetail.jsf"));
            type(group, "formMain:txtId", "NHOMDDL");
            type(group, "formMain:txtDesc", "Nhóm đổi cột");
            save(group);
            HtmlPage att = wc.getPage(TestServer.url(SYSTEM + "s_AttributesDetail.jsf?attrgroupid=NHOMDDL"));
            type(att, "formMain:txtDesc", "Số lượng");
            type(att, "formMain:txtColName", "SOLUONG");
            ((HtmlSelect) att.getHtmlElementById("formMain:cboDataType")).setSelectedAttribute("NUM", true);
            type(att, "formMain:txtPrecision", "10");
            type(att, "formMain:txtScale", "2");
            type(att, "formMain:txtDefault", "5");
            save(att);
            // A number's default is expected to be stored bare, while a text default is stored in
            // single quotes, as the check on MAU shows.
            assertEquals("5", column("ZAG_NHOMDDL", "SOLUONG", "COLUMN_DEFAULT"));
            att = wc.getPage(TestServer.url(SYSTEM + "s_AttributesDetail.jsf?attrgroupid=NHOMDDL"));
            type(att, "formMain:txtDesc", "Màu");
            type(att, "formMain:txtColName", "MAU");
            type(att, "formMain:txtLen", "20");
            type(att, "formMain:txtDefault", "den");
            save(att);
            assertEquals("'den'", column("ZAG_NHOMDDL", "MAU", "COLUMN_DEFAULT"));
            // The test relies on creation order here: index 0 is the number SOLUONG, and index 1
            // is the text MAU.
            List<S_Attribute> atts = sys().getAllAttributeByAttrgroupid("NHOMDDL", null);
            assertEquals(2, atts.size());

            // the number's precision and default changed; the text's column renamed, lengthened, given a default
            att = wc.getPage(TestServer.url(SYSTEM + "s_AttributesDetail.jsf?attrid=" + atts.get(0).getAttrid()));
            type(att, "formMain:txtPrecision", "12");
            type(att, "formMain:txtDefault", "7");
            save(att);
            assertEquals(12, ((Number) column("ZAG_NHOMDDL", "SOLUONG", "NUMERIC_PRECISION")).intValue());
            assertEquals("7", column("ZAG_NHOMDDL", "SOLUONG", "COLUMN_DEFAULT"));
            // Renames the column, lengthens it and gives it a default, all in one save.
            att = wc.getPage(TestServer.url(SYSTEM + "s_AttributesDetail.jsf?attrid=" + atts.get(1).getAttrid()));
            type(att, "formMain:txtColName", "MAUSAC");
            type(att, "formMain:txtLen", "40");
            type(att, "formMain:txtDefault", "xanh");
            save(att);
            // The old name is gone, the new column is 40 long with the new quoted default, and the
            // entity's colname follows the rename.
            assertFalse(sys().CheckExistColumnInTatable("ZAG_NHOMDDL", "MAU"));
            assertEquals(40, ((Number) column("ZAG_NHOMDDL", "MAUSAC", "CHARACTER_MAXIMUM_LENGTH")).intValue());
            assertEquals("'xanh'", column("ZAG_NHOMDDL", "MAUSAC", "COLUMN_DEFAULT"));
            assertEquals("MAUSAC", sys().findById(atts.get(1).getAttrid(), S_Attribute.class).getColname());

            group = wc.getPage(TestServer.url(SYSTEM + "s_AttributesGroupDetail.jsf?attrgroupid=NHOMDDL"));
            ((HtmlCheckBoxInput) group.getHtmlElementById("formMain:chkEditTable")).setChecked(true);
            // Ticking the edit-table box makes the table name editable; the wait lets that ajax
            // update finish before typing.
            wc.waitForBackgroundJavaScript(5000);
            type(group, "formMain:txtTable", "ZAG_NHOMDDL2");
            save(group);
            // The rename keeps the columns: the new table exists with MAUSAC, the old name is
            // gone, and the group points at the new name.
            assertTrue(sys().CheckExistTableInDB("ZAG_NHOMDDL2"));
            assertFalse(sys().CheckExistTableInDB("ZAG_NHOMDDL"));
            assertTrue(sys().CheckExistColumnInTatable("ZAG_NHOMDDL2", "MAUSAC"));
            assertEquals("ZAG_NHOMDDL2", sys().findById("NHOMDDL", S_Attribute_Group.class).getTablenameData());
            // the history dialog's calls find the renamed table
            IQueryShareRemote query = TestServer.ejb("QueryShareBL", IQueryShareRemote.class);
            assertTrue(query.updateData(atts.get(1).getAttrid(), "D1", "TS01", "A", "vàng"));
            // The object info is expected as the object type and then the object id, each followed
            // by a semicolon.
            assertEquals("A;TS01;", query.getObjInfo(atts.get(1).getAttrid(), "D1"));

            // a yes/no attribute whose default is yes: ticked for a new object
            att = wc.getPage(TestServer.url(SYSTEM + "s_AttributesDetail.jsf?attrgroupid=NHOMDDL"));
            type(att, "formMain:txtDesc", "Đạt");
            type(att, "formMain:txtColName", "DAT");
            ((HtmlSelect) att.getHtmlElementById("formMain:cboDataType")).setSelectedAttribute("BOOL", true);
            // A yes/no attribute whose default is 1.
            type(att, "formMain:txtDefault", "1");
            save(att);
            // The row at index 3 of the group's rows, read with a null third argument, is expected
            // to show the default as ticked.
            assertEquals(Boolean.TRUE, sys().getAttr_GroupByAttrgroupid("NHOMDDL", "ORG1", null).get(3).getColBol1());
        }
    }

    /** Text defaults with an apostrophe, added and replaced, on a group whose table was named in lower case; its renamed table keeps its id generator. */
    @Test
    public void apostropheDefaultsAndLowerCaseTable() throws Exception {
        // This group is built through the bean rather than the page, so its table name can be
        // given in lower case.
        S_Attribute_Group g = new S_Attribute_Group();
        g.setAttrgroupid("NHOMTEN");
        g.setAttrgroupdesc("Nhóm tên người");
        g.setTablenameData("zag_nhomten");
        g.setOrgid("ORG1");
        g.setUsingby("A");
        g.setEnable(true);
        g.setIsfix(false);
        assertTrue(sys().AddNewAttributeGroup(g, true));
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage att = wc.getPage(TestServer.url(SYSTEM + "s_AttributesDetail.jsf?attrgroupid=NHOMTEN"));
            type(att, "formMain:txtDesc", "Người lập");
            type(att, "formMain:txtColName", "NGUOILAP");
            type(att, "formMain:txtLen", "30");
            // The typed default contains an apostrophe.
            type(att, "formMain:txtDefault", "O'Brien");
            save(att);
            // The stored default wraps the text in single quotes and doubles the apostrophe; the
            // lookup uses the upper-case table name.
            assertEquals("'O''Brien'", column("ZAG_NHOMTEN", "NGUOILAP", "COLUMN_DEFAULT"));
            // Opens the group's only attribute by its id to replace the default.
            att = wc.getPage(TestServer.url(SYSTEM + "s_AttributesDetail.jsf?attrid=" + sys().getAllAttributeByAttrgroupid("NHOMTEN", null).get(0).getAttrid()));
            type(att, "formMain:txtDefault", "D'Arcy");
            save(att);
            assertEquals("'D''Arcy'", column("ZAG_NHOMTEN", "NGUOILAP", "COLUMN_DEFAULT"));
        }
        // Renames the table through the bean after the client is closed; a key control row under
        // the new table name is expected afterwards.
        g.setTablenameData("ZAG_NHOMTEN2");
        sys().UpdateAttributeGroup(g);
        assertNotNull(sys().findById("ZAG_NHOMTEN2", S_Key_Control.class));
    }

    /** An edited value's duplicate check looks in the given table and column; a COUNT query's last variable is filled in. */
    @Test
    public void duplicateCheckAndCountQuery() throws Exception {
        // The five-argument check looks for KT-01 in COL_CODE of ZAG_O7G1, and is expected to be
        // true with o7D1 and false with o7D2.
        assertTrue(sys().checkEsistDataInTable("ZAG_O7G1", "COL_CODE", "o7D1", "KT-01", false));
        assertFalse(sys().checkEsistDataInTable("ZAG_O7G1", "COL_CODE", "o7D2", "KT-01", false));
        // The data row describes the variable: colStr7 holds the name A1, colStr6 the type NUM,
        // and colDou1 the value. @A1 in the query is replaced by 3.0, so "SELECT @A1 * 2" becomes
        // "SELECT 3.0 * 2".
        BaseDataInfo count = new BaseDataInfo();
        count.setColStr7("A1");
        count.setColStr6("NUM");
        count.setColDou1(3.0);
        assertEquals("SELECT 3.0 * 2", sys().CorrectQueryFromListAttrData("SELECT @A1 * 2", List.of(count), "TS01"));
    }

    /**
     * An ajax click may update the page in place or replace it. So after waiting up to five
     * seconds, this returns the current window's page rather than the click's result.
     */
    private static HtmlPage ajaxClick(WebClient wc, HtmlPage page, String id) throws Exception {
        page.getHtmlElementById(id).click();
        wc.waitForBackgroundJavaScript(5000);
        return (HtmlPage) wc.getCurrentWindow().getEnclosedPage();
    }

    /**
     * Waits before and after ticking the row whose data-rk attribute is the group id, so the table
     * has loaded and the selection's ajax has run. A missing row makes setChecked fail on null.
     */
    private static void checkGroup(WebClient wc, HtmlPage mgt, String groupId) throws Exception {
        wc.waitForBackgroundJavaScript(5000);
        ((HtmlCheckBoxInput) mgt.querySelector("tr[data-rk='" + groupId + "'] input[type=checkbox]")).setChecked(true);
        wc.waitForBackgroundJavaScript(5000);
    }

    /** Job 1 and 2 from the list page: reorder attributes, copy a group with its attributes and columns, delete groups. */
    @Test
    public void groupListActions() throws Exception {
        ISystemCommonRemote sys = sys();
        // Two groups without attributes, one of them marked fixed, for the group delete below.
        S_Attribute_Group empty = new S_Attribute_Group();
        empty.setAttrgroupid("NHOMXOA");
        empty.setAttrgroupdesc("Nhóm để xóa");
        empty.setTablenameData("ZAG_NHOMXOA");
        empty.setOrgid("ORG1");
        empty.setUsingby("A");
        empty.setEnable(true);
        empty.setIsfix(false);
        assertTrue(sys.AddNewAttributeGroup(empty, true));
        S_Attribute_Group fixed = new S_Attribute_Group();
        fixed.setAttrgroupid("NHOMCODINH");
        fixed.setAttrgroupdesc("Nhóm cố định");
        fixed.setTablenameData("ZAG_NHOMCODINH");
        fixed.setOrgid("ORG1");
        fixed.setUsingby("A");
        fixed.setEnable(true);
        fixed.setIsfix(true);
        assertTrue(sys.AddNewAttributeGroup(fixed, true));
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage mgt = wc.getPage(TestServer.url(SYSTEM + "s_AttributesMgt.jsf"));
            // Once the list's ajax settles, attribute A2 is selected by clicking the checkbox box
            // in its row.
            wc.waitForBackgroundJavaScript(5000);
            ((HtmlElement) mgt.querySelector("tr[data-rk='A2'] .ui-chkbox-box")).click();
            wc.waitForBackgroundJavaScript(5000);
            mgt = ajaxClick(wc, mgt, "formMain:btnUp");
            // Up moves A2 to the top of TSKT's attributes; down moves it back below A1.
            assertEquals("A2", sys.getAllAttributeByAttrgroupid("TSKT", null).get(0).getAttrid());
            mgt = ajaxClick(wc, mgt, "formMain:btnDown");
            assertEquals("A1", sys.getAllAttributeByAttrgroupid("TSKT", null).get(0).getAttrid());

            checkGroup(wc, mgt, "TSKT");
            // Copying opens the detail page with TSKT_1 filled in. Saving it creates table
            // ZAG_TSKT_1 with all five attributes and their columns.
            HtmlPage copy = ajaxClick(wc, mgt, "formMain:btnCopyGroup");
            assertEquals("TSKT_1", ((HtmlTextInput) copy.getHtmlElementById("formMain:txtId")).getValueAttribute());
            save(copy);
            assertTrue(sys.CheckExistTableInDB("ZAG_TSKT_1"));
            assertEquals(5, sys.getAllAttributeByAttrgroupid("TSKT_1", null).size());
            assertTrue(sys.CheckExistColumnInTatable("ZAG_TSKT_1", "CONGSUAT"));

            // the copy holds attributes: refused; the empty group goes with its table
            mgt = wc.getPage(TestServer.url(SYSTEM + "s_AttributesMgt.jsf"));
            checkGroup(wc, mgt, "TSKT_1");
            // Delete, then confirm with btnDeleteEnd.
            mgt = ajaxClick(wc, mgt, "formMain:btnDelGroup");
            mgt = ajaxClick(wc, mgt, "formMain:btnDeleteEnd");
            assertNotNull(sys.findById("TSKT_1", S_Attribute_Group.class));
            // the copy's attributes on the list page; one deleted with its column
            ((HtmlElement) mgt.querySelector("tr[data-rk='TSKT_1'] td:nth-child(2)")).click();
            // Clicking the second cell of the copy's row lists its attributes. A1_1 is the copy of
            // A1, the attribute whose column is CONGSUAT.
            wc.waitForBackgroundJavaScript(5000);
            mgt = (HtmlPage) wc.getCurrentWindow().getEnclosedPage();
            ((HtmlElement) mgt.querySelector("tr[data-rk='A1_1'] .ui-chkbox-box")).click();
            wc.waitForBackgroundJavaScript(5000);
            mgt = ajaxClick(wc, mgt, "formMain:btnDelAtt");
            mgt = ajaxClick(wc, mgt, "formMain:btnDeleteEnd");
            assertEquals(null, sys.findById("A1_1", S_Attribute.class));
            // Deleting the attribute drops its column from the copy's table.
            assertFalse(sys.CheckExistColumnInTatable("ZAG_TSKT_1", "CONGSUAT"));
            mgt = wc.getPage(TestServer.url(SYSTEM + "s_AttributesMgt.jsf"));
            // Both new groups are ticked together before one delete.
            checkGroup(wc, mgt, "NHOMXOA");
            checkGroup(wc, mgt, "NHOMCODINH");
            mgt = ajaxClick(wc, mgt, "formMain:btnDelGroup");
            mgt = ajaxClick(wc, mgt, "formMain:btnDeleteEnd");
            assertEquals(null, sys.findById("NHOMXOA", S_Attribute_Group.class));
            // the fixed group checked with it stays
            assertNotNull(sys.findById("NHOMCODINH", S_Attribute_Group.class));
            // NHOMXOA's data table went with the group.
            assertFalse(sys.CheckExistTableInDB("ZAG_NHOMXOA"));

            // only the public groups (no organization): the seeded group is not one
            mgt = wc.getPage(TestServer.url(SYSTEM + "s_AttributesMgt.jsf"));
            ((HtmlSelect) mgt.getHtmlElementById("formMain:cboUsingby")).setSelectedAttribute("C", true);
            // The using-by filter set to C, applied with the filter button.
            HtmlPage common = mgt.getHtmlElementById("formMain:btnFilter").click();
            // The raw HTML is searched for data-rk="TSKT" including its closing quote, so rows of
            // copies such as TSKT_1 do not match.
            assertFalse(common.getWebResponse().getContentAsString().contains("data-rk=\"TSKT\""));
        }
    }

    /** The rules: a group with attributes is not deleted; without them it goes with its table; a column goes with its attribute. */
    @Test
    public void groupDeleteRules() throws Exception {
        ISystemCommonRemote sys = sys();
        // TSKT has attributes: the call returns 1, and its table and columns remain.
        assertEquals(1, sys.deleteAttributeGroup("TSKT"));
        assertTrue(sys.CheckExistTableInDB("ZAG_TSKT"));
        // The column check is expected to ignore case and find congsuat in lower case; an unknown
        // column or table gives false.
        assertTrue(sys.CheckExistColumnInTatable("ZAG_TSKT", "congsuat"));
        assertFalse(sys.CheckExistColumnInTatable("ZAG_TSKT", "KHONGCO"));
        assertFalse(sys.CheckExistTableInDB("ZAG_KHONGCO"));
        // The one-argument check is true for a table that holds rows.
        assertTrue(sys.checkEsistDataInTable("ZAG_TSKT"));
    }

    /** Job 3: the object types a group is attached to, and their objects. */
    @Test
    public void groupObjectsPage() throws Exception {
        try (WebClient wc = TestServer.login("admin", "admin")) {
            // The page of TSKT's associated objects is expected to name the object type.
            HtmlPage page = wc.getPage(TestServer.url(SYSTEM + "s_AttributesGroupAssObj.jsf?attrgroupid=TSKT"));
            String text = page.asNormalizedText();
            assertTrue(text, text.contains("Tài sản"));
        }
        // Each row holds the object id and then its name; the first row for type A is TS01.
        List<Object[]> objs = sys().getAttributeGroupAssObjByAttrgroupidAndObjTypeID("TSKT", "A");
        assertEquals("TS01", objs.get(0)[0]);
        assertEquals("Máy biến áp T1", objs.get(0)[1]);
    }

    /** Job 5 without a page: two changes logged in a row, both listed in the history dialog, then made active. */
    @Test
    public void loggedChanges() throws Exception {
        ILogZagRemote log = TestServer.ejb("LogZagBL", ILogZagRemote.class);
        // Two edits and one add on the same attribute and object, with values 210, 220 and 230.
        log.LogZag("EDIT", "ZAGTEST", "W1", "TS01", "A1", "210", "x", "y", "Công suất", "admin", "TS01");
        log.LogZag("EDIT", "ZAGTEST", "W1", "TS01", "A1", "220", "x", "y", "Công suất", "admin", "TS01");
        log.LogZag("ADD", "ZAGTEST", "W1", "TS01", "A1", "230", "x", "y", "Công suất", "admin", "TS01");
        try (WebClient wc = TestServer.login("admin", "admin")) {
            HtmlPage page = wc.getPage(TestServer.url("/main/shared/dialog/attributeHisDialog.jsf?attrid=A1&attrdataid=1"));
            String text = page.asNormalizedText();
            // Both edited values appear in the dialog.
            assertTrue(text, text.contains("210") && text.contains("220"));
            // without the object right (OBJ_RIGHT, handed on by the object page) the buttons are off
            assertTrue(page.getHtmlElementById("formHis:btnSaveNewest").hasAttribute("disabled"));
        }
        // Activating the logged changes for the object is expected to return true.
        assertTrue(log.LogZagActive("ZAGTEST", "W1", "TS01", true, "admin"));
    }

    /** Job 6: the attribute calls no page makes, on values saved for an asset. */
    @Test
    public void callsWithoutPage() throws Exception {
        ISystemCommonRemote sys = sys();
        // The rows of TSKT for ORG1. Index 1 gets a number and index 4 a text value, and then the
        // rows are saved for asset TS02 as type A.
        List<BaseDataInfo> rows = sys.getAttr_GroupByAttrgroupid("TSKT", "ORG1", null);
        rows.get(1).setColObject1(new BigDecimal("12.5"));
        rows.get(4).setColObject1("mới");
        sys.SaveAttribute_GroupForAssetNew("TS02", "A", rows);
        // The number reads back as a Double in colDou1 through the asset form, and the text reads
        // back in colStr3 through the channel-line form.
        assertEquals(Double.valueOf(12.5), sys.getAttr_Asso_Asset("TS02", "ORG1", null).get(1).getColDou1());
        assertEquals("mới", sys.getAttr_GroupByChannelLineandAttrgroupid("TS02", "TSKT", "A", "ORG1", null).get(4).getColStr3());
        // Removing the asset's values leaves a count of "0", returned as a string.
        sys.DeleteAttribute_GroupByObj("TS02", "A");
        assertEquals("0", sys.getAttrGroupCount("TS02", "A"));
    }
}
