// Stand-in for the host: maps PortalUIDs to stored objects, through the logon token's cache, and back.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCAJPortalUtils {
    /** The object of a PortalUID, from the cache or else the store; null when it is in neither. */
    public static ENOVIDataObject getPortalUIDObject(CATSession session, PortalUID uid) {
        ENOVLogonToken token = session.getLogonToken();
        return token.getCacheManager().computeIfAbsent(uid.getID(), id -> token.getStore().get(id));
    }

    public static ENOVIDataObject[] getPortalUIDsObjects(CATSession session, PortalUID[] uids) {
        ENOVIDataObject[] objects = new ENOVIDataObject[uids.length];
        for (int i = 0; i < uids.length; i++) {
            objects[i] = getPortalUIDObject(session, uids[i]);
        }
        return objects;
    }

    /** The PortalUIDs of objects; a null object gives a null PortalUID. */
    public static PortalUID[] getPortalUIDs(CATSession session, ENOVIDataObject[] objects) {
        PortalUID[] uids = new PortalUID[objects.length];
        for (int i = 0; i < objects.length; i++) {
            uids[i] = objects[i] == null ? null : new PortalUID(objects[i].getObjectType(), objects[i].getObjectUUID());
        }
        return uids;
    }

    public static String[] getPortalUIDsUUIDs(CATSession session, PortalUID[] uids) {
        String[] uuids = new String[uids.length];
        for (int i = 0; i < uids.length; i++) {
            uuids[i] = uids[i] == null ? null : uids[i].getUID();
        }
        return uuids;
    }
}
