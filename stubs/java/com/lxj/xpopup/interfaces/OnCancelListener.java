// Stand-in for the XPopup fork's OnCancelListener (not served), written from this app's callers.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
