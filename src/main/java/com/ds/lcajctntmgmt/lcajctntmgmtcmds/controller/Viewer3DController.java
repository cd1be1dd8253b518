/*
 * Loads a document into a 3D viewer dialog and labels it. On a document-changed notification,
 * onDocumentChanged picks a data object and its URL, passes the URL to _viewer and writes the
 * object name and file name into _docvalue and _filevalue. These public widget fields are read
 * during that call, so they must be set before the notification arrives.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CAT3DViewer;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

import java.net.URL;

public class Viewer3DController extends LCASingleObjectDialogController { 

    private final static String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.Viewer3DController";
    public CATDialogBox _dialogBox;
    public CAT3DViewer _viewer;
    public CATLabel _trans401H;
    public CATLabel _doclabel;
    public CATLabel _docvalue;
    public CATLabel _filelabel;
    public CATLabel _filevalue;

	public Viewer3DController()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"Viewer3DController::Viewer3DController");
		trace.endMethod();
	}

	/**
	 * Ends the trace in the finally block, so the trace closes even when a cast or a getter
	 * throws.
	 */
	public void onDocumentChanged(CATDialog catDialog, CATNotification catNotification,
			Object object) {
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"Viewer3DController::onDocumentChanged");

		try {
			this._trans401H.setImage("trans401H.gif");
			
			// First Try to get the document
			ENOVIDataObject doc = (ENOVIDataObject) getParameter("doc");
			// The "doc" and "url" parameters are used as a pair: when "doc" is supplied no URL is
			// looked up, so a missing "url" leaves the viewer and labels unchanged.
			URL url = (URL) getParameter("url");
			
			// Then try to get the selected objects
			if (doc == null) {
				// Without a "doc" parameter, uses the controller's own data object and gets its
				// URL through DocumentUtilities with the dialog's session.
				doc = _dataObj;
				if (doc != null) {
					url = DocumentUtilities.getDocumentURL(catDialog.getSession(), doc, false);
				}
			}
			
			// Both values are needed; otherwise the method changes only the image on _trans401H.
			if (doc != null  && url != null) {
				// Set the document URL on the viewer
				trace.println("File url is " + url);
				_viewer.setURL(url.toString());
				
				this._docvalue.setTitle(doc.getObjectName());
				this._filevalue.setTitle(doc.getAttrString("ENOVIA_VPMDocFile@V_last_ci_name"));
			}
		} finally {
			trace.endMethod();
		}
	}
}
