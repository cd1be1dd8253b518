// Stand-in for the host: a frame widget, with a title, shown or hidden.
package com.dassault_systemes.catjdialog;

public class CATWebPartFrame {
    private String title;
    private boolean visible = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }
}
