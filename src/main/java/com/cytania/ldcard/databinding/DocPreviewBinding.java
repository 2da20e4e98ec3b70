package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;
import com.cytania.ldcard.extend.LollipopFixedWebView;

/**
 * Binding for R.layout.doc_preview. The layout's root carries the id rootView, so that name goes
 * to the public field and the private root field gets rootView_. Both refer to the same
 * RelativeLayout.
 */
public final class DocPreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final ImageView closeweb;

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final LollipopFixedWebView webview;

    private DocPreviewBinding(@NonNull RelativeLayout rootView_, @NonNull ImageView closeweb,
            @NonNull RelativeLayout rootView, @NonNull LollipopFixedWebView webview) {
        this.rootView_ = rootView_;
        this.closeweb = closeweb;
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the private field, which holds the same object as the public rootView field.
        return rootView_;
    }

    @NonNull
    public static DocPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DocPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; attaching happens below only when asked, and then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.doc_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocPreviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.closeweb;
            ImageView closeweb = ViewBindings.findChildViewById(rootView, id);
            if (closeweb == null) {
                break missingId;
            }

            // The root is not looked up by id, since it is this view itself; the cast happens
            // before the webview check, so a non-RelativeLayout root throws ClassCastException
            // even if webview is missing.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.webview;
            LollipopFixedWebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The same rootView object is passed for both the private root field and the public
            // rootView field.
            return new DocPreviewBinding((RelativeLayout) rootView, closeweb, rootLayout, webview);
        }
        // Names the first missing id, closeweb or webview, in the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
