/*
 * Deletes the selected documents or document revisions through the server command
 * "DocumentDeleteCmd". The delete type sent to the server comes from the first selected object:
 * its web type noun is used if it is "Document" or "DocRevision", and otherwise the type's
 * attribute list decides. After the command runs, its messages go to the session, the inherited
 * status message is shown, and only on success is the logon token's cache cleared and update
 * notifications raised. The trace opened at the start is closed in a finally block.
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
 * Content Management "DocCommon.Delete" command.
 */
public class DocCommon extends Generic {

	// Trace Routine Names
	private static final String TRACE_NAME = "LCAJCtntMgmt."
		+ "LCAJCtntMgmtCmds."
		+ "DocCommon."
		+ "Delete";
	private static final String SHORT_CLASS_NAME = "DocCommon.Delete";
	private static final String MSG_FILE = "ctntDocumentDelete";

	/**
	 * Default constructor.
	 */
	public DocCommon() {}

	/**
	 * @param session Current session.
	 */
	public void execute(CATSession session) {

		// The trace starts before the try so that the finally block closes it on every path,
		// including the early return and any exception.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, SHORT_CLASS_NAME
				+ "::execute");

		try {

			// Get parameters
			ENOVIDataObject[] iDocUUID = getObjects(session);
			// A null or empty selection ends the command before any server call, and only a trace
			// line records it.
			if (iDocUUID == null || iDocUUID.length == 0) {
				trace.println("No objects");
				return;
			}

			// Determine if we are deleting a "Document" or "DocRevision" by
			// looking at Type.
			String iType = iDocUUID[0].getWebType().getNoun();
			// Only the first selected object sets the type, and that type is sent for the whole
			// batch.
			if ("Document".equals(iType) || "DocRevision".equals(iType)) {
				// leave iType
			} else {
				// Attribute whose presence marks the type as a Document
				final String DOCUMENT_STRING = "ENOVIA_VPMDocFile@V_last_ci_name";
				// For example, a noun such as "Part" whose type has the attribute becomes
				// "Document", and one without it becomes "DocRevision".
				if (iDocUUID[0].getType().getAttribute(DOCUMENT_STRING) == null) {
					iType = "DocRevision";
				} else {
					iType = "Document";
				}
			}

			// Get a reference to the command.

			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(
					"DocumentDeleteCmd", getLogonToken(session));
			cmd.setParameter("iDocUUID", iDocUUID);
			// The flag string stays the revision value whichever type was chosen.
			cmd.setParameter("iFlagstring", "ENOVIA_VPMDocumentRevision");
			cmd.setParameter("iType", iType);
			boolean result = cmd.execute();
			// Messages are pushed before the status is shown, on failure as well as on success.
			MessageStack.pushMessages(cmd, session);

			trace.println("DocumentDeleteCmd result = " + result);

			showStatusMessage(session, result);

			if (result) {
				// Clearing the cache after a successful delete means nothing cached before it is
				// served afterwards.
				LCAJDialogUtils.getLogonToken(session).getCacheManager().clear();
				raiseObjectUpdatedNotifications(session);
			}
		} finally {
			trace.endMethod();
		}
	}
}
