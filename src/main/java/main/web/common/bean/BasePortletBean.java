/*
 * Base for portlet beans: khoitao loads a portlet and its group through the homepage service and
 * decides whether the portlet shows for the selected organization. Portlet parameters live in a
 * map held by WorkingContext. setParamPortlet and getParamPortlet copy that map into
 * m_paramPortlet on each call, so separate beans share values through WorkingContext.
 * updatePortlet turns the portlet's list of dependent portlets into panel names and sends one
 * refresh message per panel over the system channel. getParamValue converts workflow parameter
 * strings to typed values, and the homepage service proxy is kept and logged in again on reuse.
 */
package main.web.common.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import main.ContextResources.EjbContext;
import main.entity.shared.portlet.Sm_Portlet;
import main.entity.shared.portlet.Sm_Portlet_Group;
import main.entity.shared.portlet.Sm_Portlet_Wflow_Param;
import main.entity.shared.system.ChannelSystemData;
import main.entity.shared.system.E_GroupInfo;
import main.entity.shared.system.E_MessageType;
import main.entity.shared.system.Sm_Homepage_Plt;
import main.remote.shared.system.ISM_HomepageBLRemote;

import proguard.annotation.Keep;

public abstract class BasePortletBean implements Serializable {

    /**
     * Inline CSS for showing or hiding an element, plus a style class name for read-only text
     * boxes.
     */
    public static String styleVisile = "display: block;";
    public static String styleHidden = "display: none;";
    public static String styleTxtReadOnly = "txtReadOnly";

    /**
     * Local copy of WorkingContext's portlet parameter map, refreshed from it on every get or set.
     */
    private HashMap<String, Object> m_paramPortlet = null;
    public Sm_Portlet_Group iSm_Portlet_Group;
    public Sm_Portlet iSm_Portlet;
    public ISM_HomepageBLRemote iHomepageBLRemote;
    /**
     * Visibility result of the last khoitao call.
     */
    public boolean isShow;
    public Integer iHeight;
    public String paramPortletId;

    @Keep
    public BasePortletBean() {
    }

    public void khoitao(String portletId) {
        try {
            // A blank portletId loads nothing, leaving any portlet and group from an earlier call
            // in place.
            if (portletId != null && !portletId.trim().equals("")) {
                iSm_Portlet = getISM_HomepageBLRemote().findById(portletId, Sm_Portlet.class);
                // The group is loaded only when the portlet names one.
                if (iSm_Portlet.getPltGroupid() != null && !iSm_Portlet.getPltGroupid().trim().equals("")) {
                    iSm_Portlet_Group = getISM_HomepageBLRemote().findById(iSm_Portlet.getPltGroupid(), Sm_Portlet_Group.class);
                }
            }
            if (iSm_Portlet_Group != null && iSm_Portlet_Group.getOrgId() != null && !iSm_Portlet_Group.getOrgId().trim().equals("")) {
                // The group's OrgId is a '#'-separated list in which '@' matches any organization.
                // For example, 'ORG1#@' shows for every organization, while 'ORG1#ORG2' with ORG3
                // selected hides the portlet.
                String[] lstOrgShow = iSm_Portlet_Group.getOrgId().split("#");
                isShow = false;
                // getParamPortlet already falls back to the current organization when no ORGID was
                // set, so the next branch matters only when ORGID is stored with a null value.
                // With no organization at all, the portlet shows.
                Object orgIdSelect = getParamPortlet("ORGID");
                if (orgIdSelect != null) {
                    for (int i = 0; i < lstOrgShow.length; i++) {
                        if (lstOrgShow[i].equals("@") || lstOrgShow[i].equals(orgIdSelect.toString())) {
                            isShow = true;
                            break;
                        }
                    }
                } else if (WorkingContext.getOrganizationCurrent() != null) {
                    for (int i = 0; i < lstOrgShow.length; i++) {
                        if (lstOrgShow[i].equals("@") || lstOrgShow[i].equals(WorkingContext.getOrganizationCurrent())) {
                            isShow = true;
                            break;
                        }
                    }
                } else {
                    isShow = true;
                }
            } else {
                // No group, or a group without an organization list, hides the portlet.
                isShow = false;
            }
            if (iSm_Portlet != null) {
                // The height is copied even when the portlet is hidden; any exception above is
                // swallowed, leaving fields as set so far.
                iHeight = iSm_Portlet.getiHeight();
            }
        } catch (Exception e) {
        }
    }

    public void setParamPortlet(String paramName, Object value) {
        try {
            // Starts from WorkingContext's map, or a new one when it has none, and stores the
            // result back so other portlet beans read the same values.
            if (WorkingContext.getParamPortlet() != null) {
                m_paramPortlet = WorkingContext.getParamPortlet();
            } else {
                m_paramPortlet = new HashMap<>();
            }
            m_paramPortlet.put(paramName, value);
            WorkingContext.setParamPortlet(m_paramPortlet);
        } catch (Exception ex) {
        }
    }

    public Object getParamPortlet(String paramName) {
        try {
            if (WorkingContext.getParamPortlet() != null) {
                m_paramPortlet = WorkingContext.getParamPortlet();
            } else {
                m_paramPortlet = new HashMap<>();
            }
            // A stored key wins even when its value is null. Otherwise only ORGID has a fallback,
            // the current organization.
            if (m_paramPortlet.containsKey(paramName)) {
                return m_paramPortlet.get(paramName);
            }
            if (!paramName.equals("ORGID")) {
                // khong ton tai paramname trong mang param portlet
                return null;
            }
            return WorkingContext.getOrganizationCurrent();
        } catch (Exception ex) {
            return null;
        }
    }

    public void updatePortlet() {
        // refresh the panels holding the portlets listed in UpdatePltId
        List<String> tempUser = new ArrayList<>();
        // The message recipient list holds only the current user.
        tempUser.add(WorkingContext.getUserName());
        // The user's homepage portlets with their positions, for the current app key.
        List<Sm_Homepage_Plt> tempListPortlet = getISM_HomepageBLRemote().getLstHomepagePltForMng(WorkingContext.getAppKeyCurrent(), WorkingContext.getUserName());
        List<String> lstPanelUpdate = new ArrayList<>();
        // Needs iSm_Portlet loaded by khoitao. Nothing is sent when it lists no dependent portlets
        // or the user has no homepage portlets.
        if (iSm_Portlet.getUpdatePltId() != null && !iSm_Portlet.getUpdatePltId().trim().equals("") && (tempListPortlet != null && tempListPortlet.size() > 0)) {
            String[] lstPortlet = iSm_Portlet.getUpdatePltId().split("#");
            for (int i = 0; i < lstPortlet.length; i++) {
                for (Sm_Homepage_Plt obj : tempListPortlet) {
                    // For each listed ID, only the first homepage entry with that portlet ID is
                    // used, and its position picks one panel name, each added once. For example,
                    // 'P1#P2' with P1 at CENTER and P2 at LEFT gives updatePanelCenter and
                    // updatePanelLeft.
                    if (obj.getId().getPltid().equals(lstPortlet[i])) {
                        if (lstPanelUpdate.contains(lstPortlet[i])) {
                            continue;
                        }
                        // Positions other than the five named add no panel.
                        switch (obj.getSmLstPltpos().getPposid()) {
                            case "CENTER":
                                if (!lstPanelUpdate.contains("updatePanelCenter")) {
                                    lstPanelUpdate.add("updatePanelCenter");
                                }
                                break;
                            case "TOP":
                                if (!lstPanelUpdate.contains("updatePanelTop")) {
                                    lstPanelUpdate.add("updatePanelTop");
                                }
                                break;
                            case "LEFT":
                                if (!lstPanelUpdate.contains("updatePanelLeft")) {
                                    lstPanelUpdate.add("updatePanelLeft");
                                }
                                break;
                            case "RIGHT":
                                if (!lstPanelUpdate.contains("updatePanelRight")) {
                                    lstPanelUpdate.add("updatePanelRight");
                                }
                                break;
                            case "BOTTOM":
                                if (!lstPanelUpdate.contains("updatePanelBottom")) {
                                    lstPanelUpdate.add("updatePanelBottom");
                                }
                                break;
                        }
                        break;
                    }
                }
            }
        }
        if (lstPanelUpdate != null && lstPanelUpdate.size() > 0) {
            for (int i = 0; i < lstPanelUpdate.size(); i++) {
                // One control message per panel, stamped with the current time and the
                // UPDATEPORTLET action, is handed to WorkingContext for the channel.
                ChannelSystemData tempCtrlPortlet = new ChannelSystemData(new Date(), E_GroupInfo.CTRL, tempUser, "SYS", lstPanelUpdate.get(i), "UPDATEPORTLET", E_MessageType.ORTHER);
                WorkingContext.setSendToChannel(tempCtrlPortlet);
            }
        }
    }

    public List<Sm_Portlet_Wflow_Param> getAllSm_Portlet_Wflow_ParamByWflow(String wflowId) {
        try {
            // Lookup failures become null.
            return WorkingContext.getPortletWFlowParam(wflowId);
        } catch (Exception e) {
            return null;
        }
    }

    // list types hold their items separated by '#'
    public Object getParamValue(String wflowId, String paramId) {
        // Same conversion as BasePageCommon.getParamValue, with three more type codes: FILE, SQL
        // and PROC values are returned as their stored strings.
        Object oResult = null;
        SimpleDateFormat fDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        List<Sm_Portlet_Wflow_Param> tempLstParam = getAllSm_Portlet_Wflow_ParamByWflow(wflowId);
        // Every matching parameter is scanned, and a later one with a usable value overwrites an
        // earlier result.
        for (Sm_Portlet_Wflow_Param obj : tempLstParam) {
            if (obj.getDatacode().equals(paramId)) {
                try {
                    if (obj.getValue() == null || obj.getValue().trim().equals("")) {
                        continue;
                    }
                    switch (obj.getDatatypeid()) {
                        case "NUM":
                            oResult = Double.valueOf(obj.getValue());
                            break;
                        case "DATE":
                            oResult = fDate.parse(obj.getValue());
                            break;
                        case "STR":
                            oResult = obj.getValue();
                            break;
                        case "LSTNUM":

                            List<Double> oTempNum = new ArrayList<>();
                            // Unparsable items are dropped, and the list is used only when at
                            // least one item survives.
                            String[] temp = obj.getValue().split("#");
                            if (temp.length > 0) {
                                for (int i = 0; i <= temp.length - 1; i++) {
                                    try {
                                        oTempNum.add(Double.valueOf(temp[i]));
                                    } catch (Exception e1) {
                                    }
                                }
                                if (oTempNum.size() > 0) {
                                    oResult = oTempNum;
                                }
                            }
                            break;
                        case "LSTDATE":
                            List<Date> oTempDate = new ArrayList<>();
                            String[] temp1 = obj.getValue().split("#");
                            if (temp1.length > 0) {
                                for (int i = 0; i <= temp1.length - 1; i++) {
                                    try {
                                        oTempDate.add(fDate.parse(temp1[i]));
                                    } catch (Exception e2) {
                                    }
                                }
                                if (oTempDate.size() > 0) {
                                    oResult = oTempDate;
                                }
                            }
                            break;
                        case "LSTSTR":
                            List<String> oTempStr = new ArrayList<>();
                            String[] temp2 = obj.getValue().split("#");
                            if (temp2.length > 0) {
                                for (int i = 0; i <= temp2.length - 1; i++) {
                                    try {
                                        oTempStr.add(temp2[i]);
                                    } catch (Exception e3) {
                                    }
                                }
                                if (oTempStr.size() > 0) {
                                    oResult = oTempStr;
                                }
                            }
                            break;
                        case "FILE":
                            oResult = obj.getValue();
                            break;
                        case "SQL":
                            oResult = obj.getValue();
                            break;
                        case "PROC":
                            oResult = obj.getValue();
                            break;
                    }
                } catch (Exception ex) {
                }
            }
        }
        return oResult;
    }

    public ISM_HomepageBLRemote getISM_HomepageBLRemote() {
        try {
            // The proxy is looked up once; later calls log in to the EJB context again before it
            // is returned.
            if (iHomepageBLRemote == null) {
                iHomepageBLRemote = (ISM_HomepageBLRemote) EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());
            } else {
                EjbContext.LoginEJB();
            }
        } catch (Exception e) {
            // A failed lookup or login returns null, even when a proxy is already kept.
            return null;
        }
        return iHomepageBLRemote;
    }

    // <editor-fold defaultstate="collapsed" desc="getterandsetter">
    public Sm_Portlet_Group getiSm_Portlet_Group() {
        return iSm_Portlet_Group;
    }

    public Sm_Portlet getiSm_Portlet() {
        return iSm_Portlet;
    }

    public boolean getIsShow() {
        return isShow;
    }

    /**
     * @return the iHeight
     */
    public Integer getiHeight() {
        return iHeight;
    }

    /**
     * @param iHeight the iHeight to set
     */
    public void setiHeight(Integer iHeight) {
        this.iHeight = iHeight;
    }

    /**
     * @return the paramPortletId
     */
    public String getParamPortletId() {
        return paramPortletId;
    }

    /**
     * @param paramPortletId the paramPortletId to set
     */
    public void setParamPortletId(String paramPortletId) {
        this.paramPortletId = paramPortletId;
    }
//</editor-fold>
}
