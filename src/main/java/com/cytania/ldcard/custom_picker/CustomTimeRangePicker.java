package com.cytania.ldcard.custom_picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.cytania.ldcard.net.StringUtils;
import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

/**
 * Modal dialog wrapping CustomTimeRangeLayout. The chosen range is reported to
 * OnRangeTimePickedListener on OK; cancel reports nothing.
 */
public class CustomTimeRangePicker extends ModalDialog {
    private TimeEntity maxTime;
    private TimeEntity startTime;
    private TimeEntity endTime;
    private OnRangeTimePickedListener onRangeTimePickedListener;
    private boolean showTwoRange;
    private String title;
    private String begin_label;
    private String end_label;


    protected CustomTimeRangeLayout wheelLayout;

    public CustomTimeRangePicker(Activity activity) {
        super(activity);
    }

    public CustomTimeRangePicker(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    /**
     * @param maxTime 最大时间范围
     * @param beginTime 开始时间
     * @param endTime 结束时间
     */
    public void init(TimeEntity maxTime, TimeEntity beginTime, TimeEntity endTime, boolean showTwoRange, String title, String begin_label, String end_label) {
        // wheelLayout is assigned in createBodyView, which must have run before init. The entities
        // passed here are shared with the layout and edited by the wheels.
        this.maxTime = maxTime;
        this.endTime = endTime;
        this.startTime = beginTime;
        this.showTwoRange = showTwoRange;
        this.title = title;
        this.begin_label = begin_label;
        this.end_label = end_label;

        wheelLayout.setBeginLabel(begin_label);
        wheelLayout.setEndLabel(end_label);
        wheelLayout.setMaxTime(maxTime);
        wheelLayout.setStartTime(beginTime);
        wheelLayout.setEndTime(endTime);
        wheelLayout.setShowTwoRange(showTwoRange);

        // An empty title leaves titleView as it was.
        if(StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
            titleView.setTextColor(Color.parseColor("#F0F0F0"));
            titleView.setVisibility(View.VISIBLE);
        }
    }



    @NonNull
    @Override
    protected View createBodyView() {
        wheelLayout = new CustomTimeRangeLayout(activity);
        return wheelLayout;
    }

    @Override
    protected void onOk() {
        if (onRangeTimePickedListener != null) {
            // Hands over the layout's entities, the same objects given to init. The end time is
            // passed even when only one range is shown.
            onRangeTimePickedListener.onTimePicked(wheelLayout.getStartTime(), wheelLayout.getEndTime());
        }
    }

    @Override
    protected void onCancel() {

    }

    public void setOnRangeTimePickedListener(OnRangeTimePickedListener onTimePickedListener) {
        this.onRangeTimePickedListener = onTimePickedListener;
    }

    public final CustomTimeRangeLayout getWheelLayout() {
        return wheelLayout;
    }
}
