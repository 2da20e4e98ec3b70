package com.cytania.ldcard.net;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.cytania.vlc.VlcPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class VolumeUtils {
    public static boolean isVolumeMax(AudioManager audioManager) {
        int volMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return curVol == volMax;
    }

    public static boolean isVolumeMin(AudioManager audioManager) {
        int minVol = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            minVol = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        }
        int curVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return curVol == minVol;
    }

    /**
     * The base volume is the system stream volume while it is below the player's maximum.
     * Otherwise the player's own percentage is converted back to steps, covering the boosted
     * range. It is then scaled by offset and clamped to [0, max], where max is doubled when audio
     * boost is on.
     */
    public static void adjustVolume(VlcPlayer player, AudioManager audioManager, double offset) {
        player.cancelMsgTimer();
        double new_vol = 0;
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < player.getVolumeMax()) {
            new_vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            new_vol = Math.round(player.getVolume() * player.getVolumeMax() * 1.0f / 100);
        }
        new_vol *= offset;
        if (new_vol <= 0) {
            new_vol = 0;
        }
        int max_vol = player.getVolumeMax() * (player.isAudioBoostEnabled() ? 2 : 1);
        if (new_vol >= max_vol) {
            new_vol = max_vol;
        }
        player.setAudioVolume((int) new_vol);
    }

    public static void adjustVolume(VlcPlayer player, AudioManager audioManager, boolean isInc, boolean clearMsg) {
        player.cancelMsgTimer();
        int new_vol = 0;
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < player.getVolumeMax()) {
            new_vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            new_vol = isInc ? new_vol + 1 : new_vol - 1;
        } else {
            // Converts the percentage to steps, e.g. 150% of a 15-step max gives round(22.5) = 23.
            // Then one step is added or removed.
            new_vol = Math.round(player.getVolume() * player.getVolumeMax() * 1.0f / 100);
            new_vol = isInc ? new_vol + 1 : new_vol - 1;
        }
        if (new_vol <= 0) {
            new_vol = 0;
        }
        int max_vol = player.getVolumeMax() * (player.isAudioBoostEnabled() ? 2 : 1);
        if (new_vol >= max_vol) {
            new_vol = max_vol;
        }
        player.setAudioVolume(new_vol);
        player.updateMsg(" " + new_vol);
        player.setIconVolume(new_vol > 0);
        // Highlights the message only once the volume is past the normal maximum, which means it
        // is in the boosted range.
        player.setMsgHighlight(new_vol > player.getVolumeMax());
        if (clearMsg) {
            player.clearMsg();
        }
    }

    /**
     * On Samsung devices running Android 11 or later, the finer media volume scale is read through
     * reflection. A fine volume is divided by the step interval, and the maximum is given as 150 /
     * interval. Any reflection failure, or an interval of 10 or more, falls back to the standard
     * stream volume.
     */
    public static int getVolume(Context context, boolean isMax, AudioManager am) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            try {
                String sc = "com.samsung.android.media.SemSoundAssistantManager";
                Class<?> sm = Class.forName(sc);
                Constructor c = sm.getConstructor(Context.class);
                Object o = c.newInstance(context);
                Method m = sm.getDeclaredMethod("getMediaVolumeInterval");
                Object i = m.invoke(o);
                if (i instanceof Integer) {
                    int interval = (int) i;
                    if (interval < 10) {
                        Method m1 = AudioManager.class.getDeclaredMethod("semGetFineVolume", int.class);
                        i = m1.invoke(am, AudioManager.STREAM_MUSIC);
                        if (i instanceof Integer) {
                            if (isMax) {
                                return 150 / interval;
                            }
                            return ((int) i) / interval;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (isMax) {
            return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } else {
            return am.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }
}
