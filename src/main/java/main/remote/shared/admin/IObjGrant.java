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

    List<Q_Pqobj_User> getLstPqObjUser(String strObjID, String strObjType);

    List<Q_Pqobj_Role> getLstPqObjRole(String strObjID, String strObjType);

    List<Q_Pqobj_Dept> getLstPqObjDept(String strObjID, String strObjType);

    void savePqObj(String strObjType, String strObjID, List<Q_Pqobj_User> loquser, List<Q_Pqobj_Role> lorole, List<Q_Pqobj_Dept> lodept);

    /**
     * Returns a single Q_Pqobj_User for the given type, object and user.
     */
    Q_Pqobj_User checkPqObj(String strObjType, String strObjID, String strUserID);

    /**
     * Returns a count of the grants to users, roles or departments, as strFor says ("user", "role"
     * or "dept").
     */
    int getCountPqObj(String strObjType, String strObjID, String strFor);

    /**
     * Raw List, so callers must cast each element.
     */
    List getLstObjTypeID(String strObjType);

    List getLstObjName(String strObjID, String strObjType);
}
