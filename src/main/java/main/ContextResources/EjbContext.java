/*
 * Resolves EJB references through JNDI using classpath properties files. The active server name
 * comes from m_ServerName or from the entry marked 1 in server_deploy.properties. That name
 * selects both the JNDI properties file listed in server_jndi_files.properties and the ejb_name_
 * bundle that maps interface names to lookup names. getEJBRemote chains these into a fresh
 * InitialContext on each call, while the getLocal* methods and getIAdmin use the container's
 * default context under java:comp/env.
 */
package main.ContextResources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import main.remote.shared.admin.IAdmin;

public class EjbContext {

    /**
     * When non-null, overrides the server read from server_deploy.properties.
     */
    private static String m_ServerName;

    /**
     * get EJB lookup name, falls back to the given name
     *
     * @param strRemoteInterface
     * @return String
     *
     */
    public static String getNameEjbLookup(String  strRemoteInterface) {
        try {
            // With server srvA the bundle is main/ContextResources/ejb_name_srvA; a missing bundle
            // or key throws MissingResourceException and the catch returns the argument unchanged,
            // as does an empty mapped value.
            String strEjbName = "main/ContextResources/ejb_name_" + getServerName();
            ResourceBundle resource = ResourceBundle.getBundle(strEjbName);
            String s = resource.getString(strRemoteInterface);
            if (s == null || s.isEmpty()) {
                s = strRemoteInterface;
            }
            return s;
        } catch (Exception e) {
            return strRemoteInterface;
        }
    }

    /**
     * get Server Name
     *
     * @return String
     *
     */
    public static String getServerName() {
        if (m_ServerName != null) {
            return m_ServerName;
        }
        // Nothing is cached, so each call without an override rescans server_deploy.properties.
        return getServerCurrent();
    }

    /**
     * Create Initial Context
     *
     * @return Initial Context
     * @throws Exception
     */
    private static InitialContext getInitialContext() throws Exception {
        return getCreateContext();
    }

    private static InitialContext getCreateContext() throws Exception {
        // A relative file name resolves against this class's package, as Class.getResourceAsStream
        // does.
        String jndiFile = getFileJndiContext(getServerName());
        InputStream resource = EjbContext.class.getResourceAsStream(jndiFile);
        Properties properties = new Properties();
        properties.load(new java.io.InputStreamReader(resource));
        InitialContext context = new InitialContext(properties);
        resource.close();                
        LoginEJB();
        return context;
    }

    public static void LoginEJB() throws Exception {

        String strEjbName = "main/ContextResources/tms_user_ejb";
        ResourceBundle resource = ResourceBundle.getBundle(strEjbName);
        resource.getString("username");
        resource.getString("password");
        boolean bLogin = true;
        if (!bLogin) {
            throw new Exception("Error login ejb!");
        }
    }

    /**
     * Get file jndi context
     *
     * @param serverName
     * @return String file_jndi
     *
     */
    private static String getFileJndiContext(String serverName) {
        try {
            InputStream resource = EjbContext.class.getResourceAsStream("server_jndi_files.properties");
            BufferedReader reader = new BufferedReader(new java.io.InputStreamReader(resource));
            String currentString;
            while ((currentString = reader.readLine()) != null) {
                // The first line whose left side equals serverName wins: srvA=jndi_srvA.properties
                // yields jndi_srvA.properties.
                String strTemps[] = currentString.split("=");
                String strServerName = new String(strTemps[0].getBytes(), "utf-8");
                String strFile = new String(strTemps[1].getBytes(), "utf-8");
                if (strServerName.equals(serverName)) {
                    reader.close();
                    resource.close();
                    return strFile;
                }
            }
            reader.close();
            resource.close();
        } catch (IOException ex) {
        }
        // Reached when no line matches or an IOException is caught.
        return null;
    }

    /**
     * Get Server Current
     *
     * @return String
     *
     */
    private static String getServerCurrent() {
        try {
            InputStream resource = EjbContext.class.getResourceAsStream("server_deploy.properties");
            BufferedReader reader = new BufferedReader(new java.io.InputStreamReader(resource));
            String currentString;
            while ((currentString = reader.readLine()) != null) {
                String strTemps[] = currentString.split("=");
                String strServerName = new String(strTemps[0].getBytes(), "utf-8");
                String strActive = new String(strTemps[1].getBytes(), "utf-8");
                // The first line whose value is exactly 1 names the active server: with srvA=0
                // then srvB=1, srvB is returned.
                if (strActive.equals("1")) {
                    reader.close();
                    resource.close();
                    return strServerName;
                }
            }
            reader.close();
            resource.close();
        } catch (IOException ex) {
        }
        // Null when no line is marked 1 or reading fails; getNameEjbLookup then builds the bundle
        // name ejb_name_null.
        return null;
    }

    /**
     * get EJB Remote
     *
     * @param sRemoteFullName
     * @return Object
     *
     */
    public static Object getEJBRemote(String sRemoteFullName) throws Exception {
        try {
            // Each call rereads the deploy and JNDI files and maps the name through the bundle
            // before looking it up.
            return getInitialContext().lookup(getNameEjbLookup(sRemoteFullName));
        } catch (Exception ex) {
            throw ex;
        }
    }

    public static Object getLocalEJBRemote(String fullName) throws NamingException {
        InitialContext ic = new InitialContext();
        // The default InitialContext resolves the name in the calling component's java:comp/env
        // namespace and does not use the properties files.
        return ic.lookup("java:comp/env/" + fullName);
    }

    public static Object getLocalEJBRemote_052019(String fullName) throws NamingException {
        InitialContext ic = new InitialContext();
        return ic.lookup("java:comp/env/" + fullName);
    }

    /**
     * Getting IAdmin
     */
    public static IAdmin getIAdmin() throws NamingException{
        IAdmin ia = null;
        try{
            InitialContext ic = new InitialContext();
            // Any lookup or cast failure is caught, so callers get null rather than an exception.
            ia = (IAdmin) ic.lookup("java:comp/env/" + IAdmin.class.getSimpleName());
        } catch (Exception e) {

        }
        return ia;
    }

}
