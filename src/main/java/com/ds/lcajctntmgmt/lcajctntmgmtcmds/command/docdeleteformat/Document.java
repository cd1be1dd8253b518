/*
 * Deletes a document format and then shows the preferred iteration in the "lcaIDCardOpen" dialog.
 * The selection goes to "DocumentDeleteCmd" together with the format flag and the type "Document".
 * Server messages are pushed, status is shown, and a false result returns at once. Only after a
 * successful delete does the first selected object go to "DocumentGetPreferredCmd" with the
 * iteration flag. The first object it returns in "oResults" supplies the UUID for the dialog.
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

/**
 * Delete a document format.
 */
public class Document extends LCABaseCommand
{
    /**
     * Name under which this command's trace entries are grouped.
     */
    private final static String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.Document.DeleteFormat";

    /**
     * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand#execute(com.dassault_systemes.catjsystem.CATSession)
     */
    @Override
    public void execute(CATSession session)
    {
    	WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, 
                "Document.DeleteFormat::execute");
    	
    	try {
    	
	        ENOVIDataObject[] objects = getObjects(session);
	
	        // Nothing is selected, so no delete or lookup runs and no status message is shown.
	        if (objects==null || objects.length==0) {
	        	tracer.println("No objects");
	            return;
	        }

            // Delete the document format
            ENOVIClientCommand cmd1 =
                ENOVCommandFactory.createClientCommand("DocumentDeleteCmd", 
                		getLogonToken(session));
            // Input
            cmd1.setParameter("iDocUUID", objects);
            // The two flags differ: this call targets the format level, while the lookup below
            // targets the iteration level.
            cmd1.setParameter("iFlagstring", "ENOVIA_VPMDocumentIterationFormat");
            cmd1.setParameter("iType", "Document");

            boolean result = cmd1.execute();
            
            // Pushing messages before the result check lets a failed delete still show the
            // server's messages.
            MessageStack.pushMessages(cmd1, session);

            tracer.println("DocumentDeleteCmd result = " + result);
            showStatusMessage(session, result);

            // Success status has already been shown above; a false result simply ends the command
            // here.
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

            // The return value is ignored; an empty or null "oResults" is the only failure signal
            // used.
            cmd3.execute();

            // Output
            ENOVIDataObject[] retObjects =
                cmd3.getObjectResults("oResults");
            
            // Logs the array reference, which is null when the lookup produced no results.
            tracer.println("retObjects = " + retObjects);

            // Only the first returned iteration is opened even if several come back.
            if (retObjects != null && retObjects.length >= 1) {
                stackDialog(session, "lcaIDCardOpen", retObjects[0].getObjectUUID(), false);
            }
            else {
            	tracer.printError("No results from DeleteFormat command");
            }
    	}
    	finally {
    		// Closes the trace opened above, on normal return, early return or exception alike.
    		tracer.endMethod();
    	}
    }
}
