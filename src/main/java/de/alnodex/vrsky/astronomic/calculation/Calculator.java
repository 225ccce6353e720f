/*
 * A step that CalculationManager runs with each new Julian date.
 */
package de.alnodex.vrsky.astronomic.calculation;

public interface Calculator {
    void calculate(double jd);
}
