/*
 * Launches whatever activity the launcher intent resolves to, expects it to be
 * SimpleSettingsActivity, and drives its preference list: one checkbox per key in SWITCH_KEYS,
 * then help and thanks rows that open dialogs. Clicks go through the fragment's ListView, and
 * stored values are read back from the default SharedPreferences. The toolbar's start item is
 * checked to launch VrSkyActivity.
 */
package de.alnodex.vrsky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.ui.vr.VrSkyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its launcher does and works its settings screen. The README's start command
 * runs this class, which prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleSettingsActivityTest {
    /**
     * Order matters: the i-th key must belong to the i-th row of the screen, and each row is
     * expected to start checked.
     */
    private static final int[] SWITCH_KEYS = {
            R.string.show_horizon_key, R.string.show_stars_key, R.string.show_3d_stars_key,
            R.string.show_constellations_key, R.string.cardboard_mode_key, R.string.show_planets_key,
            R.string.show_landscape_key, R.string.show_sun_key};

    private SimpleSettingsActivity mActivity;
    private PreferenceScreen mScreen;

    @Before
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String activityName = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;

        // setup runs create, start, post-create, resume and visible; the cast fails with
        // ClassCastException if the launcher points at another activity.
        mActivity = (SimpleSettingsActivity) Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class)).setup().get();
        // Fragment transactions and other posted work run only when the main looper idles, so the
        // fragment is looked up after this.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) mActivity.getFragmentManager().findFragmentById(android.R.id.content);
        mScreen = fragment.getPreferenceScreen();
    }

    @Test
    public void showsASwitchForEachKeyAndSavesAChange() {
        System.out.println(mActivity.getTitle() + " [" + ((Toolbar) mActivity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().getItem(0).getTitle() + "]");
        for (int i = 0; i < mScreen.getPreferenceCount(); i++) {
            Preference preference = mScreen.getPreference(i);
            // Checkboxes print as "[x] " or "[ ] " before their title, and other rows get four
            // spaces so the titles line up.
            System.out.println((preference instanceof CheckBoxPreference ? (((CheckBoxPreference) preference).isChecked() ? "[x] " : "[ ] ") : "    ") + preference.getTitle());
        }

        // Eight switches plus the help and thanks rows give 10 entries.
        assertEquals(SWITCH_KEYS.length + 2, mScreen.getPreferenceCount());
        for (int i = 0; i < SWITCH_KEYS.length; i++) {
            CheckBoxPreference preference = (CheckBoxPreference) mScreen.getPreference(i);
            assertEquals(mActivity.getString(SWITCH_KEYS[i]), preference.getKey());
            assertTrue(preference.isChecked());
        }
        assertTrue(mScreen.getPreference(SWITCH_KEYS.length) instanceof HelpDialogPreference);
        assertTrue(mScreen.getPreference(SWITCH_KEYS.length + 1) instanceof ThanksDialogPreference);

        // Row 0 is show_horizon_key and starts checked; one click unchecks it, and the read below
        // defaults to true, so only a stored false passes.
        clickItem(0);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        assertFalse(prefs.getBoolean(mActivity.getString(R.string.show_horizon_key), true));
    }

    @Test
    public void helpShowsItsMessageWithOneOkButton() {
        assertInformationDialog(SWITCH_KEYS.length, R.string.dialog_help_title, R.string.dialog_help_message);
    }

    @Test
    public void thanksShowsItsMessageWithOneOkButton() {
        assertInformationDialog(SWITCH_KEYS.length + 1, R.string.dialog_thanks_title, R.string.dialog_thanks_message);
    }

    @Test
    public void startVrItemOpensTheVrSky() {
        Toolbar toolbar = (Toolbar) mActivity.findViewById(android.support.v7.appcompat.R.id.action_bar);

        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_start_vr, 0));

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(VrSkyActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Clicks the row at position, then checks the newest dialog's title, its message and its
     * single neutral OK button. It presses OK and expects the dialog closed and the count of
     * stored preferences unchanged, so the dialog rows never write a value.
     */
    private void assertInformationDialog(int position, int title, int message) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        int storedBefore = prefs.getAll().size();

        clickItem(position);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        assertEquals(mActivity.getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(mActivity.getString(message), shadowOf(dialog).getMessage().toString());
        assertEquals(mActivity.getString(R.string.dialog_ok), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // AlertDialog hides buttons that were given no text, so GONE here shows that only the
        // neutral one was set.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The button's dismissal is posted to the main looper, so isShowing stays true until the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(storedBefore, prefs.getAll().size());
    }

    /**
     * Uses the ListView with id android.R.id.list that the PreferenceFragment fills, and clicks by
     * absolute row position.
     */
    private void clickItem(int position) {
        ListView list = (ListView) mActivity.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(position);
    }
}
