package main.web.common.bean;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

/**
 * Reads messages from a resource bundle on the classpath, named by its slash-separated base name
 * (for example "main/web/common/prop/commonMessages"). The locale is the one of the current view,
 * or the default locale outside a JSF request.
 */
public class ResourcesFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String m_sPath;

    public ResourcesFactory(String sPath) {
        m_sPath = sPath;
    }

    /**
     * @param sKey the message key
     * @return the message; "" when the bundle or the key does not exist
     */
    public String getMessage(String sKey) {
        if (m_sPath == null || sKey == null) {
            return "";
        }
        try {
            ResourceBundle rb = ResourceBundle.getBundle(m_sPath, getLocale(), ResourcesFactory.class.getClassLoader());
            if (!rb.containsKey(sKey)) {
                return "";
            }
            return rb.getString(sKey);
        } catch (Exception ex) {
            return "";
        }
    }

    private static Locale getLocale() {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null && context.getViewRoot() != null && context.getViewRoot().getLocale() != null) {
            return context.getViewRoot().getLocale();
        }
        return Locale.getDefault();
    }
}
