package standins;

import com.quanera.sonicmax.NativeAudio;

/**
 * Part of the native engine's stand-in (native-audio-jni.c): what the BBEhd* calls last handed
 * the engine, read from the library itself.
 */
public class EngineStandIn {

    static {
        // The library is loaded by NativeAudio, in this class's own class loader.
        NativeAudio.getInstance();
    }

    /**
     * bypass, d3, hi, m3, mp, hp switches (1 or 0), expansion mix, high pass, bypass level,
     * headroom level, MP coefficient, M3 q, gain and frequency, then the maximizer's contour
     * level, process level, frequency and hi level.
     */
    public static native double[] values();
}
