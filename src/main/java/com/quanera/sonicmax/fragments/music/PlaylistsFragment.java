/*
 * Lists the saved playlists held by PlaylistManager and lets the user open one in the songs view,
 * or delete one after a confirmation dialog. Unlike the albums and artists views, there is no
 * cursor. refresh copies the manager's playlists into the list given to the adapter and asks the
 * adapter to redraw. refresh runs when the view is built, on each resume, after a delete, and when
 * a scan-complete broadcast arrives while the fragment is resumed.
 */
package com.quanera.sonicmax.fragments.music;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.quanera.sonicmax.adapters.PlaylistsAdapter;
import com.quanera.sonicmax.media.Playlist;
import com.quanera.sonicmax.media.PlaylistManager;
import com.quanera.sonicmax.util.TabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlists view
 * Clicking on a playlist will take you to the {@link com.quanera.sonicmax.fragments.music.SongsFragment SongsFragment}
 */
public class PlaylistsFragment extends TabFragment {

    TextView lblTitle, lblAddAll;
    ImageButton btnBack, btnHome;
    ListView lstPlaylists;
    PlaylistsAdapter playlistsAdapter;

    /**
     * The list handed to the adapter in onCreateView. refresh refills this same object in place
     * rather than assigning a new list.
     */
    List<Playlist> playlists;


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

    /**
     * Called after scanning library has completed to refresh view
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        // Active only between onResume and onPause, when the receiver is registered.
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(getActivity(), "Scan completed", Toast.LENGTH_LONG).show();
            refresh();
        }
    };

    public static PlaylistsFragment newInstance() {
        PlaylistsFragment f = new PlaylistsFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh reads playlists and playlistsAdapter, which onCreateView creates before onResume
        // runs.
        refresh();
        Log.d("BBESonicMax", "On resume in PlaylistsFragment");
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlists, container, false);

        // Created before the adapter below, which is built on this list.
        playlists = new ArrayList<Playlist>();

        btnHome = (ImageButton) view.findViewById(R.id.frag_playlists_btn_home);
        btnHome.setOnClickListener(homeOnClickListener);
        btnBack = (ImageButton) view.findViewById(R.id.frag_playlists_btn_back);
        btnBack.setOnClickListener(backOnClickListener);
        lblTitle = (TextView) view.findViewById(R.id.frag_playlists_lbl_title);
        lblTitle.setText("Playlists");

        playlistsAdapter = new PlaylistsAdapter(getActivity(), playlists, new PlaylistsAdapter.AdapterClickListener<Playlist>() {
            @Override
            public void onItemClickListener(int position, Playlist playlist) {
                // The playlist is looked up by position in the adapter rather than taken from the
                // playlist argument.
                Playlist p = playlistsAdapter.getItem(position);
                startFragment(SongsFragment.newInstance(p), R.id.flow_item_music_content);
            }

            @Override
            public void onItemRemoveClickListener(int position, final Playlist playlist) {
                // Deletion waits for the Yes button; No only closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Delete playlist")
                        .setMessage("Are you sure you would like to delete your playlist?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Remove, then save so the stored playlists match, then refresh so
                                // the deleted row leaves the list.
                                PlaylistManager.getInstance().removePlaylist(playlist);
                                PlaylistManager.getInstance().save(getActivity());
                                refresh();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        lstPlaylists = (ListView) view.findViewById(R.id.frag_playlists_lst);
        lstPlaylists.setAdapter(playlistsAdapter);
        refresh();

        return view;
    }

    private void refresh() {
        // Cleared first so a deleted playlist is dropped and no playlist is listed twice. The
        // order follows the values of the manager's map.
        playlists.clear();
        playlists.addAll( PlaylistManager.getInstance().getPlaylists().values() );
        // The list was changed directly, so the adapter has to be told to redraw.
        playlistsAdapter.notifyDataSetChanged();
    }
}
