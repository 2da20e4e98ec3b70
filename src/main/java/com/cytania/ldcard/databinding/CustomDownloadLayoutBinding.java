package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * View binding for R.layout.custom_download_layout holding a ContentLoadingProgressBar and its
 * progress text; the root must be a LinearLayout.
 */
public final class CustomDownloadLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ContentLoadingProgressBar pb;

    @NonNull
    public final TextView tvProgress;

    private CustomDownloadLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ContentLoadingProgressBar pb, @NonNull TextView tvProgress) {
        this.rootView = rootView;
        this.pb = pb;
        this.tvProgress = tvProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view by hand, so a null parent is allowed only while
        // attachToParent is false.
        View root = inflater.inflate(R.layout.custom_download_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomDownloadLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // The views are checked in order pb, then tv_progress; the first one missing decides which
        // id the exception names.
        missingId: {
            id = R.id.pb;
            ContentLoadingProgressBar pb = ViewBindings.findChildViewById(rootView, id);
            if (pb == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            // The cast is unchecked, so a root of another type fails with ClassCastException
            // rather than the missing-view error.
            return new CustomDownloadLayoutBinding((LinearLayout) rootView, pb, tvProgress);
        }
        // Resolving the name needs the view's Resources, so an id not present there throws
        // NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
