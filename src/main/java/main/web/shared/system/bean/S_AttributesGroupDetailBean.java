/*
 * Backs a view-scoped JSF detail page for creating, editing, copying and deleting one attribute
 * group. On the first request the constructor reads the group id and an optional copy flag from
 * the query string. It then fills the bean through LoadDetail or CopyDetail, or through
 * AddNewDetail when no id is given. Save and delete actions run CheckInput and org-rights checks,
 * then call the ISystemCommonRemote EJB, which getISystemRemote looks up lazily and caches. After
 * each change the bean writes a marker under the session key KEY_REFRESH_MAIN and moves the
 * navigator list of ids that it shares with the list page.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseConstant;
import evnit.util.common.S_Key_ControlInfo;
import evnit.util.common.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.system.S_Attribute_Group;
import main.entity.shared.system.S_Lst_Obj;
import main.entity.shared.system.S_Organization;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageBean;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;
import main.web.shared.dialog.bean.OrganizationDialog;

@ManagedBean
@ViewScoped
public class S_AttributesGroupDetailBean extends BasePageBean implements Serializable 
{
    /**
     * Cached EJB handle, filled on the first call to getISystemRemote. Save code reads this field
     * directly after calling that getter.
     */
    private ISystemCommonRemote m_SystemRemote;
    /**
     * The group being shown or edited, and the object the form binds to. It is replaced on each
     * load, copy or clean.
     */
    private S_Attribute_Group m_Attribute_Group;
    private ResourcesFactory m_RfAttProp;
    /**
     * Passed unchanged as the second argument of AddNewAttributeGroup; the page sets it through
     * setCheck.
     */
    private boolean check = true;
    /**
     * CSS class values for the id, org and table-name inputs. They are set to "error" by
     * CheckInput and cleared by resetInputRequire.
     */
    String m_Style_TxtID;
    String m_Style_TxtOrgID;
    String m_Style_TxtTableName;
    /**
     * Validation message that onSaveDetail shows as a warning when CheckInput fails with a
     * non-empty message.
     */
    String m_MsgCheck;
    /**
     * Ordered ids for previous/next navigation, taken from the session key KEY_LSTID_FORNAV. When
     * it is null, UpdateListDetails and setPageDetailInfo do nothing.
     */
    List<String> m_LstID = null;
    
    boolean m_bEditTableName = false;
    /**
     * Lazy cache of list objects that are flagged as attribute-group targets, built once by
     * getDsLstObjs.
     */
    List<S_Lst_Obj> m_LstObjs;
    /**
     * Selected object ids. They are stored on the entity as comma-joined text in usingby and
     * defaulttoall.
     */
    List<String> m_LstObjsID_Use;
    List<String> m_LstObjsID_Default;
    /**
     * True when the page was opened with a copy query parameter; saving then calls
     * CopyAttributeGroup instead of AddNewAttributeGroup.
     */
    private boolean m_Copy = false;
    private boolean m_usedAll = false;
    /**
     * Id of the source group in copy mode, passed to CopyAttributeGroup along with the new group.
     */
    private String m_AttrgroupidOld;
    
    /**
     * Tracks the last user action. In the shown code it is only ever set to eAdd, by AddNewDetail,
     * and getDtIsDisabledSaveMain reads it.
     */
    private enum enumAction
    {
        eNone,
        eAdd,
        eEdit,
        eDelete,
        eChangeStatus,
        eDuplicate
    }
    /**
     * Starts at eNone, so for a loaded record getDtIsDisabledSaveMain depends only on the edit
     * rights.
     */
    private enumAction m_eActionCurrent=enumAction.eNone;    
    
    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public S_AttributesGroupDetailBean()
    {
        
        // The message bundle for attribute-specific texts; it is used by CheckInput, the delete
        // warnings and the table-exists messages.
        if (m_RfAttProp == null)
            m_RfAttProp= new ResourcesFactory("main/web/shared/system/prop/S_AttributeProp");
        
        // Setup runs only on the first GET. On a postback the view-scoped instance already holds
        // its state.
        if (!isPostback())
        {
            // The list is shared by reference with the session, so adds and removes in
            // UpdateListDetails also change the list the caller stored.
            m_LstID = (List<String>) WorkingContext.getSessionValue("KEY_LSTID_FORNAV");
            String attrgroupid = WorkingContext.getRequestQueryString("attrgroupid");
            
            if(attrgroupid !=null){
                
                String strCopy = WorkingContext.getRequestQueryString("copy");
                // Any value of copy, even an empty one, turns on copy mode; only a missing
                // parameter means normal load.
                m_Copy = strCopy != null;
                if (m_Copy) {
                    // A copy starts with its own empty navigation list, so saving or navigating
                    // does not change the session list.
                    m_LstID = new ArrayList<>();
                    CopyDetail(attrgroupid);
                } else {
                    LoadDetail(attrgroupid);
                }
                // Runs after loading, so the form mode it sets overrides the one set by LoadDetail;
                // a copy stays in add mode. Without org access it clears the screen back to view mode.
                fDtShowEditGROUPID(attrgroupid);
                // fDtShowEditGROUPID puts a readable record into eUpdate. For a copy this switches
                // the form back to add mode so the copied data is saved as a new group.
                if (m_Copy && getFormMode() == BaseConstant.enumFormMode.eUpdate)
                    setFormMode(BaseConstant.enumFormMode.eAddNew);
                setPageDetailInfo(BaseConstant.enumResultSetPosition.eInit);
                
                
            }
            else
                AddNewDetail();
            
            // Cleared on open so the list page refreshes only if a later save or delete writes a
            // new marker.
            WorkingContext.setSessionValue("KEY_REFRESH_MAIN", null);
        }
    }
    
    // </editor-fold>

    public void CleanScreen()
    {
        // Resets the entity to an enabled, non-fixed group owned by the current organization. It
        // also empties both object-id lists and clears validation styles.
        m_Attribute_Group = new S_Attribute_Group();
        m_Attribute_Group.setEnable(true);
        m_Attribute_Group.setsOrganization(getOrganization());
        m_Attribute_Group.setIsfix(false);
        m_LstObjsID_Use=new ArrayList<String>(); // review and check this sentence again later
        m_LstObjsID_Default=new ArrayList<String>();// review and check this sentence again later
        m_bEditTableName=false; 
        resetInputRequire();
    }
    
    public S_Organization getOrganization()
    {
        // Looks up the session's current organization by id. The result may be null if the id has
        // no match.
        String nOrg=WorkingContext.getOrganizationCurrent();
        S_Organization org=getISystemRemote().findById(nOrg, S_Organization.class);
        return org;
    }
    public List getDsLstObjs()
    {
        // Built on the first call only. Entries whose isattrgroup is null or false are dropped,
        // and a null result from the EJB leaves an empty list.
        if(m_LstObjs==null){
            m_LstObjs= new ArrayList<S_Lst_Obj>();
            List<S_Lst_Obj> lst=getISystemRemote().getAllLst_Objs_ALL();
            if(lst !=null)
                for (S_Lst_Obj obj : lst) {
                    if(obj.getIsattrgroup()!=null && obj.getIsattrgroup())
                        m_LstObjs.add(obj);

                }
            }
        return m_LstObjs;
    }
    public void LoadDetail(String id)
    {
        try 
        {
            CleanScreen();
            // Starts in view mode; the constructor or navigator later calls fDtShowEditGROUPID,
            // which switches to update mode if access is allowed.
            setFormMode(BaseConstant.enumFormMode.eView);
            
            m_Attribute_Group= getISystemRemote().findById(id, S_Attribute_Group.class);
            
            if(m_Attribute_Group != null)
            {
                if(m_Attribute_Group.getUsingby() != null && !m_Attribute_Group.getUsingby().trim().isEmpty())
                {
                    // Splits the stored comma text, for example "A,B" into [A, B]. Only the whole
                    // string is trimmed, so a value like "A, B" keeps the space in " B".
                    // Arrays.asList returns a fixed-size list backed by the array.
                    String[] strTemps = m_Attribute_Group.getUsingby().trim().split("\\,");
                    m_LstObjsID_Use = Arrays.asList(strTemps);
                }
                if(m_Attribute_Group.getDefaulttoall() != null && !m_Attribute_Group.getDefaulttoall().trim().isEmpty())
                {
                    String[] strTemps = m_Attribute_Group.getDefaulttoall().trim().split("\\,");
                    m_LstObjsID_Default = Arrays.asList(strTemps);
                }
            }
            else
            {
               // When the id is not found, the inherited delete and save flags are set and the
               // entity stays null.
               m_bDelete=true;
               m_bSave=true;
            }
            
        } 
        catch (Exception ex) 
        {
            showErrorFromException(ex,S_AttributesGroupDetailBean.class.getName()+ "LoadDetail()");
        }
    }
    public String getLstObjConvert(List<String> lstObjsID)
    {
       // Joins the ids with commas, for example [A, B] into "A,B". A null list, an empty list or
       // only empty ids give null, so the column is stored as null and not as an empty string.
       String str="";
       if(lstObjsID !=null)
       {
                for (String id : lstObjsID) 
                {
                    if(str.isEmpty())
                        str=id;
                    else
                        str+=","+id;
                }
       }
       if(str.isEmpty())
           return null;
       return str;
    }
    public void AddNewDetail()
    {
        CleanScreen();
        setFormMode(BaseConstant.enumFormMode.eAddNew);
        //set orgid neu moi chon 1 to chuc
        if(!Tools.fSQLConvertLstStrValForIn(WorkingContext.getWorkingInfo().getOrgid(), ",").contains(","))
            m_Attribute_Group.setOrgid(WorkingContext.getWorkingInfo().getOrgid());
        m_eActionCurrent=enumAction.eAdd;
    }
    public void CopyDetail(String id)
    {
        try 
        {
            CleanScreen();
            setFormMode(BaseConstant.enumFormMode.eAddNew);
            // Kept so CopyAttributeGroup knows which source group to copy from, since the entity's
            // id is overwritten below.
            m_AttrgroupidOld = id;
            m_Attribute_Group= getISystemRemote().findById(id, S_Attribute_Group.class);
            
            if(m_Attribute_Group != null)
            {
                
                if(m_Attribute_Group.getUsingby() != null && !m_Attribute_Group.getUsingby().trim().isEmpty())
                {
                    String[] strTemps = m_Attribute_Group.getUsingby().trim().split("\\,");
                    m_LstObjsID_Use = Arrays.asList(strTemps);
                }
                if(m_Attribute_Group.getDefaulttoall() != null && !m_Attribute_Group.getDefaulttoall().trim().isEmpty())
                {
                    String[] strTemps = m_Attribute_Group.getDefaulttoall().trim().split("\\,");
                    m_LstObjsID_Default = Arrays.asList(strTemps);
                    
                }
                
                String str;
                int i;
                // Probes suffixes from _1 upward until no group has that id. For example, if GRP_1
                // exists and GRP_2 does not, the copy gets GRP_2. The loop makes one remote lookup
                // per suffix tried.
                for (i = 1;; i++) {
                    str = m_Attribute_Group.getAttrgroupid() + "_" + String.valueOf(i);
                    S_Attribute_Group group = getISystemRemote().findById(str, S_Attribute_Group.class);
                    if (group == null) {
                        break;
                    }
                }
                m_Attribute_Group.setAttrgroupid(str);
                // Prefixes the description with the localized msgCopyOf text and a space.
                m_Attribute_Group.setAttrgroupdesc(m_rfCommon.getMessage("msgCopyOf") + " " + m_Attribute_Group.getAttrgroupdesc());
                
                String tableName;
                // Same probe for the data table, but it checks the database for an existing table
                // rather than a group record. For example, ZAG_GRP gives ZAG_GRP_1 if that table
                // is not present.
                for (i = 1;; i++) {
                    tableName = m_Attribute_Group.getTablenameData() + "_" + String.valueOf(i);
                    if (!getISystemRemote().CheckExistTableInDB(tableName)) {
                        break;
                    }
                }
                m_Attribute_Group.setTablenameData(tableName);
                
                // The audit fields are cleared so the copy does not carry the source's creator and
                // modifier; CheckInput sets the creator again when saving in add mode.
                m_Attribute_Group.setUserCrDtime(null);
                m_Attribute_Group.setUserCrId(null);
                m_Attribute_Group.setUserMdfDtime(null);
                m_Attribute_Group.setUserMdfId(null);
            }
            else
            {
               m_bDelete=true;
               m_bSave=true;
            }
            
        } 
        catch (Exception ex) 
        {
            showErrorFromException(ex,S_AttributesGroupDetailBean.class.getName()+ "CopyDetail()");
        }
    }
    /**
     * Validates and normalizes the form before a save, returning false after setting a style and
     * message at the first failure. In add mode it can rewrite the group id from the key
     * generator. It always rewrites the table name, serializes the object lists and stamps audit
     * fields, so calling it changes the entity even when it fails later.
     */
    private boolean CheckInput()
    {
       try 
       {
           
           // Clears the previous error styles and message so only this run's problems are shown.
           resetInputRequire();
           if(m_Attribute_Group == null)
               return false;
            boolean bCheck= true;
            // Alias of m_Attribute_Group; the checks below mix both names for the same object.
            S_Attribute_Group g = m_Attribute_Group;
            
            if(g.getAttrgroupid() == null || g.getAttrgroupid().trim().isEmpty())
            {
                bCheck = false;
                m_Style_TxtID="error";
            }
            if(g.getAttrgroupdesc() == null || g.getAttrgroupdesc().trim().isEmpty()){
                bCheck = false;
                m_Style_TxtID="error";
            }
            if(!bCheck)
            {
                m_MsgCheck=m_rfCommon.getMessage("msgNotEnoughDataInput");
                return false;
            }
            
            
            // Trimming happens only after both required checks pass, so a blank value is never
            // trimmed into an empty id.
            g.setAttrgroupid(g.getAttrgroupid().trim());
            
            g.setAttrgroupdesc(g.getAttrgroupdesc().trim());
            //neu them moi va orgid la 1 gia tri
            if(getFormMode().equals(BaseConstant.enumFormMode.eAddNew) && !m_Attribute_Group.getOrgid().isEmpty()){
                S_Organization Temp=getISystemRemote().findById(m_Attribute_Group.getOrgid(), S_Organization.class);
                if(Temp==null)
                {
                    m_Style_TxtOrgID = "error";
                    m_MsgCheck=m_RfAttProp.getMessage("detail_MsgOrgNotExists");
                    return false;
                }
                ISystemCommonRemote iscr = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
                S_Key_ControlInfo kc = new S_Key_ControlInfo(m_Attribute_Group.getAttrgroupid(), S_Attribute_Group.class.getSimpleName());
                // Asks the EJB's key generator to build the final id from the typed id and the
                // entity class name. A null result or a non-zero gen status stops the save.
                kc = iscr.getGenKeyID(kc);
                if(kc == null || kc.getGenStatus()!=0)
                { 
                    showErrorFromGenKey(kc, S_AttributesGroupDetailBean.class.getName()+ ".CheckInput()");
                    return false;
                }
                String tmp = kc.getOutputValue();
                // Turns the generated org dot prefix into an underscore. With current org HQ,
                // "HQ.HQ.G1" becomes "HQ_G1", and "HQ.G1" also becomes "HQ_G1".
                if(tmp.contains(WorkingContext.getOrganizationCurrent() + "." + WorkingContext.getOrganizationCurrent() + "."))
                     tmp=tmp.replace(WorkingContext.getOrganizationCurrent() + "." + WorkingContext.getOrganizationCurrent() + ".", WorkingContext.getOrganizationCurrent() + "_");
                else
                     tmp=tmp.replace(WorkingContext.getOrganizationCurrent()+".", WorkingContext.getOrganizationCurrent()+"_");
                m_Attribute_Group.setAttrgroupid(tmp);
                
            }
            
            // Neu table name bo trong, panel thi bo tu dong lay theo ID
            if(g.getTablenameData() != null && !g.getTablenameData().trim().isEmpty())
            {
                // Table names are stored in upper case with a ZAG prefix. "abc" becomes "ZAG_ABC"
                // and "zag_items" stays "ZAG_ITEMS". Names of four or fewer characters always get
                // the prefix, so "ZAGX" becomes "ZAG_ZAGX".
                g.setTablenameData(g.getTablenameData().trim().toUpperCase());
                if(g.getTablenameData().length()>4)
                {
                    String prefix = g.getTablenameData().substring(0, 3);
                    if(!prefix.equals("ZAG"))
                        g.setTablenameData("ZAG_" + g.getTablenameData());
                }
                else
                    g.setTablenameData("ZAG_" + g.getTablenameData());
            }
            else
                g.setTablenameData("ZAG_" + g.getAttrgroupid().toUpperCase());
            
            if(getFormMode()==BaseConstant.enumFormMode.eAddNew)
            {
                // Writes the orgid back unchanged.
                g.setOrgid(g.getOrgid());
                // checkID_Standard is inherited from BasePageBean; here it is applied to the group
                // id in add mode and to the table name in every mode.
                if(! checkID_Standard(g.getAttrgroupid()))
                {
                    m_Style_TxtID = "error";
                    return false;
                }
                // The uniqueness check runs on the generated id, not the typed one.
                S_Attribute_Group group=getISystemRemote().findById(m_Attribute_Group.getAttrgroupid(), S_Attribute_Group.class);
                if(group!=null)
                {
                    m_MsgCheck=m_rfCommon.getMessage("msgIDExist");
                    m_Style_TxtID = "error";
                    return false;
                }
            }
            if(! checkID_Standard(g.getTablenameData()))
            {
                m_MsgCheck = m_rfCommon.getMessage("msgDataInputError");
                m_Style_TxtTableName = "error";
                return false;
            }
            if(getFormMode()==BaseConstant.enumFormMode.eAddNew){
                // A new group's table must not already exist in the database.
                if(getISystemRemote().CheckExistTableInDB(g.getTablenameData()))
                {
                    m_MsgCheck=m_RfAttProp.getMessage("dlg_group_MsgTableExist");
                    m_Style_TxtTableName = "error";
                    return false;
                }
            }
            else
            {
                // In edit mode the stored record is read again, both to confirm it still exists
                // and to compare table names.
                S_Attribute_Group group=getISystemRemote().findById(m_Attribute_Group.getAttrgroupid(), S_Attribute_Group.class);
                if(group==null)
                {
                    m_MsgCheck=m_rfCommon.getMessage("msgRecordNotExist");
                    m_Style_TxtID = "error";
                    return false;
                }
                //kiem tra ten table thay doi so voi ten cu
                if(!group.getTablenameData().equalsIgnoreCase(g.getTablenameData()))
                {
                    if(getISystemRemote().CheckExistTableInDB(g.getTablenameData()))
                    {
                        m_MsgCheck=m_RfAttProp.getMessage("dlg_group_MsgTableExist");
                        m_Style_TxtTableName = "error";
                        return false;
                    }
                }
            }
            // The selected ids are stored as comma-joined text, or as null when nothing is
            // selected.
            g.setUsingby(getLstObjConvert(m_LstObjsID_Use));
            g.setDefaulttoall(getLstObjConvert(m_LstObjsID_Default));
            
            // set user info
            if (getFormMode() == BaseConstant.enumFormMode.eAddNew) {
                // Add mode stamps the creator and edit mode stamps the modifier, each with the
                // session user and the current time.
                m_Attribute_Group.setUserCrId(WorkingContext.getUserName());
                m_Attribute_Group.setUserCrDtime(new Date());
            } else {
                m_Attribute_Group.setUserMdfId(WorkingContext.getUserName());
                m_Attribute_Group.setUserMdfDtime(new Date());
            }
            
            return bCheck;
          
       } catch (Exception e) 
       {
           showErrorFromException(e, S_AttributesGroupDetailBean.class.getName()+ ".CheckInput()");
           return false;
       } 
    
    }
    /**
     * Returns false, meaning save is enabled, when the last action was an add or when editing is
     * allowed; otherwise it returns true.
     */
    public boolean getDtIsDisabledSaveMain()
    {
        if (!((m_eActionCurrent==enumAction.eAdd) || (!getDtIsDisabledEditDataMain())) ){
            return true;
        }
        return false;
    }
    /**
     * Returns true in add mode and when the user lacks edit rights on the group's org, and false
     * only for a loaded group the user may edit.
     */
    public boolean getDtIsDisabledEditDataMain() 
    {
        
        if( !getIsAddNew()){
            if(!checkRightEditOrg(m_Attribute_Group.getOrgid()))
                return true;
        }else{
           return true; 
        }       
        return false;
    }
    public boolean getIsAddNew()
    {
        if(getFormMode().equals(BaseConstant.enumFormMode.eAddNew))
        {
            return true;
        }
        return false;
    }
    /**
     * Sets the form mode for a stored group. Missing records and orgs the user may not access
     * leave the form in view mode, and a denied access also clears the screen. Otherwise the form
     * goes to eUpdate.
     */
    protected final void fDtShowEditGROUPID(String sGROUPID) {
        try {
            S_Attribute_Group m_dtCurrentNew;
            m_dtCurrentNew = getISystemRemote().findById(sGROUPID,S_Attribute_Group.class);
            if (m_dtCurrentNew == null) {
                // The EJB's last action info becomes the error text when the id is not found.
                showError(getISystemRemote().getLastActionInfo(), S_AttributesGroupDetailBean.class.getName()+ ".fDtShowEditGROUPID()");
                setFormMode(BaseConstant.enumFormMode.eView);
                return;
            }
            if(!checkRightAccessOrg(m_dtCurrentNew.getOrgid()))
            {
               showError(m_rfCommon.getMessage("msgNotAccessOnOrg") + " (ID=" + m_dtCurrentNew.getOrgid() + ")", S_AttributesGroupDetailBean.class.getName()+ ".fDtShowEditGROUPID()");
                m_dtCurrentNew = null;
                setFormMode(BaseConstant.enumFormMode.eView);
                CleanScreen();
                return;
            }
            setFormMode(BaseConstant.enumFormMode.eUpdate);
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesGroupDetailBean.class.getName()+ ".fDtShowEditGROUPID()");
        }
    }
    /**
     * Keeps the navigation list in step after a save (type 0) or a delete (type 1). It moves the
     * navigator and, on delete, loads the record at the new position.
     */
    private void UpdateListDetails(int type, String id)
    {
        if (m_LstID == null) {
            return;
        }
        switch (type) {
            case 0://Add
                // A new id is appended and the navigator points at the last position.
                m_LstID.add(id);
                updateNavigator(m_LstID.size() - 1, m_LstID);
                break;
            case 1: // delete
                if (m_LstID.contains(id)) {
                    //Xác dinh vi trí hiên tai và next record
                    int idx = m_LstID.indexOf(id);
                    m_LstID.remove(id);
                    int idxNew = 0;
                    if (idx < m_LstID.size() - 1) {
                        idxNew = idx + 1;
                    } else if (idx >= m_LstID.size() - 1) {
                        // Removing the only id gives idxNew -1, so the range check below sends the
                        // form to eInit and nothing is loaded.
                        idxNew = m_LstID.size() - 1;
                    } else {
                        if (idx > 0) {
                            idxNew = idx - 1;
                        }
                    }
                    //show detail for ID moi
                    if (idxNew >= 0 && idxNew < m_LstID.size()) {
                        LoadDetail(m_LstID.get(idxNew));
                        updateNavigator(idxNew, m_LstID);

                    } else {
                        setFormMode(BaseConstant.enumFormMode.eInit);
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void setPageDetailInfo(BaseConstant.enumResultSetPosition resultSetPosition) {
         try 
         {
            // The navigator is disabled first; the early returns below leave it disabled when
            // there is no list or the current id is not in it.
            setDisableNavigator(true);

            //chon thong tin hien tai
            if( m_LstID==null || m_Attribute_Group==null || m_LstID.isEmpty() || m_Attribute_Group.getAttrgroupid()==null)
                return;

            //Xác dinh vi trí hiên tai va next record
            String id=m_Attribute_Group.getAttrgroupid();
            int idx=m_LstID.indexOf(id);
            if(idx<0 || idx>=m_LstID.size())
                return;
            
            // eInit does not reload the entity. It only applies the access check and the position
            // to the record the constructor already loaded.
            if(resultSetPosition.equals(BaseConstant.enumResultSetPosition.eInit)) {
                
                fDtShowEditGROUPID(m_LstID.get(idx));
                updateNavigator(idx, m_LstID);
                
            } else if(resultSetPosition.equals(BaseConstant.enumResultSetPosition.eFirst)){
                LoadDetail(m_LstID.get(0));
                fDtShowEditGROUPID(m_LstID.get(0));
                updateNavigator(0, m_LstID);
            }else if(resultSetPosition.equals(BaseConstant.enumResultSetPosition.ePrevious)){
                // The shifted index is still used below the bound check, so the access check and
                // navigator call run even when the load was skipped.
                idx--;
                if(idx >= 0){
                    LoadDetail(m_LstID.get(idx));
                }   
                fDtShowEditGROUPID(m_LstID.get(idx));
                updateNavigator(idx, m_LstID);
            }else if(resultSetPosition.equals(BaseConstant.enumResultSetPosition.eNext)){
                idx++;
                if(idx < m_LstID.size()){
                    LoadDetail(m_LstID.get(idx));
                }
                fDtShowEditGROUPID(m_LstID.get(idx));
                updateNavigator(idx, m_LstID);
            }else{
                // Any position not matched above is treated as last.
                LoadDetail(m_LstID.get(m_LstID.size() - 1));
                fDtShowEditGROUPID(m_LstID.get(m_LstID.size() - 1));
                updateNavigator(m_LstID.size() - 1, m_LstID);
            } 
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void resetInputRequire() 
    {
        // Empty strings, not null, so the page renders no error class and onSaveDetail's isEmpty
        // check on m_MsgCheck is safe.
        m_Style_TxtID = "";
        m_Style_TxtOrgID = "";
        m_Style_TxtTableName = "";
        m_MsgCheck = "";
    }
    
//--Start: event Actions---  
    // <editor-fold defaultstate="collapsed" desc="Implement methods for interface">
    public void onAddNewDetail(javax.faces.event.ActionEvent event) 
    {
       try {
           // Resets the page to a fresh record in add mode, with errors caught and shown.
           AddNewDetail();
       } catch (Exception ex)
       {
           showErrorFromException(ex, S_AttributesGroupDetailBean.class.getName()+ ".onAddNewDetail()");
       }
    }
    public void onSaveDetail(javax.faces.event.ActionEvent event) 
    {
         
        try 
        {
            // CheckInput has already changed the entity, including the generated id and table
            // name, before any right check here.
            if (!CheckInput()) 
            {
                // Some failures, such as a bad id format or a key-generator error, can leave the
                // message empty; then no warning is added here.
                if (!m_MsgCheck.isEmpty()) 
                {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_MsgCheck);
                }
                return; // Nhap sai du lieu
            }
            if(!checkRightEditOrg(m_Attribute_Group.getOrgid()))
            {
                String s=m_rfCommon.getMessage("msgNotRightOnOrg") + " (ID=" + m_Attribute_Group.getOrgid() + ")";
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, s);
                return;
            }
            if(getFormMode()==BaseConstant.enumFormMode.eAddNew){//Add bo
                // The null check matters because the getter returns null when the EJB lookup
                // fails; after it succeeds, m_SystemRemote is set and used directly.
                if(getISystemRemote() != null) 
                {
                    if (m_Copy) {
                        // A copy is saved without checking a boolean result. Afterwards the
                        // view-mode form has its delete and save flags set, and the navigation
                        // list is not updated.
                        m_SystemRemote.CopyAttributeGroup(m_Attribute_Group, m_AttrgroupidOld);
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
                        setFormMode(BaseConstant.enumFormMode.eView);
                        m_bEditTableName = false;
                        m_bDelete = true;
                        m_bSave = true;
                        WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "SaveCopy");
                    } else if (m_SystemRemote.AddNewAttributeGroup(m_Attribute_Group, check)) {
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
                        setFormMode(BaseConstant.enumFormMode.eView);
                        m_bEditTableName = false;
                        // Appends the saved id to the navigation list so the navigator can step to
                        // the new record.
                        UpdateListDetails(0, m_Attribute_Group.getAttrgroupid());
                        WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "AddNew");
                    
                    } else {
                        showError(m_rfCommon.getMessage("msgSaveError") + BaseConstant.CRLF() + getISystemRemote().getLastActionInfo(), S_AttributesGroupDetailBean.class.getName() + ".onSaveDetail()");
                    }
                }
            }else {//Update Infomation
                if(getISystemRemote() != null) 
                {
                    // Update mode saves through UpdateAttributeGroup and does not touch the
                    // navigation list.
                    if (m_SystemRemote.UpdateAttributeGroup(m_Attribute_Group)) {
                        WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
                        setFormMode(BaseConstant.enumFormMode.eView);
                        WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "Update");
                    } else
                        showError(m_rfCommon.getMessage("msgSaveError") + BaseConstant.CRLF() + getISystemRemote().getLastActionInfo(), S_AttributesGroupDetailBean.class.getName()+ ".onSaveDetail()");
                }
            }
        } catch (Exception ex) 
        {
            showErrorFromException(ex, S_AttributesGroupDetailBean.class.getName()+ ".onSaveDetail()");
        }
    }
    public void onDeleteDetail(javax.faces.event.ActionEvent event) 
    {
        try 
        {
            // Does nothing when there is no id or no EJB.
            if(m_Attribute_Group.getAttrgroupid()!=null && getISystemRemote()!=null)
            {
                if(!checkRightEditOrg(m_Attribute_Group.getOrgid()))
                {
                    String s=m_rfCommon.getMessage("msgNotRightOnOrg") + " (ID=" + m_Attribute_Group.getOrgid() + ")";
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, s);
                    return;
                }
                String id=m_Attribute_Group.getAttrgroupid();
                // The code handles 0 as success, -1 as an error shown with the EJB's last action
                // info, and 1 as a group that still contains attributes. Any other value shows
                // nothing.
                int iDel=getISystemRemote().deleteAttributeGroup(id);
                if(iDel==0){
                    WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "Del");
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgDeleteSuccess"));
                    // The screen is cleared before UpdateListDetails, which may then load the next
                    // id in the list.
                    CleanScreen();
                    UpdateListDetails(1, id);
                } else if(iDel==-1)
                    showError(m_rfCommon.getMessage("msgDeleteError") + BaseConstant.CRLF() + getISystemRemote().getLastActionInfo(), S_AttributesGroupDetailBean.class.getName()+ ".onDeleteDetail()");
                else if(iDel==1)
                     WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("dlg_group_MsgGroupContainAttribute"));
            }
        } 
        catch (Exception ex) 
        {
            showErrorFromException(ex, S_AttributesGroupDetailBean.class.getName()+ ".onDeleteDetail()");
        }
    }
    public void onAcceptOrganizationClick(ActionEvent event) 
    {
        // Only the first selected organization is used; an empty or null selection leaves the
        // orgid unchanged.
        List<S_Organization> lst=OrganizationDialog.getSelected();
        if(lst !=null && !lst.isEmpty())
        {
           S_Organization org=lst.get(0);
           m_Attribute_Group.setOrgid(org.getOrgid());
        }
    }
// </editor-fold>
//--End: event Actions---  
//  -->Start: get|set Properties<-- 
    public ISystemCommonRemote getISystemRemote() {
        try 
        {
            // Looks up the EJB once, and on later calls runs EjbContext.LoginEJB instead. Any
            // exception makes the getter return null, so callers check for null.
            if (m_SystemRemote == null)
                m_SystemRemote = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
            else
                EjbContext.LoginEJB();
        }
        catch (Exception e)
        {
            return null;
        }
        return m_SystemRemote;
    }
    
    
    public S_Attribute_Group getAttributeGroup() {
        // Gives the form a non-null group owned by the current organization if none has been
        // loaded.
        if (m_Attribute_Group == null) 
        {
            m_Attribute_Group = new S_Attribute_Group();
            m_Attribute_Group.setsOrganization(getOrganization());
        }
        return m_Attribute_Group;
    }

    public Boolean getTxtIDReadOnly() {
        // The id can be typed only in add mode; loaded groups keep their id.
        if (getFormMode() == BaseConstant.enumFormMode.eAddNew) {
            return false;
        }
        return true;
    }
    public String getStyle_TxtID() {
        return m_Style_TxtID;
    }
    public String getStyle_TxtOrgID() {
        return m_Style_TxtOrgID;
    }
 
    public String getStyle_TxtTableName() {
        return m_Style_TxtTableName;
    }

   
    public List<String> getLstObjsID_Default() {
        try {
            return m_LstObjsID_Default;
        } catch (Exception e) {
            return null;
        }
    }

    public void setLstObjsID_Default(List<String> m_LstObjsID_Default) {
        this.m_LstObjsID_Default = m_LstObjsID_Default;
    }

    public List<String> getLstObjsID_Use() {
        try {
            return m_LstObjsID_Use;
        } catch (Exception e) {
            return null;
        }
    }

    public void setLstObjsID_Use(List<String> m_LstObjsID_Use) {
        this.m_LstObjsID_Use = m_LstObjsID_Use;
    }

    public boolean isM_bEditTableName() {
        return m_bEditTableName;
    }

    public void setM_bEditTableName(boolean m_bEditTableName) {
        this.m_bEditTableName = m_bEditTableName;
    }
    /**
     * Returns the description of the group's organization, or null when the group, its orgid or
     * the organization is missing.
     */
    public String getOrgDesc()
    {
        if(m_Attribute_Group !=null)
        {
            //add nhieu to chuc moi hien thi dropdown
            if(Tools.fSQLConvertLstStrValForIn(WorkingContext.getWorkingInfo().getOrgid(), ",").contains(","))
            {
                if(m_Attribute_Group.getOrgid()==null)
                    return null;
                if(m_Attribute_Group.getOrgid().isEmpty())
                    return null;
                S_Organization org=getISystemRemote().findById(m_Attribute_Group.getOrgid(), S_Organization.class);
                if(org !=null)
                {
                    return org.getOrgdesc();
                }
            }
            //neu moi chon 1 to chuc ma trong form ko cho thay doi
            else
            {
                if(m_Attribute_Group.getOrgid()==null)
                    return null;
                S_Organization org=getISystemRemote().findById(m_Attribute_Group.getOrgid(), S_Organization.class);
                if(org !=null)
                {
                    return org.getOrgdesc();
                }
            }
            
        }
        return null;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean bcheck) {
        check = bcheck;
    }

    /**
     * Plain flag exposed to the page; nothing else in this class reads or writes it.
     */
    public boolean isM_usedAll() {
        return m_usedAll;
    }

    public void setM_usedAll(boolean m_usedAll) {
        this.m_usedAll = m_usedAll;
    }

    
    
}
