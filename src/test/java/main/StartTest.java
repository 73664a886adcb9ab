package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

import main.remote.shared.admin.IAdmin;
import main.web.common.bean.CryptoLibrary;

/** The start job: the war deploys on the H2 stand-in, the seeded admin signs in, the login page answers. */
public class StartTest {

    @Test
    public void deploysWithSeededAdminAndLoginPage() throws Exception {
        IAdmin admin = TestServer.ejb("AdminBL", IAdmin.class);
        CryptoLibrary crypto = CryptoLibrary.getInstance();
        // checkLogin compares encrypted passwords, so the test encrypts first. Per the three
        // asserts, 0 means success, 2 means a wrong password and 1 means an unknown user.
        assertEquals(Integer.valueOf(0), admin.checkLogin("admin", crypto.encrypt("admin")).getInteger());
        assertEquals(Integer.valueOf(2), admin.checkLogin("admin", crypto.encrypt("wrong")).getInteger());
        assertEquals(Integer.valueOf(1), admin.checkLogin("nobody", crypto.encrypt("admin")).getInteger());

        // The login page must render the three controls that TestServer.login fills in and clicks.
        try (WebClient wc = TestServer.browser()) {
            HtmlPage page = wc.getPage(TestServer.url("/tmsLogin.jsf"));
            assertNotNull(page.getElementById("txtUserName"));
            assertNotNull(page.getElementById("txtPassword"));
            assertNotNull(page.getElementById("btnLogin"));
        }
    }
}
