/*
 * Checks a cold start: songs are queued and a playlist is saved, a new process begins, and then
 * MainActivity must open on the music tab with its three fixed fragments, the drawer closed, seven
 * presets, the engine holding the first preset's values, three queued songs and the saved
 * playlist.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quanera.sonicmax.fragments.EmptyDrawerFragment;
import com.quanera.sonicmax.fragments.MusicMenuFragment;
import com.quanera.sonicmax.fragments.drawer.NowPlayingFragment;
import com.quanera.sonicmax.media.Playlist;
import com.quanera.sonicmax.media.PlaylistManager;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;
import com.quanera.sonicmax.presets.Preset;
import com.quanera.sonicmax.presets.PresetFactory;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standins.EngineStandIn;

public class StartTest extends AppTest {

    @Test
    public void opensOnMusicWithEngineQueueAndPlaylistsReady() throws Exception {
        List<Song> songs = library();
        // Queued through the application, before any activity exists.
        SongQueue.getInstance().addSongs(app, songs);
        Playlist playlist = new Playlist();
        playlist.setName("Saved");
        playlist.setSongIds(Arrays.asList(songs.get(0).getId()));
        PlaylistManager.getInstance().setPlaylist(playlist);
        // Only PlaylistManager is saved here, yet the queue's three songs are expected back after
        // the new process.
        PlaylistManager.getInstance().save(app);
        // a new process: only what was saved comes back
        newProcess();

        MainActivity activity = start();

        assertTrue(activity.btnMusic.isSelected());
        assertEquals(View.VISIBLE, activity.viewMusic.getVisibility());
        assertEquals(View.GONE, activity.viewStore.getVisibility());
        // The music area, the drawer area and the drawer's content area each hold their own
        // fragment.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.flow_item_music_content) instanceof MusicMenuFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.activity_main_drawer_content) instanceof EmptyDrawerFragment);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_drawer_content) instanceof NowPlayingFragment);
        assertFalse(activity.drawer.isOpened());
        assertEquals(7, PresetFactory.getInstance(activity).getPresets().size());

        // the engine holds the first preset's values
        Preset preset = PresetFactory.getInstance(activity).getPresets().get(0);
        double[] engine = EngineStandIn.values();
        // Delta 0: the engine must hold exactly the preset's BBE frequency at index 16, M3 gain at
        // index 12 and headroom level at index 9.
        assertEquals(preset.getBbeFreq(), engine[16], 0);
        assertEquals(preset.getM3Gain(), engine[12], 0);
        assertEquals(preset.getHeadroomLevel(), engine[9], 0);
        assertEquals(3, SongQueue.getInstance().getQueue().size());
        assertTrue(PlaylistManager.getInstance().getPlaylists().containsKey("Saved"));
    }
}
