// Stands in for SQL Server's catalogue functions OBJECT_ID and OBJECTPROPERTY: H2 Java function
// aliases, declared by the schema file next to the catalogue views sys.objects, sys.tables,
// sys.default_constraints, dbo.sysobjects and syscolumns (views over INFORMATION_SCHEMA).
package standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An object id is the table's upper-case name, the value the catalogue views give in their id
 * columns.
 */
public class SqlServerCatalog {

    /**
     * OBJECT_ID(name): the id of a name as "[dbo].[T]", "dbo.T" or "T"; the views hold only
     * existing tables, so a name that is no table matches no row.
     */
    public static String objectId(String name) {
        if (name == null) {
            return null;
        }
        String s = name.trim();
        int dot = s.lastIndexOf('.');
        if (dot >= 0) {
            s = s.substring(dot + 1);
        }
        return s.replace("[", "").replace("]", "").trim().toUpperCase();
    }

    /**
     * OBJECTPROPERTY(id, property): for IsUserTable, 1 when the id is a table of the dbo schema, else
     * 0; null for other properties.
     */
    public static Integer objectProperty(Connection conn, String id, String property) throws SQLException {
        if (id == null || property == null || !property.equalsIgnoreCase("IsUserTable")) {
            return null;
        }
        try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES"
                + " WHERE TABLE_SCHEMA = 'dbo' AND TABLE_TYPE = 'BASE TABLE' AND UPPER(TABLE_NAME) = ?")) {
            ps.setString(1, id.toUpperCase());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getInt(1) > 0 ? 1 : 0;
            }
        }
    }
}
