/*
 * Combines accelerometer and magnetometer readings into device orientation angles and pushes them
 * to every registered listener, tagged with COMPASS_ID. The latest value array from each sensor is
 * kept in a field. Once both have arrived, each further event from either sensor rebuilds the
 * rotation matrix and derives new angles. Nothing is delivered until enable registers both
 * sensors, and disable stops delivery again.
 */
package de.alnodex.vrsky.io.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CompassSensor extends SensorBase implements SensorEventListener {

    public final static int COMPASS_ID = 2;

    private SensorManager mSensorManager;
    private List<SensorChangedListener> mSensorChangedListeners;
    private int mSensorDelay;

    private Sensor mAccelerometerSensor;
    private Sensor mMagnetometerSensor;

    /**
     * Both stay null until the first event of their sensor type arrives, and the null check in
     * onSensorChanged suppresses callbacks until then.
     */
    private float[] mGravity;
    private float[] mGeomagnetic;
    private float R[] = new float[9];
    private float I[] = new float[9];



    /**
     * The listener is added at once, but no events arrive until enable is called; sensorDelay is
     * passed unchanged to registerListener for both sensors.
     */
    public CompassSensor(Context context, SensorChangedListener listener, int sensorDelay) {
        mSensorDelay = sensorDelay;
        mSensorChangedListeners = new ArrayList<>();

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mMagnetometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        addListener(listener);
    }


    @Override
    public void enable() {
        mSensorManager.registerListener(this, mAccelerometerSensor, mSensorDelay);
        mSensorManager.registerListener(this, mMagnetometerSensor, mSensorDelay);
    }

    @Override
    public void disable() {
        mSensorManager.unregisterListener(this, mAccelerometerSensor);
        mSensorManager.unregisterListener(this, mMagnetometerSensor);
    }

    @Override
    public void addListener(@NonNull SensorChangedListener listener) {
        mSensorChangedListeners.add(listener);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            mGravity = event.values;
            break;

        case Sensor.TYPE_MAGNETIC_FIELD:
            mGeomagnetic = event.values;
            break;
        }

        if (mGravity != null && mGeomagnetic != null) {
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);

            // getRotationMatrix returns false when it cannot compute a matrix from the two
            // vectors, and such an event produces no callback.
            if (success) {
                float orientation[] = new float[3];
                // Fills orientation with azimuth, pitch and roll in radians, in that order, which
                // is the order listeners receive.
                SensorManager.getOrientation(R, orientation);

                for (SensorChangedListener listener : mSensorChangedListeners) {
                    // Each listener gets its own new double array, widened from the float values.
                    listener.onSensorDataChanged(new double[] {orientation[0], orientation[1], orientation[2]}, COMPASS_ID);
                }
            }
        }
    }
}
