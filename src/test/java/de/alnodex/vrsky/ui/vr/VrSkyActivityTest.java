/*
 * Starts VrSkyActivity under Robolectric and reads its private fields to check which renderables
 * the default or changed preferences give and what a frame writes. It checks how a tap recentres
 * on compass readings fed by SensorFeed, and that pause and resume remove and re-add the sensor
 * and location listeners.
 */
package de.alnodex.vrsky.ui.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.SensorFeed;
import de.alnodex.vrsky.astronomic.calculation.CalculationManager;
import de.alnodex.vrsky.ui.vr.renderables.Renderable;
import de.alnodex.vrsky.ui.vr.renderables.landscape.Landscape;
import de.alnodex.vrsky.ui.vr.renderables.sky.Horizon;
import de.alnodex.vrsky.ui.vr.renderables.sky.Sky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VrSkyActivityTest {
    private Context mContext = RuntimeEnvironment.getApplication();
    private SensorManager mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Created for each test before any activity starts, so the accelerometer and magnetometer
     * already exist when the activity registers with the sensor manager.
     */
    private SensorFeed mSensorFeed = new SensorFeed();

    private ActivityController<VrSkyActivity> start() {
        ActivityController<VrSkyActivity> controller = Robolectric.buildActivity(VrSkyActivity.class).setup();
        // Advancing the main looper by 100 ms lets posted and briefly delayed work run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    private static List<Renderable> renderables(VrSkyActivity activity) {
        return ReflectionHelpers.getField(activity, "mRenderables");
    }

    @Test
    public void surfaceGetsTheSkyHorizonAndLandscapeAndEveryFrameDrawsThem() {
        VrSkyActivity activity = start().get();

        List<Renderable> renderables = renderables(activity);
        // With default preferences the list holds Sky, Horizon and Landscape, in this order.
        assertEquals(3, renderables.size());
        assertTrue(renderables.get(0) instanceof Sky);
        assertTrue(renderables.get(1) instanceof Horizon);
        assertTrue(renderables.get(2) instanceof Landscape);
        assertTrue(ReflectionHelpers.<Boolean>getField(activity.getCardboardView(), "mVRModeEnabled"));

        // Frames set the time and draw through the camera and each eye's view.
        assertEquals(System.currentTimeMillis() / 86400000.0 + 2440587.5, CalculationManager.getInstance().getJD(), 2.0 / 86400);
        // The Julian date check above takes Unix milliseconds over 86,400,000 as days since 1970
        // and adds 2440587.5, the Julian date of that epoch; its tolerance of 2/86400 is two
        // seconds.
        float[] horizonMvp = ReflectionHelpers.getField(renderables.get(1), "mModelViewProjection");
        // An untouched float array is all zeros, so a nonzero last element shows that a matrix was
        // written.
        assertNotEquals(0f, horizonMvp[15]);
        assertEquals(Math.PI / 2, ReflectionHelpers.<Float>getField(activity, "mPitch"), 1e-6);
    }

    @Test
    public void preferencesLeaveOutHorizonAndLandscapeAndSplitMode() {
        // commit writes synchronously, so the activity built next reads all three values.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putBoolean(mContext.getString(R.string.show_horizon_key), false)
                .putBoolean(mContext.getString(R.string.show_landscape_key), false)
                .putBoolean(mContext.getString(R.string.cardboard_mode_key), false)
                .commit();

        VrSkyActivity activity = start().get();

        List<Renderable> renderables = renderables(activity);
        assertEquals(1, renderables.size());
        assertTrue(renderables.get(0) instanceof Sky);
        // With cardboard_mode_key off, the view leaves VR mode.
        assertFalse(ReflectionHelpers.<Boolean>getField(activity.getCardboardView(), "mVRModeEnabled"));
    }

    /**
     * Returns a check that is true once the field differs from offset; the Float is unboxed, so !=
     * compares values. The feed keeps sending readings until the recentre started by the tap has
     * changed the offset.
     */
    private static Callable<Boolean> azimuthOffsetLeaves(final Sky sky, final float offset) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.<Float>getField(sky, "mAzimuthOffset") != offset;
            }
        };
    }

    @Test
    public void tapRecentresOnTheCompassAndVibrates() throws Exception {
        VrSkyActivity activity = start().get();
        Sky sky = (Sky) renderables(activity).get(0);

        // Facing north, the readings fall on both sides of 180 and must not split the average.
        activity.getCardboardView().performClick();
        // The click comes before the feed, so it is the readings sent after the tap that set the
        // new offset.
        mSensorFeed.faceNorthSwingingUntil(azimuthOffsetLeaves(sky, 0f));
        float facingNorth = ReflectionHelpers.getField(sky, "mAzimuthOffset");
        assertEquals(180f, facingNorth, 0.5f);

        // Facing north-east, north lies 45 degrees to the left.
        activity.getCardboardView().performClick();
        mSensorFeed.faceNorthEastUntil(azimuthOffsetLeaves(sky, facingNorth));

        // 225 is the north-facing 180 plus 45.
        assertEquals(225f, ReflectionHelpers.<Float>getField(sky, "mAzimuthOffset"), 0.01f);
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // The tap also vibrates for 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void pauseStopsCompassAndGpsAndResumeStartsThem() {
        ActivityController<VrSkyActivity> controller = start();
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Listeners are present after start, so the empty lists after pause show that pause
        // removed them.
        assertFalse(shadowOf(mSensorManager).getListeners().isEmpty());
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        controller.pause();

        assertTrue(shadowOf(mSensorManager).getListeners().isEmpty());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        controller.resume();

        assertFalse(shadowOf(mSensorManager).getListeners().isEmpty());
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
