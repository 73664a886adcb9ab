package main.remote.shared.report;

import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;

/**
 * Local EJB business interface. Unlike the other interfaces here it does not extend ICommon, so it
 * has no findById, insert, update or delete. The query methods take a boxed Integer row limit,
 * while the exec methods take none.
 */
@Local
public interface IReportWareHouseRemote {

    /**
     * Use for Report : Query Normal
     * @param sql
     * @param myParams
     * @return 
     */
    List<Object[]> getListResult(String sql, HashMap<String, Object> myParams, HashMap<Integer, String> paramNames, Integer maxResult);
    
    /**
     * Use for Report : Execute Only Report
     * @param sql
     * @param myParams
     * @return 
     */
    boolean execResult(String sql, HashMap<String, Object> myParams, HashMap<Integer, String> paramNames);
    
    /**
     * Use for Report : Query Procedure
     * @param sql
     * @param myParams
     * @return 
     */
    List<Object[]> getListResultProc(String sql, HashMap<String, Object> myParams, HashMap<Integer, String> paramNames, Integer maxResult);
    
    /**
     * Use for Report : Execute Procedure
     * @param sql
     * @param myParams
     * @return 
     */
    boolean execResultProc(String sql, HashMap<String, Object> myParams, HashMap<Integer, String> paramNames);
    
}
