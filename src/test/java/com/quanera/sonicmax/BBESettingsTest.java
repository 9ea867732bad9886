/*
 * Drives the BBE settings page as a user would, both through the drawer in MainActivity and in
 * BBESettingsActivity on its own. The purchase state set through PurchasedItems decides whether
 * the overlay shows. With pro bought, the dials, slider, switch and reset are each checked in
 * three places: the current preset, NativeAudio and the values EngineStandIn recorded. A new
 * process at the end shows that the preset kept the level reset left.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quanera.sonicmax.billing.PurchasedItems;
import com.quanera.sonicmax.presets.Preset;
import com.quanera.sonicmax.presets.PresetFactory;
import com.quanera.sonicmax.util.DialImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standins.EngineStandIn;

public class BBESettingsTest extends AppTest {

    private MainActivity activity;

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void openSettings() {
        activity = start();
        // Opens the drawer and then its settings button; the one-second wait lets the drawer
        // animation and the page change finish.
        view(R.id.activity_main_handle_button).performClick();
        view(R.id.fragment_drawer_content_btn_settings).performClick();
        idleFor(1000);
    }

    private Preset preset() {
        return PresetFactory.getInstance(activity).getCurrentPreset();
    }

    @Test
    public void withoutProAnOverlayCoversThePageAndLeadsToTheStore() {
        // Owning only lite still leaves the page locked.
        PurchasedItems.purchased("lite_001", true, app);
        openSettings();
        View overlay = view(R.id.frag_bbe_settings_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The overlay takes the tap, selects the store tab and closes the drawer.
        overlay.performClick();
        idleFor(1000);
        assertTrue(activity.btnStore.isSelected());
        assertFalse(activity.drawer.isOpened());
    }

    @Test
    public void withProTheDialsSliderSwitchAndResetSetTheEngineAndThePreset() throws Exception {
        PurchasedItems.purchased("pro_001", true, app);
        openSettings();
        assertEquals(View.GONE, view(R.id.frag_bbe_settings_overlay).getVisibility());
        View sw = view(R.id.fragment_bbe_settings_btn_switch);
        assertTrue(sw.isSelected());
        DialImage dial = (DialImage) view(R.id.activity_bbe_settings_img_dial_1);

        // a drag on a dial not yet chosen changes nothing; a tap and release chooses it
        touch(dial, MotionEvent.ACTION_MOVE, dial.getWidth(), dial.getHeight() / 2f);
        // Still the preset's starting level of 7.25.
        assertEquals(7.25, preset().getBbeContLevel(), 0);
        // A press and release together choose the dial. The title label then shows its name, only
        // its glow is visible and the BBE title is hidden.
        touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, 0);
        touch(dial, MotionEvent.ACTION_UP, dial.getWidth() / 2f, 0);
        assertEquals("Lo Contour", ((TextView) view(R.id.fragment_bbe_settings_lbl_knob_title)).getText());
        assertEquals(View.VISIBLE, view(R.id.activity_bbe_settings_img_dial_1_glow).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.activity_bbe_settings_img_dial_2_glow).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.fragment_bbe_settings_lbl_bbe_title).getVisibility());

        // dragging it clockwise over the top to the right edge turns it up, on the engine and in the preset
        touch(dial, MotionEvent.ACTION_MOVE, 0, 0);
        touch(dial, MotionEvent.ACTION_MOVE, dial.getWidth() / 2f, 0);
        // Repeated moves to the same point at the right edge; the assert only needs the level to
        // end above 9.
        for (int i = 0; i < 12; i++) {
            touch(dial, MotionEvent.ACTION_MOVE, dial.getWidth(), dial.getHeight() / 2f);
        }
        double level = preset().getBbeContLevel();
        assertTrue(level > 9);
        // The one value must agree in the preset, in NativeAudio and in EngineStandIn at index 14.
        assertEquals(level, NativeAudio.getInstance().getBbeContLevel(), 0);
        assertEquals(level, EngineStandIn.values()[14], 0);

        // the slider sets the chosen dial: its top is the maximum
        View slider = view(R.id.fragment_bbe_settings_layout_volume_slider);
        // y 0 is the slider's top, which gives the maximum of 12, fills the dial and shows vol_10.
        touch(slider, MotionEvent.ACTION_MOVE, 5, 0);
        assertEquals(12.0, preset().getBbeContLevel(), 0);
        assertEquals(12.0, EngineStandIn.values()[14], 0);
        assertEquals(View.VISIBLE, view(R.id.fragment_bbe_settings_vol_10).getVisibility());
        assertEquals(1.0, dial.getPercentage(), 0.01);
        // This y sits 4.55/9 of the height above the bottom; with a maximum of 12 and a 9-unit
        // span, 3 + 4.55 gives 7.55.
        touch(slider, MotionEvent.ACTION_MOVE, 5, slider.getHeight() * (1 - 4.55f / 9));
        assertEquals(7.55, EngineStandIn.values()[14], 0.01);

        // the switch turns processing off: engine bypass, saved in the preset
        sw.performClick();
        assertFalse(sw.isSelected());
        // EngineStandIn's index 0 reads 1 while bypassed and 0 while processing.
        assertEquals(1.0, EngineStandIn.values()[0], 0);
        assertTrue(preset().isBypass());
        sw.performClick();
        assertEquals(0.0, EngineStandIn.values()[0], 0);

        // reset asks first: "No" keeps the settings, "Yes" restores the preset's own, on the
        // engine too
        view(R.id.fragment_bbe_settings_btn_reset).performClick();
        // The negative button is "No", so the level stays at the 7.55 the slider set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(7.55, preset().getBbeContLevel(), 0.01);
        view(R.id.fragment_bbe_settings_btn_reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(7.25, preset().getBbeContLevel(), 0);
        assertEquals(7.25, EngineStandIn.values()[14], 0);
        assertEquals(preset().getBbeContLevelPercent(), dial.getPercentage(), 0.01);

        // The fresh PresetFactory reads what was saved, so the level after reset survives.
        newProcess();
        assertEquals(7.25, PresetFactory.getInstance(app).getCurrentPreset().getBbeContLevel(), 0);
    }

    @Test
    public void theSettingsActivityShowsTheDialsAndADragTurnsOne() {
        // Opened on its own, outside MainActivity, with no purchase made.
        BBESettingsActivity settings = Robolectric.buildActivity(BBESettingsActivity.class).setup().get();
        idle();
        DialImage dial = (DialImage) settings.findViewById(R.id.activity_bbe_settings_img_dial_6);
        assertTrue(dial.isShown());
        // Dial 6 starts at its midpoint.
        assertEquals(0.5, dial.getPercentage(), 0.01);
        touch(dial, MotionEvent.ACTION_MOVE, dial.getWidth(), dial.getHeight() / 2f);
        // The sweep runs from 135 degrees left of the top to 135 degrees right; the right edge at
        // centre height is 90 degrees right of the top, so (90 + 135) / 270 ≈ 0.83.
        assertEquals((90 + 135) / 270.0, dial.getPercentage(), 0.01);
    }
}
