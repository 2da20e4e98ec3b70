/*
 * Shows a centred TV popup for choosing subtitles for the playing video and switching them on or
 * off. Rows come from three sources: the list passed to the constructor, a search of the video's
 * cloud folder for subtitle files, and a paged search of the shooter service by name. All rows
 * share one adapter, and network callbacks hand every change back through a Handler so the adapter
 * is only touched on that handler's thread. Clicking a row picks a loading path from its type. An
 * "inside" row switches an embedded track, an "ali" row loads a URL, and a "shooter" row fetches
 * the entry's files and opens a second picker. A global focus listener repaints the backgrounds of
 * focused and unfocused views so the remote's focus stays visible.
 */
package com.cytania.ldcard.tv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.extend.CenterListPopup;
import com.cytania.ldcard.extend.CenterListPopupOnclickListener;
import com.cytania.ldcard.extend.CenterListVo;
import com.cytania.ldcard.extend.TvSrtPresenter;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.net.ApiClient;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.SubtitleVo;
import com.cytania.ldcard.util.ToastUtils;
import com.cytania.ldcard.view.exosubtitle.GSYExoSubTitlePlayer;
import com.cytania.ldcard.view.exosubtitle.TvPlayerVideoView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvSrtListPopup extends CenterPopupView {
    /**
     * Bound to the looper of the thread that builds the popup; background callbacks post adapter
     * changes and the shooter picker through it, so its queue fixes the order in which they run.
     */
    private final Handler handler = new Handler();
    private VerticalGridView verticalGridView;
    private Context context;
    private FileItem fileItem;
    /**
     * Single data source for the grid, drawn by TvSrtPresenter. The constructor seeds it, the
     * cloud and shooter searches append to it, and nothing here removes rows, so results pile up
     * across searches.
     */
    private ArrayObjectAdapter subtitleVos = new ArrayObjectAdapter(new TvSrtPresenter());
    /**
     * Page number for the shooter name search. It starts at 1, goes back to 1 when the searched
     * name changes, and rises by one after each non-empty page, so pressing search again with the
     * same name fetches the next page.
     */
    private int shooterPage = 1;
    private View rootView;
    private TextView srtStatusView;
    private Button srt_switch;
    private ItemBridgeAdapter itemBridgeAdapter;
    private String name;
    /**
     * Set in onCreate so the anonymous listeners can reach the popup's own findViewById.
     */
    private TvSrtListPopup self;
    private TvPlayerVideoView playerVideoView;
    /**
     * Paging marker handed to searchSrtFiles when the cloud folder is searched.
     */
    private String next_marker = "first";

    /**
     * Only a non-null, non-empty list is copied in, at index 0 of the adapter. Views are not
     * looked up until onCreate, so changeSrtEnable cannot run before the popup has been created.
     */
    public TvSrtListPopup(Context context, FileItem fileItem, String name, List<SubtitleVo> subtitleVos, TvPlayerVideoView playerVideoView, View rootView) {
        super(context);
        this.fileItem = fileItem;
        this.context = context;
        this.rootView = rootView;
        if (subtitleVos != null && !subtitleVos.isEmpty()) {
            this.subtitleVos.addAll(0, subtitleVos);
        }
        this.name = name;
        this.playerVideoView = playerVideoView;
    }

    /**
     * Pushes the flag to the player first, then updates the status label and the toggle button.
     * The button always names the opposite action, so it reads "off" while subtitles are on. Uses
     * srtStatusView and srt_switch, which onCreate assigns.
     */
    public void changeSrtEnable(boolean showSrt) {
        playerVideoView.setShowSrt(showSrt);
        if (showSrt) {
            srtStatusView.setText("字幕状态：开启");
            srt_switch.setText("关闭");
        } else {
            srtStatusView.setText("字幕状态：关闭");
            srt_switch.setText("开启");
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        self = this;
        srtStatusView = findViewById(R.id.srt_status);
        srt_switch = findViewById(R.id.srt_switch);
        // Matches the label and button to the player's current state before any interaction.
        changeSrtEnable(playerVideoView.isShowSrt());
        srt_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state back from the player rather than from a cached flag, so the
                // toggle stays correct when a row click has already turned subtitles on.
                changeSrtEnable(!playerVideoView.isShowSrt());
            }
        });
        verticalGridView = findViewById(R.id.recyclerView);
        // With the grid itself unfocusable, D-pad focus lands on its rows instead of the
        // container.
        verticalGridView.setFocusable(false);
        itemBridgeAdapter = new ItemBridgeAdapter();
        itemBridgeAdapter.setAdapter(subtitleVos);
        verticalGridView.setAdapter(itemBridgeAdapter);
        // Runs once for each view holder the grid creates. Listeners are attached here and find
        // their data through the row's tag at click time, so recycled views always act on the row
        // they currently show.
        itemBridgeAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(ItemBridgeAdapter.ViewHolder viewHolder) {
                // 点击切换字幕，长按不处理
                viewHolder.itemView
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any exception while handling the click, such as a missing tag, a
                                // failed cast or an unparsable index, is caught and the click does
                                // nothing.
                                try {
                                    SubtitleVo subtitleVo = (SubtitleVo) v
                                            .getTag();
                                    // The row's type decides how it loads. "inside" picks an
                                    // embedded track, "ali" loads a remote file URL, and "shooter"
                                    // fetches the entry's downloadable files. Any other type is
                                    // ignored.
                                    if ("inside".equalsIgnoreCase(
                                            subtitleVo.getType())) {
                                        // For embedded tracks file_id holds the track index as
                                        // text. For example, "2" selects track 2 on the exo player
                                        // behind the video view.
                                        int index = Integer
                                                .parseInt(subtitleVo
                                                        .getFile_id());
                                        // The cast assumes the video view is backed by
                                        // GSYExoSubTitlePlayer. If it is not, the
                                        // ClassCastException is swallowed by the enclosing catch.
                                        GSYExoSubTitlePlayer exoPlay = (GSYExoSubTitlePlayer) playerVideoView
                                                .getGSYVideoManager()
                                                .getPlayer()
                                                .getMediaPlayer();
                                        exoPlay.changeSrtTrack(index);
                                        changeSrtEnable(true);
                                    } else if ("ali".equalsIgnoreCase(
                                            subtitleVo.getType())) {
                                        changeSrtEnable(true);
                                        // The added parameter starts with "&", so the row URL is
                                        // expected to carry a query string already. For example,
                                        // ext "srt" turns url "...?x=1" into
                                        // "...?x=1&snail_ext=srt".
                                        playerVideoView.changeSubtitle(subtitleVo
                                                .getUrl()
                                                + "&snail_ext="
                                                + subtitleVo.getExt());

                                    } else if ("shooter".equalsIgnoreCase(
                                            subtitleVo.getType())) {
                                        // Shooter lookups need two preferences: the is_shooter
                                        // switch and a non-blank shooter_token, which is trimmed
                                        // before use.
                                        SharedPreferences prefs = PreferenceManager
                                                .getDefaultSharedPreferences(getContext());
                                        boolean is_shooter = prefs
                                                .getBoolean("is_shooter", false);
                                        String shooterToken = prefs
                                                .getString("shooter_token", "")
                                                .trim();
                                        // Uses a built-in token only when none is stored and the
                                        // current user id equals the fixed value checked here.
                                        if (StringUtils.isEmpty(shooterToken)
                                                && "YOUR_USER_ID"
                                                .equalsIgnoreCase(
                                                        App.now_user_id)) {
                                            shooterToken = "YOUR_SHOOTER_TOKEN";
                                        }
                                        // If the switch is off or there is still no token, the
                                        // click does nothing and shows no message.
                                        if (is_shooter
                                                && StringUtils
                                                .isNotEmpty(shooterToken)) {
                                            String finalShooterToken = shooterToken;
                                            // Keeps the clicked row's shooter id so every expanded
                                            // entry points back to the same entry.
                                            String parentFileId = subtitleVo.getFile_id();
                                            // The detail request blocks, so it runs on a new
                                            // thread. Only showShooterDialog is posted back to the
                                            // handler.
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    // Collects this entry's files into a local list that
                                                    // shadows the adapter field. The result goes only to
                                                    // the picker dialog, never into the grid.
                                                    final List<SubtitleVo> subtitleVos = new ArrayList<SubtitleVo>();
                                                    try {
                                                        String result = ApiClient
                                                                .getWithOutToken("https://api.assrt.net/v1/sub/detail?token="
                                                                        + finalShooterToken
                                                                        + "&id="
                                                                        + subtitleVo
                                                                        .getFile_id());
                                                        JSONObject sub = new JSONObject(
                                                                result)
                                                                .getJSONObject("sub");
                                                        JSONArray jsonArray = sub
                                                                .getJSONArray("subs");
                                                        int jsonArraySize = jsonArray
                                                                .length();
                                                        for (int j = 0; j < jsonArraySize; j++) {
                                                            JSONObject subJsonObject = jsonArray
                                                                    .getJSONObject(j);
                                                            String subFileName = subJsonObject
                                                                    .getString("filename");
                                                            // An archive name, matched by a case-sensitive
                                                            // substring check for .zip, .rar or .7z, expands
                                                            // into one row per file in its filelist, with names
                                                            // lowercased. For example, "Pack.zip" holding
                                                            // "A.srt" and "B.ass" gives rows "a.srt" and
                                                            // "b.ass", each with its own URL.
                                                            if (subFileName
                                                                    .contains(".zip")
                                                                    || subFileName
                                                                    .contains(".rar")
                                                                    || subFileName
                                                                    .contains(".7z")) {
                                                                JSONArray fileList = subJsonObject
                                                                        .getJSONArray("filelist");
                                                                int fileListSize = fileList
                                                                        .length();
                                                                for (int k = 0; k < fileListSize; k++) {
                                                                    JSONObject fileObject = fileList
                                                                            .getJSONObject(k);
                                                                    String name = fileObject
                                                                            .getString(
                                                                                    "f")
                                                                            .toLowerCase();
                                                                    String url = fileObject
                                                                            .getString("url");
                                                                    SubtitleVo subtitleVo = new SubtitleVo();
                                                                    subtitleVo.setSubtitle(name);
                                                                    subtitleVo
                                                                            .setDrive_id("");
                                                                    subtitleVo
                                                                            .setFile_id(parentFileId);
                                                                    subtitleVo
                                                                            .setType("shooter");
                                                                    subtitleVo
                                                                            .setName(name);
                                                                    subtitleVo
                                                                            .setUrl(url);
                                                                    subtitleVos
                                                                            .add(subtitleVo);
                                                                }
                                                            } else if (!subJsonObject
                                                                    .isNull("url")) {
                                                                String url = subJsonObject
                                                                        .getString("url");
                                                                if (StringUtils
                                                                        .isNotEmpty(url)) {
                                                                    SubtitleVo subtitleVo = new SubtitleVo();
                                                                    subtitleVo
                                                                            .setSubtitle(subFileName);
                                                                    subtitleVo
                                                                            .setDrive_id("");
                                                                    subtitleVo
                                                                            .setFile_id(parentFileId);
                                                                    subtitleVo
                                                                            .setType("shooter");
                                                                    subtitleVo
                                                                            .setName(subFileName);
                                                                    subtitleVo
                                                                            .setUrl(url);
                                                                    subtitleVos
                                                                            .add(subtitleVo);
                                                                }
                                                            }
                                                        }
                                                        // The picker opens even when no rows were collected,
                                                        // in which case it shows an empty list.
                                                        handler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showShooterDialog(subtitleVos);
                                                            }
                                                        });
                                                    } catch (Exception exception) {
                                                        exception
                                                                .printStackTrace();
                                                        ToastUtils.toast("获取射手字幕失败！" + exception.getLocalizedMessage());
                                                    }
                                                }
                                            }.start();

                                        }
                                    }

                                } catch (Exception e) {

                                }

                            }
                        });
                // Returning false leaves long presses unconsumed, so they get the default
                // handling.
                viewHolder.itemView
                        .setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                return false;
                            }
                        });

            }

        });
        //设置搜索名称
        EditText editSrt = findViewById(R.id.srt_name);
        // Fills the search field with the name passed to the constructor so a search can start
        // without typing.
        editSrt.setText(name);
        editSrt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editSrt.setSingleLine(true);
        editSrt.setInputType(InputType.TYPE_CLASS_TEXT);
        editSrt.setOnEditorActionListener((v, actionId, event) -> {
            // Remote keys and IMEs report Enter, D-pad centre or the search action differently, so
            // all three start the search; a key starts it once, on its press.
            if ((event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER))
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                //输入完成
                String name = editSrt.getText().toString();
                // If the text is empty, the action is not consumed and no search starts.
                if (StringUtils.isNotEmpty(name)) {
                    playerVideoView.setSrtMatchName(name);
                    // Starts the search by clicking the shooter button, so keyboard and button
                    // searches share one code path. The match name is saved just before the click.
                    self.findViewById(R.id.get_shooter_srt).performClick();
                    return true;
                }
            }
            return false;
        });
        // 获取云盘字幕
        self.findViewById(R.id.get_file_srt).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Builds a stand-alone folder item from the video's real parent id and
                        // drive id, so the cloud search covers the folder that holds the video.
                        FileItem pFile = new FileItem();
                        pFile.setFile_id(fileItem
                                .getReal_parent_file_id());
                        pFile.setDrive_id(fileItem
                                .getDrive_id());
                        // Lists up to 100 entries of type folder directly under the parent,
                        // starting from marker "first", so subfolders are searched as well.
                        AliUtils.getFolderFiles(pFile, "folder", "first", "", 100,
                                new Callback() {

                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        List<FileItem> fileItems = new ArrayList<FileItem>();
                                        try {
                                            // The parent folder is added before parsing, so
                                            // searchSrtFiles gets at least that folder even if the
                                            // listing body cannot be read or parsed.
                                            fileItems.add(pFile);
                                            String result = response.body()
                                                    .string();
                                            JSONObject answer = new JSONObject(
                                                    result);
                                            JSONArray jsonArray = answer
                                                    .getJSONArray("responses");
                                            if (jsonArray != null
                                                    && jsonArray.length() > 0) {
                                                JSONObject bodyJsonObject = jsonArray
                                                        .getJSONObject(0)
                                                        .getJSONObject("body");
                                                boolean hasNext = false;
                                                String marker = "";
                                                hasNext = !bodyJsonObject.isNull("next_marker");
                                                if (hasNext) {
                                                    marker = bodyJsonObject.getString("next_marker");
                                                }
                                                // Each listed item becomes a FileItem, with the
                                                // listed parent_file_id stored as both its real and
                                                // its plain parent id.
                                                JSONArray itemsarray = bodyJsonObject
                                                        .getJSONArray("items");
                                                int jsonArraySize = itemsarray.length();
                                                for (int i = 0; i < jsonArraySize; i++) {
                                                    JSONObject fileJsonObject = itemsarray
                                                            .getJSONObject(i);
                                                    FileItem fileItem = new FileItem();
                                                    fileItem.setFile_id(fileJsonObject
                                                            .getString("file_id"));
                                                    fileItem.setType(fileJsonObject
                                                            .getString("type"));
                                                    fileItem.setReal_parent_file_id(fileJsonObject
                                                            .getString("parent_file_id"));
                                                    fileItem.setDrive_id(fileJsonObject
                                                            .getString("drive_id"));
                                                    fileItem.setParent_file_id(fileJsonObject
                                                            .getString("parent_file_id"));
                                                    fileItem.setName(fileJsonObject
                                                            .getString("name"));
                                                    fileItems.add(fileItem);
                                                }
                                            }

                                        } catch (Exception e) {

                                        } finally {
                                            // Placed in finally so the subtitle search runs
                                            // whether parsing succeeded or threw. A listing
                                            // failure that reaches onFailure does nothing and
                                            // starts no search.
                                            AliUtils.searchSrtFiles(fileItems, next_marker, new Callback() {

                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                }

                                                @Override
                                                public void onResponse(Call call, final Response response) throws IOException {
                                                    try {
                                                        String result = response.body().string();
                                                        JSONObject answer = new JSONObject(result);
                                                        JSONArray jsonArray = answer
                                                                .getJSONArray("responses");
                                                        if (jsonArray != null
                                                                && jsonArray.length() > 0) {
                                                            int jsonArraySize = jsonArray.length();
                                                            // Each element of "responses" carries its own body
                                                            // of matches. Every item becomes an "ali" row that
                                                            // keeps the URL and file extension needed when it is
                                                            // clicked, and its label gets a cloud prefix.
                                                            for (int i = 0; i < jsonArraySize; i++) {
                                                                JSONObject bodyJsonObject = jsonArray
                                                                        .getJSONObject(i)
                                                                        .getJSONObject("body");
                                                                JSONArray itemsarray = bodyJsonObject
                                                                        .getJSONArray("items");
                                                                int itemsarraySize = itemsarray
                                                                        .length();
                                                                for (int j = 0; j < itemsarraySize; j++) {
                                                                    JSONObject fileJsonObject = itemsarray
                                                                            .getJSONObject(j);
                                                                    SubtitleVo subtitleVo = new SubtitleVo();
                                                                    subtitleVo
                                                                            .setSubtitle(fileJsonObject
                                                                                    .getString("name"));
                                                                    subtitleVo
                                                                            .setDrive_id(fileJsonObject
                                                                                    .getString("drive_id"));
                                                                    subtitleVo
                                                                            .setFile_id(fileJsonObject
                                                                                    .getString("file_id"));
                                                                    subtitleVo
                                                                            .setUrl(fileJsonObject.getString("url"));
                                                                    subtitleVo.setExt(fileJsonObject.getString("file_extension"));
                                                                    subtitleVo
                                                                            .setType("ali");
                                                                    subtitleVo
                                                                            .setName("云盘："
                                                                                    + fileJsonObject
                                                                                    .getString("name"));
                                                                    // The adapter is only changed on the main thread.
                                                                    handler.post(() -> subtitleVos.add(subtitleVo));
                                                                }
                                                            }
                                                            // Posted after all the row additions on the same
                                                            // handler. Posted runnables run in order, so the
                                                            // grid refreshes only once every row is in.
                                                            handler.post(() -> itemBridgeAdapter
                                                                    .notifyDataSetChanged());
                                                        }
                                                    } catch (Exception e) {
                                                        // A missing field or bad JSON in the search result
                                                        // shows a toast with the error. Rows posted before
                                                        // the failure still appear.
                                                        ToastUtils.toast("获取云盘字幕失败！" + e.getLocalizedMessage());
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });

        // 获取射手字幕
        self.findViewById(R.id.get_shooter_srt).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the live text of the field, not the name given to the constructor.
                        String name = ((TextView) findViewById(R.id.srt_name))
                                .getText().toString();
                        if (StringUtils.isNotEmpty(name)) {
                            // The comparison ignores case. For example, searching "Foo" fetches
                            // page 1 and moves to page 2, searching "foo" again fetches page 2,
                            // and searching "Bar" resets to page 1.
                            if (!name.equalsIgnoreCase(
                                    playerVideoView.getSrtMatchName())) {
                                shooterPage = 1;
                            }
                            playerVideoView.setSrtMatchName(name);
                            AliUtils.matchShooterSubtitle(getContext(),
                                    shooterPage, name, new Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                        }

                                        @Override
                                        public void onResponse(Call call, final Response response) throws IOException {
                                            try {
                                                String result = response
                                                        .body().string();
                                                JSONObject answer = new JSONObject(
                                                        result);
                                                // An error message from the service is shown as a
                                                // long toast, but parsing goes on. If the reply then
                                                // lacks "sub", the exception is swallowed and no
                                                // rows are added.
                                                if (!answer
                                                        .isNull("errmsg")) {
                                                    String msg = answer.getString("errmsg");
                                                    ToastUtils.toast("射手API接口返回错误：" + msg, Toast.LENGTH_LONG);
                                                }
                                                JSONArray subsJsonArray = answer
                                                        .getJSONObject("sub")
                                                        .getJSONArray("subs");
                                                int subsJsonArraySize = subsJsonArray
                                                        .length();
                                                // The page only advances when results came back, so
                                                // an empty page is asked for again on the next
                                                // press.
                                                if (subsJsonArraySize > 0) {
                                                    shooterPage++;
                                                }
                                                for (int j = 0; j < subsJsonArraySize; j++) {
                                                    JSONObject subJsonObject = subsJsonArray
                                                            .getJSONObject(j);
                                                    String native_name = subJsonObject
                                                            .getString("native_name");
                                                    String filename = subJsonObject
                                                            .getString("filename");
                                                    long id = subJsonObject
                                                            .getLong("id");
                                                    // Shows the native name when it is non-empty and
                                                    // otherwise falls back to the file name.
                                                    String name = (StringUtils.isEmpty(native_name) ? filename
                                                            : native_name);
                                                    SubtitleVo subtitleVo = new SubtitleVo();
                                                    subtitleVo
                                                            .setSubtitle(name);
                                                    subtitleVo.setDrive_id("");
                                                    // The numeric shooter id is stored as text in
                                                    // file_id. Clicking the row later sends it as the id
                                                    // of the detail request.
                                                    subtitleVo.setFile_id(""
                                                            + id);
                                                    subtitleVo
                                                            .setType("shooter");
                                                    subtitleVo
                                                            .setName("射手："
                                                                    + name);
                                                    // Results are appended after the rows already shown,
                                                    // so each later page grows the list; the adapter is
                                                    // only changed on the main thread.
                                                    handler.post(() -> subtitleVos.add(subtitleVo));
                                                }
                                                // Queued after the row additions, so the refresh
                                                // sees all rows from this page.
                                                handler.post(() -> itemBridgeAdapter
                                                        .notifyDataSetChanged());
                                            } catch (Exception e) {
                                                //Noop
                                            }
                                        }
                                    });
                        }
                    }
                });
        // Registered last, after every view used by the listener has been set up.
        setGlobalFocusChangeListener();
    }

    /**
     * Converts each row to a name-and-URL item for a second centred list. Choosing an item turns
     * subtitles on and loads its URL unchanged, without the extension parameter used for "ali"
     * rows.
     */
    public void showShooterDialog(List<SubtitleVo> shooterVo) {
        //弹出字幕选择框
        List<CenterListVo> subtitles = new ArrayList<CenterListVo>();
        for (SubtitleVo name : shooterVo) {
            CenterListVo vo = new CenterListVo();
            vo.setName(name.getName());
            vo.setUrl(name.getUrl());
            subtitles.add(vo);
        }
        // The picker is capped at 800 by 600, closes itself after a choice, does not move for the
        // keyboard, and is destroyed on dismiss, so each shooter click builds a fresh one.
        new XPopup.Builder(context)
                .maxWidth(800).maxHeight(600)
                .autoDismiss(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(true)
                .asCustom(new CenterListPopup(context, "选择射手字幕", subtitles, new CenterListPopupOnclickListener() {

                    @Override
                    public boolean onLongClick(CenterListPopup centerPopup, CenterListVo subtitleVo) {
                        return false;
                    }

                    @Override
                    public void onClick(CenterListPopup centerPopup, CenterListVo subtitleVo) {
                        changeSrtEnable(true);
                        playerVideoView.changeSubtitle(subtitleVo.getUrl());
                    }
                }, 0))
                .show();
    }

    @Override
    protected void onDismiss() {
    }

    /**
     * Gives the cloud search button initial focus and makes the search field reachable by D-pad
     * focus.
     */
    @Override
    protected void onShow() {
        super.onShow();
        self.findViewById(R.id.get_file_srt).requestFocus();
        self.findViewById(R.id.srt_name).setFocusable(true);
    }

    @Override
    protected int getImplLayoutId() {
        // Layout providing srt_status, srt_switch, recyclerView, srt_name, get_file_srt and
        // get_shooter_srt, which onCreate looks up by id.
        return R.layout.tv_srt_list;
    }

    /**
     * Height is capped at 70% of the screen. For example, a 1080-pixel-high screen gives at most
     * 756 pixels.
     */
    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    /**
     * Width is capped at half the screen. For example, a 1920-pixel-wide screen gives at most 960
     * pixels.
     */
    @Override
    protected int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * .5f);
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * The observer belongs to the grid's view tree, so the listener sees focus moves across the
     * whole popup and not only between rows.
     */
    public void setGlobalFocusChangeListener() {
        findViewById(R.id.recyclerView).getViewTreeObserver()
                .addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    @Override
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                        //焦点变化时切换背景
                        if (oldFocus != null) {
                            int oldFocusId = oldFocus.getId();
                            if (oldFocusId == R.id.get_shooter_srt || oldFocusId == R.id.get_file_srt || oldFocusId == R.id.srt_switch) {
                                oldFocus.setBackgroundResource(R.color.btn);
                            } else if (oldFocusId == R.id.srt_name) {
                                oldFocus.setBackgroundResource(R.drawable.white_border);
                            } else {
                                oldFocus.setBackgroundResource(android.R.color.transparent);
                            }
                        }
                        // The view that gains focus always gets the selection colour, whatever its
                        // kind.
                        if (newFocus != null) {
                            newFocus.setBackgroundResource(R.color.select_bg_color);
                        }
                    }
                });
    }
}
