/*
 * Holds the "ObjTypeID" and "ObjID" query-string values as bindable properties for a view-scoped
 * dialog.
 */
package main.web.shared.system.bean;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import main.web.common.bean.WorkingContext;

@ManagedBean
@ViewScoped
public class AttGroupInputDlgBean {

    /**
     * Both values are read once, when the bean is created; the setters change only this bean's
     * copy.
     */
    String ObjTypeId = WorkingContext.getRequestQueryString("ObjTypeID");
    String ObjId = WorkingContext.getRequestQueryString("ObjID");

    public String getObjId() {
        return ObjId;
    }

    public void setObjId(String ObjId) {
        this.ObjId = ObjId;
    }

    public String getObjTypeId() {
        return ObjTypeId;
    }

    public void setObjTypeId(String ObjTypeId) {
        this.ObjTypeId = ObjTypeId;
    }

    /**
     * Creates a new instance of AttGroupInputDlgBean
     */
    public AttGroupInputDlgBean() {

    }

}
