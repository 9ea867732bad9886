/*
 * Shared compile-time constants: a log tag, labels and descriptions for six knobs, MIN and MAX
 * bounds for BBE settings, two product keys and custom broadcast action names. All are static
 * final primitives or strings, so the compiler inlines them wherever they are referenced.
 */
package com.quanera.sonicmax.util;

public class Constants {

	/**
	 * Fixed at false, and a compile-time constant, so the compiler can drop any branch guarded by
	 * it.
	 */
	public static final boolean DEBUG = false;
	public static final String LOG = "BBESonicMax";
	/**
	 * Each knob has a TITLE and an INFO entry sharing its number from 1 to 6. The knob 5 and 6
	 * INFO texts escape their inner quotes.
	 */
	public static final String KNOB_1_TITLE = "Lo Contour";
	public static final String KNOB_1_INFO = "Restores detail and warmth to low frequencies.";
	public static final String KNOB_2_TITLE = "BBE Process";
	public static final String KNOB_2_INFO = "Restores clarity and definition to high frequencies.";
	public static final String KNOB_3_TITLE = "iSet";
	public static final String KNOB_3_INFO = "Adjusts center frequencies to find mid-range sweet spot.";
	public static final String KNOB_4_TITLE = "Sound Field";
	public static final String KNOB_4_INFO = "Expands the sonic depth and presence of your audio.";
	public static final String KNOB_5_TITLE = "M3 Freq";
	public static final String KNOB_5_INFO = "\"Bumps\" low frequencies for more thump.";
	public static final String KNOB_6_TITLE = "M3 Gain";
	public static final String KNOB_6_INFO = "\"Bumps\" the low gain for more punch.";

	/**
	 * Each setting has a MIN and a MAX with the same prefix. D3 is the only pair held as doubles,
	 * spanning 0.0 to 1.0; the rest are ints.
	 */
	public static final int BBE_SETTING_BBE_FREQ_MIN = 500;
	public static final int BBE_SETTING_BBE_FREQ_MAX = 1400;
	public static final double BBE_SETTING_BBE_D3_MIN = 0.00;
	public static final double BBE_SETTING_BBE_D3_MAX = 1.00;
	public static final int BBE_SETTING_BBE_CONT_MIN = 3;
	public static final int BBE_SETTING_BBE_CONT_MAX = 12;
	public static final int BBE_SETTING_BBE_PROC_MIN = 3;
	public static final int BBE_SETTING_BBE_PROC_MAX = 12;
	public static final int BBE_SETTING_BBE_M3_FREQ_MIN = 40;
	public static final int BBE_SETTING_BBE_M3_FREQ_MAX = 300;
	public static final int BBE_SETTING_BBE_M3_GAIN_MIN = 0;
	public static final int BBE_SETTING_BBE_M3_GAIN_MAX = 12;
	
	public static final String PRODUCT_ID_PRO_001_KEY = "pro_001";
	public static final String PRODUCT_ID_LITE_001_KEY = "lite_001";

	/**
	 * Actions for custom broadcasts, each prefixed with the app's package name so they stay apart
	 * from other apps' actions.
	 */
	public static final String OPEN_DRAWER_INTENT = "com.quanera.sonicmax.OPEN_DRAWER";
	public static final String DRAWER_OPENED_INTENT = "com.quanera.sonicmax.DRAWER_OPENED";
	public static final String DRAWER_TAB_OPENED_INTENT = "com.quanera.sonicmax.DRAWER_TAB_OPENED";
	public static final String SCAN_COMPLETE_INTENT = "com.quanera.sonicmax.SCAN_COMPLETE";
	public static final String PRESET_CHANGED_INTENT = "com.quanera.sonicmax.PRESET_CHANGED";
	public static final String GO_TO_STORE_INTENT = "com.quanera.sonicmax.GO_TO_STORE";
	public static final String PLAY_SONG_INTENT = "com.quanera.sonicmax.PLAY_SONG";
}
