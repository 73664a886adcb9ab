/*
 * Builds the homepage layout. For each of five zones it keeps a list of portlet page paths and a
 * parallel list of ids, and it sets the left and right column widths by whether those zones hold
 * portlets. initPortletArrDefault fills the path lists from the homepage EJB for m_sHomepageID and
 * the logged-in user, while intPortletArrTest fills a fixed sample set instead. The page then asks
 * inclPortlet and inclPortletId for a zone name and a 1-based slot. A path is handed back only if
 * that file exists under the web application root.
 */
package main.web.shared.system.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.faces.context.FacesContext;

import main.ContextResources.EjbContext;
import main.remote.shared.system.ISM_HomepageBLRemote;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.WorkingContext;

public class SM_HomepageViewBean extends BasePageCommon {

    /**
     * Portlet page paths per zone, in display order. The page addresses them from slot 1, and a
     * null list counts as an empty zone.
     */
    protected List <String> m_arrInclTop;
    protected List <String> m_arrInclBottom;
    protected List <String> m_arrInclLeft;
    protected List <String> m_arrInclCenter;
    protected List <String> m_arrInclRight;
    /**
     * Ids per zone, read by inclPortletId with the same 1-based slot as the path lists. In this
     * class they are set only through their setters.
     */
    protected List <String> m_arrInclTopId;
    protected List <String> m_arrInclBottomId;
    protected List <String> m_arrInclLeftId;
    protected List <String> m_arrInclCenterId;
    protected List <String> m_arrInclRightId;
    /**
     * Column widths as percentage strings. Each gets a nonzero share only when the matching side
     * zone has at least one portlet; otherwise it is 0%.
     */
    protected String        m_LeftWidth;
    protected String        m_RightWidth;
    /**
     * layoutid dung de query layout hp
     */
    protected String        m_sHomepageID;
    private String ctlUpdate;

    /**
     * Reads the same field as getM_LeftWidth; both getter and setter pairs work on m_LeftWidth.
     */
    public String getLeftWidth() {
        return m_LeftWidth;
    }

    public void setLeftWidth(String m_LeftWidth) {
        this.m_LeftWidth = m_LeftWidth;
    }

    public String getRightWidth() {
        return m_RightWidth;
    }

    public void setRightWidth(String m_RightWidth) {
        this.m_RightWidth = m_RightWidth;
    }

    /**
     * Selects which zone's list getInclStr and getInclId read.
     */
    private enum enumIncPos {

        eTop, eBottom, eLeft, eRight, eCenter
    };

    public SM_HomepageViewBean() {
    }

    /**
     * Matches the zone name without regard to case, so Top, TOP and top all give the top zone. An
     * unknown name gives null, as does an empty slot or a missing file.
     */
    public String inclPortlet(String sZoneName, int iPosIndex) {
        sZoneName = sZoneName.toLowerCase();
        if (sZoneName.equals("top")) {
            return getInclStr(enumIncPos.eTop, iPosIndex);
        } else if (sZoneName.equals("left")) {
            return getInclStr(enumIncPos.eLeft, iPosIndex);
        } else if (sZoneName.equals("bottom")) {
            return getInclStr(enumIncPos.eBottom, iPosIndex);
        } else if (sZoneName.equals("right")) {
            return getInclStr(enumIncPos.eRight, iPosIndex);
        } else if (sZoneName.equals("center")) {
            return getInclStr(enumIncPos.eCenter, iPosIndex);
        }
        return null;
    }

    /**
     * Works like inclPortlet, but returns an empty string rather than null for an unknown zone or
     * for a slot past the end of the list.
     */
    public String inclPortletId(String sZoneName, int iPosIndex) {
        sZoneName = sZoneName.toLowerCase();
        if (sZoneName.equals("top")) {
            return getInclId(enumIncPos.eTop, iPosIndex);
        } else if (sZoneName.equals("left")) {
            return getInclId(enumIncPos.eLeft, iPosIndex);
        } else if (sZoneName.equals("bottom")) {
            return getInclId(enumIncPos.eBottom, iPosIndex);
        } else if (sZoneName.equals("right")) {
            return getInclId(enumIncPos.eRight, iPosIndex);
        } else if (sZoneName.equals("center")) {
            return getInclId(enumIncPos.eCenter, iPosIndex);
        }
        return "";
    }

    /**
     * Resolves the path against the web application's real root directory and reports whether the
     * file is there. For example, main/x.xhtml is checked as the root plus /main/x.xhtml.
     */
    private boolean checkFileExists(String sVirtualFilePath) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        String serverPath = facesContext.getExternalContext().getRealPath("/");
        // Do file ten file public Portlet khai bao cho sVirtualFilePath thieu dau / hoac \,
        // Dan dep them vao
        if (!sVirtualFilePath.startsWith("/") && !sVirtualFilePath.startsWith("\\")) {
            sVirtualFilePath = "/" + sVirtualFilePath;
        }
        File f = new File(serverPath + sVirtualFilePath);
        return f.exists();
    }

    private String getInclStr(enumIncPos ePos, int i) {
        List <String> arr = null;
        switch (ePos) {
            case eTop:
                arr = m_arrInclTop;
                break;
            case eBottom:
                arr = m_arrInclBottom;
                break;
            case eLeft:
                arr = m_arrInclLeft;
                break;
            case eRight:
                arr = m_arrInclRight;
                break;
            case eCenter:
                arr = m_arrInclCenter;
                break;
        }
        // Converts the 1-based slot to a list index: slot 1 reads element 0. With two entries,
        // slot 3 gives index 2, which fails the size check and returns null.
        i--;
        if (arr != null && arr.size() > i) {
            if (checkFileExists(arr.get(i))) // Khong co file ton tai thif cut portlet tren homepage lai
            {
                return arr.get(i);
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Picks the id list for the zone and returns the entry at the 1-based slot, or an empty string
     * when the list is null or too short.
     */
    private String getInclId(enumIncPos ePos, int i) {
        List <String> arr = null;
        switch (ePos) {
            case eTop:
                arr = m_arrInclTopId;
                break;
            case eBottom:
                arr = m_arrInclBottomId;
                break;
            case eLeft:
                arr = m_arrInclLeftId;
                break;
            case eRight:
                arr = m_arrInclRightId;
                break;
            case eCenter:
                arr = m_arrInclCenterId;
                break;
        }
        i--;
        if (arr != null && arr.size() > i) {
            return arr.get(i);
        } else {
            return "";
        }
    }

    /**
     * Looks the name up in the portlet parameter map from WorkingContext, treating a missing map
     * as empty. Only ORGID has a fallback, the current organization. Any other absent name gives
     * null, and so does any exception.
     */
    public Object getParamPortlet(String paramName) {
        try {
            HashMap <String, Object> m_paramPortlet;
            if (WorkingContext.getParamPortlet() != null) {
                m_paramPortlet = WorkingContext.getParamPortlet();
            } else {
                m_paramPortlet = new HashMap <>();
            }
            if (m_paramPortlet.containsKey(paramName)) {
                return m_paramPortlet.get(paramName);
            }
            // LAY ORGID CHO PORTLET neu khong co tham so lay o tren
            if (!paramName.equals("ORGID")) {
                return null;
            } else // khong nhan dc tham so tu portlet, thi lay tam param tu organization
            {
                return WorkingContext.getOrganizationCurrent();
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Loads a fixed sample layout: one left portlet and two center portlets, leaving the other
     * zones as they were. The left width therefore always becomes 30%, and the right width is 30%
     * only if m_arrInclRight already holds entries.
     */
    protected final void intPortletArrTest() {
        m_arrInclLeft = new ArrayList <>();
        m_arrInclLeft.add("/main/shared/portlet/pltShortcut.xhtml");
        m_arrInclCenter = new ArrayList <>();
        m_arrInclCenter.add("/main/shared/portlet/pltBB.xhtml");
        m_arrInclCenter.add("/main/shared/portlet/pltInbox.xhtml");
        if (m_arrInclLeft != null && m_arrInclLeft.size() > 0) {
            m_LeftWidth = "30%";
        } else {
            m_LeftWidth = "0%";
        }
        if (m_arrInclRight != null && m_arrInclRight.size() > 0) {
            m_RightWidth = "30%";
        } else {
            m_RightWidth = "0%";
        }
    }

    /**
     * Does nothing unless both the homepage id and the current user name are non-empty. Any
     * failure in the EJB lookup or calls is reported through showErrorFromException, and fields
     * assigned before the failure keep their new values.
     */
    protected final void initPortletArrDefault() {
        String sUserID = WorkingContext.getUserName();
        if (m_sHomepageID == null || m_sHomepageID.isEmpty()
                || sUserID == null || sUserID.isEmpty()) {
            return;
        }
        try {
            // nap danh sach portlet cho tat ca cac zone cua layout nay
            ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote) EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());
            // khoi tao mac dinh cac portlet
            smhp.initLstHomepagePlt(m_sHomepageID, sUserID);
            // The same organization id and mobile flag go to all five zone queries. Each query
            // also uses the homepage id and user passed to initLstHomepagePlt just before.
            String orgId = getParamPortlet("ORGID").toString();
            m_arrInclBottom = smhp.getLstHomepagePltForView(m_sHomepageID, sUserID, "BOTTOM", WorkingContext.isMobile(), orgId);
            m_arrInclCenter = smhp.getLstHomepagePltForView(m_sHomepageID, sUserID, "CENTER", WorkingContext.isMobile(), orgId);
            m_arrInclLeft   = smhp.getLstHomepagePltForView(m_sHomepageID, sUserID, "LEFT", WorkingContext.isMobile(), orgId);
            m_arrInclRight  = smhp.getLstHomepagePltForView(m_sHomepageID, sUserID, "RIGHT", WorkingContext.isMobile(), orgId);
            m_arrInclTop    = smhp.getLstHomepagePltForView(m_sHomepageID, sUserID, "TOP", WorkingContext.isMobile(), orgId);
            // Here the side columns take 25% each when they have portlets, not the 30% used by
            // intPortletArrTest.
            if (m_arrInclLeft != null && m_arrInclLeft.size() > 0) {
                m_LeftWidth = "25%";
            } else {
                m_LeftWidth = "0%";
            }
            if (m_arrInclRight != null && m_arrInclRight.size() > 0) {
                m_RightWidth = "25%";
            } else {
                m_RightWidth = "0%";
            }
        } catch (Exception ex) {
            showErrorFromException(ex, SM_HomepageViewBean.class.getName() + ".initPortletArrDefault()");
        }
    }

    /**
     * Returns the layout id that initPortletArrDefault uses. Nothing in this class assigns it, so
     * it has to be set on m_sHomepageID before loading.
     */
    public String getHomepageId() {
        return m_sHomepageID;
    }

    public String getCtlUpdate() {
        return ctlUpdate;
    }

    public void setCtlUpdate(String ctlUpdate) {
        this.ctlUpdate = ctlUpdate;
    }

    public List<String> getM_arrInclTop() {
        return m_arrInclTop;
    }

    public void setM_arrInclTop(List<String> m_arrInclTop) {
        this.m_arrInclTop = m_arrInclTop;
    }

    public List<String> getM_arrInclBottom() {
        return m_arrInclBottom;
    }

    public void setM_arrInclBottom(List<String> m_arrInclBottom) {
        this.m_arrInclBottom = m_arrInclBottom;
    }

    public List<String> getM_arrInclLeft() {
        return m_arrInclLeft;
    }

    public void setM_arrInclLeft(List<String> m_arrInclLeft) {
        this.m_arrInclLeft = m_arrInclLeft;
    }

    public List<String> getM_arrInclCenter() {
        return m_arrInclCenter;
    }

    public void setM_arrInclCenter(List<String> m_arrInclCenter) {
        this.m_arrInclCenter = m_arrInclCenter;
    }

    public List<String> getM_arrInclRight() {
        return m_arrInclRight;
    }

    public void setM_arrInclRight(List<String> m_arrInclRight) {
        this.m_arrInclRight = m_arrInclRight;
    }

    public List<String> getM_arrInclTopId() {
        return m_arrInclTopId;
    }

    public void setM_arrInclTopId(List<String> m_arrInclTopId) {
        this.m_arrInclTopId = m_arrInclTopId;
    }

    public List<String> getM_arrInclBottomId() {
        return m_arrInclBottomId;
    }

    public void setM_arrInclBottomId(List<String> m_arrInclBottomId) {
        this.m_arrInclBottomId = m_arrInclBottomId;
    }

    public List<String> getM_arrInclLeftId() {
        return m_arrInclLeftId;
    }

    public void setM_arrInclLeftId(List<String> m_arrInclLeftId) {
        this.m_arrInclLeftId = m_arrInclLeftId;
    }

    public List<String> getM_arrInclCenterId() {
        return m_arrInclCenterId;
    }

    public void setM_arrInclCenterId(List<String> m_arrInclCenterId) {
        this.m_arrInclCenterId = m_arrInclCenterId;
    }

    public List<String> getM_arrInclRightId() {
        return m_arrInclRightId;
    }

    public void setM_arrInclRightId(List<String> m_arrInclRightId) {
        this.m_arrInclRightId = m_arrInclRightId;
    }

    public String getM_LeftWidth() {
        return m_LeftWidth;
    }

    public void setM_LeftWidth(String m_LeftWidth) {
        this.m_LeftWidth = m_LeftWidth;
    }

    public String getM_RightWidth() {
        return m_RightWidth;
    }

    public void setM_RightWidth(String m_RightWidth) {
        this.m_RightWidth = m_RightWidth;
    }
    
    
}
