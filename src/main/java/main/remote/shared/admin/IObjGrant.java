package main.remote.shared.admin;

import java.util.List;

import javax.ejb.Local;

import main.entity.shared.admin.Q_Pqobj_Dept;
import main.entity.shared.admin.Q_Pqobj_Role;
import main.entity.shared.admin.Q_Pqobj_User;
import main.remote.shared.common.ICommon;

/**
 * Local EJB business interface that also inherits the generic ICommon operations.
 */
@Local
public interface IObjGrant extends ICommon {

    List<Q_Pqobj_User> getLstPqObjUser(String strObjType, String strObjID);

    List<Q_Pqobj_Role> getLstPqObjRole(String strObjType, String strObjID);

    List<Q_Pqobj_Dept> getLstPqObjDept(String strObjType, String strObjID);

    void savePqObj(String strObjType, String strObjID, List<Q_Pqobj_User> loquser, List<Q_Pqobj_Role> lorole, List<Q_Pqobj_Dept> lodept);

    /**
     * Returns a single Q_Pqobj_User for the given type, object and function.
     */
    Q_Pqobj_User checkPqObj(String strObjType, String strObjID, String strFunctionID);

    /**
     * Returns a count for the same three keys that checkPqObj takes.
     */
    int getCountPqObj(String strObjType, String strObjID, String strFunctionID);

    /**
     * Raw List, so callers must cast each element.
     */
    List getLstObjTypeID(String p_QFunctionID);

    List getLstObjName(String strObjType, String strColumnName);
}
