/*
 * Checks the tree, type-lookup, has-child and cascading-delete calls of the system bean against
 * fixture rows on the test server: organizations ORG1 over ORG2, departments o7D1 to o7D4, and
 * companies o7C1 to o7C3 with their contacts and types. The tree helper flattens each result into
 * "id:level" strings, so one list comparison checks both row order and depth. wi builds the
 * working context, whose organization id (or the all-key) and granted list drive the department
 * and company queries. The delete test creates its own o7X rows and expects each delete to remove
 * the whole subtree below the given id.
 */
package main.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import evnit.util.common.BaseConstant;
import main.TestServer;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Company_Contact;
import main.entity.shared.system.S_Company_Type;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Dept_Type;
import main.entity.shared.system.S_Organization;
import main.remote.shared.system.IOrganization;
import main.remote.shared.system.ISysRemote;

/** Job 2: organization, department and company trees, types, deletes and has-child checks (ISysRemote). */
public class OrganizationTreeTest {

    static ISysRemote sys() throws Exception {
        return TestServer.ejb("SysBL", ISysRemote.class);
    }

    /** "id:level" of each row of a tree list, restricted to the ids starting with prefix. */
    static List<String> tree(List<?> lst, String prefix) {
        List<String> r = new ArrayList<>();
        // Anything that is neither a department nor a company is cast to S_Organization, so a list
        // of any other type throws ClassCastException.
        for (Object o : lst) {
            String id;
            Integer level;
            if (o instanceof S_Dept) {
                id = ((S_Dept) o).getDeptid();
                level = ((S_Dept) o).getPlevel();
            } else if (o instanceof S_Company) {
                id = ((S_Company) o).getCompid();
                level = ((S_Company) o).getPlevel();
            } else {
                id = ((S_Organization) o).getOrgid();
                level = ((S_Organization) o).getPlevel();
            }
            // The prefix filter drops rows from other data, which lets the callers compare exact
            // lists.
            if (id.startsWith(prefix)) {
                r.add(id + ":" + level);
            }
        }
        return r;
    }

    /**
     * The user is always o7user. grantedActive is the comma-separated list of granted
     * organizations, passed as null when a single organization is queried.
     */
    static WorkingInfo wi(String orgid, String grantedActive) {
        WorkingInfo wi = new WorkingInfo(orgid, null, "o7user");
        wi.setDefOrgIdActive(grantedActive);
        return wi;
    }

    @Test
    public void treesOfOrganizationsDepartmentsAndCompanies() throws Exception {
        ISysRemote sys = sys();
        // ORG1 is a root at level 1 and ORG2 its child at level 2, so levels count from 1.
        assertEquals(Arrays.asList("ORG1:1", "ORG2:2"), tree(sys.getAllS_Organization(), "ORG"));

        // one organization: the departments rooted in it, with their whole subtree
        assertEquals(Arrays.asList("o7D1:1", "o7D2:2", "o7D3:3"), tree(sys.getAllS_Dept(wi("ORG1", null)), "o7"));
        // the all-key: the roots of the organizations granted to the user
        assertEquals(Arrays.asList("o7D4:1"), tree(sys.getAllS_Dept(wi(BaseConstant.getAllKey(), "ORG2")), "o7"));
        // An empty granted list yields no departments at all.
        assertEquals(Arrays.asList(), tree(sys.getAllS_Dept(wi(BaseConstant.getAllKey(), "")), "o7"));
        // Filtering by o7DT2 drops o7D3 and keeps D1 and D2 in tree order.
        assertEquals(Arrays.asList("o7D1:1", "o7D2:2"), tree(sys.getAllS_DeptByTypeId(wi("ORG1", null), "o7DT2"), "o7"));
        // A prefix of a type id matches nothing, so type ids are compared as whole entries.
        assertEquals(Arrays.asList(), tree(sys.getAllS_DeptByTypeId(wi("ORG1", null), "o7DT"), "o7"));
        // The type list comes back as one comma-joined string, and an unknown department gives
        // null.
        assertEquals("o7DT1,o7DT2", sys.getTypeListByDeptID("o7D1"));
        assertNull(sys.getTypeListByDeptID("o7none"));

        // o7C3 is a second root listed after the whole subtree of o7C1, so rows come depth-first.
        assertEquals(Arrays.asList("o7C1:1", "o7C2:2", "o7C3:1"), tree(sys.getAllS_Company(wi("ORG1", null)), "o7"));
        List<String> contacts = new ArrayList<>();
        for (S_Company_Contact c : sys.getAllS_Company_Contact("o7C1")) {
            contacts.add(c.getContactid());
        }
        // The order of contacts is not part of the contract, so the ids are sorted before
        // comparing.
        contacts.sort(null);
        assertEquals(Arrays.asList("o7K1", "o7K2"), contacts);
        assertEquals("o7CT1,o7CT2", sys.getTypeListByCompID("o7C2"));

        // With a single selected column, each row comes back as a plain value rather than an
        // array.
        List<Object> rows = sys.getResultFromSql("SELECT COMPID FROM S_COMPANY WHERE COMPID_PARENT = 'o7C1'");
        assertEquals(Arrays.asList("o7C2"), rows);
    }

    /**
     * This helper and compTypes keep only o7 ids and sort them, so the assertions do not depend on
     * query order.
     */
    static List<String> deptTypes(List<S_Dept_Type> lst) {
        List<String> r = new ArrayList<>();
        for (S_Dept_Type t : lst) {
            if (t.getDepttypeid().startsWith("o7")) {
                r.add(t.getDepttypeid());
            }
        }
        r.sort(null);
        return r;
    }

    static List<String> compTypes(List<S_Company_Type> lst) {
        List<String> r = new ArrayList<>();
        for (S_Company_Type t : lst) {
            if (t.getComptypeid().startsWith("o7")) {
                r.add(t.getComptypeid());
            }
        }
        r.sort(null);
        return r;
    }

    @Test
    public void typeDescriptionsOfAListAndTheRestForACombo() throws Exception {
        ISysRemote sys = sys();
        assertEquals(Arrays.asList("o7DT1", "o7DT2"), deptTypes(sys.getDeptTypeDescByTypeIDList("o7DT1,o7DT2")));
        // The ForComboBox variant returns the complement, the types not already in the list, which
        // here is only o7DT3.
        assertEquals(Arrays.asList("o7DT3"), deptTypes(sys.getDeptTypeDescByTypeIDListForComboBox("o7DT1,o7DT2")));
        // An empty list, like null for the company types below, returns every type.
        assertEquals(Arrays.asList("o7DT1", "o7DT2", "o7DT3"), deptTypes(sys.getDeptTypeDescByTypeIDListForComboBox("")));
        assertEquals(Arrays.asList("o7CT3"), compTypes(sys.getCompanyTypeDescByTypeIDList("o7CT3")));
        assertEquals(Arrays.asList("o7CT2", "o7CT3"), compTypes(sys.getCompanyTypeDescByTypeIDListForComboBox("o7CT1")));
        assertEquals(Arrays.asList("o7CT1", "o7CT2", "o7CT3"), compTypes(sys.getCompanyTypeDescByTypeIDListForComboBox(null)));
    }

    @Test
    public void hasChildLooksThroughTheWholeSubtreeOnly() throws Exception {
        ISysRemote sys = sys();
        assertTrue(sys.doesOrgHasChild("ORG1", "ORG2"));
        // The check is one-directional, and an organization does not count as its own child.
        assertFalse(sys.doesOrgHasChild("ORG2", "ORG1"));
        assertFalse(sys.doesOrgHasChild("ORG1", "ORG1"));
        // o7D3 is two levels below o7D1, so the check walks the whole subtree and not only direct
        // children.
        assertTrue(sys.doesDeptHasChild("o7D1", "o7D3"));
        assertFalse(sys.doesDeptHasChild("o7D3", "o7D1"));
        // o7D4 belongs to ORG2 and so lies outside the subtree of o7D1.
        assertFalse(sys.doesDeptHasChild("o7D1", "o7D4"));
        assertTrue(sys.doesCompHasChild("o7C1", "o7C2"));
        assertFalse(sys.doesCompHasChild("o7C3", "o7C2"));
    }

    @Test
    public void deletesTakeTheSubtreeAndTheContacts() throws Exception {
        ISysRemote sys = sys();
        IOrganization orgs = TestServer.ejb("OrganizationBL", IOrganization.class);
        // o7X2 is placed under o7X1, so deleting the parent has to take the child too.
        orgs.addS_Organization(OrganizationLookupTest.org("o7X1", "Xóa 1", "ORG2", true));
        orgs.addS_Organization(OrganizationLookupTest.org("o7X2", "Xóa 2", "o7X1", true));
        assertTrue(sys.deleteOrganization("o7X1"));
        // The delete outcome is also read back through getLastActionInfo, separately from the
        // boolean result.
        assertEquals(BaseConstant.getActionInfoSuccess(), sys.getLastActionInfo());
        assertNull(orgs.findS_OrganizationById("o7X1"));
        assertNull(orgs.findS_OrganizationById("o7X2"));

        S_Dept d1 = new S_Dept();
        d1.setDeptid("o7XD1");
        d1.setOrgid("ORG2");
        S_Dept d2 = new S_Dept();
        d2.setDeptid("o7XD2");
        d2.setOrgid("ORG2");
        d2.setDeptidParent("o7XD1");
        assertTrue(sys.insert(d1));
        assertTrue(sys.insert(d2));
        assertTrue(sys.doesDeptHasChild("o7XD1", "o7XD2"));
        // Deleting o7XD1 must remove o7XD2 as well, which the has-child check above proves is its
        // child.
        assertTrue(sys.deleteDept("o7XD1"));
        assertNull(sys.findById("o7XD1", S_Dept.class));
        assertNull(sys.findById("o7XD2", S_Dept.class));

        S_Company c1 = new S_Company();
        c1.setCompid("o7XC1");
        S_Company c2 = new S_Company();
        c2.setCompid("o7XC2");
        c2.setCompidParent("o7XC1");
        S_Company_Contact k = new S_Company_Contact();
        k.setContactid("o7XK1");
        k.setCompid("o7XC2");
        assertTrue(sys.insert(c1));
        assertTrue(sys.insert(c2));
        assertTrue(sys.insert(k));
        // Deleting the root company removes its child o7XC2 and also the contact o7XK1, which
        // hangs off that child and not off the root.
        assertTrue(sys.deleteCompany("o7XC1"));
        assertNull(sys.findById("o7XC1", S_Company.class));
        assertNull(sys.findById("o7XC2", S_Company.class));
        assertNull(sys.findById("o7XK1", S_Company_Contact.class));
    }
}
