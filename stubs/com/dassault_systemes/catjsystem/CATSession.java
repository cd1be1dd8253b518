// Stand-in for the host: a user's session of the web client, with its properties, logon token and
// selection, and what the client shows: the last status, the messages, the object-updated
// notifications and the stack of open dialogs.
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CATSession {
    private final Map<String, Object> properties = new HashMap<>();
    private final ENOVLogonToken logonToken = new ENOVLogonToken();
    private ENOVIDataObject[] selection;
    private Boolean status;
    private final List<String> messages = new ArrayList<>();
    private final List<ENOVIDataObject> notifications = new ArrayList<>();
    private final List<CATDialog> dialogs = new ArrayList<>();

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public ENOVLogonToken getLogonToken() {
        return logonToken;
    }

    /** The selected objects, null when nothing is selected. */
    public ENOVIDataObject[] getSelection() {
        return selection;
    }

    public void setSelection(ENOVIDataObject... objects) {
        selection = objects.length == 0 ? null : objects;
    }

    /** The last status shown: true for success, false for failure, null before any. */
    public Boolean getStatus() {
        return status;
    }

    public void showStatusMessage(boolean success) {
        status = success;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<ENOVIDataObject> getNotifications() {
        return notifications;
    }

    public void raiseObjectUpdatedNotification(ENOVIDataObject object) {
        notifications.add(object);
    }

    /** The open dialogs, the last one on top. */
    public List<CATDialog> getDialogs() {
        return dialogs;
    }

    /** Puts a dialog on the stack and opens it, on a data object with its parameters. */
    public CATDialog stackDialog(String name, String options, ENOVIDataObject dataObject, Map<String, Object> parameters) {
        CATDialog dialog = new CATDialog(this, name, options, dataObject, parameters);
        dialogs.add(dialog);
        dialog.open();
        return dialog;
    }
}
