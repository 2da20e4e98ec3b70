// Stand-in for AndroidPicker's DialogConfig (not served), written from this app's callers.
package com.github.gzuliyujiang.dialog;

/**
 * App-wide style and colours for the picker dialogs, set once by App.
 */
public class DialogConfig {
    private static int dialogStyle = 0;
    private static DialogColor dialogColor = new DialogColor();

    public static void setDialogStyle(int style) {
        dialogStyle = style;
    }

    public static int getDialogStyle() {
        return dialogStyle;
    }

    public static void setDialogColor(DialogColor color) {
        dialogColor = color;
    }

    public static DialogColor getDialogColor() {
        return dialogColor;
    }
}
