// Stand-in for the host: dialog helpers.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;

import java.util.HashMap;

public class LCAJDialogUtils {
    public static ENOVLogonToken getLogonToken(CATSession session) {
        return session.getLogonToken();
    }

    /** Takes the dialog off its session's stack. */
    public static void unstack(CATDialog dialog) {
        dialog.getSession().getDialogs().remove(dialog);
    }

    /** Stacks another dialog in the dialog's session, with its option string. */
    public static void stack(CATDialog dialog, String name, String options) {
        dialog.getSession().stackDialog(name, options, null, new HashMap<>());
    }
}
