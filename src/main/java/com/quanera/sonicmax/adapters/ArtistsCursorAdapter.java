/*
 * Shows artists from a database cursor using the artist row layout and ArtistsAdapter's listener
 * type, with no sorting and no list held in memory. Auto-requery is off in the superclass
 * constructor. bindView builds an Artist from the cursor's current row and sets the row and
 * add-button listeners. It then asks MediaFinder for the artist's albums to show their count and
 * the first album's art. newView inflates the layout and binds it at once.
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
import com.quanera.sonicmax.media.Artist;
import com.quanera.sonicmax.media.MediaFinder;

import java.io.File;
import java.util.List;

public class ArtistsCursorAdapter extends CursorAdapter {
    private ArtistsAdapter.AdapterClickListener<Artist> clickListener;

    public ArtistsCursorAdapter(Context context, Cursor c, ArtistsAdapter.AdapterClickListener<Artist> clickListener) {
        super(context, c, false);
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(View v, final Context context, Cursor cursor) {
        // Built fresh on each bind so the listeners below capture this row's artist, not one left
        // from a recycled view's earlier bind.
        final Artist artist = Artist.create(cursor);
        // Listeners are replaced on each bind because views are reused across cursor rows.
        v.setClickable(true);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickListener.onItemClickListener(artist);
            }
        });
        ImageButton btnAdd = (ImageButton) v.findViewById(R.id.list_item_artist_btn_add);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickListener.onItemAddClickListener(artist);
            }
        });
        if(artist != null) {
            final TextView txtTitle = (TextView)v.findViewById(R.id.list_item_artist_lbl_title);
            final TextView txtSubtitle = (TextView)v.findViewById(R.id.list_item_artist_lbl_subtitle);
            final ImageView imgAlbum = (ImageView)v.findViewById(R.id.list_item_artist_img_album);
            // In the callback, a null result shows "0 albums" and one album shows "1 album"; art
            // comes only from element 0 when its path names an existing file, and is cleared in
            // every other case.
            MediaFinder.getAlbums(context, artist, new MediaFinder.MediaFinderResult<List<Album>>() {
                @Override
                public void finished(List<Album> result) {
                    int numberOfAlbums = result != null ? result.size() : 0;
                    txtSubtitle.setText(new StringBuilder().append(numberOfAlbums).append(" ").append( numberOfAlbums == 1 ? "album" : "albums").toString());
                    Album firstItem = result != null && !result.isEmpty() ? result.get(0) : null;
                    if (firstItem != null && firstItem.getAlbumArt() != null) {
                        File imgFile = new File(firstItem.getAlbumArt());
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
            txtTitle.setText(artist.getArtist());

        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Bound here as well, so the new view already shows this row's artist when it is returned.
        View v = inflater.inflate(R.layout.list_item_artist, null);
        bindView(v, context,cursor);
        return v;
    }
}
