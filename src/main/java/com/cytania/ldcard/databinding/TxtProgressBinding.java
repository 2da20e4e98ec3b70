package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cytania.ldcard.R;

/**
 * Binding for txt_progress, whose root view is itself the ProgressBar. That is why rootView and
 * progress point to the same object.
 */
public final class TxtProgressBinding implements ViewBinding {
    @NonNull
    private final ProgressBar rootView;
    @NonNull
    public final ProgressBar progress;

    private TxtProgressBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.progress = progress;
    }

    @Override
    @NonNull
    public ProgressBar getRoot() {
        return rootView;
    }

    @NonNull
    public static TxtProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TxtProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the returned view is the ProgressBar root rather
        // than the parent. A true flag with a null parent throws.
        View root = inflater.inflate(R.layout.txt_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TxtProgressBinding bind(@NonNull View rootView) {
        // rootView is checked for null explicitly, because there is no child lookup that would
        // fail first.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No lookup by ID: the root is cast directly. Any root that is not a ProgressBar throws
        // ClassCastException.
        ProgressBar progress = (ProgressBar) rootView;

        return new TxtProgressBinding((ProgressBar) rootView, progress);
    }
}
