/*
 * Runs a drawer panel whose four tab buttons sit in a radio group and swap child fragments into
 * one content container. Each child fragment is created on its first show and kept in a field.
 * startFragment detaches the previously shown child and records the new one before handing over to
 * the parent class. Three broadcast receivers are registered in onResume and unregistered in
 * onPause. They react to play-state, tab-open and preset-change broadcasts by refreshing play
 * state, switching tabs, re-sending an open-drawer broadcast and updating the presets button icon.
 */
package com.quanera.sonicmax.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.quanera.sonicmax.NativeAudio;
import com.quanera.sonicmax.R;
import com.quanera.sonicmax.fragments.drawer.BBESettingsFragment;
import com.quanera.sonicmax.fragments.drawer.NowPlayingFragment;
import com.quanera.sonicmax.fragments.drawer.PresetFragment;
import com.quanera.sonicmax.fragments.drawer.SongQueueFragment;
import com.quanera.sonicmax.presets.Preset;
import com.quanera.sonicmax.presets.PresetFactory;
import com.quanera.sonicmax.util.DrawerFragment;

public class EmptyDrawerFragment extends DrawerFragment {
    
    
    NowPlayingFragment fragNowPlaying;
    BBESettingsFragment fragBBESettings;
    PresetFragment fragPreset;
    SongQueueFragment fragSongQueue;

    ImageButton btnNowPlaying;
    ImageButton btnSettings;
    ImageButton btnPresets;
    ImageButton btnQueue;

    /**
     * The child fragment currently in the content container. It is null until the first show call
     * and is replaced on every startFragment.
     */
    Fragment selected_fragment;
    
    public EmptyDrawerFragment() {

    }
    
    public static EmptyDrawerFragment newInstance() {

    	EmptyDrawerFragment f = new EmptyDrawerFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Receivers exist only between onResume and onPause. These three registrations must stay
        // paired with the three unregister calls, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getActivity().registerReceiver(myBroadcastReceiver, new IntentFilter("com.quanera.sonicmax.PLAY_SONG"));

        getActivity().registerReceiver(myTabBroadcastReceiver, new IntentFilter("com.quanera.sonicmax.DRAWER_TAB_OPENED"));

        getActivity().registerReceiver(myPresetBroadcastReceiver, new IntentFilter("com.quanera.sonicmax.PRESET_CHANGED"));

    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(myBroadcastReceiver);
        getActivity().unregisterReceiver(myTabBroadcastReceiver);
        getActivity().unregisterReceiver(myPresetBroadcastReceiver);

    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_drawer, container, false);
        
        btnNowPlaying = (ImageButton)v.findViewById(R.id.fragment_drawer_content_btn_now_playing);
        btnSettings = (ImageButton)v.findViewById(R.id.fragment_drawer_content_btn_settings);
        btnPresets = (ImageButton)v.findViewById(R.id.fragment_drawer_content_btn_presets);
        btnQueue = (ImageButton)v.findViewById(R.id.fragment_drawer_content_btn_queue);
        
        btnNowPlaying.setOnClickListener(nowPlayingOnClickListener);
        btnSettings.setOnClickListener(settingsOnClickListener);
        btnPresets.setOnClickListener(presetsOnClickListener);
        btnQueue.setOnClickListener(queueOnClickListener);
        

        RadioGroup rg = (RadioGroup)v.findViewById(R.id.fragmnet_drawer_content_radio);
        rg.setOnCheckedChangeListener(ToggleListener);
        // The now-playing tab starts selected and shown, so selected_fragment is already set
        // before any button is clicked.
        btnNowPlaying.setSelected(true);
        showNowPlaying();

        refreshPlayPauseText();

        // The presets button shows the current preset's icon. The preset receiver repeats this
        // step whenever the preset changes.
        Preset p = PresetFactory.getInstance(getActivity()).getCurrentPreset();
    	btnPresets.setImageResource(p.getIcon());
        
       return v;
    }
    private void refreshPlayPauseText() {
      	NativeAudio.GetPlayStateAudioPlayerWrapper();
    }
    
    /**
     * Static, so it is shared by every instance. It casts each child of the group to ImageButton,
     * so a child of any other type would throw ClassCastException.
     */
    static final RadioGroup.OnCheckedChangeListener ToggleListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Only the child whose id equals the checked id ends up selected. For example,
            // checking btnSettings' id selects btnSettings and clears the other three.
            for (int j = 0; j < radioGroup.getChildCount(); j++) {
                final ImageButton view = (ImageButton) radioGroup.getChildAt(j);
                view.setSelected(view.getId() == i);
            }
        }
    };

    /**
     * Each tab listener first checks its button in the parent radio group, which fires
     * ToggleListener, and then shows the matching fragment.
     */
    View.OnClickListener nowPlayingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
    		((RadioGroup)v.getParent()).check(v.getId());
    		showNowPlaying();
        }
    };

    
    View.OnClickListener settingsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
    		((RadioGroup)v.getParent()).check(v.getId());
    		showSettings();
        }
    };
    
    View.OnClickListener onToggleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
    		
        }
    };
    

    View.OnClickListener presetsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
    		((RadioGroup)v.getParent()).check(v.getId());
    		showPresets();
        }
    };
    
    View.OnClickListener queueOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
    		((RadioGroup)v.getParent()).check(v.getId());
    		showSongQueue();

        }
    };
    
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Runs on each PLAY_SONG broadcast, but only while this fragment is resumed.
        	refreshPlayPauseText();
            
        }
	};

    private BroadcastReceiver myTabBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
        	// The "tab" extra picks the action. "settings" only checks the settings button and
        	// does not call showSettings. "nowplaying" checks the button and shows now playing.
        	// Any other value, or a missing extra, changes nothing. In every case the open-drawer
        	// broadcast is still sent.
        	String tab = intent.getStringExtra("tab");
        	
        	if("settings".equals(tab)){
        		((RadioGroup)btnSettings.getParent()).check(btnSettings.getId());
        	}
        	else if("nowplaying".equals(tab)){
        		((RadioGroup)btnNowPlaying.getParent()).check(btnNowPlaying.getId());        	
        		showNowPlaying();
        	}
        	
        	//open the drawer
            Intent intent_open = new Intent("com.quanera.sonicmax.OPEN_DRAWER");
            getActivity().sendBroadcast(intent_open);
        }
	};

    
    private BroadcastReceiver myPresetBroadcastReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
        	// A preset change always switches the content to the settings fragment. It does not
        	// check the settings button, so the radio selection can differ from what is shown.
        	showSettings();
        	
        	Preset p = PresetFactory.getInstance(getActivity()).getCurrentPreset();
        	btnPresets.setImageResource(p.getIcon());
        }
	};
    
    public void showNowPlaying(){
    	// process is true only when the fragment is created here and is passed as startFragment's
    	// add flag. Later calls pass false along with the cached instance.
    	boolean process = false;
    	if(fragNowPlaying==null){
    		process = true;
    		fragNowPlaying = NowPlayingFragment.newInstance();
    	}
    	startFragment(fragNowPlaying, R.id.fragment_drawer_content, process);    		
    }

    /**
     * Uses the same create-once pattern as showNowPlaying. It is reached from the settings tab and
     * from the preset receiver.
     */
    public void showSettings(){
    	boolean process = false;
    	if(fragBBESettings==null){
    		process = true;
    		fragBBESettings = BBESettingsFragment.newInstance();
    	}
    	startFragment(fragBBESettings, R.id.fragment_drawer_content, process);    		
    }

    /**
     * Uses the same create-once pattern for the presets fragment.
     */
    public void showPresets(){
    	boolean process = false;
    	if(fragPreset==null){
    		process = true;
    		fragPreset = PresetFragment.newInstance();
    	}
    	startFragment(fragPreset, R.id.fragment_drawer_content, process);    		
    }
    
    /**
     * Uses the same create-once pattern for the song queue fragment.
     */
    public void showSongQueue(){
    	boolean process = false;
    	if(fragSongQueue==null){
    		process = true;
    		fragSongQueue = SongQueueFragment.newInstance();
    	}
    	startFragment(fragSongQueue, R.id.fragment_drawer_content, process);    		
    }


    
    @Override
    public void startFragment(Fragment f, int identifier, boolean add){
    	FragmentManager manager = getActivity().getFragmentManager();
    	FragmentTransaction ft = manager.beginTransaction();

    	//detach the currently drawn fragment
    	if(selected_fragment!=null)
	    	{
	    		ft.detach(selected_fragment);
	    		ft.commitAllowingStateLoss();
	    	}
    	
    	// Recorded before handing over, so the next call detaches this fragment.
    	selected_fragment = f;
    	
    	
    	super.startFragment(f, identifier, add);
    }


    


}
