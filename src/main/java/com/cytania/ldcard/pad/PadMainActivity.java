package com.cytania.ldcard.pad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cytania.ldcard.App;
import com.cytania.ldcard.BuildConfig;
import com.cytania.ldcard.R;
import com.cytania.ldcard.databinding.PadMainBinding;
import com.cytania.ldcard.extend.DocPreviewActivity;
import com.cytania.ldcard.extend.MyFlexboxLayoutManager;
import com.cytania.ldcard.extend.UserListPopup;
import com.cytania.ldcard.login.LoginActivity;
import com.cytania.ldcard.main.DefinitionVo;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.AlbumCallback;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.net.ListCallback;
import com.cytania.ldcard.net.ShooterUtils;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.net.Utils;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.FileRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.record.Records;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.ldcard.util.ToastUtils;
import com.cytania.ldcard.util.UpdateUtils;
import com.cytania.ldcard.view.CenterLayoutManager;
import com.cytania.vlc.VlcExtendEvent;
import com.cytania.vlc.VlcPlayer;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Phone/pad main screen on layout pad_main: the tabs home (resource drive), history, favourite,
 * backup drive and download of home_tabs, each with its own open folders (a tab shows the folder
 * it was left in), the path bar, the file list (or the album grid), search, sort, the account
 * list, and the embedded player for video and audio. Each folder is a PadFolderVo kept in
 * folderCacheMap. Offline (App.offlineModel) only the download tab and local playback are there.
 */
public class PadMainActivity extends AppCompatActivity {
    /**
     * Folder states by drive_id + "_" + file_id; the history and favourite lists are under
     * drive_id + "_history" and drive_id + "_favorite" (drive_id of the resource drive), which
     * SettingsActivity drops when it clears them.
     */
    public static Map<String, PadFolderVo> folderCacheMap = new HashMap<>();

    /**
     * A history, favourite or download page shorter than this ends the list (see loadPage).
     */
    static final int PAGE_SIZE = 100;
    /**
     * These tab indexes follow the tab order of home_tabs and index tabPaths. TAB_DOWNLOAD must
     * stay the last, because the loops fill tabPaths up to it.
     */
    static final int TAB_HOME = 0;
    static final int TAB_HISTORY = 1;
    static final int TAB_FAVORITE = 2;
    static final int TAB_BACKUP = 3;
    static final int TAB_DOWNLOAD = 4;
    static final int GRID_COLUMNS = 3;
    static final String SETTINGS_ACTIVITY = "com.cytania.ldcard.main.SettingsActivity";
    /**
     * The three arrays are parallel by index: entry i pairs a label with its order_by and its
     * direction.
     */
    private static final String[] ORDER_NAMES = {"名称升序", "名称降序", "时间升序", "时间降序"};
    private static final String[] ORDER_BY = {"name", "name", "updated_at", "updated_at"};
    private static final String[] ORDER_DIRECTION = {"ASC", "DESC", "ASC", "DESC"};

    private PadMainBinding binding;
    /**
     * Network callbacks post their UI work to this main-thread handler; onDestroy empties its
     * queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private PadFileAdapter fileAdapter;
    private PadAlbumAdapter albumAdapter;
    /**
     * The open folders of each tab, its first folder first; the path bar shows the shown one.
     */
    private final List<List<PadFolderVo>> tabPaths = new ArrayList<>();
    /**
     * The open folders of the album grid, the album drive's root first.
     */
    private final List<PadFolderVo> albumPath = new ArrayList<>();
    private int tab = TAB_HOME;
    private boolean albumShown = false;
    private boolean gridList = false;
    /**
     * Only one page request runs at a time. show and startOver clear the flag, so a new folder can
     * load while an old answer is still on its way; requestSeq drops that old answer.
     */
    private boolean loading = false;
    /**
     * Raised by every request and every change of folder, so that a late answer for a folder no
     * longer shown is dropped.
     */
    private int requestSeq = 0;
    private VlcPlayer player;
    private FileItem playing;
    /**
     * -1 means no progress has been saved for the current item yet, so its first report is always
     * saved.
     */
    private long lastElapsed = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PadMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Offline mode needs no token and never goes to the login screen.
        if (!App.offlineModel && !App.checkAccessToken()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        binding.verinfo.setText("版本 " + BuildConfig.VERSION_NAME);

        fileAdapter = new PadFileAdapter();
        fileAdapter.setOnItemClickListener((adapter, view, position) -> openItem(fileAdapter.getItem(position)));
        fileAdapter.setOnItemLongClickListener((adapter, view, position) -> itemMenu(fileAdapter.getItem(position)));
        fileAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadPage(current()));
        binding.folderList.setLayoutManager(new CenterLayoutManager(this));
        binding.folderList.setAdapter(fileAdapter);

        albumAdapter = new PadAlbumAdapter(handler);
        albumAdapter.setOnItemClickListener((adapter, view, position) -> openItem(albumAdapter.getItem(position)));
        albumAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadPage(current()));
        binding.albumList.setLayoutManager(new MyFlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP));
        binding.albumList.setAdapter(albumAdapter);

        binding.homeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab t) {
                selectTab(t.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab t) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab t) {
                // Reselecting the shown tab only matters while the album is up; it then goes back
                // to that tab's list.
                if (albumShown) {
                    selectTab(t.getPosition());
                }
            }
        });
        binding.parentFolder.setOnClickListener(v -> goUp());
        binding.refresh.setOnClickListener(v -> startOver(current()));
        binding.sort.setOnClickListener(v -> chooseOrder());
        binding.listType.setOnClickListener(v -> switchListType());
        binding.toTop.setOnClickListener(v -> list().scrollToPosition(0));
        binding.searchBtn.setOnClickListener(v -> search(binding.search.getText().toString()));
        binding.search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(binding.search.getText().toString());
                return true;
            }
            return false;
        });
        binding.album.setOnClickListener(v -> switchAlbum());
        binding.userList.setOnClickListener(v -> new XPopup.Builder(this).isDarkTheme(true).hasStatusBar(false)
                .isDestroyOnDismiss(true).asCustom(new UserListPopup(this, this)).show());
        binding.set.setOnClickListener(v -> {
            try {
                startActivity(new Intent().setClassName(this, SETTINGS_ACTIVITY));
            } catch (ActivityNotFoundException e) {
                ToastUtils.toast("设置不可用！");
            }
        });

        if (App.offlineModel) {
            binding.userName.setText("离线模式");
            for (View v : new View[]{binding.userList, binding.vip, binding.search, binding.searchBtn, binding.searchVoice, binding.set, binding.album, binding.sort}) {
                v.setVisibility(View.GONE);
            }
            // Offline, showUser never runs, so tabPaths gets its one list per tab here, before
            // selectTab needs it.
            for (int i = 0; i <= TAB_DOWNLOAD; i++) {
                tabPaths.add(new ArrayList<>());
            }
            // Selecting the tab calls selectTab(TAB_DOWNLOAD) through the listener above, which is
            // already attached.
            binding.homeTabs.getTabAt(TAB_DOWNLOAD).select();
            // Hidden once the selection has moved: a tab that loses it shows its view again.
            ViewGroup tabs = (ViewGroup) binding.homeTabs.getChildAt(0);
            for (int i = 0; i < TAB_DOWNLOAD; i++) {
                tabs.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            // Each start checks for an update and fetches the subtitle token saved from another
            // device, while the settings keep these on.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            if (settings.getBoolean("is_check_update", true)) {
                UpdateUtils.checkUpdate(this);
            }
            if (settings.getBoolean("save_token", true)) {
                ShooterUtils.syncRemoteShooterToken();
            }
            showUser();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Shows the current user (after the start and after AliApiUtils.changeUser): the name, and
     * every tab back at its first folder of this user's drives, the home tab shown.
     */
    public void showUser() {
        UserRecord user = App.nowUserRecord;
        if (StringUtils.isNotEmpty(user.getNick_name())) {
            binding.userName.setText(user.getNick_name());
        } else if (StringUtils.isNotEmpty(user.getUser_name())) {
            binding.userName.setText(user.getUser_name());
        } else {
            binding.userName.setText(user.getDrive_id());
        }
        // Only the open paths are dropped. The folder states in folderCacheMap stay, keyed by
        // drive id.
        tabPaths.clear();
        for (int i = 0; i <= TAB_DOWNLOAD; i++) {
            tabPaths.add(new ArrayList<>());
        }
        albumPath.clear();
        // select() on the tab that is already selected fires only onTabReselected, which would not
        // reload, so selectTab is called directly.
        if (binding.homeTabs.getSelectedTabPosition() == TAB_HOME) {
            selectTab(TAB_HOME);
        } else {
            binding.homeTabs.getTabAt(TAB_HOME).select();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SettingsActivity leaves "history", "favorite" or "download" here after clearing that list.
        String needRefresh = SpUtils.getString(this, "need_refresh");
        int cleared = "history".equals(needRefresh) ? TAB_HISTORY : "favorite".equals(needRefresh) ? TAB_FAVORITE
                : "download".equals(needRefresh) ? TAB_DOWNLOAD : -1;
        // This also guards the time before tabPaths has been filled.
        if (cleared >= 0 && cleared < tabPaths.size()) {
            SpUtils.putString(this, "need_refresh", "");
            tabPaths.get(cleared).clear();
            // Another tab is reloaded on its next selectTab, which resets list roots anyway.
            if (cleared == tab && !albumShown) {
                selectTab(tab);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.videoPlayer.getVisibility() == View.VISIBLE) {
                closePlayer();
                return true;
            }
            // Back leaves a folder first, and at the album's root it leaves the album (goUp calls
            // switchAlbum).
            if (albumShown || path().size() > 1) {
                goUp();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---- folders and tabs ----

    private List<PadFolderVo> path() {
        // The path depends on albumShown, so hideAlbum must run before a tab's path is changed.
        return albumShown ? albumPath : tabPaths.get(tab);
    }

    private PadFolderVo current() {
        List<PadFolderVo> path = path();
        // This is null until the shown path has its root; every caller checks for it.
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private BaseQuickAdapter<FileItem, BaseViewHolder> adapter() {
        return albumShown ? albumAdapter : fileAdapter;
    }

    private RecyclerView list() {
        return albumShown ? binding.albumList : binding.folderList;
    }

    private static PadFolderVo cachedFolder(FileItem folder) {
        // The key is per folder, not per tab: the same folder opened from two tabs shares one
        // state. Search has one key per drive.
        String key = folder.getDrive_id() + "_" + folder.getFile_id();
        PadFolderVo vo = folderCacheMap.get(key);
        if (vo == null) {
            // A new state takes the order in force now; show lists the folder again if the global
            // order later differs.
            vo = new PadFolderVo(folder, App.order_by, App.order_direction);
            folderCacheMap.put(key, vo);
        }
        return vo;
    }

    private static FileItem folderItem(String driveId, String fileId, String name) {
        FileItem folder = new FileItem();
        folder.setDrive_id(driveId);
        folder.setFile_id(fileId);
        folder.setName(name);
        folder.setType("folder");
        return folder;
    }

    private static boolean isList(String id) {
        return "history".equals(id) || "favorite".equals(id) || "download".equals(id);
    }

    /**
     * The first folder of a tab.
     */
    private static FileItem tabRoot(int position) {
        switch (position) {
            case TAB_HISTORY:
                return folderItem(App.nowUserRecord.getDrive_id(), "history", "历史");
            case TAB_FAVORITE:
                return folderItem(App.nowUserRecord.getDrive_id(), "favorite", "收藏");
            case TAB_BACKUP:
                return folderItem(App.nowUserRecord.getBackup_drive_id(), "root", "备份盘");
            case TAB_DOWNLOAD:
                return folderItem("download", "download", "下载");
            default:
                return folderItem(App.nowUserRecord.getDrive_id(), "root", "网盘");
        }
    }

    /**
     * Shows a tab in the folder it was left in; the history, favourite and download lists are read
     * afresh, since playing and downloading change them.
     */
    private void selectTab(int position) {
        // tab still holds the previous position here. The reselect is posted because the selection
        // is changing inside this listener call.
        if (position == TAB_BACKUP && StringUtils.isEmpty(App.nowUserRecord.getBackup_drive_id())) {
            ToastUtils.toast("没有备份盘！");
            handler.post(() -> binding.homeTabs.getTabAt(tab).select());
            return;
        }
        tab = position;
        hideAlbum();
        List<PadFolderVo> path = tabPaths.get(tab);
        if (path.isEmpty()) {
            path.add(cachedFolder(tabRoot(tab)));
        }
        // The history, favourite and download lists are always root-only, so only a one-entry path
        // can be one of them.
        if (path.size() == 1 && isList(path.get(0).getFolder().getFile_id())) {
            reset(path.get(0));
        }
        show(null);
    }

    /**
     * Opens a folder known by its drive and id only (GetWeiguiThread): its path comes from the
     * drive, and it is shown in the tab of its drive (home, or the backup drive).
     */
    public void chooseOpenFolder(FileItem folder) {
        AliUtils.getParentFilePath(folder.getDrive_id(), folder.getFile_id(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.toast("打开文件夹失败！" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                try {
                    // A missing "items" array gives an NPE, which is caught below with the other
                    // bad answers.
                    JsonArray items = gson.fromJson(text, JsonObject.class).getAsJsonArray("items");
                    List<FileItem> chain = new ArrayList<>();
                    // chain is built in the reverse of the answer's order, and openChain appends
                    // it below the tab root as given.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        FileItem item = gson.fromJson(items.get(i), FileItem.class);
                        chain.add(folderItem(item.getDrive_id(), item.getFile_id(), item.getName()));
                    }
                    handler.post(() -> openChain(folder.getDrive_id(), chain));
                } catch (RuntimeException e) {
                    ToastUtils.toast("打开文件夹失败！" + text);
                }
            }
        });
    }

    private void openChain(String driveId, List<FileItem> chain) {
        // Any drive other than the backup drive opens in the home tab.
        int target = driveId.equals(App.nowUserRecord.getBackup_drive_id()) ? TAB_BACKUP : TAB_HOME;
        List<PadFolderVo> path = tabPaths.get(target);
        path.clear();
        path.add(cachedFolder(tabRoot(target)));
        for (FileItem folder : chain) {
            path.add(cachedFolder(folder));
        }
        // Same as in showUser: select() on the selected tab would not show the new path.
        if (binding.homeTabs.getSelectedTabPosition() == target) {
            hideAlbum();
            show(null);
        } else {
            binding.homeTabs.getTabAt(target).select();
        }
    }

    private void openFolder(FileItem folder) {
        // A fresh FileItem is built, so the cached state holds only the drive, id, name and type
        // of the folder.
        path().add(cachedFolder(folderItem(folder.getDrive_id(), folder.getFile_id(), folder.getName())));
        show(null);
    }

    private void goUp() {
        List<PadFolderVo> path = path();
        if (path.size() <= 1) {
            if (albumShown) {
                switchAlbum();
            }
            return;
        }
        PadFolderVo left = path.remove(path.size() - 1);
        // The folder just left becomes the marked row in its parent.
        show(left.getFolder().getFile_id());
    }

    private void backTo(int level) {
        List<PadFolderVo> path = path();
        // A click on the last entry, the folder already shown, does nothing.
        if (level >= path.size() - 1) {
            return;
        }
        // The child on the way back becomes the marked row.
        String selectId = path.get(level + 1).getFolder().getFile_id();
        while (path.size() > level + 1) {
            path.remove(path.size() - 1);
        }
        show(selectId);
    }

    /**
     * Shows the current folder from its PadFolderVo, loading the first page when none is loaded
     * yet, or again when the folder was listed in another order; selectId is the row to mark.
     */
    private void show(String selectId) {
        // Any answer still due for the folder shown before is dropped from here on.
        requestSeq++;
        loading = false;
        PadFolderVo vo = current();
        if (vo == null) {
            return;
        }
        updatePath();
        BaseQuickAdapter<FileItem, BaseViewHolder> adapter = adapter();
        adapter.removeEmptyView();
        // The adapter gets a copy; vo takes its list back from the adapter in pageLoaded.
        adapter.setList(new ArrayList<>(vo.getFileItems()));
        fileAdapter.setSelectedFileId(selectId == null ? "" : selectId);
        albumAdapter.setSelectedFileId(selectId == null ? "" : selectId);
        String id = vo.getFolder().getFile_id();
        // The lists are never reordered. A drive folder listed in an order other than the current
        // one starts over.
        if (!isList(id) && (!App.order_by.equals(vo.getOrder_by()) || !App.order_direction.equals(vo.getOrder_direction()))) {
            startOver(vo);
        } else if ("first".equals(vo.getNext_marker())) {
            loadPage(vo);
        } else {
            if (vo.getFileItems().isEmpty()) {
                adapter.setEmptyView(R.layout.empty);
            }
            if (StringUtils.isEmpty(vo.getNext_marker())) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            }
            binding.statusInfo.setText(vo.getFileItems().size() + " 项");
            list().scrollToPosition(albumShown ? albumAdapter.getSelectedPos() : fileAdapter.getSelectedPos(0));
        }
    }

    /**
     * Drops what a folder holds and lists it again from its first page in the current order.
     */
    private void startOver(PadFolderVo vo) {
        if (vo == null) {
            return;
        }
        requestSeq++;
        loading = false;
        reset(vo);
        adapter().setList(new ArrayList<>());
        loadPage(vo);
    }

    private static void reset(PadFolderVo vo) {
        vo.getFileItems().clear();
        // "first" is the sentinel that show and loadPage treat as "no page loaded yet".
        vo.setNext_marker("first");
        vo.setOrder_by(App.order_by);
        vo.setOrder_direction(App.order_direction);
    }

    /**
     * Loads the next page of a folder: the drive's list (the album drive's too), its search, or the
     * current user's history or favourite records or the downloads, newest first (their marker is
     * the offset of the next page). An empty marker means the last page is in.
     */
    private void loadPage(PadFolderVo vo) {
        if (vo == null) {
            return;
        }
        String marker = vo.getNext_marker();
        if (StringUtils.isEmpty(marker)) {
            adapter().getLoadMoreModule().loadMoreEnd(true);
            return;
        }
        // A load-more while a page is on its way is ignored.
        if (loading) {
            return;
        }
        loading = true;
        // Any later show, startOver or loadPage raises requestSeq, which makes this seq stale.
        final int seq = ++requestSeq;
        FileItem folder = vo.getFolder();
        String id = folder.getFile_id();
        if (isList(id)) {
            // For the lists the marker is the offset as a decimal string.
            int offset = "first".equals(marker) ? 0 : Integer.parseInt(marker);
            // These records are read synchronously on the main thread.
            List<FileItem> items = "history".equals(id) ? Records.history(offset, PAGE_SIZE) : "favorite".equals(id) ? Records.favorites(offset, PAGE_SIZE) : downloadItems(offset);
            // For example, a first page of 100 items gives marker "100"; a next page of 37 gives
            // "", which ends the list. A list of exactly 100 items costs one extra, empty read.
            pageLoaded(vo, seq, items, items.size() < PAGE_SIZE ? "" : String.valueOf(offset + items.size()));
            return;
        }
        new ListCallback() {
            @Override
            protected void onPage(List<FileItem> items, String nextMarker) {
                handler.post(() -> pageLoaded(vo, seq, items, nextMarker));
            }

            @Override
            protected void onError(String message) {
                handler.post(() -> pageFailed(seq, "加载失败！" + message));
            }
        }.request(folder, marker, PAGE_SIZE, vo.getOrder_by(), vo.getOrder_direction());
    }

    private void pageLoaded(PadFolderVo vo, int seq, List<FileItem> items, String nextMarker) {
        // A stale answer is dropped; loading stays as the newer request set it.
        if (seq != requestSeq) {
            return;
        }
        loading = false;
        vo.setNext_marker(nextMarker);
        if (albumShown) {
            albumAdapter.updateData(items);
        } else {
            // The history, favourite and download lists stay newest first.
            fileAdapter.updateData(items, isList(vo.getFolder().getFile_id()) ? "" : vo.getOrder_by(), vo.getOrder_direction());
        }
        // updateData may sort or merge, so vo mirrors what the adapter now holds.
        vo.setFileItems(new ArrayList<>(adapter().getData()));
        if (StringUtils.isEmpty(nextMarker)) {
            adapter().getLoadMoreModule().loadMoreEnd(true);
        }
        binding.statusInfo.setText(vo.getFileItems().size() + " 项");
    }

    private void pageFailed(int seq, String message) {
        if (seq != requestSeq) {
            return;
        }
        loading = false;
        adapter().getLoadMoreModule().loadMoreFail();
        ToastUtils.toast(message);
    }

    /**
     * The downloads as local items: drive_id "download" and the file's path as file_id, as the
     * players read them.
     */
    private List<FileItem> downloadItems(int offset) {
        List<FileItem> items = new ArrayList<>();
        // The limit string is "offset,count": at offset 100 it is "100,100".
        for (FileRecord record : FileRecord.find(FileRecord.class, null, null, null, "UPDATETIME DESC", offset + "," + PAGE_SIZE)) {
            FileItem item = Records.item("download", "file://" + record.getPath(), record.getName(), "file", record.getCategory(), "");
            item.setSize(record.getSize());
            items.add(item);
        }
        return items;
    }

    /**
     * One entry per open folder; an entry opens its folder again.
     */
    private void updatePath() {
        binding.pathInfo.removeAllViews();
        List<PadFolderVo> path = path();
        for (int i = 0; i < path.size(); i++) {
            FileItem folder = path.get(i).getFolder();
            TextView entry = new TextView(this);
            entry.setText((i > 0 ? " › " : "") + ("search".equals(folder.getFile_id()) ? "搜索：" + folder.getName() : folder.getName()));
            entry.setTextColor(getResources().getColor(R.color.white2));
            entry.setTextSize(14);
            entry.setPadding(4, 0, 4, 0);
            final int level = i;
            entry.setOnClickListener(v -> backTo(level));
            binding.pathInfo.addView(entry);
        }
        // The scroll is posted so it runs after the new entries are laid out, which keeps the
        // innermost folder in view.
        binding.pathScroll.post(() -> binding.pathScroll.fullScroll(View.FOCUS_RIGHT));
    }

    // ---- the controls ----

    /**
     * The four orders of the lists; the choice is kept (SpUtils, App) and the folder is listed
     * again in it.
     */
    private void chooseOrder() {
        int checked = 0;
        for (int i = 0; i < ORDER_NAMES.length; i++) {
            // With no stored order matching, the first entry stays checked.
            if (ORDER_BY[i].equals(App.order_by) && ORDER_DIRECTION[i].equalsIgnoreCase(App.order_direction)) {
                checked = i;
            }
        }
        new XPopup.Builder(this).isDarkTheme(true).hasStatusBar(false).isDestroyOnDismiss(true)
                .asCenterList("排序", ORDER_NAMES, null, checked, 16, 14, (position, text) -> {
                    App.order_by = ORDER_BY[position];
                    App.order_direction = ORDER_DIRECTION[position];
                    SpUtils.putString(App.getContext(), "order_by", App.order_by);
                    SpUtils.putString(App.getContext(), "order_direction", App.order_direction);
                    PadFolderVo now = current();
                    if (now != null && !isList(now.getFolder().getFile_id())) {
                        startOver(now);
                    }
                    return null;
                }).show();
    }

    /**
     * Between rows and a grid of GRID_COLUMNS cells.
     */
    private void switchListType() {
        gridList = !gridList;
        // The adapter and its data stay; only the layout manager is replaced.
        binding.folderList.setLayoutManager(gridList ? new GridLayoutManager(this, GRID_COLUMNS) : new CenterLayoutManager(this));
    }

    /**
     * Lists the files whose names match the keyword on the drive of the tab (the resource drive
     * from the other tabs), above the drive's root.
     */
    private void search(String keyword) {
        keyword = keyword.trim();
        if (keyword.isEmpty()) {
            return;
        }
        // The tab listener runs selectTab, which sets tab to TAB_HOME before tab is read below.
        // show(null) at the end then drops the load that selectTab started.
        if (tab != TAB_HOME && tab != TAB_BACKUP) {
            binding.homeTabs.getTabAt(TAB_HOME).select();
        }
        hideAlbum();
        List<PadFolderVo> path = tabPaths.get(tab);
        // Index 0 is the tab root, which selectTab always puts in place.
        PadFolderVo root = path.get(0);
        path.clear();
        path.add(root);
        PadFolderVo vo = cachedFolder(folderItem(root.getFolder().getDrive_id(), "search", keyword));
        // The cached search state may still carry the previous keyword.
        vo.getFolder().setName(keyword);
        // The drive keeps one search state, so the earlier results are dropped here.
        reset(vo);
        path.add(vo);
        show(null);
    }

    /**
     * Shows the album grid (the album drive that the drive names, from its root), or the file list
     * again.
     */
    private void switchAlbum() {
        if (albumShown) {
            hideAlbum();
            show(null);
            return;
        }
        // The album path is kept after the first fetch, so the album drive is asked for only once.
        if (!albumPath.isEmpty()) {
            showAlbum();
            return;
        }
        AliUtils.getAlbumsInfo(new AlbumCallback() {
            @Override
            protected void onAlbumDrive(String driveId) {
                handler.post(() -> {
                    // This is checked again on the main thread, since two quick clicks can both
                    // fetch.
                    if (albumPath.isEmpty()) {
                        FileItem album = folderItem(driveId, "album", "相册");
                        album.setType("album");
                        albumPath.add(cachedFolder(album));
                    }
                    showAlbum();
                });
            }
        });
    }

    private void showAlbum() {
        albumShown = true;
        binding.albumArea.setVisibility(View.VISIBLE);
        binding.fileArea.setVisibility(View.GONE);
        show(null);
    }

    private void hideAlbum() {
        albumShown = false;
        binding.albumArea.setVisibility(View.GONE);
        binding.fileArea.setVisibility(View.VISIBLE);
    }

    // ---- opening items ----

    /**
     * Opens an item by its kind: a folder in the list, video and audio in the embedded player, a
     * drive document in the office preview.
     */
    private void openItem(FileItem item) {
        if (item == null) {
            return;
        }
        if ("folder".equalsIgnoreCase(item.getType())) {
            openFolder(item);
        } else if ("video".equalsIgnoreCase(item.getCategory()) || "audio".equalsIgnoreCase(item.getCategory())) {
            play(item);
        } else if ("doc".equalsIgnoreCase(item.getCategory()) && !"download".equalsIgnoreCase(item.getDrive_id())) {
            DocPreviewActivity.open(this, item);
        } else {
            ToastUtils.toast("暂不支持打开此类文件！");
        }
    }

    /**
     * Plays item in the embedded player over the screen: a download from its file, a drive file
     * with its qualities (DefinitionVo, built off the main thread) from the position kept in the
     * current user's history, where it is recorded. A player setting changed since the last play
     * (needStartPlayer) gets a new player.
     */
    private void play(FileItem item) {
        if (player != null && SpUtils.getBoolean(this, "needStartPlayer", false)) {
            player.destroy();
            player = null;
        }
        if (player == null) {
            // A new player has the current settings, so the flag is cleared.
            SpUtils.putBoolean(this, "needStartPlayer", false);
            player = new VlcPlayer(this, binding.videoPlayer);
            player.setVlcExtendEvent(new VlcExtendEvent() {
                @Override
                public void on_progress(String id, long current, long total) {
                    saveProgress(id, current, total);
                }

                @Override
                public boolean play_next() {
                    return playNext();
                }

                @Override
                public boolean switch_full_screen() {
                    return true;
                }

                @Override
                public void tiny_back() {
                    closePlayer();
                }
            });
            player.init();
        }
        playing = item;
        // -1 makes the first progress report of the new item be saved.
        lastElapsed = -1;
        fileAdapter.setSelectedFileId(item.getFile_id());
        fileAdapter.notifyDataSetChanged();
        binding.videoPlayer.setVisibility(View.VISIBLE);
        if ("download".equalsIgnoreCase(item.getDrive_id())) {
            // A download whose file has gone since it was recorded is not handed to the player.
            if (!new File(item.getFile_id().replace("file://", "")).isFile()) {
                ToastUtils.toast("文件不存在！");
                closePlayer();
                return;
            }
            player.playMedia(1, item.getFile_id().replace("file://", ""), item.getName(), true, 0L);
            return;
        }
        // The history is read before the thread starts; a negative elapsed time resumes from 0.
        HistoryRecord history = Records.played(item);
        long resume = history == null ? 0 : Math.max(0, history.getElapsed());
        // DefinitionVo is built on its own thread, not the main one.
        new Thread() {
            @Override
            public void run() {
                DefinitionVo definitionVo = new DefinitionVo(item, history);
                handler.post(() -> {
                    // Identity check: a later play() or closePlayer() since this thread started
                    // makes this result stale.
                    if (item != playing || isFinishing()) {
                        return;
                    }
                    if (definitionVo.getNowPlayUrl() == null) {
                        player.showText("无法获取播放地址：" + item.getName(), 5000);
                        return;
                    }
                    player.playMediaWithDefinition(definitionVo, resume, true);
                });
            }
        }.start();
    }

    /**
     * The next video or audio file after the playing one in the shown list (at the end of play and
     * on the player's next control); false when there is none, and the player stays.
     */
    private boolean playNext() {
        List<FileItem> items = adapter().getData();
        boolean after = false;
        for (FileItem item : items) {
            if (after && ("video".equalsIgnoreCase(item.getCategory()) || "audio".equalsIgnoreCase(item.getCategory()))) {
                play(item);
                return true;
            }
            // after is raised at the playing item itself, so it is not played again. If the
            // playing item is not in the list, the result is false.
            after = after || (playing != null && item.getFile_id().equals(playing.getFile_id()));
        }
        return false;
    }

    /**
     * Keeps the position and length of the playing drive file in its history row, at most once
     * per 4 s of play.
     */
    private void saveProgress(String id, long current, long total) {
        if (playing == null || !playing.getFile_id().equals(id) || "download".equalsIgnoreCase(playing.getDrive_id())
                || (lastElapsed >= 0 && Math.abs(lastElapsed - current) <= 4000)) {
            return;
        }
        lastElapsed = current;
        // Only an existing history row is updated; none is created here.
        HistoryRecord record = Records.userRow(HistoryRecord.class, id);
        if (record != null) {
            record.setElapsed(current);
            record.setDuration(total);
            record.setUpdate_time(new Date().getTime());
            record.save();
        }
    }

    private void closePlayer() {
        // With playing null, late progress reports and late DefinitionVo results are ignored.
        playing = null;
        binding.videoPlayer.setVisibility(View.GONE);
        if (player != null) {
            // The player is stopped but kept for the next play.
            player.stopPlayer();
        }
    }

    /**
     * A long press on a drive item: add it to or remove it from the favourites, or download a
     * file.
     */
    private boolean itemMenu(FileItem item) {
        // Returning false leaves the long press unconsumed for download items and in offline mode.
        if (item == null || App.offlineModel || "download".equalsIgnoreCase(item.getDrive_id())) {
            return false;
        }
        // The favourite row is read when the menu opens, and the choice acts on that row.
        FavoriteRecord favorite = Records.userRow(FavoriteRecord.class, item.getFile_id());
        List<String> actions = new ArrayList<>();
        actions.add(favorite == null ? "收藏" : "取消收藏");
        if (!"folder".equalsIgnoreCase(item.getType())) {
            actions.add("下载");
        }
        new XPopup.Builder(this).isDarkTheme(true).hasStatusBar(false).isDestroyOnDismiss(true)
                .asCenterList(item.getName(), actions.toArray(new String[0]), null, -1, 16, 14, (position, text) -> {
                    if ("下载".equals(text)) {
                        download(item);
                    } else if (favorite == null) {
                        Records.addFavorite(item);
                        ToastUtils.toast("添加收藏夹成功！");
                    } else {
                        favorite.delete();
                        ToastUtils.toast("删除收藏夹成功！");
                        PadFolderVo now = current();
                        if (now != null && "favorite".equals(now.getFolder().getFile_id())) {
                            // The favourite is removed from both the state and the adapter, so the
                            // shown favourites lose it at once.
                            now.removeItem(item);
                            fileAdapter.remove(item);
                        }
                    }
                    return null;
                }).show();
        return true;
    }

    /**
     * Downloads a drive file into Utils.getDownloadPath() through its download URL
     * (AliUtils.downloadFile: a file there of the same size is not fetched again).
     */
    private void download(FileItem item) {
        AliUtils.getDownloadUrl(item.getDrive_id(), item.getFile_id(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.toast("获取下载地址失败！" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                try {
                    JsonObject answer = gson.fromJson(text, JsonObject.class);
                    if (!answer.has("url")) {
                        ToastUtils.toast("获取下载地址失败！" + (answer.has("message") ? answer.get("message").getAsString() : text));
                        return;
                    }
                    item.setDownload_url(answer.get("url").getAsString());
                    // The download folder is worked out on the main thread when the URL has
                    // arrived.
                    handler.post(() -> AliUtils.downloadFile(PadMainActivity.this, item, new File(Utils.getDownloadPath())));
                } catch (RuntimeException e) {
                    ToastUtils.toast("获取下载地址失败！" + e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A loaded player that is not playing starts again when the screen comes back.
        if (player != null && playing != null && player.isInit() && !player.isPlaying()) {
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
        // The queue is emptied first, so no posted page or playback task runs against a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.destroy();
        }
    }
}
