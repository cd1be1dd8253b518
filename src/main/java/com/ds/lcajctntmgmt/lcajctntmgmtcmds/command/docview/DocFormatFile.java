/*
 * Opens the first selected object for viewing, or for download when forceDownload() is true. The
 * public execute unwraps a container selection to its internal data object, then delegates to the
 * protected overload. That overload needs the object to expose ENOVIDocument, fetches its URL, and
 * stores the object and URL as session properties "doc" and "url". It then stacks the download or
 * viewer dialog; forceDownload() returns false here, so the viewer is used unless a subclass
 * overrides it.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docview;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

import java.net.URL;

/**
 * View a Content.
 */
public class DocFormatFile extends LCABaseCommand
{
    private final static String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.Document.View";

	/**
	 * 
	 * @see com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand#execute(com.dassault_systemes.catjsystem.CATSession)
	 */
    @Override
	public void execute(CATSession session) {
        // Only the first selected object is ever viewed; an empty or null selection returns
        // without tracing or status.
        ENOVIDataObject[] selObjs = getObjects(session);
        if (selObjs == null || selObjs.length == 0) {
            return;
        }
        // A container is unwrapped, so the interface check below sees the wrapped data object
        // rather than the container.
        if (selObjs[0] instanceof ENOVIDataObjectContainer) {
            ENOVIDataObjectContainer woc = (ENOVIDataObjectContainer) selObjs[0];
            execute(session, woc.getInternalDataObject());
        }
        else {
            execute(session, selObjs[0]);
        }
    }

    /**
     * Overridable entry point that receives an already unwrapped object; the tracer is started
     * here rather than in the public execute.
     */
    protected void execute(CATSession session, ENOVIDataObject doc)
    {
        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, 
                                                "Document.View::execute");
        
        try {
        	Object intface = doc.getInterface();
        	// An object without the document interface is logged and skipped with no status
        	// message.
        	if (!(intface instanceof ENOVIDocument)) {
        		tracer.printError("Object does not implement \"ENOVIDocument\" interface: "
        				          + doc);
        		return;
        	}
        	
	        // The same forceDownload() value chooses the kind of URL and, below, the dialog, so
	        // the two always agree.
	        URL url = DocumentUtilities.getDocumentURL(session, doc, 
	                                                   forceDownload());
	        if (url != null) {
            	// Both keys must be set before stacking, since each dialog receives them through
            	// "doc;url".
            	session.setProperty("doc", doc);
            	session.setProperty("url", url);
            
            	if (forceDownload()) {
                    stackDialog(session, "ctntDocumentDownloadDlg", "doc;url", 
                                true);
                }
                else {
                    stackDialog(session, "ctntDocumentViewerDlg", "doc;url", 
                                true);
                }
            
            	// Success status is shown only after a dialog is stacked; a null URL shows failure
            	// instead.
            	showStatusMessage(session, true);
	        }
	        else {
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
		// Default false selects the viewer dialog; a subclass returning true gets a download URL
		// and the download dialog.
		return false;
	}
}
