/*
 * Exercises the report configuration bean and the report warehouse bean against seeded report
 * groups, reports, forms and data lists, plus rows that tests insert under ids beginning with RUN.
 * Helpers turn parameter names into a position map and a name-to-value map, and query fetches the
 * statement a data list stores. Because of that, the SQL, procedure and ref-cursor calls run the
 * configured text rather than literals. Results come back as lists of Object arrays, which col and
 * ids reduce to plain lists whose order the assertions compare. Failing statements are expected to
 * yield null from the query forms and false from the execute forms.
 */
package main.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

import main.TestServer;
import main.entity.shared.report.S_Report;
import main.entity.shared.report.S_Report_Attr;
import main.entity.shared.report.S_Report_AttrPK;
import main.entity.shared.report.S_Report_Commandtype;
import main.entity.shared.report.S_Report_Datalist;
import main.entity.shared.report.S_Report_Form;
import main.entity.shared.report.S_Report_Group;
import main.remote.shared.report.IReportConfigRemote;
import main.remote.shared.report.IReportWareHouseRemote;

/**
 * Report configuration and report queries through ReportConfigBL and ReportWareHouseBL as deployed,
 * on the seeded report groups, reports and data lists (rows a test writes carry a prefix of its run).
 */
public class ReportTest {

    /**
     * The current time in milliseconds, written in base 36 and upper-cased after a T: a count of
     * 36 would give "T10". Each run gets its own prefix, so groups and reports inserted by one run
     * do not clash with ids left by an earlier run, unless two runs start in the same millisecond.
     */
    private static final String RUN = "T" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    /**
     * Each call looks the bean up again by its deployed name; nothing is cached between calls or
     * tests.
     */
    private static IReportConfigRemote cfg() throws Exception {
        return TestServer.ejb("ReportConfigBL", IReportConfigRemote.class);
    }

    private static IReportWareHouseRemote wh() throws Exception {
        return TestServer.ejb("ReportWareHouseBL", IReportWareHouseRemote.class);
    }

    /**
     * Maps each element through id, keeping list order, so assertions can compare the result with
     * Arrays.asList element by element; an empty list gives an empty list.
     */
    private static <T> List<Object> ids(List<T> lst, Function<T, Object> id) {
        List<Object> out = new ArrayList<Object>();
        for (T t : lst) {
            out.add(id.apply(t));
        }
        return out;
    }

    private static List<Object> col(List<Object[]> rows, int i) {
        // Reads column i of every row and turns any Number into its int value, so a BigDecimal or
        // Long 2 compares equal to the Integer 2 of an expected list; a fraction is cut, so 2.7
        // becomes 2. Strings and nulls pass through unchanged.
        return ids(rows, r -> r[i] instanceof Number ? (Object) ((Number) r[i]).intValue() : r[i]);
    }

    /** The report's parameters in order: position -> name. */
    private static HashMap<Integer, String> positions(String... names) {
        // Numbering starts at 1: positions("A", "B") gives {1=A, 2=B}, and positions() gives an
        // empty map for statements without parameters.
        HashMap<Integer, String> m = new HashMap<Integer, String>();
        for (int i = 0; i < names.length; i++) {
            m.put(i + 1, names[i]);
        }
        return m;
    }

    /**
     * Reads alternating names and values: map("P", 1, "Q", "x") gives {P=1, Q=x}, and map() is
     * empty. An odd count fails with an index error on the missing value, a non-String name fails
     * the cast, and a repeated name keeps its last value.
     */
    private static HashMap<String, Object> map(Object... nameValue) {
        HashMap<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < nameValue.length; i += 2) {
            m.put((String) nameValue[i], nameValue[i + 1]);
        }
        return m;
    }

    /**
     * Parses to midnight in the JVM's default time zone. A fresh formatter per call avoids sharing
     * a SimpleDateFormat, which is not thread-safe. Text not in year-month-day form throws
     * ParseException.
     */
    private static Date day(String d) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(d);
    }

    /**
     * Scans the report's data lists for the given id and returns its stored query text. If none
     * matches, the AssertionError naming the id fails the calling test, instead of passing null
     * on.
     */
    private static String query(String rptid, String datalistid) throws Exception {
        for (S_Report_Datalist d : cfg().getListReportDataList(rptid)) {
            if (d.getDatalistid().equals(datalistid)) {
                return d.getQuery();
            }
        }
        throw new AssertionError(datalistid);
    }

    /**
     * Inserts an enabled group under parent (null for a top-level group) at order ord, and fails
     * the test at once if the insert reports false.
     */
    private static S_Report_Group group(String id, String parent, int ord) throws Exception {
        S_Report_Group g = new S_Report_Group();
        g.setRptgroupid(id);
        g.setRptgroupid_parent(parent);
        g.setRptgroupord(ord);
        g.setEnable(true);
        assertTrue(cfg().insert(g));
        return g;
    }

    /**
     * Inserts an enabled report into groupId at order ord; a false result from insert fails the
     * test.
     */
    private static void report(String id, String groupId, int ord) throws Exception {
        S_Report r = new S_Report();
        r.setRptid(id);
        r.setRptgroupid(groupId);
        r.setRptord(ord);
        r.setEnable(true);
        assertTrue(cfg().insert(r));
    }

    /**
     * Attaches an attribute group to a report through the composite key of report id and attribute
     * group id, not added by default, at order ord.
     */
    private static void attr(String rptid, String attrgroupid, int ord) throws Exception {
        S_Report_Attr a = new S_Report_Attr();
        a.setId(new S_Report_AttrPK(rptid, attrgroupid));
        a.setDefaultadd(false);
        a.setAttrord(ord);
        assertTrue(cfg().insert(a));
    }

    @Test
    public void reportTree() throws Exception {
        IReportConfigRemote bl = cfg();
        List<Object> roots = ids(bl.getListReportGroupByOrgID("ORG1"), S_Report_Group::getRptgroupid);
        // indexOf gives -1 for a missing id. Requiring RG_ADMIN at index 0 or later, and each
        // following id at a strictly higher index, therefore proves all three are present and in
        // this order: were RG_STOCK missing, its -1 could not exceed RG_ADMIN's index. The list
        // itself is the failure message.
        assertTrue(roots.toString(), roots.indexOf("RG_ADMIN") >= 0
                && roots.indexOf("RG_ADMIN") < roots.indexOf("RG_STOCK") && roots.indexOf("RG_STOCK") < roots.indexOf("RG_DRAFT"));
        // Sub-groups are expected only under their parent, not among the organization's roots.
        assertFalse(roots.contains("RG_ADMIN_ORG"));
        // The plain child list keeps the stored order, with RG_ADMIN_ORG before RG_ADMIN_CFG.
        assertEquals(Arrays.asList("RG_ADMIN_ORG", "RG_ADMIN_CFG"), ids(bl.getListReportGroupChild("RG_ADMIN"), S_Report_Group::getRptgroupid));
        assertEquals(Arrays.asList("RG_ADMIN_CFG_OLD"), ids(bl.getListReportGroupChildView("RG_ADMIN_CFG"), S_Report_Group::getRptgroupid));
        // the View list: enabled groups with a note, at every level
        List<Object> view = ids(bl.getListReportGroupView("ORG1"), S_Report_Group::getRptgroupid);
        assertTrue(view.toString(), view.containsAll(Arrays.asList("RG_ADMIN", "RG_ADMIN_ORG", "RG_STOCK")));
        assertFalse(view.toString(), view.contains("RG_ADMIN_CFG") || view.contains("RG_ADMIN_CFG_OLD") || view.contains("RG_DRAFT"));
        // Unlike the View list, getLstRptGroup is expected to include RG_ADMIN_CFG_OLD and
        // RG_DRAFT, which the View list leaves out.
        assertTrue(ids(bl.getLstRptGroup("ORG1"), S_Report_Group::getRptgroupid).containsAll(Arrays.asList("RG_ADMIN", "RG_ADMIN_CFG_OLD", "RG_DRAFT")));

        assertEquals(Arrays.asList("RPT_ORG_CHILD", "RPT_ORG_OLD"), ids(bl.getListReportByGroupID("RG_ADMIN_ORG"), S_Report::getRptid));
        // Of the group's two reports, the View form keeps only RPT_ORG_CHILD.
        assertEquals(Arrays.asList("RPT_ORG_CHILD"), ids(bl.getListReportByGroupIDView("RG_ADMIN_ORG"), S_Report::getRptid));
        List<S_Report_Attr> attrs = bl.getAllReportByAtt("RPT_ORG_CHILD");
        // Attributes come in their stored order, and getDefaultadd is read per attribute: true for
        // RPTA_ORG, false for RPTA_ADDRESS.
        assertEquals(Arrays.asList("RPTA_ORG", "RPTA_ADDRESS"), ids(attrs, a -> a.getId().getAttrgroupid()));
        assertEquals(Arrays.asList(true, false), ids(attrs, S_Report_Attr::getDefaultadd));
    }

    @Test
    public void deleteGroupWithSubtree() throws Exception {
        IReportConfigRemote bl = cfg();
        // A three-level subtree under _D, plus _K as an unrelated top-level group that must
        // survive the delete.
        group(RUN + "_D", null, 90);
        group(RUN + "_DA", RUN + "_D", 1);
        group(RUN + "_DA1", RUN + "_DA", 1);
        group(RUN + "_DB", RUN + "_D", 2);
        group(RUN + "_K", null, 91);
        // The returned ids follow the tree depth-first from the deleted group, so _DA's child _DA1
        // comes before _DA's sibling _DB.
        assertEquals(Arrays.asList(RUN + "_D", RUN + "_DA", RUN + "_DA1", RUN + "_DB"), bl.deleteReportGroup(RUN + "_D"));
        for (String id : new String[] {"_D", "_DA", "_DA1", "_DB"}) {
            assertNull(id, bl.findById(RUN + id, S_Report_Group.class));
        }
        // Only the subtree goes; the separate root _K is still found.
        assertNotNull(bl.findById(RUN + "_K", S_Report_Group.class));
        // a group that does not exist: null
        assertNull(bl.deleteReportGroup(RUN + "_NONE"));
    }

    @Test
    public void reorderReportsAndAttributes() throws Exception {
        IReportConfigRemote bl = cfg();
        String g = RUN + "_O";
        group(g, null, 92);
        // Three reports in group g at orders 1 to 3, and attributes A1 to A3 attached to report g
        // + 1 at the same orders.
        for (int i = 1; i <= 3; i++) {
            report(g + i, g, i);
            attr(g + 1, "A" + i, i);
        }
        // The third argument selects the move, as the trailing comments show: 0 to the top, 1 up
        // one place, 2 down one place, 3 to the bottom.
        bl.OrderAssetOnGroup(g + 3, g, 0); // first
        assertEquals(Arrays.asList(g + 3, g + 1, g + 2), ids(bl.getListReportByGroupID(g), S_Report::getRptid));
        bl.OrderAssetOnGroup(g + 3, g, 2); // down
        assertEquals(Arrays.asList(g + 1, g + 3, g + 2), ids(bl.getListReportByGroupID(g), S_Report::getRptid));
        bl.OrderAssetOnGroup(g + 1, g, 3); // last
        bl.OrderAssetOnGroup(g + 2, g, 1); // up
        // From 1, 3, 2: moving 1 last gives 3, 2, 1, then moving 2 up gives 2, 3, 1.
        assertEquals(Arrays.asList(g + 2, g + 3, g + 1), ids(bl.getListReportByGroupID(g), S_Report::getRptid));
        // After the moves the orders are expected to be renumbered densely as 1, 2, 3, with no
        // gaps.
        assertEquals(Arrays.asList(1, 2, 3), ids(bl.getListReportByGroupID(g), S_Report::getRptord));

        // The attribute moves use the same codes on report g + 1. From A1, A2, A3, moving A3 to
        // the top gives A3, A1, A2, then moving A1 down gives A3, A2, A1.
        bl.OrderOnGroup("A3", g + 1, 0);
        bl.OrderOnGroup("A1", g + 1, 2);
        assertEquals(Arrays.asList("A3", "A2", "A1"), ids(bl.getAllReportByAtt(g + 1), a -> a.getId().getAttrgroupid()));
        // From A3, A2, A1, moving A2 to the bottom gives A3, A1, A2, and moving A1 up gives A1,
        // A3, A2.
        bl.OrderOnGroup("A2", g + 1, 3);
        bl.OrderOnGroup("A1", g + 1, 1);
        assertEquals(Arrays.asList("A1", "A3", "A2"), ids(bl.getAllReportByAtt(g + 1), a -> a.getId().getAttrgroupid()));
    }

    @Test
    public void copyReportIntoGroup() throws Exception {
        IReportConfigRemote bl = cfg();
        String g = RUN + "_C";
        group(g, null, 93);
        group(g + "T", null, 94);
        report(g + "R", g, 1);
        attr(g + "R", "A1", 1);
        // A form on the source report, so that the copy is expected to bring it along.
        S_Report_Form f = new S_Report_Form();
        f.setRptformid(g + "F");
        f.setRptid(g + "R");
        f.setRptformord(1);
        assertTrue(bl.insert(f));

        // The copy takes the source id with "_1" appended, and so does its form, while the
        // attribute keeps its attribute group id; the source report stays in its own group.
        assertTrue(bl.copyReport(g + "R", g + "T"));
        assertEquals(Arrays.asList(g + "R_1"), ids(bl.getListReportByGroupID(g + "T"), S_Report::getRptid));
        assertEquals(Arrays.asList(g + "F_1"), ids(bl.getListReportForm(g + "R_1"), S_Report_Form::getRptformid));
        assertEquals(Arrays.asList("A1"), ids(bl.getAllReportByAtt(g + "R_1"), a -> a.getId().getAttrgroupid()));
        assertEquals(Arrays.asList(g + "R"), ids(bl.getListReportByGroupID(g), S_Report::getRptid));
    }

    @Test
    public void reportDefinition() throws Exception {
        IReportConfigRemote bl = cfg();
        assertEquals(Arrays.asList("RPT_ORG_CHILD_F1", "RPT_ORG_CHILD_F2"), ids(bl.getListReportForm("RPT_ORG_CHILD"), S_Report_Form::getRptformid));
        List<S_Report_Datalist> lists = bl.getListReportDataList("RPT_DATALIST");
        // Data lists come in their stored order; the created-date list comes first, so its query
        // is read at index 0 below.
        assertEquals(Arrays.asList("DL_DATALIST_CREATED", "DL_DATALIST_COPY", "DL_DATALIST_DEFAULT"), ids(lists, S_Report_Datalist::getDatalistid));
        // a data list without a command type reads as PROC
        assertEquals(Arrays.asList("PROC", "EXECPROC", "PROC"), ids(lists, S_Report_Datalist::getCommandtypeid));
        // A procedure data list stores a call with one placeholder per parameter, here three.
        assertEquals("RPT_DATALIST_CREATED(?,?,?)", lists.get(0).getQuery());
        assertTrue(ids(bl.getListCommandType(), S_Report_Commandtype::getCommandtypeid).containsAll(Arrays.asList("QUERY", "EXEC", "PROC", "EXECPROC")));
        // getConnection_1 hands back a plain JDBC connection. try-with-resources closes the result
        // set, the statement and the connection in reverse order, even when an assertion fails.
        try (Connection conn = bl.getConnection_1();
                PreparedStatement ps = conn.prepareStatement("SELECT RPTGROUPID FROM S_REPORT WHERE RPTID = ?")) {
            ps.setString(1, "RPT_STOCK");
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertEquals("RG_STOCK", rs.getString(1));
            }
        }
    }

    @Test
    public void runSqlDataLists() throws Exception {
        IReportConfigRemote bl = cfg();
        // The child-organization list, run with ORG1 as parent, is expected to return ORG2 but not
        // ORG1 itself.
        List<Object[]> rows = bl.getListResult(query("RPT_ORG_CHILD", "DL_ORG_CHILD"), map("P_PARENT", "ORG1"), positions("P_PARENT"));
        assertTrue(col(rows, 0).contains("ORG2"));
        assertFalse(col(rows, 0).contains("ORG1"));

        String g = RUN + "_E";
        group(g, null, 95);
        report(g + "R", g, 1);
        // DL_ORG_ENABLE is run as an update. Passing false for P_ENABLE on the new report hides it
        // from the View list, while the plain list still counts it.
        String exec = query("RPT_ORG_CHILD", "DL_ORG_ENABLE");
        assertTrue(bl.execResult(exec, map("P_ENABLE", false, "P_RPTID", g + "R"), positions("P_ENABLE", "P_RPTID")));
        assertTrue(bl.getListReportByGroupIDView(g).isEmpty());
        assertEquals(1, bl.getListReportByGroupID(g).size());

        // a failing query: null / false
        assertNull(bl.getListResult("SELECT * FROM NO_SUCH_TABLE WHERE X = ?", map("P", 1), positions("P")));
        assertFalse(bl.execResult("UPDATE NO_SUCH_TABLE SET X = ?", map("P", 1), positions("P")));
    }

    @Test
    public void runProcedureDataLists() throws Exception {
        IReportConfigRemote bl = cfg();
        String proc = query("RPT_DATALIST", "DL_DATALIST_CREATED");
        HashMap<Integer, String> pos = positions("P_FROMDATE", "P_MAXORD", "P_RPTID");
        // With the from-date, a maximum order of 2 and the report id, only DL_DATALIST_COPY is
        // expected back.
        List<Object[]> rows = bl.getListResultProc(proc, map("P_FROMDATE", day("2024-02-01"), "P_MAXORD", 2, "P_RPTID", "RPT_DATALIST"), pos);
        assertEquals(Arrays.asList("DL_DATALIST_COPY"), col(rows, 0));

        String g = RUN + "_P";
        group(g, null, 96);
        report(g + "R", g, 1);
        // The copy procedure is expected to add the report again, with "_1" appended, in the same
        // group, as copyReport does.
        assertTrue(bl.execResultProc(query("RPT_DATALIST", "DL_DATALIST_COPY"),
                map("P_RPTID", g + "R", "P_RPTGROUPID", g), positions("P_RPTID", "P_RPTGROUPID")));
        assertEquals(Arrays.asList(g + "R", g + "R_1"), ids(bl.getListReportByGroupID(g), S_Report::getRptid));

        // An unknown procedure yields null from the query form and false from the execute form.
        assertNull(bl.getListResultProc("NO_SUCH_PROC(?)", map("P", 1), positions("P")));
        assertFalse(bl.execResultProc("NO_SUCH_PROC(?)", map("P", 1), positions("P")));
    }

    @Test
    public void runRefCursorDataLists() throws Exception {
        IReportConfigRemote bl = cfg();
        String proc = query("RPT_DATALIST", "DL_DATALIST_CREATED");
        HashMap<Integer, String> pos = positions("P_FROMDATE", "P_MAXORD", "P_RPTID");
        // The fourth map names each parameter's type (DATE, NUM or TEXT) and is keyed by parameter
        // name, like the values.
        HashMap<String, Object> types = map("P_FROMDATE", "DATE", "P_MAXORD", "NUM", "P_RPTID", "TEXT");
        // each parameter filters: the date (from 2024-02-01), the order (at most 2), the report
        HashMap<String, Object> values = map("P_FROMDATE", day("2024-02-01"), "P_MAXORD", 2, "P_RPTID", "RPT_DATALIST");
        // The plain form and the procedure form both accept the types, and both are expected to
        // agree on the single row.
        assertEquals(Arrays.asList("DL_DATALIST_COPY"), col(bl.getListResult(proc, values, pos, types), 0));
        assertEquals(Arrays.asList("DL_DATALIST_COPY"), col(bl.getListResultProc(proc, values, pos, types), 0));
        // a parameter without a value goes as null (no order passes "at most null"); the types stay as given
        values.remove("P_MAXORD");
        assertEquals(Arrays.asList(), col(bl.getListResultProc(proc, values, pos, types), 0));
        assertEquals(3, types.size());

        // With typed parameters as well, a failing call gives null.
        assertNull(bl.getListResult("NO_SUCH_PROC(?)", map("P", "x"), positions("P"), map("P", "TEXT")));
        assertNull(bl.getListResultProc("NO_SUCH_PROC(?)", map("P", "x"), positions("P"), map("P", "TEXT")));
    }

    @Test
    public void warehouseDataLists() throws Exception {
        IReportWareHouseRemote bl = wh();
        // The warehouse form takes a trailing int: 0 gives both items here, while 1 gives a single
        // row.
        List<Object[]> sum = bl.getListResult(query("RPT_STOCK", "DL_STOCK_SUM"), map("P_WHID", 1), positions("P_WHID"), 0);
        assertEquals(Arrays.asList("VT01", "VT02"), col(sum, 0));
        // compareTo ignores BigDecimal scale, so 70 matches a total returned as 70.00, which
        // equals would reject.
        assertEquals(0, new BigDecimal(70).compareTo((BigDecimal) sum.get(0)[1]));
        assertEquals(1, bl.getListResult(query("RPT_STOCK", "DL_STOCK_SUM"), map("P_WHID", 1), positions("P_WHID"), 1).size());

        // Using RUN as the item id keeps this run's movement apart from earlier ones, so the
        // movement queries below see only the row added here.
        String item = RUN;
        // Adds a movement of 5 units of the item into warehouse 9.
        assertTrue(bl.execResultProc(query("RPT_STOCK", "DL_STOCK_ADD"), map("P_WHID", 9, "P_ITEMID", item, "P_QTY", new BigDecimal(5)),
                positions("P_WHID", "P_ITEMID", "P_QTY")));
        // the warehouse form takes each parameter's type from its name (DATE, NUM, else text)
        String proc = query("RPT_STOCK", "DL_STOCK_MOVE");
        HashMap<Integer, String> pos = positions("DATE", "NUM", "ITEM");
        // Column 4 of the single movement holds its quantity, compared by value as above.
        List<Object[]> moves = bl.getListResultProc(proc, map("DATE", day("2024-01-01"), "NUM", 9, "ITEM", item), pos, 0);
        assertEquals(1, moves.size());
        assertEquals(0, new BigDecimal(5).compareTo((BigDecimal) moves.get(0)[4]));
        // Warehouse 1 holds no movement of this item.
        assertTrue(bl.getListResultProc(proc, map("DATE", day("2024-01-01"), "NUM", 1, "ITEM", item), pos, 0).isEmpty());
        // no date: null, not the parameter's name, so no movement is on or after it
        assertEquals(Arrays.asList(), col(bl.getListResultProc(proc, map("NUM", 9, "ITEM", item), pos, 0), 0));

        // Sets a note on the movement whose id is column 0 of the row just read; reading it again
        // shows the note in column 5.
        assertTrue(bl.execResult(query("RPT_STOCK", "DL_STOCK_NOTE"), map("P_NOTE", "Kiểm kê", "P_MOVEID", moves.get(0)[0]),
                positions("P_NOTE", "P_MOVEID")));
        assertEquals("Kiểm kê", bl.getListResultProc(proc, map("DATE", day("2024-01-01"), "NUM", 9, "ITEM", item), pos, 0).get(0)[5]);

        // Failing statements in the warehouse form, including ones without parameters, give null
        // or false, as in the configuration bean.
        assertNull(bl.getListResult("SELECT * FROM NO_SUCH_TABLE", map(), positions(), 0));
        assertFalse(bl.execResult("DELETE FROM NO_SUCH_TABLE", map(), positions()));
        assertNull(bl.getListResultProc("NO_SUCH_PROC(?)", map("P", 1), positions("P"), 0));
        assertFalse(bl.execResultProc("NO_SUCH_PROC(?)", map("P", 1), positions("P")));
    }
}
