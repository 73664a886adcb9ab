/*
 * Request-scoped bean for picking a user from a table. Each read of the data model wraps
 * WorkingContext.getSystemUser() afresh, and selecting a row sends the chosen user id back to the
 * client-side ajax callback.
 */
package main.web.shared.system.bean;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;

import main.entity.shared.system.UserDataView;
import main.web.common.bean.WorkingContext;

import org.primefaces.PrimeFaces;
import org.primefaces.event.SelectEvent;

@ManagedBean
@RequestScoped
public class SystemBean implements Serializable {

    private UserDataViewDataModel userDataViewDataModel;
    private UserDataView mselectUser;

    public SystemBean() {
    }

    /**
     * Adds Method set to messenger and the selected userid as callback parameters. When no user is
     * bound, nothing is added.
     */
    public void rowSelectUser(SelectEvent event) {
        if (mselectUser != null) {
            PrimeFaces.current().ajax().addCallbackParam("Method", "messenger");
            PrimeFaces.current().ajax().addCallbackParam("userId", mselectUser.getUserid());
        }
    }

    public UserDataViewDataModel getUserDataViewDataModel() {
        // Rebuilt on every call, so a model stored with the setter is replaced on the next read.
        this.userDataViewDataModel = new UserDataViewDataModel(WorkingContext.getSystemUser());
        return userDataViewDataModel;
    }

    public void setUserDataViewDataModel(UserDataViewDataModel userDataViewDataModel) {
        this.userDataViewDataModel = userDataViewDataModel;
    }

    public UserDataView getMselectUser() {
        return mselectUser;
    }

    public void setMselectUser(UserDataView mselectUser) {
        this.mselectUser = mselectUser;
    }

}
