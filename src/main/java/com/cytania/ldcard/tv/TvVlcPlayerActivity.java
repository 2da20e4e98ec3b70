package com.cytania.ldcard.tv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.databinding.TvPlayListItemBinding;
import com.cytania.ldcard.databinding.TvVlcPlayerBinding;
import com.cytania.ldcard.extend.SetTimePopup;
import com.cytania.ldcard.main.DefinitionVo;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.VlcPlayerVideoView;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.net.Utils;
import com.cytania.ldcard.record.AutoJumpRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.record.Records;
import com.cytania.vlc.VlcExtendEvent;
import com.cytania.vlc.VlcPlayer;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.orm.util.NamingHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The TV player: plays the drive item of the "item" extra (FileItem as JSON) in VlcPlayer on
 * tv_vlc_player, resumes it from the user's history and keeps its position and play settings
 * there, moves on by the play mode, shows the folder's files as a playlist (sorted by name or
 * time), skips the folder's intro and outro (AutoJumpRecord), and does the menu actions the player
 * leaves to its screen: the other-core / system-player / intro / outro menu, Kodi and MX Player.
 * The remote: BACK closes the playlist, then the controls, then the player; with the controls
 * hidden, OK pauses or plays, LEFT / RIGHT seek 10 s, UP shows the controls, DOWN or MENU the
 * playlist.
 */
public class TvVlcPlayerActivity extends AppCompatActivity {
    static final String[] MX_PACKAGES = {"com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ad"};
    static final String[] MX_ACTIVITIES = {"com.mxtech.videoplayer.ActivityScreen", "com.mxtech.videoplayer.ad.ActivityScreen"};
    /**
     * The saved position goes back to 0 when less than this is left, so a finished video starts
     * again from the beginning.
     */
    static final long RESTART_NEAR_END_MS = 5 * 60 * 1000L;
    private static final long KEY_SEEK_STEP_MS = 10000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private TvVlcPlayerBinding binding;
    private VlcPlayer player;
    private FileItem fileItem;
    private AutoJumpRecord autoJumpRecord;
    /**
     * Set once the outro of the playing item has been skipped.
     */
    private boolean outroSkipped = false;
    private long lastElapsed = -1;
    /**
     * Files played in this player, which the play modes do not pick again.
     */
    private final HashMap<String, String> playedMap = new HashMap<>();

    private final ArrayObjectAdapter fileItems = new ArrayObjectAdapter(new PlayListPresenter());
    private ItemBridgeAdapter fileAdapter;
    private String next_marker = "first";
    private String order_by = App.order_by;
    private String order_direction = App.order_direction;
    private Call fileCall;
    private boolean getFileListing = false;
    /**
     * Raised by every new sort, so pages of an older listing are dropped.
     */
    private int listSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_vlc_player_activity);
        VlcPlayerVideoView videoView = findViewById(R.id.video_player);
        binding = TvVlcPlayerBinding.bind(videoView.getChildAt(0));
        player = new VlcPlayer(this, videoView);
        player.setVlcExtendEvent(new VlcExtendEvent() {
            @Override
            public void on_progress(String id, long current, long total) {
                saveProgress(id, current, total);
                checkOutro(current, total);
            }

            @Override
            public boolean play_next() {
                return playNext();
            }

            @Override
            public boolean switch_full_screen() {
                // The TV player is always full screen; the middle double tap shows the controls.
                player.onTap();
                return true;
            }

            @Override
            public void tiny_back() {
                finish();
            }
        });
        player.init();
        initControlBar();
        initPlayList();
        Utils.hideBottomUIMenu(this);
        try {
            FileItem item = gson.fromJson(getIntent().getStringExtra("item"), FileItem.class);
            if (item != null) {
                playFile(item);
            }
        } catch (Exception e) {
            player.showText("无法播放：" + e.getMessage(), 5000);
        }
    }

    public VlcPlayer getPlayer() {
        return player;
    }

    public FileItem getFileItem() {
        return fileItem;
    }

    public AutoJumpRecord getAutoJumpRecord() {
        return autoJumpRecord;
    }

    /**
     * Called by SetTimePopup after it saved the folder's skip times; they apply to the playing
     * item from now on.
     */
    public void setAutoJumpRecord(AutoJumpRecord autoJumpRecord) {
        this.autoJumpRecord = autoJumpRecord;
    }

    // ---- playing an item ----

    /**
     * Plays item: a downloaded file directly, a drive file with its qualities (DefinitionVo, built
     * off the main thread) from its history position, or from the end of the folder's intro when
     * that is later. The first drive item also starts reading the playlist (its folder).
     */
    public void playFile(FileItem item) {
        fileItem = item;
        outroSkipped = false;
        lastElapsed = -1;
        playedMap.put(item.getFile_id(), "");
        binding.title.setText(item.getName());
        if ("download".equalsIgnoreCase(item.getDrive_id())) {
            autoJumpRecord = null;
            player.playMedia(1, item.getFile_id().replace("file://", ""), item.getName(), true, 0L);
            return;
        }
        if (fileItems.size() == 0) {
            getFileList();
        }
        new Thread() {
            @Override
            public void run() {
                HistoryRecord history = historyOf(item);
                AutoJumpRecord jump = autoJumpOf(item);
                DefinitionVo definitionVo = new DefinitionVo(item, history);
                long resume = resumePosition(history, jump);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (item != fileItem || isFinishing()) {
                            return;
                        }
                        autoJumpRecord = jump;
                        if (definitionVo.getNowPlayUrl() == null) {
                            player.showText("无法获取播放地址：" + item.getName(), 5000);
                            return;
                        }
                        player.playMediaWithDefinition(definitionVo, resume, true);
                        if (jump != null && jump.getStart_time() > 0 && resume == jump.getStart_time()) {
                            player.showText("已为你跳过片头", 2000);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Where to start: the saved position, but not before the end of the folder's intro.
     */
    static long resumePosition(HistoryRecord history, AutoJumpRecord jump) {
        long resume = history == null ? 0 : Math.max(0, history.getElapsed());
        if (jump != null && jump.getStart_time() > resume) {
            resume = jump.getStart_time();
        }
        return resume;
    }

    /**
     * The current user's history row of item; null when it had none, and one is made and saved.
     */
    static HistoryRecord historyOf(FileItem item) {
        HistoryRecord record = Records.userRow(HistoryRecord.class, item.getFile_id());
        if (record == null) {
            Records.newHistory(item);
        }
        return record;
    }

    /**
     * The skip times of item's folder, or null.
     */
    static AutoJumpRecord autoJumpOf(FileItem item) {
        if (StringUtils.isEmpty(item.getReal_parent_file_id())) {
            return null;
        }
        String table = NamingHelper.toSQLName(AutoJumpRecord.class);
        List<AutoJumpRecord> records = AutoJumpRecord.findWithQuery(AutoJumpRecord.class,
                "SELECT * FROM " + table + " WHERE FILEID = ? AND DRIVEID= ? ", item.getReal_parent_file_id(), item.getDrive_id());
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Keeps the position, length, quality, core, tracks, speed and delays in the item's history
     * row, at most once per 4 s of play.
     */
    private void saveProgress(String id, long current, long total) {
        if (fileItem == null || StringUtils.isEmpty(id) || !id.equals(fileItem.getFile_id())
                || "download".equalsIgnoreCase(fileItem.getDrive_id())) {
            return;
        }
        if (lastElapsed >= 0 && Math.abs(lastElapsed - current) <= 4000) {
            return;
        }
        lastElapsed = current;
        HistoryRecord record = Records.userRow(HistoryRecord.class, id);
        if (record == null) {
            return;
        }
        applyProgress(record, current, total);
        record.setDefinition(player.getNowDefinition());
        record.setPlayer_type(player.getPlayerType());
        record.setAudio_track(player.getAudioTrack());
        record.setSpu_track(player.getSpuTrack());
        record.setSpeed(player.getPlaybackSpeed());
        record.setAudio_delay(player.getAudioDelay());
        record.setSpu_delay(player.getSubtitleDelay());
        record.save();
    }

    /**
     * The position to keep: 0 when less than RESTART_NEAR_END_MS is left.
     */
    static void applyProgress(HistoryRecord record, long current, long total) {
        record.setUpdate_time(new Date().getTime());
        record.setDuration(total);
        record.setElapsed(total > 0 && total - current < RESTART_NEAR_END_MS ? 0 : current);
    }

    /**
     * Moves on when the folder's outro begins.
     */
    private void checkOutro(long current, long total) {
        if (outroSkipped || autoJumpRecord == null || autoJumpRecord.getEnd_time() <= 0 || total <= 0) {
            return;
        }
        if (current >= total - autoJumpRecord.getEnd_time()) {
            outroSkipped = true;
            player.showText("已为你跳过片尾", 2000);
            playNext();
        }
    }

    // ---- play mode and playlist ----

    /**
     * The next item by App.playMode: 1 the next not yet played video or audio file of the list
     * (nothing after the last), 2 one of the not yet played ones at random (nothing when all were
     * played), 3 the same item again. Files the drive blocked (punish_flag 2) are left out.
     * Returns whether something plays.
     */
    public boolean playNext() {
        int next = nextPosition(App.playMode, currentPosition(), fileItems, playedMap, new Random());
        if (next == -1) {
            return false;
        }
        FileItem item = (FileItem) fileItems.get(next);
        binding.recyclerView.setSelectedPosition(next);
        playFile(item);
        return true;
    }

    static int nextPosition(int playMode, int nowPosition, ArrayObjectAdapter items, HashMap<String, String> played, Random random) {
        int size = items.size();
        if (playMode == 3) {
            return nowPosition;
        }
        if (playMode == 2) {
            List<Integer> candidates = new ArrayList<>();
            for (int position = 0; position < size; position++) {
                FileItem item = (FileItem) items.get(position);
                if (playable(item) && !played.containsKey(item.getFile_id())) {
                    candidates.add(position);
                }
            }
            return candidates.isEmpty() ? -1 : candidates.get(random.nextInt(candidates.size()));
        }
        for (int position = Math.max(nowPosition, -1) + 1; position < size; position++) {
            FileItem item = (FileItem) items.get(position);
            if (playable(item) && !played.containsKey(item.getFile_id())) {
                return position;
            }
        }
        return -1;
    }

    private static boolean playable(FileItem item) {
        return !"2".equalsIgnoreCase(item.getPunish_flag())
                && ("video".equalsIgnoreCase(item.getCategory()) || "audio".equalsIgnoreCase(item.getCategory()));
    }

    /**
     * The playing item's row in the playlist, -1 while its page has not been read.
     */
    int currentPosition() {
        if (fileItem == null) {
            return -1;
        }
        for (int i = 0; i < fileItems.size(); i++) {
            if (((FileItem) fileItems.get(i)).getFile_id().equalsIgnoreCase(fileItem.getFile_id())) {
                return i;
            }
        }
        return -1;
    }

    public ArrayObjectAdapter getPlayListItems() {
        return fileItems;
    }

    private void initControlBar() {
        binding.otherplayer.setOnClickListener(v -> showOtherMenu());
        binding.playkodi.setOnClickListener(v -> player.playInKodi());
        binding.playmxplayer.setOnClickListener(v -> {
            for (int i = 0; i < MX_PACKAGES.length; i++) {
                if (StringUtils.checkAppInstalled(MX_PACKAGES[i])) {
                    player.playInMxplayer(MX_PACKAGES[i], MX_ACTIVITIES[i]);
                    return;
                }
            }
            player.showText("未安装MX播放器");
        });
        binding.showPlayList.setOnClickListener(v -> showPlayList());
        binding.nameAsc.setOnClickListener(v -> changeOrderType("name", "ASC"));
        binding.nameDesc.setOnClickListener(v -> changeOrderType("name", "DESC"));
        binding.timeAsc.setOnClickListener(v -> changeOrderType("updated_at", "ASC"));
        binding.timeDesc.setOnClickListener(v -> changeOrderType("updated_at", "DESC"));
    }

    /**
     * The "其他" menu: the two cores, the system player, and the folder's intro and outro.
     */
    private void showOtherMenu() {
        player.startHideViewTimer();
        String[] items = {"VLC播放器核心", "Media3播放器核心", "系统播放器", "设置片头", "设置片尾"};
        int checked = player.getPlayerType() == 1 ? 0 : player.getPlayerType() == 2 ? 1 : -1;
        new XPopup.Builder(this)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .isDarkTheme(true)
                .autoDismiss(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCenterList("其他", items, null, checked, 24, 20, new OnSelectListener() {
                    @Override
                    public String onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                player.switchPlayerType(1);
                                break;
                            case 1:
                                player.switchPlayerType(2);
                                break;
                            case 2:
                                if (player.getDefinitionVo() != null) {
                                    player.pause();
                                    player.playInSystemPlayer();
                                }
                                break;
                            case 3:
                            case 4:
                                showSetTime(position == 3 ? 1 : 2);
                                break;
                            default:
                                break;
                        }
                        return null;
                    }
                })
                .show();
    }

    private void showSetTime(int type) {
        if (fileItem == null || "download".equalsIgnoreCase(fileItem.getDrive_id())) {
            return;
        }
        player.hideController();
        new XPopup.Builder(this)
                .hasStatusBar(false)
                .isDarkTheme(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCustom(new SetTimePopup(this, type, player, fileItem, type == 1 ? "片头" : "片尾"))
                .show();
    }

    private void initPlayList() {
        fileAdapter = new ItemBridgeAdapter();
        fileAdapter.setAdapter(fileItems);
        binding.recyclerView.setGravity(Gravity.CENTER_VERTICAL);
        binding.recyclerView.setAdapter(fileAdapter);
        fileAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(ItemBridgeAdapter.ViewHolder vh) {
                vh.itemView.setOnClickListener(v -> {
                    FileItem item = (FileItem) v.getTag();
                    if (item != null) {
                        hidePlayList();
                        playFile(item);
                    }
                });
            }
        });
        binding.recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(@NonNull RecyclerView parent, @Nullable RecyclerView.ViewHolder child, int position, int subposition) {
                // The next page is read once the selection comes within 20 rows of the end.
                if (fileItems.size() > 0 && position >= fileItems.size() - 20) {
                    getFileList();
                }
            }
        });
    }

    public boolean isPlayListShown() {
        return binding.playList.getVisibility() == View.VISIBLE;
    }

    public void showPlayList() {
        if (fileItems.size() == 0) {
            getFileList();
        }
        player.hideController();
        binding.playList.setVisibility(View.VISIBLE);
        player.startHideViewTimer();
        int position = currentPosition();
        binding.recyclerView.setSelectedPosition(position == -1 ? 0 : position);
        binding.recyclerView.requestFocus();
    }

    public void hidePlayList() {
        binding.playList.setVisibility(View.GONE);
    }

    /**
     * A new sort reads the list again from its first page.
     */
    public void changeOrderType(String orderBy, String orderDirection) {
        player.startHideViewTimer();
        if (orderBy.equalsIgnoreCase(order_by) && orderDirection.equalsIgnoreCase(order_direction)) {
            return;
        }
        order_by = orderBy;
        order_direction = orderDirection;
        listSeq++;
        if (fileCall != null) {
            fileCall.cancel();
        }
        fileItems.clear();
        next_marker = "first";
        getFileListing = false;
        getFileList();
    }

    /**
     * The next page (100 files) of the playing item's folder, in the chosen order; pages are read
     * until the playing item is among them.
     */
    private void getFileList() {
        if (fileItem == null || "download".equalsIgnoreCase(fileItem.getDrive_id())
                || StringUtils.isEmpty(next_marker) || getFileListing) {
            return;
        }
        getFileListing = true;
        final int seq = listSeq;
        fileCall = AliUtils.v3ListWithSort(fileItem.getDrive_id(), fileItem.getReal_parent_file_id(), 100, next_marker,
                "file", 200, order_by, order_direction, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        handler.post(() -> {
                            if (seq == listSeq) {
                                getFileListing = false;
                            }
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String body = response.body().string();
                        handler.post(() -> {
                            if (seq != listSeq) {
                                return;
                            }
                            getFileListing = false;
                            addPage(body);
                        });
                    }
                });
    }

    private void addPage(String body) {
        try {
            JSONObject page = new JSONObject(body);
            next_marker = page.isNull("next_marker") ? "" : page.getString("next_marker");
            JSONArray items = page.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject object = items.getJSONObject(i);
                FileItem item = new FileItem();
                item.setFile_id(object.getString("file_id"));
                item.setDrive_id(object.getString("drive_id"));
                item.setSize(object.optLong("size"));
                item.setParent_file_id(object.getString("parent_file_id"));
                item.setReal_parent_file_id(object.getString("parent_file_id"));
                item.setName(object.getString("name"));
                item.setType(object.getString("type"));
                item.setCategory(object.optString("category"));
                item.setPunish_flag(object.isNull("punish_flag") ? "0" : object.getString("punish_flag"));
                if (!object.isNull("url")) {
                    item.setDownload_url(object.getString("url"));
                }
                if (!object.isNull("thumbnail")) {
                    item.setThumbnail(object.getString("thumbnail"));
                }
                item.setDataPos(fileItems.size());
                fileItems.add(item);
            }
            if (items.length() > 0 && currentPosition() == -1) {
                getFileList();
            } else if (isPlayListShown()) {
                int position = currentPosition();
                binding.recyclerView.setSelectedPosition(position == -1 ? 0 : position);
            }
        } catch (Exception e) {
            next_marker = "";
        }
    }

    /**
     * A playlist row: the file's name on tv_play_list_item; the row keeps its FileItem as tag.
     */
    static class PlayListPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TvPlayListItemBinding row = TvPlayListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            row.getRoot().setBackgroundResource(R.drawable.tv_centlistpop_focus);
            row.getRoot().setFocusable(true);
            return new ViewHolder(row.getRoot());
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            FileItem file = (FileItem) item;
            TvPlayListItemBinding row = DataBindingUtil.getBinding(viewHolder.view);
            if (row != null) {
                row.setItem(file.getName());
                row.executePendingBindings();
            }
            viewHolder.view.setTag(file);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    // ---- remote keys ----

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isPlayListShown()) {
            player.startHideViewTimer();
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                hidePlayList();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        if ("control".equalsIgnoreCase(player.getNowUi())) {
            player.startHideViewTimer();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                player.hideController();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                showPlayList();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player.isPlaying()) {
                    player.pause();
                    player.showController();
                } else {
                    player.play();
                    player.hideController();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                keySeek(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                player.showController();
                binding.progress.requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MENU:
                showPlayList();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Each press moves the target 10 s from the last target (keySeekStart, cleared with the
     * message), and the seek runs once the presses stop.
     */
    private void keySeek(boolean forward) {
        if (!player.isSeekable()) {
            return;
        }
        if (player.keySeekStart == -1) {
            player.keySeekStart = player.getCurrentPosition();
        }
        long target = player.keySeekStart + (forward ? KEY_SEEK_STEP_MS : -KEY_SEEK_STEP_MS);
        target = Math.max(0, Math.min(target, player.getDuration()));
        long change = target - player.getCurrentPosition();
        player.keySeekStart = target;
        player.updateMsg(Utils.formatMilisSign(change) + "\n" + Utils.formatMilis(target));
        player.clearMsg();
        handler.removeCallbacks(keySeekTask);
        handler.postDelayed(keySeekTask, 600);
    }

    private final Runnable keySeekTask = new Runnable() {
        @Override
        public void run() {
            if (player.keySeekStart >= 0) {
                player.seekTo(player.keySeekStart);
            }
        }
    };

    // ---- life cycle ----

    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideBottomUIMenu(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (player != null && player.isInit() && !player.isPlaying()) {
            player.play();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 后台播放 keeps playing; its default is as SettingsActivity shows it (TV off, phone/pad on).
        if (player != null && player.isPlaying()
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_background_play", App.DecviceType != 1)) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fileCall != null) {
            fileCall.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        player.destroy();
    }
}
