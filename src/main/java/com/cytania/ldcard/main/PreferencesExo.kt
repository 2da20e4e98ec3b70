package com.cytania.ldcard.main

import android.content.SharedPreferences
import android.os.Bundle

import com.cytania.ldcard.App
import com.cytania.ldcard.R
import com.cytania.ldcard.util.SpUtils
import com.cytania.vlc.Settings

class PreferencesExo : BasePreferenceFragment(),
    SharedPreferences.OnSharedPreferenceChangeListener {
    private lateinit var settings:SharedPreferences

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // settings is assigned here, so reading it before onCreate throws because it is lateinit.
        settings = Settings.getInstance(requireActivity())
    }

    public override fun onStart() {
        super.onStart()
        // The listener is registered only between onStart and onStop, so changes made while the
        // fragment is stopped never set the flag.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    public override fun onStop() {
        super.onStop()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Any change on this screen's preferences, whatever the key, sets the "needStartPlayer" flag
     * when App.DecviceType is 2. Other device types ignore changes here.
     */
    public override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (App.DecviceType == 2) {
            SpUtils.putBoolean(App.getContext(),"needStartPlayer",true);
        }
    }

    override val titleId: Int
        get() = R.string.exo_prefs_category
    override val xml: Int
        get() = R.xml.preferences_exo
}
