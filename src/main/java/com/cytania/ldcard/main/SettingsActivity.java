package com.cytania.ldcard.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.glide.ImageLoader;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.net.AliApiUtils;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.net.BatchRequest;
import com.cytania.ldcard.net.ShooterUtils;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.net.Utils;
import com.cytania.ldcard.pad.PadMainActivity;
import com.cytania.ldcard.record.FavoriteRecord;
import com.cytania.ldcard.record.FileRecord;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.tv.TvMainActivity;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.ldcard.util.ToastUtils;
import com.cytania.ldcard.util.UpdateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {
    private final Handler handler = new Handler();
    private Activity self;
    private String clearDuplicateListMarker = "first";
    private LoadingPopupView clearPopup = null;
    private int clearDuplicateListPage = 0;

    /**
     * Runs on the main thread through the handler because it changes the loading popup's title. It
     * starts the recycle-bin clear for the current user's drive, then hands the returned
     * async_task_id to the status poller.
     */
    public void clearDuplicateListEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearPopup.setTitle("清理重复文件完成！开始清理回收站...");
                AliUtils.clearRecyclebin(App.nowUserRecord.getDrive_id(), new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {

                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            final String ret = response.body().string();
                            JSONObject jsonObject = new JSONObject(ret);
                            String async_task_id = jsonObject.getString("async_task_id");
                            checkAsyncTaskStatus(async_task_id);
                        } catch (Exception ignore) {
                        }
                    }
                });
                // Resetting the marker right after queuing the recycle-bin request lets the next
                // tap start a fresh scan from the first page. It does not wait for the async task
                // to finish.
                clearDuplicateListMarker = "first";

            }
        });
    }

    /**
     * Polls the async task until its status equals "Succeed", ignoring case. Any other status is
     * shown in the popup title, then the callback thread sleeps 3 seconds and issues another
     * check, so polling has no upper bound. A failed request or a body that won't parse stops
     * polling silently and leaves the popup open.
     */
    public void checkAsyncTaskStatus(final String async_task_id) {
        AliUtils.checkAsyncTask(async_task_id, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    final String ret = response.body().string();
                    JSONObject jsonObject = new JSONObject(ret);
                    String status = jsonObject.getString("status");
                    if ("Succeed".equalsIgnoreCase(status)) {
                        clearPopup.setTitle("清理回收站任务完成！");
                        // Dismisses the popup 800 ms after the success title is set, so the final
                        // message stays visible briefly.
                        clearPopup.delayDismiss(800);
                    } else {
                        clearPopup.setTitle("清理回收站任务状态：" + status);
                        Thread.sleep(3000);
                        checkAsyncTaskStatus(async_task_id);
                    }
                } catch (Exception ignore) {
                }

            }
        });
    }

    public void goBack(View view) {
        this.finish();
    }

    public void clearEmptyFolder(View view) {
        // Feature is currently disabled: the time check is always true
        if (System.currentTimeMillis() > 0) {
            ToastUtils.toast("暂不支持此功能！", Toast.LENGTH_LONG, Gravity.TOP, 0, 0);
            return;
        }

        // The one loading popup is created lazily and reused by both cleanup actions. A later call
        // only retitles it.
        if (clearPopup == null) {
            clearPopup = new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading("正在清理空文件夹...");
        } else {
            clearPopup.setTitle("正在清理空文件夹...");
        }
        if (!clearPopup.isShow()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    clearPopup.show();
                }
            });
        }
        // Folder traversal and popup updates are left to AliUtils, which gets the popup and the
        // main-thread handler.
        AliUtils.getAllFolders(clearPopup, handler);
    }

    public void clearDownload(View view) {
        // Device type 1 gets larger title and content text sizes, 24 and 20 instead of 16 and 14.
        // The same sizes are used by every confirm dialog in this screen.
        new XPopup.Builder(this).moveUpToKeyboard(false).isDestroyOnDismiss(true).isDarkTheme(true).hasStatusBar(false)
                .asConfirm(App.DecviceType == 1 ? 24 : 16, App.DecviceType == 1 ? 20 : 14, "", "确认要清空本地下载的文件么？\r\n", "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Deletes the downloaded files on disk and every FileRecord row,
                                // whatever the user. The "need_refresh" flag tells other screens
                                // which list to reload.
                                Utils.deleteDir(Utils.getDownloadPath());
                                FileRecord.deleteAll(FileRecord.class);
                                SpUtils.putString(App.getContext(), "need_refresh", "download");
                            }
                        }, null, false, 0).show();
    }

    public void clearHistory(View view) {
        new XPopup.Builder(this).moveUpToKeyboard(false).isDarkTheme(true).isDestroyOnDismiss(true).hasStatusBar(false)
                .asConfirm(App.DecviceType == 1 ? 24 : 16, App.DecviceType == 1 ? 20 : 14, "", "确认要清空本地播放历史么？\r\n", "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The cached history folder is keyed by drive id plus "_history"
                                // in both the pad and TV caches. It is removed there before the
                                // rows are deleted, so neither screen shows stale entries.
                                PadMainActivity.folderCacheMap.remove(App.nowUserRecord.getDrive_id() + "_history");
                                TvMainActivity.folderCacheMap.remove(App.nowUserRecord.getDrive_id() + "_history");
                                // Only the current user's history rows are deleted, matched on the
                                // USERID column.
                                HistoryRecord.deleteAll(HistoryRecord.class, "USERID = ?", App.now_user_id);
                                SpUtils.putString(App.getContext(), "need_refresh", "history");
                            }
                        }, null, false, 0).show();
    }

    public void clearFavorite(View view) {
        new XPopup.Builder(this).moveUpToKeyboard(false).isDestroyOnDismiss(true).isDarkTheme(true).hasStatusBar(false)
                .asConfirm(App.DecviceType == 1 ? 24 : 16, App.DecviceType == 1 ? 20 : 14, "", "确认要清空本地收藏夹么？\r\n", "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Same pattern as clearing history, using the "_favorite" cache
                                // key and only the current user's FavoriteRecord rows.
                                PadMainActivity.folderCacheMap.remove(App.nowUserRecord.getDrive_id() + "_favorite");
                                TvMainActivity.folderCacheMap.remove(App.nowUserRecord.getDrive_id() + "_favorite");
                                FavoriteRecord.deleteAll(FavoriteRecord.class, "USERID = ?", App.now_user_id);
                                SpUtils.putString(App.getContext(), "need_refresh", "favorite");
                            }
                        }, null, false, 0).show();
    }

    /**
     * Clears the app's own cache and Glide's disk image cache. No confirmation is asked.
     */
    public void clearCache(View view) {
        Utils.clearCache();
        ImageLoader.cleanDiskCache(App.getContext());
    }

    public void clearDuplicateList(View view) {
        // Feature is currently disabled: the time check is always true
        if (System.currentTimeMillis() > 0) {
            ToastUtils.toast("暂不支持此功能！", Toast.LENGTH_LONG, Gravity.TOP, 0, 0);
            return;
        }
        // An empty marker means the previous page carried no next_marker, so every page has been
        // handled and the recycle-bin step starts instead of another fetch.
        if (StringUtils.isEmpty(clearDuplicateListMarker)) {
            clearDuplicateListEnd();
            return;
        }
        // Counts pages fetched in this run; the progress title multiplies it by the page size of
        // 200, so after the third page it reads "(600)". The counter is never reset here, so a
        // second run keeps counting from where the first stopped.
        clearDuplicateListPage++;
        if (clearPopup == null) {
            clearPopup = new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading("正在清理重复文件...");
        }
        // The first request sends the literal marker "first", which onCreate and
        // clearDuplicateListEnd restore. Each response then replaces it with the server's
        // next_marker.
        AliUtils.getDuplicateList(App.nowUserRecord.getDrive_id(), clearDuplicateListMarker, 200, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    final String ret = response.body().string();
                    JSONObject jsonObject = new JSONObject(ret);
                    JSONArray itemsArray = jsonObject.getJSONArray("items");
                    // A null or missing next_marker ends the paging. The empty string stored here
                    // is the signal checked at the top of the next call.
                    if (!jsonObject.isNull("next_marker")) {
                        clearDuplicateListMarker = jsonObject.getString("next_marker");
                    } else {
                        clearDuplicateListMarker = "";
                    }


                    List<BatchRequest> batchRequestList = new ArrayList<>();

                    for (int i = 0, len = itemsArray.length(); i < len; i++) {
                        JSONObject item = itemsArray.getJSONObject(i);

                        JSONArray fileArray = item.getJSONArray("items");

                        // keep the first file of each group, trash the duplicates
                        for (int j = 1, l2 = fileArray.length(); j < l2; j++) {
                            JSONObject file = fileArray.getJSONObject(j);
                            batchRequestList.add(new BatchRequest(file.getString("drive_id"), file.getString("file_id"), "/recyclebin/trash"));
                        }
                    }

                    clearPopup.setTitle("正在清理重复文件..." + "(" + (clearDuplicateListPage * 200) + ")");
                    // Showing is posted to the main thread because this callback runs on an OkHttp
                    // worker thread.
                    if (!clearPopup.isShow()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                clearPopup.show();
                            }
                        });
                    }
                    // The batch result is not awaited. Moving to the next page does not depend on
                    // the trash requests finishing or succeeding.
                    AliUtils.batch("file", batchRequestList, new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {

                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        }
                    });

                    // Recursing with a null view fetches the next page using the marker just
                    // stored. This repeats until the marker is empty.
                    clearDuplicateList(null);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.settings_activity);
        Utils.hideBottomUIMenu(this);
        // The fragment is only added on first creation. After recreation the fragment manager
        // restores the existing one, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("设置");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Every new instance starts duplicate cleanup from the first page.
        clearDuplicateListMarker = "first";

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideBottomUIMenu(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container itself is made non-focusable so focus lands on its children.
            if (getActivity().findViewById(R.id.settings) != null) {
                getActivity().findViewById(R.id.settings).setFocusable(false);
            }
            setGlobalFocusChangeListener(getActivity().findViewById(R.id.settings));
        }

        /**
         * Paints focus highlights for key and remote navigation. The three cleanup buttons return
         * to the button color when they lose focus, and other views go transparent. RecyclerViews
         * never get the highlight, since focus passes through the list container to its rows.
         */
        public void setGlobalFocusChangeListener(View view) {
            if (view == null) {
                return;
            }
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
                @Override
                public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                    if (oldFocus != null) {
                        if (oldFocus.getId() == R.id.clearCache || oldFocus.getId() == R.id.clearDuplicateList || oldFocus.getId() == R.id.clearEmptyFolder) {
                            oldFocus.setBackgroundResource(R.color.btn);
                        } else {
                            oldFocus.setBackgroundResource(android.R.color.transparent);
                        }
                    }
                    // 设置新焦点的背景色
                    if (newFocus != null && !(newFocus instanceof RecyclerView)) {
                        newFocus.setBackgroundResource(R.color.select_bg_color);
                    }
                }
            });
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            ListPreference definitionList = findPreference("definition_list");
            // A ListPreference shows its current entry as the summary. Each change listener
            // repeats this for the new value, because the stored value is only written after the
            // listener returns true.
            definitionList.setSummary(definitionList.getEntry());
            ListPreference speedListPreference = findPreference("speed_in_longpress");
            speedListPreference.setSummary(speedListPreference.getEntry());
            speedListPreference.setOnPreferenceChangeListener((p, newValue) -> {
                ListPreference listPreference = (ListPreference) p;
                listPreference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue((String) newValue)]);
                return true;
            });

            ListPreference defaultUIPreference = findPreference("default_ui");
            defaultUIPreference.setOnPreferenceChangeListener((p, newValue) -> {
                // The new value is written with commit(), a synchronous write, before the process
                // is killed. A deferred write could be lost when the process dies.
                App.DecviceType = Integer.parseInt(newValue + "");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
                editor.putString("default_ui", App.DecviceType + "");
                editor.commit();
                // restart the app so the new UI type takes effect
                PackageManager pm = App.getContext().getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(App.getContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                App.getContext().startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return true;
            });

            ListPreference remoteHistory = findPreference("remote_history");
            remoteHistory.setSummary(remoteHistory.getEntry());
            remoteHistory.setOnPreferenceChangeListener((p, newValue) -> {
                // Save type 1 means the confirm dialog syncs cloud records down to local. Any
                // other value syncs local records up to the cloud.
                App.history_save_type = Integer.parseInt(newValue + "");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
                editor.putString("remote_history", App.history_save_type + "");
                editor.commit();
                ListPreference historyListPreference = (ListPreference) p;
                historyListPreference.setSummary(historyListPreference.getEntries()[historyListPreference.findIndexOfValue((String) newValue)]);
                String message = App.history_save_type == 1 ? "是否同步云端播放记录到本地？" : "是否同步本地播放记录到云端？";
                new XPopup.Builder(getActivity()).moveUpToKeyboard(false).isDestroyOnDismiss(true).isDarkTheme(true).hasStatusBar(false)
                        .asConfirm(App.DecviceType == 1 ? 24 : 16, App.DecviceType == 1 ? 20 : 14, "", message + "\r\n", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The sync runs on a new thread because it makes network
                                        // calls. It reads the global save type when the thread
                                        // runs, not when the dialog was shown.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AliApiUtils.syncRecordList(App.history_save_type);
                                            }
                                        }).start();

                                    }
                                }, null, false, 0).show();
                return true;
            });


            ListPreference remoteFavorite = findPreference("remote_favorite");
            remoteFavorite.setSummary(remoteFavorite.getEntry());
            remoteFavorite.setOnPreferenceChangeListener((p, newValue) -> {
                App.favorite_save_type = Integer.parseInt(newValue + "");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
                editor.putString("remote_favorite", App.favorite_save_type + "");
                editor.commit();
                ListPreference favoriteListPreference = (ListPreference) p;
                favoriteListPreference.setSummary(favoriteListPreference.getEntries()[favoriteListPreference.findIndexOfValue((String) newValue)]);
                String message = App.favorite_save_type == 1 ? "是否同步云端收藏夹记录到本地？" : "是否同步本地收藏夹记录到云端？";
                new XPopup.Builder(getActivity()).moveUpToKeyboard(false).isDestroyOnDismiss(true).isDarkTheme(true).hasStatusBar(false)
                        .asConfirm(App.DecviceType == 1 ? 24 : 16, App.DecviceType == 1 ? 20 : 14, "", message + "\r\n", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Favorite sync starts its paging from the "first"
                                                // marker.
                                                AliApiUtils.syncFavoriteList(App.favorite_save_type, "first");
                                            }
                                        }).start();

                                    }
                                }, null, false, 0).show();
                return true;
            });

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());


            SwitchPreferenceCompat isCheckUpdate = findPreference("is_check_update");
            // Update checking defaults to on. Switching it on triggers an immediate check.
            isCheckUpdate.setChecked(sharedPreferences.getBoolean("is_check_update", true));
            isCheckUpdate.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((boolean) newValue) {
                        UpdateUtils.checkUpdate(getActivity());
                    }
                    return true;
                }
            });
            SwitchPreferenceCompat isTouchControl = findPreference("is_touch_control");
            SwitchPreferenceCompat isOverlayControl = findPreference("is_overlay_contorl");
            ListPreference speedInLongPress = findPreference("speed_in_longpress");
            // Device type 1 hides the touch, long-press speed, overlay controls and the
            // other-functions category. The stored values stay untouched.
            if (App.DecviceType == 1) {
                isTouchControl.setVisible(false);
                speedInLongPress.setVisible(false);
                isOverlayControl.setVisible(false);
            }
            isTouchControl.setChecked(sharedPreferences.getBoolean("is_touch_control", true));

            SwitchPreferenceCompat isDelCache = findPreference("is_del_cache");
            isDelCache.setChecked(sharedPreferences.getBoolean("is_del_cache", true));

            SwitchPreferenceCompat isBackgroundPlay = findPreference("is_background_play");
            // Background playback defaults to off for device type 1 and on for other types.
            if (App.DecviceType == 1) {
                isBackgroundPlay.setChecked(sharedPreferences.getBoolean("is_background_play", false));
            } else {
                isBackgroundPlay.setChecked(sharedPreferences.getBoolean("is_background_play", true));
            }

            PreferenceGroup systemSet = findPreference("system_set");
            Preference isDelWeigui = findPreference("is_del_weigui");
            // This preference is removed from its group for every device type, so it never
            // appears.
            systemSet.removePreference(isDelWeigui);

            definitionList.setOnPreferenceChangeListener((p, newValue) -> {
                ListPreference definitionList1 = (ListPreference) p;
                definitionList1.setSummary(definitionList1.getEntries()[definitionList1.findIndexOfValue((String) newValue)]);
                return true;
            });


            PreferenceCategory otherFunctionCategory = findPreference("other_function_category");
            if (App.DecviceType == 1) {
                otherFunctionCategory.setVisible(false);
            }

            ListPreference defaultDownloadPathList = findPreference("default_download_path_list");
            if (App.DecviceType == 1) {
                defaultDownloadPathList.setVisible(false);
            } else {
                List<String> entries = new ArrayList<>();
                List<String> entryValues = new ArrayList<>();
                // One app-specific external directory is listed per available storage volume (an
                // unmounted one comes back null). The fixed public storage option is always
                // appended last, so the list always has at least one value.
                File[] externalDirs = ContextCompat.getExternalFilesDirs(App.getContext(), null);
                for (File external : externalDirs) {
                    if (external == null) {
                        continue;
                    }
                    entries.add("应用专属：" + external.getAbsolutePath());
                    entryValues.add(external.getAbsolutePath());
                }
                entries.add("外部公共存储");
                entryValues.add("外部公共存储");
                defaultDownloadPathList.setEntryValues(entryValues.toArray(new CharSequence[0]));
                defaultDownloadPathList.setEntries(entries.toArray(new CharSequence[0]));
                if (entryValues.size() >= 1) {
                    defaultDownloadPathList.setDefaultValue(entryValues.get(0));
                    // With no saved value matching an entry, getEntry() is null and the first path
                    // is shown instead.
                    if (defaultDownloadPathList.getEntry() == null) {
                        defaultDownloadPathList.setSummary(entryValues.get(0));
                    } else {
                        defaultDownloadPathList.setSummary(defaultDownloadPathList.getEntry());
                    }
                }
                defaultDownloadPathList.setOnPreferenceChangeListener((p, newValue) -> {
                    ListPreference preference = (ListPreference) p;
                    preference.setSummary(preference.getEntries()[preference.findIndexOfValue((String) newValue)]);
                    // After the user picks a folder, changeFileMod is applied to the chosen path.
                    Utils.changeFileMod(new File((String) newValue));
                    return true;
                });
            }
            CheckBoxPreference saveTokenPreference = findPreference("save_token");
            saveTokenPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean isChecked = (boolean) newValue;
                    // Turning save on only pushes a token that is already stored and not empty.
                    String token = sharedPreferences.getString("shooter_token", "");
                    if (isChecked && StringUtils.isNotEmpty(token)) {
                        ShooterUtils.updateRemoteShooterToken(token);
                    }
                    return true;
                }
            });
            EditTextPreference shooterToken = findPreference("shooter_token");
            shooterToken.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String token = (String) newValue;
                    // An edited token is pushed only if save_token is on, defaulting to on, and
                    // the new text is not empty.
                    if (sharedPreferences.getBoolean("save_token", true) && StringUtils.isNotEmpty(token)) {
                        ShooterUtils.updateRemoteShooterToken(token);
                    }
                    return true;
                }


            });

            CheckBoxPreference voiceSearchCheckBoxPreference = findPreference("voice_search");
            boolean voiceSearch = sharedPreferences.getBoolean("voice_search", false);
            // Device type 1 forces voice search off for this screen's display. The stored flag is
            // not changed.
            if (App.DecviceType == 1) {
                findPreference("voice_search_prefer").setVisible(false);
                voiceSearch = false;
            }
            voiceSearchCheckBoxPreference.setChecked(voiceSearch);
            findPreference("voice_appid").setVisible(voiceSearch);
            findPreference("voice_secret_id").setVisible(voiceSearch);
            findPreference("voice_secret_key").setVisible(voiceSearch);
            voiceSearchCheckBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean isChecked = (boolean) newValue;
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("voice_search", isChecked);
                    // The flag is committed here so the visibility of the three credential fields
                    // and the stored value stay in sync.
                    editor.commit();
                    findPreference("voice_appid").setVisible(isChecked);
                    findPreference("voice_secret_id").setVisible(isChecked);
                    findPreference("voice_secret_key").setVisible(isChecked);
                    return true;
                }
            });
        }
    }
}
