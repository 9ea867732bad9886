/*
 * Shows a list of albums, either every album on the device or only those of the artist passed in
 * the arguments. From it the user can open an album's songs, append an album's songs to the play
 * queue, or replace the queue with all songs in scope and start playing. The list is fed by a
 * cursor from MediaFinder: refresh asks MediaFinder for the albums and, in its callback, gives the
 * adapter a fresh cursor from getCursor. The artist field sets the scope alike for the title, the
 * cursor, refresh and play all. refresh runs when the view is built, on each resume, and when a
 * scan-complete broadcast arrives while the fragment is resumed.
 */
package com.quanera.sonicmax.fragments.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.adapters.AlbumsAdapter;
import com.quanera.sonicmax.adapters.AlbumsCursorAdapter;
import com.quanera.sonicmax.media.Album;
import com.quanera.sonicmax.media.Artist;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;
import com.quanera.sonicmax.util.TabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Albums view
 * Lists all albums on device or for a single {@link com.quanera.sonicmax.media.Artist Artist}
 * Clicking on an album will take you to the {@link com.quanera.sonicmax.fragments.music.SongsFragment SongsFragment}
 */
public class AlbumsFragment extends TabFragment {

    /**
     * Read from the arguments in onCreateView. Null means every album on the device; otherwise
     * only this artist's albums and songs are used, and the artist's name is the title.
     */
    Artist artist;
    TextView lblTitle, lblPlayAll;
    ListView lstAlbums;
    /**
     * Refilled on each refresh from MediaFinder's result. The adapter is built from a cursor, not
     * from this list.
     */
    List<Album> albums;
    ImageButton btnHome, btnBack;

    /**
     * Created in onCreateView. refresh and onDestroyView both swap its cursor, so neither may run
     * before onCreateView.
     */
    AlbumsCursorAdapter albumsAdapter;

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

    AlbumsAdapter.AdapterClickListener<Album> albumsAdapterClickListener = new AlbumsAdapter.AdapterClickListener<Album>() {
        @Override
        public void onItemClickListener(Album album) {
            // Opens the clicked album's songs in the music content container.
            startFragment(SongsFragment.newInstance(album), R.id.flow_item_music_content);
        }

        @Override
        public void onItemAddClickListener(Album album) {
            // Appends rather than replaces: the album's songs are added to the queue and the index
            // returned by addSongs is passed to playSongIfNoSong. If 12 songs come back, the toast
            // reads "12 songs added to queue".
            MediaFinder.getSongs(getActivity(), album, new MediaFinder.MediaFinderResult<List<Song>>() {
                @Override
                public void finished(List<Song> result) {
                    // A null result queues nothing and shows no toast.
                    if (result != null) {
                        Toast.makeText(getActivity(), result.size() + " songs added to queue", Toast.LENGTH_SHORT).show();

                        int startIndex = SongQueue.getInstance().addSongs(getActivity(), result);
                        boolean songPlaying = SongQueue.getInstance().playSongIfNoSong(getActivity(), startIndex);

                        // The now-playing tab is selected and the drawer opened only when
                        // playSongIfNoSong returns true. Adding to a queue that is already playing
                        // stays on this view.
                        if (songPlaying) {
                            Intent tabIntent = new Intent("com.quanera.sonicmax.DRAWER_TAB_OPENED");
                            tabIntent.putExtra("tab", "nowplaying");
                            getActivity().sendBroadcast(tabIntent);

                            // Open the drawer
                            Intent drawerIntent = new Intent("com.quanera.sonicmax.OPEN_DRAWER");
                            getActivity().sendBroadcast(drawerIntent);
                        }
                    }
                }
            });
        }
    };

    View.OnClickListener playAllOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Play all replaces the queue: it is cleared, refilled with every song in scope and
            // started from index 0. Then the tab broadcast is sent, followed by the drawer
            // broadcast.
            MediaFinder.MediaFinderResult<List<Song>> listener = new MediaFinder.MediaFinderResult<List<Song>>() {
                @Override
                public void finished(List<Song> result) {
                    if (result != null) {
                        // Clearing first makes index 0 the first song of this result rather than
                        // an older queued song.
                        SongQueue.getInstance().clear(getActivity());
                        SongQueue.getInstance().addSongs(getActivity(), result);
                        SongQueue.getInstance().playSong(getActivity(), 0);

                        Intent tabIntent = new Intent("com.quanera.sonicmax.DRAWER_TAB_OPENED");
                        tabIntent.putExtra("tab", "nowplaying");
                        getActivity().sendBroadcast(tabIntent);

                        // Open the drawer
                        Intent drawerIntent = new Intent("com.quanera.sonicmax.OPEN_DRAWER");
                        getActivity().sendBroadcast(drawerIntent);
                    }
                }
            };

            // Same scope rule as getCursor: with no artist, every song on the device is queued.
            if (artist == null) {
                MediaFinder.getSongs(getActivity(), listener);
            } else {
                MediaFinder.getSongs(getActivity(), artist, listener);
            }
        }
    };

    /**
     * Called after scanning library has completed to refresh view
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only between onResume and onPause, so this refresh happens only while the
            // fragment is resumed.
            Toast.makeText(getActivity(), "Scan completed", Toast.LENGTH_LONG).show();
            refresh();
        }
    };

    public static AlbumsFragment newInstance() {
        return newInstance(null);
    }

    public static AlbumsFragment newInstance(Artist artist) {
        AlbumsFragment f = new AlbumsFragment();

        Bundle args = new Bundle();
        // A null artist is stored as is and read back as null in onCreateView, which gives the
        // all-albums view.
        args.putSerializable("artist", artist);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        // Pairs with the unregister in onPause. Unregistering a receiver that was never registered
        // throws, so these two calls must stay in matching callbacks.
        getActivity().registerReceiver(myBroadcastReceiver,
                new IntentFilter("com.quanera.sonicmax.SCAN_COMPLETE"));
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
        albumsAdapter.changeCursor(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);

        // Read before the title, getCursor and refresh below, since all of them depend on it.
        artist = (Artist) getArguments().getSerializable("artist");

        btnHome = (ImageButton) view.findViewById(R.id.frag_albums_btn_home);
        btnHome.setOnClickListener(homeOnClickListener);
        btnBack = (ImageButton) view.findViewById(R.id.frag_albums_btn_back);
        btnBack.setOnClickListener(backOnClickListener);
        lblTitle = (TextView) view.findViewById(R.id.frag_albums_lbl_title);
        lblTitle.setText(artist == null ? "Albums" : artist.getArtist());
        lblPlayAll = (TextView) view.findViewById(R.id.frag_albums_lbl_play_all);
        lblPlayAll.setOnClickListener(playAllOnClickListener);

        albums = new ArrayList<Album>();
        // Given a cursor at once so the list can show rows before the refresh callback swaps in a
        // new one.
        albumsAdapter = new AlbumsCursorAdapter(getActivity(), getCursor(), albumsAdapterClickListener);

        lstAlbums = (ListView) view.findViewById(R.id.frag_albums_lst);
        lstAlbums.setAdapter(albumsAdapter);
        refresh();

        return view;
    }

    /**
     * The list is refilled in place inside the callback and the adapter then takes a new cursor. The
     * scope follows the same null-artist rule as getCursor.
     */
    private void refresh() {
        if (artist == null) {
            MediaFinder.getAlbums(getActivity(), new MediaFinder.MediaFinderResult<List<Album>>() {
                @Override
                public void finished(List<Album> result) {
                    albums.clear();
                    albums.addAll(result);
                    // A new cursor is queried instead of reusing the old one, so albums found by a
                    // later scan show up.
                    albumsAdapter.changeCursor(getCursor());
                }
            });
        } else {
            MediaFinder.getAlbums(getActivity(), artist, new MediaFinder.MediaFinderResult<List<Album>>() {
                @Override
                public void finished(List<Album> result) {
                    albums.clear();
                    albums.addAll(result);
                    albumsAdapter.changeCursor(getCursor());
                }
            });
        }
    }

    private Cursor getCursor() {
        // Chooses the query by artist: null gives all albums, otherwise only that artist's albums.
        return (artist == null) ? MediaFinder.getAlbumsCursor(getActivity()) : MediaFinder.getAlbumsCursor(getActivity(), artist);
    }
}
