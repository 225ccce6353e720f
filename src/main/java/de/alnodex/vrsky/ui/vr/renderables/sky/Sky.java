/*
 * Combines the chosen sky layers (sun, stars, constellations, planets) into one renderable that
 * forwards draw, update, trigger and lifecycle calls to each layer in the order they were added.
 * An OffsetCalculator reports time, azimuth and altitude offsets through the listener callbacks.
 * update() eases the two angle offsets toward their latest values and pushes them, with the time
 * offset, into each layer before updating it, then hands the current UTC time to
 * CalculationManager. Both constructors load data through the shared SQLite manager, start the
 * sensors, and register the calculator and Earth as home planet with CalculationManager. pause(),
 * resume() and shutdown() stop or restart those sensors.
 */
package de.alnodex.vrsky.ui.vr.renderables.sky;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.vrtoolkit.cardboard.CardboardView;
import com.google.vrtoolkit.cardboard.HeadTransform;

import de.alnodex.vrsky.astronomic.calculation.CalculationManager;
import de.alnodex.vrsky.astronomic.calculation.OffsetCalculator;
import de.alnodex.vrsky.astronomic.calculation.OffsetCalculatorListener;
import de.alnodex.vrsky.astronomic.math.AstronomicalMath;
import de.alnodex.vrsky.io.SQLite.SQLiteConstellationAccess;
import de.alnodex.vrsky.io.SQLite.SQLiteDatabaseManager;
import de.alnodex.vrsky.io.SQLite.SQLitePlanetAccess;
import de.alnodex.vrsky.io.SQLite.SQLiteStarAccess;
import de.alnodex.vrsky.ui.vr.renderables.Renderable;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.Constellations;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.SkyObject;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.Stars;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.variable.Planets;
import de.alnodex.vrsky.ui.vr.renderables.sky.skyobjects.variable.Sun;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * This class represents the visible sky for the user
 */
public class Sky implements Renderable, OffsetCalculatorListener {

    /**
     * All sky objects, like Stars, Constellations, etc.
     */
    private List<SkyObject> mSkyObjects;

    /**
     * Used only to reset head tracking when the trigger fires.
     */
    private CardboardView mCardboardView;

    /**
     * Latest raw offsets delivered by the OffsetCalculator callbacks; update() reads them on each
     * call.
     */
    private float mTimeOffset;
    private float mAzimuthOffset;
    private float mAltitudeOffset;

    /**
     * Smoothed copies of the angle offsets; they start at 0 and approach the raw values over
     * successive update() calls, and they are what the layers receive.
     */
    private float mInterpolatedAltitudeOffset;
    private float mInterpolatedAzimuthOffset;

    private OffsetCalculator mOffsetCalculator;

    private Calendar mCalendar;

    /**
     * Each show flag adds one layer, so the list holds zero to four objects; with every flag
     * false, update() still passes the time to CalculationManager.
     */
    public Sky(
            Context applicationContext,
            CardboardView cardboardView,
            boolean thirdDimension,
            boolean showSun,
            boolean showStars,
            boolean showConstellations,
            boolean showPlanets){
        this.mSkyObjects = new ArrayList<>();

        // All three accessors are fetched even for layers that stay off; the planet accessor is
        // always needed to look up Earth below.
        SQLiteStarAccess starAccess = SQLiteDatabaseManager.getInstance(applicationContext).getStarAccess();
        SQLiteConstellationAccess constellationAccess = SQLiteDatabaseManager.getInstance(applicationContext).getConstellationAccess();
        SQLitePlanetAccess planetAccess = SQLiteDatabaseManager.getInstance(applicationContext).getPlanetAccess();

        mCardboardView = cardboardView;

        // Layers are added in the order sun, stars, constellations, planets, which is also the
        // order they are drawn and updated.
        if (showSun) {
            Sun sun = new Sun(applicationContext, thirdDimension);
            mSkyObjects.add(sun);
        }
        if (showStars) {
            Stars stars = new Stars(applicationContext, starAccess.getBrightStars(), thirdDimension);
            mSkyObjects.add(stars);
        }
        if (showConstellations) {
            Constellations constellations = new Constellations(applicationContext, constellationAccess.getAllConstellations(), thirdDimension);
            mSkyObjects.add(constellations);
        }
        if (showPlanets) {
            Planets planets = new Planets(applicationContext, planetAccess.getPlanets(), thirdDimension);
            mSkyObjects.add(planets);
        }

        // This Sky becomes a listener before the sensors start, and the calculator is then
        // registered with CalculationManager.
        mOffsetCalculator = new OffsetCalculator(applicationContext, true);
        mOffsetCalculator.addOffsetCalculatorListener(this);
        mOffsetCalculator.startSensors();

        CalculationManager.getInstance().registerCalculator(mOffsetCalculator);
        // The home planet is looked up by the exact name "Earth".
        CalculationManager.getInstance().setHomePlanet(planetAccess.getPlanetByName("Earth"));
        
        // Only the debug view reads this calendar, set to the current time before each display.
        // update() passes a fresh UTC calendar to CalculationManager.
        mCalendar = Calendar.getInstance(TimeZone.getTimeZone("utc"));
    }

    /**
     * This debug variant always shows stars, optionally constellations, and never the sun or
     * planets. Like the main variant it registers the calculator and sets the home planet on
     * CalculationManager. It also writes offsets into the three text views.
     */
    public Sky(
            Context applicationContext,
            final Activity activity,
            final TextView textView1,
            final TextView textView2,
            final TextView textView3,
            CardboardView cardboardView,
            boolean thirdDimension,
            boolean showConstellations){
        this.mSkyObjects = new ArrayList<>();

        SQLiteStarAccess starAccess = SQLiteDatabaseManager.getInstance(applicationContext).getStarAccess();
        SQLiteConstellationAccess constellationAccess = SQLiteDatabaseManager.getInstance(applicationContext).getConstellationAccess();
        SQLitePlanetAccess planetAccess = SQLiteDatabaseManager.getInstance(applicationContext).getPlanetAccess();

        mCardboardView = cardboardView;

        Stars stars = new Stars(applicationContext, starAccess.getBrightStars(), thirdDimension);
        mSkyObjects.add(stars);

        if (showConstellations) {
            Constellations constellations = new Constellations(applicationContext, constellationAccess.getAllConstellations(), thirdDimension);
            mSkyObjects.add(constellations);
        }

        mOffsetCalculator = new OffsetCalculator(applicationContext, true);
        mOffsetCalculator.addOffsetCalculatorListener(this);
        // A second listener mirrors each offset change into the text views; runOnUiThread makes
        // the text be set on the UI thread, whichever thread the callback comes from.
        mOffsetCalculator.addOffsetCalculatorListener(new OffsetCalculatorListener() {
            @Override
            public void onTimeOffsetChanged(float v) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The calendar is set to now in UTC before its fields are read, so the
                        // text shows the moment of this refresh.
                        mCalendar.setTimeInMillis(System.currentTimeMillis());
                        int year = mCalendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, e.g. March gives 2, so 1 is added to get
                        // the month as 1–12 for the Julian date calculation.
                        int month = mCalendar.get(Calendar.MONTH)+1;
                        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                        int minute = mCalendar.get(Calendar.MINUTE);
                        int second = mCalendar.get(Calendar.SECOND);

                        double JD = AstronomicalMath.calculateJD(year, month, day, hour, minute, second);

                        // Local sidereal time depends on the observer's longitude, read from the
                        // calculator at display time.
                        double LST = AstronomicalMath.calculateLocalSiderealTime(JD, mOffsetCalculator.getLongitude());
                        textView1.setText(year + "." + month + "." + day + "|" + hour + ":" + minute + " " + second +
                        " | JD: " + JD + " | Lat: " + mOffsetCalculator.getLatitude() + " Lon: " + mOffsetCalculator.getLongitude() + " | LST: " + LST

                        );
                    }
                });
            }

            @Override
            public void onAzimuthOffsetChanged(final float v) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView2.setText("Azimuth Offset: " + Float.toString(v));
                    }
                });
            }

            @Override
            public void onAltitudeOffsetChanged(final float v) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView3.setText("Altitude Offset: " + Float.toString(v));
                    }
                });
            }
        });
        mOffsetCalculator.startSensors();

        CalculationManager.getInstance().registerCalculator(mOffsetCalculator);
        CalculationManager.getInstance().setHomePlanet(planetAccess.getPlanetByName("Earth"));

        mCalendar = Calendar.getInstance(TimeZone.getTimeZone("utc"));
    }

    @Override
    public void draw(float[] viewProjection, float[] perspective) {
        for (SkyObject skyObject : mSkyObjects) {
            skyObject.draw(viewProjection, perspective);
        }
    }

    @Override
    public void cardboardTrigger(float actualPitch, float actualYaw) {
        // Each layer sees the trigger first; then the head tracker is reset and a new azimuth
        // offset measurement is requested.
        for (SkyObject skyObject : mSkyObjects) {
            skyObject.cardboardTrigger(actualPitch, actualYaw);
        }
        mCardboardView.resetHeadTracker();
        mOffsetCalculator.measureAzimuthOffset();
    }

    @Override
    public void update(HeadTransform headTransform) {
        // Each call moves the smoothed value 1/50 of the remaining gap toward the target, so jumps
        // are eased over many frames: for a target of 10 from 0 it gives 0.2, then 0.396, and
        // about 6.4 after 50 calls. The rate is per update() call, not per second.
        mInterpolatedAltitudeOffset += (mAltitudeOffset - mInterpolatedAltitudeOffset) / 50.0f;
        mInterpolatedAzimuthOffset += (mAzimuthOffset - mInterpolatedAzimuthOffset) / 50.0f;

        for (SkyObject skyObject : mSkyObjects) {
            skyObject.setAltitudeOffset(mInterpolatedAltitudeOffset);
            skyObject.setAzimuthOffset(mInterpolatedAzimuthOffset);
            // The time offset is passed through without smoothing.
            skyObject.setTimeOffset(mTimeOffset);
            skyObject.update(headTransform);
        }
        // A new UTC Calendar is built on each call and holds the current time.
        CalculationManager.getInstance().setTime(Calendar.getInstance(TimeZone.getTimeZone("utc")));
    }

    @Override
    public void load() {
        for (SkyObject skyObject : mSkyObjects) {
            skyObject.load();
        }
    }

    @Override
    public void pause() {
        for (SkyObject skyObject : mSkyObjects) {
            skyObject.pause();
        }
        // Sensors stop after the layers pause. Because the constructor already started them,
        // calling resume() without an earlier pause() calls startSensors a second time.
        mOffsetCalculator.stopSensors();
    }

    @Override
    public void resume() {
        for (SkyObject skyObject : mSkyObjects) {
            skyObject.resume();
        }
        mOffsetCalculator.startSensors();
    }

    @Override
    public void shutdown() {
        for (SkyObject skyObject : mSkyObjects) {
            skyObject.shutdown();
        }
        // Only the sensors are stopped here; the calculator stays registered with
        // CalculationManager.
        mOffsetCalculator.stopSensors();
    }

    @Override
    public void onTimeOffsetChanged(float timeOffset) {
        // The callbacks only store values; the next update() picks them up.
        this.mTimeOffset = timeOffset;
    }

    @Override
    public void onAzimuthOffsetChanged(float azimuthOffset) {
        this.mAzimuthOffset = azimuthOffset;
    }

    @Override
    public void onAltitudeOffsetChanged(float altitudeOffset) {
        this.mAltitudeOffset = altitudeOffset;
    }
}
