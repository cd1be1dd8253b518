/*
 * Checks out the selected objects and hands the result to a download dialog. An empty selection or
 * a failed "preCheckOut" pre-check ends the command early, and neither case creates a server
 * command. Otherwise all selected objects go to "DocumentCheckOutCmd" under the session's logon
 * token. Its messages and status are always reported. On success, the returned "object" is stored
 * with its document URL as the session properties "doc" and "url", and the first returned
 * "objects" entry is announced as updated.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccheckout;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.net.URL;

/**
 * Checkout a File.
 */
public class DocCommon extends LCABaseCommand
{
    /**
     * Trace scope for this command; every execute call opens one traced method and closes it in
     * the finally block.
     */
    private final static String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocCommon.CheckOut";

    /**
     *
     * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand#execute(com.dassault_systemes.catjsystem.CATSession)
     */
    @Override
    public void execute(CATSession session)
    {
    	WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, 
                "DocCommon.CheckOut::execute");
    	
    	try {
    	
	        ENOVIDataObject[] objects = getObjects(session);
	
	        // A null and an empty selection are treated alike: trace and return, with no status
	        // message shown.
	        if (objects==null || objects.length==0) {
	        	tracer.println("No objects");
	            return;
	        }
	
	        // Run the pre-checkout check on the selected objects
	        if (!DocumentUtilities.preCheck(objects, session,
	                                        "preCheckOut")) {
	            // A failed pre-check shows failure status and stops before any server command is
	            // created.
	            showStatusMessage(session, false);
	            return;
	        }
	
	        ENOVIClientCommand cmd =
	            ENOVCommandFactory.createClientCommand("DocumentCheckOutCmd",
	            		getLogonToken(session));
	        // Input
	        cmd.setParameter("objects", objects);
	
	        // This single boolean decides both the status message and whether any results are
	        // read.
	        boolean result = cmd.execute();
	        
	        // Messages are pushed before the result is checked, so server messages reach the user
	        // on failure too.
	        MessageStack.pushMessages(cmd, session);
	                               
	        tracer.println("DocumentCheckOutCmd result = " + result);
	        
	        showStatusMessage(session, result);
	
	        if (result) {
	            // Calling getObjectResult or getObjectResults with name "object" will return the
	            // server output object that has been re-cloned at the client side.
	            // similarly, getObjectResult or objectResults works for
	            // parameter "objects"
	            ENOVIDataObject obj = cmd.getObjectResult("object");
	            // forceDownload() is passed through so the URL lookup can prepare a download; here
	            // it is always true unless a subclass overrides it.
	            URL url = DocumentUtilities.getDocumentURL(session, obj, 
	                                                       forceDownload());
	            if (url == null) {
	            	tracer.printError("Failed to get url for document");
	            }
	            else {
	            	// The dialog is stacked with the key list "doc;url", so both properties must
	            	// be set before stackDialog runs.
	            	session.setProperty("doc", obj);
	            	session.setProperty("url", url);
	            
	            	// If the ENOVIA_VPMDocumentIterationFormat@V_IsURL flag is missing or "false",
	            	// invoke the download dialog
	            	
	            	Object format_isURL = obj.getAttrValue("ENOVIA_VPMDocumentIterationFormat@V_IsURL");
	            	// A missing attribute counts as false, and the comparison ignores case, so
	            	// "FALSE" also opens the dialog, while "true" or any other value skips it.
	            	if (format_isURL == null || format_isURL.toString().equalsIgnoreCase("false")) {
	            		stackDialog(session, "ctntDocumentDownloadDlg", "doc;url", 
	            				 true);
	            	}	
	            }
	
	            // The objects variable is reused for the server's returned objects; this runs even
	            // when the URL lookup failed, and only the first entry is notified.
	            objects = cmd.getObjectResults("objects");
	            if (objects!=null && objects.length>0) {
	                raiseObjectUpdatedNotification(session, objects[0]);
	            }
	        }
    	}
    	finally
    	{
    		// Runs on every exit, including the early returns above.
    		tracer.endMethod();
    	}
    }

    /**
     * 
     * @return
     *    force the download on CATIA side
     */
    protected boolean forceDownload()
    {
        // Hook for subclasses; returning true asks getDocumentURL for a download URL.
        return true;
    }
}
