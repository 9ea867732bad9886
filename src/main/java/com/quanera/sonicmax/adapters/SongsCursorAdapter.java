/*
 * Binds song rows straight from a database cursor, building a Song from each row and reusing the
 * song layout, click callbacks and album lookup of the list-based song adapter. newView inflates a
 * fresh row and binds it at once; bindView refills any row, new or recycled, by replacing its
 * listeners and text and requesting the album for its subtitle and artwork.
 */
package com.quanera.sonicmax.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.media.Album;
import com.quanera.sonicmax.media.MediaFinder;
import com.quanera.sonicmax.media.Song;

import java.io.File;

public class SongsCursorAdapter extends CursorAdapter {

    /**
     * Shared callback type from SongsAdapter; it gets the Song made for the row that was tapped.
     */
    private SongsAdapter.AdapterClickListener<Song> clickListener;


    public SongsCursorAdapter(Context context, Cursor c, SongsAdapter.AdapterClickListener<Song> clickListener) {
        // Passing false turns off automatic requery, so the caller must swap or refresh the cursor
        // when the data changes.
        super(context, c, false);
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(final View v, final Context context, Cursor cursor) {
        // Song.createSong reads the cursor at its current position, which CursorAdapter moves to
        // this row before calling bindView.
        final Song song = Song.createSong(cursor);

        v.setClickable(true);
        // Each bind replaces both listeners, so a recycled view reports the song now in the row
        // rather than the one it first showed.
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

        final TextView txtTitle = (TextView)v.findViewById(R.id.list_item_song_lbl_title);
        final TextView txtSubtitle = (TextView)v.findViewById(R.id.list_item_song_lbl_subtitle);
        final ImageView imgAlbum = (ImageView)v.findViewById(R.id.list_item_song_img_album);

        txtTitle.setText(String.valueOf(song.getTrack()));
        txtTitle.setText(song.getTitle());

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

                        // The file is decoded only if the stored path exists; otherwise the image
                        // is cleared.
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

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );
        View v = vi.inflate(R.layout.list_item_song, null);

        // CursorAdapter's getView also calls bindView after newView, so a new row is bound twice
        // from the same cursor row, and the second pass overwrites the first.
        bindView(v, context, cursor);

        return v;
    }
}
