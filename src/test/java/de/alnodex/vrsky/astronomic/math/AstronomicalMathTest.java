/*
 * Checks AstronomicalMath's Julian date, sidereal time and coordinate conversions, and MathUtils'
 * angle wrapping, against hand-worked values, each within a small tolerance.
 */
package de.alnodex.vrsky.astronomic.math;

import static org.junit.Assert.assertEquals;

import de.alnodex.vrsky.utils.math.MathUtils;

import org.junit.Test;

public class AstronomicalMathTest {
    @Test
    public void julianDateCountsFromNoonAcrossJanuaryAndTheGregorianReform() {
        assertEquals(2451545.0, AstronomicalMath.calculateJD(2000, 1, 1, 12, 0, 0), 1e-9);
        assertEquals(2461392.0, AstronomicalMath.calculateJD(2026, 12, 17, 12, 0, 0), 1e-9);
        // 2000 is a leap year, so February has a 29th; 18:00 is a quarter day past noon, hence the
        // .25.
        assertEquals(2451604.25, AstronomicalMath.calculateJD(2000, 2, 29, 18, 0, 0), 1e-9);
        // In 1582 Gregorian day 15 of month 10 directly follows Julian day 4, so the two Julian
        // dates differ by exactly one.
        assertEquals(2299160.5, AstronomicalMath.calculateJD(1582, 10, 15, 0, 0, 0), 1e-9);
        assertEquals(2299159.5, AstronomicalMath.calculateJD(1582, 10, 4, 0, 0, 0), 1e-9);
    }

    @Test
    public void siderealTimeAddsLongitudeAndWraps() {
        assertEquals(280.46061837, AstronomicalMath.calculateMeanSiderealTime(2451545.0), 1e-6);
        // 280.46061837 + 100 = 380.46061837, which wraps by 360 to 20.46061837; with -100 the sum
        // is 180.46061837 and needs no wrap.
        assertEquals(20.46061837, AstronomicalMath.calculateLocalSiderealTime(2451545.0, 100), 1e-6);
        assertEquals(180.46061837, AstronomicalMath.calculateLocalSiderealTime(2451545.0, -100), 1e-6);
    }

    @Test
    public void rectangularAndSphericalCoordinatesConvertBothWays() {
        double[] xyz = new double[3];
        // Right ascension 90, declination 30 and distance 2 give x = 2·cos30·cos90 = 0, y =
        // 2·cos30·sin90 = √3 and z = 2·sin30 = 1.
        AstronomicalMath.toRectangular(xyz, 90, 30, 2);
        assertEquals(0, xyz[0], 1e-12);
        assertEquals(Math.sqrt(3), xyz[1], 1e-12);
        assertEquals(1, xyz[2], 1e-12);

        double[] raDecDist = new double[3];
        AstronomicalMath.toSpherical(raDecDist, xyz[0], xyz[1], xyz[2]);
        assertEquals(Math.PI / 2, raDecDist[0], 1e-12);
        assertEquals(Math.PI / 6, raDecDist[1], 1e-12);
        assertEquals(2, raDecDist[2], 1e-12);

        // 6 h 30 m is 6.5 hours, and at 15 degrees per hour that is 97.5 degrees.
        assertEquals(97.5, AstronomicalMath.toAngle(6, 30, 0), 1e-12);
    }

    @Test
    public void anglesAreBroughtIntoTheirRange() {
        assertEquals(330, MathUtils.rev(-30, 360), 1e-12);
        assertEquals(330, MathUtils.rangeDegrees(-30), 1e-12);
        assertEquals(10, MathUtils.rangeDegrees(730), 1e-12);
        assertEquals(1.5 * Math.PI, MathUtils.rangeRadians(-Math.PI / 2), 1e-12);
    }
}
