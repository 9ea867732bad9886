/*
 * Checks playback end to end: scanned WAV files are queued, played through SongQueue into
 * NativeAudio, and the NativeAudioService that playSong asks for is then driven through its
 * lifecycle by hand. A second test times the pause between songs and walks the three repeat modes,
 * and a third plays a path where no file was written. SongQueue and NativeAudio are reached
 * through getInstance, so what one step leaves in them is what the next step starts from.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

public class PlaybackTest extends AppTest {

    @Test
    public void aSongPlaysThroughTheEngineAndTheServiceShowsItWhileItRuns() throws Exception {
        wav("long.wav", 20, "Long", "Ann", "First");
        List<Song> songs = scan(1);
        MainActivity activity = start();
        SongQueue.getInstance().addSongs(activity, songs);

        // playSong is expected to start the engine and also request NativeAudioService;
        // Robolectric only records that request, so the intent is taken from the application and
        // run below.
        SongQueue.getInstance().playSong(activity, 0);
        assertEquals(NativeAudio.play_state_play, state());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NativeAudioService.class.getName(), service.getComponent().getClassName());

        // the service as Android runs it: its notification names the app and the song, and a
        // tap opens the app; its end takes the notification away and shuts the engine down
        ServiceController<NativeAudioService> running = Robolectric.buildService(NativeAudioService.class, service)
                .create().startCommand(0, 1);
        // The service was started with no flags and start id 1; its notification is then looked up
        // under id 0.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("SonicMax", shadowOf(notification).getContentTitle());
        assertEquals("Long", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // destroy runs the service's end, after which no notification with id 0 remains and
        // isEngineCreated reports false.
        running.destroy();
        assertNull(shadowOf(manager).getNotification(0));
        assertFalse(NativeAudio.getInstance().isEngineCreated());

        // a sticky restart, with no song playing, shows the app's name alone
        SongQueue.getInstance().clear(activity);
        // Built with no intent and start id 2; the queue was cleared first, so only the title is
        // checked.
        Robolectric.buildService(NativeAudioService.class).create().startCommand(0, 2);
        assertEquals("SonicMax", shadowOf(shadowOf(manager).getNotification(0)).getContentTitle());
    }

    @Test
    public void theNextSongPlaysASecondAfterTheEndAndTheQueuesEndShutsTheEngineDown() throws Exception {
        // Both songs are 0.3 of a second long, which keeps the waits below short.
        wav("a.wav", 0.3, "Alpha", "Ann", "First");
        wav("b.wav", 0.3, "Beta", "Ann", "First");
        List<Song> songs = scan(2);
        MainActivity activity = start();
        SongQueue queue = SongQueue.getInstance();
        queue.addSongs(activity, songs);

        queue.playSong(activity, 0);
        long started = System.currentTimeMillis();
        waitUntil(() -> queue.getCurrentSongIndex() == 1, 3000);
        // 0.3 s of song A plus a one-second pause gives the 1300 ms lower bound; an earlier switch
        // to index 1 would fail here.
        assertTrue(System.currentTimeMillis() - started >= 1300);
        assertEquals(NativeAudio.play_state_play, state());

        // With repeat off, the end of the last song must take the engine down and leave the state
        // at play_state_stop.
        waitUntil(() -> !NativeAudio.getInstance().isEngineCreated(), 3000);
        assertEquals(NativeAudio.play_state_stop, state());

        // REPEAT_ALL makes the end of index 1 wrap to index 0, so the engine has to be created
        // again.
        queue.setRepeat(SongQueue.RepeatStatus.REPEAT_ALL);
        queue.playSong(activity, 1);
        waitUntil(() -> queue.getCurrentSongIndex() == 0, 3000);
        assertEquals(NativeAudio.play_state_play, state());
        assertTrue(NativeAudio.getInstance().isEngineCreated());

        queue.setRepeat(SongQueue.RepeatStatus.REPEAT_ONE);
        // REPEAT_ONE: first wait until song 0 has really advanced, then 1.5 s covers its 0.3 s end
        // and the pause, after which index 0 must still be playing.
        waitUntil(() -> position() > 0 && queue.getCurrentSongIndex() == 0, 3000);
        Thread.sleep(1500);
        assertEquals(0, queue.getCurrentSongIndex());
        assertEquals(NativeAudio.play_state_play, state());
        // ends the chain: a song end already under way finds an empty queue
        queue.setRepeat(SongQueue.RepeatStatus.OFF);
        queue.clear(activity);
        NativeAudio.getInstance().destroy();
        // Sleeping past the one-second pause lets any pending song end run now, against the empty
        // queue.
        Thread.sleep(1100);
    }

    @Test
    public void aFileThatCannotBeReadDoesNotPlay() throws Exception {
        MainActivity activity = start();
        Song missing = new Song();
        // A path in the files directory where nothing was written, so playSong must leave the
        // engine stopped.
        missing.setData(new java.io.File(app.getFilesDir(), "missing.wav").getPath());
        SongQueue.getInstance().addSong(activity, missing);
        SongQueue.getInstance().playSong(activity, 0);
        assertEquals(NativeAudio.play_state_stop, state());
    }
}
