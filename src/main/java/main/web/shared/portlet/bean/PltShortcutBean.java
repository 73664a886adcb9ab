/*
 * Backs the shortcut portlet. The constructor registers the portlet id; the shortcut list is
 * fetched by the signed-in user name on the first getter call and then reused for the rest of the
 * request.
 */
package main.web.shared.portlet.bean;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;

import main.entity.shared.admin.Q_Function;
import main.web.common.bean.BasePortletBean;
import main.web.common.bean.WorkingContext;

/**
 * Portlet pltShortcut: the functions the signed-in user keeps as shortcuts (SM_SHORTCUT).
 */
@ManagedBean
@RequestScoped
public class PltShortcutBean extends BasePortletBean {

    private List<Q_Function> m_lstShortcut;

    public PltShortcutBean() {
        khoitao("pltShortcut");
    }

    public List<Q_Function> getLstShortcut() {
        if (m_lstShortcut == null) {
            m_lstShortcut = getISM_HomepageBLRemote().getLstShortcut(WorkingContext.getUserName());
        }
        return m_lstShortcut;
    }
}
