/*
 * Computes positions of the sky and planets: angle and coordinate conversions, the Julian Date of
 * a calendar date, sidereal time, and planet and Sun positions. The planet path runs heliocentric
 * orbit position, then subtraction of the home planet's heliocentric position, then rotation by
 * the home planet's axial tilt into equatorial axes, then right ascension, declination and
 * distance. Every method writes into a caller-owned array of at least three elements rather than
 * returning one. The rectangular conversion takes its angles in degrees, while the spherical and
 * planet results are in radians.
 */
package de.alnodex.vrsky.astronomic.math;

import de.alnodex.vrsky.astronomic.Planet;
import de.alnodex.vrsky.utils.math.MathUtils;

public class AstronomicalMath
{
    /**
     * Full turn in radians, used to reduce the mean longitude, the mean anomaly and the right
     * ascension.
     */
    private static double PI2 = 2*Math.PI;

    public static void toRectangular(double[] xyz, double Ra, double Dec)
    {
        toRectangular(xyz, Ra, Dec, 1.0);
    }

    /**
     * Unit direction scaled by Dist, with Ra measured in the equatorial plane from the x axis and
     * Dec measured toward z.
     */
    public static void toRectangular(double[] xyz, double Ra, double Dec, double Dist)
    {
        Dec = Math.toRadians(Dec);
        Ra = Math.toRadians(Ra);

        xyz[0] = Dist * Math.cos(Dec) * Math.cos(Ra);
        xyz[1] = Dist * Math.cos(Dec) * Math.sin(Ra);
        xyz[2] = Dist * Math.sin(Dec);
    }

    /**
     * Angles come back in radians; Ra from atan2 lies in (-PI, PI], so it can be negative.
     */
    public static void toSpherical(double[] RaDecDist, double x, double y, double z)
    {
        RaDecDist[0] = Math.atan2(y, x);
        RaDecDist[1] = Math.atan2(z, Math.sqrt(x*x+y*y));
        RaDecDist[2] = Math.sqrt(x*x + y*y + z*z);

        if(RaDecDist[0]==Double.NaN)
            RaDecDist[0] = 0;
    }

    public static double toAngle(double hours, double minutes, double seconds)
    {
        // 15 degrees per hour, 1/4 degree per minute and about 1/240 degree per second, e.g. 1h
        // 30m 0s gives 15 + 7.5 = 22.5 degrees.
        return 15.0 * hours + 1.0 / 4.0 * minutes + 0.004166 * seconds;
    }

    public static double parsecToLightYear(double parsec)
    {
        // Multiplies a distance in parsecs by the number of light years in one parsec.
        return parsec*3.26163344;
    }

    /**
     * Julian Date of the J2000 epoch and the number of days in a Julian century, which together
     * give the T used below.
     */
    public final static double JD_J2000 = 2451545.0;
    public final static double JD_CENTURY = 36525;

    /**
     * Calculates the Julian Date for a Gregorian date and time
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param second
     * @return Julian Date for specified Gregorian date and time
     */
    public static double calculateJD(int year, int month, int day, int hour, int minute, int second)
    {
        // Threshold in the same day + 31 * (month + 12 * year) encoding used below; dates at or
        // after it get the Gregorian correction.
        long IGREG2 = 588829L;

        // Fraction of the day, counted from noon
        double deltaTime = (double) hour / 24 + (double) minute / 1440 + (double) second / 86400 - 0.5;

        long jy = year;
        long jm = 0;
        long laa = 0;
        long lbb = 0;
        long lcc = 0;
        long lee = 0;

        // January and February count as months 13 and 14 of the previous year
        if (month > 2)
            jm = month + 1;
        else
        {
            jy = jy - 1;
            jm = month + 13;
        }

        // Java integer division truncates toward zero, so for negative years that are not
        // multiples of 4 one is subtracted to get the floor.
        laa = 1461 * jy / 4;
        if ((jy < 0) && ((jy % 4) != 0))
            laa = laa - 1;

        // Integer form of floor(30.6001 * jm), the day count of the months before jm.
        lbb = 306001 * jm / 10000;

        // Example: 2000-01-01 12:00:00 gives jy 1999, jm 14, laa 730134, lbb 428, so ljul is
        // 2451558 before the correction.
        long ljul = laa + lbb + day + 1720995;
        // Gregorian calendar correction
        if (((long) day + 31 * ((long) month + 12 * (long) year)) >= IGREG2)
        {
            lcc = jy / 100;
            if ((jy < 0) && ((jy % 100) != 0))
                lcc = lcc - 1;

            lee = lcc / 4;
            if ((lcc < 0) && ((lcc % 4) != 0))
                lee = lee - 1;

            // In the example lcc is 19 and lee is 4, so 13 is subtracted and the result is
            // 2451545.0, equal to JD_J2000.
            ljul += 2 - lcc + lee;
        }

        return ljul + deltaTime;
    }

    public static double calculateMeanSiderealTime(double JD)
    {
        // T counts Julian centuries from J2000. The result is in degrees, reduced by
        // rangeDegrees.
        double T = (JD - JD_J2000) / JD_CENTURY;
        // 360.98564736629 degrees per day is the rotation against the stars; the T terms are small
        // slow corrections.
        double mean_sidereal = 280.46061837 + 360.98564736629 * (JD - JD_J2000) + 0.000387933 * T * T - T * T * T / 38710000;
        return MathUtils.rangeDegrees(mean_sidereal);
    }

    public static double calculateLocalSiderealTime(double JD, double longitude)
    {
        double mean_sidereal = calculateMeanSiderealTime(JD);
        // Adds the longitude in degrees, east positive, then wraps again because the sum can leave
        // the range.
        return MathUtils.rangeDegrees(mean_sidereal + longitude);
    }

    public static void calculateHeliocentricXYZOfPlanet(double JD, double[] hxyz, Planet planet)
    {
        // Each orbital element is linear in T; a and e add their rate directly, while the angle
        // rates are divided by 3600, i.e. taken as arcseconds per century.
        double T = (JD - AstronomicalMath.JD_J2000) / AstronomicalMath.JD_CENTURY;

        double a = planet.getSemimajorAxis() + planet.getDistanceCorrection() * T;
        double e = planet.getOrbitalEccentricity() + planet.getEccentricityCorrection() * T;

        double i = Math.toRadians(planet.getOrbitalInclination() + planet.getInclinationCorrection() * T / 3600.0);
        double O = Math.toRadians(planet.getLongitudeAsc() + planet.getAscCorrection() * T / 3600.0);
        double p = Math.toRadians(planet.getLongitudePer() + planet.getPerCorrection() * T / 3600.0);

        double L = Math.toRadians(planet.getLongitudeMean() + planet.getMeanCorrection() * T / 3600.0);
        L %= PI2;

        // Mean anomaly is mean longitude minus longitude of perihelion; Java's % keeps the sign,
        // so M may be negative, which the iteration below accepts.
        double M = (L - p) % PI2;
        double x, y, z;
        // Starting guess for the eccentric anomaly, close for small e, so the Newton loop needs
        // only a few steps.
        double E = M + e * Math.sin(M) * (1.0 + e * Math.cos(M));

        double E2;

        // Solve Kepler's equation with Newton's method
        do
        {
            E2 = E;
            E = E2 - (E2 - e * Math.sin(E2) - M) / (1.0 - e * Math.cos(E2));

        } while (Math.abs(E - E2) > 1.0e-12);


        // True anomaly from the half-angle relation; atan gives v in (-PI, PI), so negatives are
        // moved into [0, 2PI).
        double v = 2 * Math.atan(Math.sqrt((1 + e) / (1 - e)) * Math.tan(0.5 * E));

        if (v < 0)
            v += PI2;

        // Orbit radius at true anomaly v, in the same units as a.
        double r = (1 - e * e) * a / (1 + e * Math.cos(v));

        // Rotates the in-orbit position by the argument of perihelion (p - O), the inclination i
        // and the node O into ecliptic x, y, z.
        x = (Math.cos(O) * Math.cos(v + p - O) - Math.sin(O) * Math.sin(v + p - O) * Math.cos(i)) * r;
        y = (Math.sin(O) * Math.cos(v + p - O) + Math.cos(O) * Math.sin(v + p - O) * Math.cos(i)) * r;
        z = (Math.sin(v + p - O) * Math.sin(i)) * r;

        hxyz[0] = x;
        hxyz[1] = y;
        hxyz[2] = z;
    }

    public static void calculateGeocentricXYZOfPlanet(double JD, double[] gxyz, double[] hxyzHomePlanet, Planet planet)
    {
        double[] hxyzPlanet = new double[3];
        calculateHeliocentricXYZOfPlanet(JD, hxyzPlanet, planet);

        // Valid only if hxyzHomePlanet was computed for the same JD in the same heliocentric
        // ecliptic frame.
        gxyz[0] = hxyzPlanet[0] - hxyzHomePlanet[0];
        gxyz[1] = hxyzPlanet[1] - hxyzHomePlanet[1];
        gxyz[2] = hxyzPlanet[2] - hxyzHomePlanet[2];
    }

    public static void calculateGeocentricEquatorialOfPlanet(double JD, double[] eqxyz, double[] hxyzHomePlanet, Planet homePlanet, Planet planet)
    {
        double ecl = Math.toRadians(homePlanet.getAxialTilt());

        double[] gxyz = new double[3];
        calculateGeocentricXYZOfPlanet(JD, gxyz, hxyzHomePlanet, planet);

        eqxyz[0] = gxyz[0];
        // Rotation about the x axis by the home planet's axial tilt turns ecliptic axes into
        // equatorial ones; x is unchanged.
        eqxyz[1] = gxyz[1] * Math.cos(ecl) - gxyz[2] * Math.sin(ecl);
        eqxyz[2] = gxyz[1] * Math.sin(ecl) + gxyz[2] * Math.cos(ecl);
    }

    public static void calculateRaDecOfPlanet(double JD, double[] raDecDist, double[] hxyzHomePlanet, Planet homePlanet, Planet planet)
    {
        double[] gexyz = new double[3];
        calculateGeocentricEquatorialOfPlanet(JD, gexyz, hxyzHomePlanet, homePlanet, planet);

        // Right ascension in radians; declination uses atan of z over the distance in the xy
        // plane, giving a value in (-PI/2, PI/2).
        raDecDist[0] = Math.atan2(gexyz[1], gexyz[0]) % PI2;
        raDecDist[1] = Math.atan(gexyz[2] / Math.sqrt(gexyz[0] * gexyz[0] + gexyz[1] * gexyz[1]));
        raDecDist[2] = Math.sqrt(gexyz[0] * gexyz[0] + gexyz[1] * gexyz[1] + gexyz[2] * gexyz[2]);
    }

    public static void calculateRaDecDistOfSun(double JD, double[] raDecDist, double[] hxyzHomePlanet, Planet homePlanet)
    {
        double[] gxyz = new double[3];

        // The Sun's position seen from the home planet is the negated heliocentric position of
        // that planet; the same tilt rotation and angle formulas as for planets then follow.
        gxyz[0] = -hxyzHomePlanet[0];
        gxyz[1] = -hxyzHomePlanet[1];
        gxyz[2] = -hxyzHomePlanet[2];

        double ecl = Math.toRadians(homePlanet.getAxialTilt());

        double[] gexyz = new double[3];

        gexyz[0] = gxyz[0];
        gexyz[1] = gxyz[1] * Math.cos(ecl) - gxyz[2] * Math.sin(ecl);
        gexyz[2] = gxyz[1] * Math.sin(ecl) + gxyz[2] * Math.cos(ecl);

        raDecDist[0] = Math.atan2(gexyz[1], gexyz[0]) % PI2;
        raDecDist[1] = Math.atan(gexyz[2] / Math.sqrt(gexyz[0] * gexyz[0] + gexyz[1] * gexyz[1]));
        raDecDist[2] = Math.sqrt(gexyz[0] * gexyz[0] + gexyz[1] * gexyz[1] + gexyz[2] * gexyz[2]);
    }

}
