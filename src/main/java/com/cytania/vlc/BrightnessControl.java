package com.cytania.vlc;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness of the player's window in 31 steps (0..30), or the system's automatic
 * brightness (-1), changed by the vertical swipe on the left half of the player. The level is
 * shown in the player's message with a brightness icon, as VolumeUtils shows the volume.
 */
public class BrightnessControl {
    private static final int MAX_LEVEL = 30;
    private final Activity activity;
    /**
     * -1 while the window follows the system brightness.
     */
    public int currentBrightnessLevel = -1;

    public BrightnessControl(Activity activity) {
        this.activity = activity;
    }

    public float getScreenBrightness() {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * One step up or down. Going below 0 returns to the automatic brightness only when canSetAuto
     * (the swipe started at level 0 or below); otherwise the level stays within 0..30.
     */
    public void changeBrightness(VlcPlayer player, boolean increase, boolean canSetAuto) {
        int newLevel = increase ? currentBrightnessLevel + 1 : currentBrightnessLevel - 1;
        if (canSetAuto && newLevel < 0) {
            currentBrightnessLevel = -1;
        } else if (newLevel >= 0 && newLevel <= MAX_LEVEL) {
            currentBrightnessLevel = newLevel;
        }

        if (currentBrightnessLevel == -1 && canSetAuto) {
            setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        } else if (currentBrightnessLevel != -1) {
            setScreenBrightness(levelToBrightness(currentBrightnessLevel));
        }

        player.setMsgHighlight(false);
        if (currentBrightnessLevel == -1 && canSetAuto) {
            player.setIconBrightnessAuto();
            player.updateMsg("");
        } else {
            player.setIconBrightness();
            player.updateMsg(" " + currentBrightnessLevel);
        }
    }

    /**
     * Level 0 gives a dim 0.4 %, level 30 full brightness, on a squared scale so the steps look
     * even.
     */
    float levelToBrightness(int level) {
        double d = 0.064 + 0.936 / MAX_LEVEL * level;
        return (float) (d * d);
    }
}
