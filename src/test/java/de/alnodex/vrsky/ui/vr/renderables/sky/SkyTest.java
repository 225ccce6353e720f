/*
 * Builds Sky objects under Robolectric and reads their private lists and buffers by reflection.
 * The tests cover which sky objects the constructor flags select and that the star and line
 * buffers come from the database. They check that sun and Mars positions published through
 * CalculationManager match an ephemeris for a fixed time, and how a GPS fix and a time turn the
 * sky. The debug constructor is checked for what it writes into its text views after an update and
 * a trigger.
 */
package de.alnodex.vrsky.ui.vr.renderables.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.SensorFeed;
import de.alnodex.vrsky.astronomic.Constellation;
import de.alnodex.vrsky.astronomic.Planet;
import de.alnodex.vrsky.astronomic.Star;
import de.alnodex.vrsky.astronomic.calculation.CalculationManager;
import de.alnodex.vrsky.astronomic.calculation.PlanetPositionCalculator;
import de.alnodex.vrsky.astronomic.calculation.PlanetPositionCalculatorListener;
import de.alnodex.vrsky.astronomic.calculation.SunPositionCalculator;
import de.alnodex.vrsky.astronomic.calculation.SunPositionCalculatorListener;
import de.alnodex.vrsky.astronomic.math.AstronomicalMath;
import de.alnodex.vrsky.io.SQLite.SQLiteDatabaseManager;
import de.alnodex.vrsky.io.SQLite.SQLiteStarAccess;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.Constellations;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.SkyObject;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.Stars;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.variable.Planets;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.variable.Sun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.FloatBuffer;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SkyTest {
    private Context mContext = RuntimeEnvironment.getApplication();
    private SensorFeed mSensorFeed = new SensorFeed();

    private static List<SkyObject> skyObjects(Sky sky) {
        return ReflectionHelpers.getField(sky, "mSkyObjects");
    }

    /**
     * The shadow hands the fix to the registered location listeners, and idling the main looper
     * runs anything the fix posts before the next step.
     */
    private void gpsFixAt50North10East() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(50);
        location.setLongitude(10);
        shadowOf((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void holdsSunStarsConstellationsAndPlanetsFromTheDatabase() {
        // With all five flags set, the list holds the Sun first, then the stars, the
        // constellations and Planets; load runs before their counts and buffers are read.
        Sky sky = new Sky(mContext, null, true, true, true, true, true);
        sky.load();

        List<SkyObject> objects = skyObjects(sky);
        assertEquals(4, objects.size());
        assertTrue(objects.get(0) instanceof Sun);
        SQLiteStarAccess starAccess = SQLiteDatabaseManager.getInstance(mContext).getStarAccess();
        // One vertex for each bright star.
        assertEquals(starAccess.getBrightStars().size(), (int) ReflectionHelpers.<Integer>getField(objects.get(1), "mVertexCount"));

        // Each line's ends are the stars of its HIP numbers.
        int[] firstLine = ((List<Constellation>) ReflectionHelpers.getField(objects.get(2), "mConstellations")).get(0).getMesh();
        // Three floats per vertex, so indices 3 and 5 are x and z of the line's second end,
        // compared with the 3D place of the star named by firstLine[1].
        FloatBuffer lines = ReflectionHelpers.getField(objects.get(2), "mConstellationVertexBuffer");
        Star end = starAccess.getStarByHIP(firstLine[1]);
        assertEquals((float) end.getX3D(), lines.get(3), 1e-4);
        assertEquals((float) end.getZ3D(), lines.get(5), 1e-4);

        assertTrue(objects.get(3) instanceof Planets);
        // Seven planets, as many as getPlanets returns.
        assertEquals(7, ((List<?>) ReflectionHelpers.getField(objects.get(3), "mSinglePlanets")).size());
    }

    @Test
    public void preferencesLeaveOutSkyObjects() {
        // With only the third flag set, Stars stands alone in the list; the list is filled without
        // calling load.
        Sky sky = new Sky(mContext, null, false, false, true, false, false);

        List<SkyObject> objects = skyObjects(sky);
        assertEquals(1, objects.size());
        assertTrue(objects.get(0) instanceof Stars);
    }

    @Test
    public void sunAndPlanetsStandWhereTheEphemerisPutsThem() {
        // A Sky with every object off is built first, so whatever CalculationManager setup its
        // constructor performs is in place before the calculators register.
        new Sky(mContext, null, false, false, false, false, false);
        final double[] sun = new double[3];
        final double[] mars = new double[3];
        SunPositionCalculator sunCalculator = new SunPositionCalculator(false);
        sunCalculator.addSunPositionCalculatorListener(new SunPositionCalculatorListener() {
            @Override
            public void onSunPositionChanged(float x, float y, float z) {
                // Each listener turns the published x, y and z into right ascension, declination
                // and distance, with the angles in radians.
                AstronomicalMath.toSpherical(sun, x, y, z);
            }
        });
        Planet marsPlanet = SQLiteDatabaseManager.getInstance(mContext).getPlanetAccess().getPlanetByName("Mars");
        PlanetPositionCalculator marsCalculator = new PlanetPositionCalculator(marsPlanet, true);
        marsCalculator.addPlanetPositionCalculatorListener(new PlanetPositionCalculatorListener() {
            @Override
            public void onPlanetPositionChanged(float x, float y, float z) {
                AstronomicalMath.toSpherical(mars, x, y, z);
            }
        });
        CalculationManager.getInstance().registerCalculator(sunCalculator);
        CalculationManager.getInstance().registerCalculator(marsCalculator);

        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear resets every field, milliseconds included, so the time is exactly 12:00:00.000
        // UTC.
        time.clear();
        time.set(2026, Calendar.DECEMBER, 17, 12, 0, 0);
        // The assertions follow directly, so setTime must run the registered calculators and call
        // their listeners before it returns.
        CalculationManager.getInstance().setTime(time);

        // Astrometric J2000 places of 2026-12-17 12:00 UTC.
        assertEquals(264.750, Math.toDegrees(sun[0]) + 360, 0.1);
        assertEquals(-23.348, Math.toDegrees(sun[1]), 0.1);
        // The sun's distance is expected to be 10 within 1e-4, while Mars's 1.034 gets a tolerance
        // of 0.01.
        assertEquals(10, sun[2], 1e-4);
        assertEquals(159.559, Math.toDegrees(mars[0]), 0.1);
        assertEquals(11.621, Math.toDegrees(mars[1]), 0.1);
        assertEquals(1.034, mars[2], 0.01);
    }

    @Test
    public void gpsAndTimeTurnTheSkySmoothly() {
        Sky sky = new Sky(mContext, null, false, false, true, false, false);
        gpsFixAt50North10East();

        // The same Julian date as the calendar time above, as AstronomicalMathTest asserts.
        double jd = 2461392.0;
        CalculationManager.getInstance().setTime(jd);
        // A default HeadTransform is enough for update to apply the fix and the time.
        sky.update(new HeadTransform());

        SkyObject stars = skyObjects(sky).get(0);
        // The offset follows the local sidereal time at the fix's longitude of 10, not Greenwich
        // time.
        assertEquals(450 - AstronomicalMath.calculateLocalSiderealTime(jd, 10), ReflectionHelpers.<Float>getField(stars, "mTimeOffset"), 1e-3);
        // One frame moves the smoothed altitude a fiftieth of the way to the latitude.
        assertEquals(1.0f, ReflectionHelpers.<Float>getField(stars, "mAltitudeOffset"), 1e-5);
    }

    @Test
    public void debugSkyShowsStarsAndWritesTimeLatitudeAndTheNewAzimuthOffset() throws Exception {
        // The debug Sky alone: no main Sky has set a home planet before it.
        CalculationManager.getInstance().setHomePlanet(null);
        // A bare Activity is enough to host the text views and the CardboardView.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView timeView = new TextView(activity);
        final TextView azimuthView = new TextView(activity);
        TextView altitudeView = new TextView(activity);
        // The debug constructor takes the activity, three text views, a CardboardView and two
        // flags; with false and true it holds Stars, then Constellations.
        Sky sky = new Sky(mContext, activity, timeView, azimuthView, altitudeView,
                new CardboardView(activity, null), false, true);

        List<SkyObject> objects = skyObjects(sky);
        assertEquals(2, objects.size());
        assertTrue(objects.get(0) instanceof Stars);
        assertTrue(objects.get(1) instanceof Constellations);

        gpsFixAt50North10East();
        sky.update(new HeadTransform());
        // Idling the main looper runs any text update the frame posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(timeView.getText().toString().matches(".*\\| JD: 24\\d+\\.\\d+ \\| Lat: 50\\.0 Lon: 10\\.0 \\| LST: .*"));
        // The text shows the full latitude of 50.0 after one update, while the main Sky's smoothed
        // field moved only to 1.0.
        assertEquals("Altitude Offset: 50.0", altitudeView.getText().toString());
        // Cleared so that the wait below ends only once new azimuth text is written.
        azimuthView.setText("");

        // cardboardTrigger takes the place of the tap used in VrSkyActivityTest.
        sky.cardboardTrigger(0, 0);
        mSensorFeed.faceNorthEastUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The callable idles the looper on each pass, so posted text lands while readings
                // keep coming.
                shadowOf(Looper.getMainLooper()).idle();
                return azimuthView.getText().length() > 0;
            }
        });

        // The same 225 that the tap gives in VrSkyActivityTest when facing north-east.
        assertEquals("Azimuth Offset: 225.0", azimuthView.getText().toString());
    }
}
