/*
 * Holds one album row from MediaStore, built by create from a cursor or directly through the
 * constructor. The album name is both the sort key and the toString text. Both compareTo and
 * toString therefore return or compare that name, and compareTo needs both albums' names to be
 * non-null.
 */
package com.quanera.sonicmax.media;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.Serializable;

/**
 * One MediaStore albums row. Serializable because a Song holds one and the queue is serialized,
 * and fragments pass it in a Bundle. compareTo orders albums by name.
 */
public class Album implements Serializable, Comparable<Album> {

    /**
     * Fixed so that serialized queues holding albums stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 4402573129946236417L;
    public int id;
    public String album;
    public String albumKey;
    /**
     * Filled from the FIRST_YEAR and LAST_YEAR columns.
     */
    public int minYear;
    public int maxYear;
    public String artist;
    public int artistId;
    public String artistKey;
    public int numberOfSongs;
    /**
     * Holds the ALBUM_ART column's string as read; cursor.getString gives null for a null column.
     */
    public String albumArt;

    /**
     * The cursor must already be positioned on a row of the MediaStore albums table.
     */
    public static Album create(Cursor cursor) {
        // getColumnIndex returns -1 for a column the cursor does not have, and reading index -1
        // throws, so the cursor's projection must include all ten of these columns.
        return new Album(
                cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY)),
                cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums.FIRST_YEAR)),
                cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums.LAST_YEAR)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST)),
                cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST_ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST_KEY)),
                cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART)));
    }

    public Album(int id, String album, String albumKey, int minYear, int maxYear, String artist,
                 int artistId, String artistKey, int numberOfSongs, String albumArt) {
        this.id = id;
        this.album = album;
        this.albumKey = albumKey;
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.artist = artist;
        this.artistId = artistId;
        this.artistKey = artistKey;
        this.numberOfSongs = numberOfSongs;
        this.albumArt = albumArt;
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    @Override
    public String toString() {
        return getAlbum();
    }

    @Override
    public int compareTo(Album album) {
        // String order compares UTF-16 code units, so case matters: "apple" sorts after "Zed".
        return getAlbum().compareTo(album.getAlbum());
    }
}
