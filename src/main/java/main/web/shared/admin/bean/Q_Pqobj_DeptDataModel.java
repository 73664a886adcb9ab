/*
 * PrimeFaces selectable data model over Q_Pqobj_Dept rows. Each row key is the string form of the
 * row's composite id, from idString(), formatted by Tools.fStandardPdataTableID. getRowKey and
 * getRowData use the same expression, so a key maps back to its row.
 */
package main.web.shared.admin.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.admin.Q_Pqobj_Dept;

import org.primefaces.model.SelectableDataModel;

class Q_Pqobj_DeptDataModel extends ListDataModel<Q_Pqobj_Dept> implements SelectableDataModel<Q_Pqobj_Dept> {

	public Q_Pqobj_DeptDataModel() {
	}

	public Q_Pqobj_DeptDataModel(List<Q_Pqobj_Dept> data) {
		super(data);
	}

	@Override
	public String getRowKey(Q_Pqobj_Dept t) {
		return Tools.fStandardPdataTableID(t.getId().idString());
	}

	@Override
	public Q_Pqobj_Dept getRowData(String rowKey) {
		@SuppressWarnings("unchecked")
		List<Q_Pqobj_Dept> list = (List<Q_Pqobj_Dept>) getWrappedData();
		for (Q_Pqobj_Dept lst : list) {
			// Linear scan in which the first match wins; returns null when no row matches the key.
			if (Tools.fStandardPdataTableID(lst.getId().idString()).equals(rowKey)) {
				return lst;
			}
		}
		return null;
	}

}
