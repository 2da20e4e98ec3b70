package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cc.shinichi.library.view.HackyViewPager;

import com.cytania.ldcard.R;

/**
 * Binding for R.layout.image_preview with nine required children. The layout root has the id
 * rootView, so the root is held twice: privately as rootView_ for getRoot and publicly as
 * rootView. Both hold the same RelativeLayout.
 */
public final class ImagePreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final ImageView autoPlay;

    @NonNull
    public final Button btnShowOrigin;

    @NonNull
    public final FrameLayout fmCenterProgressContainer;

    @NonNull
    public final FrameLayout fmImageShowOriginContainer;

    @NonNull
    public final ImageView imgCloseButton;

    @NonNull
    public final ImageView imgDownload;

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView tvIndicator;

    @NonNull
    public final ImageView videoIcon;

    /**
     * HackyViewPager comes from an external library; the view under id viewPager must be that
     * class, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final HackyViewPager viewPager;

    private ImagePreviewBinding(@NonNull RelativeLayout rootView_, @NonNull ImageView autoPlay,
            @NonNull Button btnShowOrigin, @NonNull FrameLayout fmCenterProgressContainer,
            @NonNull FrameLayout fmImageShowOriginContainer, @NonNull ImageView imgCloseButton,
            @NonNull ImageView imgDownload, @NonNull RelativeLayout rootView,
            @NonNull TextView tvIndicator, @NonNull ImageView videoIcon,
            @NonNull HackyViewPager viewPager) {
        this.rootView_ = rootView_;
        this.autoPlay = autoPlay;
        this.btnShowOrigin = btnShowOrigin;
        this.fmCenterProgressContainer = fmCenterProgressContainer;
        this.fmImageShowOriginContainer = fmImageShowOriginContainer;
        this.imgCloseButton = imgCloseButton;
        this.imgDownload = imgDownload;
        this.rootView = rootView;
        this.tvIndicator = tvIndicator;
        this.videoIcon = videoIcon;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the private field, which holds the same object as the public rootView field.
        return rootView_;
    }

    @NonNull
    public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and attached by hand below, so the return value is the inflated view
        // itself, not the parent.
        View root = inflater.inflate(R.layout.image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePreviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // Lookups follow the field order; the first missing child ends the scan and its id is
        // named in the exception.
        missingId: {
            id = R.id.autoPlay;
            ImageView autoPlay = ViewBindings.findChildViewById(rootView, id);
            if (autoPlay == null) {
                break missingId;
            }

            id = R.id.btn_show_origin;
            Button btnShowOrigin = ViewBindings.findChildViewById(rootView, id);
            if (btnShowOrigin == null) {
                break missingId;
            }

            id = R.id.fm_center_progress_container;
            FrameLayout fmCenterProgressContainer = ViewBindings.findChildViewById(rootView, id);
            if (fmCenterProgressContainer == null) {
                break missingId;
            }

            id = R.id.fm_image_show_origin_container;
            FrameLayout fmImageShowOriginContainer = ViewBindings.findChildViewById(rootView, id);
            if (fmImageShowOriginContainer == null) {
                break missingId;
            }

            id = R.id.imgCloseButton;
            ImageView imgCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (imgCloseButton == null) {
                break missingId;
            }

            id = R.id.img_download;
            ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
            if (imgDownload == null) {
                break missingId;
            }

            // The root is cast here rather than found by id, since it is the view itself. A wrong
            // root type throws ClassCastException before the last three children are checked.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.tv_indicator;
            TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tvIndicator == null) {
                break missingId;
            }

            id = R.id.videoIcon;
            ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoIcon == null) {
                break missingId;
            }

            id = R.id.viewPager;
            HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The same root object is passed for both rootView_ and the public rootView.
            return new ImagePreviewBinding((RelativeLayout) rootView, autoPlay, btnShowOrigin,
                    fmCenterProgressContainer, fmImageShowOriginContainer, imgCloseButton,
                    imgDownload, rootLayout, tvIndicator, videoIcon, viewPager);
        }
        // id still holds the id whose lookup failed; an unknown id makes getResourceName throw
        // NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
