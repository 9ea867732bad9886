/*
 * Renders each preset as a list row with its name, description, an icon chosen by tag, and a
 * background and title color that mark the store entry and the active preset. getView reuses a
 * recycled row or inflates the preset layout, then reads the active preset from the PresetFactory
 * singleton for each row it binds. The active preset is matched by name for the bold title and by
 * tag for the highlighted background.
 */
package com.quanera.sonicmax.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanera.sonicmax.R;
import com.quanera.sonicmax.presets.Preset;
import com.quanera.sonicmax.presets.PresetFactory;

import java.util.List;

public class PresetsAdapter extends ArrayAdapter<Preset> {

    /**
     * Same list handed to the superclass; getView indexes it directly, so row positions follow the
     * list's order.
     */
    private List<Preset> items;
    private Context context;

    public PresetsAdapter(Context context, List<Preset> items) {
        super(context, R.layout.list_item_song, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_preset, null);
        }

        // A null entry skips all binding, and the row is returned as it was.
        Preset preset = items.get(position);
        if (preset != null) {
            Preset currentPreset = PresetFactory.getInstance(context).getCurrentPreset();
            TextView txtTitle = (TextView)v.findViewById(R.id.list_item_preset_lbl_title);
            TextView txtSubtitle = (TextView)v.findViewById(R.id.list_item_preset_lbl_subtitle);
            ImageView img = (ImageView)v.findViewById(R.id.list_item_preset_img);

            // Every row gets a span, bold for the active preset and normal otherwise, so a
            // recycled row that was bold is reset.
            if (currentPreset.getName().equals(preset.getName())) {
                SpannableString s = new SpannableString(preset.getName());
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, preset.getName().length(), 0);
                txtTitle.setText(s);
            } else {
                SpannableString s = new SpannableString(preset.getName());
                s.setSpan(new StyleSpan(Typeface.NORMAL), 0, preset.getName().length(), 0);
                txtTitle.setText(s);
            }

            txtSubtitle.setText(preset.getDescription());

            // Tags map one to one to icons, e.g. "dock" gives presets_dock; any other tag, such as
            // "store", leaves the image the row already shows.
            if ("earbuds".equals(preset.getTag())) {
                img.setImageResource(R.drawable.presets_in_ear_headphones);
            }
            else if ("headphones".equals(preset.getTag())) {
                img.setImageResource(R.drawable.presets_over_ear_headphones);
            }
            else if ("speakers".equals(preset.getTag())) {
                img.setImageResource(R.drawable.presets_multimedia_speakers);
            }
            else if ("dock".equals(preset.getTag())) {
                img.setImageResource(R.drawable.presets_dock);
            }
            else if ("custom_1".equals(preset.getTag())) {
                img.setImageResource(R.drawable.presets_custom1);
            }
            else if ("custom_2".equals(preset.getTag())) {
                img.setImageResource(R.drawable.presets_custom2);
            }
            else if ("custom_3".equals(preset.getTag())) {
                img.setImageResource(R.drawable.presets_custom3);
            }

            // The store tag wins over selection, so a store row stays white with black text even
            // when it is active; the active preset gets the selected background and a dark red
            // title, rgb(175, 35, 40).
            if ("store".equals(preset.getTag())) {
                v.setBackgroundColor(Color.WHITE);
                txtTitle.setTextColor(Color.BLACK);
            }
            else if (PresetFactory.getInstance(context).getCurrentPreset().getTag().equals(preset.getTag())) {
                v.setBackgroundResource(R.drawable.background_selected_preset);
                txtTitle.setTextColor(Color.rgb(175, 35, 40));
            }
            else {
                v.setBackgroundResource(R.drawable.background_list);
                txtTitle.setTextColor(Color.BLACK);
            }
        }

        return v;
    }
}
