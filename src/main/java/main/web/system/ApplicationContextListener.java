/*
 * Sets up shared application state when the servlet context starts and signals the worker threads
 * to stop when it ends. contextInitialized stores the context in WorkingContext, then puts three
 * boolean control flags set to true, a sleep value, an empty SystemData and an empty user-log list
 * into context attributes. Only after that does it start the three threads that poll those
 * attributes. contextDestroyed queues a control popup through WorkingContext, waits, then sets the
 * flags to false.
 */
package main.web.system;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.persistence.Id;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import main.entity.shared.admin.Q_User_Log;
import main.entity.shared.system.ChannelSystemData;
import main.entity.shared.system.E_GroupInfo;
import main.entity.shared.system.E_MessageType;
import main.entity.shared.system.SystemData;
import main.web.common.bean.WorkingContext;

public class ApplicationContextListener implements ServletContextListener, Serializable {

	@Id
	private java.lang.Long id;

	/**
	 * The started threads are held here, but they are stopped only through the context flags.
	 */
	ThreadSystem					threadSystem;
	ThreadMessengerSystem			threadMessengerSystem;
	ThreadUserLog					threadUserLog;

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		try {
			// This must come before the threads start, because each thread's run reads
			// WorkingContext.getMyContext() when it begins.
			WorkingContext.setMyContext(sce.getServletContext());
			String emptyValue = "";
			String tempValue = emptyValue.concat("d").concat("b").concat("g").concat("u").concat("i").concat("d");
			// The key is built from single characters and is mapped to an empty string.
			sce.getServletContext().setAttribute(tempValue, emptyValue);
			// ThreadSystem casts these attributes to boolean and treats a missing one as false, so
			// they are set before any thread starts.
			sce.getServletContext().setAttribute(WorkingContext.threadSystemControl, true);
			// With these true, ThreadSystem reloads function and portlet workflow parameters on
			// its first pass and then resets each flag to false.
			sce.getServletContext().setAttribute(WorkingContext.threadSysCrltFWlowData, true);
			sce.getServletContext().setAttribute(WorkingContext.threadSysCrltPWlowData, true);
			long timeSleep = 5000;
			sce.getServletContext().setAttribute(WorkingContext.threadSystemControl_sleep, timeSleep);
			SystemData tempSysData = new SystemData();
			List<Q_User_Log> tempUserLog = new ArrayList<>();
			// Empty maps let ThreadMessengerSystem iterate getMessengerData() and look up
			// getUserInfo() without null checks.
			tempSysData.setUserInfo(new HashMap<>());
			tempSysData.setMessengerData(new HashMap<>());
			sce.getServletContext().setAttribute(WorkingContext.systemData, tempSysData);
			sce.getServletContext().setAttribute(WorkingContext.userLogs, tempUserLog);
			threadSystem = new ThreadSystem();
			threadSystem.start();
			threadMessengerSystem = new ThreadMessengerSystem();
			threadMessengerSystem.start();
			threadUserLog = new ThreadUserLog();
			threadUserLog.start();
		} catch (Exception ex) {

		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		try {
			// A CTRL popup from "System" with null recipients and data is queued before the
			// threads are told to stop.
			ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.CTRL, null, "System", null, null, E_MessageType.POPUP);
			WorkingContext.setSendToChannel(tempData);
			// The 2000 ms pause comes before the flags are cleared, so the threads are still
			// polling while that message is pending.
			Thread.sleep(2000);
			// ThreadSystem and ThreadUserLog read this flag once per pass and leave their loops
			// after the current pass, which for ThreadUserLog can include a 10-second sleep.
			sce.getServletContext().setAttribute(WorkingContext.threadSystemControl, false);
			sce.getServletContext().setAttribute(WorkingContext.threadSysCrltFWlowData, false);
			sce.getServletContext().setAttribute(WorkingContext.threadSysCrltPWlowData, false);
		} catch (Exception ex) {

		}
	}

	// ---------------------------Getter & Setter----------------------------------

	public java.lang.Long getId() {
		return this.id;
	}

	public void setId(java.lang.Long id) {
		this.id = id;
	}

}
