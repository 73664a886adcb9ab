/*
 * Base for JSF page beans that drive a record form with a navigator: first, previous, next and
 * last buttons plus add-new, save and delete buttons. The form mode lives as a string in a bound
 * hidden input, with a field as fallback. setFormMode writes both and then enables or disables the
 * buttons, and getFormMode reads the mode back on later requests. Each button state is kept twice:
 * as a boolean flag where true means disabled, and as the disabled attribute of the bound
 * component if there is one.
 */
package main.web.common.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;
import java.util.List;

import javax.faces.component.UICommand;
import javax.faces.component.UIInput;
import javax.faces.event.ActionEvent;

import proguard.annotation.Keep;

public abstract class BasePageBean extends BasePageAbs implements Serializable {

    //for navigator
    protected boolean m_bAddNew;
    protected boolean m_bSave;
    protected boolean m_bDelete;
    protected boolean m_bFirst;
    protected boolean m_bPrevious;
    protected boolean m_bNext;
    protected boolean m_bLast;
    protected UICommand m_btnAddNew;
    protected UICommand m_btnSave;
    protected UICommand m_btnDelete;
    protected UICommand m_btnFirst;
    protected UICommand m_btnPrevious;
    protected UICommand m_btnNext;
    protected UICommand m_btnLast;
    /**
     * Hidden input that carries the mode string (Init, AddNew, Update or empty) between requests;
     * when bound it takes precedence over m_FormMode.
     */
    protected UIInput m_hdFormMode;
    protected BaseConstant.enumFormMode m_FormMode;

    /**
     * Inline styles returned by getAddnewCancelBtnStyle: visible in add-new mode, hidden
     * otherwise.
     */
    public static String styleVisile = "display: run-in;";
    public static String styleHidden = "display: none;";
    public static String styleTxtReadOnly = "txtReadOnly";

    @Keep
    public BasePageBean() {

    }

    /**
     * Resolves the mode from the hidden input first. Its value is matched case-insensitively, so
     * "addnew" gives eAddNew, and an empty or unknown string gives eView without consulting
     * m_FormMode. The field is used only when no input is bound, and the result is eView when both
     * are missing.
     */
    protected BaseConstant.enumFormMode getFormMode() {
        String formMode = "";
        if (m_hdFormMode != null) {
            try {
                // A null value makes toString throw, which is caught and read as eView.
                formMode = m_hdFormMode.getValue().toString();
            } catch (Exception ex) {
                return BaseConstant.enumFormMode.eView;
            }
            if (formMode.equalsIgnoreCase("Init")) {
                return BaseConstant.enumFormMode.eInit;
            } else if (formMode.equalsIgnoreCase("AddNew")) {
                return BaseConstant.enumFormMode.eAddNew;
            } else if (formMode.equalsIgnoreCase("Update")) {
                return BaseConstant.enumFormMode.eUpdate;
            }
        } else if (m_FormMode != null) {
            return m_FormMode;
        }
        return BaseConstant.enumFormMode.eView;
    }

    /**
     * Stores the mode in the field and writes the matching string to the hidden input, so
     * getFormMode returns the same mode on the next request. Init, AddNew and Update also disable
     * the four navigation buttons.
     */
    protected void setFormMode(BaseConstant.enumFormMode eFormMode) {
        m_FormMode = eFormMode;
        if (eFormMode == BaseConstant.enumFormMode.eInit) {
            setDisableNavigator(true);
            if (m_hdFormMode != null) {
                m_hdFormMode.setValue("Init");
            }
        } else if (eFormMode == BaseConstant.enumFormMode.eAddNew) {
            setDisableNavigator(true);
            if (m_hdFormMode != null) {
                m_hdFormMode.setValue("AddNew");
            }
        } else if (eFormMode == BaseConstant.enumFormMode.eUpdate) {
            setDisableNavigator(true);
            if (m_hdFormMode != null) {
                m_hdFormMode.setValue("Update");
            }
        } else {
            if (m_hdFormMode != null) {
                m_hdFormMode.setValue("");
            }
        }

        setDisableButtonOnNavigator(eFormMode);
    }

    /**
     * Disables add-new, save and delete first, then re-enables by mode: eInit enables only
     * add-new, eAddNew only save, and eUpdate and eView all three. Any other mode, including null,
     * leaves all three disabled. Unbound buttons are skipped, but their flags are still set.
     */
    protected void setDisableButtonOnNavigator(BaseConstant.enumFormMode eFormMode) {
        m_bAddNew = true;
        m_bSave = true;
        m_bDelete = true;
        if (getM_btnAddNew() != null) {
            getM_btnAddNew().getAttributes().put("disabled", true);
        }
        if (getM_btnSave() != null) {
            getM_btnSave().getAttributes().put("disabled", true);
        }
        if (getM_btnDelete() != null) {
            getM_btnDelete().getAttributes().put("disabled", true);
        }
        if (eFormMode == BaseConstant.enumFormMode.eInit) {
            m_bAddNew = false;
            if (getM_btnAddNew() != null) {
                getM_btnAddNew().getAttributes().put("disabled", false);
            }
        } else if (eFormMode == BaseConstant.enumFormMode.eAddNew) {
            m_bSave = false;
            if (getM_btnSave() != null) {
                getM_btnSave().getAttributes().put("disabled", false);
            }
        } else if (eFormMode == BaseConstant.enumFormMode.eUpdate) {
            m_bAddNew = false;
            m_bSave = false;
            m_bDelete = false;
            if (getM_btnAddNew() != null) {
                getM_btnAddNew().getAttributes().put("disabled", false);
            }
            if (getM_btnSave() != null) {
                getM_btnSave().getAttributes().put("disabled", false);
            }
            if (getM_btnDelete() != null) {
                getM_btnDelete().getAttributes().put("disabled", false);
            }
        } else if (eFormMode == BaseConstant.enumFormMode.eView) {
            m_bAddNew = false;
            m_bSave = false;
            m_bDelete = false;
            if (getM_btnAddNew() != null) {
                getM_btnAddNew().getAttributes().put("disabled", false);
            }
            if (getM_btnSave() != null) {
                getM_btnSave().getAttributes().put("disabled", false);
            }
            if (getM_btnDelete() != null) {
                getM_btnDelete().getAttributes().put("disabled", false);
            }
        }
    }

    /**
     * Sets the four navigation flags and disabled attributes to the same value; true disables
     * first, previous, next and last together.
     */
    protected void setDisableNavigator(boolean isDisable) {
        m_bFirst = isDisable;
        m_bPrevious = isDisable;
        m_bNext = isDisable;
        m_bLast = isDisable;
        if (getM_btnFirst() != null) {
            getM_btnFirst().getAttributes().put("disabled", isDisable);
        }
        if (getM_btnPrevious() != null) {
            getM_btnPrevious().getAttributes().put("disabled", isDisable);
        }
        if (getM_btnNext() != null) {
            getM_btnNext().getAttributes().put("disabled", isDisable);
        }
        if (getM_btnLast() != null) {
            getM_btnLast().getAttributes().put("disabled", isDisable);
        }
    }

    /**
     * Enables all four buttons, then disables next and last at or past the last index, and first
     * and previous at or before zero. With three records, position 2 disables next and last,
     * position 0 disables first and previous, and position 1 leaves all enabled. With an empty
     * list, size minus one is -1, so position 0 disables all four. lstWorking must not be null, as
     * size() is called on it.
     */
    protected void updateNavigator(int currentpos, List<?> lstWorking) {
        setDisableNavigator(false);
        //Update navigator
        if (currentpos >= lstWorking.size() - 1) {
            m_bNext = true;
            m_bLast = true;
            if (getM_btnNext() != null) {
                getM_btnNext().getAttributes().put("disabled", true);
            }
            if (getM_btnLast() != null) {
                getM_btnLast().getAttributes().put("disabled", true);
            }
        }

        if (currentpos <= 0) {
            m_bFirst = true;
            m_bPrevious = true;
            if (getM_btnFirst() != null) {
                getM_btnFirst().getAttributes().put("disabled", true);
            }
            if (getM_btnPrevious() != null) {
                getM_btnPrevious().getAttributes().put("disabled", true);
            }
        }
    }

    /**
     * Each navigator action passes its position to the subclass's setPageDetailInfo, which picks
     * the record to show; the event argument is not read.
     */
    public void onNavigatorFirst(ActionEvent e) {
        setPageDetailInfo(BaseConstant.enumResultSetPosition.eFirst);
    }

    public void onNavigatorLast(ActionEvent e) {
        setPageDetailInfo(BaseConstant.enumResultSetPosition.eLast);
    }

    public void onNavigatorNext(ActionEvent e) {
        setPageDetailInfo(BaseConstant.enumResultSetPosition.eNext);
    }

    public void onNavigatorPrevious(ActionEvent e) {
        setPageDetailInfo(BaseConstant.enumResultSetPosition.ePrevious);
    }

    /**
     * Get class style for Addnew/Cancel page
     */
    public String getAddnewCancelBtnStyle() {
        BaseConstant.enumFormMode eFormMode = getFormMode();
        if (eFormMode == BaseConstant.enumFormMode.eAddNew) {
            return styleVisile;
        } else {
            return styleHidden;
        }
    }

    /**
     * m_rfCommon is not declared in this class, so it is inherited through BasePageAbs.
     */
    public ResourcesFactory getM_rfCommon() {
        return m_rfCommon;
    }

    public void setM_rfCommon(ResourcesFactory m_rfCommon) {
        this.m_rfCommon = m_rfCommon;
    }

    /**
     * The flag accessors expose the same values the mode and navigator methods set, where true
     * means disabled, so a page can read them instead of the component attributes.
     */
    public boolean isM_bAddNew() {
        return m_bAddNew;
    }

    public void setM_bAddNew(boolean m_bAddNew) {
        this.m_bAddNew = m_bAddNew;
    }

    public boolean isM_bDelete() {
        return m_bDelete;
    }

    public void setM_bDelete(boolean m_bDelete) {
        this.m_bDelete = m_bDelete;
    }

    public boolean isM_bFirst() {
        return m_bFirst;
    }

    public void setM_bFirst(boolean m_bFirst) {
        this.m_bFirst = m_bFirst;
    }

    public boolean isM_bLast() {
        return m_bLast;
    }

    public void setM_bLast(boolean m_bLast) {
        this.m_bLast = m_bLast;
    }

    public boolean isM_bNext() {
        return m_bNext;
    }

    public void setM_bNext(boolean m_bNext) {
        this.m_bNext = m_bNext;
    }

    public boolean isM_bPrevious() {
        return m_bPrevious;
    }

    public void setM_bPrevious(boolean m_bPrevious) {
        this.m_bPrevious = m_bPrevious;
    }

    public boolean isM_bSave() {
        return m_bSave;
    }

    public void setM_bSave(boolean m_bSave) {
        this.m_bSave = m_bSave;
    }

    /**
     * The property is named hdFormMode although the field is m_hdFormMode.
     */
    public UIInput getHdFormMode() {
        return m_hdFormMode;
    }

    public void setHdFormMode(UIInput m_hdFormMode) {
        this.m_hdFormMode = m_hdFormMode;
    }

    /**
     * Button component properties; any left null are skipped by every toggle above.
     */
    public UICommand getM_btnAddNew() {
        return m_btnAddNew;
    }

    public void setM_btnAddNew(UICommand m_btnAddNew) {
        this.m_btnAddNew = m_btnAddNew;
    }

    public UICommand getM_btnDelete() {
        return m_btnDelete;
    }

    public void setM_btnDelete(UICommand m_btnDelete) {
        this.m_btnDelete = m_btnDelete;
    }

    public UICommand getM_btnFirst() {
        return m_btnFirst;
    }

    public void setM_btnFirst(UICommand m_btnFirst) {
        this.m_btnFirst = m_btnFirst;
    }

    public UICommand getM_btnLast() {
        return m_btnLast;
    }

    public void setM_btnLast(UICommand m_btnLast) {
        this.m_btnLast = m_btnLast;
    }

    public UICommand getM_btnNext() {
        return m_btnNext;
    }

    public void setM_btnNext(UICommand m_btnNext) {
        this.m_btnNext = m_btnNext;
    }

    public UICommand getM_btnSave() {
        return m_btnSave;
    }

    public void setM_btnSave(UICommand m_btnSave) {
        this.m_btnSave = m_btnSave;
    }

    public UICommand getM_btnPrevious() {
        return m_btnPrevious;
    }

    public void setM_btnPrevious(UICommand m_btnPrevious) {
        this.m_btnPrevious = m_btnPrevious;
    }
}
