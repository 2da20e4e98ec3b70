package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cytania.ldcard.R;

/**
 * Binding for R.layout.empty with no child views; only the RelativeLayout root is exposed.
 */
public final class EmptyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private EmptyBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached and added by hand, so passing attachToParent true with a null parent
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyBinding bind(@NonNull View rootView) {
        // Checked explicitly because no child lookup runs that would fail on a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException unless the layout root is a RelativeLayout.
        return new EmptyBinding((RelativeLayout) rootView);
    }
}
