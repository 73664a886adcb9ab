/*
 * Serves report configuration from native SQL: a tree of report groups linked through
 * RPTGROUPID_PARENT, plus reports, forms, data lists, attribute groups and command types. The
 * plain read methods wrap any failure in EJBException. The dynamic methods take SQL or procedure
 * text with two maps: pramV maps each positional index to a parameter name, and pram maps that
 * name to its value. These methods return null or false on failure instead of throwing. The
 * ordering methods reload a group's items, move one item and renumber them all. Group deletion
 * walks the tree recursively and reports errors through the inherited last-action info.
 */
package main.ejb.shared.report;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.persistence.ParameterMode;
import javax.persistence.Query;
import javax.persistence.StoredProcedureQuery;
import javax.sql.DataSource;

import main.ejb.shared.common.CommonJpaDao;
import main.ejb.shared.common.QueryShareBL;
import main.entity.shared.report.S_Report;
import main.entity.shared.report.S_Report_Attr;
import main.entity.shared.report.S_Report_Commandtype;
import main.entity.shared.report.S_Report_Datalist;
import main.entity.shared.report.S_Report_Form;
import main.entity.shared.report.S_Report_Group;
import main.remote.shared.report.IReportConfigRemote;

@Stateless
public class ReportConfigBL extends QueryShareBL implements IReportConfigRemote {

    /**
     * Used only by getConnection_1; every other method goes through entityManager.
     */
    @Resource(mappedName = "jdbc/shareinfo")
    public DataSource ds;

    @Override
    public List<S_Report> getListReportByGroupID(String rptgroupid) {
        try {
            String queryString = "SELECT * FROM S_REPORT WHERE RPTGROUPID=? ORDER BY RPTORD";
            Query query = entityManager.createNativeQuery(queryString, S_Report.class);
            query.setParameter(1, rptgroupid);
            List<S_Report> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<S_Report_Group> getListReportGroupByOrgID(String orgid) {
        try {
            // Returns only top-level groups, those whose parent column is null.
            String queryString = "SELECT * FROM S_REPORT_GROUP WHERE RPTGROUPID_PARENT IS NULL ORDER BY RPTGROUPORD";
            Query query = entityManager.createNativeQuery(queryString, S_Report_Group.class);
            List<S_Report_Group> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<S_Report_Group> getListReportGroupChild(String rptgroupid) {
        try {
            String queryString = "SELECT * FROM S_REPORT_GROUP WHERE RPTGROUPID_PARENT=? ORDER BY RPTGROUPORD";
            Query query = entityManager.createNativeQuery(queryString, S_Report_Group.class);
            query.setParameter(1, rptgroupid);
            List<S_Report_Group> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<String> deleteReportGroup(String rptgroupid) {
        // The info is cleared first so a message left by an earlier call is not mistaken for this
        // one. On failure the exception text is stored there and null is returned, so null means
        // the delete failed and the reason is in getLastActionInfo.
        setLastActionInfo("");
        try {
            List<String> lstID = new ArrayList<String>();
            deleteTreeTabGroup(lstID, rptgroupid);
            return lstID;
        } catch (Exception e) {
            e.printStackTrace();
            setLastActionInfoFromException(e);
        }
        return null;
    }

    /**
     * Deletes the group, records its id, then loads its children and recurses into each, so ids
     * are collected parent first. Example: if A has children B and C, and B has child D, the list
     * becomes [A, B, D, C].
     */
    public void deleteTreeTabGroup(List<String> lstID, String rptgroupid) throws Exception {
        CommonJpaDao dao = new CommonJpaDao(entityManager, S_Report_Group.class);
        S_Report_Group group = (S_Report_Group) dao.findById(rptgroupid);
        dao.delete(group);
        lstID.add(rptgroupid);
        List<S_Report_Group> lst = getListReportGroupChild(rptgroupid);
        if (lst == null) {
            throw new Exception(getLastActionInfo());
        }
        for (S_Report_Group groupChild : lst) {
            deleteTreeTabGroup(lstID, groupChild.getRptgroupid());
        }
    }

    @Override
    public boolean copyReportTab(String optabid_Source, S_Report report_Target) {

        return false;
    }

    @Override
    public boolean copyReport(String rptid, String rptgroupid) {
        try {
            // JDBC escape call syntax with the source report id and the target group id. The
            // update count is ignored, so true only means no exception was raised.
            String queryString = "{call PKG_COPY_RPT(?,?)}";
            Query query = entityManager.createNativeQuery(queryString);
            query.setParameter(1, rptid);
            query.setParameter(2, rptgroupid);
            query.executeUpdate();
            return true;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<S_Report_Group> getLstRptGroup(String orgid) {
        try {
            String queryString = "SELECT * FROM S_REPORT_GROUP ORDER BY RPTGROUPORD";
            Query query = entityManager.createNativeQuery(queryString, S_Report_Group.class);
            List<S_Report_Group> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<S_Report_Form> getListReportForm(String rptid) {
        try {
            String queryString = "SELECT * FROM S_REPORT_FORM WHERE RPTID=? ORDER BY RPTFORMORD";
            Query query = entityManager.createNativeQuery(queryString, S_Report_Form.class);
            query.setParameter(1, rptid);
            List<S_Report_Form> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<S_Report_Datalist> getListReportDataList(String rptid) {
        try {
            // NVL makes a data list with no command type read as 'PROC'.
            String queryString = "SELECT DATALISTID, RPTID, DATALISTDESC, \n"
                    + "   DATALISTORD, NVL(COMMANDTYPEID,'PROC')COMMANDTYPEID, LOADTYPE, \n"
                    + "   QUERY, ENABLE, USER_CR_ID, \n"
                    + "   USER_CR_DTIME, USER_MDF_ID, USER_MDF_DTIME FROM S_REPORT_DATALIST WHERE RPTID=? ORDER BY DATALISTORD";
            Query query = entityManager.createNativeQuery(queryString, S_Report_Datalist.class);
            query.setParameter(1, rptid);
            List<S_Report_Datalist> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<Object[]> getListResult(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV) {
        // Each positional key k in pramV is bound to pram.get(pramV.get(k)). Example: pramV
        // {1:"FROMDATE"} with pram {"FROMDATE": d} binds ?1 to d. Binding errors are swallowed per
        // parameter, and a failing query returns null.
        Query query = entityManager.createNativeQuery(sql);
        for (Integer key : pramV.keySet()) {
            try {
                query.setParameter(key, pram.get(pramV.get(key)));
            } catch (Exception ex) {
            }
        }
        try {
            List<Object[]> lst = query.getResultList();
            return lst;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public List<Object[]> getListResult(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV, HashMap<String, Object> pramTypeReport) {
        String queryString = "";
        // The procedure name is the text before the first "(". Example: "PKG_X.GET(?,?)" gives
        // "PKG_X.GET".
        String[] procName = sql.split("\\(");
        queryString = procName[0];
        StoredProcedureQuery query = entityManager.createStoredProcedureQuery(queryString);
        String dataType = "";
        // Registers IN parameters 1..n, where n is pramTypeReport.size(). Each position gets its
        // type from the name at pramV position i+1: "DATE" becomes Date, "NUM" becomes Number, and
        // anything else becomes String. A position whose lookup fails is left unregistered.
        for (int i = 0; i < pramTypeReport.size(); i++) {
            try {
                dataType = pramTypeReport.get(pramV.get(i + 1)).toString();
                if (dataType.equals("DATE")) {
                    query.registerStoredProcedureParameter(i + 1, Date.class, ParameterMode.IN);
                } else if (dataType.equals("NUM")) {
                    query.registerStoredProcedureParameter(i + 1, Number.class, ParameterMode.IN);
                } else {
                    query.registerStoredProcedureParameter(i + 1, String.class, ParameterMode.IN);
                }
            } catch (Exception ex) {
            }

        }
        // The rows come back through one REF_CURSOR OUT parameter placed right after the typed
        // inputs. Example: two typed parameters put the cursor at position 3.
        query.registerStoredProcedureParameter(pramTypeReport.size() + 1, void.class, ParameterMode.REF_CURSOR);

        for (Integer key : pramV.keySet()) {
            try {
                query.setParameter(key, pram.get(pramV.get(key)));
            } catch (Exception ex) {
            }
        }
        try {
            List<Object[]> lst;
            // The cursor is read only when execute reports a result; otherwise the method returns
            // null.
            if (query.execute()) {
                lst = (List<Object[]>) query.getOutputParameterValue(pramTypeReport.size() + 1);
            } else {
                lst = null;
            }
            return lst;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public boolean execResult(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV) {
        try {
            Query query = entityManager.createNativeQuery(sql);
            for (Integer key : pramV.keySet()) {
                try {
                    query.setParameter(key, pram.get(pramV.get(key)));
                } catch (Exception ex) {
                }
            }
            query.executeUpdate();
            return true;
        } catch (Exception ex) {
            return false;
        }

    }

    @Override
    public List<Object[]> getListResultProc(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV) {
        // The text is wrapped in {CALL ...}, so sql must hold a procedure name with its
        // placeholder list, such as "P(?,?)".
        Query query = entityManager.createNativeQuery("{CALL " + sql + "}");
        for (Integer key : pramV.keySet()) {
            try {
                query.setParameter(key, pram.get(pramV.get(key)));
            } catch (Exception ex) {
            }
        }
        try {
            List<Object[]> lst = query.getResultList();
            return lst;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Object[]> getListResultProc(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV, HashMap<String, Object> pramTypeReport) {
        String queryString = "";
        String[] procName = sql.split("\\(");
        if (procName.length > 0) {
            queryString = procName[0];
        } else {
            queryString = sql;
        }
        StoredProcedureQuery query = entityManager.createStoredProcedureQuery(queryString);

        String dataType = "";
        int nPara = 0;
        // Registration positions come from a counter following pramV's iteration order, while
        // values below are bound by pramV's own keys. The two line up only when the keys are 1..n
        // and iterate in that order.
        for (Integer key : pramV.keySet()) {
            try {
                // A name missing from pramTypeReport makes toString fail. That parameter is then
                // skipped, yet the counter has already moved on.
                dataType = pramTypeReport.get(pramV.get(key)).toString();
                nPara++;
                if (dataType.equals("DATE")) {
                    query.registerStoredProcedureParameter(nPara, Date.class, ParameterMode.IN);
                } else if (dataType.equals("NUM")) {
                    query.registerStoredProcedureParameter(nPara, Number.class, ParameterMode.IN);
                } else {
                    query.registerStoredProcedureParameter(nPara, String.class, ParameterMode.IN);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        int indexPara = 0;
        for (Integer key : pramV.keySet()) {
            try {
                Object obj = pram.get(pramV.get(key));
                // Null values are bound too, so the procedure receives them as null inputs.
                if (obj != null) {
                    query.setParameter(key, obj);
                } else {
                    indexPara++;
                    query.setParameter(key, obj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            // The cursor position uses pramTypeReport.size(), so the number of typed names must
            // match the number of inputs registered above. The registration sits inside the try,
            // so a clash there returns null.
            query.registerStoredProcedureParameter(pramTypeReport.size() + 1, void.class, ParameterMode.REF_CURSOR);
            List<Object[]> lst;
            if (query.execute()) {
                lst = (List<Object[]>) query.getOutputParameterValue(pramTypeReport.size() + 1);
            } else {
                lst = null;
            }
            return lst;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execResultProc(String sql, HashMap<String, Object> pram, HashMap<Integer, String> pramV) {
        try {
            // Runs the procedure text inside {call ...} as an update, returning true on success
            // and false (after printing the trace) on any failure.
            Query query = entityManager.createNativeQuery("{call " + sql + "}");
            for (Integer key : pramV.keySet()) {
                try {
                    query.setParameter(key, pram.get(pramV.get(key)));
                } catch (Exception ex) {
                }
            }
            query.executeUpdate();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    @Override
    public List<S_Report_Commandtype> getListCommandType() {
        try {
            String queryString = "SELECT * FROM S_REPORT_COMMANDTYPE";
            Query query = entityManager.createNativeQuery(queryString, S_Report_Commandtype.class);
            List<S_Report_Commandtype> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    /**
     * Hands out a raw JDBC connection from the jdbc/shareinfo data source, and the caller owns and
     * must close it. On SQLException the error is logged at SEVERE and null is returned.
     */
    @Override
    public Connection getConnection_1() {
        try {
            return ds.getConnection();
        } catch (SQLException ex) {
            Logger.getLogger(ReportConfigBL.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public List<S_Report_Group> getListReportGroupView(String orgid) {
        try {
            // The view variant returns every enabled group that has a NOTE, at any depth, not only
            // top-level ones.
            String queryString = "SELECT * FROM S_REPORT_GROUP WHERE ENABLE = 1 AND NOTE IS NOT NULL ORDER BY RPTGROUPORD";
            Query query = entityManager.createNativeQuery(queryString, S_Report_Group.class);
            List<S_Report_Group> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<S_Report_Group> getListReportGroupChildView(String rptgroupid) {
        try {
            String queryString = "SELECT * FROM S_REPORT_GROUP WHERE RPTGROUPID_PARENT=?  ORDER BY RPTGROUPORD";
            Query query = entityManager.createNativeQuery(queryString, S_Report_Group.class);
            query.setParameter(1, rptgroupid);
            List<S_Report_Group> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<S_Report> getListReportByGroupIDView(String rptgroupid) {
        try {
            // Unlike getListReportByGroupID, this filters out disabled reports.
            String queryString = "SELECT * FROM S_REPORT WHERE RPTGROUPID=? AND ENABLE = 1 ORDER BY RPTORD";
            Query query = entityManager.createNativeQuery(queryString, S_Report.class);
            query.setParameter(1, rptgroupid);
            List<S_Report> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    /**
     * Moves report rptid within its group and rewrites RPTORD for the whole group. The action
     * codes are 0 = to top, 1 = up one, 2 = down one and 3 = to bottom. Nothing happens when the
     * group has one report or fewer, or when rptid is not in it. No explicit update is issued; the
     * new values are set on the entities the query returned.
     */
    @Override
    public void OrderAssetOnGroup(String rptid, String rptgroupid, int action) {
        try {
            List<S_Report> lstObject = getListReportByGroupID(rptgroupid);
            if (lstObject == null) {
                return;
            }
            if (lstObject.size() > 1) {
                int idx1 = 0;
                boolean bContains = false;
                // idx1 ends at the report's position in the current RPTORD order.
                for (S_Report obj : lstObject) {
                    if (obj.getRptid().equals(rptid)) {
                        bContains = true;
                        break;
                    }
                    idx1++;
                }
                if (!bContains) {
                    return;
                }
                // Example with [A, B, C], moving C: action 1 gives [A, C, B] and action 0 gives
                // [C, A, B]. Actions 2 and 3 on the last item do nothing, and an unknown action
                // leaves the order unchanged.
                switch (action) {
                    case 0:
                        if (idx1 > 0) {
                            S_Report m1 = lstObject.get(idx1);
                            lstObject.remove(m1);
                            lstObject.add(0, m1);
                        }
                        break;
                    case 1:
                        if (idx1 > 0) {
                            S_Report m1 = lstObject.get(idx1);
                            S_Report m2 = lstObject.get(idx1 - 1);
                            lstObject.set(idx1 - 1, m1);
                            lstObject.set(idx1, m2);
                        }
                        break;
                    case 2:
                        if (idx1 < lstObject.size() - 1) {
                            S_Report m1 = lstObject.get(idx1);
                            S_Report m2 = lstObject.get(idx1 + 1);
                            lstObject.set(idx1 + 1, m1);
                            lstObject.set(idx1, m2);
                        }
                        break;
                    case 3:
                        if (idx1 < lstObject.size() - 1) {
                            S_Report m1 = lstObject.get(idx1);
                            lstObject.remove(m1);
                            lstObject.add(m1);
                        }
                        break;
                }
                // Renumbering runs for every action, so order values become 1..n even if they had
                // gaps or duplicates. Example: [A, C, B] gets A=1, C=2, B=3.
                idx1 = 0;
                for (S_Report obj : lstObject) {
                    idx1++;
                    obj.setRptord(idx1);
                }
            }
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }

    @Override
    public List<S_Report_Attr> getAllReportByAtt(String rptid) {
        try {
            // The left join adds each attribute group's attribute count as COUNTA. A group with no
            // rows in S_ATTRIBUTE gets null rather than 0.
            String queryString = "Select o.RPTID RPTID, o.ATTRGROUPID ATTRGROUPID, o.DEFAULTADD DEFAULTADD, a.COUNTA COUNTA,o.ATTRORD from "
                    + " S_Report_Attr o left join "
                    + "  (select ATTRGROUPID, count(ATTRID) COUNTA from S_ATTRIBUTE group by ATTRGROUPID) a "
                    + " on o.ATTRGROUPID = a.ATTRGROUPID "
                    + " where o.RPTID = ? ORDER BY o.ATTRORD";

            Query query = entityManager.createNativeQuery(queryString, S_Report_Attr.class);
            query.setParameter(1, rptid);
            List<S_Report_Attr> lst = query.getResultList();
            return lst;
        } catch (Exception e) {
            e.printStackTrace();
            throw new EJBException(e);
        }

    }

    /**
     * Works like OrderAssetOnGroup for the attribute groups of report id_parent. The item is
     * matched on the attrgroupid part of its composite id, and ATTRORD is rewritten as 1..n using
     * the same action codes 0 to 3.
     */
    @Override
    public void OrderOnGroup(String id, String id_parent, int action) {
        try {
            List<S_Report_Attr> lstObject = getAllReportByAtt(id_parent);
            if (lstObject == null) {
                return;
            }
            if (lstObject.size() > 1) {
                int idx1 = 0;
                boolean bContains = false;
                for (S_Report_Attr obj : lstObject) {
                    // Matching uses only the attribute group id, because every row in this list
                    // already shares the same RPTID.
                    if (obj.getId().getAttrgroupid().equals(id)) {
                        bContains = true;
                        break;
                    }
                    idx1++;
                }
                if (!bContains) {
                    return;
                }
                switch (action) {
                    case 0:
                        if (idx1 > 0) {
                            S_Report_Attr m1 = lstObject.get(idx1);
                            lstObject.remove(m1);
                            lstObject.add(0, m1);
                        }
                        break;
                    case 1:
                        if (idx1 > 0) {
                            S_Report_Attr m1 = lstObject.get(idx1);
                            S_Report_Attr m2 = lstObject.get(idx1 - 1);
                            lstObject.set(idx1 - 1, m1);
                            lstObject.set(idx1, m2);
                        }
                        break;
                    case 2:
                        if (idx1 < lstObject.size() - 1) {
                            S_Report_Attr m1 = lstObject.get(idx1);
                            S_Report_Attr m2 = lstObject.get(idx1 + 1);
                            lstObject.set(idx1 + 1, m1);
                            lstObject.set(idx1, m2);
                        }
                        break;
                    case 3:
                        if (idx1 < lstObject.size() - 1) {
                            S_Report_Attr m1 = lstObject.get(idx1);
                            lstObject.remove(m1);
                            lstObject.add(m1);
                        }
                        break;
                }
                idx1 = 0;
                for (S_Report_Attr obj : lstObject) {
                    idx1++;
                    obj.setAttrord(idx1);
                }
            }
        } catch (Exception e) {
            throw new EJBException(e);
        }
    }
}
