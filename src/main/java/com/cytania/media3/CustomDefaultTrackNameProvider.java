package com.cytania.media3;

import android.content.res.Resources;

import androidx.media3.common.Format;
import androidx.media3.ui.DefaultTrackNameProvider;

/**
 * media3's track names (language, label, channels, bitrate) followed by the sample MIME type in
 * parentheses, e.g. "English, Stereo (audio/mp4a-latm)", so tracks of the same language can be
 * told apart and the player can leave out CEA-608 caption tracks by their type.
 */
public class CustomDefaultTrackNameProvider extends DefaultTrackNameProvider {

    public CustomDefaultTrackNameProvider(Resources resources) {
        super(resources);
    }

    @Override
    public String getTrackName(Format format) {
        String trackName = super.getTrackName(format);
        // The sample type names the codec; the container type is used only when the sample type is
        // unknown.
        String mimeType = format.sampleMimeType != null ? format.sampleMimeType : format.containerMimeType;
        // With no type known, the plain media3 name is returned unchanged.
        if (mimeType != null && !mimeType.isEmpty()) {
            trackName = trackName + " (" + mimeType + ")";
        }
        return trackName;
    }
}
