/*
 * Fills the fragment with the preference entries defined in the simple_settings_preferences XML
 * resource when it is created.
 */
package de.alnodex.vrsky.ui;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import de.alnodex.vrsky.R;

public class SimpleSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.simple_settings_preferences);

    }
}
