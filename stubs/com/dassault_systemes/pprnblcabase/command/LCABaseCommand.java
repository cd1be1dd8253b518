// Stand-in for the host: the base of the plug-in's commands. The host sets a command's parameters and
// the session's selection, then calls execute(session).
package com.dassault_systemes.pprnblcabase.command;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.HashMap;
import java.util.Map;

public abstract class LCABaseCommand {
    private final Map<String, Object> parameters = new HashMap<>();

    public abstract void execute(CATSession session);

    public void setParameter(String name, Object value) {
        parameters.put(name, value);
    }

    protected Object getParameter(String name) {
        return parameters.get(name);
    }

    /** The selected objects, null when nothing is selected. */
    protected ENOVIDataObject[] getObjects(CATSession session) {
        return session.getSelection();
    }

    protected ENOVLogonToken getLogonToken(CATSession session) {
        return session.getLogonToken();
    }

    protected void showStatusMessage(CATSession session, boolean success) {
        session.showStatusMessage(success);
    }

    protected void raiseObjectUpdatedNotification(CATSession session, ENOVIDataObject object) {
        session.raiseObjectUpdatedNotification(object);
    }

    /**
     * Stacks a dialog on the selection. With fromProperties, arg is a ';' list of session property names
     * whose values become the dialog's parameters; else it is the dialog's option string as it is.
     */
    protected void stackDialog(CATSession session, String name, String arg, boolean fromProperties) {
        Map<String, Object> dialogParameters = new HashMap<>();
        if (fromProperties) {
            for (String property : arg.split(";")) {
                dialogParameters.put(property, session.getProperty(property));
            }
        }
        session.stackDialog(name, fromProperties ? "" : arg, first(session), dialogParameters);
    }

    /** Stacks a dialog on the selected object with the parameters "k=v;k2=v2"; a PortalUID's string form comes back as that PortalUID. */
    protected void stackSingleObjectDialog(CATSession session, String name, String options) {
        Map<String, Object> dialogParameters = new HashMap<>();
        for (String option : options.split(";")) {
            String[] pair = option.split("=", 2);
            PortalUID uid = PortalUID.parse(pair[1]);
            dialogParameters.put(pair[0], uid != null ? uid : pair[1]);
        }
        session.stackDialog(name, options, first(session), dialogParameters);
    }

    private ENOVIDataObject first(CATSession session) {
        ENOVIDataObject[] objects = getObjects(session);
        return objects == null ? null : objects[0];
    }
}
