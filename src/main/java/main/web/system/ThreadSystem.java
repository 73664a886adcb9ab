/*
 * Runs a 50 ms polling loop that keeps workflow parameter caches in WorkingContext and walks the
 * queued channel messages. It first looks up the ISysRemote EJB and returns at once if that lookup
 * fails. On each pass it rereads threadSystemControl. When the function or portlet reload flag is
 * true, it clears that flag, fetches all parameters through the EJB, groups them by workflow id
 * and publishes the map. It then reads WorkingContext.getDataFromChannel() and builds one JSON
 * object per message.
 */
package main.web.system;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletContext;

import main.ContextResources.EjbContext;
import main.entity.shared.admin.Q_Function_Wflow_Param;
import main.entity.shared.portlet.Sm_Portlet_Wflow_Param;
import main.entity.shared.system.ChannelSystemData;
import main.remote.shared.system.ISysRemote;
import main.web.common.bean.WorkingContext;

import org.primefaces.shaded.json.JSONObject;

public class ThreadSystem extends Thread {
	@Override
	public void run() {
		boolean						threadControl					= true;
		ServletContext				context							= WorkingContext.getMyContext();
		List<ChannelSystemData>		tempSystemData					= WorkingContext.getDataFromChannel();
		SimpleDateFormat			sf								= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		ISysRemote					caller							= null;

		HashMap<String, List<Q_Function_Wflow_Param>> tempHFWP		= new HashMap<>();
		HashMap<String, List<Sm_Portlet_Wflow_Param>> tempHPWP		= new HashMap<>();

		try {
			caller = (ISysRemote) EjbContext.getLocalEJBRemote(ISysRemote.class.getSimpleName());
		} catch (Exception ex) {
			caller = null;
		}
		// A failed first lookup ends the thread before the loop runs.
		if (caller == null) {
			return;
		}
		while (threadControl) {
			try {
				if (caller == null) {
					caller = (ISysRemote) EjbContext.getLocalEJBRemote(ISysRemote.class.getSimpleName());
				}
			} catch (Exception ex) {
				caller = null;
			}

			try {
				// A missing or non-Boolean attribute makes the cast throw, and the catch treats
				// that as false, so the loop ends after this pass.
				threadControl = (boolean) context.getAttribute(WorkingContext.threadSystemControl);
			} catch (Exception e) {
				threadControl = false;
			}
			boolean threadsysCrltFWlowData = false;
			try {
				threadsysCrltFWlowData = (boolean) context.getAttribute(WorkingContext.threadSysCrltFWlowData);
			} catch (Exception e) {
				threadsysCrltFWlowData = false;
			}

			boolean threadSysCrltPWlowData = false;
			try {
				threadSysCrltPWlowData = (boolean) context.getAttribute(WorkingContext.threadSysCrltPWlowData);
			} catch (Exception e) {
				threadSysCrltPWlowData = false;
			}
			if (threadsysCrltFWlowData == true) {
				// The flag is reset before fetching, so each true value causes one reload, and
				// setting it true again requests another.
				context.setAttribute(WorkingContext.threadSysCrltFWlowData, false);
				List<Q_Function_Wflow_Param> tempQ_Function_Wflow_Param = null;
				// A failed fetch counts as an empty result, so the thread goes on.
				try {
					tempQ_Function_Wflow_Param = caller.getAllQ_Function_Wflow_Param();
				} catch (Exception ex) {
				}
				// An empty or failed fetch leaves both tempHFWP and the published map unchanged.
				if (tempQ_Function_Wflow_Param != null && tempQ_Function_Wflow_Param.size() > 0) {
					// tempHFWP is one map reused across reloads and cleared before regrouping.
					tempHFWP.clear();
					for (Q_Function_Wflow_Param obj : tempQ_Function_Wflow_Param) {
						List<Q_Function_Wflow_Param> tempQ_Function_Wflow_ParamItem;
						// Grouping example: parameters p1, p2 and p3 with workflow ids A, B and A
						// give {A: [p1, p3], B: [p2]}, with list order following fetch order.
						if (tempHFWP.containsKey(obj.getWflowid().getWflowid())) {
							tempQ_Function_Wflow_ParamItem = tempHFWP.get(obj.getWflowid().getWflowid());
							// This branch covers a key that is present but mapped to null.
							if (tempQ_Function_Wflow_ParamItem == null) {
								tempQ_Function_Wflow_ParamItem = new ArrayList<>();
								tempQ_Function_Wflow_ParamItem.add(obj);
							} else {
								tempQ_Function_Wflow_ParamItem.add(obj);
							}
							tempHFWP.replace(obj.getWflowid().getWflowid(), tempQ_Function_Wflow_ParamItem);
						} else {
							tempQ_Function_Wflow_ParamItem = new ArrayList<>();
							tempQ_Function_Wflow_ParamItem.add(obj);
							tempHFWP.put(obj.getWflowid().getWflowid(), tempQ_Function_Wflow_ParamItem);
						}
					}
					WorkingContext.setListFunctionWFlowParam(tempHFWP);
				}
				tempQ_Function_Wflow_Param = null;
			}
			// Repeats the function reload for portlet workflow parameters, publishing through
			// setListPortletWFlowParam.
			if (threadSysCrltPWlowData == true) {
				context.setAttribute(WorkingContext.threadSysCrltPWlowData, false);
				List<Sm_Portlet_Wflow_Param> tempSm_Portlet_Wflow_Param = null;
				try {
					tempSm_Portlet_Wflow_Param = caller.getAllSm_Portlet_Wflow_Param();
				} catch (Exception ex) {
				}
				if (tempSm_Portlet_Wflow_Param != null && tempSm_Portlet_Wflow_Param.size() > 0) {
					tempHPWP.clear();
					for (Sm_Portlet_Wflow_Param obj : tempSm_Portlet_Wflow_Param) {
						List<Sm_Portlet_Wflow_Param> tempSm_Portlet_Wflow_ParamItem;
						if (tempHPWP.containsKey(obj.getWflowid().getWflowid())) {
							tempSm_Portlet_Wflow_ParamItem = tempHPWP.get(obj.getWflowid().getWflowid());
							if (tempSm_Portlet_Wflow_ParamItem == null) {
								tempSm_Portlet_Wflow_ParamItem = new ArrayList<>();
								tempSm_Portlet_Wflow_ParamItem.add(obj);
							} else {
								tempSm_Portlet_Wflow_ParamItem.add(obj);
							}
							tempHPWP.replace(obj.getWflowid().getWflowid(), tempSm_Portlet_Wflow_ParamItem);
						} else {
							tempSm_Portlet_Wflow_ParamItem = new ArrayList<>();
							tempSm_Portlet_Wflow_ParamItem.add(obj);
							tempHPWP.put(obj.getWflowid().getWflowid(), tempSm_Portlet_Wflow_ParamItem);
						}
					}
					WorkingContext.setListPortletWFlowParam(tempHPWP);
				}
				tempSm_Portlet_Wflow_Param = null;
			}
			try {
				// The channel list is fetched again on every pass, so the value read at startup is
				// only an initial one.
				tempSystemData = WorkingContext.getDataFromChannel();
				for (ChannelSystemData tempDataUse : tempSystemData) {
					if (tempDataUse != null) {
						JSONObject obj = new JSONObject();
						try {
							obj.put("fromUser", tempDataUse.getFromUser());
							obj.put("msgType", tempDataUse.getMsgType());
							obj.put("groupInfoData", tempDataUse.getGroupInfoData());
							obj.put("dateCreate", sf.format(tempDataUse.getDateCreate()));
							obj.put("dataHeader", tempDataUse.getDataHeader());
							obj.put("data", tempDataUse.getData());
							// The same JSONObject is reused, and put overwrites toUser, so each
							// write carries one recipient plus the shared fields. A null to-users
							// list throws and skips the rest of that message through the catch.
							for (int j = 0; j < tempDataUse.getToUsers().size(); j++) {
								StringWriter out = new StringWriter();
								obj.put("toUser", tempDataUse.getToUsers().get(j));
								obj.write(out);
								String jsonText = out.toString();
							}

						} catch (Exception ex) {

						}
					}

				}
				// Reload checks and channel reads therefore repeat roughly every 50 ms plus the
				// time the pass takes.
				sleep(50);
			} catch (InterruptedException ex) {

			}
		}
	}

	public static void main(String[] args) {
		new ThreadSystem().start();
	}
}
