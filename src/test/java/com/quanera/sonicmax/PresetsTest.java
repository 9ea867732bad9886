/*
 * Drives the preset list in the drawer: openPresets taps the handle, then the presets button, and
 * lets the looper run before fetching the list; names reads every row's title through the adapter.
 * Unpaid, the list holds only the earbuds preset and a store row that switches to the store tab
 * and closes the drawer. After lite_001 is marked purchased, all seven presets show, and choosing
 * one must reach PresetFactory, the engine values, the drawer fragment and the presets button's
 * icon.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanera.sonicmax.billing.PurchasedItems;
import com.quanera.sonicmax.fragments.drawer.BBESettingsFragment;
import com.quanera.sonicmax.presets.PresetFactory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standins.EngineStandIn;

public class PresetsTest extends AppTest {

    private MainActivity activity;

    private ListView openPresets() {
        activity.findViewById(R.id.activity_main_handle_button).performClick();
        activity.findViewById(R.id.fragment_drawer_content_btn_presets).performClick();
        // Running the main looper a second ahead lets the list fragment appear before findViewById
        // looks for it.
        idleFor(1000);
        return (ListView) activity.findViewById(R.id.frag_preset_lst);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so the titles do not depend
            // on which rows the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.list_item_preset_lbl_title)).getText().toString());
        }
        return names;
    }

    @Test
    public void unpaidOnlyEarbudsAndTheStoreRowWhichLeadsToTheStore() {
        activity = start();
        ListView list = openPresets();
        assertEquals(Arrays.asList("Earbuds/Earphones", "Get more presets in our store!"), names(list));

        // Position 1 is the store row, the last of the two rows shown while unpaid.
        list.performItemClick(list.getChildAt(1), 1, 0);
        idleFor(1000);
        assertTrue(activity.btnStore.isSelected());
        assertEquals(View.VISIBLE, activity.viewStore.getVisibility());
        assertFalse(activity.drawer.isOpened());
    }

    @Test
    public void purchasedPresetsListAndTheChosenOneReachesTheEngine() throws Exception {
        // Marked before start(), so the list is built with the purchase already known.
        PurchasedItems.purchased("lite_001", true, app);
        activity = start();
        ListView list = openPresets();
        assertEquals(Arrays.asList("Earbuds/Earphones", "Headphone", "External Speakers", "Dock", "My Device #1",
                "My Device #2", "My Device #3", "Get more presets in our store!"), names(list));
        View current = list.getAdapter().getView(0, null, list);
        // Row 0 is the current earbuds preset, drawn with presets_in_ear_headphones.
        assertEquals(R.drawable.presets_in_ear_headphones,
                shadowOf(((ImageView) current.findViewById(R.id.list_item_preset_img)).getDrawable()).getCreatedFromResId());

        // Row 1 is "Headphone", whose tag is "headphones".
        list.performItemClick(list.getChildAt(1), 1, 0);
        idleFor(1000);
        assertEquals("headphones", PresetFactory.getInstance(activity).getCurrentPreset().getTag());
        double[] engine = EngineStandIn.values();
        // StartTest matches index 16 with getBbeFreq and index 12 with getM3Gain, so these read
        // the headphones preset's values as the engine received them.
        assertEquals(690.0, engine[16], 0);
        assertEquals(5.0, engine[14], 0);
        assertEquals(3.0, engine[12], 0);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.fragment_drawer_content) instanceof BBESettingsFragment);
        ImageView presets = (ImageView) activity.findViewById(R.id.fragment_drawer_content_btn_presets);
        assertEquals(R.drawable.selector_tgl_headphones, shadowOf(presets.getDrawable()).getCreatedFromResId());

        // No save is called here, yet the chosen preset must still be current after a new process.
        newProcess();
        assertEquals("headphones", PresetFactory.getInstance(app).getCurrentPreset().getTag());
    }
}
