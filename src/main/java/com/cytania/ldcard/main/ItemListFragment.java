/*
 * Shows a navigable file list backed by FlieListViewModel, whose LiveData list is displayed by one
 * SimpleItemRecyclerViewAdapter created on the first delivery. Header buttons, the search box, the
 * sort spinner, the pull-to-refresh layout and row clicks all drive the list through the view
 * model's changeFolder, backFolder, refresh and requestNext calls. A static stack records each
 * folder entered so backFolder can return to it, and jumps to root, search, history, favorites or
 * a file's location clear it first. The adapter's file_id marks the highlighted row: playNext
 * picks the next row by App.playMode and hands it to the host activity's detail fragment, while
 * playItem records a history entry and navigates to the detail screen. matchSubtitle gathers srt
 * rows from the current list and, when enabled in preferences, results from an online subtitle
 * search.
 */
package com.cytania.ldcard.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.databinding.FragmentItemListBinding;
import com.cytania.ldcard.databinding.ItemListContentBinding;
import com.cytania.ldcard.net.ApiClient;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.ldcard.util.ToastUtils;
import com.cytania.ldcard.view.CenterLayoutManager;
import com.cytania.ldcard.view.CircleTransform;
import com.cytania.ldcard.view.SuperEasyRefreshLayout;
import com.cytania.ldcard.viewmodel.FlieListViewModel;
import com.cytania.ldcard.viewmodel.SubtitleVo;
import com.orm.util.NamingHelper;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListFragment extends Fragment {

    /**
     * Obtained from the activity's ViewModelProvider, so the instance lives with the activity
     * rather than with this fragment's view.
     */
    private FlieListViewModel flieListViewModel;
    private SuperEasyRefreshLayout refreshLayout;
    /**
     * Static, so the folder trail is shared by every instance of this fragment and survives view
     * recreation until a jump clears it. Each entry is a folder row that was entered, with dataPos
     * holding its row index at that moment, or a synthetic entry pushed by the open-location
     * dialog.
     */
    private static final Stack<FileItem> fileItems = new Stack<>();
    private FragmentItemListBinding binding;
    private RecyclerView recyclerView;
    /**
     * Null until the first list arrives from the view model; scrollToCenter(null), playNext and
     * matchSubtitle dereference it without a check.
     */
    private SimpleItemRecyclerViewAdapter simpleItemRecyclerViewAdapter;
    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Shared by all three dialogs; each button dismisses through this field, so it always refers
     * to the most recently built dialog.
     */
    private AlertDialog chooseDialog;
    /**
     * Non-null only when the layout contains a detail pane; playItem and image clicks use it to
     * choose the navigation target.
     */
    private View itemDetailFragmentContainer;

    /**
     * Offered for non-folder rows while the list shows history or search results. Building and
     * showing are posted to the handler so they run after the current click handling finishes.
     */
    public void showChooseDialog(View itemView, FileItem fileItem, final String from) {
        handler.post(() -> {
            chooseDialog = new AlertDialog.Builder(getContext())
                    .setTitle("选择打开方式")//设置对话框的标题
                    .setMessage("请选择打开文件位置或播放文件")//设置对话框的内容
                    .setPositiveButton("打开位置", new DialogInterface.OnClickListener() { //设置确定按钮
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            scrollToCenter(0);
                            fileItems.clear();
                            // With an empty origin no entry is pushed, so a later back has nothing
                            // to pop.
                            if(StringUtils.isNotEmpty(from)) {
                                FileItem fileItem_temp = new FileItem();
                                // The synthetic entry makes back return to the origin view:
                                // backFolder pops it, highlights the real parent folder's id and
                                // calls the view model with parent id "history" or "search".
                                // Example: an item in history whose real parent is "abc" leaves
                                // the stack holding {file_id "abc", parent "history"}.
                                fileItem_temp.setFile_id(fileItem.getReal_parent_file_id());
                                fileItem_temp.setParent_file_id(from);
                                fileItems.push(fileItem_temp);
                            }
                            flieListViewModel.changeFolder(fileItem.getReal_parent_file_id(), getSearchKey());
                            chooseDialog.dismiss();
                        }
                    }).setNegativeButton("播放文件", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            playItem(itemView, fileItem);
                            chooseDialog.dismiss();
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chooseDialog.dismiss();
                        }
                    }).create();
            chooseDialog.show();
        });
    }

    /**
     * Returns the trimmed search text, or "" when the layout has no search field. binding is null
     * after onDestroyView, so this must only run while the view exists.
     */
    public String getSearchKey() {
        String searchKey = "";
        EditText editText = binding.search;
        if (editText != null) {
            searchKey = editText.getText().toString().trim();
        }
        return searchKey;
    }

    /**
     * Pops the last entered folder and asks the view model to show its parent with the current
     * search key and the saved row index. The result reports whether an entry was popped; with an
     * empty stack the highlight is cleared and false is returned.
     */
    public boolean backFolder() {
        scrollToCenter(0);
        if (fileItems.size() >= 1) {
            FileItem fileItem = fileItems.pop();
            // Highlights the folder being left, so it is marked in the parent listing.
            simpleItemRecyclerViewAdapter.setFile_id(fileItem.getFile_id());
            flieListViewModel.backFolder(fileItem.getParent_file_id(), getSearchKey(), fileItem.getDataPos());
            return true;
        } else {
            // The adapter is made when the first list arrives, so a back before it has nothing to
            // clear.
            if (simpleItemRecyclerViewAdapter != null) {
                simpleItemRecyclerViewAdapter.setFile_id("");
            }
            return false;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentItemListBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    /**
     * A null position means the highlighted row: getFilePos("") falls back to the adapter's stored
     * file_id. The scroll itself is the plain scrollToPosition of RecyclerView.
     */
    private void scrollToCenter(Integer position) {
        if (position == null) {
            position = simpleItemRecyclerViewAdapter.getFilePos("");
        }
        recyclerView.scrollToPosition(position);
    }

    /**
     * Any exception is swallowed, such as a NullPointerException when the fragment has no
     * activity, so closing the keyboard never interrupts the search.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive() && getActivity().getCurrentFocus() != null) {
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every header view is null-checked because view binding marks a view as nullable when it
     * exists in only some of the layout variants.
     */
    private void initHeaderBtn() {
        //首页按钮
        if (binding.home != null) {
            binding.home.setOnClickListener(view -> {
                scrollToCenter(0);
                fileItems.clear();
                // "root" is the folder id the view model receives for the top level, the same as
                // on first load.
                flieListViewModel.changeFolder("root", getSearchKey());
            });
        }

        //搜索框
        if (binding.search != null) {
            EditText editText = binding.search;
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            editText.setSingleLine(true);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Both a hardware Enter key-down and the keyboard's search action route to the
                    // search button. Returning false leaves the event to default handling.
                    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_SEARCH) {//修改回车键功能
                        binding.searchBtn.performClick();
                        hideKeyboard();
                    }
                    return false;
                }
            });
        }

        //后退
        if (binding.parentFolder != null) {
            binding.parentFolder.setOnClickListener(view -> {
                backFolder();
            });
        }

        //搜索
        if (binding.searchBtn != null) {
            binding.searchBtn.setOnClickListener(view -> {
                hideKeyboard();
                if (binding.search != null) {
                    String searchKey = binding.search.getText().toString();
                    // Blank input is ignored and the current list stays. Otherwise the special
                    // folder id "search" carries the trimmed key, and row clicks later compare the
                    // current folder id with "search".
                    if (searchKey.trim().length() > 0) {
                        scrollToCenter(0);
                        fileItems.clear();
                        flieListViewModel.changeFolder("search", searchKey.trim());
                    }
                }
            });
        }

        //排序
        if (binding.sort != null) {
            Spinner spinner = binding.sort;
            // The spinner index is stored as a string and restored before the listener is
            // attached; a stored value that isn't a number makes parseInt throw.
            String order_pos = SpUtils.getString(App.getContext(), "order_pos");
            if (order_pos != null && order_pos.trim().length() > 0) {
                spinner.setSelection(Integer.parseInt(order_pos));
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // Maps the chosen label to an order field and direction, written both to
                // preferences and to App's static fields. Example: the label 时间降序 stores
                // "updated_at" and "DESC". A label outside the four cases only stores the index,
                // and refresh then uses whatever order App already held.
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    String order = (String) spinner.getItemAtPosition(pos);
                    SpUtils.putString(App.getContext(), "order_pos", pos + "");
                    if ("名称升序".equalsIgnoreCase(order)) {
                        SpUtils.putString(App.getContext(), "order_by", "name");
                        SpUtils.putString(App.getContext(), "order_direction", "ASC");
                        App.order_by = "name";
                        App.order_direction = "ASC";
                    } else if ("名称降序".equalsIgnoreCase(order)) {
                        SpUtils.putString(App.getContext(), "order_by", "name");
                        SpUtils.putString(App.getContext(), "order_direction", "DESC");
                        App.order_by = "name";
                        App.order_direction = "DESC";
                    } else if ("时间升序".equalsIgnoreCase(order)) {
                        SpUtils.putString(App.getContext(), "order_by", "updated_at");
                        SpUtils.putString(App.getContext(), "order_direction", "ASC");
                        App.order_by = "updated_at";
                        App.order_direction = "ASC";
                    } else if ("时间降序".equalsIgnoreCase(order)) {
                        SpUtils.putString(App.getContext(), "order_by", "updated_at");
                        SpUtils.putString(App.getContext(), "order_direction", "DESC");
                        App.order_by = "updated_at";
                        App.order_direction = "DESC";
                    }
                    flieListViewModel.refresh();
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        //播放记录
        if (binding.history != null) {
            // Shows the play history through the special folder id "history".
            binding.history.setOnClickListener(view -> {
                fileItems.clear();
                scrollToCenter(0);
                flieListViewModel.changeFolder("history", getSearchKey());
            });
            // Returning true consumes the long press, so the click listener doesn't also switch to
            // history. The confirm button deletes all HistoryRecord rows.
            binding.history.setOnLongClickListener(v -> {
                handler.post(() -> {
                    chooseDialog = new AlertDialog.Builder(getContext())
                            .setTitle("清空播放记录")//设置对话框的标题
                            .setMessage("是否清空所有播放记录？")//设置对话框的内容
                            .setPositiveButton("清空", new DialogInterface.OnClickListener() { //设置确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    scrollToCenter(0);
                                    HistoryRecord.deleteAll(HistoryRecord.class);
                                    chooseDialog.dismiss();
                                }
                            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    chooseDialog.dismiss();
                                }
                            }).create();
                    chooseDialog.show();
                });
                return true;
            });

        }

        //收藏
        if (binding.favorite != null) {
            // Shows favorites through the special folder id "favorite"; the long press below
            // mirrors the history one for FavoriteRecord.
            binding.favorite.setOnClickListener(view -> {
                fileItems.clear();
                scrollToCenter(0);
                flieListViewModel.changeFolder("favorite", getSearchKey());
            });
            binding.favorite.setOnLongClickListener(v -> {
                handler.post(() -> {
                    chooseDialog = new AlertDialog.Builder(getContext())
                            .setTitle("清空收藏夹")//设置对话框的标题
                            .setMessage("是否清空所有收藏夹？")//设置对话框的内容
                            .setPositiveButton("清空", new DialogInterface.OnClickListener() { //设置确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    scrollToCenter(0);
                                    FavoriteRecord.deleteAll(FavoriteRecord.class);
                                    chooseDialog.dismiss();
                                }
                            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    chooseDialog.dismiss();
                                }
                            }).create();
                    chooseDialog.show();
                });
                return true;
            });
        }

        //头像
        if (binding.header != null) {
            // Loads App.avatar through Picasso with a circular transform; tapping the avatar opens
            // SettingsActivity.
            Picasso.get().load(App.avatar).transform(new CircleTransform()).into(binding.header);
            binding.header.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), SettingsActivity.class);
                startActivity(intent);
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners set here only run on later user input, after flieListViewModel has been
        // assigned below.
        initHeaderBtn();

        recyclerView = binding.itemList;
        LinearLayoutManager linearLayoutManager = new CenterLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout = binding.swipeLayout;
        //顶部刷新
        flieListViewModel = new ViewModelProvider(getActivity()).get(FlieListViewModel.class);

        // The view model receives the refresh layout; pulling up requests the next page and
        // pulling down reloads the current list.
        flieListViewModel.setRefreshLayout(refreshLayout);
        refreshLayout.setOnLoadMoreListener(() -> {
            flieListViewModel.requestNext();
        });

        refreshLayout.setOnRefreshListener(() -> {
            flieListViewModel.refresh();
        });

        // Looked up on this fragment's own view and found only in layouts with a detail pane.
        itemDetailFragmentContainer = view.findViewById(R.id.item_detail_nav_container);

        // Must follow the view model assignment because it subscribes to the list and triggers the
        // first load.
        setupRecyclerView(recyclerView, itemDetailFragmentContainer);
    }

    private void setupRecyclerView(
            @NonNull RecyclerView recyclerView,
            View itemDetailFragmentContainer
    ) {

        // The adapter keeps the list object from the first delivery, and later deliveries only
        // call notifyDataSetChanged. New contents therefore show only when the view model changes
        // that same list in place. The lambda parameter fileItems hides the static stack inside
        // this block.
        flieListViewModel.getFileListResult().observe(
                getViewLifecycleOwner(), fileItems -> {
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(
                                simpleItemRecyclerViewAdapter = new SimpleItemRecyclerViewAdapter(
                                        recyclerView, fileItems,
                                        itemDetailFragmentContainer
                                ));
                    } else {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    // On a first page, the scroll to the highlighted row waits 100 ms, giving the
                    // RecyclerView time to lay out the new rows first.
                    if (flieListViewModel.page == 1) {
                        handler.postDelayed(() -> {
                            scrollToCenter(null);
                        }, 100);
                    }

                });

        // Each new view starts at root with an empty trail, even though the static stack outlived
        // the previous view.
        fileItems.clear();
        flieListViewModel.changeFolder("root", getSearchKey());
    }

    /**
     * Advances from the highlighted row, or from row 0 if none is highlighted. It needs the
     * adapter to exist and the activity to be an ItemDetailHostActivity.
     */
    public void playNext() {
        int filePos = simpleItemRecyclerViewAdapter.getFilePos("");
        final int[] nowDataPos = {filePos == -1 ? 0 : filePos};
        List<FileItem> now_list = simpleItemRecyclerViewAdapter.getmValues();
        //接近列表末尾时自动加载下一页
        if (nowDataPos[0] >= (now_list.size() - flieListViewModel.getRows() / 2)) {
            flieListViewModel.requestNext();
        }
        // Random mode draws indices until it finds a video or audio item whose has_played flag is
        // false. It gives up and plays nothing after at least as many draws as the list has items.
        // Draws are with replacement, so an unplayed item can still be missed. An empty list makes
        // nextInt throw.
        if (App.playMode == 2) {//随机播放
            Random rand = new Random();
            int i = 0;
            int startId = rand.nextInt(now_list.size());
            FileItem item = now_list.get(startId);
            nowDataPos[0] = startId;
            while (item.isHas_played() || !("video".equalsIgnoreCase(item.getCategory()) || "audio".equalsIgnoreCase(item.getCategory()))) {
                i++;
                startId = rand.nextInt(now_list.size());
                nowDataPos[0] = startId;
                item = now_list.get(startId);
                if (i >= now_list.size()) {
                    return;
                }
            }
        } else if (App.playMode == 3) {//单独播放
        } else {//顺序播放
            // Sequential mode scans forward from the row after the current one for the first video
            // or audio row, skipping folders and other files.
            int i = nowDataPos[0];
            boolean found = false;
            while (i < now_list.size() - 1) {
                i++;
                FileItem item = now_list.get(i);
                if ("video".equalsIgnoreCase(item.getCategory()) || "audio".equalsIgnoreCase(item.getCategory())) {
                    found = true;
                    break;
                }
            }
            // Playback stops when no video or audio row follows the current item, instead of
            // repeating the item or playing a non-media row.
            if (!found) {
                return;
            }
            nowDataPos[0] = i;
        }

        // Clears the old highlight if that row is on screen; an off-screen row gets no holder, and
        // onBindViewHolder recolors it when it is bound again.
        SimpleItemRecyclerViewAdapter.ViewHolder viewHolder = (SimpleItemRecyclerViewAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(simpleItemRecyclerViewAdapter.getFilePos(""));
        if (viewHolder != null) {
            viewHolder.linearLayout.setBackgroundResource(android.R.color.transparent);
        }

        FileItem item = now_list.get(nowDataPos[0]);
        //顺序播放模式下使用smoothScrollToPosition定位
        if (App.playMode == 1) {
            recyclerView.smoothScrollToPosition(nowDataPos[0]);
        } else {
            scrollToCenter(nowDataPos[0]);
        }
        // The 100 ms delay lets the scroll bring the target row on screen before its holder is
        // looked up. A null holder means the row is still off-screen, and binding highlights it
        // later once file_id is set.
        handler.postDelayed(() -> {
            SimpleItemRecyclerViewAdapter.ViewHolder holder = (SimpleItemRecyclerViewAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(simpleItemRecyclerViewAdapter.getFilePos(item.getFile_id()));
            if (holder != null) {
                holder.linearLayout.setBackgroundResource(R.color.blue_light);
            }
        }, 100);
        // Without a detail fragment nothing plays and file_id stays on the old row. Unlike
        // playItem, this path writes no history record.
        ItemDetailFragment detailFragment = ((ItemDetailHostActivity) getActivity()).getItemDetailFragment();
        if (detailFragment != null) {
            handler.post(() -> {
                detailFragment.playFile(item.getDrive_id(), item.getFile_id(), item.getName(), item.getCategory(), false);
                // Updating file_id after playback starts makes the next playNext call continue
                // from this row.
                simpleItemRecyclerViewAdapter.setFile_id(item.getFile_id());
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding; getSearchKey and the header listeners must not run after this.
        binding = null;
    }

    /**
     * Returns every srt row in the current list, regardless of name, followed by online matches.
     */
    public List<SubtitleVo> matchSubtitle(String fileName) {
        // Online results are kept when their name contains any space-separated word of the file
        // name. Example: "Movie 2020.mkv" gives "Movie" and "2020.mkv", so "Movie.chs.srt"
        // matches. Consecutive spaces produce an empty word, which every name contains, so every
        // result then passes.
        String[] fileNames = fileName.split(" ");
        List<SubtitleVo> subtitles = new ArrayList<>();
        Iterator<FileItem> iterator = simpleItemRecyclerViewAdapter.getmValues().iterator();
        while (iterator.hasNext()) {
            FileItem fileItem = iterator.next();
            if ("srt".equalsIgnoreCase(fileItem.getCategory())) {
                SubtitleVo subtitle = new SubtitleVo();
                subtitle.setSubtitle(fileItem.getName());
                subtitle.setDrive_id(fileItem.getDrive_id());
                subtitle.setFile_id(fileItem.getFile_id());
                // The type tells later code where the subtitle comes from: "ali" entries keep
                // drive and file ids from the list, while "shooter" entries store the remote
                // numeric id as file_id with an empty drive_id.
                subtitle.setType("ali");
                subtitle.setName("云盘：" + fileItem.getName());
                subtitles.add(subtitle);

            }
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean is_shooter = sharedPreferences.getBoolean("is_shooter", false);
        String shooter_token = sharedPreferences.getString("shooter_token", "").trim();
        // Online lookup runs only when the is_shooter preference is on and a non-blank token is
        // stored.
        if (is_shooter && StringUtils.isNotEmpty(shooter_token)) {
            try {
                // Asks for at most 15 results from the first offset; the file name is URL-encoded
                // as the query.
                String answer = ApiClient.getWithOutToken("https://api.assrt.net/v1/sub/search?token=" + shooter_token + "&q=" + URLEncoder.encode(fileName, "UTF-8") + "&cnt=15&pos=0&filelist=1");
                JSONObject jsonObject = new JSONObject(answer);
                JSONArray jsonArray = jsonObject.getJSONObject("sub").getJSONArray("subs");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject sub = jsonArray.getJSONObject(i);
                    String nativeName = sub.getString("native_name");
                    String filename = sub.getString("filename");
                    long id = sub.getLong("id");
                    // Falls back to the plain file name when the result has no native name.
                    if (StringUtils.isEmpty(nativeName)) {
                        nativeName = filename;
                    }
                    boolean isContain = false;
                    for (String fname : fileNames) {
                        if (nativeName.contains(fname)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (isContain) {
                        SubtitleVo subtitle = new SubtitleVo();
                        subtitle.setSubtitle(nativeName);
                        subtitle.setDrive_id("");
                        subtitle.setFile_id(id + "");
                        subtitle.setType("shooter");
                        subtitle.setName("射手：" + nativeName);
                        subtitles.add(subtitle);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return subtitles;
    }

    /**
     * Video and audio get a history entry keyed by file id: a new record starts with elapsed 0,
     * while an existing one keeps its progress and only updates its timestamp. Every item, media
     * or not, then navigates to the detail screen with drive id, file id, name and category.
     */
    public void playItem(View view, FileItem fileItem) {
        if ("video".equalsIgnoreCase(fileItem.getCategory()) || "audio".equalsIgnoreCase(fileItem.getCategory())) {
            String record_tablename = NamingHelper.toSQLName(HistoryRecord.class);
            // Only the first matching record is updated if several share a file id.
            List<HistoryRecord> records = HistoryRecord.findWithQuery(HistoryRecord.class, "SELECT * FROM " + record_tablename + " WHERE FILEID = ? ", fileItem.getFile_id());
            HistoryRecord historyRecord;
            if (records.isEmpty()) {
                historyRecord = new HistoryRecord();

                historyRecord.setDrive_id(fileItem.getDrive_id());
                historyRecord.setFile_id(fileItem.getFile_id());
                historyRecord.setName(fileItem.getName());
                historyRecord.setType(fileItem.getType());
                historyRecord.setCategory(fileItem.getCategory());
                historyRecord.setParent_file_id(fileItem.getReal_parent_file_id());
                historyRecord.setUpdate_time(new Date().getTime());
                historyRecord.setElapsed(0L);
            } else {
                historyRecord = records.get(0);
                historyRecord.setUpdate_time(new Date().getTime());
            }
            historyRecord.save();
        }
        Bundle bundle = new Bundle();

        bundle.putString("drive_id", fileItem.getDrive_id());
        bundle.putString("file_id", fileItem.getFile_id());
        bundle.putString("item_name", fileItem.getName());
        bundle.putString("item_category", fileItem.getCategory());

        // In the two-pane layout the detail pane's own nav controller shows the detail
        // destination; otherwise the clicked view's controller follows the list-to-detail action.
        if (itemDetailFragmentContainer != null) {
            Navigation.findNavController(itemDetailFragmentContainer)
                    .navigate(R.id.fragment_item_detail, bundle);
        } else {
            Navigation.findNavController(view).navigate(R.id.show_item_detail, bundle);
        }
    }

    /**
     * Holds the view model's list and the id of the highlighted row, which both the fragment and
     * the row click handlers update.
     */
    @SuppressWarnings("unchecked")
    public class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {

        private final List<FileItem> mValues;
        private final RecyclerView mRecyclerView;
        private final View mItemDetailFragmentContainer;
        private String file_id;

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        /**
         * An empty argument means the stored highlighted id. Ids are compared ignoring case, and
         * -1 comes back when nothing matches or an exception is thrown. Example: with file_id "X"
         * stored, getFilePos("") returns the index of the row whose id is X.
         */
        public int getFilePos(String file_id) {
            try {
                if (StringUtils.isEmpty(file_id)) {
                    file_id = this.file_id;
                }
                int size = mValues.size();
                for (int i = 0; i < size; i++) {
                    if (StringUtils.isNotEmpty(mValues.get(i).getFile_id()) && StringUtils.isNotEmpty(mValues.get(i).getFile_id()) && mValues
                            .get(i).getFile_id().equalsIgnoreCase(file_id)) {
                        return i;
                    }
                }
            } catch (Exception e) {
            }
            return -1;
        }

        SimpleItemRecyclerViewAdapter(
                RecyclerView recyclerView, List<FileItem> items, View itemDetailFragmentContainer
        ) {
            mValues = items;
            mItemDetailFragmentContainer = itemDetailFragmentContainer;
            mRecyclerView = recyclerView;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType
        ) {
            ItemListContentBinding binding = ItemListContentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding);
        }

        public List<FileItem> getmValues() {
            return mValues;
        }

        @Override
        public void onBindViewHolder(
                @NonNull final ViewHolder holder,
                int position
        ) {
            // Folder and up rows take their icon from the type; other rows from the category, and
            // unknown categories get the generic file icon.
            FileItem fileItem = mValues.get(position);
            if ("folder".equalsIgnoreCase(fileItem.getType())) {
                holder.iconView.setImageResource(R.drawable.folder);
            } else if ("up".equalsIgnoreCase(fileItem.getType())) {
                holder.iconView.setImageResource(R.drawable.back_arrow);
            } else if ("video".equalsIgnoreCase(fileItem.getCategory())) {
                holder.iconView.setImageResource(R.drawable.video);
            } else if ("audio".equalsIgnoreCase(fileItem.getCategory())) {
                holder.iconView.setImageResource(R.drawable.audio);
            } else if ("image".equalsIgnoreCase(fileItem.getCategory())) {
                holder.iconView.setImageResource(R.drawable.image);
            } else if ("doc".equalsIgnoreCase(fileItem.getCategory())) {
                holder.iconView.setImageResource(R.drawable.doc);
            } else if ("zip".equalsIgnoreCase(fileItem.getCategory())) {
                holder.iconView.setImageResource(R.drawable.zip);
            } else if ("srt".equalsIgnoreCase(fileItem.getCategory())) {
                holder.iconView.setImageResource(R.drawable.srt);
            } else {
                holder.iconView.setImageResource(R.drawable.file);
            }
            holder.mContentView.setText(fileItem.getName());
            // Every bind resets the background, so recycled holders never keep another row's
            // highlight.
            if (fileItem.getFile_id() != null && fileItem.getFile_id().equalsIgnoreCase(file_id)) {
                holder.linearLayout.setBackgroundResource(R.color.blue_light);
            } else {
                holder.linearLayout.setBackgroundResource(android.R.color.transparent);
            }
            // The listeners below read the item from this tag, so they act on the row the holder
            // currently shows.
            holder.itemView.setTag(mValues.get(position));

            // A long press toggles favorite: it adds a record when the file id has none, otherwise
            // it deletes the first one found, and a toast confirms either way.
            holder.linearLayout.setOnLongClickListener(v -> {
                FileItem item = (FileItem) v.getTag();
                String record_tablename = NamingHelper.toSQLName(FavoriteRecord.class);
                List<FavoriteRecord> records = FavoriteRecord.findWithQuery(FavoriteRecord.class, "SELECT * FROM " + record_tablename + " WHERE FILEID = ? ", item.getFile_id());
                if(records.isEmpty()) {
                    FavoriteRecord record = new FavoriteRecord();
                    record.setDrive_id(item.getDrive_id());
                    record.setFile_id(item.getFile_id());
                    record.setName(item.getName());
                    record.setType(item.getType());
                    record.setCategory(item.getCategory());
                    record.setParent_file_id(item.getReal_parent_file_id());
                    record.setUpdate_time(new Date().getTime());
                    record.save();

                    ToastUtils.show(mRecyclerView.getContext(), "添加收藏夹成功！");
                } else {
                    FavoriteRecord record = records.get(0);
                    record.delete();
                    ToastUtils.show(mRecyclerView.getContext(), "删除收藏夹成功！");
                }

                return true;
            });
            // Moves the highlight to this row, then acts by type: enter a folder, go back for an
            // up row, offer the choice dialog in history or search, open images in the document
            // viewer, or play media. Any other category is only highlighted.
            holder.linearLayout.setOnClickListener(view -> {
                FileItem fileItem_now = (FileItem) view.getTag();

                ViewHolder viewHolder = (ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(getFilePos(""));
                if (viewHolder != null) {
                    viewHolder.linearLayout.setBackgroundResource(android.R.color.transparent);
                }
                file_id = fileItem_now.getFile_id();
                holder.linearLayout.setBackgroundResource(R.color.blue_light);
                recyclerView.smoothScrollToPosition(getFilePos(file_id));
                if ("folder".equalsIgnoreCase(fileItem.getType())) {
                    scrollToCenter(0);
                    // getFilePos("") now finds this folder row because file_id was just set, so
                    // back later restores the parent list with this row marked.
                    fileItem_now.setDataPos(getFilePos(""));
                    fileItems.push(fileItem_now);//进入新文件夹前，保存当前文件夹。
                    flieListViewModel.changeFolder(fileItem_now.getFile_id(), getSearchKey());
                } else if ("up".equalsIgnoreCase(fileItem.getType())) {
                    backFolder();
                } else {
                    if ("history".equalsIgnoreCase(flieListViewModel.getNow_folder_id()) || "search".equalsIgnoreCase(
                            flieListViewModel.getNow_folder_id())) {
                        showChooseDialog(view, fileItem_now, flieListViewModel.getNow_folder_id());
                    } else if ("image".equalsIgnoreCase(fileItem_now.getCategory())) {
                        // Image rows navigate without arguments.
                        if (itemDetailFragmentContainer != null) {
                            Navigation.findNavController(itemDetailFragmentContainer)
                                    .navigate(R.id.item_detail_doc_fragment, null);
                        } else {
                            Navigation.findNavController(view).navigate(R.id.show_item_doc_detail, null);
                        }
                    } else if ("video".equalsIgnoreCase(fileItem_now.getCategory()) || "audio".equalsIgnoreCase(
                            fileItem_now.getCategory())) {
                        playItem(view, fileItem_now);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        /**
         * Caches the row's views; the bg layout receives both the highlight color and the click
         * listeners.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView mContentView;
            final ImageView iconView;
            final LinearLayout linearLayout;

            ViewHolder(ItemListContentBinding binding) {
                super(binding.getRoot());
                mContentView = binding.content;
                iconView = binding.icon;
                linearLayout = binding.bg;
            }

        }
    }
}
