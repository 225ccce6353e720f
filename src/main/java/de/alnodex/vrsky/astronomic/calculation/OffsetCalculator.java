/*
 * Compass readings are collected only while a measurement runs. measureAzimuthOffset raises
 * mRecordCompassPhase on a background task and waits on mCompassLock until onSensorDataChanged has
 * stored 25 readings; it then averages them and publishes mAzimuthOffset. GPS readings, when
 * enabled, overwrite latitude and longitude directly. When CalculationManager calls calculate with
 * a new date, it pushes the stored azimuth offset, the latitude and a sidereal-time-based offset
 * to every listener. startSensors must run before any readings arrive.
 */
package de.alnodex.vrsky.astronomic.calculation;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import de.alnodex.vrsky.astronomic.math.AstronomicalMath;
import de.alnodex.vrsky.io.sensors.CompassSensor;
import de.alnodex.vrsky.io.sensors.GPSSensor;
import de.alnodex.vrsky.io.sensors.SensorChangedListener;
import de.alnodex.vrsky.utils.math.MathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns compass and GPS readings into azimuth, altitude and time offsets for listeners.
 */
public class OffsetCalculator implements SensorChangedListener, Calculator {
    private static final String TAG = "OffsetCalculator";
    /**
     * This is the number of readings per measurement and also the buffer size, so each phase fills
     * every slot exactly once.
     */
    private static final int COMPASS_DATA_BUFFER_LENGTH = 25;

    /**
     * Monitor for the hand-off between the sensor callback, which notifies when a phase ends, and
     * the background task waiting in measureAzimuthOffset.
     */
    private final Object mCompassLock = new Object();

    private CompassSensor mCompassSensor;
    private GPSSensor mGPSSensor;
    private boolean mRecordCompassPhase;
    private float[] mCompassDataBuffer = new float[COMPASS_DATA_BUFFER_LENGTH];
    private int mCompassDataBufferIndex;
    /**
     * During recording this holds the phase's first reading as the reference. After measurement it
     * holds the average of the negated buffer, so a single field serves both roles.
     */
    private float mCompassDataAverage = 0;
    private int mCompassDataCounter = 0;

    private List<OffsetCalculatorListener> mOffsetCalculatorListeners;

    private float mAzimuthOffset;
    private float mLatitude;
    private float mLongitude;

    private boolean mUseGPS;

    public OffsetCalculator(Context context, boolean useGPS) {
        mOffsetCalculatorListeners = new ArrayList<>();

        mCompassSensor = new CompassSensor(context, this, SensorManager.SENSOR_DELAY_UI);
        mGPSSensor = new GPSSensor(context, this);

        useGPS(useGPS);
    }

    public void addOffsetCalculatorListener(@NonNull OffsetCalculatorListener offsetCalculatorListener) {
        mOffsetCalculatorListeners.add(offsetCalculatorListener);
    }

    @Override
    public void onSensorDataChanged(double[] values, int sensorType) {
        if(sensorType == CompassSensor.COMPASS_ID && mRecordCompassPhase) {
            // values[0] is taken as radians, converted to degrees and shifted by 180, so -pi maps
            // to 0 and pi maps to 360.
            float x = (float)Math.toDegrees(values[0]) + 180;

            // The first reading of a recording phase is the reference, kept in mCompassDataAverage.
            // A later reading more than 180 away from it is moved one full turn toward it. This
            // keeps readings on either side of the 0/360 seam from splitting the average: after a
            // first reading of 10, a reading of 350 becomes -10.
            if(mCompassDataCounter == 0) {
                mCompassDataAverage = x;
            }
            if(Math.abs(x - mCompassDataAverage) > 180) {
                if(x < 180) {
                    x = x + 360;
                } else {
                    x = x - 360;
                }
            }

            // The reading is stored negated, and the average is negated again before ranging, so
            // the signs cancel. Readings of 10 and -10 average to 0, giving an offset of 0.
            mCompassDataBuffer[mCompassDataBufferIndex] = -x;
            // The index is never reset, but each phase writes exactly 25 readings into a ring of
            // 25, so all slots are overwritten once per phase.
            mCompassDataBufferIndex = (mCompassDataBufferIndex + 1) % COMPASS_DATA_BUFFER_LENGTH;
            mCompassDataCounter++;

            // After the 25th reading, recording stops and the counter resets, so the next phase
            // takes a fresh reference; notifyAll wakes the waiting task.
            if(mCompassDataCounter == COMPASS_DATA_BUFFER_LENGTH) {
                mRecordCompassPhase = false;
                mCompassDataCounter = 0;
                synchronized (mCompassLock) {
                    mCompassLock.notifyAll();
                }
            }
        } else if(sensorType == GPSSensor.GPS_ID && mUseGPS) {
            // values holds latitude first and longitude second. While GPS is off, these updates
            // are ignored and values set through setLatitude and setLongitude stay in place.
            setLatitude((float)values[0]);
            setLongitude((float)values[1]);
        }
    }

    @Override
    public void calculate(double jd) {
        // The longitude comes from GPS or setLongitude and is 0 until either has set it.
        double mst = AstronomicalMath.calculateLocalSiderealTime(jd, mLongitude);

        for(OffsetCalculatorListener offsetCalculatorListener : mOffsetCalculatorListeners) {
            offsetCalculatorListener.onAzimuthOffsetChanged(mAzimuthOffset);
            offsetCalculatorListener.onAltitudeOffsetChanged(mLatitude);
            // Computed as 360 - sidereal time + 90 with no ranging, so a sidereal time of 90 gives
            // 360 and one of 0 gives 450.
            offsetCalculatorListener.onTimeOffsetChanged((float)(360 - mst + 90));
        }
    }

    public void measureAzimuthOffset() {
        // doInBackground runs off the calling thread, so the blocking wait below does not hold up
        // the caller.
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Wait for sensor data from the compass

                // Record the values
                mRecordCompassPhase = true;

                // Wait until the recording is done
                try {
                    // The loop re-checks the flag, so any wakeup before the phase has ended keeps
                    // waiting; if recording has already finished, the wait is skipped.
                    synchronized (mCompassLock) {
                        while (mRecordCompassPhase) {
                            mCompassLock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    // After an interruption the averaging still runs, over whatever the buffer
                    // holds at that moment.
                    Log.d(TAG, "Interrupted while recenter phase");
                }

                // We have now all the readings.
                // Lets calculate the average value...
                mCompassDataAverage = 0;
                for(float value : mCompassDataBuffer) {
                    mCompassDataAverage += value;
                }
                // Divides by the full buffer length, which matches the readings per phase only
                // when the phase completed.
                mCompassDataAverage /= COMPASS_DATA_BUFFER_LENGTH;

                // Range the azimuth offset to 0...360
                mAzimuthOffset = (float)MathUtils.rangeDegrees(-mCompassDataAverage);

                // Publish the azimuth offset result
                for(OffsetCalculatorListener offsetCalculatorListener : mOffsetCalculatorListeners) {
                    // Listeners are called here on the background thread; calculate calls them on
                    // whatever thread drives CalculationManager.
                    offsetCalculatorListener.onAzimuthOffsetChanged(mAzimuthOffset);
                }

                return null;
            }
        };

        // The argument reaches doInBackground as params, which it does not read.
        asyncTask.execute("");
    }

    /**
     * Both sensors report to this object through onSensorDataChanged, since the constructor
     * registered it with each of them.
     */
    public void startSensors() {
        mCompassSensor.enable();
        mGPSSensor.enable();
    }

    public void stopSensors() {
        mCompassSensor.disable();
        mGPSSensor.disable();
    }

    /**
     * This only gates GPS updates in onSensorDataChanged; the GPS sensor keeps running if it is
     * enabled.
     */
    public void useGPS(boolean useGPS) {
        mUseGPS = useGPS;
    }

    public void setLatitude(float value) {
        mLatitude = value;
    }

    public void setLongitude(float value) {
        mLongitude = value;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }
}
