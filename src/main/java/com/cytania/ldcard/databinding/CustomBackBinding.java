package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * View binding for R.layout.custom_back, exposing the single settings_back button; the root must
 * be a LinearLayout.
 */
public final class CustomBackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton settingsBack;

    private CustomBackBinding(@NonNull LinearLayout rootView, @NonNull ImageButton settingsBack) {
        this.rootView = rootView;
        this.settingsBack = settingsBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomBackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomBackBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent for layout params but never attaches there; attaching is
        // done explicitly below.
        View root = inflater.inflate(R.layout.custom_back, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomBackBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.settings_back;
            ImageButton settingsBack = ViewBindings.findChildViewById(rootView, id);
            if (settingsBack == null) {
                break missingId;
            }

            // The ImageButton was found, so only the root cast can fail now, with
            // ClassCastException if the root is not a LinearLayout.
            return new CustomBackBinding((LinearLayout) rootView, settingsBack);
        }
        // Turns the failing id into its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
