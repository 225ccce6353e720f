package de.alnodex.vrsky.io.sensors;

/**
 * The data layout depends on sensorId: GPS sends two values, the compass three.
 */
public interface SensorChangedListener {
    /**
     * Gets called when the sensor data changed
     *
     * @param data The changed data
     * @param sensorId The sensor Id from static final int definitions
     */
    void onSensorDataChanged(double[] data, int sensorId);
}
