/*
 * Recomputes the sun's position as seen from the home planet for each Julian date and sends it to
 * listeners as x, y and z. Like the planet calculator, it reads the home planet and its position
 * from CalculationManager, which sets both before calling it.
 */
package de.alnodex.vrsky.astronomic.calculation;

import android.support.annotation.NonNull;

import de.alnodex.vrsky.astronomic.math.AstronomicalMath;

import java.util.ArrayList;
import java.util.List;

public class SunPositionCalculator implements Calculator {

    private List<SunPositionCalculatorListener> mSunPositionCalculatorListeners;
    private boolean mThirdDimension;

    public SunPositionCalculator(boolean thirdDimension) {
        this.mSunPositionCalculatorListeners = new ArrayList<>();
        this.mThirdDimension = thirdDimension;
    }

    public void addSunPositionCalculatorListener(@NonNull SunPositionCalculatorListener sunPositionCalculatorListener) {
        mSunPositionCalculatorListeners.add(sunPositionCalculatorListener);
    }

    @Override
    public void calculate(double jd) {
        double[] raDecDist = new double[3];
        double[] xyz = new double[3];

        AstronomicalMath.calculateRaDecDistOfSun(jd, raDecDist, CalculationManager.getInstance().getHxyzHomePlanet(),
                CalculationManager.getInstance().getHomePlanet());

        raDecDist[0] = Math.toDegrees(raDecDist[0]);
        raDecDist[1] = Math.toDegrees(raDecDist[1]);

        // With mThirdDimension false the sun is placed at a fixed distance of 10, matching the
        // planets, instead of its computed distance.
        AstronomicalMath.toRectangular(xyz, raDecDist[0], raDecDist[1], mThirdDimension ? raDecDist[2] : 10);

        for(SunPositionCalculatorListener sunPositionCalculatorListener : mSunPositionCalculatorListeners) {
            sunPositionCalculatorListener.onSunPositionChanged((float)xyz[0], (float)xyz[1], (float)xyz[2]);
        }
    }
}
