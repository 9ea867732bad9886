/*
 * Holds one full set of sound settings, twelve numbers and six on/off flags, behind plain getters
 * and setters that store whatever they are given without range checks. Being Serializable, an
 * instance can be written and read with Java object streams. The Percent methods turn selected raw
 * values into fractions by subtracting a minimum and dividing by a span.
 */
package com.quanera.sonicmax.presets;

import com.quanera.sonicmax.util.Constants;

import java.io.Serializable;

public class BasePreset implements Serializable {
	/**
	 * Version ID for serialization
	 */
	private static final long serialVersionUID = 1527265515514242660L;
	/*
	 * D3
	 */
	private double d3Mix;
	private double bbeContLevel;
	private double bbeProcLevel;
	private double bbeFreq;
	private double hiLevel;
	/*
	 * M3
	 */
	private double m3Q;
	private double m3Gain;
	private double m3Freq;
	/*
	 * MP
	 */
	private double mpHarm;
	/*
	 * HP
	 */
	private double hpFreq;
	/*
	 * Levels
	 */
	private double bypassLevel;
	private double headroomLevel;
	/*
	 * Boolean flags for active components
	 */
	private boolean bypass;
	private boolean d3;
	private boolean hi;
	private boolean m3;
	private boolean mp;
	private boolean hp;
	
	
	/**
	 * Leaves every number at 0.0 and every flag false. Preset's four-argument constructor reaches
	 * this through its implicit super() call, so its settings stay at these values until set.
	 */
	public BasePreset(){
		
	}
	
	/**
	 * Copies each argument straight into its field without validation. Twelve doubles and six
	 * booleans sit side by side, so a swapped argument still compiles and silently lands in the
	 * wrong field.
	 */
	public BasePreset(double d3Mix, double bbeContLevel, 
			double bbeProcLevel, double bbeFreq, double hiLevel, 
			double m3q, double m3Gain, double m3Freq, double mpHarm, 
			double hpFreq, double bypassLevel, double headroomLevel, 
			boolean bypass, boolean d3, boolean hi, boolean m3, boolean mp, 
			boolean hp) {
		
		this.d3Mix = d3Mix;
		this.bbeContLevel = bbeContLevel;
		this.bbeProcLevel = bbeProcLevel;
		this.bbeFreq = bbeFreq;
		this.hiLevel = hiLevel;
		this.m3Q = m3q;
		this.m3Gain = m3Gain;
		this.m3Freq = m3Freq;
		this.mpHarm = mpHarm;
		this.hpFreq = hpFreq;
		this.bypassLevel = bypassLevel;
		this.headroomLevel = headroomLevel;
		this.bypass = bypass;
		this.d3 = d3;
		this.hi = hi;
		this.m3 = m3;
		this.mp = mp;
		this.hp = hp;
	}

	public double getD3Mix() {
		return d3Mix;
	}

	public void setD3Mix(double d3Mix) {
		this.d3Mix = d3Mix;
	}

	public double getBbeContLevel() {
		return bbeContLevel;
	}

	public void setBbeContLevel(double bbeContLevel) {
		this.bbeContLevel = bbeContLevel;
	}

	public double getBbeProcLevel() {
		return bbeProcLevel;
	}

	public void setBbeProcLevel(double bbeProcLevel) {
		this.bbeProcLevel = bbeProcLevel;
	}

	public double getBbeFreq() {
		return bbeFreq;
	}

	public void setBbeFreq(double bbeFreq) {
		this.bbeFreq = bbeFreq;
	}

	public double getHiLevel() {
		return hiLevel;
	}

	public void setHiLevel(double hiLevel) {
		this.hiLevel = hiLevel;
	}

	public double getM3Q() {
		return m3Q;
	}

	public void setM3Q(double m3q) {
		m3Q = m3q;
	}

	public double getM3Gain() {
		return m3Gain;
	}

	public void setM3Gain(double m3Gain) {
		this.m3Gain = m3Gain;
	}

	public double getM3Freq() {
		return m3Freq;
	}

	public void setM3Freq(double m3Freq) {
		this.m3Freq = m3Freq;
	}

	public double getMpHarm() {
		return mpHarm;
	}

	public void setMpHarm(double mpHarm) {
		this.mpHarm = mpHarm;
	}

	public double getHpFreq() {
		return hpFreq;
	}

	public void setHpFreq(double hpFreq) {
		this.hpFreq = hpFreq;
	}

	public double getBypassLevel() {
		return bypassLevel;
	}

	public void setBypassLevel(double bypassLevel) {
		this.bypassLevel = bypassLevel;
	}

	public double getHeadroomLevel() {
		return headroomLevel;
	}

	public void setHeadroomLevel(double headroomLevel) {
		this.headroomLevel = headroomLevel;
	}

	public boolean isBypass() {
		return bypass;
	}

	public void setBypass(boolean bypass) {
		this.bypass = bypass;
	}

	public boolean isD3() {
		return d3;
	}

	public void setD3(boolean d3) {
		this.d3 = d3;
	}

	public boolean isHi() {
		return hi;
	}

	public void setHi(boolean hi) {
		this.hi = hi;
	}

	public boolean isM3() {
		return m3;
	}

	public void setM3(boolean m3) {
		this.m3 = m3;
	}

	public boolean isMp() {
		return mp;
	}

	public void setMp(boolean mp) {
		this.mp = mp;
	}

	public boolean isHp() {
		return hp;
	}

	public void setHp(boolean hp) {
		this.hp = hp;
	}

	/*
	 * Values scaled relative to each control's minimum and range
	 */
	public float getBbeContLevelPercent() {
		int min = Constants.BBE_SETTING_BBE_CONT_MIN;
		// Divides by a fixed 9 rather than by the maximum minus the minimum, so the result is 0 at
		// the minimum and 1 nine units above it. Nothing clamps, so a level below the minimum
		// gives a negative fraction. Example: a level 4.5 above the minimum gives 4.5 / 9 = 0.5.
		return (float) ((getBbeContLevel() - min) / 9);
	}
	
	public float getBbeProcLevelPercent() {
		int min = Constants.BBE_SETTING_BBE_PROC_MIN;
		// Uses the same fixed span of 9, so a level 9 above its minimum gives 1.0.
		return (float) ((getBbeProcLevel() - min) / 9);
	}
	
	public float getBbeFreqPercent(){
		int min = Constants.BBE_SETTING_BBE_FREQ_MIN;
		// Uses a span of 900: a frequency 450 above the minimum gives 0.5, and one 1350 above it
		// gives 1.5.
		return (float) ((getBbeFreq() - min) / 900);
	}
	
	public float getD3MixPercent(){
		double max = Constants.BBE_SETTING_BBE_D3_MAX;
		double min = Constants.BBE_SETTING_BBE_D3_MIN;
		// Only this method takes its span from two constants instead of a literal, so it follows
		// any change to either bound. A mix halfway between the two constants gives 0.5.
		return (float) ((getD3Mix() - min) / (max - min));
	}
	
	public float getM3FreqPercent() {
		int min = Constants.BBE_SETTING_BBE_M3_FREQ_MIN;
		// Uses a span of 260, so a frequency 130 above the minimum gives 0.5.
		return (float) ((getM3Freq() - min) / 260);
	}
	
	public float getM3GainPercent() {
		int min = Constants.BBE_SETTING_BBE_M3_GAIN_MIN;
		// Uses a span of 12, so a gain 3 above the minimum gives 0.25; the double result is
		// narrowed to float.
		return (float) ((getM3Gain() - min) / 12);
	}
}
