/*
 * Reads artists, albums and songs from the shared external audio store, and rescans external
 * storage so that store picks up files on disk. Query helpers either return a raw cursor at once,
 * or wrap the query in a block. The block's run() works on an AsyncTask worker thread, and its
 * finished() hands the list to a MediaFinderResult on the main thread. The scanner side is an
 * instance: construct it and call scanMedia(), and the connection callback starts a directory walk
 * that submits every file. The walk and the scanner callbacks share pending, changing it only
 * under the instance lock, until scanDone() sends the completion broadcast.
 */
package com.quanera.sonicmax.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.quanera.sonicmax.util.Helper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParserError")
public class MediaFinder implements MediaScannerConnection.MediaScannerConnectionClient {

	/**
	 * Built in the constructor with this instance as its client; the walk submits files through it
	 * and scanDone() disconnects it.
	 */
	private MediaScannerConnection msc;
	/**
	 * Kept so scanDone() can send the completion broadcast.
	 */
	private Context context;
	/** Files submitted and not yet reported, plus one while the walk runs. */
	private int pending;

    /**
     * Pairs a unit of work with its completion step: execute() stores what run() returns, so
     * finished() can read it back through getObject().
     */
    private static abstract class MediaAsyncBlock<T> {

        private T theObject;

        public MediaAsyncBlock<T> execute() {
            this.theObject = run();
            return this;
        }

        public abstract T run();
        public abstract void finished();

        public void setObject(T object) {
            this.theObject = object;
        }

        public T getObject() {
            return theObject;
        }
    }

    /**
     * Runs only the first block passed: doInBackground calls execute() on a worker thread, and
     * onPostExecute, which AsyncTask calls on the main thread, calls the block's finished(), so
     * result callbacks run on the main thread.
     */
    private static class MediaAsyncTask extends AsyncTask<MediaAsyncBlock<?>, Void, MediaAsyncBlock<?>> {

        @Override
        protected MediaAsyncBlock<?> doInBackground(MediaAsyncBlock<?>... params) {
            return params[0].execute();
        }

        @Override
        protected void onPostExecute(MediaAsyncBlock<?> result) {
            Log.d("BBESonicMax", "In task finished");
            result.finished();
        }
    }

    /**
     * Callback for the asynchronous getters; finished receives the loaded list, or for getAlbum a
     * single album or null.
     */
    public static abstract class MediaFinderResult<T> {
        public abstract void finished(T arr);
    }

	/**
	 * Returns every artist row with all columns in the provider's default order; the query runs on
	 * the calling thread, the result may be null as ContentResolver.query allows, and the caller
	 * owns and must close it.
	 */
	public static Cursor getArtistsCursor(final Context context) {
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;

        Cursor audioCursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        return audioCursor;
    }

	/**
	 * Loads all artists off the main thread and passes the list to result; the list is empty, not
	 * null, when the store has no rows or the query returns null.
	 */
	public static void getArtists(final Context context, final MediaFinderResult<List<Artist>> result) {
        MediaAsyncBlock<List<Artist>> block = new MediaAsyncBlock<List<Artist>>() {
            public List<Artist> run() {
                List<Artist> artists = new ArrayList<Artist>();
                String[] projection = null;
                String selection = null;
                String[] selectionArgs = null;

                Cursor audioCursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                // moveToFirst() is false on an empty cursor, so the do/while runs only when a
                // first row exists and then visits each row once.
                if (audioCursor != null && audioCursor.moveToFirst()) {
                    Log.d("BBESonicMax", "We have an audio cursor");
                    do {
                        Log.d("BBESonicMax", "We have an artists");
                        artists.add(new Artist(audioCursor.getInt(audioCursor.getColumnIndex("_id")), audioCursor.getString(audioCursor.getColumnIndex("artist")), audioCursor.getString(audioCursor.getColumnIndex("artist_key")),
                                audioCursor.getInt(audioCursor.getColumnIndex("number_of_albums")), audioCursor.getInt(audioCursor.getColumnIndex("number_of_tracks"))));
                    } while (audioCursor.moveToNext());
                }
                // Closed on the worker before the list is returned, so no cursor outlives the
                // block.
                if (audioCursor != null) {
                    audioCursor.close();
                }
                return artists;
            }
            public void finished() {
                Log.d("BBESonicMax", "In block finished");
                result.finished(getObject());
            }
        };

        new MediaAsyncTask().execute(block);
	}


    public static Cursor getAlbumsCursor(final Context context) {
        return getAlbumsCursor(context, null, null);
    }

	public static Cursor getAlbumsCursor(final Context context, final Artist artist) {
        return getAlbumsCursor(context, artist, null);
	}

    /**
     * A non-null artist wins over forceAlbumName: with both given only "artist = ?" is applied,
     * and with neither every album comes back. Names go in as selection arguments, so quotes
     * inside a name need no escaping.
     */
    public static Cursor getAlbumsCursor(final Context context, final Artist artist, final String forceAlbumName) {
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;

        if (artist != null) {
            selection = "artist = ?";
            selectionArgs = new String[] { artist.getArtist() };
        } else if (forceAlbumName != null) {
            selection = "album = ?";
            selectionArgs = new String[] { forceAlbumName };
        }

        Cursor audioCursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        return audioCursor;
    }

	public static void getAlbums(Context context, final MediaFinderResult<List<Album>> result) {
		getAlbums(context, null, null, result);
	}
	
	public static void getAlbums(Context context, final Artist artist, final MediaFinderResult<List<Album>> result) {
        getAlbums(context, artist, null, result);
	}

    /**
     * Matches albums by exact name and reports the first row in provider order, or null when
     * nothing matched, so of several albums sharing one name only the first is returned.
     */
    public static void getAlbum(Context context, final String album, final MediaFinderResult<Album> result) {
        MediaFinderResult<List<Album>> toFinished = new MediaFinderResult<List<Album>>() {
            @Override
            public void finished(List<Album> arr) {
                if (!arr.isEmpty()) {
                    result.finished(arr.get(0));
                } else {
                    result.finished(null);
                }
            }
        };
        getAlbums(context, null, album, toFinished);
    }

    /**
     * Same filter rule as getAlbumsCursor: a non-null artist hides the album name; the built list
     * reaches result through finished() on the main thread.
     */
    public static void getAlbums(final Context context, final Artist artist, final String album, final MediaFinderResult<List<Album>> result) {
        MediaAsyncBlock<List<Album>> block = new MediaAsyncBlock<List<Album>>() {
            public List<Album> run() {
                List<Album> albums = new ArrayList<Album>();
                String[] projection = null;

                String selection = null;
                String[] selectionArgs = null;

                if (artist != null) {
                    selection = "artist = ?";
                    selectionArgs = new String[] { artist.getArtist() };
                } else if (album != null) {
                    selection = "album = ?";
                    selectionArgs = new String[] { album };
                }

                Cursor albumsCursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                if (albumsCursor != null && albumsCursor.moveToFirst()) {
                    do {
                        albums.add(new Album(albumsCursor.getInt(albumsCursor.getColumnIndex("_id")), albumsCursor.getString(albumsCursor.getColumnIndex("album")), albumsCursor.getString(albumsCursor.getColumnIndex("album_key")),
                                albumsCursor.getInt(albumsCursor.getColumnIndex("minyear")), albumsCursor.getInt(albumsCursor.getColumnIndex("maxyear")), albumsCursor.getString(albumsCursor.getColumnIndex("artist")),
                                albumsCursor.getInt(albumsCursor.getColumnIndex("artist_id")), albumsCursor.getString(albumsCursor.getColumnIndex("artist_key")),
                                albumsCursor.getInt(albumsCursor.getColumnIndex("numsongs")), albumsCursor.getString(albumsCursor.getColumnIndex("album_art"))));
                    } while (albumsCursor.moveToNext());
                }
                if (albumsCursor != null) {
                    albumsCursor.close();
                }
                return albums;
            }
            public void finished() {
                result.finished(getObject());
            }
        };
        new MediaAsyncTask().execute(block);
    }

	public static Cursor getSongsCursor(final Context context) {
		return getSongsCursor(context, null, null);
	}

	public static Cursor getSongsCursor(final Context context, final Artist artist) {
		return getSongsCursor(context, artist, null);
	}

	public static Cursor getSongsCursor(final Context context, final Album album) {
		return getSongsCursor(context, null, album);
	}

	/**
	 * Filters by artist name, or by album title when artist is null; with both set only the artist
	 * is used. Album filtering compares the title string, so two albums sharing one title give
	 * their songs together.
	 */
	public static Cursor getSongsCursor(final Context context, final Artist artist, final Album album) {
		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;

		if (artist != null) {
			selection = "artist = ?";
			selectionArgs = new String[] { artist.getArtist() };
		} else if (album != null) {
			selection = "album = ?";
			selectionArgs = new String[] { album.getAlbum() };
		}

		Cursor audioCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

		return audioCursor;
	}

    public static void getSongs(Context context, final MediaFinderResult<List<Song>> result) {
        getSongs(context, null, null, result);
    }
	
	public static void getSongs(Context context, final Artist artist, final MediaFinderResult<List<Song>> result) {
        getSongs(context, artist, null, result);
	}
	
	public static void getSongs(Context context, final Album album, final MediaFinderResult<List<Song>> result) {
        getSongs(context, null, album, result);
	}

	/**
	 * Asynchronous form of getSongsCursor with the same filter precedence; each row becomes one
	 * Song built from the named MediaStore columns.
	 */
	public static void getSongs(final Context context, final Artist artist, final Album album, final MediaFinderResult<List<Song>> result) {
        MediaAsyncBlock<List<Song>> block = new MediaAsyncBlock<List<Song>>() {
            public List<Song> run() {
                List<Song> songs = new ArrayList<Song>();
                String[] projection = null;
                String selection = null;
                String[] selectionArgs = null;

                if (artist != null) {
                    selection = "artist = ?";
                    selectionArgs = new String[] { artist.getArtist() };
                } else if (album != null) {
                    selection = "album = ?";
                    selectionArgs = new String[] { album.getAlbum() };
                }

                Cursor songsCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                if (songsCursor != null && songsCursor.moveToFirst()) {
                    do {
                        songsCursor.getColumnCount();

                        songs.add(new Song(songsCursor.getInt(songsCursor.getColumnIndex("_id")), songsCursor.getString(songsCursor.getColumnIndex("_data")), songsCursor.getString(songsCursor.getColumnIndex("_display_name")),
                                songsCursor.getInt(songsCursor.getColumnIndex("_size")), songsCursor.getString(songsCursor.getColumnIndex("mime_type")), songsCursor.getInt(songsCursor.getColumnIndex("date_added")),
                                Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_drm"))), songsCursor.getInt(songsCursor.getColumnIndex("date_modified")), songsCursor.getString(songsCursor.getColumnIndex("title")),
                                songsCursor.getString(songsCursor.getColumnIndex("title_key")), songsCursor.getInt(songsCursor.getColumnIndex("duration")), songsCursor.getInt(songsCursor.getColumnIndex("artist_id")),

                                songsCursor.getString(songsCursor.getColumnIndex("composer")), songsCursor.getInt(songsCursor.getColumnIndex("album_id")), songsCursor.getInt(songsCursor.getColumnIndex("track")),
                                songsCursor.getInt(songsCursor.getColumnIndex("year")), Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_ringtone"))), Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_music"))),
                                Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_alarm"))), Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_notification"))),
                                Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_podcast"))), songsCursor.getString(songsCursor.getColumnIndex("bookmark")),

                                songsCursor.getString(songsCursor.getColumnIndex("artist")), songsCursor.getString(songsCursor.getColumnIndex("artist_key")),
                                songsCursor.getString(songsCursor.getColumnIndex("artist")),
                                songsCursor.getString(songsCursor.getColumnIndex("album_key")), songsCursor.getString(songsCursor.getColumnIndex("album"))));
                    } while (songsCursor.moveToNext());
                }
                if (songsCursor != null) {
                    songsCursor.close();
                }
                return songs;
            }
            public void finished() {
                result.finished(getObject());
            }
	    };
        new MediaAsyncTask().execute(block);
    }

    /**
     * Runs on the calling thread, unlike getSongs. A missing id yields null; if the query matched
     * several rows, the last would be kept, since each pass overwrites song.
     */
    public static Song getSong(Context context, int id) {
        Song song = null;
        String[] projection = null;
        String selection = "_id = ?";
        String[] selectionArgs = new String[] { String.valueOf(id) };

        Cursor songsCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        if (songsCursor != null && songsCursor.moveToFirst()) {
            do {
                songsCursor.getColumnCount();

                song = new Song(songsCursor.getInt(songsCursor.getColumnIndex("_id")), songsCursor.getString(songsCursor.getColumnIndex("_data")), songsCursor.getString(songsCursor.getColumnIndex("_display_name")),
                        songsCursor.getInt(songsCursor.getColumnIndex("_size")), songsCursor.getString(songsCursor.getColumnIndex("mime_type")), songsCursor.getInt(songsCursor.getColumnIndex("date_added")),
                        Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_drm"))), songsCursor.getInt(songsCursor.getColumnIndex("date_modified")), songsCursor.getString(songsCursor.getColumnIndex("title")),
                        songsCursor.getString(songsCursor.getColumnIndex("title_key")), songsCursor.getInt(songsCursor.getColumnIndex("duration")), songsCursor.getInt(songsCursor.getColumnIndex("artist_id")),

                        songsCursor.getString(songsCursor.getColumnIndex("composer")), songsCursor.getInt(songsCursor.getColumnIndex("album_id")), songsCursor.getInt(songsCursor.getColumnIndex("track")),
                        songsCursor.getInt(songsCursor.getColumnIndex("year")), Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_ringtone"))), Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_music"))),
                        Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_alarm"))), Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_notification"))),
                        Helper.toBool(songsCursor.getInt(songsCursor.getColumnIndex("is_podcast"))), songsCursor.getString(songsCursor.getColumnIndex("bookmark")),

                        songsCursor.getString(songsCursor.getColumnIndex("artist")), songsCursor.getString(songsCursor.getColumnIndex("artist_key")),
                        songsCursor.getString(songsCursor.getColumnIndex("artist")),
                        songsCursor.getString(songsCursor.getColumnIndex("album_key")), songsCursor.getString(songsCursor.getColumnIndex("album")));
            } while (songsCursor.moveToNext());
        }
        if (songsCursor != null) {
            songsCursor.close();
        }
        return song;
    }


	
	/**
	 * Playlist
	 */
	
	public static List<Playlist> getPlaylists(final Context context) {
		List<Playlist> playlists = new ArrayList<Playlist>();
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null;

        // loadInBackground() is called directly rather than through a loader manager, so the query
        // runs synchronously on the calling thread.
        CursorLoader cursorLoader = new CursorLoader(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		
		Cursor audioCursor = cursorLoader.loadInBackground();
		if (audioCursor != null && audioCursor.moveToFirst()) {
			while(audioCursor.moveToNext()) {
			}
		}
		
		return playlists;
	}

	
	public static List<Playlist> getPlaylistSongs(final Context context) {
		List<Playlist> playlists = new ArrayList<Playlist>();
		String[] projection = new String[] { "audio_id", "artist", "title", "_id" };
		String selection = null;
		String[] selectionArgs = null;
		
		// As in getPlaylists, the query runs on the calling thread; the projection asks only for
		// these four columns.
		CursorLoader cursorLoader = new CursorLoader(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		
		Cursor audioCursor = cursorLoader.loadInBackground();
		if (audioCursor != null && audioCursor.moveToFirst()) {
			while(audioCursor.moveToNext()) {
			}
		}
		
		return playlists;
	}
	
	/**
	 * Only builds the connection; nothing is scanned until scanMedia() connects it.
	 */
	public MediaFinder(Context context) {
		this.msc = new MediaScannerConnection(context, this);
		this.context = context;
	}
	
	/**
	 * Connecting is asynchronous: the walk starts later, in onMediaScannerConnected().
	 */
	public void scanMedia() {
		this.msc.connect();
	}

	/**
	 * Scans primary external storage, then the fixed secondary mount if it exists; either root is
	 * skipped when absent. The walk runs on a thread of its own, as this callback comes on the
	 * main thread.
	 */
	@Override
	public void onMediaScannerConnected() {
		Log.d("BBESonicMax", "Media scanner connected");
		// Set before any file is submitted, so callbacks for early files can't bring the count to
		// zero while the walk still runs. With two files, for example, the count goes 1, 2, 3 as
		// they are submitted. The two callbacks and the walk's own scanDone() then bring it back
		// to 0 in any order, and only the last of the three broadcasts.
		pending = 1;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				File sdDir = Environment.getExternalStorageDirectory();
				
				
				if (sdDir.exists()) {
					recurScan(sdDir);
				}
				
				sdDir = new File("/mnt/extsd");
				if (sdDir.exists()) {
					recurScan(sdDir);
				}
				
				Log.d("BBESonicMax", "DONE SCANNING");
				// Drops the walk's own unit; it comes after both roots are walked, so the count
				// can't reach zero while files are still being submitted.
				scanDone();
			}
		}).start();
	}

	/**
	 * Once the walk has ended and the scanner has reported every submitted file, the connection
	 * is let go and the broadcast says that indexing has finished. Receivers must listen for this
	 * exact action string.
	 */
	private synchronized void scanDone() {
		// Pre-decrement, then compare: only the call that takes the count from 1 to 0 disconnects
		// and broadcasts.
		if (--pending == 0) {
			msc.disconnect();
			Intent intent = new Intent("com.quanera.sonicmax.SCAN_COMPLETE");
			context.sendBroadcast(intent);
			Log.d("BBESonicMax", "Sending scan complete broadcast");
		}
	}
	
	/**
	 * Depth-first: files are submitted as they are found and each subdirectory is entered at once,
	 * so recursion depth follows directory nesting.
	 */
	private void recurScan(File root) {
		File[] files = root.listFiles();
		// listFiles() returns null when the directory can't be listed, and such a directory is
		// passed over without a log line.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					// Incremented before scanFile and under the same lock as scanDone(), so a
					// callback arriving at once can't decrement a count that doesn't yet include
					// this file.
					synchronized (this) {
						pending++;
					}
					// A null MIME type lets the scanner infer it from the extension; every regular
					// file is sent, not only audio.
					msc.scanFile(files[i].getAbsolutePath(), null);
				} else if (files[i].isDirectory()){
					Log.d("BBESonicMax", "Scanning: " + files[i].getAbsolutePath());
					recurScan(files[i]);
				}
			}
		}
	}

	/**
	 * Called once for each submitted file and may arrive while the walk still runs. It comes even
	 * when uri is null for a file the scanner couldn't add, so failed files still count down.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.d("BBESonicMax", "Media scanner completed");
		scanDone();
	}

	

}
