package de.alnodex.vrsky.io.sensors;

/**
 * Lifecycle for sensors: construct, call enable to start delivery, call disable to stop it.
 */
abstract class SensorBase {
    /**
     * Adds a listener of the type <b>SensorChangedListener</b>
     *
     * @param listener The SensorChangedListener to add
     */
    public abstract void addListener(SensorChangedListener listener);

    /**
     * Enables the sensor
     */
    public abstract void enable();

    /**
     * Disables the sensor
     */
    public abstract void disable();
}
