/*
 * Turns media button broadcasts into player actions: on each key-down it reads the native player's
 * state or position through NativeAudio, then plays, pauses, stops or moves through the SongQueue,
 * and after every handled key sends the app's PLAY_SONG broadcast. Key-up events, other key codes
 * and other intent actions do nothing and broadcast nothing.
 */
package com.quanera.sonicmax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.quanera.sonicmax.media.SongQueue;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            // A button press arrives as a down event and then an up event; acting on down only
            // keeps one press from being handled twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // Runs before the wrap_state check below, which reads the static field
                        // rather than a return value from this call.
                        NativeAudio.GetPlayStateAudioPlayerWrapper();
                        // Plays in any state but play_state_play, so a stopped player starts again.
                        // Otherwise pauses.
                        if (NativeAudio.play_state_play != NativeAudio.wrap_state) {
                            NativeAudio.getInstance().play();
                        } else {
                            NativeAudio.getInstance().pause();
                        }
                        context.sendBroadcast(new Intent("com.quanera.sonicmax.PLAY_SONG"));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        SongQueue.getInstance().playNextSong(context, true);
                        context.sendBroadcast(new Intent("com.quanera.sonicmax.PLAY_SONG"));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        // Same pattern as play/pause: wrap_position is read only after this call.
                        // At 3000 it goes back a song; at 12000 the current song restarts from the
                        // start.
                        NativeAudio.GetPositionAudioPlayerWrapper();
                        if (NativeAudio.wrap_position < 5000) { // less than 5 seconds in: go to the previous song
                            SongQueue.getInstance().playPreviousSong(context);
                        } else {
                            SongQueue.getInstance().playSongOver(context);
                        }
                        context.sendBroadcast(new Intent("com.quanera.sonicmax.PLAY_SONG"));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        NativeAudio.getInstance().stop();
                        context.sendBroadcast(new Intent("com.quanera.sonicmax.PLAY_SONG"));
                        break;
                }
            }
        }
    }
}
