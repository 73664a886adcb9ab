// Stands in for the database's stored procedures PKG_ADMIN.get_DVQL_by_USER and PKG_COPY_RPT:
// H2 Java function aliases, declared by the schema file (CREATE ALIAS ... FOR 'standin.Procedures.<method>').
package standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The procedures the code calls. H2 passes the caller's connection first; a method returning a
 * ResultSet gives its rows as the CALL's result (read through the REF_CURSOR, see
 * H2RefCursorPlatform).
 */
public class Procedures {

    /**
     * PKG_ADMIN.get_DVQL_by_USER(userId, cursor): the active organizations granted to the user,
     * directly or through his enabled roles (the rule of AdminBL.SelectOrgShort).
     */
    public static ResultSet get_DVQL_by_USER(Connection conn, String userId) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("SELECT * FROM S_ORGANIZATION\n"
                + "WHERE ACTIVE = 1\n"
                + "AND ORGID IN (SELECT ORGID FROM Q_ORG_GRANT_USER WHERE USERID = ?\n"
                + "    UNION SELECT sr.ORGID FROM Q_ORG_GRANT_ROLE sr\n"
                + "    INNER JOIN Q_USER_ROLE ur ON sr.ROLEID = ur.ROLEID\n"
                + "    WHERE ur.USERID = ? AND ur.ENABLE = 1)\n"
                + "ORDER BY ORGORD, ORGDESC");
        ps.setString(1, userId);
        ps.setString(2, userId);
        return ps.executeQuery();
    }

    /**
     * PKG_COPY_RPT(reportId, groupId): copies the report into the group under a new id, with its
     * S_REPORT_FORM, S_REPORT_DATALIST and S_REPORT_ATTR rows (the rows carrying its RPTID).
     */
    public static void PKG_COPY_RPT(Connection conn, String reportId, String groupId) throws SQLException {
        String newReportId = newId(conn, "S_REPORT", "RPTID", reportId);
        copyRows(conn, "S_REPORT", null, reportId, newReportId, groupId);
        copyRows(conn, "S_REPORT_FORM", "RPTFORMID", reportId, newReportId, null);
        copyRows(conn, "S_REPORT_DATALIST", "DATALISTID", reportId, newReportId, null);
        copyRows(conn, "S_REPORT_ATTR", null, reportId, newReportId, null);
    }

    /**
     * Inserts a copy of each row of the table whose RPTID is reportId, with RPTID (and
     * S_REPORT_ATTR's REPORTID) set to newReportId, the row's own id column (if any) given a new
     * id, and RPTGROUPID set to groupId (if given).
     */
    private static void copyRows(Connection conn, String table, String idColumn, String reportId,
            String newReportId, String groupId) throws SQLException {
        try (PreparedStatement select = conn.prepareStatement("SELECT * FROM " + table + " WHERE RPTID = ?")) {
            select.setString(1, reportId);
            try (ResultSet rs = select.executeQuery()) {
                ResultSetMetaData meta = rs.getMetaData();
                int count = meta.getColumnCount();
                StringBuilder columns = new StringBuilder();
                StringBuilder marks = new StringBuilder();
                for (int i = 1; i <= count; i++) {
                    columns.append(i > 1 ? ", " : "").append('"').append(meta.getColumnName(i)).append('"');
                    marks.append(i > 1 ? ", ?" : "?");
                }
                try (PreparedStatement insert = conn.prepareStatement(
                        "INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")")) {
                    while (rs.next()) {
                        for (int i = 1; i <= count; i++) {
                            String column = meta.getColumnName(i);
                            Object value = rs.getObject(i);
                            if (column.equalsIgnoreCase("RPTID")
                                    || column.equalsIgnoreCase("REPORTID") && reportId.equals(value)) {
                                value = newReportId;
                            } else if (column.equalsIgnoreCase(idColumn)) {
                                value = newId(conn, table, idColumn, rs.getString(i));
                            } else if (groupId != null && column.equalsIgnoreCase("RPTGROUPID")) {
                                value = groupId;
                            }
                            insert.setObject(i, value);
                        }
                        insert.executeUpdate();
                    }
                }
            }
        }
    }

    /** The first of id_1, id_2, ... not yet used in the column. */
    private static String newId(Connection conn, String table, String column, String id) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM " + table + " WHERE " + column + " = ?")) {
            for (int n = 1;; n++) {
                ps.setString(1, id + "_" + n);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    if (rs.getInt(1) == 0) {
                        return id + "_" + n;
                    }
                }
            }
        }
    }
}
