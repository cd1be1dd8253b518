// Stand-in for the host: a table widget, whose rows its key model gives.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.pprnblcabase.model.LCAPortalUIDTableModel;

public class CATTable {
    private LCAPortalUIDTableModel keyModel;

    public void setKeyModel(LCAPortalUIDTableModel keyModel) {
        this.keyModel = keyModel;
    }
}
