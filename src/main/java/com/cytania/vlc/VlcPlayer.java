package com.cytania.vlc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.preference.PreferenceManager;

import com.elvishew.xlog.XLog;
import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.extend.SetDelayPopup;
import com.cytania.ldcard.main.DefinitionVo;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.AliApiUtils;
import com.cytania.ldcard.net.AppInfo;
import com.cytania.ldcard.net.DownloadUtil;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.net.Utils;
import com.cytania.ldcard.net.VolumeUtils;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.lrc.LrcUtil;
import com.cytania.lrc.LrcView;
import com.cytania.media3.CustomDefaultTrackNameProvider;
import com.cytania.media3.FfmpegRenderersFactory;
import com.cytania.media3.SubtitleUtils;
import com.cytania.mpv.MPVView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import is.xyz.mpv.MPVLib;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;
import org.videolan.vlc.util.FrameRateManager;

public class VlcPlayer implements IVLCVout.OnNewVideoLayoutListener, MPVLib.EventObserver,
        GestureDetector.OnGestureListener {

    private LrcView mCurrentLrc;

    private boolean mIslocal;

    public int playerType = 2;
    public static final long TIME_UNSET = C.TIME_UNSET;
    public long keySeekStart = -1;
    public static final int MESSAGE_TIMEOUT_LONG = 1400;
    public static final int MESSAGE_TIMEOUT_TOUCH = 400;

    private MPVView mpvPlayer;

    private LinearLayout progressArea;

    private GestureDetectorCompat mDetector;
    View.OnLayoutChangeListener onLayoutChangeListener = null;

    private LinearLayout controlArea;
    private LinearLayout topArea;

    private Handler eventUiHandler = new Handler(Looper.getMainLooper());

    private TimeThread timeThread;

    private boolean mDragging = false;
    private SeekBar mSeekBar;
    private ProgressBar loadingProgressBar;
    private long mSeekingPos = -1;

    private boolean isAudioBoostEnabled = false;
    private boolean isFastSeek = false;
    private boolean autoCheckSubtitle = false;

    private ImageView lockView;

    private ImageView startView;


    //ExoPlayer view
    private PlayerView exoPlayerView;

    private SurfaceView mSubtitlesSurface;

    private String nowUi = "full";
    private TextView currentTimeView;
    private DefinitionVo definitionVo;

    private MediaSessionCompat mediaSession = null;

    public final Runnable textClearRunnable = () -> {
        updateMsg(null);
        clearMsgIcon();
        keySeekStart = -1;
    };
    private CenterListPopupView subtitlePopUp;

    private boolean loading = false;
    private boolean isHandledLongPress = false;

    private final Activity mActivity;
    private final View rootView;
    private Orientation gestureOrientation = Orientation.UNKNOWN;
    private float gestureScrollY;
    private float gestureScrollX;
    private TextView timeView;
    private TextView msgView;
    private AudioManager mAudioManager;
    private int volumeMax;
    private VlcExtendEvent vlcExtendEvent;
    private VlcEventHandler mVlcHandler = new VlcEventHandler();
    private LibVLC mLibVLC = null;

    private SurfaceView mSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;

    private MediaPlayer mVlcPlayer = null;

    private String mPath;

    IMedia.VideoTrack selectedVideoTrack;

    private long lastTime;

    private long seekStart;
    private long seekChange;
    private long seekMax;
    private long seekLastPosition;
    private boolean handleTouch;

    static final int SURFACE_BEST_FIT = 0;
    static final int SURFACE_FIT_SCREEN = 1;
    static final int SURFACE_FILL = 2;
    static final int SURFACE_16_9 = 3;
    static final int SURFACE_4_3 = 4;
    static final int SURFACE_ORIGINAL = 5;
    static int CURRENT_SIZE = SURFACE_BEST_FIT;
    private int mVideoHeight;
    private int mVideoWidth;
    private int mVideoVisibleHeight;
    private int mVideoVisibleWidth;
    private int mSarNum;
    private int mSarDen;
    private FrameLayout mLayout;
    private boolean lastVideoTrackEnabled = true;
    private String exoVideoZoom = "最合适";

    private boolean exoFirstLoad = true;
    protected ExoPlayer exoPlayer;
    private CustomDefaultTrackNameProvider customDefaultTrackNameProvider;
    private ExoPlayerListener exoPlayerListener = new ExoPlayerListener();
    private DefaultMediaSourceFactory mediaSourceFactory;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (mVlcPlayer != null && mVlcPlayer.isPlaying()) {
                    mVlcPlayer.pause();
                }
                if (exoPlayer != null && exoPlayer.isPlaying()) {
                    exoPlayer.pause();
                }
            }
        }
    };
    private boolean locked = false;

    /**
     * Applies the subtitle preferences to ExoPlayer's view. Sizes are stored inverted: the text
     * size is 40 minus the setting, so the default 26 gives 14 sp. A setting of 0 uses a
     * device-type size instead.
     */
    public void initExoSubtitleView() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        String subtitlesSizeString = pref.getString("subtitles_size","26");
        int subtitlesSize = Integer.parseInt(StringUtils.isEmpty(subtitlesSizeString) ? "26" : subtitlesSizeString);
        boolean subtitlesBold = pref.getBoolean("subtitles_bold", false);
        // Only the RGB bits are kept and parsed as opaque "#RRGGBB", so any stored alpha is
        // dropped.
        int subtitlesTextColor = Color.parseColor(String.format("#%06X", 0xFFFFFF & pref.getInt("subtitles_color", 0xFFFFFF)));
        int subtitlesTextBackgroundColor = Color.parseColor(String.format("#%06X", 0xFFFFFF & pref.getInt("subtitles_background_color", 0xFFFFFF)));
        boolean subtitlesTextBackground = pref.getBoolean("subtitles_background", false);
        boolean subtitlesTextOutline = pref.getBoolean("subtitles_outline", true);
        int subtitlesTextOutlineColor = Color.parseColor(String.format("#%06X", 0xFFFFFF & pref.getInt("subtitles_outline_color", 0)));

        SubtitleView subtitleView = exoPlayerView.getSubtitleView();

        float bottom = SpUtils.getFloat(App.getContext(),"subtitle_bottom",0.08f);
        if(subtitleView != null){
            int backgroundColor = subtitlesTextBackground ?  subtitlesTextBackgroundColor : Color.TRANSPARENT;
            int outlineColor = subtitlesTextOutline ? subtitlesTextOutlineColor : Color.BLACK;
            int edgeType = subtitlesTextOutline ? CaptionStyleCompat.EDGE_TYPE_OUTLINE : CaptionStyleCompat.EDGE_TYPE_NONE;
            Typeface typeface = subtitlesBold ? Typeface.DEFAULT_BOLD : null;

            subtitleView.setStyle(
                    new CaptionStyleCompat(
                            subtitlesTextColor, //Text Color
                            backgroundColor, //Text Background Color
                            Color.TRANSPARENT, //Edge Background Color
                            edgeType, //Edge Type
                            outlineColor, //Text Edge Color
                            typeface) //Text Font
            );

            final boolean subtitlesForceOverride = pref.getBoolean("force_sub_font_size", false);
            final boolean subtitlesForceLineSpacing = pref.getBoolean("force_sub_style", false);


            subtitleView.setApplyEmbeddedFontSizes(!subtitlesForceOverride);
            subtitleView.setApplyEmbeddedStyles(!subtitlesForceLineSpacing);
            subtitleView.setBottomPaddingFraction(bottom);


        }
        if(subtitlesSize == 0){
            if(App.DecviceType == 1){
                subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP,26);
            }else{
                subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            }
        }else{
            int textSize = 40 - subtitlesSize;
            subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);

        }

    }

    /**
     * Applies an ExoPlayer resize mode by name. "原始大小" sizes the content frame to the video's
     * pixel size, and every other name resets it to match parent.
     */
    private void changeExoplayerLayout(String mName) {
        if(playerType != 2 || exoPlayer == null){
            return;
        }

        exoVideoZoom = mName;
        AspectRatioFrameLayout contentFrame = mActivity.findViewById(R.id.exo_frame);
        contentFrame.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        contentFrame.getLayoutParams().height = FrameLayout.LayoutParams.MATCH_PARENT;
        contentFrame.requestLayout();

        ViewGroup.LayoutParams surfaceLayoutParams = mSurfaceFrame.getLayoutParams();
        surfaceLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        surfaceLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mSurfaceFrame.setLayoutParams(surfaceLayoutParams);

        if ("最合适".equals(mName)) {
            exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if ("裁剪".equals(mName)) {
            exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else if ("拉伸".equals(mName)) {
            exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if ("原始大小".equals(mName)) {
            VideoSize videoSize = exoPlayer.getVideoSize();
            contentFrame.getLayoutParams().width = videoSize.width;
            contentFrame.getLayoutParams().height = videoSize.height;
            contentFrame.requestLayout();
            exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
    }


    public VlcPlayer(Activity mActivity, View rootView) {
        this.mActivity = mActivity;
        this.rootView = rootView;
    }

    public boolean isInit(){
        if(playerType == 1){
            return mVlcPlayer != null;
        }
        if(playerType == 2){
            return  exoPlayer != null;

        }
        if(playerType == 3){
            return  mpvPlayer != null;
        }
        return false;
    }

    private void eventPropertyUi(String property) {
        if("track-list".equalsIgnoreCase(property)){
            mpvPlayer.loadTracks();
        }else if("video-params".equalsIgnoreCase(property)){

        }else if("hwdec-current".equalsIgnoreCase(property)){

        }else if("video-format".equalsIgnoreCase(property)){

        }
    }


    private void eventPropertyUi(String property, Boolean value) {
        if("pause".equalsIgnoreCase(property)){

        }
    }

    private void eventPropertyUi(String property, Long value) {
        if("time-pos".equalsIgnoreCase(property)){

        }else if("duration".equalsIgnoreCase(property)){

        }else if("playlist-pos".equalsIgnoreCase(property)){

        }else if("playlist-count".equalsIgnoreCase(property)){

        }
    }

    private void eventUi(int eventId) {

    }

    private void eventPropertyUi(String property, String value) {

    }

    @Override
    public void eventProperty(final String property) {
        eventUiHandler.post(new Runnable() {
            @Override
            public void run() {
                eventPropertyUi(property);
            }
        });
    }

    @Override
    public void eventProperty(final String property, final boolean value) {
        eventUiHandler.post(new Runnable() {
            @Override
            public void run() {
                eventPropertyUi(property,value);
            }
        });
    }

    @Override
    public void eventProperty(final String property, final long value) {
        eventUiHandler.post(new Runnable() {
            @Override
            public void run() {
                eventPropertyUi(property,value);
            }
        });
    }

    @Override
    public void eventProperty(final String property, final String value) {
        eventUiHandler.post(new Runnable() {
            @Override
            public void run() {
                eventPropertyUi(property,value);
            }
        });
    }

    @Override
    public void event(final int eventId) {
        eventUiHandler.post(new Runnable() {
            @Override
            public void run() {
                eventUi(eventId);
            }
        });
    }

    public void setFastSeek(boolean value){
        this.isFastSeek = value;
    }
    public int getPlayerType() {
        return playerType;
    }

    private HashMap<Integer, String> trackNameMap = new HashMap<>();

    /**
     * Builds trackNameMap for VLC and applies the starting audio track, subtitle track, delays and
     * speed. It runs on every length change, so these choices are reapplied whenever VLC reports a
     * new length.
     */
    public void initTracksInfo(){
        trackNameMap.clear();
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }
            Media mediaItem = (Media) mVlcPlayer.getMedia();
            if (mediaItem == null) {
                return;
            }
            int defaultAudioTrack = -1;
            int defaultSpuTrack = -1;
            boolean defChinaAudio = false;
            boolean defChinaAudioSub = false;
            for (int i = 0; i < mediaItem.getTrackCount(); i++) {
                if (mediaItem.getTrack(i).type == IMedia.Track.Type.Audio) {
                    IMedia.AudioTrack track
                            = (IMedia.AudioTrack) mediaItem.getTrack(i);
                    String trackName = TrackNameProvider.getAudioTrackName(track);
                    trackNameMap.put(track.id,trackName);
                    // The first audio track whose name contains the English label becomes the
                    // default, even though the flag is named for Chinese.
                    if (trackName.contains("英语") && !defChinaAudio) {
                        defaultAudioTrack = track.id;
                        defChinaAudio = true;
                    }
                } else if (mediaItem.getTrack(i).type == IMedia.Track.Type.Video) {
                    IMedia.VideoTrack track
                            = (IMedia.VideoTrack) mediaItem.getTrack(i);
                    if (track.id != -1) {
                        selectedVideoTrack = track;
                    }
                } else if (mediaItem.getTrack(i).type == IMedia.Track.Type.Text) {
                    IMedia.SubtitleTrack track = (IMedia.SubtitleTrack)
                            mediaItem.getTrack(i);

                    String trackName = TrackNameProvider.getSubtitleTrackName(track);
                    // A subtitle is auto-picked by name only when no external subtitle came with
                    // the item. Otherwise the slave added on opening is left to take effect.
                    if(definitionVo == null || definitionVo.getSubtitleVo() == null){
                        if (trackName.contains("中文") && !defChinaAudioSub){
                            defaultSpuTrack = track.id;
                            defChinaAudioSub = true;
                        }
                    }

                    trackNameMap.put(track.id,trackName);
                }
            }
            // History values are restored only if they were saved from the VLC core. Track ids
            // from another core would not mean the same thing.
            if(definitionVo != null && definitionVo.getHistoryRecord() != null
                    && definitionVo.getHistoryRecord().getPlayer_type() == 1){
                String mAudioTrackStr = definitionVo.getHistoryRecord().getAudio_track();
                int mAudioTrack = Integer.parseInt(
                        StringUtils.isEmpty(mAudioTrackStr) ? "-1" : mAudioTrackStr);

                String mSubTrackStr = definitionVo.getHistoryRecord().getSpu_track();
                int mSubTrack = Integer.parseInt(
                        StringUtils.isEmpty(mSubTrackStr) ? "-1" : mSubTrackStr);

                float mSpeed = definitionVo.getHistoryRecord().getSpeed();
                long mAudioDelay = definitionVo.getHistoryRecord().getAudio_delay();
                long mSpuDelay = definitionVo.getHistoryRecord().getSpu_delay();


                // A saved track is used only if it still exists in this media. Otherwise the
                // name-based default stays.
                if (mAudioTrack != -1 && trackNameMap.containsKey(mAudioTrack)) {
                    defaultAudioTrack = mAudioTrack;
                }
                if (mSubTrack != -1 && trackNameMap.containsKey(mSubTrack) ) {
                    defaultSpuTrack = mSubTrack;
                }

                if(defaultAudioTrack != -1){
                    setAudioTrack(""+defaultAudioTrack);
                }
                if(defaultSpuTrack != -1){
                    setSpuTrack(""+defaultSpuTrack);
                }
                if(mSpuDelay != 0){
                    setSubtitleDelay(mSpuDelay);
                }
                if(mAudioDelay != 0){
                    setAudioDelay(mAudioDelay);
                }
                // A speed already chosen in this session wins over the saved one. A saved speed is
                // applied only within 0.5x..4x and when it is not 1.
                if(nowSpeed != 1.0f){
                    setPlaybackSpeed(nowSpeed);
                }else if(mSpeed != -1.0f && mSpeed != 1 && mSpeed >= 0.5f && mSpeed <= 4){
                    setPlaybackSpeed(mSpeed);
                }
            }else{
                if(defaultAudioTrack != -1){
                    setAudioTrack(""+defaultAudioTrack);
                }
                if(defaultSpuTrack != -1){
                    setSpuTrack(""+defaultSpuTrack);
                }
                if(nowSpeed != 1.0f){
                    setPlaybackSpeed(nowSpeed);
                }
            }
        }
    }

    private void updateTimeView(){
        if(timeView != null){
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            timeView.setText(format.format(new Date(System.currentTimeMillis())));
        }
    }

    /**
     * Plays a cloud item, choosing the core from history when "memory_player" is on and the saved
     * type is 1 or 2. Otherwise it uses the "default_player_new" preference, falling back to VLC
     * for other values.
     */
    public void playMediaWithDefinition(DefinitionVo definitionVo, long resumeTime, boolean toast) {
        this.definitionVo = definitionVo;
        int mPlayerType = 1;
        loading = true;
        srtMatchName = "";
        TextView videoDefinition = rootView.findViewById(R.id.video_definition);
        if (videoDefinition != null) {
            videoDefinition.post(new Runnable() {
                @Override
                public void run() {
                    videoDefinition.setText(definitionVo.getNowDefinition());
                }
            });
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        if (pref.getBoolean("memory_player", true) && definitionVo.getHistoryRecord() != null
                && (definitionVo.getHistoryRecord().getPlayer_type() == 1
                || definitionVo.getHistoryRecord().getPlayer_type() == 2)) {
            mPlayerType = definitionVo.getHistoryRecord().getPlayer_type();
        } else {
            // strToInt falls back to 1 on unparsable text. Values other than 1 or 2 leave
            // mPlayerType at 1.
            int defaultPlayer = StringUtils.strToInt(pref.getString("default_player_new", "2"), 1);
            if (defaultPlayer == 1 || defaultPlayer == 2) {
                mPlayerType = defaultPlayer;
            }
        }
        play(mPlayerType, definitionVo.getNowPlayUrl(), definitionVo.getFileItem().getName(), toast, false, resumeTime);
    }

    public void changeDefinition() {
        if (definitionVo == null || definitionVo.getDefinitionMap() == null
                || definitionVo.getDefinitionMap().isEmpty() || definitionVo.getDefinitionMap().size() == 1) {
            return;
        }
        int mSelected = 0;
        int i = 0;
        for (Map.Entry<String, String> entry : definitionVo.getDefinitionMap().entrySet()) {
            if (definitionVo.getNowDefinition().equalsIgnoreCase(entry.getKey())) {
                mSelected = i;
                break;
            }
            i++;
        }
        List<String> dataList = new ArrayList<>();
        for (Map.Entry<String, String> entry : definitionVo.getDefinitionMap().entrySet()) {
            dataList.add(entry.getKey());
        }
        new XPopup.Builder(mActivity)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .isDarkTheme(true)
                .autoDismiss(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCenterList("清晰度", dataList.toArray(new String[0]),
                        null, mSelected,App.DecviceType == 1 ? 24 : 16,App.DecviceType == 1 ? 20 : 14,
                        new OnSelectListener() {
                            @Override
                            public String onSelect(int position, String t) {
                                changeDefinitionPlay(t);
                                return null;
                            }
                        })
                .show();
    }

    /**
     * Restarts the current item at the chosen quality from the same position. The label is updated
     * even when the quality is unchanged, and in that case nothing is replayed.
     */
    public void changeDefinitionPlay(String definition) {
        TextView videoDefinition = rootView.findViewById(R.id.video_definition);
        if (videoDefinition != null) {
            videoDefinition.setText(definition);
        }
        if (definitionVo.getNowDefinition().equalsIgnoreCase(definition)) {
            return;
        }
        definitionVo.setNowDefinition(definition);
        long nowTime = getCurrentPosition();
        loading = true;
        hideController();
        // The message stays up until loading finishes and a player callback clears it.
        showText("正在切换清晰度为" + definition, 999999999L);
        play(playerType, definitionVo.getNowPlayUrl(), definitionVo.getFileItem().getName(), false, false, nowTime);
    }

    private void setupVLCListeners() {
        mVlcHandler.setOnTimeChangedListener(event -> {
            long mtime = event.getTimeChanged();
            mCurrentLrc.updateTime(mtime);

            // Keeps video disabled on VLC, which may re-select a video track after a seek or track
            // change. -1 means no video track.
            if(!lastVideoTrackEnabled){
                if(mVlcPlayer.getVideoTrack() != -1){
                    mVlcPlayer.setVideoTrack(-1);
                }
            }

            // Progress is reported at most about once a second. The 950 ms gap also fires after a
            // backwards jump, because the absolute difference is used.
            if (Math.abs(mtime - lastTime) > 950 && !loading) {
                if (!mDragging) {
                    if ("control".equalsIgnoreCase(nowUi)) {
                        if(App.DecviceType == 2){
                            updateProgress(mtime);
                        }
                    }
                }
                if (vlcExtendEvent != null) {
                    String id = mPath;
                    if (definitionVo != null) {
                        id = definitionVo.getFileItem().getFile_id();
                    }
                    vlcExtendEvent.on_progress(
                            id,
                            mtime,
                            getDuration());
                }
                lastTime = mtime;
            }
        });
        // External subtitles are attached at opening, before playback. A subtitle supplied with
        // the item takes priority over searching the folder.
        mVlcHandler.setOnOpeningListener(event -> {
            if (definitionVo != null && definitionVo.getSubtitleVo() != null) {
                addSubtitleTrack(definitionVo.getSubtitleVo().getUrl(),definitionVo.getSubtitleVo().getName(), true);
            } else {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());

                autoCheckSubtitle = pref.getBoolean("auto_check_subtitle", true);

                if (autoCheckSubtitle) {
                    checkSubtitleFile();
                }
            }
            loadingProgressBar.setVisibility(View.VISIBLE);
            loading = true;
        });
        mVlcHandler.setOnLengthChangedListener(event -> {
            TextView totalView = rootView.findViewById(R.id.total);
            if (totalView != null && getDuration() > 0) {
                totalView.setText(Utils.formatMilis(getDuration()));
            }
            initTracksInfo();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateVideoSurfaces();
                }
            });
        });
        mVlcHandler.setOnCompletionListener(event -> {
            try{
                mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
            }catch (Exception e){

            }
            hideLrc();
            if (vlcExtendEvent != null) {
                vlcExtendEvent.play_next();
            }
        });
        mVlcHandler.setOnErrorListener(event -> {
            showText("播放出现错误：" + event.toString(),999999999L);


            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            boolean isPlayNextWhenError = pref.getBoolean("is_play_next_when_error", false);

            if(loading){
                updateMsg(null);
            }
            loading = false;
            if(isPlayNextWhenError && vlcExtendEvent != null){
                vlcExtendEvent.play_next();
            }
        });
        mVlcHandler.setOnPreparedListener(event -> {
            if("full".equalsIgnoreCase(nowUi)){
                if(isPlaying()){
                    startView.setVisibility(View.GONE);
                }
            }
        });
        mVlcHandler.setOnProgressListener(event -> {
        });
        // VLC reports buffering as a percentage. Only exactly 100 counts as loaded, and that
        // clears the loading message.
        mVlcHandler.setOnBufferingListener(event -> {
            if (event.getBuffering() >= 100.0f){
                loadingProgressBar.setVisibility(View.GONE);
                if(loading){
                    updateMsg(null);
                }
                loading = false;
            }else{
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
        });
        mVlcHandler.setOnPausedListener(event -> {
            startView.setImageResource(R.drawable.player_start);
            startView.setVisibility(View.VISIBLE);
            try{
                mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
            }catch (Exception e){

            }
        });
        mVlcHandler.setOnPlayingListener(event -> {
            try{
                // Transient focus is requested on every play and abandoned on pause or completion,
                // so other audio resumes while this player is paused.
                mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            }catch (Exception e){

            }

            loadingProgressBar.setVisibility(View.GONE);
            if(loading){
                updateMsg(null);
            }
            loading = false;
            if("control".equalsIgnoreCase(nowUi)){
                startView.setImageResource(R.drawable.player_pause);
            }else if("full".equalsIgnoreCase(nowUi)){
                startView.setVisibility(View.GONE);
            }


            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            boolean isMatchFrameRate = pref.getBoolean("video_match_frame_rate", false);
            if(isMatchFrameRate){
                // Frame-rate matching is tried on each Playing event when enabled. It uses the VLC
                // surface even though that surface is hidden under ExoPlayer.
                FrameRateManager frameRateManager = new FrameRateManager(VlcPlayer.this);

                frameRateManager.matchFrameRate(mSurfaceView, mActivity.getWindow());
            }
        });
    }


    /**
     * Replays the current path on the current core. -1 means "resume from where playback is now",
     * and negative results are clamped to 0.
     */
    public void restart(long nowTime) {
        if(nowTime == -1){
            nowTime = getCurrentPosition();
        }
        if(nowTime <= 0){
            nowTime = 0;
        }
        play(playerType,mPath,mTitle,false,mIslocal,nowTime);
    }

    private String mTitle = "";

    public DefinitionVo getDefinitionVo() {
        return definitionVo;
    }

    public String getNowUi() {
        return nowUi;
    }

    public void setNowUi(String nowUi) {
        this.nowUi = nowUi;
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public int getVolumeMax() {
        return volumeMax;
    }

    public boolean isAudioBoostEnabled() {
        if(playerType == 2){
            return false;
        }
        return isAudioBoostEnabled;
    }

    public void setAudioBoostEnabled(boolean value) {
        this.isAudioBoostEnabled = value;
    }

    public void init(){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        isAudioBoostEnabled = pref.getBoolean("audio_boost", true);

        isFastSeek = pref.getBoolean("always_fast_seek", false);

        autoCheckSubtitle = pref.getBoolean("auto_check_subtitle", true);

        mDetector = new GestureDetectorCompat(mActivity, this);
        mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                VlcPlayer.this.onTap();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                try{
                    if(locked){
                        if(lockView != null){
                            lockView.setVisibility(View.VISIBLE);
                        }
                        startHideViewTimer();
                    }else{
                        if(!isInit()){
                            return true;
                        }
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                        boolean jumpWhenClickSide = sharedPreferences.getBoolean("jump_when_click_side", true);
                        if(e.getX() >= rootView.getWidth() * 0.2 && e.getX() <= rootView.getWidth() * 0.80){
                            String actionId = sharedPreferences.getString("doubletap_action", "1");
                            if("1".equalsIgnoreCase(actionId)){
                                if (vlcExtendEvent != null) {
                                    vlcExtendEvent.switch_full_screen();
                                }
                            }else if("2".equalsIgnoreCase(actionId)){
                                if(isPlaying()){
                                    pause();
                                }else{
                                    play();
                                }
                            }
                        }else if(jumpWhenClickSide && isSeekable()){
                            // Successive double taps build up on mSeekingPos while a what=3 seek
                            // is still pending, so three quick taps jump 30 s instead of 10 s
                            // three times from the same point.
                            if (mSeekingPos == -1) {
                                mSeekingPos = getCurrentPosition();
                            }
                            // The outer 20% on each side seeks, and the middle 60% runs the
                            // configured double-tap action.
                            if(e.getX() < 0.2 * rootView.getWidth()){
                                // A rewind happens only when at least 10 s has passed, so taps
                                // near the start are ignored rather than clamped to 0.
                                if(mSeekingPos >= 10000){
                                    mSeekingPos = mSeekingPos - 10000 > 0 ? mSeekingPos - 10000 : 0;

                                    String msg = "-10秒\n" + Utils.formatMilis(mSeekingPos);

                                    hideController();
                                    showText(msg, 2000);

                                    taskHandler.removeMessages(3);

                                    Message message = new Message();
                                    message.what = 3;
                                    message.arg1 = (int) mSeekingPos;

                                    // Local files seek after 200 ms. Remote ones wait 1500 ms, so
                                    // bursts of taps collapse into one network seek.
                                    // removeMessages(3) keeps only the latest target.
                                    taskHandler.sendMessageDelayed(message, mIslocal ? 200 : 1500);
                                }
                            }else if(e.getX() > 0.8 * rootView.getWidth()){
                                // Mirrors the rewind rule. Forward taps within 10 s of the end do
                                // nothing.
                                if(mSeekingPos <= getDuration() - 10000){
                                    mSeekingPos = (mSeekingPos + 10000 < getDuration() ? mSeekingPos + 10000 : getDuration());

                                    String msg = "+10秒\n" + Utils.formatMilis(mSeekingPos);

                                    hideController();
                                    showText(msg, 2000);

                                    taskHandler.removeMessages(3);

                                    Message message = new Message();
                                    message.what = 3;
                                    message.arg1 = (int) mSeekingPos;

                                    taskHandler.sendMessageDelayed(message, mIslocal ? 200 : 1500);
                                }
                            }
                        }
                    }
                }catch (Exception e1){

                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });

        mCurrentLrc = rootView.findViewById(R.id.lrc);

        //touch event related
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        volumeMax = VolumeUtils.getVolume(mActivity,true, mAudioManager);

        timeView = rootView.findViewById(R.id.now_time);

        startView=rootView.findViewById(org.videolan.R.id.start);
        if(startView != null){
            startView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!isPlaying()){
                        //未播放
                        play();
                        startView.setImageResource(R.drawable.player_pause);
                        if("full".equalsIgnoreCase(nowUi)){
                            startView.setVisibility(View.GONE);
                        }
                    }else{
                        //播放中
                        pause();
                        startView.setImageResource(R.drawable.player_start);

                    }
                }
            });
        }
        ImageView backView = rootView.findViewById(R.id.back);
        if(backView != null){
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(vlcExtendEvent != null){
                        vlcExtendEvent.tiny_back();
                    }
                }
            });
        }
        msgView=rootView.findViewById(R.id.msg);

        lockView = rootView.findViewById(R.id.lock_screen);
        if(lockView != null){
            lockView.setOnClickListener(view -> {
                if(locked){
                    locked = false;
                    lockView.setImageResource(R.drawable.unlock);
                    showController();
                }else{
                    locked = true;

                    lockView.setImageResource(R.drawable.lock);
                    hideController();

                    lockView.setVisibility(View.VISIBLE);
                    startHideViewTimer();
                }
            });

        }

        controlArea=rootView.findViewById(R.id.control_area);
        topArea=rootView.findViewById(R.id.top_area);
        progressArea=rootView.findViewById(R.id.progress_area);
        currentTimeView = rootView.findViewById(R.id.current);
        loadingProgressBar = rootView.findViewById(R.id.loading);

        mSurfaceView = rootView.findViewById(R.id.player_surface);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(mSurfaceCallback);
        mLayout = rootView.findViewById(R.id.player_layout);

        mSurfaceFrame = rootView.findViewById(R.id.player_surface_frame);
        mSubtitlesSurface = rootView.findViewById(R.id.subtitles_surface);
        mSubtitlesSurface.setZOrderMediaOverlay(true);
        mSubtitlesSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        brightnessControl = new BrightnessControl(mActivity);
        mSeekBar = rootView.findViewById(R.id.progress);
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return onTouchEvent(view,event);
            }
        });

        // The listener is created once and reused across init calls. Layout bursts are collapsed
        // into one posted relayout.
        if (onLayoutChangeListener == null) {
            onLayoutChangeListener = new View.OnLayoutChangeListener() {
                private final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        changeExoplayerLayout(exoVideoZoom);
                        updateVideoSurfaces();
                    }
                };

                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only real bound changes trigger a relayout. The callback reruns both the
                    // ExoPlayer and VLC sizing because either core may be active.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        rootView.removeCallbacks(runnable);
                        rootView.post(runnable);
                    }
                }
            };
        }
        rootView.addOnLayoutChangeListener(onLayoutChangeListener);
        init_controlbar();
        setupVLCListeners();
        exoPlayerView = mActivity.findViewById(R.id.exo_player_view);
        exoPlayerListener = new ExoPlayerListener();
        customDefaultTrackNameProvider = new CustomDefaultTrackNameProvider(mActivity.getResources());
        timeThread = new TimeThread();
        timeThread.start();

    }

    public String getExoTrackName(Tracks.Group group){
        return customDefaultTrackNameProvider.getTrackName(group.getTrackFormat(0));
    }

    public void init_controlbar(){

        TextView playNextView = rootView.findViewById(R.id.play_next);
        if(playNextView != null){
            playNextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startHideViewTimer();
                    if(vlcExtendEvent != null){
                        vlcExtendEvent.play_next();
                    }
                }
            });
        }
        TextView playMode = rootView.findViewById(R.id.playMode);
        if(playMode != null){
            String playModeStr = SpUtils.getString(App.getContext(),"playMode");
            if(playModeStr != null && playModeStr.trim().length() > 0){
                App.playMode = Integer.parseInt(playModeStr);
            }
            if(App.playMode == 1){
                playMode.setText("顺序");
            }else if(App.playMode ==2){
                playMode.setText("随机");
            }else if(App.playMode ==3){
                playMode.setText("循环");
            }
            playMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startHideViewTimer();
                    int nowMode = App.playMode;
                    nowMode++;
                    if(nowMode > 3){
                        nowMode = 1;
                    }
                    App.playMode = nowMode;
                    SpUtils.putString(App.getContext(),"playMode",""+App.playMode);
                    if(nowMode == 1){
                        playMode.setText("顺序");
                    }else if(nowMode ==2){
                        playMode.setText("随机");
                    }else if(nowMode ==3){
                        playMode.setText("循环");
                    }
                }
            });
        }
        TextView videoDefinition = rootView.findViewById(R.id.video_definition);
        if(videoDefinition != null){
            videoDefinition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeDefinition();
                }
            });
        }

        TextView audio_track = rootView.findViewById(R.id.audio_track);
        if(audio_track != null){
            audio_track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeAudioTrack();
                }
            });
        }

        TextView video_speed = rootView.findViewById(R.id.video_speed);
        if(video_speed != null){
            video_speed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSpeed();
                }
            });
        }
        TextView showType = rootView.findViewById(R.id.showType);
        if(showType != null){
            showType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeShowType();
                }
            });
        }

        TextView select_srt = rootView.findViewById(R.id.select_srt);
        if(select_srt != null){
            select_srt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSubtitleTrack();
                }
            });
        }

        ImageView tofullscreen = rootView.findViewById(R.id.tofullscreen);
        if(tofullscreen != null){
            tofullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(vlcExtendEvent != null){
                        vlcExtendEvent.switch_full_screen();
                    }
                }
            });
        }
    }

    /**
     * All seeks and the once-per-second tick meet here on the main looper. what=1 is the tick from
     * TimeThread. what=2 is a seek-bar fraction in arg1 out of mSeekBar.getMax(). what=3 is an
     * absolute time in milliseconds in arg1.
     */
    private final Handler taskHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateTimeView();
                    if(playerType == 2){
                        if (exoPlayer != null && exoPlayer.isPlaying()) {
                            // ExoPlayer has no time-changed event here, so the one-second tick
                            // plays the role of VLC's OnTimeChanged. Both report progress only
                            // after a change of more than 950 ms and never while loading.
                            long exoTime = exoPlayer.getCurrentPosition();
                            mCurrentLrc.updateTime(exoTime);
                            if (Math.abs(exoTime - lastTime) > 950 && !loading) {
                                if (!mDragging) {
                                    if ("control".equalsIgnoreCase(nowUi)) {
                                        if(App.DecviceType == 2){
                                            updateProgress(exoTime);
                                        }
                                    }
                                }
                                if (vlcExtendEvent != null) {
                                    String id = mPath;
                                    if (definitionVo != null) {
                                        id = definitionVo.getFileItem().getFile_id();
                                    }
                                    vlcExtendEvent.on_progress(
                                            id,
                                            exoTime,
                                            getDuration());
                                }

                                lastTime = exoTime;
                            }
                        }
                    }

                    break;
                case 2:
                    taskHandler.removeMessages(2);
                    if(playerType == 1){
                        // arg1 / max gives a 0..1 fraction for VLC. For example, progress 37 of
                        // 100 seeks to 0.37 of the length.
                        mVlcPlayer.setPosition((float) msg.arg1
                                / mSeekBar.getMax(),isFastSeek);

                        if (mCurrentLrc.hasLrc()) {
                            mCurrentLrc.onDrag(mVlcPlayer.getTime());
                        }
                    }else if(playerType == 2){
                        // The ExoPlayer path turns the fraction back into milliseconds. Progress
                        // 37 on a 600000 ms item gives 222000. The product is computed in long, so
                        // it cannot overflow.
                        exoPlayer.seekTo(msg.arg1 * getDuration() / mSeekBar.getMax());
                        if (mCurrentLrc.hasLrc()) {
                            mCurrentLrc.onDrag(exoPlayer.getCurrentPosition());
                        }
                    }

                    // Clearing mSeekingPos lets the next double tap start again from the real
                    // position instead of the last pending target.
                    mSeekingPos = -1;
                    mDragging = false;
                    break;
                case 3:
                    taskHandler.removeMessages(3);
                    if(playerType == 1){
                        // arg1 is an int, so targets beyond about 24.8 days in milliseconds would
                        // wrap. Ordinary media stays far below that.
                        mVlcPlayer.setTime(msg.arg1,isFastSeek);
                        if (mCurrentLrc.hasLrc()) {
                            mCurrentLrc.onDrag(mVlcPlayer.getTime());
                        }
                    }else if(playerType == 2){
                        exoPlayer.seekTo(msg.arg1);
                        if (mCurrentLrc.hasLrc()) {
                            mCurrentLrc.onDrag(exoPlayer.getCurrentPosition());
                        }
                    }

                    mSeekingPos = -1;
                    mDragging = false;
                    break;


            }
            return false;
        }
    });



    /**
     * Posts a what=1 tick every second until stopWork. The flag is checked after the sleep, so the
     * thread ends up to a second after destroy.
     */
    public class TimeThread extends Thread {
        private boolean mStopWork = false;

        public void stopWork() {
            mStopWork = true;
        }

        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    taskHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mStopWork) {
                    break;
                }
            }
        }
    }

    /**
     * Switches to core type (1 VLC, 2 ExoPlayer, 3 mpv) and starts path. All the work is posted to
     * the main looper because views and both players are created and released there. An exception
     * inside leaves no player and shows the error.
     */
    public void play(int type,String path, String title, boolean toast, boolean islocal,long resumeTime){
        mTitle = title;
        mIslocal = islocal;
        mPath = path;
        hideLrc();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try{
                    stopPlayer();
                    playerType = type;
                    // Waits until the previous player of the requested type is gone. stopPlayer
                    // has already nulled all three references synchronously, so normally this
                    // exits at once. It sleeps on the main thread otherwise.
                    while (true) {
                        if(!((playerType != 1 || mVlcPlayer != null)
                                && (playerType != 2 || exoPlayer != null)
                                && (playerType != 3 || mpvPlayer != null))){
                            break;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }

                    createPlayer();

                    // Goes on only when the requested core exists. Creation ran on this thread, so
                    // a core that failed (for example, VLC options throw, or media3 switched to VLC,
                    // which plays again from its own post) never appears here: nothing is started.
                    if(!((playerType == 1 && mVlcPlayer != null)
                            || (playerType == 2 && exoPlayer != null)
                            || (playerType == 3 && mpvPlayer != null))){
                        return;
                    }

                    // An empty path only creates the core and does not load media. restart relies
                    // on this when mPath was never set.
                    if (StringUtils.isNotEmpty(path)) {
                        startPlay(path, title, islocal, resumeTime,toast);
                    }
                }catch (Exception e){
                    showText("播放出现错误：" + e, 999999999L);
                    loading = false;
                }

            }
        });

    }

    /**
     * Creates LibVLC and a MediaPlayer once. Views are attached only while video is enabled, and
     * detaching first avoids a double attach. Any exception leaves mVlcPlayer null.
     */
    private void createVlcplayer(){
        if (mVlcPlayer != null) {
            return;
        }
        try {
            ArrayList<String> options = VLCOptions.INSTANCE.getLibOptions();
            mLibVLC = new LibVLC(mActivity, options);

            mVlcPlayer = new MediaPlayer(mLibVLC);
            setAudioOptions();
            mVlcPlayer.setEventListener(mVlcHandler);
            if (lastVideoTrackEnabled) {
                mVlcPlayer.getVLCVout().detachViews();
                mVlcPlayer.getVLCVout().setVideoView(mSurfaceView);
                mVlcPlayer.getVLCVout().setSubtitlesView(mSubtitlesSurface);
                mVlcPlayer.getVLCVout().attachViews(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds ExoPlayer on the main looper with FFmpeg-capable renderers. When the media3 classes
     * are incompatible, it shows a message and switches to VLC.
     */
    private void createExoplayer() {
        if (exoPlayer != null) {
            return;
        }
        try{
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(App.getContext());
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            final boolean isTunnelingEnabled = mPreferences.getBoolean("is_tunneling_enabled", false);
            final boolean isMapDV7ToHEVCEnabled = mPreferences.getBoolean("is_profile7_enabled", false);
            if (isTunnelingEnabled) {
                trackSelector.setParameters(
                        trackSelector.buildUponParameters().setTunnelingEnabled(true));
            }
            // Prefers English audio and the device's languages for text. Each setting is wrapped
            // on its own, so one failure does not discard the others.
            try{
                trackSelector.setParameters(
                        trackSelector.buildUponParameters().setPreferredAudioLanguage("eng"));
            }catch (Exception ee){
            }
            try{
                trackSelector.setParameters(
                        trackSelector.buildUponParameters().setPreferredTextLanguages(Utils.getDeviceLanguages())
                                .setSelectUndeterminedTextLanguage(true));
            }catch (Exception ee){
            }

            FfmpegRenderersFactory renderersFactory = new FfmpegRenderersFactory(App.getContext());
            // "decoder_priority_list" must hold an integer extension-renderer mode. Decoder
            // fallback lets a failing codec try the next decoder.
            renderersFactory.setExtensionRendererMode(
                    Integer.parseInt(
                            mPreferences.getString(
                                    "decoder_priority_list",
                                    "1"))).setEnableDecoderFallback(true);
            renderersFactory.setMapDV7ToHevc(isMapDV7ToHEVCEnabled);

            DefaultLoadControl loadControl = new DefaultLoadControl();
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // Enables HDMV DTS in transport streams. The wider timestamp search (282000 bytes)
            // helps find duration in TS files, and constant-bitrate seeking allows seeks in files
            // without an index.
            extractorsFactory.setTsExtractorFlags(
                    DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS)
                    .setTsExtractorTimestampSearchBytes(282000)
                    .setConstantBitrateSeekingEnabled(true);
            mediaSourceFactory = new DefaultMediaSourceFactory(App.getContext(), extractorsFactory);
            exoPlayer = new ExoPlayer.Builder(App.getContext(), renderersFactory)
                    .setLooper(Looper.getMainLooper())
                    .setTrackSelector(trackSelector)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setLoadControl(loadControl)
                    .build();
            exoPlayerView.setUseController(false);
            exoPlayerView.setPlayer(exoPlayer);
            initExoSubtitleView();
            exoFirstLoad = true;
            // Seeks land on the nearest sync frame, which is faster but not frame-exact.
            exoPlayer.setSeekParameters(SeekParameters.CLOSEST_SYNC);
            exoPlayer.addListener(exoPlayerListener);
            if (App.DecviceType == 2) {
                exoPlayer.setHandleAudioBecomingNoisy(true);
            }
        }catch (java.lang.IncompatibleClassChangeError noClass){
            showText("创建media3播放器失败！自动切换为VLC播放器！");
            // Called while play's creation wait loop is running. That loop then polls for a core
            // type that has just been replaced.
            switchPlayerType(1);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The mpv view comes from the layout and keeps its native state under the app files directory.
     * A missing native library is silently ignored.
     */
    private void createMpvplayer(){
        if (mpvPlayer != null) {
            return;
        }
        try {
            mpvPlayer = rootView.findViewById(R.id.mpv_player);
            mpvPlayer.initialize(App.getContext().getFilesDir().getPath());

            mpvPlayer.addObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (UnsatisfiedLinkError unsatisfiedLinkError){

        }
    }

    private void createPlayer() {
        if (playerType == 1) {
            createVlcplayer();
        } else if (playerType == 2) {
            createExoplayer();
        }else if (playerType == 3) {
            createMpvplayer();
        } else {
            showText("未知播放器类型："+playerType);
        }
    }

    public long getDuration() {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return 0;
            }
            return mVlcPlayer.getLength() > 0 ? mVlcPlayer.getLength() : 0;
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return 0;
            }
            return exoPlayer.getDuration() > 0 ? exoPlayer.getDuration() : 0;
        }
        return 0;
    }

    public long getNowTime(int defTime) {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return defTime;
            }
            return mVlcPlayer.getTime();
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return defTime;
            }
            return exoPlayer.getCurrentPosition();
        }
        return defTime;
    }

    public long getCurrentPosition() {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return 0;
            }
            return mVlcPlayer.getTime();
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return 0;
            }
            return exoPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return false;
            }
            return mVlcPlayer.isPlaying();
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return false;
            }
            return exoPlayer.isPlaying();
        }
        return false;
    }


    public void checkAttachViews(){
        if(playerType == 1){
            if (mVlcPlayer != null) {
                if (!mVlcPlayer.getVLCVout().areViewsAttached() && lastVideoTrackEnabled) {
                    mVlcPlayer.getVLCVout().detachViews();
                    mVlcPlayer.getVLCVout().setVideoView(mSurfaceView);
                    mVlcPlayer.getVLCVout().setSubtitlesView(mSubtitlesSurface);
                    mVlcPlayer.getVLCVout().attachViews(this);
                }
            }
        }
    }

    public void play(){
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }
            checkAttachViews();
            mVlcPlayer.play();
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return;
            }
            exoPlayer.play();
        }
    }

    public void pause(){
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }
            mVlcPlayer.pause();
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return;
            }
            exoPlayer.pause();
        }
    }

    /**
     * Releases the VLC player before LibVLC. The player depends on the library instance, and both
     * references are cleared so createVlcplayer can rebuild them.
     */
    public void stopVlcPlayer() {
        if (mVlcPlayer != null){
            try{
                if (mVlcPlayer.isPlaying()) {
                    mVlcPlayer.stop();
                }
                mVlcPlayer.setEventListener(null);
                mVlcPlayer.getVLCVout().detachViews();
                mVlcPlayer.release();
                mLibVLC.release();
                mLibVLC = null;
                mVlcPlayer = null;
            }catch (Exception ee){
                ee.printStackTrace();
            }
        }
    }

    public void stopExoPlayer(){
        if (exoPlayer != null) {
            try{
                exoFirstLoad = true;
                if (exoPlayer.isPlaying()) {
                    exoPlayer.stop();
                }
                exoFirstLoad = true;
                exoPlayer.removeListener(exoPlayerListener);
                exoPlayer.clearMediaItems();
                exoPlayer.release();
                exoPlayer = null;
            }catch (Exception ee){
                ee.printStackTrace();
            }
        }
    }

    public void stopMpvPlayer() {
        if (mpvPlayer != null){
            try{
                mpvPlayer.removeObserver(VlcPlayer.this);
                mpvPlayer.destroy();
                mpvPlayer = null;
            }catch (Exception ee){
                ee.printStackTrace();
            }catch (UnsatisfiedLinkError ex){

            }
        }

    }

    /**
     * Stops all three cores and resets the VLC frame to match parent, so the next item's layout
     * starts from full size.
     */
    public void stopPlayer() {
        hideLrc();
        //使用完后需要abandonAudioFocus
        try{
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }catch (Exception ew){

        }
        ViewGroup.LayoutParams lp;
        lp = mSurfaceFrame.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mSurfaceFrame.setLayoutParams(lp);

        stopVlcPlayer();
        stopExoPlayer();
        stopMpvPlayer();
    }

    public boolean isSeekable() {

        if(playerType == 1){
            return mVlcPlayer != null
                    && mVlcPlayer.isSeekable() && mVlcPlayer.getLength() > 0;
        }else if(playerType == 2){
            return exoPlayer != null
                    && exoPlayer.isCurrentMediaItemSeekable()
                    && exoPlayer.getDuration() > 0;
        }
        return false;
    }

    public void setLooping(boolean loop) {
        if(playerType == 1){
            if (mVlcPlayer != null && mVlcPlayer.getMedia() != null) {
                mVlcPlayer.getMedia().addOption(loop ? "--loop" : "--no-loop");
            }
        }else if(playerType == 2){
            if (exoPlayer != null) {
                exoPlayer.setRepeatMode(loop ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
            }
        }
    }

    public int getVolume() {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return -1;
            }
            return mVlcPlayer.getVolume();
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return -1;
            }
            return Math.round(exoPlayer.getVolume() * 100);
        }
        return -1;
    }

    public float getPlaybackSpeed(){
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return -1;
            }
            return mVlcPlayer.getRate();
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return -1;
            }
            return exoPlayer.getPlaybackParameters().speed;
        }
        return -1;
    }

    public void setPlaybackSpeed(float speed) {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }
            if(speed < 0.25){
                return;
            }

            if (rootView.findViewById(R.id.video_speed) != null) {
                ((TextView) rootView.findViewById(R.id.video_speed)).setText(speed + "X");
            }
            nowSpeed = speed;
            mVlcPlayer.setRate(speed);
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return;
            }
            if(speed < 0.25){
                return;
            }

            if (rootView.findViewById(R.id.video_speed) != null) {
                ((TextView) rootView.findViewById(R.id.video_speed)).setText(speed + "X");
            }
            nowSpeed = speed;
            exoPlayer.setPlaybackSpeed(speed);
        }
    }

    /**
     * Seeks in milliseconds. Returns time on success and -1 when the core is missing, not seekable
     * or throws. VLC uses a fraction of the duration when it is known and an absolute time
     * otherwise.
     */
    public long seekTo(long time) {
        if(playerType == 1){
            if (mVlcPlayer != null && mVlcPlayer.isSeekable()) {
                try{
                    if (getDuration() > 0) {
                        mVlcPlayer.setPosition((float) time / getDuration(),isFastSeek);
                    }else{
                        mVlcPlayer.setTime(time,isFastSeek);
                    }

                    if (mCurrentLrc.hasLrc()) {
                        mCurrentLrc.onDrag(time);
                    }
                    return time;
                }catch (Exception e){
                    return -1;
                }
            }
        }else if(playerType == 2){
            if (exoPlayer != null && exoPlayer.isCurrentMediaItemSeekable()) {
                try{
                    exoPlayer.seekTo(time);
                    if (mCurrentLrc.hasLrc()) {
                        mCurrentLrc.onDrag(time);
                    }
                    return time;
                }catch (Exception e){
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Plays a path outside a quality set, dropping any DefinitionVo. A player_type other than 1 or
     * 2, or a disabled "memory_player", falls back to the preference, and then to VLC.
     */
    public void playMedia(int player_type,String path, String title, boolean isLocal, long resumeTime) {
        definitionVo = null;
        srtMatchName = "";
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        boolean mIsMemoryPlayer = pref.getBoolean("memory_player", true);

        if(!mIsMemoryPlayer || (player_type != 1 && player_type != 2)){
            String mDefaultPlayer = pref.getString("default_player_new", "2");
            int mPlayerType = StringUtils.strToInt(mDefaultPlayer, 1);
            if(mPlayerType == 1 || mPlayerType == 2){

            }else{
                mPlayerType = 1;
            }
            player_type = mPlayerType;
        }
        play(player_type,path,title,true,isLocal,resumeTime);
    }

    public void hideLrc(){
        if(mCurrentLrc == null){
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurrentLrc.setVisibility(View.GONE);
                mCurrentLrc.reset();
            }
        });
    }

    /**
     * For audio items, lyrics are searched by title on a background thread. For cloud video items,
     * subtitles are looked for in the item's map and then among sibling files of its parent
     * folder.
     */
    public void checkSubtitleFile(){
        if((mIslocal && "audio".equalsIgnoreCase(StringUtils.getCategoryByName(mTitle)))
                || (!mIslocal && definitionVo != null && definitionVo.getFileItem() != null
                && "audio".equalsIgnoreCase(definitionVo.getFileItem().getCategory()))
        ){

            //找歌词
            new Thread(){
                @Override
                public void run() {
                    String lrc = LrcUtil.getMusicLrc(mTitle);
                    if(StringUtils.isNotEmpty(lrc)){
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentLrc.reset();
                                mCurrentLrc.setVisibility(View.VISIBLE);
                                mCurrentLrc.loadLrc(lrc);
                            }
                        });
                    }else{
                        //隐藏歌词控件
                        hideLrc();

                    }
                }
            }.start();
        }else {
            hideLrc();
        }
        if (definitionVo != null
                && definitionVo.getFileItem() != null) {
            // When ExoPlayer already has a subtitle merged in, the search stops, because each
            // addExoSubtitleTrack restarts playback.
            if(definitionVo.getSubtitleUri() != null && playerType == 2){
                return;
            }
            if (!"video".equalsIgnoreCase(definitionVo.getFileItem().getCategory())) {
                return;
            }
            if(!definitionVo.getSutitleMap().isEmpty()){

                // Prefers the "chi" entry of the subtitle map and otherwise takes the first key in
                // iteration order.
                String key = "chi";
                if(definitionVo.getSutitleMap().containsKey(key)){

                }else{
                    key = (String) definitionVo.getSutitleMap().keySet().toArray()[0];
                }
                String chiUrl = definitionVo.getSutitleMap().get(key);
                if(StringUtils.isNotEmpty(chiUrl)){
                    addSubtitleTrack(chiUrl,key,true);
                }
            }

            FileItem pFile = new FileItem();
            pFile.setFile_id(definitionVo.getFileItem().getReal_parent_file_id());
            pFile.setDrive_id(definitionVo.getFileItem().getDrive_id());
            AliApiUtils.listFile(pFile.getDrive_id(), pFile.getFile_id(), "",
                    "folder", "", 100, 10,
                    "name", "ASC",

                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }


                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            List<FileItem> searchFolders = new ArrayList<>();
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        if(definitionVo == null || definitionVo.getFileItem() == null){
                                            return;
                                        }

                                        List<FileItem> subtitleList = AliApiUtils.listFoldersFiles(searchFolders, "file", "others", 100);
                                        String defName = definitionVo.getFileItem().getName();
                                        // Strips the extension only when the dot is not the first
                                        // character, so a dot-leading name stays whole.
                                        if(defName.lastIndexOf(".") > 0){
                                            defName = defName.substring(0,defName.lastIndexOf("."));
                                        }
                                        // A single subtitle-type file in the folders is taken
                                        // whatever its name. With several, only one whose base
                                        // name matches the video plus a known subtitle extension
                                        // is used, and the first match wins.
                                        if (subtitleList.size() == 1) {
                                            FileItem fileItem = subtitleList.get(0);
                                            String fileSRT = fileItem.getName().toLowerCase().trim();
                                            if (!fileSRT.endsWith(".ass") && !fileSRT.endsWith(".ssa")
                                                    && !fileSRT.endsWith(".srt")
                                                    && !fileSRT.endsWith(".ttml")
                                                    && !fileSRT.endsWith(".vtt")) {
                                                return;
                                            }
                                            if(StringUtils.isEmpty(fileItem.getDownload_url())){
                                                AliApiUtils.getDownloadUrl(fileItem.getDrive_id(), fileItem.getFile_id(), new Callback() {
                                                    @Override
                                                    public void onFailure(Call call, IOException e) {

                                                    }


                                                    @Override
                                                    public void onResponse(Call call, Response response) throws IOException {
                                                        try {
                                                            String responseParam = response.body().string();
                                                            JSONObject responseBody = new JSONObject(responseParam);
                                                            String url = responseBody.getString("url");

                                                            addSubtitleTrack(url,fileItem.getName(),true);


                                                        } catch (Exception e) {

                                                        }
                                                    }
                                                });
                                            }else{
                                                addSubtitleTrack(fileItem.getDownload_url(),fileItem.getName(),true);
                                            }
                                        }else{

                                            for (FileItem fileItem : subtitleList) {
                                                String fileSRT = fileItem.getName();
                                                if (fileSRT.equalsIgnoreCase(defName+".ass")
                                                        || fileSRT.equalsIgnoreCase(defName+".ssa")
                                                        || fileSRT.equalsIgnoreCase(defName+".srt")
                                                        || fileSRT.equalsIgnoreCase(defName+".ttml")
                                                        || fileSRT.equalsIgnoreCase(defName+".vtt")
                                                ) {
                                                    if(StringUtils.isEmpty(fileItem.getDownload_url())){
                                                        AliApiUtils.getDownloadUrl(fileItem.getDrive_id(), fileItem.getFile_id(), new Callback() {
                                                            @Override
                                                            public void onFailure(Call call, IOException e) {

                                                            }


                                                            @Override
                                                            public void onResponse(Call call, Response response) throws IOException {
                                                                try {
                                                                    String responseParam = response.body().string();
                                                                    JSONObject responseBody = new JSONObject(responseParam);
                                                                    String url = responseBody.getString("url");

                                                                    addSubtitleTrack(url,fileItem.getName(),true);


                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                        });
                                                    }else{
                                                        addSubtitleTrack(fileItem.getDownload_url(),fileItem.getName(),true);
                                                    }

                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            };
                            try {
                                try {


                                    searchFolders.add(pFile);

                                    String responseParam = response.body().string();
                                    JSONObject responseBody = new JSONObject(responseParam);
                                    if(!responseBody.isNull("items")){
                                        JSONArray jsonArray = responseBody.getJSONArray("items");
                                        int length = jsonArray.length();
                                        for (int i = 0; i < length; i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            FileItem fileItem = new FileItem();
                                            fileItem.setFile_id(jsonObject.getString("file_id"));
                                            fileItem.setType(jsonObject.getString("type"));
                                            fileItem.setReal_parent_file_id(jsonObject.getString("parent_file_id"));
                                            fileItem.setDrive_id(jsonObject.getString("drive_id"));
                                            fileItem.setParent_file_id(jsonObject.getString("parent_file_id"));
                                            fileItem.setName(jsonObject.getString("name"));
                                            searchFolders.add(fileItem);
                                        }
                                    }
                                } catch (Exception e) {

                                } finally {

                                    thread.start();
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
        }
    }

    /**
     * Loads path into whichever core is active and starts it. VLC gets start-time in whole seconds
     * (resumeTime 95500 becomes 95), while ExoPlayer receives the exact milliseconds.
     */
    private void startPlay(String path, String title, boolean isLocal, long resumeTime,boolean toast) {
        if (path == null) {
            return;
        }
        TextView titleView = rootView.findViewById(org.videolan.R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
        if(toast){
            if(resumeTime > 0){
                showText("已为你恢复到上次播放进度");
            }else{
                showText("Tips：“其他”菜单下可切换播放器核心");
            }
        }
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }

            mSubtitlesSurface.setVisibility(View.VISIBLE);
            mSurfaceView.setVisibility(View.VISIBLE);
            exoPlayerView.setVisibility(View.GONE);
            if (!isLocal) {
                Media mMedia = new Media(mLibVLC, Uri.parse(path));
                if (resumeTime > 0) {
                    mMedia.addOption(":start-time=" + (resumeTime / 1000));
                }

                mMedia.parse();
                VLCOptions.INSTANCE.setMediaOptions(mMedia,mActivity);
                mVlcPlayer.setMedia(mMedia);
                // The Media can be released right after setMedia, because the player holds its own
                // reference.
                mMedia.release();
                mVlcPlayer.play();
            } else {
                Media mMedia = new Media(mLibVLC, path);
                if (resumeTime > 0) {
                    mMedia.addOption(":start-time=" + (resumeTime / 1000));
                }

                mMedia.parse();
                VLCOptions.INSTANCE.setMediaOptions(mMedia,mActivity);
                mVlcPlayer.setMedia(mMedia);
                mMedia.release();
                mVlcPlayer.play();
            }
        }else if(playerType == 2){
            exoFirstLoad = true;
            mSubtitlesSurface.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.GONE);
            exoPlayerView.setVisibility(View.VISIBLE);
            exoPlayerView.getSubtitleView().setVisibility(View.VISIBLE);

            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", "https://www.aliyundrive.com/drive");

            DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory();
            defaultHttpDataSourceFactory.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.212 Safari/537.36");
            defaultHttpDataSourceFactory.setDefaultRequestProperties(headers);
            defaultHttpDataSourceFactory.setAllowCrossProtocolRedirects(true);

            // The query string is dropped before checking the extension, so signed URLs ending in
            // "...m3u8?x=y" are still recognised as HLS. It is lowercased only in that case.
            String subPath = path;
            if(path.indexOf("?") != -1){
                subPath = path.substring(0,path.indexOf("?"));
                subPath = subPath.toLowerCase();
            }

            MediaSource mediaSource ;
            if(mIslocal || !path.startsWith("http")){
                ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(new FileDataSource.Factory());
                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(path));
                mediaSource = factory.createMediaSource(mediaItem);
            }else{
                if(subPath.endsWith(".m3u8")){
                    MediaItem mediaItem = MediaItem.fromUri(Uri.parse(path));
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(defaultHttpDataSourceFactory);
                    // Chunkless preparation starts HLS from the playlist alone, without
                    // downloading segments first.
                    factory.setAllowChunklessPreparation(true);
                    mediaSource = factory.createMediaSource(mediaItem);
                }else{
                    ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(defaultHttpDataSourceFactory);
                    MediaItem mediaItem = MediaItem.fromUri(Uri.parse(path));
                    mediaSource = factory.createMediaSource(mediaItem);
                }
            }

            if (definitionVo != null && definitionVo.getSubtitleUri() != null) {
                // A fresh random id identifies the side-loaded subtitle, so STATE_READY can select
                // it later by id.
                String subtitleId = UUID.randomUUID().toString().replaceAll("-","");
                definitionVo.setSubtitleId(subtitleId);

                MediaItem.SubtitleConfiguration subtitle = SubtitleUtils.buildSubtitle(
                        subtitleId, //id
                        definitionVo.getSubtitleUri(), //uri
                        definitionVo.getSubtitleName() //name
                );

                // TIME_UNSET tells the single-sample source that the subtitle has no fixed
                // duration.
                SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(new DefaultDataSourceFactory(App.getContext())).createMediaSource(subtitle, TIME_UNSET);
                MergingMediaSource mergingMediaSource = new MergingMediaSource(mediaSource, subtitleSource);

                exoPlayer.setMediaSource(mergingMediaSource, (resumeTime <= 0 ?  0 : resumeTime));
                exoPlayerView.getSubtitleView().setVisibility(View.VISIBLE);
            }else{

                exoPlayer.setMediaSource(mediaSource, (resumeTime <= 0 ?  0 : resumeTime));
            }

            exoPlayer.prepare();

            exoPlayer.setPlayWhenReady(true);

        }else if(playerType == 3){
            MPVLib.command(new String[] { "loadfile", path, "replace" });
        }

    }

    public long getSubtitleDelay(){
        long mSubtitleDelay = 0;
        if (playerType == 1) {
            if (mVlcPlayer != null) {
                mSubtitleDelay = mVlcPlayer.getSpuDelay();
            }
        }
        return mSubtitleDelay;
    }

    public void setSubtitleDelay(long delay){
        if (playerType == 1) {
            if (mVlcPlayer != null) {
                mVlcPlayer.setSpuDelay(delay);
            }
        }
    }

    public long getAudioDelay(){
        long mAudioDelay = 0;
        if (playerType == 1) {
            if (mVlcPlayer != null) {
                mAudioDelay = mVlcPlayer.getAudioDelay();
            }
        }
        return mAudioDelay;
    }

    public void setAudioDelay(long delay){
        if (playerType == 1) {
            if (mVlcPlayer != null) {
                mVlcPlayer.setAudioDelay(delay);
            }
        }
    }

    private void setAudioOptions(){
        if (playerType == 1) {
            if (mVlcPlayer != null) {

                //检测耳机
                boolean isBluetoothHeadsetConnected
                        = Utils.isBluetoothA2dpOn(mActivity);
                if (!isBluetoothHeadsetConnected) {
                    // 获取 SharedPreferences 对象
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                    boolean audio_digital_output
                            = pref.getBoolean("audio_digital_output", false);
                    if (audio_digital_output) {
                        //数字输出
                        mVlcPlayer.setAudioDigitalOutputEnabled(true);
                    } else {
                        String aout = VLCOptions.INSTANCE.getAout();
                        if (StringUtils.isNotEmpty(aout)) {
                            mVlcPlayer.setAudioOutput(aout);
                        }

                        if(App.DecviceType == 1){
                            mVlcPlayer.setAudioOutputDevice("hdmi");
                        }
                    }
                }
            }
        }
    }

    public List<TrackDescription> getSpuTracks() {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return new ArrayList<>();
            }
            MediaPlayer.TrackDescription[] tracks
                    = mVlcPlayer.getSpuTracks();
            if (tracks != null) {
                List<TrackDescription> dataList = new ArrayList<>();
                for (MediaPlayer.TrackDescription track : tracks) {
                    if (track.id != -1) {
                        String name = track.name;
                        if (trackNameMap.containsKey(track.id) && StringUtils.isNotEmpty(trackNameMap.get(track.id))) {
                            name = trackNameMap.get(track.id) + " " + name;
                        }

                        dataList.add(new TrackDescription("" + track.id, name));
                    }
                }
                return dataList;
            }
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return new ArrayList<>();
            }

            List<TrackDescription> dataList = new ArrayList<>();
            for(Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()){
                // CEA-608 closed-caption groups are left out of the list.
                if (C.TRACK_TYPE_TEXT==group.getType()&& group.isSupported(false)) {
                    String name = getExoTrackName(group);
                    if(name.toLowerCase().indexOf("application/cea-608") == -1){
                        dataList.add(new TrackDescription(group.getTrackFormat(0).id, name));

                        continue;
                    }

                }
            }
            return dataList;
        }
        return new ArrayList<>();
    }

    public String getSpuTrack() {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return "-1";
            }
            return ""+mVlcPlayer.getSpuTrack();
        }else if(playerType == 2){
            // A hidden subtitle view counts as "no subtitle" for ExoPlayer, because disabling
            // there only hides the view.
            if(exoPlayerView.getSubtitleView().getVisibility() == View.GONE){
                return "-1";
            }
            for(Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()){
                if (C.TRACK_TYPE_TEXT==group.getType()&& group.isSelected()) {
                    return group.getTrackFormat(0).id;
                }
            }
        }
        return "-1";
    }

    public void setSpuTrack(String number) {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }
            mVlcPlayer.setSpuTrack(Integer.parseInt(number));
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return;
            }
            exoPlayerView.getSubtitleView().setVisibility(View.VISIBLE);
            changeExoTrack(C.TRACK_TYPE_TEXT,number);
        }
    }

    /**
     * ExoPlayer cannot take a subtitle into a running source here, so it is stored on definitionVo
     * and the item is restarted from the current position. On UI thread.
     */
    public void addExoSubtitleTrack(Uri uri,String subtitleName,boolean selected){
        mActivity.runOnUiThread(() -> {
            showText("正在为你加载字幕文件");
            if(definitionVo == null){
                definitionVo = new DefinitionVo();
            }
            definitionVo.setSubtitleName(subtitleName);

            definitionVo.setSubtitleUri(uri);
            restart(-1);
        });
    }

    /**
     * Downloads the subtitle and hands VLC or ExoPlayer a UTF-8 copy when conversion works. On any
     * failure, the original URL is used instead. Callbacks run off the main thread.
     */
    public void addSubtitleTrack(String url,String name, boolean selected) {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }
        }else if(playerType == 2) {
            if (exoPlayer == null) {
                return;
            }
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        DownloadUtil.downloadFile(url,new okhttp3.Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                // playerType is read when the download finishes, so a core switch in between sends
                // the subtitle to the new core.
                if (playerType == 1) {
                    mVlcPlayer.addSlave(0, Uri.parse(url), selected);
                }else if(playerType == 2){
                    addExoSubtitleTrack(Uri.parse(url),name,selected);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try{
                    ResponseBody body = response.body();
                    if (body != null) {
                        InputStream inputStream = body.byteStream();
                        Uri uri = Utils.convertInputStreamToUTF(Uri.parse(url),inputStream);
                        if(uri != null){
                            if (playerType == 1) {
                                mVlcPlayer.addSlave(0, uri, selected);
                            }else if(playerType == 2){
                                addExoSubtitleTrack(uri,name,selected);
                            }

                        }else{
                            if (playerType == 1) {
                                mVlcPlayer.addSlave(0, Uri.parse(url), selected);
                            }else if(playerType == 2){
                                addExoSubtitleTrack(Uri.parse(url),name,selected);
                            }
                        }
                    }else{
                        if (playerType == 1) {
                            mVlcPlayer.addSlave(0, Uri.parse(url), selected);
                        }else if(playerType == 2){
                            addExoSubtitleTrack(Uri.parse(url),name,selected);
                        }
                    }
                }catch (Exception e){
                    if (playerType == 1) {
                        mVlcPlayer.addSlave(0, Uri.parse(url), selected);
                    }else if(playerType == 2){
                        addExoSubtitleTrack(Uri.parse(url),name,selected);
                    }
                }


            }
        });
    }

    public List<TrackDescription> getAudioTracks() {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return new ArrayList<>();
            }
            MediaPlayer.TrackDescription[] tracks
                    = mVlcPlayer.getAudioTracks();
            if (tracks != null) {
                List<TrackDescription> dataList = new ArrayList<>();
                for (MediaPlayer.TrackDescription track : tracks) {
                    if (track.id != -1) {
                        String name = track.name;
                        if (trackNameMap.containsKey(track.id) && StringUtils.isNotEmpty(trackNameMap.get(track.id))) {
                            name = trackNameMap.get(track.id);
                        }
                        dataList.add(new TrackDescription("" + track.id, name));
                    }
                }
                return dataList;
            }
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return new ArrayList<>();
            }
            List<TrackDescription> dataList = new ArrayList<>();
            for(Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()){
                if (C.TRACK_TYPE_AUDIO==group.getType()&& group.isSupported(false)) {
                    String name = getExoTrackName(group);
                    dataList.add(new TrackDescription(group.getTrackFormat(0).id, name));
                    continue;
                }
            }

            return dataList;
        }
        return new ArrayList<>();
    }

    public String getAudioTrack() {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return "-1";
            }
            return ""+mVlcPlayer.getAudioTrack();
        }else if(playerType == 2){
            for(Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()){
                if (C.TRACK_TYPE_AUDIO==group.getType()&& group.isSelected()) {
                    return group.getTrackFormat(0).id;
                }
            }
        }
        return "-1";
    }

    public void setAudioTrack(String number) {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }
            mVlcPlayer.setAudioTrack(Integer.parseInt(number));
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return;
            }
            changeExoTrack(C.TRACK_TYPE_AUDIO,number);
        }
    }


    /**
     * Forces track 0 of the first group of the given type whose first format id equals id. Unknown
     * ids and exceptions change nothing.
     */
    public void changeExoTrack(int trackType,String id) {

        try{
            if(playerType == 2){
                if (exoPlayer == null) {
                    return;
                }
                Tracks currentTracks = exoPlayer.getCurrentTracks();
                for(Tracks.Group group : currentTracks.getGroups()){
                    if (trackType == group.getType()) {
                        if (Objects.equals(id, group.getTrackFormat(0).id)) {
                            TrackSelector trackSelector = exoPlayer.getTrackSelector();
                            trackSelector.setParameters(trackSelector.getParameters().buildUpon()
                                    .setForceHighestSupportedBitrate(true)
                                    .setOverrideForType(new TrackSelectionOverride(
                                            group.getMediaTrackGroup(),
                                            0))
                                    .build());

                            return;
                        }
                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Remembered even without a player, so the next VLC instance is created without attached views
     * and keeps video off.
     */
    public void setVideoTrackEnabled(boolean videoTrackEnabled) {
        lastVideoTrackEnabled = videoTrackEnabled;
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }
            mVlcPlayer.setVideoTrackEnabled(videoTrackEnabled);
        }

    }

    public IMedia.VideoTrack getSelectedVideoTrack(){
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return null;
            }
            return selectedVideoTrack;
        }
        return null;
    }

    /**
     * Stopping is posted to the main looper. Fields cleared here are reset immediately, and the
     * players are released afterwards.
     */
    public void destroy() {
        selectedVideoTrack = null;
        definitionVo = null;
        trackNameMap.clear();
        srtMatchName = "";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try{
                    stopPlayer();

                    if (onLayoutChangeListener != null) {
                        rootView.removeOnLayoutChangeListener(onLayoutChangeListener);
                        onLayoutChangeListener = null;
                    }
                }catch (Exception ee){

                }
            }

        });

        if(timeThread != null){
            timeThread.stopWork();
            timeThread = null;
        }
    }

    private float nowSpeed = 1.0f;


    /**
     * Mirrors the VLC event handling for ExoPlayer: audio focus, the loading indicator and
     * message, first-ready track restore, and moving to the next item.
     */
    private class ExoPlayerListener implements Player.Listener {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            changeExoplayerLayout(exoVideoZoom);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                //请求音频焦点
                try{
                    mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }catch (Exception e){

                }
                loadingProgressBar.setVisibility(View.GONE);
                if(loading){
                    updateMsg(null);
                }
                loading = false;
                if("control".equalsIgnoreCase(nowUi)){
                    startView.setImageResource(R.drawable.player_pause);
                }else if("full".equalsIgnoreCase(nowUi)){
                    startView.setVisibility(View.GONE);
                }
            } else {
                try{
                    mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
                }catch (Exception e){

                }
            }
        }



        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_BUFFERING) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            } else if (playbackState == Player.STATE_READY) {
                loadingProgressBar.setVisibility(View.GONE);

                if(loading){
                    updateMsg(null);
                }
                loading = false;

                // Runs only on the first READY after each start. Later READY states after seeks or
                // buffering must not re-add subtitles or reset tracks.
                if (exoFirstLoad) {
                    exoFirstLoad = false;

                    // Once merged in (addExoSubtitleTrack restarts playback), the item's subtitle
                    // is not added again.
                    if (definitionVo != null && definitionVo.getSubtitleVo() != null) {
                        if (definitionVo.getSubtitleUri() == null)
                            addSubtitleTrack(definitionVo.getSubtitleVo().getUrl(),definitionVo.getSubtitleVo().getName(), true);
                    }else{
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                        autoCheckSubtitle = pref.getBoolean("auto_check_subtitle",true);
                        if(autoCheckSubtitle){
                            checkSubtitleFile();
                        }
                    }
                    if(definitionVo != null && definitionVo.getHistoryRecord() != null && definitionVo.getHistoryRecord().getPlayer_type() == 2){
                        String mAudioTrack = definitionVo.getHistoryRecord().getAudio_track();
                        if(StringUtils.isNotEmpty(mAudioTrack)){
                            setAudioTrack(mAudioTrack);
                        }
                        String mSubTrack = definitionVo.getHistoryRecord().getSpu_track();
                        // A subtitle merged at start takes precedence over the saved subtitle
                        // track id.
                        if(definitionVo.getSubtitleUri() != null && StringUtils.isNotEmpty(definitionVo.getSubtitleId())){
                            setSpuTrack(definitionVo.getSubtitleId());
                        }else{
                            if(StringUtils.isNotEmpty(mSubTrack)){
                                setSpuTrack(mSubTrack);
                            }
                        }

                        float mSpeed = definitionVo.getHistoryRecord().getSpeed();

                        if(nowSpeed != 1.0f){
                            setPlaybackSpeed(nowSpeed);
                        }else if(mSpeed != -1.0f && mSpeed != 1 && mSpeed >= 0.5f && mSpeed <= 4){
                            setPlaybackSpeed(mSpeed);
                        }
                    }else{
                        if(nowSpeed != 1.0f){
                            setPlaybackSpeed(nowSpeed);
                        }

                    }
                }
                updateProgress(getCurrentPosition());
            } else if (playbackState == Player.STATE_ENDED) {
                //使用完后需要abandonAudioFocus
                try{
                    mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
                }catch (Exception e){

                }
                hideLrc();

                if (vlcExtendEvent != null) {
                    vlcExtendEvent.play_next();
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            XLog.d(error);


            if(error != null){
                XLog.e(error.getErrorCodeName(),error);

                VlcPlayer.this.showText("播放出现错误："+ error.getErrorCodeName(), 999999999L);
            }

            // Unsupported containers fall back to VLC at position 0 instead of showing the error
            // or moving to the next item.
            if (error != null && "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED".equalsIgnoreCase(error.getErrorCodeName())) {
                showText("解码不支持，将自动为你切换到VLC播放器核心：", 5000L);
                playerType = 1;
                restart(0);
                return;
            }

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            boolean isPlayNextWhenError = pref.getBoolean("is_play_next_when_error", false);

            if(loading){
                updateMsg(null);
            }
            loading = false;
            if(isPlayNextWhenError && vlcExtendEvent != null){
                vlcExtendEvent.play_next();
            }
        }

        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
        }

    }

    public void setVlcExtendEvent(VlcExtendEvent vlcExtendEvent) {
        this.vlcExtendEvent = vlcExtendEvent;
    }

    @Override
    public void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // Ignores layouts that report a zero dimension, which VLC can send before the real size is
        // known.
        if (width * height == 0)
            return;

        // store video size
        mVideoHeight = height;
        mVideoWidth = width;
        mVideoVisibleHeight = visibleHeight;
        mVideoVisibleWidth = visibleWidth;
        mSarNum = sarNum;
        mSarDen = sarDen;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateVideoSurfaces();
            }
        });

    }

    /**
     * Lays out the VLC surface for the current CURRENT_SIZE mode. It does nothing unless VLC is
     * the active core and the root view has a non-zero size. The surface gets the full decoded
     * size, and the enclosing frame gets the visible size, so any padding lines fall outside the
     * frame and are cropped.
     */
    private void updateVideoSurfaces() {
        if(playerType != 1){
            return;
        }
        if (mVlcPlayer == null) {
            return;
        }
        int sw = rootView.getWidth();
        int sh = rootView.getHeight();

        if (sw * sh == 0) {
            return;
        }

        mVlcPlayer.getVLCVout().setWindowSize(sw,sh);

        ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

        // No video size has been reported yet (audio only, or before the first layout). Everything
        // is set to match parent, and VLC itself handles the scaling through
        // changeMediaPlayerLayout.
        if (mVideoWidth * mVideoHeight == 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSurfaceView.setLayoutParams(lp);

            mSubtitlesSurface.setLayoutParams(lp);
            lp = mSurfaceFrame.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mSurfaceFrame.setLayoutParams(lp);

            changeMediaPlayerLayout(sw,sh);
            return;
        }
        // When the surface is still match-parent, VLC's own aspect and scale overrides are reset,
        // so they do not stack on top of the manual sizing below.
        if (lp.width == lp.height && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            mVlcPlayer.setAspectRatio(null);
            mVlcPlayer.setScale(0);
        }
        double dw = sw, dh = sh;

        boolean isPortrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // When the measured root size disagrees with the reported orientation (for example, wider
        // than tall while the configuration says portrait), width and height are swapped so the
        // aspect math uses the orientation the screen is settling into.
        if (sw > sh && isPortrait || sw < sh && !isPortrait) {
            dw = sh;
            dh = sw;
        }

        double ar, vw;
        // Equal sample-aspect numerator and denominator mean square pixels. Otherwise the visible
        // width is stretched by sarNum/sarDen. For example, 720 visible pixels at 32:27 give a
        // display width of 853.33.
        if (mSarDen == mSarNum) {
            /* No indication about the density, assuming 1:1 */
            vw = mVideoVisibleWidth;
            ar = (double) mVideoVisibleWidth / (double) mVideoVisibleHeight;
        } else {
            /* Use the specified aspect ratio */
            vw = mVideoVisibleWidth * (double) mSarNum / mSarDen;
            ar = vw / mVideoVisibleHeight;
        }

        // compute the display aspect ratio
        double dar = dw / dh;

        switch (CURRENT_SIZE) {
            // Best fit letterboxes inside the screen. With a 1920x1080 screen (dar 1.78) and a 4:3
            // video (ar 1.33), dar is not below ar, so the width shrinks to 1080 * 1.33 = 1440.
            case SURFACE_BEST_FIT:
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            // Fit-screen is the inverse test of best fit. It scales until the screen is covered on
            // both axes, so the overflow is cropped by the frame.
            case SURFACE_FIT_SCREEN:
                if (dar >= ar)
                    dh = dw / ar; /* horizontal */
                else
                    dw = dh * ar; /* vertical */
                break;
            case SURFACE_FILL:
                break;
            case SURFACE_16_9:
                ar = 16.0 / 9.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            case SURFACE_4_3:
                ar = 4.0 / 3.0;
                if (dar < ar)
                    dh = dw / ar;
                else
                    dw = dh * ar;
                break;
            // Original size ignores the screen and uses the visible video height and the
            // SAR-corrected width as they are.
            case SURFACE_ORIGINAL:
                dh = mVideoVisibleHeight;
                dw = vw;
                break;
        }

        // set display size
        lp.width = (int) Math.ceil(dw * mVideoWidth / mVideoVisibleWidth);
        lp.height = (int) Math.ceil(dh * mVideoHeight / mVideoVisibleHeight);
        mSurfaceView.setLayoutParams(lp);
        mSubtitlesSurface.setLayoutParams(lp);

        // set frame size (crop if necessary)
        lp = mSurfaceFrame.getLayoutParams();
        lp.width = (int) Math.floor(dw);
        lp.height = (int) Math.floor(dh);
        mSurfaceFrame.setLayoutParams(lp);

        mSurfaceView.invalidate();
        mSubtitlesSurface.invalidate();
    }

    /**
     * Places the video through VLC's aspect-ratio and scale API instead of view sizes. This is
     * used only when no video size is known. A null aspect with scale 0 means VLC's automatic fit.
     */
    private void changeMediaPlayerLayout(int displayW, int displayH) {
        /* Change the video placement using the MediaPlayer API */
        if (mVlcPlayer == null) {
            return;
        }
        switch (CURRENT_SIZE) {
            case SURFACE_BEST_FIT:
                mVlcPlayer.setAspectRatio(null);
                mVlcPlayer.setScale(0);
                break;
            case SURFACE_FIT_SCREEN:
            case SURFACE_FILL: {
                IMedia.VideoTrack vtrack = mVlcPlayer.getCurrentVideoTrack();
                if (vtrack == null)
                    return;
                // Rotated tracks (LeftBottom or RightTop) have their width and height exchanged
                // before the aspect ratio is computed.
                final boolean videoSwapped = vtrack.orientation == IMedia.VideoTrack.Orientation.LeftBottom
                        || vtrack.orientation == IMedia.VideoTrack.Orientation.RightTop;
                if (CURRENT_SIZE == SURFACE_FIT_SCREEN) {
                    int videoW = vtrack.width;
                    int videoH = vtrack.height;

                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }
                    if (vtrack.sarNum != vtrack.sarDen)
                        videoW = videoW * vtrack.sarNum / vtrack.sarDen;

                    // Scale is the factor that makes the video cover the display. For example, a
                    // 1280x720 video on 1920x1200 has dar 1.6 below ar 1.78, so the scale is 1200
                    // / 720 = 1.67.
                    float ar = videoW / (float) videoH;
                    float dar = displayW / (float) displayH;

                    float scale;
                    if (dar >= ar)
                        scale = displayW / (float) videoW; /* horizontal */
                    else
                        scale = displayH / (float) videoH; /* vertical */
                    mVlcPlayer.setScale(scale);
                    mVlcPlayer.setAspectRatio(null);
                } else {
                    mVlcPlayer.setScale(0);
                    // Fill forces the video to the display's own ratio, written as "W:H", or "H:W"
                    // when the track is rotated.
                    mVlcPlayer.setAspectRatio(!videoSwapped ? "" + displayW + ":" + displayH
                            : "" + displayH + ":" + displayW);
                }
                break;
            }
            case SURFACE_16_9:
                mVlcPlayer.setAspectRatio("16:9");
                mVlcPlayer.setScale(0);
                break;
            case SURFACE_4_3:
                mVlcPlayer.setAspectRatio("4:3");
                mVlcPlayer.setScale(0);
                break;
            case SURFACE_ORIGINAL:
                mVlcPlayer.setAspectRatio(null);
                mVlcPlayer.setScale(1);
                break;
        }

    }


    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
        }


        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        // Detaches VLC from the surface as the surface goes away, so it does not render into a
        // released surface. checkAttachViews re-attaches on play.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if(mVlcPlayer != null) {
                mVlcPlayer.getVLCVout().detachViews();
            }
        }
    };

    private enum Orientation {
        HORIZONTAL,
        VERTICAL,
        UNKNOWN
    }

    private BrightnessControl brightnessControl;
    private boolean canSetAutoBrightness = false;

    /* gesture */
    private final float IGNORE_BORDER = Utils.dpToPx(24); //凡是在手机两侧24dp范围内的快速滑动，都不会响应手势
    private final float SCROLL_STEP = Utils.dpToPx(16); //帧改变需要的最小步长（垂直方向），防抖
    private final float SCROLL_STEP_SEEK = Utils.dpToPx(8); //帧改变需要的最小步长（左右方向），防抖
    private final long SEEK_STEP = 1000; //每次增加或减少的时间，毫秒
    private FrameLayout mSurfaceFrame;

    /**
     * Shows position and duration. The bar value is time scaled to max, so 222000 of 600000 ms at
     * max 100 gives 37. Nothing changes when the duration is unknown.
     */
    public void updateProgress(long time) {
        long length = getDuration();
        if (length > 0) {
            TextView tv_total = rootView.findViewById(R.id.total);
            tv_total.setText(Utils.formatMilis(length));
            currentTimeView.setText(Utils.formatMilis(time));
            mSeekBar.setProgress((int) (time * mSeekBar.getMax() / length));
        }
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
            currentTimeView.setText(Utils.formatMilis(seekBar.getProgress() * getDuration() / mSeekBar.getMax()));
        }

        // Only user drags seek. The seek is debounced by 200 ms so that sliding issues one seek at
        // the point where it stops.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!mDragging || (mVlcPlayer == null && exoPlayer == null))
                return;
            taskHandler.removeMessages(2);
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = progress;
            currentTimeView.setText(Utils.formatMilis(progress * getDuration() / mSeekBar.getMax()));
            taskHandler.sendMessageDelayed(msg, 200);
        }
    };

    public View getRootView() {
        return rootView;
    }

    public String getNowDefinition() {
        if (definitionVo != null && StringUtils.isNotEmpty(definitionVo.getNowDefinition())) {
            return definitionVo.getNowDefinition();
        }
        return "";
    }

    public String getSubtitleInfo() {
        if (definitionVo != null && definitionVo.getSubtitleVo() != null) {
            return StringUtils.toJsonString(definitionVo.getSubtitleVo());
        }
        return "";
    }

    private float speedHistory = 1.0f;

    /**
     * Every touch on the player layout comes here first. Long-press speed-up is undone on release,
     * and message hiding is scheduled before the gesture detector sees the event. It always
     * consumes the event.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        if ("control".equalsIgnoreCase(nowUi)) {
            startHideViewTimer();
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handleTouch = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Releasing after a long press restores the speed saved in speedHistory. If none was
            // readable (-1 when no core exists), it falls back to 1.0.
            if (isHandledLongPress) {
                updateMsg(null);
                if (speedHistory > 0) {
                    setPlaybackSpeed(speedHistory);
                } else {
                    setPlaybackSpeed(1.0f);
                }
            }
            if (handleTouch) {
                // A horizontal seek message is hidden at once on release. Others linger for 400
                // ms, or 1400 ms after a long press.
                if (gestureOrientation == Orientation.HORIZONTAL) {
                    updateMsg(null);
                } else {
                    msgView.postDelayed(textClearRunnable, isHandledLongPress ? MESSAGE_TIMEOUT_LONG : MESSAGE_TIMEOUT_TOUCH);
                }
            }
        }
        if (handleTouch) {
            mDetector.onTouchEvent(event);
        }
        return true;
    }

    // OnGestureListener
    @Override
    public boolean onDown(MotionEvent e) {
        gestureScrollX = 0.f;
        gestureScrollY = 0.f;
        gestureOrientation = Orientation.UNKNOWN;
        // Also restores speed on the next touch-down, covering releases that never arrived as UP
        // or CANCEL.
        if (isHandledLongPress) {
            updateMsg(null);
            if(speedHistory > 0){
                setPlaybackSpeed(speedHistory);
            }else{
                setPlaybackSpeed(1.0f);
            }
            isHandledLongPress = false;
        }else{
            isHandledLongPress = false;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    public void updateMsg(CharSequence msg) {
        if(msgView != null){
            if (msg != null) {
                checkMsgLayout();
                msgView.setText(msg);
                msgView.setVisibility(View.VISIBLE);
            } else {
                msgView.setVisibility(View.GONE);
            }
        }

    }

    public void clearMsg() {
        cancelMsgTimer();
        msgView.postDelayed(textClearRunnable, 800);
    }

    public void cancelMsgTimer() {
        msgView.removeCallbacks(textClearRunnable);
    }

    public void clearMsgIcon() {
        msgView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        setMsgHighlight(false);
    }

    public void setIconVolume(boolean muted) {
        checkMsgLayout();
        msgView.setCompoundDrawablesWithIntrinsicBounds(muted ? R.drawable.ic_volume_up_24dp : R.drawable.ic_volume_off_24dp, 0, 0, 0);
    }

    public void setMsgHighlight(boolean error) {
        if (error) {
            msgView.setBackgroundResource(R.drawable.exo_msg_error);
        } else {
            msgView.setBackgroundResource(R.drawable.exo_msg_bg);
        }
    }

    public void setIconBrightness() {
        checkMsgLayout();
        msgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_brightness_medium_24, 0, 0, 0);
    }

    public void setIconBrightnessAuto() {
        checkMsgLayout();
        msgView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_brightness_auto_24dp, 0, 0, 0);
    }

    /**
     * Shows msg and clears it after timeout milliseconds. Passing exactly 999999999 keeps it on
     * screen until something calls updateMsg(null) or schedules textClearRunnable.
     */
    public void showText(String msg, long timeout) {
        checkMsgLayout();
        msgView.removeCallbacks(textClearRunnable);
        clearMsgIcon();
        updateMsg(msg);
        if (timeout != 999999999L) {
            msgView.postDelayed(textClearRunnable, timeout);
        }
    }

    public void showText(String msg) {
        showText(msg, 1200);
    }

    /**
     * Moves the message below the top bar while that bar is visible (50 dp) and near the top
     * otherwise (10 dp). The cast assumes msgView sits inside a RelativeLayout.
     */
    private void checkMsgLayout(){

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        if(topArea.getVisibility() == View.VISIBLE){
            params.setMargins(0, Utils.dpToPx(50), 0, 0);
        }else{
            params.setMargins(0, Utils.dpToPx(10), 0, 0);
        }

// Update layout parameters of the view.
        msgView.setLayoutParams(params);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(locked){
            return false;
        }
        if (!isInit())
            return false;

        // Scrolls that start within 24 dp of any edge are ignored, so system edge gestures do not
        // also seek or change volume.
        if (e1.getY() < IGNORE_BORDER || e1.getX() < IGNORE_BORDER
                || e1.getY() > mLayout.getHeight() - IGNORE_BORDER
                || e1.getX() > mLayout.getWidth() - IGNORE_BORDER)
            return false;
        // The first scroll event of a gesture only arms the accumulators with a non-zero value and
        // returns. The real work begins on the second event, so the starting point never counts as
        // movement.
        if (gestureScrollY == 0 || gestureScrollX == 0) {
            gestureScrollY = 0.0001f; // gestureScrollY will be checked later, and mustn't be equals to 0;
            gestureScrollX = 0.0001f;
            return false;
        }

        boolean mIsTouchControl = PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("is_touch_control", true);
        if(!mIsTouchControl){
            return false;
        }
        // Direction is locked by whichever axis first passes SCROLL_STEP (16 dp). After locking
        // horizontally, the smaller SCROLL_STEP_SEEK (8 dp) is enough for each further seek step.
        if (gestureOrientation == Orientation.HORIZONTAL || gestureOrientation == Orientation.UNKNOWN) {
            gestureScrollX += distanceX;
            if (Math.abs(gestureScrollX) > SCROLL_STEP || (gestureOrientation == Orientation.HORIZONTAL && Math.abs(gestureScrollX) > SCROLL_STEP_SEEK)) {
                // The seek origin and the duration are captured once when the gesture becomes
                // horizontal. Later steps add to seekChange, so the message shows the total offset
                // for the gesture.
                if (gestureOrientation == Orientation.UNKNOWN) {
                    clearMsgIcon();
                    seekStart = getCurrentPosition();
                    seekLastPosition = seekStart;
                    seekChange = 0;
                    seekMax = getDuration();
                }

                gestureOrientation = Orientation.HORIZONTAL;
                // Step seconds grow with finger speed, at a quarter of the dp moved per event,
                // kept between 0.5 and 10. For example, a 20 dp move gives 5 s.
                float step = Math.max(0.5f,Math.min(Math.abs(Utils.pxToDp(distanceX) / 4.0f),10.0f));
                if (isSeekable()) {
                    long t = -1;
                    // A positive distanceX means the finger moved left, which seeks backwards. The
                    // step is refused if it would go below 0.
                    if (gestureScrollX > 0) // left
                    {
                        if (seekStart + seekChange - (step * 1000) >= 0) {
                            seekChange -= step * 1000;
                            t = seekStart + seekChange;
                        }
                    } else // right
                    {
                        // Forward seeks stop once the target is within 1 s of the known duration.
                        // With TIME_UNSET as the maximum, they are unbounded.
                        if (seekMax != TIME_UNSET) {
                            if (seekStart + seekChange + 1000 < seekMax) {
                                seekChange += step * 1000;
                                t = seekStart + seekChange;
                            }
                        } else {
                            seekChange += step * 1000;
                            t = seekStart + seekChange;
                        }
                    }

                    if (t >= 0) {

                        taskHandler.removeMessages(3);

                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = (int) t;

                        taskHandler.sendMessageDelayed(message, mIslocal ? 200 : 1500);

                        updateMsg(Utils.formatMilisSign(seekChange) + "\n" + Utils.formatMilis(t));
                    }
                    // seekLastPosition takes -1 when the step was refused.
                    seekLastPosition = t;
                    hideController();
                    // Resets to the sentinel rather than 0, so the arming branch above is not
                    // entered again mid-gesture.
                    gestureScrollX = 0.0001f;
                }
            }
        }
        if (gestureOrientation == Orientation.VERTICAL || gestureOrientation == Orientation.UNKNOWN) {
            gestureScrollY += distanceY;
            if (Math.abs(gestureScrollY) > SCROLL_STEP) {
                if (gestureOrientation == Orientation.UNKNOWN) {
                    // Auto brightness is offered only when the gesture starts at a brightness
                    // level of 0 or below.
                    canSetAutoBrightness = brightnessControl.currentBrightnessLevel <= 0;
                }
                gestureOrientation = Orientation.VERTICAL;
                // The left half of the layout controls brightness and the right half controls
                // volume. Scrolling up (positive distanceY) raises either one.
                if(e1.getX() < mLayout.getWidth() / 2) // left
                    brightnessControl.changeBrightness(this, gestureScrollY > 0,canSetAutoBrightness);
                else // right
                    VolumeUtils.adjustVolume(this, mAudioManager, gestureScrollY > 0, false);
                hideController();
                gestureScrollY = 0.0001f;
            }
        }

        return true;
    }

    /**
     * Holding on a playing video plays it at the "speed_in_longpress" preference (default 2.0)
     * until release. A value that is not a number makes parseFloat throw. When locked, a long
     * press only reveals the lock icon.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (mVlcPlayer == null && exoPlayer == null)
            return;
        if(locked){
            if(lockView != null){
                lockView.setVisibility(View.VISIBLE);
            }
            startHideViewTimer();
            return;
        }
        if (!locked && isPlaying()) {
            isHandledLongPress = true;
            speedHistory = getPlaybackSpeed();
            hideController();
            float speed = Float.parseFloat(
                    PreferenceManager.getDefaultSharedPreferences(App.getContext())
                            .getString("speed_in_longpress", "2.0"));
            // 999999999 is the timeout value showText treats as "keep until cleared".
            showText(speed + "倍速播放中", 999999999);
            setPlaybackSpeed(speed);
        }

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    public LinearLayout getControlArea() {
        return controlArea;
    }

    public LinearLayout getTopArea() {
        return topArea;
    }

    public LinearLayout getProgressArea() {
        return progressArea;
    }

    public ImageView getStartView(){
        return startView;
    }

    public boolean onTap() {
        if(locked && lockView != null){
            lockView.setVisibility(View.VISIBLE);
            startHideViewTimer();
            return true;
        }
        if ("full".equalsIgnoreCase(nowUi)) {
            showController();
        }else if ("control".equalsIgnoreCase(nowUi)) {
            hideController();
        }else{
            return false;
        }
        return true;
    }

    public void showController() {
        if (mVlcPlayer != null || exoPlayer != null || mpvPlayer != null) {
            if(!loading){
                updateProgress(getCurrentPosition());
            }
            updateTimeView();
            controlArea.setVisibility(View.VISIBLE);
            progressArea.setVisibility(View.VISIBLE);
            topArea.setVisibility(View.VISIBLE);
            if(isPlaying()){
                startView.setImageResource(R.drawable.player_pause);
            }else{
                startView.setImageResource(R.drawable.player_start);
            }
            startView.setVisibility(View.VISIBLE);
            if(lockView != null){
                lockView.setVisibility(View.VISIBLE);
            }

            nowUi = "control";

            startHideViewTimer();
        }

    }

    /**
     * Controls hide 5 s after the last interaction, and each call restarts the countdown.
     */
    public void startHideViewTimer(){
        //5s后自动隐藏
        cancelHideViewTaskTimer();
        controlArea.postDelayed(hideViewTask,5000);
    }

    public void cancelHideViewTaskTimer(){
        controlArea.removeCallbacks(hideViewTask);
    }

    private Runnable hideViewTask = new Runnable(){
        @Override
        public void run() {
            if(lockView != null){
                lockView.setVisibility(View.GONE);
            }
            // Controls are not hidden while nowUi is "pause".
            if (!"pause".equalsIgnoreCase(nowUi)) {
                hideController();
            }
            LinearLayout playingList=mActivity.findViewById(R.id.play_list);
            if(playingList != null){
                playingList.setVisibility(View.GONE);
            }
        }
    };

    public void hideController() {
        controlArea.setVisibility(View.GONE);
        topArea.setVisibility(View.GONE);
        progressArea.setVisibility(View.GONE);
        if(!isPlaying()){
            startView.setImageResource(R.drawable.player_start);
            startView.setVisibility(View.VISIBLE);
        }else {
            startView.setVisibility(View.GONE);
        }
        if(lockView != null){
            lockView.setVisibility(View.GONE);
        }
        nowUi = "full";
        cancelHideViewTaskTimer();
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Speeds from 0.5x to 4.0x in 0.25 steps. The selected row matches only if getPlaybackSpeed
     * prints the same text, for example "1.5X".
     */
    public void changeSpeed(){
        List<String> dataList = new ArrayList<>();

        for (int i = 2; i <= 16; i++) {
            dataList.add(0.25 * i + "X");
        }
        String currentPlaybackSpeed = getPlaybackSpeed()+"X";

        int mSelected = 0;
        int i = 0;
        for (String data : dataList) {
            if(currentPlaybackSpeed.equalsIgnoreCase(data)){
                mSelected = i;
                break;
            }
            i++;
        }
        new XPopup.Builder(mActivity)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .isDarkTheme(true)
                .autoDismiss(false)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCenterList("倍速", dataList.toArray(new String[0]),
                        null, mSelected,App.DecviceType == 1 ? 24 : 16,App.DecviceType == 1 ? 20 : 14,
                        new OnSelectListener() {
                            @Override
                            public String onSelect(int position, String t) {
                                float playbackSpeed = Float.parseFloat(t.replace("X", ""));
                                setPlaybackSpeed(playbackSpeed);
                                return null;
                            }
                        })
                .show();
    }

    /**
     * VLC-only rows come first with ids -1 (disable) and -3 (delay). The row chosen is found by
     * position in dataList.
     */
    public void changeAudioTrack(){
        List<TrackDescription> dataList = new ArrayList<>();
        if(playerType == 1){
            dataList.add(new TrackDescription("-1", "禁用轨道"));
            // The delay is divided by 1000 for display, which assumes the player reports
            // microseconds.
            dataList.add(new TrackDescription("-3", getAudioDelay() == 0 ? "音轨延迟" : "音轨延迟（" + (getAudioDelay() / 1000) + "ms）"));
        }

        List<TrackDescription> audioTracks = getAudioTracks();

        if (audioTracks != null && !audioTracks.isEmpty()) {
            dataList.addAll(audioTracks);
        }
        String currentAudioTrackId = getAudioTrack();
        List<String> nameList = new ArrayList<>();
        int mSelected = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (Objects.equals(currentAudioTrackId, dataList.get(i).id)) {
                mSelected = i;
            }
            nameList.add(dataList.get(i).name);
        }
        new XPopup.Builder(mActivity)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .isDarkTheme(true)
                .autoDismiss(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCenterList("音轨", nameList.toArray(new String[0]),
                        null, mSelected,App.DecviceType == 1 ? 24 : 16,App.DecviceType == 1 ? 20 : 14,
                        new OnSelectListener() {
                            @Override
                            public String onSelect(int position, String t) {
                                if(t.indexOf("音轨延迟") != -1){
                                    toSetAudioDelay();
                                }else{
                                    setAudioTrack(dataList.get(position).id);
                                }
                                return null;
                            }
                        })
                .show();
    }

    /**
     * ids -2 (match), -1 (disable) and -3 (delay) sit before the real tracks. Selection is decided
     * by label text.
     */
    public void changeSubtitleTrack(){
        List<TrackDescription> dataList = new ArrayList<>();
        dataList.add(new TrackDescription("-2", "匹配字幕"));
        dataList.add(new TrackDescription("-1", "禁用字幕"));
        if(playerType == 1){
            dataList.add(new TrackDescription("-3", getSubtitleDelay() == 0 ? "字幕延迟" : "字幕延迟（" + (getSubtitleDelay() / 1000) + " ms）"));
        }

        List<TrackDescription> spuTracks = getSpuTracks();
        if (spuTracks != null && !spuTracks.isEmpty()) {
            dataList.addAll(spuTracks);
        }
        String currentSpuTrackId = getSpuTrack();
        List<String> nameList = new ArrayList<>();
        int mSelected = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (Objects.equals(currentSpuTrackId, dataList.get(i).id)) {
                mSelected = i;
            }
            nameList.add(dataList.get(i).name);
        }
        subtitlePopUp = new XPopup.Builder(mActivity)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .isDarkTheme(true)
                .autoDismiss(false)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCenterList("字幕", nameList.toArray(new String[0]),
                        null, mSelected,App.DecviceType == 1 ? 24 : 16,App.DecviceType == 1 ? 20 : 14,
                        new OnSelectListener() {
                            @Override
                            public String onSelect(int position, String t) {


                                if("禁用字幕".equalsIgnoreCase(t)){
                                    if(playerType == 1){
                                        setSpuTrack("-1");
                                    }else  if(playerType == 2){
                                        exoPlayerView.getSubtitleView().setVisibility(View.GONE);
                                    }
                                }else if("匹配字幕".equalsIgnoreCase(t)){
                                    matchSubtitle();
                                }else if(t.indexOf("字幕延迟") != -1){
                                    toSetSubtitleDelay();
                                }else{
                                    setSpuTrack(dataList.get(position).id);
                                }
                                return null;
                            }
                        })
                ;
        subtitlePopUp.show();
    }

    public void toSetSubtitleDelay(){
        subtitlePopUp.dismiss();
        SetDelayPopup delayPopup = new SetDelayPopup(mActivity,1,getSubtitleDelay(),this);
        new XPopup.Builder(mActivity)
                .hasStatusBar(false)
                .isDarkTheme(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCustom(delayPopup).show();

        hideController();
    }

    public void toSetAudioDelay(){
        SetDelayPopup delayPopup = new SetDelayPopup(mActivity,2,getAudioDelay(),this);
        new XPopup.Builder(mActivity)
                .hasStatusBar(false)
                .isDarkTheme(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCustom(delayPopup).show();

        hideController();
    }


    private String srtMatchName = "";
    /**
     * Builds a search title from the match name or the file title by dropping the extension and
     * release tags, keeping at most five words. If nothing remains, it falls back to the whole
     * title.
     */
    public void matchSubtitle(){
        subtitlePopUp.dismiss();
        String subtitleTitle = StringUtils.isNotEmpty(srtMatchName) ? srtMatchName : mTitle;
        subtitleTitle = subtitleTitle.replaceFirst("^\\[.+?]","");
        if(subtitleTitle.contains(".")){
            subtitleTitle = subtitleTitle.substring(0,subtitleTitle.lastIndexOf("."));
        }


        // The character class splits on dots, '|', '\\', whitespace and '+' one character at a
        // time, so runs of spaces yield empty words that also count toward the five.
        String[] titleSplist = subtitleTitle.split("[\\.|\\s+]");
        // keep up to five words that are not release tags
        StringBuilder matchTitle = new StringBuilder();
        int len = 0;
        for(String title : titleSplist){
            if(!(title.toLowerCase().contains("bluray")
                    || title.toLowerCase().contains("remux")
                    || title.toLowerCase().contains("hevc")
                    || title.toLowerCase().contains("2160p")
                    || title.toLowerCase().contains("1080p")
                    || title.toLowerCase().contains("720p")
                    || title.toLowerCase().contains("480p")
                    || title.toLowerCase().contains("internal")
                    || title.toLowerCase().contains("双语")
                    || title.toLowerCase().contains("简体")
                    || title.toLowerCase().contains("繁体")
                    || title.toLowerCase().contains("英文")
                    || title.toLowerCase().contains("x264")
                    || title.toLowerCase().contains("h264")
                    || title.toLowerCase().contains("h265")
                    || title.toLowerCase().contains("ac3")
                    || title.toLowerCase().contains("hdr")
                    || title.toLowerCase().contains("dts")
                    || title.toLowerCase().contains("x265")
                    || title.toLowerCase().contains("超清中字")
                    || title.toLowerCase().contains("国粤")
                    || title.toLowerCase().contains("truehd")
                    || title.toLowerCase().contains("10bit")
                    || title.toLowerCase().contains("web-dl")
                    || title.toLowerCase().contains("sdr")
                    || title.toLowerCase().contains("uhd")
            )){
                len++;
                matchTitle.append(title).append(" ");
                if(len >= 5){
                    break;
                }
            }
        }
        if(matchTitle.length() == 0){
            matchTitle.append(subtitleTitle);
        }


        FileItem nowFileItem = null;
        if(definitionVo != null && definitionVo.getFileItem() != null){
            nowFileItem = definitionVo.getFileItem();
        }
        BasePopupView matchSubtitlePopup = new MatchSubtitlePopup(mActivity,nowFileItem,matchTitle.toString(),this);

        new XPopup.Builder(mActivity)
                .maxWidth(900)
                .maxHeight(600)

                .moveUpToKeyboard(false)
                .autoFocusEditText(false)
                .autoOpenSoftInput(false)
                .isDestroyOnDismiss(true)
                .asCustom(matchSubtitlePopup).show();
    }

    /**
     * VLC list positions map directly onto the SURFACE_* constants 0..4. ExoPlayer uses names that
     * changeExoplayerLayout matches by text.
     */
    public void changeShowType() {
        if(playerType == 1){
            List<String> dataList = new ArrayList<>();
            dataList.add("最为合适");
            dataList.add("适合屏幕");
            dataList.add("拉伸填充");
            dataList.add("16:9");
            dataList.add("4:3");

            new XPopup.Builder(mActivity)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .autoDismiss(false)
                    .isDarkTheme(true)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .asCenterList("宽高比", dataList.toArray(new String[0]),
                            null, CURRENT_SIZE,App.DecviceType == 1 ? 24 : 16,App.DecviceType == 1 ? 20 : 14,
                            new OnSelectListener() {
                                @Override
                                public String onSelect(int position, String str) {
                                    if(playerType == 1){
                                        CURRENT_SIZE = position;

                                        updateVideoSurfaces();
                                    }
                                    return null;
                                }
                            })
                    .show();
        }else if(playerType == 2){
            if (exoPlayer == null) {
                return;
            }

            List<String> dataList = new ArrayList<>();
            dataList.add("最合适");
            dataList.add("裁剪");
            dataList.add("拉伸");
            dataList.add("原始大小");

            int mSelected = 0;
            int i = 0;
            for (String data : dataList) {
                if(data.equalsIgnoreCase(exoVideoZoom)){
                    mSelected = i;
                    break;
                }
                i++;
            }

            new XPopup.Builder(mActivity)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .autoDismiss(false)
                    .isDarkTheme(true)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true)
                    .asCenterList("宽高比", dataList.toArray(new String[0]),
                            null, mSelected,App.DecviceType == 1 ? 24 : 16,App.DecviceType == 1 ? 20 : 14,
                            new OnSelectListener() {
                                @Override
                                public String onSelect(int position, String str) {
                                    if(playerType == 2){
                                        changeExoplayerLayout(str);
                                    }
                                    return null;
                                }
                            })
                    .show();
        }
    }

    public String getSrtMatchName() {
        return srtMatchName;
    }

    public void setSrtMatchName(String srtMatchName) {
        this.srtMatchName = srtMatchName;
    }

    public void playInSystemPlayer(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(
                getDefinitionVo().getNowPlayUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/*");
        mActivity.startActivity(intent);
    }

    /**
     * Opens the "原画" URL in the first known Kodi package that is installed, passing title,
     * position and subtitle extras. A failing launch tries the next package.
     */
    public void playInKodi() {
        if (getDefinitionVo() != null) {
            if(!getDefinitionVo().getDefinitionMap().containsKey("原画")){
                showText("没有支持kodi的播放源,kodi只支持原画");
                return;
            }
        }
        List<String> kodiPackages = new ArrayList<>();
        kodiPackages.add("org.xbmc.kodi");
        kodiPackages.add("net.kodinerds.maven.kodi20");
        kodiPackages.add("org.xbmc.kodi19DV");
        kodiPackages.add("net.kodinerds.maven.kodi21");

        List<AppInfo> installApps = StringUtils.getInstallApps();
        List<String> kodiList = new ArrayList<>();
        for (AppInfo app : installApps) {
            String packageName = app.packageName;
            if (packageName.indexOf("kodi") == -1) {
                continue;
            }
            kodiList.add(packageName);
        }
        pause();
        for (String packageName : kodiPackages) {
            boolean isInstall = StringUtils.checkAppInstalled(packageName);
            if (!isInstall) {
                continue;
            }
            try {
                Intent kodiIntent = new Intent(Intent.ACTION_VIEW);

                kodiIntent.setDataAndType(Uri.parse(getDefinitionVo().getDefinitionMap().get("原画")), "*/*");
                kodiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                kodiIntent.setClassName(packageName, packageName + ".Splash");
                kodiIntent.putExtra("title", mTitle);//标题
                kodiIntent.putExtra("name", mTitle); //标题
                kodiIntent.putExtra("reex.extra.title", mTitle);
                kodiIntent.putExtra("position", getCurrentPosition());//播放进度
                if (definitionVo != null && definitionVo.getSubtitleVo() != null) {
                    Uri[] sub = new Uri[1];
                    sub[0] = Uri.parse(definitionVo.getSubtitleVo().getUrl());
                    String[] subName = new String[1];
                    subName[0] = definitionVo.getSubtitleVo().getName();
                    kodiIntent.putExtra("subs", sub);
                    kodiIntent.putExtra("subs.name", subName);
                    kodiIntent.putExtra("subs.filename", subName);
                    kodiIntent.putExtra("subs.enable", sub);

                    kodiIntent.putExtra("reex.extra.subtitle", definitionVo.getSubtitleVo().getUrl());
                }
                mActivity.startActivity(kodiIntent);
                return;
            } catch (Exception e) {

            }
        }
        showText("未安装Kodi");
    }

    public void playInMxplayer(String packageName, String classname) {


        if (getDefinitionVo() == null) {
            showText("没有支持MxPlayer的播放源");
            return;
        }

        pause();


        ComponentName comp = new ComponentName(packageName, classname);
        Intent intent = new Intent();
        intent.setDataAndType(Uri.parse(getDefinitionVo().getNowPlayUrl()), "application/x-mpegURL");
        intent.setComponent(comp);
        intent.putExtra("title", mTitle);//标题
        intent.putExtra("position", getCurrentPosition());//播放进度
        if (definitionVo != null && definitionVo.getSubtitleVo() != null) {
            Uri[] sub = new Uri[1];
            sub[0] = Uri.parse(definitionVo.getSubtitleVo().getUrl());
            String[] subName = new String[1];
            subName[0] = definitionVo.getSubtitleVo().getName();
            intent.putExtra("subs", sub);
            intent.putExtra("subs.name", subName);
            intent.putExtra("subs.filename", subName);
            intent.putExtra("subs.enable", sub);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    public MediaPlayer getPlayer() {
        return mVlcPlayer;
    }

    /**
     * Values up to volumeMax set the system stream volume with the player at 100%. Larger values
     * leave the system volume alone and boost VLC above 100%. For example, 20 with max 15 gives
     * 133.
     */
    public void setAudioVolume(int volume) {
        if(playerType == 1){
            if (mVlcPlayer == null) {
                return;
            }
        }else if(playerType == 2) {
            if (exoPlayer == null) {
                return;
            }
        }
        if(volume <= volumeMax){
            if(playerType == 1){
                mVlcPlayer.setVolume(100);
            }else{
                exoPlayer.setVolume(1.0f);
            }

            if(volume != mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)){
                // Set the system volume
                try {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    // Retries with the volume UI shown if the silent set did not take.
                    if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != volume) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
                    }
                }
                catch (Exception ignored) {}
            }
        }else{
            int boostedVolume = Math.round(volume * 100.0f / volumeMax);
            if(playerType == 1){
                mVlcPlayer.setVolume(boostedVolume);
            }else{
                exoPlayer.setVolume(1.0f);
            }
        }
    }


    /**
     * Switches core and resumes from the current position. The position is read before playerType
     * changes, so it still comes from the old core.
     */
    public void switchPlayerType(int playerType) {
        if(this.playerType == playerType){
            return;
        }
        long now = getCurrentPosition();

        this.playerType = playerType;
        if(playerType == 1){
            showText("正在切换到VLC播放器核心");
        }else if(playerType == 2){
            showText("正在切换到Media3播放器核心");
        }

        restart(now);
    }

}
