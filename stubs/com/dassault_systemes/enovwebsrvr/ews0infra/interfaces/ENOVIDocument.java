// Stand-in for the host: the interface that document objects answer.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIDocument {
}
