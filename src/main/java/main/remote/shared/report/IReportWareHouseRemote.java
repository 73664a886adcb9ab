package main.remote.shared.report;

import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;

/**
 * Local EJB business interface. Unlike the other interfaces here it does not extend ICommon, so it
 * has no findById, insert, update or delete. The query methods take a boxed Integer warehouse id,
 * while the exec methods take none.
 */
@Local
public interface IReportWareHouseRemote {

    /**
     * Use for Report : Query Normal
     * @param fRptID
     * @param myParams
     * @return 
     */
    List<Object[]> getListResult(String fRptID, HashMap<String, Object> myParams, HashMap<Integer, String> result, Integer fWhdID);
    
    /**
     * Use for Report : Execute Only Report
     * @param fRptID
     * @param myParams
     * @return 
     */
    boolean execResult(String fRptID, HashMap<String, Object> myParams, HashMap<Integer, String> result);
    
    /**
     * Use for Report : Query Procedure
     * @param fRptID
     * @param myParams
     * @return 
     */
    List<Object[]> getListResultProc(String fRptID, HashMap<String, Object> myParams, HashMap<Integer, String> result, Integer fWhdID);
    
    /**
     * Use for Report : Execute Procedure
     * @param fRptID
     * @param myParams
     * @return 
     */
    boolean execResultProc(String fRptID, HashMap<String, Object> myParams, HashMap<Integer, String> result);
    
}
