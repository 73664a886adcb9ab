/*
 * Records a logout time when an HTTP session ends by loading the Q_Loginout record whose id the
 * session holds under "logid", stamping the current time and saving it through IAdmin.
 */
package main.web.system;

import java.util.Date;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Loginout;
import main.remote.shared.admin.IAdmin;

public class UsersSessionListener implements HttpSessionListener {

  public UsersSessionListener() {
  }

  @Override
  public void sessionCreated(HttpSessionEvent se) {
  }

  @Override
  public void sessionDestroyed(HttpSessionEvent se) {

    try {

      HttpSession curSession = se.getSession();
      String logid = (String) curSession.getAttribute("logid");
      // Sessions without a login id are skipped.
      if (logid != null) {
        IAdmin caller = (IAdmin) EjbContext.getLocalEJBRemote(IAdmin.class
            .getSimpleName());

        // A non-numeric id throws NumberFormatException, which the catch below absorbs.
        Q_Loginout logObj = caller.findById(
            Integer.parseInt(logid), Q_Loginout.class);
        if (logObj != null) {
          logObj.setLogouttime(new Date());

          caller.update(logObj);
        }

      }
    }
    catch (Exception ex) {
      // failures while recording the logout time are ignored
    }
  }

}
