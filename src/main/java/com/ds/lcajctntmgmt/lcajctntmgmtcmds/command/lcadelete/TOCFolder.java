/*
 * Deletes the selected TOC objects by passing the selection directly as "iTOCUUID" to
 * "TOCDeleteCmd", with no type check or UUID conversion. After the call, the command's messages go
 * to the session and the status is shown. Only on success is the logon token's cache cleared and
 * update notifications raised. The trace is closed in a finally block on every exit.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.command.lcadelete.Generic;

/**
 * Content Management "TOCFolder.Delete" command.
 */
public class TOCFolder extends Generic {

	// Trace Routine Names
	private static final String TRACE_NAME = "LCAJCtntMgmt."
		+ "LCAJCtntMgmtCmds."
		+ "TOCFolder."
		+ "Delete";
	private static final String SHORT_CLASS_NAME = "TOCFolder.Delete";
	private static final String MSG_FILE = "ctntDocumentDelete";

	/**
	 * Default constructor.
	 */
	public TOCFolder() {}

	/**
	 * @param session Current session.
	 */
	public void execute(CATSession session) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, SHORT_CLASS_NAME
				+ "::execute");

		try {

			// Get parameters
			ENOVIDataObject[] iTOCUUID = getObjects(session);
			// A null or empty selection ends the command before any server call.
			if (iTOCUUID == null || iTOCUUID.length == 0) {
				trace.println("No objects");
				return;
			}

			// Get a reference to the command.

			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(
					"TOCDeleteCmd", getLogonToken(session));
			// The whole selection is sent as one array parameter, so one command call covers every
			// selected object.
			cmd.setParameter("iTOCUUID", iTOCUUID);
			boolean result = cmd.execute();
			MessageStack.pushMessages(cmd, session);

			trace.println("TOCDeleteCmd result = " + result);

			// The status is shown whether the command succeeded or failed.
			showStatusMessage(session, result);

			if (result) {
				// This runs only on success, so a failed delete leaves the cache and listeners
				// untouched.
				LCAJDialogUtils.getLogonToken(session).getCacheManager().clear();
				raiseObjectUpdatedNotifications(session);
			}
		} finally {
			trace.endMethod();
		}
	}
}
