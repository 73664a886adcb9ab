/*
 * Every 10 seconds it swaps the userLogs context attribute for a new empty list and clears the
 * list it took out, so logs added between passes are discarded. Each pass also rereads
 * threadSystemControl into the loop condition.
 */
package main.web.system;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import main.entity.shared.admin.Q_User_Log;
import main.web.common.bean.WorkingContext;

public class ThreadUserLog extends Thread {
	@Override
	public void run() {
		boolean			threadControl					= true;
		List<Q_User_Log>	tempLstQ_User_Log				= new ArrayList<>();
		ServletContext		context						= WorkingContext.getMyContext();
		while (threadControl) {
			threadControl = (boolean) context.getAttribute(WorkingContext.threadSystemControl);
			try {
				tempLstQ_User_Log = (List<Q_User_Log>) context.getAttribute(WorkingContext.userLogs);
				// The new list is installed before the old one is cleared, so entries added after
				// the swap land in the new list.
				context.setAttribute(WorkingContext.userLogs, new ArrayList<>());
				tempLstQ_User_Log.clear();
				sleep(10000);
			} catch (Exception ex) {

			}
		}
	}

	public static void main(String[] args) {
		new ThreadUserLog().start();
	}
}
