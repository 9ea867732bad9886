/*
 * Shows the shared SongQueue in a drag-sortable list and lets the user play, remove, reorder,
 * clear or save it as a playlist. Every edit goes to the SongQueue singleton first and is
 * persisted with the activity context. refresh then copies the queue back into the local songs
 * list that the adapter displays. The PLAY_SONG and DRAWER_OPENED broadcasts also trigger refresh,
 * but only between onResume and onPause, when the receivers are registered.
 */
package com.quanera.sonicmax.fragments.drawer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.adapters.SongsQueueAdapter;
import com.quanera.sonicmax.media.Playlist;
import com.quanera.sonicmax.media.PlaylistManager;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;
import com.quanera.sonicmax.util.DragSortListView;
import com.quanera.sonicmax.util.DrawerFragment;

import java.util.ArrayList;
import java.util.Timer;

public class SongQueueFragment extends DrawerFragment {
    
    /**
     * Item ids matched in onContextItemSelected, so the three must stay distinct.
     */
    private static final int MENU_REMOVE = 0;
    private static final int MENU_MOVE_UP = 1;
    private static final int MENU_MOVE_DOWN = 2;
   
    private static SongQueueFragment f;

	Timer timer;
	
	TextView lblSavePlaylist;
	TextView lblClearAll;
	DragSortListView lstSongs;
	/**
	 * Display copy of the queue; refresh clears and refills this same object, since the adapter
	 * holds it.
	 */
	ArrayList<Song> songs;
	SongsQueueAdapter songsAdapter;

    public static SongQueueFragment newInstance() {
        SongQueueFragment f = new SongQueueFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("BBESonicMax", "Destorying NativeAudio");
    }

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister calls in onPause; unregistering a receiver that was never
		// registered throws IllegalArgumentException, so both sides must change together.
		getActivity().registerReceiver(myPlaySongBroadcastReceiver, new IntentFilter("com.quanera.sonicmax.PLAY_SONG"));
		getActivity().registerReceiver(myBroadcastReceiver, new IntentFilter("com.quanera.sonicmax.DRAWER_OPENED"));
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(myPlaySongBroadcastReceiver);
		getActivity().unregisterReceiver(myBroadcastReceiver);	
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("BBESonicMax", "onCreateView - SongQueueFragment -------------------------------------------------------");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_song_queue, container, false);

		Log.d("BBESonicMax", "In SongQueueFragment");

		songs = new ArrayList<Song>();
		
		lblSavePlaylist = (TextView) view.findViewById(R.id.frag_song_queue_lbl_save_playlist);
		lblClearAll = (TextView) view.findViewById(R.id.frag_song_queue_lbl_clear_all);
				
		// songAdapterClickListener is a field initialised with the instance, so it is already set
		// when the adapter is built here.
		songsAdapter = new SongsQueueAdapter(getActivity(), songs, songAdapterClickListener);
		lstSongs = (DragSortListView) view.findViewById(R.id.frag_song_queue_lst);
		lstSongs.setAdapter(songsAdapter);
		registerForContextMenu(lstSongs);
		// Drag-and-drop positions go through the same reorderSong path as the menu moves.
		lstSongs.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				reorderSong(from, to);
			}
		});
		
		lblSavePlaylist.setOnClickListener(savePlaylistOnClickListener);
		lblClearAll.setOnClickListener(clearAllOnClickListener);
		
		refresh();

        return view;
    } // end of onCreateView()
    
    /**
     * The shared queue is changed and saved before refresh reloads the display copy; without
     * refresh the list would keep the old order until the next broadcast.
     */
    private void reorderSong(int from, int to) {
    	SongQueue.getInstance().swapSongs(from, to);
		SongQueue.getInstance().save(getActivity());		
		this.refresh();
    }
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        
    	switch(v.getId()) {
    	case R.id.frag_song_queue_lst:
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        	
        	menu.setHeaderTitle("Options");
            menu.add(0, MENU_REMOVE, 0, "Remove");
            
            // Only moves that stay inside the list are offered. With three songs, position 0 gets
            // Remove and Move down, position 2 gets Remove and Move up, and position 1 gets all
            // three.
            if (info.position > 0) {
                menu.add(0, MENU_MOVE_UP, 0, "Move up");
            }
            if (info.position < songs.size() - 1) {
                menu.add(0, MENU_MOVE_DOWN, 0, "Move down");
            } 	
    		break;
    		
    	default:
    		break;
    	}    	
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Position of the long-pressed row; position ± 1 is always in range here, because
        // onCreateContextMenu added only the moves that allow it.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemId = item.getItemId();
        if (menuItemId == MENU_REMOVE) {
            SongQueue.getInstance().removeSongs(getActivity(), info.position);
            refresh();
        } 
        else if (MENU_MOVE_UP == menuItemId) {
            reorderSong(info.position, info.position - 1);
        } 
        else if (MENU_MOVE_DOWN == menuItemId) {
            reorderSong(info.position, info.position + 1);
        }
        // Returns true for any item, including unknown ids, marking the selection as handled.
        return true;
    }

	View.OnClickListener savePlaylistOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

			alert.setTitle("Enter playlist name");

			final EditText input = new EditText(getActivity());
			alert.setView(input);
			
			// When the queue came from a playlist, its name is filled in so that saving again
			// keeps the same name.
			if (SongQueue.getInstance().getCurrentPlaylist() != null) {
				input.setText(SongQueue.getInstance().getCurrentPlaylist().getName());				
			}

			alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Song ids are read in queue order at the moment Save is pressed, not when
						// the dialog opened.
						String value = input.getText().toString();
						Playlist p = new Playlist();
						p.setName(value);
						
						ArrayList<Integer> ids = new ArrayList<Integer>();
						for (Song s : SongQueue.getInstance().getQueue()) {
							ids.add(s.getId());
						}
						p.setSongIds(ids);						
						
						// The playlist is handed to PlaylistManager and then written out with the
						// activity context.
						PlaylistManager.getInstance().setPlaylist(p);
						PlaylistManager.getInstance().save(getActivity());
					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

			alert.show();
		}
	};

	View.OnClickListener clearAllOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The queue is cleared and persisted first, then refresh empties the displayed list to
			// match.
			SongQueue.getInstance().clear(getActivity());
			refresh();
		}
	};

	SongsQueueAdapter.AdapterClickListener<Song> songAdapterClickListener = new SongsQueueAdapter.AdapterClickListener<Song>() {
		@Override
		public void onItemClickListener(int position, Song s) {
			// Change to the new song
			SongQueue.getInstance().playSong(getActivity(), position, true);
		}

		@Override
		public void onItemRemoveClickListener(int position, Song s) {
			// Removes from the shared queue with the activity context, then reloads the display
			// copy.
			SongQueue.getInstance().removeSongs(getActivity(), position);
			refresh();
		}
	};

	private void refresh() {
		if (songs == null) {
			songs = new ArrayList<Song>();
		}

		songs.clear();
        // The display list gets the queue's Song references in queue order.
        songs.addAll(SongQueue.getInstance().getQueue());
        songsAdapter.notifyDataSetChanged();
	}
	
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("BBESonicMax", "Refreshing in broadcast receiver");
			// Fires on DRAWER_OPENED, so changes made to the queue elsewhere appear when the
			// drawer opens.
			refresh();
		}
    };
    
	private BroadcastReceiver myPlaySongBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Fires on PLAY_SONG, keeping the displayed queue in step with song changes made
			// outside this fragment.
			refresh();
		}
    };
}
