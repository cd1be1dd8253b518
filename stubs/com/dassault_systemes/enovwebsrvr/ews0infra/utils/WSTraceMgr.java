// Stand-in for the host: opens trace scopes; tracing is on when the system property "wstrace" is true.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTraceMgr {
    public static WSTrace startMethod(String traceName, String method) {
        return new WSTrace(traceName, method);
    }

    /** Errors are printed whether tracing is on or not. */
    public static void printError(Throwable error) {
        System.err.println("ERROR " + error);
    }
}
