/*
 * Backs a view-scoped JSF page that manages which portlets appear on one homepage for one user,
 * plus the edit and add-new dialogs opened from it. All reads and writes go through the
 * ISM_HomepageBLRemote EJB, and results are cached in fields until refreshGrdHomepagePlt clears
 * them. The main-page handlers return callback parameters named Method, hpid, pltid and userid,
 * and the constructor reads Method, pltid and userid back from the request query string to set up
 * the edit or add-new instance. Two session keys carry state between instances: NvgLstID passes
 * the grid order to the edit dialog, and KEY_REFRESH_MAIN tells the main page to reload after a
 * dialog has saved or deleted.
 */
package main.web.shared.system.bean;

import evnit.util.common.BaseConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_User;
import main.entity.shared.portlet.Sm_Portlet;
import main.entity.shared.system.Sm_Homepage;
import main.entity.shared.system.Sm_Homepage_Plt;
import main.entity.shared.system.Sm_Homepage_PltPK;
import main.entity.shared.system.Sm_Lst_Pltpos;
import main.remote.shared.admin.IAdmin;
import main.remote.shared.system.ISM_HomepageBLRemote;
import main.web.common.bean.BasePageCommon;
import main.web.common.bean.ResourcesFactory;
import main.web.common.bean.WorkingContext;

import org.primefaces.PrimeFaces;
import org.primefaces.event.CloseEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;

@ManagedBean(name = "SM_HomepageBean")
@ViewScoped
public class SM_HomepageBean extends BasePageCommon implements Serializable
{

	// ---------------------------------------------------------
	// DECLARE VARIABLE
	// ---------------------------------------------------------
	protected String        m_sHomepageID;
	/**
	 * Description shown in the title, loaded lazily by getTitle; while it is null, each getTitle
	 * call queries the EJB again.
	 */
	protected String        m_sHomePageDesc;
	protected ResourcesFactory        m_rf;
	/**
	 * Rows selected in the main grid; toolbar edit and both delete steps read it, and a refresh
	 * sets it back to null.
	 */
	protected Sm_Homepage_Plt[]        m_lstPltChoose;
	protected String        m_sDeleteMsg;
	/**
	 * Cached grid rows; null means the next getDsHomepagePlt call reloads from the EJB.
	 */
	protected List<Sm_Homepage_Plt>        m_lstHomepagePlt;
	protected String        m_sDlgHeader;
	/**
	 * User whose homepage portlets are listed and changed; it defaults to the logged-in user, and
	 * an administrator's dialog takes it from the userid query parameter.
	 */
	protected String        m_UserID;
	/**
	 * Cached user-combo list; it is built once per view by getDsUserWithCheckAdmin.
	 */
	protected List<Q_User>        m_lstUser;

	// Navigator support
	private List<String>     m_nvgLstID;
	/**
	 * Position in m_nvgLstID of the record shown in the edit dialog; it becomes -1 once every
	 * listed record has been deleted.
	 */
	private int              m_nvgCurrentIndex;
	/**
	 * Session key the main bean uses to hand the grid's portlet IDs to the dialog bean's
	 * constructor.
	 */
	private final String     mcKeyNvgLstID = "NvgLstID";

	/**
	 * Record edited in the dialog; it is null when none is loaded, which
	 * fDtCheckDtCurrentHomepagePlt guards against.
	 */
	protected Sm_Homepage_Plt                        m_dtCurrentHomepagePlt;					// Current
	// Add new: chosen position
	protected String         m_anPosID;
	/**
	 * Positions offered in the dialogs: showEditHomepagePlt fills it for edit, and onRowSelect or
	 * onRowUnselect fills it for add-new.
	 */
	protected List<Sm_Lst_Pltpos>           m_anLstPltPos;
	protected List<Sm_Portlet>           m_anLstPortlet;
	/**
	 * Portlets ticked in the add-new grid; the row handlers and both add-new save methods read it.
	 */
	protected Sm_Portlet[]               m_anLstPortletChoose;

	private enum enumAction { eNone, eAdd, eEdit, eDelete };
	private enumAction m_eActionCurrent = enumAction.eNone;






	// ---------------------------------------------------------

	public Sm_Homepage_Plt getM_dtCurrentHomepagePlt() {
		return m_dtCurrentHomepagePlt;
	}

	public void setM_dtCurrentHomepagePlt(
			Sm_Homepage_Plt m_dtCurrentHomepagePlt) {
		this.m_dtCurrentHomepagePlt = m_dtCurrentHomepagePlt;
	}
	
	public Sm_Portlet[] getM_anLstPortletChoose() {
		return m_anLstPortletChoose;
	}

	public void setM_anLstPortletChoose(Sm_Portlet[] m_anLstPortletChoose) {
		this.m_anLstPortletChoose = m_anLstPortletChoose;
	}

	public List<Sm_Lst_Pltpos> getM_anLstPltPos() {
		return m_anLstPltPos;
	}

	public void setM_anLstPltPos(List<Sm_Lst_Pltpos> m_anLstPltPos) {
		this.m_anLstPltPos = m_anLstPltPos;
	}

	public String getM_anPosID() {
		return m_anPosID;
	}

	public void setM_anPosID(String m_anPosID) {
		this.m_anPosID = m_anPosID;
	}

	public String getM_UserID() {
		return m_UserID;
	}

	public void setM_UserID(String m_UserID) {
		this.m_UserID = m_UserID;
	}

	public String getM_sDeleteMsg() {
		return m_sDeleteMsg;
	}

	public void setM_sDeleteMsg(String m_sDeleteMsg) {
		this.m_sDeleteMsg = m_sDeleteMsg;
	}

	public Sm_Homepage_Plt[] getM_lstPltChoose() {
		return m_lstPltChoose;
	}

	public void setM_lstPltChoose(Sm_Homepage_Plt[] m_lstPltChoose) {
		this.m_lstPltChoose = m_lstPltChoose;
	}



	// ---------------------------------------------------------
	// CONSTRUCTOR AND INITIALIZE
	// ---------------------------------------------------------
	public SM_HomepageBean()
	{
		m_rf              = new ResourcesFactory("main/web/shared/system/prop/SM_HomepageProp");
		// Homepage ID used for the title, grid, position and insert lookups; no code here changes
		// it after construction.
		m_sHomepageID = "04";// default

		// Check in add new or edit homepage plt
		m_UserID = WorkingContext.getUserName();

		// Without a Method parameter none of the dialog setup below runs, so the bean works on the
		// logged-in user's list.
		String s = WorkingContext.getRequestQueryString("Method");
		if ( s != null && !s.isEmpty() )
		{
			if ( s.equals("EditHomepagePlt") )
			{
				// Edit homepage plt; another user's only for an administrator, as in the user combo
				if ( checkUserCurrentIsAdmin() )
				{
					m_UserID  = WorkingContext.getRequestQueryString("userid");
				}
				s = WorkingContext.getRequestQueryString("pltid");
				// If the lookup fails, m_dtCurrentHomepagePlt stays null, so the edit action is
				// recorded only when a record was found.
				showEditHomepagePlt(s);
				if ( m_dtCurrentHomepagePlt != null )
				{
					m_eActionCurrent = enumAction.eEdit;
				}

				// Get list
				m_nvgLstID = (List<String>)WorkingContext.getSessionValueAndRemove(mcKeyNvgLstID);
				if ( m_nvgLstID != null )
				{
					m_nvgCurrentIndex = Integer.parseInt(m_nvgLstID.get(0));
					m_nvgLstID.remove(0);
				}
			}
			else if ( s.equals("AddNewHomepagePlt") )
			{
				// Add new; another user's only for an administrator, as in the user combo
				if ( checkUserCurrentIsAdmin() )
				{
					m_UserID  = WorkingContext.getRequestQueryString("userid");
				}
				m_eActionCurrent = enumAction.eAdd;
			}
		} // end if ( s != null && !s.isEmpty() )

	} // end SM_HomepageBean()

	// ---------------------------------------------------------
	// PUBLIC METHOD
	// ---------------------------------------------------------
	public String getTitle()
	{
		// The description is loaded only once it is found; until then every call repeats the
		// query.
		if ( m_sHomePageDesc == null )
		{
			try
			{
				ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());
				Sm_Homepage hp = smhp.findById(m_sHomepageID, Sm_Homepage.class);
				if ( hp != null )
				{
					m_sHomePageDesc = hp.getHomepagedesc();
				}
			}
			catch (Exception ex)
			{
				showErrorFromException(ex, SM_HomepageBean.class.getName() + ".getTitle()");
			}
		}
		return m_rf.getMessage("CustTitle") + " " + m_sHomePageDesc;
	}

	public String getDlgHeader()
	{
		return m_sDlgHeader;
	}

	// ---------------------------------------------------------
	// EVENT HANDLER

	public void onPltAddNew(ActionEvent ev)
	{
		// The Method, hpid and userid values go back to the page in the AJAX response; the
		// constructor reads Method and userid from the query string under the same names.
		m_sDlgHeader = m_rf.getMessage("MsgDlgHeaderAddNew");
		PrimeFaces.current().ajax().addCallbackParam("Method", "AddNewHomepagePlt");
		PrimeFaces.current().ajax().addCallbackParam("hpid", m_sHomepageID);
		PrimeFaces.current().ajax().addCallbackParam("userid", m_UserID);
	}

	protected void setEditHomepagePlt(String sPltID)
	{
		m_sDlgHeader = m_rf.getMessage("MsgDlgHeaderEdit");
		PrimeFaces.current().ajax().addCallbackParam("Method", "EditHomepagePlt");
		PrimeFaces.current().ajax().addCallbackParam("hpid", m_sHomepageID);
		PrimeFaces.current().ajax().addCallbackParam("pltid", sPltID);
		PrimeFaces.current().ajax().addCallbackParam("userid", m_UserID);

		// Edit support navigator
		List<String> lstID = new ArrayList<String>();
		int iRow = 0;
		for ( int i = 0; i < m_lstHomepagePlt.size(); i++ )
		{
			final Sm_Homepage_Plt data = m_lstHomepagePlt.get(i);
			if ( data.getId().getPltid().equals(sPltID) )
			{
				iRow = i;
			}
			lstID.add(data.getId().getPltid());
		}
		// The index is put in front of the IDs, and the dialog's constructor takes it off again
		// before navigating.
		lstID.add(0, String.valueOf(iRow));
		WorkingContext.setSessionValue(mcKeyNvgLstID, lstID);
	}

	public void onPltEditToolbar(ActionEvent ev)
	{
		if ( m_lstPltChoose == null || m_lstPltChoose.length == 0 )
		{
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rf.getMessage("MsgNoPltChoose"));
			return;
		}
		// When several rows are selected, only the last one in the selection array is opened.
		setEditHomepagePlt(m_lstPltChoose[m_lstPltChoose.length - 1].getId().getPltid());

	} // end onPltEditToolbar(...)

	public void onPltEditGrid(ActionEvent ev)
	{
		// Run dialog edit
		String[] temps = ev.getComponent().getClientId().split("\\:"); /// get row +datatable:##:[rowIndexGrid]+:
		if ( temps.length <= 2 )
		{
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgGenError"));
			return;
		}

		int i = Integer.valueOf(temps[2]);
		setEditHomepagePlt(m_lstHomepagePlt.get(i).getId().getPltid());
	}

	public void onPltDeleteStart(ActionEvent ev)
	{
		// Check fix
		int iCountFix = 0;
		// check no choose
		if ( m_lstPltChoose == null || m_lstPltChoose.length == 0 )
		{
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rf.getMessage("MsgNoPltChoose"));
			return;
		}

		// A null Isfix flag counts as not fixed, the same test onPltDeleteEnd and onDtDelete use.
		for ( int i = 0; i < m_lstPltChoose.length; i++ )
		{
			if ( m_lstPltChoose[i].getSmPortlet().getIsfix() != null && m_lstPltChoose[i].getSmPortlet().getIsfix() )
			{
				iCountFix++;
			}
		}

		// When every selected row is fixed nothing could be deleted, so no confirmation is shown.
		if ( iCountFix == m_lstPltChoose.length )
		{
			// cannot del
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rf.getMessage("MsgCannotDelFix"));
			return;
		}

		// Show confirm 
		m_sDeleteMsg = m_rf.getMessage("MsgPltChooseDel");
		// @count is replaced before @fix is filled in, so the @countfix text inserted afterwards
		// is not touched by the @count pattern. With 3 selected and 1 fixed, @count becomes 3, and
		// @fix becomes the second message with @countfix set to 1.
		m_sDeleteMsg = m_sDeleteMsg.replaceAll("@count", String.valueOf(m_lstPltChoose.length));

		if ( iCountFix > 0 )
		{
			String s = m_rf.getMessage("MsgPltChooseCannotDel");
			s = s.replaceAll("@countfix", String.valueOf(iCountFix));
			m_sDeleteMsg = m_sDeleteMsg.replaceAll("@fix", s);
		}
		else
		{
			m_sDeleteMsg = m_sDeleteMsg.replaceAll("@fix", "");
		}

		m_eActionCurrent = enumAction.eDelete;
		// The Method callback value reports that the delete confirmation is ready.
		PrimeFaces.current().ajax().addCallbackParam("Method", "DelHomepagePlt");

	} // end onPltDeleteStart(...)

	public void onPltDeleteEnd(ActionEvent ev)
	{
		try
		{
			int iCount = 0;
			ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());

			// Fixed portlets in the selection are skipped, and iCount counts only the non-fixed
			// rows passed to delete.
			for ( int i = 0; i < m_lstPltChoose.length; i++ )
			{
				if (    m_lstPltChoose[i].getSmPortlet().getIsfix() == null || 
						!m_lstPltChoose[i].getSmPortlet().getIsfix() )
				{
					// no fix
					smhp.delete(m_lstPltChoose[i].getId(), Sm_Homepage_Plt.class);
					iCount++;
				} // end if 
			} // end for

			// Show success
			String s = m_rfCommon.getMessage("msgDeleteSuccess") + " " + String.valueOf(iCount) + " " + m_rfCommon.getMessage("msgRecord");
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, s);
			// Clearing the caches makes the grid load again from the EJB on its next render.
			refreshGrdHomepagePlt();

		}
		catch (Exception ex)
		{
			showErrorFromException(ex, SM_HomepageBean.class.getName() + ".onPltDeleteEnd()");
		}


	} // end onPltDeleteEnd(...)

	// ---------------------------------------------------------
	public List<Sm_Homepage_Plt> getDsHomepagePlt()
	{
		// Cached rows are returned as they are until refreshGrdHomepagePlt clears them.
		if ( m_lstHomepagePlt != null )
		{
			return m_lstHomepagePlt;
		}

		try
		{
			ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());

			m_lstHomepagePlt = smhp.getLstHomepagePltForMng(m_sHomepageID, m_UserID);
			// A null list is how the EJB reports failure; its getLastActionInfo text is shown as
			// the error.
			if ( m_lstHomepagePlt == null )
			{
				showError(smhp.getLastActionInfo(), SM_HomepageBean.class.getName() + ".getDsHomepagePlt()");
				return null;
			}

			// An empty list means this user has no rows of their own for this homepage yet, so the
			// EJB initialises them and the list is read again.
			if ( m_lstHomepagePlt.size() == 0 )
			{
				// first time no private data, call init
				smhp.initLstHomepagePlt(m_sHomepageID, m_UserID);
				m_lstHomepagePlt = smhp.getLstHomepagePltForMng(m_sHomepageID, m_UserID);
			}

			return m_lstHomepagePlt;
		}
		catch (Exception ex)
		{
			showErrorFromException(ex, SM_HomepageBean.class.getName() + ".getDsHomepagePlt()");
		}

		return null;
	} // end getDsHomepagePlt()

	public List getDsUserWithCheckAdmin()
	{
		if ( m_lstUser != null )
		{
			return m_lstUser;
		}

		try
		{
			IAdmin ad = (IAdmin)EjbContext.getLocalEJBRemote(IAdmin.class.getSimpleName());
			// get current use, if isadmin => all
			String s = WorkingContext.getUserName();
			// With no logged-in user the method returns null without caching, so the next call
			// tries again.
			if ( s == null || s.isEmpty() )
			{
				return null;
			}
			boolean b = ad.checkUserIsAdmin(WorkingContext.getUserName());
			if ( b )
			{
				// An administrator gets every user, ordered by userid; if that call fails the
				// field stays null and is retried.
				m_lstUser = ad.getAllUserWithOrder("userid");
				if ( m_lstUser == null )
				{
					s = ad.getLastActionInfo();
					showError(s, SM_HomepageBean.class.getName() + ".getDsUserWithCheckAdmin()");
				}
			}
			else
			{
				// user normal, only get self
				Q_User q = ad.findUserByUserID(s);
				// A non-administrator gets a list holding only themselves, or an empty list if
				// their user record is not found.
				m_lstUser = new ArrayList<Q_User>();
				if ( q != null )
				{
					m_lstUser.add(q);
				}
			}

			return m_lstUser;
		}
		catch (Exception ex)
		{
			showErrorFromException(ex, SM_HomepageBean.class.getName() + ".getDsUserWithCheckAdmin()");
		}
		return null;
	}

	public void onComboUserChange()
	{
		refreshGrdHomepagePlt();
	}

	public void onCloseDlgFunc(CloseEvent ev)
	{
		// Reading the flag also removes it, so one save or delete in the dialog triggers only one
		// reload.
		final String s = (String)WorkingContext.getSessionValueAndRemove("KEY_REFRESH_MAIN");
		if ( s != null )
		{
			refreshGrdHomepagePlt();
		}
	}

	protected void refreshGrdHomepagePlt()
	{
		m_lstPltChoose    = null;
		m_lstHomepagePlt  = null;
	}

	public SelectItem[] getDsPltPos()
	{
		List<Sm_Lst_Pltpos> lst = null;
		try
		{
			// Nothing here is cached, so every render queries the positions again, and a failed
			// lookup leaves lst null, which makes the method return null.
			ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());
			lst = smhp.getLstPortletPos(m_sHomepageID);
		}
		catch (Exception ex)
		{
		}
		if ( lst == null )
		{
			return null;
		}
		// Slot 0 holds a blank item, so the array is one longer than the list; 3 positions give 4
		// items.
		SelectItem[] arr = new SelectItem[lst.size() + 1];
		arr[0] = new SelectItem("", "");

		for ( int i = 0; i < lst.size(); i++ )
		{
			arr[i + 1] = new SelectItem(lst.get(i).getPposid(), lst.get(i).getPposdesc());
		}
		return arr;
	} // end getDsPltPos()

	// ---------------------------------------------------------
	// EDIT MNG & DETAIL AREA
	protected void showEditHomepagePlt(String sPltID)
	{
		try
		{
			ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());

			m_dtCurrentHomepagePlt = smhp.findById(new Sm_Homepage_PltPK(m_sHomepageID, sPltID, m_UserID), Sm_Homepage_Plt.class);
			// Build list
			m_anLstPltPos = new ArrayList<Sm_Lst_Pltpos>();
			// Default position
			if ( m_dtCurrentHomepagePlt.getSmPortlet().getlLeft() != null &&		m_dtCurrentHomepagePlt.getSmPortlet().getlLeft()	   )
			{
				m_anLstPltPos.add(new Sm_Lst_Pltpos("LEFT", "Trái"));
			}
			if ( m_dtCurrentHomepagePlt.getSmPortlet().getlRight() != null && 	m_dtCurrentHomepagePlt.getSmPortlet().getlRight()     )
			{
				m_anLstPltPos.add(new Sm_Lst_Pltpos("RIGHT", "Phải"));
			}
			if ( m_dtCurrentHomepagePlt.getSmPortlet().getlCenter() != null && 	m_dtCurrentHomepagePlt.getSmPortlet().getlCenter()  )
			{
				m_anLstPltPos.add(new Sm_Lst_Pltpos("CENTER", "Giữa"));
			}
			if ( m_dtCurrentHomepagePlt.getSmPortlet().getlTop() != null 	&& 	m_dtCurrentHomepagePlt.getSmPortlet().getlTop()    )
			{
				m_anLstPltPos.add(new Sm_Lst_Pltpos("TOP", "Đỉnh"));
			}
			if ( m_dtCurrentHomepagePlt.getSmPortlet().getlBottom() != null 	&& 	m_dtCurrentHomepagePlt.getSmPortlet().getlBottom() )
			{
				m_anLstPltPos.add(new Sm_Lst_Pltpos("BOTTOM", "Cuối"));
			}
			
			// A saved position that the portlet's flags do not allow is still added, so the
			// current value appears in the list. For example, a portlet that allows only LEFT but
			// is saved at CENTER gets [LEFT, its saved CENTER entry].
			if ( m_dtCurrentHomepagePlt.getSmLstPltpos() != null &&
				 m_dtCurrentHomepagePlt.getSmLstPltpos().getPposid() != null )
			{
				boolean bCheck = false;
				for ( Sm_Lst_Pltpos obj : m_anLstPltPos )
				{
					if ( obj.getPposid().equals( m_dtCurrentHomepagePlt.getSmLstPltpos().getPposid() ) )
					{
						bCheck = true;
					}
				}
				if ( !bCheck && m_dtCurrentHomepagePlt.getSmLstPltpos() != null )
				{
					m_anLstPltPos.add( m_dtCurrentHomepagePlt.getSmLstPltpos() );
				}
				
			}
		}
		catch (Exception ex)
		{
			showErrorFromException(ex, SM_HomepageBean.class.getName() + ".showEditHomepagePlt()");
		}
	}

	public void onDtNvgFirst(ActionEvent ev)
	{
		// Nothing happens when there is no navigator list or the first record is already shown.
		if ( m_nvgLstID == null || m_nvgCurrentIndex == 0 )
		{
			return;
		}

		// If exist other record
		m_nvgCurrentIndex = 0;
		showEditHomepagePlt( m_nvgLstID.get(m_nvgCurrentIndex) );

	} // end onDtNvgFirst(...)

	public void onDtNvgPrev(ActionEvent ev)
	{
		// Nothing happens when there is no navigator list or the index is already at the start.
		if ( m_nvgLstID == null || m_nvgCurrentIndex == 0 )
		{
			return;
		}

		// If exist other record
		m_nvgCurrentIndex--;
		showEditHomepagePlt( m_nvgLstID.get(m_nvgCurrentIndex) );
	}

	public void onDtNvgNext(ActionEvent ev)
	{
		// Nothing happens when there is no navigator list or the last record is already shown.
		if ( m_nvgLstID == null || m_nvgCurrentIndex == m_nvgLstID.size() - 1 )
		{
			return;
		}

		// If exist other record
		m_nvgCurrentIndex++;
		showEditHomepagePlt( m_nvgLstID.get(m_nvgCurrentIndex) );

	} // end onDtNvgNext(...)

	public void onDtNvgLast(ActionEvent ev)
	{
		if ( m_nvgLstID == null || m_nvgCurrentIndex == m_nvgLstID.size() - 1 )
		{
			return;
		}

		// If exist other record=> last
		m_nvgCurrentIndex = m_nvgLstID.size() - 1;
		showEditHomepagePlt( m_nvgLstID.get(m_nvgCurrentIndex) );

	} // end onDtNvgLast(...)

	/**
	 * Returns the text "true" or "false" for the Prev button's disabled state; Prev is enabled
	 * only when the index is inside the list and above 0.
	 */
	public String getDtNvgDisabledPrev()
	{
		if ( m_nvgLstID != null && m_nvgCurrentIndex > 0 && m_nvgCurrentIndex < m_nvgLstID.size() )
		{
			return "false";
		}
		return "true";
	}

	public String getDtNvgDisabledNext()
	{
		// Next is disabled at the last index and also at -1, the value left after every record has
		// been deleted.
		if ( m_nvgLstID != null && m_nvgCurrentIndex < m_nvgLstID.size() - 1 && m_nvgCurrentIndex >= 0 )
		{
			return "false";
		}
		return "true";
	}


	// ---------------------------------------------------------

	protected boolean fDtCheckDtCurrentHomepagePlt()
	{
		// Both dialog actions call this guard first, because they dereference the current record.
		if (m_dtCurrentHomepagePlt == null)
		{
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rfCommon.getMessage("msgNotChooseRecord"));
			return false;
		}
		return true;
	}

	public void onDtSave(ActionEvent ev)
	{
		if (!fDtCheckDtCurrentHomepagePlt())
		{
			return;
		}

		try
		{
			ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote) EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());
			
			// The position on the record is replaced by the entity looked up by its ID, so the
			// record must already have a position with an ID; a failure lands in the catch below.
			m_dtCurrentHomepagePlt.setSmLstPltpos(smhp.findById(m_dtCurrentHomepagePlt.getSmLstPltpos().getPposid(),  Sm_Lst_Pltpos.class));
			if (smhp.update(m_dtCurrentHomepagePlt) )
			{
				
				WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));
				// The flag makes onCloseDlgFunc reload the main grid once the dialog closes.
				WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "true");
			}
			else
			{
				showError(smhp.getLastActionInfo(), SM_HomepageBean.class.getName() + ".onDtSave()");
			}

		}
		catch (Exception ex)
		{
			showErrorFromException(ex, SM_HomepageBean.class.getName() + ".onDtSave()");
		}
	} // end onDtSave(...)

	public void onDtDelete(ActionEvent ev)
	{
		if (!fDtCheckDtCurrentHomepagePlt())
		{
			return;
		}

		// check fix
		if ( m_dtCurrentHomepagePlt.getSmPortlet().getIsfix() != null && m_dtCurrentHomepagePlt.getSmPortlet().getIsfix() )
		{
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eWarn, null, m_rf.getMessage("MsgCannotDelFix"));
			return;
		}

		try
		{
			ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());
			if ( smhp.delete(m_dtCurrentHomepagePlt.getId(), Sm_Homepage_Plt.class) )
			{
				WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rf.getMessage("MsgRemovePortletSucc"));
				WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "true");

				// Process navigation, set value for navigator
				if ( m_nvgLstID != null && !m_nvgLstID.isEmpty() && m_nvgCurrentIndex >= 0 )
				{
					// remove id current in checklist
					m_nvgLstID.remove(m_nvgCurrentIndex);
					if ( m_nvgCurrentIndex == m_nvgLstID.size()     )
					{
						m_nvgCurrentIndex--;
					}
				}

				if ( m_nvgLstID != null && !m_nvgLstID.isEmpty() )
				{
					if ( m_nvgCurrentIndex >= 0 )
					{
						showEditHomepagePlt(m_nvgLstID.get(m_nvgCurrentIndex));
					}
				} // end if ( m_nvgLstID != null && !m_nvgLstID.isEmpty() ))
				else
				{
					// If all record was delete in checklist
					m_nvgCurrentIndex = -1;
					m_dtCurrentHomepagePlt = null;
				}
			} // end if ( smhp.delete(m_dtCurrentHomepagePlt.getId(), Sm_Homepage_Plt.class) )
			else
			{
				showError(smhp.getLastActionInfo(), SM_HomepageBean.class.getName() + ".onDtDelete()");
			}
		}
		catch (Exception ex)
		{
			showErrorFromException(ex, SM_HomepageBean.class.getName() + ".onDtDelete()");
		}

	} // end onDtDelete(...)

	// ---------------------------------------------------------
	// ADD  NEW AREA

	public List<Sm_Lst_Pltpos> getAnDsPltPos()
	{
		return m_anLstPltPos;
	}

	public List<Sm_Portlet> getAnDsPortlet()
	{
		try
		{
			// The candidate list is cached until a successful add-new save clears it.
			if ( m_anLstPortlet!= null )
			{
				return m_anLstPortlet;
			}
			ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());
			// The EJB receives the mobile flag from WorkingContext together with the homepage and
			// user.
			m_anLstPortlet = smhp.getLstPortletForAddNewHomePage(m_sHomepageID, m_UserID, WorkingContext.isMobile());
			return m_anLstPortlet;
		}
		catch (Exception ex)
		{
			showErrorFromException(ex, SM_HomepageBean.class.getName() + ".getAnDsPltPos()");
		}
		return null;
	} // getAnDsPltPos()

	public void onAnBtnSave(ActionEvent ev)
	{
		if ( m_anLstPortletChoose == null || m_anLstPortletChoose.length == 0 )
		{
			String s = m_rfCommon.getMessage("msgNotCheckRecord");
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, s);
			return;
		}

		try
		{

			// Save like portlet MNG
			Sm_Homepage_Plt plt;
			ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());

			Integer iSTT;
			// Ordering values start at the number the EJB returns and rise by one for each insert;
			// a start of 5 with three portlets chosen gives 5, 6 and 7.
			iSTT = smhp.getHomepagePltOrdStart(m_sHomepageID, m_UserID);
			if (iSTT == null)
			{
				showError(smhp.getLastActionInfo(), SM_HomepageBean.class.getName() + ".getAnDsPltPos()");
				return;
			}

			for ( Sm_Portlet p : m_anLstPortletChoose)
			{
				plt = new Sm_Homepage_Plt(m_sHomepageID, p.getPltid(), m_UserID);
				plt.setPosord( iSTT );
				plt.setVisible( Boolean.TRUE );
				
				// Each new row's position is an entity built from the chosen ID alone.
				plt.setSmLstPltpos(new Sm_Lst_Pltpos( m_anPosID ));
				

				
				// The loop stops at the first failed insert, and the inserts already made are not
				// undone here.
				if ( smhp.insert(plt) )
				{
					iSTT++;
				}
				else
				{
					showError(smhp.getLastActionInfo(), SM_HomepageBean.class.getName() + ".getAnDsPltPos()");
					return;
				}
			} // end for 

			WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));

			// Reset list to load lan sau
			m_anLstPortlet = null;
			m_anLstPortletChoose = null;
			WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "true");
		} // end try
		catch (Exception ex)
		{
			showErrorFromException(ex, SM_HomepageBean.class.getName() + ".getAnDsPltPos()");
		}


	} // end onAnBtnSave(...)
	
	public void onAnBtnSaveMobile(ActionEvent ev)
	{
		if ( m_anLstPortletChoose == null || m_anLstPortletChoose.length == 0 )
		{
			String s = m_rfCommon.getMessage("msgNotCheckRecord");
			WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, s);
			return;
		}

		try
		{

			// Save like portlet MNG
			Sm_Homepage_Plt plt;
			ISM_HomepageBLRemote smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());

			Integer iSTT;
			iSTT = smhp.getHomepagePltOrdStart(m_sHomepageID, m_UserID);
			if (iSTT == null)
			{
				showError(smhp.getLastActionInfo(), SM_HomepageBean.class.getName() + ".getAnDsPltPos()");
				return;
			}

			for ( Sm_Portlet p : m_anLstPortletChoose)
			{
				plt = new Sm_Homepage_Plt(m_sHomepageID, p.getPltid(), m_UserID);
				plt.setPosord( iSTT );
				plt.setVisible( Boolean.TRUE );
				
				// Unlike onAnBtnSave, every portlet is placed at CENTER whatever position was
				// chosen.
				plt.setSmLstPltpos(new Sm_Lst_Pltpos("CENTER" ));
				

				
				if ( smhp.insert(plt) )
				{
					iSTT++;
				}
				else
				{
					showError(smhp.getLastActionInfo(), SM_HomepageBean.class.getName() + ".getAnDsPltPos()");
					return;
				}
			} // end for 

			WorkingContext.showMessages(BaseConstant.enumMessageMode.eInfo, null, m_rfCommon.getMessage("msgSaveSuccess"));

			// Reset list to load lan sau
			m_anLstPortlet = null;
			m_anLstPortletChoose = null;
			WorkingContext.setSessionValue("KEY_REFRESH_MAIN", "true");
		} // end try
		catch (Exception ex)
		{
			showErrorFromException(ex, SM_HomepageBean.class.getName() + ".getAnDsPltPos()");
		}


	} // end onAnBtnSaveMobile(...)

	// =========================================================
	
	public void onRowSelect(SelectEvent event) {
		
		// Offers only the positions that every selected portlet allows: a null or false flag on
		// any one of them puts that position in tempPos, which works as an exclusion set. If A
		// allows LEFT and CENTER and B allows CENTER, only CENTER is offered, in the order the EJB
		// returns. With nothing selected, every position is offered.
		m_anLstPltPos      = new ArrayList<Sm_Lst_Pltpos>();
		ISM_HomepageBLRemote smhp = null;
		try
		{
			smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());
		} catch(Exception ex)
		{}
		List<Sm_Lst_Pltpos> mlstTemp =  smhp.getLstPortletPos(m_sHomepageID);
		HashMap<String, String> tempPos = new HashMap<String, String>();
		if( m_anLstPortletChoose!=null ) {
			for(Sm_Portlet obj: m_anLstPortletChoose) {
				if( obj.getlBottom()==null || !obj.getlBottom() )
					tempPos.put("BOTTOM", null);
				if( obj.getlTop()==null || !obj.getlTop() )
					tempPos.put("TOP", null);
				if( obj.getlLeft()==null || !obj.getlLeft() )
					tempPos.put("LEFT", null);
				if( obj.getlRight()==null || !obj.getlRight() )
					tempPos.put("RIGHT", null);
				if( obj.getlCenter()==null || !obj.getlCenter() )
					tempPos.put("CENTER", null);
			}
		}
		if( mlstTemp!=null ) {
			for(Sm_Lst_Pltpos obj: mlstTemp) {
				if( !tempPos.containsKey(obj.getPposid()) ) {
					m_anLstPltPos.add(obj);
				}
			}
		}
	}
	
	/**
	 * Repeats onRowSelect's calculation on the remaining selection, so removing a restrictive
	 * portlet can make more positions available again.
	 */
	public void onRowUnselect(UnselectEvent event) {
		m_anLstPltPos      = new ArrayList<Sm_Lst_Pltpos>();
		ISM_HomepageBLRemote smhp = null;
		try
		{
			smhp = (ISM_HomepageBLRemote)EjbContext.getLocalEJBRemote(ISM_HomepageBLRemote.class.getSimpleName());
		} catch(Exception ex)
		{}
		List<Sm_Lst_Pltpos> mlstTemp =  smhp.getLstPortletPos(m_sHomepageID);
		HashMap<String, String> tempPos = new HashMap<String, String>();
		
		if( m_anLstPortletChoose!=null ) {
			
			for(Sm_Portlet obj: m_anLstPortletChoose) {
				if( obj.getlBottom()==null || !obj.getlBottom() )
					tempPos.put("BOTTOM", null);
				if( obj.getlTop()==null || !obj.getlTop() )
					tempPos.put("TOP", null);
				if( obj.getlLeft()==null || !obj.getlLeft() )
					tempPos.put("LEFT", null);
				if( obj.getlRight()==null || !obj.getlRight() )
					tempPos.put("RIGHT", null);
				if( obj.getlCenter()==null || !obj.getlCenter() )
					tempPos.put("CENTER", null);
			}
		}
		if( mlstTemp!=null ) {
			for(Sm_Lst_Pltpos obj: mlstTemp) {
				if( !tempPos.containsKey(obj.getPposid()) ) {
					m_anLstPltPos.add(obj);
				}
			}
		}
	}
		// Data models for the datatables
		private PltHomePageDataModel pltHomePageDataModel;
		private PltSm_PortletDataModel pltSm_PortletDataModel;
		
		/**
		 * A new model wraps the cached rows on each call; if the rows cannot be loaded, the
		 * previous model is returned.
		 */
		public PltHomePageDataModel getPltHomePageDataModel() {
			if (getDsHomepagePlt() != null) {
				pltHomePageDataModel = new PltHomePageDataModel(getDsHomepagePlt());
			}
		  return pltHomePageDataModel;
		}
		
		/**
		 * Rebuilt on each call around the cached add-new candidates, keeping the previous model
		 * when loading fails.
		 */
		public PltSm_PortletDataModel getPltSm_PortletDataModel() {
			if (getAnDsPortlet() != null) {
				pltSm_PortletDataModel = new PltSm_PortletDataModel(getAnDsPortlet());
			}
		  return pltSm_PortletDataModel;
		}

}
