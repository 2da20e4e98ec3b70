package com.cytania.media3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.text.TextRenderer;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import java.util.ArrayList;

/**
 * The player's renderers: media3's defaults (with the extension decoders, FFmpeg among them, when
 * they are on the class path and the extension mode asks for them), plus the Dolby Vision
 * profile 7 mapping. Dual-layer profile 7 streams carry an HEVC base layer that devices without a
 * Dolby Vision decoder can play; with the mapping on, Dolby Vision video is given to the HEVC
 * decoders. The text renderer decodes subtitle samples itself (media3's legacy decoding): the
 * player merges side-loaded subtitle files in as raw SubRip / SSA / WebVTT / TTML samples
 * (SingleSampleMediaSource), which the renderer otherwise refuses.
 */
public class FfmpegRenderersFactory extends DefaultRenderersFactory {
    /**
     * Off by default. It is read only when the video renderers are built, so it must be set before
     * the player is built.
     */
    private boolean mapDV7ToHevc = false;

    public FfmpegRenderersFactory(Context context) {
        super(context);
    }

    public FfmpegRenderersFactory setMapDV7ToHevc(boolean mapDV7ToHevc) {
        this.mapDV7ToHevc = mapDV7ToHevc;
        return this;
    }

    public boolean isMapDV7ToHevc() {
        return mapDV7ToHevc;
    }

    @Override
    protected void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector,
                                       boolean enableDecoderFallback, Handler eventHandler,
                                       VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs,
                                       ArrayList<Renderer> out) {
        MediaCodecSelector selector = mediaCodecSelector;
        if (mapDV7ToHevc) {
            // Only the decoder lookup is rewritten: a Dolby Vision type asks for HEVC decoders,
            // and every other type passes through unchanged. The stream's format still reads Dolby
            // Vision.
            selector = (mimeType, requiresSecureDecoder, requiresTunnelingDecoder) ->
                    mediaCodecSelector.getDecoderInfos(
                            MimeTypes.VIDEO_DOLBY_VISION.equals(mimeType) ? MimeTypes.VIDEO_H265 : mimeType,
                            requiresSecureDecoder, requiresTunnelingDecoder);
        }
        super.buildVideoRenderers(context, extensionRendererMode, selector, enableDecoderFallback, eventHandler,
                eventListener, allowedVideoJoiningTimeMs, out);
    }

    @Override
    protected void buildTextRenderers(Context context, TextOutput output, Looper outputLooper, int extensionRendererMode,
                                      ArrayList<Renderer> out) {
        // This replaces media3's text renderers, so out gets exactly this one.
        TextRenderer textRenderer = new TextRenderer(output, outputLooper);
        // Without legacy decoding the renderer refuses the raw subtitle samples merged in from
        // side-loaded files.
        textRenderer.experimentalSetLegacyDecodingEnabled(true);
        out.add(textRenderer);
    }
}
