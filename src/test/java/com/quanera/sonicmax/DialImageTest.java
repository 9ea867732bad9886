/*
 * Exercises DialImage, whose angle runs from -135 to 135 degrees and maps to a percentage as
 * (angle + 135) / 270. It checks rotateTo, the blended two-argument updateRotation, stopping at
 * the ends and how often the listener is told. A single dial is driven through the whole sequence,
 * so each assertion depends on the angle the step before it left.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;

import com.quanera.sonicmax.util.DialImage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DialImageTest extends AppTest {

    @Test
    public void theDialSweeps270DegreesBlendsMovesAndNeverCrossesItsEnds() {
        DialImage dial = new DialImage(app);
        List<Double> heard = new ArrayList<Double>();
        // Every reported percentage is collected, so later steps can count how many notifications
        // a move produced.
        dial.setListener(new DialImage.DialRotationListener() {
            @Override
            public void onRotation(double percentage) {
                heard.add(percentage);
            }
        });

        // The left end answers rotateTo(0) with -135, yet the percentage read back is 1/270 rather
        // than 0, as asserted.
        assertEquals(-135, dial.rotateTo(0), 0.001);
        assertEquals(1 / 270.0, dial.getPercentage(), 0.001);
        assertEquals(0, dial.rotateTo(0.5f), 0.001);
        assertEquals(0.5, dial.getPercentage(), 0.001);

        // a move is blended with the previous angle, a quarter of the new one
        assertEquals(105, dial.updateRotation(120, 100), 0.001);
        // a jump from one end to the other is ignored
        assertEquals(100, dial.updateRotation(-140, 100), 0.001);
        // crossing the bottom while turning clockwise stops at the end
        dial.updateRotation(-100f);
        // The clockwise crossing stops at 134 degrees: (134 + 135) / 270 is 269/270, just short of
        // the full sweep.
        assertEquals(134 / 270.0 + 0.5, dial.getPercentage(), 0.001);

        // the listener hears only changes of more than 5%
        dial.rotateTo(0.5f);
        // Cleared so that only the notifications from the two moves below are counted.
        heard.clear();
        dial.updateRotation(5f);
        dial.updateRotation(20f);
        // From the middle, 5 degrees is 5/270, about 1.9%, and goes unheard; 20 degrees is about
        // 7.4% and is heard once.
        assertEquals(1, heard.size());
        assertEquals((20 + 135) / 270.0, heard.get(0), 0.001);

        // turning back across the middle at the top is no crossing of the ends
        dial.updateRotation(-3f);
        // Going from 20 back to -3 moves 23 degrees, about 8.5%, so this move is also reported and
        // the count reaches two.
        assertEquals((-3 + 135) / 270.0, dial.getPercentage(), 0.001);
        assertEquals(2, heard.size());
    }
}
