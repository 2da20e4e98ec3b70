package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cytania.ldcard.R;

/**
 * Binding for R.layout.custom_preference with no child views bound; only the LinearLayout root is
 * exposed.
 */
public final class CustomPreferenceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private CustomPreferenceBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomPreferenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; addView below does the attaching, and needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.custom_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomPreferenceBinding bind(@NonNull View rootView) {
        // Explicit null check despite @NonNull, since there are no child lookups that would
        // otherwise fail fast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a LinearLayout.
        return new CustomPreferenceBinding((LinearLayout) rootView);
    }
}
