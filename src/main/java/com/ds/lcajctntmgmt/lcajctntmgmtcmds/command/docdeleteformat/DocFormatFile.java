/*
 * Deletes a format from the selected documents and then opens the preferred iteration's ID card.
 * All selected objects go to "DocumentDeleteCmd" as "iDocUUID" with type "Document". Its messages
 * and status are reported, and a failure ends the command there. After a success, only the first
 * selected object is passed as "iRevUUID" to "DocumentGetPreferredCmd". The UUID of the first
 * "oResults" entry then opens "lcaIDCardOpen". The tracer is closed in finally on every path.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docdeleteformat;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class DocFormatFile extends LCABaseCommand {
    /**
     * Trace scope name; the method label passed with it differs from the class name.
     */
    private final static String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocFormatFile.DeleteFormat";

    /**
     * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand#execute
     *      (com.dassault_systemes.catjsystem.CATSession)
     */
    @Override
    public void execute(CATSession session) {
        WSTrace tracer =
            WSTraceMgr.startMethod(TRACE_NAME, "DocumentFormatFile.DeleteFormat::execute");

        try {
            ENOVIDataObject[] objects = getObjects(session);

            // An empty or null selection exits before any server call and shows no status.
            if (objects == null || objects.length == 0) {
                tracer.println("No objects");
                return;
            }

            // Delete the document format
            ENOVIClientCommand cmd1 =
                ENOVCommandFactory.createClientCommand("DocumentDeleteCmd", 
                		getLogonToken(session));
            // Input
            cmd1.setParameter("iDocUUID", objects);
            // The format-level flag sent to the delete command; the lookup below uses the
            // iteration-level flag instead.
            cmd1.setParameter("iFlagstring", "ENOVIA_VPMDocumentIterationFormat");
            cmd1.setParameter("iType", "Document");

            boolean result = cmd1.execute();
            
            MessageStack.pushMessages(cmd1, session);

            tracer.println("DocumentDeleteCmd result = " + result);
            // Status reflects only the delete command; the later lookup never changes it.
            showStatusMessage(session, result);

            // Stopping here keeps the lookup from running against a document whose format was not
            // deleted.
            if (!result) {
                return;
            }

            // Get preferred iteration
            ENOVIClientCommand cmd3 =
                ENOVCommandFactory.createClientCommand("DocumentGetPreferredCmd", 
                		getLogonToken(session));
            // Input
            cmd3.setParameter("iRevUUID", objects[0]);
            cmd3.setParameter("iFlagstring", "ENOVIA_VPMDocumentIteration");

            // The boolean result is not read and no messages are pushed for this call; success is
            // judged only by whether "oResults" has entries.
            cmd3.execute();

            // Output
            ENOVIDataObject[] retObjects = cmd3.getObjectResults("oResults");

            tracer.println("retObjects = " + retObjects);

            // With one or more results, only the first is used; null or empty logs an error after
            // success status was already shown.
            if (retObjects != null && retObjects.length >= 1) {
                // The third argument here is a UUID, not a list of session property keys, and the
                // dialog is stacked with false as its last flag.
                stackDialog(session, "lcaIDCardOpen", retObjects[0].getObjectUUID(), false);
            } else {
                tracer.printError("No results from DeleteFormat command");
            }
        } finally {
            tracer.endMethod();
        }
    }
}
