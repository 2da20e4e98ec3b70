package com.cytania.vlc;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.AliApiUtils;
import com.cytania.ldcard.net.ShooterUtils;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.SubtitleVo;
import com.cytania.ldcard.util.ToastUtils;
import com.cytania.ldcard.view.CenterLayoutManager;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.MultiItemTypeAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Popup that gathers subtitle candidates from two sources into one list: subtitle files in the
 * cloud-drive folder of the playing file, and paged results from the Shooter search. Picking an
 * entry loads it into the player and closes the popup.
 */
public class MatchSubtitlePopup extends CenterPopupView {
    private final Handler handler = new Handler();
    private VlcPlayer vlcPlayer;
    private FileItem fileItem;
    private String name;
    private List<SubtitleVo> data;
    /**
     * Keys are file ids of cloud-drive subtitles already added to the list, so a repeated folder
     * listing never adds the same file twice. Values are unused.
     */
    private Map<String, String> srtMap = new HashMap<>();
    /**
     * Next Shooter page to request. It goes back to 1 when the search text changes, and is set to
     * 99999 once a page comes back empty.
     */
    private int shooterPage = 1;
    /**
     * "first" lets the first folder listing run. The marker is replaced only when a response
     * carries a non-null next_marker, so a listing with no next_marker leaves it unchanged.
     */
    private String folder_next_marker = "first";
    private String subfolder_next_marker = "first";
    private VerticalRecyclerView recyclerView;
    private EasyAdapter<SubtitleVo> commonAdapter;

    public MatchSubtitlePopup(@NonNull Context context, FileItem fileItem, String name,VlcPlayer vlcPlayer) {
        super(context);
        this.fileItem = fileItem;
        this.vlcPlayer = vlcPlayer;
        this.name = name;
        data = new ArrayList<>();
    }

    /**
     * Fetches one more page of Shooter results for the text in the name field. Every call appends
     * to the list; it never clears it, even when the search text changes.
     */
    public void searchShooter() {
        String to_srt_name = ((TextView) findViewById(R.id.srt_name)).getText().toString();
        // A different search text starts paging from 1 again. The comparison ignores case.
        if(!to_srt_name.equalsIgnoreCase(vlcPlayer.getSrtMatchName())) {
            shooterPage = 1;
        }
        if(StringUtils.isNotEmpty(to_srt_name)) {
            vlcPlayer.setSrtMatchName(to_srt_name);
            // 99999 marks that no further pages are available
            if(shooterPage==99999) return;

            new Thread(){
                public void run(){
                    // One search at a time: a search asked for while another runs (the drive
                    // search's follow-up) waits for it, then asks for the page after it.
                    synchronized (MatchSubtitlePopup.this) {
                        if(shooterPage==99999) return;
                        // Network call on a background thread. The adapter data is changed only inside
                        // handler.post, so the list is touched on the thread that created the handler.
                        List<SubtitleVo> subtitleVos = ShooterUtils.searchShooter(to_srt_name, shooterPage);
                        if(!subtitleVos.isEmpty()){
                            // The page counter moves on only after a non-empty page, so the next call
                            // asks for the following page.
                            shooterPage++;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    data.addAll(subtitleVos);
                                    commonAdapter.notifyDataSetChanged();
                                }
                            });
                        }else{
                            // The "not found" toast appears only when the very first page is empty. An
                            // empty later page just stops further paging.
                            if(shooterPage == 1){
                                ToastUtils.toast("射手网上没有找到字幕");
                            }
                            shooterPage=99999;
                        }
                    }
                }
            }.start();

        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();


        recyclerView = findViewById(R.id.recyclerView);
        // The list and the divider line are made non-focusable so D-pad focus lands on the buttons
        // and rows, not on these containers.
        recyclerView.setFocusable(false);
        findViewById(R.id.srt_line).setFocusable(false);

        ((EditText)  findViewById(R.id.srt_name)).setText(name);

        LinearLayoutManager manager = new CenterLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setupDivider(true);

        EditText editText = findViewById(R.id.srt_name);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Enter or the IME search action triggers the same handler as the search button. Returning
        // false leaves the default editor handling in place.
        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                findViewById(R.id.srt_search).performClick();
            }
            return false;
        });


        findViewById(R.id.ali_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false means the folder search does not chain a Shooter search when it finishes.
                searchFileSrt(false);
            }
        });

        findViewById(R.id.srt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchShooter();
            }
        });


        commonAdapter = new EasyAdapter<SubtitleVo>(data, R.layout.match_subtitle_item) {
            @Override
            protected void bind(@NonNull ViewHolder holder, SubtitleVo subtitle, int position) {
                // Rows are made focusable and given a focus background so they can be picked with
                // a remote control.
                holder.getView(R.id.to_srt_name).setFocusable(true);
                holder.getView(R.id.to_srt_name).setBackgroundResource(R.drawable.tv_centlistpop_focus);
                holder.setText(R.id.to_srt_name,subtitle.getName());
            }
        };

        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, final int position) {
                return false;
            }
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The finally block dismisses the popup on every click, so the popup closes before
                // any asynchronous load below has finished.
                try {
                    SubtitleVo  subtitleVo = data.get(position);
                    if("ali".equalsIgnoreCase(subtitleVo.getType())){
                        // Cloud-drive entries without a stored URL get one from a download-URL
                        // request. The subtitle is added only if the response parses and has a
                        // "url" field.
                        if(StringUtils.isEmpty(subtitleVo.getUrl())){
                            AliApiUtils.getDownloadUrl(subtitleVo.getDrive_id(), subtitleVo.getFile_id(), new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    ToastUtils.toast("获取字幕下载地址失败");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String json ;
                                    try{
                                        json = response.body().string();
                                        JSONObject jsonObject = new JSONObject(json);
                                        String url = jsonObject.getString("url");
                                        vlcPlayer.addSubtitleTrack(url, subtitleVo.getName(), true);
                                    }catch (Exception e){
                                        ToastUtils.toast("获取字幕下载地址失败");
                                    }
                                }
                            });
                        }else{
                            vlcPlayer.addSubtitleTrack(subtitleVo.getUrl(), subtitleVo.getName(), true);
                        }


                    }else if("shooter".equalsIgnoreCase(subtitleVo.getType())){
                        // Shooter detail lookup is a network call, so it runs off the main thread;
                        // its files are shown on the main thread. Nothing is shown if the lookup
                        // returns no files.
                        new Thread(){
                            public void run(){
                                try {
                                    List<SubtitleVo> shooterSubVos = ShooterUtils.getShooterDetail(subtitleVo);
                                    if(!shooterSubVos.isEmpty()){
                                        handler.post(() -> showShooterDialog(shooterSubVos));
                                    }
                                }catch (Exception e){

                                }
                            }
                        }.start();

                    }
                }finally {
                    dismiss();
                }
            }
        });

        recyclerView.setAdapter(commonAdapter);

        // One second after creation the Shooter search starts automatically, using the name passed
        // to the constructor.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.srt_search).performClick();
            }
        }, 1000L);
    }


    /**
     * Called on the main thread. A single result loads at once; several results open a list
     * for the user to choose from. Font sizes are larger when App.DecviceType is 1.
     */
    public void showShooterDialog(List<SubtitleVo> shooterSubVos){
        if(shooterSubVos.size() == 1){
            ToastUtils.toast("正在加载字幕《"+shooterSubVos.get(0).getName()+"》", 2000);
            vlcPlayer.addSubtitleTrack(shooterSubVos.get(0).getUrl(), shooterSubVos.get(0).getName(), true);
        }else{
            List<String> names = new ArrayList<>();
            for(SubtitleVo temp : shooterSubVos){
                names.add(temp.getName());
            }
            XPopup.Builder builder = new XPopup.Builder(getContext())
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .isDarkTheme(true)
                    .autoDismiss(true)
                    .moveUpToKeyboard(false)
                    .isDestroyOnDismiss(true);
            builder.asCenterList("选择射手字幕", names.toArray(new String[]{}),
                    null, -1,
                    App.DecviceType == 1 ?24 : 16,App.DecviceType == 1 ?20 : 14,
                    new OnSelectListener() {
                        @Override
                        public String onSelect(int position, String text) {
                            ToastUtils.toast("正在加载字幕《" + shooterSubVos.get(position).getName() + "》", 2000);
                            vlcPlayer.addSubtitleTrack(shooterSubVos.get(position).getUrl(), shooterSubVos.get(position).getName(), true);
                            return null;
                        }
                    }).show();
        }
    }


    @Override
    protected void onShow() {
        super.onShow();
        findViewById(R.id.ali_search).requestFocus();
        findViewById(R.id.srt_name).setFocusable(true);

        // 1.5 s after showing, the folder search runs with next=true, so a Shooter search follows
        // it. Together with the one-second search in onCreate, the Shooter search can run twice;
        // the second run asks for the next page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchFileSrt(true);
            }
        }, 1500L);
    }


    /**
     * Lists folders under the parent of the current file, then lists files in the parent and those
     * folders, and keeps subtitle files. With next set, a Shooter search is queued after the files
     * have been scanned.
     */
    private void searchFileSrt(boolean next) {
        if (fileItem == null)
            return;
        FileItem pFile = new FileItem();
        pFile.setFile_id(fileItem.getReal_parent_file_id());
        pFile.setDrive_id(fileItem.getDrive_id());


        // An empty marker stops any further folder listing.
        if (StringUtils.isNotEmpty(folder_next_marker)) {

            AliApiUtils.listFile(pFile.getDrive_id(), pFile.getFile_id(), folder_next_marker,
                    "folder", "", 100, 10, "name", "ASC", new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            final List<FileItem> searchFolders = new ArrayList<>();
                            try {
                                // The parent folder is added first, so its files are scanned even
                                // when the response cannot be parsed. Any parse error is
                                // swallowed, and the finally block scans whatever was collected.
                                searchFolders.add(pFile);
                                String json = response.body().string();
                                JSONObject listing = new JSONObject(json);
                                if (!listing.isNull("next_marker"))
                                    folder_next_marker = listing.getString("next_marker");
                                final JSONArray folders = listing.getJSONArray("items");

                                for (int i = 0, l = folders.length(); i < l; i++) {
                                    JSONObject object = folders.getJSONObject(i);
                                    final FileItem result = new FileItem();

                                    result.setFile_id(object.getString("file_id"));
                                    result.setType(object.getString("type"));
                                    result.setReal_parent_file_id(object.getString("parent_file_id"));
                                    result.setDrive_id(object.getString("drive_id"));
                                    result.setParent_file_id(object.getString("parent_file_id"));
                                    if (!object.isNull("description"))
                                        result.setDescription(object.getString("description"));

                                    result.setName(object.getString("name"));
                                    searchFolders.add(result);
                                }
                            } catch (Exception e) {
                            } finally {
                                new Thread() {
                                    public void run() {
                                        List<SubtitleVo> subtitleVos = new ArrayList<>();
                                        final List<FileItem> files = AliApiUtils.listFoldersFiles(searchFolders, "file", "others", 100);


                                        for (FileItem temp : files) {
                                            String ext = temp.getFile_ext().toLowerCase().trim();
                                            // Only these extensions count as subtitles. The match
                                            // ignores case and surrounding spaces.
                                            if (ext.equalsIgnoreCase("ass") || ext.equalsIgnoreCase("srt") || ext.equalsIgnoreCase("ttml") || ext.equalsIgnoreCase("ssa") || ext.equalsIgnoreCase("vtt")) {
                                                final SubtitleVo subtitleVo = new SubtitleVo();
                                                subtitleVo.setSubtitle(temp.getName());
                                                subtitleVo.setDrive_id(temp.getDrive_id());
                                                subtitleVo.setFile_id(temp.getFile_id());
                                                subtitleVo.setUrl(temp.getDownload_url());
                                                subtitleVo.setExt(temp.getFile_ext());
                                                subtitleVo.setType("ali");
                                                subtitleVo.setName("云盘：" + temp.getName());

                                                // The first time a file id is seen it is recorded
                                                // and added; later listings skip it.
                                                synchronized (srtMap) {
                                                    if (!srtMap.containsKey(subtitleVo.getFile_id())) {
                                                        srtMap.put(subtitleVo.getFile_id(), "");
                                                        subtitleVos.add(subtitleVo);
                                                    }
                                                }
                                            }
                                        }

                                        if (!subtitleVos.isEmpty()) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    data.addAll(subtitleVos);
                                                    commonAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }


                                        if (next) {
                                            searchShooter();
                                        }

                                    }
                                }.start();
                            }
                        }
                    });

        }

    }

    @Override
    protected int getMaxHeight() {
        // The popup is capped at 70 % of screen height and 80 % of screen width. For example, a
        // 1080-pixel-high screen allows at most 756 pixels.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    protected int getMaxWidth() {
        return (int) (XPopupUtils.getScreenWidth(getContext()) * .8f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.match_subtitle;
    }

    @Override
    protected boolean onBackPressed() {
        // Returning false leaves back-key handling to the popup framework.
        return false;
    }

    @Override
    protected void onDismiss() {
    }

}
