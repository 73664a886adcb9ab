/*
 * Exercises the organization business bean over its remote interface, and the organization picker
 * page through a headless browser, both against a running test server. The first two tests add
 * rows with ids starting o7 under the existing ORG2, check them and then delete them, so a run
 * leaves the stored rows as it found them. The picker test logs in as o7user and expects ORG1 and
 * ORG2 in the first two rows. The org and ids helpers build entities and flatten results, and the
 * other test classes reuse both.
 */
package main.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ejb.EJBException;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

import main.TestServer;
import main.entity.shared.system.S_Organization;
import main.remote.shared.system.IOrganization;

/** Job 1: the organization calls of IOrganization and the organization picker page. */
public class OrganizationLookupTest {

    /**
     * Builds an unsaved entity from the given id, description, parent and active flag, with order
     * and level fixed at 70 and 3 for every caller. The removal calls pass null description and
     * parent and still expect the row to go.
     */
    static S_Organization org(String id, String desc, String parent, boolean active) {
        S_Organization o = new S_Organization();
        o.setOrgid(id);
        o.setOrgdesc(desc);
        o.setOrgidParent(parent);
        o.setActive(active);
        o.setOrgord(70);
        o.setOrlevel(3);
        return o;
    }

    /**
     * Keeps list order, but callers only test membership with contains or containsAll, so extra
     * rows from other data do not break them.
     */
    static List<String> ids(List<S_Organization> lst) {
        List<String> r = new ArrayList<>();
        for (S_Organization o : lst) {
            r.add(o.getOrgid());
        }
        return r;
    }

    @Test
    public void addFindUpdateListAndRemoveOrganizations() throws Exception {
        IOrganization bl = TestServer.ejb("OrganizationBL", IOrganization.class);
        bl.addS_Organization(org("o7N1", "Điện lực Ba Đình", "ORG2", true));
        bl.addS_Organization(org("o7N2", "Điện lực Hoàn Kiếm", "ORG2", true));
        bl.addS_Organization(org("o7N3", "Điện lực Tây Hồ", "ORG2", false));
        assertEquals("Điện lực Ba Đình", bl.findS_OrganizationById("o7N1").getOrgdesc());
        // ORG2 is expected to be fixture data whose parent is ORG1; the tree tests rely on the
        // same pair.
        assertEquals("ORG1", bl.findS_OrganizationById("ORG2").getOrgidParent());
        // An unknown id gives null rather than an exception.
        assertNull(bl.findS_OrganizationById("o7none"));

        // The entity is fetched before it is edited, so only the description changes and the other
        // columns are sent back as stored.
        S_Organization o = bl.findS_OrganizationById("o7N2");
        o.setOrgdesc("Điện lực Hoàn Kiếm mới");
        bl.updateS_Organization(o);
        assertEquals("Điện lực Hoàn Kiếm mới", bl.findS_OrganizationById("o7N2").getOrgdesc());

        assertTrue(ids(bl.getAllS_OrganizationByParent("ORG2")).containsAll(Arrays.asList("o7N1", "o7N2", "o7N3")));
        // By-parent lists hold direct children only: ORG1 lists ORG2 but not o7N1, which sits one
        // level further down.
        assertTrue(ids(bl.getAllS_OrganizationByParent("ORG1")).contains("ORG2"));
        assertFalse(ids(bl.getAllS_OrganizationByParent("ORG1")).contains("o7N1"));
        // The full list also includes o7N3, which was added inactive.
        assertTrue(ids(bl.getAllS_Organization()).containsAll(Arrays.asList("ORG1", "ORG2", "o7N1", "o7N3")));

        // Removal takes a fresh entity that carries only the id, not the fetched one.
        bl.removeS_Organization(org("o7N1", null, null, true));
        assertNull(bl.findS_OrganizationById("o7N1"));
        bl.removeListS_Organization(Arrays.asList(org("o7N2", null, null, true), org("o7N3", null, null, true)));
        assertNull(bl.findS_OrganizationById("o7N2"));
        assertNull(bl.findS_OrganizationById("o7N3"));
        assertFalse(ids(bl.getAllS_OrganizationByParent("ORG2")).contains("o7N2"));
    }

    /** A list whose second organization is missing: the call fails and the first one stays. */
    @Test
    public void removeListWithMissingOrganization() throws Exception {
        IOrganization bl = TestServer.ejb("OrganizationBL", IOrganization.class);
        bl.addS_Organization(org("o7N4", "Điện lực Đống Đa", "ORG2", true));
        try {
            // o7none does not exist, so the batch call is expected to throw EJBException.
            bl.removeListS_Organization(Arrays.asList(org("o7N4", null, null, true), org("o7none", null, null, true)));
            fail();
        } catch (EJBException expected) {
        }
        // Because the whole batch failed, o7N4 is still there and has to be removed here so that a
        // rerun can add it again.
        assertNotNull(bl.findS_OrganizationById("o7N4"));
        bl.removeS_Organization(org("o7N4", null, null, true));
    }

    /**
     * Checkbox ids follow form id, table id, zero-based row index and checkbox id, joined by
     * colons.
     */
    private static HtmlCheckBoxInput rowBox(HtmlPage page, int row) {
        return (HtmlCheckBoxInput) page.getElementById("frmOrganization:dtOrganization:" + row + ":chkOrg");
    }

    @Test
    public void pickerListsGrantedOrganizationsSingleAndMultipleChoice() throws Exception {
        // try-with-resources closes the logged-in browser session when the test ends, even if an
        // assertion fails.
        try (WebClient wc = TestServer.login("o7user", "admin")) {
            // single choice: checking a second row unchecks the first
            HtmlPage page = wc.getPage(TestServer.url("/main/shared/dialog/organizationDialog.jsf?display=one"));
            assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("Công ty thành viên"));
            // In single-choice mode no check-all box is rendered.
            assertNull(page.getElementById("frmOrganization:chkAll"));
            assertEquals("ORG1", page.getElementById("frmOrganization:dtOrganization:0:lblOrgId").getTextContent());
            assertEquals("ORG2", page.getElementById("frmOrganization:dtOrganization:1:lblOrgId").getTextContent());
            // The click fires an Ajax request. After waiting up to 3000 ms the page is read again
            // from the current window, because the response may replace it and old element
            // references would show stale state.
            page = rowBox(page, 0).click();
            wc.waitForBackgroundJavaScript(3000);
            page = (HtmlPage) wc.getCurrentWindow().getEnclosedPage();
            assertTrue(rowBox(page, 0).isChecked());
            page = rowBox(page, 1).click();
            wc.waitForBackgroundJavaScript(3000);
            page = (HtmlPage) wc.getCurrentWindow().getEnclosedPage();
            assertFalse(rowBox(page, 0).isChecked());
            assertTrue(rowBox(page, 1).isChecked());

            // multiple choice: check-all checks every row, and unchecking a row clears check-all
            page = wc.getPage(TestServer.url("/main/shared/dialog/organizationDialog.jsf"));
            HtmlCheckBoxInput all = (HtmlCheckBoxInput) page.getElementById("frmOrganization:chkAll");
            assertNotNull(all);
            all.click();
            wc.waitForBackgroundJavaScript(3000);
            page = (HtmlPage) wc.getCurrentWindow().getEnclosedPage();
            assertTrue(rowBox(page, 0).isChecked());
            assertTrue(rowBox(page, 1).isChecked());
            rowBox(page, 0).click();
            wc.waitForBackgroundJavaScript(3000);
            page = (HtmlPage) wc.getCurrentWindow().getEnclosedPage();
            assertFalse(rowBox(page, 0).isChecked());
            assertTrue(rowBox(page, 1).isChecked());
            assertFalse(((HtmlCheckBoxInput) page.getElementById("frmOrganization:chkAll")).isChecked());
        }
    }
}
