// Stand-in for the host: gives the display names of a web type's relationships in a combo box.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

public class LCARelNameTranslator {
    private final ENOVWebType webType;

    public LCARelNameTranslator(ENOVWebType webType) {
        this.webType = webType;
    }
}
