/*
 * Covers units of measure and conversions through the system bean, asserting the 1 or 0 result of
 * each add and delete. The helpers render units as "id=desc" and conversions as "from>to=value",
 * so membership and order are checked on plain strings.
 */
package main.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import main.TestServer;
import main.entity.shared.system.S_Uom;
import main.entity.shared.system.S_Uom_Exchange;
import main.remote.shared.system.ISysRemote;

/** Job 3: units of measure and their conversions (ISysRemote), with the 0 results of a duplicate or a unit in use. */
public class UomTest {

    static List<String> uoms(ISysRemote sys) {
        List<String> r = new ArrayList<>();
        for (S_Uom u : sys.getAllS_Uom()) {
            r.add(u.getUomid() + "=" + u.getUomdesc());
        }
        return r;
    }

    /**
     * The value prints as a double, for example 1000 becomes "1000.0".
     */
    static List<String> exchanges(ISysRemote sys) {
        List<String> r = new ArrayList<>();
        for (S_Uom_Exchange e : sys.getAllS_Uom_Exchange()) {
            r.add(e.getFromuomid() + ">" + e.getTouomid() + "=" + e.getExvalue());
        }
        return r;
    }

    @Test
    public void addListAndDeleteUnitsAndConversions() throws Exception {
        ISysRemote sys = TestServer.ejb("SysBL", ISysRemote.class);
        assertTrue(uoms(sys).contains("KG=Ki-lô-gam"));
        List<String> ex = exchanges(sys);
        // Both seeded conversions must exist, with TAN>KG listed before KM>M.
        assertTrue(ex.indexOf("TAN>KG=1000.0") >= 0 && ex.indexOf("KM>M=1000.0") > ex.indexOf("TAN>KG=1000.0"));

        assertEquals(1, sys.addNewUom("o7L", "Lít"));
        assertEquals(1, sys.addNewUom("o7ML", "Mi-li-lít"));
        // A duplicate unit id gives 0 and leaves the first description in place.
        assertEquals(0, sys.addNewUom("o7L", "Lít trùng"));
        assertTrue(uoms(sys).contains("o7L=Lít"));

        assertEquals(1, sys.addNewUom_Exchange("o7L", "o7ML", 1000));
        // A second conversion for the same pair is refused even with another value, and so is one
        // to an unknown unit.
        assertEquals(0, sys.addNewUom_Exchange("o7L", "o7ML", 999));
        assertEquals(0, sys.addNewUom_Exchange("o7L", "o7none", 2));
        assertTrue(exchanges(sys).contains("o7L>o7ML=1000.0"));

        // a unit still used by a conversion stays
        assertEquals(0, sys.deleteUom("o7ML"));
        assertTrue(uoms(sys).contains("o7ML=Mi-li-lít"));

        assertEquals(1, sys.deleteUomExchange("o7L", "o7ML"));
        // A repeated delete finds nothing and gives 0.
        assertEquals(0, sys.deleteUomExchange("o7L", "o7ML"));
        assertFalse(exchanges(sys).contains("o7L>o7ML=1000.0"));
        // o7ML can be deleted only now that no conversion uses it.
        assertEquals(1, sys.deleteUom("o7ML"));
        assertEquals(1, sys.deleteUom("o7L"));
        assertEquals(0, sys.deleteUom("o7L"));
        assertFalse(uoms(sys).contains("o7L=Lít"));
    }
}
