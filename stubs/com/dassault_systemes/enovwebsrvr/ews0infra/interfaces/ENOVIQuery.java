// Stand-in for the host: a query on the server's objects.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIQuery {
    void initialize(String type);

    void setCaseSensitive(boolean caseSensitive);

    /** Adds a criterion on an attribute; '*' in the pattern matches any run of characters. */
    void addCriteria(String attribute, String pattern);

    ENOVIDataObject[] getQueryResults();
}
