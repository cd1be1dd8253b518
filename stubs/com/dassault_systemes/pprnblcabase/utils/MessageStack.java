// Stand-in for the host: hands messages to the session, which shows them.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;

public class MessageStack {
    /** The messages that the server gave back to a command. */
    public static void pushMessages(ENOVIClientCommand command, CATSession session) {
        session.getMessages().addAll(command.getMessages());
    }

    /** An info message, by its catalog and key. */
    public static void pushInfoMessage(String catalog, String key, String[] arguments, CATSession session) {
        session.getMessages().add(catalog + "." + key);
    }
}
