/*
 * Checks PresetFactory's rules: the seven built-in presets appear once and sort in a fixed order,
 * and the current preset, with an edited gain, survives save and a new process. reset then
 * restores the built-in gain, and a preset outside the built-ins gets no image and sorts after
 * them.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanera.sonicmax.presets.Preset;
import com.quanera.sonicmax.presets.PresetFactory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PresetRulesTest extends AppTest {

    @Test
    public void builtInsComeOnceAndSavedEditsSurviveARestart() throws Exception {
        PresetFactory factory = PresetFactory.getInstance(app);
        assertEquals("earbuds", factory.getCurrentPreset().getTag());
        List<Preset> presets = factory.getPresets();
        // Sorting uses Preset's compareTo; the asserted order puts the three custom slots after
        // the four named presets.
        Collections.sort(presets);
        List<String> tags = new ArrayList<String>();
        for (Preset preset : presets) {
            tags.add(preset.getTag());
        }
        assertEquals("[earbuds, headphones, speakers, dock, custom_1, custom_2, custom_3]", tags.toString());

        Preset dock = presets.get(3);
        dock.setM3Gain(9);
        factory.setCurrentPreset(dock);
        factory.save(app);
        // save comes before newProcess, so the second getInstance can only return what save wrote.
        newProcess();
        PresetFactory loaded = PresetFactory.getInstance(app);
        assertEquals("dock", loaded.getCurrentPreset().getTag());
        assertEquals(9, loaded.getCurrentPreset().getM3Gain(), 0);
        // Still seven after loading: the saved list must not be topped up with a second copy of
        // the built-ins.
        assertEquals(7, loaded.getPresets().size());

        // reset brings back the built-in values; icons follow the tag
        loaded.getCurrentPreset().reset();
        // The dock preset's built-in M3 gain is 3, so reset undoes the saved 9.
        assertEquals(3, loaded.getCurrentPreset().getM3Gain(), 0);
        assertEquals(R.drawable.selector_tgl_presets, loaded.getCurrentPreset().getIcon());
        // A tag outside the built-ins yields an image of -1 and a position after dock.
        Preset store = new Preset("Store", "store", "", 10000);
        assertEquals(-1, store.getImage());
        assertTrue(store.compareTo(loaded.getCurrentPreset()) > 0);
    }
}
