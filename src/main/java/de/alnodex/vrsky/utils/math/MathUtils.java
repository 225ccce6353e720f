/*
 * Wraps numbers into one period; rev uses floor, so negatives wrap too, e.g. rev(-30, 360) = 330.
 */
package de.alnodex.vrsky.utils.math;

public class MathUtils {
    public static double rev(double x, double range) {
        return x - Math.floor(x/range)*range;
    }

    public static double rangeDegrees(double angle) {
        double a = angle % 360.0;

        return a < 0.0 ? a + 360.0 :  a;
    }

    public static double rangeRadians(double angle) {
        double a = angle % (2 * Math.PI);

        return a < 0.0 ? a + 2 * Math.PI : a;
    }
}
