// Stand-in for the XPopup fork's OnSelectListener (not served), written from this app's callers.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    /**
     * A row was picked. The fork's listener returns a String; the list does not use it (the app's
     * listeners return null).
     */
    String onSelect(int position, String text);
}
