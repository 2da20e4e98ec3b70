package com.cytania.ldcard.tv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.BuildConfig;
import com.cytania.ldcard.databinding.TvFolderItemBinding;
import com.cytania.ldcard.databinding.TvMainBinding;
import com.cytania.ldcard.extend.DocPreviewActivity;
import com.cytania.ldcard.login.LoginActivity;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.main.SettingsActivity;
import com.cytania.ldcard.net.AlbumCallback;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.net.ListCallback;
import com.cytania.ldcard.net.ShooterUtils;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.Records;
import com.cytania.ldcard.record.UserRecord;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.ldcard.util.ToastUtils;
import com.cytania.ldcard.util.UpdateUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TV main screen on layout tv_main: the menu on the left, the path bar and the leanback file grid
 * (or text list) on the right. Each shown folder is a FolderVo kept in folderCacheMap, so going
 * back shows it again without a request; the history, favourite and search lists are FolderVos
 * too, under the ids "history", "favorite" and "search".
 */
public class TvMainActivity extends AppCompatActivity {
    /**
     * Folder states by drive_id + "_" + file_id; the history and favourite lists are under
     * drive_id + "_history" and drive_id + "_favorite" (drive_id of the resource drive), which
     * SettingsActivity drops when it clears them.
     */
    public static Map<String, FolderVo> folderCacheMap = new HashMap<>();

    /**
     * Items per page of a list request (the drive's search answers at most 100).
     */
    static final int PAGE_SIZE = 100;
    /**
     * The text list uses one column instead. Paging asks ahead by 2 * columns, so 10 cards in the
     * grid.
     */
    static final int GRID_COLUMNS = 5;
    /**
     * The player activity of the TV UI; it reads the item as JSON from the "item" extra, as
     * VlcActivity does.
     */
    static final String PLAYER_ACTIVITY = "com.cytania.ldcard.tv.TvVlcPlayerActivity";
    /**
     * ORDER_NAMES, ORDER_BY and ORDER_DIRECTION are parallel: index i of each is the same order,
     * and chooseOrder relies on that.
     */
    private static final String[] ORDER_NAMES = {"名称升序", "名称降序", "时间升序", "时间降序"};
    private static final String[] ORDER_BY = {"name", "name", "updated_at", "updated_at"};
    private static final String[] ORDER_DIRECTION = {"ASC", "DESC", "ASC", "DESC"};

    private TvMainBinding binding;
    /**
     * Network callbacks post their results here, so lists and views change only on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final FilePresenter filePresenter = new FilePresenter();
    private final ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter();
    /**
     * The open folders, the drive's root first; the path bar shows them.
     */
    private final List<FolderVo> path = new ArrayList<>();
    private String driveId;
    private boolean textList = false;
    /**
     * Only one page request is in flight at a time; loadPage returns while this is set.
     */
    private boolean loading = false;
    /**
     * Raised by every request and every change of folder, so that a late answer for a folder no
     * longer shown is dropped.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TvMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Returns at once, so nothing below touches App.nowUserRecord without a valid token.
        if (!App.checkAccessToken()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        UserRecord user = App.nowUserRecord;
        if (StringUtils.isNotEmpty(user.getNick_name())) {
            binding.userName.setText(user.getNick_name());
        } else if (StringUtils.isNotEmpty(user.getUser_name())) {
            binding.userName.setText(user.getUser_name());
        } else {
            binding.userName.setText(user.getDrive_id());
        }
        binding.verinfo.setText("版本 " + BuildConfig.VERSION_NAME);

        binding.contentList.setNumColumns(GRID_COLUMNS);
        binding.contentList.setAdapter(bridgeAdapter);
        bridgeAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(ItemBridgeAdapter.ViewHolder viewHolder) {
                // Each card's tag holds its FileItem; openItem and toggleFavorite ignore a null
                // one.
                viewHolder.itemView.setOnClickListener(v -> openItem((FileItem) v.getTag()));
                viewHolder.itemView.setOnLongClickListener(v -> toggleFavorite((FileItem) v.getTag()));
            }
        });
        // The next page is asked for when the selection comes within two rows of the end.
        binding.contentList.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                FolderVo now = current();
                // With 100 items in 5 columns, the request starts once position 90 is selected.
                // Repeated selections are harmless, because loadPage ignores calls while loading
                // or after the last page.
                if (now != null && position >= now.getItems().size() - 2 * columns()) {
                    loadPage(now);
                }
            }
        });

        binding.tvHome.setOnClickListener(v -> openRoot(driveId));
        binding.tvRefresh.setOnClickListener(v -> startOver(current()));
        binding.tvShowType.setOnClickListener(v -> switchShowType());
        binding.sort.setOnClickListener(v -> chooseOrder());
        binding.tvHistory.setOnClickListener(v -> openList("history", "历史"));
        binding.tvFavorite.setOnClickListener(v -> openList("favorite", "收藏"));
        binding.tvSearch.setOnClickListener(v -> askSearch());
        binding.tvBackup.setOnClickListener(v -> switchDrive());
        binding.tvPhoto.setOnClickListener(v -> openAlbum());
        binding.tvSwitchUser.setOnClickListener(v -> switchUser());
        binding.tvSet.setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));

        // Each start checks for an update and fetches the subtitle token saved from another
        // device, while the settings keep these on.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        if (settings.getBoolean("is_check_update", true)) {
            UpdateUtils.checkUpdate(this);
        }
        if (settings.getBoolean("save_token", true)) {
            ShooterUtils.syncRemoteShooterToken();
        }

        openRoot(user.getDrive_id());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SettingsActivity leaves "history" or "favorite" here after clearing that list.
        String needRefresh = SpUtils.getString(this, "need_refresh");
        // The flag is cleared before refreshing, so it acts once. A list not shown now needs
        // nothing here, since openList resets it when it is opened.
        if ("history".equals(needRefresh) || "favorite".equals(needRefresh)) {
            SpUtils.putString(this, "need_refresh", "");
            FolderVo now = current();
            if (now != null && needRefresh.equals(now.getFolder().getFile_id())) {
                startOver(now);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With only the root open, back falls through to the default and leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && path.size() > 1) {
            goUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private FolderVo current() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private int columns() {
        return textList ? 1 : GRID_COLUMNS;
    }

    private FolderVo cachedFolder(FileItem folder) {
        // This key format is the one folderCacheMap documents. The map is static, so cached
        // folders outlive this activity. A new FolderVo takes the current order.
        String key = folder.getDrive_id() + "_" + folder.getFile_id();
        FolderVo vo = folderCacheMap.get(key);
        if (vo == null) {
            vo = new FolderVo(folder, filePresenter, App.order_by, App.order_direction);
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

    private boolean isResourceDrive() {
        // driveId is set by openRoot before anything calls this.
        return driveId.equals(App.nowUserRecord.getDrive_id());
    }

    /**
     * Shows the root of a drive with nothing above it.
     */
    private void openRoot(String driveId) {
        this.driveId = driveId;
        binding.tvBackup.setText(isResourceDrive() ? "备份盘" : "资源盘");
        path.clear();
        // A drive's root folder has the file id "root".
        path.add(cachedFolder(folderItem(driveId, "root", isResourceDrive() ? "网盘" : "备份盘")));
        show(null);
    }

    /**
     * The history or favourite list of the current user, above the root; always read afresh,
     * since playing changes it.
     */
    private void openList(String id, String name) {
        // Everything but the root is dropped, so these lists always sit directly above it.
        FolderVo root = path.get(0);
        path.clear();
        path.add(root);
        // Keyed by the resource drive even while the backup drive is open, matching the keys
        // SettingsActivity drops.
        FolderVo vo = cachedFolder(folderItem(App.nowUserRecord.getDrive_id(), id, name));
        reset(vo);
        path.add(vo);
        show(null);
    }

    /**
     * The user's albums above the root: the album drive (AliUtils.getAlbumsInfo), whose folder
     * "album" is its root.
     */
    private void openAlbum() {
        AliUtils.getAlbumsInfo(new AlbumCallback() {
            @Override
            protected void onAlbumDrive(String driveId) {
                // The callback may arrive off the main thread, so the path is changed on the main
                // thread.
                handler.post(() -> {
                    FolderVo root = path.get(0);
                    path.clear();
                    path.add(root);
                    openFolder(folderItem(driveId, "album", "相册"));
                });
            }
        });
    }

    private void openFolder(FileItem folder) {
        path.add(cachedFolder(folder));
        show(null);
    }

    private void goUp() {
        FolderVo left = path.remove(path.size() - 1);
        // The folder just left is selected again in its parent.
        show(left.getFolder().getFile_id());
    }

    private void backTo(int level) {
        // A click on the current folder or beyond does nothing.
        if (level >= path.size() - 1) {
            return;
        }
        String selectId = path.get(level + 1).getFolder().getFile_id();
        while (path.size() > level + 1) {
            path.remove(path.size() - 1);
        }
        show(selectId);
    }

    /**
     * Shows the current folder from its FolderVo, loading the first page when none is loaded yet,
     * or again when the folder was listed in another order; selectId is the item to select.
     */
    private void show(String selectId) {
        // Raising requestSeq drops late answers for the folder left. Clearing loading lets the new
        // folder request at once.
        requestSeq++;
        loading = false;
        FolderVo vo = current();
        updatePath();
        bridgeAdapter.setAdapter(textList ? vo.getFileTextItems() : vo.getFileItems());
        binding.contentList.setNumColumns(columns());
        String id = vo.getFolder().getFile_id();
        // History and favourites keep their own newest-first order, so an order change never
        // relists them.
        boolean sorted = !"history".equals(id) && !"favorite".equals(id);
        if (sorted && (!App.order_by.equals(vo.getOrder_by()) || !App.order_direction.equals(vo.getOrder_direction()))) {
            startOver(vo);
        } else if ("first".equals(vo.getFile_next_marker())) {
            loadPage(vo);
        } else {
            binding.contentList.setSelectedPosition(vo.getFilePos(selectId, 0));
            focusList();
        }
    }

    /**
     * Drops what a folder holds and lists it again from its first page in the current order.
     */
    private void startOver(FolderVo vo) {
        if (vo == null) {
            return;
        }
        // requestSeq is raised before the reset, so a late page from the old listing cannot land
        // in the cleared folder.
        requestSeq++;
        loading = false;
        reset(vo);
        loadPage(vo);
    }

    private static void reset(FolderVo vo) {
        vo.clear();
        // "first" means start from the beginning; an empty marker means every page is in.
        vo.setFile_next_marker("first");
        vo.setOrder_by(App.order_by);
        vo.setOrder_direction(App.order_direction);
    }

    /**
     * Loads the next page of a folder: the drive's list, its search, or the current user's
     * history or favourite records, newest first (their marker is the offset of the next page).
     * An empty marker means the last page is in.
     */
    private void loadPage(FolderVo vo) {
        String marker = vo.getFile_next_marker();
        if (loading || StringUtils.isEmpty(marker)) {
            return;
        }
        loading = true;
        final int seq = ++requestSeq;
        FileItem folder = vo.getFolder();
        String id = folder.getFile_id();
        if ("history".equals(id) || "favorite".equals(id)) {
            // For example, after a full first page the marker is "100". A page shorter than 100
            // gives "" and ends paging, so an exact multiple of 100 rows costs one more request
            // that comes back empty.
            int offset = "first".equals(marker) ? 0 : Integer.parseInt(marker);
            // The records are read right here on the main thread, so pageLoaded runs at once while
            // seq still matches.
            List<FileItem> items = "history".equals(id) ? Records.history(offset, PAGE_SIZE) : Records.favorites(offset, PAGE_SIZE);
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

    private void pageLoaded(FolderVo vo, int seq, List<FileItem> items, String nextMarker) {
        // A stale answer is dropped without touching loading, which show or startOver have already
        // cleared.
        if (seq != requestSeq) {
            return;
        }
        loading = false;
        // This must be read before setFile_next_marker overwrites the marker.
        boolean first = "first".equals(vo.getFile_next_marker());
        vo.addItems(items);
        vo.setFile_next_marker(nextMarker);
        // Only the first page moves the selection; later pages leave it where the user is.
        if (first && !items.isEmpty()) {
            binding.contentList.setSelectedPosition(0);
            focusList();
        }
    }

    /**
     * Once the cards are laid out, the selected one takes the focus.
     */
    private void focusList() {
        binding.contentList.post(() -> binding.contentList.requestFocus());
    }

    private void pageFailed(int seq, String message) {
        if (seq != requestSeq) {
            return;
        }
        loading = false;
        ToastUtils.toast(message);
    }

    /**
     * One path bar entry per open folder; an entry opens its folder again.
     */
    private void updatePath() {
        binding.pathInfo.removeAllViews();
        for (int i = 0; i < path.size(); i++) {
            FileItem folder = path.get(i).getFolder();
            TvFolderItemBinding item = TvFolderItemBinding.inflate(getLayoutInflater(), binding.pathInfo, true);
            item.setItem("search".equals(folder.getFile_id()) ? "搜索：" + folder.getName() : folder.getName());
            item.executePendingBindings();
            final int level = i;
            item.getRoot().setOnClickListener(v -> backTo(level));
        }
        // Posted so the width is measured after layout; the bar then scrolls to show the deepest
        // folder.
        binding.pathArea.post(() -> binding.pathArea.scrollTo(binding.pathInfo.getWidth(), 0));
    }

    /**
     * Opens an item by its kind: a folder in the list, video and audio in the TV player, a
     * document in the office preview.
     */
    private void openItem(FileItem item) {
        if (item == null) {
            return;
        }
        if ("folder".equalsIgnoreCase(item.getType())) {
            openFolder(folderItem(item.getDrive_id(), item.getFile_id(), item.getName()));
        } else if ("video".equalsIgnoreCase(item.getCategory()) || "audio".equalsIgnoreCase(item.getCategory())) {
            play(item);
        } else if ("doc".equalsIgnoreCase(item.getCategory())) {
            DocPreviewActivity.open(this, item);
        } else {
            ToastUtils.toast("暂不支持打开此类文件！");
        }
    }

    /**
     * Records the file in the current user's history (the player keeps its position there) and
     * starts the TV player with it.
     */
    private void play(FileItem item) {
        // The history row is written before the player starts, so it stays even if the player is
        // missing.
        Records.played(item);

        // The player is started by class name, so a missing class shows up only as the
        // ActivityNotFoundException below.
        Intent intent = new Intent().setClassName(this, PLAYER_ACTIVITY);
        intent.putExtra("item", gson.toJson(item));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toast("播放器不可用！");
        }
    }

    /**
     * A long press adds the item to the current user's favourites, or removes it when it is
     * there already.
     */
    private boolean toggleFavorite(FileItem item) {
        // Returning false leaves the long press unconsumed.
        if (item == null || StringUtils.isEmpty(item.getFile_id()) || StringUtils.isEmpty(App.now_user_id)) {
            return false;
        }
        FavoriteRecord favorite = Records.userRow(FavoriteRecord.class, item.getFile_id());
        if (favorite == null) {
            Records.addFavorite(item);
            ToastUtils.toast("添加收藏夹成功！");
        } else {
            favorite.delete();
            ToastUtils.toast("删除收藏夹成功！");
            FolderVo now = current();
            if (now != null && "favorite".equals(now.getFolder().getFile_id())) {
                // The card is removed only when the favourite list is on screen; otherwise that
                // list is reread when it is next opened.
                now.removeItem(item);
            }
        }
        return true;
    }

    private void switchShowType() {
        // A selection of -1 (nothing selected) becomes 0 after the switch.
        int selected = binding.contentList.getSelectedPosition();
        textList = !textList;
        binding.tvShowType.setText(textList ? "网格" : "列表");
        FolderVo vo = current();
        bridgeAdapter.setAdapter(textList ? vo.getFileTextItems() : vo.getFileItems());
        binding.contentList.setNumColumns(columns());
        binding.contentList.setSelectedPosition(Math.max(0, selected));
    }

    /**
     * The four orders of the list; the choice is kept (SpUtils, App) and the folder is listed
     * again in it.
     */
    private void chooseOrder() {
        int checked = 0;
        for (int i = 0; i < ORDER_NAMES.length; i++) {
            // If no entry matches the kept order, the first one is checked.
            if (ORDER_BY[i].equals(App.order_by) && ORDER_DIRECTION[i].equalsIgnoreCase(App.order_direction)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle("排序")
                .setSingleChoiceItems(ORDER_NAMES, checked, (dialog, which) -> {
                    App.order_by = ORDER_BY[which];
                    App.order_direction = ORDER_DIRECTION[which];
                    SpUtils.putString(App.getContext(), "order_by", App.order_by);
                    SpUtils.putString(App.getContext(), "order_direction", App.order_direction);
                    dialog.dismiss();
                    FolderVo now = current();
                    String id = now.getFolder().getFile_id();
                    // Other cached folders are not relisted now; show() relists each one when it
                    // is next opened, since its stored order no longer matches.
                    if (!"history".equals(id) && !"favorite".equals(id)) {
                        startOver(now);
                    }
                })
                .show();
    }

    private void askSearch() {
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        FolderVo now = current();
        // A repeated search starts from the current keyword.
        if ("search".equals(now.getFolder().getFile_id())) {
            input.setText(now.getFolder().getName());
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("搜索文件名")
                .setView(input)
                .setPositiveButton("搜索", (d, which) -> search(input.getText().toString()))
                .setNegativeButton("取消", null)
                .create();
        // The keyboard's search action does what the positive button does.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dialog.dismiss();
                search(input.getText().toString());
                return true;
            }
            return false;
        });
        dialog.show();
    }

    /**
     * Lists the current drive's files whose names match the keyword, above the root.
     */
    private void search(String keyword) {
        keyword = keyword.trim();
        if (keyword.isEmpty()) {
            return;
        }
        FolderVo root = path.get(0);
        path.clear();
        path.add(root);
        // Each drive has one "search" FolderVo. Its name is overwritten because the cached one may
        // still hold an earlier keyword.
        FolderVo vo = cachedFolder(folderItem(driveId, "search", keyword));
        vo.getFolder().setName(keyword);
        reset(vo);
        path.add(vo);
        show(null);
    }

    /**
     * Between the resource drive and the user's backup drive.
     */
    private void switchDrive() {
        UserRecord user = App.nowUserRecord;
        if (isResourceDrive()) {
            if (StringUtils.isEmpty(user.getBackup_drive_id())) {
                ToastUtils.toast("没有备份盘！");
                return;
            }
            openRoot(user.getBackup_drive_id());
        } else {
            openRoot(user.getDrive_id());
        }
    }

    /**
     * Another account logs in on the login screen (as the account list's "add user" does); the
     * stored accounts stay.
     */
    private void switchUser() {
        // The current user is cleared before the login screen opens. CLEAR_TASK also removes this
        // screen and any others in the task.
        App.nowUserRecord = null;
        App.now_user_id = "";
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
