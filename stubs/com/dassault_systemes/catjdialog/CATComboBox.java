// Stand-in for the host: a combo box widget, with its items and at most one selected among them.
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CATComboBox {
    private final List<String> items = new ArrayList<>();
    private String selection;
    private Object itemTranslator;
    private boolean visible = true;

    /** The translator that gives the items' display names. */
    public void setItemTranslator(Object itemTranslator) {
        this.itemTranslator = itemTranslator;
    }

    public void setItemList(String[] newItems) {
        items.clear();
        items.addAll(Arrays.asList(newItems));
        selection = null;
    }

    public void addItem(String item) {
        items.add(item);
    }

    public String[] getItemList() {
        return items.toArray(new String[0]);
    }

    /** Selects an item; an item that is not in the list leaves none selected. */
    public void setSelection(String item) {
        selection = items.contains(item) ? item : null;
    }

    public String getSelection() {
        return selection;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }
}
