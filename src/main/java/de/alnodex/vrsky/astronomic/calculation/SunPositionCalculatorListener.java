/*
 * Receives the sun's position as three floats from SunPositionCalculator.
 */
package de.alnodex.vrsky.astronomic.calculation;

public interface SunPositionCalculatorListener {
    void onSunPositionChanged(float x, float y, float z);
}
