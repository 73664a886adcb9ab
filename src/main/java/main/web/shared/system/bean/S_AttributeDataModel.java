/*
 * Wraps a list of S_Attribute rows for a PrimeFaces selectable table, using each row's attrid
 * passed through Tools.fStandardPdataTableID as its row key.
 */
package main.web.shared.system.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.system.S_Attribute;

import org.primefaces.model.SelectableDataModel;

class S_AttributeDataModel extends ListDataModel <S_Attribute> implements SelectableDataModel <S_Attribute> {

    public S_AttributeDataModel() {
    }

    public S_AttributeDataModel(List<S_Attribute> data) {
        super(data);
    }

    @Override
    public String getRowKey(S_Attribute t) {
        return Tools.fStandardPdataTableID(t.getAttrid());
    }

    @Override
    public S_Attribute getRowData(String rowKey) {
        @SuppressWarnings("unchecked")
        List <S_Attribute> list = (List <S_Attribute>) getWrappedData();

        // Scans in order and returns the first row whose converted attrid equals the key, or null
        // when no row matches.
        for (S_Attribute lst : list) {
            if (Tools.fStandardPdataTableID(lst.getAttrid()).equals(rowKey)) {
                return lst;
            }
        }
        return null;
    }
}
