/*
 * Exercises the queue page: four scanned songs are put into SongQueue, the page is opened through
 * onClickQueue, and taps, the long-press menu, the clear button, the drag handle, save and
 * clear-all are each checked against SongQueue and the rows. rows reads the titles through the
 * page's adapter, while queue() reads SongQueue, so a step that updates one and not the other
 * fails. menu and drag build their touches from the laid-out child views, so they only reach rows
 * that are on screen.
 */
package com.quanera.sonicmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.quanera.sonicmax.media.Playlist;
import com.quanera.sonicmax.media.PlaylistManager;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SongQueuePageTest extends AppTest {

    private MainActivity activity;
    private ListView list;

    private View row(int position) {
        // A null convertView gives a freshly bound row that reflects the adapter's current state,
        // not a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> rows() {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.list_item_song_queue_lbl_title)).getText().toString());
        }
        return titles;
    }

    /** A finger held on the row opens its menu and chooses the item of that title; gives the menu's items. */
    private List<String> menu(int position, String title) {
        // getChildAt counts from the first visible row; with four rows and the list at its top, it
        // matches the adapter position.
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, y);
        // Holding for a second passes the long-press timeout before the finger lifts, which opens
        // the popup.
        idleFor(1000);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() / 2f, y);
        ListPopupWindow popup = org.robolectric.Shadows.shadowOf(app).getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        List<String> items = new ArrayList<String>();
        ListAdapter adapter = popup.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                items.add(adapter.getItem(i).toString());
            }
        }
        // the first row of the popup is its header
        popup.performItemClick(items.indexOf(title) + 1);
        idle();
        return items;
    }

    private void drag(int from, int to) {
        // The handle's drawing rect is moved into the list's coordinates so that the down event
        // lands on the handle itself.
        View handle = list.getChildAt(from).findViewById(R.id.drag);
        Rect frame = new Rect();
        handle.getDrawingRect(frame);
        list.offsetDescendantRectToMyCoords(handle, frame);
        View target = list.getChildAt(to);
        long now = SystemClock.uptimeMillis();
        // All three events share one time; the move and the up land 5 px below the target row's
        // top, inside that row.
        for (MotionEvent event : new MotionEvent[] {
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, frame.centerX(), frame.centerY(), 0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, frame.centerX(), target.getTop() + 5, 0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, frame.centerX(), target.getTop() + 5, 0)}) {
            list.dispatchTouchEvent(event);
        }
        idle();
    }

    @Test
    public void theQueuePageEditsAndPlaysTheQueue() throws Exception {
        wav("a.wav", 5, "Alpha", "Ann", "First");
        wav("b.wav", 5, "Beta", "Ann", "First");
        wav("c.wav", 5, "Gamma", "Bob", "Second");
        wav("d.wav", 5, "Delta", "Bob", "Second");
        // Scan order puts Delta before Gamma, so songs.get(0) is Alpha and songs.get(2) is Delta,
        // which is what the saved ids below rely on.
        List<Song> songs = scan(4);
        activity = start();
        SongQueue.getInstance().addSongs(activity, songs);
        Playlist current = new Playlist();
        current.setName("Road");
        SongQueue.getInstance().setCurrentPlaylist(current);
        activity.onClickQueue(null);
        idleFor(1000);
        list = (ListView) activity.findViewById(R.id.frag_song_queue_lst);
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma"), rows());

        // a tap plays that row, and the row is marked
        row(2).performClick();
        idle();
        // Row 2 is Delta, the third title in the list.
        assertEquals("Delta", SongQueue.getInstance().getPlayingSong().getTitle());
        assertEquals(NativeAudio.play_state_play, state());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.list_item_song_queue_img_now_playing).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.list_item_song_queue_img_now_playing).getVisibility());

        // a long press opens the row's menu: move down, move up, remove; the first row has no "Move up"
        assertEquals(Arrays.asList("Remove", "Move down"), menu(0, "Move down"));
        assertEquals(Arrays.asList("Beta", "Alpha", "Delta", "Gamma"), queue());
        // After the move down, the queue is Beta, Alpha, Delta, Gamma; row 2 is Delta, and moving
        // it up gives Beta, Delta, Alpha, Gamma.
        menu(2, "Move up");
        assertEquals(Arrays.asList("Beta", "Delta", "Alpha", "Gamma"), queue());
        // removing a row before the playing song keeps its mark, and next plays the song after it
        menu(0, "Remove");
        // Beta was at index 0 before the playing Delta, so Delta's index has to drop from 1 to 0
        // to keep it current.
        assertEquals(Arrays.asList("Delta", "Alpha", "Gamma"), rows());
        assertEquals("Delta", playing());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.list_item_song_queue_img_now_playing).getVisibility());
        SongQueue.getInstance().playNextSong(activity, true);
        assertEquals("Alpha", playing());

        // the clear button removes its row
        row(2).findViewById(R.id.list_item_song_queue_btn_clear).performClick();
        idle();
        // Row 2 was Gamma; removing it leaves Delta and Alpha.
        assertEquals(Arrays.asList("Delta", "Alpha"), queue());
        assertEquals(Arrays.asList("Delta", "Alpha"), rows());

        // a row dragged by its handle and dropped on another swaps with it
        drag(0, 1);
        assertEquals(Arrays.asList("Alpha", "Delta"), queue());
        assertEquals(Arrays.asList("Alpha", "Delta"), rows());

        // save asks for a name, pre-filled with the current playlist's
        activity.findViewById(R.id.frag_song_queue_lbl_save_playlist).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's only view is the name field.
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("Road", name.getText().toString());
        name.setText("Trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Playlist saved = PlaylistManager.getInstance().getPlaylists().get("Trip");
        // The ids are stored in queue order: Alpha is songs.get(0) and Delta is songs.get(2).
        assertEquals(Arrays.asList(songs.get(0).getId(), songs.get(2).getId()), saved.getSongIds());
        newProcess();
        // After a new process the playlists come back only through an explicit load.
        PlaylistManager.getInstance().load(app);
        assertTrue(PlaylistManager.getInstance().getPlaylists().containsKey("Trip"));

        activity.findViewById(R.id.frag_song_queue_lbl_clear_all).performClick();
        // Both checks run without idling, so clear-all has to empty the queue and the adapter at
        // once.
        assertTrue(SongQueue.getInstance().getQueue().isEmpty());
        assertTrue(rows().isEmpty());
    }

    /**
     * A local overload so that shadowOf(dialog) gives the ShadowAlertDialog with getView; the
     * other shadow calls are written fully qualified.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
