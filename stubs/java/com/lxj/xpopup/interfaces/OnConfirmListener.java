// Stand-in for the XPopup fork's OnConfirmListener (not served), written from this app's callers.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
