/*
 * Wraps BaseDataInfo rows for PrimeFaces selection and uses each row's colInt8 as the row key.
 * This model does not number the rows, so each row needs a non-null colInt8 before use.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseDataInfo;

import java.util.List;

import javax.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

public class ListBaseDataInfoAttGroupDataModel extends ListDataModel<BaseDataInfo> implements SelectableDataModel<BaseDataInfo> {

    public ListBaseDataInfoAttGroupDataModel() {
    }

    public ListBaseDataInfoAttGroupDataModel(List<BaseDataInfo> data) {
        super(data);
    }

    @Override
    public String getRowKey(BaseDataInfo t) {
        return t.getColInt8().toString();
    }

    @Override
    public BaseDataInfo getRowData(String rowKey) {
        List<BaseDataInfo> list = (List<BaseDataInfo>) getWrappedData();
        for (BaseDataInfo lst : list) {
            if (lst.getColInt8().toString().equals(rowKey)) {
                return lst;
            }
        }
        return null;
    }
}
