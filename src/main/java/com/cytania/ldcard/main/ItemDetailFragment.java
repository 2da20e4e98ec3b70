/*
 * Plays one video or audio file in a GSY video player backed by a subtitle-capable ExoPlayer
 * manager, and saves its play position in a HistoryRecord row keyed by file id. playFile asks
 * AliUtils for the file's stream info. getPlayUrl turns that JSON into a label-to-URL map and
 * picks one entry by the "definition_list" preference. playByUrl then restarts the player on the
 * handler with that URL, an optional subtitle URL and a start offset. The progress listener keeps
 * elapsed and duration current, and player callbacks and control clicks write them back through
 * updateElapsed, while TimeThread drives a once-a-second clock label.
 */
package com.cytania.ldcard.main;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.databinding.FragmentItemDetailBinding;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.net.ApiClient;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.util.ToastUtils;
import com.cytania.ldcard.view.exosubtitle.GSYExoSubTitlePlayer;
import com.cytania.ldcard.view.exosubtitle.GSYExoSubTitlePlayerManager;
import com.cytania.ldcard.view.exosubtitle.GSYExoSubTitleVideoView;
import com.cytania.ldcard.viewmodel.SubtitleVo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.orm.util.NamingHelper;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

/**
 * Expects its arguments bundle under the four ARG_ keys; onCreate reads them and onViewCreated
 * starts playback with them.
 */
public class ItemDetailFragment extends Fragment {
    public static final String ARG_ITEM_NAME = "item_name";
    public static final String ARG_FILE_ID = "file_id";
    public static final String ARG_ITEM_CATEGORY = "item_category";
    public static final String ARG_DRIVE_ID = "drive_id";
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment; every
     * player or dialog change started from a network callback or worker thread in this class is
     * posted through it.
     */
    private final Handler handler = new Handler();
    private String file_id;
    private String drive_id;
    private String name;
    private String subtitleName;
    private String category;
    private String playUrl;
    /**
     * Maps a quality label to its stream URL for the current file. Insertion order is kept, so the
     * definition spinner lists labels in the order getPlayUrl added them. It is cleared in
     * onCreate, playFile and onDestroyView, so labels from an earlier file never carry over.
     */
    private LinkedHashMap<String, String> definitionMap = new LinkedHashMap<String, String>();
    /**
     * Label of the map entry now playing, set by getPlayUrl and by the definition spinner; always
     * compared case-insensitively against map keys.
     */
    private String nowDefinition = "";
    /**
     * Subtitle URL passed to the last playByUrl, or empty; a definition switch passes it on so the
     * subtitle survives the reload.
     */
    private String nowSubtitle = "";
    /**
     * Both are in milliseconds and written by the player's progress listener; elapsed is also the
     * seek target when a subtitle or definition change restarts playback.
     */
    private long duration = 0;
    private long elapsed = 0;
    private FragmentItemDetailBinding binding;
    private GSYExoSubTitleVideoView videoPlayer;
    private AlertDialog nameDialog;
    private AlertDialog subtitleDialog;
    private AlertDialog shooterDialog;
    /**
     * Started in onCreate and stopped in onDestroy, one per fragment instance.
     */
    private TimeThread timeThread;

    public GSYExoSubTitleVideoView getVideoPlayer() {
        return videoPlayer;
    }

    public ItemDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            drive_id = getArguments().getString(ARG_DRIVE_ID);
            file_id = getArguments().getString(ARG_FILE_ID);
            category = getArguments().getString(ARG_ITEM_CATEGORY);
            name = getArguments().getString(ARG_ITEM_NAME);
            subtitleName = "";
        }

        nowSubtitle = "";
        nowDefinition = "";
        definitionMap.clear();

        // Ticks once a second to update the wall clock label, until onDestroy stops it.
        timeThread = new TimeThread();
        timeThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeThread.stopWork();
    }

    /**
     * Stores the position only if a history row for file_id already exists; with no row nothing is
     * written. The parameters shadow the fields, so every caller passes the fields explicitly.
     */
    public void updateElapsed(long elapsed, long duration) {
        String tableName = NamingHelper.toSQLName(HistoryRecord.class);
        // Parameterized query on FILEID using the current file_id; only the first matching row is
        // updated, together with its update time.
        List<HistoryRecord> historyRecordList = HistoryRecord.findWithQuery(HistoryRecord.class, "SELECT * FROM " + tableName + " WHERE FILEID = ? ", file_id);
        if (!historyRecordList.isEmpty()) {
            HistoryRecord historyRecord = historyRecordList.get(0);
            historyRecord.setUpdate_time(new Date().getTime());
            // Within five minutes (300000 ms) of the end the position resets to 0, so the next
            // playFile starts over. For example, duration 3600000 and elapsed 3400000 leave
            // 200000, which stores 0, while elapsed 3000000 is stored as is. While duration is
            // still 0 the difference is never above 0, so 0 is stored.
            if (duration - elapsed < 300000) {
                historyRecord.setElapsed(0L);
            } else {
                historyRecord.setElapsed(elapsed);
            }
            historyRecord.save();
        }
    }

    /**
     * Fills the audio spinner from the ExoPlayer's audio track groups. Callers pass controls found
     * on the normal or the fullscreen player view, and a null spinner means that layout has none.
     * Any exception from the player chain or adapter setup is printed and leaves the spinner as it
     * was.
     */
    private void initAudioSpinner(Spinner audioTrackSpinner, ImageView spinnerImageView) {
        if (audioTrackSpinner == null) {
            return;
        }
        try {
            // Reaches the ExoPlayer wrapper through the current player's manager, so the tracks
            // read are those of whichever view, normal or fullscreen, is current.
            GSYExoSubTitlePlayer exoMp = (GSYExoSubTitlePlayer) videoPlayer.getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer();

            List<Tracks.Group> trackGroups = exoMp.getAudioTracks();

            // Zero or one group leaves nothing to choose, so the spinner and its arrow are hidden;
            // INVISIBLE keeps their layout space.
            if (trackGroups == null || trackGroups.isEmpty()) {
                audioTrackSpinner.setVisibility(View.INVISIBLE);
                spinnerImageView.setVisibility(View.INVISIBLE);
                return;
            }

            if (trackGroups.size() == 1) {
                audioTrackSpinner.setVisibility(View.INVISIBLE);
                spinnerImageView.setVisibility(View.INVISIBLE);
                return;
            }

            audioTrackSpinner.setVisibility(View.VISIBLE);
            spinnerImageView.setVisibility(View.VISIBLE);

            // Position of the first group the player reports as selected; it stays 0 when none is,
            // so the list's first entry is shown.
            int trackIndex = 0;
            int i = 0;
            for (i = 0; i < trackGroups.size(); i++) {
                Tracks.Group group = trackGroups.get(i);
                if (group.isSelected()) {
                    trackIndex = i;
                    break;
                }
            }


            List<String> audioList = new ArrayList<>();
            // Reuses i as a counter that advances only for unlabeled groups, reading each label
            // from the group's first format: groups [unlabeled, "English", unlabeled] become
            // "音轨1", "English", "音轨2".
            i = 1;
            for (Tracks.Group group : trackGroups) {
                String audioLabel = group.getTrackFormat(0).label;
                if (StringUtils.isEmpty(audioLabel)) {
                    audioLabel = "音轨" + i;
                    i++;
                }
                audioList.add(audioLabel);
            }

            String[] audioArray = audioList.toArray(new String[0]);
            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.item_selected, audioArray);

            adapter.setDropDownViewResource(R.layout.item_dropdown);

            audioTrackSpinner.setAdapter(adapter);

            audioTrackSpinner.setSelection(trackIndex);

            // The list was built in group order, so the spinner position handed to
            // changeAudioTrack is the group index itself.
            audioTrackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    videoPlayer.resetControlViewTimer();
                    exoMp.changeAudioTrack(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as the audio spinner, but driven by definitionMap, so the spinner only shows
     * once getPlayUrl has filled the map with two or more labels.
     */
    private void initDefinitionSpinner(Spinner definitionTrackSpinner, ImageView spinnerImageView) {
        if (definitionTrackSpinner == null) {
            return;
        }

        try {
            if (definitionMap == null || definitionMap.isEmpty()) {
                definitionTrackSpinner.setVisibility(View.INVISIBLE);
                spinnerImageView.setVisibility(View.INVISIBLE);
                return;
            }

            if (definitionMap.size() == 1) {
                definitionTrackSpinner.setVisibility(View.INVISIBLE);
                spinnerImageView.setVisibility(View.INVISIBLE);
                return;
            }

            definitionTrackSpinner.setVisibility(View.VISIBLE);
            spinnerImageView.setVisibility(View.VISIBLE);

            // Finds the position of nowDefinition in map order; for example, map {原画, 超清, 高清} with
            // nowDefinition 超清 gives 1, and a value not in the map gives 0.
            int trackIndex = 0;
            int i = 0;

            for (Map.Entry<String, String> aEntry : definitionMap.entrySet()) {
                if (nowDefinition.equalsIgnoreCase(aEntry.getKey())) {
                    trackIndex = i;
                    break;
                }
                i++;
            }

            List<String> definitionList = new ArrayList<>();
            for (Map.Entry<String, String> aEntry : definitionMap.entrySet()) {
                definitionList.add(aEntry.getKey());
            }

            String[] definitionArray = definitionList.toArray(new String[0]);
            ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.item_selected, definitionArray);

            adapter.setDropDownViewResource(R.layout.item_dropdown);

            definitionTrackSpinner.setAdapter(adapter);

            definitionTrackSpinner.setSelection(trackIndex);

            // The setSelection above can deliver onItemSelected for the label already playing; the
            // equality check turns that into a no-op, so playback is not restarted.
            definitionTrackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    videoPlayer.resetControlViewTimer();
                    if (nowDefinition.equalsIgnoreCase(definitionList.get(i))) {
                        return;
                    }
                    // Restarts at the current elapsed position with the current subtitle.
                    // nowDefinition is updated right after this call, while the restart itself
                    // runs later on the handler.
                    playByUrl(definitionMap.get(definitionList.get(i)), name, nowSubtitle, elapsed);
                    nowDefinition = definitionList.get(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = FragmentItemDetailBinding.inflate(inflater, container, false);

        CoordinatorLayout coordinatorLayout = binding.getRoot();

        videoPlayer = binding.videoPlayer;

        // These factory settings are global to the GSY library and are set before build(), so the
        // player built below uses the subtitle-capable Exo manager and the Exo cache manager.
        PlayerFactory.setPlayManager(GSYExoSubTitlePlayerManager.class);
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);

        GSYVideoOptionBuilder videoOptionBuilder = new GSYVideoOptionBuilder();
        videoOptionBuilder.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // Audio tracks are only known once the media is prepared, so the audio spinner is
                // filled here, on whichever player view is current.
                initAudioSpinner(videoPlayer.getCurrentPlayer().findViewById(R.id.audio_track), videoPlayer.getCurrentPlayer().findViewById(R.id.audio_track_arrow));
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            // The stop, resume, complete and touch-seek callbacks all persist the latest elapsed
            // value, so the history row follows user actions rather than a timer.
            @Override
            public void onClickStop(String url, Object... objects) {
                updateElapsed(elapsed, duration);
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                updateElapsed(elapsed, duration);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                updateElapsed(elapsed, duration);
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                updateElapsed(elapsed, duration);
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                updateElapsed(elapsed, duration);

                // At the natural end of playback the position is saved first (within the last five
                // minutes that stores 0), then the list fragment picks the next item. When the
                // fragment is detached, getActivity returns null and nothing follows.
                ItemDetailHostActivity itemDetailHostActivity = (ItemDetailHostActivity) getActivity();
                if (itemDetailHostActivity != null) {
                    ItemListFragment itemListFragment = itemDetailHostActivity.getItemListFragment();
                    if (itemListFragment != null) {
                        itemListFragment.playNext();
                    }
                }
            }

            @Override
            public void onComplete(String url, Object... objects) {
                updateElapsed(elapsed, duration);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // Leaving fullscreen returns to the original player view. Its controls are
                // refreshed so that a play mode, audio track or definition changed in fullscreen
                // shows there too; the play-mode icon updates because bindPlayModeView sets the
                // icon before its listener guard.
                bindPlayModeView(videoPlayer.findViewById(R.id.playMode));
                initAudioSpinner(videoPlayer.findViewById(R.id.audio_track), videoPlayer.findViewById(R.id.audio_track_arrow));
                initDefinitionSpinner(videoPlayer.findViewById(R.id.video_definition), videoPlayer.findViewById(R.id.video_definition_arrow));
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
                updateElapsed(elapsed, duration);
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        }).build(videoPlayer);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setNeedOrientationUtils(false);
        // Controls hide after 5000 ms without interaction.
        videoPlayer.setDismissControlTime(5000);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.getCurrentPlayer().setShowFullAnimation(false);
        videoPlayer.setNeedShowWifiTip(false);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setAutoFullWithSize(true);

        // Stores the current position and the total length in milliseconds; updateElapsed, the
        // definition spinner and the subtitle pickers all read these fields.
        videoPlayer.getCurrentPlayer().setGSYVideoProgressListener((progress, secProgress, currentPosition, totalDuration) -> {
            elapsed = currentPosition;
            duration = totalDuration;
        });

        // startWindowFullscreen builds a separate player view, so every custom control on it has
        // to be bound again. The hasOnClickListeners guards in the bind methods keep the first
        // listener when the same view is bound twice.
        videoPlayer.getFullscreenButton().setOnClickListener(v -> {
            GSYBaseVideoPlayer currentPlayer = videoPlayer.startWindowFullscreen(getActivity(), true, true);
            bindPlayModeView(currentPlayer.findViewById(R.id.playMode));
            bindPlayNextView(currentPlayer.findViewById(R.id.play_next));
            bindSubtitleView(currentPlayer.findViewById(R.id.select_srt));
            initAudioSpinner(currentPlayer.findViewById(R.id.audio_track), currentPlayer.findViewById(R.id.audio_track_arrow));
            initDefinitionSpinner(currentPlayer.findViewById(R.id.video_definition), currentPlayer.findViewById(R.id.video_definition_arrow));
        });

        // Binds controls on the normal view once; the audio spinner waits for onPrepared and the
        // definition spinner waits for playFile's stream response.
        bindPlayModeView(videoPlayer.findViewById(R.id.playMode));
        bindPlayNextView(videoPlayer.findViewById(R.id.play_next));
        bindSubtitleView(videoPlayer.findViewById(R.id.select_srt));

        return coordinatorLayout;
    }

    /**
     * Suggests a cleaned title for subtitle search. On confirm it gathers embedded text tracks and
     * list matches off the main thread, then hands them to showSubtitleDialog.
     */
    public void showNameDialog(String name) {

        EditText nameInput = new EditText(getContext());
        nameInput.setMaxLines(1);

        // Drops a leading bracketed tag such as "[Group]".
        name = name.replaceFirst("^\\[.+?]", "");
        // Cuts at the last dot so the extension goes; a title with no dot is kept whole. For
        // example, "[Grp]Movie.Name.2019.1080p.BluRay.x264.mkv" loses "[Grp]" and ".mkv", then
        // splits into Movie, Name, 2019, 1080p, BluRay, x264.
        if (name.contains(".")) {
            name = name.substring(0, name.lastIndexOf("."));
        }
        String[] names = name.split("\\.");

        StringBuilder newNameBuilder = new StringBuilder();

        int k = 0;

        // Drop release tags (resolution, codec, language, ...) and keep at most five name parts
        for (String str : names) {
            // Each test is a substring match on the lowercased part, so a part such as "HDR10" is
            // dropped as well. In the example above, 1080p, BluRay and x264 go and the text
            // becomes "Movie Name 2019 ".
            if (str.toLowerCase().contains("bluray")) {
                continue;
            }
            if (str.toLowerCase().contains("remux")) {
                continue;
            }
            if (str.toLowerCase().contains("hevc")) {
                continue;
            }
            if (str.toLowerCase().contains("2160p")) {
                continue;
            }
            if (str.toLowerCase().contains("1080p")) {
                continue;
            }
            if (str.toLowerCase().contains("720p")) {
                continue;
            }
            if (str.toLowerCase().contains("480p")) {
                continue;
            }
            if (str.toLowerCase().contains("internal")) {
                continue;
            }
            if (str.toLowerCase().contains("双语")) {
                continue;
            }
            if (str.toLowerCase().contains("简体")) {
                continue;
            }
            if (str.toLowerCase().contains("繁体")) {
                continue;
            }
            if (str.toLowerCase().contains("英文")) {
                continue;
            }
            if (str.toLowerCase().contains("x264")) {
                continue;
            }
            if (str.toLowerCase().contains("h264")) {
                continue;
            }
            if (str.toLowerCase().contains("h265")) {
                continue;
            }
            if (str.toLowerCase().contains("ac3")) {
                continue;
            }
            if (str.toLowerCase().contains("hdr")) {
                continue;
            }
            if (str.toLowerCase().contains("dts")) {
                continue;
            }
            if (str.toLowerCase().contains("x265")) {
                continue;
            }
            if (str.toLowerCase().contains("超清中字")) {
                continue;
            }
            if (str.toLowerCase().contains("国粤")) {
                continue;
            }
            if (str.toLowerCase().contains("truehd")) {
                continue;
            }
            if (str.toLowerCase().contains("10bit")) {
                continue;
            }
            if (str.toLowerCase().contains("web-dl")) {
                continue;
            }
            if (str.toLowerCase().contains("sdr")) {
                continue;
            }
            if (str.toLowerCase().contains("uhd")) {
                continue;
            }

            // Kept parts are joined with a trailing space. The fifth kept part ends the loop, so
            // later parts are never examined.
            k++;
            newNameBuilder.append(str).append(" ");
            if (k >= 5) {
                break;
            }
        }

        // If every part was dropped, the name stripped of its tag and extension is offered
        // instead.
        if (StringUtils.isEmpty(newNameBuilder.toString())) {
            newNameBuilder = new StringBuilder(name);
        }
        nameInput.setText(newNameBuilder.toString());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("片名").setView(nameInput)
                .setNegativeButton("取消", null);
        // nameDialog is assigned by create() below before show(), so it is set by the time this
        // button can be pressed.
        builder.setPositiveButton("确定", (dialog, which) -> {
            nameDialog.dismiss();
            // subtitleName is read from the input on this thread, so the next click on the
            // subtitle button reopens the dialog with the edited text.
            new Thread() {
                @Override
                public void run() {
                    List<SubtitleVo> subtitleVoList = new ArrayList<>();
                    GSYExoSubTitlePlayer exoMp = (GSYExoSubTitlePlayer) videoPlayer.getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer();
                    MappingTrackSelector trackSelector = exoMp.getTrackSelector();
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                    // mappedTrackInfo is null until the selector has mapped tracks, and then only
                    // list matches are offered. Each labeled track group of a text renderer
                    // becomes an "inside" entry that stores its group index n in both drive_id and
                    // file_id; unlabeled groups are skipped.
                    if (mappedTrackInfo != null) {
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                            int trackGroupSize = trackGroups.length;
                            if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(i)) {
                                if (trackGroupSize >= 1) {
                                    for (int n = 0; n < trackGroupSize; n++) {
                                        TrackGroup trackGroup = trackGroups.get(n);
                                        if (StringUtils.isNotEmpty(trackGroup.getFormat(0).label)) {
                                            SubtitleVo aSvo = new SubtitleVo();
                                            aSvo.setSubtitle(trackGroup.getFormat(0).label);
                                            aSvo.setDrive_id(n + "");
                                            aSvo.setFile_id(n + "");
                                            aSvo.setType("inside");
                                            aSvo.setName("内封：" + trackGroup.getFormat(0).label);
                                            subtitleVoList.add(aSvo);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A detached fragment has no activity, so nothing is shown and the gathered
                    // list is dropped.
                    ItemDetailHostActivity itemDetailHostActivity = (ItemDetailHostActivity) getActivity();
                    if (itemDetailHostActivity != null) {
                        subtitleName = nameInput.getText().toString();
                        ItemListFragment itemListFragment = itemDetailHostActivity.getItemListFragment();
                        if (itemListFragment != null) {
                            subtitleVoList.addAll(itemListFragment.matchSubtitle(subtitleName));
                        }
                        showSubtitleDialog(subtitleVoList);
                    }
                }
            }.start();
        });
        nameDialog = builder.create();

        nameDialog.show();
    }

    /**
     * First-level picker, posted to handler because showNameDialog calls it from a worker thread.
     * The chosen entry's type decides the action: an override to an embedded track, a drive
     * subtitle URL, or a second lookup of subtitle files.
     */
    public void showSubtitleDialog(List<SubtitleVo> subtitleVoList) {

        handler.post(() -> {
            if (subtitleVoList.isEmpty()) {
                ToastUtils.show(getContext(), "未找到字幕");
                return;
            }

            List<String> subtitleList = new ArrayList<>();
            for (SubtitleVo aSubtitleVo : subtitleVoList) {
                subtitleList.add(aSubtitleVo.getName());
            }

            String[] multiSubtitle = subtitleList.toArray(new String[0]);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("字幕选择");

            // A one-element array lets the click lambda change the choice. It starts at 0 to match
            // the item checked on open, so confirming without touching the list picks the first
            // entry.
            final int[] selectWhich = {0};
            builder.setSingleChoiceItems(multiSubtitle, 0, (dialog, which) -> {
                selectWhich[0] = which;
            });

            builder.setPositiveButton("确定", (dialog, which) -> {
                SubtitleVo subtitleVo = subtitleVoList.get(selectWhich[0]);
                if ("inside".equalsIgnoreCase(subtitleVo.getType())) {
                    // Recovers the group index that showNameDialog saved in file_id. It is applied
                    // to the first text renderer with more than n1 groups, overriding text
                    // selection to that group's first track, and the lambda then returns.
                    int n1 = Integer.parseInt(subtitleVo.getFile_id());
                    GSYExoSubTitlePlayer exoMp = (GSYExoSubTitlePlayer) videoPlayer.getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer();
                    MappingTrackSelector trackSelector = exoMp.getTrackSelector();
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                    if (mappedTrackInfo != null) {
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                            int trackGroupSize = trackGroups.length;
                            if (C.TRACK_TYPE_TEXT == mappedTrackInfo.getRendererType(i)) {
                                if (n1 < trackGroupSize && trackGroupSize > 0) {
                                    TrackGroup trackGroup = trackGroups.get(n1);
                                    trackSelector.setParameters(trackSelector.getParameters().buildUpon()
                                            .setForceHighestSupportedBitrate(true)
                                            .setOverrideForType(new TrackSelectionOverride(trackGroup, 0))
                                            .build());
                                    return;
                                }
                            }
                        }
                    }
                } else if ("ali".equalsIgnoreCase(subtitleVo.getType())) {
                    // AliUtils.getDownloadUrl runs on a new thread. Playback then restarts from
                    // the stored stream URL at elapsed, with the returned URL as subtitle, and
                    // playByUrl posts the player work back to handler.
                    new Thread() {
                        @Override
                        public void run() {
                            String subtitleUrl = AliUtils.getDownloadUrl(subtitleVo.getDrive_id(), subtitleVo.getFile_id());
                            playByUrl(playUrl, name, subtitleUrl, elapsed);
                        }
                    }.start();
                } else if ("shooter".equalsIgnoreCase(subtitleVo.getType())) {
                    // The lookup runs only when the "is_shooter" preference is on and
                    // "shooter_token" is non-empty after trimming; otherwise confirming just
                    // closes the dialog.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

                    boolean isShooter = sharedPreferences.getBoolean("is_shooter", false);

                    String shooterToken = sharedPreferences.getString("shooter_token", "").trim();

                    if (isShooter && StringUtils.isNotEmpty(shooterToken)) {
                        new Thread() {
                            @Override
                            public void run() {
                                List<SubtitleVo> subtitleVoList = new ArrayList<>();
                                try {
                                    // Queries the subtitle detail endpoint with the token and the
                                    // entry's id kept in file_id. The JSON needs a sub.subs array;
                                    // a missing key throws into the catch below.
                                    String shooterApi = "https://api.assrt.net/v1/sub/detail?token=" + shooterToken + "&id=" + subtitleVo.getFile_id();
                                    String shooterResult = ApiClient.getWithOutToken(shooterApi);

                                    JSONObject jsonObject = new JSONObject(shooterResult);
                                    JSONObject subJsonObject = jsonObject.getJSONObject("sub");
                                    JSONArray subsJsonArray = subJsonObject.getJSONArray("subs");

                                    int jn = subsJsonArray.length();
                                    for (int ji = 0; ji < jn; ji++) {
                                        JSONObject aJsonObject = subsJsonArray.getJSONObject(ji);
                                        String filename = aJsonObject.getString("filename");
                                        // Archive entries, recognized by .zip, .rar or .7z in the
                                        // file name, expand into one entry per file in their
                                        // filelist, named by the lowercased "f" value. Other
                                        // entries are kept only when their url is present and
                                        // non-empty.
                                        if (filename.contains(".zip") || filename.contains(".rar") || filename.contains(".7z")) {
                                            JSONArray filelist = aJsonObject.getJSONArray("filelist");
                                            int filelistLength = filelist.length();
                                            for (int fi = 0; fi < filelistLength; fi++) {
                                                JSONObject aFile = filelist.getJSONObject(fi);
                                                String subtitle = aFile.getString("f").toLowerCase();
                                                String url = aFile.getString("url");

                                                SubtitleVo aSvo = new SubtitleVo();
                                                aSvo.setSubtitle(subtitle);
                                                aSvo.setDrive_id("");
                                                aSvo.setFile_id(subtitleVo.getFile_id());
                                                aSvo.setType("shooter");
                                                aSvo.setName(subtitle);
                                                aSvo.setUrl(url);
                                                subtitleVoList.add(aSvo);
                                            }
                                        } else {
                                            if (aJsonObject.isNull("url")) {
                                                continue;
                                            }
                                            String url = aJsonObject.getString("url");
                                            if (StringUtils.isNotEmpty(url)) {
                                                SubtitleVo aSvo = new SubtitleVo();
                                                aSvo.setSubtitle(filename);
                                                aSvo.setDrive_id("");
                                                aSvo.setFile_id(subtitleVo.getFile_id());
                                                aSvo.setType("shooter");
                                                aSvo.setName(filename);
                                                aSvo.setUrl(url);
                                                subtitleVoList.add(aSvo);
                                            }
                                        }
                                    }
                                    showShooterDialog(subtitleVoList);
                                } catch (Exception e) {
                                    // A parse or network error shows the entries found so far,
                                    // or the no-subtitle toast.
                                    showShooterDialog(subtitleVoList);
                                }
                            }
                        }.start();
                    }
                }

                subtitleDialog.dismiss();
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                subtitleDialog.dismiss();
            });

            subtitleDialog = builder.create();

            subtitleDialog.show();
        });
    }

    /**
     * Second level picker for subtitle files. Confirming reloads playback at the current position
     * with the chosen file URL. An empty list shows the no-subtitle toast.
     */
    public void showShooterDialog(List<SubtitleVo> subtitleVoList) {

        handler.post(() -> {
            if (subtitleVoList.isEmpty()) {
                ToastUtils.show(getContext(), "未找到字幕");
                return;
            }

            List<String> subtitleList = new ArrayList<>();
            for (SubtitleVo aSubtitleVo : subtitleVoList) {
                subtitleList.add(aSubtitleVo.getName());
            }

            String[] multiSubtitle = subtitleList.toArray(new String[0]);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("字幕选择");

            final int[] selectWhich = {0};
            builder.setSingleChoiceItems(multiSubtitle, 0, (dialog, which) -> {
                selectWhich[0] = which;
            });

            builder.setPositiveButton("确定", (dialog, which) -> {
                SubtitleVo subtitleVo = subtitleVoList.get(selectWhich[0]);
                // Reuses the stored stream URL and name and restarts at elapsed with the chosen
                // file URL as subtitle.
                playByUrl(playUrl, name, subtitleVo.getUrl(), elapsed);
                shooterDialog.dismiss();
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
                shooterDialog.dismiss();
            });

            shooterDialog = builder.create();

            shooterDialog.show();
        });
    }

    /**
     * The click opens the picker only while the player is playing or paused; in any other state it
     * does nothing. A view that already has a listener keeps it.
     */
    public void bindSubtitleView(ImageView selectSrtImageView) {
        if (selectSrtImageView == null) {
            return;
        }
        if (selectSrtImageView.hasOnClickListeners()) {
            return;
        }
        selectSrtImageView.setOnClickListener(v -> {
            if (videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING || videoPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE) {

                // An earlier confirmed search text takes precedence over the file name; playFile
                // resets it to empty for each new file.
                if (StringUtils.isNotEmpty(subtitleName)) {
                    showNameDialog(subtitleName);
                } else {
                    showNameDialog(name);
                }
            }
        });
    }

    public void bindPlayNextView(ImageView playNextImageView) {
        if (playNextImageView == null) {
            return;
        }
        if (playNextImageView.hasOnClickListeners()) {
            return;
        }
        // Saves the position before asking the list fragment for the next item, as onAutoComplete
        // does.
        playNextImageView.setOnClickListener(v -> {
            videoPlayer.resetControlViewTimer();
            updateElapsed(elapsed, duration);

            ItemDetailHostActivity itemDetailHostActivity = (ItemDetailHostActivity) getActivity();
            if (itemDetailHostActivity != null) {
                ItemListFragment itemListFragment = itemDetailHostActivity.getItemListFragment();
                if (itemListFragment != null) {
                    itemListFragment.playNext();
                }
            }
        });
    }

    /**
     * Mode values 1, 2 and 3 live in the shared static App.playMode and each has its own icon. The
     * icon is set before the listener guard, so calling this again on an already bound view just
     * syncs its icon.
     */
    public void bindPlayModeView(ImageView playModeImageView) {
        if (playModeImageView == null) {
            return;
        }
        if (App.playMode == 1) {
            playModeImageView.setImageResource(R.drawable.repeat);
        } else if (App.playMode == 2) {
            playModeImageView.setImageResource(R.drawable.shuffle);
        } else if (App.playMode == 3) {
            playModeImageView.setImageResource(R.drawable.repeat_once);
        }
        if (playModeImageView.hasOnClickListeners()) {
            return;
        }
        playModeImageView.setOnClickListener(v -> {
            videoPlayer.resetControlViewTimer();
            // Cycles 1 → 2 → 3 → 1; for example, 3 becomes 4, which wraps to 1.
            App.playMode++;
            if (App.playMode > 3) {
                App.playMode = 1;
            }
            if (App.playMode == 1) {
                playModeImageView.setImageResource(R.drawable.repeat);
            } else if (App.playMode == 2) {
                playModeImageView.setImageResource(R.drawable.shuffle);
            } else if (App.playMode == 3) {
                playModeImageView.setImageResource(R.drawable.repeat_once);
            }
        });
    }

    /**
     * Resets per-file state, then fetches stream info asynchronously; both the video and the audio
     * path end in playByUrl. A null fileId stops after the reset, and a category other than
     * "video" or "audio" fetches nothing.
     */
    public void playFile(String driveId, String fileId, String name, String category, boolean fromStart) {
        definitionMap.clear();
        nowDefinition = "";

        this.file_id = fileId;
        this.name = name;
        this.drive_id = driveId;
        this.category = category;
        this.subtitleName = "";

        if (fileId == null) {
            return;
        }

        long seek = 0;
        // When fromStart is true, the start offset is the elapsed value saved in the file's
        // history row, or 0 when there is no row.
        if (fromStart) {
            String tableName = NamingHelper.toSQLName(HistoryRecord.class);
            List<HistoryRecord> historyRecordList = HistoryRecord.findWithQuery(HistoryRecord.class, "SELECT * FROM " + tableName + " WHERE FILEID = ? ", fileId);
            if (!historyRecordList.isEmpty()) {
                HistoryRecord historyRecord = historyRecordList.get(0);
                seek = historyRecord.getElapsed();
            }
        }

        // Copied into an effectively final local so the callbacks can read it.
        long finalSeek = seek;
        if ("video".equalsIgnoreCase(category)) {
            AliUtils.getVideoUrl(driveId, fileId, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request only shows a toast; the player keeps whatever it had.
                    ToastUtils.toast("获取播放地址失败！" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // This runs on the HTTP client's callback thread, so the spinner refresh
                        // is posted to handler. It is posted before playByUrl posts its own
                        // runnable, after getPlayUrl has filled definitionMap, so the spinner is
                        // set up before playback restarts.
                        if (response.body() != null) {
                            String playUrl = getPlayUrl(response.body().string(), category);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    initDefinitionSpinner(videoPlayer.findViewById(R.id.video_definition), videoPlayer.findViewById(R.id.video_definition_arrow));
                                }
                            });
                            playByUrl(playUrl, name, "", finalSeek);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if ("audio".equalsIgnoreCase(category)) {
            AliUtils.getAudioUrl(driveId, fileId, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtils.toast("获取播放地址失败！" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.body() != null) {
                            String playUrl = getPlayUrl(response.body().string(), category);
                            // No definition spinner refresh is posted on the audio path, although
                            // getPlayUrl still fills definitionMap.
                            playByUrl(playUrl, name, "", finalSeek);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns the URL for the first label in the comma-separated order that has a non-empty URL,
     * and records that label in nowDefinition. If none matches, it falls back to the first map
     * entry. For example, with the map {原画, 高清} and order "超清,高清,..." the result is 高清.
     */
    public String getPlayUrl(Map<String, String> playUrlMap, String order) {
        if (playUrlMap.isEmpty()) {
            return "";
        }
        String[] labels = order.split(",");
        for (String label : labels) {
            if (StringUtils.isNotEmpty(playUrlMap.get(label))) {
                nowDefinition = label;
                return playUrlMap.get(label);
            }
        }
        // Returns from the first iteration, so this loop only reads the earliest inserted entry.
        for (Map.Entry<String, String> aEntry : playUrlMap.entrySet()) {
            nowDefinition = aEntry.getKey();
            return aEntry.getValue();
        }
        return "";
    }

    /**
     * Parses the stream info JSON, fills definitionMap and returns the URL to play. It returns ""
     * for empty input, for another category, or for a "definition_list" value other than the four
     * labels checked below, and playByUrl ignores "". The preference defaults to 超清.
     */
    private String getPlayUrl(String urlResult, String category) throws JSONException {
        if (urlResult == null || urlResult.length() == 0) {
            return "";
        }
        JSONObject jsonObject = new JSONObject(urlResult);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String chooseDefinition = sharedPreferences.getString("definition_list", "超清");

        if ("video".equalsIgnoreCase(category)) {
            // For video, the download URL goes in first under 原画, so it heads the map and the
            // spinner; transcode entries follow in response order.
            String downloadUrl = AliUtils.getDownloadUrl(drive_id, file_id);
            definitionMap.put("原画", downloadUrl);

            JSONArray subJsonArray = jsonObject.getJSONObject("video_preview_play_info").getJSONArray("live_transcoding_task_list");
            int sn = subJsonArray.length();
            for (int si = 0; si < sn; si++) {
                JSONObject aJsonObject = subJsonArray.getJSONObject(si);
                String templateId = aJsonObject.getString("template_id");
                // Template ids map to labels: FHD to 超清, HD to 高清, SD to 标清 and LD to 流畅. Other
                // ids are ignored, and a repeated id overwrites the earlier URL.
                if ("FHD".equalsIgnoreCase(templateId)) {
                    definitionMap.put("超清", aJsonObject.getString("url"));
                    continue;
                }
                if ("HD".equalsIgnoreCase(templateId)) {
                    definitionMap.put("高清", aJsonObject.getString("url"));
                    continue;
                }
                if ("SD".equalsIgnoreCase(templateId)) {
                    definitionMap.put("标清", aJsonObject.getString("url"));
                    continue;
                }
                if ("LD".equalsIgnoreCase(templateId)) {
                    definitionMap.put("流畅", aJsonObject.getString("url"));
                    continue;
                }
            }

            // Each preference gives a fallback order for getPlayUrl. For example, 高清 with only 原画
            // and 标清 present picks 标清, the next label in "高清,标清,超清,原画,流畅".
            if ("原画".equalsIgnoreCase(chooseDefinition)) {
                return getPlayUrl(definitionMap, "原画,超清,高清,标清,流畅");
            } else if ("超清".equalsIgnoreCase(chooseDefinition)) {
                return getPlayUrl(definitionMap, "超清,高清,原画,标清,流畅");
            } else if ("高清".equalsIgnoreCase(chooseDefinition)) {
                return getPlayUrl(definitionMap, "高清,标清,超清,原画,流畅");
            } else if ("标清".equalsIgnoreCase(chooseDefinition)) {
                return getPlayUrl(definitionMap, "标清,流畅,高清,超清,原画");
            }
        } else if ("audio".equalsIgnoreCase(category)) {
            // Audio gets no 原画 entry, so a 原画 preference falls through to 超清 first. Template ids
            // FHQ, HQ, SQ and LQ map to the same four labels as video.
            JSONArray subJsonArray = jsonObject.getJSONArray("template_list");
            int sn = subJsonArray.length();
            for (int si = 0; si < sn; si++) {
                JSONObject aJsonObject = subJsonArray.getJSONObject(si);
                String templateId = aJsonObject.getString("template_id");
                if ("FHQ".equalsIgnoreCase(templateId)) {
                    definitionMap.put("超清", aJsonObject.getString("url"));
                    continue;
                }
                if ("HQ".equalsIgnoreCase(templateId)) {
                    definitionMap.put("高清", aJsonObject.getString("url"));
                    continue;
                }
                if ("SQ".equalsIgnoreCase(templateId)) {
                    definitionMap.put("标清", aJsonObject.getString("url"));
                    continue;
                }
                if ("LQ".equalsIgnoreCase(templateId)) {
                    definitionMap.put("流畅", aJsonObject.getString("url"));
                    continue;
                }
            }

            if ("原画".equalsIgnoreCase(chooseDefinition)) {
                return getPlayUrl(definitionMap, "原画,超清,高清,标清,流畅");
            } else if ("超清".equalsIgnoreCase(chooseDefinition)) {
                return getPlayUrl(definitionMap, "超清,高清,原画,标清,流畅");
            } else if ("高清".equalsIgnoreCase(chooseDefinition)) {
                return getPlayUrl(definitionMap, "高清,标清,超清,原画,流畅");
            } else if ("标清".equalsIgnoreCase(chooseDefinition)) {
                return getPlayUrl(definitionMap, "标清,流畅,高清,超清,原画");
            }
        }
        return "";
    }

    /**
     * A null or empty URL is ignored, leaving current playback alone. playUrl and name are stored
     * before posting so the subtitle pickers can restart the same stream; all player calls run on
     * handler.
     */
    private void playByUrl(String playUrl, String name, String subtitleUrl, long seekon) {
        if (playUrl == null || "".equalsIgnoreCase(playUrl)) {
            return;
        }
        this.playUrl = playUrl;
        this.name = name;
        handler.post(() -> {
            try {
                // The current player, normal or fullscreen, is released before setUp. Seek and
                // subtitle are set before startPlayLogic so they apply to this start.
                videoPlayer.getCurrentPlayer().release();
                videoPlayer.setShowFullAnimation(false);
                videoPlayer.getCurrentPlayer().setShowFullAnimation(false);
                videoPlayer.setNeedShowWifiTip(false);

                videoPlayer.setEnlargeImageRes(R.drawable.expand);
                videoPlayer.setShrinkImageRes(R.drawable.shrink);

                videoPlayer.getCurrentPlayer().setUp(playUrl, false, name);

                // Zero means start at the beginning, so no seek is set.
                if (seekon > 0) {
                    videoPlayer.getCurrentPlayer().setSeekOnStart(seekon);
                }

                if (StringUtils.isNotEmpty(subtitleUrl)) {
                    nowSubtitle = subtitleUrl;
                    videoPlayer.setSubTitle(subtitleUrl);
                } else {
                    nowSubtitle = "";
                }

                videoPlayer.getCurrentPlayer().startPlayLogic();
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoPlayer.setNeedOrientationUtils(false);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Playback starts once the view exists, from the saved history position, using the values
        // read from the arguments in onCreate.
        playFile(drive_id, file_id, name, category, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        nowSubtitle = "";
        nowDefinition = "";
        definitionMap.clear();
        // In fullscreen the separate window player holds the media, so that one is released;
        // otherwise the normal player is.
        if (binding.videoPlayer.getFullWindowPlayer() != null) {
            binding.videoPlayer.getFullWindowPlayer().release();
        } else {
            binding.videoPlayer.release();
        }
        binding = null;
    }

    /**
     * Bound to the thread that builds the fragment. Message 1 writes the wall-clock time, in the
     * default locale and time zone, as HH:mm:ss into the now_time view of the current player and
     * skips layouts without one; message 0 is ignored.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    TextView videoTimeView = videoPlayer.getCurrentPlayer().findViewById(R.id.now_time);
                    if (videoTimeView != null) {
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                        videoTimeView.setText(format.format(new Date(System.currentTimeMillis())));
                    }
                    break;
                case 0:
                    break;
            }
            return false;
        }
    });

    public class TimeThread extends Thread {
        /**
         * Declared volatile, so the flag that onDestroy writes on the main thread is seen by this
         * loop.
         */
        private volatile boolean mStopWork = false;

        public void stopWork() {
            this.mStopWork = true;
        }

        @Override
        public void run() {
            super.run();
            // The flag is checked only after each sleep and send, so one more tick can arrive
            // after stopWork; an interrupt only skips that tick's message.
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!mStopWork);
        }
    }
}
