/*
 * Exercises the SQLite star, constellation and planet accesses against the app's bundled database,
 * through the shared SQLiteDatabaseManager singleton. The counts and values asserted are those of
 * that data.
 */
package de.alnodex.vrsky.io.SQLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.alnodex.vrsky.R;
import de.alnodex.vrsky.astronomic.Constellation;
import de.alnodex.vrsky.astronomic.Planet;
import de.alnodex.vrsky.astronomic.Star;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteDatabaseManagerTest {
    private Context mContext = RuntimeEnvironment.getApplication();
    private SQLiteDatabaseManager mManager = SQLiteDatabaseManager.getInstance(mContext);

    @Test
    public void firstOpenCopiesTheDatabaseFromTheAssets() {
        String name = mContext.getString(R.string.database_name);
        // Deleting the database first makes the open helper build it anew, so the checks below see
        // a fresh copy rather than one left by an earlier run.
        mContext.deleteDatabase(name);

        SQLiteDatabase database = new SQLiteDatabaseOpenHelper(mContext, name).getWritableDatabase();

        assertEquals(1, database.getVersion());
        // The fresh copy must hold as many stars as the manager's database does.
        assertEquals(mManager.getStarAccess().getAllStars().size(), new SQLiteStarAccess(database).getAllStars().size());
        database.close();
    }

    @Test
    public void findsStarsAllBrightFilteredAndByHip() {
        SQLiteStarAccess access = mManager.getStarAccess();
        List<Star> bright = access.getBrightStars();

        assertTrue(bright.size() < access.getAllStars().size());
        for (Star star : bright)
            assertTrue(star.getMag() <= 4.5);
        // getFilteredStars takes a column, a threshold and the comparison operator as a string;
        // here it picks stars brighter than magnitude 1, and the data holds 11 of them.
        for (Star star : access.getFilteredStars(SQLiteStarAccess.MAG_COL, 1.0f, "<"))
            assertTrue(star.getMag() < 1.0);
        assertEquals(11, access.getFilteredStars(SQLiteStarAccess.MAG_COL, 1.0f, "<").size());

        Star sirius = access.getStarByHIP(32349);
        assertEquals("Sirius", sirius.getProperName());
        assertEquals(-1.44, sirius.getMag(), 1e-9);
        // The length of the star's (x, y, z) must equal 1000 divided by its parallax, to within
        // 1e-3.
        assertEquals(1000 / sirius.getParallax(), Math.sqrt(sirius.getX() * sirius.getX() + sirius.getY() * sirius.getY() + sirius.getZ() * sirius.getZ()), 1e-3);
        // An unknown HIP number gives null, not an exception.
        assertNull(access.getStarByHIP(1));
    }

    @Test
    public void findsConstellationsWithTheirLines() {
        SQLiteConstellationAccess access = mManager.getConstellationAccess();

        assertEquals(14, access.getAllConstellations().size());
        List<Constellation> lyra = access.getConstellationByName("Lyra");
        assertEquals(1, lyra.size());
        // Five lines, the first from Vega (HIP 91262).
        assertEquals(10, lyra.get(0).getMesh().length);
        assertEquals(91262, lyra.get(0).getMesh()[0]);
        // An unknown constellation name gives an empty list rather than null.
        assertTrue(access.getConstellationByName("Nowhere").isEmpty());
    }

    @Test
    public void findsPlanetsWithAndWithoutEarthAndMoon() {
        SQLitePlanetAccess access = mManager.getPlanetAccess();

        assertEquals(9, access.getAllPlanets().size());
        List<Planet> planets = access.getPlanets();
        // getPlanets returns two fewer planets than getAllPlanets, and each one's texture must
        // name a drawable; getIdentifier returns 0 when none exists.
        assertEquals(7, planets.size());
        for (Planet planet : planets)
            assertTrue(mContext.getResources().getIdentifier(planet.getTexture(), "drawable", mContext.getPackageName()) != 0);

        Planet earth = access.getPlanetByName("Earth");
        assertEquals(1.00000011, earth.getSemimajorAxis(), 1e-12);
        assertEquals(23.44, earth.getAxialTilt(), 1e-12);
        assertNull(access.getPlanetByName("Pluto"));
    }
}
