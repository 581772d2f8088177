/*
 * Exposes the track table of RelaxDatabaseHelper as a ContentProvider at contentUri. A UriMatcher
 * sends ".../tracks" to operations on the whole table and ".../tracks/<number>" to the single row
 * with that _id. onCreate only builds the helper; each query, insert, update or delete call opens
 * the database on demand. Writes notify the ContentResolver on their URI, and query registers its
 * cursor on its own URI, so observers see changes. A sort order of DISTINCT_AUTHOR or
 * DISTINCT_CATEGORY makes query run the selection string as raw SQL.
 */
package com.solvoza.relaxiano.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class TracksContentProvider extends ContentProvider {

    /**
     * The authority in this URI is the one registered with uriMatcher below, so contentUri matches
     * the TRACKS case.
     */
    public static final Uri contentUri = Uri.parse("content://com.solvoza.relaxiano.data.TracksContentProvider/tracks");

    /**
     * Codes that uriMatcher.match returns; each switch below branches on them.
     */
    private static final int TRACK_ID = 110;
    private static final int TRACKS = 100;
    private static final UriMatcher uriMatcher;

    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.solvoza.relaxiano.data.TracksContentProvider", "tracks", TRACKS);
        // "#" matches only a numeric segment, so a path like "tracks/abc" gets NO_MATCH. getType
        // then returns null, insert throws SQLException, and the other methods throw
        // IllegalArgumentException.
        uriMatcher.addURI("com.solvoza.relaxiano.data.TracksContentProvider", "tracks/#", TRACK_ID);
    }


    private RelaxDatabaseHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int deleteCount = 0;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriType)
        {
            case TRACK_ID:
                // The segment is all digits because of the "#" pattern, so the clause becomes
                // something like "_id=7".
                String id = uri.getLastPathSegment();

                // The caller's selection is wrapped in parentheses and joined with AND, so an OR
                // inside it cannot reach beyond the one row.
                if (TextUtils.isEmpty(selection))
                    deleteCount = db.delete(RelaxDatabaseHelper.TracksTable, RelaxDatabaseHelper.TrackTable_ID + "=" + id, null);
                else
                    deleteCount = db.delete(RelaxDatabaseHelper.TracksTable, "(" + selection + ") and " + RelaxDatabaseHelper.TrackTable_ID + "=" + id, selectionArgs);

                break;
            case TRACKS:
                deleteCount = db.delete(RelaxDatabaseHelper.TracksTable, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown or Invalid URI " + uri);
        }
        // Observers are notified on every call, even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return deleteCount;
    }

    public TracksContentProvider() {

    }

    @Override
    public String getType(Uri uri) {

        // "dir" marks the type of the whole collection and "item" the type of a single row.
        switch (uriMatcher.match(uri)){
            case TRACKS:
                return "vnd.android.cursor.dir/mt-tracks";
            case TRACK_ID:
                return "vnd.android.cursor.item/mt-track";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        long id = 0;

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Only the collection URI is accepted for insert. Any other URI leaves id at 0, and so
        // does a failed insert that returns -1; both end in the SQLException below.
        switch (uriType){
            case TRACKS:
                id = db.insert(dbHelper.TracksTable, null, values);
                break;
        }

        if (id > 0){
            // The new row's URI is the given URI plus the id, so ".../tracks" with id 12 becomes
            // ".../tracks/12". The notification goes to the collection URI.
            Uri _uri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(uri, null);
            return _uri;
        }

        throw new SQLException("Failed to insert row into " + uri);

    }

    @Override
    public boolean onCreate() {

        // Returning true reports that the provider loaded. The database file is not opened until
        // the first operation needs it.
        dbHelper = new RelaxDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();


        // These sort order markers mean the selection is a complete raw SQL query
        if(sortOrder != null && (sortOrder.equalsIgnoreCase("DISTINCT_AUTHOR") || sortOrder.equalsIgnoreCase("DISTINCT_CATEGORY")))
        {
            // In this path the URI, projection and selectionArgs are ignored, and the cursor gets
            // no notification URI, so it does not refresh when the data changes.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            return db.rawQuery(selection, null);
        }

        switch (uriMatcher.match(uri))
        {
            case TRACKS:
                qb.setTables(dbHelper.TracksTable);
                break;
            case TRACK_ID:
                qb.setTables(dbHelper.TracksTable);
                // appendWhere is combined with the caller's selection using AND, so both restrict
                // the result.
                qb.appendWhere(dbHelper.TrackTable_ID + "=" +uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }



        // No grouping and no having clause are applied. A null sortOrder leaves the order to
        // SQLite.
        Cursor cursor = qb.query(dbHelper.getReadableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so notifyChange calls from the write methods mark it as
        // changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int count = 0;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriType){
            case TRACKS:
                count = db.update(dbHelper.TracksTable, values, selection, selectionArgs);
                break;
            case TRACK_ID:
                String id = uri.getLastPathSegment();
                // For a row URI the clause becomes, for example, "_id=5 AND (title=?)". The
                // selectionArgs bind only to placeholders in the caller's selection.
                StringBuilder modSelection = new StringBuilder(RelaxDatabaseHelper.TrackTable_ID + "=" + id);

                if(!TextUtils.isEmpty(selection)){
                    modSelection.append(" AND (" + selection + ")");
                }

                count = db.update(RelaxDatabaseHelper.TracksTable, values, modSelection.toString(), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI");
        }

        // Observers are notified even when no rows matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
