/*
 * Runs the detail form for one function, in view, edit or add-new mode. On first load the
 * constructor picks the mode from the query string. FuncID opens an existing function; otherwise a
 * new one is started, with its parent prefilled from FunctionIDParent if given. Saving runs
 * CheckInput, which checks required fields, id uniqueness on add and the parent, then inserts or
 * updates. The session list LIST_Q_FUNCTION written by the list page drives record navigation: an
 * insert appends the new id, and a delete removes the id and moves to a neighbouring record.
 */
package main.web.shared.admin.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Function;
import main.remote.shared.admin.IAdmin;
import main.web.common.bean.BasePageBean;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;
import main.web.converters.DoubleConverter;
import main.web.shared.dialog.bean.FunctionDialog;

@ManagedBean
@ViewScoped
public class Sys_Function_Details extends BasePageBean implements Serializable {
    
    private IAdmin iAdmin = null;
    private Q_Function m_Q_Function;
    /**
     * Parent function shown on the form. It starts as an empty Q_Function rather than null, and
     * CleanScreen restores that, so m_Parent.getFunctionid() can be read without a null check.
     */
    private Q_Function m_Parent = new Q_Function();
    
    /**
     * Page-specific message bundle, separate from the inherited m_rfCommon used for shared
     * messages.
     */
    private ResourcesFactory m_RfFunctionProp;
    
    
    String style_TxtFuncOrd;
    
    /**
     * Set to "error" to mark the id input as invalid; resetInputRequire clears it.
     */
    String style_TxtFuncID;
    String m_Style_TxtFuncParentID;
    
    /**
     * Validation text that onSaveFunction shows as a warning when non-empty. Checks that show
     * their own message directly leave it empty, so the user does not see the message twice.
     */
    String m_MsgCheck;

    
    /**
     * The bundle must exist before checkParentfunc can run.
     */
    public Sys_Function_Details() {
        if (m_RfFunctionProp == null) {
            m_RfFunctionProp = new ResourcesFactory("main/web/shared/admin/prop/FunctionProp");
        }
        // Only the first request reads the query string; postbacks keep the view-scoped state.
        if (!isPostback()) {
            String funcid = WorkingContext.getRequestQueryString("FuncID");
            if (funcid != null) {                
                LoadFunctionDetail(funcid);
                setPageDetailInfo(BaseConstant.enumResultSetPosition.eInit);
            } else {
                String funcidParent = WorkingContext.getRequestQueryString("FunctionIDParent");
                if (funcidParent != null) {
                    // findById may return null here; AddNewFunctionDetail calls CleanScreen first,
                    // which replaces a null parent before its id is read.
                    m_Parent = getIAdmin().findById(funcidParent, Q_Function.class);
                }
                AddNewFunctionDetail();
            }
        }
    }   
    
    /**
     * A fresh function starts enabled.
     */
    public void CleanScreen() {
        m_Q_Function = new Q_Function();
        m_Q_Function.setEnable(true);
        if (m_Parent == null) m_Parent = new Q_Function ();
        resetInputRequire();
    }
    
    /**
     * Loads in view mode and takes the parent from the entity, or an empty one for a top-level
     * function. When the id is not found, m_Q_Function is left null and the inherited m_bDelete
     * and m_bSave flags are set to true.
     */
    public void LoadFunctionDetail(String funcid) {
        try {   
            CleanScreen();
            setFormMode(BaseConstant.enumFormMode.eView);               
            m_Q_Function = getIAdmin().findById(funcid, Q_Function.class);
                
            if (m_Q_Function != null) {                
                m_Parent = m_Q_Function.getsFuncidParent();
                if (m_Parent == null) m_Parent = new Q_Function();                
            } 
            else {
                m_bDelete = true;
                m_bSave = true;
            }                         
        } catch (Exception ex) {
            ex.printStackTrace();
             WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, ex.getMessage());
        }
    }
    
    /**
     * A new function defaults to order 1 and takes the current parent's id, which is null when no
     * parent is set.
     */
    public void AddNewFunctionDetail() {
        CleanScreen();
        setFormMode(BaseConstant.enumFormMode.eAddNew);
        m_bSave = false;        
        m_Q_Function.setFunctionord(1);
        m_Q_Function.setFunctionparentid(m_Parent.getFunctionid());       
    }
    
    /**
     * Checks run in order and stop at the first failing group. First the id and name are required,
     * then id uniqueness is checked on add, then the parent. It returns false without a message
     * when no function is loaded.
     */
    private boolean CheckInput() {
        try {
            resetInputRequire();
            if (m_Q_Function == null) {
                return false;
            }            
            boolean bCheck = true;
            if (m_Q_Function.getFunctionid() == null || m_Q_Function.getFunctionid().trim().equals("")) {
                bCheck = false;
                style_TxtFuncID = "error";
            }            
            if (m_Q_Function.getFunctionname() == null || m_Q_Function.getFunctionname().trim().equals("")) {
                bCheck = false;
                style_TxtFuncID = "error";
            }           
            if (!bCheck) {
                m_MsgCheck = m_rfCommon.getMessage("msgNotEnoughDataInput");
                return false;
            }   
            
            if (m_Q_Function.getUrl() != null && m_Q_Function.getUrl().equals("")) {
                m_Q_Function.setUrl("");
            }
                     
            // Uniqueness is checked only on add, because in other modes getTxtFuncIDReadOnly makes
            // the id read-only.
            if (getFormMode().equals(BaseConstant.enumFormMode.eAddNew)) {
                Q_Function Temp = getIAdmin().findById(m_Q_Function.getFunctionid(), Q_Function.class);
                if (Temp != null) {
                    style_TxtFuncID = "error";
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_rfCommon.getMessage("msgIDExist"));
                    return false;
                }
            }  
            // On success checkParentfunc may replace m_Parent with the stored entity and rewrite
            // the function's parent id.
            if (checkParentfunc()) {
                return bCheck;
            } else {
                return false;
            }
        } catch (Exception e) {
            showErrorFromException(e, Sys_Function_Details.class.getName() + ".CheckInput()");
            return false;
        }
    }
    
    /**
     * Type 0 appends a newly inserted id and moves the navigator to the end; type 1 removes a
     * deleted id and loads the record now in its place. Example with [A,B,C]: deleting C (index 2)
     * leaves two items; index 2 is not below 2, so the index becomes 1 and B loads. Deleting the
     * only id leaves index -1, so the form drops to eInit.
     */
    private void UpdateListFunction(int type, String func)
    {
        List<String> lstfunc = (List<String>) WorkingContext.getSessionValue(WorkingContext.LIST_Q_FUNCTION);
        if (lstfunc == null) {
            lstfunc = new ArrayList<>();
        }        
        switch (type) {
            case 0:
                lstfunc.add(func);
                updateNavigator(lstfunc.size() - 1, lstfunc);
                break;
            case 1:
                if (lstfunc.contains(func)) {
                    int idx = lstfunc.indexOf(func);
                    lstfunc.remove(func);
                    int idxNew = 0;
                    if (idx < lstfunc.size()) {
                        idxNew = idx;
                    } else if (idx >= lstfunc.size() - 1) {
                        idxNew = lstfunc.size() - 1;
                    } else if (idx > 0) {
                        idxNew = idx - 1;
                    }
                    if (idxNew >= 0 && idxNew < lstfunc.size()) {
                        LoadFunctionDetail(lstfunc.get(idxNew));
                        updateNavigator(idxNew, lstfunc);
                    } else {
                        setFormMode(BaseConstant.enumFormMode.eInit);
                    }
                } else {
                    setPageDetailInfo(BaseConstant.enumResultSetPosition.eFirst);
                }
                break;
            default:
                break;
        }
        // The updated list is written back even when it was newly created here, so the session
        // always holds a list after this call.
        WorkingContext.setSessionValue(WorkingContext.LIST_Q_FUNCTION, lstfunc);
    }
    
    /**
     * Moves through the session id list relative to the current function's id. The navigator is
     * disabled first, and nothing loads if the id is not in the list. eInit only syncs the
     * position and eFirst loads the first id. ePrevious and eNext move by one and load only inside
     * the bounds, but the index is passed to updateNavigator either way. Any other position loads
     * the last id. Example: with [A,B,C] and B current, eNext loads C at index 2.
     */
    @Override
    protected void setPageDetailInfo(BaseConstant.enumResultSetPosition resultSetPosition) {
        try {
            List<String> lstfunc = (List<String>) WorkingContext.getSessionValue(WorkingContext.LIST_Q_FUNCTION);
            setDisableNavigator(true);
            if (lstfunc != null && m_Q_Function != null && !lstfunc.isEmpty() && m_Q_Function.getFunctionid() != null) {
                String func = m_Q_Function.getFunctionid();                
                int idx = lstfunc.indexOf(func);
                if (idx >= 0 && idx < lstfunc.size()) {
                    if (resultSetPosition.equals(BaseConstant.enumResultSetPosition.eInit)) {
                        updateNavigator(idx, lstfunc);
                    } else if (resultSetPosition.equals(BaseConstant.enumResultSetPosition.eFirst)) {
                        LoadFunctionDetail(lstfunc.get(0));
                        updateNavigator(0, lstfunc);
                    } else if (resultSetPosition.equals(BaseConstant.enumResultSetPosition.ePrevious)) {
                        idx = idx - 1;
                        if (idx >= 0) {
                            LoadFunctionDetail(lstfunc.get(idx));
                        }
                        updateNavigator(idx, lstfunc);
                    }
                    else if (resultSetPosition.equals(BaseConstant.enumResultSetPosition.eNext)) {
                        idx = idx + 1;
                        if (idx < lstfunc.size()) {
                            LoadFunctionDetail(lstfunc.get(idx));
                        }
                        updateNavigator(idx, lstfunc);
                    } else {
                        LoadFunctionDetail(lstfunc.get(lstfunc.size() - 1));
                        updateNavigator(lstfunc.size() - 1, lstfunc);
                    }                    
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }        
    }
    
    /**
     * Runs at the start of each CheckInput and from CleanScreen, so old error marks and messages
     * do not carry over.
     */
    @Override
    protected void resetInputRequire() {        
        style_TxtFuncID = "";  
        m_MsgCheck = "";
    }
    
    //====================================Button added and edit===================================//
    
    public void onAddNewFunction(ActionEvent event) {
        try {
            AddNewFunctionDetail();
        } catch (Exception ex) {
            showErrorFromException(ex, Sys_Function_Details.class.getName() + ".onAddNewFunction()");
        }
    }

    /**
     * checkID_Standard runs only after CheckInput passes. After an insert the form switches to
     * view mode, which makes the id read-only, and the new id joins the navigator list.
     */
    public void onSaveFunction(ActionEvent event) {
        try {
            
            if (!CheckInput())
            {                
                if (!m_MsgCheck.isEmpty())
                {    
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_MsgCheck);                                        
                }
                return;
            }                
            
            if (!checkID_Standard(m_Q_Function.getFunctionid()))
                return;               
            
            if (getFormMode() == BaseConstant.enumFormMode.eAddNew) {
                if (getIAdmin() != null) {
                    if (getIAdmin().insert(m_Q_Function)) {
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));                       
                        setFormMode(BaseConstant.enumFormMode.eView);
                        UpdateListFunction(0, m_Q_Function.getFunctionid());
                    } else {
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_rfCommon.getMessage("msgSaveError"));                       
                    }
                }
            } else if (getIAdmin() != null){
                if (getIAdmin().update(m_Q_Function)) {   
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
                    setFormMode(BaseConstant.enumFormMode.eView);                                                         
                } else {                    
                     WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_rfCommon.getMessage("msgSaveError"));
                   
                }                
            }
        } catch (Exception ex) {
            showErrorFromException(ex, Sys_Function_Details.class.getName() + ".onSaveFunction()");
        }
    }
    
    /**
     * CleanScreen runs before UpdateListFunction, so the form is empty unless a neighbouring
     * record is loaded. On failure the service's last action info is appended to the error text.
     */
    public void onDeleteFunction(ActionEvent event) {
        try {
            if (m_Q_Function.getFunctionid() != null && getIAdmin() != null) {
                String func = m_Q_Function.getFunctionid();
                if (getIAdmin().deleteQ_Function(func)) {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgDeleteSuccess"));                       
                    CleanScreen();                    
                    UpdateListFunction(1, func);
                } else {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_rfCommon.getMessage("msgDeleteError") + BaseConstant.CRLF() + getIAdmin().getLastActionInfo());                    
                }
            }
        } catch (Exception ex) {             
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_rfCommon.getMessage("msgDeleteError"));
        }
    }
    
    /**
     * Takes the first function chosen in FunctionDialog as the parent. That choice is only checked
     * at save time by checkParentfunc.
     */
    public void onAcceptFunctionClick(ActionEvent event) {
        List<Q_Function> lst = FunctionDialog.getSelected();        
        if (lst != null && !lst.isEmpty())
        {
            Q_Function func = lst.get(0);
            m_Q_Function.setFunctionparentid(func.getFunctionid());
            m_Parent = func;
        }        
    }
    
    @Override
    public IAdmin getIAdmin() {
          try {
            if (iAdmin == null) {
                iAdmin = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
            } else {
                EjbContext.LoginEJB();
            }
        } catch (Exception ex) {
            return null;
        }
        return iAdmin;
    }

    public String getM_Style_TxtFuncParentID() {
        return m_Style_TxtFuncParentID;
    }

    public void setM_Style_TxtFuncParentID(String m_Style_TxtFuncParentID) {
        this.m_Style_TxtFuncParentID = m_Style_TxtFuncParentID;
    }

    public String getStyle_TxtFuncID() {
        return style_TxtFuncID;
    }

    public void setStyle_TxtFuncID(String style_TxtFuncID) {
        this.style_TxtFuncID = style_TxtFuncID;
    }

    public Q_Function getParent() {
        return m_Parent;
    }

    public void setParent(Q_Function m_Parent) {
        this.m_Parent = m_Parent;
    }

    public Q_Function getFunction() {
        return m_Q_Function;
    }

    public void setFunction(main.entity.shared.admin.Q_Function m_Q_Function) {
        this.m_Q_Function = m_Q_Function;
    }   
    
    /**
     * The id can be edited only while adding.
     */
    public Boolean getTxtFuncIDReadOnly() {
        if (getFormMode() == BaseConstant.enumFormMode.eAddNew) {
            return false;
        }
        return true;
    }

    public String getStyle_Txtfunc() {
        return style_TxtFuncID;
    }
    
    /**
     * Builds a new converter on every call, with the English display pattern set.
     */
    public DoubleConverter getDoubleConverter() {
        DoubleConverter converter = new DoubleConverter();
        converter.setPatern_EN("#,##0.0###");
        return converter;
    }   
    
    /**
     * A blank parent id makes the function top-level by clearing its parent id. Otherwise the
     * parent must exist and must differ from the function itself. doesFuncHasChild(this id, parent
     * id) must also return false. Example: editing F01 with parent F01 stores
     * detail_MsgfuncInvalid in m_MsgCheck, which onSaveFunction then shows. The other failures
     * show their message here and leave m_MsgCheck empty.
     */
    protected boolean checkParentfunc() throws Exception {
        if (m_Parent.getFunctionid()!= null && !m_Parent.getFunctionid().isEmpty())
        {
            Q_Function func = getIAdmin().findById( m_Parent.getFunctionid(), Q_Function.class);
            if (func == null) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_RfFunctionProp.getMessage("msgfuncParentFalse"));                
                return false;
            }
            if (m_Q_Function.getFunctionid().equals(m_Parent.getFunctionid())) {
                m_Style_TxtFuncParentID = "error";
                m_MsgCheck = m_RfFunctionProp.getMessage("detail_MsgfuncInvalid");                
                return false;
            }            
            if (getIAdmin().doesFuncHasChild(m_Q_Function.getFunctionid(), m_Parent.getFunctionid())) {
                m_Style_TxtFuncParentID = "error";
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_RfFunctionProp.getMessage("msgfuncChildNotParent"));                
                return false;
            }
            // Replaces the parent the user picked with the stored entity, so the form shows the
            // parent as saved.
            m_Parent = func;
            m_Q_Function.setFunctionparentid(func.getFunctionid());
        } else
        {
            m_Q_Function.setFunctionparentid(null);
        }       
        return true;    
    }
    
}
