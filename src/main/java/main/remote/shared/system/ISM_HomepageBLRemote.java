/*
 * Declares a local EJB business interface, despite the Remote suffix, for per-user home page
 * layouts. It covers the Sm_Homepage_Plt placements on a home page, the portlets still available
 * to add, the position list, the view lists and copying between users. It also covers a user's
 * Q_Function shortcuts, Bb_Message list and the Af_Other files of a message.
 */
package main.remote.shared.system;

import java.util.List;

import javax.ejb.Local;

import main.entity.shared.admin.Q_Function;
import main.entity.shared.attach.Af_Other;
import main.entity.shared.portlet.Sm_Portlet;
import main.entity.shared.system.Bb_Message;
import main.entity.shared.system.Sm_Homepage;
import main.entity.shared.system.Sm_Homepage_Plt;
import main.entity.shared.system.Sm_Lst_Pltpos;
import main.remote.shared.common.ICommon;

@Local
public interface ISM_HomepageBLRemote extends ICommon {

    public List<Sm_Homepage_Plt> getLstHomepagePltForMng(String sHomepageID, String sUserID);

    public void initLstHomepagePlt(String sHomepageID, String sUserID);

    public List<Sm_Portlet> getLstPortletForAddNewHomePage(String sHomepageID, String sUserID, boolean isMobile);

    public List<Sm_Lst_Pltpos> getLstPortletPos(String sHomepageID);

    public Integer getHomepagePltOrdStart(String sHomepageID, String sUserID);

    /**
     * Unlike the ID variant below, this one also takes a mobile flag and an organization ID along
     * with the position.
     */
    public List<String> getLstHomepagePltForView(String sHomepageID, String sUserID, String sPosID, boolean isMobile, String orgId);

    public List<String> getLstHomepagePltForViewId(String sHomepageID, String sUserID, String sPosID);

    public List<Sm_Homepage> getLstHomepage();

    /**
     * Takes three IDs: the home page, the user it is copied from and the user it is copied to.
     */
    public void copyUserHomepage(String sHomepageId, String sUserIDSource, String sUserIDDest);

    public List<Af_Other> getAfileByBBMSGID(String bbmsgId);

    public List<Q_Function> getLstShortcut(String sUserID);

    public List<Bb_Message> getLstBBMessage(String sUserID);
}
