package com.cytania.ldcard.main

import android.content.SharedPreferences
import android.os.Bundle

import androidx.preference.ListPreference
import androidx.preference.Preference

import com.cytania.ldcard.App
import com.cytania.ldcard.R
import com.cytania.ldcard.util.SpUtils
import com.cytania.vlc.Settings

/**
 * Settings fragment for the VLC player options; it rewrites list summaries so they show the chosen
 * entry, and it can flag a player restart.
 */
class PreferencesVlc : BasePreferenceFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    private lateinit var settings: SharedPreferences

    override val xml = R.xml.preferences_vlc
    override val titleId = R.string.vlc_prefs_category
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        settings = Settings.getInstance(requireActivity())

        // The "!!" means these keys must exist in preferences_vlc, or onCreate throws.
        findPreference<ListPreference>("aout")!!.apply {
            summary = "当前音频输出方式为：${entry}"
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                (preference as ListPreference).apply {
                    // Built from newValue, because the stored value has not changed yet when this
                    // listener runs; returning true lets the change be saved.
                    summary = entries[findIndexOfValue(newValue as String)].let {
                        "当前音频输出方式为：$it"
                    }
                }
                true
            }
        }

        findPreference<ListPreference>("hardware_acceleration")!!.apply {
            summary = """
            当前方式为：${entry}
            禁用: 稳定性更高     解码加速: 可能提升性能        完全加速: 可能进一步提升性能
            """.trimIndent()
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                (preference as ListPreference).apply {
                    summary = entries[findIndexOfValue(newValue as String)].let {
                        """
                    当前方式为：$it
                    禁用: 稳定性更高      解码加速: 可能提升性能        完全加速: 可能进一步提升性能
                    """.trimIndent()
                    }

                }
                true
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so changes are only seen while the screen
        // is visible.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any key change on device type 2 marks the player as needing a restart.
        when (App.DecviceType) {
            2 -> {
                SpUtils.putBoolean(App.getContext(), "needStartPlayer", true)
            }
        }
    }
}
