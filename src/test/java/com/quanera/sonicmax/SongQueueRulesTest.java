/*
 * Checks SongQueue's rules on five ten-second songs titled A to E, queued in scan order, with the
 * engine initialised from the current preset and no activity started. The tests cover shuffle
 * against the plain order, how swaps, adds and removes keep the current song, what adding returns,
 * playSongIfNoSong, the album callback, save and load, and how previous and manual next wrap at
 * the ends of the queue.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanera.sonicmax.media.Album;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Playlist;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SongQueueRulesTest extends AppTest {

    private SongQueue queue;
    private List<Song> songs;

    private void fiveSongs() throws Exception {
        for (String title : new String[] {"A", "B", "C", "D", "E"}) {
            wav(title + ".wav", 10, title, "Ann", "First");
        }
        songs = scan(5);
        queue = SongQueue.getInstance();
        queue.addSongs(app, songs);
        // With no MainActivity, the engine is set up here from the application and the current
        // preset so that playSong can reach it.
        NativeAudio.getInstance().init(app, com.quanera.sonicmax.presets.PresetFactory.getInstance(app).getCurrentPreset());
    }

    @Test
    public void shuffleKeepsThePlayingSongAndNextFollowsTheShuffledOrder() throws Exception {
        fiveSongs();
        queue.playSong(app, 2);
        queue.setShuffle(true);
        assertEquals("C", playing());
        List<String> order = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            order.add(playing());
            queue.playNextSong(app, true);
        }
        // Five nexts under shuffle must visit five different titles, so the shuffled order covers
        // every song once.
        assertEquals(5, new java.util.HashSet<String>(order).size());
        String current = playing();
        queue.setShuffle(false);
        assertEquals(current, playing());
        int plain = titles(songs).indexOf(current);
        queue.playNextSong(app, true);
        // Example: if the current title is "E" at plain index 4, next must give (4 + 1) % 5 = 0,
        // "A".
        assertEquals(titles(songs).get((plain + 1) % 5), playing());
        // a queue row is the plain order whatever shuffle says
        queue.setShuffle(true);
        queue.playSong(app, 4, true);
        assertEquals("E", playing());

        // a swap, an added and a removed song leave the playing song current
        queue.swapSongs(queue.getCurrentSongIndex(), (queue.getCurrentSongIndex() + 1) % 5);
        assertEquals("E", playing());
        queue.addSong(app, songs.get(0));
        assertEquals("E", playing());
        queue.removeSongs(app, 5);
        assertEquals("E", playing());

        // with the last song removed while it played, shuffle finds no song to follow
        queue.setShuffle(false);
        queue.playSong(app, 4);
        queue.removeSongs(app, 4);
        queue.setShuffle(true);
        // "E" played at plain index 4 and was removed; turning shuffle on afterwards leaves no
        // playing song.
        assertNull(queue.getPlayingSong());
    }

    @Test
    public void editsKeepTheCurrentSongAndBothOrders() throws Exception {
        fiveSongs();
        queue.playSong(app, 1);
        queue.swapSongs(1, 3);
        // Starting from A B C D E, the swap gives A D C B E, and the playing B moves to index 3.
        assertEquals(3, queue.getCurrentSongIndex());
        assertEquals("B", playing());
        queue.swapSongs(0, 3);
        assertEquals(0, queue.getCurrentSongIndex());

        // The queue is now B D C A E; index 4 is E.
        queue.removeSongs(app, 4);
        queue.setShuffle(true);
        assertFalse(titles(queue.getQueue()).contains("E"));
        assertEquals("B", playing());
        queue.setShuffle(false);

        // adding returns the first index: of the song already there, or of the first new one
        assertEquals(0, queue.addSong(app, songs.get(1)));
        assertEquals(5, queue.addSongs(app, Arrays.asList(songs.get(4))));
        // An empty list adds nothing and gives -1.
        assertEquals(-1, queue.addSongs(app, new ArrayList<Song>()));

        // only when nothing plays does adding start playback
        assertFalse(queue.playSongIfNoSong(app, 5));
        NativeAudio.getInstance().pause();
        assertTrue(queue.playSongIfNoSong(app, 5));
        assertEquals("E", playing());

        // the playing song's album comes once
        List<Album> albums = new ArrayList<Album>();
        queue.getPlayingAlbum(app, new MediaFinder.MediaFinderResult<Album>() {
            @Override
            public void finished(Album album) {
                albums.add(album);
            }
        });
        // The album callback runs by way of the main looper, so idle has to run before the count
        // is checked.
        idle();
        assertEquals(1, albums.size());
        assertEquals("First", albums.get(0).getAlbum());

        // saved: the plain order and the playlist
        Playlist playlist = new Playlist();
        playlist.setName("Mine");
        queue.setCurrentPlaylist(playlist);
        queue.save(app);
        List<String> saved = titles(queue.getQueue());
        newProcess();
        SongQueue.getInstance().load(app);
        assertEquals(saved, titles(SongQueue.getInstance().getQueue()));
        assertEquals("Mine", SongQueue.getInstance().getCurrentPlaylist().getName());
        // a saved queue that cannot be read leaves no file open
        Files.write(new File(app.getFilesDir(), "song_queue").toPath(), "no queue".getBytes());
        SongQueue.getInstance().load(app);
        // One load runs before counting; /proc/self/fd lists this process's open descriptors on
        // Linux, and five more loads must not add to them.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 5; i++) {
            SongQueue.getInstance().load(app);
        }
        assertTrue(new File("/proc/self/fd").list().length <= open);
        queue = SongQueue.getInstance();
        queue.clear(app);
        // clear drops both the playing song and the current playlist.
        assertNull(queue.getPlayingSong());
        assertNull(queue.getCurrentPlaylist());
    }

    @Test
    public void previousAndManualNextWrapAroundTheQueue() throws Exception {
        fiveSongs();
        queue.playSong(app, 0);
        // Previous from index 0 wraps to the last song, E, and manual next from E wraps back to A
        // with the engine still created.
        queue.playPreviousSong(app);
        assertEquals("E", playing());
        queue.playNextSong(app, true);
        assertEquals("A", playing());
        assertTrue(NativeAudio.getInstance().isEngineCreated());
    }
}
