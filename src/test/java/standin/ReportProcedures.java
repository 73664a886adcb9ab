// Test data: the database procedures that the tests' report data lists (S_REPORT_DATALIST.QUERY)
// call, on the shareinfo and the warehouse database: H2 Java function aliases, declared by the test
// data scripts db/shareinfo-test.sql and db/warehouse-test.sql.
package standin;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * The report procedures. H2 passes the caller's connection first; a method returning a ResultSet
 * gives its rows as the CALL's result (read through the REF_CURSOR, see H2RefCursorPlatform). H2 may
 * run such a method several times per CALL (and with null arguments to learn its columns), so those
 * only read.
 */
public class ReportProcedures {

    /**
     * RPT_DATALIST_CREATED(fromDate, maxOrd, rptId) (shareinfo): the data lists of the report
     * created on or after fromDate whose order is at most maxOrd.
     */
    public static ResultSet RPT_DATALIST_CREATED(Connection conn, Timestamp fromDate, Integer maxOrd, String rptId) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("SELECT DATALISTID, DATALISTDESC, DATALISTORD, USER_CR_DTIME\n"
                + "FROM S_REPORT_DATALIST WHERE RPTID = ? AND USER_CR_DTIME >= ? AND DATALISTORD <= ?\n"
                + "ORDER BY DATALISTORD");
        ps.setString(1, rptId);
        ps.setTimestamp(2, fromDate);
        ps.setObject(3, maxOrd);
        return ps.executeQuery();
    }

    /**
     * RPT_STOCK_MOVE(fromDate, whId, itemId) (warehouse): the stock movements of the item in the
     * warehouse dated on or after fromDate.
     */
    public static ResultSet RPT_STOCK_MOVE(Connection conn, Timestamp fromDate, Integer whId, String itemId) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("SELECT MOVEID, WHID, ITEMID, MOVEDATE, QTY, NOTE\n"
                + "FROM WH_STOCK_MOVE WHERE MOVEDATE >= ? AND WHID = ? AND ITEMID = ?\n"
                + "ORDER BY MOVEDATE, MOVEID");
        ps.setTimestamp(1, fromDate);
        ps.setObject(2, whId);
        ps.setString(3, itemId);
        return ps.executeQuery();
    }

    /** WH_ADD_MOVE(whId, itemId, qty) (warehouse): records a stock movement of the item dated now. */
    public static void WH_ADD_MOVE(Connection conn, Integer whId, String itemId, BigDecimal qty) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO WH_STOCK_MOVE (WHID, ITEMID, MOVEDATE, QTY, NOTE)\n"
                + "VALUES (?, ?, CURRENT_TIMESTAMP, ?, NULL)")) {
            ps.setObject(1, whId);
            ps.setString(2, itemId);
            ps.setBigDecimal(3, qty);
            ps.executeUpdate();
        }
    }
}
