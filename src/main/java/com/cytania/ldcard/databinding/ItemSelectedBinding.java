package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cytania.ldcard.R;

/**
 * Binding for R.layout.item_selected, whose whole layout is a single TextView with no bound
 * children.
 */
public final class ItemSelectedBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemSelectedBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelectedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and then added by hand, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_selected, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectedBinding bind(@NonNull View rootView) {
        // Explicit null guard, since the cast below would let a null root through as a null
        // TextView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is anything other than a TextView.
        return new ItemSelectedBinding((TextView) rootView);
    }
}
