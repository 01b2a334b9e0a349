/*
 * Keeps preferences as name/value rows in a SQLite table reached through DBaseHelper. Every call
 * opens a new helper and closes it before returning, so nothing is cached between calls. Booleans
 * are stored as the ints 1 and 0 through the int methods. Getters return the caller's default when
 * no row matches. Setters check for an existing row and then insert or update, so each name works
 * as a key.
 */
package com.ralderex.call.screen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class Tools {

	public static boolean getBooleanPreferences(Context context, String prefName, boolean defaultValue) {
		// The default maps to 1 or 0, so a missing row returns the default; any stored value other
		// than 1 reads as false.
		if (defaultValue)
			return getIntPreferences(context, prefName, 1) == 1;
		else
			return getIntPreferences(context, prefName, 0) == 1;
	}

	public static int getIntPreferences(Context context, String prefName,
			int defaultValue) {
		DBaseHelper dbHelper = new DBaseHelper(context,
				DBaseHelper.PREFERENCES_NAME, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// With null columns the query returns every column in table order, and the name is bound
		// as an argument rather than spliced into the SQL.
		Cursor cursor = database.query(DBaseHelper.PREFERENCES_TABLE, null, "name=?",
				new String[] { prefName.toString() }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Column index 1, the second column in table order, is taken as the value; it is
				// read as a long and narrowed to int.
				defaultValue = (int) cursor.getLong(1);
			}
			cursor.close();
		}
		cursor.close();
		dbHelper.close();
		Log.d("dbh",defaultValue+"  pref "+prefName );
		return defaultValue;
	}

	public static String getStringPreferences(Context context, String prefName,
			String defaultValue) {
		DBaseHelper dbHelper = new DBaseHelper(context,
				DBaseHelper.PREFERENCES_NAME, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor cursor = database.query(DBaseHelper.PREFERENCES_TABLE, null, "name=?",
				new String[] { prefName.toString() }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The same column 1 is read here as text.
				defaultValue = cursor.getString(1);
			}
			cursor.close();
		}
		cursor.close();
		dbHelper.close();
		Log.d("dbh",defaultValue+"  pref "+prefName );
		return defaultValue;
	}
	
	public static void setBooleanPreferences(Context context, String prefName, boolean value) {		
		if(value)
			setIntPreferences(context, prefName, 1);
		else 
			setIntPreferences(context, prefName, 0);
	}

	public static void setIntPreferences(Context context, String prefName,
			int value) {
		DBaseHelper dbHelper = new DBaseHelper(context,
				DBaseHelper.PREFERENCES_NAME, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// On update the name column is rewritten with its own value, so only the value changes.
		ContentValues cv = new ContentValues();
		cv.put("name", prefName);
		cv.put("value", value);
		Cursor cursor = database.query(DBaseHelper.PREFERENCES_TABLE, null, "name=?",
				new String[] { "" + prefName }, null, null, null);
		// The count decides between insert and update; update changes every row whose name
		// matches.
		if (cursor.getCount() == 0)
			database.insert(DBaseHelper.PREFERENCES_TABLE, null, cv);
		else
			database.update(DBaseHelper.PREFERENCES_TABLE, cv, "name=?",
					new String[] { "" + prefName });
		cursor.close();
		dbHelper.close();
	}

	public static void setStringPreferences(Context context, String prefName,
			String value) {
		DBaseHelper dbHelper = new DBaseHelper(context,
				DBaseHelper.PREFERENCES_NAME, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", prefName);
		cv.put("value", value);
		Cursor cursor = database.query(DBaseHelper.PREFERENCES_TABLE, null, "name=?",
				new String[] { "" + prefName }, null, null, null);
		if (cursor.getCount() == 0)
			database.insert(DBaseHelper.PREFERENCES_TABLE, null, cv);
		else
			database.update(DBaseHelper.PREFERENCES_TABLE, cv, "name=?",
					new String[] { "" + prefName });
		cursor.close();
		dbHelper.close();
	}
}
