/*
 * Package-private data model that lets a PrimeFaces table select S_Attribute_Group rows, keyed by
 * attrgroupid passed through Tools.fStandardPdataTableID.
 */
package main.web.shared.system.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.system.S_Attribute_Group;

import org.primefaces.model.SelectableDataModel;

class S_Attribute_GroupDataModel extends ListDataModel <S_Attribute_Group> implements SelectableDataModel <S_Attribute_Group> {

    public S_Attribute_GroupDataModel() {
    }

    public S_Attribute_GroupDataModel(List<S_Attribute_Group> data) {
        super(data);
    }

    /**
     * getRowData applies the same conversion, so a key made here matches its own row on lookup.
     */
    @Override
    public String getRowKey(S_Attribute_Group t) {
        return Tools.fStandardPdataTableID(t.getAttrgroupid());
    }

    @Override
    public S_Attribute_Group getRowData(String rowKey) {
        @SuppressWarnings("unchecked")
        List <S_Attribute_Group> list = (List <S_Attribute_Group>) getWrappedData();

        // Linear scan: with duplicate ids the first row wins, and an unmatched key gives null.
        for (S_Attribute_Group lst : list) {
            if (Tools.fStandardPdataTableID(lst.getAttrgroupid()).equals(rowKey)) {
                return lst;
            }
        }
        return null;
    }
}
