// Stand-in for the host: the logon token of a session, with the server's store that it reaches and the
// client's cache of objects.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ENOVLogonToken {
    private final Map<String, ENOVIDataObject> store = new LinkedHashMap<>();
    private final Map<String, ENOVIDataObject> cache = new HashMap<>();
    private int lastUUID;

    /** The server's objects by UUID. */
    public Map<String, ENOVIDataObject> getStore() {
        return store;
    }

    /** The client's cache of objects by UUID. */
    public Map<String, ENOVIDataObject> getCacheManager() {
        return cache;
    }

    /** Stores an object, under a new UUID when it has none. */
    public ENOVIDataObject store(ENOVIDataObject object) {
        if (object.getObjectUUID() == null) {
            ((ENOVDataObject) object).setObjectUUID(String.format("%08X", ++lastUUID));
        }
        store.put(object.getObjectUUID(), object);
        return object;
    }

    public boolean isStored(ENOVIDataObject object) {
        return object != null && store.containsKey(object.getObjectUUID());
    }
}
