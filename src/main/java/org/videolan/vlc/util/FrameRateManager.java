package org.videolan.vlc.util;

import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.cytania.vlc.VlcPlayer;

import org.videolan.libvlc.interfaces.IMedia;

/**
 * Matches the display's refresh rate to the playing video's frame rate ("video_match_frame_rate"):
 * among the display modes of the current resolution it picks the one whose refresh rate is the
 * smallest whole multiple of the frame rate (e.g. 24 fps on a 60/48/24 Hz display gives 24 Hz),
 * and on Android 11+ also tells the surface the frame rate.
 */
public class FrameRateManager {
    private final VlcPlayer player;

    public FrameRateManager(VlcPlayer player) {
        this.player = player;
    }

    public void matchFrameRate(SurfaceView surfaceView, Window window) {
        IMedia.VideoTrack track = player.getSelectedVideoTrack();
        if (track == null || track.frameRateNum <= 0 || track.frameRateDen <= 0) {
            return;
        }
        float videoFrameRate = track.frameRateNum / (float) track.frameRateDen;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && surfaceView != null) {
            Surface surface = surfaceView.getHolder().getSurface();
            if (surface != null && surface.isValid()) {
                surface.setFrameRate(videoFrameRate, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || window == null) {
            return;
        }
        Display display = window.getWindowManager().getDefaultDisplay();
        Display.Mode current = display.getMode();
        Display.Mode best = null;
        float bestMultiple = Float.MAX_VALUE;
        for (Display.Mode mode : display.getSupportedModes()) {
            if (mode.getPhysicalWidth() != current.getPhysicalWidth()
                    || mode.getPhysicalHeight() != current.getPhysicalHeight()) {
                continue;
            }
            float multiple = mode.getRefreshRate() / videoFrameRate;
            // Whole multiples only (within 1 %), the smallest first.
            if (Math.abs(multiple - Math.round(multiple)) < 0.01f * multiple && Math.round(multiple) >= 1
                    && multiple < bestMultiple) {
                bestMultiple = multiple;
                best = mode;
            }
        }
        if (best != null && best.getModeId() != current.getModeId()) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.preferredDisplayModeId = best.getModeId();
            window.setAttributes(params);
        }
    }
}
