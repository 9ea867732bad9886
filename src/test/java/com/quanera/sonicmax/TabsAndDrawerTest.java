/*
 * Drives MainActivity from start() through its tab buttons, the drawer handle's buttons, Back and
 * two app broadcasts. After each step it asserts which tab view is visible, whether the drawer is
 * open and which page the drawer shows. The second test sends a raw down and up to the drawer
 * itself, so it checks that the drawer lets a tap on a handle button reach that button instead of
 * taking it.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanera.sonicmax.fragments.drawer.NowPlayingFragment;
import com.quanera.sonicmax.fragments.drawer.SongQueueFragment;

import org.junit.Test;

public class TabsAndDrawerTest extends AppTest {

    /**
     * The fragment now in the drawer's content container, which tells a test which page a handle
     * button chose.
     */
    private static Fragment drawerPage(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_drawer_content);
    }

    @Test
    public void tabsSwitchAndTheDrawerOpensOnItsButtonsAndClosesOnBack() {
        MainActivity activity = start();

        activity.btnStore.performClick();
        assertTrue(activity.btnStore.isSelected());
        assertFalse(activity.btnMusic.isSelected());
        assertEquals(View.VISIBLE, activity.viewStore.getVisibility());
        assertEquals(View.GONE, activity.viewMusic.getVisibility());
        activity.btnMusic.performClick();
        assertEquals(View.VISIBLE, activity.viewMusic.getVisibility());
        assertEquals(View.GONE, activity.viewStore.getVisibility());

        activity.sendBroadcast(new Intent("com.quanera.sonicmax.GO_TO_STORE"));
        idleFor(1000);
        assertTrue(activity.btnStore.isSelected());
        assertEquals(View.VISIBLE, activity.viewStore.getVisibility());

        // the handle's buttons: drawer toggle, queue, now playing
        ViewGroup handle = (ViewGroup) activity.drawer.getHandle();
        // These indexes depend on the handle's child order; a reordered handle layout sends the
        // clicks to other buttons.
        handle.getChildAt(1).performClick();
        idleFor(1000);
        assertTrue(activity.drawer.isOpened());
        assertTrue(drawerPage(activity) instanceof SongQueueFragment);
        // The drawer is already open here, so this only checks that a second button swaps the
        // page.
        handle.getChildAt(2).performClick();
        idleFor(1000);
        assertTrue(drawerPage(activity) instanceof NowPlayingFragment);

        // onKeyDown must report Back as consumed while the drawer is open, and the drawer must
        // then be closed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idleFor(1000);
        assertFalse(activity.drawer.isOpened());

        // The same button both opens and closes the drawer, so two clicks must bring it back to
        // closed.
        activity.findViewById(R.id.activity_main_handle_button).performClick();
        idleFor(1000);
        assertTrue(activity.drawer.isOpened());
        activity.findViewById(R.id.activity_main_handle_button).performClick();
        idleFor(1000);
        assertFalse(activity.drawer.isOpened());

        activity.sendBroadcast(new Intent("com.quanera.sonicmax.OPEN_DRAWER"));
        idle();
        assertTrue(activity.drawer.isOpened());
    }

    @Test
    public void aTapOnAButtonOfTheHandleReachesTheButtonNotTheDrawer() {
        MainActivity activity = start();
        View queue = ((ViewGroup) activity.drawer.getHandle()).getChildAt(1);
        activity.drawer.animateOpen();
        idleFor(1000);
        assertTrue(drawerPage(activity) instanceof NowPlayingFragment);

        Rect frame = new Rect();
        queue.getDrawingRect(frame);
        activity.drawer.offsetDescendantRectToMyCoords(queue, frame);
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at one point make a tap, not a drag; they are sent to the
        // drawer, so the test fails if the drawer intercepts them.
        activity.drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, frame.centerX(), frame.centerY(), 0));
        activity.drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, frame.centerX(), frame.centerY(), 0));
        idleFor(1000);
        assertTrue(activity.drawer.isOpened());
        assertTrue(drawerPage(activity) instanceof SongQueueFragment);
    }
}
