// Stands in for SQL Server's handling of a statement with two recursive common table expressions
// that both take parameters (AdminBL.getAllUser, AdminBL.getAllRole): H2 2.2 fails to bind such a
// statement ("Index 1 out of bounds"), so its values are written into the SQL text instead.
package standin;

import org.eclipse.persistence.queries.DatabaseQuery;
import org.eclipse.persistence.sessions.SessionEvent;
import org.eclipse.persistence.sessions.SessionEventAdapter;

/**
 * Session event listener (persistence property {@code eclipselink.session-event-listener}) that
 * turns parameter binding off for a native query that starts with {@code WITH} and holds more than
 * one {@code UNION ALL}; EclipseLink then prints the values as SQL literals.
 */
public class H2UnboundCteQueries extends SessionEventAdapter {

    @Override
    public void preExecuteQuery(SessionEvent event) {
        DatabaseQuery query = event.getQuery();
        if (query == null || !query.isSQLCallQuery() || Boolean.FALSE.equals(query.getShouldBindAllParameters())) {
            return;
        }
        String sql = query.getSQLString();
        if (sql == null) {
            return;
        }
        String s = sql.trim().toUpperCase();
        if (s.startsWith("WITH") && s.indexOf("UNION ALL") != s.lastIndexOf("UNION ALL")) {
            query.setShouldBindAllParameters(false);
        }
    }
}
