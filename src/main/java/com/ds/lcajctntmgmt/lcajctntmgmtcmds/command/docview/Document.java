/*
 * Shows the first selected document in a viewer dialog. The public execute hands the first
 * selection as-is to the protected overload, with no container unwrapping. The overload only
 * accepts objects whose getInterface() is an ENOVIDocument. It asks for the document URL with
 * forceDownload(), stores the object and URL as "doc" and "url", and stacks the viewer or download
 * dialog to match. A null URL is traced as an error and reported as failure.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docview;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

import java.net.URL;

/**
 * View a Content.
 */
public class Document extends LCABaseCommand
{
    /**
     * Trace scope name, identical to the one used by the container-aware viewer command.
     */
    private final static String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.Document.View";

	/**
	 * 
	 * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand#execute(com.dassault_systemes.catjsystem.CATSession)
	 */
    @Override
	public void execute(CATSession session) {
        ENOVIDataObject[] selObjs = getObjects(session);
        // An empty or null selection ends the command before any tracer is started.
        if (selObjs == null || selObjs.length == 0) {
            return;
        }
        // Any extra selected objects are ignored.
        execute(session, selObjs[0]);
    }

    protected void execute(CATSession session, ENOVIDataObject doc)
    {
        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, 
                                                "Document.View::execute");
        
        try {
        	Object intface = doc.getInterface();
        	// A non-document object is logged and the command ends with no status message shown.
        	if (!(intface instanceof ENOVIDocument)) {
        		tracer.printError("Object does not implement \"ENOVIDocument\" interface: "
        				          + doc);
        		return;
        	}
        	
	        // Passing forceDownload() lets subclasses get a download URL instead of a viewing URL.
	        URL url = DocumentUtilities.getDocumentURL(session, doc, 
	                                                   forceDownload());
	        if (url != null) {
            	// Set before stackDialog because the dialogs read these two properties via the
            	// "doc;url" key list.
            	session.setProperty("doc", doc);
            	session.setProperty("url", url);
            
            	// Checked again here so the dialog matches the URL kind requested above.
            	if (forceDownload()) {
                    stackDialog(session, "ctntDocumentDownloadDlg", "doc;url", 
                                true);
                }
                else {
                    stackDialog(session, "ctntDocumentViewerDlg", "doc;url", 
                                true);
                }
            
            	showStatusMessage(session, true);
	        }
	        else {
	        	// No dialog is stacked when the URL cannot be obtained.
	        	tracer.printError("Failed to get url for document");
	            showStatusMessage(session, false);
	        }
        }
        finally {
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
		// Returning false keeps viewing as the default behaviour.
		return false;
	}
}
