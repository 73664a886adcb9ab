/*
 * Declares the local EJB business interface for S_Organization records: add, update, remove one or
 * a list, look up by ID, list all or by parent organization ID, and list the organizations granted
 * to a user.
 */
package main.remote.shared.system;

import java.util.List;

import javax.ejb.Local;

import main.entity.shared.system.S_Organization;
import main.remote.shared.common.ICommon;

@Local
public interface IOrganization extends ICommon {

    public void addS_Organization(S_Organization _S_Organization);

    public void updateS_Organization(S_Organization _S_Organization);

    public void removeS_Organization(S_Organization _S_Organization);

    public void removeListS_Organization(List<S_Organization> _listS_Organization);

    public S_Organization findS_OrganizationById(String Id);

    public List<S_Organization> getAllS_Organization();

    public List<S_Organization> getAllS_OrganizationByParent(String parent_org_id);

    public List<S_Organization> getOrganizationGrantByUserID(String sUserID) throws Exception;
}
