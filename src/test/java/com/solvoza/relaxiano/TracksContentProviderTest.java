package com.solvoza.relaxiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.solvoza.relaxiano.data.TracksContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TracksContentProviderTest {

    private static final Uri TRACKS = TracksContentProvider.contentUri;
    private ContentResolver resolver;

    @Before
    public void addTwoTracks() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(TRACKS, values("Forest Birds", "259665407"));
        resolver.insert(TRACKS, values("Light Rain", "259665471"));
    }

    private static ContentValues values(String title, String playlist) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        if (playlist != null) {
            values.put("playlistid", playlist);
        }
        return values;
    }

    private List<String> titles(Uri uri, String selection, String[] args, String sortOrder) {
        List<String> titles = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{"title"}, selection, args, sortOrder)) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        }
        return titles;
    }

    @Test
    public void insertQueryUpdateAndDeleteTracksWithChangeNotifications() {
        List<Uri> changes = new ArrayList<>();
        resolver.registerContentObserver(TRACKS, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        Uri chimes = resolver.insert(TRACKS, values("Wind Chimes", "541596651"));
        assertEquals(Uri.withAppendedPath(TRACKS, "3"), chimes);
        assertEquals(Arrays.asList("Wind Chimes", "Light Rain", "Forest Birds"), titles(TRACKS, null, null, "title DESC"));
        assertEquals(Arrays.asList("Wind Chimes"), titles(chimes, null, null, null));
        assertEquals(Arrays.asList("Light Rain"), titles(TRACKS, "playlistid = ?", new String[]{"259665471"}, null));

        assertEquals(1, resolver.update(chimes, values("Chimes", null), null, null));
        assertEquals(0, resolver.update(chimes, values("Wrong", null), "title = ? OR title = ?", new String[]{"Wind Chimes", "Light Rain"}));
        assertEquals(1, resolver.update(chimes, values("Wind Chimes", null), "title = ?", new String[]{"Chimes"}));
        assertEquals(3, resolver.update(TRACKS, values("Same", null), null, null));

        assertEquals(0, resolver.delete(chimes, "playlistid = ? OR playlistid = ?", new String[]{"259665471", "259665407"}));
        assertEquals(1, resolver.delete(chimes, null, null));
        assertEquals(1, resolver.delete(TRACKS, "playlistid = ?", new String[]{"259665471"}));
        assertEquals(Arrays.asList("Same"), titles(TRACKS, null, null, null));
        assertEquals(Arrays.asList(TRACKS, chimes, chimes, chimes, TRACKS, chimes, chimes, TRACKS), changes);
    }

    @Test
    public void distinctMarkersRunRawSqlTypesAndUnknownUris() {
        assertEquals(Arrays.asList("259665407", "259665471"), titles(TRACKS,
                "SELECT DISTINCT playlistid FROM TrackMaster ORDER BY playlistid", null, "DISTINCT_CATEGORY"));
        assertEquals("vnd.android.cursor.dir/mt-tracks", resolver.getType(TRACKS));
        assertEquals("vnd.android.cursor.item/mt-track", resolver.getType(Uri.withAppendedPath(TRACKS, "1")));

        Uri unknown = Uri.parse("content://com.solvoza.relaxiano.data.TracksContentProvider/albums");
        assertNull(resolver.getType(unknown));
        Runnable[] calls = {() -> resolver.query(unknown, null, null, null, null),
                () -> resolver.update(unknown, values("x", null), null, null), () -> resolver.delete(unknown, null, null)};
        for (Runnable call : calls) {
            try {
                call.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
