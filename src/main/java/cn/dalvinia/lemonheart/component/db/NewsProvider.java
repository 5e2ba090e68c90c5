package cn.dalvinia.lemonheart.component.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Provider over the "ruixinonline" table. Match 1 is the whole table; match 2 is one row, given as
 * ruixinonline/<digits>.
 */
public class NewsProvider extends ContentProvider {
	SQLiteDatabase db;
	SQLiteDbHelper dBlite;

	private static final UriMatcher sMatcher;

	static {
		sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sMatcher.addURI("com.everyday.database.newsprovider", "ruixinonline", 1);
		sMatcher.addURI("com.everyday.database.newsprovider", "ruixinonline/#", 2);
	}

	public NewsProvider() {

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		db = dBlite.getWritableDatabase();
		String tid;
		int rowsDeleted = 0;
		switch (sMatcher.match(uri)) {
		case 1:
			rowsDeleted = db.delete("ruixinonline", selection,
					selectionArgs);
			break;
		case 2:
			// Segment 0 is "ruixinonline" and segment 1 is the numeric id, because "#" matches
			// only digits.
			tid = uri.getPathSegments().get(1);
			rowsDeleted = db.delete("ruixinonline", URIField.TID + "="
					+ tid
					+ (!TextUtils.isEmpty(selection) ? " AND(" + selection
							+ ")" : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {
		switch (sMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.ruixin.login";
		case 2:
			return "vnd.android.cursor.item/vnd.ruixin.login";
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		db = dBlite.getWritableDatabase();
		switch (sMatcher.match(uri)) {
		case 1:
			// TID is the null-column hack, so empty values still insert a row with TID null.
			long row = db.insert("ruixinonline", URIField.TID, values);

			if (row > 0) {
				// The new URI is built from URIField.CONTENT_URI, not the incoming uri; row 5
				// gives CONTENT_URI/5.
				Uri newUri = ContentUris.withAppendedId(URIField.CONTENT_URI, row);
				getContext().getContentResolver().notifyChange(newUri, null);
				return newUri;
			}
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}

	}

	@Override
	public boolean onCreate() {
		// Only the helper is made here; each call opens the database when it runs.
		dBlite = new SQLiteDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		db = dBlite.getWritableDatabase();

		Cursor cursor;
		Log.d("-------", String.valueOf(sMatcher.match(uri)));
		switch (sMatcher.match(uri)) {
		case 1:
			cursor = db.query("ruixinonline", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case 2:
			String rid = uri.getPathSegments().get(1);
			cursor = db.query("ruixinonline", projection, URIField.TID
					+ "=" + rid
					+ (!TextUtils.isEmpty(selection) ? " AND(" + selection
							+ ")" : ""), selectionArgs, null, null, sortOrder);
			break;
		default:
			Log.d("!!!!!!", "Unknown URI" + uri);
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		// The cursor watches the requested uri, so notifyChange on it or on its children refreshes
		// it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
