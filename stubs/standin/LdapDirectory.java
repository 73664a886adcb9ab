// Stands in for the directory server (LDAP) that domain login binds to: a local LDAP listener
// that accepts a simple bind for the one account it is given.
package standin;

import java.net.InetAddress;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import com.unboundid.ldap.listener.CannedResponseRequestHandler;
import com.unboundid.ldap.listener.LDAPListener;
import com.unboundid.ldap.listener.LDAPListenerClientConnection;
import com.unboundid.ldap.listener.LDAPListenerConfig;
import com.unboundid.ldap.listener.LDAPListenerRequestHandler;
import com.unboundid.ldap.protocol.AddRequestProtocolOp;
import com.unboundid.ldap.protocol.BindRequestProtocolOp;
import com.unboundid.ldap.protocol.BindResponseProtocolOp;
import com.unboundid.ldap.protocol.CompareRequestProtocolOp;
import com.unboundid.ldap.protocol.DeleteRequestProtocolOp;
import com.unboundid.ldap.protocol.ExtendedRequestProtocolOp;
import com.unboundid.ldap.protocol.LDAPMessage;
import com.unboundid.ldap.protocol.ModifyDNRequestProtocolOp;
import com.unboundid.ldap.protocol.ModifyRequestProtocolOp;
import com.unboundid.ldap.protocol.SearchRequestProtocolOp;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.ResultCode;

/**
 * Stands in for the company directory server that domain login binds to
 * (LoginBean.authenticateLdap: an LDAP simple bind to LDAP://&lt;DOMAIN&gt; as "&lt;domain&gt;\&lt;user&gt;").
 * <p>
 * A plain LDAP listener (UnboundID LDAP SDK) on a local port that knows one account: a simple
 * bind succeeds when the bind name is the account name, or ends with "\" and the account name,
 * and the password matches; every other bind is refused with invalidCredentials, every other
 * operation with unwillingToPerform. Settings (web.xml context parameters, each overridden by a
 * system property of the same name): ldap.port, ldap.account, ldap.password. The seeded LTYPE
 * workflow's DOMAIN parameter names localhost and the same port.
 */
public class LdapDirectory implements ServletContextListener {

    private LDAPListener m_Listener;

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        ServletContext ctx = sce.getServletContext();
        int port = Integer.parseInt(setting(ctx, "ldap.port"));
        try {
            LDAPListenerConfig config = new LDAPListenerConfig(port,
                    new AccountHandler(setting(ctx, "ldap.account"), setting(ctx, "ldap.password")));
            config.setListenAddress(InetAddress.getLoopbackAddress());
            m_Listener = new LDAPListener(config);
            m_Listener.startListening();
        } catch (Exception ex) {
            m_Listener = null;
            Logger.getLogger(LdapDirectory.class.getName()).log(Level.WARNING, "LDAP stand-in not started on port " + port, ex);
        }
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        if (m_Listener != null) {
            m_Listener.shutDown(true);
        }
    }

    private static String setting(ServletContext ctx, String name) {
        return System.getProperty(name, ctx.getInitParameter(name));
    }

    /** Answers binds for the one account; refuses everything else. */
    static final class AccountHandler extends LDAPListenerRequestHandler {

        private final String m_Account;
        private final String m_Password;
        private final CannedResponseRequestHandler m_Refuse = new CannedResponseRequestHandler(
                ResultCode.UNWILLING_TO_PERFORM, null, "only simple bind is served", null);

        AccountHandler(String account, String password) {
            m_Account = account;
            m_Password = password;
        }

        @Override
        public LDAPListenerRequestHandler newInstance(LDAPListenerClientConnection connection) {
            return this;
        }

        @Override
        public LDAPMessage processBindRequest(int messageID, BindRequestProtocolOp request, List<Control> controls) {
            String name = request.getBindDN();
            boolean bNameOk = name != null && (name.equalsIgnoreCase(m_Account) || name.toLowerCase().endsWith("\\" + m_Account.toLowerCase()));
            boolean bPassOk = request.getCredentialsType() == BindRequestProtocolOp.CRED_TYPE_SIMPLE
                    && request.getSimplePassword() != null && !m_Password.isEmpty()
                    && m_Password.equals(request.getSimplePassword().stringValue());
            ResultCode rc = bNameOk && bPassOk ? ResultCode.SUCCESS : ResultCode.INVALID_CREDENTIALS;
            return new LDAPMessage(messageID, new BindResponseProtocolOp(rc.intValue(), null, null, null, null));
        }

        @Override
        public LDAPMessage processAddRequest(int messageID, AddRequestProtocolOp request, List<Control> controls) {
            return m_Refuse.processAddRequest(messageID, request, controls);
        }

        @Override
        public LDAPMessage processCompareRequest(int messageID, CompareRequestProtocolOp request, List<Control> controls) {
            return m_Refuse.processCompareRequest(messageID, request, controls);
        }

        @Override
        public LDAPMessage processDeleteRequest(int messageID, DeleteRequestProtocolOp request, List<Control> controls) {
            return m_Refuse.processDeleteRequest(messageID, request, controls);
        }

        @Override
        public LDAPMessage processExtendedRequest(int messageID, ExtendedRequestProtocolOp request, List<Control> controls) {
            return m_Refuse.processExtendedRequest(messageID, request, controls);
        }

        @Override
        public LDAPMessage processModifyRequest(int messageID, ModifyRequestProtocolOp request, List<Control> controls) {
            return m_Refuse.processModifyRequest(messageID, request, controls);
        }

        @Override
        public LDAPMessage processModifyDNRequest(int messageID, ModifyDNRequestProtocolOp request, List<Control> controls) {
            return m_Refuse.processModifyDNRequest(messageID, request, controls);
        }

        @Override
        public LDAPMessage processSearchRequest(int messageID, SearchRequestProtocolOp request, List<Control> controls) {
            return m_Refuse.processSearchRequest(messageID, request, controls);
        }
    }
}
