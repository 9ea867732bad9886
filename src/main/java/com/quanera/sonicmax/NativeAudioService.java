package com.quanera.sonicmax;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * A started service that cannot be bound. It stays running until it is explicitly stopped.
 */
public class NativeAudioService extends Service {

    private static final int NOTIFICATION = 0;

    @Override
    public IBinder onBind(Intent arg0) {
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
    }

    private void showNotification() {
    }
}
