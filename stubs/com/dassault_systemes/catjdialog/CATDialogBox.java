// Stand-in for the host: the frame of a dialog box, a widget with nothing that the plug-in sets.
package com.dassault_systemes.catjdialog;

public class CATDialogBox {
}
