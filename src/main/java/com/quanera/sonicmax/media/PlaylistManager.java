/*
 * Keeps one process-wide map of playlists keyed by name and stores it as one serialized object in
 * a private app file. getInstance() builds the single instance through the holder class on first
 * use. save() writes the whole map, and load() swaps in the stored map only when reading it
 * succeeds.
 */
package com.quanera.sonicmax.media;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class PlaylistManager {
	
	/**
	 * Keyed by name, so setPlaylist replaces any playlist with the same name; load() replaces this
	 * reference as a whole.
	 */
	HashMap<String, Playlist> playlists;
	
	/**
	 * The JVM builds instance when LazyHolder is first touched, which only getInstance() does, and
	 * class initialization runs once even across threads.
	 */
	private static class LazyHolder {
        private static PlaylistManager instance = new PlaylistManager();
    }

	private PlaylistManager() {
		playlists = new HashMap<String, Playlist>();
	}
	
	public static PlaylistManager getInstance() {
    	 return LazyHolder.instance;
	}
	
	public void setPlaylist(Playlist playlist) {
		playlists.put(playlist.getName(), playlist);
	}
	
	public void removePlaylist(Playlist playlist) {
		playlists.remove(playlist.getName());
	}
	
	/**
	 * Returns the live map, not a copy; changes made through it are what save() writes.
	 */
	public HashMap<String, Playlist> getPlaylists() {
		return playlists;
	}
	
	public void save(Context ctx) {
		FileOutputStream fos = null;
		try {
			// MODE_PRIVATE overwrites the file on each save, so it holds only the latest map.
			fos = ctx.openFileOutput("playlist_manager", Context.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(playlists);
			os.close();
		} catch(Exception e) { Log.d("BBESonicMax", "Could not save"); } finally {
			// A write that failed leaves its file open; closing a closed one does nothing.
			try {
				if (fos != null) fos.close();
			} catch(Exception e) { Log.d("BBESonicMax", "Could not close"); }
		}
	}
	
	public void load(Context ctx) {
		FileInputStream fis = null;
		try  {
			fis = ctx.openFileInput("playlist_manager");
			ObjectInputStream is = new ObjectInputStream(fis);
			// The cast is unchecked and assumes the file holds the map save() wrote. If the file
			// is missing, as on first run, or reading fails, the exception is logged and the
			// current map stays.
			playlists = (HashMap<String, Playlist>) is.readObject();
			is.close();
		} catch(Exception e) { Log.d("BBESonicMax", "Could not load"); } finally {
			// A read that failed leaves its file open; closing a closed one does nothing.
			try {
				if (fis != null) fis.close();
			} catch(Exception e) { Log.d("BBESonicMax", "Could not close"); }
		}
	}

}
