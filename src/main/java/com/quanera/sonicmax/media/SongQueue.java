package com.quanera.sonicmax.media;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quanera.sonicmax.NativeAudio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton class for storing Song
 * objects that comprise the playback
 * queue.
 * <p/>
 * Decides which song to play next based on
 * user-specified preferences. (Repeat, Shuffle etc).
 */
public class SongQueue {

  public enum RepeatStatus {
    OFF, REPEAT_ALL, REPEAT_ONE
  }

  /**
   * Both lists hold the same songs. queueRandom is a shuffled copy that is redrawn on every
   * change, and its order is never saved.
   */
  ArrayList<Song> queue;
  ArrayList<Song> queueRandom;
  /**
   * Indexes queueRandom while shuffle is on and queue otherwise.
   */
  int currentSongIndex;
  RepeatStatus repeat;
  boolean shuffle;
  Playlist currentPlaylist;

  private SongQueue() {
    queue = new ArrayList<Song>();
    queueRandom = new ArrayList<Song>();
    currentSongIndex = 0;
    repeat = RepeatStatus.OFF;
    shuffle = false;
    currentPlaylist = null;
  }

  /**
   * The holder class creates the instance on the first getInstance call, and class initialisation
   * makes that creation thread-safe.
   */
  private static class LazyHolder {
    private static SongQueue instance = new SongQueue();
  }

  public static SongQueue getInstance() {
    return LazyHolder.instance;
  }

  public void clear(Context context) {
    queue.clear();
    queueRandom.clear();
    currentPlaylist = null;
    save(context);
  }

  public int addSong(Context context, Song song) {
    Song playing = getPlayingSong();
    queue.add(song);
    queueRandom.add(song);
    Collections.shuffle(queueRandom);
    followPlayingSong(playing);
    save(context);
    // This is the first position of any song with the same id, so re-adding a queued song returns
    // its earlier position.
    return queue.indexOf(song);
  }

  public int addSongs(Context context, List<Song> songs) {
    if (songs != null && !songs.isEmpty()) {
      int size = queue.size();
      Song playing = getPlayingSong();
      queue.addAll(songs);
      queueRandom.addAll(songs);
      Collections.shuffle(queueRandom);
      followPlayingSong(playing);
      save(context);
      // Returns the index of the first added song. For example, adding 3 songs to a queue of 5
      // returns 5, and the new songs sit at 5 to 7. Null or empty input returns -1 and saves
      // nothing.
      return size;
    }
    return -1;
  }

  public void removeSongs(Context context, int pos) {
    Song playing = getPlayingSong();
    // pos is a position in the plain queue, whatever the shuffle setting.
    Song removed = queue.remove(pos);
    // a row before the playing song moves it up by one
    if (pos < currentSongIndex) {
      currentSongIndex--;
    }
    // the shuffled queue has a different order, so remove the same song rather than the same index
    queueRandom.remove(removed);
    Collections.shuffle(queueRandom);
    followPlayingSong(playing);
    save(context);
  }

  /**
   * While shuffling, the current index is a position in queueRandom, which a change redraws: it
   * moves to where the song that was playing now stands, if that song is still queued.
   */
  private void followPlayingSong(Song playing) {
    int pos = queueRandom.indexOf(playing);
    if (isShuffle() && pos != -1) {
      currentSongIndex = pos;
    }
  }

  /**
   * The arguments are positions, and only the plain queue is reordered. Without shuffle the current
   * index follows the moved song, so with the current index at 2, swapSongs(2, 5) moves it to 5;
   * with shuffle it is a position in the shuffled order, which stays as it is.
   */
  public void swapSongs(int songId1, int songId2) {
    if (!isShuffle() && songId1 == currentSongIndex) {
      currentSongIndex = songId2;
    } else if (!isShuffle() && songId2 == currentSongIndex) {
      currentSongIndex = songId1;
    }

    Collections.swap(queue, songId1, songId2);
  }

  @SuppressWarnings("unchecked")
  public ArrayList<Song> getQueue() {
    return (ArrayList<Song>) queue.clone();
  }

  /**
   * Does not save and does not reset currentSongIndex.
   */
  public void setQueue(ArrayList<Song> songs) {
    queue.clear();
    queue.addAll(songs);
    queueRandom.clear();
    queueRandom.addAll(songs);
    Collections.shuffle(queueRandom);
  }

  /**
   * Starts playback only when the player is stopped or paused, and returns whether it did.
   */
  public boolean playSongIfNoSong(Context context, int pos) {
    NativeAudio.GetPlayStateAudioPlayerWrapper();
    Log.d("BBESonicMax", "Trying to play song " + pos + " for state "
            + NativeAudio.wrap_state);
    Log.d("BBESonicMax", "Stop: " + NativeAudio.play_state_stop
            + ", Pause " + NativeAudio.play_state_pause);
    if (NativeAudio.play_state_stop == NativeAudio.wrap_state
            || NativeAudio.play_state_pause == NativeAudio.wrap_state) {
      playSong(context, pos);
      return true;
    }

    return false;
  }

  public void playSong(Context context, int pos) {
    playSong(context, pos, false);
  }

  /**
   * With skipShuffle, pos is taken from the plain queue. While shuffling, it is mapped to the same
   * song's position in the random list so the index stays in that list's terms. currentSongIndex
   * is set even when pos is out of range.
   */
  public void playSong(Context context, int pos, boolean skipShuffle) {
    Song song;
    Log.d("BBESonicMax", "Playing song index - " + pos);
    currentSongIndex = pos;
    if (pos >= 0 && pos < queue.size()) {
      if (!skipShuffle) {
        song = getPlayingQueue().get(pos);
        NativeAudio.getInstance().play(song);
      } else {
        song = queue.get(pos);
        if (isShuffle()) {
          int normalIndex = queueRandom.indexOf(song);
          if (normalIndex != -1) {
            song = queueRandom.get(normalIndex);
            currentSongIndex = normalIndex;
          }
        }
        NativeAudio.getInstance().play(song);
      }
      Intent broadcast = new Intent("com.quanera.sonicmax.PLAY_SONG");
      broadcast.putExtra("title", song.getTitle());
      broadcast.putExtra("artist", song.getArtist());
      broadcast.putExtra("data", song.getData());
      context.sendBroadcast(broadcast);

    }
  }

  /**
   * Wraps from the first song to the last.
   */
  public void playPreviousSong(Context context) {
    currentSongIndex--;
    if (currentSongIndex < 0) {
      currentSongIndex = queue.size() - 1;
    }
    playSong(context, currentSongIndex);
  }

  public void playSongOver(Context context) {
    playSong(context, currentSongIndex);
  }

  public void playNextSong(Context context, boolean manualSkip) {
    // REPEAT_ONE leaves the index alone, so the same song plays again.
    if ((RepeatStatus.OFF == repeat || RepeatStatus.REPEAT_ALL == repeat)) {
      currentSongIndex += 1;
      if (currentSongIndex >= queue.size()) {
        // With repeat off, the natural end of the queue destroys the player, while a manual skip
        // wraps to the first song.
        if ((RepeatStatus.REPEAT_ALL != repeat) && !manualSkip) {
          Log.d("BBESonicMax", "Playlist ended - shutting down");
          NativeAudio.getInstance().destroy();
          return;
        }
        currentSongIndex = 0;

      }
    }
    playSong(context, currentSongIndex);
  }

  /**
   * Only the plain order and the playlist are written; errors are logged and the state stays in
   * memory.
   */
  public void save(Context context) {
    FileOutputStream fos = null;
    try {

      fos = context.openFileOutput("song_queue", Context.MODE_PRIVATE);
      ObjectOutputStream os = new ObjectOutputStream(fos);
      os.writeObject(queue);
      os.close();

      fos = context.openFileOutput("current_playlist", Context.MODE_PRIVATE);
      os = new ObjectOutputStream(fos);
      os.writeObject(currentPlaylist);
      os.close();

    } catch (Exception e) {
      Log.d("BBESonicMax", "Could not save");
    } finally {
      // A write that failed leaves its file open; closing a closed one does nothing.
      try {
        if (fos != null) fos.close();
      } catch (Exception e) {
        Log.d("BBESonicMax", "Could not close");
      }
    }
  }

  @SuppressWarnings("unchecked")
  public void load(Context context) {
    FileInputStream fis = null;
    try {

      fis = context.openFileInput("song_queue");
      ObjectInputStream is = new ObjectInputStream(fis);
      queue = (ArrayList<Song>) is.readObject();
      is.close();
      queueRandom = new ArrayList<Song>();
      queueRandom.addAll(queue);
      // The random order was never saved, so a fresh one is drawn.
      Collections.shuffle(queueRandom);

      fis = context.openFileInput("current_playlist");
      is = new ObjectInputStream(fis);
      currentPlaylist = (Playlist) is.readObject();
      is.close();

    } catch (Exception e) {
      Log.d("BBESonicMax", "Could not load");
    } finally {
      // A read that failed leaves its file open; closing a closed one does nothing.
      try {
        if (fis != null) fis.close();
      } catch (Exception e) {
        Log.d("BBESonicMax", "Could not close");
      }
    }
  }

  public Song getPlayingSong() {
    if (currentSongIndex >= 0 && currentSongIndex < queue.size()) {
      return getPlayingQueue().get(currentSongIndex);
    }
    return null;
  }

  public void getPlayingAlbum(Context context, MediaFinder.MediaFinderResult<Album> callback) {

    Song song = getPlayingSong();
    if (song != null) {
      MediaFinder.getAlbum(context, song.getAlbum(), callback);
    } else {
      callback.finished(null);
    }

  }

  /**
   * Determine which queue is being used.
   */
  private ArrayList<Song> getPlayingQueue() {
    ArrayList<Song> songs;
    if (isShuffle()) {
      Log.d("BBESonicMax", "Using random queue");
      songs = queueRandom;
    } else {
      songs = queue;
    }
    return songs;
  }

  public int getCurrentSongIndex() {
    return currentSongIndex;
  }

  public RepeatStatus getRepeat() {
    return repeat;
  }

  public void setRepeat(RepeatStatus repeat) {
    this.repeat = repeat;
  }

  public boolean isShuffle() {
    return shuffle;
  }

  /**
   * Converts the current index to the same song's position in the list now in use. An index past
   * the end, as after the last song was removed, points at no song and stays as it is.
   */
  public void setShuffle(boolean shuffle) {
    this.shuffle = shuffle;
    if (currentSongIndex >= 0 && currentSongIndex < queue.size()) {
      if (isShuffle()) {
        Song song = queue.get(currentSongIndex);

        int pos = queueRandom.indexOf(song);
        if (pos != -1) {
          song = queueRandom.get(pos);
          currentSongIndex = pos;
        }
      } else {
        Song song = queueRandom.get(currentSongIndex);
        int pos = queue.indexOf(song);
        if (pos != -1) {
          song = queue.get(pos);
          currentSongIndex = pos;
        }
      }
    }
  }

  public Playlist getCurrentPlaylist() {
    return currentPlaylist;
  }

  public void setCurrentPlaylist(Playlist playlist) {
    currentPlaylist = playlist;
  }

}
