/*
 * Shows a sorted list of albums as rows that report taps to a listener supplied by the caller.
 * generateDelegateRows runs from DelegateViewAdapter.notifyDataSetChanged; the constructor does
 * not call it, so the list stays empty until then. It sorts the given list in place and adds one
 * DelegateRow per album, tagged with its sorted index, so getItem returns the same album through
 * getItemItem. Each row's view shows the album title at once and fills in the song count and cover
 * art from a MediaFinder callback.
 */
package com.quanera.sonicmax.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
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

public class AlbumsAdapter extends DelegateViewAdapter<Album> {
    private Context context;
    private List<Album> items;
    private AdapterClickListener<Album> clickListener;

    public AlbumsAdapter(Context context, List<Album> items, AdapterClickListener<Album> clickListener) {
        super(context);
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void generateDelegateRows() {
        if(items != null) {
            // Sorts the caller's list itself, not a copy, by Album's natural order; the index i
            // given to each row refers to this sorted order.
            Collections.sort(items);
            for (int i = 0; i < items.size(); i++) {
                String firstLetter = items.get(i).getAlbum().substring(0, 1);

                add(new DelegateRow<Album>(items.get(i), i) {
                    // Recycled views keep the last row's listeners and widgets, so both listeners
                    // are set again on every call.
                    public View generateView(final Album album, View convertView) {
                        LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = convertView;
                        if (v == null) {
                            v = vi.inflate(R.layout.list_item_album, null);
                        } else {
                            Log.d("BBESonicMax", "USING CONVERT VIEW - " + v.getId());
                        }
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
                            // Song count and art are filled in from the callback's result: a null
                            // result counts as 0 and shows "0 songs", one song shows "1 song",
                            // three show "3 songs".
                            MediaFinder.getSongs(context, album, new MediaFinder.MediaFinderResult<List<Song>>() {
                                @Override
                                public void finished(List<Song> result) {
                                    int numberOfSongs = result != null ? result.size() : 0;
                                    txtSubtitle.setText(new StringBuilder().append(numberOfSongs).append(" ").append( numberOfSongs == 1 ? "song" : "songs").toString());
                                    // Art is cleared whenever there is no path or no file at that
                                    // path, so a reused view does not keep the previous album's
                                    // cover.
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
                        return v;
                    }
                });
            }
        }
    }

    @Override
    public Album getItemItem(int position) {
        return items.get(position);
    }

    /**
     * Callbacks for a tap on the row and for its add button; both receive the row's album.
     */
    public static abstract class AdapterClickListener<T> {
        public abstract void onItemClickListener(T entry);
        public abstract void onItemAddClickListener(T entry);
    }
}
