/*
 * Delivers pending messenger entries from the shared SystemData. For each entry with status 0
 * whose receiver is in the user-info map, it builds JSON text with receiver, sender, message and
 * formatted send date. It queues that text as an MSG channel message and marks the entry with
 * status 1. Each pass rereads SystemData and the threadSystemControl flag from the context and
 * sleeps 500 ms.
 */
package main.web.system;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import main.entity.shared.system.ChannelSystemData;
import main.entity.shared.system.E_GroupInfo;
import main.entity.shared.system.E_MessageType;
import main.entity.shared.system.MessgengerData;
import main.entity.shared.system.SystemData;
import main.entity.shared.system.SystemUserData;
import main.web.common.bean.WorkingContext;

import org.primefaces.shaded.json.JSONObject;

public class ThreadMessengerSystem extends Thread {
	@Override
	public void run() {
		boolean threadControl = false;
		ServletContext context = WorkingContext.getMyContext();
		SystemData tempSystemData = (SystemData) context.getAttribute(WorkingContext.systemData);
		SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		List<String> tempUser = new ArrayList<>();
		while (threadControl) {
			threadControl = (boolean) context.getAttribute(WorkingContext.threadSystemControl);
			try {
				tempSystemData = (SystemData) context.getAttribute(WorkingContext.systemData);
				for (Map.Entry<String, MessgengerData> entry : tempSystemData.getMessengerData().entrySet()) {
					// Status 0 marks an undelivered entry, and setting it to 1 after queueing
					// keeps later passes from sending it again.
					if (entry.getValue().getStatus() == 0) {
						// An entry whose receiver has no userInfo entry stays at status 0 and is
						// checked again on every pass.
						SystemUserData tempDataUse = tempSystemData.getUserInfo().get(entry.getValue().getUserIdReceive());
						if (tempDataUse != null) {
							JSONObject obj = new JSONObject();

							try {
								obj.put("UserIdReceive", entry.getValue().getUserIdReceive());
								obj.put("UserIdSend", entry.getValue().getUserIdSend());
								obj.put("Messenger", entry.getValue().getMessenger());
								obj.put("SendDate", sf.format(entry.getValue().getSendDate()));
								StringWriter out = new StringWriter();
								obj.write(out);
								String jsonText = out.toString();
								// The reused list is cleared so that the to-users argument holds
								// only this entry's sender. The receiver id goes in as the fourth
								// constructor argument.
								tempUser.clear();
								tempUser.add(entry.getValue().getUserIdSend());
								ChannelSystemData tempData = new ChannelSystemData(new Date(), E_GroupInfo.MSG, tempUser,
										entry.getValue().getUserIdReceive(), null, jsonText, E_MessageType.ORTHER);
								WorkingContext.setSendToChannel(tempData);
								// If building or queueing throws, the status stays 0, so the entry
								// is retried on the next pass.
								entry.getValue().setStatus(1);
							} catch (Exception ex) {

							}
						}
					}
				}
				sleep(500);
			} catch (InterruptedException ex) {

			}
		}
	}

	public static void main(String[] args) {
		new ThreadMessengerSystem().start();
	}
}
