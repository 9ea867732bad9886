/*
 * Checks how NativeAudio setters reach the engine, read back as slices of EngineStandIn.values()
 * at fixed indexes. Bypass and headroom levels sit at 8 and 9, the m3 group at 11 to 13, the BBE
 * group at 14 to 17, the d3 switch at 1 and the d3 mix at 6. The assertions depend on these
 * positions and on the order of values within each group.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanera.sonicmax.presets.Preset;
import com.quanera.sonicmax.presets.PresetFactory;

import org.junit.Test;

import java.util.Arrays;

import standins.EngineStandIn;

public class EngineRulesTest extends AppTest {

    /**
     * copyOfRange excludes the end index, so engine(8, 10) returns the values at 8 and 9.
     */
    private static double[] engine(int from, int to) {
        return Arrays.copyOfRange(EngineStandIn.values(), from, to);
    }

    @Test
    public void levelsUpToTheirLimitTurnNegativeAndOthersPassUnchanged() {
        NativeAudio audio = NativeAudio.getInstance();
        audio.setBypassLevel(6);
        audio.setHeadroomLevel(20);
        assertArrayEquals(new double[] {-6, -20}, engine(8, 10), 0);
        audio.setBypassLevel(15);
        audio.setHeadroomLevel(25);
        assertArrayEquals(new double[] {15, 25}, engine(8, 10), 0);
        audio.setBypassLevel(-3);
        // The getter returns the value as it was set, -3, not the form sent to the engine.
        assertEquals(-3, audio.getBypassLevel(), 0);
    }

    @Test
    public void eachSetterResendsItsWholeGroupAndTheMixDrivesTheD3Switch() {
        NativeAudio audio = NativeAudio.getInstance();
        audio.setM3Q(1.2);
        audio.setM3Freq(90);
        audio.setM3Gain(4);
        // The engine holds q, gain, freq in that order, whatever order they are set in, because
        // each setter sends its whole group again.
        assertArrayEquals(new double[] {1.2, 4, 90}, engine(11, 14), 0);
        audio.setBbeFreq(700);
        audio.setHiLevel(8);
        // The BBE group also carries the cont and proc levels, read back from audio itself,
        // alongside the freq and hi level just set.
        assertArrayEquals(new double[] {audio.getBbeContLevel(), audio.getBbeProcLevel(), 700, 8}, engine(14, 18), 0);

        // A mix of 0.05 turns d3 on and the engine's switch at index 1 reads 1.0; a mix of 0.5
        // turns it off.
        audio.setD3Mix(0.05);
        assertTrue(audio.isD3());
        assertEquals(1.0, engine(1, 2)[0], 0);
        audio.setD3Mix(0.5);
        assertFalse(audio.isD3());

        // a preset's own d3 flag wins over the mix's
        Preset preset = PresetFactory.getInstance(app).getCurrentPreset();
        preset.setD3Mix(0.05);
        preset.setD3(false);
        audio.setPreset(preset);
        // The preset keeps d3 off despite its low mix, and the mix is still sent to index 6.
        assertFalse(audio.isD3());
        assertEquals(0.05, engine(6, 7)[0], 0);
    }
}
