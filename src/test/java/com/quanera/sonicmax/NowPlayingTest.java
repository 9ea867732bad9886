/*
 * Opens the now-playing drawer over a queue of three 20-second songs and checks its labels, art
 * and controls: play/pause, a double tap on the art, tap and hold on next and previous, the seek
 * bar and stop. A second test covers shuffle, repeat and the volume slider with its ten bars. tap
 * sends touch down and up instead of performClick, because next and previous act on touches, where
 * a short press skips and a held one scrubs. Position and state are read from NativeAudio through
 * the AppTest helpers.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;

import org.junit.Test;

import java.util.List;

public class NowPlayingTest extends AppTest {

    private MainActivity activity;

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Identifies the shown drawable by the resource id it was created from, so it can be compared
     * with R.drawable constants.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Both events land at (1, 1), inside the view, so the press counts as on the button.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
        idle();
    }

    @Test
    public void showsThePlayingSongAndItsControlsWork() throws Exception {
        wav("a.wav", 20, "Alpha", "Ann", "First");
        wav("b.wav", 20, "Beta", "Bob", "Second");
        wav("c.wav", 20, "Gamma", "Cat", "Third");
        List<Song> songs = scan(3);
        activity = start();
        SongQueue.getInstance().addSongs(activity, songs);
        SongQueue.getInstance().playSong(activity, 0);
        // The handle opens the drawer; idling 1000 ms lets it show.
        view(R.id.activity_main_handle_button).performClick();
        idleFor(1000);

        assertEquals("Alpha", text(R.id.frag_now_playing_lbl_title));
        assertEquals("Ann", text(R.id.frag_now_playing_lbl_artist));
        assertEquals(R.drawable.album_art, image(view(R.id.frag_now_playing_img_art)));
        // While playing, the play button shows the pause icon.
        assertEquals(R.drawable.selector_btn_pause, image(view(R.id.fragment_drawer_content_btn_play)));

        // play / pause
        view(R.id.fragment_drawer_content_btn_play).performClick();
        assertEquals(NativeAudio.play_state_pause, state());
        assertEquals(R.drawable.selector_btn_play, image(view(R.id.fragment_drawer_content_btn_play)));
        view(R.id.fragment_drawer_content_btn_play).performClick();
        assertEquals(NativeAudio.play_state_play, state());

        // a double tap on the art toggles too; a single one does not
        view(R.id.frag_now_playing_img_art).performClick();
        assertEquals(NativeAudio.play_state_play, state());
        view(R.id.frag_now_playing_img_art).performClick();
        assertEquals(NativeAudio.play_state_pause, state());
        assertEquals(R.drawable.selector_btn_play, image(view(R.id.fragment_drawer_content_btn_play)));
        // Playback resumes through the engine directly so the skip checks start from playing.
        NativeAudio.getInstance().play();

        // a tap on next and previous moves in the queue; previous after 5 s restarts the song
        tap(view(R.id.fragment_drawer_content_btn_next));
        assertEquals("Beta", playing());
        assertEquals("Beta", text(R.id.frag_now_playing_lbl_title));
        assertEquals("Bob", text(R.id.frag_now_playing_lbl_artist));
        // 6000 is past the 5-second mark, so the next previous restarts Beta instead of going
        // back.
        NativeAudio.SetPositionAudioPlayerWrapper(6000, 1);
        tap(view(R.id.fragment_drawer_content_btn_previous));
        assertEquals("Beta", playing());
        assertTrue(position() < 1000);
        tap(view(R.id.fragment_drawer_content_btn_previous));
        assertEquals("Alpha", playing());

        // holding next scrubs forward by 5 s steps and does not skip
        View next = view(R.id.fragment_drawer_content_btn_next);
        touch(next, MotionEvent.ACTION_DOWN, 1, 1);
        // A 650 ms hold moves the position to at least 10000, two or more 5-second steps, and
        // stays on Alpha.
        idleFor(650);
        touch(next, MotionEvent.ACTION_UP, 1, 1);
        idle();
        assertEquals("Alpha", playing());
        assertTrue(position() >= 10000);

        // the seek bar seeks, and the time labels follow the engine
        NativeAudio.getInstance().pause();
        SeekBar seek = (SeekBar) view(R.id.frag_now_playing_seek);
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // The seek is applied when tracking stops, and progress 50 lands at 5000.
        assertEquals(5000, position());
        // The labels update on their own schedule, so this waits up to 3000 ms; time left is 20 s
        // − 5 s = 0:15.
        waitUntil(() -> text(R.id.frag_now_playing_lbl_time_in).equals("0:05"), 3000);
        assertEquals("0:15", text(R.id.frag_now_playing_lbl_time_left));
        assertEquals(50, seek.getProgress());

        // a page left behind has its updates stopped: it keeps the time it showed
        TextView timeIn = (TextView) view(R.id.frag_now_playing_lbl_time_in);
        view(R.id.fragment_drawer_content_btn_queue).performClick();
        idle();
        NativeAudio.SetPositionAudioPlayerWrapper(12000, 1);
        // A real sleep gives any running updater time to fire; the label still shows 0:05, not the
        // engine's 12 s.
        Thread.sleep(1200);
        idle();
        assertEquals("0:05", timeIn.getText().toString());
        view(R.id.fragment_drawer_content_btn_now_playing).performClick();
        idle();

        // stop ends the service and the player
        view(R.id.fragment_drawer_content_btn_stop).performClick();
        // Stop asks the system to stop NativeAudioService as well as stopping the player.
        assertEquals(NativeAudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(NativeAudio.play_state_stop, state());
        // and play starts the stopped player again
        view(R.id.fragment_drawer_content_btn_play).performClick();
        assertEquals(NativeAudio.play_state_play, state());
    }

    @Test
    public void shuffleRepeatAndVolumeControlsSetTheirValues() {
        activity = start();
        view(R.id.activity_main_handle_button).performClick();
        idleFor(1000);

        View shuffle = view(R.id.fragment_drawer_content_btn_shuffle);
        shuffle.performClick();
        assertTrue(shuffle.isSelected());
        assertTrue(SongQueue.getInstance().isShuffle());
        shuffle.performClick();
        assertFalse(SongQueue.getInstance().isShuffle());

        View repeat = view(R.id.fragment_drawer_content_btn_repeat);
        // Repeat cycles OFF, REPEAT_ALL, REPEAT_ONE and back to OFF, with a separate icon for
        // each.
        repeat.performClick();
        assertEquals(SongQueue.RepeatStatus.REPEAT_ALL, SongQueue.getInstance().getRepeat());
        assertEquals(R.drawable.ic_repeat_active, image(repeat));
        repeat.performClick();
        assertEquals(SongQueue.RepeatStatus.REPEAT_ONE, SongQueue.getInstance().getRepeat());
        assertEquals(R.drawable.ic_repeat_active1, image(repeat));
        repeat.performClick();
        assertEquals(SongQueue.RepeatStatus.OFF, SongQueue.getInstance().getRepeat());
        assertEquals(R.drawable.ic_repeat, image(repeat));

        // the slider sets the music stream from the finger's place; the bars show it
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        View slider = view(R.id.fragment_now_playing_layout_volume_slider);
        // A move at half the width sets max / 2, rounded down by integer division.
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() / 2f, 1);
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        int[] bars = {R.id.fragment_now_playing_vol_1, R.id.fragment_now_playing_vol_2, R.id.fragment_now_playing_vol_3,
                R.id.fragment_now_playing_vol_4, R.id.fragment_now_playing_vol_5, R.id.fragment_now_playing_vol_6,
                R.id.fragment_now_playing_vol_7, R.id.fragment_now_playing_vol_8, R.id.fragment_now_playing_vol_9,
                R.id.fragment_now_playing_vol_10};
        int shown = 0;
        for (int bar : bars) {
            shown += view(bar).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // The visible bar count is 10 × volume / max rounded down; with a max of 15, volume 7
        // gives 4.67, so 4 bars.
        assertEquals((int) (10.0 * (max / 2) / max), shown);
        // A move beyond the width is held at max, and the tenth bar shows.
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() * 2f, 1);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, view(R.id.fragment_now_playing_vol_10).getVisibility());
    }
}
