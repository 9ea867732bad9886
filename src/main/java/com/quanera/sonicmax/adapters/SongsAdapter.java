/*
 * Shows songs as rows with a title, album name and album art, and forwards taps on a row or its
 * add button to a listener the caller supplies. generateDelegateRows sorts the list in place, then
 * adds one DelegateRow per song with its index; each row's generateView binds a song layout and
 * asks MediaFinder for the song's album to fill the subtitle and artwork. getItemItem reads the
 * same sorted list. The nested AdapterClickListener is also the callback type of
 * SongsCursorAdapter.
 */
package com.quanera.sonicmax.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.media.Album;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Song;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SongsAdapter extends DelegateViewAdapter<Song> {

    private List<Song> items;
    private Context context;
    /**
     * Receives both row taps and add-button taps; it is called with no null check, so it must be
     * non-null.
     */
    private AdapterClickListener<Song> clickListener;

    /**
     * Two callbacks, one for selecting a song and one for its add button, each given the song
     * bound to the tapped row.
     */
    public static abstract class AdapterClickListener<T> {

        public abstract void onItemClickListener(T item);

        public abstract void onItemAddClickListener(T item);
    }

    public SongsAdapter(Context context, List<Song> items, AdapterClickListener<Song> clickListener) {
        super(context);
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void generateDelegateRows() {
        if (items != null) {
            // Sorting happens before rows are built and changes the caller's list, so row indices
            // and getItemItem positions both follow Song's natural order, not the order passed in.
            Collections.sort(items);

            for (int i = 0; i < items.size(); i++) {
                add(new DelegateRow<Song>(items.get(i), i) {
                    @Override
                    public View generateView(final Song song, View convertView) {
                        LayoutInflater vi = (LayoutInflater) context.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE
                        );
                        View v = convertView;

                        if (v == null) {
                            v = vi.inflate(R.layout.list_item_song, null);
                        }

                        // Listeners are replaced on every bind, so a recycled view reports the
                        // song it now shows; they are set before the null check, so a null song is
                        // passed on to the listener.
                        v.setClickable(true);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickListener.onItemClickListener(song);
                            }
                        });

                        ImageButton btnAdd = (ImageButton)v.findViewById(R.id.list_item_song_btn_add);
                        btnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickListener.onItemAddClickListener(song);
                            }
                        });

                        if (song != null) {
                            final TextView txtTitle = (TextView)v.findViewById(R.id.list_item_song_lbl_title);
                            final TextView txtSubtitle = (TextView)v.findViewById(R.id.list_item_song_lbl_subtitle);
                            final ImageView imgAlbum = (ImageView)v.findViewById(R.id.list_item_song_img_album);

                            txtTitle.setText(String.valueOf(song.getTrack()));
                            txtTitle.setText(song.getTitle());

                            // The album lookup is keyed by song.getAlbum(), and the result
                            // callback writes into the views found above for this row.
                            MediaFinder.getAlbum(
                                    context,
                                    song.getAlbum(),
                                    new MediaFinder.MediaFinderResult<Album>() {
                                        @Override
                                        public void finished(Album album) {
                                            if (album != null && album.getAlbum() != null) {
                                                txtSubtitle.setText(album.getAlbum());
                                            }

                                            // Art is decoded from the stored path only when that
                                            // file exists; a missing path or file clears the
                                            // image, so a recycled row shows no earlier artwork.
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
                        }

                        return v;
                    }
                });
            }
        }
    }

    @Override
    public Song getItemItem(int position) {
        return items.get(position);
    }
}
