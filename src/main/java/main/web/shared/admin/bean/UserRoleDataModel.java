/*
 * Wraps a user's Q_User_Role rows for a PrimeFaces selectable table. Each row key is the link's
 * composite id passed through Tools.fStandardPdataTableID. getRowData maps a key back by scanning
 * the wrapped list, returning null when no row matches.
 */
package main.web.shared.admin.bean;

import evnit.util.common.Tools;

import java.util.List;

import javax.faces.model.ListDataModel;

import main.entity.shared.admin.Q_User_Role;

import org.primefaces.model.SelectableDataModel;

public class UserRoleDataModel  extends ListDataModel<Q_User_Role> implements SelectableDataModel<Q_User_Role> {
	public UserRoleDataModel() {

	}

	public UserRoleDataModel(List<Q_User_Role> data) {
		super(data);
	}

	@Override
	public String getRowKey(Q_User_Role t) {
		return Tools.fStandardPdataTableID(t.getId().getIdStr());
	}

	@Override
	public Q_User_Role getRowData(String rowKey) {
		@SuppressWarnings("unchecked")
		List<Q_User_Role> list = (List<Q_User_Role>) getWrappedData();

		for (Q_User_Role lst : list) {
			if (Tools.fStandardPdataTableID(
					lst.getId().getIdStr()).equals(rowKey))
				return lst;
		}

		return null;
	}
}
