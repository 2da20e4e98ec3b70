package com.cytania.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cytania.ldcard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Scrolling lyrics: the line playing now sits in the middle in the current colour and size, the
 * others above and below it. The player feeds it the play time (updateTime, onDrag after a seek);
 * the look comes from the LrcView attributes (lrc*).
 */
public class LrcView extends View {
    private final List<LrcEntry> lrcEntryList = new ArrayList<>();
    private final TextPaint lrcPaint = new TextPaint();
    private float dividerHeight;
    private long animationDuration;
    private int normalTextColor;
    private float normalTextSize;
    private int currentTextColor;
    private float currentTextSize;
    private float lrcPadding;
    private String defaultLabel;
    private int textGravity;
    private ValueAnimator animator;
    private float offset;
    private int currentLine;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LrcView);
        currentTextSize = ta.getDimension(R.styleable.LrcView_lrcTextSize, getResources().getDimension(R.dimen.lrc_text_size));
        normalTextSize = ta.getDimension(R.styleable.LrcView_lrcNormalTextSize, getResources().getDimension(R.dimen.lrc_text_size));
        // A size of 0 means unset, so normal lines take the current line's size.
        if (normalTextSize == 0) {
            normalTextSize = currentTextSize;
        }
        dividerHeight = ta.getDimension(R.styleable.LrcView_lrcDividerHeight, getResources().getDimension(R.dimen.lrc_divider_height));
        int defDuration = getResources().getInteger(R.integer.lrc_animation_duration);
        animationDuration = ta.getInt(R.styleable.LrcView_lrcAnimationDuration, defDuration);
        // ValueAnimator rejects negative durations, so a negative attribute falls back to the
        // resource default.
        animationDuration = (animationDuration < 0) ? defDuration : animationDuration;
        normalTextColor = ta.getColor(R.styleable.LrcView_lrcNormalTextColor, getResources().getColor(R.color.lrc_normal_text_color, null));
        currentTextColor = ta.getColor(R.styleable.LrcView_lrcCurrentTextColor, getResources().getColor(R.color.lrc_current_text_color, null));
        defaultLabel = ta.getString(R.styleable.LrcView_lrcLabel);
        // Never null, so onDraw can always draw and measure the label.
        if (defaultLabel == null || defaultLabel.isEmpty()) {
            defaultLabel = "";
        }
        lrcPadding = ta.getDimension(R.styleable.LrcView_lrcPadding, 0);
        textGravity = ta.getInteger(R.styleable.LrcView_lrcTextGravity, LrcEntry.GRAVITY_CENTER);
        ta.recycle();

        lrcPaint.setAntiAlias(true);
        lrcPaint.setTextSize(currentTextSize);
        // Left aligned, because onDraw centres the label itself by measuring it.
        lrcPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Loads a lyric text ("[mm:ss.xx]line" per line); lines without a time tag are left out.
     */
    public void loadLrc(String lrcText) {
        reset();
        // A null second slot means a single-language lyric.
        List<LrcEntry> entries = LrcUtil.parseLrc(new String[]{lrcText, null});
        if (entries != null && !entries.isEmpty()) {
            lrcEntryList.addAll(entries);
            // Ascending times are required by findShowLine's binary search and by the top-down
            // drawing.
            Collections.sort(lrcEntryList);
        }
        // Needs a width; before the first layout it does nothing, and onLayout repeats it.
        initEntryList();
        invalidate();
    }

    /**
     * Loads a two-language lyric; the second text's lines join the first's at equal times.
     */
    public void loadLrc(String mainLrcText, String secondLrcText) {
        reset();
        List<LrcEntry> entries = LrcUtil.parseLrc(new String[]{mainLrcText, secondLrcText});
        if (entries != null && !entries.isEmpty()) {
            lrcEntryList.addAll(entries);
            Collections.sort(lrcEntryList);
        }
        initEntryList();
        invalidate();
    }

    public boolean hasLrc() {
        return !lrcEntryList.isEmpty();
    }

    /**
     * Moves to the line of time (ms), scrolling there smoothly.
     */
    public void updateTime(final long time) {
        if (!hasLrc()) {
            return;
        }
        int line = findShowLine(time);
        // Only a change of line scrolls, so ticks within the same line cost nothing.
        if (line != currentLine) {
            currentLine = line;
            smoothScrollTo(line);
        }
    }

    /**
     * After a seek: jumps to the line of time without the scroll animation.
     */
    public void onDrag(long time) {
        if (!hasLrc()) {
            return;
        }
        int line = findShowLine(time);
        // Ending a running scroll jumps offset to that scroll's end; the jump below then overrides
        // it.
        endAnimation();
        currentLine = line;
        offset = getOffset(line);
        invalidate();
    }

    public int getCurrentLine() {
        return currentLine;
    }

    public String getCurrentLineText() {
        // currentLine is 0 after a load, so this is the first line's text until playback reaches
        // another.
        return hasLrc() ? lrcEntryList.get(currentLine).getText() : null;
    }

    public void setLabel(String label) {
        defaultLabel = label;
        invalidate();
    }

    public void setCurrentColor(int currentColor) {
        currentTextColor = currentColor;
        invalidate();
    }

    public void setNormalColor(int normalColor) {
        normalTextColor = normalColor;
        invalidate();
    }

    /**
     * Empties the view.
     */
    public void reset() {
        endAnimation();
        lrcEntryList.clear();
        offset = 0;
        currentLine = 0;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // On a size change the layouts are redone for the new width, which clears every cached
        // offset. Then the current line is centred again.
        if (changed) {
            initEntryList();
            if (hasLrc()) {
                offset = getOffset(currentLine);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        if (!hasLrc()) {
            lrcPaint.setColor(currentTextColor);
            lrcPaint.setTextSize(currentTextSize);
            // The y is a baseline, so the label's baseline, not its centre, sits at mid-height.
            canvas.drawText(defaultLabel, (getWidth() - lrcPaint.measureText(defaultLabel)) / 2, centerY, lrcPaint);
            return;
        }
        // Shifts the whole list so the current line's centre lands mid-view. Each y below is a
        // line's centre before the shift.
        canvas.translate(0, offset);
        float y = 0;
        for (int i = 0; i < lrcEntryList.size(); i++) {
            if (i > 0) {
                // Centre-to-centre step: half of each neighbour's height plus the divider. E.g.
                // heights 60 and 40 with divider 20 give 50 + 20 = 70.
                y += ((lrcEntryList.get(i - 1).getHeight() + lrcEntryList.get(i).getHeight()) >> 1) + dividerHeight;
            }
            if (i == currentLine) {
                // Colour and size go on the shared paint the layouts were built with. Line breaks
                // and heights stay as computed at currentTextSize.
                lrcPaint.setTextSize(currentTextSize);
                lrcPaint.setColor(currentTextColor);
            } else {
                lrcPaint.setTextSize(normalTextSize);
                lrcPaint.setColor(normalTextColor);
            }
            drawText(canvas, lrcEntryList.get(i), y);
        }
    }

    private void drawText(Canvas canvas, LrcEntry entry, float y) {
        if (entry.getStaticLayout() == null) {
            return;
        }
        canvas.save();
        // Moves to the left padding and up by half the line's height, so the line's centre lies on
        // y.
        canvas.translate(lrcPadding, y - (entry.getHeight() >> 1));
        entry.getStaticLayout().draw(canvas);
        canvas.restore();
    }

    private void initEntryList() {
        // With no lines or no width there is nothing to lay out; onLayout calls again once the
        // view is sized.
        if (!hasLrc() || getWidth() == 0) {
            return;
        }
        lrcPaint.setTextSize(currentTextSize);
        for (LrcEntry lrcEntry : lrcEntryList) {
            lrcEntry.init(lrcPaint, (int) getLrcWidth(), textGravity);
        }
        // Half the view height puts the first line's centre in the middle.
        offset = getHeight() / 2f;
    }

    private void smoothScrollTo(int line) {
        float endOffset = getOffset(line);
        // Ending a running scroll first sets offset to that scroll's end, so the new scroll starts
        // from there.
        endAnimation();
        animator = ValueAnimator.ofFloat(offset, endOffset);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        LrcUtil.resetDurationScale();
        animator.start();
    }

    private void endAnimation() {
        if (animator != null && animator.isRunning()) {
            // end(), unlike cancel(), runs the final update, which leaves offset at the target.
            animator.end();
        }
    }

    /**
     * The last line that has started by time (binary search); 0 before the first.
     */
    private int findShowLine(long time) {
        // E.g. times 1000, 5000, 9000: time 6000 gives 1, time 9500 gives 2, and time 500 falls
        // through to 0.
        int left = 0;
        int right = lrcEntryList.size() - 1;
        while (left <= right) {
            int middle = (left + right) / 2;
            long middleTime = lrcEntryList.get(middle).getTime();
            if (time < middleTime) {
                right = middle - 1;
            } else {
                // Among lines with equal times, the last one is taken.
                if (middle + 1 >= lrcEntryList.size() || time < lrcEntryList.get(middle + 1).getTime()) {
                    return middle;
                }
                left = middle + 1;
            }
        }
        return 0;
    }

    /**
     * The scroll offset that puts line in the middle.
     */
    private float getOffset(int line) {
        // Gives 0 when there are no lines or the line is out of range.
        if (lrcEntryList.isEmpty() || line >= lrcEntryList.size()) {
            return 0;
        }
        LrcEntry entry = lrcEntryList.get(line);
        // Computed once per layout and cached on the entry; init clears it when heights change.
        if (entry.getOffset() == Float.MIN_VALUE) {
            float offset = getHeight() / 2f;
            for (int i = 1; i <= line; i++) {
                offset -= ((lrcEntryList.get(i - 1).getHeight() + lrcEntryList.get(i).getHeight()) >> 1) + dividerHeight;
            }
            entry.setOffset(offset);
        }
        return entry.getOffset();
    }

    private float getLrcWidth() {
        // Padding on both sides; drawText shifts by the left one.
        return getWidth() - lrcPadding * 2;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so its updates no longer invalidate a detached view.
        endAnimation();
        super.onDetachedFromWindow();
    }
}
