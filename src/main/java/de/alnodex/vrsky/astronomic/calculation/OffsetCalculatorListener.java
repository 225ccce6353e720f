/*
 * Receives the three offsets that OffsetCalculator publishes, each as a float.
 */
package de.alnodex.vrsky.astronomic.calculation;

public interface OffsetCalculatorListener {
    void onAzimuthOffsetChanged(float azimuthOffset);
    void onAltitudeOffsetChanged(float altitudeOffset);
    void onTimeOffsetChanged(float timeOffset);
}
