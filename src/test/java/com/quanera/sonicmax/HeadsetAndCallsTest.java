/*
 * Sends media-button broadcasts and changes the telephony call state around a running
 * MainActivity. Each step then checks NativeAudio's play state, the playing song, the position,
 * and whether a PLAY_SONG broadcast went out. playQueue scans two 20-second files, queues them,
 * plays the first and stores the activity that the call tests use. Call states are set through the
 * Robolectric shadow of TelephonyManager and take effect once idle() runs the looper.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HeadsetAndCallsTest extends AppTest {

    private MainActivity activity;

    /**
     * Recorded broadcasts are cleared first, so playSongSent afterwards sees only what this one
     * key event caused.
     */
    private void press(int keyCode, int action) {
        shadowOf(app).clearBroadcastIntents();
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
        app.sendBroadcast(intent);
        idle();
    }

    /**
     * Searches every broadcast recorded since the last clear for the PLAY_SONG action.
     */
    private boolean playSongSent() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.quanera.sonicmax.PLAY_SONG".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns the activity field, so tests that use activity must call this first.
     */
    private List<Song> playQueue() throws Exception {
        wav("a.wav", 20, "Alpha", "Ann", "First");
        wav("b.wav", 20, "Beta", "Ann", "First");
        List<Song> songs = scan(2);
        activity = start();
        SongQueue.getInstance().addSongs(activity, songs);
        SongQueue.getInstance().playSong(activity, 0);
        return songs;
    }

    @Test
    public void headsetKeysDrivePlaybackOnKeyDownOnly() throws Exception {
        playQueue();

        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
        assertEquals(NativeAudio.play_state_pause, state());
        assertTrue(playSongSent());
        // Key-up changes neither the state nor the broadcasts: only key-down acts.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_UP);
        assertEquals(NativeAudio.play_state_pause, state());
        assertFalse(playSongSent());
        press(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.ACTION_DOWN);
        assertEquals(NativeAudio.play_state_play, state());

        press(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
        assertEquals("Beta", playing());
        assertTrue(playSongSent());
        // At 8000, past the 5-second mark, previous restarts Beta near zero; the second previous,
        // now near the start, moves back to Alpha.
        NativeAudio.SetPositionAudioPlayerWrapper(8000, 1);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_DOWN);
        assertEquals("Beta", playing());
        assertTrue(position() < 1000);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.ACTION_DOWN);
        assertEquals("Alpha", playing());

        press(KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.ACTION_DOWN);
        assertEquals(NativeAudio.play_state_stop, state());
        // Stop also sends PLAY_SONG.
        assertTrue(playSongSent());
        // a stopped player plays again
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
        assertEquals(NativeAudio.play_state_play, state());
    }

    @Test
    public void aCallTearsTheEngineDownAndTheNextPlayBringsItBack() throws Exception {
        playQueue();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        // Ringing destroys the engine and leaves the state at stop.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(NativeAudio.getInstance().isEngineCreated());
        assertEquals(NativeAudio.play_state_stop, state());

        // Playing a song creates the engine again.
        SongQueue.getInstance().playSong(activity, 1);
        assertTrue(NativeAudio.getInstance().isEngineCreated());
        assertEquals(NativeAudio.play_state_play, state());

        // Going off-hook tears the engine down as ringing did.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertFalse(NativeAudio.getInstance().isEngineCreated());
    }

    @Test
    public void closingTheAppTearsTheEngineDownAndStopsListeningForCalls() throws Exception {
        wav("a.wav", 20, "Alpha", "Ann", "First");
        List<Song> songs = scan(1);
        activity = start();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The activity is driven to destroyed, which takes the engine down with it.
        controller.pause().stop().destroy();
        assertFalse(NativeAudio.getInstance().isEngineCreated());

        // a call after that leaves a song played from elsewhere alone
        SongQueue.getInstance().addSongs(app, songs);
        SongQueue.getInstance().playSong(app, 0);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertTrue(NativeAudio.getInstance().isEngineCreated());
        assertEquals(NativeAudio.play_state_play, state());
    }

    @Test
    public void thePhoneStateBroadcastReachesItsReceiver() {
        start();
        // The phone-state broadcast is sent directly, and its receiver answers with the toast
        // "THIS".
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertEquals("THIS", ShadowToast.getTextOfLatestToast());
    }
}
