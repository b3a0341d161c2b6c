/*
 * SQLiteOpenHelper subclass that creates and migrates no schema itself and enables foreign-key
 * enforcement whenever a writable connection opens.
 */
package app.core2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

public final class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(
			final Context context, final String name,
			final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// Only validates the argument; no tables are created here.
		if (db == null)
			throw new IllegalArgumentException("Can't init will null db.");
	}

	@Override
	public final void onUpgrade(
			final SQLiteDatabase db,
			final int oldVersion,
			final int newVersion) {}

	@Override
	public final void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);
		Logger.info("SQLite has been opened");
		if (!db.isReadOnly())
			db.execSQL("PRAGMA foreign_keys = ON;");
	}
}
