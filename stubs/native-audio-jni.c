/*
 * Stand-in for the native audio engine (native-audio-jni): the OpenSL-style player and the effect
 * processing are a device and renderer that this machine does not have. This small library
 * implements the native methods of com.quanera.sonicmax.NativeAudio that the app calls, so the app
 * runs: it keeps the player's state the way NativeAudio's callers read it, takes the duration from
 * the file's WAV header, runs the position with the clock while playing, and calls
 * NativeAudio.callbackfromNative(1) from its own thread when a song ends. No sound comes out.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* OpenSL ES play states */
#define STATE_STOPPED 1
#define STATE_PAUSED 2
#define STATE_PLAYING 3

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *vm;
static jclass nativeAudio;      /* global ref, taken from the first call */
static int watcherStarted;

static int hasPlayer;
static int state = STATE_STOPPED;
static long long duration;      /* ms */
static long long basePosition;  /* ms, at baseTime */
static long long baseTime;      /* ms on the monotonic clock when playing began */

/* What the BBEhd* calls were last given, in the order of EngineStandIn.values() */
static double effects[18];

static long long now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

/* The position now; the caller holds the lock. */
static long long position(void) {
    if (state != STATE_PLAYING)
        return basePosition;
    return basePosition + (now() - baseTime);
}

static void setState(int newState) {
    long long pos = position();
    if (newState == STATE_STOPPED)
        pos = 0;
    basePosition = pos;
    baseTime = now();
    state = newState;
}

static void *watch(void *unused) {
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    for (;;) {
        usleep(10000);
        int ended = 0;
        pthread_mutex_lock(&lock);
        if (hasPlayer && state == STATE_PLAYING && position() >= duration) {
            basePosition = 0;
            state = STATE_STOPPED;
            ended = 1;
        }
        pthread_mutex_unlock(&lock);
        if (ended) {
            jmethodID callback = (*env)->GetStaticMethodID(env, nativeAudio, "callbackfromNative", "(I)V");
            (*env)->CallStaticVoidMethod(env, nativeAudio, callback, 1);
            if ((*env)->ExceptionCheck(env))
                (*env)->ExceptionClear(env);
        }
    }
    return NULL;
}

static void setStaticInt(JNIEnv *env, jclass cls, const char *name, int value) {
    (*env)->SetStaticIntField(env, cls, (*env)->GetStaticFieldID(env, cls, name, "I"), value);
}

JNIEXPORT void JNICALL Java_com_quanera_sonicmax_NativeAudio_createEngine(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    if (!watcherStarted) {
        (*env)->GetJavaVM(env, &vm);
        nativeAudio = (*env)->NewGlobalRef(env, cls);
        pthread_t thread;
        pthread_create(&thread, NULL, watch, NULL);
        pthread_detach(thread);
        watcherStarted = 1;
    }
    pthread_mutex_unlock(&lock);
    setStaticInt(env, cls, "play_state_stop", STATE_STOPPED);
    setStaticInt(env, cls, "play_state_pause", STATE_PAUSED);
    setStaticInt(env, cls, "play_state_play", STATE_PLAYING);
}

static uint32_t le32(const unsigned char *p) {
    return p[0] | (p[1] << 8) | (p[2] << 16) | ((uint32_t) p[3] << 24);
}

/* The duration in ms from a RIFF/WAVE header, or -1 where the file is not one. */
static long long wavDuration(const char *path) {
    FILE *f = fopen(path, "rb");
    if (!f)
        return -1;
    unsigned char head[12], chunk[8], fmt[16];
    uint32_t byteRate = 0;
    long long result = -1;
    if (fread(head, 1, 12, f) == 12 && !memcmp(head, "RIFF", 4) && !memcmp(head + 8, "WAVE", 4)) {
        while (fread(chunk, 1, 8, f) == 8) {
            uint32_t size = le32(chunk + 4);
            if (!memcmp(chunk, "fmt ", 4) && size >= 16 && fread(fmt, 1, 16, f) == 16) {
                byteRate = le32(fmt + 8);
                fseek(f, size - 16 + (size & 1), SEEK_CUR);
            } else if (!memcmp(chunk, "data", 4)) {
                if (byteRate > 0)
                    result = (long long) size * 1000 / byteRate;
                break;
            } else {
                fseek(f, size + (size & 1), SEEK_CUR);
            }
        }
    }
    fclose(f);
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_quanera_sonicmax_NativeAudio_BBEsoundPlayer(JNIEnv *env, jclass cls,
        jobject assetManager, jstring filename, jint type) {
    if (filename == NULL)
        return JNI_FALSE;
    const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
    long long length = wavDuration(path);
    (*env)->ReleaseStringUTFChars(env, filename, path);
    if (length < 0)
        return JNI_FALSE;
    pthread_mutex_lock(&lock);
    hasPlayer = 1;
    duration = length;
    basePosition = 0;
    baseTime = now();
    state = STATE_PLAYING;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_quanera_sonicmax_NativeAudio_SetPlayStateWrapper(JNIEnv *env, jclass cls, jint newState) {
    pthread_mutex_lock(&lock);
    int ok = hasPlayer && newState >= STATE_STOPPED && newState <= STATE_PLAYING;
    if (ok)
        setState(newState);
    pthread_mutex_unlock(&lock);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_quanera_sonicmax_NativeAudio_SetPositionAudioPlayerWrapper(JNIEnv *env, jclass cls,
        jint pos, jint seekMode) {
    pthread_mutex_lock(&lock);
    if (hasPlayer) {
        basePosition = pos < 0 ? 0 : (pos > duration ? duration : pos);
        baseTime = now();
    }
    pthread_mutex_unlock(&lock);
    return hasPlayer;
}

/* The Get calls write what NativeAudio reads right after them; with no player they give a stopped, empty one. */
JNIEXPORT jboolean JNICALL Java_com_quanera_sonicmax_NativeAudio_GetPlayStateAudioPlayerWrapper(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    int value = hasPlayer ? state : STATE_STOPPED, ok = hasPlayer;
    pthread_mutex_unlock(&lock);
    setStaticInt(env, cls, "wrap_state", value);
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_quanera_sonicmax_NativeAudio_GetPositionAudioPlayerWrapper(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    long long pos = hasPlayer ? position() : 0;
    int ok = hasPlayer;
    pthread_mutex_unlock(&lock);
    setStaticInt(env, cls, "wrap_position", (int) (pos > duration ? duration : pos));
    return ok;
}

JNIEXPORT jboolean JNICALL Java_com_quanera_sonicmax_NativeAudio_GetDurationAudioPlayerWrapper(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    int value = hasPlayer ? (int) duration : 0, ok = hasPlayer;
    pthread_mutex_unlock(&lock);
    setStaticInt(env, cls, "wrap_duration", value);
    return ok;
}

JNIEXPORT void JNICALL Java_com_quanera_sonicmax_NativeAudio_shutdown(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    hasPlayer = 0;
    state = STATE_STOPPED;
    basePosition = 0;
    duration = 0;
    pthread_mutex_unlock(&lock);
}

static void keep(int index, int count, const double *values) {
    pthread_mutex_lock(&lock);
    memcpy(effects + index, values, count * sizeof(double));
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_quanera_sonicmax_NativeAudio_BBEhdBypassSwitches(JNIEnv *env, jclass cls, jboolean bypass,
        jboolean haasMid3d, jboolean highCompressor, jboolean mach3Bass, jboolean mpE, jboolean highPass) {
    double values[] = { bypass, haasMid3d, highCompressor, mach3Bass, mpE, highPass };
    keep(0, 6, values);
}

JNIEXPORT void JNICALL Java_com_quanera_sonicmax_NativeAudio_BBEhdExpansion(JNIEnv *env, jclass cls, jdouble mix) {
    keep(6, 1, &mix);
}

JNIEXPORT void JNICALL Java_com_quanera_sonicmax_NativeAudio_BBEhdHighPass(JNIEnv *env, jclass cls, jdouble hp) {
    keep(7, 1, &hp);
}

JNIEXPORT void JNICALL Java_com_quanera_sonicmax_NativeAudio_BBEhdLevels(JNIEnv *env, jclass cls, jdouble byp, jdouble head) {
    double values[] = { byp, head };
    keep(8, 2, values);
}

JNIEXPORT void JNICALL Java_com_quanera_sonicmax_NativeAudio_BBEhdMP(JNIEnv *env, jclass cls, jdouble coef) {
    keep(10, 1, &coef);
}

JNIEXPORT void JNICALL Java_com_quanera_sonicmax_NativeAudio_BBEhdMach3Bass(JNIEnv *env, jclass cls, jdouble q, jdouble gain,
        jdouble freq) {
    double values[] = { q, gain, freq };
    keep(11, 3, values);
}

JNIEXPORT void JNICALL Java_com_quanera_sonicmax_NativeAudio_BBEhdSonicMaximzer(JNIEnv *env, jclass cls, jdouble contFac,
        jdouble contRate, jdouble frequency, jdouble hf) {
    double values[] = { contFac, contRate, frequency, hf };
    keep(14, 4, values);
}

/* The stand-in's own view of the effect values, for EngineStandIn in the tests. */
JNIEXPORT jdoubleArray JNICALL Java_standins_EngineStandIn_values(JNIEnv *env, jclass cls) {
    jdoubleArray array = (*env)->NewDoubleArray(env, 18);
    pthread_mutex_lock(&lock);
    (*env)->SetDoubleArrayRegion(env, array, 0, 18, effects);
    pthread_mutex_unlock(&lock);
    return array;
}
