package com.cytania.lrc;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * One lyric line: its start time in milliseconds, its text and an optional second text (the
 * translation of a two-language lyric), laid out for the view's width. Lines sort by time.
 */
public class LrcEntry implements Comparable<LrcEntry> {
    /**
     * These values match the lrcTextGravity attribute; any other value is centred.
     */
    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_RIGHT = 2;

    private final long time;
    private final String text;
    private String secondText;
    private StaticLayout staticLayout;
    /**
     * Scroll offset of the line's centre from the first line's, set by LrcView.
     */
    private float offset = Float.MIN_VALUE;

    public LrcEntry(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public LrcEntry(long time, String text, String secondText) {
        this.time = time;
        this.text = text;
        this.secondText = secondText;
    }

    void init(TextPaint paint, int width, int gravity) {
        Layout.Alignment align;
        switch (gravity) {
            case GRAVITY_LEFT:
                align = Layout.Alignment.ALIGN_NORMAL;
                break;
            case GRAVITY_RIGHT:
                align = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case GRAVITY_CENTER:
            default:
                align = Layout.Alignment.ALIGN_CENTER;
                break;
        }
        String showText = getShowText();
        // The two texts are laid out as one block, with the second text on its own line. The width
        // is at least 1, since padding wider than the view would make it negative.
        staticLayout = StaticLayout.Builder.obtain(showText, 0, showText.length(), paint, Math.max(width, 1))
                .setAlignment(align)
                .setLineSpacing(0f, 1f)
                .setIncludePad(false)
                .build();
        // A new layout changes the heights, so the cached offset is cleared for LrcView.getOffset
        // to recompute. Float.MIN_VALUE is the smallest positive float and marks "not computed".
        offset = Float.MIN_VALUE;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    StaticLayout getStaticLayout() {
        return staticLayout;
    }

    int getHeight() {
        return staticLayout == null ? 0 : staticLayout.getHeight();
    }

    float getOffset() {
        return offset;
    }

    void setOffset(float offset) {
        this.offset = offset;
    }

    private String getShowText() {
        // A null or empty second text shows the main text alone.
        return TextUtils.isEmpty(secondText) ? text : text + "\n" + secondText;
    }

    @Override
    public int compareTo(LrcEntry entry) {
        // A null entry sorts after every entry.
        if (entry == null) {
            return -1;
        }
        return Long.compare(time, entry.getTime());
    }
}
