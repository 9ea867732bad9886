/*
 * Holds one artist row from the platform's audio media store: id, name, key, album count and track
 * count. create builds an instance from the cursor's current row by column name. It is
 * Serializable so it can be stored in fragment arguments. toString and compareTo both use the
 * name, so lists sort and display by artist name.
 */
package com.quanera.sonicmax.media;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.Serializable;

public class Artist implements Serializable, Comparable<Artist>{

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 6605339834152919412L;
    public int id;
    public String artist;
    public String artistKey;
    public int numberOfAlbums;
    public int numberOfTracks;

    /**
     * Reads the current row only, so the cursor must already be positioned on a row of a query
     * whose projection includes these five artist columns.
     */
    public static Artist create(Cursor audioCursor) {

        Artist artist = new Artist(
                audioCursor.getInt(
                        audioCursor
                                .getColumnIndex(MediaStore.Audio.Artists._ID)),
                audioCursor
                        .getString(audioCursor
                                .getColumnIndex(MediaStore.Audio.Artists.ARTIST)),
                audioCursor
                        .getString(audioCursor
                                .getColumnIndex(MediaStore.Audio.Artists.ARTIST_KEY)),
                audioCursor
                        .getInt(
                                audioCursor
                                        .getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS)),
                audioCursor
                        .getInt(
                                audioCursor
                                        .getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)));
        return artist;
    }

    public Artist() {
    }

    public Artist(int id, String artist, String artistKey, int numberOfAlbums,
                  int numberOfTracks) {
        this.id = id;
        this.artist = artist;
        this.artistKey = artistKey;
        this.numberOfAlbums = numberOfAlbums;
        this.numberOfTracks = numberOfTracks;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumberOfAlbums() {
        return numberOfAlbums;
    }

    public void setNumberOfAlbums(int numberOfAlbums) {
        this.numberOfAlbums = numberOfAlbums;
    }

    public int getNumberOfTracks() {
        return numberOfTracks;
    }

    public void setNumberOfTracks(int numberOfTracks) {
        this.numberOfTracks = numberOfTracks;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtistKey() {
        return artistKey;
    }

    public void setArtistKey(String artistKey) {
        this.artistKey = artistKey;
    }

    @Override
    public String toString() {
        // Returns the raw name, which may be null.
        return getArtist();
    }

    @Override
    public int compareTo(Artist artist) {
        // Uses String ordering, which is case-sensitive, so "Zed" sorts before "abba"; a null name
        // on either side throws NullPointerException.
        return getArtist().compareTo(artist.getArtist());
    }
}
