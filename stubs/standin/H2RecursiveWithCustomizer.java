// Stands in for SQL Server's running of a query with several recursive WITH parts that each take a
// parameter (AdminBL.getAllRole / getAllUser by organization): H2 2.2 fails on such a query when its
// values are bound ("Index 1 out of bounds"), and runs it when they are written into the SQL text.
package standin;

import org.eclipse.persistence.config.SessionCustomizer;
import org.eclipse.persistence.queries.DatabaseQuery;
import org.eclipse.persistence.queries.SQLCall;
import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.SessionEvent;
import org.eclipse.persistence.sessions.SessionEventAdapter;

/**
 * Session customizer (persistence property {@code eclipselink.session.customizer}): a native query
 * whose SQL has more than one recursive WITH part is run with its values written into the SQL text
 * (EclipseLink quotes them) instead of bound.
 */
public class H2RecursiveWithCustomizer implements SessionCustomizer {

    @Override
    public void customize(Session session) throws Exception {
        session.getEventManager().addListener(new SessionEventAdapter() {
            @Override
            public void preExecuteQuery(SessionEvent event) {
                DatabaseQuery query = event.getQuery();
                if (query != null && query.getDatasourceCall() instanceof SQLCall && !Boolean.FALSE.equals(query.getShouldBindAllParameters())) {
                    String sql = ((SQLCall) query.getDatasourceCall()).getSQLString();
                    if (sql != null && sql.trim().toUpperCase().startsWith("WITH") && countRecursiveParts(sql.toUpperCase()) > 1) {
                        query.setShouldBindAllParameters(false);
                    }
                }
            }
        });
    }

    /** The number of "UNION ALL" in the SQL (one per recursive WITH part in these queries). */
    private static int countRecursiveParts(String sql) {
        int count = 0;
        for (int i = sql.indexOf("UNION ALL"); i >= 0; i = sql.indexOf("UNION ALL", i + 1)) {
            count++;
        }
        return count;
    }
}
