package com.cytania.ldcard.custom_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytania.ldcard.R;
import com.cytania.ldcard.net.StringUtils;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.widget.BaseWheelLayout;
import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

/**
 * Two rows of hour, minute and second wheels, one for a start time and one for an end time, each
 * capped by maxTime. Ranges are built only when the view becomes visible. So maxTime, startTime,
 * the steps and, in two-range mode, endTime must all be set before it is shown.
 */
public class CustomTimeRangeLayout extends BaseWheelLayout {
    private NumberWheelView startHourWheelView;
    private NumberWheelView startMinuteWheelView;
    private NumberWheelView startSecondWheelView;
    private NumberWheelView endHourWheelView;
    private NumberWheelView endMinuteWheelView;
    private NumberWheelView endSecondWheelView;
    /**
     * When false, the end row is hidden and the end wheels get no range.
     */
    private boolean showTwoRange = true;

    /**
     * These are the caller's own objects; wheel selections write into them in place.
     */
    private TimeEntity startTime;
    private TimeEntity endTime;
    private TimeEntity maxTime;

    private int hourStep = 1;
    private int minuteStep = 1;
    private int secondStep = 1;

    public CustomTimeRangeLayout(Context context) {
        super(context);
    }

    public void setShowTwoRange(boolean showTwoRange) {
        this.showTwoRange = showTwoRange;
    }

    public void setMaxTime(TimeEntity maxTime) {
        this.maxTime = maxTime;
    }

    public void setBeginLabel(String beginLabel) {
        if(StringUtils.isNotEmpty(beginLabel)) {
            ((TextView) findViewById(R.id.begin_lable)).setText(beginLabel);
        }
    }

    public void setEndLabel(String endLabel) {
        if(StringUtils.isNotEmpty(endLabel)) {
            ((TextView) findViewById(R.id.end_lable)).setText(endLabel);
        }
    }

    @Override
    protected List<WheelView> provideWheelViews() {
        return Arrays.asList(startHourWheelView, startMinuteWheelView,  startSecondWheelView,
                endHourWheelView,endMinuteWheelView, endSecondWheelView);
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.custom_time_range_picker;
    }

    @Override
    protected void onInit(Context context) {
        startHourWheelView = findViewById(R.id.begin_hour);
        startMinuteWheelView = findViewById(R.id.begin_min);
        startSecondWheelView = findViewById(R.id.begin_second);
        endHourWheelView = findViewById(R.id.end_hour);
        endMinuteWheelView = findViewById(R.id.end_min);
        endSecondWheelView = findViewById(R.id.end_second);
    }

    public TimeEntity getStartTime() {
        return startTime;
    }

    public void setStartTime(TimeEntity startTime) {
        this.startTime = startTime;
    }

    public TimeEntity getEndTime() {
        return endTime;
    }

    public void setEndTime(TimeEntity endTime) {
        this.endTime = endTime;
    }

    @Override
    protected void onAttributeSet(Context context, @Nullable AttributeSet attrs) {
        //这里可以修改默认的wheelView样式
        startHourWheelView.setStyle(R.style.WheelDark);
        startMinuteWheelView.setStyle(R.style.WheelDark);
        startSecondWheelView.setStyle(R.style.WheelDark);
        endHourWheelView.setStyle(R.style.WheelDark);
        endMinuteWheelView.setStyle(R.style.WheelDark);
        endSecondWheelView.setStyle(R.style.WheelDark);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if(!showTwoRange) {
                findViewById(R.id.end_line).setVisibility(View.GONE);
            }else {
                findViewById(R.id.end_line).setVisibility(View.VISIBLE);
            }

            // A zero maximum hour hides both hour wheels and their labels, and nothing in this
            // class makes them visible again.
            if(maxTime.getHour() == 0) {
                startHourWheelView.setVisibility(View.GONE);
                findViewById(R.id.begin_hour_label).setVisibility(View.GONE);
                endHourWheelView.setVisibility(View.GONE);
                findViewById(R.id.end_hour_label).setVisibility(View.GONE);
            }
            startHourWheelView.setRange(0, maxTime.getHour(), hourStep);
            startHourWheelView.setDefaultValue(startTime.getHour());
            // The 0..100 range only lets the stored minute be applied as the default.
            // changeStartMinute narrows it to 0..59, or to the max minute, right after.
            startMinuteWheelView.setRange(0, 100, minuteStep);
            startMinuteWheelView.setDefaultValue(startTime.getMinute());
            startSecondWheelView.setRange(0, 100, secondStep);
            startSecondWheelView.setDefaultValue(startTime.getSecond());
            // Must come after the hour default, because the minute and second limits depend on
            // startTime's hour.
            changeStartMinute();
            // In single-range mode the end wheels and endTime are left untouched.
            if(showTwoRange) {
                endHourWheelView.setRange(0, maxTime.getHour(), hourStep);
                endHourWheelView.setDefaultValue(endTime.getHour());
                endMinuteWheelView.setRange(0, 100, minuteStep);
                endMinuteWheelView.setDefaultValue(endTime.getMinute());
                endSecondWheelView.setRange(0, 100, secondStep);
                endSecondWheelView.setDefaultValue(endTime.getSecond());
                changeEndMinute();
            }
        }
    }

    @Override
    public void onWheelSelected(WheelView wheelView, int position) {
        int id = wheelView.getId();
        if (id == R.id.begin_hour) {
            // Each selection updates startTime or endTime, then re-bounds the wheels below it: an
            // hour change re-bounds minutes and seconds, a minute change re-bounds seconds.
            startTime.setHour((Integer) startHourWheelView.getItem(position));
            changeStartMinute();
        } else if (id == R.id.begin_min) {
            startTime.setMinute((Integer) startMinuteWheelView.getItem(position));
            changeStartSecond();
        } else if (id == R.id.begin_second) {
            startTime.setSecond((Integer) startSecondWheelView.getItem(position));
        } else if (id == R.id.end_hour) {
            endTime.setHour((Integer) endHourWheelView.getItem(position));
            changeEndMinute();
        } else if (id == R.id.end_min) {
            endTime.setMinute((Integer) endMinuteWheelView.getItem(position));
            changeEndSecond();
        } else if (id == R.id.end_second) {
            endTime.setSecond((Integer) endSecondWheelView.getItem(position));
        }
    }

    /**
     * Minutes run 0..59 unless the hour equals the max hour. For example, with maxTime 2:30:15 and
     * hour 2 the range is 0..30, and a stored minute of 45 falls back to 0, on the wheel and in
     * startTime. Seconds are re-bounded afterwards.
     */
    private void changeStartMinute() {
        int maxMinute = 59;
        if (startTime.getHour() == maxTime.getHour()) {
            maxMinute = maxTime.getMinute();
        }
        startMinuteWheelView.setRange(0, maxMinute, minuteStep);
        if (startTime.getMinute() > maxMinute) {
            startTime.setMinute(0);
        }
        startMinuteWheelView.setDefaultValue(startTime.getMinute());
        changeStartSecond();
    }

    /**
     * Seconds are capped only when both hour and minute equal the max. With maxTime 2:30:15 and a
     * start of 2:30 the range is 0..15; at 2:29 it is 0..59.
     */
    private void changeStartSecond() {
        int maxSecond = 59;
        if (startTime.getHour() == maxTime.getHour() && startTime.getMinute() == maxTime.getMinute()) {
            maxSecond = maxTime.getSecond();
        }
        startSecondWheelView.setRange(0, maxSecond, secondStep);
        if (startTime.getSecond() > maxSecond) {
            startTime.setSecond(0);
        }
        startSecondWheelView.setDefaultValue(startTime.getSecond());
    }

    /**
     * Same bounds as changeStartMinute, applied to endTime. Start and end are bounded separately,
     * and nothing orders end after start.
     */
    private void changeEndMinute() {
        int maxMinute = 59;
        if (endTime.getHour() == maxTime.getHour()) {
            maxMinute = maxTime.getMinute();
        }
        endMinuteWheelView.setRange(0, maxMinute, minuteStep);
        if (endTime.getMinute() > maxMinute) {
            endTime.setMinute(0);
        }
        endMinuteWheelView.setDefaultValue(endTime.getMinute());
        changeEndSecond();
    }

    private void changeEndSecond() {
        int maxSecond = 59;
        if (endTime.getHour() == maxTime.getHour() && endTime.getMinute() == maxTime.getMinute()) {
            maxSecond = maxTime.getSecond();
        }
        endSecondWheelView.setRange(0, maxSecond, secondStep);
        if (endTime.getSecond() > maxSecond) {
            endTime.setSecond(0);
        }
        endSecondWheelView.setDefaultValue(endTime.getSecond());
    }

    /**
     * Disables every wheel except the one scrolling until it stops, so only one wheel moves at a
     * time. An id matching no wheel disables or enables all of them.
     */
    public void changeWheelViewState(int exceptionId, int state) {
        List<WheelView> wheelViews = provideWheelViews();
        for(WheelView wheelView : wheelViews) {
            if(wheelView.getId() != exceptionId) {
                if(state == WheelView.SCROLL_STATE_IDLE) {
                    wheelView.setEnabled(true);
                }else {
                    wheelView.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onWheelScrollStateChanged(WheelView wheelView, int state) {
        changeWheelViewState(wheelView.getId(), state);
    }

    /**
     * Takes effect the next time the view becomes visible, since ranges are built then. Steps are
     * passed straight to the wheels' setRange.
     */
    public void setTimeStep(int hourStep, int minuteStep, int secondStep) {
        this.hourStep = hourStep;
        this.minuteStep = minuteStep;
        this.secondStep = secondStep;
    }

    public final NumberWheelView getStartHourWheelView() {
        return startHourWheelView;
    }

    public final NumberWheelView getStartMinuteWheelView() {
        return startMinuteWheelView;
    }

    public final NumberWheelView getStartSecondWheelView() {
        return startSecondWheelView;
    }
}
