/*
 * Backs a view-scoped JSF page listing attribute groups and the attributes of one current group,
 * with reads, deletes, moves and reorders done through the system remote service. On the first
 * request the groups load under a filter code and the first becomes current, filling the attribute
 * grid. Toolbar handlers return a "Method" callback parameter, often with an "id", and store an id
 * list under session key KEY_LSTID_FORNAV. Deletes span two requests: a start handler builds the
 * confirmation and records the pending action, then onDeleteEnd runs the matching end method. A
 * non-empty KEY_REFRESH_MAIN value on dialog close triggers a reload.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;

import main.ContextResources.EjbContext;
import main.entity.shared.system.S_Attribute;
import main.entity.shared.system.S_Attribute_Group;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;

import org.primefaces.PrimeFaces;
import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.CloseEvent;
import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class S_AttributesMgtBean extends BasePageCommon implements Serializable {

    /**
     * Cached service handle, set lazily by getISystemRemote; onChangeAttGroup and refreshGrdAG
     * read the field directly, so they depend on an earlier getISystemRemote call, such as the one
     * made by the first load, having filled it.
     */
    private ISystemCommonRemote m_SystemRemote;
    // Group
    private List<S_Attribute_Group> m_lstAttribute_Groups;
    /**
     * Row selected in the group table; checkSelectionGroup prefers it over the row checkboxes, and
     * it is cleared whenever the group list is rebuilt from scratch.
     */
    private S_Attribute_Group m_AttributeGroupSelected;
    /**
     * Recomputed from the list on every getGroupRowCount call, so the stored value is only the
     * last result.
     */
    private int m_GroupRowCount = 0;
    /**
     * Bound to the header checkbox; onChkAllGroupChange copies it to every row, and each fresh
     * list load resets it to false.
     */
    private boolean m_bCheckAll = false;
    private String m_dlgGroupHeader;
    /**
     * The current group, whose attributes fill the grid and whose description is the grid header;
     * loadAttributesGroup keeps it across reloads by reading it again by id.
     */
    private S_Attribute_Group m_AttributeGroup;
    // Attribute
    private List<S_Attribute> m_lstAttributes;
    /**
     * Rows selected in the attribute grid; edit, delete, move in/out and reorder all act on this
     * array.
     */
    private S_Attribute[] arrSelectAttributes;
    private int m_AttRowCount = 0;
    // ---- general
    private String m_sDeleteMsg;
    private ResourcesFactory m_RfAttProp;
    /**
     * False makes refreshGrdAG show public groups only; true makes it filter by m_filter.
     */
    public boolean filter = false;
    /**
     * Filter code passed to getAllS_AttibuteGroup; set to "A" on the first request and replaced by
     * usingby whenever usingby is set.
     */
    private String m_filter;
    private String usingby;

    /**
     * Records which confirmation is pending, because both delete confirmations end in the same
     * onDeleteEnd; that switch handles only eGroupDelete and eAttDelete, and every other value
     * does nothing.
     */
    private static enum enumAction {

        eNone,
        eGroupAdd,
        eGroupEdit,
        eGroupDelete,
        eAttAdd,
        eAttEdit,
        eAttDelete
    };
    private enumAction m_eActionCurrent = enumAction.eNone;
    /**
     * Output of checkSelectionGroup, reset to an empty string at the start of each call.
     */
    String m_Attrgroupid;

    /**
     * Postbacks skip loading and keep the lists the bean already holds; only the first request
     * sets the default filter and loads groups, which also picks and loads the first group's
     * attributes.
     */
    public S_AttributesMgtBean() {
        if (m_RfAttProp == null) {
            m_RfAttProp = new ResourcesFactory("main/web/shared/system/prop/S_AttributeProp");
        }
        if (!this.isPostback()) {
            m_filter = "A";
            loadAttributesGroup();
        }
    }

    /**
     * Does nothing while a list is held or the remote is unavailable, so callers null
     * m_lstAttribute_Groups first to force a fetch. When a current group exists it is read again
     * by id and its attributes are not reloaded here; when there is none and the list has rows,
     * the first row becomes current and selected and its attributes load. Example: after
     * onFilterAttg clears everything, a list [G1, G2] makes G1 current.
     */
    private void loadAttributesGroup() {
        if (this.usingby != null) {
            m_filter = this.usingby;
        }
        if (this.getISystemRemote() != null && m_lstAttribute_Groups == null) {
            this.m_bCheckAll = false;
            m_lstAttribute_Groups = m_SystemRemote.getAllS_AttibuteGroup(WorkingContext.getWorkingInfo(), m_filter);
            if (m_AttributeGroup != null) {
                m_AttributeGroup = getISystemRemote().findById(m_AttributeGroup.getAttrgroupid(), S_Attribute_Group.class);
            }
            if (m_AttributeGroup == null && m_lstAttribute_Groups != null && !m_lstAttribute_Groups.isEmpty()) {
                m_AttributeGroup = m_lstAttribute_Groups.get(0);
                m_AttributeGroupSelected = m_AttributeGroup;
                loadGridAttributes(m_AttributeGroup.getAttrgroupid());
            }
        }
    }

    /**
     * Refetches with usingby and stores it as m_filter so later reloads keep the choice; the
     * current group and attribute grid stay as they were.
     */
    public void onChangeAttGroup() {

        this.m_lstAttribute_Groups = this.m_SystemRemote.getAllS_AttibuteGroup(WorkingContext.getWorkingInfo(), usingby);
        m_filter = usingby;
    }

    /**
     * Publishes the ids of all listed groups in list order; SaveSessionArrAttrid and
     * onEditAttribute write the same key, so whichever action ran last decides what it holds.
     */
    private void SaveSessionArrAttrgroupid() {
        java.util.List<String> lst = new ArrayList<String>();

        if (m_lstAttribute_Groups != null) {
            for (S_Attribute_Group group : m_lstAttribute_Groups) {
                lst.add(group.getAttrgroupid());
            }
        }
        WorkingContext.setSessionValue("KEY_LSTID_FORNAV", lst);
    }

    /**
     * A selected row wins; otherwise the first checked group in list order is used. Example: no
     * row selected and groups B and C checked gives m_Attrgroupid = B's id and true; nothing
     * checked shows a warning and returns false.
     */
    private boolean checkSelectionGroup() {
        this.m_Attrgroupid = "";
        if (this.m_AttributeGroupSelected == null) {
            for (S_Attribute_Group group : this.m_lstAttribute_Groups) {
                if (group.getbChecked()) {
                    this.m_Attrgroupid = group.getAttrgroupid();
                    return true;
                }
            }
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("main_group_msgNotChooseGroup"));
            return false;
        } else {
            this.m_Attrgroupid = this.m_AttributeGroupSelected.getAttrgroupid();
            return true;
        }
    }

    /**
     * Clears the current group, selection, attributes and list so loadAttributesGroup fetches
     * under the current filter and makes the first group current.
     */
    public void onFilterAttg() {
        this.m_AttributeGroup = null;
        this.m_lstAttributes = null;
        this.m_AttributeGroupSelected = null;
        this.m_lstAttribute_Groups = null;
        loadAttributesGroup();

    }

    /**
     * Sends only the "Method" mode with no id, since a new group has none yet.
     */
    public void onAddNewGroup(ActionEvent event) {
        try {
            SaveSessionArrAttrgroupid();
            PrimeFaces.current().ajax().addCallbackParam("Method", "eGroupAdd");
            this.m_dlgGroupHeader = m_RfAttProp.getMessage("dlg_group_Header");
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onAddNewGroup()");
        }
    }

    /**
     * The id sent is the one checkSelectionGroup chose, so a selected row takes precedence over
     * checked rows.
     */
    public void onEditGroup(ActionEvent event) {
        try {
            if (checkSelectionGroup()) {
                SaveSessionArrAttrgroupid();
                PrimeFaces.current().ajax().addCallbackParam("Method", "eGroupEdit");
                PrimeFaces.current().ajax().addCallbackParam("id", m_Attrgroupid);
                this.m_dlgGroupHeader = m_RfAttProp.getMessage("dlg_group_Header");

            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onEditGroup()");
        }
    }

    /**
     * Sends no callback parameters; it only refreshes the navigation id list and the dialog
     * header.
     */
    public void onEditGroupFromGrid(ActionEvent event) {
        try {
            SaveSessionArrAttrgroupid();
            this.m_dlgGroupHeader = m_RfAttProp.getMessage("dlg_group_Header");
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onEditGroupFromGrid()");
        }
    }

    public void onDeleteGroupStart(ActionEvent event) {
        try {
            int count = 0;
            boolean bcheck = false;
            S_Attribute_Group attribute_Group = new S_Attribute_Group();

            if (m_lstAttribute_Groups != null) {
                for (S_Attribute_Group group : m_lstAttribute_Groups) {
                    if (group.getbChecked() && group.getIsfix() == false) {
                        S_Attribute_Group attGroup = getISystemRemote().findById(group.getAttrgroupid(), S_Attribute_Group.class);
                        if (getISystemRemote().checkEsistDataInTable(attGroup.getTablenameData())) {
                            bcheck = true;
                            break;
                        }
                        count++;
                        attribute_Group = group;

                    }
                }
            }
            if (bcheck) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("msgDeleteError"));
            } else if (count <= 0) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("main_group_msgNotChooseGroup"));

            } else {
                m_sDeleteMsg = m_RfAttProp.getMessage("main_group_msgComfirmDelete");
                m_sDeleteMsg = m_sDeleteMsg.replaceAll("@count", String.valueOf(count));
                if (count == 1) {
                    m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", " ('" + attribute_Group.getAttrgroupid() + "')");
                } else {
                    m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", "");
                }
                // The pending action is recorded only on this success path, so a refused start
                // leaves onDeleteEnd without a group delete to run.
                m_eActionCurrent = enumAction.eGroupDelete;
                PrimeFaces.current().ajax().addCallbackParam("Method", "eGroupDelete");
            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onDeleteGroupStart()");
        }
    }

    /**
     * Reached only through onDeleteEnd after the user confirms. It runs in a later request than
     * onDeleteGroupStart and works from the checked flags as they stand now: fixed groups are
     * skipped as there, but groups whose data table holds rows are not filtered out again here.
     */
    private void onDeleteGroupEnd(ActionEvent event) {
        try {
            if (m_lstAttribute_Groups != null) {
                for (S_Attribute_Group group : m_lstAttribute_Groups) {
                    if (group.getbChecked() && group.getIsfix() == false) {
                        S_Attribute_Group as = this.getISystemRemote().findById(group.getAttrgroupid(), S_Attribute_Group.class);
                        // The first group the user may not edit ends the whole loop; groups
                        // already deleted earlier in the loop stay deleted, and the list reload
                        // below is skipped by the return.
                        if (!checkRightEditOrg(as.getOrgid())) {
                            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgNotRightOnOrg") + " (ID=" + as.getOrgid() + ")");
                            return;
                        }

                        String id = group.getAttrgroupid();
                        int iDel = getISystemRemote().deleteAttributeGroup(id);

                        // A result of 0 for the current group clears m_AttributeGroup so the
                        // reload makes the first remaining group current; a result of 1 warns with
                        // the group's description and stops further deletions; other results go on
                        // to the next group.
                        if (iDel == 0 && m_AttributeGroup != null) {
                            // nếu xóa được thì xóa trên giao diện luôn
                            if (id.equals(m_AttributeGroup.getAttrgroupid())) {
                                m_AttributeGroup = null;
                            }

                        } else if (iDel == 1) {
                            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, group.getAttrgroupdesc(), m_RfAttProp.getMessage("dlg_group_MsgGroupContainAttribute"));
                            break;
                        }
                    }
                }
                // Nulling the list is required, as loadAttributesGroup fetches only when the list
                // is null.
                this.m_lstAttribute_Groups = null;
                loadAttributesGroup();
            }

        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onDeleteGroupEnd()");
        }
    }

    /**
     * Needs exactly one checked group, fixed ones included; zero and two or more give different
     * warnings. The dialog header becomes the copy label followed by the group id in brackets.
     */
    public void onCopyGroupStart(ActionEvent event) {
        try {
            int count = 0;
            S_Attribute_Group attribute_Group = new S_Attribute_Group();

            if (m_lstAttribute_Groups != null) {
                for (S_Attribute_Group group : m_lstAttribute_Groups) {
                    if (group.getbChecked()) {
                        count++;
                        attribute_Group = group;
                    }
                }
            }
            if (count <= 0) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("main_group_msgNotChooseGroup"));
            } else if (count > 1) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgChooseOneRecord"));
            } else {
                m_eActionCurrent = enumAction.eGroupDelete;
                PrimeFaces.current().ajax().addCallbackParam("Method", "eGroupCopy");
                PrimeFaces.current().ajax().addCallbackParam("id", attribute_Group.getAttrgroupid());
                this.m_dlgGroupHeader = m_RfAttProp.getMessage("main_Tbar_BtnCopyGroup") + " [" + attribute_Group.getAttrgroupid() + "]";
            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onDeleteGroupStart()");
        }
    }

    /**
     * The loop breaks at the first checked group, so count is at most 1 and any further checked
     * groups are ignored.
     */
    public void onViewGroupAssObjStart(ActionEvent event) {
        try {
            int count = 0;
            S_Attribute_Group attribute_Group = new S_Attribute_Group();

            if (m_lstAttribute_Groups != null) {
                for (S_Attribute_Group group : m_lstAttribute_Groups) {
                    if (group.getbChecked()) {
                        count++;
                        attribute_Group = group;
                        break;
                    }
                }
            }
            if (count <= 0) {
                WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("main_group_msgNotChooseGroup"));
            } else {
                m_eActionCurrent = enumAction.eGroupDelete;
                PrimeFaces.current().ajax().addCallbackParam("Method", "eGroupAssObj");
                PrimeFaces.current().ajax().addCallbackParam("id", attribute_Group.getAttrgroupid());
            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onDeleteGroupStart()");
        }
    }

    /**
     * The pending action is not reset here, so it stays until a later start handler sets another.
     */
    public void onDeleteEnd(ActionEvent event) {
        switch (m_eActionCurrent) {
            case eGroupDelete:
                onDeleteGroupEnd(event);
                break;
            case eAttDelete:
                onDeleteAttributeEnd(event);
                break;
        }
    }

    /**
     * getSessionValueAndRemove takes the flag out, and any non-empty string triggers a full list
     * reload; the selected row is cleared but the current group is kept and read again by id.
     */
    public void onCloseDetailAttributeGroup(CloseEvent event) {
        if (getISystemRemote() == null) {
            return;
        }
        // kiểm tra trong session có refresh k
        String s = (String) WorkingContext.getSessionValueAndRemove("KEY_REFRESH_MAIN");
        if (s != null && !s.isEmpty()) {
            m_AttributeGroupSelected = null;
            m_lstAttribute_Groups = null;
            this.loadAttributesGroup();
            WorkingContext.setSessionValue("KEY_REFRESH_MAIN", null);
        }
    }

    /**
     * The clicked group becomes both current and selected, and the attribute list is nulled before
     * its attributes are fetched.
     */
    public void onRowGroupSelect(SelectEvent event) {
        this.m_lstAttributes = null;
        m_AttributeGroup = (S_Attribute_Group) event.getObject();
        m_AttributeGroupSelected = m_AttributeGroup;
        loadGridAttributes(m_AttributeGroup.getAttrgroupid());
    }

    /**
     * Copies the header checkbox value, already written through setBcheckAll, onto the checked
     * flag of every listed group.
     */
    public void onChkAllGroupChange() {
        if (this.m_lstAttribute_Groups != null) {
            for (S_Attribute_Group group : this.m_lstAttribute_Groups) {
                group.setbChecked(this.m_bCheckAll);
            }
        }
    }

    /**
     * Runs only with exactly one selected attribute and an available remote; null, an empty array
     * or an unavailable remote falls to the final warning, which is the same message shown for two
     * or more. On success the grid reloads for the moved attribute's own group.
     */
    public void onAttributeMoveIn(ActionEvent event) {
        try {
            if (arrSelectAttributes != null) {
                if (arrSelectAttributes.length == 1 && this.getISystemRemote() != null) {
                    this.getISystemRemote().MTDTMoveIn(arrSelectAttributes[0].getAttrid());
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgMoveRecordSuccess"));
                    m_lstAttributes = null;
                    loadGridAttributes(arrSelectAttributes[0].getAttrgroupid());
                    return;
                } else if (arrSelectAttributes.length > 1) {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("msgChooseOneAttribute"));
                    return;
                }
            }
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("msgChooseOneAttribute"));
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onAttributeMoveIn()");
        }
    }

    /**
     * Mirrors onAttributeMoveIn with MTDTMoveOut and the same one-attribute rule.
     */
    public void onAttributeMoveOut(ActionEvent event) {
        try {
            if (arrSelectAttributes != null) {
                if (arrSelectAttributes.length == 1 && this.getISystemRemote() != null) {
                    this.getISystemRemote().MTDTMoveOut(arrSelectAttributes[0].getAttrid());
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgMoveRecordSuccess"));
                    m_lstAttributes = null;
                    loadGridAttributes(arrSelectAttributes[0].getAttrgroupid());
                    return;
                } else if (arrSelectAttributes.length > 1) {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("msgChooseOneAttribute"));
                    return;
                }
            }
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("msgChooseOneAttribute"));
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onAttributeMoveIn()");
        }
    }

    public void onAGFilterRefresh(ValueChangeEvent ev) {
        refreshGrdAG();
    }

    /**
     * Swaps only the group list; the current group and its attribute grid are left unchanged.
     */
    protected void refreshGrdAG() {
        if (!this.filter) {
            this.m_lstAttribute_Groups = null;
            m_lstAttribute_Groups = m_SystemRemote.getPublicAttr_Group(WorkingContext.getWorkingInfo());
        } else {
            this.m_lstAttribute_Groups = null;
            m_lstAttribute_Groups = m_SystemRemote.getAllS_AttibuteGroup(WorkingContext.getWorkingInfo(), m_filter);
        }
    }

    /**
     * The null second argument is passed through to the remote as is. Resetting the
     * formMain:dtAttribute table clears its paging and sort state from the previous group; if the
     * component is not found it is left alone. A failing fetch leaves m_lstAttributes at its
     * earlier value and shows the error.
     */
    private void loadGridAttributes(String attrgroupid) {
        try {
            this.m_lstAttributes = this.getISystemRemote().getAllAttributeByAttrgroupid(attrgroupid, null);
            DataTable dt = (DataTable) WorkingContext.findJSFComponent("formMain:dtAttribute", false);
            if (dt != null) {
                dt.reset();
            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + "loadGridAttributes()");
        }
    }

    /**
     * True when at least one grid row is selected; otherwise warns and returns false.
     */
    private boolean checkSelectionGridAttributes() {
        if (arrSelectAttributes != null && arrSelectAttributes.length > 0) {
            return true;
        }
        WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_RfAttProp.getMessage("main_Att_msgNotChooseAtt"));
        return false;
    }

    /**
     * Publishes every attribute id in the grid, not just the selected ones, overwriting the group
     * id list under the same key.
     */
    private void SaveSessionArrAttrid() {
        java.util.List<String> lst = new ArrayList<String>();

        if (m_lstAttributes != null) {
            for (S_Attribute attribute : m_lstAttributes) {
                lst.add(attribute.getAttrid());
            }
        }
        WorkingContext.setSessionValue("KEY_LSTID_FORNAV", lst);
    }

    /**
     * Needs a current group for the "Attrgroupid" parameter; with none the dereference throws and
     * the catch shows the error.
     */
    public void onAddAttribute(ActionEvent event) {
        try {
            SaveSessionArrAttrid();
            PrimeFaces.current().ajax().addCallbackParam("Method", "eAttAdd");
            PrimeFaces.current().ajax().addCallbackParam("Attrgroupid", m_AttributeGroup.getAttrgroupid());
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onAddAttribute()");
        }
    }

    /**
     * Edits the first selected attribute and limits navigation to the selection, with the edited
     * id at index 0. Example: selection [X, Y, Z] gives attId X and the list [X, Y, Z]; the match
     * on X happens at index 0, so the other ids keep their selection order.
     */
    public void onEditAttribute(ActionEvent event) {
        try {
            if (checkSelectionGridAttributes()) {
                // set vào session rồi fill id nó vào
                String attId = arrSelectAttributes[0].getAttrid();

                PrimeFaces.current().ajax().addCallbackParam("Method", "eAttEdit");
                PrimeFaces.current().ajax().addCallbackParam("id", attId);

                List<String> lstID = new ArrayList<>();
                for (int i = 0; i < arrSelectAttributes.length; i++) {
                    S_Attribute att = arrSelectAttributes[i];
                    if (att.getAttrid().equals(attId)) {
                        lstID.add(0, attId);
                    } else {
                        lstID.add(att.getAttrid());
                    }
                }

                WorkingContext.setSessionValue("KEY_LSTID_FORNAV", lstID);
            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onEditAttribute()");
        }
    }

    /**
     * Unlike onEditAttribute it sends no callback parameters and publishes every attribute id in
     * the grid.
     */
    public void onEditAttributeFromGrid(ActionEvent event) {
        try {
            SaveSessionArrAttrid();
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onEditTab()");
        }
    }

    public void onDeleteAttributeStart(ActionEvent event) {
        try {

            if (checkSelectionGridAttributes()) {
                m_sDeleteMsg = m_RfAttProp.getMessage("main_Att_msgComfirmDelete");
                m_sDeleteMsg = m_sDeleteMsg.replaceAll("@count", String.valueOf(arrSelectAttributes.length));
                if (arrSelectAttributes.length == 1) {
                    m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", " ('" + arrSelectAttributes[0].getAttrid() + "')");
                } else {
                    m_sDeleteMsg = m_sDeleteMsg.replaceAll("@desc", "");
                }
                m_eActionCurrent = enumAction.eAttDelete;
                PrimeFaces.current().ajax().addCallbackParam("Method", "eAttDelete");
            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onDeleteAttributeStart()");
        }
    }

    /**
     * The selection is checked again because this runs in a later request. Each attribute is read
     * again and its group's org checked before deletion; the first failure ends the loop, keeps
     * earlier deletions and skips the reload. After a full pass the selection is cleared and the
     * current group's grid reloads.
     */
    private void onDeleteAttributeEnd(ActionEvent event) {
        try {
            if (checkSelectionGridAttributes()) {
                if (arrSelectAttributes != null) {
                    for (int i = 0; i < arrSelectAttributes.length; i++) {

                        S_Attribute att = getISystemRemote().findById(arrSelectAttributes[i].getAttrid(), S_Attribute.class);
                        if (!checkRightEditOrg(att.getAttributeGroup().getOrgid())) {
                            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgNotRightOnOrg") + " (ID=" + att.getAttributeGroup().getOrgid() + ")");
                            return;
                        }

                        String id = arrSelectAttributes[i].getAttrid();
                        getISystemRemote().deleteAttribute(id);
                    }
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgDeleteSuccess"));
                    arrSelectAttributes = null;
                    loadGridAttributes(m_AttributeGroup.getAttrgroupid());

                    return;
                }
            }
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".onDeleteAttributeEnd()");
        }
    }

    /**
     * Reloads only the attribute grid of the current group, not the group list, and only when the
     * refresh flag was set and a current group exists.
     */
    public void onCloseDetailAttribute(CloseEvent event) {
        if (getISystemRemote() == null) {
            return;
        }

        // kiểm tra trong session có refresh k
        String s = (String) WorkingContext.getSessionValueAndRemove("KEY_REFRESH_MAIN");
        if (s != null && !s.isEmpty()) {
            if (m_AttributeGroup != null) {
                arrSelectAttributes = null;
                loadGridAttributes(m_AttributeGroup.getAttrgroupid());
                WorkingContext.setSessionValue("KEY_REFRESH_MAIN", null);
            }
        }
    }

    /**
     * The action code goes to OrderAttributeOnGroup with the attribute and its own group id; the
     * four handlers below pass 0 first, 1 up, 2 down and 3 last. Exactly one selected attribute is
     * required; none gives msgNotCheckRecord and two or more give msgChooseOneRecord.
     */
    public void MoveAttribute(int action) {
        try {
            if (arrSelectAttributes != null) {
                if (arrSelectAttributes.length == 1 && this.getISystemRemote() != null) {
                    this.getISystemRemote().OrderAttributeOnGroup(arrSelectAttributes[0].getAttrid(), arrSelectAttributes[0].getAttrgroupid(), action);
                    loadGridAttributes(arrSelectAttributes[0].getAttrgroupid());
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgMoveRecordSuccess"));
                    return;
                } else if (arrSelectAttributes.length > 1) {
                    WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgChooseOneRecord"));
                    return;
                }
            }
            WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgNotCheckRecord"));
        } catch (Exception ex) {
            showErrorFromException(ex, S_AttributesMgtBean.class.getName() + ".MoveAttribute()");
        }
    }

    public void onMoveAttributeFirst(ActionEvent event) {
        MoveAttribute(0);
    }

    public void onMoveAttributeUp(ActionEvent event) {
        MoveAttribute(1);
    }

    public void onMoveAttributeDown(ActionEvent event) {
        MoveAttribute(2);
    }

    public void onMoveAttributeLast(ActionEvent event) {
        MoveAttribute(3);
    }

    public String getUsingby() {
        return usingby;
    }

    public void setUsingby(String usingby) {
        this.usingby = usingby;
    }

    /**
     * The first call looks the service up by the interface's simple name and caches it; later
     * calls run LoginEJB before returning the cached handle. Any exception returns null, so
     * callers test for null before use.
     */
    public ISystemCommonRemote getISystemRemote() {
        try {
            if (m_SystemRemote == null) {
                this.m_SystemRemote = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
            } else {
                EjbContext.LoginEJB();
            }
        } catch (Exception e) {
            return null;
        }
        return m_SystemRemote;
    }

    public java.lang.String getM_sDeleteMsg() {
        return m_sDeleteMsg;
    }

    public void setM_sDeleteMsg(java.lang.String m_sDeleteMsg) {
        this.m_sDeleteMsg = m_sDeleteMsg;
    }

    /**
     * Wraps the list in a new data model on each call and returns null for a missing or empty list
     * instead of an empty model.
     */
    public S_Attribute_GroupDataModel getDstAttribute_Groups() {
        if (m_lstAttribute_Groups != null && m_lstAttribute_Groups.size() > 0) {
            return new S_Attribute_GroupDataModel(m_lstAttribute_Groups);
        }
        return null;
    }

    public void setDstAttribute_Groups(List<S_Attribute_Group> m_lstAttribute_Groups) {
        this.m_lstAttribute_Groups = m_lstAttribute_Groups;
    }

    public S_AttributeDataModel getDstAttributes() {
        if (m_lstAttributes != null && m_lstAttributes.size() > 0) {
            return new S_AttributeDataModel(m_lstAttributes);
        }
        return null;
    }

    public void setDstAttributes(List<S_Attribute> m_lstAttributes) {
        this.m_lstAttributes = m_lstAttributes;
    }

    /**
     * Counted from the current list on each call, giving 0 when no attributes are loaded.
     */
    public int getAttRowCount() {
        this.m_AttRowCount = 0;
        if (this.m_lstAttributes != null) {
            m_AttRowCount = this.m_lstAttributes.size();
        }
        return this.m_AttRowCount;
    }

    /**
     * True when the attribute grid is empty, so the row reorder buttons are disabled.
     */
    public boolean getDisableButtonRowSort() {
        if (getAttRowCount() <= 0) {
            return true;
        }
        return false;
    }

    public int getGroupRowCount() {
        this.m_GroupRowCount = 0;
        if (this.m_lstAttribute_Groups != null) {
            m_GroupRowCount = this.m_lstAttribute_Groups.size();
        }
        return this.m_GroupRowCount;
    }

    public S_Attribute_Group getAttributeGroupSelected() {
        return m_AttributeGroupSelected;
    }

    public void setAttributeGroupSelected(S_Attribute_Group oAttributeGroupSelected) {
        this.m_AttributeGroupSelected = oAttributeGroupSelected;
    }

    public S_Attribute_Group getAttributeGroup() {
        return m_AttributeGroup;
    }

    public S_Attribute[] getArrSelectAttributes() {
        return arrSelectAttributes;
    }

    public void setArrSelectAttributes(S_Attribute[] arrSelectAttributes) {
        this.arrSelectAttributes = arrSelectAttributes;
    }

    /**
     * Empty string when there is no current group.
     */
    public java.lang.String getAttributeHeaderGrd() {
        if (m_AttributeGroup != null) {
            return m_AttributeGroup.getAttrgroupdesc();
        }
        return "";
    }

    public boolean isBcheckAll() {
        return m_bCheckAll;
    }

    public void setBcheckAll(boolean m_bCheckAll) {
        this.m_bCheckAll = m_bCheckAll;
    }

    public java.lang.String getDlgGroupHeader() {
        return this.m_dlgGroupHeader;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public java.lang.String getM_filter() {
        return m_filter;
    }

    public void setM_filter(java.lang.String m_filter) {
        this.m_filter = m_filter;
    }
}
