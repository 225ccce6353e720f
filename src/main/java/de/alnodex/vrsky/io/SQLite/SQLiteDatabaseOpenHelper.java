package de.alnodex.vrsky.io.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fills a newly created database by copying a prebuilt file from assets rather than running schema
 * SQL.
 */
public class SQLiteDatabaseOpenHelper extends SQLiteOpenHelper
{
    // Logger tag
    private static final String TAG = "SQLiteOpenHelper";

    // Database version
    private static final int DATABASE_VERSION = 1;

    private String mDatabaseName = "my_custom_db";

    // Need reference to a context for copy assets:
    private Context context;

    // Flags for upgrade and create database:
    private boolean mCreateDb = false;
    /**
     * Set by onCreate and onUpgrade and consumed in onOpen, because the copy needs the opened
     * connection and its path.
     */
    private boolean mUpgradeDb = false;

    /**
     * Database constructor.
     *
     * @param context Context
     * @param databaseName Name of the database to copy. File without extension.
     */
    public SQLiteDatabaseOpenHelper(Context context, String databaseName)
    {
        // databaseName is both the on-disk database name and, with ".db" appended, the asset file
        // name.
        super(context, databaseName, null, DATABASE_VERSION);

        this.context = context;
        this.mDatabaseName = databaseName;
    }

    /**
     * Overwrites the file at db.getPath() with the asset bytes. An IOException becomes an Error,
     * which ends the app instead of leaving an empty database.
     */
    private void copyDatabaseFromAssets(SQLiteDatabase db)
    {
        Log.i(TAG, "copyDatabase");
        InputStream myInput = null;
        OutputStream myOutput = null;

        try
        {
            // Open the database in the assets folder as the input stream.
            myInput = context.getAssets().open(mDatabaseName + ".db");

            // Open the empty db as the output stream.
            myOutput = new FileOutputStream(db.getPath());

            // Transfer bytes from the input file to the output file.
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream. With a non-empty buffer it never returns 0, so > 0
            // ends the loop exactly there.
            while ((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            // Open the copied database and set its version.
            SQLiteDatabase checkdb =
                    context.openOrCreateDatabase(mDatabaseName, Context.MODE_PRIVATE, null);


            // The copied file carries its own user_version. Writing DATABASE_VERSION keeps the
            // next open from triggering onCreate or onUpgrade again.
            checkdb.execSQL("PRAGMA user_version = " + Integer.toString(DATABASE_VERSION));

            // Close the database.
            checkdb.close();
        } catch (IOException e)
        {
            e.printStackTrace();
            throw new Error("SQLiteOpenHelper Error copying database");
        } finally
        {
            // Close the streams even if an exception was thrown.
            try
            {
                if (myOutput != null)
                    myOutput.close();
                if (myInput != null)
                    myInput.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }

        }
    }


    /**
     * Called when the database is created for the first time. This is called after the
     * database connection is obtained.
     *
     * @param db Database
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.i(TAG, "onCreate db");
        // Only flags the copy here; it runs in onOpen.
        mCreateDb = true;
    }

    /**
     * Called when the database needs to be upgraded. This method will only be called
     * if a database already exists on disk with the same %DATABASE_NAME% but the %DATABASE_VERSION% is
     * different than the version of the database currently on disk.
     *
     * @param db  Database
     * @param oldVersion Old database version
     * @param newVersion New database version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.i(TAG, "onUpgrade db");
        mUpgradeDb = true;
    }

    /**
     * Called whenever the database is opened, after onCreate or after onUpdate.
     * Will never be called if the database failed to open.
     *
     * @param db Database
     */
    @Override
    public void onOpen(SQLiteDatabase db)
    {
        Log.i(TAG, "onOpen db");

        if (mCreateDb)
        {
            // Cleared before copying so a later onOpen does not copy again.
            mCreateDb = false;

            // The database was just created, fill it with the copy from the assets
            double startTime = System.currentTimeMillis();
            copyDatabaseFromAssets(db);
            // Milliseconds divided by 1000 gives seconds.
            double timeNeeded = (System.currentTimeMillis() - startTime) / 1000;
            Log.d("SQLiteDatabase", "Time needed to copy database: " + timeNeeded + "s");
        }

        if (mUpgradeDb)
        {
            mUpgradeDb = false;

            // Nothing to do
        }
    }
}
