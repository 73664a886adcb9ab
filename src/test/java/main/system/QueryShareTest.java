/*
 * Checks the shared lookup bean over its remote interface. It covers department, company,
 * attribute-group and organization lists filtered by a working context; unit, role, user and
 * common lists; attribute and long-text helpers; a query-driven pick list with SaveObject; the
 * lazy catalogue counts; and the key generator. It relies on fixture rows whose ids start with o7
 * and on existing units such as KG and TAN, and the o7 helper narrows each result to those rows.
 * Rows a test adds or edits are removed or restored before it ends.
 */
package main.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import evnit.util.common.BaseConstant;
import evnit.util.common.BaseDataInfo;
import evnit.util.common.S_Key_ControlInfo;
import main.TestServer;
import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.entity.shared.common.InputTextLongData;
import main.entity.shared.common.S_Lst_Common;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.S_Uom;
import main.remote.shared.common.IQueryShareRemote;
import main.remote.shared.system.IOrganization;

/** Job 4: the lookup lists and helpers of IQueryShareRemote. */
public class QueryShareTest {

    static IQueryShareRemote q() throws Exception {
        return TestServer.ejb("QueryShareBL", IQueryShareRemote.class);
    }

    /** The ids (first getter that names one) of the rows whose id starts with o7, in list order. */
    static List<String> o7(List<?> lst) {
        List<String> r = new ArrayList<>();
        for (Object o : lst) {
            // Each known entity is matched to its id getter, and anything else is cast to
            // S_Lst_Common, so a list of another type throws ClassCastException.
            String id = o instanceof S_Dept ? ((S_Dept) o).getDeptid()
                    : o instanceof S_Company ? ((S_Company) o).getCompid()
                    : o instanceof S_Attribute_Group ? ((S_Attribute_Group) o).getAttrgroupid()
                    : o instanceof S_Organization ? ((S_Organization) o).getOrgid()
                    : ((S_Lst_Common) o).getRowkey();
            if (id.startsWith("o7")) {
                r.add(id);
            }
        }
        return r;
    }

    @Test
    public void departmentsByOrganizationSubtreeIdsAndGrants() throws Exception {
        IQueryShareRemote q = q();
        // the organization and every organization below it
        assertEquals(Arrays.asList("o7D1", "o7D2", "o7D3", "o7D4"), sorted(o7(q.getAllS_DeptByOrgID(wi("ORG1")))));
        assertEquals(Arrays.asList("o7D4"), o7(q.getAllS_DeptByOrgID(wi("ORG2"))));
        // of one department type: alone or anywhere in the department's type list
        assertEquals(Arrays.asList("o7D1", "o7D2"), sorted(o7(q.getAllS_DeptByOrgID(wi("ORG1"), "o7DT2"))));
        assertEquals(Arrays.asList("o7D4"), o7(q.getAllS_DeptByOrgID(wi("ORG2"), "o7DT1")));
        assertEquals("Phòng Kỹ thuật", q.getS_DeptByDepID("o7D1").getDeptdesc());
        assertNull(q.getS_DeptByDepID("o7none"));
        // The unknown id is skipped, and the result keeps the order of the requested ids.
        assertEquals(Arrays.asList("o7D1", "o7D4"), o7(q.getS_DeptByLstDepID(Arrays.asList("o7D1", "o7none", "o7D4"))));

        // the all-key: every department; one organization: only the ones granted to the user
        assertEquals(Arrays.asList("o7D1", "o7D2", "o7D3", "o7D4"), o7(q.getAllDeptByOrgID(wi(BaseConstant.getAllKey()), 1)));
        // Of ORG1's three departments only o7D2 passes, and o7D4 of ORG2 does not pass at all.
        assertEquals(Arrays.asList("o7D2"), o7(q.getAllDeptByOrgID(wi("ORG1"), 1)));
        assertEquals(Arrays.asList(), o7(q.getAllDeptByOrgID(wi("ORG2"), 1)));
    }

    /**
     * Sorts in place and returns the same list, so the caller's list is changed too.
     */
    static List<String> sorted(List<String> l) {
        l.sort(null);
        return l;
    }

    /** The working context of o7user on one organization (or the all-key). */
    static WorkingInfo wi(String orgid) {
        WorkingInfo wi = new WorkingInfo(orgid, null, "o7user");
        // ORG1 and ORG2 are granted in every call, so only the organization argument varies
        // between tests.
        wi.setDefOrgIdActive("ORG1,ORG2");
        return wi;
    }

    @Test
    public void attributeGroupsCompaniesOrganizationsUnitsRolesUsersAndCommonLists() throws Exception {
        IQueryShareRemote q = q();
        // o7G1 appears under the all-key and under ORG1, but not under ORG2.
        assertEquals(Arrays.asList("o7G1"), o7(q.getAllS_AttibuteGroupByOrgID(wi(BaseConstant.getAllKey()))));
        assertEquals(Arrays.asList(), o7(q.getAllS_AttibuteGroupByOrgID(wi("ORG2"))));
        assertEquals(Arrays.asList("o7G1"), o7(q.getAllS_AttibuteGroupByOrgID(wi("ORG1"), "o7DEPT")));

        assertEquals(Arrays.asList("o7C1", "o7C2", "o7C3"), sorted(o7(q.getAllS_CompanyByOrgID(wi("ORG1")))));
        // ordered by name
        assertEquals(Arrays.asList("o7C2", "o7C1"), o7(q.getAllS_CompanyByOrgIDAndTypeIDList(wi("ORG1"), "o7CT1")));
        // Under the all-key only the type filter decides, which gives just o7C2 for o7CT2.
        assertEquals(Arrays.asList("o7C2"), o7(q.getAllS_CompanyByOrgIDAndTypeIDList(wi(BaseConstant.getAllKey()), "o7CT2")));

        IOrganization orgs = TestServer.ejb("OrganizationBL", IOrganization.class);
        // An inactive organization is added to see how the argument of getAllS_Organization treats
        // the active flag.
        orgs.addS_Organization(OrganizationLookupTest.org("o7Q1", "Đơn vị ngừng", "ORG2", false));
        try {
            // With 1 the inactive row is left out, while 0 and -1 both return it.
            assertEquals(Arrays.asList(), o7(q.getAllS_Organization(1)));
            assertEquals(Arrays.asList("o7Q1"), o7(q.getAllS_Organization(0)));
            assertEquals(Arrays.asList("o7Q1"), o7(q.getAllS_Organization(-1)));
            assertTrue(OrganizationLookupTest.ids(q.getAllS_Organization(1)).containsAll(Arrays.asList("ORG1", "ORG2")));
        } finally {
            // The finally block removes o7Q1 even when an assertion fails, so a rerun does not
            // meet a duplicate id.
            orgs.removeS_Organization(orgs.findS_OrganizationById("o7Q1"));
        }

        List<String> u = new ArrayList<>();
        for (S_Uom x : q.getAllS_Uom()) {
            u.add(x.getUomid());
        }
        // containsAll is used because the unit list may hold more rows than these four.
        assertTrue(u.containsAll(Arrays.asList("KG", "TAN", "M", "KM")));
        List<String> roles = new ArrayList<>();
        for (Q_Role r : q.getAllQ_Role()) {
            roles.add(r.getRoleid());
        }
        assertTrue(roles.contains("roleAdmin"));
        List<String> sms = new ArrayList<>();
        for (Q_User x : q.getAllQ_User_SMS()) {
            sms.add(x.getUserid());
        }
        assertTrue(sms.contains("o7user"));
        // o7user is in the SMS user list and admin is not, so the list is filtered rather than
        // holding every user.
        assertFalse(sms.contains("admin"));

        // HIGH, MID, LOW is not alphabetical order, so the rows are not sorted by row key.
        assertEquals(Arrays.asList("o7PRI_HIGH", "o7PRI_MID", "o7PRI_LOW"), o7(q.getLstCommon("o7PRIORITY")));
        // An unknown list name gives an empty list, not null.
        assertTrue(q.getLstCommon("o7none").isEmpty());
    }

    @Test
    public void attributeColumnObjectInfoAndLongText() throws Exception {
        IQueryShareRemote q = q();
        assertEquals("HTML", q.getColumnDataType("o7A2"));
        // Two values are joined, each followed by a semicolon, and an unknown data id gives ";;"
        // with both empty.
        assertEquals("o7DEPT;o7D1;", q.getObjInfo("o7A1", "o7AD1"));
        assertEquals(";;", q.getObjInfo("o7A1", "o7none"));

        InputTextLongData t = new InputTextLongData();
        // The record addresses one row through the table, the text column, and the key column
        // names with their matching values in parallel arrays.
        t.tableName = "ZAG_O7G1";
        t.colText = "COL_NOTE";
        t.keyColums = new String[] {"ATTRDATAID"};
        t.keyValues = new String[] {"o7AD1"};
        assertEquals("<p>Phòng trực 24/7</p>", q.loadTextLong(t).longText);
        t.longText = "<p>Trực ca đêm</p>";
        assertTrue(q.updateTextLong(t));
        // longText is cleared before reloading, so the assertion proves the text came back from
        // storage.
        t.longText = null;
        assertEquals("<p>Trực ca đêm</p>", q.loadTextLong(t).longText);
        // an empty text is stored as NULL
        t.longText = "<br>";
        assertTrue(q.updateTextLong(t));
        assertNull(q.loadTextLong(t).longText);
        // Restores the original text so that the next run reads the same starting value.
        t.longText = "<p>Phòng trực 24/7</p>";
        q.updateTextLong(t);

        // A table that does not exist makes the load report an error on the result and the update
        // return false, rather than throwing.
        t.tableName = "o7NO_TABLE";
        InputTextLongData bad = q.loadTextLong(t);
        assertNotNull(bad.getError());
        assertFalse(q.updateTextLong(t));
    }

    @Test
    public void listFromQuerySaveObjectAndCatalogueCounts() throws Exception {
        IQueryShareRemote q = q();
        // The @ marks where the search value is placed in the query.
        String sql = "SELECT UOMID, UOMDESC FROM S_UOM WHERE UOMDESC LIKE @ ORDER BY UOMID";
        List<String> r = new ArrayList<>();
        // For "Ki - whatever" the expected rows are KG and KM, whose descriptions begin with Ki,
        // so only the text before " - " is matched.
        for (BaseDataInfo b : q.getListFromQuery(sql, 0, 1, "Ki - whatever")) {
            r.add(b.getColStr1() + "=" + b.getColStr2());
        }
        assertEquals(Arrays.asList("KG=Ki-lô-gam", "KM=Ki-lô-mét"), r);
        // With the index arguments 1, 1 the description is expected back in the first column.
        assertEquals("Tấn", q.getListFromQuery(sql, 1, 1, "Tấn").get(0).getColStr1());
        assertTrue(q.getListFromQuery(sql, 0, 1, null).size() >= 4);
        // An empty query gives null, not an empty list.
        assertNull(q.getListFromQuery("", 0, 1, null));

        String pick = "select UOMID, UOMDESC from S_UOM";
        // SaveObject takes "code - description", stores a new code with its description and
        // returns 0.
        assertEquals(0, q.SaveObject(pick, 0, 1, "o7M3 - Mét khối"));
        assertEquals("Mét khối", q.getListFromQuery(pick + " where UOMID = 'o7M3'", 0, 1, null).get(0).getColStr2());
        // The same description in another letter case still returns 0, while a different
        // description for an existing code returns -1.
        assertEquals(0, q.SaveObject(pick, 0, 1, "o7M3 - mét khối"));
        assertEquals(-1, q.SaveObject(pick, 0, 1, "o7M3 - Mét vuông"));
        // a code without a description
        assertEquals(0, q.SaveObject(pick, 0, 1, "o7M4"));
        // The code-only entry is stored with o7M4 as its id.
        assertEquals("o7M4", q.getListFromQuery(pick + " where UOMID = 'o7M4'", 0, 1, null).get(0).getColStr1());

        // A null filter map counts every row. Each added key narrows the count further: CÁP gives
        // 2, and adding isqlvt true gives 1.
        assertEquals(3, q.loadLazyDMVT_Count(null, null));
        Map<String, Object> f = new HashMap<>();
        f.put("tenVattu", "CÁP");
        assertEquals(2, q.loadLazyDMVT_Count(null, f));
        f.put("isqlvt", Boolean.TRUE);
        assertEquals(1, q.loadLazyDMVT_Count(null, f));
        // A value containing a single quote must still yield a count, here 0, and not fail the
        // query.
        f.put("maVattu", "o'x");
        assertEquals(0, q.loadLazyDMVT_Count(null, f));

        assertEquals(2, q.loadLazyDMMTC_Count(null, null));
        f.clear();
        f.put("tenMtc", "máy");
        assertEquals(1, q.loadLazyDMMTC_Count(null, f));
        f.put("donviTinh", "ca");
        assertEquals(1, q.loadLazyDMMTC_Count(null, f));

        // The third argument VB1 narrows three rows to two, and combined with the name and the
        // maHesoNc filters it leaves one.
        assertEquals(3, q.loadLazyDMHSNC_Count(null, null, null));
        assertEquals(2, q.loadLazyDMHSNC_Count(null, null, "VB1"));
        f.clear();
        f.put("tenHeSo", "vùng núi");
        assertEquals(2, q.loadLazyDMHSNC_Count(null, f, ""));
        f.put("maHesoNc", "HS0");
        assertEquals(1, q.loadLazyDMHSNC_Count(null, f, "VB1"));
    }

    @Test
    public void keyGeneratorStatuses() throws Exception {
        IQueryShareRemote q = q();
        // An unknown table gives null rather than a status.
        assertNull(q.getGenKeyID(new S_Key_ControlInfo(null, "o7NO_TABLE")));
        // With no typed id the generator returns status 0 and a new key made of the prefix D
        // followed by a number.
        S_Key_ControlInfo k = q.getGenKeyID(new S_Key_ControlInfo(null, "S_DEPT"));
        assertEquals(0, k.getGenStatus());
        // n is the number after D; for example, output D120 gives n 120, and the next call's
        // svalue is expected to be "120".
        long n = Long.parseLong(k.getOutputValue().substring(1));
        assertEquals("D" + n, k.getOutputValue());
        assertEquals(n, Long.parseLong(q.getGenKeyID(new S_Key_ControlInfo(null, "S_DEPT")).getSvalue()));
        // typed ids: 1 not above the counter, 2 too far above it, 3 already used, 4 prefix without a number
        S_Key_ControlInfo k1 = q.getGenKeyID(new S_Key_ControlInfo("D1", "S_DEPT"));
        assertEquals(1, k1.getGenStatus());
        assertNull(k1.getOutputValue());
        // n plus 5000 is too far above the counter, while n plus 10 below is accepted.
        assertEquals(2, q.getGenKeyID(new S_Key_ControlInfo("D" + (n + 5000), "S_DEPT")).getGenStatus());
        assertEquals(3, q.getGenKeyID(new S_Key_ControlInfo("o7D1", "S_DEPT")).getGenStatus());
        assertEquals(4, q.getGenKeyID(new S_Key_ControlInfo("Dabc", "S_DEPT")).getGenStatus());
        // An accepted typed id moves the counter: with n 120, D130 is returned and the next svalue
        // is "130".
        S_Key_ControlInfo ok = q.getGenKeyID(new S_Key_ControlInfo("D" + (n + 10), "S_DEPT"));
        assertEquals(0, ok.getGenStatus());
        assertEquals("D" + (n + 10), ok.getOutputValue());
        assertEquals(String.valueOf(n + 10), q.getGenKeyID(new S_Key_ControlInfo(null, "S_DEPT")).getSvalue());
    }
}
