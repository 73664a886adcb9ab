// Stands in for SQL Server's handling of native statements that H2 2.2 (MODE=MSSQLServer) cannot
// run as written:
// - a statement with two recursive common table expressions that both take parameters
//   (AdminBL.getAllUser, AdminBL.getAllRole): H2 fails to bind it ("Index 1 out of bounds"), so its
//   values are written into the SQL text instead;
// - the attribute code's DDL (TablePhysicalUtils): a column added with a named default constraint,
//   a default constraint added, sp_rename of a column or a table, and ALTER COLUMN inside
//   BEGIN DISTRIBUTED TRANSACTION ... COMMIT TRANSACTION; each is rewritten into H2's form;
// - date literals in SQL Server's US form 'MM/dd/yyyy hh:mm:ss AM' (SystemCommonBL.getOnlineUserCount
//   and the move of closed sessions to Q_LOGINOUT_HIS) or 'MM/dd/yyyy HH:mm:ss' (a date attribute's
//   value written by QueryShareBL.updateData), which H2 does not read: written as ISO dates.
package standin;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.persistence.queries.DatabaseQuery;
import org.eclipse.persistence.sessions.SessionEvent;
import org.eclipse.persistence.sessions.SessionEventAdapter;

/**
 * Session event listener (persistence property {@code eclipselink.session-event-listener}) that
 * turns parameter binding off for a native query that starts with {@code WITH} and holds more than
 * one {@code UNION ALL} (EclipseLink then prints the values as SQL literals), and rewrites the
 * SQL Server DDL forms below into their H2 equivalents.
 */
public class SqlServerNativeQueries extends SessionEventAdapter {

    /** SQL Server form, H2 form. */
    private static final Object[][] DDL = {
        // alter table T add C type null, CONSTRAINT C_T_C DEFAULT (v) FOR C
        {Pattern.compile("(?is)\\s*alter table (\\S+) add (\\S+) (.*?) null, CONSTRAINT \\S+ DEFAULT \\((.*)\\) FOR \\S+\\s*"),
            "ALTER TABLE $1 ADD $2 $3 DEFAULT ($4) NULL"},
        // ALTER TABLE T ADD CONSTRAINT C_T_C DEFAULT (v) FOR C
        {Pattern.compile("(?is)\\s*ALTER TABLE (\\S+) ADD CONSTRAINT \\S+ DEFAULT \\((.*)\\) FOR (\\S+)\\s*"),
            "ALTER TABLE $1 ALTER COLUMN $3 SET DEFAULT ($2)"},
        // sp_rename 'T.C','N','COLUMN'
        {Pattern.compile("(?is)\\s*sp_rename '([^'.]+)\\.([^']+)','([^']+)','COLUMN'\\s*"),
            "ALTER TABLE $1 ALTER COLUMN $2 RENAME TO $3"},
        // sp_rename T,N
        {Pattern.compile("(?is)\\s*sp_rename ([^,'\\s]+),([^,'\\s]+)\\s*"),
            "ALTER TABLE $1 RENAME TO $2"},
        // BEGIN DISTRIBUTED TRANSACTION;alter table T ALTER COLUMN C type null;COMMIT TRANSACTION;
        {Pattern.compile("(?is)\\s*BEGIN DISTRIBUTED TRANSACTION;(.*);COMMIT TRANSACTION;\\s*"),
            "$1"},
    };

    private static final Pattern US_DATE = Pattern.compile("'(\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}:\\d{2}( [AP]M)?)'");

    @Override
    public void preExecuteQuery(SessionEvent event) {
        DatabaseQuery query = event.getQuery();
        if (query == null || !query.isSQLCallQuery()) {
            return;
        }
        String sql = query.getSQLString();
        if (sql == null) {
            return;
        }
        for (Object[] form : DDL) {
            Matcher m = ((Pattern) form[0]).matcher(sql);
            if (m.matches()) {
                query.setSQLString(m.replaceFirst((String) form[1]));
                query.setIsPrepared(false);
                return;
            }
        }
        Matcher d = US_DATE.matcher(sql);
        if (d.find()) {
            StringBuffer iso = new StringBuffer();
            try {
                do {
                    d.appendReplacement(iso, "'" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                            new SimpleDateFormat(d.group(2) == null ? "MM/dd/yyyy HH:mm:ss" : "MM/dd/yyyy hh:mm:ss a", Locale.US).parse(d.group(1))) + "'");
                } while (d.find());
            } catch (java.text.ParseException ex) {
                return;
            }
            d.appendTail(iso);
            query.setSQLString(iso.toString());
            query.setIsPrepared(false);
            return;
        }
        if (Boolean.FALSE.equals(query.getShouldBindAllParameters())) {
            return;
        }
        String s = sql.trim().toUpperCase();
        if (s.startsWith("WITH") && s.indexOf("UNION ALL") != s.lastIndexOf("UNION ALL")) {
            query.setShouldBindAllParameters(false);
        }
    }
}
