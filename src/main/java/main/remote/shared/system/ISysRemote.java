/*
 * Declares the local EJB business interface for system reference data: organizations, departments
 * and companies with their types and contacts, workflow parameters, and units of measure with
 * exchange rates. Department and company lists take the session's WorkingInfo. The delete and
 * has-child checks answer with a boolean, while the unit-of-measure writes return an int.
 */
package main.remote.shared.system;

import java.util.List;

import javax.ejb.Local;

import main.entity.shared.admin.Q_Function_Wflow_Param;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.portlet.Sm_Portlet_Wflow_Param;
import main.entity.shared.system.S_Company;
import main.entity.shared.system.S_Company_Contact;
import main.entity.shared.system.S_Company_Type;
import main.entity.shared.system.S_Dept;
import main.entity.shared.system.S_Dept_Type;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.S_Uom;
import main.entity.shared.system.S_Uom_Exchange;
import main.remote.shared.common.ICommon;

@Local
public interface ISysRemote extends ICommon {

    /**
     * Returns a raw List, so callers cast each element themselves; the element type is not fixed
     * by this signature.
     */
    public List getResultFromSql(String sqlCommand);

    public List<S_Organization> getAllS_Organization();

    public List<Q_Function_Wflow_Param> getAllQ_Function_Wflow_Param();

    public List<Sm_Portlet_Wflow_Param> getAllSm_Portlet_Wflow_Param();

    public List<S_Dept> getAllS_DeptByTypeId(WorkingInfo sessionInfo, String typeId);

    public List<S_Dept> getAllS_Dept(WorkingInfo sessionInfo);

    public String getTypeListByDeptID(String DepID);

    public List<S_Company> getAllS_Company(WorkingInfo sessionInfo);

    public List<S_Company_Contact> getAllS_Company_Contact(String CompId);

    public String getTypeListByCompID(String CompID);

    /**
     * Takes the type ID list as one String, the same type that getTypeListByDeptID and
     * getTypeListByCompID return; each lookup has a plain and a combo box variant.
     */
    public List<S_Dept_Type> getDeptTypeDescByTypeIDList(String typeIDList);

    public List<S_Dept_Type> getDeptTypeDescByTypeIDListForComboBox(String typeIDList);

    public List<S_Company_Type> getCompanyTypeDescByTypeIDList(String typeIDList);

    public List<S_Company_Type> getCompanyTypeDescByTypeIDListForComboBox(String typeIDList);

    public boolean deleteOrganization(String StrOrgID);

    public boolean deleteDept(String StrDeptID);

    public boolean deleteCompany(String StrCompID);

    public boolean doesOrgHasChild(String parent, String child);

    public boolean doesDeptHasChild(String parent, String child);

    public boolean doesCompHasChild(String parent, String child);

    public List<S_Uom> getAllS_Uom();

    public List<S_Uom_Exchange> getAllS_Uom_Exchange();

    public int addNewUom(String strUomID, String strUomDesc);

    /**
     * An exchange is keyed by the from and to unit IDs, which deleteUomExchange also takes to
     * remove it.
     */
    public int addNewUom_Exchange(String strFromUomID, String strToUomId, double dbExchangeRate);

    public int deleteUom(String strUomID);

    public int deleteUomExchange(String strFromUomID, String strToUomId);
}
