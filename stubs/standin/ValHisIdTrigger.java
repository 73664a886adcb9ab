// Stands in for the database's own trigger that gives a value-history row its id: LogZagBL.LogZag
// writes '' as ATTRHISDATAID into S_ATTRIBUTE_VAL_HIS or S_ATTRIBUTE_VAL_HIS_MIN and leaves the id to
// the database. An H2 trigger, declared by the schema file on both tables.
package standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.h2.api.Trigger;

/**
 * Takes the id from the key generator row the history dialog takes its ids from (S_KEY_CONTROL
 * S_ATTRIBUTE_VAL_HIS), as KeyControlServices does: the number after the row's, skipping ids used in
 * S_ATTRIBUTE_VAL_HIS, and moves the row on, so the two never give the same id.
 */
public class ValHisIdTrigger implements Trigger {

    @Override
    public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
        if (!"".equals(newRow[0])) {
            return;
        }
        try (PreparedStatement key = conn.prepareStatement("SELECT SVALUE, ISNULL(PREFIX, '') FROM S_KEY_CONTROL WHERE SKEY = ? FOR UPDATE");
                PreparedStatement used = conn.prepareStatement("SELECT COUNT(*) FROM S_ATTRIBUTE_VAL_HIS WHERE ATTRHISDATAID = ?");
                PreparedStatement move = conn.prepareStatement("UPDATE S_KEY_CONTROL SET SVALUE = ? WHERE SKEY = ?")) {
            key.setString(1, "S_ATTRIBUTE_VAL_HIS");
            ResultSet rs = key.executeQuery();
            rs.next();
            long next = Long.parseLong(rs.getString(1)) + 1;
            String prefix = rs.getString(2);
            for (;; next++) {
                used.setString(1, prefix + next);
                ResultSet n = used.executeQuery();
                n.next();
                if (n.getLong(1) == 0) {
                    break;
                }
            }
            move.setString(1, String.valueOf(next));
            move.setString(2, "S_ATTRIBUTE_VAL_HIS");
            move.executeUpdate();
            newRow[0] = prefix + next;
        }
    }
}
