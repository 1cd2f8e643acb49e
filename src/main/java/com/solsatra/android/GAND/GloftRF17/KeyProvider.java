/*
 * Serves one SQLite table, glshare, through a content provider that accepts a single URI, the key
 * path under this authority. Every operation first checks that the URI matches code 1 and throws
 * IllegalArgumentException otherwise. Insert, update and delete notify observers of the URI, and
 * query registers its cursor for those notifications.
 */
package com.solsatra.android.GAND.GloftRF17;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class KeyProvider extends ContentProvider {
	/**
	 * Built with -1 (NO_MATCH) as the default code, so any other URI matches nothing and is
	 * rejected.
	 */
	private static final UriMatcher uriMatcher;
	private static final int KEY = 1;
	private KeyDatabaseHelper dbHelper;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = uriMatcher.match(uri);

		// The writable database is opened before the URI is checked.
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		switch (match) {
		case KEY:
			break;
		default:
			throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
		}

		int count = db.delete("glshare", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case KEY:
			// Unmatched URIs return null.
			type = "vnd.android.cursor.dir/mt-key";
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != KEY) {
			throw new IllegalArgumentException("Invalid URI for insert");
		}

		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		long rowId = db.insert("glshare", null, values);

		// insert returns -1 on failure; a positive id is appended to the URI, e.g. key/5.
		if (rowId > 0L) {
			Uri rowUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(uri, null);

			return rowUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		this.dbHelper = new KeyDatabaseHelper(getContext());

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("glshare");

		if (KEY != uriMatcher.match(uri)) {
			throw new IllegalArgumentException("Unknown URI");
		}

		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Lets observers of the key URI re-query after an insert, update or delete sends its
		// change notification.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = uriMatcher.match(uri);

		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		switch (match) {
		case KEY:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI");
		}

		int count = db.update("glshare", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	static {
		Uri.parse("content://com.solsatra.android.GAND.GloftRF17.KeyProvider/key");
		uriMatcher = new UriMatcher(-1);
		uriMatcher.addURI("com.solsatra.android.GAND.GloftRF17.KeyProvider", "key", KEY);
	}
}
