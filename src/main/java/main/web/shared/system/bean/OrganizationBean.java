/*
 * Request-scoped JSF bean that builds the navigation menu and holds the organization and site
 * selection for the logged-in user. The constructor reads the user, updates the last-access times
 * on the login record and on the user, and picks a current organization. It then builds the menu
 * from the user's function list, or reuses the menu already stored in WorkingContext. The title
 * getters turn the request URL into a resource key. The selection handlers write organization or
 * site ids into WorkingContext and the session, then return an ajax callback parameter "Method"
 * that tells the client page what to do next.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.UIOutput;
import javax.faces.component.UISelectBoolean;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.DataModel;
import javax.faces.model.ListDataModel;
import javax.faces.model.SelectItem;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.admin.Q_Loginout;
import main.entity.shared.admin.Q_User;
import main.entity.shared.common.WorkingInfo;
import main.entity.shared.system.S_Organization;
import main.entity.shared.system.SystemData;
import main.entity.shared.system.SystemSessionData;
import main.entity.shared.system.SystemUserData;
import main.remote.shared.system.IOrganization;
import main.remote.shared.system.ISystemCommonRemote;
import main.web.common.bean.BasePageBean;
import main.web.common.bean.CryptoLibrary;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;
import main.web.shared.dialog.bean.OrganizationDialog;

import org.primefaces.PrimeFaces;
import org.primefaces.model.menu.DefaultMenuItem;
import org.primefaces.model.menu.DefaultMenuModel;
import org.primefaces.model.menu.DefaultSubMenu;
import org.primefaces.model.menu.MenuElement;
import org.primefaces.model.menu.MenuModel;

@ManagedBean
@RequestScoped
public class OrganizationBean extends BasePageBean {
    /**
     * Set only by the constructor, and only after a logged-in user is found. Methods that call it
     * depend on construction having got that far.
     */
    private IOrganization delegate = null;
    private ResourcesFactory resourcesFactory = null;
    private HtmlPanelGrid pngNavigatorButton;
    private UIInput itxtOrgID;
    private UIInput itxtOrgDesc;
    private UIInput itxtOrgCode;
    private UISelectBoolean ichkOrgActive;
    private UICommand btnSave; // Nút Lưu thông tin

    private int stt = 0;
    private boolean bGetStt = true;
    List m_lstOrg;
    /**
     * Set by setSelectOrganizationCurrent when the "some" key is chosen and read by
     * onChangeOrgCombo in the same request. In JSF the model update runs before the action is
     * invoked, so the flag is set by the time the action reads it.
     */
    private boolean m_bChooseSomeOrg;
    /**
     * Both fields start as "" in the constructor, but their getters compute a fresh value and do
     * not read them.
     */
    private String m_OnlineNumber;
    private String m_AccessNumber;
    private String m_S_OrganizationID;
    private String m_S_OrganizationDesc;
    private MenuModel menuSystem;
    private String curUserId;
    private String curUserName;

    /**
     * Chooses the ETM bundle for module "etm" and the general bundle for any other value. A null
     * module throws. The key is the URL's last folder plus the page name, so
     * ".../app/asset/list.xhtml" gives tmp ".../app/asset", ph "asset" and the key
     * "asset/list.xhtml".
     */
    public String getTitle(String module) {
        ResourcesFactory m_rf = null;
        if(module.equals("etm")){
            m_rf = new ResourcesFactory("main/web/common/prop/ETMTitleBarProp");
        }else{
            m_rf = new ResourcesFactory("main/web/common/prop/TitleBarProp");
        }
        
        String ct = WorkingContext.getRequestUrl();
        String tmp = ct.substring(0, ct.lastIndexOf("/"));
        String ph = tmp.substring(tmp.lastIndexOf("/") + 1, tmp.length());
        // Writes the static field, so the title is shared by every instance and every request in
        // the JVM.
        titleBar = m_rf.getMessage(ph + "/" + ct.substring(ct.lastIndexOf("/") + 1, ct.length()));
        return titleBar;
    }
	/**
	 * Loaded from the user record in the constructor. buildTree uses it to hide public functions
	 * from customer users.
	 */
	private boolean isCustomer;

    /**
     * Static, so the last title resolved by any request persists and is returned whenever a later
     * lookup fails.
     */
    static String titleBar = "Hệ thống quản lý vật tư";
    static String eTMTitleBar = "Hệ thống quản lý vật tư";

    /**
     * Runs the login check and the ETM license check, passing the current online count, before
     * resolving the key as getTitle does. On any exception it logs the error and returns the
     * previously stored static title.
     */
    public String geteTMTitleBar() {
        try {
            WorkingContext.ensureLogin();
            WorkingContext.ensureLic(BaseConstant.PROGID_ETM, getM_OnlineNumber());
            ResourcesFactory m_rf = new ResourcesFactory("main/web/common/prop/ETMTitleBarProp");
            String ct = WorkingContext.getRequestUrl();
            String tmp = ct.substring(0, ct.lastIndexOf("/"));
            String ph = tmp.substring(tmp.lastIndexOf("/") + 1, tmp.length());
            eTMTitleBar = m_rf.getMessage(ph + "/" + ct.substring(ct.lastIndexOf("/") + 1, ct.length()));
        } catch (Exception ex) {
            Logger.getLogger(OrganizationBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return eTMTitleBar;
    }
    /**
     * Same as geteTMTitleBar but checks the EAM license. A failed key lookup sets the title to
     * "QLKT", and a failed login or license check is swallowed, which leaves the previous title in
     * place.
     */
    public String getTitleBar() {
        try {
            WorkingContext.ensureLogin();
            WorkingContext.ensureLic(BaseConstant.PROGID_EAM, getM_OnlineNumber());
            ResourcesFactory m_rf = new ResourcesFactory("main/web/common/prop/TitleBarProp");
            String ct = WorkingContext.getRequestUrl();
            String tmp = ct.substring(0, ct.lastIndexOf("/"));
            String ph = tmp.substring(tmp.lastIndexOf("/") + 1, tmp.length());
            try {
                titleBar = m_rf.getMessage(ph + "/" + ct.substring(ct.lastIndexOf("/") + 1, ct.length()));
            } catch (Exception e) {
                titleBar = "QLKT";
            }
        } catch (Exception ex) {
        }
        return titleBar;
    }

    public static void setTitleBar(String title) {
        titleBar = title;
    }

    public OrganizationBean() {
        m_OnlineNumber = "";
        m_AccessNumber = "";
        try {
			// Returning here leaves delegate, resourcesFactory and menuSystem null, so the page
			// gets no menu.
			curUserId = WorkingContext.getUserName();
			if(curUserId == null) return;
			this.delegate = (IOrganization) EjbContext.getLocalEJBRemote(IOrganization.class.getSimpleName());
            this.resourcesFactory = new ResourcesFactory("main/web/shared/system/prop/OrganizationProp");
			// The log id is parsed as an integer further down. A non-numeric value throws, the
			// outer catch takes it, and the menu build is skipped.
			String logid = (String)WorkingContext.getSessionValue("logid");			
			ISystemCommonRemote icommon = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
			try{
				// If the user lookup fails, the exception is swallowed, curUserName stays null and
				// isCustomer stays false.
				curUserName = icommon.findById(curUserId, Q_User.class).getUsername();
				isCustomer = icommon.findById(curUserId, Q_User.class).getIscustomer();
			} catch (Exception e){}
			// Access timestamps are refreshed and an organization is chosen only when the session
			// holds a login record id.
			if(logid!= null){
				Q_Loginout logObj = icommon.findById(Integer.parseInt(logid), Q_Loginout.class);
				if(logObj!=null ){
					logObj.setLastaccesstime(new Date());
					icommon.update(logObj);
					Q_User user = icommon.findById(logObj.getUserid(),Q_User.class);
					if(user!=null){
						user.setLastaccesstime(new Date());
						icommon.update(user);
					}
				}
				// Acts only when the context has no current organization. If it sets nothing, the
				// next block loads the id and description of the organization already in the
				// context.
				this.getOrganizationGrantByUser();
				if (WorkingContext.getOrganizationCurrent() != null && (m_S_OrganizationID == null || m_S_OrganizationID.equals("")))
				{
					S_Organization temp = this.delegate.findS_OrganizationById(WorkingContext.getOrganizationCurrent());
					if(temp != null){
						m_S_OrganizationID = temp.getOrgid();
						m_S_OrganizationDesc = temp.getOrgdesc();
					}						
				}
			}

            // The menu is built once and stored in WorkingContext, and later beans reuse it.
            List<Q_Function> lstFunction = WorkingContext.getListFunction();
            if (WorkingContext.getMenuModel() != null) {
                menuSystem = WorkingContext.getMenuModel();
            } else {
                menuSystem = new DefaultMenuModel();
                // Every function id gets an empty child list first. Top-level submenus are made
                // only for functions that have no parent and are enabled menu entries.
                HashMap<String, ArrayList<Q_Function>> treeData = new HashMap<>();
                for (Q_Function n : lstFunction) {
                    treeData.put(n.getFunctionid(), new ArrayList<>());
                    if (n.getsFuncidParent() == null && n.getEnable() && n.getIsMenu()) {
                        DefaultSubMenu subMenu = new DefaultSubMenu();
                        subMenu.setLabel(n.getFunctionname());
                        subMenu.setId(n.getFunctionid());
                        // Style is applied only when an icon exists. The function's hex colour is
                        // used if set, otherwise the default blue.
                        if(n.getIcon() != null){
                            subMenu.setIcon(n.getIcon());
                            if(n.getColor() != null && !n.getColor().equals("")){
                                 subMenu.setStyle("color:#"+n.getColor()+" !important;");
                            }else{
                                 subMenu.setStyle("color:#2E6E9E !important;");
                            }
                        }
                        menuSystem.getElements().add(subMenu);
                    }
                }
                for (Q_Function n : lstFunction) {
                    // An enabled child is attached only when its parent is in the same function
                    // list, since only those ids were given lists above.
                    if (n.getsFuncidParent() != null && n.getEnable() && treeData.containsKey(n.getsFuncidParent().getFunctionid())) {
                        treeData.get(n.getsFuncidParent().getFunctionid()).add(n);
                    }
                }
                // Each top-level submenu is filled recursively from treeData.
                for (int i = 0; i < menuSystem.getElements().size(); i++) {
                    buildTree((DefaultSubMenu) menuSystem.getElements().get(i), treeData);
                }
                // Top-level submenus left without children are hidden rather than removed.
                if (menuSystem != null && menuSystem.getElements().size() > 0) {
                    for (MenuElement obj : menuSystem.getElements()) {
                        DefaultSubMenu tempRootMenu = (DefaultSubMenu) obj;
                        if (tempRootMenu != null) {
                            if (tempRootMenu.getElements().size() <= 0) {
                                tempRootMenu.setRendered(false);
                            }
                        }
                    }
                }
                WorkingContext.setMenuModel(menuSystem);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Adds the children listed for pTree's id to pTree. A child with no URL becomes a nested
	 * submenu and is kept only if it is a menu entry and ends up non-empty. A child with a URL
	 * becomes a menu item when it is a menu entry and the user may see it.
	 */
	private void buildTree(DefaultSubMenu pTree, HashMap<String, ArrayList<Q_Function>> data) {
        ArrayList<Q_Function> tempList = data.get(pTree.getId());
        if (tempList != null) {
            for (int j = 0; j < tempList.size(); j++) {
                if (tempList.get(j).getUrl() == null || tempList.get(j).getUrl().equals("")) {
                    DefaultSubMenu nodeChild = new DefaultSubMenu();
                    nodeChild.setLabel(tempList.get(j).getFunctionname());
                    nodeChild.setId(tempList.get(j).getFunctionid());
                    if(tempList.get(j).getIcon() != null){
                            nodeChild.setIcon(tempList.get(j).getIcon());
                            if(tempList.get(j).getColor() != null && !tempList.get(j).getColor().equals("")){
                                 nodeChild.setStyle("color:#"+tempList.get(j).getColor()+" !important;");
                            }else{
                                 nodeChild.setStyle("color:#2E6E9E !important;");
                            }
                    }
                    if(tempList.get(j).getIsMenu()) {
                        buildTree(nodeChild, data);
                        if (nodeChild.getElements().size() > 0) {
                            pTree.getElements().add(nodeChild);
                        }
                    }
                } else {
                    if (tempList.get(j).getIsMenu()) {                    
						// Precedence makes this (public and user not a customer) or the inherited
						// access check grants the function.
						if(tempList.get(j).getIsPUPLIC() && !isCustomer || renderedFuncAccess(tempList.get(j).getFunctionid())){
							if (!WorkingContext.isMobile()) {//neu ko phai mobile thi hien ra tat ca
								DefaultMenuItem item = new DefaultMenuItem();
								item.setValue(tempList.get(j).getFunctionname());
								item.setId(tempList.get(j).getFunctionid());
								if(tempList.get(j).getIcon() != null){
										item.setIcon(tempList.get(j).getIcon());
										if(tempList.get(j).getColor() != null && !tempList.get(j).getColor().equals("")){
											 item.setStyle("color:#"+tempList.get(j).getColor()+" !important;");
										}else{
											 item.setStyle("color:#2E6E9E !important;");
										}
								}
								// A client-side call takes priority: the item runs it as
								// oncomplete script over ajax and gets no URL.
								if(tempList.get(j).getCallFunction() != null && !tempList.get(j).getCallFunction().equals("")){
									item.setAjax(true);								
									item.setOncomplete(tempList.get(j).getCallFunction()); 
								}else if(tempList.get(j).getIsExt() !=null && tempList.get(j).getIsExt()){
									if(tempList.get(j).getIsExt() !=null && tempList.get(j).getIsExt()
											&& tempList.get(j).getIsExtChild() !=null && tempList.get(j).getIsExtChild()){
										 item.setTarget("_blank");	
										 if(tempList.get(j).getUrl().contains("?")){		 						
												try {
													 String tempUrl = tempList.get(j).getUrl() + "&pgid=" + CryptoLibrary.getInstance().getTokenUrl(WorkingContext.getUserName());											 
													 item.setUrl(tempUrl);
													 // The relative URL is expanded to a full URL. If the
													 // token call throws, the item is still added with no
													 // URL.
													 item.setUrl(WorkingContext.getFullUrl(item.getUrl()));
												} catch (Exception ex) {													
												}
										 }else{
											  try {
													 String tempUrl = tempList.get(j).getUrl() + "?pgid=" + CryptoLibrary.getInstance().getTokenUrl(WorkingContext.getUserName());
													 item.setUrl(tempUrl);
													  item.setUrl(WorkingContext.getFullUrl(item.getUrl()));
												} catch (Exception ex) {													
												}
										 }						
									}else{
										 item.setTarget("_blank");									
										 // the session id stays with this site: an outside link gets no tid
										 item.setUrl(tempList.get(j).getUrl());
										 item.setUrl(WorkingContext.getFullUrl(item.getUrl()));
									}                        
								}else{
									// Internal page: the stored URL is expanded to a full URL in
									// the same tab.
									item.setUrl(tempList.get(j).getUrl());
									item.setUrl(WorkingContext.getFullUrl(item.getUrl()));
								}                    
								 pTree.getElements().add(item);
							}else{//neu la mobile thi chi hien ra cac thanh phan nao dc phep
								if(tempList.get(j).getIsMobile() !=null && tempList.get(j).getIsMobile()){//neu dc phep thi gan vao
									DefaultMenuItem item = new DefaultMenuItem();
									item.setValue(tempList.get(j).getFunctionname());
									item.setId(tempList.get(j).getFunctionid());
									if(tempList.get(j).getIcon() != null){
											item.setIcon(tempList.get(j).getIcon());
											if(tempList.get(j).getColor() != null && !tempList.get(j).getColor().equals("")){
												 item.setStyle("color:#"+tempList.get(j).getColor()+" !important;");
											}else{
												 item.setStyle("color:#2E6E9E !important;");
											}
									}
									if(tempList.get(j).getCallFunction() != null && !tempList.get(j).getCallFunction().equals("")){
										item.setAjax(true);								
										item.setOncomplete(tempList.get(j).getCallFunction()); 
									}else if(tempList.get(j).getUrlMobile() !=null && !tempList.get(j).getUrlMobile().isEmpty()){//neu co url mobile
										item.setUrl(tempList.get(j).getUrlMobile()); 
										item.setUrl(WorkingContext.getFullUrl(item.getUrl()));
									}else{
										item.setUrl(tempList.get(j).getUrl());
										item.setUrl(WorkingContext.getFullUrl(item.getUrl()));
									}                    
									 pTree.getElements().add(item);
								}
							}
						}
                       
                    }
                }
            }
        }
        // Once expanded, the id is dropped from the map, so a later call for the same id finds no
        // children.
        data.remove(pTree.getId());
    }

    public String getM_S_OrganizationID() {
        return m_S_OrganizationID;
    }

    public String getM_S_OrganizationDesc() {
        return m_S_OrganizationDesc;
    }

    /**
     * Queries the count on every evaluation and returns "" if the lookup fails.
     */
    public String getM_AccessNumber() {
        try {
			ISystemCommonRemote icommon = (ISystemCommonRemote) EjbContext.getLocalEJBRemote(ISystemCommonRemote.class.getSimpleName());
            return icommon.getAccessUserCount();
        } catch (Exception ex) {
            Logger.getLogger(OrganizationBean.class.getName()).log(Level.SEVERE, null, ex);            
            return "";
        }
    }

    /**
     * Counts sessions across all users whose status is 1 and whose timestamp is less than 3600
     * seconds old. For example, a session stamped 59 minutes ago gives 3540 and is counted. Any
     * exception, such as the system data attribute being absent, returns "".
     */
    public static String countOnlineNumber() {
        try {
            Integer iUserOnline = 0;
            SystemData tempSystemData = (SystemData) WorkingContext.getMyContext().getAttribute(WorkingContext.systemData);
            for (Map.Entry<String, SystemUserData> entry : tempSystemData.getUserInfo().entrySet()) {
                HashMap<String, SystemSessionData> lstSessionId = entry.getValue().getLstSessionId();
                for (Map.Entry<String, SystemSessionData> sessonObj : lstSessionId.entrySet()) {
                    if (sessonObj.getValue().getStatus() == 1 && sessonObj.getValue().getTimeStamp() != null) {
                        Long count = ((new Date()).getTime() - sessonObj.getValue().getTimeStamp().getTime()) / 1000;
                        if(count < 60*60){//neu count <1h
                            iUserOnline += 1;
                        }                        
                    }
                }
            }
            return iUserOnline.toString();            
        } catch (Exception ex) {            
            return "";
        }
    }
    /**
     * Rescans on every call. The title getters also pass this value into the license checks.
     */
    public String getM_OnlineNumber() {
        return countOnlineNumber();
    }

    public HtmlPanelGrid getPngNavigatorButton() {
        return pngNavigatorButton;
    }

    public void setPngNavigatorButton(HtmlPanelGrid pngNavigatorButton) {
        this.pngNavigatorButton = pngNavigatorButton;
    }

    public UICommand getBtnSave() {
        return btnSave;
    }

    public void setBtnSave(UICommand btnSave) {
        this.btnSave = btnSave;
    }

    public UIInput getTextOrgID() {
        return itxtOrgID;
    }

    public void setTextOrgID(UIInput itxtOrgID) {
        this.itxtOrgID = itxtOrgID;
    }

    public UIInput getTextOrgDesc() {
        return itxtOrgDesc;
    }

    public void setTextOrgDesc(UIInput itxtOrgDesc) {
        this.itxtOrgDesc = itxtOrgDesc;
    }

    public UIInput getTextOrgCode() {
        return itxtOrgCode;
    }

    public void setTextOrgCode(UIInput itxtOrgCode) {
        this.itxtOrgCode = itxtOrgCode;
    }

    public UISelectBoolean getChkOrgActive() {
        return ichkOrgActive;
    }

    public void setChkOrgActive(UISelectBoolean ichkOrgActive) {
        this.ichkOrgActive = ichkOrgActive;
    }
    public MenuModel getMenuSystem() {
        return menuSystem;
    }

    public void setMenuSystem(MenuModel menuSystem) {
        this.menuSystem = menuSystem;
    }

    /**
     * Builds a new model on every call from the full organization list.
     */
    public DataModel getAllS_Organization() {
        List<S_Organization> listBean = this.delegate.getAllS_Organization();
        return new ListDataModel(listBean);
    }

    /**
     * Clears the style class of the msgOrgID and msgOrgDesc outputs, found through the parents of
     * the bound inputs. It needs those bindings set, and errors are ignored.
     */
    public void setMessageRequired() {
        try {
            UIComponent uiParent = itxtOrgID.getParent();
            UIOutput lbl = (UIOutput) uiParent.findComponent("msgOrgID");
            if (lbl != null) {
                lbl.getAttributes().put("styleClass", "");
            }
            UIComponent uiParent1 = itxtOrgDesc.getParent();
            UIOutput lbl1 = (UIOutput) uiParent1.findComponent("msgOrgDesc");
            if (lbl1 != null) {
                lbl1.getAttributes().put("styleClass", "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each item uses orgid as its value and the trimmed description as its label. A null list from
     * the delegate gives an empty result, and an exception (for example a null description)
     * returns null.
     */
    public List getOrganizationList() {
        try {
            List<S_Organization> listBean = this.delegate.getAllS_Organization();
            List result = new ArrayList();
            if (listBean != null) {
                for (int i = 0; i < listBean.size(); i++) {
                    result.add(new SelectItem(listBean.get(i).getOrgid(), listBean.get(i).getOrgdesc().trim()));
                }
            }
            return result;
        } catch (Exception e) {
        }
        return null;
    }
	
	/**
	 * Only when the context has no current organization: the first active granted organization
	 * becomes current. If none are active, nothing changes.
	 */
	public void getOrganizationGrantByUser(){
		try {
            if (WorkingContext.getOrganizationCurrent() == null) {
                String userID = WorkingContext.getUserName();
                List<S_Organization> listBean = this.delegate.getOrganizationGrantByUserID(userID);
                if (listBean != null) {
                    for (int i = 0; i < listBean.size(); i++) {
                        if (listBean.get(i).getActive()) {
                            m_S_OrganizationID = listBean.get(i).getOrgid();
                            m_S_OrganizationDesc = listBean.get(i).getOrgdesc();
                            WorkingContext.setOrganizationCurrent(listBean.get(i).getOrgid());                            
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }		
	}
    /**
     * When several organizations are selected, the combo shows the "some" placeholder key,
     * otherwise the single orgid. Returns null on any exception.
     */
    public String getSelectOrganizationCurrent() {
        try {
            WorkingInfo wi = WorkingContext.getWorkingInfo();
            if (wi.isMultipleOrg()) {
                return BaseConstant.getSomeKey();
            }
            return wi.getOrgid();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Choosing the "some" key leaves the context unchanged and only raises the flag for
     * onChangeOrgCombo. A null argument throws inside the try and is printed.
     */
    public void setSelectOrganizationCurrent(String s) {
        try {
            if (!s.equals(BaseConstant.getSomeKey())) {
				WorkingContext.setOrganizationCurrent(s);
            } else {                
                m_bChooseSomeOrg = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
    /**
     * Uses toString of the new value, so a null value throws inside the try and is printed.
     */
    public void onChangeOrganization(ValueChangeEvent event) {
        try {
			WorkingContext.setOrganizationCurrent(event.getNewValue().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setPageDetailInfo(BaseConstant.enumResultSetPosition resultSetPosition) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void resetInputRequire() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
	
	/**
	 * Tells the client to open the organization chooser for the "some" choice. For a single
	 * organization it clears the site and asks for a reload.
	 */
	public void onChangeOrgCombo() {
		if(m_bChooseSomeOrg) {
			PrimeFaces.current().ajax().addCallbackParam("Method", "selectOrg");
		} else {
			WorkingContext.setSiteCurrent(null);
			PrimeFaces.current().ajax().addCallbackParam("Method", "reload");
		}
	}

	/**
	 * The current organization may hold several comma-joined ids. "A,B" is stored as [A, B], and a
	 * limit of 0 drops trailing empty parts, so "A," becomes [A].
	 */
	public void onChangeOrgCmd() {
		// Save to session list ID
		String s = WorkingContext.getOrganizationCurrent();
		if(s != null && !s.isEmpty()) {
			String[] arr = s.split(",", 0);
			WorkingContext.setSessionValue("KEY_LSTID_FORNAV", Arrays.asList(arr));
		}
		
		PrimeFaces.current().ajax().addCallbackParam("Method", "selectOrg");
	}
	
	/**
	 * With no site selected, the navigation list holds only the all key.
	 */
	public void onChangeSiteCmd() {
		// Save to session list ID
		String s = WorkingContext.getSiteCurrent();
		if(s != null && !s.isEmpty()) {
			String[] arr = s.split(",", 0);
			WorkingContext.setSessionValue("KEY_LSTID_FORNAV", Arrays.asList(arr));
		} else {
			WorkingContext.setSessionValue("KEY_LSTID_FORNAV", Arrays.asList(BaseConstant.getAllKey()));
		}
		
		PrimeFaces.current().ajax().addCallbackParam("Method", "selectSite");
	}
	
	/**
	 * Joins the selected ids with commas, so X and Y give "X,Y". An empty selection returns
	 * without any callback. The current site is then cleared.
	 */
	public void onAcceptChooseOrg() {
		List<S_Organization> lstOrg = OrganizationDialog.getSelected();
		if(lstOrg == null || lstOrg.isEmpty()) return;
		
		// Save ID to current working context
		String s = "";
		for(S_Organization org : lstOrg) {
			if(s.isEmpty()) {
				s = org.getOrgid();
			} else {
				s += ("," + org.getOrgid());
			}
		}
		WorkingContext.setOrganizationCurrent(s);
		WorkingContext.setSiteCurrent(null);
		PrimeFaces.current().ajax().addCallbackParam("Method", "acceptChangeOrg");
	}
	
	/**
	 * Returns the highlighted image name whenever a site is selected.
	 */
	public String getSiteImage() {
		String s = WorkingContext.getSiteCurrent();
		if(s != null && !s.isEmpty()) {
			 return "site_sel";
		}
		 return "site";
	}

    public String getCurUserId() {
        return curUserId;
    }

    public String getCurUserName() {
        return curUserName;
    }
}
