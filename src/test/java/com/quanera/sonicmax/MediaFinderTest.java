package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.quanera.sonicmax.media.Album;
import com.quanera.sonicmax.media.Artist;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Song;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MediaFinderTest extends AppTest {

    @Test
    public void anArtistWinsOverAnAlbumAndMissingItemsComeBackNull() throws Exception {
        List<Song> songs = library();
        Artist bob = new Artist(songs.get(2).getArtistId(), "Bob", "bob", 1, 1);
        Album first = new Album(songs.get(0).getAlbumId(), "First", "first", 0, 0, "Ann", 0, "ann", 2, null);
        try (Cursor cursor = MediaFinder.getSongsCursor(app, bob, first)) {
            assertEquals(1, cursor.getCount());
        }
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
        assertNull(MediaFinder.getSong(app, 999));
    }
}
