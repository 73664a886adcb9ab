/*
 * Manages each user's portlet layout on a homepage. The layout is stored as Sm_Homepage_Plt rows
 * keyed by user, homepage and portlet, each placed in a position with an order number. The methods
 * seed a default layout, list the layout for editing or for display, find portlets that can still
 * be added, compute the next order number and copy a layout between users. Shortcut,
 * bulletin-message and attachment queries sit alongside these. Most methods clear the last action
 * info first and, on failure, record the exception there and return null; a few rethrow it as an
 * EJBException instead.
 */
package main.ejb.shared.system;

import evnit.util.common.Tools;
import evnit.util.setting.DBSettings;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.persistence.Query;

import main.ejb.shared.common.ShareInfoCommonBL;
import main.entity.shared.admin.Q_Function;
import main.entity.shared.attach.Af_Other;
import main.entity.shared.portlet.Sm_Portlet;
import main.entity.shared.system.Bb_Message;
import main.entity.shared.system.Sm_Homepage;
import main.entity.shared.system.Sm_Homepage_Plt;
import main.entity.shared.system.Sm_Lst_Pltpos;
import main.remote.shared.system.ISM_HomepageBLRemote;

@Stateless
public class SM_HomepageBL extends ShareInfoCommonBL implements ISM_HomepageBLRemote {

    /**
     * Seeds a default layout only when the user has no rows yet for this homepage, so calling it
     * again does nothing. The seed is the shortcut portlet at LEFT order 1, then the bulletin
     * portlet at CENTER order 1 and the inbox portlet at CENTER order 2.
     */
    @Override
    public void initLstHomepagePlt(String sHomepageID, String sUserID) {
        setLastActionInfo("");
        try {
            String sql ="SELECT count(dm) FROM Sm_Homepage_Plt dm WHERE dm.id.userid=:userid AND dm.id.homepageid=:hpid";
            Query qr=entityManager.createQuery(sql);
            qr.setParameter("userid", sUserID);
            qr.setParameter("hpid", sHomepageID);
            Long i=(Long)qr.getSingleResult();
            // A non-zero count means the user already has a layout, which must not be overwritten.
            if(i!=null && i>0)
                return;  
            Sm_Homepage_Plt data;
            
            data= new  Sm_Homepage_Plt(sHomepageID,"pltShortcut",sUserID);
            data.setPosord(1);
            data.setSmLstPltpos(new Sm_Lst_Pltpos("LEFT"));
            data.setVisible(true);
            // Each row is inserted separately through the inherited insert; the shared data
            // variable is given a new object before each insert.
            insert(data);
            
            data= new  Sm_Homepage_Plt(sHomepageID,"pltBB",sUserID);
            data.setPosord(1);
            data.setSmLstPltpos(new Sm_Lst_Pltpos("CENTER"));
            data.setVisible(true);
            insert(data);
             
            data= new  Sm_Homepage_Plt(sHomepageID,"pltInbox",sUserID);
            data.setPosord(2);
            data.setSmLstPltpos(new Sm_Lst_Pltpos("CENTER"));
            data.setVisible(true);
            insert(data);
            
        } catch (Exception ex) {
        }
    }
    /**
     * Layout for editing: it includes hidden rows (no visible filter) but only enabled portlets,
     * sorted by position id and then by order inside each position.
     */
    @Override
    public List<Sm_Homepage_Plt> getLstHomepagePltForMng(String sHomepageID, String sUserID) {
        setLastActionInfo("");
        try {
            String sql ="SELECT dm FROM Sm_Homepage_Plt dm WHERE dm.id.userid=:userid AND dm.id.homepageid=:hpid AND dm.smPortlet.enable=true";
            sql+=" ORDER BY dm.smLstPltpos.pposid, dm.posord";
            Query qr=entityManager.createQuery(sql);
            qr.setParameter("userid", sUserID);
            qr.setParameter("hpid", sHomepageID);
            List<Sm_Homepage_Plt> lst= qr.getResultList();
            return lst;
        } catch (Exception ex) {
            setLastActionInfoFromException(ex);
        }
        return null;
    }
    /**
     * Portlets the user can still add: enabled ones not already on this homepage for the user, and
     * either tied to no application function or to the homepage's own function. ?1 is reused in
     * both subqueries, and mobile requests keep only isMobile=1 portlets.
     */
    @Override
    public List<Sm_Portlet> getLstPortletForAddNewHomePage(String sHomepageID,String sUserID, boolean isMobile) {
        setLastActionInfo("");
        try {
            String sql ="select p.* from sm_portlet p";
            sql+=" where p.enable=1 and pltid not in (select pltid from sm_homepage_plt where homepageid=?1 and userid=?2)";
            sql+=" and (p.appfunctionid is null or p.appfunctionid = (select appfunctionid from sm_homepage where homepageid=?1))";
            if(isMobile){
                sql+=" and p.isMobile=1";
            }
            sql+=" order by pltid";
            Query qr=entityManager.createNativeQuery(sql,Sm_Portlet.class);
            qr.setParameter(1, sHomepageID);
            qr.setParameter(2, sUserID);
            List<Sm_Portlet> lst= qr.getResultList();
            return lst;
        } catch (Exception ex) {
            setLastActionInfoFromException(ex);
        }
        return null;
    }
    
    /**
     * Positions available on a homepage: the rows of the homepage's position group, in pposord
     * order.
     */
    @Override
    public List<Sm_Lst_Pltpos> getLstPortletPos(String sHomepageID) {
        setLastActionInfo("");
        try {
            String sql ="select * from sm_lst_pltpos where posgroup = (select pltposgroup from sm_homepage where homepageid=?1)";
            sql+=" order by pposord";
            Query qr=entityManager.createNativeQuery(sql,Sm_Lst_Pltpos.class);
            qr.setParameter(1, sHomepageID);
            List<Sm_Lst_Pltpos> lst= qr.getResultList();
            return lst;
        } catch (Exception ex) {
            ex.printStackTrace();
            setLastActionInfoFromException(ex);
        }
        return null;
    }

    /**
     * Next order number: the highest posord plus one, e.g. orders 1 and 3 give 4. With no rows the
     * max is null, which is replaced by 1, so the result is 2.
     */
    @Override
    public Integer getHomepagePltOrdStart(String sHomepageID, String sUserID) {
        setLastActionInfo("");
        try {
            String sql ="select max(dm.posord) from Sm_Homepage_Plt dm where dm.id.homepageid=:hpid and dm.id.userid=:usid";
            Query qr=entityManager.createQuery(sql);
            qr.setParameter("hpid", sHomepageID);
            qr.setParameter("usid", sUserID);
            Integer i=(Integer)qr.getSingleResult();
            if(i==null)
                i=1;
            return (i+1);
        } catch (Exception ex) {
            setLastActionInfoFromException(ex);
        }
        return null;
    }
    
    /**
     * Builds display entries "pltid#page#viewPage" for one position, where viewPage is the page
     * with ".xhtml" replaced by "View.jsf", e.g. "p1#/plt/news.xhtml#/plt/newsView.jsf". Two
     * sources are merged: the user's visible layout rows for the position, then fixed portlets
     * defaulting to that position. Errors are rethrown rather than recorded.
     */
    @Override
    public List<String> getLstHomepagePltForView(String sHomepageID, String sUserID,String sPosID,boolean isMobile,String orgId) {
        setLastActionInfo("");
        try {
            List lst;
            String sql="";
            // An empty or null orgId turns off the organization filter. Otherwise the group orgId
            // must contain orgId followed by '#', or be '@'; e.g. "D01" becomes the pattern
            // "%D01#%", which matches "A#D01#".
            boolean hasOrg = orgId!=null && !orgId.equals("");
            // SQL Server uses JPQL over the entity paths. Other databases use an equivalent native
            // join with positional parameters, whose numbering shifts to 4 only when the
            // organization filter is added.
            if(DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer){
                sql ="SELECT dm FROM Sm_Homepage_Plt dm WHERE dm.id.userid=:userid AND dm.id.homepageid=:hpid AND dm.smPortlet.enable=true";
                sql+=" AND dm.visible=true AND dm.smLstPltpos.pposid=:posid";
                if(isMobile)
                    sql+=" AND dm.smPortlet.isMobile=1";
                if(hasOrg){
                    sql+=" AND (dm.smPortlet.smPortletGroup.orgId like :orgid or dm.smPortlet.smPortletGroup.orgId='@')";
                }
                sql+=" ORDER BY dm.posord";
                Query qr=entityManager.createQuery(sql);
                qr.setParameter("userid", sUserID);
                qr.setParameter("hpid", sHomepageID);
                qr.setParameter("posid", sPosID);
                if(hasOrg)
                    qr.setParameter("orgid", "%"+orgId+"#%");
                 lst = qr.getResultList();

             }else{
                 sql = "select a.* from Sm_Homepage_Plt a\n" +
                "join SM_PORTLET b on a.PLTID = B.PLTID\n" +
                "join SM_PORTLET_GROUP c on b.PLTGROUP_ID = C.PLTGROUP_ID\n"+
                "where userid = ? and homepageid =? and visible = 1\n" +
                "and a.pposid= ? and b.ENABLE=1\n";
                if(isMobile)
                    sql+=" AND b.isMobile=1";
                if(hasOrg){
                    sql+=" AND (c.orgId like ? or c.orgId='@')";
                }
                sql+=" ORDER BY a.posord";
                Query query = entityManager.createNativeQuery(sql, Sm_Homepage_Plt.class);
                query.setParameter(1, sUserID);
                query.setParameter(2, sHomepageID);
                query.setParameter(3, sPosID);
                if(hasOrg)
                    query.setParameter(4, "%"+orgId+"#%");
                lst = query.getResultList();
            }
            List<String> lstResult = new ArrayList<String>();
            for(Object obj :lst){
                Sm_Homepage_Plt p = (Sm_Homepage_Plt)obj;
                // Desktop view: a portlet with no page path is left out.
                if(!isMobile){
                    if(p.getSmPortlet().getFilepath()!=null)
                        lstResult.add(p.getSmPortlet().getPltid() + "#" + p.getSmPortlet().getFilepath() +"#"+p.getSmPortlet().getFilepath().replace(".xhtml", "View.jsf"));
                }else{
                    // Mobile view: only portlets flagged mobile are kept. The mobile page is used
                    // when present, otherwise the desktop page; the third segment always comes
                    // from the desktop page, or is empty when there is none.
                    if(p.getSmPortlet().getIsMobile()!=null && p.getSmPortlet().getIsMobile()){
                        if(p.getSmPortlet().getFilepathMobile()!=null && !p.getSmPortlet().getFilepathMobile().isEmpty())
                            lstResult.add(p.getSmPortlet().getPltid() + "#" + p.getSmPortlet().getFilepathMobile()+"#"+(p.getSmPortlet().getFilepath()==null ? "" : p.getSmPortlet().getFilepath().replace(".xhtml", "View.jsf")));
                        else if(p.getSmPortlet().getFilepath()!=null)
                            lstResult.add(p.getSmPortlet().getPltid() + "#" + p.getSmPortlet().getFilepath() +"#"+p.getSmPortlet().getFilepath().replace(".xhtml", "View.jsf"));
                    }
                }
            }
            //add thêm portlet default
             if(DBSettings.getEnumDBMode() == DBSettings.enumDBMode.SQLServer){
                // Fixed portlets (ISFIX=1) whose default area is this position and that the user
                // has on no homepage at all, since the not-exists check filters only by user. SQL
                // Server needs bracket quoting here because of the ENABLE column.
                sql="select * from [dbo].[SM_PORTLET] a,[dbo].[SM_PORTLET_GROUP] b\n" +
                    " where ISFIX=1  and not exists (select 1 from Sm_Homepage_Plt b where a.PLTID=b.PLTID and b.USERID=?1)\n" +
                    " and a.[ENABLE]=1\n" +
                    " and a.PLTGROUP_ID=b.PLTGROUP_ID and a.DEFAULT_AREA=?2";
                 if(isMobile)
                    sql+=" AND a.ISMOBILE=1";
                if(hasOrg){
                    sql+=" AND (b.orgId like ?3 or b.orgId='@')";
                }
            }else{
                sql="select * from SM_PORTLET a,SM_PORTLET_GROUP b\n" +
                    " where ISFIX=1  and not exists (select 1 from Sm_Homepage_Plt b where a.PLTID=b.PLTID and b.USERID=?1)\n" +
                    " and a.ENABLE=1\n" +
                    " and a.PLTGROUP_ID=b.PLTGROUP_ID and a.DEFAULT_AREA=?2";
                 if(isMobile)
                    sql+=" AND a.ISMOBILE=1";
                if(hasOrg){
                    sql+=" AND (b.orgId like ?3 or b.orgId='@')";
                }
            }
             Query query = entityManager.createNativeQuery(sql, Sm_Portlet.class);
             query.setParameter(1, sUserID);
             query.setParameter(2, sPosID);
             if(hasOrg)
                 query.setParameter(3, "%"+orgId+"#%");
             List<Sm_Portlet> lstFixed=query.getResultList();
             // Fixed portlets are added after the layout rows and formatted by the same desktop
             // and mobile rules.
             for(Sm_Portlet p :lstFixed){
                if(!isMobile){
                    if(p.getFilepath()!=null)
                        lstResult.add(p.getPltid() + "#" + p.getFilepath() +"#"+p.getFilepath().replace(".xhtml", "View.jsf"));
                }else{
                    if(p.getIsMobile()!=null && p.getIsMobile()){
                         if(p.getFilepathMobile()!=null && !p.getFilepathMobile().isEmpty())
                            lstResult.add(p.getPltid() + "#" + p.getFilepathMobile()+"#"+(p.getFilepath()==null ? "" : p.getFilepath().replace(".xhtml", "View.jsf")));
                         else if(p.getFilepath()!=null)
                             lstResult.add(p.getPltid() + "#" + p.getFilepath() +"#"+p.getFilepath().replace(".xhtml", "View.jsf"));
                    }
                }
             }
             return lstResult;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Like the display list but returns only portlet ids, with no mobile or organization
     * filtering.
     */
    @Override
    public List<String> getLstHomepagePltForViewId(String sHomepageID, String sUserID,String sPosID) {
        setLastActionInfo("");
        try {
            String sql ="SELECT dm FROM Sm_Homepage_Plt dm WHERE dm.id.userid=:userid AND dm.id.homepageid=:hpid AND dm.smPortlet.enable=true";
            sql+=" AND dm.visible=true AND dm.smLstPltpos.pposid=:posid";
            sql+=" ORDER BY dm.posord";
            Query qr=entityManager.createQuery(sql);
            qr.setParameter("userid", sUserID);
            qr.setParameter("hpid", sHomepageID);
            qr.setParameter("posid", sPosID);  
            List<Sm_Homepage_Plt> lst= qr.getResultList();
            List<String> lstResult = new ArrayList<>();
            for(Sm_Homepage_Plt p :lst){
                lstResult.add(p.getSmPortlet().getPltid());
            }
            return lstResult;
         } catch (Exception ex) {
            setLastActionInfoFromException(ex);
        }
        return null;
    }

    /**
     * All homepages sorted by description; errors are rethrown rather than recorded.
     */
    @Override
    public List<Sm_Homepage> getLstHomepage() {
        setLastActionInfo("");
        try {
            String sql ="SELECT * FROM Sm_Homepage ORDER BY HOMEPAGEDESC";
            Query qr=entityManager.createNativeQuery(sql,Sm_Homepage.class);
            List<Sm_Homepage> lst= qr.getResultList();
            return lst;
        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }

    /**
     * Replaces the destination user's layout with the source user's. The delete must run first so
     * the copied rows do not collide with existing keys. If source and destination are the same
     * user, the delete empties the layout and the copy then finds nothing to copy.
     */
    @Override
    public void copyUserHomepage(String sHomepageId, String sUserIDSource, String sUserIDDest) {
        setLastActionInfo("");
        try {
            String sql = "DELETE FROM SM_HOMEPAGE_PLT where homepageid=?1 and userid=?2";
            Query qr = entityManager.createNativeQuery(sql);
            qr.setParameter(1, sHomepageId);
            qr.setParameter(2, sUserIDDest);
            qr.executeUpdate();
            sql = "INSERT INTO SM_HOMEPAGE_PLT(HOMEPAGEID, PLTID, USERID, PPOSID, POSORD, VISIBLE)";
            // The destination user id is written into the SQL text after passing through
            // Tools.fSQLStandardValue, while the homepage and source user are bound as parameters.
            sql += " SELECT HOMEPAGEID, PLTID,'" + Tools.fSQLStandardValue(sUserIDDest) + "' USERID, PPOSID, POSORD, VISIBLE";
            sql += " FROM SM_HOMEPAGE_PLT where homepageid=?1 and userid=?2";
            qr = entityManager.createNativeQuery(sql);
            qr.setParameter(1, sHomepageId);
            qr.setParameter(2, sUserIDSource);
            qr.executeUpdate();

        } catch (Exception ex) {
            throw new EJBException(ex);
        }
    }
    /**
     * Attachments of one bulletin message are AF_OTHER rows whose object id is the message id and
     * whose type is 'BBMSG'. There is no try block, so errors reach the caller.
     */
    @Override
    public List<Af_Other> getAfileByBBMSGID(String bbMsgId) {
        String sql = "SELECT AFFILEID, OBJTYPEID, OBJID, SUMDESC, URL, LIBITEMID, FILENAME,\n" +
            "       FILESIZEB, CRDTIME, MDFDTIME, UPDDTIME, FILEDATA, USERID, FILETYPEID, ATTTYPE,\n" +
            "       FILEPATH\n" +
            "  FROM AF_OTHER \n" +
            "WHERE OBJID = ?1 AND OBJTYPEID = 'BBMSG'";
        Query qr = entityManager.createNativeQuery(sql, Af_Other.class);
        qr.setParameter(1, bbMsgId);
        return qr.getResultList();
    }

    /**
     * The user's shortcuts resolved to their function records, sorted by function id.
     */
    @Override
    public List<Q_Function> getLstShortcut(String sUserID) {
        setLastActionInfo("");
        try {
            String sql = "SELECT f.* FROM Q_FUNCTION f INNER JOIN SM_SHORTCUT s ON s.FUNCTIONID = f.FUNCTIONID";
            sql += " WHERE s.USERID = ?1 ORDER BY f.FUNCTIONID";
            Query qr = entityManager.createNativeQuery(sql, Q_Function.class);
            qr.setParameter(1, sUserID);
            return qr.getResultList();
        } catch (Exception ex) {
            setLastActionInfoFromException(ex);
        }
        return null;
    }

    @Override
    public List<Bb_Message> getLstBBMessage(String sUserID) {
        setLastActionInfo("");
        try {
            // public messages, and those sent to the user, his departments or his roles
            String sql = "SELECT m.* FROM BB_MESSAGE m WHERE m.ISPUBLIC = 1 OR m.BBMID IN (";
            sql += "SELECT BBMID FROM BB_MESSAGE_RCV WHERE BBRCVTYPEID='BYUSER' AND RCVID = ?1";
            sql += " UNION SELECT M.BBMID FROM Q_USER_DEPT D INNER JOIN BB_MESSAGE_RCV M ON D.DEPTID=M.RCVID WHERE M.BBRCVTYPEID='BYDEPT' AND D.USERID = ?1";
            sql += " UNION SELECT M.BBMID FROM Q_USER_ROLE R INNER JOIN BB_MESSAGE_RCV M ON R.ROLEID=M.RCVID WHERE M.BBRCVTYPEID='BYROLE' AND R.USERID = ?1)";
            sql += " ORDER BY m.CRDTIME DESC";
            // The single ?1 binding supplies the user id to all three receiver subqueries; the
            // union removes duplicate message ids, and messages come newest first.
            Query qr = entityManager.createNativeQuery(sql, Bb_Message.class);
            qr.setParameter(1, sUserID);
            return qr.getResultList();
        } catch (Exception ex) {
            setLastActionInfoFromException(ex);
        }
        return null;
    }
}
