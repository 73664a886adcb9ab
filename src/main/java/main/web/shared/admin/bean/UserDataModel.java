/*
 * Lets a PrimeFaces selectable table map Q_User rows to string keys and back: the key is the user
 * id passed through Tools.fStandardPdataTableID, and getRowData scans the wrapped list, returning
 * the first user whose key matches or null.
 */
package main.web.shared.admin.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.admin.Q_User;

import org.primefaces.model.SelectableDataModel;

public class UserDataModel extends ListDataModel<Q_User> implements
    SelectableDataModel<Q_User> {

    public UserDataModel() {
    }

    public UserDataModel(List<Q_User> data) {
        super(data);
    }

    @Override
    public String getRowKey(Q_User t) {
        return Tools.fStandardPdataTableID(t.getUserid());
    }

    @Override
    public Q_User getRowData(String rowKey) {
        List<Q_User> list = (List<Q_User>) getWrappedData();

        for (Q_User lst : list) {
            if (Tools.fStandardPdataTableID(lst.getUserid()).equals(rowKey)) {
                return lst;
            }
        }
        return null;
    }
}
