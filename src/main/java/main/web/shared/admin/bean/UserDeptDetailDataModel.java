/*
 * Does the same key lookup for Q_User_Dept rows, keyed by the composite key's getIdStr()
 * standardized through Tools.fStandardPdataTableID. getRowData scans the wrapped list in order, so
 * rows sharing a key resolve to the earliest one, and an unmatched key yields null.
 */
package main.web.shared.admin.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.admin.Q_User_Dept;

import org.primefaces.model.SelectableDataModel;

public class UserDeptDetailDataModel extends ListDataModel<Q_User_Dept> implements
        SelectableDataModel<Q_User_Dept> {
    public UserDeptDetailDataModel() {
    }

    public UserDeptDetailDataModel(List<Q_User_Dept> data) {
        super(data);
    }

    @Override
    public String getRowKey(Q_User_Dept t) {
        return Tools.fStandardPdataTableID(t.getQ_User_DeptPK().getIdStr());
    }

    @Override
    public Q_User_Dept getRowData(String rowKey) {
        List<Q_User_Dept> list = (List<Q_User_Dept>) getWrappedData();

        for (Q_User_Dept lst : list) {
            if (Tools.fStandardPdataTableID(lst.getQ_User_DeptPK().getIdStr()).equals(rowKey)) {
                return lst;
            }
        }
        return null;
    }

}
