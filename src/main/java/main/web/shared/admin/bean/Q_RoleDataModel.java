/*
 * PrimeFaces selectable data model over Q_Role rows, keyed by role id formatted through
 * Tools.fStandardPdataTableID. getRowKey and getRowData build the key the same way, so selected
 * keys resolve back to rows.
 */
package main.web.shared.admin.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.admin.Q_Role;

import org.primefaces.model.SelectableDataModel;

class Q_RoleDataModel extends ListDataModel<Q_Role> implements SelectableDataModel<Q_Role> {

	public Q_RoleDataModel() {
	}

	public Q_RoleDataModel(List<Q_Role> data) {
		super(data);
	}

	@Override
	public String getRowKey(Q_Role t) {
		return Tools.fStandardPdataTableID(t.getRoleid());
	}

	@Override
	public Q_Role getRowData(String rowKey) {
		@SuppressWarnings("unchecked")
		List<Q_Role> list = (List<Q_Role>) getWrappedData();
		for (Q_Role lst : list) {
			// Linear scan in which the first match wins; returns null when no role matches.
			if (Tools.fStandardPdataTableID(lst.getRoleid()).equals(rowKey)) {
				return lst;
			}
		}
		return null;
	}

}
