package com.cytania.vlc

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The player settings: the app's default shared preferences, which the settings screens edit and
 * the player reads.
 */
object Settings {
    @JvmStatic
    fun getInstance(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
}
