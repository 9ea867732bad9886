/*
 * Shows a music menu with four buttons: artists, albums, songs and playlists. Each click creates a
 * new list fragment and passes it, with the music content container id, to the two-argument
 * startFragment inherited from TabFragment. The buttons are looked up and wired in onCreateView.
 * No fragment is cached, so repeated clicks build new instances every time.
 */
package com.quanera.sonicmax.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.fragments.music.AlbumsFragment;
import com.quanera.sonicmax.fragments.music.ArtistsFragment;
import com.quanera.sonicmax.fragments.music.PlaylistsFragment;
import com.quanera.sonicmax.fragments.music.SongsFragment;
import com.quanera.sonicmax.util.TabFragment;

public class MusicMenuFragment extends TabFragment {


    public MusicMenuFragment() {

    }

    public static MusicMenuFragment newInstance() {

        MusicMenuFragment f = new MusicMenuFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

	ImageButton btnArtists;
	ImageButton btnAlbums;
	ImageButton btnSongs;
	ImageButton btnPlaylists;



    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_music_menu, container, false);
        // Each lookup assumes the layout contains the id. If a button were missing,
        // setOnClickListener would throw NullPointerException.
        btnArtists = (ImageButton)v.findViewById(R.id.fragment_music_btn_artists);
        btnArtists.setOnClickListener(onClickArtists);

        
        btnAlbums = (ImageButton)v.findViewById(R.id.fragment_music_btn_albums);
        btnAlbums.setOnClickListener(onClickAlbums);

        
        btnSongs = (ImageButton)v.findViewById(R.id.fragment_music_btn_songs);
        btnSongs.setOnClickListener(onClickSongs);
        
        btnPlaylists = (ImageButton)v.findViewById(R.id.fragment_music_btn_playlists);
        btnPlaylists.setOnClickListener(onClickPlaylists);
       
       return v;
    }


    /**
     * Every artists click creates a fresh ArtistsFragment rather than reusing an earlier one.
     */
    View.OnClickListener onClickArtists = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Fragment f = ArtistsFragment.newInstance();
            startFragment(f,R.id.flow_item_music_content);

        }
    };

    /**
     * Every albums click likewise creates a new AlbumsFragment for the same container.
     */
    View.OnClickListener onClickAlbums = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Fragment f = AlbumsFragment.newInstance();
            startFragment(f,R.id.flow_item_music_content);

        }
    };
 
    /**
     * Every songs click creates a new SongsFragment for the same container.
     */
    View.OnClickListener onClickSongs = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Fragment f = SongsFragment.newInstance();
            startFragment(f,R.id.flow_item_music_content);

        }
    };
 
    /**
     * Every playlists click creates a new PlaylistsFragment for the same container.
     */
    View.OnClickListener onClickPlaylists = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Fragment f = PlaylistsFragment.newInstance();
            startFragment(f,R.id.flow_item_music_content);

        }
    };

}
