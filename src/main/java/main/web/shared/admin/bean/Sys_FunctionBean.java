/*
 * Backs the function administration page, which has a tree, a grid and actions on several checked
 * rows at once. The tree is filled one level at a time from IAdmin. The grid (m_LstFunction) shows
 * every function until a tree node is picked, and after that only that node's children. Edit and
 * delete-start add callback parameters ("Method", "orgid") for the page's client-side handler.
 * Deleting takes two calls: onDeleteFunctionStart builds the confirmation text and
 * onDeleteFunctionEnd performs the deletes. Function ids are stored in the session under
 * LIST_Q_FUNCTION, which the detail page uses for its navigator.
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
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.WorkingContext;

import org.primefaces.PrimeFaces;
import org.primefaces.event.CloseEvent;
import org.primefaces.event.NodeSelectEvent;
import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

@ManagedBean
@ViewScoped
public class Sys_FunctionBean extends BasePageCommon implements Serializable {
    
    private IAdmin iAdmin = null;
    private List<Q_Function> m_LstFunction;
    private List<Q_Function> lstChildFunction;
    /**
     * Rows checked in the grid, bound through the getter and setter; null or empty means nothing
     * is selected, and every action resets it to null after it changes data.
     */
    private Q_Function[] arrSelectFunction;
    private boolean m_bInited;
    private String m_sDeleteMsg;
    
    /**
     * Synthetic tree root labelled "root"; only its descendants carry Q_Function data.
     */
    private TreeNode rootFunction;    
    private TreeNode selectedNodeFunction; 
    
    /**
     * Id of the last tree node selected. refreshGridCM reloads that node's children from it, and
     * onAddNewFunction sends it as "id2". It stays null until a node is picked.
     */
    private String m_FunctionIDParent;  
    
    /**
     * On construction the grid holds all functions and the tree holds the top level, fetched as
     * the children of a null parent.
     */
    public Sys_FunctionBean() {
        if (!m_bInited) {            
            getAllQ_Function();
            LoadFunctionSelect(null);   
        }
        m_bInited = true;
    }
    
    /**
     * Rebuilds the tree from scratch, so earlier expansion below the root is discarded. The dialog
     * selection is reset before the tree is rebuilt.
     */
    private void LoadFunctionSelect(String pValue) {
        WorkingContext.resetDialogObjSelect();
        lstChildFunction = getIAdmin().getQ_FunctionByParent(pValue);
        rootFunction = new DefaultTreeNode("root", null);
        TreeNode childNode;
        for (int i = 0; i < lstChildFunction.size(); i++) {
            childNode = new DefaultTreeNode(lstChildFunction.get(i), rootFunction);
            childNode.setExpanded(true);
        }
    }  
     
    /**
     * The tree binding sets selectedNodeFunction before this listener runs, and the node's data is
     * read from that field. The node's children are then fetched lazily, and the grid is switched
     * to show the same list.
     */
    public void onNodeFunctionSelect(NodeSelectEvent event) {        
        try
        {            
            Q_Function node = (Q_Function) selectedNodeFunction.getData();
            
            m_FunctionIDParent = node.getFunctionid();
            lstChildFunction = getIAdmin().getQ_FunctionByParent(m_FunctionIDParent);
            
            m_LstFunction = lstChildFunction;
            
            // Without clearing, selecting the same node twice would append a second copy of its
            // children.
            selectedNodeFunction.getChildren().clear();
            selectedNodeFunction.setExpanded(true);
            
            TreeNode childNode;
            
            for (int i = 0; i < lstChildFunction.size(); i++) {
                childNode = new DefaultTreeNode(lstChildFunction.get(i), selectedNodeFunction);
                childNode.setExpanded(true);
            }
        }
        catch (Exception e)
        {
        }
    }    
    
    public void onAddNewFunction(ActionEvent event) {
        try {
            PrimeFaces.current().ajax().addCallbackParam("Method", "AddNewFunction");
            if (m_FunctionIDParent != null) {
                 PrimeFaces.current().ajax().addCallbackParam("id2",  m_FunctionIDParent);     
            }
        } catch (Exception ex) {
        }
    }
    
    /**
     * If the call throws, m_LstFunction keeps its previous value and null is returned.
     * refreshGridCM nulls the list first, so after a failure there the grid is empty.
     */
    private List<Q_Function> getAllQ_Function() {        
        try {
            m_LstFunction = getIAdmin().getAllQ_Function();
            return m_LstFunction;
        } catch (Exception e) {
            showErrorFromException(e, Sys_FunctionBean.class.getName() + ".getAllFunction()");
            e.printStackTrace();
            return null;
        }
    }
    
    
    /**
     * Sends the first selected id to the client and stores all selected ids in the session for the
     * detail page navigator. The id equal to functionId goes to index 0; since functionId is the
     * first element, selection [X, Y, Z] gives [X, Y, Z].
     */
    public void onEditFunction(ActionEvent event) {
        try {
            if (checkSelectionCM()) {
                String functionId = arrSelectFunction[0].getFunctionid();
                PrimeFaces.current().ajax().addCallbackParam("Method", "Edit");
                PrimeFaces.current().ajax().addCallbackParam("orgid", functionId);
                
                Q_Function func;
                List<String> lstID = new ArrayList<>();
                for (int i = 0; i < arrSelectFunction.length; i++) {
                    func = arrSelectFunction[i];
                    if (func.getFunctionid().equals(functionId)) {
                        lstID.add(0, functionId);
                    } else {
                        lstID.add(func.getFunctionid());
                    }
                }
                WorkingContext.setSessionValue(WorkingContext.LIST_Q_FUNCTION, lstID);
            }
        } catch (Exception ex) {
            showErrorFromException(ex, Sys_FunctionBean.class.getName() + ".onEditFunction()");
        }
    }
    
    // Delete Func with many checkbox
    public void onDeleteFunctionStart(ActionEvent event) {
        
        try {
            if (checkSelectionCM()) {
                // The message template has @count and @desc placeholders. With 3 rows, @count
                // becomes "3" and @desc is removed. With a single row F01, @desc becomes "
                // ('F01')".
                m_sDeleteMsg = m_rfCommon.getMessage("cfmDelete");
                m_sDeleteMsg = m_sDeleteMsg.replaceAll("@count", String.valueOf(arrSelectFunction.length));
                if (arrSelectFunction.length == 1) {
                    m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", " ('" + arrSelectFunction[0].getFunctionid() + "')");
                } else {
                    m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", "");                    
                }
                PrimeFaces.current().ajax().addCallbackParam("Method", "Delete");
                 // The client receives only the first selected id; the delete itself uses the
                 // whole selection later in onDeleteFunctionEnd.
                 PrimeFaces.current().ajax().addCallbackParam("orgid",  arrSelectFunction[0].getFunctionid());
            }
        } catch (Exception ex) {
            showErrorFromException(ex, Sys_FunctionBean.class.getName() + ".onDeleteFunction()");
        }
    }
    
    public void onDeleteFunctionEnd(ActionEvent event) {
        try 
        {
            if (getIAdmin() != null && arrSelectFunction != null) {
                for (int i = 0; i < arrSelectFunction.length; i++) {
                    if (!getIAdmin().deleteQ_Function(arrSelectFunction[i].getFunctionid())) {
                         WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_rfCommon.getMessage("msgDeleteError"));                        
                        // Deletion stops at the first failure, and rows deleted before it stay
                        // deleted. If the very first row fails, the selection is kept so the user
                        // can retry; after a later failure it is cleared and the grid reloaded because
                        // some selected rows no longer exist.
                        if (i > 0) {
                            arrSelectFunction = null;
                            refreshGridCM();
                        }
                        return;
                    }
                }
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgDeleteSuccess"));                
                arrSelectFunction = null;
                refreshGridCM();               
            }
        } catch (Exception e) {             
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eError, null, m_rfCommon.getMessage("msgDeleteError"));      
        }
    }
    
    /**
     * Closing the detail dialog reloads the grid, so rows added, edited or deleted there appear.
     */
    public void onCloseFunctionDetail(CloseEvent event) {
        refreshGridCM();
    }

    /**
     * Which list is reloaded depends on whether a tree node has ever been selected: with none, all
     * functions are loaded; otherwise only the children of m_FunctionIDParent.
     */
    private void refreshGridCM() {
        arrSelectFunction = null;
        m_LstFunction = null;
        if (selectedNodeFunction == null) {
            getAllQ_Function();
        } else {
            m_LstFunction = getIAdmin().getQ_FunctionByParent(m_FunctionIDParent);
        }
    }

    /**
     * Guard used by the edit and delete actions. When nothing is checked it shows a warning and
     * returns false, so the caller does nothing.
     */
    private boolean checkSelectionCM() {
        if (arrSelectFunction != null && arrSelectFunction.length > 0) {
            return true;
        }
         WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgNotCheckRecord")); 
        return false;
    }
    
    /**
     * Stores the ids in grid order so the detail page can move through them. A null list leaves
     * the session value unchanged.
     */
    public void SaveListFunctionToSession(List<Q_Function> lst) {
        try {
            if (lst != null) {
                List<String> listID = new ArrayList<>();
                for (int i = 0; i < lst.size(); i++) {
                    listID.add(lst.get(i).getFunctionid());
                }
                WorkingContext.setSessionValue(WorkingContext.LIST_Q_FUNCTION, listID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Stores the whole current grid list, unlike onEditFunction, which stores only the checked
     * rows.
     */
    public void onOpenOrgCmdClick(ActionEvent ev) {
        SaveListFunctionToSession(m_LstFunction);
    }
    
    /**
     * Looks up the bean lazily by the interface's simple name and calls LoginEJB on later calls.
     * Any exception yields null, which onDeleteFunctionEnd checks for.
     */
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

    public Q_Function[] getArrSelectFunction() {
        return arrSelectFunction;
    }

    public void setArrSelectFunction(Q_Function[] arrSelectFunction) {
        this.arrSelectFunction = arrSelectFunction;
    }

    public String getM_sDeleteMsg() {
        return m_sDeleteMsg;
    }
    
    public void setM_sDeleteMsg(String m_sDeleteMsg) {
        this.m_sDeleteMsg = m_sDeleteMsg;
    }
    
    /**
     * Returns 0 when no selection exists, so the page can bind to it without a null check.
     */
    public int getCountMonitorSelected() {
        if (arrSelectFunction != null) {
            return arrSelectFunction.length;
        }
        return 0;
    }
    
    /**
     * Builds a new data model on every call from the current list, and returns null when the list
     * is null or empty.
     */
    public Q_FunctionDataModel getQ_FunctionDataModel() {
        if (m_LstFunction != null && m_LstFunction.size() > 0) {
            return new Q_FunctionDataModel(m_LstFunction);            
        }       
        return null;
    }

    public TreeNode getRootFunction() {
        return rootFunction;
    }

    public void setRootFunction(TreeNode rootFunction) {
        this.rootFunction = rootFunction;
    }

    public TreeNode getSelectedNodeFunction() {
        return selectedNodeFunction;
    }

    public void setSelectedNodeFunction(TreeNode selectedNodeFunction) {
        this.selectedNodeFunction = selectedNodeFunction;
    }   
}
