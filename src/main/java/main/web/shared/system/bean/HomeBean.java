package main.web.shared.system.bean;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;

/**
 * The home page /home/home.jsf: the signed-in user's portlets of home page "04" in their zones.
 */
@ManagedBean
@RequestScoped
public class HomeBean extends SM_HomepageViewBean {

    public HomeBean() {
        m_sHomepageID = "04";
        initPortletArrDefault();
        // each entry is pltid#path#viewUrl: the zone keeps the path, the id list the pltid
        m_arrInclTopId    = splitIncl(m_arrInclTop, 0);
        m_arrInclTop      = splitIncl(m_arrInclTop, 1);
        m_arrInclBottomId = splitIncl(m_arrInclBottom, 0);
        m_arrInclBottom   = splitIncl(m_arrInclBottom, 1);
        m_arrInclLeftId   = splitIncl(m_arrInclLeft, 0);
        m_arrInclLeft     = splitIncl(m_arrInclLeft, 1);
        m_arrInclCenterId = splitIncl(m_arrInclCenter, 0);
        m_arrInclCenter   = splitIncl(m_arrInclCenter, 1);
        m_arrInclRightId  = splitIncl(m_arrInclRight, 0);
        m_arrInclRight    = splitIncl(m_arrInclRight, 1);
    }

    private List<String> splitIncl(List<String> arr, int iPart) {
        if (arr == null) {
            return null;
        }
        List<String> lst = new ArrayList<>();
        for (String s : arr) {
            lst.add(s.split("#")[iPart]);
        }
        return lst;
    }
}
