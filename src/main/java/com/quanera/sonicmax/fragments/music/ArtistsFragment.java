/*
 * Shows every artist on the device. From it the user can open an artist's albums, append all of an
 * artist's songs to the play queue, or replace the queue with every song and start playing. The
 * list is fed by a cursor from MediaFinder: refresh asks MediaFinder for the artists and, in its
 * callback, refills the artists list and gives the adapter a fresh cursor from getCursor. refresh
 * runs when the view is built, on each resume, and when a scan-complete broadcast arrives while
 * the fragment is resumed. The adapter's cursor is dropped when the view is destroyed.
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
import com.quanera.sonicmax.adapters.ArtistsAdapter;
import com.quanera.sonicmax.adapters.ArtistsCursorAdapter;
import com.quanera.sonicmax.media.Artist;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;
import com.quanera.sonicmax.util.TabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Artists view
 * Lists all artists on device
 * Clicking on an artist will take you to the {@link com.quanera.sonicmax.fragments.music.AlbumsFragment AlbumsFragment}
 */
public class ArtistsFragment extends TabFragment {

    TextView lblTitle, lblPlayAll;
    ListView lstArtists;
    ImageButton btnHome, btnBack;
    /**
     * Refilled on each refresh from MediaFinder's result. The adapter is built from a cursor, not
     * from this list.
     */
    List<Artist> artists;

    /**
     * Created in onCreateView. refresh and onDestroyView swap its cursor, so they rely on
     * onCreateView having run first.
     */
    ArtistsCursorAdapter artistsAdapter;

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

    ArtistsAdapter.AdapterClickListener<Artist> artistAdapterClickListener = new ArtistsAdapter.AdapterClickListener<Artist>() {
        @Override
        public void onItemClickListener(Artist artist) {
            // A null artist opens nothing.
            if (artist != null) {
                // The chosen artist goes to AlbumsFragment, which then lists only that artist's
                // albums under the artist's name.
                startFragment(AlbumsFragment.newInstance(artist), R.id.flow_item_music_content);
            }
        }

        @Override
        public void onItemAddClickListener(Artist artist) {
            // Appends all of the artist's songs to the queue. The index returned by addSongs is
            // passed to playSongIfNoSong, and the drawer opens only if that call returns true.
            MediaFinder.getSongs(getActivity(), artist, new MediaFinder.MediaFinderResult<List<Song>>() {
                @Override
                public void finished(List<Song> result) {
                    // A null result queues nothing and shows no toast; with 30 songs, the toast
                    // reads "30 songs added to queue".
                    if (result != null) {
                        Toast.makeText(getActivity(), result.size() + " songs added to queue", Toast.LENGTH_SHORT).show();

                        int startIndex = SongQueue.getInstance().addSongs(getActivity(), result);
                        boolean songPlaying = SongQueue.getInstance().playSongIfNoSong(getActivity(), startIndex);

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
            // Play all has no artist scope here: the queue is cleared, refilled with every song on
            // the device and started at index 0.
            MediaFinder.getSongs(getActivity(), new MediaFinder.MediaFinderResult<List<Song>>() {
                @Override
                public void finished(List<Song> result) {
                    if (result != null) {
                        SongQueue.getInstance().clear(getActivity());
                        SongQueue.getInstance().addSongs(getActivity(), result);
                        SongQueue.getInstance().playSong(getActivity(), 0);

                        // The tab broadcast is sent before the drawer broadcast, so the
                        // now-playing tab is chosen as the drawer opens.
                        Intent tabIntent = new Intent("com.quanera.sonicmax.DRAWER_TAB_OPENED");
                        tabIntent.putExtra("tab", "nowplaying");
                        getActivity().sendBroadcast(tabIntent);

                        // Open the drawer
                        Intent drawerIntent = new Intent("com.quanera.sonicmax.OPEN_DRAWER");
                        getActivity().sendBroadcast(drawerIntent);
                    }
                }
            });
        }
    };

    /**
     * Called after scanning library has completed to refresh view
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(getActivity(), "Scan completed", Toast.LENGTH_LONG).show();
            refresh();
        }
    };

    /**
     * No arguments are needed, so an empty bundle is set.
     */
    public static ArtistsFragment newInstance() {
        ArtistsFragment f = new ArtistsFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh uses artists and artistsAdapter, which onCreateView creates before onResume
        // runs.
        refresh();
        Log.d("BBESonicMax", "On resume in ArtistsFragment");
        // Must pair with the unregister in onPause. Unregistering a receiver that is not
        // registered throws.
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
        artistsAdapter.changeCursor(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artists, container, false);

        artists = new ArrayList<Artist>();

        btnHome = (ImageButton) view.findViewById(R.id.frag_artists_btn_home);
        btnHome.setOnClickListener(homeOnClickListener);
        btnBack = (ImageButton) view.findViewById(R.id.frag_artists_btn_back);
        btnBack.setOnClickListener(backOnClickListener);
        lblTitle = (TextView) view.findViewById(R.id.frag_artists_lbl_title);
        lblTitle.setText("Artists");
        lblPlayAll = (TextView) view.findViewById(R.id.frag_artists_lbl_play_all);
        lblPlayAll.setOnClickListener(playAllOnClickListener);

        // Given a cursor at once so rows can show before the refresh callback replaces it.
        artistsAdapter = new ArtistsCursorAdapter(getActivity(), getCursor(), artistAdapterClickListener);

        lstArtists = (ListView) view.findViewById(R.id.frag_artists_lst);
        lstArtists.setAdapter(artistsAdapter);
        refresh();

        return view;
    }

    private void refresh() {
        // The query here uses the application context, while getCursor uses the activity.
        MediaFinder.getArtists(getActivity().getApplicationContext(), new MediaFinder.MediaFinderResult<List<Artist>>() {
            @Override
            public void finished(List<Artist> result) {
                Log.d("BBESonicMax", "In fragments finished");
                // Cleared before adding so a repeated refresh does not list an artist twice.
                artists.clear();
                artists.addAll(result);
                // A fresh cursor is queried each time, so artists found by a scan appear in the
                // list.
                artistsAdapter.changeCursor(getCursor());
            }
        });
    }

    private Cursor getCursor() {
        return MediaFinder.getArtistsCursor(getActivity());
    }
}
