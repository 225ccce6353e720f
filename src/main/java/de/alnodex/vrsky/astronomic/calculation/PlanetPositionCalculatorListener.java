/*
 * Receives a planet's position as three floats from PlanetPositionCalculator.
 */
package de.alnodex.vrsky.astronomic.calculation;

public interface PlanetPositionCalculatorListener {
    void onPlanetPositionChanged(float x, float y, float z);
}
