package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;

/**
 * View binding for R.layout.custom_time_range_picker: begin and end rows, each with hour, minute
 * and second NumberWheelViews and their labels. All sixteen children and a LinearLayout root are
 * required.
 */
public final class CustomTimeRangePickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NumberWheelView beginHour;

    @NonNull
    public final TextView beginHourLabel;

    /**
     * The field names beginLable and endLable follow the ids begin_lable and end_lable; renaming a
     * field without renaming its id breaks the lookup.
     */
    @NonNull
    public final TextView beginLable;

    @NonNull
    public final LinearLayout beginLine;

    @NonNull
    public final NumberWheelView beginMin;

    @NonNull
    public final TextView beginMinLabel;

    @NonNull
    public final NumberWheelView beginSecond;

    @NonNull
    public final TextView beginSecondLabel;

    @NonNull
    public final NumberWheelView endHour;

    @NonNull
    public final TextView endHourLabel;

    @NonNull
    public final TextView endLable;

    @NonNull
    public final LinearLayout endLine;

    @NonNull
    public final NumberWheelView endMin;

    @NonNull
    public final TextView endMinLabel;

    @NonNull
    public final NumberWheelView endSecond;

    @NonNull
    public final TextView endSecondLabel;

    /**
     * Argument order matches the field order; with sixteen same-typed neighbours, swapped
     * arguments compile silently, so keep call and signature aligned.
     */
    private CustomTimeRangePickerBinding(@NonNull LinearLayout rootView,
            @NonNull NumberWheelView beginHour, @NonNull TextView beginHourLabel,
            @NonNull TextView beginLable, @NonNull LinearLayout beginLine,
            @NonNull NumberWheelView beginMin, @NonNull TextView beginMinLabel,
            @NonNull NumberWheelView beginSecond, @NonNull TextView beginSecondLabel,
            @NonNull NumberWheelView endHour, @NonNull TextView endHourLabel,
            @NonNull TextView endLable, @NonNull LinearLayout endLine,
            @NonNull NumberWheelView endMin, @NonNull TextView endMinLabel,
            @NonNull NumberWheelView endSecond, @NonNull TextView endSecondLabel) {
        this.rootView = rootView;
        this.beginHour = beginHour;
        this.beginHourLabel = beginHourLabel;
        this.beginLable = beginLable;
        this.beginLine = beginLine;
        this.beginMin = beginMin;
        this.beginMinLabel = beginMinLabel;
        this.beginSecond = beginSecond;
        this.beginSecondLabel = beginSecondLabel;
        this.endHour = endHour;
        this.endHourLabel = endHourLabel;
        this.endLable = endLable;
        this.endLine = endLine;
        this.endMin = endMin;
        this.endMinLabel = endMinLabel;
        this.endSecond = endSecond;
        this.endSecondLabel = endSecondLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomTimeRangePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomTimeRangePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToParent false and attached below by hand, so a null parent
        // is accepted only when attachToParent is false.
        View root = inflater.inflate(R.layout.custom_time_range_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomTimeRangePickerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Lookups run begin row then end row, in the order hour, its label, row label, row layout,
        // minutes, seconds. The first null stops the scan, so the exception names only the
        // earliest missing id, even if several are absent.
        missingId: {
            id = R.id.begin_hour;
            NumberWheelView beginHour = ViewBindings.findChildViewById(rootView, id);
            if (beginHour == null) {
                break missingId;
            }

            id = R.id.begin_hour_label;
            TextView beginHourLabel = ViewBindings.findChildViewById(rootView, id);
            if (beginHourLabel == null) {
                break missingId;
            }

            id = R.id.begin_lable;
            TextView beginLable = ViewBindings.findChildViewById(rootView, id);
            if (beginLable == null) {
                break missingId;
            }

            // begin_line and end_line are looked up as LinearLayout; a different widget type under
            // either id fails with ClassCastException, not the missing-view error.
            id = R.id.begin_line;
            LinearLayout beginLine = ViewBindings.findChildViewById(rootView, id);
            if (beginLine == null) {
                break missingId;
            }

            id = R.id.begin_min;
            NumberWheelView beginMin = ViewBindings.findChildViewById(rootView, id);
            if (beginMin == null) {
                break missingId;
            }

            id = R.id.begin_min_label;
            TextView beginMinLabel = ViewBindings.findChildViewById(rootView, id);
            if (beginMinLabel == null) {
                break missingId;
            }

            id = R.id.begin_second;
            NumberWheelView beginSecond = ViewBindings.findChildViewById(rootView, id);
            if (beginSecond == null) {
                break missingId;
            }

            id = R.id.begin_second_label;
            TextView beginSecondLabel = ViewBindings.findChildViewById(rootView, id);
            if (beginSecondLabel == null) {
                break missingId;
            }

            id = R.id.end_hour;
            NumberWheelView endHour = ViewBindings.findChildViewById(rootView, id);
            if (endHour == null) {
                break missingId;
            }

            id = R.id.end_hour_label;
            TextView endHourLabel = ViewBindings.findChildViewById(rootView, id);
            if (endHourLabel == null) {
                break missingId;
            }

            id = R.id.end_lable;
            TextView endLable = ViewBindings.findChildViewById(rootView, id);
            if (endLable == null) {
                break missingId;
            }

            id = R.id.end_line;
            LinearLayout endLine = ViewBindings.findChildViewById(rootView, id);
            if (endLine == null) {
                break missingId;
            }

            id = R.id.end_min;
            NumberWheelView endMin = ViewBindings.findChildViewById(rootView, id);
            if (endMin == null) {
                break missingId;
            }

            id = R.id.end_min_label;
            TextView endMinLabel = ViewBindings.findChildViewById(rootView, id);
            if (endMinLabel == null) {
                break missingId;
            }

            id = R.id.end_second;
            NumberWheelView endSecond = ViewBindings.findChildViewById(rootView, id);
            if (endSecond == null) {
                break missingId;
            }

            id = R.id.end_second_label;
            TextView endSecondLabel = ViewBindings.findChildViewById(rootView, id);
            if (endSecondLabel == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed; the root cast comes last and fails
            // on a non-LinearLayout root.
            return new CustomTimeRangePickerBinding((LinearLayout) rootView, beginHour,
                    beginHourLabel, beginLable, beginLine, beginMin, beginMinLabel, beginSecond,
                    beginSecondLabel, endHour, endHourLabel, endLable, endLine, endMin, endMinLabel,
                    endSecond, endSecondLabel);
        }
        // id still holds the last id assigned, which is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
