// Stands in for the REF_CURSOR OUT parameter of the database's stored procedures: H2 has no cursor
// type; its Java function aliases (standin.Procedures) give their rows as the CALL's result set.
package standin;

import java.sql.CallableStatement;
import java.sql.SQLException;

import org.eclipse.persistence.internal.databaseaccess.DatasourceCall.ParameterType;
import org.eclipse.persistence.internal.sessions.AbstractRecord;
import org.eclipse.persistence.internal.sessions.AbstractSession;
import org.eclipse.persistence.platform.database.H2Platform;
import org.eclipse.persistence.queries.StoredProcedureCall;

/**
 * H2 platform (persistence property {@code eclipselink.target-database}) that calls a procedure
 * with a REF_CURSOR parameter as {@code CALL NAME(?, ...)} without a placeholder for the cursor,
 * and hands back the statement's result set where EclipseLink reads the cursor.
 */
public class H2RefCursorPlatform extends H2Platform {

    private static final long serialVersionUID = 1L;

    public H2RefCursorPlatform() {
        // H2's "LIMIT ? OFFSET ?" is refused in MSSQLServer mode: page JPQL through JDBC max rows
        setShouldUseRownumFiltering(false);
    }

    @Override
    public String buildProcedureCallString(StoredProcedureCall call, AbstractSession session, AbstractRecord row) {
        if (!call.hasOutputCursors()) {
            return super.buildProcedureCallString(call, session, row);
        }
        StringBuilder sql = new StringBuilder(call.getCallHeader(this)).append(call.getProcedureName()).append('(');
        String separator = "";
        for (ParameterType type : call.getParameterTypes()) {
            if (type != ParameterType.OUT_CURSOR) {
                sql.append(separator).append('?');
                separator = ", ";
            }
        }
        return sql.append(')').toString();
    }

    @Override
    public void registerOutputParameter(CallableStatement statement, int parameterIndex, int sqlType) throws SQLException {
        // the cursor has no placeholder in the call
        if (sqlType != getCursorCode()) {
            super.registerOutputParameter(statement, parameterIndex, sqlType);
        }
    }

    @Override
    public Object getParameterValueFromDatabaseCall(CallableStatement statement, int index, AbstractSession session) throws SQLException {
        // an index past the placeholders is the cursor (registered last): the alias's rows
        if (index > statement.getParameterMetaData().getParameterCount()) {
            return statement.getResultSet();
        }
        return super.getParameterValueFromDatabaseCall(statement, index, session);
    }
}
