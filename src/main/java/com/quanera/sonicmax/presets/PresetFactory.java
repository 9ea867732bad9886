/*
 * Keeps the app's presets in one shared instance: a map from tag to preset plus the preset in use,
 * both stored as serialized objects in two private app files. The first getInstance call loads
 * those files, adds each built-in preset whose tag is missing, makes earbuds current if none was
 * loaded, and writes everything back. Later calls return the same instance untouched. save first
 * puts the current preset into the map under its tag and then serializes both; load reads them
 * back in the same order.
 */
package com.quanera.sonicmax.presets;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

public class PresetFactory {
	
	/**
	 * Tags are the map keys and are also stored inside saved presets, so changing one of these
	 * strings leaves older saved entries under the old key.
	 */
	public static final String TAG_NONE = "none";
	public static final String TAG_EARBUDS = "earbuds";
	public static final String TAG_HEADPHONES = "headphones";
	public static final String TAG_SPEAKERS = "speakers";
	public static final String TAG_DOCK = "dock";
	public static final String TAG_CUSTOM_1 = "custom_1";
	public static final String TAG_CUSTOM_2 = "custom_2";
	public static final String TAG_CUSTOM_3 = "custom_3";
	public static final String TAG_STORE = "store";
	
	/**
	 * getInstance treats null here as the sign that setup has not run yet.
	 */
	HashMap<String, Preset> presets;
	/**
	 * After load, this is a separate object from the map entry with the same tag, because the two
	 * come from separate streams. save links them again by putting this object into the map.
	 */
	Preset currentPreset;

	/**
	 * The holder class, and with it the instance, is initialized only when getInstance first
	 * touches it; JVM class initialization makes that creation happen once.
	 */
	private static class LazyHolder {
		private static PresetFactory instance = new PresetFactory();
	}

	/**
	 * The context is used only while setup runs; once presets is non-null, later calls ignore it.
	 */
	public static PresetFactory getInstance(Context context){	

		
		if (LazyHolder.instance.presets == null){
			// load may fail before touching presets (no file, or a failed first read) or after
			// replacing it (a failed read of the current preset). Its result is not checked
			// because the null test below covers both cases.
			LazyHolder.instance.load(context);
			
			Log.d("BBESonicMax", "Creating presets");
			
			if(LazyHolder.instance.presets == null){
				LazyHolder.instance.presets = new HashMap<String, Preset>();
			}
			
			// Earbuds is built first because it also serves as the fallback current preset.
			Preset preset = makeEarbudsPreset();			
			
			
			// Earbuds becomes current only if no current preset was loaded: the loaded list's own
			// earbuds where it has one, so that save keeps its settings.
			if(LazyHolder.instance.currentPreset == null){
				LazyHolder.instance.currentPreset = LazyHolder.instance.presets.containsKey(preset.getTag()) ? LazyHolder.instance.presets.get(preset.getTag()) : preset;
			}
			
			
			// A loaded preset with this tag wins, so saved user edits are not overwritten by
			// built-in values. The same check repeats for each built-in below.
			if(!LazyHolder.instance.presets.containsKey(preset.getTag())){
				LazyHolder.instance.presets.put(preset.getTag(), preset);
			}
			
			preset = makeHeadphonesPreset();
			
			if(!LazyHolder.instance.presets.containsKey(preset.getTag())){
				LazyHolder.instance.presets.put(preset.getTag(), preset);
			}
			
			preset = makeSpeakersPreset();			
			
			if(!LazyHolder.instance.presets.containsKey(preset.getTag())){
				LazyHolder.instance.presets.put(preset.getTag(), preset);
			}
			
			preset = makeDockPreset();			
			
			if(!LazyHolder.instance.presets.containsKey(preset.getTag())){
				LazyHolder.instance.presets.put(preset.getTag(), preset);
			}
			
			preset = makeCustom1Preset();
			
			if(!LazyHolder.instance.presets.containsKey(preset.getTag())){
				LazyHolder.instance.presets.put(preset.getTag(), preset);
			}
			
			preset = makeCustom2Preset();			
			
			if(!LazyHolder.instance.presets.containsKey(preset.getTag())){
				LazyHolder.instance.presets.put(preset.getTag(), preset);
			}
			
			preset = makeCustom3Preset();			
			
			if(!LazyHolder.instance.presets.containsKey(preset.getTag())){
				LazyHolder.instance.presets.put(preset.getTag(), preset);
			}

			// Writes even when the files were just loaded, so any built-ins added above are on
			// disk from now on.
			LazyHolder.instance.save(context);
			Log.d("BBESonicMax", "Saved presets - first time - " + LazyHolder.instance.presets.size());

		}
		return LazyHolder.instance;
	}
	
	private static Preset makeDefaultPreset(){
		Preset defaultPreset = new Preset("Default", TAG_NONE, "", 0);
		defaultPreset.setD3Mix(0.0);
		defaultPreset.setBbeContLevel(7.25);
		defaultPreset.setBbeProcLevel(6.75);
		defaultPreset.setBbeFreq(650.0);
		defaultPreset.setHiLevel(6.0);
		defaultPreset.setM3Q(1.0);
		defaultPreset.setM3Gain(0.0);
		defaultPreset.setM3Freq(80.0);
		defaultPreset.setMpHarm(0.95);
		defaultPreset.setHpFreq(30.0);
		defaultPreset.setBypassLevel(-7.0);
		defaultPreset.setHeadroomLevel(-11.0);
		defaultPreset.setBypass(false);
		defaultPreset.setD3(false);
		defaultPreset.setHi(true);
		defaultPreset.setM3(false);
		defaultPreset.setMp(false);
		defaultPreset.setHp(true);
		
		// The constructor used here leaves no snapshot, so saveForReset has to run after the
		// setters; reset then returns to exactly these values.
		defaultPreset.saveForReset();
		
		return defaultPreset;
	}
	
	private static Preset makeEarbudsPreset(){
		// Order 0 puts earbuds first when presets are sorted; the others run from 1 for headphones
		// up to 6 for the third custom slot.
		Preset defaultPreset = new Preset("Earbuds/Earphones", TAG_EARBUDS, "Deeper bass. Cleaner mid-range. Crisper highs. Even at lower volumes. Your ears will thank you.", 0);
		defaultPreset.setD3Mix(0.25);
		defaultPreset.setBbeContLevel(7.25);
		defaultPreset.setBbeProcLevel(6.75);
		defaultPreset.setBbeFreq(910.0);
		defaultPreset.setHiLevel(6.0);
		defaultPreset.setM3Q(1.0);
		defaultPreset.setM3Gain(4.5);
		defaultPreset.setM3Freq(120.0);
		defaultPreset.setMpHarm(0.95);
		defaultPreset.setHpFreq(40.0);
		defaultPreset.setBypassLevel(-7.0);
		defaultPreset.setHeadroomLevel(-11.0);
		defaultPreset.setBypass(false);
		defaultPreset.setD3(false);
		defaultPreset.setHi(true);
		defaultPreset.setM3(false);
		defaultPreset.setMp(false);
		defaultPreset.setHp(true);
		
		defaultPreset.saveForReset();
		
		return defaultPreset;
	}
	
	private static Preset makeHeadphonesPreset(){
		Preset preset = new Preset("Headphone", PresetFactory.TAG_HEADPHONES, "You love your headphones because they sound amazing. Prepare to fall in love all over again.", 1);
		preset.setD3Mix(0.0);
		preset.setBbeContLevel(5.0);
		preset.setBbeProcLevel(7.5);
		preset.setBbeFreq(690.0);
		preset.setHiLevel(6.0);
		preset.setM3Q(1.0);
		preset.setM3Gain(3.0);
		preset.setM3Freq(80.0);
		preset.setMpHarm(0.95);
		preset.setHpFreq(40.0);
		preset.setBypassLevel(-7.0);
		preset.setHeadroomLevel(-11.0);
		preset.setBypass(false);
		preset.setD3(false);
		preset.setHi(true);
		preset.setM3(false);
		preset.setMp(false);
		preset.setHp(true);
		
		preset.saveForReset();
		
		return preset;
	}
	
	private static Preset makeSpeakersPreset(){
		Preset defaultPreset = new Preset("External Speakers", TAG_SPEAKERS, "Whether they sit on a shelf or on your desk, make those little speakers sound even bigger.", 2);
		defaultPreset.setD3Mix(0.3);
		defaultPreset.setBbeContLevel(6.0);
		defaultPreset.setBbeProcLevel(7.3);
		defaultPreset.setBbeFreq(690.0);
		defaultPreset.setHiLevel(6.0);
		defaultPreset.setM3Q(1.0);
		defaultPreset.setM3Gain(4.9);
		defaultPreset.setM3Freq(85.0);
		defaultPreset.setMpHarm(0.95);
		defaultPreset.setHpFreq(40.0);
		defaultPreset.setBypassLevel(-7.0);
		defaultPreset.setHeadroomLevel(-11.0);
		defaultPreset.setBypass(false);
		defaultPreset.setD3(false);
		defaultPreset.setHi(true);
		defaultPreset.setM3(false);
		defaultPreset.setMp(false);
		defaultPreset.setHp(true);
		
		defaultPreset.saveForReset();
		
		return defaultPreset;
	}
	
	private static Preset makeDockPreset(){
		Preset defaultPreset = new Preset("Dock", TAG_DOCK, "In the office. In the kitchen. In the dorm. Wherever you dock, the sound will knock you out.", 3);
		defaultPreset.setD3Mix(0.5);
		defaultPreset.setBbeContLevel(8.0);
		defaultPreset.setBbeProcLevel(7.0);
		defaultPreset.setBbeFreq(750.0);
		defaultPreset.setHiLevel(6.0);
		defaultPreset.setM3Q(1.0);
		defaultPreset.setM3Gain(3.0);
		defaultPreset.setM3Freq(80.0);
		defaultPreset.setMpHarm(0.95);
		defaultPreset.setHpFreq(40.0);
		defaultPreset.setBypassLevel(-7.0);
		defaultPreset.setHeadroomLevel(-11.0);
		defaultPreset.setBypass(false);
		defaultPreset.setD3(false);
		defaultPreset.setHi(true);
		defaultPreset.setM3(false);
		defaultPreset.setMp(false);
		defaultPreset.setHp(true);
		
		defaultPreset.saveForReset();
		
		return defaultPreset;
	}
	
	private static Preset makeCustom1Preset(){
		// The three custom slots start with the same settings as earbuds and differ only in name,
		// tag, description and order number.
		Preset defaultPreset = new Preset("My Device #1", TAG_CUSTOM_1, "Create a one-of-a-kind sound setting for your one-of-a-kind listening device.", 4);
		defaultPreset.setD3Mix(0.25);
		defaultPreset.setBbeContLevel(7.25);
		defaultPreset.setBbeProcLevel(6.75);
		defaultPreset.setBbeFreq(910.0);
		defaultPreset.setHiLevel(6.0);
		defaultPreset.setM3Q(1.0);
		defaultPreset.setM3Gain(4.5);
		defaultPreset.setM3Freq(120.0);
		defaultPreset.setMpHarm(0.95);
		defaultPreset.setHpFreq(40.0);
		defaultPreset.setBypassLevel(-7.0);
		defaultPreset.setHeadroomLevel(-11.0);
		defaultPreset.setBypass(false);
		defaultPreset.setD3(false);
		defaultPreset.setHi(true);
		defaultPreset.setM3(false);
		defaultPreset.setMp(false);
		defaultPreset.setHp(true);
		
		defaultPreset.saveForReset();
		
		return defaultPreset;
	}
	
	private static Preset makeCustom2Preset(){
		Preset defaultPreset = new Preset("My Device #2", TAG_CUSTOM_2, "Create a one-of-a-kind sound setting for your one-of-a-kind listening device.", 5);
		defaultPreset.setD3Mix(0.25);
		defaultPreset.setBbeContLevel(7.25);
		defaultPreset.setBbeProcLevel(6.75);
		defaultPreset.setBbeFreq(910.0);
		defaultPreset.setHiLevel(6.0);
		defaultPreset.setM3Q(1.0);
		defaultPreset.setM3Gain(4.5);
		defaultPreset.setM3Freq(120.0);
		defaultPreset.setMpHarm(0.95);
		defaultPreset.setHpFreq(40.0);
		defaultPreset.setBypassLevel(-7.0);
		defaultPreset.setHeadroomLevel(-11.0);
		defaultPreset.setBypass(false);
		defaultPreset.setD3(false);
		defaultPreset.setHi(true);
		defaultPreset.setM3(false);
		defaultPreset.setMp(false);
		defaultPreset.setHp(true);
		
		defaultPreset.saveForReset();
		
		return defaultPreset;
	}
	
	private static Preset makeCustom3Preset(){
		Preset defaultPreset = new Preset("My Device #3", TAG_CUSTOM_3, "Create a one-of-a-kind sound setting for your one-of-a-kind listening device.", 6);
		
		defaultPreset.setD3Mix(0.25);
		defaultPreset.setBbeContLevel(7.25);
		defaultPreset.setBbeProcLevel(6.75);
		defaultPreset.setBbeFreq(910.0);
		defaultPreset.setHiLevel(6.0);
		defaultPreset.setM3Q(1.0);
		defaultPreset.setM3Gain(4.5);
		defaultPreset.setM3Freq(120.0);
		defaultPreset.setMpHarm(0.95);
		defaultPreset.setHpFreq(40.0);
		defaultPreset.setBypassLevel(-7.0);
		defaultPreset.setHeadroomLevel(-11.0);
		defaultPreset.setBypass(false);
		defaultPreset.setD3(false);
		defaultPreset.setHi(true);
		defaultPreset.setM3(false);
		defaultPreset.setMp(false);
		defaultPreset.setHp(true);
		
		defaultPreset.saveForReset();
		
		return defaultPreset;
	}
	
	
	
	private static Preset makeMinPreset(){
		Preset defaultPreset = new Preset("Minimum", TAG_NONE, "", 0);
		defaultPreset.setD3Mix(0.5);
		defaultPreset.setBbeContLevel(0.0);
		defaultPreset.setBbeProcLevel(0.0);
		defaultPreset.setBbeFreq(400.0);
		defaultPreset.setHiLevel(6.0);
		defaultPreset.setM3Q(0.5);
		defaultPreset.setM3Gain(0.0);
		defaultPreset.setM3Freq(40.0);
		defaultPreset.setMpHarm(0.5);
		defaultPreset.setHpFreq(20.0);
		defaultPreset.setBypassLevel(0.0);
		defaultPreset.setHeadroomLevel(0.0);
		defaultPreset.setBypass(false);
		defaultPreset.setD3(false);
		defaultPreset.setHi(true);
		defaultPreset.setM3(false);
		defaultPreset.setMp(false);
		defaultPreset.setHp(false);
		
		defaultPreset.saveForReset();
		
		return defaultPreset;
	}
	
	private static Preset makeMaxPreset(){
		Preset defaultPreset = new Preset("Maximum", TAG_NONE, "", 0);
		defaultPreset.setD3Mix(1.5);
		defaultPreset.setBbeContLevel(12.0);
		defaultPreset.setBbeProcLevel(12.0);
		defaultPreset.setBbeFreq(2000.0);
		defaultPreset.setHiLevel(12.0);
		defaultPreset.setM3Q(1.5);
		defaultPreset.setM3Gain(12.0);
		defaultPreset.setM3Freq(300.0);
		defaultPreset.setMpHarm(2.5);
		defaultPreset.setHpFreq(250.0);
		defaultPreset.setBypassLevel(-12.0);
		defaultPreset.setHeadroomLevel(-20.0);
		defaultPreset.setBypass(false);
		defaultPreset.setD3(false);
		defaultPreset.setHi(true);
		defaultPreset.setM3(false);
		defaultPreset.setMp(false);
		defaultPreset.setHp(false);
		
		defaultPreset.saveForReset();
		
		return defaultPreset;
	}
	
	public void save(Context context){
		FileOutputStream fos = null;
		try {
			
			// Puts the current preset into the map first, so its latest settings become the list's
			// entry for its tag. This needs currentPreset set, which getInstance ensures before
			// its own save.
			presets.put(currentPreset.getTag(), currentPreset);
			// MODE_PRIVATE replaces the file rather than appending to it. The .txt files hold
			// binary serialized objects.
			fos = context.openFileOutput("presets-list.txt", Context.MODE_PRIVATE);
			// Closing the object stream also closes fos, which is then reassigned to the second
			// file.
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(presets);
			os.close();
			// The current preset goes to its own file after the map is written. A failure at this
			// point leaves the new map on disk beside the older current preset.
			fos = context.openFileOutput("current-preset.txt", Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);
			os.writeObject(currentPreset);
			os.close();
		} catch (FileNotFoundException e) {
			// Errors are printed, not rethrown, so callers cannot tell whether anything was
			// written.
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A write that failed leaves its file open; closing a closed one does nothing.
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		Log.d("BBESonicMax", "Saved presets");
	}
	
	/**
	 * readObject returns Object, so the cast to a generic HashMap cannot be checked at run time.
	 */
	@SuppressWarnings("unchecked")
	public boolean load(Context context){ 
		boolean isLoaded = false;
		
		// Only the list file's presence is checked; a missing current-preset file shows up as the
		// FileNotFoundException below.
		File file = context.getFileStreamPath("presets-list.txt");
		if (!file.exists()) {
		    isLoaded = false;
		}else{
			FileInputStream fis = null;
			try {	
				
				fis = context.openFileInput("presets-list.txt");
				ObjectInputStream is = new ObjectInputStream(fis);
				
				// The result goes straight into the field. If reading the current preset then
				// fails, the new map stays, currentPreset keeps its old value and false is
				// returned.
				presets = (HashMap<String, Preset>) is.readObject();
				is.close();
				fis = context.openFileInput("current-preset.txt");
				is = new ObjectInputStream(fis);
				currentPreset = (Preset) is.readObject();
				is.close();
				isLoaded = true;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Each failure returns false after the finally block has closed fis, so callers
				// see the same result as for a missing file.
				return false;
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return false;
			} finally {
				// A read that failed leaves its file open; closing a closed one does nothing.
				try {
					if (fis != null) fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			Log.d("BBESonicMax", "Loaded presets");
		}
		
		 // True only when both files were read.
		 return isLoaded;
	}
	
	public ArrayList<Preset> getPresets(){
		// Builds a new list over the map's values in HashMap order, which is unspecified; sort
		// with compareTo for a stable order. The Preset objects themselves are shared, so editing
		// one changes the stored preset.
		return new ArrayList<Preset>(presets.values());
	}
	
	
	
	
	public Preset getCurrentPreset(){
		return currentPreset;
	}
	
	/**
	 * Only changes the field. Nothing is written until save, which then also puts this preset into
	 * the map under its tag.
	 */
	public void setCurrentPreset(Preset currentPreset){
		this.currentPreset = currentPreset;
	}
}
