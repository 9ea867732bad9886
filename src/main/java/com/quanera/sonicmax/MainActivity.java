/*
 * Runs the main screen: a music tab and a store tab swapped by view visibility, and a sliding
 * drawer whose EmptyDrawerFragment shows either the song queue or now playing. onCreate sets up
 * the NativeAudio singleton with the first preset, loads the song queue and playlists, and adds
 * the three fragments. The app's broadcasts for playing, opening the drawer and going to the store
 * are received only between onResume and onPause. A static phone listener shuts the native engine
 * down when a call rings or is answered. onDestroy releases the engine, the media-button receiver
 * and the billing service.
 */
package com.quanera.sonicmax;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SlidingDrawer;

import com.quanera.sonicmax.billing.BillingService;
import com.quanera.sonicmax.fragments.EmptyDrawerFragment;
import com.quanera.sonicmax.fragments.MusicMenuFragment;
import com.quanera.sonicmax.fragments.StoreFragment;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.PlaylistManager;
import com.quanera.sonicmax.media.SongQueue;
import com.quanera.sonicmax.presets.BasePreset;
import com.quanera.sonicmax.presets.PresetFactory;
import com.quanera.sonicmax.util.ClickableSlidingDrawer;

import java.util.List;

public class MainActivity extends Activity {

    /**
     * Item id for the scan entry; onCreateOptionsMenu adds it under this id and
     * onOptionsItemSelected matches it.
     */
    private static final int MENU_ITEM_SCAN = 0;

    /**
     * Opened and closed by the broadcasts below, the Back key and the handle, queue and
     * now-playing clicks.
     */
    ClickableSlidingDrawer drawer;
    /**
     * Kept so the queue and now-playing clicks can switch what the drawer shows.
     */
    EmptyDrawerFragment drawerFragment;

    /**
     * The selected state marks the active tab. It is always changed together with the visibility
     * of viewMusic and viewStore.
     */
    ImageButton btnMusic;
    ImageButton btnStore;

    View viewMusic;
    View viewStore;

    private AudioManager mAudioManager;
    private ComponentName mRemoteControlResponder;

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            SongQueue.getInstance().getPlayingSong();
        }
    };

    /**
     * Lets other screens open the drawer through the OPEN_DRAWER broadcast; open() shows it at
     * once, without the animation the click handlers use.
     */
    private BroadcastReceiver myOpenDrawerBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            drawer.open();
        }
    };

    /**
     * Closes the drawer and switches to the store tab. This is the same swap as onClickStore, but
     * without checking which tab is already selected.
     */
    private BroadcastReceiver myGoToStoreBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            drawer.animateClose();
            btnMusic.setSelected(false);
            btnStore.setSelected(true);
            viewMusic.setVisibility(View.GONE);
            viewStore.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Static, so one listener object serves every instance of this activity. It is registered in
     * onCreate and removed in onDestroy only when the engine still exists. Ringing and off-hook
     * both shut the native engine down, which clears its engine flag so that the next play(Song)
     * creates the engine again. Idle only logs.
     */
    private static PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("BBESonicMax", "IDLE");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("BBESonicMax", "OFFHOOK");
                    NativeAudio.getInstance().destroy();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d("BBESonicMax", "RINGING");
                    NativeAudio.getInstance().destroy();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("BBESonicMax", "Destorying NativeAudio");

        /* Unregistering our receiver */
        mAudioManager.unregisterMediaButtonEventReceiver(mRemoteControlResponder);

        // A call may already have destroyed the engine. In that case neither the destroy nor the
        // removal of the phone listener runs here.
        if (NativeAudio.getInstance().isEngineCreated()) {
            NativeAudio.getInstance().destroy();
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }

        Intent serviceIntent = new Intent(this, BillingService.class);
        stopService(serviceIntent);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The three receivers are registered here and unregistered in onPause, so they are live
        // only while the activity is in the foreground. The pairing matters because unregistering
        // a receiver that is not registered throws.
        registerReceiver(myBroadcastReceiver,
                new IntentFilter("com.quanera.sonicmax.PLAY_SONG"));

        registerReceiver(myOpenDrawerBroadcastReceiver,
                new IntentFilter("com.quanera.sonicmax.OPEN_DRAWER"));

        registerReceiver(myGoToStoreBroadcastReceiver,
                new IntentFilter("com.quanera.sonicmax.GO_TO_STORE"));

        /* Handling media buttons pressed from the headset */
        mAudioManager.registerMediaButtonEventReceiver(mRemoteControlResponder);

    }

    @Override
    public void onPause() {
        super.onPause();

        unregisterReceiver(myBroadcastReceiver);
        unregisterReceiver(myOpenDrawerBroadcastReceiver);
        unregisterReceiver(myGoToStoreBroadcastReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_flow);

        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        /* Create our AudioManager to use */
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        /* Create our ComponentName to use for the callback */
        mRemoteControlResponder = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());

        // The hardware volume keys adjust the music stream while this activity is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // set up the native engine with the first preset
        PresetFactory presetFactory = PresetFactory.getInstance(this);
        List<? extends BasePreset> presetList = presetFactory.getPresets();

        // get(0) needs at least one preset; an empty list throws IndexOutOfBoundsException. init
        // acts only on its first call, so a recreated activity leaves the running engine and its
        // preset as they are.
        NativeAudio.getInstance().init(this, presetList.get(0));
        SongQueue.getInstance().load(this);
        PlaylistManager.getInstance().load(this);

        btnMusic = (ImageButton) findViewById(R.id.activity_main_flow_btn_music);
        btnStore = (ImageButton) findViewById(R.id.activity_main_flow_btn_store);
        viewMusic = findViewById(R.id.flow_item_music_content);
        viewStore = findViewById(R.id.my_tab_content);

        // Music starts as the selected tab.
        btnMusic.setSelected(true);

        // Each tab's fragment is added once into its own container. Both stay attached, and the
        // tabs switch only by visibility.
        FragmentTransaction ftMy = getFragmentManager().beginTransaction();
        ftMy.add(R.id.flow_item_music_content, MusicMenuFragment.newInstance());
        ftMy.commit();

        FragmentTransaction ftMyStore = getFragmentManager().beginTransaction();
        ftMyStore.add(R.id.my_tab_content, StoreFragment.newInstance());
        ftMyStore.commit();

        drawer = (ClickableSlidingDrawer) findViewById(R.id.activity_main_sliding_drawer);

        // Each time the drawer opens, DRAWER_OPENED is broadcast so other parts of the app can
        // react.
        drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                Intent intent = new Intent("com.quanera.sonicmax.DRAWER_OPENED");
                sendBroadcast(intent);
            }

        });

        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Held in a field so the queue and now-playing handlers can switch its content.
        drawerFragment = EmptyDrawerFragment.newInstance();
        ft.add(R.id.activity_main_drawer_content, drawerFragment);
        ft.commit();

        // Opens the drawer at startup when the native wrapper's state equals play_state_play.
        if (NativeAudio.play_state_play == NativeAudio.wrap_state)
            drawer.animateOpen();
    }

    // Back closes the drawer first if it is open
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity stays open. With the drawer closed, the
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer.isOpened()) {
                drawer.animateClose();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * This method is called when you selected MUSIC tab
     *
     * @param view
     */
    public void onClickMusic(View view) {
        // Does nothing when music is already the active tab; onClickStore mirrors this for the
        // store.
        if (!btnMusic.isSelected()) {
            btnMusic.setSelected(true);
            btnStore.setSelected(false);
            viewMusic.setVisibility(View.VISIBLE);
            viewStore.setVisibility(View.GONE);
        }
    }

    /**
     * This method is called when you selected STORE tab
     *
     * @param view
     */
    public void onClickStore(View view) {
        if (!btnStore.isSelected()) {
            btnMusic.setSelected(false);
            btnStore.setSelected(true);
            viewMusic.setVisibility(View.GONE);
            viewStore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the drawer open or closed
     *
     * @param view
     */
    public void onClickHandle(View view) {
        Log.d("BBESonicMax", "In onClickHandle");
        if (!drawer.isOpened()) {
            drawer.animateOpen();
        } else {
            drawer.animateClose();
        }
    }

    /**
     * This method is called when you selected Queue Button
     *
     * @param view
     */
    public void onClickQueue(View view) {
        Log.d("BBESonicMax", "In onClickQueue");
        // Both branches show the queue; only a closed drawer is also opened.
        if (!drawer.isOpened()) {
            drawerFragment.showSongQueue();
            drawer.animateOpen();
        } else {
            drawerFragment.showSongQueue();
        }
    }

    /**
     * This method is called when you selected Now Playing Button
     *
     * @param view
     */
    public void onClickNowPlaying(View view) {
        Log.d("BBESonicMax", "In onClickNowPlaying");
        // A closed drawer opens on the song queue. Only a drawer that is already open switches to
        // now playing.
        if (!drawer.isOpened()) {
            drawerFragment.showSongQueue();
            drawer.animateOpen();
        } else {
            drawerFragment.showNowPlaying();
        }
    }

    public void onClickPlayAsset(View view) {
    }

    /**
     * Adds its fragment to fragment_place when its tab is selected and removes it when the tab is
     * deselected; reselecting does nothing. The action bar supplies each transaction and commits
     * it.
     */
    protected class MyTabsListener implements ActionBar.TabListener {

        private Fragment fragment;

        public MyTabsListener(Fragment fragment) {
            this.fragment = fragment;
        }

        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.add(R.id.fragment_place, fragment, null);

        }

        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.remove(fragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group 0, id MENU_ITEM_SCAN, order 0. Returning true makes the menu show.
        menu.add(0, MENU_ITEM_SCAN, 0, "Scan SD Card");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is computed first and returned unchanged for every item, the scan
        // item included.
        boolean retval = super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case MENU_ITEM_SCAN:
                // A new MediaFinder is made for each selection of the scan item.
                MediaFinder mediaFinder = new MediaFinder(this);
                mediaFinder.scanMedia();
                break;
        }
        return retval;
    }

}
