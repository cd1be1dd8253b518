// Stand-in for the host: the base of the delete commands.
package com.ds.lcajappbase.lcajappcmds.command.lcadelete;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public abstract class Generic extends LCABaseCommand {
    /** An object-updated notification for each selected object. */
    protected void raiseObjectUpdatedNotifications(CATSession session) {
        for (ENOVIDataObject object : getObjects(session)) {
            raiseObjectUpdatedNotification(session, object);
        }
    }
}
