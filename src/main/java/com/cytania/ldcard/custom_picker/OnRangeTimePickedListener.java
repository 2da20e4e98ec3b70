package com.cytania.ldcard.custom_picker;

import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

/**
 * Receives the same entities the wheels edited; endTime arrives even in single-range mode.
 */
public interface OnRangeTimePickedListener {
    /**
     * picked.
     * @param startTime startTime, 开始时间
     * @param endTime endTime, 结束时间
     */
    void onTimePicked(TimeEntity startTime, TimeEntity endTime);
}
