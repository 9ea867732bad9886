/*
 * Shows a sorted list of playlists, each row with a name, a song count and a clear button.
 * generateDelegateRows runs from DelegateViewAdapter.notifyDataSetChanged; it sorts the list in
 * place and adds one DelegateRow per playlist, tagged with its sorted index. Row taps and
 * clear-button taps go to the listener along with that index and the playlist.
 */
package com.quanera.sonicmax.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.media.Playlist;

import java.util.Collections;
import java.util.List;

public class PlaylistsAdapter extends DelegateViewAdapter<Playlist> {
    private Context context;
    private List<Playlist> items;
    private AdapterClickListener<Playlist> clickListener;

    public PlaylistsAdapter(Context context, List<Playlist> items, AdapterClickListener<Playlist> clickListener) {
        super(context);
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void generateDelegateRows() {
        if(items != null) {
            Collections.sort(items);
            for (int i = 0; i < items.size(); i++) {
                // Captured as a final copy of i so the click callbacks can use it; it is the
                // playlist's index in the sorted list, the same value getItemItem takes.
                final int position = i;
                add(new DelegateRow<Playlist>(items.get(i), i) {
                    public View generateView(final Playlist playlist, View convertView) {
                        LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = convertView;
                        // Reused views get their listeners and texts set again below.
                        if (v == null) {
                            v = vi.inflate(R.layout.list_item_playlist, null);
                        }
                        v.setClickable(true);
                        v.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                clickListener.onItemClickListener(position, playlist);
                            }
                        });
                        if(playlist != null) {
                            TextView lblTitle = (TextView)v.findViewById(R.id.list_item_playlist_lbl_title);
                            TextView lblSubtitle = (TextView)v.findViewById(R.id.list_item_playlist_lbl_subtitle);
                            ImageButton btnClear = (ImageButton) v.findViewById(R.id.list_item_playlist_btn_clear);

                            lblTitle.setText(playlist.getName());
                            // The count comes from the number of song ids: 1 shows "1 song", 4
                            // shows "4 songs", and an empty list shows "0 songs".
                            lblSubtitle.setText(new StringBuilder().append(playlist.getSongIds().size()).append(playlist.getSongIds().size() == 1 ? " song" : " songs").toString());
                            btnClear.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    clickListener.onItemRemoveClickListener(position, playlist);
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
    public Playlist getItemItem(int position) {
        return items.get(position);
    }

    /**
     * Both callbacks get the row's sorted index and its playlist; the second one is for the clear
     * button.
     */
    public static abstract class AdapterClickListener<T> {
        public abstract void onItemClickListener(int position, T entry);
        public abstract void onItemRemoveClickListener(int position, T entry);
    }
}
