// Stand-in for the host: the type engine, which creates new objects of a web type.
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class ENOVTypeFactory {
    public static ENOVTypeFactory getTypeEngine(ENOVLogonToken token) {
        return new ENOVTypeFactory();
    }

    /** A new object of the noun's web type, not yet stored. */
    public ENOVIDataObject createInstance(String noun) {
        return new ENOVDataObject(noun, null);
    }
}
