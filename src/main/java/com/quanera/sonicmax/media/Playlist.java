/*
 * A named, ordered list of song ids, holding ids rather than Song objects, and sorted by name.
 */
package com.quanera.sonicmax.media;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named list of song ids. Serializable because PlaylistManager and SongQueue save it and
 * fragments pass it in a Bundle. compareTo orders playlists by name.
 */
public class Playlist implements Serializable, Comparable<Playlist> {

    private static final long serialVersionUID = -2750186120379212862L;
    private String name;
    private List<Integer> songIds = new ArrayList<Integer>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getSongIds() {
        // Returns the live list, so adding to or removing from it changes the playlist itself.
        return songIds;
    }

    public void setSongIds(List<Integer> songIds) {
        this.songIds = songIds;
    }

    @Override
    public int compareTo(Playlist playlist) {
        // Both names must be set; a playlist never given a name has null here and compareTo
        // throws.
        return getName().compareTo(playlist.getName());
    }
}
