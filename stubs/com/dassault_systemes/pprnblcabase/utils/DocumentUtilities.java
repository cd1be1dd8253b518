// Stand-in for the host: document helpers. The vault is the folder that the system property "vault.dir"
// names (by default "vault" under the temporary folder); a document's file there is named after its UUID.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class DocumentUtilities {
    public static File getVault() {
        return new File(System.getProperty("vault.dir", new File(System.getProperty("java.io.tmpdir"), "vault").getPath()));
    }

    /** False when one of the objects isn't stored. */
    public static boolean preCheck(ENOVIDataObject[] objects, CATSession session, String check) {
        for (ENOVIDataObject object : objects) {
            if (!session.getLogonToken().isStored(object)) {
                return false;
            }
        }
        return true;
    }

    /** The URL of the document's file in the vault, null when there is none. */
    public static URL getDocumentURL(CATSession session, ENOVIDataObject doc, boolean forceDownload) {
        File file = new File(getVault(), String.valueOf(doc.getObjectUUID()));
        try {
            return file.isFile() ? file.toURI().toURL() : null;
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
}
