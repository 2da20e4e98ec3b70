package com.cytania.ldcard.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat

import com.cytania.ldcard.R
import com.cytania.ldcard.databinding.SettingBackBinding

/**
 * Base of the player settings screens, which root_preferences opens (app:fragment) in
 * SettingsActivity's frame: the preferences of xml under the setting_back bar, which shows titleId
 * and goes back to the main settings.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    /**
     * This is the XML resource given to setPreferencesFromResource.
     */
    abstract val xml: Int
    abstract val titleId: Int

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(xml, rootKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the bar is added to screen below, above the list.
        val bar = SettingBackBinding.inflate(inflater, container, false)
        bar.title.setText(titleId)
        // Back pops whatever the parent's back stack holds on top.
        bar.back.setOnClickListener { parentFragmentManager.popBackStack() }
        val screen = LinearLayout(inflater.context)
        screen.orientation = LinearLayout.VERTICAL
        screen.addView(bar.root)
        // The list is inflated with screen as its parent, so its layout params fit the vertical
        // LinearLayout.
        screen.addView(super.onCreateView(inflater, screen, savedInstanceState))
        return screen
    }
}

/**
 * The subtitle style (preferences_subtitles), which both players apply to their subtitles.
 */
class PreferencesSubtitles : BasePreferenceFragment() {
    override val xml = R.xml.preferences_subtitles
    override val titleId = R.string.subtitles_prefs_category

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // A preset writes the colours that the players read as ints: text, outline, background.
        findPreference<ListPreference>("subtitles_presets")!!.setOnPreferenceChangeListener { _, value ->
            val colors = (value as String).split(":").map { it.toInt(16) }
            // apply() writes asynchronously; the in-memory preferences change at once.
            preferenceManager.sharedPreferences!!.edit()
                .putInt("subtitles_color", colors[0])
                .putInt("subtitles_outline_color", colors[1])
                .putInt("subtitles_background_color", colors[2])
                .apply()
            // Returning true lets the ListPreference store the chosen preset as well.
            true
        }
    }
}
