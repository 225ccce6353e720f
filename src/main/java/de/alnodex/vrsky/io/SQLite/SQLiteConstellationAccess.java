/*
 * Loads constellations from two SQLite tables: one row per constellation with its name, and mesh
 * rows that link star pairs to a constellation id. Each constellation row triggers a second query
 * for its mesh lines, which are flattened into an int array of star pairs. Lookups take either no
 * filter or a name filter, and return an empty or partial list when the outer query throws.
 */
package de.alnodex.vrsky.io.SQLite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.alnodex.vrsky.astronomic.Constellation;

import java.util.ArrayList;
import java.util.List;

public class SQLiteConstellationAccess
{
    /**
     * Table and column names shared by the queries below.
     */
    public static final String CONSTELLATIONS_TABLE_NAME = "data_constellations";
    public static final String CONSTELLATIONS_MESHES_TABLE_NAME = "data_constellations_meshes";

    public static final String ID_COL = "ID";
    public static final String NAME_COL = "NAME";

    public static final String CONSTELLATION_COL = "Constellation";
    public static final String STAR1_COL = "Star1";
    public static final String STAR2_COL = "Star2";

    private SQLiteDatabase database;
    public SQLiteConstellationAccess(SQLiteDatabase database)
    {
        this.database = database;
    }

    public List<Constellation> getAllConstellations()
    {
        return getConstellations(null, null);
    }

    public List<Constellation> getConstellationByName(String name)
    {
        // The name is bound through the ? placeholder, so it is passed as a value rather than
        // spliced into the SQL.
        return getConstellations(NAME_COL + "=?", new String[]{name});
    }

    private List<Constellation> getConstellations(String where, String[] whereArgs)
    {
        List<Constellation> constellations = new ArrayList<>();
        try
        {
            // A null column list selects every column, which constellationFromCursor then reads by
            // name.
            Cursor cursor = database.query(
                    CONSTELLATIONS_TABLE_NAME,
                    null,
                    where,
                    whereArgs,
                    null,
                    null,
                    null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                Constellation constellation = constellationFromCursor(cursor);
                constellations.add(constellation);
                cursor.moveToNext();
            }

            cursor.close();
        }
        catch (Exception ex)
        {
            // Failures are only printed; callers get the constellations read so far, possibly
            // none.
            ex.printStackTrace();
        }

        return constellations;
    }

    /**
     * Runs one extra mesh query per constellation row, using a separate cursor so the outer cursor
     * stays on its current row.
     */
    private Constellation constellationFromCursor(Cursor cursor)
    {
        Constellation constellation = new Constellation();

        // Get the id for the foreign key
        int constellationId = cursor.getInt(cursor.getColumnIndex(ID_COL));

        // constellationId is the foreign key for the constellation mesh
        Cursor constellationMeshCursor = database.query(
                CONSTELLATIONS_MESHES_TABLE_NAME,
                null,
                CONSTELLATION_COL + " LIKE " + Integer.toString(constellationId),
                null,
                null,
                null,
                null);

        // Build an array with all mesh lines
        int lineCount = constellationMeshCursor.getCount();
        // Two slots per mesh row: entries 2k and 2k + 1 hold Star1 and Star2 of row k, e.g. 3 rows
        // give an array of length 6.
        int[] mesh = new int[lineCount * 2];

        constellationMeshCursor.moveToFirst();
        for (int i = 0; i < lineCount * 2; i += 2)
        {
            // Stops early if the cursor runs out; unfilled slots stay 0.
            if (constellationMeshCursor.isAfterLast())
                break;

            mesh[i] = constellationMeshCursor.getInt(constellationMeshCursor.getColumnIndex(STAR1_COL));
            mesh[i + 1] = constellationMeshCursor.getInt(constellationMeshCursor.getColumnIndex(STAR2_COL));
            constellationMeshCursor.moveToNext();
        }
        constellationMeshCursor.close();

        // Create the constellation object
        constellation.setMesh(mesh);
        // The name is read from the outer cursor, which still points at the row whose id was used.
        constellation.setName(cursor.getString(cursor.getColumnIndex(NAME_COL)));

        return constellation;
    }
}
