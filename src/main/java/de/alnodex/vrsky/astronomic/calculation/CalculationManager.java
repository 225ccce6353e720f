/*
 * Shared singleton that holds the current Julian date and the home planet's heliocentric position,
 * and runs every registered Calculator when the date changes. calculate fills mHxyzHomePlanet
 * first and then calls the calculators in registration order, so they can read that array through
 * getInstance. setHomePlanet does not recalculate; a new home planet takes effect on the next date
 * change or explicit calculate call.
 */
package de.alnodex.vrsky.astronomic.calculation;

import de.alnodex.vrsky.astronomic.Planet;
import de.alnodex.vrsky.astronomic.math.AstronomicalMath;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalculationManager {
    private double mJd;
    private double[] mHxyzHomePlanet;

    private Planet mHomePlanet;

    private List<Calculator> mCalculators;

    private static CalculationManager ourInstance = new CalculationManager();
    public static CalculationManager getInstance() {
        return ourInstance;
    }

    private CalculationManager() {
        mCalculators = new ArrayList<>();
        mHxyzHomePlanet = new double[3];
    }

    public void setTime(Calendar time) {
        // Calendar.MONTH is zero-based, hence the +1: March arrives as 2 and is passed as 3.
        double newJD = AstronomicalMath.calculateJD(
                time.get(Calendar.YEAR),
                time.get(Calendar.MONTH) + 1,
                time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE),
                time.get(Calendar.SECOND)
        );

        setTime(newJD);
    }

    public void setTime(double jd) {
        // An unchanged date skips recalculation. mJd starts at 0, so a first date of exactly 0 is
        // also skipped.
        if(this.mJd != jd) {
            this.mJd = jd;

            calculate();
        }
    }

    public double getJD() {
        return mJd;
    }

    /**
     * Returns the same array object on every call; calculate hands this array to AstronomicalMath
     * for the home planet.
     */
    public double[] getHxyzHomePlanet() {
        return mHxyzHomePlanet;
    }

    public Planet getHomePlanet() {
        return mHomePlanet;
    }

    public void setHomePlanet(Planet mHomePlanet) {
        this.mHomePlanet = mHomePlanet;
    }

    public void registerCalculator(Calculator calculator) {
        mCalculators.add(calculator);
    }

    public void calculate() {
        AstronomicalMath.calculateHeliocentricXYZOfPlanet(mJd, mHxyzHomePlanet, mHomePlanet);


        for(Calculator calculator : mCalculators) {
            calculator.calculate(mJd);
        }
    }
}
