/*
 * Runs MediaFinder queries over the library the test helpers index, where Alpha and Beta are Ann's
 * on First and Gamma is Bob's on Second. Cursor methods answer at once, while the callback methods
 * deliver through MediaFinderResult only after idle() runs the main looper, so their assertions
 * come after idle(). The scan test reads the private msc field by reflection to check that the
 * scanner connection is closed once SCAN_COMPLETE arrives.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;

import com.quanera.sonicmax.media.Album;
import com.quanera.sonicmax.media.Artist;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Song;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MediaFinderTest extends AppTest {

    @Test
    public void anArtistWinsOverAnAlbumAndMissingItemsComeBackNull() throws Exception {
        List<Song> songs = library();
        // Artist and Album are built by hand around the ids of the scanned songs, with the
        // remaining constructor arguments as the test gives them.
        Artist bob = new Artist(songs.get(2).getArtistId(), "Bob", "bob", 1, 1);
        Album first = new Album(songs.get(0).getAlbumId(), "First", "first", 0, 0, "Ann", 0, "ann", 2, null);
        // Given both an artist and an album, the artist filters: Bob has one song, while First has
        // two.
        try (Cursor cursor = MediaFinder.getSongsCursor(app, bob, first)) {
            assertEquals(1, cursor.getCount());
        }
        // The artist again wins: Bob's albums yield Second although "First" is passed.
        try (Cursor cursor = MediaFinder.getAlbumsCursor(app, bob, "First")) {
            cursor.moveToFirst();
            assertEquals("Second", Album.create(cursor).getAlbum());
        }

        List<Album> found = new ArrayList<Album>();
        MediaFinder.getAlbum(app, "First", new MediaFinder.MediaFinderResult<Album>() {
            @Override
            public void finished(Album album) {
                found.add(album);
            }
        });
        // "Third" names no album, so its callback receives null; found keeps call order because
        // both results are delivered during the same idle().
        MediaFinder.getAlbum(app, "Third", new MediaFinder.MediaFinderResult<Album>() {
            @Override
            public void finished(Album album) {
                found.add(album);
            }
        });
        idle();
        assertEquals("First", found.get(0).getAlbum());
        assertNull(found.get(1));

        assertEquals("Beta", MediaFinder.getSong(app, songs.get(1).getId()).getTitle());
        // An id that matches no song gives null rather than throwing.
        assertNull(MediaFinder.getSong(app, 999));
    }

    @Test
    public void anArtistCountsItsAlbumsAndTracksAndASongIsNoDrmFileWhicheverWayItIsRead() throws Exception {
        List<Song> songs = library();
        List<Artist> artists = new ArrayList<Artist>();
        MediaFinder.getArtists(app, new MediaFinder.MediaFinderResult<List<Artist>>() {
            @Override
            public void finished(List<Artist> result) {
                artists.addAll(result);
            }
        });
        List<Song> read = new ArrayList<Song>();
        MediaFinder.getSongs(app, new MediaFinder.MediaFinderResult<List<Song>>() {
            @Override
            public void finished(List<Song> result) {
                read.addAll(result);
            }
        });
        idle();
        // Ann's row comes first; she has one album holding both of her tracks.
        try (Cursor cursor = MediaFinder.getArtistsCursor(app)) {
            cursor.moveToFirst();
            Artist ann = Artist.create(cursor);
            assertEquals(1, ann.getNumberOfAlbums());
            assertEquals(2, ann.getNumberOfTracks());
        }
        assertEquals(2, artists.get(0).getNumberOfTracks());
        // isDrm is false whether the song comes from the scan, the getSongs callback or getSong by
        // id.
        assertFalse(songs.get(0).isDrm());
        assertFalse(read.get(0).isDrm());
        assertFalse(MediaFinder.getSong(app, songs.get(1).getId()).isDrm());
    }

    @Test
    public void aScanLetsTheScannerGoOnceItHasCompleted() throws Exception {
        // A half-second file keeps the scan short.
        wav("a.wav", 0.5, "Alpha", "Ann", "First");
        List<Intent> completed = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.add(intent);
            }
        }, new IntentFilter("com.quanera.sonicmax.SCAN_COMPLETE"));
        MediaFinder finder = new MediaFinder(app);
        // msc is private, so reflection opens it to reach the MediaScannerConnection the finder
        // holds.
        Field msc = MediaFinder.class.getDeclaredField("msc");
        msc.setAccessible(true);
        finder.scanMedia();
        // Waits up to 5000 ms for SCAN_COMPLETE, after which the connection must already be
        // closed.
        waitUntil(() -> !completed.isEmpty(), 5000);
        assertFalse(((MediaScannerConnection) msc.get(finder)).isConnected());
    }
}
