package com.cytania.ldcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cytania.ldcard.R;

/**
 * Binding for video_popup: a FrameLayout root holding four ImageView controls.
 */
public final class VideoPopupBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ImageView popupClose;
    @NonNull
    public final ImageView videoBack;
    @NonNull
    public final ImageView videoPlayNext;
    @NonNull
    public final ImageView videoPlayPause;

    private VideoPopupBinding(@NonNull FrameLayout rootView, @NonNull ImageView popupClose,
            @NonNull ImageView videoBack, @NonNull ImageView videoPlayNext,
            @NonNull ImageView videoPlayPause) {
        this.rootView = rootView;
        this.popupClose = popupClose;
        this.videoBack = videoBack;
        this.videoPlayNext = videoPlayNext;
        this.videoPlayPause = videoPlayPause;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled manually so the returned root is the FrameLayout itself.
        // Passing true requires a non-null parent.
        View root = inflater.inflate(R.layout.video_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup returns an ImageView, so a type mismatch is not caught here. Only a missing ID
     * is reported, by name, through the NullPointerException below.
     */
    @NonNull
    public static VideoPopupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.popup_close;
            ImageView popupClose = ViewBindings.findChildViewById(rootView, id);
            if (popupClose == null) {
                break missingId;
            }

            id = R.id.video_back;
            ImageView videoBack = ViewBindings.findChildViewById(rootView, id);
            if (videoBack == null) {
                break missingId;
            }

            id = R.id.video_play_next;
            ImageView videoPlayNext = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayNext == null) {
                break missingId;
            }

            id = R.id.video_play_pause;
            ImageView videoPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayPause == null) {
                break missingId;
            }

            // All four children are ImageViews, so the order must match the constructor exactly. A
            // swapped argument would still compile and would bind the wrong button.
            return new VideoPopupBinding((FrameLayout) rootView, popupClose, videoBack,
                    videoPlayNext, videoPlayPause);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
