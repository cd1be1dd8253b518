/*
 * Deletes the selected folders with "FLDDeleteCmd". Each selected data object is converted to its
 * master UUID first, and the resulting string array is passed with setUUIDParameter. After the
 * command runs, its messages go to the session and the status is shown, and only on success is the
 * logon token's cache cleared and update notifications raised. The trace is closed in a finally
 * block.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.command.lcadelete.Generic;

public class Folder extends Generic {

	// Trace Routine Names
	private static final String TRACE_NAME = "LCAJCtntMgmt."
		+ "LCAJCtntMgmtCmds."
		+ "Folder."
		+ "Delete";
	private static final String SHORT_CLASS_NAME = "Folder.Delete";
	private static final String MSG_FILE = "ctntDocumentDelete";

	/**
	 * Default constructor.
	 */
	public Folder() {}

	/**
	 * @param session Current session.
	 */
	public void execute(CATSession session) {

		// Starting the trace before the try lets the finally block end it on every path, including
		// the early return.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, SHORT_CLASS_NAME
				+ "::execute");

		try {

			// Get parameters
			ENOVIDataObject[] iFolderUUID = getObjects(session);
			// A null or empty selection returns before any UUIDs are built or any server call is
			// made.
			if (iFolderUUID == null || iFolderUUID.length == 0) {
				trace.println("No objects");
				return;
			}

			// Collect the master UUID of each selected folder; the delete
			// command takes UUIDs rather than data objects.
			String[] uuids = new String[iFolderUUID.length];
			// The UUID array keeps the selection's indexes. An object that does not expose the
			// master-version interface leaves its slot null, so three selections where the second
			// lacks it give [u0, null, u2].
			for (int i = 0; i < iFolderUUID.length; i++) {
				ENOVIMasterVersionObject mvo = (ENOVIMasterVersionObject) iFolderUUID[i]
						.getInterface(ENOVIMasterVersionObject.class);
				if (mvo != null) {
					uuids[i] = mvo.getMasterUUID(iFolderUUID[i]);
				}
			}

			// Get a reference to the command.

			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(
					"FLDDeleteCmd", getLogonToken(session));
			// The UUIDs are sent as strings with setUUIDParameter rather than as data objects with
			// setParameter.
			cmd.setUUIDParameter("iFolderUUID", uuids);
			boolean result = cmd.execute();
			MessageStack.pushMessages(cmd, session);

			trace.println("FLDDeleteCmd result = " + result);

			showStatusMessage(session, result);

			if (result) {
				// The cache is cleared only after a successful delete, followed by the update
				// notifications.
				LCAJDialogUtils.getLogonToken(session).getCacheManager().clear();
				raiseObjectUpdatedNotifications(session);
			}
		} finally {
			trace.endMethod();
		}
	}
}
