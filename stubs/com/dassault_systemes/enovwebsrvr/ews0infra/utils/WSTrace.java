// Stand-in for the host: a trace scope, which prints its lines only when tracing is on; errors always.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTrace {
    private static final boolean ON = Boolean.getBoolean("wstrace");
    private final String prefix;

    WSTrace(String traceName, String method) {
        prefix = traceName + " " + method + ": ";
        println("start");
    }

    public void println(String line) {
        if (ON) {
            System.out.println(prefix + line);
        }
    }

    public void printError(String error) {
        System.err.println(prefix + "ERROR " + error);
    }

    public void printError(Throwable error) {
        printError(String.valueOf(error));
    }

    public void endMethod() {
        println("end");
    }
}
