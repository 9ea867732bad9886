/*
 * Shows albums straight from a database cursor, using the same row layout, listener type and
 * filling steps as AlbumsAdapter but with no sorting and no in-memory list. The superclass is
 * built with auto-requery off, so the cursor is not re-queried when its content changes. For each
 * row, bindView turns the cursor's current row into an Album via Album.create and wires the view;
 * newView inflates the layout and binds it before returning it.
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
import java.util.List;

public class AlbumsCursorAdapter extends CursorAdapter {
    private AlbumsAdapter.AdapterClickListener<Album> clickListener;

    public AlbumsCursorAdapter(Context context, Cursor c, AlbumsAdapter.AdapterClickListener<Album> clickListener) {
        super(context, c, false);
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(View v, final Context context, Cursor cursor) {
        // A new Album is built on each bind, so the listeners set below capture the album for the
        // row the cursor is on now, not one from an earlier bind of this view.
        final Album album = Album.create(cursor);
        v.setClickable(true);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickListener.onItemClickListener(album);
            }
        });
        ImageButton btnAdd = (ImageButton) v.findViewById(R.id.list_item_album_btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickListener.onItemAddClickListener(album);
            }
        });
        if(album != null) {
            final TextView txtTitle = (TextView)v.findViewById(R.id.list_item_album_lbl_title);
            final TextView txtSubtitle = (TextView)v.findViewById(R.id.list_item_album_lbl_subtitle);
            final ImageView imgAlbum = (ImageView)v.findViewById(R.id.list_item_album_img_album);

            txtTitle.setText(album.getAlbum());
            // Subtitle and art are filled in from the callback: a null result shows "0 songs", and
            // art is shown only when the path points to an existing file and is cleared otherwise.
            MediaFinder.getSongs(context, album, new MediaFinder.MediaFinderResult<List<Song>>() {
                @Override
                public void finished(List<Song> result) {
                    int numberOfSongs = result != null ? result.size() : 0;
                    txtSubtitle.setText(new StringBuilder().append(numberOfSongs).append(" ").append( numberOfSongs == 1 ? "song" : "songs").toString());
                    if (album != null && album.getAlbumArt() != null) {
                        File imgFile = new File(album.getAlbumArt());
                        if (imgFile.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            imgAlbum.setImageBitmap(myBitmap);
                        } else {
                            imgAlbum.setImageBitmap(null);
                        }
                    } else {
                        imgAlbum.setImageBitmap(null);
                    }
                }
            });
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Binds right away so the view is already filled in when it is returned.
        View v = inflater.inflate(R.layout.list_item_album, null);
        bindView(v, context,cursor);
        return v;
    }
}
