/*
 * Wraps a list of UserDataView rows for a PrimeFaces selectable table, keyed by each userid passed
 * through Tools.fStandardPdataTableID.
 */
package main.web.shared.system.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.system.UserDataView;

import org.primefaces.model.SelectableDataModel;

public class UserDataViewDataModel extends ListDataModel <UserDataView> implements SelectableDataModel <UserDataView> {

    public UserDataViewDataModel() {
    }

    public UserDataViewDataModel(List<UserDataView> data) {
        super(data);
    }

    @Override
    public String getRowKey(UserDataView t) {
        return Tools.fStandardPdataTableID(t.getUserid());
    }

    @Override
    public UserDataView getRowData(String rowKey) {
        @SuppressWarnings("unchecked")
        List <UserDataView> list = (List <UserDataView>) getWrappedData();
        // Finds the row again by applying that same conversion to each userid in turn. The first
        // match is returned, or null if none matches.
        for (UserDataView lst : list) {
            if (Tools.fStandardPdataTableID(lst.getUserid()).equals(rowKey)) {
                return lst;
            }
        }
        return null;
    }
}
