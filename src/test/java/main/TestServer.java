package main;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;
import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;

/**
 * The program as it deploys: one TomEE embedded container for the whole test run, serving the
 * war folder that the build assembled, on a fresh H2 database with the test rows of
 * db/shareinfo-test.sql and db/warehouse-test.sql (system properties war.dir and db.dir, set by the pom).
 */
public final class TestServer {

    private static Container m_Container;

    private TestServer() {
    }

    public static synchronized Container start() throws Exception {
        if (m_Container == null) {
            // the tests share the program's classes with the deployed war, so that they can
            // call its local EJBs
            System.setProperty("openejb.classloader.forced-skip", "main.,evnit.");
            File war = new File(System.getProperty("war.dir"));
            File db = new File(System.getProperty("db.dir"));
            // a fresh database: the schema and first-start data, then the rows only the tests read
            for (String name : new String[]{"shareinfo", "warehouse"}) {
                new File(db, name + ".mv.db").delete();
                try (Connection c = DriverManager.getConnection("jdbc:h2:" + db + "/" + name
                        + ";MODE=MSSQLServer;CASE_INSENSITIVE_IDENTIFIERS=TRUE;INIT=RUNSCRIPT FROM 'classpath:db/" + name + ".sql'", "sa", "")) {
                    c.createStatement().execute("RUNSCRIPT FROM 'classpath:db/" + name + "-test.sql'");
                }
            }
            m_Container = new Container(new Configuration().randomHttpPort());
            m_Container.deploy("admin", war, true);
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    m_Container.close();
                } catch (Exception e) {
                }
            }));
        }
        return m_Container;
    }

    /** The local EJB bean that implements the interface, as the program deploys it. */
    public static <T> T ejb(String bean, Class<T> type) throws Exception {
        return type.cast(start().getJndiContext().lookup("global/admin/" + bean + "!" + type.getName()));
    }

    public static String url(String path) throws Exception {
        return "http://localhost:" + start().getConfiguration().getHttpPort() + "/admin" + path;
    }

    public static WebClient browser() {
        WebClient wc = new WebClient(BrowserVersion.FIREFOX);
        wc.getOptions().setThrowExceptionOnScriptError(false);
        wc.getOptions().setCssEnabled(false);
        return wc;
    }

    /** A browser signed in through the login page. */
    public static WebClient login(String user, String password) throws Exception {
        WebClient wc = browser();
        HtmlPage page = wc.getPage(url("/tmsLogin.jsf"));
        HtmlForm form = page.getFormByName("frmLogin");
        form.getInputByName("txtUserName").setValue(user);
        form.getInputByName("txtPassword").setValue(password);
        page.getElementById("btnLogin").click();
        return wc;
    }
}
