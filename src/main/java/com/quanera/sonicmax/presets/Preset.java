/*
 * Extends the settings holder with a name, a tag string and a sort position, and keeps a second
 * settings object as a restore point. saveForReset copies the live settings into that snapshot and
 * reset copies them back, so edits made in between can be undone. getImage and getIcon map the tag
 * to drawable resources, and compareTo orders presets by order number.
 */
package com.quanera.sonicmax.presets;

import com.quanera.sonicmax.R;

import java.io.Serializable;

public class Preset extends BasePreset implements Serializable, Comparable<Preset>{
	/**
	 * Version ID for serialization
	 */
	private static final long serialVersionUID = 9137644972267833369L;

	/*
	 * Base info
	 */
	private String name;
	private String tag;
	private String description;
	private int orderNumber;
	
	/**
	 * Snapshot used by reset. It is a separate object, so the setters on this preset never change
	 * it. It is serialized together with the preset, so a restore point survives save and load.
	 */
	private BasePreset basePreset;
	
	/**
	 * Leaves every setting at the superclass defaults and basePreset null, so reset fails until
	 * saveForReset has run once.
	 */
	public Preset(String name, String tag, String description, int orderNumber){
		this.name = name;
		this.tag = tag;
		this.description = description;
		this.orderNumber = orderNumber;
	}
	
	public Preset(String name, String tag, String description, 
			double d3Mix, double bbeContLevel, 
			double bbeProcLevel, double bbeFreq, double hiLevel,
			double m3q, double m3Gain, double m3Freq, 
			double mpHarm, double hpFreq, double bypassLevel, double headroomLevel,
			boolean bypass, boolean d3, boolean hi, boolean m3, boolean mp, boolean hp) {
		
		super(d3Mix, bbeContLevel, bbeProcLevel, bbeFreq, hiLevel, m3q, m3Gain, m3Freq, mpHarm, hpFreq, bypassLevel, headroomLevel, bypass, d3, hi, m3, mp, hp);
		// Builds the snapshot from the same arguments, so a reset right after construction
		// restores these values.
		this.basePreset = new BasePreset(d3Mix, bbeContLevel, bbeProcLevel, bbeFreq, hiLevel, m3q, m3Gain, m3Freq, mpHarm, hpFreq, bypassLevel, headroomLevel, bypass, d3, hi, m3, mp, hp);
	}
	
	public void saveForReset(){
		// Replaces the snapshot instead of updating it, so the previous restore point is lost.
		basePreset = new BasePreset(getD3Mix(), getBbeContLevel(), getBbeProcLevel(), getBbeFreq(), getHiLevel(), getM3Q(), getM3Gain(), getM3Freq(), getMpHarm(), getHpFreq(), getBypassLevel(), getHeadroomLevel(), isBypass(), isD3(), isHi(), isM3(), isMp(), isHp());
	}

	public void reset(){

		// Copies through the setters one field at a time and leaves the snapshot untouched, so
		// reset can be repeated.
		setD3Mix(basePreset.getD3Mix());
		setBbeContLevel(basePreset.getBbeContLevel());
		setBbeProcLevel(basePreset.getBbeProcLevel());
		setBbeFreq(basePreset.getBbeFreq());
		setHiLevel(basePreset.getHiLevel());
		setM3Q(basePreset.getM3Q());
		setM3Gain(basePreset.getM3Gain());
		setM3Freq(basePreset.getM3Freq());
		setMpHarm(basePreset.getMpHarm());
		setHpFreq(basePreset.getHpFreq());
		setBypassLevel(basePreset.getBypassLevel());
		setHeadroomLevel(basePreset.getHeadroomLevel());
		setBypass(basePreset.isBypass());
		setD3(basePreset.isD3());
		setHi(basePreset.isHi());
		setM3(basePreset.isM3());
		setMp(basePreset.isMp());
		setHp(basePreset.isHp());
	}
	
	public int getImage(){
		// Stays -1 for any tag not matched below, including the store tag, none and null; equals
		// is called on the constant, so a null tag cannot throw.
		int image = -1;
		if(PresetFactory.TAG_EARBUDS.equals(getTag())){
			image = R.drawable.presets_in_ear_headphones;
		}else if(PresetFactory.TAG_HEADPHONES.equals(getTag())){
			image = R.drawable.presets_over_ear_headphones;
		}else if(PresetFactory.TAG_SPEAKERS.equals(getTag())){
			image = R.drawable.presets_multimedia_speakers;
		}else if(PresetFactory.TAG_DOCK.equals(getTag())){
			image = R.drawable.presets_dock;
		}else if(PresetFactory.TAG_CUSTOM_1.equals(getTag())){
			image = R.drawable.presets_custom1;
		}else if(PresetFactory.TAG_CUSTOM_2.equals(getTag())){
			image = R.drawable.presets_custom2;
		}else if(PresetFactory.TAG_CUSTOM_3.equals(getTag())){
			image = R.drawable.presets_custom3;
		}else if(PresetFactory.TAG_STORE.equals(getTag())){
			
		}
		
		return image;
	}
	public int getIcon() {
		// Only the earbuds and headphones tags change this default; every other tag, including
		// null, keeps the general presets selector.
		int image = R.drawable.selector_tgl_presets;
		if(PresetFactory.TAG_EARBUDS.equals(getTag())){
			image = R.drawable.selector_tgl_earbuds;
		}else if(PresetFactory.TAG_HEADPHONES.equals(getTag())){
			image = R.drawable.selector_tgl_headphones;
		}else if(PresetFactory.TAG_SPEAKERS.equals(getTag())){
			
		}else if(PresetFactory.TAG_DOCK.equals(getTag())){
			
		}else if(PresetFactory.TAG_CUSTOM_1.equals(getTag())){
			
		}else if(PresetFactory.TAG_CUSTOM_2.equals(getTag())){
			
		}else if(PresetFactory.TAG_CUSTOM_3.equals(getTag())){
			
		}else if(PresetFactory.TAG_STORE.equals(getTag())){
			
		}

		return image;
	}
	
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getTag(){
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
	
	public BasePreset getBasePreset() {
		return basePreset;
	}

	public void setBasePreset(BasePreset basePreset) {
		this.basePreset = basePreset;
	}

	@Override
	public int compareTo(Preset another) {
		// Compares the two numbers instead of subtracting them, so extreme order numbers cannot
		// overflow. With 2 against 5 the result is -1, which puts the lower number first in a
		// sort.
		return orderNumber > another.orderNumber ? 1 : (orderNumber == another.orderNumber ? 0 : -1);
	}
}
