/*
 * Base class for the app's Robolectric tests. setUp resets NativeAudio's flags and replaces the
 * SongQueue, PlaylistManager and PresetFactory singletons through their LazyHolder fields. It then
 * registers MediaStoreStandIn and StoreBillingStandIn and makes AsyncTask work run inline;
 * tearDown shuts the engine and media down. Subclasses call start to launch MainActivity, library
 * or scan to fill the media index, and idle, idleFor or waitUntil to let the main looper and other
 * threads catch up.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.PlaylistManager;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;
import com.quanera.sonicmax.presets.PresetFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standins.MediaStoreStandIn;
import standins.StoreBillingStandIn;

/**
 * What every test shares. The whole suite runs in one Robolectric sandbox on one configuration:
 * the JVM loads the native engine's stand-in once, into that sandbox's class loader, and a second
 * sandbox could not load it again. Each test is a fresh start of the app's process: the app's
 * singletons are made anew and the stand-ins are registered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;
    private MediaStoreStandIn media;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before the registrations, so each test begins with no singleton state left over
        // from the previous test.
        newProcess();
        // Kept so tearDown can shut it down.
        media = MediaStoreStandIn.register();
        StoreBillingStandIn.register(app);
        // AsyncTask work runs at once; its onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The app's process starts anew: what it saved stays, its singletons are made again. */
    protected void newProcess() throws Exception {
        // Shut down first, so the cleared flags below describe an engine that is really stopped.
        NativeAudio.shutdown();
        // Set by reflection; the names must match NativeAudio's declared fields or
        // getDeclaredField throws NoSuchFieldException.
        setField(NativeAudio.getInstance(), "inited", false);
        setField(NativeAudio.getInstance(), "engineCreated", false);
        // Built through the declared no-argument constructor with access checks off, so this works
        // even when the constructor is private.
        setStatic(SongQueue.class, newInstance(SongQueue.class));
        setStatic(PlaylistManager.class, newInstance(PlaylistManager.class));
        setStatic(PresetFactory.class, new PresetFactory());
    }

    @After
    public void tearDown() {
        NativeAudio.shutdown();
        media.shutdown();
    }

    protected static void idle() {
        // Runs every task already due on the paused main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for this long, as animations and delayed posts need. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected ActivityController<MainActivity> controller;

    protected MainActivity start() {
        // setup takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Then runs any posts queued during setup.
        idle();
        return controller.get();
    }

    /** A silent 8 kHz mono WAV file in external storage, with an ID3v1 tag. */
    protected static File wav(String name, double seconds, String title, String artist, String album) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        int rate = 8000;
        // One unsigned byte per sample, so 0.5 seconds gives 4000 bytes; the cast truncates any
        // fraction.
        byte[] data = new byte[(int) (rate * seconds)];
        // 0x80 is the midpoint of 8-bit unsigned PCM, so every sample is silence.
        Arrays.fill(data, (byte) 0x80);
        ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: the 36 header bytes that follow
        // plus the samples.
        head.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes());
        // A 16-byte fmt chunk: PCM format 1, one channel, the sample rate, a byte rate equal to
        // the rate because each frame is one byte, block align 1 and 8 bits per sample.
        head.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8);
        head.put("data".getBytes()).putInt(data.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(head.array());
            out.write(data);
            // An ID3v1 tag is the file's last 128 bytes: "TAG", then title, artist and album in
            // 30-byte fields at offsets 3, 33 and 63; unused bytes stay zero.
            byte[] tag = new byte[128];
            System.arraycopy("TAG".getBytes(), 0, tag, 0, 3);
            put(tag, 3, title);
            put(tag, 33, artist);
            put(tag, 63, album);
            out.write(tag);
        }
        return file;
    }

    private static void put(byte[] tag, int offset, String value) {
        byte[] bytes = value.getBytes();
        // Values longer than 30 bytes are cut so they cannot run into the next field; the bytes
        // use the platform's default charset.
        System.arraycopy(bytes, 0, tag, offset, Math.min(30, bytes.length));
    }

    /** Scans external storage through the app's own MediaFinder and waits for the index. */
    protected List<Song> scan(int expected) throws Exception {
        // Indexing runs off the test thread, so the loop polls up to 200 times at 25 ms, about
        // five seconds, before giving up.
        new MediaFinder(app).scanMedia();
        for (int i = 0; i < 200 && songCount() < expected; i++) {
            Thread.sleep(25);
        }
        idle();
        // Fails if the count never reached expected, and also if it went past it.
        assertTrue(songCount() == expected);
        List<Song> songs = new ArrayList<Song>();
        try (Cursor cursor = MediaFinder.getSongsCursor(app)) {
            while (cursor.moveToNext()) {
                // Built with the app's own Song.createSong, so tests see songs exactly as the app
                // reads them.
                songs.add(Song.createSong(cursor));
            }
        }
        return songs;
    }

    /** Two songs by one artist on one album, one by another: songs in title order. */
    protected List<Song> library() throws Exception {
        wav("a.wav", 0.5, "Alpha", "Ann", "First");
        wav("b.wav", 0.5, "Beta", "Ann", "First");
        wav("c.wav", 0.5, "Gamma", "Bob", "Second");
        return scan(3);
    }

    private int songCount() {
        // Counts every row in the external audio table, with no selection, so rows the app would
        // filter out are counted too.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** Waits on the real clock for the engine stand-in's thread and the app's timers. */
    protected static void waitUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls the real clock every 20 ms and idles the main looper each time, so posts made by
        // other threads get to run; if time runs out, the final assert fails the test.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A touch at (x, y) in the view, dispatched as the screen would. */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are relative to the view the event is dispatched to, and the meta state
        // is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled once dispatch returns, so no view may keep a reference to the event.
        event.recycle();
    }

    protected static String playing() {
        return SongQueue.getInstance().getPlayingSong().getTitle();
    }

    protected static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<String>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    protected static List<String> queue() {
        return titles(SongQueue.getInstance().getQueue());
    }

    protected static int state() {
        NativeAudio.GetPlayStateAudioPlayerWrapper();
        return NativeAudio.wrap_state;
    }

    protected static int position() {
        NativeAudio.GetPositionAudioPlayerWrapper();
        return NativeAudio.wrap_position;
    }

    private static <T> T newInstance(Class<T> type) throws Exception {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void setStatic(Class<?> owner, Object instance) throws Exception {
        // Finds the static instance field of the nested class by its binary name,
        // Owner$LazyHolder; Class.forName throws if the class has none, and Field.set refuses a
        // static final field.
        Class<?> holder = Class.forName(owner.getName() + "$LazyHolder");
        Field field = holder.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, instance);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // Searches only the object's own class, not its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
