/*
 * Records attribute value changes as history rows and later confirms or discards them. LogZag
 * inserts one pending row (ACTIVE = 0) per change: "ADD" calls go to S_ATTRIBUTE_VAL_HIS_MIN and
 * all others to S_ATTRIBUTE_VAL_HIS. LogZagActive then looks in both tables for the pending rows
 * of an asset, work order, function name and user, and either activates them or deletes them. Both
 * methods use the inherited entityManager, so the expected order is LogZag for each change, then
 * one LogZagActive call.
 */
package main.ejb.shared.logs;

import evnit.util.setting.DBSettings;

import javax.ejb.Stateless;
import javax.persistence.Query;

import main.ejb.shared.common.ShareInfoCommonBL;
import main.remote.shared.logs.ILogZagRemote;

@Stateless
public class LogZagBL extends ShareInfoCommonBL implements ILogZagRemote {

    @Override
    public boolean LogZag(String function, String function_name, String workid, String assetid, String attrid, String val, String val_desc, String val_new_desc, String attr_desc, String usermdf, String assetdesc) {
        String queryString = "";
        // A null function throws NullPointerException here, before any SQL is built.
        if (function.equals("ADD")) {
            queryString = "insert into S_ATTRIBUTE_VAL_HIS_MIN ";
        } else {
            queryString = "insert into S_ATTRIBUTE_VAL_HIS ";
        }

        // The column list and parameter order are the same for both dialects. Only the quoting and
        // the current-time function (GETDATE() or sysdate) differ, and ATTRHISDATAID and OBJTYPEID
        // get fixed literals.
        if (DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer) {
            queryString += "([ATTRHISDATAID],[ATTRID],[OBJID],[OBJTYPEID],[DTIME],[VAL_S],[WORDERID],[FUNCTIONID],[FUNCTION_NAME],[INSERT_TIME], [ACTIVE], [VAL_S_DESC], [VAL_S_NEW_DESC], [ATTRID_DESC], [USERMDF], [ASSETDESC]) VALUES ('',?,?,'A',GETDATE(),?,?,?,?,GETDATE(), 0, ?, ?, ?, ?, ?)";
        } else {
            queryString += "(ATTRHISDATAID,ATTRID,OBJID,OBJTYPEID,DTIME,VAL_S,WORDERID,FUNCTIONID,FUNCTION_NAME,INSERT_TIME, ACTIVE, VAL_S_DESC, VAL_S_NEW_DESC, ATTRID_DESC, USERMDF, ASSETDESC) VALUES ('',?,?,'A',sysdate,?,?,?,?,sysdate, 0, ?, ?, ?, ?, ?)";
        }

        Query query = entityManager.createNativeQuery(queryString);
        // Positions follow the order of the "?" placeholders: attrid binds to ATTRID and assetid
        // to OBJID, then val, workid and function, through to assetdesc at 11.
        query.setParameter(1, attrid);
        query.setParameter(2, assetid);

        query.setParameter(3, val);
        query.setParameter(4, workid);
        query.setParameter(5, function);

        query.setParameter(6, function_name);
        query.setParameter(7, val_desc);
        query.setParameter(8, val_new_desc);
        query.setParameter(9, attr_desc);
        query.setParameter(10, usermdf);
        query.setParameter(11, assetdesc);

        // Returns true when at least one row was inserted.
        return query.executeUpdate() > 0;
    }

    @Override
    public boolean LogZagActive(String function_name, String workid, String assetid, boolean active, String usermdf) {
        String queryStringA = "";
        String queryStringE = "";
        // Confirming sets the pending rows to ACTIVE = 1; rejecting removes them.
        if (active) {
            queryStringA = "UPDATE S_ATTRIBUTE_VAL_HIS_MIN set  ACTIVE = 1";
            queryStringE = "UPDATE S_ATTRIBUTE_VAL_HIS set  ACTIVE = 1 ";
        } else {
            queryStringA = "DELETE FROM S_ATTRIBUTE_VAL_HIS_MIN ";
            queryStringE = "DELETE FROM S_ATTRIBUTE_VAL_HIS ";
        }

        // The ACTIVE = 0 filter limits the change to rows that are still pending, so rows
        // confirmed earlier are never updated or deleted again.
        queryStringA += " WHERE ACTIVE = 0 AND OBJID = ? AND WORDERID = ? AND FUNCTION_NAME = ? AND USERMDF = ?";
        queryStringE += " WHERE ACTIVE = 0 AND OBJID = ? AND WORDERID = ? AND FUNCTION_NAME = ? AND USERMDF = ?";

        Query queryA = entityManager.createNativeQuery(queryStringA);
        queryA.setParameter(1, assetid);
        queryA.setParameter(2, workid);
        queryA.setParameter(3, function_name);
        queryA.setParameter(4, usermdf);

        Query queryE = entityManager.createNativeQuery(queryStringE);
        queryE.setParameter(1, assetid);
        queryE.setParameter(2, workid);
        queryE.setParameter(3, function_name);
        queryE.setParameter(4, usermdf);
        // Both statements run before the result is combined, so neither table is skipped. The
        // method returns true if either table had matching rows.
        boolean changedA = queryA.executeUpdate() > 0;
        boolean changedE = queryE.executeUpdate() > 0;
        return changedA || changedE;
    }
}
