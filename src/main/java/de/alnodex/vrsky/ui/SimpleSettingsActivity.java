/*
 * Shows the simple settings fragment as the whole screen and offers an action bar item that starts
 * VrSkyActivity.
 */
package de.alnodex.vrsky.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.ui.vr.VrSkyActivity;

public class SimpleSettingsActivity extends AppCompatActivity {

    /**
     * Per instance flag so the fragment is put in place once, on the first onPostCreate.
     */
    private boolean initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (!initialized) {
            // Uses the framework fragment manager because SimpleSettingsFragment is a framework
            // PreferenceFragment. replace swaps out whatever occupies the content view.
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SimpleSettingsFragment()).commit();
            initialized = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_simple_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // Only the start VR item is handled here; all other items fall through to the superclass.
        if (item.getItemId() == R.id.action_start_vr) {
            Intent intent = new Intent(this, VrSkyActivity.class);
            startActivity(intent);
            handled = true;
        }

        return handled || super.onOptionsItemSelected(item);
    }
}
