/*
 * Wraps BaseDataInfo rows for PrimeFaces selection. The list constructor overwrites each row's
 * colInt8 with its index, and that value is the row key.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseDataInfo;

import java.util.List;

import javax.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

public class ListBaseDataInfoDataModel extends ListDataModel<BaseDataInfo> implements SelectableDataModel<BaseDataInfo> {

    public ListBaseDataInfoDataModel() {
    }

    public ListBaseDataInfoDataModel(List<BaseDataInfo> data) {
        super(data);
        // Number the rows so their index serves as the row key
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setColInt8(i);
        }
    }

    @Override
    public String getRowKey(BaseDataInfo t) {
        return t.getColInt8().toString();
    }

    @Override
    public BaseDataInfo getRowData(String rowKey) {
        // Linear search by key text. Example: rowKey "2" finds the row numbered 2, the third in
        // the list at construction time; an unknown key returns null.
        List<BaseDataInfo> list = (List<BaseDataInfo>) getWrappedData();
        for (BaseDataInfo lst : list) {
            if (lst.getColInt8().toString().equals(rowKey)) {
                return lst;
            }
        }
        return null;
    }
}
