/*
 * Drives the drawer's now-playing screen. It shows the current song's title, artist and album art,
 * offers transport controls (play/pause, stop, skip, scrub, shuffle, repeat), a seek bar with
 * elapsed and remaining time, and a ten-step volume meter that can also be dragged. Playback state
 * is read through NativeAudio's wrapper calls, which are followed by reads of its static wrap_
 * fields, and queue state comes from the SongQueue singleton. A Timer polls position every 500 ms
 * while the view exists. Broadcasts and a settings observer, registered only between onResume and
 * onPause, trigger refreshes from outside.
 */
package com.quanera.sonicmax.fragments.drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanera.sonicmax.NativeAudio;
import com.quanera.sonicmax.NativeAudioService;
import com.quanera.sonicmax.R;
import com.quanera.sonicmax.media.Album;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;
import com.quanera.sonicmax.util.DrawerFragment;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class NowPlayingFragment extends DrawerFragment {
    TextView lblArtist;
    TextView lblTitle;
    ImageView imgArt;

    Button btnStop;
    ImageButton btnPlay;
    ImageButton btnNext;
    ImageButton btnPrevious;
    ImageButton btnShuffle;
    ImageButton btnRepeat;

    SeekBar seek;

    TextView lblTimeIn;
    TextView lblTimeLeft;

    ImageView imgVol1;
    ImageView imgVol2;
    ImageView imgVol3;
    ImageView imgVol4;
    ImageView imgVol5;
    ImageView imgVol6;
    ImageView imgVol7;
    ImageView imgVol8;
    ImageView imgVol9;
    ImageView imgVol10;
    View viewVolumeSlider;

    /**
     * Runs SeekTimerTask on a background thread; it is cancelled and set to null during a seek-bar
     * drag and recreated when the drag ends.
     */
    Timer seekTimer;
    /**
     * Used by SeekTimerTask to move the time-label updates onto the thread this fragment was
     * created on, since the Timer thread runs the task itself.
     */
    Handler otherHandler = new Handler();
    /**
     * Schedules scrubTask while a skip button is held; removeCallbacks on it is what stops
     * scrubbing.
     */
    Handler handler = new Handler();

    /**
     * Time of the previous album-art tap in wall-clock milliseconds; 0 after onCreateView, so the
     * first tap never counts as a double tap.
     */
    long lastTapped;

    /**
     * Attaches an empty arguments Bundle; nothing here reads arguments back.
     */
    public static NowPlayingFragment newInstance() {
        NowPlayingFragment f = new NowPlayingFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    /**
     * Registers the two refresh receivers and the volume observer; each registration is undone in
     * onPause, so the pair must stay balanced or unregisterReceiver will fail. The refresh catches
     * changes made while the fragment was paused.
     */
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(myBroadcastReceiver, new IntentFilter("com.quanera.sonicmax.PLAY_SONG"));
        getActivity().registerReceiver(myDrawerBroadcastReceiver, new IntentFilter("com.quanera.sonicmax.DRAWER_OPENED"));
        // With descendants set to true, any change under the system settings URI calls
        // updateVolume, which then re-reads the music stream volume.
        getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeObserver);

        refreshNowPlayingInformation();
    }

    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myDrawerBroadcastReceiver);
        getActivity().unregisterReceiver(myBroadcastReceiver);
        getActivity().getContentResolver().unregisterContentObserver(mVolumeObserver);
    }

    /**
     * The seek timer belongs to the view that onCreateView started it for; the next view starts
     * its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // null while the seek bar is being dragged
        if (seekTimer != null) {
            seekTimer.cancel();
        }
    }

    /**
     * Binds every view, wires the listeners, starts the seek timer at once (delay 0) and fills in
     * song details and the volume meter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("BBESonicMax", "onCreateView - NowPlayingFragment -------------------------------------------------------");
        View view = inflater.inflate(R.layout.fragment_now_playing, container, false);

        lastTapped = 0;

        lblTitle = (TextView) view.findViewById(R.id.frag_now_playing_lbl_title);
        lblArtist = (TextView) view.findViewById(R.id.frag_now_playing_lbl_artist);
        imgArt = (ImageView) view.findViewById(R.id.frag_now_playing_img_art);

        // A double tap on the album art toggles play / pause
        imgArt.setClickable(true);
        imgArt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long timeNow = System.currentTimeMillis();
                Log.d("BBESonicMax", "In click yo - " + (timeNow - lastTapped));

                // A second tap within 750 ms toggles playback. Because lastTapped is updated on
                // every tap, taps at 0, 500 and 900 ms toggle twice: 500 and 400 ms gaps both fall
                // within the window.
                if ((timeNow - lastTapped) < 750) {
                    NativeAudio.GetPlayStateAudioPlayerWrapper();
                    // Same rule as the play button, inverted: the play state leads to pause, any
                    // other state, stop included, leads to play.
                    if (NativeAudio.play_state_play != NativeAudio.wrap_state) {
                        NativeAudio.getInstance().play();
                        btnPlay.setImageResource(R.drawable.selector_btn_pause);
                    }
                    else {
                        NativeAudio.getInstance().pause();
                        btnPlay.setImageResource(R.drawable.selector_btn_play);
                    }
                }
                // Updated whether or not the toggle fired, so the window is measured from the
                // latest tap.
                lastTapped = timeNow;
            }
        });

        /*********
         * Controller
         */

        this.btnPrevious = (ImageButton) view.findViewById(R.id.fragment_drawer_content_btn_previous);
        this.btnStop = (Button) view.findViewById(R.id.fragment_drawer_content_btn_stop);
        this.btnPlay = (ImageButton) view.findViewById(R.id.fragment_drawer_content_btn_play);
        this.btnNext = (ImageButton) view.findViewById(R.id.fragment_drawer_content_btn_next);
        this.btnShuffle = (ImageButton) view.findViewById(R.id.fragment_drawer_content_btn_shuffle);
        this.btnRepeat = (ImageButton) view.findViewById(R.id.fragment_drawer_content_btn_repeat);

        this.btnStop.setOnClickListener(stopOnClickListener);
        this.btnPlay.setOnClickListener(playOnClickListener);
        // Skip buttons use a touch listener instead of a click listener, so one handler can tell a
        // short tap (skip) from a hold (scrub).
        this.btnPrevious.setOnTouchListener(scrubOnTouchListener);
        this.btnNext.setOnTouchListener(scrubOnTouchListener);
        this.btnShuffle.setOnClickListener(shuffleOnClickListener);
        this.btnRepeat.setOnClickListener(repeatOnClickListener);

        this.seek = (SeekBar) view.findViewById(R.id.frag_now_playing_seek);
        this.seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the timer so its polling does not overwrite the progress the user is
                // dragging.
                seekTimer.cancel();
                seekTimer = null;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // The code reads wrap_duration after this call to turn the seek-bar fraction into
                // milliseconds.
                NativeAudio.GetDurationAudioPlayerWrapper();
                Log.d("BBESonicMax", "Position - " + NativeAudio.wrap_position);
                // Progress is treated as a 0–200 scale, matching the 200 * fraction written by the
                // timer and scrub task. Example: progress 50 gives 0.25; with a 240000 ms song the
                // new position is 60000 ms.
                double songPercentage = bar.getProgress() / 200.0;

                NativeAudio.SetPositionAudioPlayerWrapper((int) (NativeAudio.wrap_duration * songPercentage), 1);

                // Restarts polling after a 500 ms delay, giving the new position time to take
                // effect before the bar is refreshed from the player.
                seekTimer = new Timer();
                seekTimer.scheduleAtFixedRate(new SeekTimerTask(), 500, 500);
            }

        });


        this.lblTimeIn = (TextView) view.findViewById(R.id.frag_now_playing_lbl_time_in);
        this.lblTimeLeft = (TextView) view.findViewById(R.id.frag_now_playing_lbl_time_left);

        this.imgVol1 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_1);
        this.imgVol2 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_2);
        this.imgVol3 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_3);
        this.imgVol4 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_4);
        this.imgVol5 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_5);
        this.imgVol6 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_6);
        this.imgVol7 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_7);
        this.imgVol8 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_8);
        this.imgVol9 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_9);
        this.imgVol10 = (ImageView) view.findViewById(R.id.fragment_now_playing_vol_10);

        this.viewVolumeSlider = view.findViewById(R.id.fragment_now_playing_layout_volume_slider);
        this.viewVolumeSlider.setOnTouchListener(new VolumeSliderTouchListener());

        // The timer is cancelled in onDestroyView, so each created view runs one polling timer at
        // a time.
        seekTimer = new Timer();
        seekTimer.scheduleAtFixedRate(new SeekTimerTask(), 0, 500);

        refreshNowPlayingInformation();
        updateVolume();

        return view;
    }

    /**
     * Also called from both broadcast receivers and onResume, so it must work with the views
     * already bound. A null song leaves the title and artist labels unchanged.
     */
    public void refreshNowPlayingInformation() {
        final Song song = SongQueue.getInstance().getPlayingSong();

        // Art is set inside the finished callback. The default album_art drawable is used when the
        // album is null, has no art path, or the path names a file that does not exist.
        SongQueue.getInstance().getPlayingAlbum(getActivity(), new MediaFinder.MediaFinderResult<Album>() {
            @Override
            public void finished(Album album) {
                if (album != null && album.getAlbumArt() != null) {
                    File imgFile = new File(album.getAlbumArt());
                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        imgArt.setImageBitmap(myBitmap);
                    }
                    else {
                        imgArt.setImageResource(R.drawable.album_art);
                    }
                }
                else {
                    imgArt.setImageResource(R.drawable.album_art);
                }
            }
        });

        if (song != null) {
            Log.d("BBESonicMax", "Song length - " + song.getDuration());
            lblTitle.setText(song.getTitle());
            lblArtist.setText(song.getArtist());
        }

        // The button shows the pause icon only while the state equals play_state_play. Any other
        // state, including stopped, shows the play icon.
        NativeAudio.GetPlayStateAudioPlayerWrapper();
        if (NativeAudio.play_state_play == NativeAudio.wrap_state) {
            btnPlay.setImageResource(R.drawable.selector_btn_pause);
        }
        else {
            btnPlay.setImageResource(R.drawable.selector_btn_play);
        }

        // Mirrors SongQueue into the controls so that changes made elsewhere, such as in another
        // screen, show up after a refresh.
        btnShuffle.setSelected(SongQueue.getInstance().isShuffle());
        SongQueue.RepeatStatus repeatStatus = SongQueue.getInstance().getRepeat();
        if (SongQueue.RepeatStatus.OFF == repeatStatus) {
            btnRepeat.setImageResource(R.drawable.ic_repeat);
        }
        else if (SongQueue.RepeatStatus.REPEAT_ALL == repeatStatus) {
            btnRepeat.setImageResource(R.drawable.ic_repeat_active);
        }
        else if (SongQueue.RepeatStatus.REPEAT_ONE == repeatStatus) {
            btnRepeat.setImageResource(R.drawable.ic_repeat_active1);
        }

    }

    // A short tap skips, holding the button scrubs through the song
    OnTouchListener scrubOnTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Records which button is pressed and schedules the first scrub step 500 ms later.
                // Removing any pending task first keeps a second press from stacking two repeating
                // tasks.
                case MotionEvent.ACTION_DOWN:
                    Log.i("repeatBtn", "MotionEvent.ACTION_DOWN");
                    btnHeld = (ImageButton) v;
                    scrubButtonHeld = false;
                    handler.removeCallbacks(scrubTask);
                    handler.postAtTime(scrubTask, SystemClock.uptimeMillis() + 500);

                    break;

                case MotionEvent.ACTION_UP:
                    // scrubButtonHeld is still false only if scrubTask never ran, meaning the
                    // press lasted under 500 ms, so it counts as a tap.
                    if (!scrubButtonHeld) {
                        if (v == btnNext) {
                            SongQueue.getInstance().playNextSong(getActivity(), true);
                        }
                        else if (v == btnPrevious) {
                            NativeAudio.GetPositionAudioPlayerWrapper();
                            // Within the first 5000 ms of a song, previous goes to the prior song;
                            // later it restarts the current one. Example: at 3200 ms it goes back,
                            // at 12000 ms it restarts.
                            if (NativeAudio.wrap_position < 5000) {
                                SongQueue.getInstance().playPreviousSong(getActivity());
                            }
                            else {
                                SongQueue.getInstance().playSongOver(getActivity());
                            }
                        }
                    }

                    Log.i("repeatBtn", "MotionEvent.ACTION_UP");
                    scrubButtonHeld = false;
                    handler.removeCallbacks(scrubTask);
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling,
            // such as its pressed state, still runs.
            return false;
        }
    };

    /**
     * Each run reposts itself 100 ms ahead and moves playback 5000 ms forward or back, so holding
     * a button jumps about 50 seconds per real second until ACTION_UP removes it.
     */
    Runnable scrubTask = new Runnable() {
        public void run() {
            Log.i("repeatBtn", "repeat click");
            scrubButtonHeld = true;
            // Reposted before the player calls, so the repeat continues even if the move below is
            // skipped.
            handler.postAtTime(this, SystemClock.uptimeMillis() + 100);

            NativeAudio.GetPositionAudioPlayerWrapper();
            NativeAudio.GetDurationAudioPlayerWrapper();

            int newPosition = NativeAudio.wrap_position;

            if (btnHeld == btnNext) {
                newPosition = newPosition + 5000;
            }
            else if (btnHeld == btnPrevious) {
                newPosition = newPosition - 5000;
            }

            // Steps that would fall outside the song are dropped, not clamped. Example: at 3000
            // ms, holding previous gives -2000, so nothing moves; it stays stuck near the start
            // until release.
            if (newPosition >= 0 && newPosition <= NativeAudio.wrap_duration) {
                NativeAudio.SetPositionAudioPlayerWrapper(newPosition, 1);
                // Keeps the seek bar in step with scrubbing on the same 0–200 scale. Example:
                // 90000 of 180000 ms gives progress 100.
                double percentage = (double)newPosition / (double)NativeAudio.wrap_duration;
                seek.setProgress((int)(200 * percentage));
            }
        }
    };

    /**
     * Set by scrubTask and read on ACTION_UP to suppress the tap action after a hold.
     */
    boolean scrubButtonHeld;
    /**
     * The button that started the current press; scrubTask compares it with btnNext and
     * btnPrevious to pick a direction.
     */
    ImageButton btnHeld;

    OnClickListener stopOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Stops the playback service and then the native player. The player icon is not
            // changed here; it changes on the next refresh.
            getActivity().stopService(new Intent(getActivity(), NativeAudioService.class));
            NativeAudio.getInstance().stop();
        }
    };

    /**
     * Toggles between pause and play using the live player state rather than the icon, so the icon
     * is corrected even if it was stale.
     */
    OnClickListener playOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            NativeAudio.GetPlayStateAudioPlayerWrapper();
            if (NativeAudio.play_state_play == NativeAudio.wrap_state) {
                NativeAudio.getInstance().pause();
                btnPlay.setImageResource(R.drawable.selector_btn_play);
            }
            else {
                NativeAudio.getInstance().play();
                btnPlay.setImageResource(R.drawable.selector_btn_pause);
            }
        }
    };

    /**
     * Applies the same 5-second rule as a short tap on the previous button.
     */
    OnClickListener previousOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            NativeAudio.GetPositionAudioPlayerWrapper();
            if (NativeAudio.wrap_position < 5000) {
                SongQueue.getInstance().playPreviousSong(getActivity());
            }
            else {
                SongQueue.getInstance().playSongOver(getActivity());
            }
        }
    };

    OnClickListener nextOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            SongQueue.getInstance().playNextSong(getActivity(), true);
        }
    };

    /**
     * The button's selected state holds the shuffle flag: it is flipped first and then pushed to
     * SongQueue.
     */
    OnClickListener shuffleOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            btnShuffle.setSelected(!btnShuffle.isSelected());
            SongQueue.getInstance().setShuffle(btnShuffle.isSelected());
        }
    };

    /**
     * Cycles OFF → REPEAT_ALL → REPEAT_ONE → OFF, setting the matching icon used by
     * refreshNowPlayingInformation.
     */
    OnClickListener repeatOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            SongQueue.RepeatStatus repeatStatus = SongQueue.getInstance().getRepeat();
            if (SongQueue.RepeatStatus.OFF == repeatStatus) {
                SongQueue.getInstance().setRepeat(SongQueue.RepeatStatus.REPEAT_ALL);
                btnRepeat.setImageResource(R.drawable.ic_repeat_active);
            }
            else if (SongQueue.RepeatStatus.REPEAT_ALL == repeatStatus) {
                SongQueue.getInstance().setRepeat(SongQueue.RepeatStatus.REPEAT_ONE);
                btnRepeat.setImageResource(R.drawable.ic_repeat_active1);
            }
            else if (SongQueue.RepeatStatus.REPEAT_ONE == repeatStatus) {
                SongQueue.getInstance().setRepeat(SongQueue.RepeatStatus.OFF);
                btnRepeat.setImageResource(R.drawable.ic_repeat);
            }
        }
    };

    /**
     * Runs on the Timer thread every 500 ms. It polls the player there and posts only the label
     * formatting to otherHandler.
     */
    private class SeekTimerTask extends TimerTask {
        public void run() {
            NativeAudio.GetPositionAudioPlayerWrapper();
            NativeAudio.GetDurationAudioPlayerWrapper();


            otherHandler.post(new Runnable() {
                public void run() {
                    int timeIn = NativeAudio.wrap_position;
                    // Remaining time is duration minus position, read when the posted runnable
                    // runs rather than when the task polled.
                    int timeLeft = NativeAudio.wrap_duration - NativeAudio.wrap_position;
                    String strTimeIn;
                    String strTimeLeft;
                    // Seconds within the minute: total seconds minus whole minutes. Example: 65000
                    // ms is 65 s minus 60, giving 5.
                    long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeIn) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeIn));
                    long timeLeftSeconds = TimeUnit.MILLISECONDS.toSeconds(timeLeft) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft));

                    // Pads single-digit seconds by hand, so 65000 ms shows as 1:05 instead of 1:5.
                    if (timeInSeconds < 10) {
                        strTimeIn = String.format("%d:0%d", TimeUnit.MILLISECONDS.toMinutes(timeIn), timeInSeconds);
                    }
                    else {
                        strTimeIn = String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(timeIn), timeInSeconds);
                    }

                    if (timeLeftSeconds < 10) {
                        strTimeLeft = String.format("%d:0%d", TimeUnit.MILLISECONDS.toMinutes(timeLeft), timeLeftSeconds);
                    }
                    else {
                        strTimeLeft = String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(timeLeft), timeLeftSeconds);
                    }
                    lblTimeIn.setText(strTimeIn);
                    lblTimeLeft.setText(strTimeLeft);
                }
            });

            // Progress on the 0–200 scale used by onStopTrackingTouch. Example: 60000 of 240000 ms
            // gives 50.
            double percentage = (double)NativeAudio.wrap_position / (double)NativeAudio.wrap_duration;
            seek.setProgress((int)(200 * percentage));
        }
    }

    /**
     * Delivers the observer's onChange callbacks through this handler's thread.
     */
    private final Handler mHandler = new Handler();
    private final ContentObserver mVolumeObserver = new ContentObserver(mHandler) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateVolume();
        }
    };

    /**
     * Maps a finger's horizontal position on the slider to the music stream volume as the finger
     * moves.
     */
    private class VolumeSliderTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent ev) {

            // Only moves change the volume; a touch down or a single tap without movement leaves
            // it as it is.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float width = v.getWidth();
                float x = ev.getX();

                if (width < 0) {
                    width = 0;
                }

                // A finger past the right edge is treated as full volume.
                if (x > width) {
                    x = width;
                }

                // Fraction across the slider. Example: a width of 300 px with x at 180 px gives
                // 0.6.
                double percentage = x / width;

                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The fraction is truncated against the stream maximum. Example: 0.6 × 15 gives 9;
                // flag 0 sets the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * percentage), 0);

                updateVolume();
            }

            // Consuming the event, ACTION_DOWN included, is what keeps later move events coming to
            // this listener.
            return true;
        }
    }

    /**
     * Skipped when the fragment is not attached, since the audio service is reached through the
     * activity.
     */
    private void updateVolume() {
        if (getActivity() != null) {
            AudioManager audioManager =
                    (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Example: volume 9 of 15 gives 0.6, so bars 1–6 are visible and 7–10 are hidden.
            double volumeRatio = (double) currentVolume / (double) maxVolume;

            imgVol1.setVisibility(volumeRatio >= 0.1 ? View.VISIBLE : View.INVISIBLE);
            imgVol2.setVisibility(volumeRatio >= 0.2 ? View.VISIBLE : View.INVISIBLE);
            imgVol3.setVisibility(volumeRatio >= 0.3 ? View.VISIBLE : View.INVISIBLE);
            imgVol4.setVisibility(volumeRatio >= 0.4 ? View.VISIBLE : View.INVISIBLE);
            imgVol5.setVisibility(volumeRatio >= 0.5 ? View.VISIBLE : View.INVISIBLE);
            imgVol6.setVisibility(volumeRatio >= 0.6 ? View.VISIBLE : View.INVISIBLE);
            imgVol7.setVisibility(volumeRatio >= 0.7 ? View.VISIBLE : View.INVISIBLE);
            imgVol8.setVisibility(volumeRatio >= 0.8 ? View.VISIBLE : View.INVISIBLE);
            imgVol9.setVisibility(volumeRatio >= 0.9 ? View.VISIBLE : View.INVISIBLE);
            // The top bar uses 0.98 rather than 1.0. With a maximum of 15, volume 14 (0.93) leaves
            // it hidden and only 15 shows it.
            imgVol10.setVisibility(volumeRatio >= 0.98 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Refreshes on the play-song broadcast registered in onResume, so a song change made elsewhere
     * updates the labels, art and buttons.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNowPlayingInformation();
        }
    };

    /**
     * Refreshes when the drawer-opened broadcast arrives, so the screen is current each time the
     * drawer is shown.
     */
    private BroadcastReceiver myDrawerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNowPlayingInformation();
        }
    };

}
