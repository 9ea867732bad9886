/*
 * Shows one list of songs, either every song, one artist's, one album's or one playlist's, chosen
 * by which argument the factory methods stored. onCreateView reads the arguments, sets the title
 * and attaches either a cursor-backed adapter or an adapter over the in-memory songs list, then
 * calls refresh. refresh fills songs and, for cursor views, swaps in a fresh cursor. It runs again
 * on each resume and whenever a scan-complete broadcast arrives while the fragment is resumed.
 * Tapping a song replaces the play queue with songs and plays from the tapped position.
 */
package com.quanera.sonicmax.fragments.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.adapters.SongsAdapter;
import com.quanera.sonicmax.adapters.SongsCursorAdapter;
import com.quanera.sonicmax.media.Album;
import com.quanera.sonicmax.media.Artist;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Playlist;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;
import com.quanera.sonicmax.util.TabFragment;

import java.util.ArrayList;
import java.util.List;

public class SongsFragment extends TabFragment {

    /**
     * Stores all three filters as serializable arguments so they survive fragment recreation; the
     * public overloads pass at most one non-null value.
     */
    private static SongsFragment newInstance(Artist artist, Album album, Playlist playlist) {
        SongsFragment f = new SongsFragment();
        Bundle args = new Bundle();
        args.putSerializable("artist", artist);
        args.putSerializable("album", album);
        args.putSerializable("playlist", playlist);
        f.setArguments(args);

        return f;
    }

    public static SongsFragment newInstance() {
        return SongsFragment.newInstance(null, null, null);
    }

    public static SongsFragment newInstance(Artist artist) {
        return SongsFragment.newInstance(artist, null, null);
    }

    public static SongsFragment newInstance(Album album) {
        return SongsFragment.newInstance(null, album, null);
    }

    public static SongsFragment newInstance(Playlist playlist) {
        return SongsFragment.newInstance(null, null, playlist);
    }


    TextView lblTitle;
	ListView lstSongs;
	ImageButton btnBack;
    ImageButton btnHome;
	Artist artist;
	Album album;
	Playlist playlist;
    TextView lblAddAll;
    /**
     * Shared by both adapters, refresh and the click listener, so it is only cleared and refilled
     * in place, never reassigned after onCreateView.
     */
    List<Song> songs;
	View.OnClickListener homeOnClickListener = new View.OnClickListener() {
		@Override
        public void onClick(View v) {
			popToRoot();
		}
	};
	View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
        public void onClick(View v) {
            getActivity().onBackPressed();
		}
	};


    SongsAdapter.AdapterClickListener<Song> songsAdapterClickListener = new SongsAdapter.AdapterClickListener<Song>() {
        @Override
        public void onItemClickListener(Song song) {
			// The queue is cleared first so it holds exactly the shown list, in shown order,
			// rather than appending to what was queued before.
			SongQueue.getInstance().clear(getActivity());
			SongQueue.getInstance().addSongs(getActivity(), songs);

			if (playlist!=null){SongQueue.getInstance().setCurrentPlaylist(playlist);}

			Log.d("BBESonicMax", "SongFragment SONG - " + song);
            Log.d("BBESonicMax", "SongFragment SONGS size - " + songs.size());
            // The position in songs becomes the queue index because the queue was just built from
            // songs; for example, tapping the third of ten songs plays index 2.
            int index = songs.indexOf(song);
            SongQueue.getInstance().playSong(getActivity(), index);
            // Asks whatever listens for this action to switch to the now-playing tab.
            Intent intentOpenTab = new Intent("com.quanera.sonicmax.DRAWER_TAB_OPENED");
            intentOpenTab.putExtra("tab", "nowplaying");
            getActivity().sendBroadcast(intentOpenTab);
        }

        @Override
        public void onItemAddClickListener(Song song) {
            // Appends one song without clearing, unlike a row tap.
            SongQueue.getInstance().addSong(getActivity(),song);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // Registered only while resumed; onPause must unregister the same receiver object, or a
        // later unregister or register would not match.
        getActivity().registerReceiver(myBroadcastReceiver, new IntentFilter("com.quanera.sonicmax.SCAN_COMPLETE"));
    }


    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * The list's cursor is closed with its view; the next view opens its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a playlist view has no cursor
        if (songsAdapter != null) {
            songsAdapter.changeCursor(null);
        }
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows a toast, then reloads so newly scanned songs appear.
            Toast.makeText(getActivity(), "Scan completed", Toast.LENGTH_LONG).show();
            refresh();
        }
    };
    SongsAdapter songsPlaylistAdapter;
    SongsCursorAdapter songsAdapter;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_songs, container, false);

		// Absent filters come back as null, and the null checks below rely on that.
		artist = (Artist) getArguments().getSerializable("artist");
		album = (Album) getArguments().getSerializable("album");
        playlist = (Playlist) getArguments().getSerializable("playlist");
		
		btnHome = (ImageButton) v.findViewById(R.id.frag_songs_btn_home);
		btnHome.setOnClickListener(homeOnClickListener);		
		
		btnBack = (ImageButton) v.findViewById(R.id.frag_songs_btn_back);
        btnBack.setOnClickListener(backOnClickListener);

        lblTitle = (TextView) v.findViewById(R.id.frag_songs_lbl_title);
		
		// Title follows the same priority as the query: artist, then album, then playlist, then
		// the fixed text.
		if (artist != null){
			lblTitle.setText(artist.getArtist());
		} else if (album != null){
			lblTitle.setText(album.getAlbum());
		} else if (playlist!=null){
            lblTitle.setText(playlist.getName());
		} else{
			lblTitle.setText("Songs");
		}

        lblAddAll = (TextView) v.findViewById(R.id.frag_songs_lbl_add_all);

        // A new list is made for each view, and the adapters below hold this same instance.
        songs = new ArrayList<Song>();
        songsPlaylistAdapter = new SongsAdapter(getActivity(), songs, songsAdapterClickListener);
        lstSongs = (ListView) v.findViewById(R.id.frag_songs_lst);

        // Playlists are shown from an in-memory list, everything else from a cursor
        if (playlist!=null){
            songsPlaylistAdapter = new SongsAdapter(getActivity(), songs, songsAdapterClickListener);
            lstSongs.setAdapter(songsPlaylistAdapter);
        }else{
            // The cursor from getCursor is handed straight to the adapter, which then owns it
            // until changeCursor replaces it.
            songsAdapter = new SongsCursorAdapter(getActivity(), getCursor(), songsAdapterClickListener);
            lstSongs.setAdapter(songsAdapter);
        }

        // Loads the data once the adapter is set, so the callback's cursor swap has an adapter to
        // act on.
        refresh();

		return v;
	}

    private void refresh() {
        // Receives the query result through finished. It copies the songs into the shared list and
        // swaps in a newly opened cursor, so the tap listener and the list rows see the same data.
        MediaFinder.MediaFinderResult<List<Song>> result = new MediaFinder.MediaFinderResult<List<Song>>()
				{
					@Override
		            public void finished(List<Song> result)
					{
						if (songs != null)
						{
                            songs.clear();
                            songs.addAll(result);
                            songsAdapter.changeCursor(getCursor());
						}
					}
				};
		// Filter priority matches getCursor and the title: with no filter every song is queried,
		// otherwise the first non-null of artist, album, playlist.
		if (artist == null && album == null && playlist==null)
			MediaFinder.getSongs(getActivity(), result);
		else if (artist!=null)
			MediaFinder.getSongs(getActivity(), artist, result);
		else if (album != null)
			MediaFinder.getSongs(getActivity(), album, result);
        else if (playlist!=null){
            // Playlists are resolved one id at a time into the in-memory list; for ids 5, 9, 12
            // with 9 missing, songs ends with two entries.
            List<Integer> songsarray = playlist.getSongIds();

            songs.clear();
            for (Integer i: songsarray) {
                Song s1 = MediaFinder.getSong(getActivity(), i);
                // a song gone from the device since the playlist was saved is left out
                if (s1 != null) {
                    songs.add(s1);
                }
                // Notifying inside the loop redraws the list after each id, so rows appear as they
                // resolve.
                songsPlaylistAdapter.notifyDataSetChanged();
                Log.d("BBESonicMax", "SONGSFRAGMENT Songs size for playlist - " + songs.size());
            }
        }
	}

	/**
	 * Opens a new cursor for the current filter; with only a playlist set it returns null, since
	 * playlists use the in-memory list.
	 */
	private Cursor getCursor()
	{
        Cursor cursor = null;
        if (artist == null && album == null && playlist==null)
			cursor = MediaFinder.getSongsCursor(getActivity());
		else if (artist!=null)
			cursor = MediaFinder.getSongsCursor(getActivity(), artist);
		else if (album != null)
			cursor = MediaFinder.getSongsCursor(getActivity(), album);
        else if (playlist!=null){
        }

		return cursor;
	}
}
