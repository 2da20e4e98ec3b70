// Stand-in for the XPopup fork's PopupInfo (not served), written from this app's callers.
package com.lxj.xpopup.core;

/**
 * The options XPopup.Builder collects for one popup. The dialog stand-in acts on the dismiss
 * options; the others are kept as given (the app's popup layouts are dark already, and a dialog
 * handles the status bar and the keyboard itself).
 */
public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    /**
     * Whether clicking a button of the popup closes it.
     */
    public boolean autoDismiss = true;
    public boolean isMoveUpToKeyboard = true;
    public boolean isDarkTheme = false;
    public boolean isDestroyOnDismiss = false;
    public boolean hasStatusBar = true;
    public boolean hasNavigationBar = true;
    /**
     * Largest width / height of a centre popup in px; 0 for no limit.
     */
    public int maxWidth = 0;
    public int maxHeight = 0;
    public boolean autoFocusEditText = true;
    public boolean autoOpenSoftInput = false;
}
