package main.web.shared.system.bean;

import evnit.util.common.BaseDataInfo;

import java.util.List;

import javax.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

/**
 * Public model keyed by getColInt8 as text. Keys must be unique and non-null, and getRowData
 * returns null for an unknown key by linear scan.
 */
public class ListBaseDataInfoAttGroupDataModel_ extends ListDataModel<BaseDataInfo> implements SelectableDataModel<BaseDataInfo> {

    public ListBaseDataInfoAttGroupDataModel_() {
    }

    public ListBaseDataInfoAttGroupDataModel_(List<BaseDataInfo> data) {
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
