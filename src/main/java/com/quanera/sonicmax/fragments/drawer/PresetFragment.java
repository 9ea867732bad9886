/*
 * Builds the drawer's list of audio presets and applies the one the user taps. onCreateView
 * creates the list, its adapter and the click listener, and then refresh fills the shared presets
 * list from PresetFactory. The earbuds preset is always kept, and six other known tags are kept
 * only after a purchase. A store entry is then added and the list is sorted. A tap on the store
 * entry broadcasts GO_TO_STORE; any other tap makes that preset current in PresetFactory, hands it
 * to NativeAudio and broadcasts PRESET_CHANGED.
 */
package com.quanera.sonicmax.fragments.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanera.sonicmax.NativeAudio;
import com.quanera.sonicmax.R;
import com.quanera.sonicmax.adapters.PresetsAdapter;
import com.quanera.sonicmax.billing.PurchasedItems;
import com.quanera.sonicmax.presets.Preset;
import com.quanera.sonicmax.presets.PresetFactory;
import com.quanera.sonicmax.util.DrawerFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PresetFragment extends DrawerFragment {

    ListView lstPresets;
    /**
     * Backing list shared by the adapter and the click listener, so a ListView position indexes
     * straight into it.
     */
    ArrayList<Preset> presets;
    PresetsAdapter presetsAdapter;

    public static PresetFragment newInstance() {
        PresetFragment f = new PresetFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("BBESonicMax", "Destorying NativeAudio");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("BBESonicMax", "onCreateView - PresetFragment -------------------------------------------------------");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_preset, container, false);

        presets = new ArrayList<Preset>();
        // The adapter holds this same list object, so refresh must change it in place rather than
        // assign a new list.
        presetsAdapter = new PresetsAdapter(getActivity(), presets);
        lstPresets = (ListView) view.findViewById(R.id.frag_preset_lst);
        lstPresets.setOnItemClickListener(new PresetsOnItemClickListener());

        lstPresets.setAdapter(presetsAdapter);

		// Runs after the adapter is attached, so notifyDataSetChanged inside refresh reaches the
		// visible list.
		this.refresh();

        return view;
    } // end of onCreateView()

	private void refresh() {

		presets.clear();

		List<Preset> allPresets = PresetFactory.getInstance(getActivity()).getPresets();
		Log.d("BBESonicMax", "Preset size - " + allPresets.size());

		// A preset whose tag is none of the seven listed below is left out of the list entirely.
		for (Preset preset : allPresets) {
			String tag = preset.getTag();
			Log.d("BBESonicMax", "Preset - " + tag);

			// earbuds is always available, the others need a purchase
			if ("earbuds".equals(tag)) {
				Log.d("BBESonicMax", "Adding earbuds");
				presets.add(preset);
			} else if ("headphones".equals(tag)
					|| "speakers".equals(tag)
					|| "dock".equals(tag)
					|| "custom_1".equals(tag)
					|| "custom_2".equals(tag)
					|| "custom_3".equals(tag)) {
				// If neither purchase id is owned, only earbuds and the store entry are shown.
				if (hasPurchasedPresets()) {
					presets.add(preset);
				}
			}
		}

		// entry that leads to the store
		Preset storePreset = new Preset("Get more presets in our store!", "store",
				"Click here to go to our store and see the other presets you can purchase", 10000);
		// The store entry is always added, so the list is never empty, even when the factory
		// returns no presets.
		presets.add(storePreset);

		// After this the order follows Preset's own comparison, not the order of insertion.
		Collections.sort(presets);
        this.presetsAdapter.notifyDataSetChanged();
		
	}

	private boolean hasPurchasedPresets() {
		return PurchasedItems.isPurchased("lite_001", getActivity())
				|| PurchasedItems.isPurchased("pro_001", getActivity());
	}

	private class PresetsOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads from the sorted shared list, which is the same order the adapter displays.
			Preset p = presets.get(position);
			if ("store".equals(p.getTag())) {
				getActivity().sendBroadcast(
						new Intent("com.quanera.sonicmax.GO_TO_STORE"));
			} else {
				// The preset is stored in PresetFactory and applied to NativeAudio before
				// PRESET_CHANGED is sent, so both already hold it when the broadcast goes out.
				PresetFactory.getInstance(getActivity()).setCurrentPreset(p);
				NativeAudio.getInstance().setPreset(p);

				getActivity().sendBroadcast(
						new Intent("com.quanera.sonicmax.PRESET_CHANGED"));
			}
		}

	}

}
