/*
 * Holds home-page platform rows for a PrimeFaces selectable table and keys each row by its pltid,
 * normalised through Tools.fStandardPdataTableID.
 */
package main.web.shared.system.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.system.Sm_Homepage_Plt;

import org.primefaces.model.SelectableDataModel;

public class PltHomePageDataModel extends ListDataModel<Sm_Homepage_Plt> implements SelectableDataModel<Sm_Homepage_Plt> {
    public PltHomePageDataModel() {
    }

    public PltHomePageDataModel(List<Sm_Homepage_Plt> data) {
        super(data);
    }

    @Override
    public String getRowKey(Sm_Homepage_Plt t) {
        return Tools.fStandardPdataTableID(t.getId().getPltid());
    }

    @Override
    public Sm_Homepage_Plt getRowData(String rowKey) {
        List<Sm_Homepage_Plt> list = (List<Sm_Homepage_Plt>) getWrappedData();
        for (Sm_Homepage_Plt lst : list) {
            if (Tools.fStandardPdataTableID(lst.getId().getPltid()).equals(rowKey)) {
                return lst;
            }
        }
        return null;
    }
}
