/*
 * Checks the system-common remote bean against seeded rows whose ids start with "o7". It covers
 * department, currency, company and object-type lookups, free queries and SQL updates, per-user
 * notification channels, saving a combo-box item, and the online-user count. Each test fetches the
 * bean through TestServer.ejb. The company-description and channel changes are set back before
 * their test ends, so repeated assertions see the seeded values.
 */
package main.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import evnit.util.common.BaseConstant;
import evnit.util.common.BaseDataInfo;
import main.TestServer;
import main.entity.shared.admin.Q_Loginout;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Currency;
import main.entity.shared.system.S_Dept;
import main.remote.shared.system.ISysRemote;
import main.remote.shared.system.ISystemCommonRemote;

/** Job 5: the ISystemCommonRemote calls no page makes. */
public class SystemCommonLookupTest {

    @Test
    public void departmentsCurrenciesCompaniesAndObjectTypes() throws Exception {
        ISystemCommonRemote sc = TestServer.ejb("SystemCommonBL", ISystemCommonRemote.class);
        // o7D2's parent is o7D1, and an unknown id gives null rather than an exception.
        assertEquals("o7D1", sc.getS_DeptByDepID("o7D2").getDeptidParent());
        assertNull(sc.getS_DeptByDepID("o7none"));
        List<String> depts = new ArrayList<>();
        // The list lookup skips unknown ids and keeps the requested order, so asking for o7D3,
        // o7none and o7D1 yields o7D3 then o7D1.
        for (S_Dept d : sc.getS_DeptByLstDepID(Arrays.asList("o7D3", "o7none", "o7D1"))) {
            depts.add(d.getDeptid());
        }
        assertEquals(Arrays.asList("o7D3", "o7D1"), depts);
        // one organization (its own departments only) or the all-key, ordered by DEPTORD
        assertEquals(Arrays.asList("o7D4"), QueryShareTest.o7(sc.getAllS_DeptByOrgID("ORG2")));
        assertEquals(Arrays.asList("o7D1", "o7D2", "o7D3", "o7D4"), QueryShareTest.o7(sc.getAllS_DeptByOrgID(BaseConstant.getAllKey())));

        List<String> cur = new ArrayList<>();
        for (S_Currency c : sc.getAllS_Currency()) {
            cur.add(c.getCurrencyid());
        }
        // Only relative order is checked: VND must be present and must come before USD, while
        // other currencies may sit anywhere.
        assertTrue(cur.indexOf("VND") >= 0 && cur.indexOf("VND") < cur.indexOf("USD"));

        S_Company c = sc.findS_CompanyByCompID("o7C2");
        assertEquals("o7C1", c.getCompidParent());
        assertNull(sc.findS_CompanyByCompID("o7none"));

        // The first row for an object type is an Object[] of label, table, id column and
        // description column, compared here as a list.
        Object[] obj = (Object[]) sc.getSfCollDescByObjTypeID("o7ORG").get(0);
        assertEquals(Arrays.asList("Đơn vị", "S_ORGANIZATION", "ORGID", "ORGDESC"), Arrays.asList(obj));
        // Given an id and an object type, the lookup returns that row's description from the
        // type's table, and an unknown id gives an empty list.
        assertEquals(Arrays.asList("Công ty thành viên"), sc.getSfCollDescBySfCollID("ORG2", "o7ORG"));
        assertEquals(Arrays.asList("Phòng Kế hoạch"), sc.getSfCollDescBySfCollID("o7D4", "o7DEPT"));
        assertTrue(sc.getSfCollDescBySfCollID("o7none", "o7COMP").isEmpty());
    }

    @Test
    public void queriesUpdatesAndChannels() throws Exception {
        ISystemCommonRemote sc = TestServer.ejb("SystemCommonBL", ISystemCommonRemote.class);
        // The search value fills the "@" placeholder, and "Công ty" matches o7C1 and o7C3 in
        // COMPID order.
        List<String> ids = sc.GetLstObjByQuery("SELECT COMPID FROM S_COMPANY WHERE COMPDESC LIKE @ ORDER BY COMPID", "Công ty");
        assertEquals(Arrays.asList("o7C1", "o7C3"), ids);
        // With a null search value the result still holds both ids, so null does not narrow the
        // query below them.
        assertTrue(sc.GetLstObjByQuery("SELECT COMPID FROM S_COMPANY WHERE COMPDESC LIKE @", null).containsAll(ids));

        // The two bind values come first, in placeholder order, then the SQL and the entity class;
        // the result is the affected row count, 1 here and 0 for an unknown id.
        assertEquals(1, sc.updateFromSql("Công ty Xây lắp số 1", "o7C3", "UPDATE S_COMPANY SET COMPDESC = ? WHERE COMPID = ?", S_Company.class));
        assertEquals("Công ty Xây lắp số 1", sc.findS_CompanyByCompID("o7C3").getCompdesc());
        assertEquals(0, sc.updateFromSql("x", "o7none", "UPDATE S_COMPANY SET COMPDESC = ? WHERE COMPID = ?", S_Company.class));
        // Restores the seeded description so the company lookups keep their expected text.
        sc.updateFromSql("Công ty Xây lắp", "o7C3", "UPDATE S_COMPANY SET COMPDESC = ? WHERE COMPID = ?", S_Company.class);

        // The channels come back as one comma-joined string in a single-element list, not one
        // element per channel.
        assertEquals(Arrays.asList("SMS,MAIL"), sc.getChannelByUser("o7user"));
        assertTrue(sc.updateChannelByUser("o7user", "SMS"));
        assertEquals(Arrays.asList("SMS"), sc.getChannelByUser("o7user"));
        // Puts back the seeded channels after the update check.
        sc.updateChannelByUser("o7user", "SMS,MAIL");
        assertTrue(sc.getChannelByUser("o7none").isEmpty());

        // a new combo-box item typed as a code without a description
        BaseDataInfo item = new BaseDataInfo();
        item.setColStr13("select UOMID, UOMDESC from S_UOM");
        item.setColInt6(0);
        item.setColInt7(1);
        item.setColStr12("CBBOX");
        item.setColStr4("o7M6");
        // A result of 0 still stores the new code, as the lookup on the next line shows.
        assertEquals(0, sc.SaveObject(item));
        assertEquals(Arrays.asList("o7M6"), sc.GetLstObjByQuery("SELECT UOMID FROM S_UOM WHERE UOMID LIKE @", "o7M6"));
    }

    @Test
    public void onlineCountCountsOpenSessionsAndMovesClosedOnesToHistory() throws Exception {
        ISystemCommonRemote sc = TestServer.ejb("SystemCommonBL", ISystemCommonRemote.class);
        ISysRemote sys = TestServer.ejb("SysBL", ISysRemote.class);
        // The count is a numeric string, and the baseline is read first because open sessions may
        // already exist.
        int before = Integer.parseInt(sc.getOnlineUserCount());
        Q_Loginout open = new Q_Loginout();
        open.setLogid(970001);
        open.setUserid("o7user");
        open.setLogintime(new Date());
        open.setLastaccesstime(new Date());
        assertTrue(sc.insert(open));
        Q_Loginout closed = new Q_Loginout();
        closed.setLogid(970002);
        closed.setUserid("o7user");
        closed.setLogintime(new Date());
        closed.setLastaccesstime(new Date());
        // Only this record has a logout time, which is what separates it from the open one.
        closed.setLogouttime(new Date());
        assertTrue(sc.insert(closed));

        // Only the open record raises the count, from before to before + 1.
        assertEquals(String.valueOf(before + 1), sc.getOnlineUserCount());
        // The closed record is gone from Q_LOGINOUT and appears once in Q_LOGINOUT_HIS for o7user.
        assertNull(sc.findById(970002, Q_Loginout.class));
        assertEquals("1", sys.getResultFromSql("SELECT COUNT(*) FROM Q_LOGINOUT_HIS WHERE USERID = 'o7user'").get(0).toString());
    }
}
