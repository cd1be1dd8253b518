// Stand-in for the host: the 3D viewer widget, which shows the file at its URL.
package com.dassault_systemes.catjdialog;

public class CAT3DViewer {
    private String url;

    public void setURL(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }
}
