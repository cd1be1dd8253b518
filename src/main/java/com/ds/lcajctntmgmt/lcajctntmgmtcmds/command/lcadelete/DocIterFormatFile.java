/*
 * Deletes the selected document iterations with "DocumentDeleteCmd", using the iteration flag and
 * a fixed type of "Document". If the delete succeeds, it asks "DocumentGetPreferredCmd" for the
 * preferred object of the first selection and opens that object's ID card dialog through
 * stackDialog. Unlike the other delete commands, it extends LCABaseCommand and neither clears the
 * cache nor raises update notifications. The trace is closed in a finally block on every exit.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * Content Management "DocIterFormatFile.Delete" command.
 */
public class DocIterFormatFile extends LCABaseCommand {

	// Trace Routine Names
	private static final String TRACE_NAME = "LCAJCtntMgmt."
		+ "LCAJCtntMgmtCmds."
		+ "Document."
		+ "DeleteIteration";

	/**
	 * Default constructor.
	 */
	public DocIterFormatFile() {}

	/**
	 * @param session Current session.
	 */
	public void execute(CATSession session) {

		// The trace routine is named for Document.DeleteIteration rather than for this class.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"Document.DeleteIteration::execute");

		try {

			// Get parameters
			ENOVIDataObject[] iDocUUID = getObjects(session);
			// With no selection the command returns before any server call.
			if (iDocUUID == null || iDocUUID.length == 0) {
				trace.println("No objects");
				return;
			}

			// Get a reference to the command.

			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(
					"DocumentDeleteCmd", getLogonToken(session));
			cmd.setParameter("iDocUUID", iDocUUID);
			cmd.setParameter("iFlagstring", "ENOVIA_VPMDocumentIteration");
			cmd.setParameter("iType", "Document");
			boolean result = cmd.execute();
			MessageStack.pushMessages(cmd, session);

			trace.println("DocumentDeleteCmd result = " + result);

			showStatusMessage(session, result);

			// A failed delete stops here, so no preferred object is looked up and no dialog opens.
			if (!result) {
				return;
			}

			// Open the preferred object returned for the first selection.

			cmd = ENOVCommandFactory.createClientCommand(
					"DocumentGetPreferredCmd", getLogonToken(session));
			// Only the first selected object is passed, even when several were deleted.
			cmd.setParameter("iRevUUID", iDocUUID[0]);
			cmd.setParameter("iFlagstring", "ENOVIA_VPMDocumentIteration");
			// The boolean result is not checked, and a missing answer is detected from oResults
			// instead.
			cmd.execute();

			ENOVIDataObject[] retObjects = cmd.getObjectResults("oResults");
			trace.println("retObjects = " + retObjects);

			// A null or empty result leaves the delete in place and opens no dialog; only an error
			// trace records it.
			if (retObjects == null || retObjects.length < 1) {
				trace.printError("No results from DocumentGetPreferredCmd command");
				return;
			}

			// Only the first returned object is opened.
			String objUUID = retObjects[0].getObjectUUID();
			String action = "lcaIDCardOpen";

			stackDialog(session, action, objUUID, false);

		} finally {
			trace.endMethod();
		}
	}
}
