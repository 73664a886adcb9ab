/*
 * Wraps a list of Sm_Portlet rows for a PrimeFaces selectable table. Each row's pltid is turned
 * into a row key through Tools.fStandardPdataTableID, and a row is found again from that key by
 * scanning the wrapped list.
 */
package main.web.shared.system.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.portlet.Sm_Portlet;

import org.primefaces.model.SelectableDataModel;

public class PltSm_PortletDataModel extends ListDataModel <Sm_Portlet> implements SelectableDataModel <Sm_Portlet> {

    public PltSm_PortletDataModel() {
    }

    public PltSm_PortletDataModel(List<Sm_Portlet> data) {
        super(data);
    }

    @Override
    public String getRowKey(Sm_Portlet t) {
        return Tools.fStandardPdataTableID(t.getPltid());
    }

    @Override
    public Sm_Portlet getRowData(String rowKey) {
        @SuppressWarnings("unchecked")
        List <Sm_Portlet> list = (List <Sm_Portlet>)getWrappedData();
        // Linear search: the first row whose converted pltid equals the key wins, and null comes
        // back when no row matches.
        for (Sm_Portlet lst : list) {
            if (Tools.fStandardPdataTableID(lst.getPltid()).equals(rowKey)) {
                return lst;
            }
        }
        return null;
    }
}
