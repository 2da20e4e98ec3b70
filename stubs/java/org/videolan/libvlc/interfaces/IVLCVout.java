// Stand-in for libvlc's IVLCVout (libvlc's served AAR holds only Android native libraries),
// written from this app's callers: the video and subtitle surfaces the player draws into.
package org.videolan.libvlc.interfaces;

import android.view.SurfaceView;

public interface IVLCVout {

    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                              int sarNum, int sarDen);
    }

    /**
     * libvlc's version also takes a TextureView.
     */
    void setVideoView(SurfaceView videoSurfaceView);

    void setSubtitlesView(SurfaceView subtitlesSurfaceView);

    void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener);

    void detachViews();

    boolean areViewsAttached();

    void setWindowSize(int width, int height);
}
