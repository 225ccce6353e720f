package de.alnodex.vrsky;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.Callable;

/**
 * The phone's compass for the tests: adds the accelerometer and magnetometer that CompassSensor
 * asks for, and feeds them as a phone held level would.
 */
public class SensorFeed {
    private SensorManager mSensorManager;
    private Sensor mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private Sensor mMagnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    public SensorFeed() {
        mSensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(mSensorManager).addSensor(mAccelerometer);
        shadowOf(mSensorManager).addSensor(mMagnetometer);
    }

    /**
     * Sends readings, as a running sensor does, until done says so or five seconds have passed.
     */
    public void faceNorthEastUntil(Callable<Boolean> done) throws Exception {
        faceUntil(done, new float[]{-20, 20, -40});
    }

    /**
     * As faceNorthEastUntil, with the phone facing north and swinging between about 3 degrees
     * to the west and 3 degrees to the east of it.
     */
    public void faceNorthSwingingUntil(Callable<Boolean> done) throws Exception {
        faceUntil(done, new float[]{1, 20, -40}, new float[]{-1, 20, -40});
    }

    private void faceUntil(Callable<Boolean> done, float[]... magneticFields) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        for (int i = 0; !done.call() && System.currentTimeMillis() < end; i++) {
            shadowOf(mSensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mMagnetometer, magneticFields[i % magneticFields.length]).build());
            shadowOf(mSensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(mAccelerometer, new float[]{0, 0, 9.81f}).build());
            Thread.sleep(2);
        }
    }
}
