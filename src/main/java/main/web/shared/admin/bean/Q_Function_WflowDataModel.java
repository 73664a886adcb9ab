/*
 * PrimeFaces selectable data model over Q_Function_Wflow rows, keyed by the wflow id. getRowKey
 * and getRowData both format the id through Tools.fStandardPdataTableID. A key produced for a row
 * therefore matches the same row when looked up.
 */
package main.web.shared.admin.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.admin.Q_Function_Wflow;

import org.primefaces.model.SelectableDataModel;

class Q_Function_WflowDataModel extends ListDataModel<Q_Function_Wflow> implements SelectableDataModel<Q_Function_Wflow> {

	public Q_Function_WflowDataModel() {
	}

	public Q_Function_WflowDataModel(List<Q_Function_Wflow> data) {
		super(data);
	}

	@Override
	public String getRowKey(Q_Function_Wflow t) {
		return Tools.fStandardPdataTableID(t.getWflowid());
	}

	@Override
	public Q_Function_Wflow getRowData(String rowKey) {
		@SuppressWarnings("unchecked")
		List<Q_Function_Wflow> list = (List<Q_Function_Wflow>) getWrappedData();
		for (Q_Function_Wflow lst : list) {
			// Linear scan over the wrapped list in which the first match wins; returns null when
			// nothing matches.
			if (Tools.fStandardPdataTableID(lst.getWflowid()).equals(rowKey)) {
				return lst;
			}
		}
		return null;
	}

}
