/*
 * Opens a SQLite database by name and, only when that name is "preferences", creates a table that
 * maps a unique text name to an integer value on first creation.
 */
package com.ralderex.call.screen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBaseHelper extends SQLiteOpenHelper {
    public static String PREFERENCES_TABLE="preferencesTABLE";
    public static String PREFERENCES_NAME="preferences";
    private int baseIndex=0;
    private static int PREFERENCES=1;

    public DBaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        // baseIndex is set here, before SQLiteOpenHelper runs onCreate when the database is first
        // opened; any other name leaves it at 0, and no table is created.
        if(name.toString().equals(PREFERENCES_NAME))
            baseIndex=PREFERENCES;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (baseIndex == PREFERENCES) {
            db.execSQL(
                    "create table "+PREFERENCES_TABLE+" (" +
                            "name text primary key, " +
                            "value integer" +
                    ");");
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
