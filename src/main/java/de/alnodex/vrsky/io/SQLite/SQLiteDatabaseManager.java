/*
 * Holds one shared database connection and the three access objects built on it. The first
 * getInstance call stores the context, reads the package and database names from resources, opens
 * the database through SQLiteDatabaseOpenHelper and wraps that single SQLiteDatabase in star,
 * constellation and planet access objects. Later calls return the same instance but replace the
 * stored context.
 */
package de.alnodex.vrsky.io.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.alnodex.vrsky.R;

public class SQLiteDatabaseManager
{
    private static SQLiteDatabaseManager ourInstance;
    private static Context context;
    public static SQLiteDatabaseManager getInstance(Context context)
    {
        // Must be set before construction, because the private constructor reads it for resources
        // and the open helper.
        SQLiteDatabaseManager.context = context;
        if(ourInstance ==null)
            ourInstance = new SQLiteDatabaseManager();
        return ourInstance;
    }

    private static String mApplicationPackage;
    private static String mDatabaseName;
    private boolean mDatabaseOpened;
    private SQLiteDatabase mSQLiteDatabase;
    private SQLiteStarAccess mSQLiteStarAccess;
    private SQLiteConstellationAccess mSQLiteConstellationAccess;
    private SQLitePlanetAccess mSQLitePlanetAccess;

	// Prevent direct instantiation
    private SQLiteDatabaseManager()
    {
        mApplicationPackage = context.getResources().getString(R.string.application_package);
        mDatabaseName = context.getResources().getString(R.string.database_name);

        // Has to run before the access objects are built, since each captures mSQLiteDatabase at
        // construction.
        openDatabase();

        mSQLiteStarAccess = new SQLiteStarAccess(mSQLiteDatabase);
        mSQLiteConstellationAccess = new SQLiteConstellationAccess(mSQLiteDatabase);
        mSQLitePlanetAccess = new SQLitePlanetAccess(mSQLiteDatabase);
    }

    private void openDatabase()
    {
        // The flag makes repeated calls reuse the open connection instead of creating another
        // helper.
        if(!mDatabaseOpened)
        {
            SQLiteDatabaseOpenHelper sqLiteDatabaseOpenHelper = new SQLiteDatabaseOpenHelper(context, mDatabaseName);
            // On first run this triggers the helper's onCreate and then onOpen, which copies the
            // bundled database from assets before any query.
            mSQLiteDatabase = sqLiteDatabaseOpenHelper.getWritableDatabase();
            mDatabaseOpened = true;
        }
    }

    public SQLiteStarAccess getStarAccess()
    {
        return mSQLiteStarAccess;
    }
    public SQLiteConstellationAccess getConstellationAccess()
    {
        return mSQLiteConstellationAccess;
    }
    public SQLitePlanetAccess getPlanetAccess()
    {
        return mSQLitePlanetAccess;
    }
	

}
