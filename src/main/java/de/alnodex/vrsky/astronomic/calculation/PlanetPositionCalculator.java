/*
 * Recomputes one planet's position as seen from the home planet for each Julian date and sends it
 * to listeners as x, y and z. It reads the home planet and its heliocentric position from the
 * CalculationManager singleton, which fills both for the same date before it calls the
 * calculators.
 */
package de.alnodex.vrsky.astronomic.calculation;

import android.support.annotation.NonNull;

import de.alnodex.vrsky.astronomic.Planet;
import de.alnodex.vrsky.astronomic.math.AstronomicalMath;

import java.util.ArrayList;
import java.util.List;

public class PlanetPositionCalculator implements Calculator {
    private Planet mPlanet;
    private List<PlanetPositionCalculatorListener> mPlanetPositionCalculatorListeners;
    private boolean mThirdDimension;

    public PlanetPositionCalculator(Planet planet, boolean thirdDimension) {
        this.mPlanet = planet;
        this.mThirdDimension = thirdDimension;
        this.mPlanetPositionCalculatorListeners = new ArrayList<>();
    }

    public void addPlanetPositionCalculatorListener(@NonNull PlanetPositionCalculatorListener planetPositionCalculatorListener) {
        mPlanetPositionCalculatorListeners.add(planetPositionCalculatorListener);
    }

    @Override
    public void calculate(double jd) {
        double[] raDecDist = new double[3];
        double[] xyz = new double[3];

        AstronomicalMath.calculateRaDecOfPlanet(jd, raDecDist, CalculationManager.getInstance().getHxyzHomePlanet(),
                CalculationManager.getInstance().getHomePlanet(), mPlanet);

        raDecDist[0] = Math.toDegrees(raDecDist[0]);
        raDecDist[1] = Math.toDegrees(raDecDist[1]);

        // The angles are converted to degrees for toRectangular. With mThirdDimension false the
        // distance is fixed at 10, so every planet sits on one sphere; otherwise the computed
        // distance is used.
        AstronomicalMath.toRectangular(xyz, raDecDist[0], raDecDist[1], mThirdDimension ? raDecDist[2] : 10);

        for(PlanetPositionCalculatorListener planetPositionCalculatorListener : mPlanetPositionCalculatorListeners) {
            // The coordinates are narrowed from double to float for listeners.
            planetPositionCalculatorListener.onPlanetPositionChanged((float)xyz[0], (float)xyz[1], (float)xyz[2]);
        }
    }
}
