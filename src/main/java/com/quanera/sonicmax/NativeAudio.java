/*
 * Singleton bridge between the app and a native BBE audio library. The static block loads the
 * library. The native methods create and shut down the engine, start a file, set the play state
 * and apply each effect stage. Each effect parameter lives in a Java field, and each setter stores
 * its value and then pushes the whole group it belongs to, so a native call carries the current
 * values of its siblings. init must run before play(Song), because it stores the context and asset
 * manager that play uses. The native side reports a finished song through callbackfromNative,
 * which starts the next queued song one second later.
 */
package com.quanera.sonicmax;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;
import com.quanera.sonicmax.presets.BasePreset;

import java.util.Timer;
import java.util.TimerTask;

public class NativeAudio {

    public static int wrap_duration;
    public static int wrap_position;
    /**
     * Set to play_state_stop by the constructor; MainActivity compares it with play_state_play at
     * startup.
     */
    public static int wrap_state;
    /**
     * Set in init from the context's assets and passed to BBEsoundPlayer by play(Song).
     */
    static AssetManager assetManager;
    static boolean wrap_loopEnabled;
    static int wrap_startPos;
    static int wrap_endPos;
    public static int play_state_stop;
    public static int play_state_play;
    public static int play_state_pause;
    /**
     * Stored by the first init call and used by play(Song), playNextSong and the notification
     * helpers.
     */
    private Context context;
    /**
     * Guards init, so only the first call stores the context, creates the engine and applies a
     * preset.
     */
    private boolean inited;
    /**
     * True between engine creation and destroy. start() recreates the engine when this is false,
     * and MainActivity reads it before shutting down.
     */
    private boolean engineCreated = false;

    // BBE Controlled Settings
    private double bbeFreq;
    private double d3Mix;
    /**
     * Starts true; setPreset replaces it with the preset's flag.
     */
    private boolean bypass = true;
    private double hiLevel;
    private double bbeContLevel;
    private double bbeProcLevel;
    private double hpFreq;
    private double mpHarm;
    private double m3Q;
    private double m3Gain;
    private double m3Freq;
    private double headroomLevel;
    private double bypassLevel;

    /**
     * These five flags go with bypass as the six arguments of BBEhdBypassSwitches.
     */
    private boolean d3;
    private boolean hi;
    private boolean m3;
    private boolean mp;
    private boolean hp;

    static {
        // If native-audio-jni fails to load, three other libraries are loaded in order instead. An
        // error from those is not caught and fails the initialization of this class.
        try {
            System.loadLibrary("native-audio-jni");
        } catch (UnsatisfiedLinkError e) {
            Log.d("BBESonicMax", "UnsatisfiedLinkError");
            System.loadLibrary("MyWilhelm");
            System.loadLibrary("MyOpenSLES");
            System.loadLibrary("jni_code_using_OpenSL");
        }
    }

    private NativeAudio() {
        wrap_state = play_state_stop;
    }

    public static NativeAudio getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void init(Context ctx, BasePreset preset) {

        // only the first call sets up the engine
        if (!inited) {
            this.context = ctx;

            assetManager = ctx.getAssets();

            // create the engine and output mix objects
            createEngine();
            engineCreated = true;
            // Runs after createEngine, so every preset value is pushed after the engine exists.
            setPreset(preset);

            // Initialize Player:
            SetPlayStateWrapper(NativeAudio.play_state_stop);

            inited = true;
        }
    }

    /**
     * Applies every value through its setter, so each one is logged and pushed to native. A
     * grouped setter pushes its whole group on every call, so the SonicMaximzer group is pushed
     * four times. Only the last of those pushes, from setHiLevel, carries all the new values. The
     * levels and the bypass switches work the same way.
     */
    public void setPreset(BasePreset preset) {

        this.setD3Mix(preset.getD3Mix());
        this.setBbeContLevel(preset.getBbeContLevel());
        this.setBbeProcLevel(preset.getBbeProcLevel());
        this.setBbeFreq(preset.getBbeFreq());
        this.setHiLevel(preset.getHiLevel());

        this.setM3Q(preset.getM3Q());
        this.setM3Gain(preset.getM3Gain());
        this.setM3Freq(preset.getM3Freq());

        this.setMpHarm(preset.getMpHarm());

        this.setHpFreq(preset.getHpFreq());

        // This pushes the new bypassLevel with the old headroomLevel; setHeadroomLevel then pushes
        // both new values.
        this.setBypassLevel(preset.getBypassLevel());
        this.setHeadroomLevel(preset.getHeadroomLevel());

        this.setBypass(preset.isBypass());

        // Replaces the d3 flag that setD3Mix derived from the mix value above.
        this.setD3(preset.isD3());
        this.setHi(preset.isHi());
        this.setM3(preset.isM3());
        this.setMp(preset.isMp());
        this.setHp(preset.isHp());

    }

    /**
     * Recreates the engine after destroy, such as when a phone call shut it down. Does nothing
     * while the engine exists.
     */
    public void start() {
        if (!engineCreated) {
            createEngine();
            engineCreated = true;
        }
    }

    /**
     * Clears the flag before the native shutdown, so isEngineCreated reports false and the next
     * play(Song) calls createEngine again.
     */
    public void destroy() {
        engineCreated = false;
        shutdown();
    }

    /**
     * Needs init to have stored context and assetManager. The song's data string is passed as a
     * file path, and NativeAudioService is started after the native player call.
     */
    public void play(Song song) {
        start();
        BBEsoundPlayer(assetManager, song.getData(),
                SourceType.SOURCE_FILE_PATH.getValue());
        context.startService(new Intent(context, NativeAudioService.class));
    }

    /**
     * Only changes the native play state; loading a file is the job of play(Song).
     */
    public void play() {
        SetPlayStateWrapper(NativeAudio.play_state_play);
    }

    public void stop() {
        SetPlayStateWrapper(NativeAudio.play_state_stop);
    }

    public void pause() {
        SetPlayStateWrapper(NativeAudio.play_state_pause);
    }

    /**
     * Posts a notification under id 1 that reopens MainActivity; hideNotification cancels the same
     * id.
     */
    private void showNotification(Song song) {
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(song.getTitle())
                .setContentText(song.getArtist())
                .setContentIntent(contentIntent).setSmallIcon(R.drawable.icon)
                .getNotification();
        // Assigning flags replaces any flags the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, notification);
    }

    private void hideNotification() {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1);
    }

    /**
     * Runs one second later on the Timer's own background thread, not the main thread. Each call
     * creates a new Timer, whose thread ends with its one task.
     */
    public void playNextSong() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                SongQueue.getInstance().playNextSong(context, false);
                timer.cancel();
            }

        }, 1000);
    }

    /** id = 1 : the song has ended */
    public static void callbackfromNative(int id) {
        // Only id 1 is handled; any other id from the native side is ignored.
        if (id == 1) {
            Log.d("BBESonicMax", "SONG HAS ENDED");
            getInstance().playNextSong();
        }
    }

    /**
     * The switch setters call this with (bypass, d3, hi, m3, mp, hp), in that order.
     */
    public static native void BBEhdBypassSwitches(boolean bypass,
            boolean haasMid3d, boolean highCompressor, boolean mach3Bass,
            boolean mpE, boolean highPass);

    public static native void BBEhdExpansion(double mix);

    public static native void BBEhdHighPass(double hp);

    /**
     * The level setters call this with (bypassLevel, headroomLevel), after applying their sign
     * rule.
     */
    public static native void BBEhdLevels(double byp, double head);

    public static native void BBEhdMP(double coef);

    /**
     * The three Mach3 setters call this with (m3Q, m3Gain, m3Freq).
     */
    public static native void BBEhdMach3Bass(double q, double gain, double freq);

    /**
     * The four SonicMaximzer setters call this with (bbeContLevel, bbeProcLevel, bbeFreq,
     * hiLevel).
     */
    public static native void BBEhdSonicMaximzer(double contFac,
            double contRate, double frequency, double hf);

    public static native void createEngine();

    public static native boolean BBEsoundPlayer(AssetManager assetManager,
            String filename, int fd);

    public static native boolean SetPlayStateWrapper(int state);

    public static native boolean GetPositionAudioPlayerWrapper();

    public static native boolean GetDurationAudioPlayerWrapper();

    public static native boolean SetPositionAudioPlayerWrapper(int position,
            int state);

    public static native boolean GetPlayStateAudioPlayerWrapper();

    public static native boolean GetLoopAudioPlayerWrapper();

    public static native boolean SetLoopAudioPlayerWrapper(boolean loopEnabled,
            int startPos, int endPos);

    public static native void shutdown();

    public double getD3Mix() {
        return d3Mix;
    }

    public void setD3Mix(double d3Mix) {
        this.d3Mix = d3Mix;
        Log.d("BBESonicMax", "d3Mix = " + d3Mix);
        BBEhdExpansion(d3Mix);
        // Derives the d3 switch from the mix: 0.05 sets d3 true and 0.5 sets it false. setD3 then
        // pushes all six switches again.
        setD3(d3Mix <= 0.1);
    }

    public double getBbeContLevel() {
        return bbeContLevel;
    }

    /**
     * The three other SonicMaximzer fields go along at their current values.
     */
    public void setBbeContLevel(double bbeContLevel) {
        this.bbeContLevel = bbeContLevel;
        Log.d("BBESonicMax", "bbeContLevel = " + bbeContLevel);
        BBEhdSonicMaximzer(bbeContLevel, bbeProcLevel, bbeFreq, hiLevel);
    }

    public double getBbeProcLevel() {
        return bbeProcLevel;
    }

    public void setBbeProcLevel(double bbeProcLevel) {
        this.bbeProcLevel = bbeProcLevel;
        Log.d("BBESonicMax", "bbeProcLevel = " + bbeProcLevel);
        BBEhdSonicMaximzer(bbeContLevel, bbeProcLevel, bbeFreq, hiLevel);
    }

    public double getBbeFreq() {
        return bbeFreq;
    }

    public void setBbeFreq(double bbeFreq) {
        this.bbeFreq = bbeFreq;
        Log.d("BBESonicMax", "bbeFreq = " + bbeFreq);
        BBEhdSonicMaximzer(bbeContLevel, bbeProcLevel, bbeFreq, hiLevel);
    }

    public double getHiLevel() {
        return hiLevel;
    }

    public void setHiLevel(double hiLevel) {
        this.hiLevel = hiLevel;
        Log.d("BBESonicMax", "hiLevel = " + hiLevel);
        BBEhdSonicMaximzer(bbeContLevel, bbeProcLevel, bbeFreq, hiLevel);
    }

    public double getM3Q() {
        return m3Q;
    }

    /**
     * Stores into m3Q and then pushes all three Mach3 bass values together.
     */
    public void setM3Q(double m3q) {
        this.m3Q = m3q;
        Log.d("BBESonicMax", "m3q = " + m3q);
        BBEhdMach3Bass(m3Q, m3Gain, m3Freq);
    }

    public double getM3Gain() {
        return m3Gain;
    }

    public void setM3Gain(double m3Gain) {
        this.m3Gain = m3Gain;
        Log.d("BBESonicMax", "m3Gain = " + m3Gain);
        BBEhdMach3Bass(m3Q, m3Gain, m3Freq);
    }

    public double getM3Freq() {
        return m3Freq;
    }

    public void setM3Freq(double m3Freq) {
        this.m3Freq = m3Freq;
        Log.d("BBESonicMax", "m3Freq = " + m3Freq);
        BBEhdMach3Bass(m3Q, m3Gain, m3Freq);
    }

    public double getMpHarm() {
        return mpHarm;
    }

    public void setMpHarm(double mpHarm) {
        this.mpHarm = mpHarm;
        Log.d("BBESonicMax", "mpHarm = " + mpHarm);
        BBEhdMP(mpHarm);
    }

    public double getHpFreq() {
        return hpFreq;
    }

    public void setHpFreq(double hpFreq) {
        this.hpFreq = hpFreq;
        Log.d("BBESonicMax", "hpFreq = " + hpFreq);
        BBEhdHighPass(hpFreq);
    }

    public double getBypassLevel() {
        return bypassLevel;
    }

    public void setBypassLevel(double bypassLevel) {
        // positive levels from 0 to 12 are turned negative
        if (bypassLevel>=0)
            if(bypassLevel<=12)
                bypassLevel*=-1;
        // For example, 5 is stored as -5 and 0 as -0.0, while 15 or -3 are kept as given. The
        // stored value goes to native with the current headroomLevel.
        this.bypassLevel = bypassLevel;

        Log.d("BBESonicMax", "bypassLevel = " + bypassLevel);
        BBEhdLevels(bypassLevel, headroomLevel);
    }

    public double getHeadroomLevel() {
        return headroomLevel;
    }

    public void setHeadroomLevel(double headroomLevel) {
        // positive levels from 0 to 20 are turned negative
        if (headroomLevel>=0)
            if(headroomLevel<=20)
                headroomLevel*=-1;

        // For example, 8 is stored as -8, while 25 or -2 are kept as given.
        this.headroomLevel = headroomLevel;
        Log.d("BBESonicMax", "headroomLevel = " + headroomLevel);
        BBEhdLevels(bypassLevel, headroomLevel);
    }

    public boolean isBypass() {
        return bypass;
    }

    /**
     * Each switch setter pushes all six flags, so changing one resends the current values of the
     * others.
     */
    public void setBypass(boolean bypass) {
        this.bypass = bypass;
        Log.d("BBESonicMax", "bypass = " + bypass);
        BBEhdBypassSwitches(bypass, d3, hi, m3, mp, hp);
    }

    public boolean isD3() {
        return d3;
    }

    public void setD3(boolean d3) {
        this.d3 = d3;
        Log.d("BBESonicMax", "d3 = " + d3);
        BBEhdBypassSwitches(bypass, d3, hi, m3, mp, hp);
    }

    public boolean isHi() {
        return hi;
    }

    public void setHi(boolean hi) {
        this.hi = hi;
        Log.d("BBESonicMax", "hi = " + hi);
        BBEhdBypassSwitches(bypass, d3, hi, m3, mp, hp);
    }

    public boolean isM3() {
        return m3;
    }

    public void setM3(boolean m3) {
        this.m3 = m3;
        Log.d("BBESonicMax", "m3 = " + m3);
        BBEhdBypassSwitches(bypass, d3, hi, m3, mp, hp);
    }

    public boolean isMp() {
        return mp;
    }

    public void setMp(boolean mp) {
        this.mp = mp;
        Log.d("BBESonicMax", "mp = " + mp);
        BBEhdBypassSwitches(bypass, d3, hi, m3, mp, hp);
    }

    public boolean isHp() {
        return hp;
    }

    public void setHp(boolean hp) {
        this.hp = hp;
        Log.d("BBESonicMax", "hp = " + hp);
        BBEhdBypassSwitches(bypass, d3, hi, m3, mp, hp);
    }

    public boolean isEngineCreated() {
        return engineCreated;
    }

    // the holder class is initialized only on first access
    private static class LazyHolder {
        /**
         * Class initialization runs once under the JVM's lock, so concurrent first calls to
         * getInstance all get this one object.
         */
        public static final NativeAudio INSTANCE = new NativeAudio();
    }
}
