package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PlaybackTest extends AppTest {

    @Test
    public void aSongPlaysFromItsFileAndTheEngineReportsWhatWasDone() throws Exception {
        wav("long.wav", 20, "Long", "Ann", "First");
        List<Song> songs = scan(1);
        MainActivity activity = start();
        SongQueue.getInstance().addSongs(activity, songs);

        SongQueue.getInstance().playSong(activity, 0);
        assertEquals(NativeAudio.play_state_play, state());
        NativeAudio.GetDurationAudioPlayerWrapper();
        assertEquals(20000, NativeAudio.wrap_duration);
        assertEquals(20000, songs.get(0).getDuration());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NativeAudioService.class.getName(), service.getComponent().getClassName());
        Thread.sleep(150);
        assertTrue(position() >= 100);

        NativeAudio.getInstance().pause();
        assertEquals(NativeAudio.play_state_pause, state());
        int paused = position();
        Thread.sleep(100);
        assertEquals(paused, position());

        NativeAudio.SetPositionAudioPlayerWrapper(12000, 1);
        assertEquals(12000, position());
        NativeAudio.getInstance().play();
        Thread.sleep(100);
        assertTrue(position() > 12000);

        NativeAudio.getInstance().stop();
        assertEquals(NativeAudio.play_state_stop, state());
        assertEquals(0, position());

        // the service's end shuts the engine down
        Robolectric.buildService(NativeAudioService.class).create().startCommand(0, 1).destroy();
        assertFalse(NativeAudio.getInstance().isEngineCreated());
        assertFalse(NativeAudio.SetPlayStateWrapper(NativeAudio.play_state_play));
    }

    @Test
    public void theNextSongPlaysASecondAfterTheEndAndTheQueuesEndShutsTheEngineDown() throws Exception {
        wav("a.wav", 0.3, "Alpha", "Ann", "First");
        wav("b.wav", 0.3, "Beta", "Ann", "First");
        List<Song> songs = scan(2);
        MainActivity activity = start();
        SongQueue queue = SongQueue.getInstance();
        queue.addSongs(activity, songs);

        queue.playSong(activity, 0);
        long started = System.currentTimeMillis();
        waitUntil(() -> queue.getCurrentSongIndex() == 1, 3000);
        assertTrue(System.currentTimeMillis() - started >= 1300);
        assertEquals(NativeAudio.play_state_play, state());

        waitUntil(() -> !NativeAudio.getInstance().isEngineCreated(), 3000);
        assertEquals(NativeAudio.play_state_stop, state());

        queue.setRepeat(SongQueue.RepeatStatus.REPEAT_ALL);
        queue.playSong(activity, 1);
        waitUntil(() -> queue.getCurrentSongIndex() == 0, 3000);
        assertEquals(NativeAudio.play_state_play, state());
        assertTrue(NativeAudio.getInstance().isEngineCreated());

        queue.setRepeat(SongQueue.RepeatStatus.REPEAT_ONE);
        waitUntil(() -> position() > 0 && queue.getCurrentSongIndex() == 0, 3000);
        Thread.sleep(1500);
        assertEquals(0, queue.getCurrentSongIndex());
        assertEquals(NativeAudio.play_state_play, state());
        // ends the chain: a song end already under way finds an empty queue
        queue.setRepeat(SongQueue.RepeatStatus.OFF);
        queue.clear(activity);
        NativeAudio.getInstance().destroy();
        Thread.sleep(1100);
    }

    @Test
    public void aFileThatCannotBeReadDoesNotPlay() throws Exception {
        MainActivity activity = start();
        Song missing = new Song();
        missing.setData(new java.io.File(app.getFilesDir(), "missing.wav").getPath());
        Song notAudio = new Song();
        java.io.File text = new java.io.File(app.getFilesDir(), "notes.wav");
        java.nio.file.Files.write(text.toPath(), "not a wave".getBytes());
        notAudio.setData(text.getPath());
        for (Song song : new Song[] {missing, notAudio}) {
            SongQueue.getInstance().clear(activity);
            SongQueue.getInstance().addSong(activity, song);
            SongQueue.getInstance().playSong(activity, 0);
            assertEquals(NativeAudio.play_state_stop, state());
            assertFalse(NativeAudio.GetDurationAudioPlayerWrapper());
        }
    }
}
