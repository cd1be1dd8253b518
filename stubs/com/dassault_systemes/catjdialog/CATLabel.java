// Stand-in for the host: a label widget, with a title and an image from the classpath.
package com.dassault_systemes.catjdialog;

import java.net.URL;

public class CATLabel {
    private String title;
    private URL image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String name) {
        image = CATLabel.class.getResource("/" + name);
        if (image == null) {
            throw new IllegalArgumentException("No image " + name + " on the classpath");
        }
    }
}
