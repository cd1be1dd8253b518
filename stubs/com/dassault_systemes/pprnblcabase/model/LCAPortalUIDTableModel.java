// Stand-in for the host: the model of a table whose rows are objects given by their PortalUIDs.
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.catjdialog.CATDialog;

import java.util.Vector;

public class LCAPortalUIDTableModel {
    private final Vector keys;

    public LCAPortalUIDTableModel(CATDialog dialog, Vector keys, boolean editable) {
        this.keys = keys;
    }
}
