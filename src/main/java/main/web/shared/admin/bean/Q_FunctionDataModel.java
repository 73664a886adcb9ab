/*
 * PrimeFaces selectable data model over a list of Q_Function rows, keyed by function id. getRowKey
 * and getRowData both pass the id through the same Tools.fStandardPdataTableID call. A key
 * produced by getRowKey is therefore found again by getRowData.
 */
package main.web.shared.admin.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.admin.Q_Function;

import org.primefaces.model.SelectableDataModel;

class Q_FunctionDataModel extends ListDataModel<Q_Function> implements SelectableDataModel<Q_Function> {

	public Q_FunctionDataModel() {
	}

	public Q_FunctionDataModel(List<Q_Function> data) {
		super(data);
	}

	@Override
	public String getRowKey(Q_Function t) {
		return Tools.fStandardPdataTableID(t.getFunctionid());
	}

	@Override
	public Q_Function getRowData(String rowKey) {
		@SuppressWarnings("unchecked")
		List<Q_Function> list = (List<Q_Function>) getWrappedData();
		for (Q_Function lst : list) {
			// Linear scan in which the first match wins; returns null when no row has that key.
			if (Tools.fStandardPdataTableID(lst.getFunctionid()).equals(rowKey)) {
				return lst;
			}
		}
		return null;
	}

}
