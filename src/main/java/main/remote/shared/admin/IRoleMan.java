/*
 * Local contract for role membership: lists of roles and users, users of one role, and removing a
 * role's user links, plus ICommon's persistence methods.
 */
package main.remote.shared.admin;

import java.util.List;

import javax.ejb.Local;

import main.entity.shared.admin.Q_Role;
import main.entity.shared.admin.Q_User;
import main.remote.shared.common.ICommon;

@Local
public interface IRoleMan extends ICommon {
    
    List<Q_Role> getLstQRole();
    List<Q_User> getLstQUser();
    List<Q_User> getLstQUser(String fRoleID);
    
    List<Q_User> getUserRoleDescByUserRoleListForComboBox(List<Q_User> lstRoleUser);
    void deleteQUserRoleByRoleID(String fRoleID);
    List<Q_User> getAllQUser();
}
