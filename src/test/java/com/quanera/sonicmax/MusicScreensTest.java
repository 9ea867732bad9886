/*
 * Drives MainActivity's music screens by clicks. Menu buttons open artist, album, song and
 * playlist lists, rows lead a level deeper, add buttons and play-all fill the SongQueue, and
 * playlists are deleted only through the dialog's positive button. Rows are built straight from
 * each ListView's adapter, so their text can be read without a laid-out list. open and click idle
 * for 1000 ms so fragment changes and list loading finish before the next assertion. The rescan
 * test blocks BackgroundThread with a latch to hold the scan mid-indexing.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.os.BackgroundThread;
import com.quanera.sonicmax.media.Playlist;
import com.quanera.sonicmax.media.PlaylistManager;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MusicScreensTest extends AppTest {

    private MainActivity activity;

    private void open(int menuButton) {
        activity.findViewById(menuButton).performClick();
        idleFor(1000);
    }

    private void click(View view) {
        view.performClick();
        idleFor(1000);
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * getView with a null convertView inflates a new row on every call, so a row fetched before a
     * change does not show it.
     */
    private View row(int listId, int position) {
        ListView list = list(listId);
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Counts come from the adapter, not from the children on screen, so rows out of view are
     * included.
     */
    private List<String> titles(int listId, int titleId) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list(listId).getAdapter().getCount(); i++) {
            titles.add(text(row(listId, i), titleId));
        }
        return titles;
    }

    @Test
    public void aScanRefreshesTheOpenListOnceIndexedAndSongsKeepTheirIds() throws Exception {
        wav("a.wav", 0.5, "Alpha", "Ann", "First");
        Playlist playlist = new Playlist();
        playlist.setName("Mix");
        // The playlist stores the id the first scan gave Alpha, which the end of the test checks
        // survives the rescan.
        playlist.setSongIds(Arrays.asList(scan(1).get(0).getId()));
        PlaylistManager.getInstance().setPlaylist(playlist);
        activity = start();
        open(R.id.fragment_music_btn_songs);
        assertEquals(Arrays.asList("Alpha"), titles(R.id.frag_songs_lst, R.id.list_item_song_lbl_title));

        // while the scanner's thread has files to index, the scan has not completed; then the list
        // refreshes and says so
        wav("b.wav", 0.5, "Beta", "Bob", "Second");
        // The posted task waits on this latch and so blocks BackgroundThread's handler. By the
        // test's own comment, the scanner's work runs there, so the scan cannot complete until
        // countDown.
        CountDownLatch indexing = new CountDownLatch(1);
        BackgroundThread.getHandler().post(() -> {
            try {
                indexing.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Menu item 0 starts the rescan.
        shadowOf(activity).clickMenuItem(0);
        idleFor(1000);
        // No toast yet, because indexing is still held.
        assertNull(ShadowToast.getTextOfLatestToast());
        indexing.countDown();
        // Polls for up to 250 × 20 ms = 5 s. It sleeps in real time so the background thread can
        // run, and idles the main looper so the toast can be posted.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Scan completed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(R.id.frag_songs_lst, R.id.list_item_song_lbl_title));

        // the playlist saved before the rescan still finds its song
        click(activity.findViewById(R.id.frag_songs_btn_home));
        open(R.id.fragment_music_btn_playlists);
        click(row(R.id.frag_playlists_lst, 0));
        assertEquals(Arrays.asList("Alpha"), titles(R.id.frag_songs_lst, R.id.list_item_song_lbl_title));
    }

    /**
     * A local overload returning ShadowActivity for clickMenuItem, since this file has no static
     * import of Shadows.shadowOf.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(MainActivity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }

    @Test
    public void artistsLeadToAlbumsAndSongsAndEachLevelQueues() throws Exception {
        library();
        activity = start();

        open(R.id.fragment_music_btn_artists);
        assertEquals(Arrays.asList("Ann", "Bob"), titles(R.id.frag_artists_lst, R.id.list_item_artist_lbl_title));
        View ann = row(R.id.frag_artists_lst, 0);
        // The subtitle arrives after the row is built, so idle() lets it fill in before it is
        // read.
        idle();
        assertEquals("1 album", text(ann, R.id.list_item_artist_lbl_subtitle));

        // add on an artist queues its songs and plays them when nothing plays
        click(row(R.id.frag_artists_lst, 1).findViewById(R.id.list_item_artist_btn_add));
        assertEquals(Arrays.asList("Gamma"), queue());
        assertEquals(NativeAudio.play_state_play, state());
        // Adding Ann appends her two songs and leaves Gamma playing.
        click(row(R.id.frag_artists_lst, 0).findViewById(R.id.list_item_artist_btn_add));
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), queue());
        assertEquals("Gamma", SongQueue.getInstance().getPlayingSong().getTitle());

        click(row(R.id.frag_artists_lst, 0));
        // Tapping an artist opens the album screen titled with the artist's name.
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.frag_albums_lbl_title)).getText());
        assertEquals(Arrays.asList("First"), titles(R.id.frag_albums_lst, R.id.list_item_album_lbl_title));
        View first = row(R.id.frag_albums_lst, 0);
        idle();
        // The subtitle uses "2 songs", plural, where Ann's artist row used "1 album".
        assertEquals("2 songs", text(first, R.id.list_item_album_lbl_subtitle));

        click(row(R.id.frag_albums_lst, 0));
        assertEquals("First", ((TextView) activity.findViewById(R.id.frag_songs_lbl_title)).getText());
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(R.id.frag_songs_lst, R.id.list_item_song_lbl_title));

        // a tap replaces the queue with the list and plays the tapped song
        click(row(R.id.frag_songs_lst, 1));
        assertEquals(Arrays.asList("Alpha", "Beta"), queue());
        assertEquals("Beta", SongQueue.getInstance().getPlayingSong().getTitle());
        // add appends the one song
        click(row(R.id.frag_songs_lst, 0).findViewById(R.id.list_item_song_btn_add));
        assertEquals(Arrays.asList("Alpha", "Beta", "Alpha"), queue());

        // back returns to the screen before, as does the Back key; home pops to the menu, where Back finishes
        click(activity.findViewById(R.id.frag_songs_btn_back));
        assertTrue(activity.findViewById(R.id.frag_albums_lst).isShown());
        // the queued songs opened the drawer, which the Back key would close first
        activity.drawer.close();
        backKey();
        assertTrue(activity.findViewById(R.id.frag_artists_lst).isShown());
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.frag_artists_btn_home));
        assertTrue(activity.findViewById(R.id.fragment_music_btn_artists).isShown());
        backKey();
        // Back from the menu screen finishes the activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends both down and up, as a real press does, then waits for the fragment change.
     */
    private void backKey() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleFor(1000);
    }

    @Test
    public void playAllReplacesTheQueueAndPlaysItsFirstSong() throws Exception {
        library();
        activity = start();
        open(R.id.fragment_music_btn_albums);
        assertEquals(Arrays.asList("First", "Second"), titles(R.id.frag_albums_lst, R.id.list_item_album_lbl_title));

        // Adding Second queues its one song, Gamma.
        click(row(R.id.frag_albums_lst, 1).findViewById(R.id.list_item_album_btn_add));
        assertEquals(Arrays.asList("Gamma"), queue());

        // Play-all replaces the queue rather than appending: Gamma moves from the front to its
        // album place after Alpha and Beta.
        click(activity.findViewById(R.id.frag_albums_lbl_play_all));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), queue());
        assertEquals("Alpha", SongQueue.getInstance().getPlayingSong().getTitle());
        assertEquals(NativeAudio.play_state_play, state());
        // Play-all also opens the drawer.
        assertTrue(activity.drawer.isOpened());

        click(activity.findViewById(R.id.frag_albums_btn_home));
        open(R.id.fragment_music_btn_artists);
        // The queue is emptied first, so the artists' play-all is seen to build the same
        // three-song queue from nothing.
        SongQueue.getInstance().clear(activity);
        click(activity.findViewById(R.id.frag_artists_lbl_play_all));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), queue());
    }

    @Test
    public void playlistsListTheirSongsAndAreDeletedOnlyAfterYes() throws Exception {
        List<Song> songs = library();
        Playlist playlist = new Playlist();
        playlist.setName("Mix");
        // the third song has gone from the device since the playlist was saved
        playlist.setSongIds(Arrays.asList(songs.get(2).getId(), songs.get(0).getId(), 999));
        PlaylistManager.getInstance().setPlaylist(playlist);
        activity = start();

        open(R.id.fragment_music_btn_playlists);
        assertEquals(Arrays.asList("Mix"), titles(R.id.frag_playlists_lst, R.id.list_item_playlist_lbl_title));
        // The subtitle counts every stored id, including the missing one.
        assertEquals("3 songs", text(row(R.id.frag_playlists_lst, 0), R.id.list_item_playlist_lbl_subtitle));

        click(row(R.id.frag_playlists_lst, 0).findViewById(R.id.list_item_playlist_btn_clear));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Answering no keeps the playlist.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(1, list(R.id.frag_playlists_lst).getAdapter().getCount());

        click(row(R.id.frag_playlists_lst, 0));
        assertEquals("Mix", ((TextView) activity.findViewById(R.id.frag_songs_lbl_title)).getText());
        // The song list drops the missing id and shows Alpha before Gamma, not in the order the
        // ids were saved.
        assertEquals(Arrays.asList("Alpha", "Gamma"), titles(R.id.frag_songs_lst, R.id.list_item_song_lbl_title));
        click(row(R.id.frag_songs_lst, 1));
        assertEquals("Gamma", SongQueue.getInstance().getPlayingSong().getTitle());
        // Playing from a playlist records it as the queue's current playlist.
        assertEquals("Mix", SongQueue.getInstance().getCurrentPlaylist().getName());

        click(activity.findViewById(R.id.frag_songs_btn_home));
        open(R.id.fragment_music_btn_playlists);
        click(row(R.id.frag_playlists_lst, 0).findViewById(R.id.list_item_playlist_btn_clear));
        // Answering yes deletes the playlist.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, list(R.id.frag_playlists_lst).getAdapter().getCount());
        // A fresh process loads the saved playlists again, showing the deletion was stored and not
        // only removed from the list.
        newProcess();
        PlaylistManager.getInstance().load(app);
        assertTrue(PlaylistManager.getInstance().getPlaylists().isEmpty());
    }
}
