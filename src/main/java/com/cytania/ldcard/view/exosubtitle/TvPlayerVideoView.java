/*
 * Plays one file in a TV-remote player view built on the GSY normal player, draws ExoPlayer
 * subtitle cues in its own SubtitleView, and drives a control bar and side playlist from D-pad
 * keys. init runs inside the superclass constructor: it styles the subtitle view, wires the
 * control-bar buttons to popups for aspect ratio, speed, definition, audio track and subtitle
 * search, and starts a one-second clock thread. onKeyDown routes keys by one of three states:
 * playlist open, control bar open, or bare video. startPlayItem starts playback, marks the file as
 * played and builds the playlist once; the playlist then pages in rows from the network through
 * getFileList, and playNext reads it when a file completes. A change of definition or subtitle
 * reruns setUp and startPlayLogic with a seek-on-start at the current position, and startPrepare
 * hands mSubTitle to the manager's prepare.
 */
package com.cytania.ldcard.view.exosubtitle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytania.ldcard.App;
import com.cytania.ldcard.R;
import com.cytania.ldcard.extend.CenterListPopup;
import com.cytania.ldcard.extend.CenterListPopupOnclickListener;
import com.cytania.ldcard.extend.CenterListVo;
import com.cytania.ldcard.extend.TextProgressBar;
import com.cytania.ldcard.extend.TvPlaylistItemPresenter;
import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.net.AliUtils;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.record.SubtitleVo;
import com.cytania.ldcard.tv.TvPlayerActivity;
import com.cytania.ldcard.tv.TvSrtListPopup;
import com.cytania.ldcard.util.SpUtils;
import com.cytania.ldcard.util.ToastUtils;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.lxj.xpopup.XPopup;
import com.orm.util.NamingHelper;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Player.Listener so onCues and onPlayerError can take ExoPlayer callbacks; a
 * fullscreen copy is registered for them in startWindowFullscreen and removed in
 * resolveNormalVideoShow.
 */
public class TvPlayerVideoView extends NormalGSYVideoPlayer implements Player.Listener {


    /**
     * Bound to the thread that builds the view, normally the main thread; used to bring OkHttp
     * results back to the UI and to defer the reload in changeSubtitle.
     */
    private final Handler handler = new Handler();
    /**
     * True only while the playlist panel is shown; showPlayList and hidePlayList are the only
     * writers, and onKeyDown and the row click listener branch on it.
     */
    public boolean inPlayList = false;
    /**
     * Kept by the global focus listener; onKeyDown uses it to tell whether the progress bar has
     * focus and to give focus back to a bottom-row button when the bar reopens.
     */
    private View lastFocusView;
    /**
     * Overlay bar shown while paused; showPauseIcon fills it and the key handlers hide it again
     * when playback resumes.
     */
    private TextProgressBar pauseProgressBar;
    /**
     * Cast to TvPlayerActivity in playNext and in row clicks, and used to start external players,
     * so it must be set before any of those run.
     */
    private Activity parentActvity;
    private SubtitleView mSubtitleView;
    /**
     * Subtitle address read only by startPrepare, so a new value takes effect on the next prepare;
     * null means no external subtitle.
     */
    private String mSubTitle;
    /**
     * When non-empty, the subtitle search uses this name instead of the title text.
     */
    private String srtMatchName;
    /**
     * Key into definitionMap for the stream now playing; the definition popup compares against it
     * and changeSubtitle reloads the URL it names.
     */
    private String nowDefinition;


    public TvPlayerVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public TvPlayerVideoView(Context context) {
        super(context);
    }

    public TvPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Committing through onStopTrackingTouch makes the player jump to the bar's current progress;
     * startSeekTaskTimer posts it with a delay, so a run of D-pad steps leads to one seek after
     * the last step.
     */
    Runnable seekTask = new Runnable() {
        @Override
        public void run() {
            onStopTrackingTouch(mProgressBar);
        }
    };

    public Activity getParentActvity() {
        return parentActvity;
    }

    public void setParentActvity(Activity parentActvity) {
        this.parentActvity = parentActvity;
    }

    private boolean showSrt = true;

    public boolean isShowSrt() {
        return showSrt;
    }

    /**
     * INVISIBLE keeps the subtitle view's layout space, so hiding and showing subtitles does not
     * move the other views.
     */
    public void setShowSrt(boolean showSrt) {
        this.showSrt = showSrt;
        if (showSrt) {
            findViewById(R.id.sub_title_view).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.sub_title_view).setVisibility(INVISIBLE);
        }
    }

    /**
     * Runs once the media is ready. It labels the audio-track button with the selected group's
     * name, and selects the first text track if the media has some but none is selected.
     * Unlabelled audio groups are numbered by counting only the unlabelled ones: groups [no label,
     * "English", no label] become 音轨1, English, 音轨2. The audio popup uses the same numbering, so
     * the names match.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        // The manager's media player is cast to GSYExoSubTitlePlayer here and wherever tracks are
        // read, so the manager must be set up with that player type.
        GSYExoSubTitlePlayer exoSubTitlePlayer = (GSYExoSubTitlePlayer) getGSYVideoManager().getPlayer().getMediaPlayer();
        int position = 1;
        for (Tracks.Group group : exoSubTitlePlayer.getAudioTracks()) {
            String audioTrackName = group.getTrackFormat(0).label;
            if (StringUtils.isEmpty(audioTrackName)) {
                audioTrackName = "音轨" + position;
                position++;
            }
            if (group.isSelected()) {
                TextView audioTrackView = findViewById(R.id.audio_track);
                audioTrackView.setText(audioTrackName);
            }
        }
        List<Tracks.Group> srtTracks = exoSubTitlePlayer.getSrtTracks();
        boolean hasSub = false;
        for (Tracks.Group group : srtTracks) {
            if (group.isSelected()) {
                hasSub = true;
                break;
            }
        }
        //没有设置字幕，就设置第一个
        if (srtTracks.size() >= 1 && !hasSub) {
            // Index 0 of the text-track list is chosen only when nothing is selected, so a
            // selection the player already made is left alone.
            exoSubTitlePlayer.changeSrtTrack(0);
        }
    }

    public String getNowDefinition() {
        return nowDefinition;
    }

    /**
     * Only stores the key and updates the label; the stream is not reloaded, unlike choosing an
     * entry in the definition popup.
     */
    public void setNowDefinition(String nowDefinition) {
        this.nowDefinition = nowDefinition;
        TextView definitionView = findViewById(R.id.video_definition);
        definitionView.setText(this.nowDefinition);
    }

    public LinkedHashMap<String, String> getDefinitionMap() {
        return definitionMap;
    }

    /**
     * Entries map a label to a URL; insertion order becomes the order in the definition popup, and
     * playInKodi reads the 原画 entry.
     */
    public void setDefinitionMap(LinkedHashMap<String, String> definitionMap) {
        this.definitionMap = definitionMap;
    }

    /**
     * Restarts the control bar's auto-hide countdown; key presses and popup choices call it so the
     * bar stays open while the user is acting.
     */
    public void resetControlViewTimer() {
        this.startDismissControlViewTimer();
    }

    /**
     * Max and progress are both in milliseconds, so 65,000 ms into a 3,600,000 ms file fills about
     * 1.8% of the bar; the text shows the two times formatted by CommonUtil.stringForTime.
     */
    public void showPauseIcon() {
        findViewById(R.id.pause_icon).setVisibility(VISIBLE);
        pauseProgressBar.setVisibility(VISIBLE);
        int duration = (int) getDuration();
        pauseProgressBar.setMax(duration);
        pauseProgressBar.setShowingText(CommonUtil.stringForTime(getCurrentPositionWhenPlaying()) + " / " +
                CommonUtil.stringForTime(getDuration()));
        pauseProgressBar.setProgress((int) getCurrentPositionWhenPlaying());
    }

    /**
     * Routes remote keys by state. With the playlist open, BACK and MENU close it. With the
     * control bar open, BACK closes the bar, MENU opens the playlist, and keys on the progress bar
     * arm the delayed seek. With the bar hidden, ENTER toggles pause, DOWN or MENU open the
     * playlist, and other keys bring the bar back. Every key first restarts the auto-hide timer.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        resetControlViewTimer();
        if (inPlayList) {
            if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_MENU == keyCode) {
                // BACK and MENU both leave the playlist and bring the control bar back instead of
                // passing to the base class.
                hidePlayList();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            //控制栏打开的情况下
            if (mBottomContainer.getVisibility() == VISIBLE) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    // BACK with the bar open: the pending delayed seek is dropped so closing the
                    // bar does not jump, the pause overlay is shown if paused, and onClickUiToggle
                    // then hides the bar.
                    cancelSeekTaskTimer();
                    mHadSeekTouch = false;
                    if (getCurrentState() == CURRENT_STATE_PAUSE) {
                        showPauseIcon();
                    } else {
                        findViewById(R.id.pause_icon).setVisibility(INVISIBLE);
                        pauseProgressBar.setVisibility(GONE);
                    }
                    onClickUiToggle(null);
                    return false;
                } else if (KeyEvent.KEYCODE_MENU == keyCode) {
                    // MENU swaps the open control bar for the playlist.
                    showPlayList();
                    return false;
                } else {
                    //这是是焦点在播放进度条上的情况
                    if (lastFocusView != null && lastFocusView.getId() == R.id.progress) {
                        // Left and right still reach the SeekBar through super below; cancelling
                        // the pending seek and setting mHadSeekTouch here matches what
                        // onProgressChanged does for each step.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            cancelSeekTaskTimer();
                            mHadSeekTouch = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // DOWN from the progress bar moves focus to the play button, deferred
                            // through setFocus.
                            setFocus(findViewById(R.id.play));
                        }
                    }
                    // Keys not handled above, including D-pad steps on the bar, go to the base
                    // player.
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                // With the bar hidden, ENTER or centre toggles play and pause through the manager
                // directly, showing or hiding the pause overlay; the state field is written here
                // so getCurrentState reflects the toggle at once.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    try {
                        if (getGSYVideoManager() != null && getCurrentState() == CURRENT_STATE_PLAYING) {
                            showPauseIcon();
                            getGSYVideoManager().pause();
                            mCurrentState = CURRENT_STATE_PAUSE;
                        } else {
                            findViewById(R.id.pause_icon).setVisibility(INVISIBLE);
                            pauseProgressBar.setVisibility(GONE);
                            getGSYVideoManager().start();
                            mCurrentState = CURRENT_STATE_PLAYING;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // BACK with nothing open is reported as handled by returning true.
                    return true;
                } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_MENU == keyCode) {
                    // DOWN or MENU on bare video opens the playlist; showPlayList does nothing
                    // when the list has one row or fewer.
                    showPlayList();
                    return true;
                } else {
                    // Any other key clears the pause overlay, shows the bar, and gives focus back
                    // to the last bottom-row button if that was the last focus, otherwise to the
                    // progress bar.
                    findViewById(R.id.pause_icon).setVisibility(INVISIBLE);
                    pauseProgressBar.setVisibility(GONE);
                    onClickUiToggle(null);
                    if (this.lastFocusView != null && ((View) this.lastFocusView.getParent()).getId() == R.id.layout_bottom2) {
                        setFocus(this.lastFocusView);
                    } else {
                        setFocus(mProgressBar);
                    }
                    return false;
                }

            }
        }
    }

    /**
     * requestFocus is posted so it runs after the current pass, when a view just made visible can
     * take focus.
     */
    public void setFocus(final View view) {
        post(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
            }
        });
    }

    @Override
    protected void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
    }

    //这是拖动显示的文字
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes, from D-pad or touch, mark a seek and keep the bar open; progress set
        // by the player's own updates skips to the drag text.
        if (fromUser) {
            mHadSeekTouch = true;
            resetControlViewTimer();
            //当前位置
            long nowPosition = getCurrentPositionWhenPlaying();
            //拖动相差的差值
            long diffValue = Math.abs(progress - nowPosition);
            //相差多秒以上，才会执行跳动逻辑
            long track_time = 5000L;
            // A seek is armed only when the bar is at least 5,000 ms from the playing position:
            // playing at 60,000 with the bar at 66,000 gives 6,000 and posts seekTask, while a bar
            // at 63,000 posts nothing.
            if (diffValue >= track_time) {
                startSeekTaskTimer();
            }
        }
        showDragProgressTextOnSeekBar(fromUser, progress);
    }

    /**
     * 开始拖动和滑动逻辑的延时任务
     */
    protected void startSeekTaskTimer() {
        // The earlier post is removed so only the latest step counts, and the progress timer is
        // stopped so periodic updates do not move the bar back during the 600 ms wait.
        cancelSeekTaskTimer();
        cancelProgressTimer();
        postDelayed(seekTask, 600);
    }

    /**
     * 取消滑动逻辑
     */
    protected void cancelSeekTaskTimer() {
        removeCallbacks(seekTask);
    }

    /**
     * Assumes the progress drawable is a LayerDrawable with at least three layers. Layer index 2
     * is tinted with SRC, which replaces its pixels with the colour, while the thumb uses SRC_ATOP
     * to keep its shape. Color.parseColor throws IllegalArgumentException on a malformed string.
     */
    public void setSeekBarColor(SeekBar seekBar, String color) {
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable drawable = layerDrawable.getDrawable(2);
        drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC);
        seekBar.getThumb().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        seekBar.invalidate();
    }

    @Override
    public void onAutoCompletion() {
        // After completion, playNext picks a row by play mode; when no row qualifies, playback
        // stays finished.
        super.onAutoCompletion();
        playNext();
    }

    /**
     * 触摸显示或盒子逻辑
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handles touches on the surface and the progress bar and returns false in most cases. It
        // returns true only for a locked fullscreen, or for a surface ACTION_UP when mHideKey and
        // mShowVKey are both set.
        int id = v.getId();
        float x = event.getX();
        float y = event.getY();

        // A locked fullscreen turns every touch into a UI toggle and restarts the hide timer.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            onClickUiToggle(event);
            startDismissControlViewTimer();
            return true;
        }
        if (id == R.id.fullscreen) {
            return false;
        } else if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchSurfaceDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // The drag type is chosen once per gesture, only while none of position,
                    // volume or brightness has been picked yet.
                    if ((mIfCurrentIsFullscreen && mIsTouchWigetFull) || (mIsTouchWiget && !mIfCurrentIsFullscreen)) {
                        if (!mChangePosition && !mChangeVolume && !mBrightness) {
                            touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                        }
                    }
                    // When the is_touch_control preference is off (it defaults to on), a drag that
                    // became a volume or brightness change returns early. Neither touchSurfaceMove
                    // nor the gesture detector then sees it.
                    if (!PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext())
                            .getBoolean("is_touch_control", true) && (mChangeVolume || mBrightness)) {
                        return false;
                    }
                    touchSurfaceMove(deltaX, deltaY, y);
                    break;
                case MotionEvent.ACTION_UP:
                    // Release restarts the hide and progress timers before touchSurfaceUp finishes
                    // the gesture.
                    startDismissControlViewTimer();
                    touchSurfaceUp();
                    startProgressTimer();
                    if (mHideKey && mShowVKey) {
                        return true;
                    }
                    break;
            }
            gestureDetector.onTouchEvent(event);
        } else if (id == R.id.progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN has no break and falls into ACTION_MOVE, so a press stops the
                    // hide timer and then also the progress timer and parent interception.
                    cancelDismissControlViewTimer();
                case MotionEvent.ACTION_MOVE:
                    cancelProgressTimer();
                    ViewParent vpdown = getParent();
                    while (vpdown != null) {
                        // Every ancestor is told not to intercept, so a scrolling parent cannot
                        // take the drag from the bar; ACTION_UP undoes this up the same chain.
                        vpdown.requestDisallowInterceptTouchEvent(true);
                        vpdown = vpdown.getParent();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    startProgressTimer();
                    ViewParent vpup = getParent();
                    while (vpup != null) {
                        vpup.requestDisallowInterceptTouchEvent(false);
                        vpup = vpup.getParent();
                    }
                    // Brightness data is reset to -1 after a release on the bar.
                    mBrightnessData = -1f;
                    break;
            }
        }
        return false;
    }

    // 上次记录的播放位置（毫秒）
    private long lastElapsed = 0;

    /**
     * 更新观看记录
     */
    public void updateElapsed(long elapsed, long duration) {
        // Writes are skipped while the position is within 4,000 ms of the last one taken. With the
        // listener firing on each fifth second, that allows about one write every 5 s. lastElapsed
        // moves before the query, so a file with no history row is also throttled.
        if (Math.abs(lastElapsed - elapsed) <= 4 * 1000) {
            return;
        }
        lastElapsed = elapsed;
        String tableName = NamingHelper.toSQLName(HistoryRecord.class);
        // Only an existing HistoryRecord for this file and App.now_user_id is updated, and the
        // first match is used; nothing is inserted when none exists.
        List<HistoryRecord> historyRecordList = HistoryRecord.findWithQuery(HistoryRecord.class, "SELECT * FROM " + tableName + " WHERE FILEID = ? AND USERID = ? ", fileItem.getFile_id(), App.now_user_id);
        if (historyRecordList.isEmpty()) {
            return;
        }
        HistoryRecord historyRecord = historyRecordList.get(0);
        historyRecord.setUpdate_time((new Date()).getTime());
        historyRecord.setDuration(duration);
        // With under 300,000 ms left, elapsed is saved as 0 so the next open starts from the
        // beginning. For duration 3,600,000 and elapsed 3,400,000, 200,000 ms remain, so 0 is
        // saved.
        if (duration - elapsed < 5 * 60 * 1000) {
            elapsed = 0;
        }
        historyRecord.setElapsed(elapsed);
        historyRecord.save();
    }

    public void startPlayItem(FileItem fileItem) {
        // The file id goes into playedMap so sequential and random modes do not pick it again.
        // fileItem is set before initPlayList because getFileList returns at once without it, and
        // the playlist is built only on the first call.
        super.startPlayLogic();
        playedMap.put(fileItem.getFile_id(), "");
        this.fileItem = fileItem;
        if (fileGridView == null) {
            initPlayList();
        }
    }

    @Override
    protected void init(Context context) {
        // Runs from the superclass constructor, before this class's field initializers.
        // initSubtitleView must come before setGlobalFocusChangeListener, which takes its tree
        // observer from mSubtitleView.
        super.init(context);
        initSubtitleView();
        initControlBar();
        this.playerVideoView = this;
        // Fires only while playing and when the whole-second position is a multiple of 5: 125,400
        // ms gives 125, which qualifies, and updateElapsed then applies its own 4 s throttle.
        setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            //更新观看历史
            if (currentPosition > 0 && (currentPosition / 1000L) % 5 == 0 && getCurrentState() == CURRENT_STATE_PLAYING) {
                updateElapsed(currentPosition, duration);
            }
        });
        // The subtitle view shares the window's view tree, so this listener sees focus moves
        // between any views in the player.
        setGlobalFocusChangeListener(mSubtitleView);
        pauseProgressBar = findViewById(R.id.pause_progressbar);
        // Placeholder range until showPauseIcon sets the real duration.
        pauseProgressBar.setMax(100);
        pauseProgressBar.setProgress(0);
        timeThread = new TimeThread();
        timeThread.start();
    }

    /**
     * Ends the clock thread with the view, so a closed player or fullscreen copy is not kept alive.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timeThread.interrupt();
    }

    // Set by init, which runs inside the super constructor, so it takes no initializer here.
    private TimeThread timeThread;

    /**
     * Handles messages on the thread that built the view. Message 1 writes the wall-clock time as
     * HH:mm:ss into now_time when that view exists, and other codes are ignored.
     */
    private Handler timeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");//自定义日期格式
                String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));//格式化当前系统时间
                TextView timeView = findViewById(R.id.now_time);
                if (timeView != null) {
                    timeView.setText(date);
                }
            }
            return false;
        }
    });

    /**
     * Index into the aspect-ratio list; 0 is the original ratio, and the popup's checked row and
     * the show type set in GSYVideoType both follow it.
     */
    private int showTypePos = 0;
    /**
     * Self reference that anonymous listeners pass to TvSrtListPopup.
     */
    private TvPlayerVideoView playerVideoView;

    /**
     * Sends a message every second so the clock label is updated on the main thread. A new thread
     * is started on every init, and the loop ends when the view interrupts it on detach.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
            } while (true);
        }
    }

    /**
     * Empty content is ignored. Otherwise the address is stored, a seek-on-start is set at the
     * current position when it is above 0, and the current definition's URL is reloaded so
     * startPrepare passes the new subtitle to prepare. The reload is posted to run after the
     * caller returns.
     */
    public void changeSubtitle(String content) {
        if (StringUtils.isNotEmpty(content)) {
            mSubTitle = content;
            long position = getCurrentPositionWhenPlaying();
            if (position > 0) {
                setSeekOnStart(position);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // nowDefinition must be a key of definitionMap, because its URL is what gets
                    // reloaded.
                    setUp(definitionMap.get(nowDefinition), false, null);
                    startPlayLogic();
                }
            });
        }
    }

    public String getSrtMatchName() {
        return srtMatchName;
    }

    public void setSrtMatchName(String srtMatchName) {
        this.srtMatchName = srtMatchName;
    }

    public void initControlBar() {
        //播放控制
        final TextView playView = findViewById(R.id.play);
        // clickStartIcon toggles playback; afterwards the label names the action the button now
        // performs, so it reads 暂停 while playing, and the pause overlay follows the state.
        playView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetControlViewTimer();
                clickStartIcon();
                if (getCurrentState() == CURRENT_STATE_PLAYING) {
                    findViewById(R.id.pause_icon).setVisibility(INVISIBLE);
                    playView.setText("暂停");
                } else {
                    findViewById(R.id.pause_icon).setVisibility(VISIBLE);
                    playView.setText("播放");
                }
            }
        });
        //播放模式
        final TextView modeView = findViewById(R.id.playMode);
        // The mode is stored as a string; a stored value that is not a number makes parseInt
        // throw, and a value outside 1 to 3 leaves the label as laid out.
        String savedMode = SpUtils.getString(App.getContext(), "playMode");
        if (savedMode != null && savedMode.trim().length() > 0) {
            App.playMode = Integer.parseInt(savedMode);
        }
        if (App.playMode == 1) {
            modeView.setText("顺序播放");
        } else if (App.playMode == 2) {
            modeView.setText("随机播放");
        } else if (App.playMode == 3) {
            modeView.setText("循环播放");
        }
        modeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetControlViewTimer();
                // Modes cycle 1 to 2 to 3 and back to 1, and each choice is saved for the next
                // start.
                int nextMode = App.playMode + 1;
                if (nextMode > 3) {
                    nextMode = 1;
                }
                App.playMode = nextMode;
                SpUtils.putString(App.getContext(), "playMode", App.playMode + "");
                if (nextMode == 1) {
                    modeView.setText("顺序播放");
                } else if (nextMode == 2) {
                    modeView.setText("随机播放");
                } else if (nextMode == 3) {
                    modeView.setText("循环播放");
                }
            }
        });

        //画面比例
        final TextView showTypeView = findViewById(R.id.showType);
        // The order of this list is the index order that the show-type mapping in the popup relies
        // on.
        List<CenterListVo> showTypeVos = new ArrayList<>();
        showTypeVos.add(new CenterListVo("原始比例"));
        showTypeVos.add(new CenterListVo("16:9"));
        showTypeVos.add(new CenterListVo("4:3"));
        showTypeVos.add(new CenterListVo("全屏"));
        showTypeVos.add(new CenterListVo("拉伸"));
        showTypeView.setText(showTypeVos.get(showTypePos).getName());
        showTypeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current choice is checked before each open; a new popup is built per click
                // and destroyed on dismiss.
                showTypeVos.get(showTypePos).setChecked(true);
                new XPopup.Builder(getContext())
                        .maxWidth(600).maxHeight(520)
                        .hasStatusBar(false)
                        .autoDismiss(false)
                        .moveUpToKeyboard(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new CenterListPopup(getContext(), "画面比例", showTypeVos, new CenterListPopupOnclickListener() {
                            @Override
                            public void onClick(CenterListPopup centerListPopup, CenterListVo centerListVo) {
                                resetControlViewTimer();
                                showTypeView.setText(centerListVo.getName());
                                for (int i = 0; i < showTypeVos.size(); i++) {
                                    // The chosen row is found by name, which sets showTypePos and
                                    // leaves only that row checked.
                                    if (showTypeVos.get(i).getName().equalsIgnoreCase(centerListVo.getName())) {
                                        showTypeVos.get(i).setChecked(true);
                                        showTypePos = i;
                                    } else {
                                        showTypeVos.get(i).setChecked(false);
                                    }
                                }
                                centerListPopup.update(showTypeVos);
                                // List index to show type: 1 is 16:9, 2 is 4:3, 3 is full (cropped),
                                // 4 is match full (stretched) and 0 is the default. The order must
                                // match showTypeVos.
                                if (showTypePos == 1) {
                                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
                                } else if (showTypePos == 2) {
                                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
                                } else if (showTypePos == 3) {
                                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                                } else if (showTypePos == 4) {
                                    GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                                } else if (showTypePos == 0) {
                                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                                }
                                // Both sizes of the texture view are set to
                                // GSYRenderView.getTextureParams() and a layout is requested, so
                                // the render view measures again under the new show type.
                                if (mTextureView != null) {
                                    int w = GSYRenderView.getTextureParams();
                                    ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
                                    lp.width = w;
                                    lp.height = w;
                                    mTextureView.setLayoutParams(lp);
                                    mTextureView.requestLayout();
                                }
                            }

                            @Override
                            public boolean onLongClick(CenterListPopup centerListPopup, CenterListVo centerListVo) {
                                return false;
                            }
                        }, showTypePos))
                        .show();
            }
        });

        //播放速度
        List<CenterListVo> speedVos = new ArrayList<>();
        // Multiples i × 0.25 for i from 2 to 20 give 19 rates from 0.5X to 5.0X; the names come
        // from double text, so 2 gives 0.5X and 5 gives 1.25X.
        for (int i = 2; i <= 20; i++) {
            double x = i * 0.25;
            String speed = x + "X";
            speedVos.add(new CenterListVo(speed));
        }
        TextView speedView = findViewById(R.id.video_speed);
        speedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkPos = 0;
                // The current float speed plus X is matched against the names, so 1.0 finds 1.0X;
                // a speed not in the list leaves every row unchecked and the popup focused on row
                // 0.
                String nowSpeed = getSpeed() + "X";
                for (int i = 0; i < speedVos.size(); i++) {
                    if (nowSpeed.equalsIgnoreCase(speedVos.get(i).getName())) {
                        speedVos.get(i).setChecked(true);
                        checkPos = i;
                    } else {
                        speedVos.get(i).setChecked(false);
                    }
                }
                new XPopup.Builder(getContext())
                        .maxWidth(600).maxHeight(520)
                        .moveUpToKeyboard(false)
                        .autoDismiss(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new CenterListPopup(getContext(), "倍速", speedVos, new CenterListPopupOnclickListener() {
                            @Override
                            public void onClick(CenterListPopup centerListPopup, CenterListVo centerListVo) {
                                speedView.setText(centerListVo.getName());
                                resetControlViewTimer();
                                for (int i = 0; i < speedVos.size(); i++) {
                                    if (centerListVo.getName().equalsIgnoreCase(speedVos.get(i).getName())) {
                                        speedVos.get(i).setChecked(true);
                                    } else {
                                        speedVos.get(i).setChecked(false);
                                    }
                                }
                                centerListPopup.update(speedVos);
                                // The label without X is parsed back into the float rate passed to
                                // setSpeedPlaying.
                                setSpeedPlaying(Float.parseFloat(centerListVo.getName().replace("X", "")), true);
                            }

                            @Override
                            public boolean onLongClick(CenterListPopup centerListPopup, CenterListVo centerListVo) {
                                return false;
                            }
                        }, checkPos))
                        .show();
            }
        });

        final TextView definitionView = findViewById(R.id.video_definition);
        definitionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than two definitions there is nothing to switch to, so only a toast
                // is shown.
                if (definitionMap == null || definitionMap.isEmpty() || definitionMap.size() == 1) {
                    ToastUtils.toast("没有其他清晰度可选", Toast.LENGTH_LONG, Gravity.CENTER, 0, -200);
                    return;
                }
                int selectPosition = 0;
                int i = 0;
                // The checked row is found by walking the map in insertion order to the current
                // key; if none matches, row 0 is used.
                Iterator<Map.Entry<String, String>> iterator = definitionMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    if (nowDefinition.equalsIgnoreCase(key)) {
                        selectPosition = i;
                        break;
                    }
                    i++;
                }
                List<CenterListVo> definitionVos = new ArrayList<>();
                for (Map.Entry<String, String> entry : definitionMap.entrySet()) {
                    String key = entry.getKey();
                    definitionVos.add(new CenterListVo(key));
                }
                definitionVos.get(selectPosition).setChecked(true);
                new XPopup.Builder(getContext())
                        .maxWidth(600).maxHeight(580)
                        .moveUpToKeyboard(false)
                        .autoDismiss(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new CenterListPopup(getContext(), "清晰度", definitionVos, new CenterListPopupOnclickListener() {
                            @Override
                            public void onClick(CenterListPopup centerListPopup, CenterListVo centerListVo) {
                                definitionView.setText(centerListVo.getName());
                                resetControlViewTimer();
                                for (int i = 0; i < definitionVos.size(); i++) {
                                    if (centerListVo.getName().equalsIgnoreCase(definitionVos.get(i).getName())) {
                                        definitionVos.get(i).setChecked(true);
                                    } else {
                                        definitionVos.get(i).setChecked(false);
                                    }
                                }
                                centerListPopup.update(definitionVos);
                                // Picking the definition already playing only updates the list;
                                // the stream is not reloaded.
                                if (nowDefinition.equalsIgnoreCase(centerListVo.getName())) {
                                    return;
                                }
                                nowDefinition = centerListVo.getName();
                                setDefinitionMap(definitionMap);
                                // Playback restarts on the new URL at the current position when
                                // that is above 0.
                                long currentPosition = getCurrentPositionWhenPlaying();
                                if (currentPosition > 0) {
                                    setSeekOnStart(currentPosition);
                                }
                                setUp(definitionMap.get(nowDefinition), false, null);
                                startPlayLogic();
                            }

                            @Override
                            public boolean onLongClick(CenterListPopup centerListPopup, CenterListVo centerListVo) {
                                return false;
                            }
                        }, selectPosition))
                        .show();
            }
        });

        final TextView audioView = findViewById(R.id.audio_track);
        audioView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio groups are read at click time, so the list reflects the media now
                // prepared.
                GSYExoSubTitlePlayer exoPlayer = (GSYExoSubTitlePlayer) getGSYVideoManager().getPlayer().getMediaPlayer();
                List<Tracks.Group> audioTracks = exoPlayer.getAudioTracks();
                if (audioTracks == null || audioTracks.isEmpty() || audioTracks.size() == 1) {
                    ToastUtils.toast("没有其他音轨可选", Toast.LENGTH_LONG, Gravity.CENTER, 0, -200);
                    return;
                }
                // The first selected group becomes the focused row, or row 0 if none is selected.
                int position = 0;
                for (int i = 0; i < audioTracks.size(); i++) {
                    if (audioTracks.get(i).isSelected()) {
                        position = i;
                        break;
                    }
                }
                List<CenterListVo> audioVos = new ArrayList<>();
                int p = 1;
                for (Tracks.Group group : audioTracks) {
                    String audioTrackName = group.getTrackFormat(0).label;
                    if (StringUtils.isEmpty(audioTrackName)) {
                        audioTrackName = "音轨" + p;
                        p++;
                    }
                    CenterListVo vo = new CenterListVo(audioTrackName);
                    if (group.isSelected()) {
                        vo.setChecked(true);
                    }
                    audioVos.add(vo);
                }
                new XPopup.Builder(getContext())
                        .maxWidth(900).maxHeight(520)
                        .moveUpToKeyboard(false)
                        .autoDismiss(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new CenterListPopup(getContext(), "音轨", audioVos, new CenterListPopupOnclickListener() {
                            @Override
                            public void onClick(CenterListPopup centerListPopup, CenterListVo centerListVo) {
                                audioView.setText(centerListVo.getName());
                                resetControlViewTimer();
                                for (int i = 0; i < audioVos.size(); i++) {
                                    if (centerListVo.getName().equalsIgnoreCase(audioVos.get(i).getName())) {
                                        // The list index is passed as the track index, which holds
                                        // because the rows were built in getAudioTracks order.
                                        exoPlayer.changeAudioTrack(i);
                                        audioVos.get(i).setChecked(true);
                                    } else {
                                        audioVos.get(i).setChecked(false);
                                    }
                                }
                                centerListPopup.update(audioVos);
                            }

                            @Override
                            public boolean onLongClick(CenterListPopup centerListPopup, CenterListVo centerListVo) {
                                return false;
                            }
                        }, position))
                        .show();
            }
        });

        TextView selectSrtView = findViewById(R.id.select_srt);
        selectSrtView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search text starts from srtMatchName when set, otherwise the title, and is
                // then cut down to a short query for the subtitle popup.
                String searchName = StringUtils.isNotEmpty(srtMatchName) ? srtMatchName : ((TextView) findViewById(R.id.title)).getText().toString();
                //去掉标记
                searchName = searchName.replaceFirst("^\\[.+?]", "");
                //去掉扩展名
                if (searchName.contains(".")) {
                    // Everything from the last dot on is removed as the extension.
                    searchName = searchName.substring(0, searchName.lastIndexOf("."));
                }
                //分割前面有特征含义的几个词
                String[] split = searchName.split("[\\.|\\s+]");
                // The split class breaks on each single dot, pipe, plus or whitespace character.
                // For example, [ABC]Movie.Name.2019.1080p.BluRay.x264.mkv loses its tag and
                // extension, then splits into Movie, Name, 2019, 1080p, BluRay and x264. The last
                // three are skipped as release markers, which leaves "Movie Name 2019 ".
                StringBuilder builder = new StringBuilder();
                int valid = 0;
                for (String s : split) {
                    // A token is dropped when its lower-cased text contains any of these markers,
                    // so partial matches such as a token holding 1080p also go.
                    if (s.toLowerCase().contains("bluray")
                            || s.toLowerCase().contains("remux")
                            || s.toLowerCase().contains("hevc")
                            || s.toLowerCase().contains("2160p")
                            || s.toLowerCase().contains("1080p")
                            || s.toLowerCase().contains("720p")
                            || s.toLowerCase().contains("480p")
                            || s.toLowerCase().contains("internal")
                            || s.toLowerCase().contains("双语")
                            || s.toLowerCase().contains("简体")
                            || s.toLowerCase().contains("繁体")
                            || s.toLowerCase().contains("英文")
                            || s.toLowerCase().contains("x264")
                            || s.toLowerCase().contains("h264")
                            || s.toLowerCase().contains("h265")
                            || s.toLowerCase().contains("ac3")
                            || s.toLowerCase().contains("hdr")
                            || s.toLowerCase().contains("dts")
                            || s.toLowerCase().contains("x265")
                            || s.toLowerCase().contains("超清中字")
                            || s.toLowerCase().contains("国粤")
                            || s.toLowerCase().contains("truehd")
                            || s.toLowerCase().contains("10bit")
                            || s.toLowerCase().contains("web-dl")
                            || s.toLowerCase().contains("sdr")
                            || s.toLowerCase().contains("uhd")
                    ) {
                        continue;
                    }
                    valid++;
                    builder.append(s).append(" ");
                    // At most five tokens are kept.
                    if (valid >= 5) break;
                }
                // When every token was a marker, the cleaned name is used whole.
                if (builder.length() == 0) {
                    builder.append(searchName);
                }

                //获取内置字幕列表
                List<SubtitleVo> subTitleFileList = new ArrayList<>();
                GSYExoSubTitlePlayer exoPlayer = (GSYExoSubTitlePlayer) getGSYVideoManager().getPlayer().getMediaPlayer();
                List<Tracks.Group> srtTracks = exoPlayer.getSrtTracks();
                // Built-in text tracks are offered next to search results. Each is named by label,
                // then language, then 字幕 plus its 1-based index, and the track index is stored as
                // both ids with type inside.
                for (int i = 0; i < srtTracks.size(); i++) {
                    Tracks.Group group = srtTracks.get(i);
                    String name = group.getTrackFormat(0).label;
                    if (StringUtils.isEmpty(name)) {
                        name = group.getTrackFormat(0).language;
                    }
                    if (StringUtils.isEmpty(name)) {
                        name = "字幕" + (i + 1);
                    }
                    SubtitleVo vo = new SubtitleVo();
                    vo.setSubtitle(name);
                    vo.setDrive_id(i + "");
                    vo.setFile_id(i + "");
                    vo.setType("inside");
                    vo.setName("内封：" + name);
                    subTitleFileList.add(vo);
                }

                // The popup receives the current file, the query, the built-in list, this view and
                // the root view.
                new XPopup.Builder(getContext())
                        .maxWidth(900)
                        .maxHeight(800)
                        .moveUpToKeyboard(false)
                        .autoFocusEditText(false)
                        .autoOpenSoftInput(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new TvSrtListPopup(getContext(), fileItem, builder.toString(), subTitleFileList, playerVideoView, mSubtitleView.getRootView()))
                        .show();
            }
        });

        //kodi播放
        TextView playkodi = findViewById(R.id.playkodi);
        playkodi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package is checked before the intent is sent; if it is missing, only a toast
                // is shown.
                if (StringUtils.checkAppInstalled("org.xbmc.kodi")) {
                    playInKodi();
                } else {
                    ToastUtils.toast("未安装Kodi", Toast.LENGTH_LONG, Gravity.CENTER, 0, -200);
                }
            }
        });

        //mx播放器播放
        TextView playmxplayer = findViewById(R.id.playmxplayer);
        playmxplayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two packages are tried in order, each launched with its own activity class.
                if (StringUtils.checkAppInstalled("com.mxtech.videoplayer.pro")) {
                    playInMxplayer("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen");
                } else if (StringUtils.checkAppInstalled("com.mxtech.videoplayer.ad")) {
                    playInMxplayer("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
                } else {
                    ToastUtils.toast("未安装MX播放器", Toast.LENGTH_LONG, Gravity.CENTER, 0, -200);
                }
            }
        });

        //定位到当前播放文件
        TextView showPlayList = findViewById(R.id.show_play_list);
        showPlayList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayList();
            }
        });

        //播放下一首
        TextView playNext = findViewById(R.id.play_next);
        playNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });

        // Each sort button asks changeOrderType for a field and direction; picking the order
        // already in use does nothing.
        TextView nameAscView = findViewById(R.id.name_asc);
        nameAscView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrderType("name", "ASC");
            }
        });
        TextView nameDescView = findViewById(R.id.name_desc);
        nameDescView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrderType("name", "DESC");
            }
        });
        TextView timeAscView = findViewById(R.id.time_asc);
        timeAscView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrderType("updated_at", "ASC");
            }
        });
        TextView timeDescView = findViewById(R.id.time_desc);
        timeDescView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOrderType("updated_at", "DESC");
            }
        });
    }

    /**
     * Chooses the next row by App.playMode, then selects it in the grid, starts it and tells the
     * activity. When no row qualifies, playback is left as it is; exceptions are printed and
     * ignored.
     */
    public void playNext() {
        try {
            int nowPosition = getFileNowPosition();
            // A current file not yet in the loaded rows counts as row 0.
            if (nowPosition == -1) {
                nowPosition = 0;
            }
            int nextPosition = -1;
            if (App.playMode == 2) {
                // Random mode draws up to size times with repeats possible and takes the first row
                // that is unplayed and whose punish_flag is not 2. Category is not checked here,
                // and if no draw hits, nothing plays.
                Random random = new Random();
                for (int i = 0; i < fileItems.size(); i++) {
                    int tmpPosition = random.nextInt(fileItems.size());
                    FileItem tmpItem = (FileItem) fileItems.get(tmpPosition);
                    if (!playedMap.containsKey(tmpItem.getFile_id()) && !"2".equalsIgnoreCase(tmpItem.getPunish_flag())) {
                        nextPosition = tmpPosition;
                        break;
                    }
                }
                if (nextPosition == -1) {
                    return;
                }
            } else {
                if (App.playMode == 3) {
                    // Loop mode replays the current row without consulting playedMap.
                    nextPosition = nowPosition;
                } else {
                    // Sequential mode scans the rows after the current one and skips played rows,
                    // punish_flag 2, and categories other than video and audio. From row 3, with
                    // row 4 an image and row 5 an unplayed video, row 5 is chosen.
                    for (int i = nowPosition; i < fileItems.size() - 1; i++) {
                        int tmpPosition = i + 1;
                        FileItem tmpItem = (FileItem) fileItems.get(tmpPosition);
                        if (!playedMap.containsKey(tmpItem.getFile_id()) && !"2".equalsIgnoreCase(tmpItem.getPunish_flag())) {
                            if (!"video".equalsIgnoreCase(tmpItem.getCategory()) && !"audio".equalsIgnoreCase(tmpItem.getCategory())) {
                                continue;
                            }
                            nextPosition = tmpPosition;
                            break;
                        }
                    }
                    // 后面没有可播放的文件
                    if (nextPosition == -1) {
                        return;
                    }
                }
            }

            FileItem tmpItem = (FileItem) fileItems.get(nextPosition);
            // The grid must exist, which it does after the first startPlayItem; startPlayItem also
            // marks the row as played.
            fileGridView.setSelectedPosition(nextPosition);
            startPlayItem(tmpItem);
            ((TvPlayerActivity) parentActvity).playFile(tmpItem, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hidePlayList() {
        // Gives the control bar back and hides the list; the grid's rows and selection are kept.
        findViewById(R.id.control_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.play_list).setVisibility(View.INVISIBLE);
        inPlayList = false;
    }

    public void showPlayList() {
        // A list of one row or none does not open.
        if (fileItems.size() <= 1) return;
        inPlayList = true;
        onClickUiToggle(null);
        findViewById(R.id.control_bar).setVisibility(View.GONE);
        findViewById(R.id.play_list).setVisibility(View.VISIBLE);
        // The selection is posted so it applies after the panel is laid out; a current file not
        // yet loaded selects row 0.
        post(new Runnable() {
            @Override
            public void run() {
                int nowPosition = getFileNowPosition();
                fileGridView.setSelectedPosition(nowPosition == -1 ? 0 : nowPosition);
            }
        });
    }

    public void playInKodi() {
        this.onVideoPause();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Playback pauses first, then the 原画 URL is sent with a wildcard type to a fixed external
        // activity in a new task.
        Uri playUri = Uri.parse(definitionMap.get("原画"));
        intent.setDataAndType(playUri, "*/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("org.xbmc.kodi", "org.xbmc.kodi.Splash");
        parentActvity.startActivity(intent);
    }

    public void playInMxplayer(String application, String activity) {
        this.onVideoPause();
        ComponentName comp = new ComponentName(application, activity);
        Intent intent = new Intent();
        // The current mUrl is sent with the HLS type application/x-mpegURL to the given component
        // in a new task, after pausing here.
        Uri playUri = Uri.parse(mUrl);
        intent.setDataAndType(playUri, "application/x-mpegURL");
        intent.setComponent(comp);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parentActvity.startActivity(intent);
    }


    public void initSubtitleView() {
        mSubtitleView = findViewById(R.id.sub_title_view);
        // Embedded sizes and styles are turned off so the fixed style below applies to every
        // subtitle format.
        mSubtitleView.setApplyEmbeddedFontSizes(false);
        mSubtitleView.setApplyEmbeddedStyles(false);
        mSubtitleView.setBottomPaddingFraction(0);
        mSubtitleView.setBottom(0);
        // White text with transparent background and window, drawn with an outline edge in #eb5281
        // and the default typeface; fixed at 24 sp.
        CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE, Color.parseColor("#eb5281"), null);
        mSubtitleView.setStyle(captionStyleCompat);
        mSubtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
    }

    @Override
    protected void startPrepare() {
        // Follows the base prepare steps, except that mSubTitle is passed to prepare. The previous
        // listener gets onCompletion before this view becomes the listener, so an older player
        // view is reset first. Then it requests transient audio focus, keeps the screen on, and
        // uses an empty header map when none is set.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion();
        }
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onStartPrepared");
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        try {
            if (mContext instanceof Activity) {
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBackUpPlayingBufferState = -1;
        //设置字幕的地址
        getGSYVideoManager().prepare(mUrl, mSubTitle, this, (mMapHeadData == null) ? new HashMap<>() : mMapHeadData, mLooping, mSpeed, mCache, mCachePath, mOverrideExtension);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        // Cues that arrive before the subtitle view exists are dropped.
        if (mSubtitleView != null) {
            mSubtitleView.setCues(cueGroup.cues);
        }
    }

    //手动设置外挂字幕
    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String subTitle) {
        // null clears the cues on screen at once; a non-null value only takes effect on the next
        // prepare.
        mSubTitle = subTitle;
        if (subTitle == null) {
            mSubtitleView.setCues(null);
        }
    }

    /**
     * 全屏时将对应处理参数逻辑赋给全屏播放器
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen copy is added as a text output, so cues also reach it while it is shown.
        TvPlayerVideoView exoSubTitleVideoView = (TvPlayerVideoView) super.startWindowFullscreen(context, actionBar, statusBar);
        ((GSYExoSubTitlePlayerManager) GSYExoSubTitleVideoManager.instance().getPlayer()).addTextOutputPlaying(exoSubTitleVideoView);
        return exoSubTitleVideoView;
    }

    /**
     * 推出全屏时将对应处理参数逻辑返回给非播放器，其中要包含字幕控件的
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // On return from fullscreen, the copy is removed as a text output.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        TvPlayerVideoView gsySubTitleVideoPlayer = (TvPlayerVideoView) gsyVideoPlayer;
        ((GSYExoSubTitlePlayerManager) GSYExoSubTitleVideoManager.instance().getPlayer()).removeTextOutput(gsySubTitleVideoPlayer);
    }

    @Override
    public GSYExoSubTitleVideoManager getGSYVideoManager() {
        // The application context is set on the singleton each time before it is returned, so
        // callers never get a manager without a context.
        GSYExoSubTitleVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYExoSubTitleVideoManager.instance();
    }

    /**
     * Leaving fullscreen and releasing go through the subtitle manager's static helpers, matching
     * the manager returned by getGSYVideoManager.
     */
    @Override
    protected boolean backFromFull(Context context) {
        return GSYExoSubTitleVideoManager.backFromWindowFull(context);
    }

    @Override
    protected void releaseVideos() {
        GSYExoSubTitleVideoManager.releaseAllVideos();
    }

    public void setGlobalFocusChangeListener(View view) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (oldFocus != null) {
                    // Leaving the progress bar drops any pending seek, clears the seek flag and
                    // turns the bar blue; the old view's background is reset to transparent in
                    // every case.
                    if (oldFocus.getId() == R.id.progress) {
                        cancelSeekTaskTimer();
                        mHadSeekTouch = false;
                        setSeekBarColor(mProgressBar, "#005fff");
                    }
                    oldFocus.setBackgroundResource(android.R.color.transparent);
                }
                if (newFocus != null) {
                    // Entering the progress bar cancels a pending seek and turns it pink. The
                    // surface container gets no highlight, and other views get select_bg_color.
                    if (newFocus.getId() == R.id.progress) {
                        cancelSeekTaskTimer();
                        setSeekBarColor(mProgressBar, "#EB5281");
                    } else if (newFocus.getId() != R.id.surface_container) {
                        newFocus.setBackgroundResource(R.color.select_bg_color);
                    }
                    lastFocusView = newFocus;
                }
            }
        });
    }

    /**
     * The layout must hold a container with each of these ids, one for the normal view and one for
     * fullscreen.
     */
    @Override
    protected int getSmallId() {
        return R.id.surface_container;
    }

    @Override
    protected int getFullId() {
        return R.id.surface_container2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_player;
    }


    public void changeOrderType(String order_by, String order_direction) {
        // A request for the order already in use does nothing.
        if (order_by.equalsIgnoreCase(this.order_by) && order_direction.equalsIgnoreCase(this.order_direction))
            return;
        this.order_by = order_by;
        this.order_direction = order_direction;
        // The list is emptied, paging restarts from first, and the in-flight flag and call are
        // cleared so the new request is not blocked by the old one.
        fileItems.clear();
        next_marker = "first";
        getFileListing = false;
        if (fileCall != null) {
            fileCall.cancel();
        }
        fileAdapter.notifyDataSetChanged();
        getFileList();
    }

    private FileItem fileItem;
    private HashMap<String, String> playedMap = new HashMap<>();


    private LinkedHashMap<String, String> definitionMap = new LinkedHashMap<>();


    private ItemBridgeAdapter fileAdapter;
    private ArrayObjectAdapter fileItems = new ArrayObjectAdapter(new TvPlaylistItemPresenter());
    /**
     * first before the first page; replaced by the server's next_marker after each page, and an
     * empty value ends paging.
     */
    private String next_marker = "first";
    /**
     * -1 until the current file is found in the loaded rows; once set, later pages do not move the
     * selection.
     */
    private int nowItemPos = -1;
    private VerticalGridView fileGridView;
    private String order_by = App.order_by;
    private String order_direction = App.order_direction;
    private Call fileCall;
    /**
     * True while a page request is in flight; it keeps getFileList from sending duplicate
     * requests.
     */
    private boolean getFileListing = false;

    public void getFileList() {
        // Without a current file there is no folder to list, and an empty marker or a request
        // already running also returns at once.
        if (fileItem == null) return;
        if (StringUtils.isEmpty(next_marker) || getFileListing) {
            return;
        }
        getFileListing = true;
        // changed is a one-element array so the callback can set it, and rows are gathered in page
        // off the main thread.
        boolean[] changed = {false};
        List<FileItem> page = new ArrayList<>();

        if (fileCall != null) {
            fileCall.cancel();
        }

        // Lists the current file's drive and real parent folder from the marker onward, in the
        // chosen order.
        fileCall = AliUtils.v3ListWithSort(fileItem.getDrive_id(), fileItem.getReal_parent_file_id(), 100, next_marker, "file", 200, order_by, order_direction, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A failed request only clears the flag; the next selection near the end of the
                // list tries again.
                getFileListing = false;
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    //获取服务器返回的数据
                    String fileContent = response.body().string();
                    // 将字符串转换成JSONObject对象
                    JSONObject dirList = new JSONObject(fileContent);
                    //下一下标识
                    if (!dirList.isNull("next_marker")) {
                        // The marker moves only when the response carries a non-null next_marker.
                        next_marker = dirList.getString("next_marker");
                    }
                    // 通过JSONObject对象创建JSONArray对象
                    JSONArray items = dirList.getJSONArray("items");
                    int count = items.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject object = items.getJSONObject(i);
                        FileItem fileItem = new FileItem();
                        fileItem.setFile_id(object.getString("file_id"));
                        fileItem.setDrive_id(object.getString("drive_id"));
                        fileItem.setSize(object.getLong("size"));
                        fileItem.setParent_file_id(object.getString("parent_file_id"));
                        fileItem.setName(object.getString("name"));
                        fileItem.setType(object.getString("type"));
                        fileItem.setCategory(object.getString("category"));
                        fileItem.setReal_parent_file_id(object.getString("parent_file_id"));
                        // punish_flag defaults to 0 when absent; playNext skips rows whose flag is
                        // 2.
                        String punish_flag = "0";
                        if (!object.isNull("punish_flag")) {
                            punish_flag = object.getString("punish_flag");
                        }
                        fileItem.setPunish_flag(punish_flag);

                        if (!object.isNull("url")) {
                            fileItem.setDownload_url(object.getString("url"));
                        }
                        if (!object.isNull("thumbnail")) {
                            fileItem.setThumbnail(object.getString("thumbnail"));
                        }
                        page.add(fileItem);
                    }
                    if (items.length() > 0) {
                        changed[0] = true;
                    }
                } catch (Exception e) {
                    ToastUtils.toast("获取播放列表失败！" + e.getLocalizedMessage());
                } finally {
                    // The flag is cleared in finally, so a parse error does not block later pages;
                    // rows are added only if the page had items.
                    getFileListing = false;
                    if (changed[0]) {
                        // The OkHttp callback runs off the main thread, so the rows are added and
                        // the grid updated through the view's handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (FileItem item : page) {
                                    // Each row's dataPos equals its index in fileItems.
                                    item.setDataPos(fileItems.size());
                                    fileItems.add(item);
                                }
                                fileAdapter.notifyDataSetChanged();
                                // While the current file is not yet found, each page asks for the
                                // next one. The chain stops when the file is found or the marker
                                // runs out, and row 0 stays selected in the meantime.
                                if (nowItemPos == -1) {
                                    int nowPosition = getFileNowPosition();
                                    if (nowPosition != -1) {
                                        nowItemPos = nowPosition;
                                    } else {
                                        getFileList();
                                    }
                                    fileGridView.setSelectedPosition(nowPosition == -1 ? 0 : nowPosition);
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
    }

    public void initPlayList() {
        // 设置适配器
        fileAdapter = new ItemBridgeAdapter();
        // The leanback bridge adapter wraps fileItems, whose rows are drawn by
        // TvPlaylistItemPresenter.
        fileAdapter.setAdapter(fileItems);
        fileGridView = findViewById(R.id.recyclerView);
        // The grid itself takes no focus; its rows do.
        fileGridView.setFocusable(false);
        fileGridView.setGravity(Gravity.CENTER_VERTICAL);
        fileGridView.setAdapter(fileAdapter);
        fileAdapter.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(final ItemBridgeAdapter.ViewHolder vh) {
                vh.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside the playlist, a row click acts as ENTER and toggles pause; that
                        // path does not read the null event.
                        if (!inPlayList) {
                            onKeyDown(KeyEvent.KEYCODE_ENTER, null);
                            return;
                        }
                        // The row view's tag is read as the FileItem to play.
                        FileItem fileItem = (FileItem) v.getTag();
                        ((TvPlayerActivity) parentActvity).playFile(fileItem, true);
                    }
                });
            }
        });
        fileGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(@NonNull RecyclerView parent, @Nullable RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // More rows load when the selection is within the last 20; with 100 rows,
                // selecting row 80 asks for the next page, and the in-flight flag drops repeats.
                if (fileItems.size() > 0 && position >= (fileItems.size() - 20)) {
                    getFileList();
                }
            }

            @Override
            public void onChildViewHolderSelectedAndPositioned(@NonNull RecyclerView parent, @Nullable RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);
                if (fileItems.size() > 0 && position >= (fileItems.size() - 20)) {
                    getFileList();
                }
            }
        });
        // Loads the first page straight away so the current file can be found and selected.
        getFileList();
    }

    /**
     * Linear scan that compares file ids ignoring case; -1 means the current file is not in the
     * loaded rows yet. fileItem must be set.
     */
    public int getFileNowPosition() {
        int size = fileItems.size();
        for (int i = 0; i < size; i++) {
            if (((FileItem) fileItems.get(i)).getFile_id().equalsIgnoreCase(fileItem.getFile_id())) {
                return i;
            }
        }
        return -1;
    }

    public void reset() {
    }

}
