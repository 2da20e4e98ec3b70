// Stand-in for AndroidPicker's DialogColor (not served), written from this app's callers.
package com.github.gzuliyujiang.dialog;

/**
 * Colours of the picker dialogs; each setter returns this so calls can be chained.
 */
public class DialogColor {
    private int cancelTextColor;
    private int okTextColor;
    private int contentBackgroundColor;
    private int topLineColor;

    public DialogColor cancelTextColor(int color) {
        this.cancelTextColor = color;
        return this;
    }

    public int cancelTextColor() {
        return cancelTextColor;
    }

    public DialogColor okTextColor(int color) {
        this.okTextColor = color;
        return this;
    }

    public int okTextColor() {
        return okTextColor;
    }

    public DialogColor contentBackgroundColor(int color) {
        this.contentBackgroundColor = color;
        return this;
    }

    public int contentBackgroundColor() {
        return contentBackgroundColor;
    }

    public DialogColor topLineColor(int color) {
        this.topLineColor = color;
        return this;
    }

    public int topLineColor() {
        return topLineColor;
    }
}
