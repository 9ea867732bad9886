/*
 * Opens ControlsFragment over MainActivity. Checks that each text field and its seek bar set the
 * same engine value and follow each other, that text which does not parse is ignored, and that the
 * two toggles set their engine flags. Values are read back from NativeAudio and from the array
 * EngineStandIn records.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;

import standins.EngineStandIn;

public class ControlsTest extends AppTest {

    /** The user's finger put down and lifted at the bar's right end. */
    private static void drag(SeekBar bar) {
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth(), bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), bar.getHeight() / 2f);
    }

    @Test
    public void eachFieldAndSeekBarSetsItsEngineValueAndKeepsTheOtherInStep() {
        MainActivity activity = start();
        // Added straight into the content frame, without the drawer; idle runs the commit.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, ControlsFragment.newInstance()).commit();
        idle();
        EditText freq = (EditText) activity.findViewById(R.id.frag_controls_edt_bbe_freq);
        SeekBar freqSeek = (SeekBar) activity.findViewById(R.id.frag_controls_seek_bbe_freq);
        assertEquals(String.valueOf(NativeAudio.getInstance().getBbeFreq()), freq.getText().toString());
        // In this test the progress is five times the frequency: a typed 800 gives 4000, so the
        // maximum of 16000 stands for 3200.
        assertEquals(16000, freqSeek.getMax());

        // typed digit by digit, the field keeps what is typed and the bar follows it
        freq.setText("");
        for (String digit : new String[] {"8", "0", "0"}) {
            freq.append(digit);
        }
        assertEquals("800", freq.getText().toString());
        assertEquals(800.0, EngineStandIn.values()[16], 0);
        assertEquals(4000, freqSeek.getProgress());

        SeekBar m3Freq = (SeekBar) activity.findViewById(R.id.frag_controls_seek_m3_freq);
        drag(m3Freq);
        // m3's right end gives 300, and its field shows the double's text "300.0".
        assertEquals(300.0, EngineStandIn.values()[13], 0);
        assertEquals("300.0", ((EditText) activity.findViewById(R.id.frag_controls_edt_m3_freq)).getText().toString());

        // a level bar gives the negative value that its field shows, and the field's value sets the bar
        SeekBar headroom = (SeekBar) activity.findViewById(R.id.frag_controls_seek_headroom_level);
        EditText headroomField = (EditText) activity.findViewById(R.id.frag_controls_edt_headroom_level);
        drag(headroom);
        // The right end of a level bar is its most negative value: -20 for headroom, -12 for
        // bypass.
        assertEquals(-20.0, EngineStandIn.values()[9], 0);
        assertEquals("-20.0", headroomField.getText().toString());
        drag((SeekBar) activity.findViewById(R.id.frag_controls_seek_bypass_level));
        assertEquals(-12.0, EngineStandIn.values()[8], 0);
        assertEquals("-12.0", ((EditText) activity.findViewById(R.id.frag_controls_edt_bypass_level)).getText().toString());
        headroomField.setText("-12.0");
        // -12.0 gives progress 120, ten steps per unit counted from zero downward, so headroom's
        // -20 is progress 200.
        assertEquals(120, headroom.getProgress());
        assertEquals(-12.0, EngineStandIn.values()[9], 0);

        // text that does not parse changes nothing
        freq.setText("8x0");
        // Still the 800 typed earlier.
        assertEquals(800.0, EngineStandIn.values()[16], 0);
        assertEquals(4000, freqSeek.getProgress());

        ToggleButton process = (ToggleButton) activity.findViewById(R.id.frag_controls_tgl_bbe_process);
        // Flips whatever state the toggle started in; index 0 is 0 when checked and 1 when not.
        process.setChecked(!process.isChecked());
        assertEquals(process.isChecked() ? 0.0 : 1.0, EngineStandIn.values()[0], 0);
        ToggleButton mp = (ToggleButton) activity.findViewById(R.id.frag_controls_tgl_mp_bypass);
        assertFalse(mp.isChecked());
        // performClick toggles the button and fires its listener, which turns mp on in NativeAudio
        // and sets index 4 to 1.
        mp.performClick();
        assertTrue(NativeAudio.getInstance().isMp());
        assertEquals(1.0, EngineStandIn.values()[4], 0);
    }
}
