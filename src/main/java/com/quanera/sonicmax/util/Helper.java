/*
 * Small static helpers for reading values from MediaStore.
 */
package com.quanera.sonicmax.util;

public class Helper {

	/**
	 * MediaStore keeps its flags as integers: any value but 0 is true.
	 */
	public static boolean toBool(int value) {
		return value != 0;
	}
}
