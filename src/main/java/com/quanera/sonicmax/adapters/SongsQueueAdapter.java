/*
 * Displays the play queue as rows with title, album name, artwork and a marker on the song that is
 * playing, and reports taps and remove-button presses together with the row's position. getView
 * reuses or inflates a queue row, reads the song at that position from the list it was given,
 * compares it with the SongQueue singleton's playing song, and asks MediaFinder for the album to
 * fill the subtitle and image.
 */
package com.quanera.sonicmax.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.media.Album;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Song;
import com.quanera.sonicmax.media.SongQueue;

import java.io.File;
import java.util.List;

public class SongsQueueAdapter extends ArrayAdapter<Song> {

    /**
     * Callbacks carry the list position as well as the song, so a receiver can act on that exact
     * queue entry.
     */
    public static abstract class AdapterClickListener<T> {

        public abstract void onItemClickListener(int position, T item);

        public abstract void onItemRemoveClickListener(int position, T item);
    }

    /**
     * The list handed to the superclass; getView reads it by position.
     */
    private List<Song> items;
    private Context context;
    private AdapterClickListener<Song> clickListener;

    public SongsQueueAdapter(Context context, List<Song> items, AdapterClickListener<Song> clickListener) {
        super(context, R.layout.list_item_song, items);
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_song_queue, null);
        }

        // position is final so the listeners below can capture it; they are replaced on every
        // call, so a recycled row reports its current position and song.
        final Song song = items.get(position);
        v.setClickable(true);
        // A long press reaches the list, which opens its context menu for this row.
        v.setLongClickable(true);
        // A plain tap reports the position and song to the listener, which must be non-null.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClickListener(position, song);
            }
        });

        if (song != null) {
            final TextView txtTitle = (TextView)v.findViewById(R.id.list_item_song_queue_lbl_title);
            final TextView txtSubtitle = (TextView)v.findViewById(R.id.list_item_song_queue_lbl_subtitle);
            final ImageView imgAlbum = (ImageView)v.findViewById(R.id.list_item_song_queue_img_album);
            final ImageView imgNowPlaying = (ImageView)v.findViewById(R.id.list_item_song_queue_img_now_playing);
            ImageButton btnClear = (ImageButton)v.findViewById(R.id.list_item_song_queue_btn_clear);


            txtTitle.setText(song.getTitle());

            // The marker is matched by song id, not by object, and stays hidden when nothing is
            // playing.
            if (SongQueue.getInstance().getPlayingSong() != null && song.getId() == SongQueue.getInstance().getPlayingSong().getId()) {
                imgNowPlaying.setVisibility(View.VISIBLE);
            } else {
                imgNowPlaying.setVisibility(View.GONE);
            }

            MediaFinder.getAlbum(
                    context,
                    song.getAlbum(),
                    new MediaFinder.MediaFinderResult<Album>() {
                        @Override
                        public void finished(Album album) {
                            // A missing album name clears the subtitle that a recycled row had.
                            if (album != null && album.getAlbum() != null) {
                                txtSubtitle.setText(album.getAlbum());
                            } else {
                                txtSubtitle.setText("");
                            }

                            // Artwork is decoded only when the stored path names an existing file;
                            // otherwise the image is cleared.
                            if (album != null && album.getAlbumArt() != null) {
                                File imgFile = new  File(album.getAlbumArt());
                                if(imgFile.exists()){
                                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                    imgAlbum.setImageBitmap(myBitmap);
                                } else {
                                    imgAlbum.setImageBitmap(null);
                                }
                            } else {
                                imgAlbum.setImageBitmap(null);
                            }
                        }
                    }
            );

            // Remove reports the same position and song as a row tap, letting the receiver delete
            // that entry.
            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemRemoveClickListener(position, song);
                }
            });
        }

        return v;
    }
}
