/*
 * Loads stars from SQLite, either from the full "data_stars" table or from the "view_stars_bright"
 * source, and maps each row to a Star. The public methods pick a WHERE string and a bright flag
 * and pass them to getStars, which chooses the source, runs the query, iterates the rows and maps
 * each through starFromCursor. The database handle comes from the caller and is kept for the
 * object's life. Errors are printed rather than thrown, leaving an empty or partly filled list.
 */
package de.alnodex.vrsky.io.SQLite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.alnodex.vrsky.astronomic.Star;

import java.util.ArrayList;
import java.util.List;

public class SQLiteStarAccess {
    public static final String STARS_TABLE_NAME = "data_stars";
    /**
     * Queried only when getStars is called with bright set to true, which only getBrightStars
     * does.
     */
    public static final String STARS_BRIGHT_TABLE_NAME = "view_stars_bright";

    public static final String HIP_COL = "HIP";
    public static final String HR_COL = "HR";
    public static final String HD_COL = "HD";

    public static final String NAME_COL = "Name";
    public static final String PROPER_NAME_COL = "ProperName";

    public static final String RAJ2000_COL = "RAJ2000";
    public static final String DEJ2000_COL = "DEJ2000";

    public static final String MAG_COL = "Vmag";
    public static final String PARALLAX_COL = "Plx";

    public static final String pmRA_COL = "pmRA";
    public static final String pmDE_COL = "pmDE";

    public static final String BV_COL = "BV";
    public static final String SP_TYPE_COL = "SpType";

    public static final String X_COL = "X";
    public static final String Y_COL = "Y";
    public static final String Z_COL = "Z";

    public static final String X3D_COL = "X3D";
    public static final String Y3D_COL = "Y3D";
    public static final String Z3D_COL = "Z3D";

    private SQLiteDatabase database;

    public SQLiteStarAccess(SQLiteDatabase database)
    {
        this.database = database;
    }

    public List<Star> getAllStars()
    {
        return getStars(null, false);
    }

    public List<Star> getBrightStars()
    {
        return getStars(null, true);
    }

    /**
     * The clause is plain concatenation with no spaces or binding, e.g. filterCol "Vmag", symbol
     * "<" and mag 4.5f give "Vmag<4.5"; it always queries the full table.
     */
    public List<Star> getFilteredStars(String filterCol, float mag, String symbol)
    {
        return getStars(filterCol + symbol + String.valueOf(mag), false);
    }

    public Star getStarByHIP(int hip)
    {
        Star star = null;
        try {
            // Matches on SQLite's rowid, so it finds a star only when that row's rowid equals the
            // given number; with no match, get(0) throws on the empty list, the exception is
            // swallowed, and null is returned.
            star = getStars("rowid=" + Integer.toString(hip), false).get(0);
        }catch (Exception ex) { }
        return star;
    }

    private List<Star> getStars(String where, boolean bright)
    {
        List<Star> starList = new ArrayList<>();

        try {
            Cursor cursor;
            // The same WHERE clause is applied to whichever source the flag selects.
            if(bright) {
                cursor = database.query(STARS_BRIGHT_TABLE_NAME, null, where, null, null, null, null);
            }
            else {
                cursor = database.query(STARS_TABLE_NAME, null, where, null, null, null, null);
            }

            // An empty result is already after the last row, so the loop is skipped and the list
            // stays empty.
            cursor.moveToFirst();

            while(!cursor.isAfterLast())
            {
                starList.add(starFromCursor(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return starList;
    }

    /**
     * Copies the current row into a new Star without moving the cursor.
     */
    private Star starFromCursor(Cursor cursor)
    {
        Star star = new Star();

        // Catalogue numbers are read as integers; a NULL cell reads as 0.
        star.setHIP(cursor.getInt(cursor.getColumnIndex(HIP_COL)));
        star.setHR(cursor.getInt(cursor.getColumnIndex(HR_COL)));
        star.setHD(cursor.getInt(cursor.getColumnIndex(HD_COL)));
        star.setName(cursor.getString(cursor.getColumnIndex(NAME_COL)));
        star.setProperName(cursor.getString(cursor.getColumnIndex(PROPER_NAME_COL)));
        star.setRA(cursor.getDouble(cursor.getColumnIndex(RAJ2000_COL)));
        star.setDec(cursor.getDouble(cursor.getColumnIndex(DEJ2000_COL)));
        star.setMag(cursor.getDouble(cursor.getColumnIndex(MAG_COL)));
        star.setParallax(cursor.getDouble(cursor.getColumnIndex(PARALLAX_COL)));
        star.setPmRA(cursor.getDouble(cursor.getColumnIndex(pmRA_COL)));
        star.setPmDec(cursor.getDouble(cursor.getColumnIndex(pmDE_COL)));
        star.setBV(cursor.getDouble(cursor.getColumnIndex(BV_COL)));
        star.setSpType(cursor.getString(cursor.getColumnIndex(SP_TYPE_COL)));
        star.setX(cursor.getDouble(cursor.getColumnIndex(X_COL)));
        star.setY(cursor.getDouble(cursor.getColumnIndex(Y_COL)));
        star.setZ(cursor.getDouble(cursor.getColumnIndex(Z_COL)));
        star.setX3D(cursor.getDouble(cursor.getColumnIndex(X3D_COL)));
        star.setY3D(cursor.getDouble(cursor.getColumnIndex(Y3D_COL)));
        star.setZ3D(cursor.getDouble(cursor.getColumnIndex(Z3D_COL)));

        return star;
    }
}
