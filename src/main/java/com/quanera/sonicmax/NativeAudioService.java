package com.quanera.sonicmax;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;

/**
 * A started service that cannot be bound. It stays running until it is explicitly stopped.
 */
public class NativeAudioService extends Service {

    private static final int NOTIFICATION = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("BBESonicMax", "Starting service - on create");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        Log.d("BBESonicMax", "Starting service - start command");

        showNotification();

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // NativeAudio is a single shared instance, so stopping this service also shuts down the
        // engine the activity plays through.
        NativeAudio.getInstance().destroy();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION);
    }

    /**
     * The app's name and the song that plays; a tap opens MainActivity. Each start shows the
     * song that now plays. A sticky restart after the process died has no song, and shows the
     * name alone.
     */
    private void showNotification() {
        Song song = SongQueue.getInstance().getPlayingSong();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("playback", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("playback");
        }
        builder.setContentTitle(getString(R.string.app_name))
                .setContentText(song == null ? null : song.getTitle())
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                        PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true);
        manager.notify(NOTIFICATION, builder.build());
    }
}
