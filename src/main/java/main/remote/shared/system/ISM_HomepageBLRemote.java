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

/**
 * Declared local despite the name, so only callers in the same application can use it.
 */
@Local
public interface ISM_HomepageBLRemote extends ICommon {

    public List<Sm_Homepage_Plt> getLstHomepagePltForMng(String orgID, String UserID);

    public void initLstHomepagePlt(String orgID, String UserID);

    public List<Sm_Portlet> getLstPortletForAddNewHomePage(String typeListID, String orgID, boolean isAdmin);

    public List<Sm_Lst_Pltpos> getLstPortletPos(String sfCollId);

    public Integer getHomepagePltOrdStart(String sfCollId, String objTypeId);

    public List<String> getLstHomepagePltForView(String sfCollId, String objTypeId, String typeListID, boolean isAdmin, String OrgID);

    public List<String> getLstHomepagePltForViewId(String sfCollId, String objTypeId, String typeListID);

    public List<Sm_Homepage> getLstHomepage();

    /**
     * Takes three IDs: sfCollId is the source, copytoUserCollId the target, and objTypeId narrows
     * what is copied.
     */
    public void copyUserHomepage(String sfCollId, String copytoUserCollId, String objTypeId);

    public List<Af_Other> getAfileByBBMSGID(String bbmsgId);

    public List<Q_Function> getLstShortcut(String sUserID);

    public List<Bb_Message> getLstBBMessage(String sUserID);
}
