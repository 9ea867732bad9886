/*
 * Shows a sorted list of artists as rows that report row taps and add-button taps to a listener.
 * generateDelegateRows runs when DelegateViewAdapter.notifyDataSetChanged rebuilds the rows; it
 * sorts the list in place and adds one DelegateRow per artist, tagged with its sorted index, which
 * getItem passes to getItemItem. Each row's view asks MediaFinder for the artist's albums. In the
 * callback it shows the album count and uses the first album's art as the artist picture. The
 * title is set right after the request.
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
import com.quanera.sonicmax.media.Artist;
import com.quanera.sonicmax.media.MediaFinder;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ArtistsAdapter extends DelegateViewAdapter<Artist> {
    private Context context;
    private List<Artist> items;
    private AdapterClickListener<Artist> clickListener;

    public ArtistsAdapter(Context context, List<Artist> items, AdapterClickListener<Artist> clickListener) {
        super(context);
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void generateDelegateRows() {
        if(items != null) {
            // Sorts the given list itself by Artist's natural order, so the order of the caller's
            // list changes too.
            Collections.sort(items);
            for (int i = 0; i < items.size(); i++) {
                String firstLetter = items.get(i).getArtist().substring(0, 1);

                add(new DelegateRow<Artist>(items.get(i), i) {
                    // Reused views carry the previous row's listeners and text, so everything is
                    // set again on each call.
                    public View generateView(final Artist artist, View convertView) {
                        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = convertView;
                        if (v == null) {
                            v = vi.inflate(R.layout.list_item_artist, null);
                        }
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
                            // Result handling: null counts as 0 and shows "0 albums", while a list
                            // of 2 shows "2 albums" and takes its art from element 0. An empty or
                            // null list, a null art path or a missing file clears the image, so a
                            // recycled view shows no leftover picture.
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
                            // The title does not wait on album results; it comes from the artist
                            // alone.
                            txtTitle.setText(artist.getArtist());

                        }
                        return v;
                    }
                });
            }
        }
    }

    @Override
    public Artist getItemItem(int position) {
        return items.get(position);
    }

    /**
     * Same shape as the album listener: one callback for a row tap and one for the add button,
     * each given the artist.
     */
    public static abstract class AdapterClickListener<T> {
        public abstract void onItemClickListener(T entry);
        public abstract void onItemAddClickListener(T entry);
    }
}
