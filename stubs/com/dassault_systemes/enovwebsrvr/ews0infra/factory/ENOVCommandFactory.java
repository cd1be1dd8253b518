// Stand-in for the host: creates the client side of a server command.
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;

public class ENOVCommandFactory {
    public static ENOVIClientCommand createClientCommand(String name, ENOVLogonToken token) {
        return new ENOVClientCommand(name, token);
    }
}
