/*
 * Stores and reads single typed values in one private SharedPreferences file whose name comes from
 * a string resource. Callers choose the type with one of the five int constants; every key is
 * prefixed with that same resource string and a dot. One lazily created instance is shared; later
 * getInstance calls ignore their context.
 */
package de.alnodex.vrsky.io;

import android.content.Context;
import android.content.SharedPreferences;

import de.alnodex.vrsky.R;

@Deprecated
public class SharedPreferencesAccess
{
    public static final int BOOLEAN = 0;
    public static final int INT = 1;
    public static final int LONG = 2;
    public static final int FLOAT = 3;
    public static final int STRING = 4;

    /**
     * Default returned by get for a missing STRING key.
     */
    public static final String STRING_NAN = "%%NAN%%";

    private static SharedPreferencesAccess ourInstance;
    public static SharedPreferencesAccess getInstance(Context context)
    {
        if(ourInstance ==null)
        {
            ourInstance = new SharedPreferencesAccess(context);
        }
        return ourInstance;
    }

    private String mKey;
    private SharedPreferences mPreferences;

    private SharedPreferencesAccess(Context context)
    {
        this.mKey = context.getResources().getString(R.string.shared_preferences_key);
        this.mPreferences = context.getSharedPreferences(mKey, Context.MODE_PRIVATE);
    }

    /**
     * value must box to the chosen type: for example an Integer passed with LONG fails the cast
     * with ClassCastException. An unknown dataType applies an empty edit.
     */
    public void put(String key, Object value, int dataType)
    {
        SharedPreferences.Editor editor = mPreferences.edit();

        if(dataType==BOOLEAN)
            editor.putBoolean(mKey + "." + key, (boolean)value);
        else if(dataType==INT)
            editor.putInt(mKey + "." + key, (int)value);
        else if(dataType==LONG)
            editor.putLong(mKey + "." + key, (long)value);
        else if(dataType==FLOAT)
            editor.putFloat(mKey + "." + key, (float)value);
        else if(dataType==STRING)
            editor.putString(mKey + "." + key, (String)value);

        // apply commits to memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Missing keys return false, 0 or STRING_NAN depending on type; an unknown dataType returns
     * null.
     */
    public Object get(String key, int dataType)
    {
        if(dataType==BOOLEAN)
            return mPreferences.getBoolean(mKey +"."+key, false);
        else if(dataType==INT)
            return mPreferences.getInt(mKey +"."+key, 0);
        else if(dataType==LONG)
            return mPreferences.getLong(mKey +"."+key, 0);
        else if(dataType==FLOAT)
            return mPreferences.getFloat(mKey +"."+key, 0);
        else if(dataType==STRING)
            return mPreferences.getString(mKey +"."+key, STRING_NAN);

        return null;
    }
}
