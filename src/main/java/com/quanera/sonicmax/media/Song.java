/*
 * Holds the metadata of one audio row from the Android MediaStore. createSong copies the columns
 * of a cursor's current row into the public fields, and the constructors and accessors let other
 * code build or edit a Song directly. Being Serializable lets whole lists of Songs be written with
 * ObjectOutputStream, as SongQueue.save does for the queue. Two Songs are equal when their ids
 * match, and they sort by display name.
 */
package com.quanera.sonicmax.media;

import android.database.Cursor;
import android.provider.MediaStore;

import com.quanera.sonicmax.util.Helper;

import java.io.Serializable;

/*
 * Wrapper for single song
 */
public class Song implements Serializable, Comparable<Song> {

  /**
   * Serialized Songs only read back into a class declaring this same value; changing it makes a
   * previously saved queue fail to deserialize, which SongQueue.load catches and only logs.
   */
  private static final long serialVersionUID = -408341693587247144L;

  /**
   * MediaStore _ID of the row; equals compares nothing else, so two Songs with the same id count
   * as the same song even if every other field differs.
   */
  public int id;
  /**
   * DISPLAY_NAME value, the only key compareTo sorts on.
   */
  public String name;
  /**
   * DATA column value, which SongQueue.playSong broadcasts as the "data" extra.
   */
  public String data;
  /**
   * SIZE column, the file size in bytes.
   */
  public int size;
  public String mimeType;
  /**
   * TITLE column, returned by toString and broadcast as the "title" extra.
   */
  public String title;
  public String titleKe;
  public long dateAdded;
  public long dateDodified;
  /**
   * DURATION column, which MediaStore gives in milliseconds.
   */
  public int duration;
  public int artistId;
  public int albumId;
  public String album;
  public String artist;
  public String albumArtist;
  public String composer;
  public String bookmark;
  public int year;
  /**
   * TRACK column, which MediaStore encodes with the disc number in the thousands, so 2003 is disc
   * 2, track 3 and plain 3 is track 3 with no disc number.
   */
  public int track;
  public String albumKey;
  public String artistKey;
  /**
   * This flag and the five below are read as integer columns and turned into booleans through
   * Helper.toBool.
   */
  public boolean isDrm;
  public boolean isPodcast;
  public boolean isMusic;
  public boolean isAlarm;
  public boolean isNotification;
  public boolean isRingtone;

  /**
   * Neither createSong nor either constructor assigns this, so it stays null unless other code
   * sets the field.
   */
  public Album albumAlbum;

  /**
   * Creates a Song object from a query cursor.
   *
   * @param audioCursor the query's cursor
   * @return The parsed song
   */
  public static Song createSong(Cursor audioCursor) {
    // The cursor must already be on a row, and its projection must include every column read
    // below, since getColumnIndex returns -1 for a column it lacks.
    Song song = new Song();

    song.id =
            audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media._ID));
    song.data =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
    song.name =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
    song.size =
            audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
    song.mimeType =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
    song.dateAdded =
            audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
    // IS_DRM is stored as an integer, so it goes through Helper.toBool; the other flag columns are
    // read the same way.
    song.isDrm =
            Helper.toBool(audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.IS_DRM)));
    song.dateDodified =
            audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
    song.title =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
    song.titleKe =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.TITLE_KEY));
    song.duration =
            audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
    song.artistId =
            audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
    song.composer =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
    song.albumId =
            audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
    song.track =
            audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
    song.year =
            audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.YEAR));
    song.isRingtone =
            Helper.toBool(audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)));
    song.isMusic =
            Helper.toBool(audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)));
    song.isAlarm =
            Helper.toBool(audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM)));
    song.isNotification =
            Helper.toBool(audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION)));
    song.isPodcast =
            Helper.toBool(audioCursor.getInt(audioCursor.getColumnIndex(MediaStore.Audio.Media.IS_PODCAST)));
    song.bookmark =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.BOOKMARK));
    song.album =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
    song.albumKey =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY));
    song.artist =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
    song.artistKey =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY));
    song.albumArtist =
            audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));

    return song;
  }

  /**
   * Leaves numbers at 0, booleans false and references null; createSong relies on this before
   * filling each field from the cursor.
   */
  public Song() {
  }

  /**
   * The parameter order differs from the field order (for example, artistKey comes before artist
   * and albumKey before album), so callers must follow this signature rather than the field list.
   * albumAlbum is not set here.
   */
  public Song(int id, String data, String name, int size, String mimeType,
              long dateAdded, boolean isDrm, long dateDodified, String title, String titleKe, int duration,
              int artistId, String composer, int albumId, int track, int year, boolean isRingtone,
              boolean isMusic, boolean isAlarm, boolean isNotification, boolean isPodcast, String bookmark,
              String albumArtist, String artistKey, String artist, String albumKey, String album) {

    // Each argument goes into the field of the same name, with no checks, so nulls and negative
    // numbers are kept as given.
    this.id = id;
    this.data = data;
    this.name = name;
    this.size = size;
    this.mimeType = mimeType;
    this.dateAdded = dateAdded;
    this.isDrm = isDrm;
    this.dateDodified = dateDodified;
    this.title = title;
    this.titleKe = titleKe;
    this.duration = duration;
    this.artistId = artistId;
    this.composer = composer;
    this.albumId = albumId;
    this.track = track;
    this.year = year;
    this.isRingtone = isRingtone;
    this.isMusic = isMusic;
    this.isAlarm = isAlarm;
    this.isNotification = isNotification;
    this.isPodcast = isPodcast;
    this.bookmark = bookmark;
    this.albumArtist = albumArtist;
    this.artistKey = artistKey;
    this.artist = artist;
    this.albumKey = albumKey;
    this.album = album;

  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public String getMimeType() {
    return mimeType;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public long getDateAdded() {
    return dateAdded;
  }

  public void setDateAdded(long dateAdded) {
    this.dateAdded = dateAdded;
  }

  public boolean isDrm() {
    return isDrm;
  }

  public void setDrm(boolean isDrm) {
    this.isDrm = isDrm;
  }

  public long getDateDodified() {
    return dateDodified;
  }

  public void setDateDodified(long dateDodified) {
    this.dateDodified = dateDodified;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitleKe() {
    return titleKe;
  }

  public void setTitleKe(String titleKe) {
    this.titleKe = titleKe;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public int getArtistId() {
    return artistId;
  }

  public void setArtistId(int artistId) {
    this.artistId = artistId;
  }

  public String getComposer() {
    return composer;
  }

  public void setComposer(String composer) {
    this.composer = composer;
  }

  public int getAlbumId() {
    return albumId;
  }

  public void setAlbumId(int albumId) {
    this.albumId = albumId;
  }

  public int getTrack() {
    return track;
  }

  public void setTrack(int track) {
    this.track = track;
  }

  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public boolean isRingtone() {
    return isRingtone;
  }

  public void setRingtone(boolean isRingtone) {
    this.isRingtone = isRingtone;
  }

  public boolean isMusic() {
    return isMusic;
  }

  public void setMusic(boolean isMusic) {
    this.isMusic = isMusic;
  }

  public boolean isAlarm() {
    return isAlarm;
  }

  public void setAlarm(boolean isAlarm) {
    this.isAlarm = isAlarm;
  }

  public boolean isNotification() {
    return isNotification;
  }

  public void setNotification(boolean isNotification) {
    this.isNotification = isNotification;
  }

  public boolean isPodcast() {
    return isPodcast;
  }

  public void setPodcast(boolean isPodcast) {
    this.isPodcast = isPodcast;
  }

  public String getBookmark() {
    return bookmark;
  }

  public void setBookmark(String bookmark) {
    this.bookmark = bookmark;
  }

  public String getAlbumArtist() {
    return albumArtist;
  }

  public void setAlbumArtist(String albumArtist) {
    this.albumArtist = albumArtist;
  }

  public String getArtistKey() {
    return artistKey;
  }

  public void setArtistKey(String artistKey) {
    this.artistKey = artistKey;
  }

  public String getArtist() {
    return artist;
  }

  public void setArtist(String artist) {
    this.artist = artist;
  }

  public String getAlbumKey() {
    return albumKey;
  }

  public void setAlbumKey(String albumKey) {
    this.albumKey = albumKey;
  }

  public String getAlbum() {
    return album;
  }

  public void setAlbum(String album) {
    this.album = album;
  }

  @Override
  public String toString() {
    // Any text built from toString shows the title rather than the file name.
    return getTitle();
  }

  @Override
  public boolean equals(Object song) {
    // SongQueue's indexOf and remove(Object) depend on this, so they match by id. For example,
    // with queueRandom holding ids [7, 9, 7], removing a Song with id 7 takes out the first id-7
    // entry only.
    return (((Song) song).getId() == getId());
  }

  @Override
  public int compareTo(Song another) {
    // String.compareTo is case-sensitive and compares character codes, so "Zebra.mp3" sorts before
    // "apple.mp3" because 'Z' (90) is less than 'a' (97). Collections.sort on a list of Songs uses
    // this order.
    return getName().compareTo(another.getName());
  }

}
