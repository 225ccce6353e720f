/*
 * Reads planet rows from the "data_planet" table of a caller-supplied SQLite database and turns
 * each row into a Planet. Each public lookup builds a WHERE clause and funnels into
 * getPlanets(where, whereArgs), which runs one query, walks the cursor from the first row to past
 * the last, and maps every row through planetFromCursor using the column-name constants. The class
 * keeps the database handle for its whole life but never opens or closes it. Query or mapping
 * failures are printed, not thrown, so callers get an empty or partly filled list instead of an
 * exception.
 */
package de.alnodex.vrsky.io.SQLite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.alnodex.vrsky.astronomic.Planet;

import java.util.ArrayList;
import java.util.List;

public class SQLitePlanetAccess {
    /**
     * Table and column names must match the schema exactly, because planetFromCursor looks up
     * every column by name for every row.
     */
    public static final String PLANET_TABLE_NAME = "data_planet";

    public static final String NAME_COL = "Name";
    public static final String TEXTURE_COL = "Texture";

    public static final String MASS_COL = "Mass";

    public static final String DIAMETER_COL = "Diameter";

    public static final String DENSITY_COL = "Density";

    public static final String GRAVITY_COL = "Gravity";

    public static final String ROTATION_PERIOD_COL = "RotationPeriod";

    public static final String LENGTH_OF_DAY_COL = "LengthOfDay";

    public static final String DISTANCE_COL = "Distance";

    public static final String DISTANCE_CORRECTION_COL = "DistCorrection";

    public static final String PERIHELION_COL = "Perihelion";

    public static final String APHELION_COL = "Aphelion";

    public static final String ORBITAL_PERIOD_COL = "OrbitalPeriod";

    public static final String ORBITAL_VELOCITY_COL = "OrbitalVelocity";

    public static final String ORBITAL_INCLINATION_COL = "OrbitalInclination";

    public static final String INCLINATION_CORRECTION_COL = "InclinationCorrection";

    public static final String ORBITAL_ECCENTRICITY_COL = "OrbitalEccentricity";

    public static final String ECCENTRICITY_CORRECTION_COL = "EccentricityCorrection";

    public static final String SEMIMAJOR_AXIS_COL = "SemimajorAxis";

    public static final String AXIAL_TILT_COL = "AxialTilt";

    public static final String MEAN_TEMPERATURE_COL = "MeanTemperature";

    public static final String PRESSURE_COL = "Pressure";

    public static final String NUMBER_OF_MOONS_COL = "NumberOfMoons";

    public static final String RING_SYSTEM_COL = "RingSystem";

    public static final String MAGNETIC_FIELD_COL = "MagneticField";

    /**
     * The longitude values and their correction columns come in pairs, and each pair is copied
     * into the matching pair of Planet setters.
     */
    public static final String LONGITUDE_ASC_COL = "LongitudeAsc";
    public static final String ASC_CORRECTION_COL = "AscCorrection";

    public static final String LONGITUDE_PER_COL = "LongitudePer";
    public static final String PER_CORRECTION_COL = "PerCorrection";

    public static final String LONGITUDE_MEAN_COL = "LongitudeMean";
    public static final String MEAN_CORRECTION_COL = "MeanCorrection";

    /**
     * Owned by the caller; this class only queries it.
     */
    private SQLiteDatabase database;

    public SQLitePlanetAccess(SQLiteDatabase database)
    {
        this.database = database;
    }

    /**
     * Include earth and moon
     */
    public List<Planet> getAllPlanets()
    {
        // A null selection makes the query run with no WHERE clause, so every row is returned,
        // Earth and Moon included.
        return getPlanets(null);
    }

    /**
     * Exclude earth and moon
     */
    public List<Planet> getPlanets()
    {
        // LIKE without wildcards acts as an equality test that ignores ASCII case in SQLite, so
        // rows named "earth" or "MOON" are dropped too.
        return getPlanets(NAME_COL + " NOT LIKE \"Earth\" AND " + NAME_COL + " NOT LIKE \"Moon\"");
    }

    public Planet getPlanetByName(String name)
    {
        // The name is bound as a "?" argument rather than spliced into the SQL text.
        List<Planet> result = getPlanets(NAME_COL + "=?", new String[] { name });

        // Null is returned both when no row matches and when several do, e.g. two rows named
        // "Mars" give null rather than the first one.
        if(result.size() == 1)
        {
            return result.get(0);
        }

        return null;
    }

    private List<Planet> getPlanets(String where)
    {
        return getPlanets(where, null);
    }

    private List<Planet> getPlanets(String where, String[] whereArgs)
    {
        List<Planet> planets = new ArrayList<>();

        try {
            // Null columns selects all columns, and with no ORDER BY the list follows whatever row
            // order SQLite returns.
            Cursor cursor = database.query(PLANET_TABLE_NAME, null, where, whereArgs, null, null, null);

            // On an empty result the cursor already reports isAfterLast, so the loop is skipped
            // and an empty list is returned.
            cursor.moveToFirst();

            while(!cursor.isAfterLast())
            {
                planets.add(planetFromCursor(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return planets;
    }

    /**
     * Reads the cursor's current row only and leaves its position unchanged; the caller advances
     * it.
     */
    private Planet planetFromCursor(Cursor cursor)
    {
        Planet planet = new Planet();

        planet.setName(cursor.getString(cursor.getColumnIndex(NAME_COL)));

        planet.setMass(cursor.getDouble(cursor.getColumnIndex(MASS_COL)));
        // Diameter and Density are read as integers, so any fractional part in the stored value is
        // lost.
        planet.setDiameter(cursor.getInt(cursor.getColumnIndex(DIAMETER_COL)));
        planet.setDensity(cursor.getInt(cursor.getColumnIndex(DENSITY_COL)));
        planet.setGravity(cursor.getDouble(cursor.getColumnIndex(GRAVITY_COL)));
        planet.setRotationPeriod(cursor.getDouble(cursor.getColumnIndex(ROTATION_PERIOD_COL)));
        planet.setLengthOfDay(cursor.getDouble(cursor.getColumnIndex(LENGTH_OF_DAY_COL)));
        planet.setDistanceFromSun(cursor.getDouble(cursor.getColumnIndex(DISTANCE_COL)));
        planet.setDistanceCorrection(cursor.getDouble(cursor.getColumnIndex(DISTANCE_CORRECTION_COL)));
        planet.setPerihelion(cursor.getDouble(cursor.getColumnIndex(PERIHELION_COL)));
        planet.setAphelion(cursor.getDouble(cursor.getColumnIndex(APHELION_COL)));
        planet.setOrbitalPeriod(cursor.getDouble(cursor.getColumnIndex(ORBITAL_PERIOD_COL)));
        planet.setOrbitalVelocity(cursor.getDouble(cursor.getColumnIndex(ORBITAL_VELOCITY_COL)));
        planet.setOrbitalInclination(cursor.getDouble(cursor.getColumnIndex(ORBITAL_INCLINATION_COL)));
        planet.setInclinationCorrection(cursor.getDouble(cursor.getColumnIndex(INCLINATION_CORRECTION_COL)));
        planet.setOrbitalEccentricity(cursor.getDouble(cursor.getColumnIndex(ORBITAL_ECCENTRICITY_COL)));
        planet.setEccentricityCorrection(cursor.getDouble(cursor.getColumnIndex(ECCENTRICITY_CORRECTION_COL)));
        planet.setSemimajorAxis(cursor.getDouble(cursor.getColumnIndex(SEMIMAJOR_AXIS_COL)));
        planet.setAxialTilt(cursor.getDouble(cursor.getColumnIndex(AXIAL_TILT_COL)));
        planet.setMeanTemperature(cursor.getDouble(cursor.getColumnIndex(MEAN_TEMPERATURE_COL)));
        planet.setPressure(cursor.getDouble(cursor.getColumnIndex(PRESSURE_COL)));
        planet.setNumberOfMoons(cursor.getInt(cursor.getColumnIndex(NUMBER_OF_MOONS_COL)));
        // These flags are true only when the stored number is exactly 1; 0, 2 or a NULL (read as
        // 0) all give false.
        planet.setRingSystem(cursor.getDouble(cursor.getColumnIndex(RING_SYSTEM_COL)) == 1);
        planet.setMagneticField(cursor.getDouble(cursor.getColumnIndex(MAGNETIC_FIELD_COL)) == 1);
        planet.setLongitudeAsc(cursor.getDouble(cursor.getColumnIndex(LONGITUDE_ASC_COL)));
        planet.setAscCorrection(cursor.getDouble(cursor.getColumnIndex(ASC_CORRECTION_COL)));
        planet.setLongitudePer(cursor.getDouble(cursor.getColumnIndex(LONGITUDE_PER_COL)));
        planet.setPerCorrection(cursor.getDouble(cursor.getColumnIndex(PER_CORRECTION_COL)));
        planet.setLongitudeMean(cursor.getDouble(cursor.getColumnIndex(LONGITUDE_MEAN_COL)));
        planet.setMeanCorrection(cursor.getDouble(cursor.getColumnIndex(MEAN_CORRECTION_COL)));
        planet.setTexture(cursor.getString(cursor.getColumnIndex(TEXTURE_COL)));

        return planet;
    }
}
