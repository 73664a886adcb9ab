/*
 * Runs caller-supplied native SQL and stored procedures for reports through the inherited
 * entityManager, and hands out raw JDBC connections from the injected warehouse DataSource.
 * Parameters arrive as two maps: pramV maps a 1-based position to a parameter name, and pram maps
 * that name to its value, so each position is bound to pram.get(pramV.get(position)). The
 * stored-procedure reader also reads the same pramV string as a type tag and returns a REF_CURSOR
 * registered one position past the inputs. Query methods return null and update methods return
 * false on failure.
 */
package main.ejb.shared.report;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.persistence.ParameterMode;
import javax.persistence.Query;
import javax.persistence.StoredProcedureQuery;
import javax.sql.DataSource;

import main.ejb.shared.common.wareHouseCommonBL;
import main.remote.shared.report.IReportWareHouseRemote;

import org.apache.myfaces.shared.util.StringUtils;

@Stateless
public class ReportWareHouseBL extends wareHouseCommonBL implements IReportWareHouseRemote {

    /**
     * Looked up by the JNDI mapped name; only getConnection uses it, while the query methods go
     * through entityManager.
     */
    @Resource(mappedName = "jdbc/warehouse")
    public DataSource ds;

    /**
     * Runs a native select and returns its rows as Object arrays, capped by maxResult when it is
     * positive.
     */
    @Override
    public List<Object[]> getListResult(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV, Integer maxResult) {
        Query query = entityManager.createNativeQuery(sql);

        // Binding order follows the key set of pramV; positions are bound independently, so gaps
        // in the numbering are allowed here.
        for (Integer key : pramV.keySet()) {
            try {
                query.setParameter(key.intValue(), pram.get(pramV.get(key)));

            } catch (Exception e) {
                // A binding that throws is skipped and that position stays unbound, which usually
                // makes the query itself fail below.
                continue;
            }
        }
        try {
            // Zero or a negative value means no row limit; a null maxResult throws on unboxing
            // inside this try, so the method returns null.
            if (maxResult > 0) {
                query.setMaxResults(maxResult);
            }
            List<Object[]> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            // Null means the query failed, while a query with no rows gives an empty list.
            return null;
        }
    }

    /**
     * Returns true once executeUpdate completes; the affected row count is dropped, so true does
     * not mean any row changed.
     */
    @Override
    public boolean execResult(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV) {
        try {
            Query query = entityManager.createNativeQuery(sql);

            for (Integer key : pramV.keySet()) {
                try {
                    query.setParameter(key.intValue(), pram.get(pramV.get(key)));

                } catch (Exception e) {
                    continue;
                }
            }
            query.executeUpdate();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Calls a stored procedure that returns a cursor. The name is the text before the first '(',
     * e.g. "PKG.GET_DATA(?,?)" gives "PKG.GET_DATA".
     */
    @Override
    public List<Object[]> getListResultProc(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV, Integer maxResult) {
        String queryString = "";
        String[] asql = StringUtils.splitLongString(sql, '(');
        // If the split yields no pieces, the whole string is used as the procedure name.
        if (asql.length == 0){
            queryString = sql;
        }else{
            queryString = asql[0];
        }
        StoredProcedureQuery query = entityManager.createStoredProcedureQuery(queryString);
        String dataType = "";
        // Registers inputs 1..n, where n is the size of pramV, so positions must run from 1 with
        // no gaps; a missing position throws, is caught and is left unregistered. The mapped
        // string picks the type: "DATE" gives Date, "NUM" gives Number and anything else gives
        // String.
        for (int i = 0; i < pramV.size(); i++) {
            try {
                dataType = pramV.get(i + 1).toString();
                if ((dataType.equals("DATE"))) 
                    query.registerStoredProcedureParameter(i + 1,java.util.Date.class,ParameterMode.IN);
                else if (dataType.equals("NUM"))
                    query.registerStoredProcedureParameter(i + 1,java.lang.Number.class,ParameterMode.IN);
                else
                    query.registerStoredProcedureParameter(i + 1,java.lang.String.class,ParameterMode.IN);
            } catch (Exception e) {
                continue;
            }
        }
        
        // The output cursor goes one past the last input; with two inputs it is position 3, and
        // the same index is read back below.
        query.registerStoredProcedureParameter(pramV.size() + 1, java.lang.Void.TYPE, ParameterMode.REF_CURSOR);
        
        for (Integer key : pramV.keySet()) {
            try {
                // With no value supplied, null is passed
                if (pram.get(pramV.get(key)) == null)
                   query.setParameter(key, null);
                else{
                    query.setParameter(key, pram.get(pramV.get(key)));
                }
            } catch (Exception e) {
                continue;
            }
        }
        try {
            List<Object[]> lst;
            // The cursor is read only when execute reports a result; otherwise the method returns
            // null, the same value as on an exception.
            if (query.execute()) {
                lst = (List<Object[]>)query.getOutputParameterValue(pramV.size() + 1);
            } else {
                lst = null;
            }
            return lst;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps sql in the JDBC call escape, so "P_UPD(?,?)" runs as "{call P_UPD(?,?)}"; binding and
     * the true/false result work as in execResult.
     */
    @Override
    public boolean execResultProc(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV) {
        try {
            Query query = entityManager.createNativeQuery("{call " + sql + "}");

            for (Integer key : pramV.keySet()) {
                try {
                    query.setParameter(key.intValue(), pram.get(pramV.get(key)));

                } catch (Exception e) {
                    continue;
                }
            }
            query.executeUpdate();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null if the DataSource cannot supply a connection, after logging the SQLException.
     * The caller gets an open connection and must close it.
     */
    public Connection getConnection() {
        Connection conn = null;
        try {
            conn= ds.getConnection();
        } catch (SQLException ex) {
            Logger.getLogger(ReportConfigBL.class.getName()).log(Level.SEVERE, null, ex);
        }
        return conn;

    }
}
