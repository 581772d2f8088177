/*
 * Defines the SQLite schema for a local store of tracks and playlists, and publishes the table and
 * column names as constants so callers such as TracksContentProvider can build queries from them.
 * SQLiteOpenHelper calls onCreate the first time the database file is opened. It calls onUpgrade
 * when DB_VERSION is higher than the version stored in the file. The upgrade drops both tables and
 * recreates them empty, so every stored row is lost. trackColumns and playlistColumns list each
 * table's columns for use as query projections.
 */
package com.solvoza.relaxiano.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RelaxDatabaseHelper extends SQLiteOpenHelper{

    Context context;
    private static final String DB_NAME = "relaxsoundDB";
    /**
     * Raising this number makes existing installs run onUpgrade, which wipes both tables.
     */
    private static final int DB_VERSION = 1;

    public final static String TracksTable = "TrackMaster";
    /**
     * Declared as INTEGER PRIMARY KEY, so SQLite treats it as the rowid. TracksContentProvider
     * matches the numeric segment of "tracks/#" against this column.
     */
    public static final String TrackTable_ID = "_id";
    public static final String TrackTable_TITLE = "title";
    public static final String TrackTable_DESCRIPTION = "description";
    public static final String TrackTable_PLAYLISTID = "playlistid";
    public static final String TrackTable_CRETEDDATE = "createddatetime";
    public static final String TrackTable_TRACKID = "trackid";
    /**
     * The leading underscore keeps the column name from being read as the SQL keyword ORDER.
     */
    public static final String TrackTable_ORDER = "_order";
    public static final String TrackTable_URI = "downloadedurl";
    public static final String TrackTable_ISDOWNLOADED = "isdownloaded";
    public static final String TrackTable_IMGURI = "imageuri";
    public static final String TrackTable_FLAG = "flag";
    public static final String TrackTable_COMMENT = "comment";

    public final static String PlaylistTable = "PlaylistMaster";
    public static final String PlaylistTable_ID = "_id";
    public static final String PlaylistTable_TITLE = "title";
    public static final String PlaylistTable_DESCRIPTION = "description";
    public static final String PlaylistTable_CRETEDDATE = "createddatetime";
    public static final String PlaylistTable_ORDER = "_order";
    public static final String PlaylistTable_IMGURI = "imageuri";
    public static final String PlaylistTable_FLAG = "flag";
    public static final String PlaylistTable_ISCURRENTPLAYING = "isCurrentPlaying";
    public static final String PlaylistTable_COMMENT = "comment";

    /**
     * This order is the order of columns in a cursor that uses this projection: index 0 is _id and
     * index 1 is _order. It differs from the column order in CREATE TABLE.
     */
    public static final String[] trackColumns = {TrackTable_ID, TrackTable_ORDER,
            TrackTable_TITLE, TrackTable_DESCRIPTION,
            TrackTable_PLAYLISTID, TrackTable_CRETEDDATE,
            TrackTable_TRACKID, TrackTable_IMGURI, TrackTable_COMMENT,
            TrackTable_FLAG, TrackTable_ISDOWNLOADED, TrackTable_URI};

    /**
     * The same projection for the playlist table; index 8 is isCurrentPlaying.
     */
    public static final String[] playlistColumns = {PlaylistTable_ID, PlaylistTable_ORDER,
            PlaylistTable_TITLE, PlaylistTable_DESCRIPTION, PlaylistTable_CRETEDDATE,
             PlaylistTable_IMGURI, PlaylistTable_COMMENT, PlaylistTable_FLAG, PlaylistTable_ISCURRENTPLAYING
    };

    public RelaxDatabaseHelper(Context ctx)
    {
        // A null cursor factory makes queries return the default SQLiteCursor.
        super(ctx, DB_NAME, null, DB_VERSION);
        this.context = ctx;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows inserted without an _id get the next rowid automatically, and
        // TracksContentProvider.insert appends that id to the URI it returns. The playlist id and
        // the track id are stored as TEXT, while the downloaded flag is an INTEGER because SQLite
        // has no boolean type.
        String createTrackTable = "CREATE TABLE " + TracksTable + "(" + TrackTable_ID + " INTEGER PRIMARY KEY," + TrackTable_TITLE + " TEXT,"
                + TrackTable_DESCRIPTION + " TEXT," + TrackTable_PLAYLISTID + " TEXT,"
                + TrackTable_TRACKID + " TEXT," + TrackTable_ORDER + " INTEGER,"
                + TrackTable_URI + " TEXT," + TrackTable_ISDOWNLOADED + " INTEGER," + TrackTable_CRETEDDATE + " DATE,"
                + TrackTable_IMGURI + " TEXT,"  + TrackTable_FLAG + " TEXT,"
                + TrackTable_COMMENT + " TEXT" + ")";
        // SQLiteOpenHelper runs onCreate inside a transaction, so if either CREATE statement
        // fails, no table is left behind.
        db.execSQL(createTrackTable);

        // isCurrentPlaying is an INTEGER for the same reason as isdownloaded.
        String createPlaylistTable = "CREATE TABLE " + PlaylistTable + "(" + PlaylistTable_ID + " INTEGER PRIMARY KEY,"
                + PlaylistTable_TITLE + " TEXT,"
                + PlaylistTable_DESCRIPTION + " TEXT,"
                + PlaylistTable_ORDER + " INTEGER," + PlaylistTable_CRETEDDATE + " DATE,"
                + PlaylistTable_IMGURI + " TEXT,"  + PlaylistTable_FLAG + " TEXT,"
                + PlaylistTable_ISCURRENTPLAYING + " INTEGER,"
                + PlaylistTable_COMMENT + " TEXT" + ")";
        db.execSQL(createPlaylistTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS stops the upgrade from failing when a table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TracksTable);
        db.execSQL("DROP TABLE IF EXISTS " + PlaylistTable);
        onCreate(db);
    }
}
