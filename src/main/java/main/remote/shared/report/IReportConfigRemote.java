package main.remote.shared.report;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;

import main.entity.shared.report.S_Report;
import main.entity.shared.report.S_Report_Attr;
import main.entity.shared.report.S_Report_Commandtype;
import main.entity.shared.report.S_Report_Datalist;
import main.entity.shared.report.S_Report_Form;
import main.entity.shared.report.S_Report_Group;
import main.remote.shared.common.ICommon;

/**
 * Local EJB business interface. The HashMaps passed to getListResult and the other result methods
 * are shared by reference with the bean, so a change either side makes to them is visible to the
 * other.
 */
@Local
public interface IReportConfigRemote extends ICommon{
    
    List<S_Report> getListReportByGroupID(String fGroupID);
    /**
     * Takes the same group id as getListReportByGroupID.
     */
    List<S_Report> getListReportByGroupIDView(String fGroupID);
    
    List<S_Report_Group> getListReportGroupByOrgID(String fORGID);
    List<S_Report_Group> getListReportGroupView(String fGroupID);
    List<S_Report_Group> getLstRptGroup(String fGroupID);
    
    List<S_Report_Group> getListReportGroupChild(String fGroupID);
    List<S_Report_Group> getListReportGroupChildView(String fGroupID);
    /**
     * Returns a List<String>, not a boolean like the other write operations here.
     */
    List<String> deleteReportGroup(String fGroupID);
    boolean copyReportTab(String fGroupID, S_Report currRpt);
    boolean copyReport(String fGroupID, String fRptID);
    
    List<S_Report_Form> getListReportForm(String fRptID);
    List<S_Report_Datalist> getListReportDataList(String fRptID);
    /**
     * Use for Report : Query Normal
     * @param sql
     * @param myParams
     * @return 
     */
    List<Object[]> getListResult(String sql, HashMap<String, Object> myParams, HashMap<Integer, String> paramNames);
    
    
    /**
     * Use for Report : Query Normal
     * @param sql
     * @param myParams
     * @return 
     */
    List<Object[]> getListResult(String sql, HashMap<String, Object> myParams, HashMap<Integer, String> paramNames, HashMap<String, Object> paramTypes);
    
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
    List<Object[]> getListResultProc(String sql, HashMap<String, Object> myParams, HashMap<Integer, String> paramNames);
    /**
     * Use for Report : Query Procedure
     * @param sql
     * @param myParams
     * @return 
     */
    List<Object[]> getListResultProc(String sql, HashMap<String, Object> myParams, HashMap<Integer, String> paramNames, HashMap<String, Object> paramTypes);
    
    /**
     * Use for Report : Execute Procedure
     * @param sql
     * @param myParams
     * @return 
     */
    boolean execResultProc(String sql, HashMap<String, Object> myParams, HashMap<Integer, String> paramNames);
    
    
    List<S_Report_Commandtype> getListCommandType();
    
    /**
     * Returns a JDBC Connection, which implements AutoCloseable and so works with
     * try-with-resources.
     */
    Connection getConnection_1();
    
    /**
     * action is a plain int, so it cannot be null.
     */
    void OrderAssetOnGroup(String rptId, String rptGroupID, int action);

    
    List<S_Report_Attr> getAllReportByAtt(String rptId);
    
    
    /**
     * Same parameter shape as OrderAssetOnGroup, but moves an attribute group within a report.
     */
    void OrderOnGroup(String attrGroupID, String rptId, int action);

}
