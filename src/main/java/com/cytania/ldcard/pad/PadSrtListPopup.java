/*
 * Shows a popup that lists subtitle candidates for the playing video and lets the user pick one,
 * switch subtitles on or off, and set the subtitle colour and size. The list starts with the
 * caller's entries, and two search buttons add more: one searches the cloud-drive folder of the
 * current file and the folders listed in it, and one queries the shooter subtitle service by a
 * name the user can edit. Request callbacks parse the JSON replies, drop results already shown
 * through the shared srtMap, and post the new rows to the handler, which appends them to data and
 * refreshes the adapter. Tapping a row loads it into videoView according to its type and always
 * closes the popup. openSubtitle and every list update go through the handler, and both rely on
 * the views that onCreate looks up.
 */
package com.cytania.ldcard.pad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.net.ApiClient;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.SubtitleVo;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.ldcard.util.ToastUtils;
import com.cytania.ldcard.view.exosubtitle.GSYExoSubTitlePlayer;
import com.cytania.ldcard.view.exosubtitle.PadPlayerVideoView;
import com.github.gzuliyujiang.colorpicker.ColorGradientView;
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnColorChangedListener so the colour panel created in onCreate reports each pick to
 * onColorChanged.
 */
public class PadSrtListPopup extends CenterPopupView implements OnColorChangedListener {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the popup. Network
     * callbacks and worker threads post their list and view updates through it.
     */
    private final Handler handler = new Handler();

    /**
     * The caller's list itself is stored, not a copy. Search results are appended to it, so the
     * caller's list grows too, and click positions index into it.
     */
    private List<SubtitleVo> data;
    private EasyAdapter<SubtitleVo> commonAdapter;
    private Context context;
    /**
     * Keys of results already shown. Cloud entries use the bare file_id and shooter entries use
     * "shooter" plus the id, so the same number from the two sources does not collide. The map is
     * never cleared, so a result stays hidden for the life of this popup. The cloud and shooter
     * callbacks fill it from their own network threads.
     */
    private Map<String, String> srtMap = new ConcurrentHashMap<>();
    /**
     * Shooter result page to request next. It starts at 1, moves forward only after a page that
     * returned results, and is never reset.
     */
    private int shooterPage = 1;

    /**
     * Lets the anonymous listeners dismiss this popup; it is the same object as
     * PadSrtListPopup.this.
     */
    private PadSrtListPopup self;
    private String name;
    private PadPlayerVideoView videoView;
    /**
     * Holds the most recent shooter choice dialog so its two buttons can dismiss it.
     */
    private AlertDialog shooterDialog;

    /**
     * Tracks whether the colour panel is shown. The colour button flips it on each click.
     */
    private boolean colorShow = false;

    /**
     * Paging markers for the cloud search. "first" is sent on the first request, and each reply
     * can replace the marker. Once a marker is empty, the folder listing is no longer requested.
     */
    private String folder_next_marker = "first";
    private String subfolder_next_marker = "first";

    /**
     * Its real parent folder id and its drive id set where the cloud search starts.
     */
    private FileItem fileItem;

    public PadSrtListPopup(@NonNull Context context, FileItem fileItem, String name, List<SubtitleVo> data, PadPlayerVideoView videoView) {
        super(context);
        this.fileItem = fileItem;
        this.videoView = videoView;
        this.context = context;
        this.name = name;
        this.data = data;
        self = this;
    }

    /**
     * These views are assigned in onCreate. openSubtitle uses srt_switch, so it must not run
     * before onCreate.
     */
    private VerticalRecyclerView recyclerView;
    private SubtitleView colorPickerBtn;
    private ColorGradientView colorGradientView;
    private Switch srt_switch;

    /**
     * Posts the change so worker threads can call it, as the cloud row click does. When the switch
     * is off and a row calls openSubtitle(true), setChecked(true) fires the switch listener, which
     * posts openSubtitle(true) once more; that second setChecked makes no change, so the chain
     * stops.
     */
    public void openSubtitle(boolean isOpen) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoView.setShowSrt(isOpen);
                srt_switch.setChecked(isOpen);
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        colorPickerBtn = findViewById(R.id.color_picker_button);
        recyclerView = findViewById(R.id.recyclerView);
        // Keeps the list from taking focus itself, so focus stays with the name field and the
        // buttons.
        recyclerView.setFocusable(false);

        EditText srtNameEdit = findViewById(R.id.srt_name);
        srtNameEdit.setText(name);

        // Makes the keyboard show a search action for the single-line name field.
        srtNameEdit.setImeOptions( EditorInfo.IME_ACTION_SEARCH);
        srtNameEdit.setSingleLine(true);
        srtNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Enter or the IME search action acts like tapping the shooter search button. Returning
        // false lets the field's default handling go on.
        srtNameEdit.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                PadSrtListPopup.this.findViewById(R.id.srt_search).performClick();
            }
            return false;
        });

        // 字幕开关
        srt_switch = findViewById(R.id.srt_switch);
        // The switch starts from the player's current state. It is set before the listener is
        // attached, so this does not call openSubtitle.
        srt_switch.setChecked(videoView.isShowSrt());
        srt_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                openSubtitle(isChecked);
            }
        });

        // 云盘搜索
        findViewById(R.id.ali_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查询文件夹下的字幕
                FileItem pFile = new FileItem();
                pFile.setFile_id(fileItem.getReal_parent_file_id());
                pFile.setDrive_id(fileItem.getDrive_id());
                // An empty marker ends the cloud search, so later taps do nothing.
                if (StringUtils.isEmpty(folder_next_marker)) {
                    return;
                }
                // Lists one page of at most 100 items of that folder from folder_next_marker. If
                // this request fails, onFailure does nothing and no subtitle search follows.
                AliUtils.getFolderFiles(pFile, "folder", folder_next_marker, "", 100, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        List<FileItem> subDirList = new ArrayList<>();
                        try {
                            // The parent folder goes in first, so it is still searched if the
                            // listing reply cannot be parsed.
                            subDirList.add(pFile);
                            String body = response.body().string();
                            JSONObject jsonObject = new JSONObject(body);
                            JSONArray responses = jsonObject.getJSONArray("responses");
                            if (responses != null && responses.length() > 0) {
                                JSONObject folderBody = responses.getJSONObject(0).getJSONObject("body");
                                // The marker changes only when the reply has one. With no
                                // next_marker, the next tap asks for the same page again, and
                                // srtMap hides the repeated results.
                                if (!folderBody.isNull("next_marker")) {
                                    folder_next_marker = folderBody.getString("next_marker");
                                }
                                // Every listed item is added as a folder to search, whatever its
                                // type field says.
                                JSONArray subItems = folderBody.getJSONArray("items");
                                int subItemsCount = subItems.length();
                                for (int j = 0; j < subItemsCount; j++) {
                                    JSONObject subItem = subItems.getJSONObject(j);
                                    FileItem subFileItem = new FileItem();
                                    subFileItem.setFile_id(subItem.getString("file_id"));
                                    subFileItem.setType(subItem.getString("type"));
                                    subFileItem.setReal_parent_file_id(subItem.getString("parent_file_id"));
                                    subFileItem.setDrive_id(subItem.getString("drive_id"));
                                    subFileItem.setParent_file_id(subItem.getString("parent_file_id"));
                                    subFileItem.setName(subItem.getString("name"));
                                    subDirList.add(subFileItem);
                                }
                            }
                        } catch (Exception e) {
                            // search with whatever folders were collected so far
                        } finally {
                            // Runs in finally, so the subtitle search starts after a successful
                            // listing and after a parse failure alike.
                            AliUtils.searchSrtFiles(subDirList, subfolder_next_marker, new Callback() {
                                @Override
                                public void onFailure(@NonNull Call call, @NonNull IOException e) {}

                                @Override
                                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                                    try {
                                        String body = response.body().string();
                                        JSONObject jsonObject = new JSONObject(body);
                                        // The search marker comes from the top level of the reply,
                                        // not from each response.
                                        if (!jsonObject.isNull("next_marker")) {
                                            subfolder_next_marker = jsonObject.getString("next_marker");
                                        }

                                        JSONArray responses = jsonObject.getJSONArray("responses");
                                        List<SubtitleVo> finalSubtitleVos = new ArrayList<>();
                                        // No responses means nothing to add, so the list is left
                                        // as it is.
                                        if (responses == null || responses.length() <= 0) {
                                            return;
                                        }
                                        int responsesCount = responses.length();
                                        for (int i = 0; i < responsesCount; i++) {
                                            JSONObject batchResponse = responses.getJSONObject(i);
                                            JSONObject batchBody = batchResponse.getJSONObject("body");
                                            JSONArray items = batchBody.getJSONArray("items");
                                            int itemsCount = items.length();
                                            for (int j = 0; j < itemsCount; j++) {
                                                JSONObject itemObj = items.getJSONObject(j);
                                                SubtitleVo subtitleVo = new SubtitleVo();
                                                subtitleVo.setSubtitle(itemObj.getString("name"));
                                                subtitleVo.setDrive_id(itemObj.getString("drive_id"));
                                                subtitleVo.setFile_id(itemObj.getString("file_id"));
                                                subtitleVo.setUrl(itemObj.getString("url"));
                                                subtitleVo.setExt(itemObj.getString("file_extension"));
                                                subtitleVo.setType("ali");
                                                // The visible name gets a cloud prefix. The "ali"
                                                // type routes taps to the cloud branch of the click
                                                // handler.
                                                subtitleVo.setName("云盘：" + itemObj.getString("name"));
                                                // Cloud results are keyed by bare file_id. A file
                                                // already shown, from this or an earlier tap, is
                                                // skipped.
                                                if (srtMap.containsKey(subtitleVo.getFile_id())) {
                                                    continue;
                                                }
                                                srtMap.put(subtitleVo.getFile_id(), "");
                                                finalSubtitleVos.add(subtitleVo);
                                            }
                                        }
                                        if (finalSubtitleVos.isEmpty()) {
                                            return;
                                        }
                                        // The list and adapter are changed only on the handler's
                                        // thread, never on the callback thread.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                data.addAll(finalSubtitleVos);
                                                commonAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    } catch (Exception e) {
                                        // Any missing JSON key or parse error ends the whole batch
                                        // with a toast carrying the exception message.
                                        ToastUtils.toast("获取云盘字幕失败！" + e.getLocalizedMessage());
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

        // 归集字幕
        findViewById(R.id.srt_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field's current text, so edits made after opening the popup are used.
                // An empty name sends no request.
                TextView srtNameView = findViewById(R.id.srt_name);
                String srtName = srtNameView.getText().toString();
                if (StringUtils.isEmpty(srtName)) {
                        return;
                }

                // Passes the search name to the player before the request is sent.
                videoView.setSrtMatchName(srtName);
                // Requests page shooterPage for the typed name. On failure nothing happens.
                AliUtils.matchShooterSubtitle(getContext(), shooterPage, srtName, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                        // Splits the name on single spaces. A result is kept if its name contains
                        // at least one word; for "Foo Bar", "Bar.S01.srt" stays and "Baz.srt" is
                        // dropped.
                        String[] keywords = srtName.split(" ");
                        List<SubtitleVo> shooterVos = new ArrayList<>();
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        JSONObject sub = jsonObject.getJSONObject("sub");
                        JSONArray subs = sub.getJSONArray("subs");
                        // The page moves forward only when results came back, so a tap after an
                        // empty page asks for the same page again.
                        if (subs.length() > 0) {
                            shooterPage++;
                        }
                        int subLength = subs.length();
                        for (int i = 0; i < subLength; i++) {
                            JSONObject subObject = subs.getJSONObject(i);
                            String native_name = subObject.getString("native_name");
                            String filename = subObject.getString("filename");
                            long id = subObject.getLong("id");
                            // Uses the filename when the service gives no native name.
                            if (StringUtils.isEmpty(native_name)) {
                                native_name = filename;
                            }

                            boolean matched = false;
                            for (String keyword : keywords) {
                                if (native_name.contains(keyword)) {
                                    matched = true;
                                    break;
                                }
                            }
                            if (!matched) {
                                continue;
                            }

                            SubtitleVo subtitleVo = new SubtitleVo();
                            subtitleVo.setSubtitle(native_name);
                            subtitleVo.setDrive_id("");
                            subtitleVo.setFile_id(id + "");
                            subtitleVo.setType("shooter");
                            subtitleVo.setName("射手：" + native_name);
                            // Shooter keys carry a "shooter" prefix, so an id already shown is
                            // skipped here as well.
                            if (srtMap.containsKey("shooter" + subtitleVo.getFile_id())) {
                                continue;
                            }
                            srtMap.put("shooter" + subtitleVo.getFile_id(), "");
                            shooterVos.add(subtitleVo);
                        }

                        if (shooterVos.isEmpty()) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                data.addAll(shooterVos);
                                commonAdapter.notifyDataSetChanged();
                            }
                        });
                        } catch (Exception e) {
                            // Errors here are only printed; the list stays unchanged.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Binds the shared data list. Each row shows only the display name.
        commonAdapter = new EasyAdapter<SubtitleVo>(data, R.layout.pad_srt_item) {
            @Override
            protected void bind(@NonNull ViewHolder holder, SubtitleVo subtitleVo, int i) {
                holder.setText(R.id.to_srt_name, subtitleVo.getName());
            }
        };

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // The finally block dismisses the popup on every tap, including the shooter early
                // return and any exception.
                try {
                    final SubtitleVo subtitleVo = data.get(position);
                    // "inside" rows hold a player track index in file_id. The player is cast to
                    // GSYExoSubTitlePlayer to switch to that track.
                    if ("inside".equalsIgnoreCase(subtitleVo.getType())) {
                        int selectTrackIndex = Integer.parseInt(subtitleVo.getFile_id());
                        openSubtitle(true);
                        GSYExoSubTitlePlayer player = (GSYExoSubTitlePlayer) videoView.getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer();
                        player.changeSrtTrack(selectTrackIndex);
                    } else if ("ali".equalsIgnoreCase(subtitleVo.getType())) {
                        // Cloud rows load on a new thread. The file extension goes on the URL as a
                        // snail_ext query parameter.
                        new Thread() {
                            public void run() {
                            openSubtitle(true);
                            videoView.changeSubtitle(subtitleVo.getUrl() + "&snail_ext=" + subtitleVo.getExt());
                            }
                        }.start();
                    } else if ("shooter".equalsIgnoreCase(subtitleVo.getType())) {
                        // Shooter rows need the is_shooter preference set and a non-blank token.
                        // When the stored token is empty and App.now_user_id equals a fixed id, a
                        // fixed token is used; otherwise an empty token stops here.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                        boolean useShooter = prefs.getBoolean("is_shooter", false);
                        String shooter_token = prefs.getString("shooter_token", "").trim();
                        if (StringUtils.isEmpty(shooter_token)) {
                            if ("YOUR_USER_ID".equalsIgnoreCase(App.now_user_id)) {
                                shooter_token = "YOUR_SHOOTER_TOKEN";
                            }
                        }
                        if (!useShooter || StringUtils.isEmpty(shooter_token)) {
                            return;
                        }
                        // An effectively final copy so the thread below can read the token.
                        String finalShooter_token = shooter_token;
                        new Thread() {
                            public void run() {
                                List<SubtitleVo> shooterVos = new ArrayList<>();
                                try {
                                    // Fetches details for the chosen id on the worker thread and
                                    // blocks it until the reply arrives.
                                    String result = ApiClient.getWithOutToken("https://api.assrt.net/v1/sub/detail?token=" + finalShooter_token + "&id=" + subtitleVo.getFile_id());
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONObject sub = jsonObject.getJSONObject("sub");
                                    JSONArray subs = sub.getJSONArray("subs");
                                    int subLength = subs.length();
                                    for (int i = 0; i < subLength; i++) {
                                        JSONObject subObject = subs.getJSONObject(i);
                                        String filename = subObject.getString("filename");
                                        // Any filename containing .zip, .rar or .7z is treated as
                                        // an archive. It becomes one choice per file in its
                                        // filelist, each with its own URL and a lowercased name.
                                        if (filename.contains(".zip") || filename.contains(".rar") || filename.contains(".7z")) {
                                            JSONArray filelist = subObject.getJSONArray("filelist");
                                            int filelistSize = filelist.length();
                                            for (int j = 0; j < filelistSize; j++) {
                                                JSONObject file = filelist.getJSONObject(j);
                                                String f = file.getString("f").toLowerCase();
                                                String url = file.getString("url");
                                                SubtitleVo vo = new SubtitleVo();
                                                vo.setSubtitle(f);
                                                vo.setDrive_id("");
                                                // Every choice keeps the tapped row's id as its
                                                // file_id.
                                                vo.setFile_id(subtitleVo.getFile_id());
                                                vo.setType("shooter");
                                                vo.setName(f);
                                                vo.setUrl(url);
                                                shooterVos.add(vo);
                                            }
                                        } else {
                                            // A plain subtitle without a URL, or with an empty
                                            // one, cannot be loaded, so it is left out.
                                            if (subObject.isNull("url")) {
                                                continue;
                                            }
                                            String url = subObject.getString("url");
                                            if (StringUtils.isEmpty(url)) {
                                                continue;
                                            }
                                            SubtitleVo vo = new SubtitleVo();
                                            vo.setSubtitle(filename);
                                            vo.setDrive_id("");
                                            vo.setFile_id(subtitleVo.getFile_id());
                                            vo.setType("shooter");
                                            vo.setName(filename);
                                            vo.setUrl(url);
                                            shooterVos.add(vo);
                                        }
                                    }
                                    // 字幕选择
                                    showShooterDialog(shooterVos);
                                } catch (Exception e) {
                                    ToastUtils.toast("获取射手字幕失败！" + e.getLocalizedMessage());
                                }
                            }
                        }.start();
                    }
                } finally {
                    self.dismiss();
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        recyclerView.setAdapter(commonAdapter);

        // Stored subtitle colour, with a fixed default when none is saved. It sets the panel and
        // the preview edge colour.
        String prefsColor = SpUtils.getString(App.getContext(), "subtitle_color");
        if (StringUtils.isEmpty(prefsColor)) {
            prefsColor = "#ff3122ff";
        }
        final ColorGradientView colorGradientView = contentView.findViewById(R.id.color_picker_panel);
        colorGradientView.setOnColorChangedListener(this);
        colorGradientView.setColor(Color.parseColor(prefsColor));

        // colorPickerBtn is a SubtitleView used as a button. It shows one sample cue so the chosen
        // style can be seen.
        List<Cue> cues = new ArrayList<>();
        cues.add(new Cue.Builder().setText("字幕颜色").build());
        colorPickerBtn.setCues(cues);
        colorPickerBtn.setApplyEmbeddedFontSizes(false);
        colorPickerBtn.setApplyEmbeddedStyles(false);
        colorPickerBtn.setBottomPaddingFraction(0);
        colorPickerBtn.setBottom(0);
        colorPickerBtn.setFixedTextSize(Dimension.SP, 14);

        // White text with an outline edge in the chosen colour. onColorChanged rebuilds the same
        // style with each new colour.
        colorPickerBtn.setStyle(new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE, Color.parseColor(prefsColor), null));
        colorPickerBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the panel between shown and gone on each tap.
                if (colorShow) {
                    colorShow = false;
                    colorGradientView.setVisibility(GONE);
                } else {
                    colorShow = true;
                    colorGradientView.setVisibility(VISIBLE);
                }
            }
        });


        // Replaces the 14 sp set above with the stored size, 16 when nothing is saved.
        int font_size = SpUtils.getInt(App.getContext(), "subtitle_font_size", 16);
        colorPickerBtn.setFixedTextSize(Dimension.SP, font_size);

        findViewById(R.id.add_font_size).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSubtitleViewFontSize(1);
            }
        });

        findViewById(R.id.sub_font_size).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSubtitleViewFontSize(-1);
            }
        });
    }

    /**
     * 调整播放界面字幕文字的大小
     * @param type +-1
     */
    public void changeSubtitleViewFontSize(int type) {
        // Starts from the stored size on every call, not from the preview, and adds the step; with
        // 16 stored and +1 the result is 17. That size goes to both the preview and the player.
        int font_size = SpUtils.getInt(App.getContext(), "subtitle_font_size", 16);
        font_size += type;
        colorPickerBtn.setFixedTextSize(Dimension.SP, font_size);
        videoView.changeSubtitleViewFontSize(font_size);
    }

    @Override
    public void onColorChanged(ColorGradientView view, int color) {
        // Only the edge colour changes; text and backgrounds keep the values from onCreate.
        colorPickerBtn.setStyle(new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE, color, null));
        // Passes the colour to the player as a "#"-prefixed hex string.
        videoView.changeSubtitleViewColor("#" + StringUtils.toHexString(color, true));
    }

    public void showShooterDialog(List<SubtitleVo> shooterVos) {
        // Posted so worker threads can call it. An empty list shows no dialog.
        handler.post(() -> {
            if (shooterVos.isEmpty()) {
                return;
            }

            List<String> strings = new ArrayList<>();
            for (SubtitleVo vo : shooterVos) {
                strings.add(vo.getName());
            }
            String[] items = strings.toArray(new String[0]);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("字幕选择");
            // A one-element array so the click lambda can change it. Item 0 is preselected, so
            // confirming without a tap loads the first entry.
            final int[] selectedItem = {0};
            builder.setSingleChoiceItems(items, 0, (dialog, which) -> selectedItem[0] = which);
            builder.setPositiveButton("确定", (dialog, which) -> {
                // Loads the URL of the chosen entry and turns subtitles on.
                SubtitleVo selectVo = shooterVos.get(selectedItem[0]);
                openSubtitle(true);
                videoView.changeSubtitle(selectVo.getUrl());
                shooterDialog.dismiss();
            });
            builder.setNegativeButton("取消", (dialog, which) -> shooterDialog.dismiss());
            shooterDialog = builder.create();
            shooterDialog.show();
        });
    }

    @Override
    protected void onShow() {
        super.onShow();

    }

    @Override
    protected void onDismiss() {
    }

    /**
     * The popup is at most 70% of the screen height; a 2000 px screen gives 1400.
     */
    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    protected int getMaxWidth() {
        // At most 80% of the screen width; a 1080 px screen gives 864.
        return (int) (XPopupUtils.getScreenWidth(getContext()) * .8f);
    }

    @Override
    protected int getImplLayoutId() {
        // Layout that holds the list, the search controls, the switch and the colour and size
        // controls looked up in onCreate.
        return R.layout.pad_srt_list;
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }
}
