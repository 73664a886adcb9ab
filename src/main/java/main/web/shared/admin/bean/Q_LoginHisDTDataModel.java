/*
 * PrimeFaces selectable data model over Q_LoginHisDT rows, keyed by log id. The id is turned into
 * text with String.valueOf and then formatted by Tools.fStandardPdataTableID. getRowKey and
 * getRowData do this in the same way, so their keys compare equal.
 */
package main.web.shared.admin.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.admin.Q_LoginHisDT;

import org.primefaces.model.SelectableDataModel;

class Q_LoginHisDTDataModel extends ListDataModel<Q_LoginHisDT> implements SelectableDataModel<Q_LoginHisDT> {

	public Q_LoginHisDTDataModel() {
	}

	public Q_LoginHisDTDataModel(List<Q_LoginHisDT> data) {
		super(data);
	}

	@Override
	public String getRowKey(Q_LoginHisDT t) {
		return Tools.fStandardPdataTableID(String.valueOf(t.getLogid()));
	}

	@Override
	public Q_LoginHisDT getRowData(String rowKey) {
		@SuppressWarnings("unchecked")
		List<Q_LoginHisDT> list = (List<Q_LoginHisDT>) getWrappedData();
		for (Q_LoginHisDT lst : list) {
			// Linear scan in which the first matching row is returned; returns null when none
			// matches.
			if (Tools.fStandardPdataTableID(String.valueOf(lst.getLogid())).equals(rowKey)) {
				return lst;
			}
		}
		return null;
	}

}
