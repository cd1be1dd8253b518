// Stand-in for the host: the base of the controllers of dialogs on one object.
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCASingleObjectDialogController {
    protected CATDialog _dialog;
    protected CATSession _session;
    protected ENOVIDataObject _dataObj;

    /** Keeps the dialog, its session and the object it is opened on. */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iClientData) {
        _dialog = iDialog;
        _session = iDialog.getSession();
        _dataObj = (ENOVIDataObject) iClientData;
    }

    protected Object getParameter(String name) {
        return _dialog.getParameter(name);
    }

    protected ENOVLogonToken getLogonToken() {
        return _session.getLogonToken();
    }

    protected void showStatusMessage(boolean success) {
        _session.showStatusMessage(success);
    }

    protected void raiseObjectUpdatedNotification(ENOVIDataObject object) {
        _session.raiseObjectUpdatedNotification(object);
    }

    /** Takes the dialog off the stack. */
    protected void unstack() {
        _session.getDialogs().remove(_dialog);
    }

    protected boolean noCurrentCommand() {
        return _dialog.getCurrentCommand() == null;
    }

    protected void setCurrentCommand(String type, String command) {
        _dialog.setCurrentCommand(type, command);
    }
}
